/*
 * Fills a day-report blood-oxygen panel: a line chart, four summary fields, four REM/NREM minimum
 * fields and a notice view. The constructor stores the views and calls initSpo2, which shows "--"
 * in the eight text fields. updateBlood sets the chart's time range and fixed y-axis, writes each
 * field from the bean with per-field rules for "--", and then shows the notice if any checked
 * field reads "--".
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnelix.viewlibs.views.HeartLineChat;
import com.syrafen.sm702blesdk.record.Spo2DataBean;

public class Spo2View {
    private Context context;
    private HeartLineChat bloodLineChat;
    private TextView tvAvgAwakeSp02, tvSleepSp02, tvAvgSleepSp02, tvBloodOxygenReduction;
    private TextView bloodRemUpTv, bloodRemNoUpTv, bloodNRemUpTv, bloodNRemNoUpTv;

    private TextView bloodMindTv;

    public Spo2View(Context context,
                    HeartLineChat bloodLineChat,
                    TextView tvAvgAwakeSp02,
                    TextView tvSleepSp02,
                    TextView tvAvgSleepSp02,
                    TextView tvBloodOxygenReduction,
                    TextView bloodRemUpTv,
                    TextView bloodRemNoUpTv,
                    TextView bloodNRemUpTv,
                    TextView bloodNRemNoUpTv,
                    TextView bloodMindTv){

        this.context = context;
        this.bloodLineChat = bloodLineChat;
        this.tvAvgAwakeSp02 = tvAvgAwakeSp02;
        this.tvSleepSp02 = tvSleepSp02;
        this.tvAvgSleepSp02 = tvAvgSleepSp02;
        this.tvBloodOxygenReduction = tvBloodOxygenReduction;
        this.bloodRemUpTv = bloodRemUpTv;
        this.bloodRemNoUpTv = bloodRemNoUpTv;
        this.bloodNRemUpTv = bloodNRemUpTv;
        this.bloodNRemNoUpTv = bloodNRemNoUpTv;
        this.bloodMindTv = bloodMindTv;

        initSpo2();
    }

    public void initSpo2(){
        tvAvgAwakeSp02.setText("--");
        tvSleepSp02.setText("--");
        tvAvgSleepSp02.setText("--");
        tvBloodOxygenReduction.setText("--");
        bloodRemUpTv.setText("--");
        bloodRemNoUpTv.setText("--");
        bloodNRemUpTv.setText("--");
        bloodNRemNoUpTv.setText("--");
    }

    public void updateBlood(String beginTime, String endTime, int avageNumber, Spo2DataBean spo2DataBean){
        bloodLineChat.setTime(beginTime,endTime,avageNumber);
        // The y-axis ticks are reset to 75 through 100 in steps of 5 on every update, whatever the
        // bean's values are.
        bloodLineChat.setY(new int[]{75, 80, 85, 90, 95, 100});

        // The awake average has no "--" rule and is written as is.
        tvAvgAwakeSp02.setText(String.valueOf(spo2DataBean.getAwakeAvgSpo2()));
        // The sleep value is derived as 100 minus the sleep oxyreduce value, e.g. 4 gives "96"; an
        // oxyreduce of 100 gives 0, which is shown as "--".
        String sleepAvgSpo2 = String.valueOf(100 - spo2DataBean.getSleepAvgOxyreduce());
        if (100 - spo2DataBean.getSleepAvgOxyreduce() == 0){
            sleepAvgSpo2 = "--";
        }
        tvSleepSp02.setText(sleepAvgSpo2);
        String sleepAvgOxyreduce = String.valueOf(spo2DataBean.getSleepAvgOxyreduce());
        // The same value of 100 also blanks this field, so the two fields above turn to "--"
        // together.
        if (spo2DataBean.getSleepAvgOxyreduce() == 100){
            sleepAvgOxyreduce = "--";
        }
        tvAvgSleepSp02.setText(sleepAvgOxyreduce);
        String sleepMinSpo2 = String.valueOf(spo2DataBean.getSleepMinSpo2());
        if (spo2DataBean.getSleepMinSpo2() == 300){
            sleepMinSpo2 = "--";
        }
        tvBloodOxygenReduction.setText(sleepMinSpo2);

        // The overall minimum above and these four stage minima all use 300 as their "--" value.
        String remLieMin = String.valueOf(spo2DataBean.getRemLieMin());
        if (spo2DataBean.getRemLieMin() == 300){
            remLieMin = "--";
        }
        String remNulieMin = String.valueOf(spo2DataBean.getRemNulieMin());
        if (spo2DataBean.getRemNulieMin() == 300){
            remNulieMin = "--";
        }
        String nremLieMin = String.valueOf(spo2DataBean.getNremLieMin());
        if (spo2DataBean.getNremLieMin() == 300){
            nremLieMin = "--";
        }
        String nremNulieMin = String.valueOf(spo2DataBean.getNremNulieMin());
        if (spo2DataBean.getNremNulieMin() == 300){
            nremNulieMin = "--";
        }

        bloodRemUpTv.setText(remLieMin);
        bloodRemNoUpTv.setText(remNulieMin);
        bloodNRemUpTv.setText(nremLieMin);
        bloodNRemNoUpTv.setText(nremNulieMin);

        // Unlike HeartRateView this reads back the views' text; the awake average is not part of
        // the check, so it can never show the notice on its own.
        if (
            tvSleepSp02.getText().equals("--") ||
            tvAvgSleepSp02.getText().equals("--") ||
            tvBloodOxygenReduction.getText().equals("--") ||
            bloodRemUpTv.getText().equals("--") ||
            bloodRemNoUpTv.getText().equals("--") ||
            bloodNRemUpTv.getText().equals("--") ||
            bloodNRemNoUpTv.getText().equals("--")
        ){
            bloodMindTv.setVisibility(View.VISIBLE);
        }else {
            bloodMindTv.setVisibility(View.GONE);
        }
    }

}
