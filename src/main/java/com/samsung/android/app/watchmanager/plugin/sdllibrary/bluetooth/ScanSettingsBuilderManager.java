/*
 * Implements ScanSettingsBuilderInterface. setCustomScanParams calls the hidden method of that
 * name on the given ScanSettings.Builder through ReflectUtil.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.le.ScanSettings;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.ScanSettingsBuilderInterface;

public class ScanSettingsBuilderManager implements ScanSettingsBuilderInterface {
    @Override
    public void setCustomScanParams(ScanSettings.Builder settingBuilder, int scanInterval, int scanWindow) {
        // scanInterval and scanWindow are forwarded in that order. The void signature drops any
        // value the hidden method returns, so the caller gets no result from this call.
        ReflectUtil.callMethod(settingBuilder,"setCustomScanParams",scanInterval,scanWindow);
    }

    @Override
    public int getMatchModeCustom() {
        return 0;
    }
    @Override
    public ScanSettings.Builder setScanFilterRssiThreshold(ScanSettings.Builder settingBuilder, int threshold) {
        return null;//STUB code
    }



}
