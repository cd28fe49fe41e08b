/*
 * Shows a user's sleep reports and blood-oxygen (Spo2) reports in two tabs, each with a grid of
 * filter buttons that carry counts and a paged pull-to-refresh list. A refresh resets the list's
 * page to 1, adds locally stored reports that failed to upload (only under the first filter), then
 * appends pages fetched from the server, and load-more fetches the next page. Tapping an item
 * opens a finished report, explains why a short record has none, or re-uploads a failed one while
 * EventBus events drive a progress dialog. Read state is kept per user in shared preferences as a
 * comma-joined id list, and pending offline reports light red dots on the tabs. Uploaded reports
 * are deleted through the server, failed ones through the local database or file.
 */
package com.welnelix.umindsleep.activity.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.adapter.report.AllDayReportAdapter;
import com.welnelix.umindsleep.adapter.report.ReportDataAdapter;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.Spo2SyncDialog;
import com.welnelix.umindsleep.dialog.record.ReportProgressDialog;
import com.welnelix.umindsleep.entity.DeleteDayRecord;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.entity.UserSleepNum;
import com.welnelix.umindsleep.eventbusmsg.EventRed;
import com.welnelix.umindsleep.eventbusmsg.EventUpload;
import com.welnelix.umindsleep.eventbusmsg.UpdateRecordState;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.report.ReportSpo2;
import com.welnelix.umindsleep.thread.UploadReportThread;
import com.welnelix.umindsleep.thread.UploadSpo2Thread;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.record.OverRecordState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AllDayReport
 */
public class AllDayReportActivity extends BaseActivity {

    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    /**
     * Tab 0 shows llSleep and tab 1 shows llSpo2; the tab listener in initData toggles their
     * visibility, and tab 1 also shows the Spo2 sync icon in the title bar.
     */
    @BindView(R.id.tlReport)
    TabLayout tlReport;
    /**
     * Sleep filter grid; the clicked position becomes selectIndex, which is sent with every sleep
     * page request.
     */
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.recyclerView)
    PowerfulRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    /**
     * Spo2 filter grid; the clicked position becomes selectIndexSpo2, which picks the sleepType
     * sent with Spo2 page requests.
     */
    @BindView(R.id.gvNumberSpo2)
    NoScrollGridView gvNumberSpo2;
    @BindView(R.id.prvSpo2)
    PowerfulRecyclerView prvSpo2;
    @BindView(R.id.bgaSpo2)
    BGARefreshLayout bgaSpo2;
    @BindView(R.id.llSleep)
    LinearLayout llSleep;
    @BindView(R.id.llSpo2)
    LinearLayout llSpo2;

    /**
     * Read once in initData; it keys the stored read-id list and is sent with the Spo2 requests.
     */
    private long userId;
    private AllDayReportAdapter adapter;
    private AllDayReportAdapter adapterSpo2;
    /**
     * Refilled in place by updateNumberSleep, so the same list object handed to the grid adapter
     * stays current.
     */
    private List<String> listNumberSleep = new ArrayList<>();
    private List<String> listNumberSpo2 = new ArrayList<>();
    /**
     * Index of the chosen sleep filter; 0 is the "all" filter, the only one under which failed
     * offline reports are listed.
     */
    private int selectIndex = 0;
    /**
     * 0 sends an empty sleepType; 1 and 2 are sent as the text "1" and "2".
     */
    private int selectIndexSpo2 = 0;
    private ReportDataAdapter reportDataAdapter;
    /**
     * Offline failures come first after a refresh, then server pages are appended behind them.
     */
    private List<ReportData.DataBean> reportDataList = new ArrayList<>();
    private ReportDataAdapter reportSpo2Adapter;
    private List<ReportData.DataBean> reportSpo2ist = new ArrayList<>();
    /**
     * Next server page to ask for; set back to 1 on each refresh and advanced only when a
     * non-empty page arrives.
     */
    private int pageIndexSleep = 1;
    private int pageIndexSpo2 = 1;
    private int pageSize = 10;
    /**
     * Read ids loaded from preferences in initData; clicking a report adds its id here, in memory
     * only.
     */
    private List<String> listRead = new ArrayList<>();

    private ReportProgressDialog progressDialog;
    /**
     * Set to the FailBean in listFail whose sleepId matches the tapped item, or null when none
     * matches.
     */
    private FailBean failBeanRetry = null;//上传失败后，再次上传的数据
    /**
     * Filled by UploadReportThread.getUploadList during each sleep refresh under the "all" filter.
     */
    private List<FailBean> listFail = new ArrayList<>(); //离线上传失败的报告

    /**
     * Red-dot flags start true and drop to false once the tab is shown or no offline report is
     * pending; their OR is posted in EventRed.
     */
    private boolean showRedSleep = true;
    private boolean showRedSpo2 = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_day_report);
        // 获取EventBus的默认实例，并注册当前对象以接收事件
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 获取EventBus的默认实例，并取消注册当前对象以停止接收事件
        EventBus.getDefault().unregister(this);
    }

    // 初始化方法
    private void init() {
        // initData must run first: getNumberSleep and getNumberSpo2 call notifyDataSetChanged on
        // the grid adapters it creates.
        initData();//初始化数据
        getNumberSleep();//获取睡眠相关统计数据
        getNumberSpo2();//获取血氧相关统计数据
    }

    // 初始化数据
    private void initData() {
        // 获取当前用户的 ID
        userId = UserInfoManager.getUserId();
        // 获取已读取的报告列表
        String reads = SPHelper.getString("REPORT_LIST_READ" + userId, "");
        // The stored string holds each id followed by a comma; String.split drops trailing empty
        // strings, so "a,b," yields [a, b].
        listRead = new ArrayList<>(Arrays.asList(reads.split(",")));

        // 更新睡眠相关数据
        updateNumberSleep(new UserSleepNum.DataBean());
        // 初始化适配器
        adapter = new AllDayReportAdapter(this, listNumberSleep, selectIndex);
        gridView.setAdapter(adapter);
        // 设置项点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new filter restarts the refresh, whose delegate resets page and list and
                // queries with the new selectIndex.
                selectIndex = position;
                adapter.setSelectIndex(selectIndex);
                refreshLayout.beginRefreshing();
            }
        });
        adapter.notifyDataSetChanged();

        // 更新血氧相关数据
        updateNumberSpo2(new UserSleepNum.DataBean());
        // 初始化适配器
        adapterSpo2 = new AllDayReportAdapter(this, listNumberSpo2, selectIndexSpo2);
        gvNumberSpo2.setAdapter(adapterSpo2);
        // 设置项点击事件
        gvNumberSpo2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow for Spo2: the delegate of bgaSpo2 reloads with the new
                // selectIndexSpo2.
                selectIndexSpo2 = position;
                adapterSpo2.setSelectIndex(selectIndexSpo2);
                bgaSpo2.beginRefreshing();
            }
        });
        adapterSpo2.notifyDataSetChanged();

        // 添加 TabLayout 事件监听
        tlReport.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hiding the old tab's layout here and showing the new one in onTabSelect keeps
                // exactly one list visible.
                if (tab.getPosition() == 0) {
                    llSleep.setVisibility(View.GONE);
                }
                if (tab.getPosition() == 1) {
                    llSpo2.setVisibility(View.GONE);
                    // The sync icon belongs to the Spo2 tab only, so it goes away with that tab.
                    mTitleBar.setRightImageShow(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // TabLayout reports select() on the tab that is already selected as a reselect, so
                // handling reselect like select is what shows tab 0 when the screen opens on the
                // default tab.
                onTabSelect(tab);
            }
        });

        // 获取传入的选项卡参数，默认为 0
        int tab = 0;
        // The optional "tab" extra picks the opening tab; an index with no tab gives null from
        // getTabAt and nothing is selected.
        if (getIntent().hasExtra("tab")) {
            tab = getIntent().getIntExtra("tab", 0);
        }
        // 选择指定的选项卡
        TabLayout.Tab tabSelect = tlReport.getTabAt(tab);
        if (tabSelect != null) {
            tabSelect.select();
        }

        // 设置右侧图标的点击事件
        mTitleBar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Spo2 sync dialog; the icon is shown only while tab 1 is selected.
                Spo2SyncDialog dialog = new Spo2SyncDialog(AllDayReportActivity.this.getActivity());
                dialog.show();
                dialog.setCheckShow(false);
            }
        });
        // 设置中间标题的点击事件
        mTitleBar.setMiddleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 初始化睡眠视图和血氧视图
        initSleepView();
        // These run after the tab selection above, so onTabSelect has already run updateReportRead
        // on lists that are still empty.
        initSpo2View();
    }

    // 处理 TabLayout 选择事件
    private void onTabSelect(TabLayout.Tab tab) {
        // Showing a tab shows its layout, clears its red flag and dot, and re-tags read state for
        // that tab's list.
        LogUtil.i(TAG, "onTabSelect " + tab.getPosition());
        if (tab.getPosition() == 0) {
            llSleep.setVisibility(View.VISIBLE);
            showRedSleep = false;
            updateTabRed(0, false);
            updateReportRead(reportDataList);
        } else if (tab.getPosition() == 1) {
            llSpo2.setVisibility(View.VISIBLE);
            mTitleBar.setRightImageShow(true);
            showRedSpo2 = false;
            updateTabRed(1, false);
            updateReportRead(reportSpo2ist);
        }
    }

    // 初始化刷新视图方法
    private void initRefresh(BGARefreshLayout refreshLayout) {
        // Builds the pull-down header with transparent background and the three localized status
        // texts.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.transparent);
        viewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        viewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        viewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        refreshLayout.setRefreshViewHolder(viewHolder);
        // Binds load-more to the recycler view that sits inside the given layout.
        refreshLayout.shouldHandleRecyclerViewLoadingMore(refreshLayout == bgaSpo2 ? prvSpo2 : recyclerView);
    }

    // 结束刷新
    private void finishRefresh(final BGARefreshLayout refreshLayout) {
        // Network callbacks call this off the main thread, so view work is posted; both end calls
        // are made because the same callback serves pull-to-refresh and load-more.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    // 初始化睡眠报告视图
    private void initSleepView() {
        initRefresh(refreshLayout);
        // 设置刷新控件的代理
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Starting over: page 1 and an empty list, so offline items and fresh server pages
                // are not mixed with old ones.
                pageIndexSleep = 1;
                reportDataList.clear();
                // The adapter is null on the first refresh, because beginRefreshing is called
                // before the adapter is created below.
                if (reportDataAdapter != null) {
                    reportDataAdapter.notifyDataSetChanged();
                }
                // 获取离线睡眠数据
                getSleepOffline();
                // 获取在线睡眠数据
                getSleepServer();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // 获取在线睡眠数据
                getSleepServer();
                return true;
            }
        });
        // 设置 RecyclerView 的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts the first sleep load; the delegate above runs with reportDataAdapter still null,
        // hence its null check.
        refreshLayout.beginRefreshing();
        // 初始化报告数据适配器
        reportDataAdapter = new ReportDataAdapter(this, reportDataList, 1);
        // 设置报告数据项点击事件
        reportDataAdapter.setOnViewItemClickListener(new ReportDataAdapter.OnViewItemClickListener() {
            @Override
            public void onViewClick(int position) {
                ReportData.DataBean d = reportDataList.get(position);
                String sleepId = reportDataList.get(position).getSleepId();
                // A short record has no report: the dialog shows the limit of 10 formatted into
                // sleep_time_limit and stops here.
                if (d.getType() == ReportData.TYPE_SHORT) {
                    long min = 10L;
                    String msg = String.format(getString(R.string.sleep_time_limit), min);
                    // 弹出短睡眠时间限制对话框
                    new ConfirmDialog.Builder(getActivity())
                            .setHasLeft(false)
                            .setTitle(getString(R.string.un_complete_record))
                            .setMsg(msg).show();
                    return;
                } else if (d.getType() == ReportData.TYPE_FAILED) {
                    // A failed upload is retried from the stored FailBean matching this sleepId.
                    uploadSleep(sleepId);
                } else {
                    // 启动报告线程
                    UploadReportThread.startReport((Activity) getActivity(), sleepId);
                    d.setTag(ReportData.TAG_OLD);
                    // 通知报告数据适配器更新
                    reportDataAdapter.notifyItemChanged(position);
                    // 将记录添加到已读列表
                    if (listRead.indexOf(sleepId) == -1) {
                        listRead.add(sleepId);
                    }
                }
            }
        });
        // 设置长按删除操作
        reportDataAdapter.setOnViewLongItemClickListener(new ReportDataAdapter.OnViewLongItemClickListener() {
            @Override
            public void onViewLongClick(int position) {
                // Long-press asks for confirmation before deleting the item at this position.
                showDeleteSleep(position);
            }
        });
        recyclerView.setAdapter(reportDataAdapter);
        ListUtils.listenEmpty(recyclerView);
    }

    // 初始化血氧报告视图
    private void initSpo2View() {
        initRefresh(bgaSpo2);
        // 设置刷新控件的代理
        bgaSpo2.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                pageIndexSpo2 = 1;
                reportSpo2ist.clear();
                if (reportSpo2Adapter != null) {
                    reportSpo2Adapter.notifyDataSetChanged();
                }
                // 获取离线血氧数据
                getSpo2Offline();
                // 获取在线血氧数据
                getSpo2Server();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // 获取在线血氧数据
                getSpo2Server();
                return true;
            }
        });

        // 初始化血氧报告数据适配器
        reportSpo2Adapter = new ReportDataAdapter(getActivity(), reportSpo2ist, 4);
        // 设置血氧报告数据项点击事件
        reportSpo2Adapter.setOnViewItemClickListener(new ReportDataAdapter.OnViewItemClickListener() {
            @Override
            public void onViewClick(int position) {
                ReportData.DataBean bean = reportSpo2ist.get(position);
                if (bean.getType() == ReportData.TYPE_SHORT) {
                    // Spo2 short records use a limit of 1 in spo2_time_limit.
                    long min = 1L;
                    String msg = String.format(getString(R.string.spo2_time_limit), min);

                    // 弹出血氧时间限制对话框
                    new ConfirmDialog.Builder(getActivity())
                            .setHasLeft(false)
                            .setTitle(getString(R.string.un_complete_record))
                            .setMsg(msg).show();
                    return;
                } else if (bean.getType() == ReportData.TYPE_FAILED) {
                    // Failed Spo2 items carry the path of their offline file, which is uploaded
                    // again.
                    uploadSpo2(bean.getFilePath());
                } else {
                    String sleepId = bean.getSleepId();
                    // 启动血氧报告线程
                    UploadSpo2Thread.startSpo2Report((Activity) getActivity(), sleepId,
                            bean.getSleepType(), bean.getStartTime(), bean.getEndTime());
                    bean.setTag(ReportData.TAG_OLD);
                    // 通知报告数据适配器更新
                    reportSpo2Adapter.notifyItemChanged(position);
                    // 将记录添加到已读列表
                    if (listRead.indexOf(sleepId) == -1) {
                        listRead.add(sleepId);
                    }
                }
            }
        });
        // 设置长按删除操作
        reportSpo2Adapter.setOnViewLongItemClickListener(new ReportDataAdapter.OnViewLongItemClickListener() {
            @Override
            public void onViewLongClick(int position) {
                showDeleteSpo2(position);
            }
        });
        prvSpo2.setAdapter(reportSpo2Adapter);
        ListUtils.listenEmpty(prvSpo2);
        // Starts the first Spo2 load after the adapter is set, so the delegate's null check passes
        // here.
        bgaSpo2.beginRefreshing();
    }


    // 上传血氧数据方法
    private void uploadSpo2(String pathOffline) {
        // 读取离线数据文件内容
        String readStr = new String(FileUtil.getData(pathOffline));

        // 将读取的内容转换为 Spo2File 对象
        Gson gson = new Gson();
        Spo2File spo2File = gson.fromJson(readStr, Spo2File.class);
        spo2File.setPathOffline(pathOffline);
        UploadSpo2Thread thread = new UploadSpo2Thread();
        thread.init((Activity) AllDayReportActivity.this.getActivity(), spo2File);

        ReportProgressDialog uploadDialog = thread.getReportDialogSpo2();
        // Removing Constants.SPO2_OFFLINE from the file name gives the prefix of the preference
        // key, prefix + "_EXCEPTION_TYPE", that holds the recording's exception code.
        String fileName = new File(pathOffline).getName().replace(Constants.SPO2_OFFLINE, "");
        String type = SPHelper.getString(fileName + "_EXCEPTION_TYPE");
        LogUtil.i(TAG, "setException " + fileName + " " + type);
        // No stored code means 0, shown as no exception; a non-zero code is flagged and mapped by
        // OverRecordState.int2Type. Non-numeric text would make parseInt throw
        // NumberFormatException.
        int exception = 0;
        if (!type.isEmpty()) {
            exception = Integer.parseInt(type);
        }
        uploadDialog.setException(exception != 0, OverRecordState.int2Type(exception));
        // When the thread's dialog closes, the Spo2 list reloads so the upload's outcome shows.
        uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bgaSpo2.beginRefreshing();
            }
        });
        // Started only after the dialog is configured, so its first updates land on a ready
        // dialog.
        thread.start();
    }


    // 上传睡眠数据方法
    private void uploadSleep(String sleepId) {
        // Closes any earlier dialog, including the one whose retry button led back here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        failBeanRetry = null;
        // The loop does not break, so with duplicate sleepIds the last match in listFail is used.
        for (FailBean bean : listFail) {
            if (bean.getSleepId().equals(sleepId)) {
                failBeanRetry = bean;
            }
        }
        if (failBeanRetry != null) {
            progressDialog = new ReportProgressDialog(getActivity(), 0);
            // 16 is the starting maximum; an UPDATE_MAX event in onEventUpload can replace it.
            progressDialog.setMax(16);
            progressDialog.show();
            // The stored content is parsed as a ReportModel; its overType decides whether the
            // dialog shows an exception, anything but OVER_NORMAL counting as one.
            ReportModel model = new Gson().fromJson(failBeanRetry.getContent(), ReportModel.class);
            OverRecordState.Type overType = model.getOverType();
            progressDialog.setException(overType != OverRecordState.Type.OVER_NORMAL, overType);
            progressDialog.setBattery(false, false, model.getBatteryEnd());

            progressDialog.setOnResultListener(new ReportProgressDialog.OnResultListener() {
                @Override
                public void onRetryUpload() {
                    // Retry re-enters this method, which dismisses this dialog and looks the
                    // FailBean up again.
                    uploadSleep(sleepId);
                }

                @Override
                public void onViewReport() {
                    progressDialog.dismiss();
                    // Opens the day record for this sleepId with the "type" extra set to 2.
                    Intent intent = new Intent(AllDayReportActivity.this, RecordDayActivity.class);
                    intent.putExtra("sleepId", sleepId);
                    intent.putExtra("type", 2);
                    IntentUtil.startActivity(getActivity(), intent);
                }
            });
            UploadReportThread thread = new UploadReportThread();
            thread.init(failBeanRetry, overType);
            // Must be set before start so the thread reads it.
            thread.makeFeatureByEeg = true;//重新分析
            thread.start();
        } else {
            // No stored data matches this id, so nothing can be uploaded.
            ToastUtil.showShort(getActivity(), R.string.upload_false);
        }
    }

    // 处理数据上传状态变化的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadDataState(UploadDataState state) {
        // Shows the outcome on the sleep upload dialog if one exists; a success reloads both lists
        // and their first pages.
        if (progressDialog != null) {
            progressDialog.setResult(state.getIsSucceed(), state.getIsSucceed() ? getString(R.string.upload_ok) : getString(R.string.upload_fail));
        }
        if (state.getIsSucceed()) {
            refreshLayout.beginRefreshing();
            bgaSpo2.beginRefreshing();
        }
    }

    // 处理上传事件的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpload(EventUpload upload) {
        // Progress events are dropped until a sleep retry has created progressDialog; Spo2 uploads
        // use the thread's own dialog.
        if (progressDialog == null) {
            return;
        }
        // UPDATE_MAX carries a new maximum; any other type carries the current progress.
        if (upload.getType() == EventUpload.TYPE.UPDATE_MAX) {
            progressDialog.setMax(upload.getProgress());
        } else {
            progressDialog.setProgress(upload.getProgress());
        }
    }

    // 显示删除睡眠数据的对话框方法
    private void showDeleteSleep(final int mPosition) {
        // mPosition is captured when the dialog opens and used as-is when the user confirms.
        new ConfirmDialog.Builder(this)
                .setTitle(getString(R.string.report_sleep))
                .setMsg(getText(R.string.delete_msg).toString())
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        ReportData.DataBean bean = reportDataList.get(mPosition);
                        String sleepId = bean.getSleepId();
                        // Uploaded reports need a non-empty sleepId to be deleted on the server;
                        // with an empty id nothing happens.
                        if (bean.getType() == ReportData.TYPE_NORMAL) {
                            if (sleepId != null && !sleepId.equals("")) {
                                deleteDayRecord(mPosition, sleepId);
                            }
                        } else {
                            // Failed and short items exist only locally, so they are removed from
                            // the database and the list without a request.
                            DBManager.getInstance().deleteFailReport(userId, sleepId);
                            reportDataList.remove(mPosition);
                            updateListTitle(reportDataList, reportDataAdapter);
                        }
                    }

                    @Override
                    public void clickLeft() {
                    }
                }).show();
    }

    // 删除日记录方法
    private void deleteDayRecord(final int position, final String sleepId) {
        // Progress is hidden in both callbacks; only the toasts and list changes are posted to the
        // UI thread.
        showProgress(true);
        OkhttpUtils.deleteDayRecord(sleepId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showProgress(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(getActivity(), R.string.delete_fail);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                showProgress(false);
                // The body is read on the callback thread before posting, since reading it is
                // blocking I/O.
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        DeleteDayRecord d = gson.fromJson(strResults, DeleteDayRecord.class);
                        // Code 0 means deleted: the item at the captured position is removed,
                        // headers rebuilt, events posted and counts reloaded.
                        if (d.getCode() == 0) {
                            reportDataList.remove(position);
                            updateListTitle(reportDataList, reportDataAdapter);
                            EventBus.getDefault().post(new UpdateRecordState(true));
                            // This event also reaches onUploadDataState in this activity, which
                            // reloads both lists.
                            EventBus.getDefault().post(new UploadDataState(true, ""));
                            getNumberSleep();
                            ToastUtil.showShort(getActivity(), R.string.delete_ok);
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.delete_fail);
                        }
                    }
                });
            }
        });
    }

    // 更新睡眠相关信息的方法
    private void updateNumberSleep(UserSleepNum.DataBean d) {
        // Nine sleep filter labels whose order matches selectIndex; "{*}" is replaced by a count,
        // e.g. getTotalCount() of 12 gives "全部(12)".
        final String[] items = {
                "全部({*})",
                "长睡眠({*})",
                "短睡眠({*})",
                "非常好({*})",
                "挺好({*})",
                "不太好({*})",
                "很差({*})",
                "0分报告({*})",
                "离线报告({*})"
        };

        List<String> tmp = new ArrayList<>();
        tmp.add(items[0].replace("{*}", String.valueOf(d.getTotalCount())));
        tmp.add(items[1].replace("{*}", String.valueOf(d.getLongSleep())));
        tmp.add(items[2].replace("{*}", String.valueOf(d.getShortSleep())));
        tmp.add(items[3].replace("{*}", String.valueOf(d.getVeryGoodSleep())));
        tmp.add(items[4].replace("{*}", String.valueOf(d.getGoodSleep())));
        tmp.add(items[5].replace("{*}", String.valueOf(d.getNotGoodSleep())));
        tmp.add(items[6].replace("{*}", String.valueOf(d.getBadSleep())));
        tmp.add(items[7].replace("{*}", String.valueOf(d.getZeroSleep())));
        tmp.add(items[8].replace("{*}", String.valueOf(d.getOffLineSleep())));
        // Cleared and refilled instead of reassigned so the adapter's list object is kept.
        listNumberSleep.clear();
        listNumberSleep.addAll(tmp);
    }

    // 获取睡眠相关信息的方法
    private void getNumberSleep() {
        // Labels are first rebuilt from a new, unfilled DataBean so old counts do not linger while
        // the request runs.
        updateNumberSleep(new UserSleepNum.DataBean());
        adapter.notifyDataSetChanged();
        OkhttpUtils.userSleepNum(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body read here, parsing and grid update posted to the UI thread.
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults);
                    }
                });
            }
        });
    }

    // 解析睡眠数据的方法
    private void parseData(String json) {
        LogUtil.d(TAG, "parseData " + json);
        Gson gson = new Gson();
        UserSleepNum d = gson.fromJson(json, UserSleepNum.class);
        // Only code 0 replaces the labels; any other code leaves them as they are.
        if (d.getCode() == 0) {
            UserSleepNum.DataBean data = d.getData();
            updateNumberSleep(data);
            adapter.notifyDataSetChanged();
        }
    }

    // 更新血氧相关信息的方法
    private void updateNumberSpo2(UserSleepNum.DataBean d) {
        // Three Spo2 filter labels; their index is selectIndexSpo2, which getSpo2Server turns into
        // the sleepType sent.
        final String[] items = {
                "全部({*})",
                "日常({*})",
                "睡眠({*})",
        };

        List<String> tmp = new ArrayList<>();
        tmp.add(items[0].replace("{*}", String.valueOf(d.getTotalNum())));
        tmp.add(items[1].replace("{*}", String.valueOf(d.getDayReportNum())));
        tmp.add(items[2].replace("{*}", String.valueOf(d.getNightReportNum())));
        listNumberSpo2.clear();
        listNumberSpo2.addAll(tmp);
    }

    // 获取血氧相关信息的方法
    private void getNumberSpo2() {
        updateNumberSpo2(new UserSleepNum.DataBean());
        adapterSpo2.notifyDataSetChanged();
        OkhttpUtils.getSpo2ReportNumber(userId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkhttpHelper.runMap hands run an object that this code casts to a DataBean
                // before refreshing the labels.
                OkhttpHelper.runMap(getActivity(), response, UserSleepNum.DataBean.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object o) {
                        UserSleepNum.DataBean d = (UserSleepNum.DataBean) o;
                        updateNumberSpo2(d);
                        adapterSpo2.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    // 获取睡眠报告数据方法
    private void getSleepServer() {
        // Requests page pageIndexSleep of 10 items, with 1 and the sleep filter index selectIndex.
        OkhttpUtils.getReportListData(pageIndexSleep, pageSize, 1, selectIndex, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure also ends the refresh so the header and footer stop spinning.
                finishRefresh(refreshLayout);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The refresh ends before the body is parsed; the new rows appear when
                // parseReportData runs.
                finishRefresh(refreshLayout);
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseReportData(strResults);
                    }
                });
            }
        });
    }

    // 更新列表数据的方法
    private void updateListTitle(List<ReportData.DataBean> mData, final ReportDataAdapter adapter) {
        // Sets header flags over the whole list: firstFail on the first failed item of each run,
        // firstYear on the first non-failed item of each year. Trace: failed, failed, normal in
        // year A, normal in A, normal in B gives firstFail on item 1 and firstYear on items 3 and
        // 5.
        String year = "";
        int lastType = ReportData.TYPE_NORMAL;
        // 遍历列表数据
        for (int i = 0; i < mData.size(); i++) {
            ReportData.DataBean d = mData.get(i);
            // Flags are cleared first because items keep them from earlier passes and positions
            // shift after deletions.
            d.setFirstFail(false);
            d.setFirstYear(false);
            // 格式化时间为年份
            String formatY = TimeUtils.formatY(TimeUtils.parseTimeDefault(d.getEndTime()));
            int type = d.getType();
            // Short records are grouped with failed ones for headers only; the item's own type is
            // not changed.
            if (d.getType() == ReportData.TYPE_SHORT) {
                type = ReportData.TYPE_FAILED;
            }
            // lastType starts as TYPE_NORMAL, so a failed item at the top opens a failed run.
            if (type != lastType && type == ReportData.TYPE_FAILED) {
                d.setFirstFail(true);
            } else if (type != ReportData.TYPE_FAILED) {
                if (!formatY.equals(year)) {
                    d.setFirstYear(true);
                }
                // year follows only non-failed items, so a failed run between two items of one
                // year does not repeat that year's header.
                year = formatY;
            }
            lastType = type;
        }

        // Callers reach this from the UI thread, and the notify is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新适配器数据
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 更新报告阅读状态的方法
    private void updateReportRead(List<ReportData.DataBean> mData) {
        // Tags the current tab's normal reports as old or new using listRead, then adds the new
        // ids to the stored list. Because listRead is not changed here, untapped items keep
        // TAG_NEW on later passes in this screen.
        List<String> listNew = new ArrayList<>();
        // Tab 0 counts only SLEEP_NIGHT items and tab 1 only the others; data arriving while the
        // other tab is selected is filtered by that tab.
        int position = tlReport.getSelectedTabPosition();
        for (ReportData.DataBean bean : mData) {
            boolean selectType = false;
            if (position == 0 && bean.getSleepType() == ReportData.SLEEP_NIGHT) {
                selectType = true;
            }
            if (position == 1 && bean.getSleepType() != ReportData.SLEEP_NIGHT) {
                selectType = true;
            }

            if (bean.getType() == ReportData.TYPE_NORMAL && selectType) {
                String sleepId = bean.getSleepId();
                boolean isRead = listRead.indexOf(sleepId) != -1;
                bean.setTag(isRead ? ReportData.TAG_OLD : ReportData.TAG_NEW);
                if (!isRead) {
                    listNew.add(sleepId);
                }
            }
        }
        // Preferences are written only when something new was found.
        if (!listNew.isEmpty()) {
            String reads = SPHelper.getString("REPORT_LIST_READ" + userId, "");
            // Merges into the stored list rather than listRead, so ids saved by earlier passes are
            // kept and duplicates skipped.
            List<String> listReads = new ArrayList<>(Arrays.asList(reads.split(",")));

            for (String reportId : listNew) {
                if (listReads.indexOf(reportId) == -1) {
                    listReads.add(reportId);
                }
            }
            // Each id gets a trailing comma, the form the split in initData reads back.
            StringBuilder readIds = new StringBuilder();
            for (String sleepId : listReads) {
                readIds.append(sleepId).append(",");
            }
            SPHelper.putString("REPORT_LIST_READ" + userId, readIds.toString());
        }
    }

    // 解析报告数据的方法
    private void parseReportData(String json) {
        Gson gson = new Gson();
        ReportData report = gson.fromJson(json, ReportData.class);
        // Any code other than 0 is treated like an empty page.
        if (report.getCode() == 0) {
            List<ReportData.DataBean> data = report.getData();
            LogUtil.i(TAG, "parseReportData " + data.size());
            // On an empty page the index is not advanced, so the next load-more asks for the same
            // page again.
            if (data.isEmpty()) {
                ToastUtil.showShort(getActivity(), R.string.no_data_more);
            } else {
                // Tagging runs on the new page before it is appended and the headers are rebuilt
                // over the whole list.
                updateReportRead(data);
                reportDataList.addAll(data);
                pageIndexSleep++;
                updateListTitle(reportDataList, reportDataAdapter);
            }
        } else {
            ToastUtil.showShort(getActivity(), R.string.no_data_more);
        }
    }

    // 更新选项卡红色提示状态的方法
    private void updateTabRed(int index, boolean isShow) {
        // Shows or hides the red dot in the tab's custom view, if it has one, then posts EventRed
        // with showRedSleep OR showRedSpo2, so the flags must be set before calling this.
        TabLayout.Tab tab = tlReport.getTabAt(index);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                View vRed = customView.findViewById(R.id.vRed);
                vRed.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // 发布事件通知累计更新状态
        EventBus.getDefault().post(new EventRed(EventRed.TYPE.REPORT_UPLOAD, showRedSleep || showRedSpo2));
    }

    // 获取睡眠报告离线数据方法
    private void getSleepOffline() {
        // Offline failures are listed only under the "all" filter.
        if (selectIndex != 0) {
            return;
        }
        // getUploadList is given listFail and reportDataList and returns a count; a positive count
        // shows the dot only while the tab has not been opened.
        int size = UploadReportThread.getUploadList(listFail, reportDataList);
        if (size > 0) {
            if (showRedSleep) {
                updateTabRed(0, true);
            }
        } else {
            // With nothing pending the flag and dot are cleared for good in this screen.
            showRedSleep = false;
            updateTabRed(0, false);
        }
    }

    // 获取血氧报告离线数据方法
    private void getSpo2Offline() {
        if (selectIndexSpo2 != 0) {
            return;
        }
        // Spo2 failures are collected into reportSpo2ist only, with no FailBean list.
        int size = UploadSpo2Thread.getUploadList(reportSpo2ist);
        if (size > 0) {
            if (showRedSpo2) {
                updateTabRed(1, true);
            }
        } else {
            showRedSpo2 = false;
            updateTabRed(1, false);
        }
        //根据时间排序
        Collections.sort(reportSpo2ist, new Comparator<ReportData.DataBean>() {
            @Override
            public int compare(ReportData.DataBean o1, ReportData.DataBean o2) {
                // Compares end-time strings in reverse, so the larger string comes first; at this
                // point the list holds only offline items, since server pages arrive later.
                return o2.getEndTime().compareTo(o1.getEndTime());
            }
        });
    }

    // 获取血氧报告数据方法
    private void getSpo2Server() {
        // The "all" filter sends an empty sleepType; other filters send their index as text.
        String sleepType = "";
        if (selectIndexSpo2 > 0) {
            sleepType = String.valueOf(selectIndexSpo2);
        }
        OkhttpUtils.getSpo2Report(userId, sleepType, pageIndexSpo2, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishRefresh(bgaSpo2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                finishRefresh(bgaSpo2);
                OkhttpHelper.runList(getActivity(), response, ReportSpo2.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object o) {
                        List<ReportSpo2> list = (List<ReportSpo2>) o;
                        // An empty page shows a toast and leaves pageIndexSpo2 unchanged.
                        if (list.isEmpty()) {
                            ToastUtil.showShort(getActivity(), R.string.no_data_more);
                        } else {
                            pageIndexSpo2++;
                            parseSpo2List(list);
                        }
                    }
                });
            }
        });
    }

    // 解析血氧报告数据的方法
    private void parseSpo2List(List<ReportSpo2> list) {
        // Converts server Spo2 records into the list's DataBean form.
        List<ReportData.DataBean> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ReportSpo2 bean = list.get(i);
            ReportData.DataBean d = new ReportData.DataBean();
            // Server times are in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic.
            d.setStartTime(TimeUtils.getTime(bean.getTimestart() * 1000L));
            d.setEndTime(TimeUtils.getTime(bean.getTimeend() * 1000L));
            d.setSleepType(bean.getSleepType());
            d.setSleepId(bean.getRecordId());
            // Every server Spo2 item is labelled with the app name.
            d.setLabel(getString(R.string.app_name));
            data.add(d);
        }
        // Tags read state before the page is appended, then headers are rebuilt for the whole
        // list.
        updateReportRead(data);
        reportSpo2ist.addAll(data);
        updateListTitle(reportSpo2ist, reportSpo2Adapter);
        // This direct notify runs at once; updateListTitle also posts one.
        reportSpo2Adapter.notifyDataSetChanged();
    }

    // 显示删除血氧报告的确认对话框
    private void showDeleteSpo2(final int position) {
        // position is captured when the dialog opens and used when the user confirms.
        new ConfirmDialog.Builder(getActivity())
                .setTitle(getString(R.string.report_spo2))
                .setMsg(getString(R.string.delete_msg))
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        ReportData.DataBean bean = reportSpo2ist.get(position);
                        // A failed item exists only as a local file, so the file is deleted and
                        // the row removed without a request.
                        if (bean.getType() == ReportData.TYPE_FAILED) {
                            FileUtil.deleteFile(bean.getFilePath());
                            reportSpo2ist.remove(position);
                            updateListTitle(reportSpo2ist, reportSpo2Adapter);
                        } else {
                            // Other items are deleted on the server by record id.
                            deleteReportSpo2(bean.getSleepId(), position);
                        }
                    }

                    @Override
                    public void clickLeft() {
                    }
                }).show();
    }

    // 删除血氧报告的方法
    private void deleteReportSpo2(String recordId, final int position) {
        // Unlike the sleep delete, no progress indicator is shown.
        OkhttpUtils.deleteSpo2Report(recordId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(getActivity(), R.string.delete_fail);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                // Only a response accepted by OkhttpHelper.isCorrect removes the row; otherwise
                // the list stays unchanged.
                if (OkhttpHelper.isCorrect(getActivity(), strResults)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the captured position, rebuilds headers and reloads the Spo2
                            // filter counts.
                            reportSpo2ist.remove(position);
                            updateListTitle(reportSpo2ist, reportSpo2Adapter);
                            getNumberSpo2();
                        }
                    });
                }
            }
        });
    }

}
