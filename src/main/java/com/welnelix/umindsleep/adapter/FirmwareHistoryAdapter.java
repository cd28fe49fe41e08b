/*
 * Shows firmware version history entries in a RecyclerView, each row filled with a HistoryModel's
 * title and detail message. The list passed to the constructor is kept and read directly on every
 * bind and count. Changes the caller makes to that list appear once the adapter is notified.
 */
package com.welnelix.umindsleep.adapter;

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

public class FirmwareHistoryAdapter extends RecyclerView.Adapter<FirmwareHistoryAdapter.HistoryViewHolder> {
    private Context mContext;
    private List<HistoryModel> list ;

    public FirmwareHistoryAdapter(Context context, List<HistoryModel> list) {
        // The next line replaces this with the caller's list, so a null argument leaves the field
        // null and getItemCount returns 0.
        this.list = new ArrayList<>();
        this.mContext = context;
        this.list = list;
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.firmware_version_history_item, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {

        final HistoryModel history = list.get(position);
        holder.itemTitleTv.setText(history.getTitle());
        holder.itemMsgTv.setText(history.getDetailMsg());

    }


    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    /**
     * Holds the two text views, found once for each inflated row.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitleTv;
        public TextView itemMsgTv;

        public HistoryViewHolder(View view) {
            super(view);
            itemTitleTv = (TextView)view.findViewById(R.id.itemTitleTv);
            itemMsgTv = (TextView)view.findViewById(R.id.itemMsgTv);
        }
    }

}
