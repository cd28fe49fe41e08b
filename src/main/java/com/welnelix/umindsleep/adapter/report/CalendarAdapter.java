/*
 * Fills a grid with one cell per CalendarModel and draws the day number on a background chosen
 * from the day's exception type and score level. Cells at positions 0 to 6 also show a weekday
 * label from Monday to Sunday and a divider, so the first row of the grid also serves as the
 * header; later cells hide both. The model's show flag decides whether the day number is drawn,
 * and a hidden number still keeps its space. Every bind resets the background and colour the cell
 * needs, so a recycled cell keeps nothing from earlier data.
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
import com.welnelix.umindsleep.model.CalendarModel;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    // 没有睡眠数据
    public static int NO_SLEEP_TYPE = -1;

    private Context mContext;

    private List<CalendarModel> datas;

    public CalendarAdapter(Context context, List<CalendarModel> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving a grid with no cells.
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null, false);
            holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
            holder.weekTv = (TextView) convertView.findViewById(R.id.weekTv);
            holder.vSplit = convertView.findViewById(R.id.vSplit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The day of month must start at index 8 of the date string. A string shorter than 9
        // characters makes substring or parseInt throw.
        String date = datas.get(position).getDate();

        // 日期
        String dateNum = date.substring(8, date.length());
        // parseInt drops a leading zero, so a tail of "05" is shown as "5".
        holder.numberTv.setText(String.valueOf(Integer.parseInt(dateNum)));
        // Resets the text to the default colour so a recycled cell does not keep white or red
        // text. The no-data branch depends on this reset.
        holder.numberTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_color));

        int score = datas.get(position).getScoreLevel();
        int exceptionType = datas.get(position).getExceptionType();

        // Three cases: the no-data sentinel, exception type 0, and any other exception type. Each
        // case sets a background, so none is left over from an earlier binding.
        if (exceptionType == NO_SLEEP_TYPE) {
            //没有异常和评分
            holder.numberTv.setBackgroundResource(R.color.transparent);
        } else if (exceptionType == 0) {
            //没有异常显示评分颜色
            holder.numberTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_white));
            // Score levels 1-4 run from well to bad. Other scores get a transparent background in
            // this branch.
            if (score == 1) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_well);
            } else if (score == 2) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_good);
            } else if (score == 3) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_not_good);
            } else if (score == 4) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_bad);
            } else {
                holder.numberTv.setBackgroundResource(R.color.transparent);
            }
        } else {
            //有异常的显示异常和评分颜色
            holder.numberTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_white));
            // Uses the same score mapping as above but with the exception drawables. A score
            // outside 1 to 4 gets the plain exception background and red text, which replaces the
            // white set just above.
            if (score == 1) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_exception_well);
            } else if (score == 2) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_exception_good);
            } else if (score == 3) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_exception_not_good);
            } else if (score == 4) {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_exception_bad);
            } else {
                holder.numberTv.setBackgroundResource(R.drawable.calendar_exception);
                holder.numberTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            }
        }

        //星期
        String week = "";
        // Only positions 0 to 6 match a case, so week stays empty for every later cell.
        switch (position) {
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

        holder.weekTv.setText(week);

        // Together with the switch, this limits the weekday label and its divider to the first
        // seven cells.
        holder.weekTv.setVisibility(position < 7 ? View.VISIBLE : View.GONE);
        holder.vSplit.setVisibility(position < 7 ? View.VISIBLE : View.GONE);

        boolean isShow = datas.get(position).isShow();
        // INVISIBLE rather than GONE keeps the cell's size, so a cell with the flag off still
        // fills its column.
        holder.numberTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    /**
     * Stores the cell's three views so recycled cells skip the lookups.
     */
    private class ViewHolder {
        TextView numberTv;
        TextView weekTv;
        View vSplit;
    }
}
