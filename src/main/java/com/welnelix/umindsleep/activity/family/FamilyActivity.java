/*
 * Lists the user's family members and shows whether any verification history exists, switching to
 * an empty layout when neither has entries. onResume refetches both the history and the member
 * list; each reply is parsed on the main thread through mHandler and ends in
 * setEmptyLayoutVisibleState, which looks at both lists. Tapping a member hands it to
 * FamilyReportActivity through AppContext, while a long press records the position, asks for
 * confirmation and sends a delete request, removing the member locally once the server answers
 * with code 0. The title bar's right icon stores familyInfoList in AppContext before opening
 * AddFamilyActivity, and the verify row clears the red dot and saves maxId.
 */
package com.welnelix.umindsleep.activity.family;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.family.FamilyListAdapter;
import com.welnelix.umindsleep.dialog.YesNoDialog;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.family.FamilyData;
import com.welnelix.umindsleep.entity.family.FamilyInfo;
import com.welnelix.umindsleep.entity.family.VerifyInfo;
import com.welnelix.umindsleep.entity.family.VerifyInfoData;
import com.welnelix.umindsleep.eventbusmsg.EventRed;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.recyleview.DividerItemDecoration;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FamilyActivity extends BaseActivity implements View.OnClickListener, FamilyListAdapter.FamilyOnItemClickListener, FamilyListAdapter.FamilyOnItemLongClickListener {

    @BindView(R.id.ivRed)
    ImageView ivRed;
    @BindView(R.id.familyList)
    RecyclerView familyList;
    private FamilyListAdapter dataAdapter;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.hasFamilyLayout)
    View hasFamilyLayout;
    @BindView(R.id.rlVerify)
    View rlVerify;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled rather than replaced;
     * the same list object is handed to AppContext for AddFamilyActivity.
     */
    private ArrayList<FamilyInfo> familyInfoList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of the member last long-pressed, whose member the delete request is sent for.
     */
    private int pos = 0;
    /**
     * Only its emptiness is used here, to choose between the members layout and the empty layout.
     */
    private ArrayList<VerifyInfo> VerifyInfoList = new ArrayList<>();
    /**
     * Taken from the "maxId" extra and left at 0 when the extra is absent; only a value above 0 is
     * saved when the verify row is opened.
     */
    private int maxId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        boolean red = getIntent().getBooleanExtra("red", false);
        maxId = getIntent().getIntExtra("maxId", maxId);
        // The "red" extra, false by default, decides whether the red dot starts out visible.
        ivRed.setVisibility(red ? View.VISIBLE : View.INVISIBLE);
        familyList.setLayoutManager(new LinearLayoutManager(this));
        familyList.setItemAnimator(new DefaultItemAnimator());
        familyList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        dataAdapter = new FamilyListAdapter(this, familyInfoList);
        familyList.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        dataAdapter.setFamilyOnItemClickListener(this);
        dataAdapter.setFamilyOnItemLongClickListener(this);

        if (tblTitle != null) {
            tblTitle.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add screen reads this list to mark members who are already in the
                    // family.
                    AppContext.getInstance().setFamilyInfoList(familyInfoList);
                    IntentUtil.startActivity(FamilyActivity.this, AddFamilyActivity.class);
                }
            });
        }
    }

    private void initData() {
        getVerifyHistoryResult();
        getFamilyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void getVerifyHistoryResult() {
        OkhttpUtils.getVerifyHistory(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                // Parsing is posted to the main thread, where the lists are read.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseHistoryData(strResults);
                    }
                });
            }
        });
    }

    private void parseHistoryData(String strResults) {
        Gson gson = new Gson();
        VerifyInfoData data = gson.fromJson(strResults, VerifyInfoData.class);
        int code = data.getCode();
        // The list is cleared before the code is checked, so a reply with a non-zero code leaves
        // it empty rather than holding the previous entries.
        VerifyInfoList.clear();
        if (code == 0) {
            VerifyInfoList.addAll(data.getData());
        }
        setEmptyLayoutVisibleState();
    }

    private void getFamilyList() {
        OkhttpUtils.getFamilyList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on the OkHttp thread; setEmptyLayoutVisibleState posts its own
                // work to mHandler, so the views are still changed on the main thread.
                setEmptyLayoutVisibleState();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseListData(strResults);
                    }
                });
            }
        });
    }

    private void parseListData(String strResults) {
        Gson gson = new Gson();
        FamilyData data = gson.fromJson(strResults, FamilyData.class);
        int code = data.getCode();
        familyInfoList.clear();
        if (code == 0) {
            familyInfoList.addAll(data.getData());
        }
        dataAdapter.notifyDataSetChanged();
        setEmptyLayoutVisibleState();
    }

    /**
     * Both replies call this, so the result depends on whichever lists have loaded so far: an
     * empty history with three members shows the members layout and the verify row, while two
     * empty lists show only llEmpty.
     */
    private void setEmptyLayoutVisibleState() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VerifyInfoList.isEmpty() && familyInfoList.isEmpty()) {
                    hasFamilyLayout.setVisibility(View.INVISIBLE);
                    rlVerify.setVisibility(View.INVISIBLE);
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    hasFamilyLayout.setVisibility(View.VISIBLE);
                    rlVerify.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the positive callback leads to deleteFamily, with the member id read at the long press.
     */
    private void deleteFamilyDialog(final int memberId) {
        new YesNoDialog.Builder(this)
                .setOutsideCancelable(false)
                .setResourceId(R.mipmap.delete_record)
                .setStrMessage(getText(R.string.delete_family).toString())
                .setIsNeedCallback(true)
                .setCallBack(new YesNoDialog.CallBack() {
                    @Override
                    public void positiveCallBack() {
                        deleteFamily(memberId);
                    }
                }).
                show();
    }

    private void deleteFamily(int memberId) {
        // The FamilyInfo at pos is fixed here, before the request is sent, and is carried through
        // to parseData.
        final FamilyInfo info = familyInfoList.get(pos);
        OkhttpUtils.deleteFamily(memberId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(FamilyActivity.this, getString(R.string.delete_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults, info);
                    }
                });
            }

        });
    }

    private void parseData(String strResults, FamilyInfo info) {
        // A null or empty reply is ignored without any toast.
        if (strResults != null && !strResults.equals("")) {
            Gson gson = new Gson();
            CommonResult result = gson.fromJson(strResults, CommonResult.class);
            int code = result.getCode();
            if (code == 0) {
                ToastUtil.showShort(this, getString(R.string.delete_ok));
                // Removes the member the request was sent for, wherever its row is now.
                familyInfoList.remove(info);
                dataAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(this, getString(R.string.delete_fail));
            }
        }
    }

    @OnClick(R.id.rlVerify)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlVerify:
                ivRed.setVisibility(View.INVISIBLE);
                // The key appends the user id, so each account keeps its own last max id; an
                // EventRed FAMILY_NOTICE event with false is then posted on the default EventBus
                // to its subscribers.
                if (maxId > 0)
                    SPHelper.putInt("new_notice_last_max_id" + UserInfoManager.getUserId(), maxId);
                IntentUtil.startActivity(this, VerifyInfoHistoryActivity.class);
                EventBus.getDefault().post(new EventRed(EventRed.TYPE.FAMILY_NOTICE, false));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The chosen member is passed through the AppContext singleton rather than through the
        // Intent, which carries no extras.
        AppContext.getInstance().setFamilyInfo(familyInfoList.get(position));
        IntentUtil.startActivity(this, FamilyReportActivity.class);
    }

    @Override
    public void onItemLongClick(int pos) {
        // pos is kept for deleteFamily, which reads the member object at this index once the user
        // confirms.
        this.pos = pos;
        deleteFamilyDialog(familyInfoList.get(pos).getMemberId());
    }
}
