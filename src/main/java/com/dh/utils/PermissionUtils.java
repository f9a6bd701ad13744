/*
 * Static helpers for Android runtime permissions: version gating, grant checks, request forwarding
 * and result checks. Below API 23 (M) every check reports granted, so callers only reach the
 * request path on newer systems. hasBasicPermission ties these together. It gathers the missing
 * basic permissions through checkBasicPermission. If any are missing, it shows a
 * PermissionFragment that requests them and reports back through the listener.
 */
package com.dh.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dh.widget.PermissionFragment;

import java.util.ArrayList;

public abstract class PermissionUtils {
    /**
     * True when the running SDK is M or later, the level where permissions are granted at runtime
     * and Context.checkSelfPermission exists.
     */
    public static boolean isMNC( ) {
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        // The version test short-circuits before checkSelfPermission, so older devices never reach
        // that API-23 method.
        return !isMNC() || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSelfPermission(Context context, String[] permission) {
        if (!isMNC()) {
            return true;
        } else {
            // Stops at the first missing permission; an empty array returns true.
            for (String aPermission : permission) {
                if (context.checkSelfPermission(aPermission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean shouldShowPermissionRational(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static boolean verifyPermission(int grantResults) {
        return grantResults == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty result array counts as all granted, so callers must check its length first, as
     * PermissionFragment does.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (!verifyPermission(grantResult))
                return false;
        }
        return true;
    }


    /**
     * Collects the missing permissions among phone state, external storage read and external
     * storage write, in that order; the list is always empty below M.
     */
    static ArrayList<String> checkBasicPermission(Context context) {
        ArrayList<String> pendingPermissions = new ArrayList<String>();

        if (isMNC()) {
            if (!hasSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!hasSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return pendingPermissions;
    }

    /**
     * Returns true when nothing is missing. Otherwise it shows the permission dialog and returns
     * false, and the listener's onGranted runs only after a later full grant.
     */
    public static boolean hasBasicPermission(Activity activity, final PermissionFragment.IPermissionListener listener) {
        boolean bSelfPermission = true;
        if (isMNC()) {
            ArrayList<String> pendingPermissions = PermissionUtils.checkBasicPermission(activity);
            if (pendingPermissions.size() > 0) {
                bSelfPermission = false;
                PermissionFragment dialog = PermissionFragment.newInstance(pendingPermissions);
                dialog.setListener(listener);
                dialog.show(activity.getFragmentManager(), "permission_dialog");
            }
        }
        return bSelfPermission;
    }
}
