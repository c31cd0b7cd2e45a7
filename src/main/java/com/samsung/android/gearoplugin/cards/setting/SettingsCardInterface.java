/*
 * Contract between a settings presenter, which tracks connection and UPS state and holds a list of
 * views, and the cards that react to its four state callbacks.
 */
package com.samsung.android.gearoplugin.cards.setting;

public interface SettingsCardInterface {
    interface Presenter {
        /**
         * Computes the starting state that start later delivers to a single view.
         */
        void initConnectedValue();

        void addView(SettingsCardInterface.View view);

        void removeView(SettingsCardInterface.View view);

        void onDestroy();

        void start(SettingsCardInterface.View view);

        boolean isConnectedWithDevice();

        void updateUPSMode();

        boolean getUPSMode();

        void setDeviceId(String deviceId);
    }

    interface View {
        void deviceConnected();

        void deviceDisconnected();

        void upsModeOn();

        void scsModeOn();
    }
}
