/*
 * Backs an AdapterView of day label strings in which one position is highlighted. getView reuses
 * rows through a ViewHolder kept in the view tag. It gives the row at mSelectIndex the selected
 * drawable and white text and gives every other row the gray style. setSelectIndex moves the
 * highlight and asks the view to redraw.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

import java.util.ArrayList;
import java.util.List;

public class AllDayReportAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Position of the highlighted day; a value outside 0 to count-1 leaves every row unselected.
     */
    private int mSelectIndex = 0;
    private List<String> datas = new ArrayList<>();

    public AllDayReportAdapter(Context mContext, List<String> days, int select) {
        this.mContext = mContext;
        // The caller's list is held directly in place of the empty initial one, so it must not be
        // null: getCount and getView call it without a check.
        this.datas = days;
        this.mSelectIndex = select;
    }

    public void setSelectIndex(int pos) {
        this.mSelectIndex = pos;
        // notifyDataSetChanged makes the adapter view call getView again, so the old and new rows
        // swap styles.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered, and its TextView lookup is
        // cached in the tag so reuse skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.all_day_report_item, null, false);
            viewHolder.dataTextView = (TextView) convertView.findViewById(R.id.dataTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colour and background because a recycled row may still carry the other
        // state.
        if (mSelectIndex == position) {
            viewHolder.dataTextView.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_white));
            viewHolder.dataTextView.setBackgroundResource(R.drawable.day_select);
        } else {
            viewHolder.dataTextView.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_gray));
            viewHolder.dataTextView.setBackgroundResource(R.drawable.day_unselect);
        }

        viewHolder.dataTextView.setText(datas.get(position));

        return convertView;
    }

    private class ViewHolder {

        TextView dataTextView;
    }
}
