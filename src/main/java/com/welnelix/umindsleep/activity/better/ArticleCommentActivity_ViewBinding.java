/*
 * Wires ArticleCommentActivity's annotated fields to views found under a source view and routes
 * clicks on ivSend and vComment to the activity's onClick. The one-argument constructor uses the
 * window's decor view as the source. unbind nulls every bound field, removes the two click
 * listeners and clears the target, so a second unbind throws IllegalStateException.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

public class ArticleCommentActivity_ViewBinding implements Unbinder {
    private ArticleCommentActivity target;

    /**
     * Kept only so unbind can detach the click listeners from the same views after the target
     * fields are nulled.
     */
    private View ivSendView;
    private View vCommentView;

    public ArticleCommentActivity_ViewBinding(ArticleCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ArticleCommentActivity_ViewBinding(final ArticleCommentActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bgaRefresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.lvComment = Utils.findRequiredViewAsType(source, R.id.lvComment, "field 'lvComment'", PowerfulRecyclerView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        // ivSend and vComment are looked up as plain views first because each also gets a click
        // listener. Each required lookup throws an exception when its id is absent from the
        // layout.
        View view;
        view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
        target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", ImageView.class);
        ivSendView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.vComment, "field 'vComment' and method 'onClick'");
        target.vComment = view;
        vCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ArticleCommentActivity target = this.target;
        // Checked before anything is cleared, so a repeated call fails without touching the
        // listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.lvComment = null;
        target.etComment = null;
        target.ivSend = null;
        target.vComment = null;
        target.llComment = null;

        ivSendView.setOnClickListener(null);
        ivSendView = null;
        vCommentView.setOnClickListener(null);
        vCommentView = null;
    }
}
