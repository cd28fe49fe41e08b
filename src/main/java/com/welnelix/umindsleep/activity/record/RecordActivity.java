/*
 * Shows day, week and month sleep reports as pages of a ViewPager, kept in step with a
 * three-button RadioGroup, above a strip that reports whether a sleep device is connected.
 * initEvents, run from onCreate, registers EventBus, the BLE connect listener and the data
 * listener, which onDestroy removes again, then builds the pager and the tab bar. scanDevice runs
 * on every resume and on every connection status change. It checks both the sleep device and the
 * Spo2 device, starts a scan only when neither is connected, and through setAction decides where a
 * tap on the strip leads. The share button calls the fragment of the current tab, and EventReport
 * messages hide it for example reports.
 */
package com.welnelix.umindsleep.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.PagerFragmentAdapter;
import com.welnelix.umindsleep.eventbusmsg.EventReport;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.fragment.record.RecordMonthFragment;
import com.welnelix.umindsleep.fragment.record.RecordWeekFragment;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.scanner.Scanner702;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * These indices are positions in mFragments and in the pager, and must match the child order
     * of rgTopBar, which onPageSelected reads by position.
     */
    public static final int INDEX_DAY = 0;
    public static final int INDEX_WEEK = 1;
    public static final int INDEX_MONTH = 2;
    /**
     * Set only by the top-bar check listener; moreDayLayout() and onEventReport branch on it.
     */
    private int mCurlIndex = 0;

    /**
     * Created with the activity and kept for its lifetime, because the share action and
     * stopMediaPlayer call these exact instances rather than looking them up in the pager.
     */
    private RecordDayFragment recordDayFragment = new RecordDayFragment();
    private RecordWeekFragment recordWeekFragment = new RecordWeekFragment();
    private RecordMonthFragment recordMonthFragment = new RecordMonthFragment();

    @BindView(R.id.hvpContent)
    ViewPager hvpContent;
    @BindView(R.id.rbDay)
    RadioButton rbDay;                                                  //日报标题
    @BindView(R.id.rbWeek)
    RadioButton rbWeek;
    @BindView(R.id.rbMonth)
    RadioButton rbMonth;                                                   //月报
    @BindView(R.id.moreDayLayout)
    View moreDayLayout;
    @BindView(R.id.rgTopbar)
    RadioGroup rgTopBar;
    @BindView(R.id.tvRecordHint)
    TextView tvRecordHint;
    @BindView(R.id.llRecord)
    LinearLayout llRecord;
    @BindView(R.id.ivDeviceHint)
    ImageView ivDeviceHint;

    /**
     * Filled by initFragment in day, week, month order, which must match the INDEX_ constants.
     */
    private ArrayList<Fragment> mFragments;
    private String mStrDay;
    private String mStrWeek;
    private String mStrMonth;
    /**
     * Text size of the selected tab; resetTextSize puts the other tabs back to 18.
     */
    private float FOCUS_SIZE = 22;

    /**
     * Only reacts to a successful connection; disconnects go through onConnectStatus, which reruns
     * scanDevice. Views are touched only inside runOnUiThread.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onDataConnect(boolean isConnected) {
            // Drops disconnect reports and any call that arrives after getActivity() has returned
            // null.
            if (!isConnected || getActivity() == null) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivDeviceHint.setImageResource(R.mipmap.icon_success);
                    tvRecordHint.setText(R.string.record_hint_connect);

                    setAction(true);
                }
            });

        }

    };

    private Scanner702 scanner702 = new Scanner702();


    /**
     * Receives scan results from scanner702, which scanDevice starts only when no device is
     * connected.
     */
    private Scanner702.Listener listener = new Scanner702.Listener() {
        @Override
        public void onScanning(boolean scanning) {

        }


        @Override
        public void onDeviceListUpdated(ArrayList<SleepDevice> idDeviceList) {

            // With a count above zero the strip switches to the found hint, and a tap then opens
            // the connection screen. With zero the hint stays as it was.
            final int count = DeviceHttpUtils.getDeviceCount((BaseActivity) RecordActivity.this.getActivity(), scanner702, idDeviceList);
            if (count > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivDeviceHint.setImageResource(R.mipmap.icon_info);
                        tvRecordHint.setText(R.string.record_hint_found);
                        setAction(false);
                    }
                });
            }

        }
    };

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onWriteCharaDiscovered() {

        }


        @Override
        public void onConnectStatus(String mac, int status) {
            // Any status change, for any MAC and any status value, rereads both connected devices
            // on the UI thread and so refreshes the strip.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDevice();
                }
            });
        }
    };


    /**
     * Holds the example flag from the last EventReport received on the day or week tab; switching
     * to day or week keeps the share layout hidden while it is true.
     */
    private boolean isExample = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void initEvents() {
        // Each registration here is paired with a removal in onDestroy. Without that pairing,
        // these instances would keep callbacks that point at a destroyed activity.
        EventBus.getDefault().register(this);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        hvpContent.addOnPageChangeListener(this);
        // A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
        // alive while the user switches tabs.
        hvpContent.setOffscreenPageLimit(3);
        // initData has to run before initTopBar, because the check listener sets the tab labels
        // from mStr* values. initFragment has to run before the adapter is built from mFragments.
        initData();
        initFragment();
        FragmentManager fm = getSupportFragmentManager();
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(fm, mFragments);
        hvpContent.setAdapter(adapter);
        initTopBar();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on resume refreshes the strip after the user returns from SleepActivity or
        // ConnectDeviceActivity.
        scanDevice();
    }

    private void scanDevice() {
        scanner702.addListener(listener);
        // Any running scan is stopped first, so a new scan starts only on the path where no device
        // is connected.
        scanner702.stopScan();


        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice spDevice = Spo2Ble.getInstance().getConnectedDevice();
        // A connection to either the sleep device or the Spo2 device counts as connected.
        if (sleepDevice == null && spDevice == null) {
            ivDeviceHint.setImageResource(R.mipmap.icon_alert);
            tvRecordHint.setText(R.string.record_hint_none);
            scanner702.startScan();
            setAction(false);
        } else {
            ivDeviceHint.setImageResource(R.mipmap.icon_success);
            tvRecordHint.setText(R.string.record_hint_connect);
            // Once recording has started, the hint changes to the sleeping text while the icon
            // stays the success icon.
            if (AppContext.getInstance().getIsStartRecord()) {
                ivDeviceHint.setImageResource(R.mipmap.icon_success);
                tvRecordHint.setText(R.string.record_hint_sleep);
            }

            setAction(true);
        }
    }

    /**
     * Each call replaces the strip's click listener, so the most recent state wins. When
     * connected, a tap opens SleepActivity with REORDER_TO_FRONT, which brings an existing
     * instance forward, and passes this class's simple name. Otherwise it opens
     * ConnectDeviceActivity with startFromMine set.
     */
    private void setAction(final boolean bConnect) {
        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bConnect) {
                    Intent intent = new Intent(getActivity(), SleepActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("fromActivity", getActivity().getClass().getSimpleName());
                    IntentUtil.startActivity(getActivity(), intent);
                } else {
                    Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
                    intent.putExtra("startFromMine", true);
                    IntentUtil.startActivity(getActivity(), intent);
                }
            }
        });
    }


    private void initData() {
        mStrDay = getString(R.string.day);
        mStrWeek = getString(R.string.week);
        mStrMonth = getString(R.string.month);
    }

    private void initTopBar() {
        rgTopBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // All three labels go back to plain text before the selected one is made bold, so
                // at most one tab is bold.
                rbDay.setText(mStrDay);
                rbWeek.setText(mStrWeek);
                rbMonth.setText(mStrMonth);

                switch (id) {
                    case R.id.rbDay:
                        mCurlIndex = INDEX_DAY;
                        setRadioButtonBoldText(rbDay, mStrDay);
                        // The share layout shows on the day and week tabs unless the report is an
                        // example, and is always hidden on the month tab.
                        moreDayLayout.setVisibility(isExample ? View.INVISIBLE : View.VISIBLE);
                        break;
                    case R.id.rbWeek:
                        mCurlIndex = INDEX_WEEK;
                        setRadioButtonBoldText(rbWeek, mStrWeek);
                        moreDayLayout.setVisibility(isExample ? View.INVISIBLE : View.VISIBLE);
                        break;
                    case R.id.rbMonth:
                        mCurlIndex = INDEX_MONTH;
                        setRadioButtonBoldText(rbMonth, mStrMonth);
                        moreDayLayout.setVisibility(View.INVISIBLE);
                        break;
                }
                // Day audio stops on every tab change, even when the day tab itself is checked.
                recordDayFragment.stopMediaPlayer();
                // Moving the pager fires onPageSelected, which checks the same button. RadioGroup
                // ignores a check of the id that is already checked, so the listener does not
                // loop.
                hvpContent.setCurrentItem(mCurlIndex);
            }
        });

        // The sizes are reset before the first check. That check fires the listener, which bolds
        // the day tab, and the day size is then set again to FOCUS_SIZE.
        resetTextSize();
        rgTopBar.check(R.id.rbDay);
        rbDay.setTextSize(FOCUS_SIZE);
    }

    private void resetTextSize() {
        rbDay.setTextSize(18);
        rbWeek.setTextSize(18);
        rbMonth.setTextSize(18);

    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // The day fragment shown here uses type 0, while RecordDayActivity sets the type from its
        // intent.
        recordDayFragment.type = 0;

        mFragments.add(recordDayFragment);
        mFragments.add(recordWeekFragment);
        mFragments.add(recordMonthFragment);
    }

    private void setRadioButtonBoldText(RadioButton radioButton, String word) {
        resetTextSize();
        // Wrapping the label in a strong tag through Html.fromHtml makes only the selected tab
        // bold.
        radioButton.setText(Html.fromHtml(String.format("<strong>%s</strong>", word)));
        radioButton.setTextSize(FOCUS_SIZE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to page N checks the Nth child of rgTopBar. That child must be the matching
        // radio button, and checking it runs the listener that updates mCurlIndex and the fonts.
        rgTopBar.check(rgTopBar.getChildAt(position).getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Clicks on both moreDayLayout and ivBack reach this method through the view bindings.
     */
    @OnClick({R.id.moreDayLayout, R.id.ivBack})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreDayLayout:
                moreDayLayout();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void moreDayLayout() {
        // The month index has no case, so a tap on the month tab does nothing here.
        switch (mCurlIndex) {
            case INDEX_DAY:
                recordDayFragment.onShareDayReport();
                break;
            case INDEX_WEEK:
                recordWeekFragment.onShareDayReport();
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReport(EventReport report) {
        // On the month tab the message is ignored, so the layout stays hidden and isExample keeps
        // its earlier value.
        if (mCurlIndex == INDEX_MONTH) {

            return;
        }
        isExample = report.isExample();
        moreDayLayout.setVisibility(report.isExample() ? View.INVISIBLE : View.VISIBLE);
    }

}
