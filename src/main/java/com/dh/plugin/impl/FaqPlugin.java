/*
 * FAQ sub-plugin kept as one eager singleton with a private constructor; init and exit pass the
 * FAQ id (5) to BasePlugin, so init reports failure and exit reports success through the callback.
 * The three showFaqs overloads take an Activity, then optionally a map and a tag array.
 */
package com.dh.plugin.impl;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.faq.IDHFaq;

import java.util.HashMap;

public class FaqPlugin extends BasePlugin implements IDHFaq {
    private static FaqPlugin instance = new FaqPlugin();
    private FaqPlugin(){};
    public static FaqPlugin getInstance(){
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
       super.initPlugin(IDHPlugin.FAQ, activity, dhsdkCallback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        super.exitPlugin(IDHPlugin.FAQ, activity, dhsdkCallback);
    }

    @Override
    public void showFaqs(Activity activity) {

    }

    @Override
    public void showFaqs(Activity activity, HashMap<String, Object> map) {

    }

    @Override
    public void showFaqs(Activity activity, HashMap<String, Object> map, String[] tag) {

    }


}
