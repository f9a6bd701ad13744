/*
 * Settings-button handler, used when a denied permission can no longer be requested from the app.
 * It goes to the home screen, opens this app's details page in system settings, then ends the
 * process.
 */
package com.dh.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    private PermissionFragment fragment;

    OpenSettingsListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionFragment.goHome(this.fragment.getActivity());
        dialog.dismiss();
        this.fragment.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own page in the settings screen.
        intent.setData(Uri.parse("package:" + this.fragment.getActivity().getPackageName()));
        this.fragment.startActivity(intent);
        PermissionFragment.killApp();
    }
}
