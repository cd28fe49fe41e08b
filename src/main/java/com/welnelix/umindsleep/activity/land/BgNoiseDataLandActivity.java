/*
 * Shows background-noise data as a single full-screen chart. onCreate inflates the layout and
 * binds the views before initView runs. initView reads a BgNoiseModel from the launching Intent's
 * "drawInfo" extra and gives the chart the model's view window, time and data list, plus the Y
 * points derived from that list. Tapping the back view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.view.BgNoiseModel;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.views.SingleColumnChat;

public class BgNoiseDataLandActivity extends FragmentActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.lineChat)
    SingleColumnChat lineChat;

    private BgNoiseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_bg_noise_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing "drawInfo" extra leaves model null, so the chart calls below would throw.
        model = (BgNoiseModel) getIntent().getSerializableExtra("drawInfo");
        lineChat.setTime(model.getViewStartTime(), model.getViewEndTime(), model.getTime());
        lineChat.setData(model.getData());
        lineChat.setY(ReportFileData.getBgNoiseYpoint(model.getData()));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
