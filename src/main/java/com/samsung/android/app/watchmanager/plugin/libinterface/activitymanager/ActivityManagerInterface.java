/*
 * Declares ActivityManager and Activity helpers; removeTask alone declares SecurityException,
 * which callers may need to catch.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager;

import android.app.Activity;
import android.app.ActivityManager;

public abstract interface ActivityManagerInterface
{
  public abstract int getCurrentUser(ActivityManager activityManager);
  
  public abstract boolean isActivityResumed(Activity activity);
  
  public abstract boolean removeTask(ActivityManager activityManager, int taskId, int flags)
    throws SecurityException;
}
