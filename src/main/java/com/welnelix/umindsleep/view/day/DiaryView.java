/*
 * Shows one sleep diary: an after-sleep state as text plus icon, a list of tags in a non-scrolling
 * grid, and a remark. resetSleepDiary clears all three parts, and each update method fills one
 * part. On null or empty input each update method returns false and leaves its views untouched;
 * otherwise it returns true, except that the state method returns true only when it matches a
 * known value. The grid gets a newly built SleepDiaryAdapter on every reset and every tag update.
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.report.SleepDiaryAdapter;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;

public class DiaryView {
    private Context context;
    private View sleepBeforeLayout;
    private ImageView sleepAfterStateIv;
    private TextView sleepAfterStateTv, remarkTv;
    private SleepDiaryAdapter sleepDiaryAdapter;
    private NoScrollGridView diaryGridView;

    public DiaryView(Context context,
                     View sleepBeforeLayout, ImageView sleepAfterStateIv,
                     TextView sleepAfterStateTv, TextView remarkTv, NoScrollGridView diaryGridView) {
        this.context = context;
        this.sleepBeforeLayout = sleepBeforeLayout;
        this.sleepAfterStateIv = sleepAfterStateIv;
        this.sleepAfterStateTv = sleepAfterStateTv;
        this.remarkTv = remarkTv;
        this.diaryGridView = diaryGridView;
    }

    /**
     * 睡眠日记 重置
     */
    public void resetSleepDiary() {
        sleepAfterStateTv.setText("");
        // Both the background and the drawable are cleared so that no icon of either kind stays
        // visible.
        sleepAfterStateIv.setBackgroundResource(0);
        sleepAfterStateIv.setImageDrawable(null);
        remarkTv.setText("");
        // An adapter built with null tags empties the grid; the field is replaced, not updated.
        sleepDiaryAdapter = new SleepDiaryAdapter(context, null);
        diaryGridView.setAdapter(sleepDiaryAdapter);
        sleepDiaryAdapter.notifyDataSetChanged();
    }

    /**
     * 返回是否匹配到已知的睡后状态
     */
    public boolean updateSleepDiaryAfterView(String sleepQuality) {
        if (sleepQuality == null || sleepQuality.isEmpty()) {
            return false;
        }
        // Commas are stripped before both display and matching, e.g. "good," becomes "good".
        String afterSleepState = sleepQuality.replace(",", "");
        // The text is shown before matching, so an unknown state still appears as text; in that
        // case the icon keeps what it showed before and the method returns false.
        sleepAfterStateTv.setText(afterSleepState);
        // contentEquals compares the characters against the localized resource text, so a state
        // matches only if it exactly equals the string for the current locale.
        if (afterSleepState.contentEquals(context.getText(R.string.very_good))) {
            sleepAfterStateIv.setImageResource(R.drawable.very_good_press);
            return true;
        } else if (afterSleepState.contentEquals(context.getText(R.string.good))) {
            sleepAfterStateIv.setImageResource(R.drawable.good_press);
            return true;
        } else if (afterSleepState.contentEquals(context.getText(R.string.not_good))) {
            sleepAfterStateIv.setImageResource(R.drawable.not_good_press);
            return true;
        } else if (afterSleepState.contentEquals(context.getText(R.string.tired))) {
            sleepAfterStateIv.setImageResource(R.drawable.tired_press);
            return true;
        }
        return false;
    }

    /**
     * 睡眠日记 界面更新
     *
     * @param sleepDiary
     */
    public boolean updateSleepDiaryGridView(String sleepDiary) {
        if (sleepDiary == null || sleepDiary.isEmpty()) {
            return false;
        }
        // Tags are comma separated; String.split drops trailing empty entries, e.g. "a,b," yields
        // two tags.
        String[] sleepDiaryTags = sleepDiary.split(",");
        sleepDiaryAdapter = new SleepDiaryAdapter(context, sleepDiaryTags);
        diaryGridView.setAdapter(sleepDiaryAdapter);
        sleepDiaryAdapter.notifyDataSetChanged();
        // Ceiling division of tag count by column count, e.g. 5 tags in 4 columns gives (5-1)/4+1
        // = 2 rows. The grid height is then set to rows times a 70dp item, converted to pixels, so
        // the non-scrolling grid is tall enough for every row.
        int row = (sleepDiaryTags.length - 1) / diaryGridView.getNumColumns() + 1;
        int itemHeight = UIUtils.dip2Px(70);//Item高度
        ViewGroup.LayoutParams diaryLayoutParams = diaryGridView.getLayoutParams();
        diaryLayoutParams.height = itemHeight * row;
        diaryGridView.setLayoutParams(diaryLayoutParams);
        return true;
    }

    /**
     * 睡眠日记
     */
    public boolean updateSleepDiaryRemarkView(String remark) {
        if (remark == null || remark.isEmpty()) {
            return false;
        }
        remarkTv.setText(remark);
        return true;
    }

}
