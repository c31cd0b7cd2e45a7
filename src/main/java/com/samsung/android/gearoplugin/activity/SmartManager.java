/*
 * Declares the contract between the smart manager screen and its presenter. The presenter reports
 * the connection type, battery usage support and whether a card data request is pending, while the
 * view receives storage, RAM and battery figures and connection changes.
 */
package com.samsung.android.gearoplugin.activity;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface SmartManager {
    interface Presenter extends BasePresenter {
        int getConnectedType();

        boolean getIsSupportBatteryUsage();

        void onDestroy();

        boolean isSmartManagerCardDataRequestInProgress();
    }

    interface View extends BaseView<Presenter> {
        void setSmartMangerCardValuesFromSP();

        void deviceConnected();

        void deviceDisconnected();

        /**
         * Each amount arrives as display text with a separate unit string, some also as raw
         * numbers or percentages, plus a flag for the cache state.
         */
        void setStorageInformation(String totalStorage, String usedStorage, String freeStorage,
                                   String totalStorageUnit, String usedStorageUnit,
                                   String freeStorageUnit, long totalStorageValue,
                                   long usedStorageValue, int usedPercentage,
                                   boolean cacheStorageState);

        void setRAMInformation(String totalRAM, String usedRAM, String freeRAM,
                               String totalRAMUnit, String usedRAMUnit, String freeRAMUnit,
                               int usedRAMPercentage, int freeRAMPercentage, int freeRAMValue,
                               boolean cacheRamState);

        void setBatteryInformation(int status, int batteryPercentage, int batteryRemainValue,
                                   boolean batteryLow);

        boolean checkFiveMinElapseSinceLastDataRecieved();
    }
}
