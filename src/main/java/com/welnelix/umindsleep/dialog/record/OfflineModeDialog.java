/*
 * Shows a notice that the record was made in offline mode. The notice has a two-page swipeable
 * guide with a page indicator, a reason line filled in after showing, and one button that closes
 * it. onCreate inflates the layout and wires the pager and button. onStart turns off back-press
 * and outside-touch cancellation each time the dialog starts, so the button's dismiss() is the
 * only way out. showDialog() returns the instance so setReason() can be chained once the views
 * exist.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.DataPagerAdapter;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

public class OfflineModeDialog extends BaseAlertDialog {

    /**
     * Delegates to the two-argument constructor, which passes R.style.Dialog to the superclass.
     */
    public OfflineModeDialog(Context context) {
        this(context, R.style.Dialog);
    }

    protected OfflineModeDialog(Context context, int themeResId) {
        super(context, R.style.Dialog);
    }

    protected OfflineModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offline_mode);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setFull();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Pages are added in order, sleep then SpO2, so the pager opens on the sleep page. The
     * indicator is bound only when both the pager and the indicator are found in the layout.
     */
    private void init() {
        ViewPager vpGuide = findViewById(R.id.vpGuide);
        if (vpGuide != null) {
            // Pages are inflated with a null root, so they are not attached to any parent here;
            // the adapter is handed the finished list of views.
            View sleepView = LayoutInflater.from(getContext()).inflate(R.layout.layout_offline_sleep, null);
            View spo2View = LayoutInflater.from(getContext()).inflate(R.layout.layout_offline_spo2, null);

            ArrayList<View> views = new ArrayList<>();
            views.add(sleepView);
            views.add(spo2View);

            DataPagerAdapter adapter = new DataPagerAdapter(views);
            vpGuide.setAdapter(adapter);

            CirclePageIndicator cpiGuide = findViewById(R.id.cpiGuide);
            if (cpiGuide != null) {
                cpiGuide.setViewPager(vpGuide);
            }
        }

        // Without this button there would be no way to leave the dialog, because onStart disables
        // cancelling.
        Button bKnow = findViewById(R.id.bKnow);
        if (bKnow != null) {
            bKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns the same dialog so a caller can write showDialog().setReason(...) in one chain.
     * show() runs onCreate on first display, so tvReason is in the content when setReason looks it
     * up.
     */
    public OfflineModeDialog showDialog() {
        show();
        return this;
    }

    /**
     * Views are looked up at call time; if tvReason is not found the text is left unchanged and
     * the dialog is still returned. reason is dereferenced, so it must not be null.
     */
    public OfflineModeDialog setReason(String reason) {
        TextView tvReason = findViewById(R.id.tvReason);
        if (tvReason != null) {
            String strReportContent = getContext().getString(R.string.incomplete_report_content);
            String strStopAs = getContext().getString(R.string.stop_as);
            // Removes every occurrence of the stop_as text from the reason so the template can
            // place stop_as itself: a reason of stop_as + "R" becomes "R".
            String strReason = reason.replace(strStopAs, "");
            String strMode = getContext().getString(R.string.incomplete_report_mode);
            // The template receives three arguments in this order: the stop_as text, the trimmed
            // reason and the mode text.
            String strText = String.format(Locale.getDefault(), strReportContent, strStopAs, strReason, strMode);
            SpannableString spannableString = new SpannableString(strText);

            int textColor = getContext().getResources().getColor(R.color.common_text_orange);
            int greenColor = getContext().getResources().getColor(R.color.common_text_green);
            // Spans are placed by finding the reason and mode strings inside the formatted text,
            // with orange for the reason and green for the mode.
            FontsUtils.setTextSpan(spannableString, strReason, textColor, 16);
            FontsUtils.setTextSpan(spannableString, strMode, greenColor, 16);
            tvReason.setText(spannableString);
        }
        return this;
    }
}
