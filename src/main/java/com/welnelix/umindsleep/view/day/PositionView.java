/*
 * Fills a day-report body-position panel: a column chart, four duration fields for the whole
 * record and four for sleep (front, back, left, right), and two turn-over counts. The constructor
 * stores the views and calls initPosition to show "--" everywhere. updatePosition then sets the
 * chart's time axis and overwrites every field from the bean, with no placeholder checks.
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;
import android.widget.TextView;

import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.viewlibs.views.PosColumnChart;
import com.syrafen.sm702blesdk.record.BodyDataBean;

public class PositionView {
    private Context context;
    private PosColumnChart positionPosColumnChart;
    private TextView frontStateRecordTv, backStateRecordTv, leftStateRecordTv, rightStateRecordTv,
            frontStateSleepTv, backStateSleepTv, leftStateSleepTv, rightStateSleepTv;
    private TextView standUpTimesTv, rightStandUpTimesTv;

    public PositionView(Context context,
                 PosColumnChart positionPosColumnChart,
                 TextView frontStateRecordTv,
                 TextView backStateRecordTv,
                 TextView leftStateRecordTv,
                 TextView rightStateRecordTv,
                 TextView frontStateSleepTv,
                 TextView backStateSleepTv,
                 TextView leftStateSleepTv,
                 TextView rightStateSleepTv,
                 TextView standUpTimesTv,
                 TextView rightStandUpTimesTv) {
        this.context = context;
        this.positionPosColumnChart = positionPosColumnChart;
        this.frontStateRecordTv = frontStateRecordTv;
        this.backStateRecordTv = backStateRecordTv;
        this.leftStateRecordTv = leftStateRecordTv;
        this.rightStateRecordTv = rightStateRecordTv;
        this.frontStateSleepTv = frontStateSleepTv;
        this.backStateSleepTv = backStateSleepTv;
        this.leftStateSleepTv = leftStateSleepTv;
        this.rightStateSleepTv = rightStateSleepTv;
        this.standUpTimesTv = standUpTimesTv;
        this.rightStandUpTimesTv = rightStandUpTimesTv;
        // Must follow the assignments above, as initPosition writes to each stored field.
        initPosition();
    }


    public void initPosition(){
        frontStateRecordTv.setText("--");
        backStateRecordTv.setText("--");
        leftStateRecordTv.setText("--");
        rightStateRecordTv.setText("--");

        frontStateSleepTv.setText("--");
        backStateSleepTv.setText("--");
        leftStateSleepTv.setText("--");
        rightStateSleepTv.setText("--");

        standUpTimesTv.setText("--");
        rightStandUpTimesTv.setText("--");
    }

    /**
     * Requires a non-null bean; the chart gets only the time range and avageNumber, while the
     * eight durations and two counts come from the bean.
     */
    public void updatePosition(String beginTime, String endTime, int avageNumber, BodyDataBean positionBean){
        positionPosColumnChart.setTime(beginTime, endTime,avageNumber);

        /*body position*/
        frontStateRecordTv.setText(TimeUtils.getHHMM(positionBean.getUpLieRecordTime()*1000));
        // Each duration is multiplied by 1000 before formatting, so getHHMM receives a value 1000
        // times the bean's; a bean value of 5400 is passed as 5400000. Record fields use the
        // whole-record times, sleep fields the sleep-only times.
        backStateRecordTv.setText(TimeUtils.getHHMM(positionBean.getDownLieRecordTime()*1000));
        leftStateRecordTv.setText(TimeUtils.getHHMM(positionBean.getLeftLieRecordTime()*1000));
        rightStateRecordTv.setText(TimeUtils.getHHMM(positionBean.getRightLieRecordTime()*1000));

        frontStateSleepTv.setText(TimeUtils.getHHMM(positionBean.getUpLieSleepTime()*1000));
        backStateSleepTv.setText(TimeUtils.getHHMM(positionBean.getDownLieSleepTime()*1000));
        leftStateSleepTv.setText(TimeUtils.getHHMM(positionBean.getLeftLieSleepTime()*1000));
        rightStateSleepTv.setText(TimeUtils.getHHMM(positionBean.getRightLieSleepTime()*1000));

        // Counts get the "次" suffix appended, so 3 turn-overs show as "3次"; the first view holds
        // the whole-record count and the second the sleep count.
        standUpTimesTv.setText(positionBean.getRecordTurnOverCount()+"次");
        rightStandUpTimesTv.setText(positionBean.getSleepTurnOverCount()+"次");
    }
}
