/*
 * Shows body-movement data on a full-screen column chart. onCreate inflates and binds the layout,
 * then initView reads a PosDrawModel from the "drawInfo" extra and gives the chart its view window
 * and time, then its position list. The back view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.view.PosDrawModel;
import com.welnelix.viewlibs.views.MoveColumnChart;

public class MoveDataLandActivity extends FragmentActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.bodyMoveColumnChart)
    MoveColumnChart bodyMoveColumnChart;

    private PosDrawModel posDrawModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_body_move_land_layout);
        // Binding must follow setContentView so the ids resolve, and it must come before initView,
        // which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        posDrawModel = (PosDrawModel) getIntent().getSerializableExtra("drawInfo");
        bodyMoveColumnChart.setTime(posDrawModel.getViewStartTime(), posDrawModel.getViewEndTime(), posDrawModel.getTime());
        bodyMoveColumnChart.setData(posDrawModel.getPosDatas());

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
