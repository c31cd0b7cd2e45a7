/*
 * Registers TWC cities after deleting those with invalid keys from the database, and revises
 * cities whose key changed. When the new key already exists in the database, reviseItem drops the
 * old entry. Otherwise it moves the city to the new key in both the database and the tracking
 * maps.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

class TWCRefreshAdapter extends BaseRefreshAdapter {

    /**
     * Keys of 20 characters or fewer are rejected unless they are "cityId:current". A 20-character
     * key is removed; a 21-character key passes.
     */
    private boolean isAvailableKey(String key) {
        if (!"cityId:current".equals(key) && key.length() <= INVALID_ACC_KEY_LENGTH) {
            SLog.e("", "remove invalid key : " + key);
            return false;
        }
        return true;
    }

    public TWCRefreshAdapter(Context context,
                             List<WeatherInfo> baseList) {
        super();

        mContext = context;

        if (baseList == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
        } else if (baseList.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
        } else {
            DBRetriever cp = DBRetriever.getInstance(mContext);
            for (WeatherInfo info : baseList) {
                // Rejected keys are deleted from the database and never tracked.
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

    @Override
    public void reviseItem(WeatherInfo city) {
        // Acts only when the city reports a key change; getOldKey is the key it was registered
        // under.
        if (city.isKeyChanged()) {

            SLog.d("", " * revise item name : " + city.getName());

            DBRetriever cp = DBRetriever.getInstance(mContext);
            if (cp.isExistingCity(city.getKey())) { // duplicated key exists in db

                // remove old city from db
                SLog.d("", " * new key exist");
                // Only the old record and its tracking entries are dropped; nothing is registered
                // under the new key here.
                cp.removeCity(city.getOldKey());

                mBaseMap.remove(city.getOldKey());
                mRefreshMap.remove(city.getOldKey());
                if (mDirtyMap.containsKey(city.getOldKey()) == true) {
                    mDirtyMap.remove(city.getOldKey());
                }
            } else {
                SLog.d("", " * new key does not exist");

                // The old record is removed before the city is added under its new key.
                cp.removeCity(city.getOldKey());

                cp.addCity(city);
                mBaseMap.remove(city.getOldKey());
                mBaseMap.put(city.getKey(), city);

                mRefreshMap.remove(city.getOldKey());

                if (mDirtyMap.containsKey(city.getOldKey()) == true) {
                    mDirtyMap.remove(city.getOldKey());
                }
                // The new key starts unrefreshed, so isComplete waits for a fresh result under it.
                mDirtyMap.put(city.getKey(), false);
            }
        }
    }

    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        super.combine(context, baseInfo, refreshInfo);
    }
}
