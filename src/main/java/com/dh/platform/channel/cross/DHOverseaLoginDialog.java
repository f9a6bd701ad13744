/*
 * Supplies DHOverseaChooser with the dh_crossLogin key, request code REQ_LOGIN and types 1 and 2,
 * gives each type a display name, and on a choice either reports an init failure or starts a
 * single-channel login through DHPlatform2cross.
 */
package com.dh.platform.channel.cross;

import android.app.Activity;

import com.dh.platform.messages.PlatformMessages;

/**
 * Lets the user choose one of the login types in dh_crossLogin ("0" offers Google and Facebook); the choice
 * logs in through that channel. Closing the dialog reports a cancelled login.
 */
public class DHOverseaLoginDialog extends DHOverseaChooser {

    /**
     * True until the cross platform has initialised its channels; a choice made before that fails.
     */
    public static boolean isMustInit = true;

    public DHOverseaLoginDialog(Activity activity) {
        super(activity, "dh_crossLogin", PlatformMessages.REQ_LOGIN, 1, 2);
    }

    @Override
    String name(int type) {
        // Any type without a label maps to null.
        return type == 1 ? "Google" : type == 2 ? "Facebook" : type == 5 ? "Naver" : null;
    }

    @Override
    void choose(int type) {
        // isMustInit is static, so it is shared by every dialog; until something clears it, each
        // choice reports RET_FAIL with initFailMessage and no login starts.
        if (isMustInit) {
            callback.onDHSDKResult(PlatformMessages.REQ_LOGIN, PlatformMessages.RET_FAIL, PlatformMessages.initFailMessage);
        } else {
            DHPlatform2cross.getInstance().singleLogin(type);
        }
    }
}
