/*
 * Picks the refresh adapter for the device's weather provider and seeds it with the cities read
 * from the database. The DeviceUtil checks run in a fixed order and the first true one wins, so a
 * device reporting several providers gets the earliest match. A device matching none falls back to
 * the TWC adapter.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;
import android.support.annotation.NonNull;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

public class RefreshContext {

    @NonNull
    public static IRefreshAdapter<WeatherInfo> getAdapter(Context context) {
        IRefreshAdapter<WeatherInfo> adapter = null;
        DBRetriever cp = DBRetriever.getInstance(context);

        // When no database retriever is obtained, no adapter is built and null is returned.
        if (cp != null) {
            if (DeviceUtil.isTWC()) {
                adapter = new TWCRefreshAdapter(context, cp.getCities(true));
            } else if (DeviceUtil.isACC()) {
                adapter = new AccuRefreshAdapter(context, cp.getCities(true));
            } else if (DeviceUtil.isCMA()) {
                adapter = new CMARefreshAdapter(context, cp.getCities(true));
            } else if (DeviceUtil.isWCN()) {
                adapter = new WCNRefreshAdapter(context, cp.getCities(true));
            } else if (DeviceUtil.isHUA()) {
                adapter = new HuaRefreshAdapter(context, cp.getCities(true));
            } else if (DeviceUtil.isKOR()) {
                adapter = new WNIRefreshAdapter(context, cp.getCities(true));
            } else if (DeviceUtil.isJPN()) {
                adapter = new WJPRefreshAdapter(context, cp.getCities(true));
            } else {
                adapter = new TWCRefreshAdapter(context,
                        cp.getCities(true));
            }
        }
        return adapter;
    }
}
