/*
 * Looks up the clock list screen's five views by id inside a source view and assigns them to the
 * activity's fields, and unbind nulls them again. Each lookup throws if its view is missing or has
 * the wrong type, naming the field.
 */
package com.welnelix.umindsleep.activity.clock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class ClockListActivity_ViewBinding implements Unbinder {
    private ClockListActivity target;

    public ClockListActivity_ViewBinding(ClockListActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ClockListActivity_ViewBinding(ClockListActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TitleBarLayout.class);
        target.rcvClockList = Utils.findRequiredViewAsType(source, R.id.rcv_clock_list, "field 'rcvClockList'", RecyclerView.class);
        target.noClockText = Utils.findRequiredViewAsType(source, R.id.no_clock_text, "field 'noClockText'", TextView.class);
        target.noClockList = Utils.findRequiredViewAsType(source, R.id.no_clock_list, "field 'noClockList'", ImageView.class);
        target.noClock = Utils.findRequiredViewAsType(source, R.id.no_clock, "field 'noClock'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying and nulling the target first makes a second unbind call throw instead of running
        // again.
        ClockListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.rcvClockList = null;
        target.noClockText = null;
        target.noClockList = null;
        target.noClock = null;
    }
}
