/*
 * Returns the request helper singleton for the weather provider that DeviceUtil reports for this
 * device.
 */
package com.samsung.android.weather.network.v2;

import com.samsung.android.weather.common.base.utils.DeviceUtil;

public class RequestHelperFactory {

    public IRequestHelper createRequestHelper() {

        // Checks run in this fixed order and the first true one wins; when none matches the result
        // is null, so callers must handle a missing helper.
        IRequestHelper iRequestHelper = null;
        if (DeviceUtil.isTWC()) {
            iRequestHelper = TWCRequestHelper.getInstance();
        } else if (DeviceUtil.isACC()) {
            iRequestHelper = ACCURequestHelper.getInstance();
        } else if (DeviceUtil.isKOR()) {
            iRequestHelper = WNIRequestHelper.getInstance();
        } else if (DeviceUtil.isJPN()) {
            iRequestHelper = WJPRequestHelper.getInstance();
        } else if (DeviceUtil.isWCN()) {
            iRequestHelper = WCNRequestHelper.getInstance();
        } else if (DeviceUtil.isHUA()) {
            iRequestHelper = HUARequestHelper.getInstance();
        }

        return iRequestHelper;
    }
}
