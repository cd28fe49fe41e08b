/*
 * Lists app version function entries fetched from the server and opens FunctionExpActivity for a
 * tapped entry. loadData checks the network first; without a connection the list is hidden and no
 * request is made. With a connection, an adapter is attached over the still empty list and the
 * request runs. parseData then runs on the UI thread, turns each returned record into a
 * HistoryModel, appends it to list and attaches a new adapter over it.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.family.VersionHistoryAdapter;
import com.welnelix.umindsleep.entity.AppListData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.HistoryModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FunctionListActivity extends BaseActivity implements VersionHistoryAdapter.OnItemClickListeners {

    @BindView(R.id.historyList)
    RecyclerView historyList;
    private VersionHistoryAdapter versionHistoryAdapter;
    /**
     * Backs the adapter and is indexed by onItemClick; entries are only ever appended.
     */
    private List<HistoryModel> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_history);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        loadData();
    }

    private void loadData() {
        boolean isAvailable = NetUtils.isConnectedNet(this);
        if (isAvailable) {
            // The adapter is attached before the request, so the list exists, empty, while
            // loading.
            historyList.setVisibility(View.VISIBLE);
            setData();
            getAppFunctionList();
        } else {
            historyList.setVisibility(View.INVISIBLE);
        }
    }

    private void setData() {
        versionHistoryAdapter = new VersionHistoryAdapter(this, list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(versionHistoryAdapter);
        versionHistoryAdapter.setOnItemClickListeners(this);
    }

    private void getAppFunctionList() {
        // Progress is hidden in both callbacks; a failed request leaves the list empty with no
        // message.
        showProgress(true);
        OkhttpUtils.getAppFunctionList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showProgress(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                showProgress(false);
                // The body is read on the OkHttp thread, then parsing is handed to the UI thread
                // because it changes the list and the adapter.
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

    private void parseData(String strResults) {
        if (strResults == null) {
            return;
        }
        // A non-zero code leaves the list unchanged.
        AppListData appListData = new Gson().fromJson(strResults, AppListData.class);
        if (appListData.getCode() == 0) {
            List<AppListData.DataBean> data = appListData.getData();
            for (int i = 0; i < data.size(); i++) {
                HistoryModel historyModel = new HistoryModel();
                // String.replace swaps every {*} in the template for the version name, so a name
                // of 2.1.0 fills each placeholder with 2.1.0.
                String title = getString(R.string.function_item_title).replace("{*}", data.get(i).getAppVersionName());
                historyModel.setTitle(title);
                // createTime is parsed with DEFAULT_DATE_FORMAT into a timestamp and written back
                // as year-month-day after the function_time label.
                long time = TimeUtils.convertStr2long(data.get(i).getCreateTime(),TimeUtils.DEFAULT_DATE_FORMAT);
                String msgTitle = getString(R.string.function_time) + " " + TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_YEAR_MONTH_DAY);
                historyModel.setMsg(msgTitle);
                historyModel.setDetailMsg(data.get(i).getRemark());
                historyModel.setId(data.get(i).getId());
                list.add(historyModel);
            }
            // A new adapter is built over the filled list instead of notifying the old one.
            setData();
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The whole model goes into the bundle for FunctionExpActivity, and the id is also added
        // as its own int extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("historyModel", list.get(pos));
        bundle.putInt("id", list.get(pos).getId());
        IntentUtil.startActivity(this, FunctionExpActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
