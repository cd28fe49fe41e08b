// Stand-in for com.app.hubert.guide (NewbieGuide), which no registry serves: shows the pages of a guide
// over the activity one after the other.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Shows a guide: a dimmed layer over the activity's content with holes over the highlighted views
 * and the page's own layout on top.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";
    private static final int BACKGROUND = 0xb2000000;

    private final Builder builder;
    private GuideLayout guideLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the first page, unless the guide was shown before under its label and alwaysShow is off.
     */
    public void show() {
        Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.guidePages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shownCount = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && shownCount > 0) {
            return;
        }
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        guideLayout = new GuideLayout(activity);
        content.addView(guideLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        prefs.edit().putInt(builder.label, shownCount + 1).apply();
        showPage(0);
    }

    /**
     * Shows the page at position.
     */
    public void showPage(int position) {
        if (guideLayout == null || position < 0 || position >= builder.guidePages.size()) {
            return;
        }
        current = position;
        final GuidePage page = builder.guidePages.get(position);
        guideLayout.setPage(page);
        guideLayout.removeAllViews();
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(guideLayout.getContext()).inflate(page.getLayoutResId(), guideLayout, false);
            guideLayout.addView(view);
            for (int id : page.getClickToDismissIds()) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNextPage();
                        }
                    });
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
    }

    /**
     * Shows the next page, or closes the guide after the last one.
     */
    public void showNextPage() {
        if (current + 1 < builder.guidePages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /**
     * Closes the guide.
     */
    public void remove() {
        if (guideLayout != null && guideLayout.getParent() != null) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
        guideLayout = null;
    }

    /**
     * The dimmed layer with holes over the page's highlighted views; it takes every touch so the
     * screen below cannot be used while the guide shows.
     */
    private class GuideLayout extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private GuidePage page;

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != null && page.isEverywhereCancelable()) {
                        showNextPage();
                    }
                }
            });
        }

        void setPage(GuidePage page) {
            this.page = page;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            if (page == null) {
                return;
            }
            int[] own = new int[2];
            getLocationInWindow(own);
            int[] target = new int[2];
            for (View view : page.getHighLights()) {
                if (view == null) {
                    continue;
                }
                view.getLocationInWindow(target);
                float left = target[0] - own[0];
                float top = target[1] - own[1];
                canvas.drawRect(new RectF(left, top, left + view.getWidth(), top + view.getHeight()), clearPaint);
            }
        }
    }
}
