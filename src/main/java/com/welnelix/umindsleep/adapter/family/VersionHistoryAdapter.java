/*
 * Shows HistoryModel entries as title-and-message rows in a RecyclerView. The list reference from
 * the constructor is used as given, and a null list gives no rows. One optional listener receives
 * the position of the tapped row.
 */
package com.welnelix.umindsleep.adapter.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class VersionHistoryAdapter extends RecyclerView.Adapter<VersionHistoryAdapter.HistoryViewHolder>{

    private List<HistoryModel> list = new ArrayList<>();

    private Context mContext;

    public VersionHistoryAdapter(Context context, List<HistoryModel> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.version_history_item,parent,false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        HistoryModel item = list.get(position);
        holder.itemTitleTv.setText(item.getTitle());
        holder.itemMsgTv.setText(item.getMsg());
        // The click handler is attached only if a listener is already set when the row is bound,
        // so register the listener before the rows are bound for taps to work. The handler keeps
        // the position passed in here.
        if (onItemClickListeners != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListeners.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list ==null){
            return 0;
        }
        return list.size();
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. It stores the two
     * text views found in the inflated row.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView itemTitleTv;
        public TextView itemMsgTv;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemTitleTv = (TextView)itemView.findViewById(R.id.itemTitleTv);
            itemMsgTv = (TextView)itemView.findViewById(R.id.itemMsgTv);
        }
    }

    public interface OnItemClickListeners{
        void onItemClick(int position);
    }

    private OnItemClickListeners onItemClickListeners;
    public void setOnItemClickListeners(OnItemClickListeners onItemClickListeners){
        this.onItemClickListeners=onItemClickListeners;
    }
}
