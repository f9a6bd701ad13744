/* Stand-in for afinal's AjaxParams (library not available): request parameters, URL-encoded on demand. */
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filled only from a map and holds text values only, unlike afinal, whose put methods also accept
 * files.
 */
public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public AjaxParams(Map<String, String> source) {
        params.putAll(source);
    }

    /** "k=v&k2=v2", each part URL-encoded in the given charset. */
    public String encode(String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(e.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return encode("UTF-8");
    }
}
