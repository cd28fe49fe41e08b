/*
 * Shows position data full-screen, either as a week column chart or as a month chart, chosen by
 * the "type" extra. A value of 0 selects week and anything else selects month. The data arrives as
 * several int arrays stored under numbered keys in the Intent extras. initView rebuilds them into
 * an int[][] in key order and passes it to the visible chart. The back view finishes the activity.
 */
package com.welnelix.umindsleep.activity.land;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.PositionChat;
import com.welnelix.viewlibs.views.week.PosColumnChat;

import java.util.ArrayList;

public class WMPosLandActivity extends FragmentActivity {

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.weekChat)
    PosColumnChat weekChat;
    @BindView(R.id.monthChat)
    PositionChat monthChat;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_month_pos_land_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The count and every array are read from this one bundle of extras.
        Bundle bundle = intent.getExtras();
        int type = intent.getIntExtra("type", 0);
        int days = intent.getIntExtra("days", 0);

        // With data_count 3 the loop reads index0, index1 and index2 in that order, so arrs[i] is
        // the array stored under "index"+i. A count of 0 yields an empty int[][].
        int maxIndex = bundle.getInt("data_count", 0);
        ArrayList<int[]> arrList =  new ArrayList<>(maxIndex);
        for (int index = 0; index < maxIndex; index++) {
            final int[] arr = bundle.getIntArray("index" + index);
            arrList.add(arr);
        }
        // The zero-length array argument only gives the element type. toArray returns a new
        // int[][] sized to the list.
        int[][] arrs = arrList.toArray(new int[0][]);

        if (type == 0) {
            weekChat.setVisibility(View.VISIBLE);
            // GONE removes the hidden chart from layout entirely, whereas the dream and score
            // screens use INVISIBLE.
            monthChat.setVisibility(View.GONE);
            weekChat.setY(new int[]{0, 2, 4, 6, 8, 10});
            weekChat.setData(arrs);

        } else {
            weekChat.setVisibility(View.GONE);
            monthChat.setVisibility(View.VISIBLE);
            monthChat.setY(new int[]{0, 2, 4, 6, 8, 10});
            // days comes from the "days" extra and is 0 when that extra is missing.
            monthChat.setData( arrs, days, 4 );

        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
