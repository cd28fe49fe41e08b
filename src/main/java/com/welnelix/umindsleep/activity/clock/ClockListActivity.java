/*
 * Lists the current user's alarm clocks, sorted by hour and then minute, and reloads them from the
 * database on every resume and on each UpdateClockListMsg event. Tapping an item opens
 * ClockSettintActivity with that clock. The title bar's right button opens the same screen empty,
 * unless 10 or more clocks already exist. The empty-state views are switched only in onResume,
 * based on the list that was just loaded.
 */
package com.welnelix.umindsleep.activity.clock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.ClockAdapter;
import com.welnelix.umindsleep.eventbusmsg.UpdateClockListMsg;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闹钟列表
 */

public class ClockListActivity extends BaseActivity implements ClockAdapter.OnItemClickLitener {

    private final String TAG = "ClockListActivity";

    @BindView(R.id.top_bar)
    TitleBarLayout topBar;
    @BindView(R.id.rcv_clock_list)
    RecyclerView rcvClockList;
    @BindView(R.id.no_clock_text)
    TextView noClockText;
    @BindView(R.id.no_clock_list)
    ImageView noClockList;
    @BindView(R.id.no_clock)
    LinearLayout noClock;
    private ClockAdapter adapter;
    /**
     * Created in initEvents, which runs after initViews; the add-button listener reads it only
     * when tapped, so it is set by then.
     */
    private List<ClockBean> clockList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_list);
        initViews();
        initEvents();
    }

    private void initViews() {
        topBar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 10 or more clocks, a toast appears and the settings screen does not open.
                if (clockList.size() >= 10) {
                    Toast.makeText(ClockListActivity.this, "设置闹钟数目不能大于10个", Toast.LENGTH_SHORT).show();
                } else {
                    IntentUtil.startActivity(ClockListActivity.this, ClockSettintActivity.class);
                }
            }
        });
    }

    private void initEvents() {
        clockList = new ArrayList<>();
        adapter = new ClockAdapter(this);
        rcvClockList.setLayoutManager(new LinearLayoutManager(this));
        rcvClockList.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateList();
        // updateList runs first, so the empty check uses the freshly queried list.
        if (clockList.isEmpty()) {
            rcvClockList.setVisibility(View.GONE);
            noClock.setVisibility(View.VISIBLE);
            noClockText.setVisibility(View.VISIBLE);
            noClockList.setVisibility(View.VISIBLE);
        } else {
            rcvClockList.setVisibility(View.VISIBLE);
            noClockText.setVisibility(View.GONE);
            noClockList.setVisibility(View.GONE);
            noClock.setVisibility(View.GONE);
        }
    }

    /**
     * 更新闹钟列表
     */
    private void updateList() {
        // Replaces the list contents with the query result, then sorts them with a bubble sort: n
        // passes, each swapping neighbors that are later by hour, or by minute when the hours are
        // equal. For example, [8:30, 7:45, 8:10] becomes [7:45, 8:10, 8:30]. Clocks with equal
        // times keep their order.
        List<ClockBean> beanList = DBManager.getInstance().queryClocks(UserInfoManager.getUserId());
        clockList.clear();
        clockList.addAll(beanList);
        for (int i = 0; i < clockList.size(); i++) {
            for (int j = 0; j < clockList.size() - 1; j++) {
                if (clockList.get(j).getClockHour() > clockList.get(j + 1).getClockHour()) {
                    Collections.swap(clockList, j, j + 1);
                } else if (clockList.get(j).getClockHour() == clockList.get(j + 1).getClockHour()) {
                    if (clockList.get(j).getClockMinute() > clockList.get(j + 1).getClockMinute()) {
                        Collections.swap(clockList, j, j + 1);
                    }
                }
            }
        }
        adapter.refreshAdapterData(clockList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from EventBus so no update events reach it after destruction.
        EventBus.getDefault().unregister(this);
        setResult(2);
    }

    @Override
    public void onItemClick(ClockBean bean) {
        Log.e(TAG, "点击:" + bean.getClockHour() + ":" + bean.getClockMinute());
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable under the key "clockInfo" for the settings screen to
        // read.
        bundle.putSerializable("clockInfo", bean);
        IntentUtil.startActivity(this, ClockSettintActivity.class, bundle);
    }

    /**
     * Delivered on the main thread. It only refreshes the adapter; the empty-state views keep
     * whatever state onResume last set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateClockListMsg(UpdateClockListMsg msg) {
        updateList();
    }

}
