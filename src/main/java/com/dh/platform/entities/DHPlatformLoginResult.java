/*
 * Holds login fields as public strings that start empty and can be reset with clear, and decides
 * through isLogin whether they describe a logged-in user, logging both the fields and the
 * decision.
 */
package com.dh.platform.entities;

import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;

public class DHPlatformLoginResult {
    public String accountid = "";
    public String account = "";
    public String guestid = "";
    public String token = "";
    public String logintype = "";
    public String mobileinfo = "";
    public String sign = "";
    public String timestamp = "";
    public String memo = "";

    public void clear() {
        this.accountid = "";
        this.account = "";
        this.guestid = "";
        this.token = "";
        this.logintype = "";
        this.mobileinfo = "";
        this.sign = "";
        this.timestamp = "";
        this.memo = "";
    }

    /**
     * A guest login needs both guestid and mobileinfo; an account login needs account, accountid
     * and token; either one is enough. For example, guestid and token alone give false. logintype,
     * sign, timestamp and memo are never consulted.
     */
    public boolean isLogin() {
        Log.d(this.toString());
        boolean isGuestLogin = false;
        boolean isAccountlogin = false;
        if (!DHTextUtils.isEmpty(guestid) && !DHTextUtils.isEmpty(mobileinfo)) {
            isGuestLogin = true;
        }

        if (!DHTextUtils.isEmpty(account) && !DHTextUtils.isEmpty(accountid) && !DHTextUtils.isEmpty(token)) {
            isAccountlogin = true;
        }
        
        Log.d("isGuestLogin: " + isGuestLogin + ", isAccountLogin: " + isAccountlogin);
        return isGuestLogin || isAccountlogin;
    }

    @Override
    public String toString() {
        return "DHPlatformLoginResult [accountid=" + accountid + ", account=" + account + ", guestid=" + guestid
                + ", token=" + token + ", loginType=" + logintype + ", mobileInfo=" + mobileinfo + ", sign=" + sign
                + ", timestamp=" + timestamp + ", memo=" + memo + "]";
    }

}
