/*
 * Shows offline sleep and SpO2 records in a list, uploads the ones the user taps one at a time,
 * and then opens the reports that uploaded successfully. New records come in through updateList,
 * which merges them into the adapter's list by start time. A tap either asks the device to build a
 * report through OrderUtils, or adds the row to listUpload and calls startUpload, which runs a
 * single upload thread. The upload listeners and the DataParseUtil listener write numeric states
 * back into rows and call startUpload again, so the queue drains in order. While listUpload is
 * non-empty, the close and view buttons refuse to act. Dismissing the dialog clears both lists and
 * unregisters the data listener.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.adapter.report.ReportOfflineAdapter;
import com.welnelix.umindsleep.model.report.ReportOffline;
import com.welnelix.umindsleep.thread.OnUploadListener;
import com.welnelix.umindsleep.thread.UploadOfflineThread;
import com.welnelix.umindsleep.thread.UploadReportThread;
import com.welnelix.umindsleep.thread.UploadSpo2Thread;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.model.ControlType;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OfflineListDialog extends BaseAlertDialog {

    /**
     * The same object as baseActivity; it is kept under the plain Context type for string lookups
     * and runOnUiThread casts.
     */
    private Context context;
    private BaseActivity baseActivity;

    private TextView tvTitle;
    private PowerfulRecyclerView rvReport;
    /**
     * The adapter's list is the only store of rows. Every lookup, state change and index in this
     * class refers to it.
     */
    private ReportOfflineAdapter reportOfflineAdapter = new ReportOfflineAdapter();
    private ImageView ivClose;
    private TextView tvDisconnect;
    private Button bReport;

    /**
     * Counts the repeated makeReport requests sent after the device answers with state 1. A tap
     * and each final answer reset it to zero.
     */
    private int countMake = 0;
    /**
     * The upload queue. A row joins it on tap, leaves it when its upload result arrives or its
     * precheck fails, and is emptied by updateDeviceConnect and on dismiss.
     */
    private List<ReportOffline> listUpload = new ArrayList<>();

    public OfflineListDialog(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the dialog is built with a BaseActivity.
        baseActivity = (BaseActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches it. initData then
        // needs the views that initView found.
        setContentView(R.layout.dialog_offline_list);

        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWidthHeight(0.9f, 0.8f);
        // Back key and outside touches cannot close the dialog. It closes only through ivClose or
        // viewReport, and both check the queue first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvReport = (PowerfulRecyclerView) findViewById(R.id.rvReport);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvDisconnect = (TextView) findViewById(R.id.tvDisconnect);
        bReport = (Button) findViewById(R.id.bReport);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is refused while uploads are queued, because the dismiss listener would
                // clear the rows and the queue while a thread still reports into them.
                if (listUpload.size() > 0) {
                    ToastUtil.showShort(baseActivity, baseActivity.getString(R.string.offline_import_hint));
                } else {
                    dismiss();
                }
            }
        });

        bReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listUpload.size() > 0) {
                    ToastUtil.showShort(baseActivity, baseActivity.getString(R.string.offline_import_hint));
                } else {
                    viewReport();
                }
            }
        });
    }

    /**
     * Opens whatever uploaded successfully, which is rows at state 20. With none it shows a toast.
     * With exactly one it opens that single report, a sleep report by its id or an SpO2 report by
     * record id and time range. With two or more it opens AllDayReportActivity.
     */
    private void viewReport() {
        List<ReportOffline> list = new ArrayList<>();
        boolean hasSleep = false;
        for (ReportOffline item : reportOfflineAdapter.getList()) {
            if (item.getState() == 20) {
                list.add(item);
                if (item.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                    hasSleep = true;
                }
            }
        }

        if (list.isEmpty()) {
            ToastUtil.showShort(context, context.getString(R.string.offline_view_empty));
        } else if (list.size() == 1) {
            ReportOffline reportOffline = list.get(0);
            if(reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP){
                UploadReportThread.startReport(baseActivity, reportOffline.getSleepReport().getSleepId());
            }else if(reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2){
                Spo2File spo2File = reportOffline.getSpo2File();
                Spo2File.SleepData sleepData = spo2File.getSleepData();
                // The start and end times are multiplied by 1000L to turn seconds into
                // milliseconds. The long factor keeps the product from overflowing int: for
                // example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
                String dataStart = TimeUtils.getTime(sleepData.getTimestart()*1000L);
                String dataEnd = TimeUtils.getTime(sleepData.getTimeend()*1000L);
                UploadSpo2Thread.startSpo2Report(baseActivity, spo2File.getRecordId(), sleepData.getSleepType(),
                        dataStart, dataEnd);
            }
            dismiss();
        } else {
            Intent intent = new Intent(baseActivity, AllDayReportActivity.class);
            if (hasSleep) {
                // Tab 0 is chosen if any successful row is a sleep record, even when SpO2 rows are
                // also present. Only an all-SpO2 set gets tab 1.
                intent.putExtra("tab", 0);
            } else {
                intent.putExtra("tab", 1);
            }
            IntentUtil.startActivity(baseActivity, intent);
            dismiss();
        }
    }

    private void initData() {
        // The title starts with a count of 0. updateList rewrites it with the real list size.
        String strTitle = String.format(Locale.getDefault(), context.getString(R.string.offline_exists), 0);
        tvTitle.setText(strTitle);

        rvReport.setLayoutManager(new LinearLayoutManager(context));
        rvReport.setAdapter(reportOfflineAdapter);

        reportOfflineAdapter.setOnItemClickListener(onItemClickListener);
        reportOfflineAdapter.setOnItemLongClickListener(onItemLongClickListener);

        // This registration is undone in the dismiss listener below, so reports from the device
        // reach this dialog only while it is shown.
        DataParseUtil.getInstance().addOnDataListener(onDataListener);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
                    // Sleep rows left at state 2, which onReportState sets once its retries are
                    // used up, have their stored report deleted through OrderUtils when the dialog
                    // closes.
                    if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP &&  reportOffline.getState() == 2) {
                        if(reportOffline.getSleepReport() != null){
                            OrderUtils.deleteReport(reportOffline.getSleepReport().getId());
                        }
                    }
                }
                listUpload.clear();
                reportOfflineAdapter.getList().clear();
                DataParseUtil.getInstance().removeOnDataListener(onDataListener);
                // Hides any progress indicator left on by a pending makeReport request, because
                // its answer will no longer be handled here.
                baseActivity.showProgress(false);
            }
        });
    }

    /**
     * Runs on the UI thread. It matches the report id against each sleep row's SleepReport id,
     * sets the state on the first match, and refreshes that row.
     */
    private void updateReport(final int fileId, final int state) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportOffline reportOfflineFind = new ReportOffline();
                for (ReportOffline item : reportOfflineAdapter.getList()) {
                    if(item.getSleepReport() != null) {
                        if (item.getSleepReport().getId() == fileId) {
                            item.setState(state);
                            reportOfflineFind = item;
                            break;
                        }
                    }
                }
                notifyItemChanged(reportOfflineFind);
            }
        });
    }

    /**
     * Merges new rows by getTimeStart. A known row keeps its state unless that state is 21, the
     * failure state, in which case it takes the incoming state. This lets a fresh listing reset a
     * failed row, while queued, running and finished rows are untouched. Duplicate start times
     * inside listNew collapse into one row, because the first copy is appended and then matched by
     * the later ones.
     */
    public void updateList(List<ReportOffline> listNew) {
        List<ReportOffline> listOld = reportOfflineAdapter.getList();
        for (ReportOffline item : listNew) {
            boolean isFind = false;
            for (ReportOffline itemOld : listOld) {
                if (item.getTimeStart() == itemOld.getTimeStart()) {
                    isFind = true;
                    if (itemOld.getState() == 21) {
                        itemOld.setState(item.getState());
                    }
                    break;
                }
            }
            if (!isFind) {
                listOld.add(item);
            }
        }

        // Orders rows by device type ascending, then by start time newest first. For example, with
        // the same type and start times 100 and 200, compare returns 200 - 100 = 100, so the row
        // at 200 comes first.
        Collections.sort(listOld, new Comparator<ReportOffline>() {
            @Override
            public int compare(ReportOffline o1, ReportOffline o2) {
                if(o1.getTypeDevice() != o2.getTypeDevice()){
                    return o1.getTypeDevice() < o2.getTypeDevice() ? -1 : 1;
                }
                return o2.getTimeStart() - o1.getTimeStart();
            }
        });

        // The adapter refresh and the title update below touch views directly, so callers must
        // call updateList on the UI thread.
        reportOfflineAdapter.notifyDataSetChanged();

        String strTitle = String.format(Locale.getDefault(), context.getString(R.string.offline_exists), listOld.size());
        tvTitle.setText(strTitle);

        LogUtil.i(TAG, "updateList " + listOld.size());
    }

    /**
     * Handles callbacks from UploadSpo2Thread. Progress marks the row 11 and stores progress and
     * max. A result marks it 20 on success or 21 on failure and keeps the reason code.
     */
    private OnUploadListener onUploadListenerSpo2 = new OnUploadListener() {
        @Override
        public void onProgress(Object obj, int progress, int max) {
            Spo2File file = (Spo2File) obj;
            // getReport matches rows by the file's time, and returns a blank ReportOffline when no
            // row matches.
            ReportOffline reportOfflineFind = getReport(file);
            reportOfflineFind.setProgress(progress);
            reportOfflineFind.setMax(max);
            reportOfflineFind.setState(11);
            notifyItemChanged(reportOfflineFind);
        }

        @Override
        public void onResult(Object obj, boolean result, int reason) {
            Spo2File file = (Spo2File) obj;
            LogUtil.i(TAG, "onResult " + file.getTime() + " " + result);

            ReportOffline reportOfflineFind = getReport(file);
            reportOfflineFind.setReason(reason);
            reportOfflineFind.setState(result ? 20 : 21);
            notifyItemChanged(reportOfflineFind);
            // Leaving the queue is what lets the close and view buttons work again once the last
            // upload ends.
            listUpload.remove(reportOfflineFind);

            if(result){
                // Any successful upload switches the view button to the cyan background. A later
                // failure never switches it back.
                bReport.setBackgroundResource(R.drawable.background_card_cyan);
            }

            // Chains to the next row still at state 10, which gives one upload at a time without a
            // separate scheduler.
            startUpload();
        }
    };

    /**
     * Handles callbacks from UploadOfflineThread. It keeps the same state rules as the SpO2
     * listener, but applies the result on the UI thread.
     */
    private OnUploadListener onUploadListenerSleep = new OnUploadListener() {

        @Override
        public void onProgress(Object obj, int progress, int max) {
            SleepReport sleepReport = (SleepReport) obj;
            ReportOffline reportOfflineFind = getReport(sleepReport);
            reportOfflineFind.setMax(max);
            reportOfflineFind.setProgress(progress);
            reportOfflineFind.setState(11);
            notifyItemChanged(reportOfflineFind);
        }

        @Override
        public void onResult(Object obj, final boolean result, final int reason) {
            final SleepReport sleepReport = (SleepReport) obj;
            LogUtil.i(TAG, "onResult " + sleepReport.getTime() + " " + result);

            // The result can arrive off the UI thread, so the list changes are posted to it.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReportOffline reportOfflineFind = getReport(sleepReport);
                    reportOfflineFind.setState(result ? 20 : 21);
                    reportOfflineFind.setReason(reason);
                    notifyItemChanged(reportOfflineFind);
                    listUpload.remove(reportOfflineFind);

                    if(result){
                        bReport.setBackgroundResource(R.drawable.background_card_cyan);
                    }

                    startUpload();
                }
            });
        }
    };

    /**
     * Device and network prechecks run first, and a failure only shows a toast: the row's state
     * and the queue are unchanged.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ReportOffline reportOfflineClick = reportOfflineAdapter.getList().get(position);
            if(reportOfflineClick.getTypeDevice() == ReportOffline.DEVICE_SLEEP){
                String reason = checkSleep()[0];
                if(!reason.isEmpty()){
                    ToastUtil.showShort(context, reason);
                    return;
                }
            }
            if(reportOfflineClick.getTypeDevice() == ReportOffline.DEVICE_SPO2){
                String reason = checkSpo2()[0];
                if(!reason.isEmpty()){
                    ToastUtil.showShort(context, reason);
                    return;
                }
            }
            // State 1 means the report must first be built on the device. The request goes out
            // with the progress indicator on, and onReportState handles the answer. This path
            // assumes a non-null SleepReport.
            if (reportOfflineClick.getState() == 1) {
                baseActivity.showProgress(true);
                countMake = 0;
                OrderUtils.makeReport(reportOfflineClick.getSleepReport().getId());
            } else if (reportOfflineClick.getState() != 11 && reportOfflineClick.getState() != 20) {
                if (!listUpload.contains(reportOfflineClick)) {
                    listUpload.add(reportOfflineClick);
                }
                // The row is set to 10 even if it was already queued. startUpload only picks rows
                // at 10, and it will not start while another row is at 11.
                reportOfflineClick.setState(10);
                reportOfflineAdapter.notifyItemChanged(position);
                startUpload();
            }
        }
    };

    /**
     * Deletes the row's stored report through OrderUtils but leaves the row in the list. Returning
     * true consumes the press, so no click follows it.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            ReportOffline reportOfflineClick = reportOfflineAdapter.getList().get(position);
            if(reportOfflineClick.getSleepReport() != null){
                OrderUtils.deleteReport(reportOfflineClick.getSleepReport().getId());
                ToastUtil.showShort(baseActivity, baseActivity.getString(R.string.delete_report) + " " + id);
            }
            return true;
        }
    };

    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onReportState(int reportId, int deviceType, int state) {
            super.onReportState(reportId, deviceType, state);
            // Only device type 1 is handled here. Other report states from the parser are ignored.
            if (deviceType == 1) {
                if (state == 1) {
                    // A device answer of 1 is retried at most twice. The replies move countMake
                    // from 0 to 1, then 1 to 2, and the third reply gives up, marking the row 2
                    // and hiding the progress. With the tap's own request, that makes three
                    // requests in total.
                    if (countMake < 2) {
                        OrderUtils.makeReport(reportId);
                        countMake++;
                    } else {
                        countMake = 0;
                        updateReport(reportId, 2);
                        baseActivity.showProgress(false);
                    }
                } else if (state == 0) {
                    countMake = 0;
                    updateReport(reportId, 0);
                    baseActivity.showProgress(false);
                }
            }
        }

        @Override
        public void onDataOpen(ControlType controlType, int state) {
            LogUtil.i(TAG, "onDataOpen " + controlType + " " + state);
            if(controlType == ControlType.UPDATE_REPORT){
                // When the device reports state 2 for UPDATE_REPORT, the first queued sleep row
                // that is uploading is marked with the failure state 21.
                if(state == 2){
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReportOffline reportOfflineFind = new ReportOffline();
                            for (ReportOffline reportOffline : listUpload) {
                                if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP && reportOffline.getState() == 11) {
                                    reportOffline.setState(21);
                                    reportOfflineFind = reportOffline;
                                    break;
                                }
                            }
                            notifyItemChanged(reportOfflineFind);
                        }
                    });
                }
            }
        }

    };

    /**
     * Called from outside when a device connection changes. Every queued row ends at state 21 and
     * the queue is emptied, so no upload is resumed automatically. The user must tap the rows
     * again.
     */
    public void updateDeviceConnect() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean hasDeviceSleep = false;
                boolean hasDeviceSPO2 = false;
                for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
                    if(reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP){
                        hasDeviceSleep = true;
                    }
                    if(reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2){
                        hasDeviceSPO2 = true;
                    }
                }

                String resultSleep = checkSleep()[0];
                String resultSPO2 = checkSpo2()[0];

                for (ReportOffline reportOffline : listUpload) {
                    if(reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP){
                        if(!resultSleep.isEmpty()){
                            reportOffline.setState(21);
                        }
                    }
                    if(reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2){
                        if(!resultSPO2.isEmpty()){
                            reportOffline.setState(21);
                        }
                    }
                }
                for (ReportOffline reportOffline : listUpload) {
                    reportOffline.setState(21);
                }
                listUpload.clear();
                tvDisconnect.setVisibility(View.GONE);
                // Only one message is shown. If the list has any sleep row, only the sleep check
                // decides, so a failing SpO2 check stays hidden even when the sleep check passes.
                // The SpO2 message shows only in a list with no sleep rows.
                if(hasDeviceSleep){
                    if(!resultSleep.isEmpty()){
                        tvDisconnect.setText(resultSleep);
                        tvDisconnect.setVisibility(View.VISIBLE);
                    }
                }else if(hasDeviceSPO2){
                    if(!resultSPO2.isEmpty()){
                        tvDisconnect.setText(resultSPO2);
                        tvDisconnect.setVisibility(View.VISIBLE);
                    }
                }
                reportOfflineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts at most one upload. Any queued row at 11 makes it return at once. Otherwise it takes
     * the first row at 10, in queue order, and a real row is recognised by a start time above
     * zero.
     */
    private void startUpload() {

        LogUtil.i(TAG, "startUpload " + listUpload.size());

        ReportOffline reportOfflineWait = new ReportOffline();
        for (ReportOffline reportOffline : listUpload) {
            if (reportOffline.getState() == 11) {
                LogUtil.i(TAG, reportOffline.getId() + " is import");
                return;
            }
            if (reportOfflineWait.getTimeStart() == 0 && reportOffline.getState() == 10) {
                LogUtil.i(TAG, reportOffline.getId() + " is wait");
                reportOfflineWait = reportOffline;
                break;
            }
        }

        LogUtil.i(TAG, "reportOfflineWait " + reportOfflineWait.getId() + " " + reportOfflineWait.getTimeStart());
        if (reportOfflineWait.getTimeStart() > 0) {
            // The row is marked 11 before its thread starts, so a nested or repeated call sees a
            // running upload and returns.
            reportOfflineWait.setState(11);
            if(reportOfflineWait.getTypeDevice() == ReportOffline.DEVICE_SPO2){
                // The second element of the check result always comes from String.valueOf(int), so
                // parseInt cannot fail here. A code of -1 means every check passed.
                int resultSpo2 = Integer.parseInt(checkSpo2()[1]);
                if(resultSpo2 == -1){
                    UploadSpo2Thread uploadSpo2Thread = new UploadSpo2Thread();
                    uploadSpo2Thread.init((Activity) context, reportOfflineWait.getSpo2File());
                    uploadSpo2Thread.setOnUploadListener(onUploadListenerSpo2);
                    uploadSpo2Thread.setShowDialog(false);
                    uploadSpo2Thread.start();
                }else{
                    reportOfflineWait.setReason(resultSpo2);
                    reportOfflineWait.setState(21);
                    listUpload.remove(reportOfflineWait);
                    startUpload();
                }
            }else if(reportOfflineWait.getTypeDevice() == ReportOffline.DEVICE_SLEEP){
                int resultSleep = Integer.parseInt(checkSleep()[1]);
                if(resultSleep == -1){
                    UploadOfflineThread uploadOfflineThread = new UploadOfflineThread();
                    uploadOfflineThread.init(reportOfflineWait.getSleepReport());
                    uploadOfflineThread.setOnUploadListener(onUploadListenerSleep);
                    uploadOfflineThread.start();
                }else{
                    reportOfflineWait.setReason(resultSleep);
                    reportOfflineWait.setState(21);
                    listUpload.remove(reportOfflineWait);
                    startUpload();
                }
            }
            // startUpload can run from an upload thread's callback, so the list refresh is posted
            // to the UI thread.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportOfflineAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    // Returns {message, reason code}; an empty message with code -1 means the upload can start.
    private String[] checkSleep() {
        // The checks run in order, and the first failure wins: not connected (3), charging (6),
        // battery at or below 5 (7), then no network (2). For example, a device at 5% on battery
        // gives 7, while a device that is charging and has no network gives 6.
        String reason = "";
        int resultId = -1;
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if(sleepDevice == null){
            reason = context.getString(R.string.connect_ums) + " " + context.getString(R.string.not_connected) + "! " + context.getString(R.string.offline_check);
            resultId = 3;
        }else if (sleepDevice.getChargeState() == BatteryStatus.CHARGING_NOT_FULL ||
                sleepDevice.getChargeState() == BatteryStatus.CHARGING_FULL) {
            reason = context.getString(R.string.connect_ums) + " " + context.getString(R.string.charging) + "! " + context.getString(R.string.offline_check);
            resultId = 6;
        }else if(sleepDevice.getBattery() <= 5){
            reason = context.getString(R.string.connect_ums) + " " + context.getString(R.string.battery_low) + "! " + context.getString(R.string.offline_check);
            resultId = 7;
        }else if(!NetUtils.isConnectedNet(context)){
            reason = context.getString(R.string.sync_network_error) + "! " + context.getString(R.string.offline_check);
            resultId = 2;
        }
        return new String[]{reason, String.valueOf(resultId)};
    }

    /**
     * The SpO2 device has no battery or charge checks. Only the connection (3) and then the
     * network (2) are tested, and it returns -1 when both pass.
     */
    private String[] checkSpo2(){
        String reason = "";
        int resultId = -1;
        if(Spo2Ble.getInstance().getConnectedDevice() == null){
            reason = context.getString(R.string.connect_spo2) + " " + context.getString(R.string.not_connected) + "! " + context.getString(R.string.offline_check);
            resultId = 3;
        }else if(!NetUtils.isConnectedNet(context)){
            reason = context.getString(R.string.sync_network_error) + "! " + context.getString(R.string.offline_check);
            resultId = 2;
        }
        return new String[]{reason, String.valueOf(resultId)};
    }

    /**
     * Matches on the Spo2File time and returns the first matching row. When nothing matches, it
     * returns a fresh ReportOffline instead of null, so callers never need a null check.
     */
    private ReportOffline getReport(Spo2File file){
        ReportOffline reportOfflineFind = new ReportOffline();
        for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
            if(reportOffline.getSpo2File() != null){
                if (reportOffline.getSpo2File().getTime() == file.getTime()) {
                    reportOfflineFind = reportOffline;
                    break;
                }
            }
        }
        return reportOfflineFind;
    }

    /**
     * Matches on the SleepReport time rather than its id, and returns a fresh ReportOffline
     * instead of null when no row matches.
     */
    private ReportOffline getReport(SleepReport sleepReport){
        ReportOffline reportOfflineFind = new ReportOffline();
        for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
            if(reportOffline.getSleepReport() != null){
                if (reportOffline.getSleepReport().getTime() == sleepReport.getTime()) {
                    reportOfflineFind = reportOffline;
                    break;
                }
            }
        }
        return reportOfflineFind;
    }

    /**
     * Posts the refresh to the UI thread, because upload callbacks may call it from worker
     * threads.
     */
    private void notifyItemChanged(final ReportOffline reportOffline) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row's index is looked up when the runnable runs, not when it is posted, so a
                // sort or insert made by updateList in between still refreshes the right position.
                int index = reportOfflineAdapter.getList().indexOf(reportOffline);
                reportOfflineAdapter.notifyItemChanged(index);
            }
        });
    }

}
