/*
 * Builds a new requester on each call: an SLocationRequester when the device supports that
 * service, otherwise a CriteriaRequester.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;

import com.samsung.android.weather.common.base.utils.DeviceUtil;

public class LocationRequesterFactory {
    public static LocationRequester getInstance(Context context) {
        return DeviceUtil.isSLocationSupport(context)
                ? new SLocationRequester(context) : new CriteriaRequester(context);
    }
}
