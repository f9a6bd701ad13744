/* Stand-in for the Naver login SDK's OAuthErrorCode: the last error of OAuthLogin. */
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE("none"),
    NOT_INITIALIZED("not_initialized"),
    NO_REFRESH_TOKEN("no_refresh_token"),
    USER_CANCEL("user_cancel");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
