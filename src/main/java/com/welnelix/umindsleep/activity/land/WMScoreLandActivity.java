/*
 * Shows score values full-screen, either as a week score chart or as a month line chart, chosen by
 * the "type" extra. 0 means week and any other value means month. initView reads "type", "days"
 * and the int array "data". It hides the other chart and passes the array to the visible one,
 * using the same six axis values in both branches. The back view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.ScoreChat;

public class WMScoreLandActivity extends FragmentActivity {


    @BindView(R.id.backView)
    View backView;

    @BindView(R.id.weekChat)
    ScoreChat weekChat;
    @BindView(R.id.monthChat)
    HeartSpo2LineChat monthChat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_score_land_layout);
        ButterKnife.bind(this);
        // initView needs the fields filled by bind, so it runs after it.
        initView();
    }


    private void initView(){
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        // day defaults to 0 when the "days" extra is absent.
        int day = intent.getIntExtra("days", 0);
        int[] arr = intent.getIntArrayExtra("data");
        if(type == 0){
            weekChat.setVisibility(View.VISIBLE);
            monthChat.setVisibility(View.INVISIBLE);

            // Six values, 0 to 100 in steps of 20. No color is set on either chart here.
            weekChat.setY(new int[]{0, 20, 40, 60, 80, 100});
            weekChat.setData(arr);
        }else{
            weekChat.setVisibility(View.INVISIBLE);
            monthChat.setVisibility(View.VISIBLE);


            monthChat.setY(new int[]{0, 20, 40, 60, 80, 100});
            // The month chart also takes the day count.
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
