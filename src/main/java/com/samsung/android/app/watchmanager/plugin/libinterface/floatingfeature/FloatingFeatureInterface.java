/*
 * Declares the same keyed reader set as CscFeatureInterface: boolean, int and String getters, each
 * paired with a default-taking overload, plus getEnableStatus as a second boolean reader.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature;

public abstract interface FloatingFeatureInterface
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
