/*
 * Looks up four views of ScaleTestActivity by resource id, stores them in its fields and forwards
 * taps on bBuy to target.onClick. unbind() nulls those fields and detaches the listener, so the
 * views no longer reach the activity. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any given root. A missing id or a view of the wrong type
 * makes construction fail at once instead of leaving a field null.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of ScaleTestActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class ScaleTestActivity_ViewBinding implements Unbinder {
    private ScaleTestActivity target;

    /**
     * Kept only so unbind() can take the click listener off this view again.
     */
    private View bBuyView;

    public ScaleTestActivity_ViewBinding(ScaleTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScaleTestActivity_ViewBinding(final ScaleTestActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.wvScale, "field 'webView'", BridgeWebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivBuy = Utils.findRequiredViewAsType(source, R.id.ivBuy, "field 'ivBuy'", ImageView.class);
        // One lookup serves both the bBuy field and its listener. The description names both uses,
        // so the error explains either one if the id is absent.
        view = Utils.findRequiredView(source, R.id.bBuy, "field 'bBuy' and method 'onClick'");
        target.bBuy = Utils.castView(view, R.id.bBuy, "field 'bBuy'", Button.class);
        bBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScaleTestActivity target = this.target;
        // target is cleared on the first call, so any second call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.ivBuy = null;
        target.bBuy = null;

        bBuyView.setOnClickListener(null);
        bBuyView = null;
    }
}
