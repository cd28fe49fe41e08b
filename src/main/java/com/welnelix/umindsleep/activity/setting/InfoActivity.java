/*
 * Shows the user's messages from the server in a list. Tapping a course message opens that course,
 * and long-pressing a message deletes it after the user confirms. onCreate binds the views, builds
 * the adapter over the shared list, then requests the data. OkHttp callbacks run off the UI
 * thread, so every change to list and the views is posted with runOnUiThread. removeIndex links
 * the long press, the confirmation and the server's delete reply.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainVideoActivity;
import com.welnelix.umindsleep.adapter.InfoAdapter;
import com.welnelix.umindsleep.dialog.YesNoDialog;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.CourseDetailData;
import com.welnelix.umindsleep.entity.InfoListData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.model.InfoModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class InfoActivity extends BaseActivity {

    private String TAG = InfoActivity.class.getSimpleName();

    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.noInfoLayout)
    View noInfoLayout;
    @BindView(R.id.rvInfo)
    PowerfulRecyclerView rvInfo;

    protected BaseQuickAdapter mAdapter;
    /**
     * Passed to InfoAdapter and changed in place with clear, addAll and remove, each followed by
     * notifyDataSetChanged, so rows and positions stay in step with what the adapter shows.
     */
    private List<InfoModel> list = new ArrayList<>();
    /**
     * Row chosen by the last long press, or -1 if none yet. It is read when the delete is
     * confirmed and looked up again from the deleted message when the server replies.
     */
    private int removeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        // init must run before the request, because a reply reaches updateListView, which uses
        // mAdapter.
        init();
        getActivityData();
    }

    private void init() {
        mTitleBar.setMiddleText(getText(R.string.info_title));
        mTitleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A span count of 1 lays the rows out as a single column.
        rvInfo.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapter = new InfoAdapter(this, list);
        rvInfo.setAdapter(mAdapter);
        updateListView();
    }

    /**
     * Called from init and again each time updateView(true) runs, so the two listeners are set
     * again on every successful load.
     */
    private void updateListView() {
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "onItemChildClick = " + position);
                // position indexes list directly, so it is only valid while list matches the rows
                // on screen.
                int messageType = list.get(position).getMessageType();
                int dataId = list.get(position).getDataId();
                // Message type 1 refers to a course
                if (1 == messageType) {
                    getCourseDetail(dataId);
                }
            }
        });

        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved for removeData, which reads it only after the user confirms the dialog.
                removeIndex = position;
                deleteDialog();
                return false;
            }
        });
    }

    /**
     * Outside taps do not close the dialog, and only the positive button calls removeData, so any
     * other way of closing it leaves the list unchanged.
     */
    private void deleteDialog() {
        new YesNoDialog.Builder(this)
                .setOutsideCancelable(false)
                .setResourceId(R.mipmap.delete_record)
                .setStrMessage(getText(R.string.delete_info).toString())
                .setIsNeedCallback(true)
                .setCallBack(new YesNoDialog.CallBack() {
                    @Override
                    public void positiveCallBack() {
                        removeData();
                    }
                }).show();
    }

    /**
     * The body is read and parsed on OkHttp's callback thread. A network failure does nothing.
     */
    private void getCourseDetail(int courseId) {
        OkhttpUtils.getCourseDetail(courseId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseCourseData(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Code 0 means success, and a null data object opens nothing. Type 0 opens SleepTrainActivity
     * and any other type opens SleepTrainVideoActivity. isComeFromCourse is true for any nonzero
     * courseType. For example, type 0 with courseType 2 opens SleepTrainActivity with
     * isComeFromCourse true.
     */
    private void parseCourseData(String data) {
        Gson gson = new Gson();
        CourseDetailData detailData = gson.fromJson(data, CourseDetailData.class);
        if (detailData.getCode() == 0) {
            FoundSleepTrain model = detailData.getData();
            if (model != null) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("foundSleepTrain", model);
                mBundle.putBoolean("isComeFromCourse", model.getCourseType() != 0);
                Class<?> targetClass = (model.getType() == 0 ? SleepTrainActivity.class : SleepTrainVideoActivity.class);
                IntentUtil.startActivity(getActivity(), targetClass, mBundle);
            }
        }
    }

    private void getActivityData() {
        // A network failure shows the empty-state layout, and list keeps whatever it held.
        OkhttpUtils.getInfoListData(1, 1000, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updateView(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                parseData(data);
            }
        });
    }

    /**
     * Runs on the network thread. The list change and the view update are posted to the UI thread.
     */
    private void parseData(String data) {
        Gson gson = new Gson();
        InfoListData infoListData = gson.fromJson(data, InfoListData.class);

        // Any code other than 0 is treated like an empty result.
        if (infoListData.getCode() == 0) {
            final List<InfoModel> infoModels = infoListData.getData();

            // A null or empty list only shows the empty-state layout and leaves list untouched.
            if (!ListUtils.isEmpty(infoModels)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        list.addAll(infoModels);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // updateView posts its own runnable, which is queued behind the one above, so list
                // is filled before updateListView refreshes it.
                updateView(true);
            } else {
                updateView(false);
            }
        } else {
            updateView(false);
        }
    }

    private void removeData() {
        // removed is captured now, so the reply can find the same object even if the rows have
        // moved in the meantime.
        final InfoModel removed = list.get(removeIndex);
        OkhttpUtils.removeInfoData(removed.getId(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed delete shows a toast, and list keeps its rows.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(InfoActivity.this, getString(R.string.delete_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The position is looked up again because list may have been reloaded or
                        // changed while the request ran. indexOf returns -1 when the object is not
                        // found, and removeParseData then skips the remove but still refreshes.
                        removeIndex = list.indexOf(removed);
                        removeParseData(strResults);
                    }
                });
            }
        });
    }

    private void removeParseData(String result) {
        // A null or empty reply is ignored with no toast, and list is left as it was.
        if (!(null == result) && !(null != result && result.equals(""))) {

            Gson gson = new Gson();
            CommonResult commonResult = gson.fromJson(result, CommonResult.class);
            if (commonResult.getCode() == 0) {
                ToastUtil.showShort(this, getString(R.string.delete_ok));
                if (removeIndex >= 0) {
                    // For example, if the row was at 3 and is still found at 3, it is removed
                    // there. A -1 leaves list unchanged.
                    list.remove(removeIndex);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(this, getString(R.string.delete_fail));
            }
        }
    }

    /**
     * Can be called from the network thread, because all view work is posted to the UI thread.
     * true hides the empty-state layout and rebinds the list, and false shows the empty-state
     * layout.
     */
    private void updateView(final boolean hasData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasData) {
                    noInfoLayout.setVisibility(View.GONE);
                    updateListView();
                } else {
                    noInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Does nothing beyond the superclass.
        super.onResume();

    }
}
