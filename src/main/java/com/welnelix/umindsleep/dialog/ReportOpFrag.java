/*
 * Bottom-anchored action sheet for a report, with entries for all reports, share and delete, plus
 * a cancel text. The layout is inflated once, on first attach. At that point updateView() labels
 * the "all" entry and hides share or delete according to the ReportOperation's type and data flag,
 * so setReportOperation has to be called before the fragment is attached. Clicks on the three
 * entries go to the SelectCallback and do nothing when none is set. Only cancel dismisses the
 * sheet.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.report.ReportOperation;

public class ReportOpFrag extends BaseDialogFragment implements View.OnClickListener {
    private View allLayout;
    private View shareLayout;
    private View deleteLayout;
    private TextView allTv;
    private TextView cancelTv;
    public SelectCallback selectCallback;
    private ReportOperation mReportOperation;

    public void setReportOperation(ReportOperation reportOperation) {
        this.mReportOperation = reportOperation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // rootView survives re-attaches, so views and listeners are wired only on the first
        // attach. A ReportOperation set after that is never shown.
        if(rootView == null){
            rootView = LayoutInflater.from(activity).inflate(R.layout.frag_report_op_layout,null,false);
            allLayout = rootView.findViewById(R.id.allLayout);
            shareLayout = rootView.findViewById(R.id.shareLayout);
            deleteLayout = rootView.findViewById(R.id.deleteLayout);
            allTv = (TextView) rootView.findViewById(R.id.allTv);
            cancelTv = (TextView) rootView.findViewById(R.id.cancelTv);
            allLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            updateView();
        }
    }

    // report type: 0 = day, 1 = week, 2 = month
    private void updateView(){
        // With no operation set, the entries keep the text and visibility they were inflated with.
        if(mReportOperation ==null){
            return;
        }
        // Any type other than 0, 1 or 2 leaves the views unchanged. For example, type 0 with data
        // shows share and delete, type 1 with data shows share but hides delete, and type 2 hides
        // both whatever the data flag says.
        switch (mReportOperation.getReportType()){
            case 0:
                allTv.setText(getString(R.string.all_day));
                shareLayout.setVisibility(mReportOperation.isHasData()?View.VISIBLE:View.GONE);
                deleteLayout.setVisibility(mReportOperation.isHasData()?View.VISIBLE:View.GONE);
                break;
            case 1:
                allTv.setText(getString(R.string.all_week));
                shareLayout.setVisibility(mReportOperation.isHasData()?View.VISIBLE:View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
            case 2:
                allTv.setText(getString(R.string.all_month));
                shareLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These run in onStart, once the dialog exists, and are applied again on every start.
        setWidth(1.0f);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allLayout:
                setAllCallback();
                break;
            case R.id.shareLayout:
                setShareCallback();
                break;
            case R.id.deleteLayout:
                setDeleteCallback();
                break;
            case R.id.cancelTv:
                // The three action entries do not dismiss the sheet themselves, so this is the
                // only dismiss in the click handler.
                dismiss();
                break;
        }
    }

    /**
     * Can be set before or after attach, because each click reads the field at the time it
     * happens.
     */
    public void setSelectCallback(SelectCallback callBak) {
        this.selectCallback = callBak;
    }

    private void setAllCallback() {
        if (selectCallback != null) {
            selectCallback.allReportCallback();
        }
    }

    private void setShareCallback(){
        if (selectCallback != null) {
            selectCallback.shareReportCallback();
        }
    }

    private void setDeleteCallback(){
        if (selectCallback != null) {
            selectCallback.deleteReportCallback();
        }
    }

    public interface SelectCallback {
        void allReportCallback();
        void shareReportCallback();
        void deleteReportCallback();
    }
}
