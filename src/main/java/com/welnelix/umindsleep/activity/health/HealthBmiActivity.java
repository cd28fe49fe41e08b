/*
 * Keeps four inputs in fields that both the screen and the request read. initData loads them from
 * the local user record, the row taps replace them through NumberDialog, YMDDialog or the sex
 * toggles, and calcBmi checks them in order before sending them. The reply arrives on the OkHttp
 * Callback, and OkhttpHelper.runMap parses it into a HealthBmi and hands the result to a RunOnUi
 * callback. Only a parsed HealthBmi leads on to the suggestion screen; any other result shows a no
 * data message, and a failed request only hides the progress.
 */
package com.welnelix.umindsleep.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.user.NumberDialog;
import com.welnelix.umindsleep.dialog.user.YMDDialog;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.health.HealthBmi;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * BMI test of the home page. Birthday, height, weight and sex start from the stored profile and
 * can be changed here; "calculate" sends them to the server and opens HealthSuggestActivity with
 * the returned bmi, bmiIndex, standardWeight and advise.
 */
public class HealthBmiActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.llMan)
    LinearLayout llMan;
    @BindView(R.id.llWomen)
    LinearLayout llWomen;

    /**
     * Empty means not chosen, and calcBmi will not send until it is set.
     */
    private String birthday = "";
    /**
     * A value of zero or less blocks calcBmi, so a profile without height or weight must be edited
     * here first.
     */
    private int height = 0;
    private int weight = 0;
    /**
     * 1 man, 2 woman, 0 not chosen, as in the profile.
     */
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_bmi);
        tblTitle.setMiddleText(getString(R.string.bmi));
        initData();
    }

    private void initData() {
        // If there is no stored record for the current user, the defaults stay: no birthday, zero
        // height and weight, and no sex.
        UserInfoEntity userInfoEntity = DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId());
        if (userInfoEntity != null) {
            // A null birthday is replaced so the later isEmpty and split calls never see null.
            birthday = userInfoEntity.getBirthday() == null ? "" : userInfoEntity.getBirthday();
            height = userInfoEntity.getHeight();
            weight = userInfoEntity.getWeight();
            sex = userInfoEntity.getSex();
        }
        // An unset birthday shows as a placeholder, while a zero height or weight shows as 0.
        tvBirthday.setText(birthday.isEmpty() ? "--" : birthday);
        tvHeight.setText(String.valueOf(height));
        tvWeight.setText(String.valueOf(weight));
        setSex(sex);
    }

    private void setSex(int sexNumber) {
        // Any value other than 1 or 2 leaves both options unselected but is still stored, so
        // calcBmi will reject it.
        llMan.setSelected(sexNumber == 1);
        llWomen.setSelected(sexNumber == 2);
        sex = sexNumber;
    }

    @Override
    @OnClick({R.id.rlBirthday, R.id.rlHeight, R.id.rlWeight, R.id.llMan, R.id.llWomen, R.id.bCalc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBirthday:
                chooseDate();
                break;
            case R.id.rlHeight:
                // The shown text is handed to the dialog rather than the field. Both hold the same
                // number, because every change updates both.
                chooseNumber(0, tvHeight.getText().toString());
                break;
            case R.id.rlWeight:
                chooseNumber(1, tvWeight.getText().toString());
                break;
            case R.id.llMan:
                setSex(1);
                break;
            case R.id.llWomen:
                setSex(2);
                break;
            case R.id.bCalc:
                calcBmi();
                break;
            default:
                break;
        }
    }

    /**
     * A type of 0 edits height and any other type edits weight, as in the profile screens.
     */
    private void chooseNumber(final int type, String currentNumber) {
        NumberDialog mNumberDialog = new NumberDialog(getActivity(), type, currentNumber);
        mNumberDialog.show();
        mNumberDialog.setNumberListener(new NumberDialog.OnNumberListener() {
            @Override
            public void onClick(String number) {
                // A confirm without moving the wheel gives no number; the value then stays.
                if (number == null) {
                    return;
                }
                // Integer.valueOf throws NumberFormatException on text that is not a whole number.
                int intNumber = Integer.valueOf(number);
                if (type == 0) {
                    height = intNumber;
                    tvHeight.setText(String.valueOf(intNumber));
                } else {
                    weight = intNumber;
                    tvWeight.setText(String.valueOf(intNumber));
                }
            }
        });
    }

    private void chooseDate() {
        YMDDialog mYMDDialog = new YMDDialog(this);
        // A stored birthday such as 1990-05-07 splits into three parts that seed the dialog. A
        // birthday without two dashes gives some other count, so the dialog starts on today's date
        // instead.
        String[] split = birthday.split("-");
        if (split.length == 3) {
            mYMDDialog.setDate(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month parsed from
            // the stored text.
            mYMDDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        mYMDDialog.show();
        mYMDDialog.setBirthdayListener(new YMDDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Padded to year-MM-dd, the form the profile stores.
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                // For example, year 1990, month 5 and day 7 become 1990-05-07. Only this field and
                // the label change; nothing in this method writes the date back to the profile.
                birthday = year + "-" + month + "-" + day;
                tvBirthday.setText(birthday);
            }
        });
    }

    private void calcBmi() {
        // The checks run in the order birthday, height, weight, sex and stop at the first failure,
        // so the user sees one message at a time.
        if (birthday.isEmpty()) {
            ToastUtil.showShort(getActivity(), getString(R.string.select_bir));
            return;
        }
        if (height <= 0) {
            ToastUtil.showShort(getActivity(), getString(R.string.select_height));
            return;
        }
        if (weight <= 0) {
            ToastUtil.showShort(getActivity(), getString(R.string.select_weight));
            return;
        }
        if (sex != 1 && sex != 2) {
            ToastUtil.showShort(getActivity(), getString(R.string.select_sex));
            return;
        }
        // Progress is hidden on both the failure path and the response path.
        showProgress(true);
        OkhttpUtils.calcBmi(birthday, height, weight, sex, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showProgress(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Hidden before parsing, so the progress goes away even when runMap finds no data.
                showProgress(false);
                OkhttpHelper.runMap(getActivity(), response, HealthBmi.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        // runMap passes "" when the reply holds no data.
                        if (!(object instanceof HealthBmi)) {
                            ToastUtil.showShort(getActivity(), getString(R.string.no_data));
                            return;
                        }
                        showSuggest((HealthBmi) object);
                    }
                });
            }
        });
    }

    private void showSuggest(HealthBmi healthBmi) {
        Intent intent = new Intent(getActivity(), HealthSuggestActivity.class);
        // The extras are read from the parsed reply as they are; their key names are what the
        // receiving screen must look up.
        intent.putExtra("bmi", healthBmi.getBmi());
        intent.putExtra("bmiIndex", healthBmi.getBmiIndex());
        intent.putExtra("standardWeight", healthBmi.getStandardWeight());
        intent.putExtra("advise", healthBmi.getAdvise());
        IntentUtil.startActivity(getActivity(), intent);
    }
}
