/*
 * Lets the user turn a smart-call option on and pick one of four minute values (10, 15, 20 or 30),
 * saving both through SPHelper under enable_smart_call and smart_call_time. The list rows, the
 * saved index and getItemText share the same 0 to 3 order, so the index saved on a tap is the one
 * read back later. Every change refreshes the list and calls updateSmartCallRange, which shows the
 * summary text only while the option is on. Toggling the switch also calls SmartCallUtils.calTime.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.SmartCallRangeListAdapter;
import com.welnelix.umindsleep.model.SmartCallRange;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.SmartCallUtils;
import com.welnelix.umindsleep.view.TitleBarLayout;

import java.util.ArrayList;

public class SmartCallSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.wdtTopbar)
    TitleBarLayout wdtTopbar;
    @BindView(R.id.smartCallSwitch)
    Switch smartCallSwitch;
    @BindView(R.id.smartCallLayout)
    View smartCallLayout;
    @BindView(R.id.smartCallRv)
    RecyclerView smartCallRv;
    @BindView(R.id.smartCallTv)
    TextView smartCallTv;
    /**
     * getInitData clears and refills this same instance and returns it. The click handler's loop
     * walks it by index and compares each index with the tapped position.
     */
    private ArrayList<SmartCallRange> list = new ArrayList<>();
    private SmartCallRangeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_call_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopbar();
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire onCheckedChanged, save the value again or call calTime.
        smartCallSwitch.setChecked(SPHelper.getBoolean("enable_smart_call", false));
        smartCallSwitch.setOnCheckedChangeListener(this);
        smartCallRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SmartCallRangeListAdapter(this, getInitData());
        smartCallRv.setAdapter(adapter);
        adapter.setCheckOnItemClickListener(new SmartCallRangeListAdapter.CheckOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single choice: only the tapped entry ends up checked. The position itself is
                // saved as the index, so tapping the third row saves 2, which getItemText turns
                // into "20".
                for (int i = 0; i < list.size(); i++) {
                    SmartCallRange range = list.get(i);
                    range.setCheck(i == position);
                }
                SPHelper.putInt("smart_call_time", position);
                adapter.notifyDataSetChanged();
                updateSmartCallRange();
            }
        });
        adapter.notifyDataSetChanged();
        updateSmartCallRange();
    }

    private void initTopbar() {
    }

    /**
     * Reads both values from storage rather than from the views. When the option is off, INVISIBLE
     * hides the layout but keeps its space, unlike GONE.
     */
    private void updateSmartCallRange() {
        if (SPHelper.getBoolean("enable_smart_call", false)) {
            smartCallLayout.setVisibility(View.VISIBLE);
            // Default 1 matches the default in getInitData, so with nothing saved the summary and
            // the checked row both give 15.
            int time = SPHelper.getInt("smart_call_time", 1);
            smartCallTv.setText(getString(R.string.smart_call_mind2).replace("{*}", getItemText(time)));
        } else {
            smartCallLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a saved index into the number placed in the {*} slot. Index 1 and any value outside 0
     * to 3, such as -1 or 4, give "15".
     */
    private String getItemText(int time) {
        String s;
        switch (time) {
            case 0:
                s = "10";
                break;
            case 1:
            default:
                s = "15";
                break;
            case 2:
                s = "20";
                break;
            case 3:
                s = "30";
                break;
        }
        return s;
    }

    /**
     * Builds the four entries and checks the one whose index equals the saved value. If the saved
     * value is outside 0 to 3, no entry is checked, though getItemText still shows 15.
     */
    private ArrayList<SmartCallRange> getInitData() {
        list.clear();
        int time = SPHelper.getInt("smart_call_time", 1);
        list.add(new SmartCallRange("10分钟", time == 0));
        list.add(new SmartCallRange("15分钟（推荐）", time == 1));
        list.add(new SmartCallRange("20分钟", time == 2));
        list.add(new SmartCallRange("30分钟", time == 3));
        return list;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {

        switch (button.getId()) {

            case R.id.smartCallSwitch:
                smartCallSwitch.setChecked(checked);
                SPHelper.putBoolean("enable_smart_call", checked);
                // Rebuilding reads the saved index again, so the checks match storage before the
                // refresh.
                getInitData();
                adapter.notifyDataSetChanged();
                updateSmartCallRange();
                // calTime is called only after the new flag has been saved.
                SmartCallUtils.calTime();
                break;
        }
    }
}
