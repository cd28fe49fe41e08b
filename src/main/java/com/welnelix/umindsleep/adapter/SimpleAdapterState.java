/*
 * Draws the mood-state choices: SimpleAdapter first binds the mapped fields, then getView
 * overrides the image, the text colour and the selected flag from each item's "checked" and
 * "state" entries.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.ScoreUtils;

import java.util.List;
import java.util.Map;

/**
 * Mood state choices: SimpleAdapter binds the name and the image, then the item whose "checked"
 * is true shows the outlined image of its "state" code and accent-coloured text.
 */
public class SimpleAdapterState extends SimpleAdapter {

    private List<? extends Map<String, ?>> data;
    private Context context;

    public SimpleAdapterState(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs first so that the overrides below win over whatever SimpleAdapter bound to the same
        // views.
        View v = super.getView(position, convertView, parent);
        Map<String, ?> item = data.get(position);
        // Only a Boolean true counts; a missing key or the String "true" leaves the item
        // unchecked.
        boolean checked = Boolean.TRUE.equals(item.get("checked"));
        // A missing or non-Integer state, such as a Long 3, falls back to 0.
        int state = item.get("state") instanceof Integer ? (Integer) item.get("state") : 0;
        ImageView ivState = (ImageView) v.findViewById(R.id.ivState);
        if (ivState != null) {
            ivState.setImageResource(checked ? ScoreUtils.getStateStroke(state) : ScoreUtils.getState(state));
        }
        TextView tvState = (TextView) v.findViewById(R.id.tvState);
        if (tvState != null) {
            tvState.setTextColor(ContextCompat.getColor(context,
                    checked ? R.color.colorAccent : R.color.common_text_gray));
        }
        // Lets state-list backgrounds on the row follow the checked item.
        v.setSelected(checked);
        return v;
    }
}
