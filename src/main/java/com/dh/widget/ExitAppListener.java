/*
 * Negative-button handler for the permission warning: it closes the alert and the permission
 * fragment, sends the user to the home screen, then ends the process.
 */
package com.dh.widget;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
    private PermissionFragment fragment;

    ExitAppListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.dismiss();
        PermissionFragment.goHome(this.fragment.getActivity());
        PermissionFragment.killApp();
    }
}
