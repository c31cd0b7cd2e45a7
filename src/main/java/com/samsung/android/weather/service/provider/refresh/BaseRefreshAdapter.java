/*
 * Tracks one refresh round over a set of cities. mBaseMap holds the registered cities, mDirtyMap
 * flags which of them have received a result, and mRefreshMap collects the results. Results arrive
 * through updateForecast or updateCurrentLocation, which both go through updateMap. Once
 * isComplete sees every flag set, notifyDataSetChanged merges each result with the caller's map
 * and makes the results the new base set. Position-based accessors index a list copied from
 * mBaseMap values, so positions follow HashMap iteration order.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class BaseRefreshAdapter implements IRefreshAdapter<WeatherInfo> {

    /**
     * Key-length threshold used by the subclasses' key checks; Accu and TWC apply it in opposite
     * directions.
     */
    protected static final int INVALID_ACC_KEY_LENGTH = 20;

    protected Context mContext;

    /**
     * Registered cities keyed by city key; after a complete round this map holds the refresh
     * results instead.
     */
    protected HashMap<String, WeatherInfo> mBaseMap = new HashMap<>();
    /**
     * Per key, true once a refresh result has arrived; only keys present here count toward
     * completion.
     */
    protected HashMap<String, Boolean> mDirtyMap = new HashMap<>();
    /**
     * Refresh results received so far, keyed by city key; a later result for the same key replaces
     * the earlier one.
     */
    protected HashMap<String, WeatherInfo> mRefreshMap = new HashMap<>();

    /**
     * Leaves the maps empty so subclass constructors can register cities with their own filtering.
     */
    protected BaseRefreshAdapter() {

    }
    /**
     * Registers only cities that pass isEnabled, each marked as not yet refreshed; a null or empty
     * list only logs and leaves the adapter empty.
     */
    public BaseRefreshAdapter(Context context, List<WeatherInfo> baseList) {
        mContext = context;

        if (baseList == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
        } else if (baseList.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
        } else {
            for (WeatherInfo info : baseList) {
                if (isEnabled(info)) {
                    mBaseMap.put(info.getKey(), info);
                    mDirtyMap.put(info.getKey(), false);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged(HashMap<String, WeatherInfo> weatherinfoList) {
        // Does nothing until every registered key has been marked refreshed.
        if (isComplete() == true) {
            List<String> ids = getIds();
            for (String key : ids) {
                // Either argument may be null, since the caller's map or the results may lack the
                // key; combine must tolerate that.
                combine(mContext, weatherinfoList.get(key), mRefreshMap.get(key));
            }
            // Results stored under unregistered keys are kept as well, because updateMap stores
            // every item regardless of mDirtyMap.
            mBaseMap.clear();
            mBaseMap.putAll(mRefreshMap);
            mRefreshMap.clear();
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // A null or empty base map reports false rather than a vacuous true.
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return false;
        }

        for (WeatherInfo city : mBaseMap.values()) {
            if (isEnabled(city) == false) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isEnabled(WeatherInfo city) {
        // A city is usable only with non-null info, a non-empty key and a non-empty location; each
        // failure only logs and falls through to false.
        if (city == null) {
            SLog.d("", " * refresh adapter error : info is null");
        } else if (TextUtils.isEmpty(city.getKey())) {
            SLog.d("", " * refresh adapter error : key is empty");
        } else if (TextUtils.isEmpty(city.getLocation())) {
            SLog.d("", " * refresh adapter error : location is empty");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return false;
        }

        // The position indexes a fresh copy in HashMap iteration order; an out-of-range position
        // throws from ArrayList.get.
        ArrayList<WeatherInfo> tempList = new ArrayList<>(mBaseMap.values());
        WeatherInfo city = tempList.get(position);

        return isEnabled(city);
    }

    @Override
    public WeatherInfo getItem(int position) {
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return null;
        }

        WeatherInfo item = null;
        ArrayList<WeatherInfo> tempList = new ArrayList<>(mBaseMap.values());

        if (tempList != null) {
            item = tempList.get(position);
        }

        return item;
    }

    @Override
    public List<WeatherInfo> getItems() {
        // Returns null, not an empty list, when no cities are registered.
        return (mBaseMap == null || mBaseMap.size() == 0) ? null : new ArrayList<>(mBaseMap.values());
    }

    @Override
    public int getCount() {
        return (mBaseMap == null) ? 0 : mBaseMap.size();
    }

    @Override
    public boolean isEmpty() {
        return (mBaseMap == null || mBaseMap.size() == 0);
    }

    @Override
    public void updateForecast(List<WeatherInfo> itemList) {
        for (WeatherInfo info : itemList) {
            updateMap(info);
        }
    }

    @Override
    public void updateCurrentLocation(WeatherInfo item) {
        updateMap(item);
    }

    /**
     * The base class needs no key revision; TWC overrides this.
     */
    @Override
    public void reviseItem(WeatherInfo city) {
    }

    @Override
    public List<String> getIds() {
        return new ArrayList<>(mBaseMap.keySet());
    }

    @Override
    public boolean isComplete() {
        // With no registered keys the loop is skipped, so the round counts as complete.
        Set<String> keySet = mDirtyMap.keySet();

        for (String key : keySet) {
            if (mDirtyMap.get(key) == false) {
                SLog.e("", " This city : " + key + " does not refresh yet");
                return false;
            }
        }

        SLog.d("", " All done");

        return true;
    }

    /**
     * Carries the base city's order onto the refreshed item so its list position survives the swap
     * in notifyDataSetChanged.
     */
    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        if (baseInfo != null && refreshInfo != null) {
            refreshInfo.setOrder(baseInfo.getOrder());
        }
    }

    @Override
    public String getLocation(WeatherInfo info) {
        return info == null ? "" : info.getLocation();
    }

    protected void updateMap(WeatherInfo item) {
        // The item is stored even for an unregistered key, but only a registered key gets its
        // dirty flag set, so unknown keys never advance completion.
        mRefreshMap.remove(item.getKey());
        mRefreshMap.put(item.getKey(), item);

        if (mDirtyMap.containsKey(item.getKey()) == false) {
            SLog.e("", " ** refresh map does not exist key : " + item.getKey());
        } else {
            mDirtyMap.remove(item.getKey());
            mDirtyMap.put(item.getKey(), true);
        }

        SLog.d("", " ** dirty map set key complete key : " + item.getKey() +
                " dirty : " + String.valueOf(mDirtyMap.get(item.getKey())));

    }

    @Override
    public void clear() {
        // Each map is nulled after clearing; getCount and isEmpty still answer 0 and true
        // afterwards.
        if (mBaseMap != null) {
            mBaseMap.clear();
            mBaseMap = null;
        }

        if (mDirtyMap != null) {
            mDirtyMap.clear();
            mDirtyMap = null;
        }

        if (mRefreshMap != null) {
            mRefreshMap.clear();
            mRefreshMap = null;
        }
        mContext = null;
    }
}
