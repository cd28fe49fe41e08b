/*
 * Shows sleep-stage data on a full-screen column chart from the SleepModel in the "drawInfo"
 * extra. After inflating and binding, initView sets the view window and time and four stage
 * colors. It then passes both the sleep-state list and the noise list to setData, and the back
 * view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.model.view.SleepModel;
import com.welnelix.viewlibs.views.SleepColumnChart;

public class SleepDataLandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.sleepColumnChart)
    SleepColumnChart sleepColumnChart;

    private SleepModel sleepModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_sleep_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sleepModel = (SleepModel) getIntent().getSerializableExtra("drawInfo");
        sleepColumnChart.setTime(sleepModel.getViewStartTime(), sleepModel.getViewEndTime(), sleepModel.getTime());
        // Four colors in the order deep, light, wake and rem, per their resource names, are set
        // before the data is passed in.
        sleepColumnChart.setColors(new int[]{parseColor(R.color.deep_color), parseColor(R.color.light_color),
                parseColor(R.color.wake_color), parseColor(R.color.rem_color)});
        sleepColumnChart.setData(sleepModel.getSleepSate(), sleepModel.getNoiseData());

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
