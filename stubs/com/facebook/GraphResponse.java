/* Stand-in for the Facebook SDK's GraphResponse: the answered object or an error message. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final String error;

    public GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    /** Null on success. */
    public String getError() {
        // Gives a plain message here; the real method returns a FacebookRequestError.
        return error;
    }

    @Override
    public String toString() {
        return "GraphResponse{object=" + object + ", error=" + error + "}";
    }
}
