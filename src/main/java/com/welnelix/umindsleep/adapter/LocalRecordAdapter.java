/*
 * Shows RecordBean entries in a RecyclerView, one row per entry inflated from record_local_item.
 * Each row shows the bean's path as its name, and a check icon that is visible only while the bean
 * is checked. When it is not checked the icon is INVISIBLE, so it still keeps its space in the
 * row.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class LocalRecordAdapter extends RecyclerView.Adapter<LocalRecordViewHolder> {
    private List<RecordBean> list = new ArrayList<>();
    private Context mContext;

    public LocalRecordAdapter(Context context, List<RecordBean> list) {
        this.mContext = context;
        // The caller's list is kept by reference, not copied, so changes to it show only after the
        // caller notifies the adapter.
        this.list = list;
    }

    @NonNull
    @Override
    public LocalRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.record_local_item, viewGroup, false);
        return new LocalRecordViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalRecordViewHolder viewHolder, final int position) {
        RecordBean recordBean = list.get(position);
        viewHolder.ivRecordChecked.setVisibility(recordBean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.recordName.setText(recordBean.getPath());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested or bound.
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
