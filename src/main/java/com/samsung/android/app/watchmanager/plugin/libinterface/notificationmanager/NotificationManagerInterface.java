/*
 * Declares one boolean notifications-enabled check for a package identified by both uid and name.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.notificationmanager;

import android.content.Context;

public abstract interface NotificationManagerInterface
{
  public abstract boolean semAreNotificationsEnabledForPackage(Context context, int uid, String packageName);
}
