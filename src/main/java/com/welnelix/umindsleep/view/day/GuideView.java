/*
 * Drives a three-page ViewPager that summarises one night's sleep from a SleepDataBean, with three
 * indicator dots. The constructor inflates the pages and fills page one with placeholders. setData
 * stores the night, the record start time and the age, then refreshes all three pages; selecting a
 * page recolours the dots and refreshes that page again. Each page fills four value labels and up
 * to four verdict labels from StateCal. A page shows placeholders when the day list is null or
 * empty or the bean is null, and hides its verdicts when the sleep score is 0.
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.DataPagerAdapter;
import com.welnelix.umindsleep.entity.PerDayData;
import com.welnelix.umindsleep.utils.StateCal;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.syrafen.sm702blesdk.record.SleepDataBean;

import java.util.ArrayList;
import java.util.List;

public class GuideView {

    private Context context;

    private View mRootView;
    private ViewPager viewPager;
    /**
     * Only checked for being non-empty before a page shows data; its elements are not read here.
     */
    private List<PerDayData.DataBean> dataBeans;
    private SleepDataBean sleepDataBean;
    /**
     * Record start time, 0 until setData. A parsed sleep start or last-awake time equal to it is
     * shown as "--".
     */
    private long startTime = 0;
    /**
     * Passed to StateCal for the total-sleep and sleep-start verdicts; it is 1 until setData is
     * called.
     */
    private int age = 1;
    /**
     * Holds one dot per page, in page order, because onPageSelected indexes this list by page
     * position.
     */
    private List<View> dots;
    private DataPagerAdapter dataPagerAdapter;
    private ArrayList<View> listLayout;
    /**
     * Inflated once in showView and reused; each updateView method looks up its labels in one of
     * these by id on every call.
     */
    private View firstDataView, secondDataView, thirdDataView;

    public GuideView(Context context, View mRootView, ViewPager viewPager) {
        this.context = context;
        this.mRootView = mRootView;
        this.viewPager = viewPager;
        // Runs before any data is set, so page one starts out in its placeholder branch.
        initGuide();
    }

    /**
     * 设置对应的参数
     *
     * @param dataBeans
     * @param sleepDataBean
     * @param startTime
     * @param age
     */
    public void setData(List<PerDayData.DataBean> dataBeans, SleepDataBean sleepDataBean, long startTime, int age) {
        this.dataBeans = dataBeans;
        this.sleepDataBean = sleepDataBean;
        this.startTime = startTime;
        this.age = age;
        // All three pages are refreshed, not just the current one, so a page swiped to later
        // already shows the new night.
        updateGuideView();
    }

    /**
     * 初始化页面和指示点
     */
    public void initGuide() {
        // showView has to run first, because it assigns the page views that updateView1 and the
        // other update methods read.
        dataPagerAdapter = new DataPagerAdapter(showView());
        viewPager.setAdapter(dataPagerAdapter);
        dots = new ArrayList<View>();
        dots.add(mRootView.findViewById(R.id.dot1));
        dots.add(mRootView.findViewById(R.id.dot2));
        dots.add(mRootView.findViewById(R.id.dot3));
        // The listener handles dot colours and page refreshes; this setter replaces any listener
        // set before it.
        viewPager.setOnPageChangeListener(showPageChange);
        viewPager.setCurrentItem(0);
        // Page one is filled directly here rather than through the listener.
        updateView1();
    }

    private ArrayList<View> showView() {
        listLayout = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent; the pager's adapter receives them as its page list.
        firstDataView = layoutInflater.inflate(R.layout.day_first_data_layout, null);
        secondDataView = layoutInflater.inflate(R.layout.day_second_data_layout, null);
        thirdDataView = layoutInflater.inflate(R.layout.day_third_data_layout, null);
        listLayout.add(firstDataView);
        listLayout.add(secondDataView);
        listLayout.add(thirdDataView);
        return listLayout;
    }

    ViewPager.OnPageChangeListener showPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the dot at the selected position gets the focus drawable and every other dot
            // gets not_focus, e.g. position 1 highlights dot2.
            for (int j = 0; j < dots.size(); j++) {
                if (j == position) {
                    dots.get(position).setBackgroundResource(R.drawable.focus);
                } else {
                    dots.get(j).setBackgroundResource(R.drawable.not_focus);
                }
            }
            // Any position other than 0 or 1 refreshes page three.
            if (position == 0) {
                updateView1();
            } else if (1 == position) {
                updateView2();
            } else {
                updateView3();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    //更新数据
    private void updateGuideView() {
        updateView1();
        updateView2();
        updateView3();
    }

    /**
     * view1 数据内容更新
     */
    private void updateView1() {
        TextView recordTotalTimeTv = (TextView) firstDataView.findViewById(R.id.recordTotalTimeTv);
        TextView sleepTotalTimeTv = (TextView) firstDataView.findViewById(R.id.sleepTotalTimeTv);
        TextView startSleepTimeTv = (TextView) firstDataView.findViewById(R.id.startSleepTimeTv);
        TextView endSleepTimeTv = (TextView) firstDataView.findViewById(R.id.endSleepTimeTv);

        TextView recordTotalTimeStateTv = (TextView) firstDataView.findViewById(R.id.recordTotalTimeStateTv);
        TextView sleepTotalTimeStateTv = (TextView) firstDataView.findViewById(R.id.sleepTotalTimeStateTv);
        TextView startSleepTimeStateTv = (TextView) firstDataView.findViewById(R.id.startSleepTimeStateTv);
        TextView endSleepTimeStateTv = (TextView) firstDataView.findViewById(R.id.endSleepTimeStateTv);

        // Same guard on all three pages: data is shown only when the day list has at least one
        // item and the bean is set.
        if ((dataBeans != null) && (dataBeans.size() > 0) && (sleepDataBean != null)) {
            recordTotalTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getTotalRecordTimes()));
            sleepTotalTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getTotalSleepTimes()));

            // The sleep start string is parsed with DEFAULT_DATE_FORMAT. If it equals startTime it
            // is treated as having no value and shows "--"; otherwise the long is formatted by
            // changeHMS.
            long startSleep = TimeUtils.convertStr2long(sleepDataBean.getStartSleepTime(), TimeUtils.DEFAULT_DATE_FORMAT);
            String startSleepSt;
            if (startSleep == startTime) {
                startSleepSt = "--";
            } else {
                startSleepSt = TimeUtils.changeHMS(String.valueOf(startSleep));
            }
            startSleepTimeTv.setText(startSleepSt);

            long endSleep = TimeUtils.convertStr2long(sleepDataBean.getLastAwakeTime(), TimeUtils.DEFAULT_DATE_FORMAT);
            String endSleepSt;
            if (endSleep == startTime) {
                endSleepSt = "--";
            } else {
                endSleepSt = TimeUtils.changeHMS(String.valueOf(endSleep));
            }
            endSleepTimeTv.setText(endSleepSt);

            // The record-time verdict is hidden on both branches, so only the other three verdicts
            // on this page can appear.
            recordTotalTimeStateTv.setVisibility(View.INVISIBLE);
            sleepTotalTimeStateTv.setVisibility(View.VISIBLE);
            startSleepTimeStateTv.setVisibility(View.VISIBLE);
            endSleepTimeStateTv.setVisibility(View.VISIBLE);
            sleepTotalTimeStateTv.setText(StateCal.calTotalSleep(context, sleepDataBean.getTotalSleepTimes(), age));

            // The "--" check reuses the display string, so the start verdict is computed only when
            // a real start time is shown.
            if (startSleepSt.equals("--")) {
                startSleepTimeStateTv.setVisibility(View.INVISIBLE);
            } else {
                startSleepTimeStateTv.setVisibility(View.VISIBLE);
                // Re-parses the same start string and passes its hour-minute form, together with
                // the age, to StateCal.
                long startTime = TimeUtils.convertStr2long(sleepDataBean.getStartSleepTime(),
                        TimeUtils.DEFAULT_DATE_FORMAT);
                startSleepTimeStateTv.setText(StateCal.calStartSleep(context,
                        TimeUtils.changeHMFormat(String .valueOf(startTime)), age));
            }
            if (endSleepSt.equals("--")) {
                endSleepTimeStateTv.setVisibility(View.INVISIBLE);
            } else {
                endSleepTimeStateTv.setVisibility(View.VISIBLE);
            }
            // Colours are set after the texts because setTextColor picks the colour from the
            // label's current text.
            setTextColor(sleepTotalTimeStateTv);
            setTextColor(startSleepTimeStateTv);
            setTextColor(endSleepTimeStateTv);

            int sleepScore = sleepDataBean.getSleepScore();
            // These assignments come last, so the score alone decides the final visibility of the
            // three verdicts and overrides the choices made above.
            sleepTotalTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            startSleepTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            endSleepTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);

        } else {
            // No data: every value label shows the shared time placeholder and every verdict is
            // hidden.
            recordTotalTimeTv.setText(context.getText(R.string.time));
            sleepTotalTimeTv.setText(context.getText(R.string.time));
            startSleepTimeTv.setText(context.getText(R.string.time));
            endSleepTimeTv.setText(context.getText(R.string.time));

            recordTotalTimeStateTv.setVisibility(View.INVISIBLE);
            sleepTotalTimeStateTv.setVisibility(View.INVISIBLE);
            startSleepTimeStateTv.setVisibility(View.INVISIBLE);
            endSleepTimeStateTv.setVisibility(View.INVISIBLE);
        }

    }

    private void setTextColor(TextView tv) {
        if (tv == null) {
            return;
        }
        // A verdict equal to the fixed escaped literal is drawn in white; any other text,
        // including an empty one, gets colour #16e0f3.
        if (tv.getText().toString() == null || !tv.getText().toString().equals("\u59dd\uff45\u7236")) {
            tv.setTextColor(Color.parseColor("#16e0f3"));
        }else {
            tv.setTextColor(Color.WHITE);
        }
    }


    private void updateView2() {
        TextView lightSleepTimeTv = (TextView) secondDataView.findViewById(R.id.lightSleepTime);
        TextView deepSleepTimeTv = (TextView) secondDataView.findViewById(R.id.deepSleepTime);
        TextView wakeupTimesTv = (TextView) secondDataView.findViewById(R.id.wakeupTimes);
        TextView wakeupTimeTv = (TextView) secondDataView.findViewById(R.id.wakeupTime);

        TextView lightSleepTimeStateTv = (TextView) secondDataView.findViewById(R.id.lightSleepTimeState);
        TextView deepSleepTimeStateTv = (TextView) secondDataView.findViewById(R.id.deepSleepTimeState);
        TextView wakeupTimesStateTv = (TextView) secondDataView.findViewById(R.id.wakeupTimesState);
        TextView wakeupTimeStateTv = (TextView) secondDataView.findViewById(R.id.wakeupTimeState);

        if ((dataBeans != null) && (dataBeans.size() > 0) && (sleepDataBean != null)) {
            lightSleepTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getLightSleepTimes()));
            deepSleepTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getDeepSleepTimes()));
            // A negative awake count is shown as 0, e.g. -1 gives "0次", while StateCal below still
            // receives the raw count.
            wakeupTimesTv.setText((sleepDataBean.getAwakeCounts() < 0 ? 0 : sleepDataBean.getAwakeCounts()) + "次");
            // A newline is appended to the formatted awake duration.
            wakeupTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getAwakeTimes()) + "\n");

            lightSleepTimeStateTv.setVisibility(View.VISIBLE);
            deepSleepTimeStateTv.setVisibility(View.VISIBLE);
            wakeupTimesStateTv.setVisibility(View.VISIBLE);
            wakeupTimeStateTv.setVisibility(View.VISIBLE);

            // Each light and deep sleep verdict is computed from that phase's duration together
            // with total sleep time.
            lightSleepTimeStateTv.setText(StateCal.calLightSleep(context, sleepDataBean.getLightSleepTimes(), sleepDataBean.getTotalSleepTimes()));
            deepSleepTimeStateTv.setText(StateCal.calDeepSleep(context, sleepDataBean.getDeepSleepTimes(), sleepDataBean.getTotalSleepTimes()));
            wakeupTimesStateTv.setText(StateCal.calWakeupTime(context, sleepDataBean.getAwakeCounts()));
            wakeupTimeStateTv.setText(StateCal.calWakeupTimes(context, sleepDataBean.getAwakeTimes()));

            setTextColor(lightSleepTimeStateTv);
            setTextColor(deepSleepTimeStateTv);
            setTextColor(wakeupTimesStateTv);
            setTextColor(wakeupTimeStateTv);

            // As on page one, a score of 0 hides all four verdicts, whatever was set above.
            int sleepScore = sleepDataBean.getSleepScore();
            lightSleepTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            deepSleepTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            wakeupTimesStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            wakeupTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);

        } else {
            lightSleepTimeTv.setText(context.getText(R.string.time));
            deepSleepTimeTv.setText(context.getText(R.string.time));
            // The count label uses "-次" instead of the time placeholder, keeping the unit visible.
            wakeupTimesTv.setText("-次");
            wakeupTimeTv.setText(context.getText(R.string.time));

            lightSleepTimeStateTv.setVisibility(View.INVISIBLE);
            deepSleepTimeStateTv.setVisibility(View.INVISIBLE);
            wakeupTimesStateTv.setVisibility(View.INVISIBLE);
            wakeupTimeStateTv.setVisibility(View.INVISIBLE);
        }

    }


    private void updateView3() {
        TextView sleepStartTimeTv = (TextView) thirdDataView.findViewById(R.id.sleepStartTime);
        TextView remTimeTv = (TextView) thirdDataView.findViewById(R.id.remTime);
        TextView sleepQualityTv = (TextView) thirdDataView.findViewById(R.id.sleepQuality);
        TextView sleepKeepTv = (TextView) thirdDataView.findViewById(R.id.sleepKeep);

        TextView sleepStartTimeStateTv = (TextView) thirdDataView.findViewById(R.id.sleepStartTimeState);
        TextView remTimeStateTv = (TextView) thirdDataView.findViewById(R.id.remTimeState);
        TextView sleepQualityStateTv = (TextView) thirdDataView.findViewById(R.id.sleepQualityState);
        TextView sleepKeepStateTv = (TextView) thirdDataView.findViewById(R.id.sleepKeepState);

        if ((dataBeans != null) && (dataBeans.size() > 0) && (sleepDataBean != null)) {

            sleepStartTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getSleepIncubateTimes()));
            remTimeTv.setText(TimeUtils.isOver60Minutes(sleepDataBean.getRemIncubateTimes()));
            // The (int) cast drops any fraction, e.g. 87.9 shows as "87%"; the same truncated
            // value goes to the verdict below.
            sleepQualityTv.setText((int) sleepDataBean.getSleepEffectRatio() + "%");
            sleepKeepTv.setText((int) sleepDataBean.getSleepKeepRatio() + "%");

            sleepStartTimeStateTv.setVisibility(View.VISIBLE);
            remTimeStateTv.setVisibility(View.VISIBLE);
            sleepQualityStateTv.setVisibility(View.VISIBLE);
            sleepKeepStateTv.setVisibility(View.VISIBLE);

            // Both waiting-time verdicts are computed from the raw durations, without the age.
            sleepStartTimeStateTv.setText(StateCal.calSleepWait(context, sleepDataBean.getSleepIncubateTimes()));

            remTimeStateTv.setText(StateCal.calRemWait(context, sleepDataBean.getRemIncubateTimes()));
            sleepQualityStateTv.setText(StateCal.calSleepEffect(context, (int) sleepDataBean.getSleepEffectRatio()));
            sleepKeepStateTv.setText(StateCal.calSleepKeepEffect(context, (int) sleepDataBean.getSleepKeepRatio()));

            setTextColor(sleepStartTimeStateTv);
            setTextColor(remTimeStateTv);
            setTextColor(sleepQualityStateTv);
            setTextColor(sleepKeepStateTv);

            // As on the other pages, a score of 0 hides all four verdicts.
            int sleepScore = sleepDataBean.getSleepScore();
            sleepStartTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            remTimeStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            sleepQualityStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
            sleepKeepStateTv.setVisibility(sleepScore==0?View.INVISIBLE:View.VISIBLE);
        } else {
            sleepStartTimeTv.setText(context.getText(R.string.time));
            remTimeTv.setText(context.getText(R.string.time));
            // Both ratio labels show "0%" rather than the time placeholder.
            sleepQualityTv.setText("0%");
            sleepKeepTv.setText("0%");

            sleepStartTimeStateTv.setVisibility(View.INVISIBLE);
            remTimeStateTv.setVisibility(View.INVISIBLE);
            sleepQualityStateTv.setVisibility(View.INVISIBLE);
            sleepKeepStateTv.setVisibility(View.INVISIBLE);
        }

    }


}
