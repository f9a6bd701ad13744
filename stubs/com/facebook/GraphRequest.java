/* Stand-in for the Facebook SDK's GraphRequest ("me" only). There is no Graph server: LoginManager
   records each user who signs in under their token, and a "me" request answers from that record. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final Map<String, JSONObject> USERS = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** Stand-in only: the "me" object of the user who signed in with token. */
    public static synchronized void rememberUser(String token, JSONObject me) {
        USERS.put(token, me);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** A "fields" parameter (comma list) limits the answer to those fields. */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main looper from the in-memory record and makes no network call, and returns
     * nothing where the real method returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = answer();
                callback.onCompleted(me, me == null
                        ? new GraphResponse(null, "Invalid OAuth access token") : new GraphResponse(me, null));
            }
        });
    }

    private JSONObject answer() {
        JSONObject user;
        synchronized (GraphRequest.class) {
            user = accessToken == null ? null : USERS.get(accessToken.getToken());
        }
        if (user == null) {
            return null;
        }
        String fields = parameters.getString("fields");
        JSONObject out = new JSONObject();
        try {
            for (Iterator<String> it = user.keys(); it.hasNext(); ) {
                String key = it.next();
                if (fields == null || ("," + fields.replace(" ", "") + ",").contains("," + key + ",")) {
                    out.put(key, user.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
