/*
 * Declares check and set pairs for two app-op categories, write SMS and system alert window, each
 * keyed by uid and package name; checks return an int and setters take an int mode.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation;

import android.app.AppOpsManager;

public abstract interface AppOpsInterface
{
  public abstract int checkOpWriteSms(AppOpsManager appOpsManager, int uid, String packageName);
  
  public abstract int checkOpWriteSystemAlertWindow(AppOpsManager appOpsManager, int uid, String packageName);
  
  public abstract void setModeWriteSms(AppOpsManager appOpsManager, int uid, String packageName, int mode);
  
  public abstract void setModeWriteSystemAlertWindow(AppOpsManager appOpsManager, int uid, String packageName, int mode);
}
