/*
 * Shows snore values full-screen, either as a week line chart or as a month chart, chosen by the
 * "type" extra. 0 means week and any other value means month. Unlike the other screens here,
 * "data" is read as a float array. initView gives the visible chart a color from R.color.snore,
 * six axis values and the data, then makes the back view finish the activity. parseColor comes
 * from BaseActivity.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.viewlibs.views.month.SnoreChat;
import com.welnelix.viewlibs.views.week.SnoreLineChat;

public class WMSnoreLandActivity extends BaseActivity {

    @BindView(R.id.backView)
    View backView;

    @BindView(R.id.weekChat)
    SnoreLineChat weekChat;
    @BindView(R.id.monthChat)
    SnoreChat monthChat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_snore_land_layout);
        ButterKnife.bind(this);
        // initView uses the bound views, so bind must run before it.
        initView();
    }


    private void initView(){
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        // days defaults to 0 when the extra is absent.
        int days = intent.getIntExtra("days", 0);
        float[] arr = intent.getFloatArrayExtra("data");
        if(type == 0){
            weekChat.setVisibility(View.VISIBLE);
            // INVISIBLE, so the hidden chart keeps its layout space.
            monthChat.setVisibility(View.INVISIBLE);


            weekChat.setColor(parseColor(R.color.snore),  0);
            // Both branches use 0 to 10 in steps of 2. The color is set before these values in the
            // week branch and after them in the month branch.
            weekChat.setY(new int[]{0, 2, 4, 6, 8, 10});
            weekChat.setData(arr);
        }else{
            weekChat.setVisibility(View.INVISIBLE);
            monthChat.setVisibility(View.VISIBLE);


            monthChat.setY(new int[]{0, 2, 4, 6, 8, 10});
            monthChat.setColor(parseColor(R.color.snore),  0);
            // Only the month chart receives days.
            monthChat.setData( arr,  days);
        }


        backView.setOnClickListener( new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }

}
