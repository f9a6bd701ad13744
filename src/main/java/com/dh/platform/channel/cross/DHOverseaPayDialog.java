package com.dh.platform.channel.cross;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.huaweioversea.DHPlatform2huaweioversea;
import com.dh.platform.channel.mol.DHPlatform2mol;
import com.dh.platform.channel.onestore.DHPlatform2OneStore;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.messages.PlatformMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose one of the pay types in dh_crossPay ("0" offers all four); MOL is offered only when
 * the role level has reached Mol_Open_Level. The choice pays through that channel. Closing the dialog
 * reports a cancelled payment.
 */
public class DHOverseaPayDialog {

    private final Activity activity;
    private final boolean molOpen;
    private IDHSDKCallback callback;
    private DHPlatformPayInfo payInfo;

    public DHOverseaPayDialog(Activity activity, boolean molOpen) {
        this.activity = activity;
        this.molOpen = molOpen;
    }

    public void setIDHSDKCallback(IDHSDKCallback callback) {
        this.callback = callback;
    }

    public void setPayInfo(DHPlatformPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void show() {
        final List<Integer> types = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        for (String type : DHFramework.getInstance().getConf(activity).DATA.getString("dh_crossPay", "0").split("\\|")) {
            if ("0".equals(type)) {
                for (int t = 1; t <= 4; t++) {
                    add(types, names, t);
                }
            } else {
                add(types, names, Integer.valueOf(type));
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pay(types.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onDHSDKResult(PlatformMessages.REQ_PAY, 1, PlatformMessages.userCancelMessage);
                    }
                })
                .show();
    }

    private void pay(int type) {
        if (type == 1) {
            DHPlatform2google.getInstance().pay(activity, payInfo, callback);
        } else if (type == 2) {
            DHPlatform2mol.getInstance().pay(activity, payInfo, callback);
        } else if (type == 3) {
            DHPlatform2huaweioversea.getInstance().pay(activity, payInfo, callback);
        } else {
            DHPlatform2OneStore.getInstance().pay(activity, payInfo, callback);
        }
    }

    private void add(List<Integer> types, List<String> names, int type) {
        String name = type == 1 ? "Google Play" : type == 2 && molOpen ? "MOL" : type == 3 ? "Huawei" : type == 4 ? "ONE store" : null;
        if (name != null && !types.contains(type)) {
            types.add(type);
            names.add(name);
        }
    }
}
