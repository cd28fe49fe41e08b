package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

/**
 * Table cells of a day report card, one text per cell in the order of datas. The array is read
 * on every getView, so the caller changes it in place and calls notifyDataSetChanged.
 */
public class DayAdapter extends BaseAdapter {

    private Context mContext;
    private String[] datas;

    public DayAdapter(Context context, String[] datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cellTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_day_cell, parent, false);
            cellTv = convertView.findViewById(R.id.tvDayCell);
            convertView.setTag(cellTv);
        } else {
            cellTv = (TextView) convertView.getTag();
        }
        cellTv.setText(datas[position]);
        return convertView;
    }
}
