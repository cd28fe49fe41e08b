/*
 * Fills a day-report heart-rate panel: one line chart, max, min and average text fields for whole
 * sleep, REM and NREM, and a notice view. The constructor stores every view and then calls
 * initHeartRate, which puts "--" in all nine fields, so none of them may be null. updateHeartRate
 * sets the chart's time axis and turns each of the nine bean values into text, mapping a fixed
 * per-kind value to "--". The notice view is shown whenever at least one field ended up as "--"
 * and hidden otherwise.
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnelix.viewlibs.views.HeartLineChat;
import com.syrafen.sm702blesdk.record.HeartDataBean;

public class HeartRateView {
    private Context context;
    private HeartLineChat heartRateLineChat;
    private TextView tvHeartRateSleepMax, tvHeartRateSleepMin, tvHeartRateSleepAvg,
            tvHeartRateREMMax, tvHeartRateREMMin, tvHeartRateREMAvg,
            tvHeartRateNREMMax, tvHeartRateNREMMin, tvHeartRateNREMAvg;

    private TextView heartRateMindTv;

    public HeartRateView(
            Context context,
            HeartLineChat heartRateLineChat,
            TextView tvHeartRateSleepMax,
            TextView tvHeartRateSleepMin,
            TextView tvHeartRateSleepAvg,
            TextView tvHeartRateREMMax,
            TextView tvHeartRateREMMin,
            TextView tvHeartRateREMAvg,
            TextView tvHeartRateNREMMax,
            TextView tvHeartRateNREMMin,
            TextView tvHeartRateNREMAvg,
            TextView heartRateMindTv){

        this.context = context;
        this.heartRateLineChat = heartRateLineChat;
        this.tvHeartRateSleepMax = tvHeartRateSleepMax;
        this.tvHeartRateSleepMin = tvHeartRateSleepMin;
        this.tvHeartRateSleepAvg = tvHeartRateSleepAvg;

        this.tvHeartRateREMMax = tvHeartRateREMMax;
        this.tvHeartRateREMMin = tvHeartRateREMMin;
        this.tvHeartRateREMAvg = tvHeartRateREMAvg;

        this.tvHeartRateNREMMax = tvHeartRateNREMMax;
        this.tvHeartRateNREMMin = tvHeartRateNREMMin;
        this.tvHeartRateNREMAvg = tvHeartRateNREMAvg;

        this.heartRateMindTv = heartRateMindTv;

        // Runs last so that every field it writes to is already assigned.
        initHeartRate();
    }

    /**
     * Resets only the nine text fields; the chart and the notice view's visibility are left as
     * they were, so calling this after an update does not hide the notice.
     */
    public void initHeartRate(){
        tvHeartRateSleepMax.setText("--");
        tvHeartRateSleepMin.setText("--");
        tvHeartRateSleepAvg.setText("--");

        tvHeartRateREMMax.setText("--");
        tvHeartRateREMMin.setText("--");
        tvHeartRateREMAvg.setText("--");

        tvHeartRateNREMMax.setText("--");
        tvHeartRateNREMMin.setText("--");
        tvHeartRateNREMAvg.setText("--");
    }


    /**
     * Expects a non-null bean, since every getter is called on it directly; the chart receives
     * only the two time strings and averageNumber here, not the bean's values.
     */
    public void updateHeartRate(String watchStart,String wathcEnd,int averageNumber,HeartDataBean heartRateData){
        heartRateLineChat.setTime(watchStart,wathcEnd,averageNumber);

        String heartRateSleepMax;
        // Each maximum uses -300 as its "--" value, each minimum 300 and each average 0; for
        // example a sleep max of 118 becomes "118", while -300 becomes "--". The same three rules
        // repeat for REM and NREM below.
        if (heartRateData.getSleepMaxValue() == -300){
            heartRateSleepMax = "--";
        }else {
            heartRateSleepMax = String.valueOf(heartRateData.getSleepMaxValue());
        }

        String heartRateSleepMin;
        if (heartRateData.getSleepMinValue() == 300){
            heartRateSleepMin = "--";
        }else {
            heartRateSleepMin = String.valueOf(heartRateData.getSleepMinValue());
        }

        String heartRateSleepAvg;
        if (heartRateData.getSleepAvgValue() == 0){
            heartRateSleepAvg = "--";
        }else {
            heartRateSleepAvg = String.valueOf(heartRateData.getSleepAvgValue());
        }
        tvHeartRateSleepMax.setText(heartRateSleepMax);
        tvHeartRateSleepMin.setText(heartRateSleepMin);
        tvHeartRateSleepAvg.setText(heartRateSleepAvg);


        String heartRateSleepREMMax;
        if (heartRateData.getRemMaxValue() == -300){
            heartRateSleepREMMax = "--";
        }else {
            heartRateSleepREMMax = String.valueOf(heartRateData.getRemMaxValue());
        }

        String heartRateSleepREMMin;
        if (heartRateData.getRemMinValue() == 300){
            heartRateSleepREMMin = "--";
        }else {
            heartRateSleepREMMin = String.valueOf(heartRateData.getRemMinValue());
        }

        String heartRateSleepREMAvg;
        if (heartRateData.getRemAvgValue() == 0){
            heartRateSleepREMAvg = "--";
        }else {
            heartRateSleepREMAvg = String.valueOf(heartRateData.getRemAvgValue());
        }
        tvHeartRateREMMax.setText(heartRateSleepREMMax);
        tvHeartRateREMMin.setText(heartRateSleepREMMin);
        tvHeartRateREMAvg.setText(heartRateSleepREMAvg);

        String heartRateSleepNREMMax;
        if (heartRateData.getNremMaxValue() == -300){
            heartRateSleepNREMMax = "--";
        }else {
            heartRateSleepNREMMax = String.valueOf(heartRateData.getNremMaxValue());
        }

        String heartRateSleepNREMMin;
        if (heartRateData.getNremMinValue() == 300){
            heartRateSleepNREMMin = "--";
        }else {
            heartRateSleepNREMMin = String.valueOf(heartRateData.getNremMinValue());
        }

        String heartRateSleepNREMAvg;
        if (heartRateData.getNremAvgValue() == 0){
            heartRateSleepNREMAvg = "--";
        }else {
            heartRateSleepNREMAvg = String.valueOf(heartRateData.getNremAvgValue());
        }
        tvHeartRateNREMMax.setText(heartRateSleepNREMMax);
        tvHeartRateNREMMin.setText(heartRateSleepNREMMin);
        tvHeartRateNREMAvg.setText(heartRateSleepNREMAvg);

        // Tests the local strings rather than the views' text; a single "--" among the nine, e.g.
        // an REM average of 0 with all else filled, is enough to show the notice.
        if (
                heartRateSleepMax.equals("--") ||
                heartRateSleepMin.equals("--") ||
                heartRateSleepAvg.equals("--") ||
                heartRateSleepREMMax.equals("--") ||
                heartRateSleepREMMin.equals("--") ||
                heartRateSleepREMAvg.equals("--") ||
                heartRateSleepNREMMax.equals("--") ||
                heartRateSleepNREMMin.equals("--") ||
                heartRateSleepNREMAvg.equals("--")
        ){
            heartRateMindTv.setVisibility(View.VISIBLE);
        }else {
            heartRateMindTv.setVisibility(View.GONE);
        }

    }
}
