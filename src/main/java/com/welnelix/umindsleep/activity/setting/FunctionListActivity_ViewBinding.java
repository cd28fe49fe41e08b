/*
 * Binds FunctionListActivity's historyList RecyclerView and clears it again on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class FunctionListActivity_ViewBinding implements Unbinder {
  private FunctionListActivity target;

  public FunctionListActivity_ViewBinding(FunctionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FunctionListActivity_ViewBinding(FunctionListActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is absent or the view is not a RecyclerView.
    target.historyList = Utils.findRequiredViewAsType(source, R.id.historyList, "field 'historyList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FunctionListActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyList = null;
  }
}
