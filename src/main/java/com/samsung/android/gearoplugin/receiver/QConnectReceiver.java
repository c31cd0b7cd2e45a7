/*
 * Turns a launch-activity broadcast into a start of MainInfoActivity. The dest extra picks exactly
 * one "from…LauncherReceiver" string extra, set to "true", and the deviceid extra is forwarded as
 * well.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.Log;

public class QConnectReceiver extends BroadcastReceiver {
    private static final String TAG = QConnectReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action, or with no action, do nothing.
        if (action != null && action.equals("com.samsung.android.plugin.launchactivity")) {
            String dest = intent.getStringExtra("dest");
            Log.d(TAG, "com.samsung.android.plugin.launchactivity" + " dest = " + dest + " deviceid = "+intent.getStringExtra("deviceid"));
            Intent intentMainInfo = new Intent(context.getApplicationContext() , MainInfoActivity.class);
            // dest is compared case-insensitively, so "TextTempate" also matches; these spellings
            // must match exactly what senders put in the extra.
            if("texttempate".equalsIgnoreCase(dest))
            {
                Log.d(TAG, "Launch texttempate ");
                intentMainInfo.putExtra("fromTextTemplateLauncherReceiver","true");
            }
            else if("callrejection".equalsIgnoreCase(dest))
            {
                Log.d(TAG, "Launch callrejection ");
                intentMainInfo.putExtra("fromCallrejectionLauncherReceiver","true");
            }
            else if("updategm".equalsIgnoreCase(dest))
            {
                Log.d(TAG, "Launch update ger manager ");
                intentMainInfo.putExtra("fromUpdateGMLauncherReceiver","true");
            }
            else if("findmygear".equalsIgnoreCase(dest))
            {
                Log.d(TAG, "Launch find my gear ");
                intentMainInfo.putExtra("fromFindmygearLauncherReceiver","true");
            }
            else{
                Log.d(TAG, "Launch TTS ");
                intentMainInfo.putExtra("fromTTSLauncherReceiver","true");
            }
            // deviceid is copied through as received and is null if the sender left it out.
            intentMainInfo.putExtra("deviceid",intent.getStringExtra("deviceid"));
            // Needed because startActivity is called from a receiver context rather than from an
            // activity.
            intentMainInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentMainInfo);

        }
    }
}
