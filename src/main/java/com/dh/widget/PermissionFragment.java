/*
 * Non-cancelable dialog fragment that requests a list of permissions once it is attached, then
 * acts on the result. newInstance stores the list in the arguments, onCreate copies it into a
 * static field, and onActivityCreated requests it with code 256. On a full grant the listener is
 * notified and the fragment dismisses itself. Otherwise an alert offers closing the app
 * (ExitAppListener) and either asking again (RetryRequestListener) or opening settings
 * (OpenSettingsListener). Those listeners call back into goHome and killApp here.
 */
package com.dh.widget;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dh.utils.PermissionUtils;

import java.util.ArrayList;

public final class PermissionFragment extends DialogFragment {
    /**
     * Static, so the list is shared by all instances; each onCreate replaces it with that
     * instance's arguments.
     */
    private static ArrayList<String> pendingPermissions;
    private IPermissionListener listener;

    public interface IPermissionListener {
        void onGranted();
    }

    /**
     * The list travels in the arguments Bundle under "permissionList", so it is available again
     * when the framework recreates the fragment.
     */
    public static PermissionFragment newInstance(ArrayList<String> permissions) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("permissionList", permissions);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; all state
     * comes through the arguments set by newInstance.
     */
    public PermissionFragment() {
    }

    public final void setListener(IPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // This must run before onActivityCreated, which reads the field to build the request.
        pendingPermissions = bundle.getStringArrayList("permissionList");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default dialog is shown untitled on a transparent background, and neither outside
        // touches nor back dismiss it, so only the system permission prompt is visible.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getDialog().setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 256 is the request code that onRequestPermissionsResult and RetryRequestListener both
        // use; results with any other code are ignored.
        PermissionUtils.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 256);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is skipped, because verifyPermissions would otherwise treat
        // it as a full grant.
        if (grantResults.length != 0) {
            switch (requestCode) {
                case 256:
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (this.listener != null) {
                            this.listener.onGranted();
                        }

                        this.dismiss();
                    } else {
                        // details starts with a fixed header and gains one line for each denied
                        // permission group.
                        String details = "\u6743\u9650\u8bbe\u7f6e\u8def\u5f84: \u7cfb\u7edf\u8bbe\u7f6e->\u5e94\u7528->\u6743\u9650;\n\n";
                        // set when a denied permission can no longer be requested again from the app
                        boolean isNotRetryable = false;
                        ArrayList<String> deniedPermissions = new ArrayList<String>();
                        // The current grant state is re-checked here instead of reading
                        // grantResults. This way the message covers all three basic permissions,
                        // even after a retry that asked for only some of them.
                        if (!PermissionUtils.hasSelfPermission(this.getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                            details = details + "\u7535\u8bdd\u6743\u9650: \u83b7\u53d6\u8bbe\u5907\u8bc6\u522b\u7801;\n\n";
                            deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
                            if (!PermissionUtils.shouldShowPermissionRational(this.getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                                isNotRetryable = true;
                            }
                        }

                        // The storage pair is handled as one group: if either is missing, both are
                        // listed and both are requested again.
                        if (!PermissionUtils.hasSelfPermission(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                || !PermissionUtils.hasSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            details = details + "\u5b58\u50a8\u6743\u9650: \u5b58\u50a8\u8f6f\u4ef6\u4ee5\u53ca\u8d26\u6237\u4fe1\u606f;\n\n";
                            deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // If the system would not show a rationale for either storage
                            // permission, asking again from the app is treated as impossible.
                            if (!(
                                    PermissionUtils.shouldShowPermissionRational(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                    && PermissionUtils.shouldShowPermissionRational(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    )){
                                isNotRetryable = true;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                        builder.setTitle("\u6743\u9650\u8b66\u544a");
                        builder.setMessage("\u7a0b\u5e8f\u6388\u6743\u5931\u8d25, \u65e0\u6cd5\u6b63\u5e38\u8fd0\u884c\n\n" + details);
                        builder.setNegativeButton("\u5173\u95ed", new ExitAppListener(this));
                        // If any group cannot be asked again, the positive button opens settings
                        // instead of retrying.
                        if (!isNotRetryable) {
                            builder.setPositiveButton("\u4e0b\u4e00\u6b65", new RetryRequestListener(this, deniedPermissions));
                        } else {
                            builder.setPositiveButton("\u8bbe\u7f6e", new OpenSettingsListener(this));
                        }

                        AlertDialog dialog = builder.create();
                        // Like the fragment, the alert can only be closed through its buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
            }
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the listener on detach keeps the fragment from holding the caller's callback
        // after it leaves the activity.
        if (this.listener != null) {
            this.listener = null;
        }

    }

    /**
     * Launches the home screen in a new task; the exit and settings handlers call this before
     * ending the process.
     */
    static void goHome(Context activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    /**
     * Ends the process by its own PID; an exception here is only logged.
     */
    static void killApp() {
        try {
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Log.e("killApp", e.getLocalizedMessage());
        }

    }
}
