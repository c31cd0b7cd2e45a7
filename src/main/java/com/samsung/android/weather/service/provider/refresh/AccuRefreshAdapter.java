/*
 * Builds Accu refresh tracking from the stored city list. A city whose key fails the length rule
 * is deleted from the database and never tracked. Each remaining city that passes isEnabled is
 * registered as not yet refreshed. Merging is left to the base class.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

class AccuRefreshAdapter extends BaseRefreshAdapter {

    /**
     * Rejects any key longer than INVALID_ACC_KEY_LENGTH (20) unless it is "cityId:current". A
     * 21-character key returns false, while a 20-character key passes.
     */
    private boolean isAvailableKey(String key) {
        if (!"cityId:current".equals(key) && INVALID_ACC_KEY_LENGTH < key.length()) {
            SLog.e("", "remove invalid key : " + key);
            return false;
        }
        return true;
    }

    public AccuRefreshAdapter(Context context, List<WeatherInfo> baseList) {
        super();
        mContext = context;

        if (baseList == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
        } else if (baseList.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
        } else {
            DBRetriever cp = DBRetriever.getInstance(mContext);
            for (WeatherInfo info : baseList) {
                // Rejected keys are removed from the database and skipped, so they never enter
                // mBaseMap or mDirtyMap.
                if (isAvailableKey(info.getKey()) == false) {
                    cp.removeCity(info.getKey());
                    continue;
                }
                if (isEnabled(info)) {
                    mBaseMap.put(info.getKey(), info);
                    mDirtyMap.put(info.getKey(), false);
                }
            }
        }
    }

    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        super.combine(context, baseInfo, refreshInfo);
    }
}
