/*
 * Bottom-anchored action dialog for a sleep report. It inflates its layout once on attach and
 * shows or hides the share and delete rows from the ReportOperation supplied beforehand. Taps on
 * the all, share and delete rows go to a SelectCallback, while the cancel text closes the dialog.
 * setReportOperation must be called before the fragment attaches, because the rows are set up only
 * in that first inflation pass.
 */
package com.welnelix.umindsleep.dialog.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseDialogFragment;
import com.welnelix.umindsleep.model.report.ReportOperation;

public class ReportOpFrag extends BaseDialogFragment implements View.OnClickListener {

    private View allLayout;
    private View shareLayout;
    private View deleteLayout;
    private TextView allTv;
    private TextView cancelTv;

    /**
     * Read only by updateView, so a value set after attach has no effect on the rows shown.
     */
    private ReportOperation mReportOperation;

    public void setReportOperation(ReportOperation reportOperation) {
        mReportOperation = reportOperation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The views are built once per instance; on a later attach the existing rootView is
        // reused, and listeners and row visibility are not applied again.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.frag_report_op_layout, null, false);
            allLayout = rootView.findViewById(R.id.allLayout);
            shareLayout = rootView.findViewById(R.id.shareLayout);
            deleteLayout = rootView.findViewById(R.id.deleteLayout);
            allTv = rootView.findViewById(R.id.allTv);
            cancelTv = rootView.findViewById(R.id.cancelTv);

            allLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            cancelTv.setOnClickListener(this);

            updateView();
        }

    }

    /**
     * With a null operation, or a type outside 0 to 2, the rows keep the visibility and text
     * defined in the layout.
     */
    private void updateView() {
        if (mReportOperation != null) {
            // report type: 0 = day, 1 = week, 2 = month
            switch (mReportOperation.getReportType()) {
                case 0:
                    allTv.setText(getString(R.string.all_day));
                    shareLayout.setVisibility(mReportOperation.isHasData() ? View.VISIBLE : View.GONE);
                    deleteLayout.setVisibility(mReportOperation.isHasData() ? View.VISIBLE : View.GONE);
                    break;
                // Weekly reports can be shared when they have data but are never deleted from
                // here; monthly ones (case 2) can do neither.
                case 1:
                    allTv.setText(getString(R.string.all_week));
                    shareLayout.setVisibility(mReportOperation.isHasData() ? View.VISIBLE : View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    allTv.setText(getString(R.string.all_month));
                    shareLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setWidth(1f);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel row dismisses the dialog; the other three rows leave closing to whoever
        // implements the callback.
        switch (v.getId()) {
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
                dismiss();
                break;
        }
    }

    /**
     * Public as well as settable; while it is null, taps on the action rows do nothing.
     */
    public SelectCallback selectCallback;

    public void setSelectCallback(SelectCallback callback) {
        selectCallback = callback;
    }

    private void setAllCallback() {
        if (selectCallback != null) {
            selectCallback.allReportCallback();
        }
    }

    private void setShareCallback() {
        if (selectCallback != null) {
            selectCallback.shareReportCallback();
        }
    }

    private void setDeleteCallback() {
        if (selectCallback != null) {
            selectCallback.deleteReportCallback();
        }
    }

    /**
     * Implemented by the dialog's owner, one method per action row.
     */
    public interface SelectCallback {
        void allReportCallback();

        void shareReportCallback();

        void deleteReportCallback();
    }
}
