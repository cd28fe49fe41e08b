/*
 * Shows friend-request records in RecyclerView rows from the same verify_info_item layout: avatar,
 * display name, the request's confirm message and a status button. The button's text, colour and
 * clickability depend on the record's add type and add status. Only an incoming request that is
 * still pending makes the button clickable, and it then reports its position to the agree
 * listener. Row taps and long presses go to two more optional listeners. All three listeners are
 * read when the event happens, so they can be set before or after binding.
 */
package com.welnelix.umindsleep.adapter.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.family.VerifyInfo;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

import java.util.ArrayList;

public class VerifyInfoListAdapter extends RecyclerView.Adapter<VerifyInfoListAdapter.ViewHolder>{

    private ArrayList<VerifyInfo> list = new ArrayList<>();

    private Context context;

    public VerifyInfoListAdapter(Context context, ArrayList<VerifyInfo> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.verify_info_item,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        VerifyInfo verifyInfo= list.get(position);
        // Sex 1 picks the male placeholder and any other value picks the female one.
        GlideUtils.load(context,verifyInfo.getMemberHeadPicUrl(),holder.familyAvatar,verifyInfo.getSex()==1?R.mipmap.default_man:R.mipmap.default_woman);
        // Uses the remark when it is non-null and non-empty, otherwise the nickname.
        if (verifyInfo.getRemark()!=null&&verifyInfo.getRemark()!=null&&!verifyInfo.getRemark().equals("")){
            holder.familyName.setText(verifyInfo.getRemark());
        }else {
            holder.familyName.setText(verifyInfo.getMemberNickName());
        }
        // The confirm message goes into the view the layout names phoneTv, which this row uses for
        // text other than a phone number.
        holder.verifyTv.setText(verifyInfo.getConfirmMsg());
        //add_type 1=我发出的 2=被家人发来的
        holder.stateBt.setOnClickListener(null);
        // The button's click listener is cleared just above, before any branch runs, because a
        // recycled holder may still carry the agree listener from a pending incoming row. Only the
        // incoming-and-pending branch sets a new one.
        if (verifyInfo.getAddType()==1){
            //add_status 0=待同意 1=已添加
            if (verifyInfo.getAddStatus()==0){
                holder.stateBt.setText(context.getString(R.string.verifying));
            }else if (verifyInfo.getAddStatus()==1){
                holder.stateBt.setText(context.getString(R.string.has_add));
            }
            // Outgoing requests never get an action here, so their button is gray whatever the
            // status.
            holder.stateBt.setTextColor(ContextCompat.getColor(context,R.color.common_text_gray));
        }else if (verifyInfo.getAddType()==2) {
            //add_status 0=未回应 1=已回应
            if (verifyInfo.getAddStatus()==0){
                // For a pending incoming request, the accent colour marks the button as the one
                // state that can be acted on.
                holder.stateBt.setText(context.getString(R.string.agreed));
                holder.stateBt.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                // Keeps the bind-time position and looks up the agree listener on each tap, so
                // that listener may be set after the rows are shown.
                holder.stateBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAgreeClickListener != null){
                            mAgreeClickListener.onAgreeClick(position);
                        }
                    }
                });
            }else if (verifyInfo.getAddStatus()==1){
                holder.stateBt.setText(context.getString(R.string.has_greet));
                holder.stateBt.setTextColor(ContextCompat.getColor(context,R.color.common_text_gray));
            }

        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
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
                // Returning false leaves the long press unconsumed, so the item's click listener
                // can also fire when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {

        if (list == null){
            return  0;
        }
        return list.size();
    }


    /**
     * Finds the row's views once per inflated layout. The ids match the family list's holder
     * because both adapters inflate the same layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private View itemLayout;
        private RoundImageView familyAvatar;
        private TextView familyName;
        private TextView verifyTv;
        private TextView stateBt;

        public ViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.itemLayout);
            familyAvatar = (RoundImageView)view.findViewById(R.id.avatarIv);
            familyName = (TextView)view.findViewById(R.id.nameTv);
            verifyTv = (TextView)view.findViewById(R.id.phoneTv);
            stateBt = (TextView)view.findViewById(R.id.stateBt);
        }
    }

    private HistoryOnItemClickListener mItemClickListener;
    private HistoryOnItemLongClickListener mItemLongClickListener;
    public void setHistoryOnItemClickListener(HistoryOnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setHistoryOnItemLongClickListener(HistoryOnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public interface HistoryOnItemClickListener {
        void onItemClick(int position);
    }

    public interface HistoryOnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private OnAgreeClickListener mAgreeClickListener;
    public void setOnAgreeClickListener(OnAgreeClickListener listener) {
        mAgreeClickListener = listener;
    }
    public interface OnAgreeClickListener {
        void onAgreeClick(int position);
    }
}
