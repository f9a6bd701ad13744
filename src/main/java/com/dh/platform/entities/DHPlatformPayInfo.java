/*
 * Holder for one pay request. Here only proId, roleLevel and memo can be read, and sdk_memo is the
 * only field with a setter.
 */
package com.dh.platform.entities;

/**
 * What the game asks to pay for, read from its pay JSON (uid, roleId, proId, proNum, price in fen,
 * optional roleLevel and memo). sdk_memo carries a channel's receipt to the DH server.
 */
public class DHPlatformPayInfo {
    private String uid;
    private String roleId;
    private String proId;
    private int proNum;
    private int price;
    private int roleLevel;
    private String memo;
    private String sdk_memo;

    public String getProId() {
        return proId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The one field that can change after the object is filled; every other value stays as it was
     * read.
     */
    public void setSdk_memo(String sdk_memo) {
        this.sdk_memo = sdk_memo;
    }
}
