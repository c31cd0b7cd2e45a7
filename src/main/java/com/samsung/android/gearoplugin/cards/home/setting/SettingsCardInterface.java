/*
 * Contract between the settings cards and their presenter: the View gets one callback per
 * connection status, and the Presenter tracks connection and UPS state, keeps registered views and
 * replays the start status.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

public interface SettingsCardInterface {
    interface View {
        void deviceConnected();
        void deviceDisconnected();
        void upsModeOn();
        void scsModeOn();
    }

    interface Presenter {
        void initConnectedValue();
        void start(View view);
        void addView(View view);
        void removeView(View view);
        boolean isConnectedWithDevice();
        void onDestroy();
        boolean getUPSMode();
        void updateUPSMode();
        void setDeviceId(String mId);
    }
}
