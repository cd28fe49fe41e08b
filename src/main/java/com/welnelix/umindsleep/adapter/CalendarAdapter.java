/*
 * Supplies day cells for a calendar grid from a list of CalendarModel entries. getView reuses rows
 * through a tag-held ViewHolder and turns each date string into a day number. It picks the cell
 * background from the exception type and score level: transparent for NO_SLEEP_TYPE, one drawable
 * set for type 0, and an exception drawable set for any other type. The first seven positions also
 * carry a weekday caption from Monday to Sunday and a divider. Days whose model is not marked
 * shown keep their space but are invisible.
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
import com.welnelix.umindsleep.model.CalendarModel;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Exception type that marks a day with no sleep data; it is compared against each model's
     * getExceptionType.
     */
    public static int NO_SLEEP_TYPE = -1;
    private Context mContext;
    private List<CalendarModel> datas;

    public CalendarAdapter(Context mContext, List<CalendarModel> data) {
        this.mContext = mContext;
        this.datas = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list once any
        // position is requested.
        return datas == null ? 0 : datas.size();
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null, false);
            viewHolder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
            viewHolder.weekTv = (TextView) convertView.findViewById(R.id.weekTv);
            viewHolder.vSplit = convertView.findViewById(R.id.vSplit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String date  = datas.get(position).getDate();
        // Everything from index 8 onward is taken as the day, so a yyyy-MM-dd string gives "07"
        // and parseInt turns it into 7. A string shorter than 8 characters or with non-digits
        // there throws.
        String dateStr = date.substring(8,date.length());
        int day = Integer.parseInt(dateStr);
        viewHolder.numberTv.setText(day+"");
        // The text colour is reset to the default on every bind because a recycled cell may still
        // be white or red from an earlier day.
        viewHolder.numberTv.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_color));
        int level = datas.get(position).getScoreLevel();
        int type = datas.get(position).getExceptionType();

        if(type==NO_SLEEP_TYPE){
            viewHolder.numberTv.setBackgroundResource(R.color.transparent);
        }else if(type==0){
            viewHolder.numberTv.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_white));
            // Levels 1 to 4 map to the well, good, not good and bad drawables.
            if(level==1){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_well);
            }else if(level==2){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_good);
            }else if(level==3){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_not_good);
            }else if (level==4){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_bad);
            }

        }else{
            viewHolder.numberTv.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_white));
            if(level==1){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_exception_well);
            }else if(level==2){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_exception_good);
            }else if(level==3){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_exception_not_good);
            }else if (level==4){
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_exception_bad);
            }else{
                viewHolder.numberTv.setBackgroundResource(R.drawable.calendar_exception);
                viewHolder.numberTv.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_red));
            }
        }

        String week = "";
        // The weekday comes from the position alone, so the list is taken to start on a Monday.
        // Positions 7 and above get an empty caption, which is hidden below anyway.
        switch (position){
            case 0:
                week = mContext.getString(R.string.monday_2);
                break;
            case 1:
                week = mContext.getString(R.string.tuesday_2);
                break;
            case 2:
                week = mContext.getString(R.string.wednesday_2);
                break;
            case 3:
                week = mContext.getString(R.string.thursday_2);
                break;
            case 4:
                week = mContext.getString(R.string.friday_2);
                break;
            case 5:
                week = mContext.getString(R.string.saturday_2);
                break;
            case 6:
                week = mContext.getString(R.string.sunday_2);
                break;
        }

        viewHolder.weekTv.setText(week);
        // GONE takes the caption and divider out of the layout for later rows. numberTv below uses
        // INVISIBLE, so a hidden day still keeps its cell size.
        viewHolder.weekTv.setVisibility(position<7?View.VISIBLE:View.GONE);
        viewHolder.vSplit.setVisibility(position<7?View.VISIBLE:View.GONE);
        boolean isShow = datas.get(position).isShow();
        viewHolder.numberTv.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);

        return convertView;
    }

    private class ViewHolder {
        TextView numberTv;
        TextView weekTv;
        View vSplit;
    }
}
