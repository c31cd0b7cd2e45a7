/*
 * Defines the contract for one city refresh round. It covers querying registered cities by
 * position or as a list, feeding refresh results in, and checking completion. It also covers
 * merging results into a caller's map once the round is complete. getItem always returns
 * WeatherInfo whatever T is.
 */
package com.samsung.android.weather.service.provider.refresh;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.HashMap;
import java.util.List;

public interface IRefreshAdapter<T> {

    boolean areAllItemsEnabled();

    boolean isEnabled(T city);

    boolean isEnabled(int position);

    WeatherInfo getItem(int position);

    List<T> getItems();

    int getCount();

    boolean isEmpty();

    void updateForecast(List<T> itemList);

    void updateCurrentLocation(T item);

    void reviseItem(T city);

    List<String> getIds();

    boolean isComplete();

    void clear();

    void notifyDataSetChanged(HashMap<String, WeatherInfo> weatherinfoList);

    String getLocation(WeatherInfo info);
}
