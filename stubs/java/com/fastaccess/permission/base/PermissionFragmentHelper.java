// Stand-in for PermissionHelper (com.github.k0shk0sh:PermissionHelper). The only served version, 1.1.0, is
// built on the old support-library Fragment, which the app (on androidx) cannot pass: turns the results of
// a fragment's permission request into OnPermissionCallback calls.
package com.fastaccess.permission.base;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fastaccess.permission.base.callback.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission helper of one fragment, which must implement OnPermissionCallback.
 */
public class PermissionFragmentHelper {

    /** Request code of the helper's own permission requests. */
    private static final int REQUEST_PERMISSIONS = 1;

    private final Fragment fragment;
    private final OnPermissionCallback permissionCallback;

    private PermissionFragmentHelper(Fragment fragment) {
        if (!(fragment instanceof OnPermissionCallback)) {
            throw new IllegalArgumentException("Fragment must implement (OnPermissionCallback)");
        }
        this.fragment = fragment;
        this.permissionCallback = (OnPermissionCallback) fragment;
    }

    public static PermissionFragmentHelper getInstance(Fragment fragment) {
        return new PermissionFragmentHelper(fragment);
    }

    /**
     * Passes the result of a request made with the helper's request code to the callback: all
     * granted, really declined (the system will not ask again) one by one, or else declined.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            permissionCallback.onPermissionGranted(permissions);
            return;
        }
        List<String> declined = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                declined.add(permission);
            }
        }
        boolean reallyDeclined = false;
        for (String permission : declined) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                permissionCallback.onPermissionReallyDeclined(permission);
                reallyDeclined = true;
            }
        }
        if (!reallyDeclined) {
            permissionCallback.onPermissionDeclined(declined.toArray(new String[0]));
        }
    }
}
