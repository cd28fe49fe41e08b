/*
 * Shows the results of a device check for eight items taken from CheckResultModel. A state of 0 is
 * shown as abnormal in orange and any other value as normal. The reminder row is hidden only when
 * all eight states equal 1. setState and setTitle only store values; the views are filled once,
 * when onAttach first inflates the layout, so both must be called before the fragment attaches.
 */
package com.welnelix.umindsleep.dialog.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseDialogFragment;
import com.welnelix.umindsleep.model.CheckResultModel;

public class CheckResultFrag extends BaseDialogFragment {
    private TextView micResultTv,posResultTv,eegResultTv,heartSpoResultTv,tempResultTv,batteryResultTv,
    rssiResultTv,storeResultTv,confirmTv,resultItemTv;
    private View remindRl;

    private CheckResultModel mModel = null;
    private String mTitle = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The layout is inflated and filled only while rootView is null; on a later attach the
        // existing views are reused without a refresh.
        if(rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.check_result_layout,null,false);
            resultItemTv = rootView.findViewById(R.id.resultItemTv);
            micResultTv = rootView.findViewById(R.id.micResultTv);
            posResultTv = rootView.findViewById(R.id.posResultTv);
            eegResultTv = rootView.findViewById(R.id.eegResultTv);
            heartSpoResultTv = rootView.findViewById(R.id.heartSpoResultTv);
            tempResultTv = rootView.findViewById(R.id.tempResultTv);
            batteryResultTv = rootView.findViewById(R.id.batteryResultTv);
            rssiResultTv = rootView.findViewById(R.id.rssiResultTv);
            storeResultTv = rootView.findViewById(R.id.storeResultTv);
            confirmTv = rootView.findViewById(R.id.confirmTv);
            remindRl = rootView.findViewById(R.id.remindRl);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            updateView();
            updateTitle(mTitle);
        }
    }

    /**
     * Stores the model only; nothing on screen changes if this is called after attach.
     */
    public void setState(CheckResultModel model) {
        mModel = model;
    }
    public void setTitle(String title) {
        mTitle = title;
    }
    private void updateView() {
        if(mModel != null) {
            updateTv(micResultTv,mModel.getMic());
            updateTv(posResultTv,mModel.getPos());
            updateTv(eegResultTv,mModel.getEeg());
            updateTv(heartSpoResultTv,mModel.getSpo());
            updateTv(tempResultTv,mModel.getTemp());
            updateTv(batteryResultTv,mModel.getBattery());
            updateTv(rssiResultTv,mModel.getRssi());
            updateTv(storeResultTv,mModel.getStore());
        }
        // With no model the reminder row stays visible, because the all-normal test below cannot
        // be made.
        if(mModel!=null) {
            if(checkMode()) {
                remindRl.setVisibility(View.GONE);
            }else {
                remindRl.setVisibility(View.VISIBLE);
            }
        } else {
            remindRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a non-null mModel, and updateView checks for this first. A state of 2 counts as
     * normal in updateTv but fails this test, so the reminder still shows.
     */
    private boolean checkMode() {
        return (mModel.getBattery() == 1
        && mModel.getEeg() == 1
        && mModel.getMic() == 1
        && mModel.getPos() == 1
        && mModel.getRssi() == 1
        && mModel.getSpo() == 1
        && mModel.getStore() == 1
        && mModel.getTemp() == 1);
    }

    /**
     * State 0 gives the abnormal text in common_text_orange; 1, 2 or any other value gives the
     * normal text in common_text_color.
     */
    private void updateTv(TextView tv,int state) {
        String str = getString(state==0?R.string.abnormal:R.string.normal);
        tv.setText(str);
        int color = ContextCompat.getColor(activity,state==0?R.color.common_text_orange:R.color.common_text_color);
        tv.setTextColor(color);
    }

    private void updateTitle(String title) {
        if(resultItemTv != null) {
            resultItemTv.setText(title);
        }
    }
}
