/*
 * Declares the local store of weather entries addressed by a string key. It offers reads of all
 * entries or one as a Maybe, insert, update, order update and delete of one entry or a list, plus
 * counts, clearing and an existence check.
 */
package com.samsung.android.weather.domain.source.local;

import com.samsung.android.weather.domain.entity.Weather;

import io.reactivex.Maybe;

import java.util.List;

public interface WXForecastLocalDataSource {

    Maybe<List<Weather>> getInfo();
    Maybe<Weather> getInfo(String key);
    void insertInfo(Weather weather);
    void insertInfo(List<Weather> weatherList);
    void updateInfo(Weather weather);
    void updateInfo(List<Weather> weatherList);
    void updateOrder(Weather weather);
    void updateOrder(List<Weather> weatherList);
    int getCount();
    int getCount(String key);
    int deleteInfo(String key);
    int deleteInfo(List<Weather> weatherList);
    void deleteAll();
    boolean isExist(String key);
}
