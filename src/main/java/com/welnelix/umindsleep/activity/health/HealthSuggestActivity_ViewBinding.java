/*
 * Assigns HealthSuggestActivity's five display fields from views found by id under a root, by
 * default the window's decor view, with each lookup required to exist and match its type. unbind
 * clears the fields and the stored target, and throws if called again.
 */
package com.welnelix.umindsleep.activity.health;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;

public class HealthSuggestActivity_ViewBinding implements Unbinder {
  private HealthSuggestActivity target;

  public HealthSuggestActivity_ViewBinding(HealthSuggestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthSuggestActivity_ViewBinding(HealthSuggestActivity target, View source) {
    this.target = target;

    // The assignment order differs from the field declaration order, which has no effect because
    // each lookup is independent.
    target.apBmi = Utils.findRequiredViewAsType(source, R.id.apBmi, "field 'apBmi'", ArcProgress.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tvBmi, "field 'tvBmi'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvIdeal = Utils.findRequiredViewAsType(source, R.id.tvIdeal, "field 'tvIdeal'", TextView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tvSuggest, "field 'tvSuggest'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthSuggestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apBmi = null;
    target.tvBmi = null;
    target.tvState = null;
    target.tvIdeal = null;
    target.tvSuggest = null;
  }
}
