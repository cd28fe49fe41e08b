package com.welnelix.umindsleep.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.model.report.SleepDiaryModel;
import com.welnelix.umindsleep.model.report.SleepDiaryStr;

/**
 * Sleep diary editor, opened for result with "sleepDiaryModel" after a recording and from the day
 * report. It takes one state after sleep (very good, good, not good, tired), any of the eight
 * things done before sleep, a remark and the place slept. Confirm returns result code 4 with
 * "model", a SleepDiaryStr of the chosen labels; closing returns 5, which the end of a recording
 * takes as "no diary".
 */
public class SleepResultActivity extends BaseActivity {
    /**
     * Result codes the callers test.
     */
    public static final int RESULT_DIARY = 4;
    public static final int RESULT_CLOSE = 5;
    /**
     * Longest remark.
     */
    private static final int MAX_REMARK = 100;

    @BindView(R.id.singleLayout)
    View singleLayout;
    @BindView(R.id.multipleLayout)
    View multipleLayout;
    @BindView(R.id.detailEdit)
    EditText detailEdit;
    @BindView(R.id.countTv)
    TextView countTv;
    @BindView(R.id.rgAddress)
    RadioGroup rgAddress;
    @BindView(R.id.rgAfter)
    RadioGroup rgAfter;

    /**
     * The four states after sleep, in the order of SleepDiaryModel's singles.
     */
    private final int[] afterIds = new int[]{R.id.veryGoodRb, R.id.goodRb, R.id.notGoodRb, R.id.tiredRb};
    private final int[] afterLabels = new int[]{R.string.very_good, R.string.good, R.string.not_good, R.string.tired};
    /**
     * The eight things before sleep, in the order of SleepDiaryModel's multiples and of the
     * check boxes inside multipleLayout.
     */
    private final int[] beforeLabels = new int[]{R.string.drink, R.string.eat, R.string.exercise, R.string.press,
            R.string.tea, R.string.bed, R.string.sick, R.string.other};
    /**
     * The places, whose position + 1 is the environment code ("1" home, "2" air, "3" hotel).
     */
    private final int[] addressIds = new int[]{R.id.rbHome, R.id.rbAir, R.id.rbHotel};

    /**
     * Last checked state and place, so that a second tap on the same button clears it.
     */
    private int afterChecked = -1;
    private int addressChecked = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_result);
        initView();
    }

    private void initView() {
        detailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_REMARK)});
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });

        SleepDiaryModel model = (SleepDiaryModel) getIntent().getSerializableExtra("sleepDiaryModel");
        if (model != null) {
            int[] singles = model.getSingles();
            if (singles != null) {
                for (int i = 0; i < singles.length && i < afterIds.length; i++) {
                    if (singles[i] == 1) {
                        rgAfter.check(afterIds[i]);
                        afterChecked = afterIds[i];
                    }
                }
            }
            int[] multiples = model.getMultiples();
            if (multiples != null) {
                for (int i = 0; i < multiples.length && i < beforeLabels.length; i++) {
                    CompoundButton cb = getBeforeButton(i);
                    if (cb != null) {
                        cb.setChecked(multiples[i] == 1);
                    }
                }
            }
            if (model.getText() != null) {
                detailEdit.setText(model.getText());
            }
            // "0" or anything else unknown leaves no place checked.
            String address = model.getAddress();
            for (int i = 0; i < addressIds.length; i++) {
                if (String.valueOf(i + 1).equals(address)) {
                    rgAddress.check(addressIds[i]);
                    addressChecked = addressIds[i];
                }
            }
        }
        updateCount();
    }

    private void updateCount() {
        countTv.setText(detailEdit.getText().length() + "/" + MAX_REMARK);
    }

    /**
     * The i-th check box of multipleLayout, in the order of beforeLabels.
     */
    private CompoundButton getBeforeButton(int index) {
        if (!(multipleLayout instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) multipleLayout;
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                if (count == index) {
                    return (CompoundButton) child;
                }
                count++;
            }
        }
        return null;
    }

    @OnClick({R.id.veryGoodRb, R.id.goodRb, R.id.notGoodRb, R.id.tiredRb, R.id.rbHome, R.id.rbAir,
            R.id.rbHotel, R.id.closedLayout, R.id.btnConfirm})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.veryGoodRb:
            case R.id.goodRb:
            case R.id.notGoodRb:
            case R.id.tiredRb:
                // A second tap on the checked state clears it, so no state can be sent.
                if (afterChecked == id) {
                    rgAfter.clearCheck();
                    afterChecked = -1;
                } else {
                    afterChecked = id;
                }
                break;
            case R.id.rbHome:
            case R.id.rbAir:
            case R.id.rbHotel:
                if (addressChecked == id) {
                    rgAddress.clearCheck();
                    addressChecked = -1;
                } else {
                    addressChecked = id;
                }
                break;
            case R.id.closedLayout:
                setResult(RESULT_CLOSE);
                finish();
                break;
            case R.id.btnConfirm:
                Intent intent = new Intent();
                intent.putExtra("model", getDiary());
                setResult(RESULT_DIARY, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The diary as the server takes it: the labels of the chosen state and of the chosen things
     * (joined with ","), the remark, and the place code ("0" when none).
     */
    private SleepDiaryStr getDiary() {
        String after = "";
        int checkedAfter = rgAfter.getCheckedRadioButtonId();
        for (int i = 0; i < afterIds.length; i++) {
            if (afterIds[i] == checkedAfter) {
                after = getString(afterLabels[i]);
            }
        }
        StringBuilder before = new StringBuilder();
        for (int i = 0; i < beforeLabels.length; i++) {
            CompoundButton cb = getBeforeButton(i);
            if (cb != null && cb.isChecked()) {
                if (before.length() > 0) {
                    before.append(",");
                }
                before.append(getString(beforeLabels[i]));
            }
        }
        String environment = "0";
        int checkedAddress = rgAddress.getCheckedRadioButtonId();
        for (int i = 0; i < addressIds.length; i++) {
            if (addressIds[i] == checkedAddress) {
                environment = String.valueOf(i + 1);
            }
        }
        SleepDiaryStr sleepDiaryStr = new SleepDiaryStr();
        sleepDiaryStr.setSelectAfterItems(after);
        sleepDiaryStr.setSelectBeforeItems(before.toString());
        sleepDiaryStr.setRemark(detailEdit.getText().toString().trim());
        sleepDiaryStr.setEnvironment(environment);
        return sleepDiaryStr;
    }

    @Override
    public void onBackPressed() {
        // Back is the same as closing: the recording flow goes on without a diary.
        setResult(RESULT_CLOSE);
        super.onBackPressed();
    }
}
