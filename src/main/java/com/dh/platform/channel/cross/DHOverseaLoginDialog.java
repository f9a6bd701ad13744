package com.dh.platform.channel.cross;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.platform.messages.PlatformMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose one of the login types in dh_crossLogin ("0" offers Google and Facebook); the choice
 * logs in through that channel. Closing the dialog reports a cancelled login.
 */
public class DHOverseaLoginDialog {

    /**
     * True until the cross platform has initialised its channels; a choice made before that fails.
     */
    public static boolean isMustInit = true;

    private final Activity activity;
    private IDHSDKCallback callback;

    public DHOverseaLoginDialog(Activity activity) {
        this.activity = activity;
    }

    public void setIDHSDKCallback(IDHSDKCallback callback) {
        this.callback = callback;
    }

    public void show() {
        final List<Integer> types = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        for (String type : DHFramework.getInstance().getConf(activity).DATA.getString("dh_crossLogin", "0").split("\\|")) {
            if ("0".equals(type)) {
                add(types, names, 1);
                add(types, names, 2);
            } else {
                add(types, names, Integer.valueOf(type));
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isMustInit) {
                            callback.onDHSDKResult(PlatformMessages.REQ_LOGIN, 1, PlatformMessages.initFailMessage);
                        } else {
                            DHPlatform2cross.getInstance().singleLogin(types.get(which));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onDHSDKResult(PlatformMessages.REQ_LOGIN, 1, PlatformMessages.userCancelMessage);
                    }
                })
                .show();
    }

    private static void add(List<Integer> types, List<String> names, int type) {
        String name = type == 1 ? "Google" : type == 2 ? "Facebook" : type == 5 ? "Naver" : null;
        if (name != null && !types.contains(type)) {
            types.add(type);
            names.add(name);
        }
    }
}
