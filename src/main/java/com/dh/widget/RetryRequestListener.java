/*
 * Positive-button handler that asks again for the denied permissions with code 256, so the result
 * comes back to the same fragment's onRequestPermissionsResult.
 */
package com.dh.widget;

import android.content.DialogInterface;

import com.dh.utils.PermissionUtils;

import java.util.ArrayList;

final class RetryRequestListener implements DialogInterface.OnClickListener {
    private PermissionFragment fragment;
    private final ArrayList<String> permissions;

    RetryRequestListener(PermissionFragment fragment, ArrayList<String> permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored list already holds both storage permissions whenever either was missing.
        PermissionUtils.requestPermissions(this.fragment, this.permissions.toArray(new String[this.permissions.size()]), 256);
        dialog.dismiss();
    }
}
