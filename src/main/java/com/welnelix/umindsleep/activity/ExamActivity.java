/*
 * Shows live readings from the connected device: a battery percentage and a rolling chart of
 * recent disturbance values. A listener is registered with the DataParseUtil singleton in initData
 * and removed in onDestroy. It receives device callbacks, moves them to the UI thread and updates
 * the views. The completion button closes the connect and wear-guide screens. When the screen was
 * not opened with startFromMine, it also starts MainActivity and stores the guide-finished flag.
 */
package com.welnelix.umindsleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.WearGuideActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.view.DrawNoiseView;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.util.LinkedList;

/*
采集设备环境界面
 */
public class ExamActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ExamActivity";

    @BindView(R.id.backBt)
    ImageButton backBt;
    @BindView(R.id.batteryTv)
    TextView batteryTv;
    @BindView(R.id.noiseTv)
    TextView noiseTv;
    @BindView(R.id.questionIv)
    ImageView questionIv;
    @BindView(R.id.examCompleteTv)
    TextView examCompleteTv;
    @BindView(R.id.drawNoiseView)
    DrawNoiseView drawNoiseView;

    /**
     * Lowest battery percentage shown so far, starting at 100, which keeps the displayed value
     * from ever rising.
     */
    private float preBattery = 100.0f;

    /**
     * The 20 most recent disturbance values, newest first, seeded with -1 so the chart starts
     * full. DrawNoiseView is given this same list.
     */
    private LinkedList<Integer> listNormal;

    private boolean isStartFromMine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(ExamActivity.this);
        // Defaults to false, which selects the completion path that also opens MainActivity.
        isStartFromMine = getIntent().getBooleanExtra("startFromMine", false);
        initView();
        initData();
    }

    /**
     * 初始化
     */
    private void initView() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化各项数据
     */
    private void initData() {
        listNormal = new LinkedList<>();
        for (int i = 0; i < 20; i++) {
            listNormal.add(-1);
        }
        // Registered after listNormal exists, because setDisturb reads it.
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
    }

    @OnClick({R.id.questionIv, R.id.examCompleteTv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.questionIv:
                new ConfirmDialog.Builder(this, getText(R.string.device_power_note).toString())
                        .setHasLeft(false)
                        .show();
                break;
            case R.id.examCompleteTv:
                if (isStartFromMine) {
                    ActManager.getAppManager().finishActivity(ConnectDeviceActivity.class);
                    ActManager.getAppManager().finishActivity(WearGuideActivity.class);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    ActManager.getAppManager().finishActivity(ConnectDeviceActivity.class);
                    ActManager.getAppManager().finishActivity(WearGuideActivity.class);
                    IntentUtil.startActivity(getActivity(), intent);

                    // This flag is written only on the path that opens MainActivity.
                    SPHelper.putBoolean("is_control_guide_over", true);
                }
                finish();
                break;
        }
    }

    private void setDisturb(final int status) {
        // Trims to 19 entries before adding, so the list stays at 20. With 20 entries, one is
        // removed from the tail and the new value goes in at the head.
        if (listNormal.size() >= 20) {
            while (listNormal.size() >= 20) {
                listNormal.removeLast();
            }
        }
        listNormal.addFirst(status);
        // onDisturb calls this from the UI thread, where runOnUiThread runs the update at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawNoiseView.setData(listNormal);
            }
        });
    }

    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onDisturb(final int disturb){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDisturb(disturb);
                    // A value of 0 shows the no_disturb text. Any other value, including
                    // negatives, shows had_disturb.
                    if (disturb == 0) {
                        noiseTv.setText(getText(R.string.no_disturb));
                    } else {
                        noiseTv.setText(getText(R.string.had_disturb));
                    }
                }
            });
        }

        @Override
        public void onBattery(BatteryStatus status, final float percentage, float voltage){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示的电量只降不升
                    float shown = percentage;
                    if(shown <= preBattery) {
                        preBattery = shown;
                    }else{
                        shown = preBattery;
                    }
                    batteryTv.setText(shown + "%");
                }
            });
        }
    };

}
