/*
 * Offers types 1 to 4 under dh_crossPay and REQ_PAY, labels them, and sends the chosen type to the
 * matching channel singleton's pay together with the stored pay info and the chooser's callback.
 * setPayInfo has to be called before a choice is made, because choose passes payInfo exactly as it
 * stands at that moment.
 */
package com.dh.platform.channel.cross;

import android.app.Activity;

import com.dh.platform.channel.google.DHPlatform2google;
import com.dh.platform.channel.huaweioversea.DHPlatform2huaweioversea;
import com.dh.platform.channel.mol.DHPlatform2mol;
import com.dh.platform.channel.onestore.DHPlatform2OneStore;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.messages.PlatformMessages;

/**
 * Lets the user choose one of the pay types in dh_crossPay ("0" offers all four); MOL is offered only when
 * the role level has reached Mol_Open_Level. The choice pays through that channel. Closing the dialog
 * reports a cancelled payment.
 */
public class DHOverseaPayDialog extends DHOverseaChooser {

    /**
     * Fixed at construction; while it is false, name returns null for type 2.
     */
    private final boolean molOpen;
    private DHPlatformPayInfo payInfo;

    public DHOverseaPayDialog(Activity activity, boolean molOpen) {
        super(activity, "dh_crossPay", PlatformMessages.REQ_PAY, 1, 2, 3, 4);
        this.molOpen = molOpen;
    }

    public void setPayInfo(DHPlatformPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    String name(int type) {
        // Type 2 gets a label only when molOpen holds. For example, with molOpen false, type 2
        // gives null while 1, 3 and 4 keep their labels.
        return type == 1 ? "Google Play" : type == 2 && molOpen ? "MOL" : type == 3 ? "Huawei" : type == 4 ? "ONE store" : null;
    }

    @Override
    void choose(int type) {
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
}
