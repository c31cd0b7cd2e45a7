package com.samsung.android.fotaagent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.fotaagent.network.FotaServer;
import com.samsung.android.fotaagent.network.NetError;
import com.samsung.android.fotaagent.network.action.NetResult;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

/**
 * Registers the accessory, and its push, with the update server; the device counts as registered
 * only once the server accepts it.
 */
public class ProcessRegister {
    private static final long DELAY_PERIOD_FOR_BACKGROUND_REGISTER = 20000;
    private static final String API_REGISTER_DEVICE = "device/register";
    private static final String API_REGISTER_PUSH = "device/push";

    private final Context context = FotaProviderInitializer.getContext();

    public void registerDeviceOnForeground() {
        Log.I("register device on foreground");
        registerDevice();
    }

    public void registerDeviceOnBackground() {
        Log.I("register device on background");
        new Thread(this::registerDevice, "T:FotaRegister").start();
    }

    public void registerDeviceOnBackgroundWithDelay() {
        Log.I("register device on background with delay");
        new Handler(Looper.getMainLooper()).postDelayed(this::registerDeviceOnBackground, DELAY_PERIOD_FOR_BACKGROUND_REGISTER);
    }

    public void registerPushIfNeeded() {
        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.W("device is not registered, push is not registered");
            return;
        }
        if (request(API_REGISTER_PUSH)) {
            Log.I("push is registered");
        }
    }

    private void registerDevice() {
        if (request(API_REGISTER_DEVICE)) {
            FotaProviderState.setDeviceRegisteredDB(true);
            Log.I("device is registered");
        } else {
            FotaProviderState.setDeviceRegisteredDB(false);
        }
    }

    /**
     * True only when the server answered 200.
     */
    private boolean request(String api) {
        NetError netError = NetError.createErrorbyNetwork(context);
        if (netError != null) {
            Log.W("network is not available: " + netError.getErrorState());
            return false;
        }
        NetResult result = FotaServer.request(api);
        if (result.getStatusCode() != 200) {
            Log.W("server refused " + api + ": " + NetError.createErrorbyResult(context, result).getErrorState());
            return false;
        }
        return true;
    }
}
