/*
 * Fills the avatar screen's one view field, ivAvatar, from source as a RoundImageView; no
 * listeners are set, so unbind only has to clear that field and the target.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.imageview.RoundImageView;

/**
 * Binds the view fields of ShowAvatarActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class ShowAvatarActivity_ViewBinding implements Unbinder {
    private ShowAvatarActivity target;

    public ShowAvatarActivity_ViewBinding(ShowAvatarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShowAvatarActivity_ViewBinding(final ShowAvatarActivity target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", RoundImageView.class);
    }

    @Override
    public void unbind() {
        // Reading and then nulling target makes a second unbind hit the null check and throw.
        ShowAvatarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
    }
}
