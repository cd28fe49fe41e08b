/*
 * Lists offline reports from a sleep device and an Spo2 device, uploads the chosen ones one at a
 * time, lets the user delete them and opens the imported ones. Tapping an item checks the matching
 * device and the network. It then either asks the sleep device to make the report or queues the
 * entry in listUpload, where startUpload runs one upload thread at a time and each result callback
 * starts the next. Entry state goes 1, then 0 or 2 while making, then 10 waiting, 11 importing,
 * and 20 or 21 when done. Device callbacks come through a DataParseUtil listener that is added in
 * initData and removed on dismiss.
 */
package com.welnelix.umindsleep.dialog.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.adapter.report.ReportOfflineAdapter;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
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

/**
 * 离线报告：列表
 */
public class OfflineListDialog extends BaseAlertDialog {
    /**
     * Host used for strings, toasts and network checks; it is also cast to Activity to post work
     * to the UI thread.
     */
    private Context context;
    /**
     * The same object as context, cast in the constructor, so creating the dialog from a context
     * that is not a BaseActivity throws ClassCastException.
     */
    private BaseActivity baseActivity;
    private TextView tvTitle;
    private PowerfulRecyclerView rvReport;
    private ReportOfflineAdapter reportOfflineAdapter = new ReportOfflineAdapter();
    private ImageView ivClose;
    private TextView tvDisconnect;
    private Button bReport;
    /**
     * Counts the extra makeReport requests sent after the first one; it is reset on each tap on a
     * state 1 entry and whenever the device settles on an answer.
     */
    private int countMake = 0;

    public OfflineListDialog(Context context) {
        super(context);
        this.context = context;
        baseActivity = (BaseActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offline_list);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog takes 90% of the width and 80% of the height, and Back or outside taps cannot
        // close it, so closing always goes through ivClose and its queue check.
        setWidthHeight(0.9f, 0.8f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        rvReport = findViewById(R.id.rvReport);
        ivClose = findViewById(R.id.ivClose);
        tvDisconnect = findViewById(R.id.tvDisconnect);
        bReport = findViewById(R.id.bReport);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While any entry is waiting or importing, closing is refused, because dismissing
                // clears the queue and the list and drops the data listener.
                if (listUpload.size() > 0) {
                    ToastUtil.showShort(baseActivity, baseActivity.getString(R.string.offline_import_hint));
                } else {
                    dismiss();
                }
            }
        });

        bReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening reports is blocked during an import for the same reason as closing,
                // since viewReport dismisses the dialog.
                if (listUpload.size() > 0) {
                    ToastUtil.showShort(baseActivity, baseActivity.getString(R.string.offline_import_hint));
                } else {
                    viewReport();
                }
            }
        });
    }

    private void viewReport() {
        List<ReportOffline> list = new ArrayList<>();
        boolean hasSleep = false;
        for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
            // Only entries in state 20 (imported) can be viewed; the loop also notes whether any
            // of them is a sleep report, for the tab choice below.
            if (reportOffline.getState() == 20) {
                list.add(reportOffline);
                if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                    hasSleep = true;
                }
            }
        }
        if (list.isEmpty()) {
            ToastUtil.showShort(context, context.getString(R.string.offline_view_empty));
        } else if (list.size() == 1) {
            ReportOffline reportOffline = list.get(0);
            if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                UploadReportThread.startReport(baseActivity, reportOffline.getSleepReport().getSleepId());
            } else if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2) {
                Spo2File file = reportOffline.getSpo2File();
                Spo2File.SleepData sleepData = file.getSleepData();
                // Start and end are kept in seconds and are multiplied by 1000L as a long, so
                // large values do not overflow int; for example, 3,000,000 s becomes 3,000,000,000
                // ms, which is above the int maximum of 2,147,483,647.
                String timeStart = TimeUtils.getTime(sleepData.getTimestart() * 1000L);
                String timeEnd = TimeUtils.getTime(sleepData.getTimeend() * 1000L);
                UploadSpo2Thread.startSpo2Report(baseActivity, file.getRecordId(), sleepData.getSleepType(), timeStart, timeEnd);
            }
            dismiss();
        } else {
            // With several imported entries, the all-day report screen opens on tab 0 if at least
            // one of them is a sleep report, otherwise on tab 1.
            Intent intent = new Intent(baseActivity, AllDayReportActivity.class);
            if (hasSleep) {
                intent.putExtra("tab", 0);
            } else {
                intent.putExtra("tab", 1);
            }
            IntentUtil.startActivity(baseActivity, intent);
            dismiss();
        }
    }

    private void initData() {
        // The title count starts at 0, and updateList rewrites it whenever entries are added or
        // removed.
        String title = String.format(Locale.getDefault(), context.getString(R.string.offline_exists), 0);
        tvTitle.setText(title);
        rvReport.setLayoutManager(new LinearLayoutManager(context));
        rvReport.setAdapter(reportOfflineAdapter);
        reportOfflineAdapter.setOnItemClickListener(onItemClickListener);
        reportOfflineAdapter.setOnItem2ClickListener(onItem2ClickListener);
        // Registered here and removed in the dismiss listener, so device callbacks reach this
        // dialog only while it is shown.
        DataParseUtil.getInstance().addOnDataListener(onDataListener);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (ReportOffline report : reportOfflineAdapter.getList()) {
                    if (report.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                        // State 2 is set by onReportState after the device answered state 1 to
                        // three make requests, so the report left half-made on the device is
                        // deleted when the dialog closes.
                        if (report.getState() == 2
                                && report.getSleepReport() != null) {
                            // 清理未完成已生成的报告
                            OrderUtils.deleteReport(report.getSleepReport().getId());
                        }
                    }
                }
                // Once the lists are cleared, any late upload callback finds no match in getReport
                // and changes only a detached placeholder.
                listUpload.clear();
                reportOfflineAdapter.getList().clear();
                DataParseUtil.getInstance().removeOnDataListener(onDataListener);
                baseActivity.showProgress(false);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's list, which updateList keeps sorted by device
            // type and then by newest start time.
            ReportOffline reportOffline = reportOfflineAdapter.getList().get(position);
            if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                // A sleep entry is checked against the sleep device and an Spo2 entry against the
                // Spo2 device; a non-empty message means that device is not ready, so the tap only
                // shows the reason.
                String[] array = checkSleep();
                String msg = array[0];
                if (!msg.isEmpty()) {
                    ToastUtil.showShort(context, msg);
                    return;
                }
            }
            if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2) {
                String[] array = checkSpo2();
                String msg = array[0];
                if (!msg.isEmpty()) {
                    ToastUtil.showShort(context, msg);
                    return;
                }
            }
            // State 1 asks the device to make the report, and the retry counter starts over. Any
            // other state but importing (11) or imported (20) queues the entry once, marks it
            // waiting (10), and tries to start an upload.
            if (reportOffline.getState() == 1) {
                // A progress indicator stays up until onReportState reports state 0 or gives up
                // with state 2.
                baseActivity.showProgress(true);
                countMake = 0;
                OrderUtils.makeReport(reportOffline.getSleepReport().getId());
            } else if (reportOffline.getState() != 11 && reportOffline.getState() != 20) {
                if (!listUpload.contains(reportOffline)) {
                    listUpload.add(reportOffline);
                }
                reportOffline.setState(10);
                reportOfflineAdapter.notifyItemChanged(position);
                startUpload();
            }
        }
    };

    /**
     * Second row action: deletes the entry from the device and from the list after the user
     * confirms.
     */
    private AdapterView.OnItemClickListener onItem2ClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            ReportOffline reportOffline = reportOfflineAdapter.getList().get(position);
            // The id is captured now so the confirm callback deletes this entry even if the list
            // changes in between.
            final int idReport = reportOffline.getSleepReport().getId();
            if (listUpload.size() > 0) {
                ToastUtil.showShort(baseActivity, baseActivity.getString(R.string.offline_import_hint));
            } else {
                // The confirm dialog's title is the start time text shown in the tapped row.
                TextView tvTimeStart = view.findViewById(R.id.tvTimeStart);
                new ConfirmDialog.Builder(context)
                        .setTitle(tvTimeStart.getText().toString())
                        .setMsg(context.getString(R.string.delete_msg))
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickRight() {
                                OrderUtils.deleteReport(idReport);
                                // Removal uses the position captured at tap time; updateList with
                                // an empty list then only sorts again, refreshes the rows and
                                // updates the title count.
                                reportOfflineAdapter.getList().remove(position);
                                updateList(new ArrayList<ReportOffline>());
                                if (reportOfflineAdapter.getList().isEmpty()) {
                                    // Deleting the last entry closes the dialog.
                                    dismiss();
                                }
                            }

                            @Override
                            public void clickLeft() {

                            }
                        }).create().showDialog();
            }
        }
    };

    /**
     * Receives device messages parsed by DataParseUtil, which drive report making and sleep upload
     * failures.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onReportState(int id, int type, int state) {
            super.onReportState(id, type, state);
            // Only type 1 state reports are handled here.
            if (type == 1) {
                if (state == 1) {
                    // Retry trace after a tap that sends the first request: answer 1 with count 0
                    // sends again (count 1), answer 1 again sends again (count 2), and a third
                    // answer 1 resets the count and marks the entry 2. That makes at most three
                    // requests.
                    if (countMake < 2) {
                        OrderUtils.makeReport(id);
                        countMake++;
                    } else {
                        countMake = 0;
                        updateReport(id, 2);
                        baseActivity.showProgress(false);
                    }
                } else if (state == 0) {
                    // State 0 ends the making step; since 0 is neither 1, 11 nor 20, the next tap
                    // on the entry queues it for upload.
                    countMake = 0;
                    updateReport(id, 0);
                    baseActivity.showProgress(false);
                }
            }
        }

        @Override
        public void onDataOpen(ControlType controlType, int data) {
            LogUtil.i(TAG, "onDataOpen " + controlType + " " + data);
            // An UPDATE_REPORT value of 2 marks the first sleep entry in the queue that is
            // importing (11) as failed (21). If none matches, only a fresh placeholder is passed
            // on.
            if (controlType == ControlType.UPDATE_REPORT) {
                if (data == 2) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReportOffline item = new ReportOffline();
                            for (ReportOffline reportOffline : listUpload) {
                                if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                                    if (reportOffline.getState() == 11) {
                                        reportOffline.setState(21);
                                        item = reportOffline;
                                        break;
                                    }
                                }
                            }
                            notifyItemChanged(item);
                        }
                    });
                }
            }
        }
    };

    /**
     * Finds the listed entry whose Spo2 file has the same time. When none matches it returns a new
     * entry that is not in the list, so callers need no null check, but their changes then reach
     * no row.
     */
    private ReportOffline getReport(Spo2File spo2File) {
        for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
            if (reportOffline.getSpo2File() != null && reportOffline.getSpo2File().getTime() == spo2File.getTime()) {
                return reportOffline;
            }
        }
        return new ReportOffline();
    }

    /**
     * Same lookup for sleep reports, matched by the report time rather than its id.
     */
    private ReportOffline getReport(SleepReport sleepReport) {
        for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
            if (reportOffline.getSleepReport() != null && reportOffline.getSleepReport().getTime() == sleepReport.getTime()) {
                return reportOffline;
            }
        }
        return new ReportOffline();
    }

    /**
     * Called from device callbacks, so the search and the state change run on the UI thread. The
     * entry is matched by the sleep report id that the device sends back.
     */
    private void updateReport(int idSleepReport, int state) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportOffline item = new ReportOffline();
                for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
                    if (reportOffline.getSleepReport() != null && reportOffline.getSleepReport().getId() == idSleepReport) {
                        reportOffline.setState(state);
                        item = reportOffline;
                        break;
                    }
                }
                notifyItemChanged(item);
            }
        });
    }

    /**
     * Appends the given entries to the adapter's own list, sorts it again and refreshes the title
     * count. An empty argument just sorts and refreshes.
     */
    public void updateList(List<ReportOffline> listDevice) {
        List<ReportOffline> list = reportOfflineAdapter.getList();
        for (ReportOffline report : listDevice) {
            list.add(report);
        }
        Collections.sort(list, new Comparator<ReportOffline>() {
            @Override
            public int compare(ReportOffline reportOffline1, ReportOffline reportOffline2) {
                if (reportOffline1.getTypeDevice() != reportOffline2.getTypeDevice()) {
                    return Integer.compare(reportOffline1.getTypeDevice(), reportOffline2.getTypeDevice());
                } else {
                    // Within one device type the start times are compared in reverse, so newer
                    // entries come first; for example, starts 200 and 100 sort as 200 then 100.
                    return reportOffline2.getTimeStart() - reportOffline1.getTimeStart();
                }
            }
        });
        reportOfflineAdapter.notifyDataSetChanged();
        String title = String.format(Locale.getDefault(), context.getString(R.string.offline_exists), list.size());
        tvTitle.setText(title);
        LogUtil.i(TAG, "updateList " + list.size());
    }

    /**
     * Re-checks both devices and the network on the UI thread, updates the banner, ends waiting
     * entries that can no longer start, and redraws all rows.
     */
    public void updateDeviceConnect() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These flags record which device types appear in the list, so the banner only
                // speaks of a device whose reports are listed.
                boolean isSleepReport = false;
                boolean isSpo2Report = false;
                for (ReportOffline reportOffline : reportOfflineAdapter.getList()) {
                    if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                        isSleepReport = true;
                    }
                    if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2) {
                        isSpo2Report = true;
                    }
                }
                String[] array = checkSleep();
                String msgSleep = array[0];
                String[] array2 = checkSpo2();
                String msgSpo2 = array2[0];
                // When the connection state changes, waiting entries whose device is not ready end
                // as failed (21) and leave the queue; an importing entry waits for its own result.
                // The banner shows the sleep message if any sleep entry is listed, otherwise the
                // Spo2 message.
                for (ReportOffline reportOffline : listUpload) {
                    if (reportOffline.getState() != 10) {
                        continue;
                    }
                    if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                        if (!msgSleep.isEmpty()) {
                            reportOffline.setState(21);
                        }
                    }
                    if (reportOffline.getTypeDevice() == ReportOffline.DEVICE_SPO2) {
                        if (!msgSpo2.isEmpty()) {
                            reportOffline.setState(21);
                        }
                    }
                }
                List<ReportOffline> listFailed = new ArrayList<>();
                for (ReportOffline reportOffline : listUpload) {
                    if (reportOffline.getState() == 21) {
                        listFailed.add(reportOffline);
                    }
                }
                listUpload.removeAll(listFailed);
                // The banner is hidden first and shown again only when the relevant check returned
                // a message.
                tvDisconnect.setVisibility(View.GONE);
                if (isSleepReport) {
                    if (!msgSleep.isEmpty()) {
                        tvDisconnect.setText(msgSleep);
                        tvDisconnect.setVisibility(View.VISIBLE);
                    }
                } else if (isSpo2Report) {
                    if (!msgSpo2.isEmpty()) {
                        tvDisconnect.setText(msgSpo2);
                        tvDisconnect.setVisibility(View.VISIBLE);
                    }
                }
                reportOfflineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the next queued upload unless one is already running. Scanning the queue in order, it
     * returns as soon as it meets an importing entry (11) and otherwise takes the first waiting
     * entry (10).
     */
    private void startUpload() {
        LogUtil.i(TAG, "startUpload " + listUpload.size());
        // Placeholder meaning none found; an entry is started only when its start time is above 0.
        ReportOffline reportOfflineWait = new ReportOffline();
        for (ReportOffline reportOffline : listUpload) {
            if (reportOffline.getState() == 11) {
                LogUtil.i(TAG, reportOffline.getId() + " is import");
                return;
            } else {
                if (reportOfflineWait.getTimeStart() == 0) {
                    if (reportOffline.getState() == 10) {
                        reportOfflineWait = reportOffline;
                        LogUtil.i(TAG, reportOffline.getId() + " is wait");
                        break;
                    }
                }
            }
        }
        LogUtil.i(TAG, "reportOfflineWait " + reportOfflineWait.getId() + " " + reportOfflineWait.getTimeStart());
        if (reportOfflineWait.getTimeStart() > 0) {
            // The entry is marked importing before its thread starts, so a later call sees state
            // 11 and waits for this upload's result.
            reportOfflineWait.setState(11);
            if (reportOfflineWait.getTypeDevice() == ReportOffline.DEVICE_SPO2) {
                // Index 1 of the check result is the error code as text, and -1 means the device
                // and the network are ready.
                int error = Integer.parseInt(checkSpo2()[1]);
                if (error == -1) {
                    UploadSpo2Thread thread = new UploadSpo2Thread();
                    thread.init((Activity) context, reportOfflineWait.getSpo2File());
                    thread.setOnUploadListener(onUploadListenerSpo2);
                    thread.setShowDialog(false);
                    thread.start();
                } else {
                    // When the device is not ready the entry fails at once with that code as its
                    // reason and leaves the queue. The recursive call then tries the next waiting
                    // entry; each level removes one entry, so the recursion ends.
                    reportOfflineWait.setReason(error);
                    reportOfflineWait.setState(21);
                    listUpload.remove(reportOfflineWait);
                    startUpload();
                }
            } else if (reportOfflineWait.getTypeDevice() == ReportOffline.DEVICE_SLEEP) {
                int error = Integer.parseInt(checkSleep()[1]);
                if (error == -1) {
                    UploadOfflineThread thread = new UploadOfflineThread();
                    thread.init(reportOfflineWait.getSleepReport());
                    thread.setOnUploadListener(onUploadListenerSleep);
                    // Each thread reports back through its listener, whose onResult removes the
                    // entry and calls startUpload again, so uploads run one after another.
                    thread.start();
                } else {
                    reportOfflineWait.setReason(error);
                    reportOfflineWait.setState(21);
                    listUpload.remove(reportOfflineWait);
                    startUpload();
                }
            }
            // Redraws every row, because the chosen entry and any entries failed in the recursion
            // may have changed state.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportOfflineAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Queue of entries that are waiting (10) or importing (11). Entries leave it when their result
     * arrives or their check fails, and while it is not empty, closing, viewing and deleting are
     * refused.
     */
    private List<ReportOffline> listUpload = new ArrayList<>();

    /**
     * Callbacks of the Spo2 upload thread; the object passed in is the Spo2File given to init,
     * matched back to its entry by time.
     */
    private OnUploadListener onUploadListenerSpo2 = new OnUploadListener() {
        @Override
        public void onProgress(Object object, int progress, int total) {
            Spo2File spo2File = (Spo2File) object;
            ReportOffline reportOffline = getReport(spo2File);
            reportOffline.setProgress(progress);
            reportOffline.setMax(total);
            reportOffline.setState(11);
            notifyItemChanged(reportOffline);
        }

        @Override
        public void onResult(Object object, boolean success, int error) {
            Spo2File spo2File = (Spo2File) object;
            LogUtil.i(TAG, "onResult " + spo2File.getTime() + " " + success);
            ReportOffline reportOffline = getReport(spo2File);
            reportOffline.setReason(error);
            // Success gives state 20, which viewReport can open, and failure gives 21; the error
            // code is kept as the reason either way.
            reportOffline.setState(success ? 20 : 21);
            notifyItemChanged(reportOffline);
            listUpload.remove(reportOffline);
            if (success) {
                // The first successful import changes the report button's background, which shows
                // that there is something to view.
                bReport.setBackgroundResource(R.drawable.background_card_cyan);
            }
            startUpload();
        }
    };

    /**
     * Callbacks of the sleep upload thread; the object is the SleepReport given to init, matched
     * back to its entry by time.
     */
    private OnUploadListener onUploadListenerSleep = new OnUploadListener() {
        @Override
        public void onProgress(Object object, int progress, int total) {
            SleepReport sleepReport = (SleepReport) object;
            ReportOffline reportOffline = getReport(sleepReport);
            reportOffline.setMax(total);
            reportOffline.setProgress(progress);
            // Progress also forces state 11, so the row shows as importing while data arrives.
            reportOffline.setState(11);
            notifyItemChanged(reportOffline);
        }

        @Override
        public void onResult(Object object, final boolean success, final int error) {
            final SleepReport sleepReport = (SleepReport) object;
            LogUtil.i(TAG, "onResult " + sleepReport.getTime() + " " + success);
            // The result can arrive off the UI thread, so the list changes are posted to it.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReportOffline reportOffline = getReport(sleepReport);
                    reportOffline.setState(success ? 20 : 21);
                    reportOffline.setReason(error);
                    notifyItemChanged(reportOffline);
                    listUpload.remove(reportOffline);
                    if (success) {
                        bReport.setBackgroundResource(R.drawable.background_card_cyan);
                    }
                    startUpload();
                }
            });
        }
    };

    /**
     * Checks the sleep device in a fixed order and returns the message and error code of the first
     * problem, or an empty message with -1. The codes are: 3 not connected, 6 charging, 7 battery
     * at 5 or below, 2 no network.
     */
    private String[] checkSleep() {
        String msg = "";
        int errorType = -1;
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        if (device == null) {
            msg = context.getString(R.string.connect_ums) + " " + context.getString(R.string.not_connected) + "! " + context.getString(R.string.offline_check);
            errorType = 3;
        } else if (device.getChargeState() == BatteryStatus.CHARGING_NOT_FULL
                || device.getChargeState() == BatteryStatus.CHARGING_FULL) {
            msg = context.getString(R.string.connect_ums) + " " + context.getString(R.string.charging) + "! " + context.getString(R.string.offline_check);
            errorType = 6;
        } else if (device.getBattery() <= 5) {
            msg = context.getString(R.string.connect_ums) + " " + context.getString(R.string.battery_low) + "! " + context.getString(R.string.offline_check);
            errorType = 7;
        } else if (!NetUtils.isConnectedNet(context)) {
            msg = context.getString(R.string.sync_network_error) + "! " + context.getString(R.string.offline_check);
            errorType = 2;
        }
        return new String[]{msg, String.valueOf(errorType)};
    }

    /**
     * Same form for the Spo2 device, which is checked only for connection (3) and then network
     * (2).
     */
    private String[] checkSpo2() {
        String msg = "";
        int errorType = -1;
        if (Spo2Ble.getInstance().getConnectedDevice() == null) {
            msg = context.getString(R.string.connect_spo2) + " " + context.getString(R.string.not_connected) + "! " + context.getString(R.string.offline_check);
            errorType = 3;
        } else if (!NetUtils.isConnectedNet(context)) {
            msg = context.getString(R.string.sync_network_error) + "! " + context.getString(R.string.offline_check);
            errorType = 2;
        }
        return new String[]{msg, String.valueOf(errorType)};
    }

    /**
     * Posts to the UI thread and looks up the entry's position when the post runs, so a row is
     * found even if the list was sorted again after the caller's change.
     */
    private void notifyItemChanged(final ReportOffline reportOffline) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int position = reportOfflineAdapter.getList().indexOf(reportOffline);
                reportOfflineAdapter.notifyItemChanged(position);
            }
        });
    }
}
