/*
 * Converts objects to and from JSON with one shared Gson.
 */
package com.dh.framework.utils;

import com.dh.logsdk.log.Log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON through Gson.
 */
public class DHJsonUtils {

    /**
     * One Gson serves all calls; Gson instances may be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * null for empty or unparsable text.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Malformed text throws JsonSyntaxException, a kind of JsonParseException, so it is
            // logged and null is returned.
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log.e("fromJson: " + json, e);
            return null;
        }
    }
}
