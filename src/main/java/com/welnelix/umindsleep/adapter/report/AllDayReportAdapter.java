/*
 * Feeds an AdapterView with plain string labels and highlights only the label whose position
 * equals the selected index. The index is set at construction and changed with setSelectIndex,
 * which redraws the visible rows. An index outside the list leaves no label highlighted.
 */
package com.welnelix.umindsleep.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;

import java.util.ArrayList;
import java.util.List;

public class AllDayReportAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> datas = new ArrayList<String>();

    private int mSelectIndex = 0;

    public AllDayReportAdapter(Context context, List<String> datas, int index) {
        this.mContext = context;
        this.datas = datas;
        this.mSelectIndex = index;
    }

    /**
     * notifyDataSetChanged makes getView run again, so the old and new selected rows swap styles.
     */
    public void setSelectIndex(int index) {
        this.mSelectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // datas must not be null here because it is used directly.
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
        ViewHolder holder = null;
        // The row is inflated and its TextView stored in the tag only the first time; later calls
        // reuse convertView and read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.all_day_report_item, null, false);
            holder.dataTextView = (TextView) convertView.findViewById(R.id.dataTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colour and background, since a recycled view may still carry the other
        // state.
        if (mSelectIndex == position) {
            holder.dataTextView.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_white));
            holder.dataTextView.setBackgroundResource(R.drawable.day_select);
        } else {
            holder.dataTextView.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
            holder.dataTextView.setBackgroundResource(R.drawable.day_unselect);
        }

        holder.dataTextView.setText(datas.get(position));

        return convertView;
    }

    private class ViewHolder {
        TextView dataTextView;
    }
}
