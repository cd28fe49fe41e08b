/*
 * Shows the results of eight device checks, each as normal or abnormal text and colour, under a
 * title. A reminder panel appears unless every check equals 1. The view is inflated and filled
 * once, inside onAttach, from the model and title stored earlier by setState and setTitle, so
 * those setters must be called before the fragment attaches.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.CheckResultModel;

/**
 * 检测结果dialog
 */
public class CheckResultFrag extends BaseDialogFragment {

    /**
     * Stays null until setState is called. With a null model, the result texts keep their layout
     * values and the reminder is shown.
     */
    private CheckResultModel mModel = null;
    private String mTitle = "";

    private TextView resultItemTv;
    private TextView micResultTv;//麦克风tv
    private TextView posResultTv;//姿态tv
    private TextView eegResultTv;//脑电tv
    private TextView heartSpoResultTv;//血氧tv
    private TextView tempResultTv;//体温tv
    private TextView batteryResultTv;//电池电量tv
    private TextView rssiResultTv;//蓝牙信号tv
    private TextView storeResultTv;//存储tv
    private TextView confirmTv;//确定
    private View remindRl;//提示信息

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Views are bound and filled only when rootView is still null. Because setState and
        // setTitle only store values, later calls do not change a view that is already built.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.check_result_layout, null, false);

            resultItemTv = (TextView) rootView.findViewById(R.id.resultItemTv);

            micResultTv = (TextView) rootView.findViewById(R.id.micResultTv);
            posResultTv = (TextView) rootView.findViewById(R.id.posResultTv);
            eegResultTv = (TextView) rootView.findViewById(R.id.eegResultTv);
            heartSpoResultTv = (TextView) rootView.findViewById(R.id.heartSpoResultTv);

            tempResultTv = (TextView) rootView.findViewById(R.id.tempResultTv);
            batteryResultTv = (TextView) rootView.findViewById(R.id.batteryResultTv);
            rssiResultTv = (TextView) rootView.findViewById(R.id.rssiResultTv);
            storeResultTv = (TextView) rootView.findViewById(R.id.storeResultTv);

            confirmTv = (TextView) rootView.findViewById(R.id.confirmTv);
            remindRl = rootView.findViewById(R.id.remindRl);

            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            updateView();
            updateTitle(mTitle);
        }
    }

    public void setState(CheckResultModel model) {

        mModel = model;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    private void updateView() {

        if (mModel != null) {
            updateTv(micResultTv, mModel.getMic());
            updateTv(posResultTv, mModel.getPos());
            updateTv(eegResultTv, mModel.getEeg());
            updateTv(heartSpoResultTv, mModel.getSpo());
            updateTv(tempResultTv, mModel.getTemp());
            updateTv(batteryResultTv, mModel.getBattery());
            updateTv(rssiResultTv, mModel.getRssi());
            updateTv(storeResultTv, mModel.getStore());
        }

        if (mModel != null) {
            // The reminder is hidden only when checkMode is true.
            if (checkMode()) {
                remindRl.setVisibility(View.GONE);
            } else {
                remindRl.setVisibility(View.VISIBLE);
            }
        } else {
            remindRl.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkMode() {
        // All eight values must equal exactly 1. For example, a store value of 2 makes this false
        // and shows the reminder, even though updateTv labels 2 as normal.
        if (1 == mModel.getBattery() && 1 == mModel.getEeg() && 1 == mModel.getMic()
                && 1 == mModel.getPos() && 1 == mModel.getRssi() && 1 == mModel.getSpo()
                && 1 == mModel.getStore() && 1 == mModel.getTemp())
            return true;

        return false;
    }


    private void updateTv(TextView v, int value) {
        // 0 is shown as abnormal in orange; any other value is shown as normal in the common text
        // colour.
        v.setText(value == 0 ? getString(R.string.abnormal) : getString(R.string.normal));
        v.setTextColor(ContextCompat.getColor(activity, value == 0 ? R.color.common_text_orange : R.color.common_text_color));
    }

    private void updateTitle(String title) {
        // The null check covers setTitle being called before onAttach has bound the view.
        if (resultItemTv != null)
            resultItemTv.setText(title);
    }
}
