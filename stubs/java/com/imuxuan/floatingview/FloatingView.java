// Stand-in for com.imuxuan.floatingview (in the edge-reporting form the app uses), which no registry serves:
// keeps one floating view and moves it into the content view of each activity that attaches it.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holder of the app's single floating view. add() makes it from the layout named
 * "en_floating_view"; attach() and detach() move it between activities.
 */
public class FloatingView {

    private static final String LAYOUT_NAME = "en_floating_view";
    private static volatile FloatingView instance;

    private FloatingMagnetView floatingView;
    private FrameLayout container;
    private Context appContext;
    private boolean show;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    /**
     * Makes the floating view if there is none yet and puts it into the attached container.
     */
    public FloatingView add() {
        synchronized (this) {
            if (floatingView != null) {
                return this;
            }
            if (appContext == null) {
                appContext = currentApplication();
            }
            floatingView = new FloatingMagnetView(appContext);
            int layoutId = appContext.getResources().getIdentifier(LAYOUT_NAME, "layout", appContext.getPackageName());
            if (layoutId != 0) {
                LayoutInflater.from(appContext).inflate(layoutId, floatingView, true);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            int margin = Math.round(13 * appContext.getResources().getDisplayMetrics().density);
            params.setMargins(margin, params.topMargin, params.rightMargin, margin * 4);
            floatingView.setLayoutParams(params);
            if (container != null) {
                container.addView(floatingView);
            }
        }
        return this;
    }

    /**
     * Moves the floating view into the content view of activity.
     */
    public FloatingView attach(Activity activity) {
        appContext = activity.getApplicationContext();
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return this;
        }
        if (floatingView != null && floatingView.getParent() != content) {
            if (floatingView.getParent() != null) {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            }
            content.addView(floatingView);
        }
        container = content;
        return this;
    }

    /**
     * Takes the floating view out of the content view of activity.
     */
    public FloatingView detach(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (floatingView != null && content != null && floatingView.getParent() == content) {
            content.removeView(floatingView);
        }
        if (container == content) {
            container = null;
        }
        return this;
    }

    /**
     * The running application, as the library finds it before any activity is attached.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to make the floating view with", e);
        }
    }

    public FloatingMagnetView getView() {
        return floatingView;
    }

    /**
     * Records whether the floating view should be shown in the activities that attach it.
     */
    public FloatingView setShow(boolean show) {
        this.show = show;
        return this;
    }

    public boolean isShow() {
        return show;
    }
}
