/*
 * Sets IntroduceActivity's wvIntroduce from the view with id webView and sends taps on ivShare to
 * the activity's onClick. The share view has no field in the activity. ivShareView keeps it only
 * so that unbind can remove the listener, and that listener captures the activity through the
 * final target.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of IntroduceActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class IntroduceActivity_ViewBinding implements Unbinder {
    private IntroduceActivity target;

    private View ivShareView;

    public IntroduceActivity_ViewBinding(IntroduceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IntroduceActivity_ViewBinding(final IntroduceActivity target, View source) {
        this.target = target;

        View view;
        target.wvIntroduce = Utils.findRequiredViewAsType(source, R.id.webView, "field 'wvIntroduce'", WebView.class);
        // The description string names the bound method, so a missing ivShare produces an error
        // naming onClick.
        view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
        ivShareView = view;
        // DebouncingOnClickListener ignores a second tap that arrives before its posted reset runs
        // on the main thread, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IntroduceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvIntroduce = null;

        // Removing the listener breaks the link from the view to the activity that the anonymous
        // class captured.
        ivShareView.setOnClickListener(null);
        ivShareView = null;
    }
}
