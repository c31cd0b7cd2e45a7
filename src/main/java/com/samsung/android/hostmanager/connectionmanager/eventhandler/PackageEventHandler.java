/*
 * Watches package-install broadcasts and, when the added package is com.samsung.accessory, sends
 * event 771 with the intent to SERVICECONTROLLER. Intents reach handleMessage through sendMessage
 * as the obj of a Message.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class PackageEventHandler extends BaseEventHandler {

    private static String TAG = "PackageEventHandler";

    /**
     * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that builds
     * this object.
     */
    private final Handler mPackageEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (null == intent) {
                DLog.w(TAG, "handleMessage, intent is null!!");
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                DLog.w(TAG, "handleMessage, intent action is null!");
                return;
            }
            // For package broadcasts the data URI has the form package:<name>, so the
            // scheme-specific part is the package name; intents without data are ignored.
            Uri data = intent.getData();
            if (data != null) {
                String packageName = data.getSchemeSpecificPart();
                if ("com.samsung.accessory".equals(packageName)) {
                    DLog.d(TAG, "initialize SAP after installed/updated: " + intent);
                    notifyEvent("SERVICECONTROLLER", 771, null, intent);
                }
            }
        }
    };

    @Override
    public void sendMessage(Message msg) {
        if ( mPackageEventHandler == null ) {
            return;
        }
        mPackageEventHandler.sendMessage(msg);
    }
    

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: URI, so the filter must name the package data
        // scheme for the broadcast to match.
        ifilter.addDataScheme("package");
        return ifilter;
    }

}
