/*
 * Wires the nickname screen's views to its activity: the constructor fills wdtTopbar, etNickname
 * and ivDelete from the views under source, and only ivDelete gets a debounced click listener that
 * forwards to the activity's onClick. ivDeleteView keeps that view so unbind can remove the
 * listener after it has cleared the activity's fields.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

/**
 * Binds the view fields and click handlers of SettingNicknameActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SettingNicknameActivity_ViewBinding implements Unbinder {
    private SettingNicknameActivity target;

    private View ivDeleteView;

    public SettingNicknameActivity_ViewBinding(SettingNicknameActivity target) {
        // Looks up ids in the window's decor view, so the layout must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public SettingNicknameActivity_ViewBinding(final SettingNicknameActivity target, View source) {
        this.target = target;

        View view;
        target.wdtTopbar = Utils.findRequiredViewAsType(source, R.id.wdtTopbar, "field 'wdtTopbar'", TitleBarLayout.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.etNickname, "field 'etNickname'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        // Kept apart from the activity's ivDelete because unbind nulls that field before it
        // detaches the listener.
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingNicknameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wdtTopbar = null;
        target.etNickname = null;
        target.ivDelete = null;

        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
