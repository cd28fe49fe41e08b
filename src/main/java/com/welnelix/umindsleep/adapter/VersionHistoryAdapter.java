/*
 * Shows a list of HistoryModel entries in a RecyclerView, one version_history_item row per entry
 * with its title and message. onCreateViewHolder inflates a row and caches its two TextViews in
 * HistoryViewHolder, and onBindViewHolder fills them from the list. When a listener has been set,
 * onBindViewHolder also forwards a tap on the row as its adapter position.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class VersionHistoryAdapter extends
        RecyclerView.Adapter<VersionHistoryAdapter.HistoryViewHolder> {


    private Context mContext;
    private OnItemClickListeners onItemClickListeners;
    /**
     * The constructor replaces this empty default with its argument, so the field may be null;
     * getItemCount treats null as an empty list.
     */
    private List<HistoryModel> list = new ArrayList<>();

    /**
     * 初始化历史记录
     *
     * @param context
     * @param list
     */
    public VersionHistoryAdapter(Context context, List<HistoryModel> list) {
        super();
        this.mContext = context;
        this.list = list;
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself;
        // passing the parent still lets the row's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.version_history_item, parent, false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {

        // position must be below getItemCount, or list.get throws.
        final HistoryModel model = list.get(position);

        holder.itemTitleTv.setText(model.getTitle());
        holder.itemMsgTv.setText(model.getMsg());
        // The listener is checked at bind time, so rows bound before setOnItemClickListeners is
        // called get no click handler until they are bound again.
        if (onItemClickListeners != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured when the row was bound: with three entries,
                    // tapping the second row sends 1.
                    onItemClickListeners.onItemClick(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 当前item的监听接口
     *
     * @param onItemClickListeners
     */
    public void setOnItemClickListeners(OnItemClickListeners onItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners;
    }

    /**
     * 自定义VIewHolder
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView itemTitleTv;
        public TextView itemMsgTv;

        public HistoryViewHolder(View view) {
            super(view);
            itemTitleTv = (TextView) view.findViewById(R.id.itemTitleTv);
            itemMsgTv = (TextView) view.findViewById(R.id.itemMsgTv);
        }
    }

    public interface OnItemClickListeners {
        void onItemClick(int pos);
    }
}
