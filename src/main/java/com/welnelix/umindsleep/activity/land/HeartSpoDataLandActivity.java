/*
 * Shows heart-rate or blood-oxygen data on one full-screen line chart, chosen by the type of the
 * HeartSpoModel in the Intent's "drawInfo" extra. After inflating and binding, initView sets the
 * shared time window. Each branch then sets the title and Y scale and passes the model's state and
 * BPM lists to the chart. parseColor and TAG are inherited from BaseActivity.
 */
package com.welnelix.umindsleep.activity.land;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.model.view.HeartSpoModel;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.views.HeartLineChat;

public class HeartSpoDataLandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.lineChat)
    HeartLineChat lineChat;

    private HeartSpoModel heartSpoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_heart_blood_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        heartSpoModel = (HeartSpoModel) getIntent().getSerializableExtra("drawInfo");
        lineChat.setTime(heartSpoModel.getViewStartTime(), heartSpoModel.getViewEndTime(), heartSpoModel.getTime());
        // Type 0 means heart rate; every other value takes the blood-oxygen branch.
        if (heartSpoModel.getType() == 0) {
            titleTv.setText(getText(R.string.heart_rate));
            lineChat.setData(heartSpoModel.getHeartSpo2Sate(), heartSpoModel.getSpo2BMPData());
            lineChat.setY(ReportFileData.getHeartYpoint(heartSpoModel.getHeartSpo2Sate()));
        } else {
            titleTv.setText(getText(R.string.blood));
            lineChat.setLineColorTop(parseColor(R.color.spo2_top));
            lineChat.setLineColorBottom(parseColor(R.color.spo2_bottom));
            // Blood oxygen uses a fixed scale of 75 to 100 in steps of 5 rather than one derived
            // from the data.
            lineChat.setY(new int[]{75, 80, 85, 90, 95, 100});
            int copyAverage = heartSpoModel.getCopyAverage();
            // drawPoint is time times 2 times copyAverage, so time 3 and copyAverage 4 give 24; in
            // this branch it is set before setData.
            lineChat.drawPoint = heartSpoModel.getTime() * 2 * copyAverage;
            LogUtil.d(TAG, "spo2 size " + copyAverage + " " + heartSpoModel.getHeartSpo2Sate().size() + " " +
                    heartSpoModel.getSpo2BMPData().size() + " " + lineChat.drawPoint);
            lineChat.setData(heartSpoModel.getHeartSpo2Sate(), heartSpoModel.getSpo2BMPData());
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
