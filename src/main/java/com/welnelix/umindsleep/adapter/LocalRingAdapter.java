/*
 * Shows LocalRingBean entries in a RecyclerView, one row per entry inflated from ring_local_item.
 * Each row shows the bean's path as its name, and a check icon that is visible only while
 * isChecked() is true. Otherwise the icon is INVISIBLE, so it still keeps its space in the row.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.LocalRingBean;

import java.util.ArrayList;
import java.util.List;

public class LocalRingAdapter extends RecyclerView.Adapter<LocalRingViewHolder> {
    private List<LocalRingBean> list = new ArrayList<>();
    private Context mContext;

    public LocalRingAdapter(Context context, List<LocalRingBean> list) {
        this.mContext = context;
        // The caller's list is kept by reference, not copied, so changes to it show only after the
        // caller notifies the adapter.
        this.list = list;
    }

    @NonNull
    @Override
    public LocalRingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.ring_local_item, viewGroup, false);
        return new LocalRingViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalRingViewHolder viewHolder, final int position) {
        LocalRingBean ringBean = list.get(position);
        viewHolder.ivRingChecked.setVisibility(ringBean.isChecked() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.ringName.setText(ringBean.getPath());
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
