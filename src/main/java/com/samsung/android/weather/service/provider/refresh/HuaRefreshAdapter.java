/*
 * Registers Hua cities the same way as the base constructor, keeping only cities that pass
 * isEnabled and marking each as not yet refreshed. It has no key-length check like Accu and TWC.
 * Combining defers to the base class, which copies the base city's order onto the result.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

class HuaRefreshAdapter extends BaseRefreshAdapter {

    public HuaRefreshAdapter(Context context, List<WeatherInfo> baseList) {
        super();
        mContext = context;

        // A null or empty list only logs, leaving every map empty.
        if (baseList == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
        } else if (baseList.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
        } else {
            DBRetriever.getInstance(mContext);
            for (WeatherInfo info : baseList) {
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
