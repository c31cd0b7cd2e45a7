/*
 * Declares a String name accessor and a per-user receiver registration that takes a UserHandle,
 * filter, permission and Handler.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

public abstract interface ContextInterface
{
  public abstract String MOTION_RECOGNITION_SERVICE();
  
  /**
   * Declares NoSuchMethodException, so each caller must handle it.
   */
  public abstract void registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler)
    throws NoSuchMethodException;
}
