package com.fennefen.musicracing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennefen.musicracing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dianhun";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0";
}
