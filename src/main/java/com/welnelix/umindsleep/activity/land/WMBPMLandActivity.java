/*
 * Shows week or month heart-rate data full screen, with both charts in the layout and only one
 * shown. initView reads type, days and an int array from the Intent. Type 0 fills the week chart,
 * and any other type fills the month chart, which also gets days. Each chart receives Y points
 * from ReportFileData and the heart color, and the back view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.LineChat;

public class WMBPMLandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.weekChat)
    LineChat weekChat;
    @BindView(R.id.monthChat)
    HeartSpo2LineChat monthChat;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_bpm_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing type or days extra reads as 0, so an Intent without type shows the week chart.
        int type = intent.getIntExtra("type", 0);
        int days = intent.getIntExtra("days", 0);
        int[] data = intent.getIntArrayExtra("data");
        if (type == 0) {
            titleTv.setText(getString(R.string.week_svg_heart_rate));
            weekChat.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden chart's space in the layout.
            monthChat.setVisibility(View.INVISIBLE);
            weekChat.setY(ReportFileData.getHeartYpoint(data));
            weekChat.setColor(parseColor(R.color.heart), 0);
            weekChat.setData(data);
        } else {
            titleTv.setText(getString(R.string.svg_heart_rate));
            weekChat.setVisibility(View.INVISIBLE);
            monthChat.setVisibility(View.VISIBLE);
            monthChat.setY(ReportFileData.getHeartYpoint(data));
            monthChat.setColor(parseColor(R.color.heart), 0);
            // Only the month chart receives days; the week chart's setData takes the array alone.
            monthChat.setData(data, days);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
