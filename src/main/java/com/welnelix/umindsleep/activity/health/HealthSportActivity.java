/*
 * Collects three sport settings, rate, length and strength, from radio groups and uploads them.
 * onCreate binds the views, makes this activity the one checked-change listener for all three
 * groups, then preselects buttons from the launching intent's extras. Every check, whether from
 * the user or from that preselection, runs onCheckedChanged, which stores the chosen 1-based
 * position. The submit button sends the three values through OkhttpUtils.updMotion, and an
 * accepted response returns RESULT_OK and closes the screen.
 */
package com.welnelix.umindsleep.activity.health;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 目的：健康实验
 * 注释：运动量实验界面
 */

public class HealthSportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rgSportRate) RadioGroup rgSportRate;
    @BindView(R.id.rgSportLength) RadioGroup rgSportLength;
    @BindView(R.id.rgSportStrength) RadioGroup rgSportStrength;
    @BindView(R.id.bSubmit) Button bSubmit;

    @BindView(R.id.rbSportRate1) RadioButton rbSportRate1;
    @BindView(R.id.rbSportRate2) RadioButton rbSportRate2;
    @BindView(R.id.rbSportRate3) RadioButton rbSportRate3;
    @BindView(R.id.rbSportRate4) RadioButton rbSportRate4;
    @BindView(R.id.rbSportLength1) RadioButton rbSportLength1;
    @BindView(R.id.rbSportLength2) RadioButton rbSportLength2;
    @BindView(R.id.rbSportLength3) RadioButton rbSportLength3;
    @BindView(R.id.rbSportStrength1) RadioButton rbSportStrength1;
    @BindView(R.id.rbSportStrength2) RadioButton rbSportStrength2;
    @BindView(R.id.rbSportStrength3) RadioButton rbSportStrength3;

    /**
     * Each holds the 1-based position of the checked button in its group, or 0 while none is
     * checked; the same numbers go to the server as strings.
     */
    private int rate = 0;
    private int length = 0;
    private int strength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_sport);
        // Binding must come before initView and initExtra, since both use the bound radio groups.
        ButterKnife.bind(this);
        initView();
        initExtra();
    }

    private void initView() {
        rgSportRate.setOnCheckedChangeListener(this);
        rgSportLength.setOnCheckedChangeListener(this);
        rgSportStrength.setOnCheckedChangeListener(this);
    }

    private void initExtra() {
        rate = getIntent().getIntExtra("rate", 0);
        // A positive extra picks the child at index value - 1, so rate 3 checks the third button;
        // the value must not exceed the group's child count, and 0 or a missing extra leaves the
        // group unchecked.
        if (rate > 0) {
            RadioButton button = (RadioButton) rgSportRate.getChildAt(rate - 1);
            rgSportRate.check(button.getId());
        }
        length = getIntent().getIntExtra("length", 0);
        if (length > 0) {
            RadioButton button = (RadioButton) rgSportLength.getChildAt(length - 1);
            rgSportLength.check(button.getId());
        }
        strength = getIntent().getIntExtra("strength", 0);
        if (strength > 0) {
            RadioButton button = (RadioButton) rgSportStrength.getChildAt(strength - 1);
            rgSportStrength.check(button.getId());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbSportRate1:
                rate = 1;
                break;
            case R.id.rbSportRate2:
                rate = 2;
                break;
            case R.id.rbSportRate3:
                rate = 3;
                break;
            case R.id.rbSportRate4:
                rate = 4;
                break;
            case R.id.rbSportLength1:
                length = 1;
                break;
            case R.id.rbSportLength2:
                length = 2;
                break;
            case R.id.rbSportLength3:
                length = 3;
                break;
            case R.id.rbSportStrength1:
                strength = 1;
                break;
            case R.id.rbSportStrength2:
                strength = 2;
                break;
            case R.id.rbSportStrength3:
                strength = 3;
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.bSubmit)
    public void onClick(View view) {
        uploadSport();
    }

    private void uploadSport() {
        // Unselected groups are sent as "0", so the request can go out with any mix of chosen and
        // unchosen values.
        OkhttpUtils.updMotion(String.valueOf(rate), String.valueOf(length), String.valueOf(strength), new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
            }
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = response.body().string();
                // Only a body that OkhttpHelper.isCorrect accepts returns RESULT_OK to the caller
                // and closes the screen; a rejected body or a failed call leaves the user here.
                if (OkhttpHelper.isCorrect(getActivity(), body)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
