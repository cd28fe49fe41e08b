/*
 * Holds the movement column chart for a day report; the constructor stores it and runs
 * initPosition, which does nothing, and updatePosition hands the begin and end times and
 * avageNumber to the chart's setTime.
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;

import com.welnelix.viewlibs.views.MoveColumnChart;
import com.syrafen.sm702blesdk.record.MoveDataBean;

public class MoveView {
    private Context context;
    private MoveColumnChart positionPosColumnChart;

    public MoveView(Context context, MoveColumnChart positionPosColumnChart){
        this.context = context;
        this.positionPosColumnChart = positionPosColumnChart;
        initPosition();
    }

    public void initPosition(){

    }

    public void updatePosition(String beginTime, String endTime, int avageNumber, MoveDataBean moveDataBean){
        positionPosColumnChart.setTime(beginTime, endTime,avageNumber);
    }
}
