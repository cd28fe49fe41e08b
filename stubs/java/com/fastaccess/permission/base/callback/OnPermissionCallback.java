// Stand-in for PermissionHelper (com.github.k0shk0sh:PermissionHelper). The only served version, 1.1.0, is
// built on the old support-library Fragment, which the app (on androidx) cannot pass: the callbacks of a
// permission request.
package com.fastaccess.permission.base.callback;

/**
 * Told how a permission request ended.
 */
public interface OnPermissionCallback {

    void onPermissionGranted(String[] permissionName);

    void onPermissionDeclined(String[] permissionName);

    void onPermissionPreGranted(String permissionsName);

    void onPermissionNeedExplanation(String permissionName);

    void onPermissionReallyDeclined(String permissionName);

    void onNoPermissionNeeded();
}
