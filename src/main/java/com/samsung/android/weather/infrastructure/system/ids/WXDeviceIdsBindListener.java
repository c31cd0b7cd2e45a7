/*
 * Callback for WXDeviceIdsManager binding: success passes the manager, failure passes nothing.
 */
package com.samsung.android.weather.infrastructure.system.ids;

public interface WXDeviceIdsBindListener {
    void onBindSuccess(WXDeviceIdsManager deviceIdsManager);

    void onBindFail();
}
