package com.samsung.android.fotaagent;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.fotaagent.network.FotaServer;
import com.samsung.android.fotaagent.network.NetError;
import com.samsung.android.fotaagent.network.action.NetResult;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

/**
 * Starts an update check of the registered accessory with the update server, for each reason an
 * update is asked for.
 */
public class ProcessFOTA {
    private static final String API_CHECK_UPDATE = "device/update";

    private final Context context = FotaProviderInitializer.getContext();

    public void updateByCurrentStatus() {
        Log.I("update by current status");
        checkUpdate();
    }

    public void updateOnBackgroundByRequest() {
        Log.I("update on background by request");
        new Thread(this::checkUpdate, "T:FotaUpdate").start();
    }

    public void updateOnForeground() {
        Log.I("update on foreground");
        checkUpdate();
    }

    public void updateOnBackgroundByPush(String pushMessage) {
        Log.H("update on background by push: " + pushMessage);
        new Thread(this::checkUpdate, "T:FotaUpdate").start();
    }

    private void checkUpdate() {
        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.W("device is not registered");
            return;
        }
        NetError netError = NetError.createErrorbyNetwork(context);
        if (netError != null) {
            Log.W("network is not available: " + netError.getErrorState());
            return;
        }
        NetResult result = FotaServer.request(API_CHECK_UPDATE);
        if (result.getStatusCode() != 200) {
            Log.W("server refused the update check: " + NetError.createErrorbyResult(context, result).getErrorState());
        }
        // The server has answered the check: the plug-in's software update screen shows when it was.
        Intent checked = new Intent(FotaIntentInterface.INTENT_LAST_CHECKED_DATE + "_" + context.getPackageName());
        checked.setPackage(context.getPackageName());
        checked.putExtra("time", System.currentTimeMillis());
        context.sendBroadcast(checked);
    }
}
