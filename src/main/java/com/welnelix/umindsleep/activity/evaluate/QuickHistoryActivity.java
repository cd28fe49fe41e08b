package com.welnelix.umindsleep.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.report.ReportDataAdapter;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.QuickReport;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Paged list of the current user's quick reports. Supports pull-to-refresh, load-more, opening a
 * report on tap and deleting on long press. Read and unread marks are kept in SPHelper.
 */
public class QuickHistoryActivity extends BaseActivity {

    private List<ReportData.DataBean> reportDataList = new ArrayList<>();
    private ReportDataAdapter reportDataAdapter;
    private int pageSize = 10;
    /**
     * Pages start at 1. The index advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private long userId;
    private List<String> listRead = new ArrayList<>();

    @BindView(R.id.rvReport)
    RecyclerView rvReport;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_history);
        initView();
        initData();
    }

    private void initView() {
        ListUtils.initRefresh(getActivity(), refresh_layout);
        refresh_layout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
                // Refresh restarts at page 1 and empties the list before the request returns. Rows
                // that arrive are appended to an empty list.
                pageIndex = 1;
                reportDataList.clear();
                getReportList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                getReportList();
                // Returning true keeps the load-more indicator showing until endRefresh runs in
                // the response callback.
                return true;
            }
        });
        ListUtils.listenEmpty(rvReport);

    }

    private void initData() {
        userId = UserInfoManager.getUserId();
        // Read ids are stored as one comma-joined string. The key ends with the user id, so each
        // user has a separate list.
        String ids = SPHelper.getString("REPORT_QUICK_READ" + userId, "");
        listRead = new ArrayList<>(Arrays.asList(ids.split(",")));
        reportDataAdapter = new ReportDataAdapter(getActivity(), reportDataList, 1);
        rvReport.setAdapter(reportDataAdapter);
        reportDataAdapter.setOnViewItemClickListener(new ReportDataAdapter.OnViewItemClickListener() {
            @Override
            public void onViewClick(int mPosition) {
                ReportData.DataBean dataBean = reportDataList.get(mPosition);
                // sleepId was filled from the integer recordId in updateReport, so rows built here
                // parse back to that number.
                int recordId = Integer.parseInt(dataBean.getSleepId());
                int score = dataBean.getSleepScore();
                String result = ScoreUtils.getLabelNameT(dataBean.getName());
                String time = dataBean.getStartTime();
                Intent intent = new Intent(getActivity(), QuickReportActivity.class);
                intent.putExtra("recordId", recordId);
                intent.putExtra("score", score);
                intent.putExtra("result", result);
                intent.putExtra("time", time);
                IntentUtil.startActivity(getActivity(), intent);
            }
        });
        reportDataAdapter.setOnViewLongItemClickListener(new ReportDataAdapter.OnViewLongItemClickListener() {
            @Override
            public void onViewLongClick(int mPosition) {
                showDeleteSleep(mPosition);
            }
        });
        // Loads the first page.
        getReportList();
    }

    private void showDeleteSleep(final int mPosition) {
        new ConfirmDialog.Builder(this)
                .setTitle(getString(R.string.evaluate_quick_report))
                .setMsg(getText(R.string.delete_msg).toString())
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {

                    }

                    @Override
                    public void clickRight() {
                        // The row is looked up only when the user confirms, using the position
                        // captured when the dialog opened.
                        String sleepId = reportDataList.get(mPosition).getSleepId();
                        delReport(sleepId,mPosition);
                    }
                })
                .show();
    }

    private void delReport(String sleepId, final int position) {
        showProgress(true);
        OkhttpUtils.delQuickReport(sleepId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so the toast and progress changes are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(getActivity(), R.string.delete_fail);
                        showProgress(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the callback thread. Only the resulting string is
                // passed to the UI runnable.
                final String body = response.body().string();
                LogUtil.i(TAG, "onResponse " + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isDel = OkhttpHelper.isCorrect(getActivity(), body);
                        if (isDel) {
                            ToastUtil.showShort(getActivity(), R.string.delete_ok);
                            // The row is removed locally only after the server confirms. Headers
                            // are then recomputed because the year and failed flags depend on the
                            // neighbouring rows.
                            reportDataList.remove(position);
                            updateListTitle(reportDataList);
                            if (reportDataAdapter != null) {
                                reportDataAdapter.notifyDataSetChanged();
                            }
                        }
                        showProgress(false);
                    }
                });
            }
        });
    }

    private void getReportList() {
        OkhttpUtils.getQuickHistory(UserInfoManager.getUserId(), pageSize, pageIndex, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure only the spinner stops. pageIndex stays the same, so the next
                // load asks for the same page again.
                ListUtils.endRefresh(refresh_layout);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runList(getActivity(), response, QuickReport.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object runList) {
                        List<QuickReport> quickReportList = (List<QuickReport>) runList;
                        // An empty page means no more data. pageIndex does not advance, so a later
                        // load-more requests the same page again.
                        if (!quickReportList.isEmpty()) {
                            updateReport(quickReportList);
                            pageIndex++;
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.no_data_more);
                        }
                        ListUtils.endRefresh(refresh_layout);
                    }
                });
            }
        });
    }

    /**
     * Converts each QuickReport into a row and appends it. Every row gets type SLEEP_QUICK and the
     * same label.
     */
    private void updateReport(final List<QuickReport> list) {
        for (QuickReport quickReport : list) {
            ReportData.DataBean dataBean = new ReportData.DataBean();
            dataBean.setSleepId(String.valueOf(quickReport.getRecordId()));
            dataBean.setStartTime(quickReport.getUploadTime());
            dataBean.setSleepScore(quickReport.getTotalScore());
            dataBean.setSleepType(ReportData.SLEEP_QUICK);
            dataBean.setLabel(getString(R.string.evaluate_quick_lite));
            dataBean.setName(quickReport.getScoreLabel());
            reportDataList.add(dataBean);
        }
        updateListTitle(reportDataList);
        updateReportRead(reportDataList);
        if (reportDataAdapter != null) {
            reportDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets header flags while walking the list in order. A failed row that follows a non-failed
     * row is marked first-fail. A non-failed row whose year differs from the previous non-failed
     * row is marked first-year. Example: years A, A, failed, B give first-year on rows 1 and 4 and
     * first-fail on row 3. Failed rows never change lastYear.
     */
    private void updateListTitle(List<ReportData.DataBean> dataBeanList) {
        int lastFlag = ReportData.TYPE_NORMAL;
        String lastYear = "";
        for (int i = 0; i < dataBeanList.size(); i++) {
            ReportData.DataBean dataBean = dataBeanList.get(i);
            String currentYear = TimeUtils.formatY(TimeUtils.parseTimeDefault(dataBean.getEndTime()));
            // Short records are grouped with failed ones for header purposes.
            int currentFlag = dataBean.getType() == ReportData.TYPE_SHORT ? ReportData.TYPE_FAILED : dataBean.getType();
            if (currentFlag != lastFlag && currentFlag == ReportData.TYPE_FAILED) {
                dataBean.setFirstFail(true);
            } else if (currentFlag != ReportData.TYPE_FAILED) {
                if (!currentYear.equals(lastYear)) {
                    dataBean.setFirstYear(true);
                }
                lastYear = currentYear;
            }
            lastFlag = currentFlag;
        }
    }

    /**
     * 进行报告列表设置为已读或者未读的操作
     *
     * @param reportList 报告列表
     */
    private void updateReportRead(List<ReportData.DataBean> reportList) {
        // A TYPE_NORMAL row is tagged OLD when its id was in listRead, which is loaded once at
        // startup; otherwise it is tagged NEW. New ids are saved, so they show as OLD the next
        // time this screen opens. listRead is not updated, so they stay NEW for the rest of this
        // session.
        List<String> unReadNewList = new ArrayList<>();
        for (ReportData.DataBean dataBean : reportList) {
            if (dataBean.getType() == ReportData.TYPE_NORMAL) {
                String reportID = dataBean.getSleepId();
                boolean isRead = listRead.indexOf(reportID) != -1;
                dataBean.setTag(isRead ? ReportData.TAG_OLD : ReportData.TAG_NEW);
                if (!isRead) {
                    unReadNewList.add(reportID);
                }
            }
        }
        if (!unReadNewList.isEmpty()) {
            // The stored value is re-read rather than using listRead, so ids saved since startup
            // are kept. Ids already present are not added twice.
            String ids = SPHelper.getString("REPORT_QUICK_READ" + userId, "");
            List<String> list = new ArrayList<>(Arrays.asList(ids.split(",")));
            for (String id : unReadNewList) {
                if (list.indexOf(id) == -1) {
                    list.add(id);
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String id : list) {
                // Every id is followed by a comma, including the last one.
                stringBuilder.append(id).append(",");
            }
            SPHelper.putString("REPORT_QUICK_READ" + userId, stringBuilder.toString());
        }
    }
}
