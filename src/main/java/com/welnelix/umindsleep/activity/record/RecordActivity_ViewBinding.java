/*
 * Connects RecordActivity's annotated fields to views in its layout by id and routes clicks on
 * moreDayLayout and ivBack to its onClick through debounced listeners. findRequiredView and
 * findRequiredViewAsType fail when a view is missing or has the wrong type, so a layout change
 * breaks binding at construction. unbind nulls the fields and removes both click listeners. It may
 * be called only once.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private RecordActivity target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners.
   */
  private View view7f0a01b8;

  private View view7f0a02d4;

  public RecordActivity_ViewBinding(RecordActivity target) {
    // Searches the whole window through the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    target.rgTopBar = Utils.findRequiredViewAsType(source, R.id.rgTopbar, "field 'rgTopBar'", RadioGroup.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rbDay, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rbWeek, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rbMonth, "field 'rbMonth'", RadioButton.class);
    target.hvpContent = Utils.findRequiredViewAsType(source, R.id.hvpContent, "field 'hvpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.moreDayLayout, "field 'moreDayLayout' and method 'onClick'");
    target.moreDayLayout = view;
    view7f0a02d4 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before it forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tvRecordHint, "field 'tvRecordHint'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.llRecord, "field 'llRecord'", LinearLayout.class);
    target.ivDeviceHint = Utils.findRequiredViewAsType(source, R.id.ivDeviceHint, "field 'ivDeviceHint'", ImageView.class);
    // ivBack has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view7f0a01b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTopBar = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.hvpContent = null;
    target.moreDayLayout = null;
    target.tvRecordHint = null;
    target.llRecord = null;
    target.ivDeviceHint = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f0a02d4.setOnClickListener(null);
    view7f0a02d4 = null;
    view7f0a01b8.setOnClickListener(null);
    view7f0a01b8 = null;
  }
}
