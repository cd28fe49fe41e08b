/*
 * Shows sleep-time data full-screen, either as a week chart or as a month chart, chosen by the
 * "type" extra. 0 means week and anything else means month. initView reads "data_count" int arrays
 * stored under numbered keys and sums each one. It keeps the largest sum and gives it to
 * LandActivityUtils.scaleMax to get the axis values for the chart. Both charts receive the same
 * four colors before the branch. Only the chosen one is then shown, titled and filled with the
 * data.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.LandActivityUtils;
import com.welnelix.viewlibs.views.month.SleepTimeChat;
import com.welnelix.viewlibs.views.week.SleepChat;

import java.util.ArrayList;

public class WMSleepTimeLandActivity extends FragmentActivity {
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.backView)
    View backView;


    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.weekChat)
    SleepChat weekChat;
    @BindView(R.id.monthChat)
    SleepTimeChat monthChat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_sleep_time_land_layout);
        ButterKnife.bind(this);
        // initView relies on the fields set by bind, so it must come after it.
        initView();
    }


    private void initView() {
        Intent intent = getIntent();

        int type = intent.getIntExtra("type", 0);
        int days = intent.getIntExtra("days", 0);
        // The arrays sit under "index0" to "index"+(data_count-1), read in that order. A count of
        // 0 leaves arrs empty and valueMax at 0.
        int maxIndex = intent.getIntExtra("data_count", 0);
        ArrayList<int[]> arrList = new ArrayList<>(maxIndex);
        int valueMax = 0;
        // valueMax ends as the largest array sum. For {1, 2, 3} and {4, 4} the sums are 6 and 8,
        // so valueMax is 8. A sum only replaces it when strictly greater, so sums of 0 or below
        // leave it at 0.
        for (int index = 0; index < maxIndex; index++) {
            final int[] arr = intent.getIntArrayExtra("index" + index);
            int sum = 0;
            for (int time : arr) {
                sum += time;
            }
            if (sum > valueMax) {
                valueMax = sum;
            }
            arrList.add(arr);
        }

        final int[] colors = new int[]{
                parseColor(R.color.wake_color),
                parseColor(R.color.rem_color),
                parseColor(R.color.light_color),
                parseColor(R.color.deep_color),
        };
        // Both charts get colors whatever type is, so the hidden one is configured too.
        weekChat.setColors(colors);
        monthChat.setColors(colors);

        // Computed once from valueMax and passed to whichever chart is shown.
        int[] scale = LandActivityUtils.scaleMax(valueMax);

        int[][] arrs = arrList.toArray(new int[0][]);
        if (type == 0) {
            titleTv.setText(getString(R.string.week_sleep_time));

            weekChat.setVisibility(View.VISIBLE);
            // GONE removes the hidden chart from layout rather than reserving its space.
            monthChat.setVisibility(View.GONE);
            weekChat.setY(scale);
            weekChat.setData(arrs);


        } else {
            titleTv.setText(getString(R.string.month_avg_sleep_time));

            weekChat.setVisibility(View.GONE);
            monthChat.setVisibility(View.VISIBLE);
            monthChat.setY(scale);
            // days is 0 when the "days" extra is missing.
            monthChat.setData(arrs, days, 4);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Resolves a color resource id to an ARGB int using ContextCompat.getColor with this activity
     * as the context. This class extends FragmentActivity, so it defines its own helper rather
     * than inheriting one.
     */
    public int parseColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }
}
