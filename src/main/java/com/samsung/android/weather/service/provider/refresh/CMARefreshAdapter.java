/*
 * Refresh adapter for CMA that keeps the base behavior: the base constructor registers enabled
 * cities, and combine only copies the order.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

class CMARefreshAdapter extends BaseRefreshAdapter {

    public CMARefreshAdapter(Context context, List baseList) {
        super(context, baseList);
    }

    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        super.combine(context, baseInfo, refreshInfo);
    }
}
