/*
 * Provides the SAP versions of the state hooks; each of the four overrides only writes a debug log
 * and leaves the passed ConsumerInfo and any other state unchanged.
 */
package com.samsung.accessory.fotaprovider.controller.sap;

import com.samsung.accessory.fotaprovider.controller.AccessoryStateHandler;
import com.samsung.accessory.fotaprovider.controller.ConsumerInfo;
import com.samsung.android.fotaprovider.log.Log;

public final class SapStateHandler extends AccessoryStateHandler {

    /**
     * The ConsumerInfo argument is not read, so a null value passes through here without error.
     */
    @Override
    protected void setCommonState(final ConsumerInfo consumerInfo) {
        Log.D("consumer will return state");
    }

    @Override
    protected void setDeviceInfoState(final ConsumerInfo consumerInfo) {
        Log.D("consumer will return state");
    }

    @Override
    protected void setInstallPackageState(final ConsumerInfo consumerInfo) {
        Log.D("consumer will return state");
    }

    @Override
    public void setStateForReportUpdateResult(final ConsumerInfo consumerInfo) {
        Log.D("consumer will return state");
    }
}
