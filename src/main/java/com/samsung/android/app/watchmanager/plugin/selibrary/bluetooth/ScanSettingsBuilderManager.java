/*
 * Applies vendor scan tuning to a ScanSettings.Builder: either a custom interval and window, or an
 * RSSI filter threshold, each preceded by writing a fixed scan or match mode to the same builder.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.le.ScanSettings;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.ScanSettingsBuilderInterface;

public class ScanSettingsBuilderManager implements ScanSettingsBuilderInterface {

    @Override
    public void setCustomScanParams(ScanSettings.Builder settingBuilder, int scanInterval,
            int scanWindow)
    {
        settingBuilder.setScanMode(100);
        settingBuilder.semSetCustomScanParams(scanInterval, scanWindow);
    }

    @Override
    public ScanSettings.Builder setScanFilterRssiThreshold(
            ScanSettings.Builder builder, int rssiThreshold) {
        builder.setMatchMode(101);
        builder.semSetScanFilterRssiThreshold(rssiThreshold);
        return builder;
    }

    @Override
    public int getMatchModeCustom() {
        // Returns the same 101 that setScanFilterRssiThreshold writes as the match mode, so
        // callers can compare against it.
        int modeCustomize = 101;
        return modeCustomize;
    }
}
