/*
 * Shows the verification records fetched from the server in a RecyclerView. It lets the user agree
 * to a record with a tap, or delete one with a long press followed by a confirm dialog. Each
 * request reads its response body on the OkHttp thread, then parses it on the main thread. The
 * list is handed to the adapter, and each change to it is followed by notifyDataSetChanged. The
 * fields agreeInfo and pos link a tap to the record its response must update.
 */
package com.welnelix.umindsleep.activity.family;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.family.VerifyInfoListAdapter;
import com.welnelix.umindsleep.dialog.YesNoDialog;
import com.welnelix.umindsleep.entity.AgreeAddData;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.family.VerifyInfo;
import com.welnelix.umindsleep.entity.family.VerifyInfoData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.recyleview.DividerItemDecoration;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class VerifyInfoHistoryActivity extends BaseActivity implements VerifyInfoListAdapter.HistoryOnItemClickListener, VerifyInfoListAdapter.HistoryOnItemLongClickListener, VerifyInfoListAdapter.OnAgreeClickListener {
    @BindView(R.id.historyList)
    RecyclerView historyList;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    private VerifyInfoListAdapter dataAdapter;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled only by parseData and shrunk only by parseDeleteData.
     */
    private ArrayList<VerifyInfo> list = new ArrayList<>();
    /**
     * This is the record from the last agree tap. Each request restores the record it was sent for
     * here before its response is parsed.
     */
    private VerifyInfo agreeInfo;

    /**
     * This is the row from the last long press. Before a delete response is parsed it is set to the
     * current row of the record that request was sent for.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_info_history);
        ButterKnife.bind(this);
        init();
        getVerifyHistoryResult();
    }

    private void init() {
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.addItemDecoration(new DividerItemDecoration(this, 1));
        dataAdapter = new VerifyInfoListAdapter(this, list);
        historyList.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        dataAdapter.setHistoryOnItemClickListener(this);
        dataAdapter.setHistoryOnItemLongClickListener(this);
        dataAdapter.setOnAgreeClickListener(this);
        // The empty view stays visible until a successful load finds records; a failed or non-zero
        // load leaves it shown.
        llEmpty.setVisibility(View.VISIBLE);
    }

    private void getVerifyHistoryResult() {
        // Failures are ignored, so the list and empty view keep their initial state.
        OkhttpUtils.getVerifyHistory(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                LogUtil.i(TAG, "getVerifyHistory onResponse " + strResults);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults);
                    }
                });
            }
        });
    }

    private void parseData(String strResults) {
        Gson gson = new Gson();
        VerifyInfoData verifyInfoData = gson.fromJson(strResults, VerifyInfoData.class);
        if (verifyInfoData.getCode() == 0) {
            // Appends rather than replaces. It is only reached from the single load in onCreate,
            // so the list starts empty.
            list.addAll(verifyInfoData.getData());
            dataAdapter.notifyDataSetChanged();
            llEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void agreeAdd(int memId) {
        // The record is captured now because another tap may overwrite agreeInfo before this reply
        // arrives. If row 2 and then row 5 are tapped, row 2's reply restores agreeInfo to row 2's
        // record, and that record gets status 1.
        final VerifyInfo info = agreeInfo;
        OkhttpUtils.addAgreeAdd(memId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        agreeInfo = info;
                        parseAddData(strResults);
                    }
                });
            }
        });
    }

    private void parseAddData(String strResults) {
        Gson gson = new Gson();
        AgreeAddData agreeAddData = gson.fromJson(strResults, AgreeAddData.class);
        if (agreeAddData.getCode() == 0) {
            // Updates the record object in place; the adapter redraws it from the same object.
            agreeInfo.setAddStatus(1);
            dataAdapter.notifyDataSetChanged();
        }
    }

    private void deleteVerifyDialog(int id) {
        // Taps outside do not dismiss the dialog, and only the positive button goes on to the
        // delete request.
        new YesNoDialog.Builder(this).setOutsideCancelable(false).setResourceId(R.mipmap.delete_record)
                .setStrMessage(getText(R.string.delete_verify).toString())
                .setIsNeedCallback(true)
                .setCallBack(new YesNoDialog.CallBack() {
                    @Override
                    public void positiveCallBack() {
                        deleteVerifyInfo(id);
                    }
                }).show();
    }

    private void deleteVerifyInfo(int id) {
        // Keeps the record object, not its index, because rows can shift before the reply arrives.
        final VerifyInfo info = list.get(pos);
        OkhttpUtils.deleteVerifyInfo(id, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                // runOnUiThread moves the work to the main thread, the same way mHandler does
                // elsewhere.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The row is found again because earlier deletions may have moved it. A
                        // record at row 4 when sent is at row 3 if row 1 was removed first, so pos
                        // becomes 3. If the record is gone, the reply is dropped.
                        int index = list.indexOf(info);
                        if (index >= 0) {
                            pos = index;
                            parseDeleteData(strResults);
                        }
                    }
                });
            }
        });
    }

    private void parseDeleteData(String strResults) {
        // Equivalent to non-null and non-empty; an empty body is skipped without any toast.
        if (strResults != null && !(strResults != null && strResults.equals(""))){
            Gson gson = new Gson();
            CommonResult result = gson.fromJson(strResults, CommonResult.class);
            if (result.getCode() == 0) {
                ToastUtil.showShort(this, getString(R.string.delete_ok));
                // Relies on pos having just been set to this record's current row by the response
                // handler.
                list.remove(pos);
                dataAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(this, getString(R.string.delete_fail));
            }
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLongClick(int position) {
        // Stored so that deleteVerifyInfo can capture the record object for this row. The id
        // passed on is the record's server id.
        pos = position;
        deleteVerifyDialog(list.get(position).getId());
    }

    @Override
    public void onAgreeClick(int position) {
        // Remembered for parseAddData; the request itself is sent with the record's member id.
        agreeInfo = list.get(position);
        agreeAdd(agreeInfo.getMemberId());
    }
}
