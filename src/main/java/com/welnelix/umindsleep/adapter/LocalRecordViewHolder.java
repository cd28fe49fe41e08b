/*
 * Holds the views of one record_local_item row: the check icon, the name text and the row
 * container. They are looked up by id once, when the row is created, so each later bind sets them
 * directly without searching the view tree again.
 */
package com.welnelix.umindsleep.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;

public class LocalRecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivRecordChecked;
    public TextView recordName;
    public RelativeLayout recordItem;

    public LocalRecordViewHolder(View itemView) {
        super(itemView);
        ivRecordChecked = itemView.findViewById(R.id.record_is_checked);
        recordName = itemView.findViewById(R.id.record_name);
        recordItem = itemView.findViewById(R.id.record_item);
    }
}
