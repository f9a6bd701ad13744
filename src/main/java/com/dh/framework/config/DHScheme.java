/*
 * Holds string key constants, each prefixed "dh_", for the logging, ENG and multidex settings.
 */
package com.dh.framework.config;

public abstract class DHScheme {

    // 日志开关
    public static final String LOG = "dh_log";

    public static final String ENG = "dh_eng";

    // 是否集成multidex
    public static final String MULTIDEX = "dh_multidex";
}
