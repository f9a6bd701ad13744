/*
 * Base for the cross platform's channel pickers. Subclasses give each type a display name, or null
 * to hide it, and act on the picked type in choose, with activity and callback left for them to
 * use. show builds the list from the config string, keeping first-seen order and skipping
 * duplicates and hidden types, then opens the dialog. setIDHSDKCallback must be called before
 * show, because a cancel reports through callback.
 */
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
 * A dialog offering the channel types listed in a dh_cross* setting ("1|2|5"; "0" offers every type of
 * allTypes). The choice goes to choose(type); closing the dialog reports a cancel under the request code.
 */
abstract class DHOverseaChooser {

    final Activity activity;
    IDHSDKCallback callback;
    private final String configKey;
    private final int requestCode;
    private final int[] allTypes;

    DHOverseaChooser(Activity activity, String configKey, int requestCode, int... allTypes) {
        this.activity = activity;
        this.configKey = configKey;
        this.requestCode = requestCode;
        this.allTypes = allTypes;
    }

    public void setIDHSDKCallback(IDHSDKCallback callback) {
        this.callback = callback;
    }

    /**
     * The type's name in the dialog, or null when the type is not offered.
     */
    abstract String name(int type);

    abstract void choose(int type);

    public void show() {
        final List<Integer> types = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        // A missing setting counts as "0", so every type in allTypes is offered; the separator is
        // escaped because split takes a regex.
        for (String type : DHFramework.getInstance().getConf(activity).DATA.getString(configKey, "0").split("\\|")) {
            // Example with allTypes {1, 2, 3}: "2|0" gives 2, then 1 and 3, so the dialog lists 2,
            // 1, 3. An entry that is not a number makes Integer.valueOf throw
            // NumberFormatException.
            for (int t : "0".equals(type) ? allTypes : new int[]{Integer.valueOf(type)}) {
                // types and names grow together, so a position in the dialog maps straight to its
                // type.
                if (name(t) != null && !types.contains(t)) {
                    types.add(t);
                    names.add(name(t));
                }
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the position of the clicked item in the list, looked up in
                        // types.
                        choose(types.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only a cancel, from the back key or a tap outside, reports here; picking
                        // an item leaves any reporting to choose.
                        callback.onDHSDKResult(requestCode, PlatformMessages.RET_FAIL, PlatformMessages.userCancelMessage);
                    }
                })
                .show();
    }
}
