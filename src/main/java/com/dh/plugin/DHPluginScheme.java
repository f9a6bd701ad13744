/*
 * Holds the config keys read for each plugin type; CompositePlugin treats a type as configured
 * when its key has a non-empty value, and otherwise uses that type's default implementation.
 */
package com.dh.plugin;

/**
 * 所有插件类型
 */
public class DHPluginScheme {
	
	/**
	 * 渠道插件
	 */
	public static class Platform {
		public static final String CHANNEL_NAME = "dh_channelName";
	}
	/**
	 * 分享插件
	 */
	public static class Share {
		public static final String SHARE_NAME = "dh_shareName";
	}
	/**
	 * 统计插件
	 */
	public static class Analysis {
		public static final String ANALYSIS_NAME = "dh_analysisName";
	}
	/**
	 * 广告插件
	 */
	public static class Advertise {
		public static final String ADVERTISE_NAME = "dh_adName";
	}
	/**
	 * 反馈插件
	 */
	public static class Faq {
		public static final String FAQ_NAME = "dh_faqName";
	}
}
