/*
 * Wires the password screen's views to its activity. The two-argument constructor finds each view
 * by id under source and stores the typed ones in the activity's fields (etPhone, etCode, titleTv,
 * tvGetCode, ivDelete). It also gives four views a debounced click listener that forwards to the
 * activity's single onClick. The views that carry listeners are kept here as well, because unbind
 * needs them to detach the listeners after it has cleared the activity's fields.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of LogInOutChangePSWActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class LogInOutChangePSWActivity_ViewBinding implements Unbinder {
    private LogInOutChangePSWActivity target;

    private View btnNextView;
    private View tvGetCodeView;
    private View ivBackView;
    private View ivDeleteView;

    public LogInOutChangePSWActivity_ViewBinding(LogInOutChangePSWActivity target) {
        // Searches the whole window, so it can only run once the layout is set; before that the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public LogInOutChangePSWActivity_ViewBinding(final LogInOutChangePSWActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        // btnNext and ivBack get a listener but no field on the activity, so btnNextView and
        // ivBackView are the only references this class holds to them.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same onClick, which has to tell the views apart by
                // the one it is passed.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onClick'");
        // castView reuses the view just found, so one lookup both fills the field and receives the
        // listener.
        target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LogInOutChangePSWActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.ivDelete = null;
        target.titleTv = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
