/*
 * Shows a dream chart full-screen from values passed in the launching Intent. The "type" extra
 * chooses the chart: 0 selects the week chart and any other value selects the month chart. The
 * "data" extra holds the int values to plot. onCreate inflates the layout, binds the views and
 * then calls initView, which configures only the chosen chart and makes the back view close the
 * screen.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.DreamLineChat;

public class WMDreamLandActivity extends FragmentActivity {

    @BindView(R.id.backView)
    View backView;

    @BindView(R.id.weekChat)
    DreamLineChat weekChat;
    @BindView(R.id.monthChat)
    HeartSpo2LineChat monthChat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_dream_land_layout);
        // The view lookup needs the layout already set, so this must follow setContentView.
        ButterKnife.bind(this);
        // initView dereferences the bound fields, so it must run after bind.
        initView();
    }


    private void initView(){
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        int day = intent.getIntExtra("days", 0);
        int[] arr = intent.getIntArrayExtra("data");
        // With no "type" extra the default 0 picks the week chart, and with no "days" extra day is
        // 0.
        if(type == 0){
            weekChat.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden chart's space in the layout, unlike GONE.
            monthChat.setVisibility(View.INVISIBLE);

            // Both branches pass the same six values, 0 to 10 in steps of 2.
            weekChat.setY(new int[]{0, 2, 4, 6, 8, 10});
            weekChat.setData(arr);
        }else{
            weekChat.setVisibility(View.INVISIBLE);
            monthChat.setVisibility(View.VISIBLE);


            monthChat.setY(new int[]{0, 2, 4, 6, 8, 10});
            // The hex string has no alpha part, so parseColor returns a fully opaque color.
            monthChat.setColor(Color.parseColor("#3281ff"),  0);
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
