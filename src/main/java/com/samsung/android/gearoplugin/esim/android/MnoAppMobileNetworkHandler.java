/*
 * Builds a Handler for the MNO-app mobile network activity by type code, and only
 * MOBILE_NETWORK_SETUP_HANDLER is supported. That handler passes the watch battery level from
 * message 6131 to the activity and only logs other codes.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

import java.lang.ref.WeakReference;

public class MnoAppMobileNetworkHandler {

    private static final String TAG = MnoAppMobileNetworkHandler.class.getSimpleName();

    protected static final int MOBILE_NETWORK_SETUP_HANDLER = 0;

    /**
     * Returns null for any type other than 0.
     */
    protected static Handler getHandler(int type, MobileNetworkMnoAppHandleActivity activity){
        switch (type){
            case MOBILE_NETWORK_SETUP_HANDLER:
                return new MobileNetworkSetupHandler(activity);
        }
        return null;
    }

    private static class MobileNetworkSetupHandler extends Handler{

        MobileNetworkMnoAppHandleActivity activity;
        /**
         * The weak reference avoids holding the activity; each message reads it again into the
         * activity field and is dropped if the activity was collected.
         */
        private final WeakReference<MobileNetworkMnoAppHandleActivity> mActivity;

        protected MobileNetworkSetupHandler(MobileNetworkMnoAppHandleActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            activity = mActivity.get();
            if (activity == null){
                EsimLog.ew(TAG, "MobileNetworkSetupHandler() - activity is null.");
                return;
            }

            Bundle data = msg.getData();

            EsimLog.dw(TAG, "MobileNetworkSetupHandler() - "+msg.what);

            switch (msg.what) {
                case 6131:
                    // Bundle.getInt yields 0 when the key is absent.
                    int batteryLevel = data.getInt("gear_battery_level");
                    activity.handleBatteryLevel(batteryLevel);
                    break;
            }
        }
    }

}
