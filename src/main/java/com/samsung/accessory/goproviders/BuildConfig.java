package com.samsung.accessory.goproviders;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.accessory.goproviders";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gearr";
  public static final String GEAR_PACKAGE_NAME = "com.samsung.android.gearrplugin";
  public static final String GEAR_MODEL_NAME = "GearR";
  public static final boolean IS_SUPPORT_MUTE_PENDING_FEATURE = true;
  public static final boolean IS_SUPPORT_WEB_PREVIEW = false;
}
