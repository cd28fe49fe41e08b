/*
 * Shows a body-mass result passed in by the launching intent: the BMI value as text and on an arc
 * gauge, a state label chosen from a category index, the standard weight and an advice text. All
 * values come from intent extras read once in onCreate, with defaults when an extra is absent.
 */
package com.welnelix.umindsleep.activity.health;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;

/**
 * 目的：健康实验
 * 注释：显示建议界面
 */

public class HealthSuggestActivity extends BaseActivity {

    @BindView(R.id.apBmi) ArcProgress apBmi;
    @BindView(R.id.tvState) TextView tvState;
    @BindView(R.id.tvIdeal) TextView tvIdeal;
    @BindView(R.id.tvBmi) TextView tvBmi;
    @BindView(R.id.tvSuggest) TextView tvSuggest;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_suggest);
        initData();
    }

    private void initData() {
        final float bmi = getIntent().getFloatExtra("bmi", 0);
        tvBmi.setText(String.valueOf(bmi));
        // The gauge takes an int, so the fraction is dropped: a BMI of 23.7 shows 23.7 as text but
        // moves the arc to 23.
        apBmi.setProgressTarget((int) bmi);
        // -100 is the default that marks a missing index and shows a gray not-found state; -1
        // through 3 map to thin, normal in the accent color, and three rising fat levels in red,
        // while any other value leaves the label as the layout set it.
        final int bmiIndex = getIntent().getIntExtra("bmiIndex", -100);
        if (bmiIndex == -100) {
            tvState.setText(R.string.not_found);
            tvState.setTextColor(parseColor(R.color.common_text_gray));
        } else {
            switch (bmiIndex) {
                case -1:
                    tvState.setText(R.string.bmi_thin);
                    tvState.setTextColor(parseColor(R.color.common_text_red));
                    break;
                case 0:
                    tvState.setText(R.string.normal);
                    tvState.setTextColor(parseColor(R.color.colorAccent));
                    break;
                case 1:
                    tvState.setText(R.string.bmi_fat_lite);
                    tvState.setTextColor(parseColor(R.color.common_text_red));
                    break;
                case 2:
                    tvState.setText(R.string.bmi_fat);
                    tvState.setTextColor(parseColor(R.color.common_text_red));
                    break;
                case 3:
                    tvState.setText(R.string.bmi_fat_very);
                    tvState.setTextColor(parseColor(R.color.common_text_red));
                    break;

                default:
                    break;
            }
        }
        final float standardWeight = getIntent().getFloatExtra("standardWeight", 0);
        tvIdeal.setText(String.valueOf(standardWeight));
        final String advise = getIntent().getStringExtra("advise");
        tvSuggest.setText(advise);
    }
}
