/*
 * Declares two boolean queries: mobile data state from a Context and support for an int network
 * type.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager;

import android.content.Context;
import android.net.ConnectivityManager;

public abstract interface ConnectivityManagerInterface
{
  public abstract boolean isMobileDataEnabled(Context context);
  
  public abstract boolean isNetworkSupported(ConnectivityManager connectivityManager, int networkType);
}
