/*
 * Shows short Toasts from either a message string or a string resource id; both build and show the
 * Toast at once, so call them on a thread with a Looper.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class DHUIHelper {

    public static void ShowToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void ShowToast(Context context, int strId) {
        Toast toast = Toast.makeText(context, strId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
