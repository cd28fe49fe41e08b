/*
 * Shows blood-oxygen values full-screen as either a week line chart or a month line chart, chosen
 * by the "type" extra. 0 selects week and any other value selects month. initView reads "type",
 * "days" and the int array "data", sets the title and hides the other chart. It gives the chosen
 * chart its axis values, a color and the data, then wires the back view to finish. parseColor
 * comes from BaseActivity.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.LineChat;

public class WMSPO2LandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.weekChat)
    LineChat weekChat;
    @BindView(R.id.monthChat)
    HeartSpo2LineChat monthChat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_spo_land_layout);
        ButterKnife.bind(this);
        // Must follow bind: initView uses the bound fields, which are null before it.
        initView();
    }


    private void initView(){
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        // Missing extras default to 0, so type 0 gives the week branch and day becomes 0.
        int day = intent.getIntExtra("days", 0);
        int[] arr = intent.getIntArrayExtra("data");
        if(type == 0){
            titleTv.setText(getString(R.string.week_avg_blood));
            weekChat.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden chart still occupies its layout space.
            monthChat.setVisibility(View.INVISIBLE);

            // Six values from 75 to 100 in steps of 5, the same in both branches.
            weekChat.setY(new int[]{75, 80, 85, 90, 95, 100});
            weekChat.setColor(parseColor(R.color.spo2_top),  0);
            weekChat.setData(arr);
        }else{
            titleTv.setText(getString(R.string.week_avg_blood));
            weekChat.setVisibility(View.INVISIBLE);
            monthChat.setVisibility(View.VISIBLE);


            monthChat.setY(new int[]{75, 80, 85, 90, 95, 100});
            monthChat.setColor(parseColor(R.color.spo2_top),  0);
            // Only the month chart takes day along with the array.
            monthChat.setData( arr,  day);
        }


        backView.setOnClickListener( new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

}
