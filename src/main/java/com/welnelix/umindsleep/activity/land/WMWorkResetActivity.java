/*
 * Shows a landscape chart of per-day sleep and wake data handed over through the launching Intent,
 * drawing it as either a week chart or a month chart depending on the "type" extra. onCreate
 * inflates the layout and binds the views before initView reads the extras. initView then fills
 * one chart and hides the other, and the back view closes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.WorkRestLineChat;

import java.util.ArrayList;

public class WMWorkResetActivity extends FragmentActivity {


    /**
     * initView compares the "type" extra only against WEEK_TYPE, so any other value, not just
     * MONTH_TYPE, selects the month chart.
     */
    public static int WEEK_TYPE = 0;
    public static int MONTH_TYPE = 1;

    /**
     * The week chart is a different class from the imported month WorkRestLineChat, which is why
     * it is written fully qualified.
     */
    @BindView(R.id.weekChat)
    com.welnelix.viewlibs.views.week.WorkRestLineChat weekChat;
    @BindView(R.id.monthChat)
    WorkRestLineChat monthChat;
    @BindView(R.id.backView)
    View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_work_reset_land_layout);
        // Binding has to follow setContentView so that the ids are found in the inflated layout,
        // and it has to come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // If there is no "type" extra the value is 0, which equals WEEK_TYPE, so the week chart is
        // shown.
        int type = intent.getIntExtra("type", 0);
        ArrayList<String> solarDays = intent.getStringArrayListExtra("days");
        ArrayList wmSleep = intent.getParcelableArrayListExtra("sleep");
        ArrayList wmWake = intent.getParcelableArrayListExtra("wake");
        if (WEEK_TYPE == type) {
            weekChat.setVisibility(View.VISIBLE);
            monthChat.setVisibility(View.GONE);
            // Both charts get the same seven axis marks, 0 through 24 in steps of 4.
            weekChat.setY(new int[]{0, 4, 8, 12, 16, 20, 24});
            weekChat.setData(solarDays, wmSleep, wmWake);
        } else {
            weekChat.setVisibility(View.GONE);
            monthChat.setVisibility(View.VISIBLE);
            monthChat.setY(new int[]{0, 4, 8, 12, 16, 20, 24});
            monthChat.setData(solarDays, wmSleep, wmWake);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
