/* Stand-in for the support library's MultiDex (not available as a jar): this VM has no secondary dex
   files, so there is nothing to load; it only logs. */
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public class MultiDex {
    public static void install(Context context) {
        // Only logs, whereas the support library's install extracts and loads secondary dex files
        // on VMs without native multidex support.
        Log.i("MultiDex", "install: no secondary dex files to load for " + context.getPackageName());
    }
}
