/*
 * Binds FamilyReportActivity's report views to its fields and sends clicks on ivShare to
 * onClickShare; unbind reverses this exactly once. Views are found under the given source view, by
 * default the window's decor view. Every lookup is required, and the typed lookups also check that
 * the view has the expected class.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class FamilyReportActivity_ViewBinding implements Unbinder {
  private FamilyReportActivity target;

  private View ivShareView;

  public FamilyReportActivity_ViewBinding(FamilyReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyReportActivity_ViewBinding(final FamilyReportActivity target, View source) {
    this.target = target;

    // hasReportLayout is taken as a plain View, so no class check is made.
    target.hasReportLayout = Utils.findRequiredView(source, R.id.hasReportLayout, "field 'hasReportLayout'");
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentedGroup'", RadioGroup.class);
    target.dayRb = Utils.findRequiredViewAsType(source, R.id.dayRb, "field 'dayRb'", RadioButton.class);
    target.weekRb = Utils.findRequiredViewAsType(source, R.id.weekRb, "field 'weekRb'", RadioButton.class);
    target.monthRb = Utils.findRequiredViewAsType(source, R.id.monthRb, "field 'monthRb'", RadioButton.class);
    target.hvpContent = Utils.findRequiredViewAsType(source, R.id.hvpContent, "field 'hvpContent'", ViewPager.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    View view;
    // Fetched untyped first so one reference serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClickShare'");
    // castView checks that the view really is an ImageView before it is stored.
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    // Kept so unbind can detach the listener after the activity reference is gone.
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyReportActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasReportLayout = null;
    target.segmentedGroup = null;
    target.dayRb = null;
    target.weekRb = null;
    target.monthRb = null;
    target.hvpContent = null;
    target.llEmpty = null;
    target.ivShare = null;

    // Detaching the listener drops the view's reference to the activity held by the anonymous
    // class.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
