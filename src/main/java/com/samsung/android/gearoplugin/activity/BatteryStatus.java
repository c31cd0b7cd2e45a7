/*
 * Contract between the battery-status screen and its presenter: the presenter fetches the watch's
 * battery and power-saving state and pushes it to the view, which draws it.
 */
package com.samsung.android.gearoplugin.activity;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface BatteryStatus {
    interface View extends BaseView<Presenter> {
        /**
         * The presenter passes the last parsed level and the parsed charging-mode number, or 0
         * when the broadcast carries no charging mode.
         */
        void setBatteryIconImage(int batteryLevel, int chargingMode);

        void refreshBatteryStatus();

        void deviceConnected();

        void deviceDisconnected();

        void showConnectedUPSStatus();
    }

    interface Presenter extends BasePresenter {

        void getBatteryStatus();

        boolean getUPSMode();

        boolean getIsSupportBatteryUsage();

        void onDestroy();
    }
}
