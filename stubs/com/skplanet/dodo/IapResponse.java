/* Stand-in for the OneStore IAP plugin's IapResponse (not available as a jar): holds the JSON text of a response. */
package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

public class IapResponse {
    private final String mContent;

    public IapResponse(String content) {
        mContent = content;
    }

    /** Length of the content in UTF-8 bytes, 0 for null. */
    public int getContentLength() {
        return mContent == null ? 0 : mContent.getBytes(StandardCharsets.UTF_8).length;
    }

    public String getContentToString() {
        return mContent;
    }
}
