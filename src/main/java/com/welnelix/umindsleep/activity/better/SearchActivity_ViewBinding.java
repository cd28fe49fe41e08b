/*
 * Looks up a SearchActivity's required views by id, stores them in its fields, and routes clicks
 * on the delete icon and the cancel text to target.onClick. The constructor does all the binding,
 * and unbind reverses it. Unbind may run only once.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View delSearchIvView;

  private View cancelTvView;

  /**
   * Uses the activity's window decor view as the lookup root, so the content view must already be
   * set or the required lookups below fail.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Reused as a scratch reference for each view that needs both a field and a click listener.
    View view;
    target.mSearchBoxEt = Utils.findRequiredViewAsType(source, R.id.search_box_et, "field 'mSearchBoxEt'", EditText.class);
    target.mNoHistoryTipTv = Utils.findRequiredViewAsType(source, R.id.no_history_tip_tv, "field 'mNoHistoryTipTv'", TextView.class);
    target.mSearchHistoryListField = Utils.findRequiredView(source, R.id.search_history_list_field, "field 'mSearchHistoryListField'");
    target.mSearchHistoryField = Utils.findRequiredView(source, R.id.search_history_field, "field 'mSearchHistoryField'");
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mResultContainer'", FrameLayout.class);
    target.mNetworkErrorField = Utils.findRequiredView(source, R.id.network_error_tip_field, "field 'mNetworkErrorField'");
    // The description names both the field and the method, so an error about a missing view points
    // at both bindings.
    view = Utils.findRequiredView(source, R.id.delSearchIv, "field 'delSearchIv' and method 'onClick'");
    target.delSearchIv = Utils.castView(view, R.id.delSearchIv, "field 'delSearchIv'", ImageView.class);
    // Kept separately so unbind can still detach the listener after the target's field has been
    // nulled.
    delSearchIvView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding a single click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tflHistory = Utils.findRequiredViewAsType(source, R.id.tflHistory, "field 'tflHistory'", TagFlowLayout.class);
    // cancel_tv has no field on the target, so only its listener is bound and only this class
    // holds the view.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBoxEt = null;
    target.mNoHistoryTipTv = null;
    target.mSearchHistoryListField = null;
    target.mSearchHistoryField = null;
    target.mResultContainer = null;
    target.mNetworkErrorField = null;
    target.delSearchIv = null;
    target.tflHistory = null;

    // The listeners capture the target, so they are removed as well as the fields nulled to drop
    // every reference to the activity.
    delSearchIvView.setOnClickListener(null);
    delSearchIvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
