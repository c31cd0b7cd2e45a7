package com.samsung.accessory.fotaprovider.controller;

/**
 * Sets the provider's state from what the accessory answered.
 */
public abstract class AccessoryStateHandler {

    protected abstract void setCommonState(ConsumerInfo consumerInfo);

    protected abstract void setDeviceInfoState(ConsumerInfo consumerInfo);

    protected abstract void setInstallPackageState(ConsumerInfo consumerInfo);

    public abstract void setStateForReportUpdateResult(ConsumerInfo consumerInfo);
}
