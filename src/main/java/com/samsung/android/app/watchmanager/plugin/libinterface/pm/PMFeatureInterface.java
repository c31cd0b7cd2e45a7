/*
 * Declares two accessors returning feature name Strings.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

public abstract interface PMFeatureInterface
{
  public abstract String FEATURE_DUAL_LCD();
  
  public abstract String FEATURE_FOLDER_TYPE();
}
