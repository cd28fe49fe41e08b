/*
 * Shows live readings from a connected sleep band and a pulse oximeter in a grid backed by the
 * datas array, and times an ongoing recording. Slot 0 holds heart rate, 1 SpO2, 2 body position, 3
 * the rate from body-move data and 4 body temperature; the SDK listeners write these slots, then
 * ask the adapter to redraw. updateModeData overlays "not supported" on cells the connected device
 * mix cannot fill, and resetData returns every cell to "--" before reapplying that overlay.
 * Recording start and stop arrive as EventBus messages and drive a once-per-second Timer that
 * prints elapsed time.
 */
package com.welnelix.umindsleep.fragment.record;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.Sm702ActivityPage;
import com.welnelix.umindsleep.adapter.DataAdapter;
import com.welnelix.umindsleep.eventbusmsg.EventRecord;
import com.welnelix.umindsleep.eventbusmsg.ResetRealTimeData;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.view.RandomDrawView;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepRealTimeFragment extends BaseFragment {

    @BindView(R.id.realTimeIv)
    ImageView realTimeIv;
    @BindView(R.id.rdvBrain)
    RandomDrawView rdvBrain;
    @BindView(R.id.tvRecordTime)
    TextView recordTimeTv;
    @BindView(R.id.dataGridView)
    NoScrollGridView gridView;

    private View mView;
    /**
     * Sized from the adapter's label list; indices 0 to 4 are written throughout, so it needs at
     * least five slots.
     */
    private String[] datas = new String[DataAdapter.text.length];
    private DataAdapter dataAdapter;
    private OnFragmentClickListener mListener;
    /**
     * A cancelled java.util.Timer cannot take new tasks, so startRecord always builds a fresh one
     * and stopRecord nulls this field.
     */
    private Timer mTimer = new Timer();
    /**
     * False until the band reports a signal quality other than 200; while false the data callbacks
     * drop their values.
     */
    private boolean isWear = false;
    /**
     * Bound to the main looper so the Timer thread can post label updates.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * State for the hidden multi-tap gesture on the title.
     */
    private long lastClickTime = 0;
    private int clickCounts = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_real_time;
    }

    @Override
    protected void initEvents(View view) {
        // Kept for setBackgroundResource, which therefore needs this method to have run first.
        mView = view;
        datas[0] = "--";
        datas[1] = "--";
        datas[2] = "--";
        datas[3] = "--";
        datas[4] = "--";
        dataAdapter = new DataAdapter(getActivity(), datas);
        gridView.setAdapter(dataAdapter);
        // These listeners are removed in onDestroy; the EventBus registration is undone in both
        // onDestroyView and onDestroy.
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        EventBus.getDefault().register(this);
        updateModeData();
    }

    private void updateModeData() {
        // Only cells the device mix cannot supply are overwritten; the rest keep their values. An
        // HST or E1 band loses temperature, plus heart rate and SpO2 unless an oximeter is also
        // connected; an S1 band loses only temperature; an oximeter alone loses posture, the
        // body-move rate and temperature.
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice spo2Device = Spo2Ble.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            String type = sleepDevice.getModel();
            if (sleepDevice.isHst() || type.equals("E1")) {
                if (spo2Device == null) {
                    datas[0] = getString(R.string.not_support);
                    datas[1] = getString(R.string.not_support);
                }
                datas[4] = getString(R.string.not_support);
            } else if (type.equals("S1")) {
                datas[4] = getString(R.string.not_support);
            }
        } else if (spo2Device != null) {
            //连接血氧
            datas[2] = getString(R.string.not_support);
            datas[3] = getString(R.string.not_support);
            datas[4] = getString(R.string.not_support);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataAdapter != null) {
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void resetData() {
        datas[0] = "--";
        datas[1] = "--";
        datas[2] = "--";
        datas[3] = "--";
        datas[4] = "--";
        updateModeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        stopRecord();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SDK listeners stay registered while paused, so datas may have changed; this redraws
        // the grid from it.
        updateData();
    }

    private void updateData() {
        dataAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ivDown, R.id.tvTitle})
    protected void onClick(final View v) {
        switch (v.getId()) {
            // 首界面下拉箭头
            case R.id.ivDown:
                if (mListener != null)
                    mListener.onDownButtonClicked();
                break;
            case R.id.tvTitle:
                clickInto702Page();
                break;
        }
    }

    private void clickInto702Page() {
        // The first tap only starts timing; each later tap within 500 ms of lastClickTime adds
        // one. A count of 1 does not restart the clock, so taps at 0, 200, 400, 700, 900 and 1100
        // ms reach 5 on the sixth tap and open the page. A gap of 500 ms or more drops the count
        // back to 0.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            clickCounts = 0;
        } else {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                clickCounts++;
                if (clickCounts == 2) {
                    lastClickTime = System.currentTimeMillis();
                } else if (clickCounts == 3) {
                    lastClickTime = System.currentTimeMillis();
                } else if (clickCounts == 4) {
                    lastClickTime = System.currentTimeMillis();
                } else if (clickCounts == 5) {
                    Intent intent = new Intent(getActivity(), Sm702ActivityPage.class);
                    IntentUtil.startActivity(getActivity(), intent);
                    lastClickTime = System.currentTimeMillis();
                    clickCounts = 0;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
                clickCounts = 0;
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null is allowed because onClick
     * checks it.
     */
    public void setOnFragmentClickListener(OnFragmentClickListener l) {
        mListener = l;
    }

    /**
     * 回调接口
     */
    public interface OnFragmentClickListener {
        /**
         * 下拉按钮（首界面）
         */
        void onDownButtonClicked();
    }

    /**
     * 改变页面背景
     */
    public void setBackgroundResource(int resid) {
        mView.setBackgroundResource(resid);
    }

    /**
     * 开始
     */
    public void startRecord() {
        // Stopping first means repeated start events never leave two timers running, and the
        // elapsed count restarts from zero with the new task.
        stopRecord();
        mTimer = new Timer();
        RecordTimerTask timerTask = new RecordTimerTask();

        // First tick after one second, then one every second.
        mTimer.schedule(timerTask, 1000, 1000);
    }

    private class RecordTimerTask extends TimerTask {
        /**
         * Seconds counted on the Timer thread; the label text is built from it on the main thread.
         */
        private int runningTime = 0;

        @Override
        public void run() {
            runningTime++;
            if (mHandler != null && recordTimeTv != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The label shows only while the app-wide record flag is set; 3725 seconds
                        // formats as 01:02:05.
                        if (recordTimeTv != null && AppContext.getInstance().getIsStartRecord()) {
                            recordTimeTv.setVisibility(View.VISIBLE);
                            String text = String.format(Locale.ENGLISH, "已录制：%02d:%02d:%02d", runningTime / 3600, runningTime % 3600 / 60, runningTime % 60);
                            recordTimeTv.setText(text);
                        }
                    }
                });
            }
        }
    }

    /**
     * 结束
     */
    public void stopRecord() {
        // With no timer this only hides the label, which is done on the main thread either way.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordTimeTv != null) {
                        recordTimeTv.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetRealTimeData(ResetRealTimeData messageEvent) {
        resetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecord(EventRecord messageEvent) {
        if (messageEvent.getType() == EventRecord.TYPE.RECORD_START) {
            startRecord();
        }
        if (messageEvent.getType() == EventRecord.TYPE.RECORD_STOP) {
            stopRecord();
        }
    }

    private OnDataListener onDataListener = new OnDataListener() {

        @Override
        public void onSignalQuality(int quality) {
            // A quality of 200 counts as not worn and resets all cells to "--" plus the
            // unsupported overlay; any other value marks the band worn.
            if (quality == 200) {
                isWear = false;
            } else {
                isWear = true;
            }
            if (!isWear) {
                resetData();
            }
        }

        @Override
        public void onBodyMove(String state, int step, int heartRate) {
            if (!isWear) {
                return;
            }
            // An unknown posture string leaves cell 2 unchanged.
            if (state.equals("none")) {
                datas[2] = "--";
            } else if (state.equals("back")) {
                datas[2] = getText(R.string.back_state).toString();
            } else if (state.equals("left")) {
                datas[2] = getText(R.string.left_state).toString();
            } else if (state.equals("front")) {
                datas[2] = getText(R.string.front_state).toString();
            } else if (state.equals("right")) {
                datas[2] = getText(R.string.right_state).toString();
            } else if (state.equals("stand")) {
                datas[2] = getText(R.string.stand_state).toString();
            } else if (state.equals("down")) {
                datas[2] = getText(R.string.down_state).toString();
            } else if (state.equals("walk")) {
                datas[2] = getText(R.string.walk_state).toString();
            }
            // A rate of 255 is shown as "--".
            if (heartRate == 255) {
                datas[3] = "--";
            } else {
                datas[3] = String.valueOf(heartRate);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onHeartSpo2(int heartRate, int spO2, int eyeS, int spGi, int sdnn) {
            if (!isWear) {
                return;
            }
            // A rate of 0 or 255 shows the checking text in both cells; otherwise SpO2 above 100
            // is capped, so 72 and 103 show as 72 and 100.
            if (heartRate == 0 | heartRate == 255) {
                datas[0] = getString(R.string.checking);
                datas[1] = getString(R.string.checking);
            } else {
                if (spO2 > 100) {
                    spO2 = 100;
                }
                datas[0] = "" + heartRate;
                datas[1] = "" + spO2;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onBodyAmbientTemp(float bodyTemp, float ambientTemp) {
            if (!isWear) {
                return;
            }
            // Only body temperature is shown, to one decimal in the default locale, so 36.54
            // becomes 36.5, or 36,5 where a comma is the separator; ambient temperature is
            // ignored.
            datas[4] = String.format("%.1f", bodyTemp);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onDeviceSN(String sn) {
            // A newly reported serial number reapplies the unsupported overlay for the current
            // device mix.
            updateModeData();
        }
    };

    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {

        @Override
        public void onData(int heartRate, int spo2, int pi, int battery, int version, int testMinutes, int testType) {
            super.onData(heartRate, spo2, pi, battery, version, testMinutes, testType);
            updateHS(heartRate, spo2);
        }

        @Override
        public void onTestStop(int reason) {
            super.onTestStop(reason);
            // Out-of-range values make updateHS show "--" in both cells: 512 is at least 255 and
            // 127 is above 100.
            updateHS(512, 127);
        }
    };

    private void updateHS(final int heartRate, final int spO2) {
        // Oximeter values are dropped while an S1 or S0 band is connected. Otherwise they are
        // written on the UI thread, where a rate of 255 or more or SpO2 above 100 shows "--", and
        // then the unsupported overlay is reapplied.
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            String type = sleepDevice.getModel();
            if (type.equals("S1") || type.equals("S0")) {
                return;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                datas[0] = heartRate >= 255 ? "--" : String.valueOf(heartRate);
                datas[1] = spO2 <= 100 ? String.valueOf(spO2) : "--";
                updateModeData();
            }
        });
    }
}
