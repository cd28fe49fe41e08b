/*
 * Fills seventeen SleepActivity fields from a view tree: sleepLayout, a YViewPager, and connect,
 * arrow, wear, battery and popup views for the llSleep and llSpo2 rows. It sends clicks on eight
 * views to the activity's single onClick. ivClose is the only clicked view with no field;
 * tvSleepPopup is found twice, once for its field and once for its click. Each clicked view is
 * remembered here so that unbind, after nulling the fields, can detach every listener.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.youngkaaa.yviewpager.YViewPager;
import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of SleepActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SleepActivity_ViewBinding implements Unbinder {
    private SleepActivity target;

    /**
     * One kept view per click listener, eight in all, used only by unbind to remove them.
     */
    private View llSleepView;
    private View llSpo2View;
    private View ivCloseView;
    private View ivSpo2BatteryView;
    private View ivSpo2WearView;
    private View ivSleepWearView;
    private View ivSleepBatteryView;
    /**
     * Holds tvSleepPopup for its click listener; the activity's own tvSleepPopup field is filled
     * by a separate lookup.
     */
    private View view2131363221;

    public SleepActivity_ViewBinding(SleepActivity target) {
        // Searches the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SleepActivity_ViewBinding(final SleepActivity target, View source) {
        this.target = target;

        View view;
        // These eleven views are only stored, not clicked; each lookup throws
        // IllegalStateException naming the field if the id is missing or the view has another
        // class.
        target.sleepLayout = Utils.findRequiredViewAsType(source, R.id.sleepLayout, "field 'sleepLayout'", View.class);
        // The layout must use YViewPager at this id, or the bind fails.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", YViewPager.class);
        target.ivSleepConnect = Utils.findRequiredViewAsType(source, R.id.ivSleepConnect, "field 'ivSleepConnect'", ImageView.class);
        target.ivSpo2Connect = Utils.findRequiredViewAsType(source, R.id.ivSpo2Connect, "field 'ivSpo2Connect'", ImageView.class);
        target.ivSleepArrowConnect = Utils.findRequiredViewAsType(source, R.id.ivSleepArrowConnect, "field 'ivSleepArrowConnect'", ImageView.class);
        target.ivSleepArrowBattery = Utils.findRequiredViewAsType(source, R.id.ivSleepArrowBattery, "field 'ivSleepArrowBattery'", ImageView.class);
        target.ivSpo2ArrowConnect = Utils.findRequiredViewAsType(source, R.id.ivSpo2ArrowConnect, "field 'ivSpo2ArrowConnect'", ImageView.class);
        target.ivSpo2ArrowWear = Utils.findRequiredViewAsType(source, R.id.ivSpo2ArrowWear, "field 'ivSpo2ArrowWear'", ImageView.class);
        target.ivSpo2ArrowBattery = Utils.findRequiredViewAsType(source, R.id.ivSpo2ArrowBattery, "field 'ivSpo2ArrowBattery'", ImageView.class);
        // tvSleepPopup is stored here and looked up again further down for its click listener;
        // both lookups use the same id in the same source, so they return the same view.
        target.tvSleepPopup = Utils.findRequiredViewAsType(source, R.id.tvSleepPopup, "field 'tvSleepPopup'", TextView.class);
        target.tvSpo2Popup = Utils.findRequiredViewAsType(source, R.id.tvSpo2Popup, "field 'tvSpo2Popup'", TextView.class);
        // llSleep and llSpo2 must be RelativeLayouts. The lookup and the cast are split so that
        // one view serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.llSleep, "field 'llSleep' and method 'onClick'");
        target.llSleep = Utils.castView(view, R.id.llSleep, "field 'llSleep'", RelativeLayout.class);
        llSleepView = view;
        // Every listener in this constructor calls the same onClick, so the activity has to tell
        // the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSpo2, "field 'llSpo2' and method 'onClick'");
        target.llSpo2 = Utils.castView(view, R.id.llSpo2, "field 'llSpo2'", RelativeLayout.class);
        llSpo2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivClose only gets a listener; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The battery and wear images of both rows are stored and made clickable, and they must be
        // ImageViews.
        view = Utils.findRequiredView(source, R.id.ivSpo2Battery, "field 'ivSpo2Battery' and method 'onClick'");
        target.ivSpo2Battery = Utils.castView(view, R.id.ivSpo2Battery, "field 'ivSpo2Battery'", ImageView.class);
        ivSpo2BatteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSpo2Wear, "field 'ivSpo2Wear' and method 'onClick'");
        target.ivSpo2Wear = Utils.castView(view, R.id.ivSpo2Wear, "field 'ivSpo2Wear'", ImageView.class);
        ivSpo2WearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSleepWear, "field 'ivSleepWear' and method 'onClick'");
        target.ivSleepWear = Utils.castView(view, R.id.ivSleepWear, "field 'ivSleepWear'", ImageView.class);
        ivSleepWearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSleepBattery, "field 'ivSleepBattery' and method 'onClick'");
        target.ivSleepBattery = Utils.castView(view, R.id.ivSleepBattery, "field 'ivSleepBattery'", ImageView.class);
        ivSleepBatteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Second lookup of tvSleepPopup, this time for its click, so a tap on the popup text
        // reaches onClick like the images do.
        view = Utils.findRequiredView(source, R.id.tvSleepPopup, "method 'onClick'");
        view2131363221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SleepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw rather than touch views
        // again.
        this.target = null;

        // Nulls the same seventeen fields the constructor set, so the activity keeps no view
        // references after unbind.
        target.sleepLayout = null;
        target.viewpager = null;
        target.llSleep = null;
        target.ivSleepConnect = null;
        target.ivSleepWear = null;
        target.ivSleepBattery = null;
        target.llSpo2 = null;
        target.ivSpo2Connect = null;
        target.ivSpo2Wear = null;
        target.ivSpo2Battery = null;
        target.ivSleepArrowConnect = null;
        target.ivSleepArrowBattery = null;
        target.ivSpo2ArrowConnect = null;
        target.ivSpo2ArrowWear = null;
        target.ivSpo2ArrowBattery = null;
        target.tvSleepPopup = null;
        target.tvSpo2Popup = null;

        // Each remembered view drops its listener, which held the activity through the captured
        // target; the listeners are independent, so the order of removal does not matter.
        llSleepView.setOnClickListener(null);
        llSleepView = null;
        llSpo2View.setOnClickListener(null);
        llSpo2View = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivSpo2BatteryView.setOnClickListener(null);
        ivSpo2BatteryView = null;
        ivSpo2WearView.setOnClickListener(null);
        ivSpo2WearView = null;
        ivSleepWearView.setOnClickListener(null);
        ivSleepWearView = null;
        ivSleepBatteryView.setOnClickListener(null);
        ivSleepBatteryView = null;
        // Removes the tvSleepPopup click listener and its reference here, since the field cleared
        // above is a separate reference to the same view.
        view2131363221.setOnClickListener(null);
        view2131363221 = null;
    }
}
