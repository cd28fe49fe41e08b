package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

/**
 * Grid of the live values shown while recording: each cell has a label from text and the value
 * at the same index of datas. The array is read on every getView, so the caller changes it in
 * place and calls notifyDataSetChanged.
 */
public class DataAdapter extends BaseAdapter {

    /**
     * Labels of the cells: heart rate and SpO2 of the ring, posture, heart rate of the headband,
     * body temperature.
     */
    public static final int[] text = {
            R.string.heart_rate,
            R.string.spo2,
            R.string.position,
            R.string.heart_rate,
            R.string.body_temp
    };

    private Context mContext;
    private String[] datas;

    public DataAdapter(Context context, String[] datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return text.length;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_real_time_data, parent, false);
            holder.nameTv = convertView.findViewById(R.id.tvRealTimeName);
            holder.valueTv = convertView.findViewById(R.id.tvRealTimeValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(text[position]);
        holder.valueTv.setText(datas[position] == null ? "--" : datas[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView valueTv;
    }
}
