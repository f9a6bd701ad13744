/* Stand-in for the Google Play billing helper's IabResult (not available as a jar): a response code and message. */
package com.dh.platform.channel.google.utils;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The message is kept exactly as given, whereas the Play billing helper's IabResult adds
        // the response code's description to it.
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult[" + mResponse + ": " + mMessage + "]";
    }
}
