package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;

import java.util.List;
import java.util.Map;

/**
 * Health age items: SimpleAdapter binds the title and the comment, then the comment is coloured
 * by the item's "index" (a String): "0" or none is normal and shows green, any other index is a
 * deviation and shows orange.
 */
public class SimpleAdapterHealth extends SimpleAdapter {

    private List<? extends Map<String, ?>> data;
    private Context context;

    public SimpleAdapterHealth(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        Object index = data.get(position).get("index");
        boolean normal = index == null || "0".equals(index.toString());
        TextView tvComment = (TextView) v.findViewById(R.id.tvComment);
        if (tvComment != null) {
            tvComment.setTextColor(ContextCompat.getColor(context,
                    normal ? R.color.common_text_green : R.color.common_text_orange));
        }
        return v;
    }
}
