/*
 * Shows family members in a RecyclerView, one verify_info_item row per FamilyInfo. Each bind hides
 * the state button, loads the avatar with a placeholder chosen by sex, prefers the remark over the
 * nickname and shows the mobile number. Taps and long presses on the row are passed, with the
 * bound position, to two optional listeners set from outside. With no listener set, a tap does
 * nothing and a long press is not consumed.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.FamilyInfo;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

import java.util.ArrayList;

/**
 * 家庭成员界面的成员头像列表适配器
 */
public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list and holds it directly, so later changes
     * to that list appear only after a notify call on the adapter.
     */
    private ArrayList<FamilyInfo> list = new ArrayList<>();

    private Context context;

    private FamilyOnItemClickListener mItemClickListener;
    private FamilyOnItemLongClickListener mItemLongClickListener;


    public FamilyListAdapter(Context context, ArrayList<FamilyInfo> familyData) {
        this.context = context;
        this.list = familyData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.verify_info_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The shared item layout has a state button that this list does not use, so it is hidden
        // on every bind.
        holder.stateBt.setVisibility(View.GONE);
        FamilyInfo info = list.get(position);
        // Sex 1 gets the man placeholder; any other value gets the woman placeholder.
        GlideUtils.load(context, info.getMemberHeadPicUrl(), holder.familyAvatar, info.getSex()==1 ? R.mipmap.default_man : R.mipmap.default_woman);
        // A null or empty remark falls back to the nickname.
        if (info.getRemark() == null || (info.getRemark() != null && info.getRemark().equals(""))){
            holder.familyName.setText(info.getMemberNickName());
        }else{
            holder.familyName.setText(info.getRemark());
        }

        holder.familyPhone.setText(info.getMemberMobile());

        // The listener captures the position passed to this bind. Listeners are set again on each
        // bind, so a reused holder reports the row it currently shows.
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
                // The long press is consumed when a long-click listener handled it, so the click
                // listener does not also fire when the finger lifts.
                return mItemLongClickListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the RecyclerView shows an empty list.
        return list == null ? 0 : list.size();
    }


    /**
     * Caches the row's views once per holder so that binds avoid repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemLayout;
        private RoundImageView familyAvatar;
        private TextView familyName;
        private TextView familyPhone;
        private TextView stateBt;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.itemLayout);
            familyAvatar = (RoundImageView) itemView.findViewById(R.id.avatarIv);
            familyName = (TextView) itemView.findViewById(R.id.nameTv);
            familyPhone = (TextView) itemView.findViewById(R.id.phoneTv);
            stateBt = (TextView) itemView.findViewById(R.id.stateBt);
        }
    }

    /**
     * @desc : 点击事件接口
     */
    public interface FamilyOnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 长按事件接口
     */
    public interface FamilyOnItemLongClickListener {
        void onItemLongClick(int position);
    }

    //自定义监听器让外部设置
    public void setFamilyOnItemClickListener(FamilyOnItemClickListener listener) {
        // The row listeners read this field when the event fires, so it can be set before or after
        // binding; null turns taps into no-ops.
        this.mItemClickListener = listener;
    }

    public void setFamilyOnItemLongClickListener(FamilyOnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

}
