/*
 * Contract for the connection-status screen. The view shows the connected or disconnected state,
 * the device icon and battery data, the first-connection, reset and firmware-progress dialogs, and
 * it lets the presenter start activities and reach its window and context. The presenter handles
 * connecting, disconnecting, gear reset, launch mode and teardown.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Window;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface CommonConnectionStatus {
    interface View extends BaseView<Presenter> {
        void setDeviceStatusIcon(Bitmap bitmap);

        void showFirstConnectionPopup();

        void showGearResetPopup();

        void restartActivity(String currentFragmentName);

        void showConnectedStatus();

        void showDisconnectedStatus();

        void startActivity(Intent intent);

        /**
         * Lets the presenter launch screens whose results come back through the view's activity.
         */
        void startActivityForResult(Intent intent, int requestCode);

        void setBatteryData(String tag);

        void showFullSyncStatus();

        void showFotaProgressDialog();

        Window getViewWindow();

        /**
         * Exposes the context and window so the presenter can use Android services without
         * depending on the concrete activity type.
         */
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {

        void init(View v);

        void connect(int type);

        void disconnect(int type);

        void connectAfterGearReset();

        void prepare();

        void cleanup();

        void cancelResetGear();

        void resetGear();

        void handleLaunchMode();

        void destroy();

        void getBatteryUsageData();

        boolean getUPSMode();
    }
}
