/*
 * Declares per-user queries that return the List of ResolveInfo matching an Intent, one for
 * activities and one for services, each taking flags and an int user id.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract interface PackageManagerInterface
{
  public abstract List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId);
  
  public abstract List<ResolveInfo> queryIntentServicesAsUser(PackageManager packageManager, Intent intent, int flags, int userId);
}
