/*
 * Shows snore data full screen on a single-column chart from the SnoreModel in the "drawInfo"
 * extra. initView, run after inflating and binding, sets one snore color for both color slots, the
 * view window and time, and the Y points ReportFileData derives from the snore list. It then
 * passes that list itself, and the back view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.model.view.SnoreModel;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.views.SingleColumnChat;

public class SnoreDataLandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.lineChat)
    SingleColumnChat lineChat;

    private SnoreModel snoreModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_snore_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        snoreModel = (SnoreModel) getIntent().getSerializableExtra("drawInfo");
        // Both entries use the same snore color, so the chart's two color slots receive one value.
        lineChat.setColors(new int[]{parseColor(R.color.snore), parseColor(R.color.snore)});
        lineChat.setTime(snoreModel.getViewStartTime(), snoreModel.getViewEndTime(), snoreModel.getTime());
        lineChat.setY(ReportFileData.getSnoreYpoint(snoreModel.getSnoreData()));
        lineChat.setData(snoreModel.getSnoreData());

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
