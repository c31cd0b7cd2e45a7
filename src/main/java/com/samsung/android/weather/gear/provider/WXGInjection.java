/*
 * Extends the inherited injection contract with a way to supply a device entity.
 */
package com.samsung.android.weather.gear.provider;

import com.samsung.android.weather.gear.provider.entity.WXGDeviceEntity;
import com.samsung.android.weather.ui.common.WXInjection;

public interface WXGInjection extends WXInjection {
    void setDeviceEntity(WXGDeviceEntity entity);
}
