/*
 * Refresh adapter for WNI that skips combine when either item is null. It reports a city's theme
 * code as its location when one is set.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.List;

class WNIRefreshAdapter extends BaseRefreshAdapter {

    public WNIRefreshAdapter(Context context, List baseList) {
        super(context, baseList);
    }

    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        if (baseInfo == null || refreshInfo == null) {
            SLog.e("", "WNI combine :: info is empty");
            return;
        }
        super.combine(context, baseInfo, refreshInfo);
    }

    @Override
    public String getLocation(WeatherInfo info) {
        // A null info gives "". An empty theme code falls back to getLocation.
        return info == null ? "" : !TextUtils.isEmpty(info.getThemeCode()) ? info.getThemeCode() : info.getLocation();
    }
}
