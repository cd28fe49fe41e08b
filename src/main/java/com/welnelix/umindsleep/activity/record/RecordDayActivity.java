/*
 * Hosts a single RecordDayFragment in fragment_container and fills its public fields from the
 * launching Intent. If the FragmentManager has already restored a fragment into the container,
 * that instance is reused and refilled, and no second fragment is added. Tapping the title bar's
 * right image shares the report of whichever fragment is in use.
 */
package com.welnelix.umindsleep.activity.record;

import android.os.Bundle;
import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;

public class RecordDayActivity extends BaseActivity {

    /**
     * Replaced in initData by the restored instance when one exists.
     */
    private RecordDayFragment recordDayFragment = new RecordDayFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_day);
        initData();
    }

    private void initData() {
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RecordDayFragment;
        if (restored) {
            recordDayFragment = (RecordDayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        // type defaults to 2 and memberId to -1 when the extras are absent. Type 1 copies
        // perDayStr into dateCurrent, type 2 copies sleepId, and any other type sets neither.
        int type = getIntent().getIntExtra("type", 2);
        int memberId = getIntent().getIntExtra("memberId", -1);
        String memberName = getIntent().getStringExtra("memberName");
        String memberAvatar = getIntent().getStringExtra("memberAvatar");
        recordDayFragment.type = type;
        recordDayFragment.memberId = memberId;
        recordDayFragment.memberName = memberName;
        recordDayFragment.memberAvatar = memberAvatar;
        switch (type) {
            case 1:
                String perDayStr = getIntent().getStringExtra("perDayStr");
                recordDayFragment.dateCurrent = perDayStr;
                break;
            case 2:
                String sleepId = getIntent().getStringExtra("sleepId");
                recordDayFragment.sleepId = sleepId;
                break;
        }
        if (!restored) {
            // Added only for a fresh fragment. commitAllowingStateLoss does not throw if the state
            // has already been saved, but the add may then be lost.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recordDayFragment).commitAllowingStateLoss();
        }
        // The listener captures the field, so it calls whichever fragment initData settled on.
        tblTitle.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordDayFragment.onShareDayReport();
            }
        });
    }
}
