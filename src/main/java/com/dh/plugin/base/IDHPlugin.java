/*
 * Declares the full plugin contract: the init/exit and Activity-lifecycle hooks it inherits,
 * numeric ids for five plugin kinds, and one getter per kind that returns that kind's sub-plugin.
 */
package com.dh.plugin.base;

import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.share.IDHShare;

/**
 * 插件的实现要实现 IDHPlugin 接口
 */
public interface IDHPlugin extends IDHPluginBase, IDHPluginUI {
    public static final float VERSION = 2.1f;
    /**
     * Ids 1 to 5 name the plugin kinds, and TOTAL_PLUGIN equals that count.
     */
    public static final int PLATFORM = 1;
    public static final int ANALYSIS = 2;
    public static final int SHARE = 3;
    public static final int AD = 4;
    public static final int FAQ = 5;
    public static final int TOTAL_PLUGIN = 5;

    public IDHPlatform getPlatform(); //获得用户登录系统类
    public IDHAd getAd(); //广告类
    public IDHAnalysis getAnalysis(); //分析类
    public IDHShare getShare();//分享类
    public IDHFaq getFaq();//Faq类
}
