/*
 * Looks up resource ids by name and type in the app's own package, so names must match resources
 * of that package.
 */
package com.dh.framework.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is none.
 */
public class DHResourceUtils {

    public static int getLayout(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getDrawable(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        // Name, type and package are passed separately, e.g. "web_view" and "id"; a miss gives 0,
        // which callers have to check.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
