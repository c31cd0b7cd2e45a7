package com.samsung.android.hostmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.hostmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gearr";
  public static final String GEAR_PACKAGE_NAME = "com.samsung.android.gearrplugin";
  public static final String GEAR_MODEL_NAME = "GearR";
  public static final boolean IS_SUPPORT_SCSLEV2 = true;
  public static final String WATCH_SETTING_VERSION = "1.0";
  public static final boolean IS_WEATHER_TO_NORMAL = false;
  public static final boolean SUPPORT_OOBE_RESTORE_OPTIMIZATION = false;
}
