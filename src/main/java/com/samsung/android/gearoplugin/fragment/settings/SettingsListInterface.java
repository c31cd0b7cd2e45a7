/*
 * Contract between the settings list screen and its presenter. The presenter receives its View
 * through start and reports the connection or mode state by calling one View callback per update.
 * SettingsListHandler calls onMirroringMenuVisibilityUpdate.
 */
package com.samsung.android.gearoplugin.fragment.settings;

import com.samsung.android.gearoplugin.cards.home.setting.Settings;

public interface SettingsListInterface {
    interface View {
        void deviceConnected();

        void deviceDisconnected();

        void onMirroringMenuVisibilityUpdate(Settings setting);

        void scsModeOn();

        void upsModeOn();
    }

    interface Presenter {
        void start(View view);

        void setDeviceId(String deviceId);

        boolean getUPSMode();

        void updateUPSMode();

        boolean isConnectedWithDevice();

        void initConnectedValue();

        void onDestroy();
    }
}
