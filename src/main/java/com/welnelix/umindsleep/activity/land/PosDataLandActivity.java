/*
 * Shows body-position data on a full-screen column chart built from the PosDrawModel in the
 * "drawInfo" extra. initView, run after inflating and binding, sets the chart's colors, then its
 * view window and time, then the position list. The back view finishes the activity, and
 * parseColor is inherited from BaseActivity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.model.view.PosDrawModel;
import com.welnelix.viewlibs.views.PosColumnChart;

public class PosDataLandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.positionPosColumnChart)
    PosColumnChart positionPosColumnChart;

    private PosDrawModel posDrawModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_body_location_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        posDrawModel = (PosDrawModel) getIntent().getSerializableExtra("drawInfo");
        // The five colors go in as leave, down, up, left and right, by their resource names; this
        // array order is the order the chart receives them in.
        positionPosColumnChart.setColors(new int[]{parseColor(R.color.leave_color),
                parseColor(R.color.down_color), parseColor(R.color.up_color), parseColor(R.color.left_color),
                parseColor(R.color.right_color)});
        positionPosColumnChart.setTime(posDrawModel.getViewStartTime(), posDrawModel.getViewEndTime(), posDrawModel.getTime());
        positionPosColumnChart.setData(posDrawModel.getPosDatas());

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
