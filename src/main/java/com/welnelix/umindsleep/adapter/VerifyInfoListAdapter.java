/*
 * Shows family-member verification entries, each with an avatar, a display name, a confirm message
 * and a state label. The avatar falls back to a default picked by sex. The name is the remark when
 * one is present and the nickname otherwise. The state label depends on addType and addStatus:
 * type 1 rows only show a gray status, while a type 2 row with status 0 shows an accent "agreed"
 * label that reports taps to OnAgreeClickListener. Row taps and long presses are forwarded with
 * the position captured at bind time.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.VerifyInfo;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

import java.util.ArrayList;

/**
 * @desc: 验证信息适配器
 */
public class VerifyInfoListAdapter extends RecyclerView.Adapter<VerifyInfoListAdapter.ViewHolder> {
    private ArrayList<VerifyInfo> list = new ArrayList<>();
    private Context context;

    public VerifyInfoListAdapter(Context mContext, ArrayList<VerifyInfo> verifyInfos) {
        super();
        this.context = mContext;
        this.list = verifyInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.verify_info_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VerifyInfo info = list.get(position);
        // The default image is default_man for sex 1 and default_woman for any other value.
        GlideUtils.load(context, info.getMemberHeadPicUrl(), holder.familyAvatar, info.getSex() == 1 ? R.mipmap.default_man : R.mipmap.default_woman);// 头像
        // The remark is used only when it is non-null and not empty; otherwise the member nickname
        // is shown.
        if (info.getRemark() != null && (info.getRemark() != null && !info.getRemark().equals(""))) { // 昵称
            holder.familyName.setText(info.getRemark());
        } else {
            holder.familyName.setText(info.getMemberNickName());
        }
        holder.verifyTv.setText(info.getConfirmMsg());

        // Cleared first so that a holder reused from a clickable row does not keep its agree
        // listener.
        holder.stateBt.setOnClickListener(null);
        if (info.getAddType() == 1) {
            if(info.getAddStatus() == 0){ //（0,未验证，1，已验证）
                holder.stateBt.setText(context.getString(R.string.verifying));
            }else if (info.getAddStatus() == 1){
                holder.stateBt.setText(context.getString(R.string.has_add));
            }
            // Type 1 labels are gray whatever the status.
            holder.stateBt.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray));
        } else if (info.getAddType() == 2) {
            if(info.getAddStatus() == 0){//（0,未验证，1,已验证）
                holder.stateBt.setText(context.getString(R.string.agreed));
                holder.stateBt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                // Only a type 2 row with status 0 gets a clickable label.
                holder.stateBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 同意
                        if (mAgreeClickListener != null) {
                            mAgreeClickListener.onAgreeClick(position);
                        }
                    }
                });
            } else if (info.getAddStatus() == 1){
                holder.stateBt.setText(context.getString(R.string.has_greet));
                holder.stateBt.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray));
            }

        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can also fire when the finger is lifted.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Static holder; its private fields are still reachable from the enclosing adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemLayout;
        private RoundImageView familyAvatar;
        private TextView familyName, verifyTv;
        private TextView stateBt;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            familyAvatar = (RoundImageView) itemView.findViewById(R.id.avatarIv);
            familyName = (TextView) itemView.findViewById(R.id.nameTv);
            // The confirm message is shown in the view whose id is phoneTv.
            verifyTv = (TextView) itemView.findViewById(R.id.phoneTv);
            stateBt = (TextView) itemView.findViewById(R.id.stateBt);
        }
    }

    private HistoryOnItemClickListener mItemClickListener;
    private HistoryOnItemLongClickListener mItemLongClickListener;
    private OnAgreeClickListener mAgreeClickListener;

    public void setHistoryOnItemClickListener(HistoryOnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setHistoryOnItemLongClickListener(HistoryOnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public interface HistoryOnItemClickListener {
        void onItemClick(int position);
    }

    public interface HistoryOnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnAgreeClickListener {
        void onAgreeClick(int position);
    }

    /**
     * With no listener set, taps on an agree label do nothing.
     */
    public void setOnAgreeClickListener(OnAgreeClickListener listener) {
        this.mAgreeClickListener = listener;
    }
}
