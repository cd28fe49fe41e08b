/*
 * Fills ConnectDeviceActivity's view fields from views found by id and sends clicks from ten views
 * to target.onClick through debouncing listeners. Each clickable view is also kept in a field of
 * this class, so unbind can remove its listener after target's fields are nulled. The one-argument
 * constructor uses the window's decor view as the source. A missing or mistyped view throws during
 * construction, and unbind may run only once.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  private ConnectDeviceActivity target;

  /**
   * These fields exist only so unbind can detach listeners. Every one of them is assigned in the
   * constructor, so unbind can dereference them.
   */
  private View backBtView;
  private View completeTvView;
  private View scanImageButtonView;
  private View ivCloseHintView;
  private View llSnHintView;
  private View disconnectTvView;
  private View tvConnectStateView;
  private View tvScanHelpView;
  private View tvDisconnectSpo2View;
  /**
   * tvGuide has no field on the target; this reference is the only place it is held.
   */
  private View tvGuideView;

  public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it.
   */
  public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same steps: find it, check and cast its type, store it, and
    // attach a listener. The description string goes into the exception message if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.backBt, "field 'backBt' and method 'onClick'");
    target.backBt = Utils.castView(view, R.id.backBt, "field 'backBt'", ImageButton.class);
    backBtView = view;
    // DebouncingOnClickListener filters clicks that come in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same target.onClick, which has to tell them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.completeTv, "field 'completeTv' and method 'onClick'");
    target.completeTv = Utils.castView(view, R.id.completeTv, "field 'completeTv'", TextView.class);
    completeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list is bound without a click listener. The field name mDevicesListView differs from its
    // id, devicesListView.
    target.mDevicesListView = Utils.findRequiredViewAsType(source, R.id.devicesListView, "field 'mDevicesListView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.scanImageButton, "field 'scanImageButton' and method 'onClick'");
    target.scanImageButton = Utils.castView(view, R.id.scanImageButton, "field 'scanImageButton'", ImageView.class);
    scanImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llHint is bound as a ScrollView, and a view of any other type there throws.
    target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivCloseHint, "field 'ivCloseHint' and method 'onClick'");
    target.ivCloseHint = Utils.castView(view, R.id.ivCloseHint, "field 'ivCloseHint'", ImageView.class);
    ivCloseHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llSnHint is a LinearLayout but still takes clicks.
    view = Utils.findRequiredView(source, R.id.llSnHint, "field 'llSnHint' and method 'onClick'");
    target.llSnHint = Utils.castView(view, R.id.llSnHint, "field 'llSnHint'", LinearLayout.class);
    llSnHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // nameTv comes from the id tvDeviceName; renaming the id in the layout requires changing it
    // here.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'nameTv'", TextView.class);
    // disconnectTv comes from the id tvDeviceDisconnect.
    view = Utils.findRequiredView(source, R.id.tvDeviceDisconnect, "field 'disconnectTv' and method 'onClick'");
    target.disconnectTv = Utils.castView(view, R.id.tvDeviceDisconnect, "field 'disconnectTv'", TextView.class);
    disconnectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvConnectState comes from the id tvDeviceState and is clickable.
    view = Utils.findRequiredView(source, R.id.tvDeviceState, "field 'tvConnectState' and method 'onClick'");
    target.tvConnectState = Utils.castView(view, R.id.tvDeviceState, "field 'tvConnectState'", TextView.class);
    tvConnectStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These image and layout views are only bound and take no clicks.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    target.ivDeviceBackground = Utils.findRequiredViewAsType(source, R.id.ivDeviceBackground, "field 'ivDeviceBackground'", ImageView.class);
    // ivRssi and ivBattery come from the ids ivDeviceRssi and ivDeviceBattery.
    target.ivRssi = Utils.findRequiredViewAsType(source, R.id.ivDeviceRssi, "field 'ivRssi'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivDeviceBattery, "field 'ivBattery'", ImageView.class);
    target.ivDeviceCut = Utils.findRequiredViewAsType(source, R.id.ivDeviceCut, "field 'ivDeviceCut'", ImageView.class);
    target.rlDeviceFull = Utils.findRequiredViewAsType(source, R.id.rlDeviceFull, "field 'rlDeviceFull'", RelativeLayout.class);
    target.rlDevice = Utils.findRequiredViewAsType(source, R.id.rlDevice, "field 'rlDevice'", RelativeLayout.class);
    target.ivBleClose = Utils.findRequiredViewAsType(source, R.id.ivBleClose, "field 'ivBleClose'", ImageView.class);
    // tvScanHelp is the last clickable view in the first device group.
    view = Utils.findRequiredView(source, R.id.tvScanHelp, "field 'tvScanHelp' and method 'onClick'");
    target.tvScanHelp = Utils.castView(view, R.id.tvScanHelp, "field 'tvScanHelp'", TextView.class);
    tvScanHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The second group of ids uses Spo2 names and mirrors the device group above it.
    target.rlSpo2 = Utils.findRequiredViewAsType(source, R.id.rlSpo2, "field 'rlSpo2'", RelativeLayout.class);
    target.tvSpo2Name = Utils.findRequiredViewAsType(source, R.id.tvSpo2Name, "field 'tvSpo2Name'", TextView.class);
    // tvDisconnectSpo2 comes from the id tvSpo2Disconnect, with the word order reversed.
    view = Utils.findRequiredView(source, R.id.tvSpo2Disconnect, "field 'tvDisconnectSpo2' and method 'onClick'");
    target.tvDisconnectSpo2 = Utils.castView(view, R.id.tvSpo2Disconnect, "field 'tvDisconnectSpo2'", TextView.class);
    tvDisconnectSpo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSpo2Rssi = Utils.findRequiredViewAsType(source, R.id.ivSpo2Rssi, "field 'ivSpo2Rssi'", ImageView.class);
    target.ivSpo2Battery = Utils.findRequiredViewAsType(source, R.id.ivSpo2Battery, "field 'ivSpo2Battery'", ImageView.class);
    target.ivSpo2Background = Utils.findRequiredViewAsType(source, R.id.ivSpo2Background, "field 'ivSpo2Background'", ImageView.class);
    // sDevice is bound as a Space.
    target.sDevice = Utils.findRequiredViewAsType(source, R.id.sDevice, "field 'sDevice'", Space.class);
    target.ivSpo2 = Utils.findRequiredViewAsType(source, R.id.ivSpo2, "field 'ivSpo2'", ImageView.class);
    target.ivSpo2Cut = Utils.findRequiredViewAsType(source, R.id.ivSpo2Cut, "field 'ivSpo2Cut'", ImageView.class);
    target.rlSpo2Full = Utils.findRequiredViewAsType(source, R.id.rlSpo2Full, "field 'rlSpo2Full'", RelativeLayout.class);
    // The description names only the method, because this view fills no target field.
    view = Utils.findRequiredView(source, R.id.tvGuide, "method 'onClick'");
    tvGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectDeviceActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each target field set in the constructor is nulled here; tvGuide is not among them because
    // it never had one.
    target.backBt = null;
    target.completeTv = null;
    target.mDevicesListView = null;
    target.scanImageButton = null;
    target.llHint = null;
    target.ivCloseHint = null;
    target.llSnHint = null;
    target.nameTv = null;
    target.disconnectTv = null;
    target.tvConnectState = null;
    target.ivDevice = null;
    target.ivDeviceBackground = null;
    target.ivRssi = null;
    target.ivBattery = null;
    target.ivDeviceCut = null;
    target.rlDeviceFull = null;
    target.rlDevice = null;
    target.ivBleClose = null;
    target.tvScanHelp = null;
    target.rlSpo2 = null;
    target.tvSpo2Name = null;
    target.tvDisconnectSpo2 = null;
    target.ivSpo2Rssi = null;
    target.ivSpo2Battery = null;
    target.ivSpo2Background = null;
    target.sDevice = null;
    target.ivSpo2 = null;
    target.ivSpo2Cut = null;
    target.rlSpo2Full = null;

    // Listeners are removed through the saved references so the views stop calling the target
    // after unbind.
    backBtView.setOnClickListener(null);
    backBtView = null;
    completeTvView.setOnClickListener(null);
    completeTvView = null;
    scanImageButtonView.setOnClickListener(null);
    scanImageButtonView = null;
    ivCloseHintView.setOnClickListener(null);
    ivCloseHintView = null;
    llSnHintView.setOnClickListener(null);
    llSnHintView = null;
    disconnectTvView.setOnClickListener(null);
    disconnectTvView = null;
    tvConnectStateView.setOnClickListener(null);
    tvConnectStateView = null;
    tvScanHelpView.setOnClickListener(null);
    tvScanHelpView = null;
    tvDisconnectSpo2View.setOnClickListener(null);
    tvDisconnectSpo2View = null;
    // tvGuideView is cleared last, like the other listener references.
    tvGuideView.setOnClickListener(null);
    tvGuideView = null;
  }
}
