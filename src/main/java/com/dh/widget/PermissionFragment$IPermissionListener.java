package com.dh.widget;

/**
 * Called once every requested permission is granted, just before the dialog dismisses.
 */
public interface PermissionFragment$IPermissionListener {
    void onGranted();
}
