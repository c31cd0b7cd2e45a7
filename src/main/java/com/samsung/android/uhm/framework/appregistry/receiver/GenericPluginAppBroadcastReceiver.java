/*
 * Answers a request broadcast for plugin APK information by sending back a broadcast with this
 * app's package name and application label. The action and extra keys come from PluginIntents. Any
 * other action is only logged.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class GenericPluginAppBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GenericPluginAppBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;
        if (intent.getAction().equals(PluginIntents.ACTION_REQUEST_PLUGIN_APK_INFORMATION)) {
            Log.i(TAG, "Received Action REQUEST_PLUGIN_APK_INFORMATION");



            PackageManager pm = context.getApplicationContext().getPackageManager();
            Intent pluginDataIntent = new Intent(PluginIntents.ACTION_PLUGIN_APK_INFORMATION);

            String thisPackageName = context.getPackageName();
            // Package names contain no ':', so indexOf returns -1 and the substring from 0 keeps
            // the whole name. For example, com.example.plugin stays unchanged.
            String packageName = thisPackageName.substring(thisPackageName.indexOf(":") + 1) ;

            // Stays null if the label lookup throws. The reply is still sent, with a null
            // application name extra.
            String applicationName = null;
            try {
                applicationName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Application not found!!");
                e.printStackTrace();
            }

            pluginDataIntent.putExtra(PluginIntents.PACKAGE_NAME, packageName);


            pluginDataIntent.putExtra(PluginIntents.APPLICATION_NAME, applicationName);


            Log.i(TAG, "Package Name:" + packageName +  " App Name:" + applicationName);

            BroadcastHelper.sendBroadcast(context, pluginDataIntent);

        } else { // there is some issue, we have received other action.
            Log.i(TAG, "Action not defined so not supposed to receive it ");
        }


    }

}
