/*
 * Connects SpaceActivity's nine view fields to the views in its layout, routes both action buttons
 * to the activity's onClick, and undoes all of this in unbind. The two button views are also kept
 * in fields of their own, so unbind can still remove their listeners after the activity's fields
 * are cleared. The listeners are DebouncingOnClickListener instances, which ignore repeat clicks
 * in quick succession, so a fast double tap reaches onClick once.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class SpaceActivity_ViewBinding implements Unbinder {
  private SpaceActivity target;

  /**
   * The clean button, kept so that unbind can remove its listener.
   */
  private View view7f0a00d4;

  /**
   * The manage button, kept for the same reason.
   */
  private View view7f0a02bd;

  public SpaceActivity_ViewBinding(SpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpaceActivity_ViewBinding(final SpaceActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.calLayout = Utils.findRequiredView(source, R.id.calLayout, "field 'calLayout'");
    target.cleanAlphaSpaceTv = Utils.findRequiredViewAsType(source, R.id.cleanAlphaSpaceTv, "field 'cleanAlphaSpaceTv'", TextView.class);
    target.actLayout = Utils.findRequiredView(source, R.id.actLayout, "field 'actLayout'");
    target.alphaSpaceTv = Utils.findRequiredViewAsType(source, R.id.alphaSpaceTv, "field 'alphaSpaceTv'", TextView.class);
    // One lookup serves both the field and the listener. The message names both, so a missing view
    // reports the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.cleanAlphaSpaceBt, "field 'cleanAlphaSpaceBt' and method 'onClick'");
    target.cleanAlphaSpaceBt = Utils.castView(view, R.id.cleanAlphaSpaceBt, "field 'cleanAlphaSpaceBt'", TextView.class);
    view7f0a00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the click to the activity, which picks cleaning or the storage settings by the
        // view's id.
        target.onClick(p0);
      }
    });
    target.phoneTotalSpaceTv = Utils.findRequiredViewAsType(source, R.id.phoneTotalSpaceTv, "field 'phoneTotalSpaceTv'", TextView.class);
    target.phoneRemainSpaceTv = Utils.findRequiredViewAsType(source, R.id.phoneRemainSpaceTv, "field 'phoneRemainSpaceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.managePhoneSpaceBt, "field 'managePhoneSpaceBt' and method 'onClick'");
    target.managePhoneSpaceBt = Utils.castView(view, R.id.managePhoneSpaceBt, "field 'managePhoneSpaceBt'", Button.class);
    view7f0a02bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.calLayout = null;
    target.cleanAlphaSpaceTv = null;
    target.actLayout = null;
    target.alphaSpaceTv = null;
    target.cleanAlphaSpaceBt = null;
    target.phoneTotalSpaceTv = null;
    target.phoneRemainSpaceTv = null;
    target.managePhoneSpaceBt = null;

    // Removing the listeners stops the buttons from calling back into the unbound activity.
    view7f0a00d4.setOnClickListener(null);
    view7f0a00d4 = null;
    view7f0a02bd.setOnClickListener(null);
    view7f0a02bd = null;
  }
}
