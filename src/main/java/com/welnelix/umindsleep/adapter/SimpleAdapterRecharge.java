/*
 * Extends SimpleAdapter for a list of recharge options, each a map whose fields the base class
 * binds. getView then restyles each row from the map's checked flag. A checked row gets a solid
 * orange background with white coin and money text. An unchecked row gets a light gray outline,
 * with the normal text color for the coin and gray for the money. The selection lives only in the
 * maps, so the owner changes the flags and notifies the adapter to move it.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapterRecharge extends SimpleAdapter {
    private Context context;
    private List<? extends Map<String, ?>> data = new ArrayList<>();

    public SimpleAdapterRecharge(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        HashMap<String, ?> item = (HashMap<String, ?>) data.get(position);
        // Every row map must hold a Boolean under "checked"; a missing key makes the unboxing
        // throw.
        boolean checked = (Boolean) item.get("checked");

        LinearLayout llSelect = convertView.findViewById(R.id.llSelect);
        TextView tvCoin = convertView.findViewById(R.id.tvCoin);
        TextView tvMoney = convertView.findViewById(R.id.tvMoney);

        llSelect.setBackgroundResource(checked ? R.drawable.shape_solid_orange : R.drawable.shape_stroke_gray_light);
        tvCoin.setTextColor(ContextCompat.getColor(context, checked ? R.color.common_text_white : R.color.common_text_color));
        tvMoney.setTextColor(ContextCompat.getColor(context, checked ? R.color.common_text_white : R.color.common_text_gray));

        return convertView;
    }
}
