/*
 * Holds the key name for the mobile unique id.
 */
package com.dh.gamedatasdk.utils;

/**
 * 设备唯一标识
 */
public final class UniqueConstants {

    public static final String MOBILE_UNIQUE_KEY = "dh_mobileunique";
}
