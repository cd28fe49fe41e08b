/*
 * Feeds a six-cell grid and a shadow line chart for a day report's temperature. getTempData fills
 * the array with four string resources and two "--" cells; initTempData hands that array to a new
 * DayAdapter for the grid. updateTempText later overwrites the last two cells with the max and min
 * and notifies the adapter.
 */
package com.welnelix.umindsleep.view.day;

import android.content.Context;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.DayAdapter;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.viewlibs.views.ShadowLineChat;
import com.syrafen.sm702blesdk.record.TempDataBean;

public class TempView {
    private Context context;
    private ShadowLineChat tempShadowLineChat;
    private NoScrollGridView tempGridView;
    private String[] tempDatas = new String[6];
    private DayAdapter tempDayAdapter;

    public TempView(Context context, ShadowLineChat tempShadowLineChat, NoScrollGridView tempGridView){
        this.context = context;
        this.tempShadowLineChat = tempShadowLineChat;
        this.tempGridView = tempGridView;
        initTempData();
    }

    public void initTempData() {
        tempDayAdapter = new DayAdapter(context, getTempData());
        tempGridView.setAdapter(tempDayAdapter);
        tempDayAdapter.notifyDataSetChanged();
    }

    private String[] getTempData(){

        tempDatas[0] = context.getText(R.string.data).toString();
        tempDatas[1] = context.getText(R.string.high).toString();
        tempDatas[2] = context.getText(R.string.low).toString();
        tempDatas[3] = context.getText(R.string.body_temp).toString();

        tempDatas[4] = "--";
        tempDatas[5] = "--";

        return tempDatas;
    }

    public void updateTempText(String beginTime, String endTime, TempDataBean tempDataBean, int avageNumber){

        tempShadowLineChat.setTime(beginTime, endTime, avageNumber);
        // Values are formatted with one decimal in the default locale, e.g. 36.42 becomes "36.4";
        // index 4 holds the max and index 5 the min.
        tempDatas[4] = String.format("%.1f", tempDataBean.getMaxValue());
        tempDatas[5] = String.format("%.1f", tempDataBean.getMinValue());

        tempDayAdapter.notifyDataSetChanged();
    }
}
