/*
 * Settings screen for one family member. It shows the remark, opens SetRemarkActivity to edit it,
 * and has a switch that asks the server to block or allow viewing of reports. On create it loads
 * FamilyInfo from AppContext and fetches the current visibility. The switch listener is attached
 * only after that fetch succeeds or fails, so setting the initial position sends no request.
 * OkHttp results are posted to a main-looper Handler before views change. A saved remark is
 * written back to AppContext for other screens.
 */
package com.welnelix.umindsleep.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.family.FamilyInfo;
import com.welnelix.umindsleep.entity.family.VisibleState;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class InfoSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code that lets onActivityResult recognise the result coming back from
     * SetRemarkActivity.
     */
    private static final int REQUEST_REMARK = 0x02;

    @BindView(R.id.remarkText)
    TextView remarkText;
    @BindView(R.id.seeSwitch)
    Switch seeSwitch;

    private FamilyInfo familyInfo;
    /**
     * Bound to the main looper, so posted runnables can touch views from the OkHttp callback
     * threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //--是否不允许
    private boolean notAllow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        familyInfo = AppContext.getInstance().getFamilyInfo();
        remarkText.setText(familyInfo.getRemark());
        getVisibleState(familyInfo.getMemberId());
    }

    private void getVisibleState(int memberId){
        OkhttpUtils.getVisibleState(memberId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                seeSwitch.setOnCheckedChangeListener(InfoSettingActivity.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, and only the resulting string crosses
                // to the main thread.
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getStateData(strResults);
                    }
                });
            }
        });
    }

    private void getStateData(String jsonStr){
        VisibleState visibleState = new Gson().fromJson(jsonStr, VisibleState.class);
        // A nonzero code leaves the switch at its layout default, but the listener is still
        // attached below.
        if (visibleState.getCode() == 0){
            // Type 0 means viewing is allowed, so the switch is off. Any other value turns it on.
            if (visibleState.getData().getNotAllowViewReportTtype() == 0){
                notAllow = false;
                seeSwitch.setChecked(false);
            }else {
                notAllow = true;
                seeSwitch.setChecked(true);
            }
        }
        // Attaching only after setChecked means the programmatic change above does not fire
        // onCheckedChanged and send a request.
        seeSwitch.setOnCheckedChangeListener(InfoSettingActivity.this);
    }

    private void setVisibleState(int memberId, int seeType){
        // This is the opposite of the requested state. For example, seeType 1 (block) gives false,
        // so a failed request turns the switch back off.
        final boolean previousNotAllow = seeType != 1;
        OkhttpUtils.setVisibleOrNot(memberId, seeType, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Restore the previous state without sending it back to the server.
                        notAllow = previousNotAllow;
                        seeSwitch.setOnCheckedChangeListener(null);
                        seeSwitch.setChecked(previousNotAllow);
                        seeSwitch.setOnCheckedChangeListener(InfoSettingActivity.this);
                        ToastUtil.showShort(InfoSettingActivity.this, getString(R.string.info_setting_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults);
                    }
                });
            }
        });
    }

    private void parseData(String jsonStr){
        // Unlike onFailure, a nonzero code leaves the switch and notAllow as the user set them.
        CommonResult result = new Gson().fromJson(jsonStr, CommonResult.class);
        // Any nonzero code shows the failure toast. A network failure is handled in onFailure.
        if (result.getCode() == 0){
            ToastUtil.showShort(this, getString(R.string.info_setting_ok));
        }else {
            ToastUtil.showShort(this, getString(R.string.info_setting_fail));
        }
    }

    @OnClick({R.id.setRemarkLayout})
    @Override
    public void onClick(View v) {
        // Passes the trimmed remark and the member id so the edit screen can prefill the text and
        // save it for that member.
        if (v.getId() == R.id.setRemarkLayout){
            Bundle bundle = new Bundle();
            bundle.putString("remark", remarkText.getText().toString().trim());
            bundle.putInt("memberId", familyInfo.getMemberId());
            IntentUtil.startActivityForResult(this, SetRemarkActivity.class, REQUEST_REMARK, bundle);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Calling setChecked with the value the switch already holds does not fire the listener
        // again, so this does not recurse. Checked sends 1 (block) and unchecked sends 0.
        if (isChecked){
            notAllow = true;
            seeSwitch.setChecked(true);
            setVisibleState(familyInfo.getMemberId(), notAllow? 1:0);
        }else {
            notAllow = false;
            seeSwitch.setChecked(false);
            setVisibleState(familyInfo.getMemberId(), notAllow? 1:0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that carries data is used. Its extras bundle is read without a
        // null check.
        if (resultCode == RESULT_OK && data != null){
            Bundle bundle = data.getExtras();
            if (requestCode == REQUEST_REMARK){
                String remark = bundle.getString("remark");
                remarkText.setText(remark);
                // Updates the shared FamilyInfo and stores it in AppContext, so
                // FamilyReportActivity shows the new remark in its title on resume.
                familyInfo.setRemark(remark);
                AppContext.getInstance().setFamilyInfo(familyInfo);
            }
        }
    }
}
