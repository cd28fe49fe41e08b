/*
 * Looks up ten AllDayReportActivity views by id and assigns them to its fields. These are the
 * title bar, the report tabs, and the sleep and SpO2 sections with their refresh layouts, recycler
 * views and grids. No listeners are attached, so unbind only has to null those fields.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.google.android.material.tabs.TabLayout;

public class AllDayReportActivity_ViewBinding implements Unbinder {
  private AllDayReportActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view has to be set before
   * this runs.
   */
  public AllDayReportActivity_ViewBinding(AllDayReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and typed, so a missing id or a view of another class fails here
   * instead of leaving a null field.
   */
  public AllDayReportActivity_ViewBinding(AllDayReportActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.tlReport = Utils.findRequiredViewAsType(source, R.id.tlReport, "field 'tlReport'", TabLayout.class);
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.llSleep, "field 'llSleep'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PowerfulRecyclerView.class);
    target.llSpo2 = Utils.findRequiredViewAsType(source, R.id.llSpo2, "field 'llSpo2'", LinearLayout.class);
    // The SpO2 section has its own refresh layout, recycler view and grid, separate from the sleep
    // section's.
    target.bgaSpo2 = Utils.findRequiredViewAsType(source, R.id.bgaSpo2, "field 'bgaSpo2'", BGARefreshLayout.class);
    target.prvSpo2 = Utils.findRequiredViewAsType(source, R.id.prvSpo2, "field 'prvSpo2'", PowerfulRecyclerView.class);
    target.gvNumberSpo2 = Utils.findRequiredViewAsType(source, R.id.gvNumberSpo2, "field 'gvNumberSpo2'", NoScrollGridView.class);
  }

  /**
   * Meant to run once. A second call finds target null and throws, because the fields were already
   * cleared.
   */
  @Override
  public void unbind() {
    AllDayReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tlReport = null;
    target.llSleep = null;
    target.gridView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.llSpo2 = null;
    target.bgaSpo2 = null;
    target.prvSpo2 = null;
    target.gvNumberSpo2 = null;
  }
}
