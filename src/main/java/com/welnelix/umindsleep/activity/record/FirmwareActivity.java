/*
 * Shows the connected sleep device's firmware version, a list of firmware releases fetched from
 * the server, and drives an over-the-air firmware upgrade over BLE. On creation it reads the
 * optional "force" extra and registers connection and firmware listeners on the shared AndroidBle
 * singleton. When online it requests the release list and reads the pending-update state kept in
 * AppContext. The update button, or the force flag, runs startUpgrade, which checks the device and
 * hands a locally stored file to AndroidBle. Progress, completion and connection-change callbacks
 * then update the progress bar and end in a result dialog that closes the screen.
 */
package com.welnelix.umindsleep.activity.record;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.FirmwareHistoryAdapter;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.FirmwareData;
import com.welnelix.umindsleep.entity.FirmwareListData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.HistoryModel;
import com.welnelix.umindsleep.upgrade.FileSys;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 固件升级
 */
public class FirmwareActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.versionTv)
    TextView mVersionTv;
    @BindView(R.id.newVersionTv)
    TextView newVersionTv;
    @BindView(R.id.updateBt)
    Button updateBt;
    @BindView(R.id.historyLayout)
    View historyLayout;
    @BindView(R.id.historyList)
    RecyclerView historyList;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.pbUpgrade)
    ProgressBar pbUpgrade;
    @BindView(R.id.tvUpgradePercent)
    TextView tvUpgradePercent;
    @BindView(R.id.tvUpgradeHint)
    TextView tvUpgradeHint;

    /**
     * Rebuilt by setData over the same list, so rows added to list appear once setData runs again.
     */
    private FirmwareHistoryAdapter adapter;
    /**
     * Set by displayUpdateInfo only when an update is pending; startUpgrade takes its last path
     * segment as the local file name.
     */
    private String downUrl = null;
    /**
     * Owned by this activity and shared by reference with each adapter; parseListData appends to
     * it.
     */
    private List<HistoryModel> list = new ArrayList<>();
    private FirmwareData firmwareData = null;
    private boolean isNeedUpdate = false;
    private String localFirmwareVersion = "";
    private boolean bForce = false; // 强制升级标志
    /**
     * Set at the end of startUpgrade and cleared by completion, a connection-status change or a
     * confirmed cancel; onBackPressed and onConnectStatus branch on it.
     */
    private boolean isUpgrading = false; // 正在升级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_layout);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Without the extra, bForce keeps its false default.
        if (getIntent().hasExtra("force")) {
            bForce = getIntent().getBooleanExtra("force", bForce);
        }

        // These listeners live on a singleton and outlive the activity, so onDestroy must remove
        // the same two instances.
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        AndroidBle.getInstance().addUpdateFirmwareListener(iFirmwareListener);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        AndroidBle.getInstance().removeUpdateFirmwareListener(iFirmwareListener);
    }

    @Override
    public void onBackPressed() {
        // During a forced upgrade back only shows a toast; otherwise it asks for confirmation
        // instead of leaving mid-upgrade.
        if (isUpgrading) {
            if (bForce)
                ToastUtil.showShort(getActivity(), getString(R.string.upgrade_exit));
            else {
                cancelUpdate();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 加载功能列表和升级信息
     */
    private void loadData() {
        // Offline, the release list is hidden and displayUpdateInfo is skipped, so name, version
        // and update button stay as laid out.
        if (NetUtils.isConnectedNet(this)) {
            historyList.setVisibility(View.VISIBLE);
            setData();
            SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
            // With no connected device the list is requested with an empty model string.
            getFunctionList(sleepDevice != null ? sleepDevice.getModel() : "");
            displayUpdateInfo();
        } else {
            historyList.setVisibility(View.INVISIBLE);
        }
    }

    private void displayUpdateInfo() {
        // Pending-update state is read from AppContext rather than fetched here.
        firmwareData = AppContext.getInstance().getFirmwareData();
        isNeedUpdate = AppContext.getInstance().getFirmwareNeedUpdate();

        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            tvName.setText(sleepDevice.getName());

            localFirmwareVersion = sleepDevice.getVersionSoft();
            String model = sleepDevice.getModel();
            LogUtil.i(TAG, "model "  + model);
            // Hst devices get their own image first; otherwise models S0, S1 and E1 share one
            // image and any other model gets the unknown image.
            if(sleepDevice.isHst()){
                ivDevice.setImageResource(R.mipmap.device_hst);
            }else if (model.equals("S0") ||
                    model.equals("S1") || model.equals("E1")) {
                ivDevice.setImageResource(R.mipmap.device_ums);
            }else {
                ivDevice.setImageResource(R.mipmap.device_unknown);
            }
        } else
            tvName.setText("--");

        // localFirmwareVersion starts empty, so the version line is hidden when no device is
        // connected.
        if ("".equals(localFirmwareVersion))
            mVersionTv.setVisibility(View.GONE);
        else {
            String version = localFirmwareVersion;
            mVersionTv.setText(version);
            mVersionTv.setVisibility(View.VISIBLE);
        }
        if (isNeedUpdate && firmwareData != null) {
            newVersionTv.setText("");
            downUrl = firmwareData.getData().getDownUrl();

            updateBt.setVisibility(View.VISIBLE);

            if (bForce) { // 强制升级
                // A forced upgrade starts at once without waiting for a button press.
                startUpgrade(downUrl);
            }
        } else {
            newVersionTv.setText(R.string.latest_version);
            updateBt.setVisibility(View.GONE);
        }
    }

    private void setData() {
        // Called once before the request and again after parsing, each time creating a fresh
        // adapter over the same list.
        adapter = new FirmwareHistoryAdapter(this, list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(adapter);
    }

    /**
     * 获取功能列表
     */
    private void getFunctionList(String model) {
        OkhttpUtils.getFirmwareFunctionList(model, new Callback() {
            // A failed request is ignored, leaving the release list empty.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, then parsing is posted to the UI thread
                // because it touches list and the RecyclerView.
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseListData(strResults);
                    }
                });
            }
        });
    }

    /**
     * 解析功能列表数据
     */
    private void parseListData(String dataString) {
        // Null text, malformed JSON, a missing data field or a non-zero code each leave the list
        // unchanged without any message.
        if (dataString == null) {
            return;
        }
        FirmwareListData listData;
        try {
            listData = new Gson().fromJson(dataString, FirmwareListData.class);
        } catch (JsonParseException e) {
            return;
        }
        if (listData == null || listData.getData() == null) {
            return;
        }
        if (listData.getCode() == 0) {
            List<FirmwareListData.DataBean> itemList = listData.getData();
            // Example: two entries become two rows, each titled with its versionName and showing
            // its remark as detail.
            for (int i = 0; i < itemList.size(); i++) {
                HistoryModel historyModel = new HistoryModel();
                historyModel.setTitle(itemList.get(i).getVersionName());
                historyModel.setDetailMsg(itemList.get(i).getRemark());
                list.add(historyModel);
            }
            setData();
        }
    }

    @OnClick({R.id.updateBt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateBt: // update
                startUpgrade(downUrl);
                break;
            default:
                break;
        }
    }

    private void startUpgrade(String downUrl) {
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if (sleepDevice == null) {
            ToastUtil.showShort(getActivity(), getString(R.string.not_connect_device));
            return;
        }
        // Checks run in order: device connected, battery above 5 (so 5 is refused and 6 accepted),
        // no recording in progress, upgrade file present locally.
        if (sleepDevice.getBattery() <= 5) {
            ToastUtil.showShort(getActivity(), getString(R.string.device_battery));
            return;
        }

        if(AppContext.getInstance().getIsStartRecord()){
            ToastUtil.showShort(this,getString(R.string.is_recording));
            return;
        }

        // Example: ".../fw/S1_2.bin" gives "S1_2.bin"; a URL with no slash gives lastIndexOf -1
        // and so the whole string.
        int lastIndex = downUrl.lastIndexOf("/");
        String newFileName = downUrl.substring(lastIndex + 1); // 获取升级文件名
        byte[] databuffer = FileSys.getDataBuffer(newFileName);     // 获取升级文件数据
        if (databuffer == null) {
            ToastUtil.showShort(getActivity(), getString(R.string.not_connect_device_fail));
            return;
        }

        newVersionTv.setVisibility(View.GONE);
        updateBt.setVisibility(View.GONE);
        pbUpgrade.setVisibility(View.VISIBLE);
        tvUpgradePercent.setVisibility(View.VISIBLE);
        tvUpgradeHint.setVisibility(View.VISIBLE);

        pbUpgrade.setProgress(0);
        // The buffer must be set before getSize is read for the progress maximum and before
        // updateVersion starts the transfer.
        AndroidBle.getInstance().setUpdateDataBuffer(databuffer);
        pbUpgrade.setMax(AndroidBle.getInstance().getSize());
        AndroidBle.getInstance().updateVersion();

        isUpgrading = true;
    }

    private void cancelUpdate() {
        new ConfirmDialog.Builder(this)
                .setTitle(getString(R.string.cancel_updating_cancel_title))
                .setMsg(getString(R.string.cancel_updating_cancel_msg))
                .setLeftButtonText(getString(R.string.cancel))
                .setRightButtonText(getString(R.string.yes))
                .setCancelable(false)
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        // The flag is cleared before disconnecting so the resulting
                        // connection-status callback does not also show a failure dialog.
                        isUpgrading = false;
                        AndroidBle.getInstance().disConnect();
                        IntentUtil.finish(FirmwareActivity.this);
                    }
                }).show();
    }

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onWriteCharaDiscovered() {
        }

        @Override
        public void onConnectStatus(String macAddress, int status) {
            // Any connection-status change while upgrading is treated as a failed upgrade,
            // whatever the status value.
            if (isUpgrading) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpgradeResult(false);
                    }
                });

                isUpgrading = false;
            }
        }
    };

    private AndroidBle.IFirmwareListener iFirmwareListener = new AndroidBle.IFirmwareListener() {
        @Override
        public void onUpdateCompleted(boolean suc) {
            // Cleared first so back navigation behaves normally once the result dialog appears.
            isUpgrading = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUpgradeResult(suc);
                }
            });
        }

        @Override
        public void onUpdateProgress(int total, int current) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbUpgrade.setProgress(current);
                    pbUpgrade.setMax(total);
                    // Integer division happens first: current 50 of total 200 gives 25%, and 1 of
                    // 3 gives 33%.
                    int Percent = Math.round(current * 100 / total);
                    tvUpgradePercent.setText(Percent + "%");
                }
            });
        }
    };

    private void showUpgradeResult(boolean suc) {
        // The dialog has only the right button and cannot be cancelled, so the screen closes only
        // through that button.
        new ConfirmDialog.Builder(getActivity())
                .setTitle(getString(R.string.download_firmware))
                .setMsg(suc ? getString(R.string.update_ok) : getString(R.string.update_fail))
                .setHasLeft(false)
                .setCancelable(false)
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        finish();
                    }
                }).show();
    }
}
