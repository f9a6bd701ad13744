/*
 * Plain holder of an app id and a channel, which callers check with checkHasInit before use.
 */
package com.dh.gamedatasdk.entities;

import android.text.TextUtils;

/**
 * Game-data SDK settings: the app id and the channel every report carries.
 */
public class Config {
    private int appId;
    private String channel;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * True once both an app id and a channel are set.
     */
    public boolean checkHasInit() {
        // An app id of 0 or below, or a null or empty channel, counts as not set; for example
        // appId 5 with channel "" gives false.
        return appId > 0 && !TextUtils.isEmpty(channel);
    }
}
