/*
 * Handles the background-data-settings broadcast by opening MainInfoActivity and telling it to
 * show the HMBackgroundData settings fragment for the device named in the deviceid extra.
 * onReceive only routes by action, while showBackgroundDataSettingFragment checks the device id
 * and builds the launch intent.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.gearoplugin.activity.setting.HMBackgroundData;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class PushServiceUIReceiver extends BroadcastReceiver {

    static public String TAG = "[PUSH]" + PushServiceUIReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {  // handle intent
        String action = intent.getAction();
        Log.d(TAG, "onReceive() starts, action : " + action);
        // Only one action is routed; any other action is logged and ignored.
        switch (action) {
            case "com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS":
                showBackgroundDataSettingFragment(context, intent);
                break;
        }
    }

    /**
     * Needs a non-empty deviceid extra. Without one it returns before launching anything, and it
     * shows a toast only on debuggable builds.
     */
    private void showBackgroundDataSettingFragment(Context context, Intent intent) {
        String deviceId = intent.getStringExtra("deviceid");
        if (TextUtils.isEmpty(deviceId)) {
            Log.d(TAG, "onReceive() deviceId is empty, can't go through");
            if (SharedCommonUtils.DEBUGGABLE()) {
                Toast.makeText(context, "[PUSH] device id is empty", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (SharedCommonUtils.DEBUGGABLE()) {
            Toast.makeText(context, "[PUSH] show fragment", Toast.LENGTH_SHORT).show();
        }
        Intent launchIntent = new Intent(context, MainInfoActivity.class);
        // The fragment is identified by its class name, which MainInfoActivity receives under
        // showFragmentInSetting.
        launchIntent.putExtra("showFragmentInSetting",
                HMBackgroundData.class.getName());
        launchIntent.putExtra("deviceid", deviceId);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

}
