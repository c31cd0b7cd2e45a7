/*
 * Watches package install and removal broadcasts and, when the affected package is the one
 * compared in onReceive, asks ManagerToDeviceCapability to send a capability request. One shared
 * receiver instance is registered at runtime against the application context by registerBroadcast.
 * A static flag guards that method, so repeated calls register the receiver only once.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.accessory.goproviders.shealthproviders.capability.ManagerToDeviceCapability;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

public class HealthProviderReceiver extends BroadcastReceiver {
    private static final String TAG = "SHealth_Provider - " + "HealthProviderReceiver";
    private static boolean isRegister;
    private static BroadcastReceiver mBroadcastReceiver;
    static {
      isRegister = false;
      mBroadcastReceiver = new HealthProviderReceiver();
    }

    public static void registerBroadcast() {
      if (isRegister == false) {
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
          intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);   
          // Package broadcasts carry a package: URI, so without this scheme the filter would match
          // none of them.
          intentFilter.addDataScheme("package");
          ShealthProvidersApplication.getAppContext().registerReceiver(mBroadcastReceiver, intentFilter);
          // Nothing in this class clears the flag, so once it is set the receiver stays registered
          // for the rest of the process.
          isRegister = true;
          WLOG.i(TAG, "registerBroadcast() Register dynamic receiver");
      } else {
          WLOG.i(TAG, "registerBroadcast()  Already registered");
      }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }
        
        WLOG.i(TAG,"onReceive() : Action = " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
        case Intent.ACTION_PACKAGE_REMOVED:
        case Intent.ACTION_PACKAGE_ADDED:
            // The scheme-specific part of the package: URI is the bare name of the installed or
            // removed package.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (!("com.sec.android.app.shealth".equals(packageName))) {
                WLOG.i(TAG,"onReceive() : This is not samsung health package.");
                return;
            } 
            // Install and removal trigger the same request, so the capability exchange runs again
            // whichever way the package changed.
            ManagerToDeviceCapability capability = new ManagerToDeviceCapability();
            capability.sendRequestCapability();
            return;
        default:
            break;
        }
    }
}
