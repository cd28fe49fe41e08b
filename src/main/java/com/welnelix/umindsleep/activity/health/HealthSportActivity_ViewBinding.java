/*
 * Connects HealthSportActivity's annotated fields and submit handler to the views in its layout.
 * The constructors look up every view by id under a root view, assign each to the matching
 * activity field, and wire the submit button to the activity's onClick. unbind reverses this by
 * clearing each field and detaching the click listener, and may be called only once per binding.
 */
package com.welnelix.umindsleep.activity.health;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class HealthSportActivity_ViewBinding implements Unbinder {
  private HealthSportActivity target;

  private View viewSubmit;

  /**
   * Uses the activity window's decor view as the root, so lookups cover all the content the
   * activity has set; setContentView must already have run.
   */
  public HealthSportActivity_ViewBinding(HealthSportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthSportActivity_ViewBinding(final HealthSportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type stops binding with an
    // error whose text names the field from the quoted description.
    target.rgSportRate = Utils.findRequiredViewAsType(source, R.id.rgSportRate, "field 'rgSportRate'", RadioGroup.class);
    target.rgSportLength = Utils.findRequiredViewAsType(source, R.id.rgSportLength, "field 'rgSportLength'", RadioGroup.class);
    target.rgSportStrength = Utils.findRequiredViewAsType(source, R.id.rgSportStrength, "field 'rgSportStrength'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'onClick'");
    target.bSubmit = Utils.castView(view, R.id.bSubmit, "field 'bSubmit'", Button.class);
    // Kept so unbind can remove the click listener after the bSubmit field itself has been
    // cleared.
    viewSubmit = view;
    // The debouncing listener drops clicks that arrive too close together, so a fast double tap
    // starts one upload rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rbSportRate1 = Utils.findRequiredViewAsType(source, R.id.rbSportRate1, "field 'rbSportRate1'", RadioButton.class);
    target.rbSportRate2 = Utils.findRequiredViewAsType(source, R.id.rbSportRate2, "field 'rbSportRate2'", RadioButton.class);
    target.rbSportRate3 = Utils.findRequiredViewAsType(source, R.id.rbSportRate3, "field 'rbSportRate3'", RadioButton.class);
    target.rbSportRate4 = Utils.findRequiredViewAsType(source, R.id.rbSportRate4, "field 'rbSportRate4'", RadioButton.class);
    target.rbSportLength1 = Utils.findRequiredViewAsType(source, R.id.rbSportLength1, "field 'rbSportLength1'", RadioButton.class);
    target.rbSportLength2 = Utils.findRequiredViewAsType(source, R.id.rbSportLength2, "field 'rbSportLength2'", RadioButton.class);
    target.rbSportLength3 = Utils.findRequiredViewAsType(source, R.id.rbSportLength3, "field 'rbSportLength3'", RadioButton.class);
    target.rbSportStrength1 = Utils.findRequiredViewAsType(source, R.id.rbSportStrength1, "field 'rbSportStrength1'", RadioButton.class);
    target.rbSportStrength2 = Utils.findRequiredViewAsType(source, R.id.rbSportStrength2, "field 'rbSportStrength2'", RadioButton.class);
    target.rbSportStrength3 = Utils.findRequiredViewAsType(source, R.id.rbSportStrength3, "field 'rbSportStrength3'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HealthSportActivity target = this.target;
    // A null target marks a binding already cleared, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgSportRate = null;
    target.rgSportLength = null;
    target.rgSportStrength = null;
    target.bSubmit = null;
    target.rbSportRate1 = null;
    target.rbSportRate2 = null;
    target.rbSportRate3 = null;
    target.rbSportRate4 = null;
    target.rbSportLength1 = null;
    target.rbSportLength2 = null;
    target.rbSportLength3 = null;
    target.rbSportStrength1 = null;
    target.rbSportStrength2 = null;
    target.rbSportStrength3 = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
