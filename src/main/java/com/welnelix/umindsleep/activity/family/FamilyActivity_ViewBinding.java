/*
 * Binds the views of FamilyActivity's layout into the activity's fields and sends clicks on
 * rlVerify to the activity's onClick, then undoes all of this in unbind. Each view is looked up by
 * id under the source view, which defaults to the window's decor view, and ButterKnife's required
 * lookups throw if the id is missing. unbind clears the fields and detaches the listener, and may
 * run only once.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class FamilyActivity_ViewBinding implements Unbinder {
  private FamilyActivity target;

  private View rlVerifyView;

  public FamilyActivity_ViewBinding(FamilyActivity target) {
    // Uses the decor view as the root so the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyActivity_ViewBinding(final FamilyActivity target, View source) {
    this.target = target;

    target.hasFamilyLayout = Utils.findRequiredView(source, R.id.hasFamilyLayout, "field 'hasFamilyLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.rlVerify, "field 'rlVerify' and method 'onClick'");
    target.rlVerify = view;
    // Kept here so unbind can still reach the view to remove its listener after the activity field
    // is nulled.
    rlVerifyView = view;
    // The debouncing listener drops rapid repeat clicks before passing one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.familyList = Utils.findRequiredViewAsType(source, R.id.familyList, "field 'familyList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.ivRed, "field 'ivRed'", ImageView.class);
  }

  @Override
  public void unbind() {
    FamilyActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasFamilyLayout = null;
    target.rlVerify = null;
    target.familyList = null;
    target.llEmpty = null;
    target.ivRed = null;

    // Removing the listener stops the view from holding a reference to the activity through the
    // anonymous class.
    rlVerifyView.setOnClickListener(null);
    rlVerifyView = null;
  }
}
