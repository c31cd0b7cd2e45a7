/*
 * Declares typed readers for boolean, int and String values by key, each with an overload that
 * takes a default; getEnableStatus is a second boolean reader beside getBoolean.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature;

public abstract interface CscFeatureInterface
{
  public abstract boolean getBoolean(String key);
  
  public abstract boolean getBoolean(String key, boolean defaultValue);
  
  public abstract boolean getEnableStatus(String key);
  
  public abstract boolean getEnableStatus(String key, boolean defaultValue);
  
  public abstract int getInt(String key);
  
  public abstract int getInt(String key, int defaultValue);
  
  public abstract String getString(String key);
  
  public abstract String getString(String key, String defaultValue);
}
