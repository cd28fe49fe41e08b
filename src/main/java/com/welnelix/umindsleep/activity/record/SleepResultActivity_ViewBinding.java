/*
 * Looks up views of a SleepResultActivity under a root view, stores six of them in the activity's
 * fields, and sends clicks on nine other views to the activity's single onClick method. unbind
 * later undoes both steps. The View fields kept here exist only so their listeners can be detached
 * again. unbind must follow construction and may run once: it clears the target reference and
 * throws on a second call.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class SleepResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and a null value is how a
   * repeated unbind is detected.
   */
  private SleepResultActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; the names are
   * used as they stand.
   */
  private View view2131361801;

  private View view2131362666;

  private View view2131362265;

  private View view2131362409;

  private View view2131362642;

  private View view2131361811;

  private View view2131361824;

  private View view2131362549;

  private View view2131361856;

  public SleepResultActivity_ViewBinding(SleepResultActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public SleepResultActivity_ViewBinding(final SleepResultActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent under source; the quoted text names the field
    // or method in that error.
    target.singleLayout = Utils.findRequiredView(source, R.id.singleLayout, "field 'singleLayout'");
    target.multipleLayout = Utils.findRequiredView(source, R.id.multipleLayout, "field 'multipleLayout'");
    // The AsType variant also casts the found view to the given class and fails if the view has
    // another type.
    target.detailEdit = Utils.findRequiredViewAsType(source, R.id.detailEdit, "field 'detailEdit'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.countTv, "field 'countTv'", TextView.class);
    target.rgAddress = Utils.findRequiredViewAsType(source, R.id.rgAddress, "field 'rgAddress'", RadioGroup.class);
    target.rgAfter = Utils.findRequiredViewAsType(source, R.id.rgAfter, "field 'rgAfter'", RadioGroup.class);
    // Four rating buttons, three place buttons, closedLayout and btnConfirm all share
    // target.onClick, which must tell them apart by the view it receives.
    view2131361801 = Utils.findRequiredView(source, R.id.veryGoodRb, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick once.
    view2131361801.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131362666 = Utils.findRequiredView(source, R.id.goodRb, "method 'onClick'");
    view2131362666.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131362265 = Utils.findRequiredView(source, R.id.notGoodRb, "method 'onClick'");
    view2131362265.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131362409 = Utils.findRequiredView(source, R.id.tiredRb, "method 'onClick'");
    view2131362409.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131362642 = Utils.findRequiredView(source, R.id.rbHome, "method 'onClick'");
    view2131362642.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131361811 = Utils.findRequiredView(source, R.id.rbAir, "method 'onClick'");
    view2131361811.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131361824 = Utils.findRequiredView(source, R.id.rbHotel, "method 'onClick'");
    view2131361824.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131362549 = Utils.findRequiredView(source, R.id.closedLayout, "method 'onClick'");
    view2131362549.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131361856 = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
    view2131361856.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled so the steps below can still reach the
    // activity.
    SleepResultActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleLayout = null;
    target.multipleLayout = null;
    target.detailEdit = null;
    target.countTv = null;
    target.rgAddress = null;
    target.rgAfter = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // captures target and would otherwise stay reachable through the view.
    view2131361801.setOnClickListener(null);
    view2131361801 = null;
    view2131362666.setOnClickListener(null);
    view2131362666 = null;
    view2131362265.setOnClickListener(null);
    view2131362265 = null;
    view2131362409.setOnClickListener(null);
    view2131362409 = null;
    view2131362642.setOnClickListener(null);
    view2131362642 = null;
    view2131361811.setOnClickListener(null);
    view2131361811 = null;
    view2131361824.setOnClickListener(null);
    view2131361824 = null;
    view2131362549.setOnClickListener(null);
    view2131362549 = null;
    view2131361856.setOnClickListener(null);
    view2131361856 = null;
  }
}
