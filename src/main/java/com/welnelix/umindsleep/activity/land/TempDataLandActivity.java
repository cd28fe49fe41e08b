/*
 * Shows temperature data on a full-screen shaded line chart from the TempModel in the "drawInfo"
 * extra. After inflating and binding, initView sets the view window and time, the temperature
 * list, and the Y points ReportFileData derives from that same list. The back view finishes the
 * activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.view.TempModel;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.views.ShadowLineChat;

public class TempDataLandActivity extends FragmentActivity {


    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.tempShadowLineChat)
    ShadowLineChat tempShadowLineChat;

    private TempModel tempModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_temperature_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The extra must hold a TempModel; otherwise the cast fails or leaves tempModel null and
        // the chart calls throw.
        tempModel = (TempModel) getIntent().getSerializableExtra("drawInfo");
        tempShadowLineChat.setTime(tempModel.getViewStartTime(), tempModel.getViewEndTime(), tempModel.getTime());
        tempShadowLineChat.setData(tempModel.getTempData());
        tempShadowLineChat.setY(ReportFileData.getTempYpoint(tempModel.getTempData()));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
