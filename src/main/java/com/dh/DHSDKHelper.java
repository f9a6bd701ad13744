/*
 * Holds one composite plugin, created when the class loads, and hands it out with a version
 * number.
 */
package com.dh;

import com.dh.plugin.CompositePlugin;
import com.dh.plugin.base.IDHPlugin;

public class DHSDKHelper {

    public static final float VERSION = 2.1F;
    private static final IDHPlugin plugin = CompositePlugin.getInstance();

    public static IDHPlugin getInstance() {
        return plugin;
    }

}
