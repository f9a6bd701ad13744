/*
 * Supplies plugin implementations. Each optional getter asks DHHookUtils for a singleton of a
 * fixed class name and falls back to the matching default when that returns null, so a module that
 * cannot be loaded still yields a default. The default getters return the singletons of the
 * bundled implementations, and notifyEmptyPlugin reports on behalf of a plugin slot.
 */
package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHHookUtils;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.impl.AnalysisPlugin;
import com.dh.plugin.impl.DefaultAd;
import com.dh.plugin.impl.DefaultPlatform;
import com.dh.plugin.impl.DefaultShare;
import com.dh.plugin.impl.FaqPlugin;

public class PluginLoader {

    /**
     * Prefixes the data and delivers it at once on the caller's thread; for example, pluginNum 3
     * with data "x" sends "No.3 plugin empty x". The callback must be non-null.
     */
    public static void notifyEmptyPlugin(int pluginNum, int requestCode, int resultCode, String resultData, IDHSDKCallback dhsdkCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("No.").append(pluginNum).append(" plugin empty ").append(resultData);
        dhsdkCallback.onDHSDKResult(requestCode, resultCode, sb.toString());
    }

    /**
     * A null result is how every getter below detects that the class could not be loaded.
     */
    public static Object loadPluginSingleton(String pluginImpl) {
        return DHHookUtils.getClassSingleton(pluginImpl);
    }

	public static IDHPlatform getPlatform() {
        Object obj = loadPluginSingleton("com.dh.platform.DHPlatform");
        if (obj == null) {
            obj = getDefaultPlatform();
        }
        // The cast needs the loaded class to implement IDHPlatform, or it throws
        // ClassCastException.
        return (IDHPlatform) obj;
    }

    public static IDHPlatform getDefaultPlatform() {
        return DefaultPlatform.getInstance();
    }

	public static IDHAnalysis getAnalysis() {
        Object obj = loadPluginSingleton("com.dh.analysis.DHAnalysis");
        if (obj == null) {
            obj = getDefaultAnalysis();
        }
        return (IDHAnalysis) obj;
    }

    public static IDHAnalysis getDefaultAnalysis() {
        return AnalysisPlugin.getInstance();
    }

	public static IDHFaq getFaq() {
        Object obj = loadPluginSingleton("com.dh.faq.DHFaq");
        if (obj == null) {
            obj = getDefaultFaq();
        }
        return (IDHFaq) obj;
    }

    public static IDHFaq getDefaultFaq() {
        return FaqPlugin.getInstance();
    }

	public static IDHShare getShare() {
        Object obj = loadPluginSingleton("com.dh.share.DHShare");
        if (obj == null) {
            obj = getDefaultShare();
        }
        return (IDHShare) obj;
    }

    public static IDHShare getDefaultShare() {
        return DefaultShare.getInstance();
    }

	/**
	 * CompositePlugin.initAd uses this getter for the configured ad slot.
	 */
	public static IDHAd getAdPlugin() {
        Object obj = loadPluginSingleton("com.dh.ad.DHAd");
        if (obj == null) {
            obj = getDefaultAd();
        }
        return (IDHAd) obj;
    }

    public static IDHAd getDefaultAd() {
        return DefaultAd.getInstance();
    }
}
