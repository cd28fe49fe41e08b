/*
 * Binds the activity's views to its fields when constructed and clears them on unbind. Each view
 * is looked up by id and cast to its field's type. Clicks on the scan button are forwarded to the
 * activity's onClick.
 */
package com.welnelix.umindsleep.yuyue;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class YConnectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private YConnectActivity target;

  /**
   * Kept apart from the activity's field so unbind can still detach the click listener after that
   * field is nulled.
   */
  private View scanImageButtonView;

  public YConnectActivity_ViewBinding(YConnectActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public YConnectActivity_ViewBinding(final YConnectActivity target, View source) {
    this.target = target;

    target.backBt = Utils.findRequiredViewAsType(source, R.id.backBt, "field 'backBt'", ImageButton.class);
    target.completeTv = Utils.findRequiredViewAsType(source, R.id.completeTv, "field 'completeTv'", TextView.class);
    target.mDevicesListView = Utils.findRequiredViewAsType(source, R.id.devicesListView, "field 'mDevicesListView'", ListView.class);
    // The required lookup throws if the id is absent from the source view; the description string
    // names the field in that error.
    View view = Utils.findRequiredView(source, R.id.scanImageButton, "field 'scanImageButton' and method 'onClick'");
    target.scanImageButton = Utils.castView(view, R.id.scanImageButton, "field 'scanImageButton'", ImageButton.class);
    scanImageButtonView = view;
    // The debouncing listener ignores further clicks that arrive while one click is still being
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    YConnectActivity target = this.target;
    // Unbinding twice fails here rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBt = null;
    target.completeTv = null;
    target.mDevicesListView = null;
    target.scanImageButton = null;
    target.nameTv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    scanImageButtonView.setOnClickListener(null);
    scanImageButtonView = null;
  }
}
