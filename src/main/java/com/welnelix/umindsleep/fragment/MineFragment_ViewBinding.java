/*
 * Looks up views in MineFragment's inflated layout by resource id, writes fifteen of them into
 * fragment fields, and gives eighteen views a debouncing click listener that calls the single
 * target.onClick. Every lookup is required, so the layout must already exist and hold each id with
 * a view of the declared class, or the constructor throws partway. The eighteen View fields here
 * are kept only so unbind() can reach those views again. The target field is the state both
 * methods share: unbind() clears the fragment's fields and listeners and then refuses a second
 * call.
 */
package com.welnelix.umindsleep.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

/**
 * Binds the view fields and click handlers of MineFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() reads it as the flag for whether
     * bindings are still live and sets it to null first, so a second unbind() throws
     * IllegalStateException.
     */
    private MineFragment target;

    /**
     * One field for each view that gets a click listener, 18 in all. Nine of these views (llState,
     * llReport, llVideo, ivEdit, tvCollect, infoIv, rlHelp, rlSetting, rlFeedBack) are never
     * stored on the fragment, so these references are the only way unbind() can reach them to
     * remove the listener.
     */
    private View llStateView;
    private View llReportView;
    private View llVideoView;
    private View lavCoinView;
    private View tvCoinView;
    private View civAvatarView;
    private View ivEditView;
    private View tvNicknameView;
    private View tvCollectView;
    private View infoIvView;
    private View mControlGuideViewView;
    private View mCheckDeviceViewView;
    private View mFamilyViewView;
    private View rlHelpView;
    private View rlSettingView;
    private View rlFeedBackView;
    private View mBuyCourseViewView;
    private View rlMarketView;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // Reused for each listener view: it holds the raw lookup result so the same View can be
        // cast into a fragment field and also kept in its own field for unbind().
        View view;
        // These six bindings set fields and add no listeners. findRequiredViewAsType throws
        // IllegalStateException naming the quoted field if the id is absent from source or the
        // view is not of the given class, so a layout without ivState stops construction here with
        // every later field still unset.
        target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
        target.redView = Utils.findRequiredViewAsType(source, R.id.redView, "field 'redView'", View.class);
        target.vReportRed = Utils.findRequiredViewAsType(source, R.id.vReportRed, "field 'vReportRed'", View.class);
        target.infoRedIv = Utils.findRequiredViewAsType(source, R.id.infoRedIv, "field 'infoRedIv'", ImageView.class);
        target.familyRedView = Utils.findRequiredViewAsType(source, R.id.familyRedView, "field 'familyRedView'", View.class);
        // All 18 listeners forward the clicked View to the same target.onClick, so the fragment
        // can tell the sources apart only through that View, for example by its id.
        view = Utils.findRequiredView(source, R.id.llState, "method 'onClick'");
        llStateView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it by posting to the main thread. Two quick taps, on llState alone or on
        // llState and then llReport, therefore reach onClick only once. The anonymous class
        // captures target, so the view keeps the fragment reachable until the listener is cleared.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llReport, "method 'onClick'");
        llReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llVideo, "method 'onClick'");
        llVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A view that is both a field and a click source is looked up once with findRequiredView,
        // and castView then checks its type. If the cast fails, IllegalStateException is thrown
        // before the listener is attached, so lavCoin would be neither stored nor clickable.
        view = Utils.findRequiredView(source, R.id.lavCoin, "field 'lavCoin' and method 'onClick'");
        target.lavCoin = Utils.castView(view, R.id.lavCoin, "field 'lavCoin'", LottieAnimationView.class);
        lavCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCoin, "field 'tvCoin' and method 'onClick'");
        target.tvCoin = Utils.castView(view, R.id.tvCoin, "field 'tvCoin'", TextView.class);
        tvCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civAvatar, "field 'civAvatar' and method 'onClick'");
        target.civAvatar = Utils.castView(view, R.id.civAvatar, "field 'civAvatar'", RoundImageView.class);
        civAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivEdit, "method 'onClick'");
        ivEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNickname, "field 'tvNickname' and method 'onClick'");
        target.tvNickname = Utils.castView(view, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        tvNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCollect, "method 'onClick'");
        tvCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.infoIv, "method 'onClick'");
        infoIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name and the id differ here: the view with id rlControlGuide lands in
        // mControlGuideView, and the same holds below for rlCheckSignal, rlFamily and rlBuyCourse.
        // Only the id decides which view is found; the quoted text appears only in the exception
        // message.
        view = Utils.findRequiredView(source, R.id.rlControlGuide, "field 'mControlGuideView' and method 'onClick'");
        target.mControlGuideView = Utils.castView(view, R.id.rlControlGuide, "field 'mControlGuideView'", View.class);
        mControlGuideViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCheckSignal, "field 'mCheckDeviceView' and method 'onClick'");
        target.mCheckDeviceView = Utils.castView(view, R.id.rlCheckSignal, "field 'mCheckDeviceView'", View.class);
        mCheckDeviceViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlFamily, "field 'mFamilyView' and method 'onClick'");
        target.mFamilyView = Utils.castView(view, R.id.rlFamily, "field 'mFamilyView'", View.class);
        mFamilyViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHelp, "method 'onClick'");
        rlHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSetting, "method 'onClick'");
        rlSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlFeedBack, "method 'onClick'");
        rlFeedBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlBuyCourse, "field 'mBuyCourseView' and method 'onClick'");
        target.mBuyCourseView = Utils.castView(view, R.id.rlBuyCourse, "field 'mBuyCourseView'", View.class);
        mBuyCourseViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMarket, "field 'rlMarket' and method 'onClick'");
        target.rlMarket = Utils.castView(view, R.id.rlMarket, "field 'rlMarket'", View.class);
        rlMarketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before the field is cleared, so the rest of the method can
        // still write to the fragment after this.target is set to null.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even if a later line throws, a repeat call fails at
        // the check above instead of running again.
        this.target = null;

        // Sets to null exactly the 15 fragment fields the constructor assigned: six field-only
        // bindings plus nine that are also click sources. After this the fragment no longer holds
        // those views.
        target.civAvatar = null;
        target.ivState = null;
        target.tvCoin = null;
        target.tvNickname = null;
        target.tvDeviceName = null;
        target.lavCoin = null;
        target.mControlGuideView = null;
        target.mCheckDeviceView = null;
        target.mBuyCourseView = null;
        target.mFamilyView = null;
        target.redView = null;
        target.vReportRed = null;
        target.infoRedIv = null;
        target.familyRedView = null;
        target.rlMarket = null;

        // Each listener is removed before its reference is dropped, because the listener holds the
        // captured target and would otherwise keep the fragment reachable from the view. This is
        // done for all 18 views, including the nine that are reachable only through these fields.
        llStateView.setOnClickListener(null);
        llStateView = null;
        llReportView.setOnClickListener(null);
        llReportView = null;
        llVideoView.setOnClickListener(null);
        llVideoView = null;
        lavCoinView.setOnClickListener(null);
        lavCoinView = null;
        tvCoinView.setOnClickListener(null);
        tvCoinView = null;
        civAvatarView.setOnClickListener(null);
        civAvatarView = null;
        ivEditView.setOnClickListener(null);
        ivEditView = null;
        tvNicknameView.setOnClickListener(null);
        tvNicknameView = null;
        tvCollectView.setOnClickListener(null);
        tvCollectView = null;
        infoIvView.setOnClickListener(null);
        infoIvView = null;
        mControlGuideViewView.setOnClickListener(null);
        mControlGuideViewView = null;
        mCheckDeviceViewView.setOnClickListener(null);
        mCheckDeviceViewView = null;
        mFamilyViewView.setOnClickListener(null);
        mFamilyViewView = null;
        rlHelpView.setOnClickListener(null);
        rlHelpView = null;
        rlSettingView.setOnClickListener(null);
        rlSettingView = null;
        rlFeedBackView.setOnClickListener(null);
        rlFeedBackView = null;
        mBuyCourseViewView.setOnClickListener(null);
        mBuyCourseViewView = null;
        rlMarketView.setOnClickListener(null);
        rlMarketView = null;
    }
}
