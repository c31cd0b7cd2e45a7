package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;

/**
 * The messages app was installed, updated or removed: the package the provider talks to and
 * whether the preloaded messages app is present are looked up again.
 */
public class MessagePackageReceiver extends BroadcastReceiver {
    private static final String TAG = "GM/MessagePackageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Log.d(TAG, "onReceive : " + intent.getAction() + " " + intent.getData());
        SAPackageInfo.updateMessagePackageName(context);
        SAPackageInfo.updateAmPreloaded(context);
    }
}
