/*
 * Three showFaqs overloads: a plain one, one with a map of extra values, and one with that map
 * plus a tag array.
 */
package com.dh.plugin.base.faq;

import android.app.Activity;

import com.dh.plugin.base.IDHPluginSub;

import java.util.HashMap;

/**
 * FAQ plugin.
 */
public interface IDHFaq extends IDHPluginSub {
    void showFaqs(Activity activity);

    void showFaqs(Activity activity, HashMap<String, Object> map);

    void showFaqs(Activity activity, HashMap<String, Object> map, String[] tag);
}
