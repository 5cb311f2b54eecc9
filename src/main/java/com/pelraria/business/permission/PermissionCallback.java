/*
 * Two-method callback interface with no-argument granted and denied notifications.
 */
package com.pelraria.business.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
