/*
 * Collects key=value pairs in call order; chain put calls and then read the result with build.
 */
package com.dh.platform.channel.onestore.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the OneStore payment request parameter, "key=value&key=value" with URL-encoded values.
 */
public class ParamsBuilder {
    private final StringBuilder params = new StringBuilder();

    public ParamsBuilder put(String key, String value) {
        // The separator goes before every pair except the first. Only the value is URL-encoded;
        // the key is appended as given. For example, put("a","x y") then put("b","1") gives
        // a=x+y&b=1.
        if (params.length() > 0) {
            params.append('&');
        }
        try {
            params.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public String build() {
        return params.toString();
    }
}
