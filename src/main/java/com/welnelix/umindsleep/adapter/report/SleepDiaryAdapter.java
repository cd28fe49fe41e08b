/*
 * Shows a fixed array of text labels in a list widget, one row per string. Each row shows its
 * label and an icon chosen by matching the label against eight string resources. Rows reuse their
 * child views through a ViewHolder stored in the view's tag.
 */
package com.welnelix.umindsleep.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

public class SleepDiaryAdapter extends BaseAdapter {
    private Context mContext;
    private String[] datas;

    public SleepDiaryAdapter(Context context, String[] datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty.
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its image and text views in the tag; a recycled
        // row reads them back from the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dairy_sleep_item, null, false);
            holder.sleepIv = convertView.findViewById(R.id.sleepAfterStateIv);
            holder.sleepTv = convertView.findViewById(R.id.sleepAfterStateTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sleepTv.setText(datas[position]);

        // Each label is compared with a resource's text from the current context. String.equals is
        // true only when that text is returned as a String with the same characters. The checks
        // are independent, so each matching resource sets the icon in turn.
        if (datas[position].equals(mContext.getText(R.string.drink))) {
            holder.sleepIv.setImageResource(R.drawable.drink_press);
        }
        if (datas[position].equals(mContext.getText(R.string.eat))) {
            holder.sleepIv.setImageResource(R.drawable.eat_press);
        }
        if (datas[position].equals(mContext.getText(R.string.exercise))) {
            holder.sleepIv.setImageResource(R.drawable.exercise_press);
        }
        if (datas[position].equals(mContext.getText(R.string.press))) {
            holder.sleepIv.setImageResource(R.drawable.press_press);
        }
        if (datas[position].equals(mContext.getText(R.string.tea))) {
            holder.sleepIv.setImageResource(R.drawable.tea_press);
        }
        if (datas[position].equals(mContext.getText(R.string.bed))) {
            holder.sleepIv.setImageResource(R.drawable.bed_press);
        }
        if (datas[position].equals(mContext.getText(R.string.sick))) {
            holder.sleepIv.setImageResource(R.drawable.sick_press);
        }
        if (datas[position].equals(mContext.getText(R.string.other))) {
            holder.sleepIv.setImageResource(R.drawable.other_press);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView sleepIv;
        TextView sleepTv;
    }
}
