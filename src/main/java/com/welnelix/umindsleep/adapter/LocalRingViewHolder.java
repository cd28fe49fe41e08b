/*
 * Holds the views of one ring_local_item row: the check icon, the name text and the row container.
 * They are looked up by id once, when the row is created, so each later bind sets them directly
 * without searching the view tree again.
 */
package com.welnelix.umindsleep.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;

public class LocalRingViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivRingChecked;
    public TextView ringName;
    public RelativeLayout ringItem;
    public LocalRingViewHolder(View itemView) {
        super(itemView);
        ivRingChecked = itemView.findViewById(R.id.ring_is_checked);
        ringName = itemView.findViewById(R.id.ring_name);
        ringItem = itemView.findViewById(R.id.ring_item);
    }
}
