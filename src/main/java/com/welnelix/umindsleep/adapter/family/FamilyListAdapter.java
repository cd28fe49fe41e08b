/*
 * Binds a list of family members into RecyclerView rows built from the verify_info_item layout,
 * showing each member's avatar, display name and mobile number, with the status button hidden. The
 * adapter keeps the list reference passed to its constructor, so a caller that changes that list
 * must notify the adapter itself. Taps and long presses on a row pass the bound position to the
 * optional listeners set through the two setters. Either listener may stay null, and the matching
 * gesture then does nothing.
 */
package com.welnelix.umindsleep.adapter.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.family.FamilyInfo;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

import java.util.ArrayList;

public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.ViewHolder>{

    private ArrayList<FamilyInfo> list = new ArrayList<>();

    private Context context;

    /**
     * Stores the caller's list itself rather than a copy. A null list is tolerated by
     * getItemCount, which then reports no rows.
     */
    public FamilyListAdapter(Context context, ArrayList<FamilyInfo> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView can add the row itself
        // while the layout params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.verify_info_item,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The shared layout carries a status button that the verify list uses, so it is hidden on
        // every bind because family rows have no state.
        holder.stateBt.setVisibility(View.GONE);
        FamilyInfo familyInfo= list.get(position);
        // Sex 1 gets the male placeholder and any other value gets the female one, shown while the
        // head picture loads or when it is missing.
        GlideUtils.load(context,familyInfo.getMemberHeadPicUrl(),holder.familyAvatar,familyInfo.getSex()==1?R.mipmap.default_man:R.mipmap.default_woman);
        // A non-empty remark wins over the nickname. A null or empty remark falls back to the
        // nickname.
        if (familyInfo.getRemark()!=null&&familyInfo.getRemark()!=null&&!familyInfo.getRemark().equals("")){
            holder.familyName.setText(familyInfo.getRemark());
        }else {
            holder.familyName.setText(familyInfo.getMemberNickName());
        }
        holder.familyPhone.setText(familyInfo.getMemberMobile());
        // The handler keeps the position given at bind time and reads the listener field on each
        // tap, so a listener set later still works for rows that are already bound.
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
                // The long press is consumed only when a long-click listener handled it, so the
                // item's click listener does not also fire when the finger lifts.
                return mItemLongClickListener != null;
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
     * Looks up the row's views once when the row is created, so binding needs no repeated lookups.
     * stateBt is looked up only so it can be hidden.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private View itemLayout;
        private RoundImageView familyAvatar;
        private TextView familyName;
        private TextView familyPhone;
        private TextView stateBt;

        public ViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.itemLayout);
            familyAvatar = (RoundImageView)view.findViewById(R.id.avatarIv);
            familyName = (TextView)view.findViewById(R.id.nameTv);
            familyPhone = (TextView)view.findViewById(R.id.phoneTv);
            stateBt = (TextView)view.findViewById(R.id.stateBt);
        }
    }

    /**
     * Both listeners are optional and may be replaced at any time. A null one makes the matching
     * gesture do nothing.
     */
    private FamilyListAdapter.FamilyOnItemClickListener mItemClickListener;
    private FamilyListAdapter.FamilyOnItemLongClickListener mItemLongClickListener;
    public void setFamilyOnItemClickListener(FamilyListAdapter.FamilyOnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setFamilyOnItemLongClickListener(FamilyListAdapter.FamilyOnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public interface FamilyOnItemClickListener {
        void onItemClick(int position);
    }

    public interface FamilyOnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
