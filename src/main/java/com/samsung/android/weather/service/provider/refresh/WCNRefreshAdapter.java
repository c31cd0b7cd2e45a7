package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

class WCNRefreshAdapter extends BaseRefreshAdapter {

    public WCNRefreshAdapter(Context context, List baseList) {
        super(context, baseList);
    }

    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        super.combine(context, baseInfo, refreshInfo);
    }
}
