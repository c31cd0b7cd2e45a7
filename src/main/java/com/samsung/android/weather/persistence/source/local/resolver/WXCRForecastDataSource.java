/*
 * Exposes forecast Weather records stored behind a ContentResolver, handing each read, write,
 * order update, count and delete to static mapper classes. One shared instance holds the resolver
 * given on the first getInstance call. The list variants wrap the single-item mapper call in a
 * Flowable that is subscribed at once, so every item is handled in list order on the calling
 * thread before the method returns. Reads are wrapped in a Maybe and run only when subscribed.
 */
package com.samsung.android.weather.persistence.source.local.resolver;

import android.content.ContentResolver;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursor2Count;
import com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursor2ForecastMapper;
import com.samsung.android.weather.persistence.source.local.resolver.mapper.WXForecastToCVMapper;
import com.samsung.android.weather.persistence.source.local.resolver.mapper.WXOrderToCVMapper;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public class WXCRForecastDataSource implements WXForecastLocalDataSource {
    private static volatile WXCRForecastDataSource INSTANCE;

    private ContentResolver cp = null;

    private WXCRForecastDataSource(ContentResolver cp) {
        this.cp = cp;
    }

    /**
     * Later calls return the existing instance and ignore their resolver argument.
     */
    public static WXForecastLocalDataSource getInstance(ContentResolver cp) {
        if (INSTANCE == null) {
            INSTANCE = new WXCRForecastDataSource(cp);
        }

        return INSTANCE;
    }

    @Override
    public void insertInfo(Weather weather) {
        WXForecastToCVMapper.insertWeather(cp, weather);
    }

    @Override
    public void insertInfo(List<Weather> weathers) {
        Flowable.fromIterable(weathers)
                .map(weather -> {
                    WXForecastToCVMapper.insertWeather(cp, weather);
                    return true;
                })
                .subscribe();
    }

    @Override
    public void updateInfo(Weather weather) {
        WXForecastToCVMapper.updateWeather(cp, weather);
    }

    @Override
    public void updateInfo(List<Weather> weathers) {
        Flowable.fromIterable(weathers)
                .map(weather -> {
                    WXForecastToCVMapper.updateWeather(cp, weather);
                    return true;
                })
                .subscribe();
    }

    @Override
    public void updateOrder(List<Weather> items) {
        Flowable.fromIterable(items).map(item -> {
            WXOrderToCVMapper.updateOrder(cp, item);
            return true;
        }).subscribe();
    }

    @Override
    public void updateOrder(Weather item) {
        WXOrderToCVMapper.updateOrder(cp, item);
    }

    @Override
    public int deleteInfo(String id) {
        WXForecastToCVMapper.deleteWeather(cp, id);
        // The result is 0 whatever the mapper did with the delete.
        return 0;
    }

    @Override
    public int deleteInfo(List<Weather> weathers) {
        Flowable.fromIterable(weathers)
                .map(weather -> {
                    // Each record is deleted by its location key, the same id that
                    // deleteInfo(String) takes.
                    WXForecastToCVMapper.deleteWeather(cp, weather.getLocation().getKey());
                    return true;
                })
                .subscribe();
        return 0;
    }

    @Override
    public void deleteAll() {
        WXForecastToCVMapper.deleteAllWeathers(cp);
    }

    @Override
    public Maybe<Weather> getInfo(String key) {
        // A null result from the mapper makes the Maybe complete empty rather than emit a value.
        return Maybe.fromCallable(() -> WXCursor2ForecastMapper.getWeather(cp, key));
    }

    @Override
    public Maybe<List<Weather>> getInfo() {
        return Maybe.fromCallable(() -> WXCursor2ForecastMapper.getWeathers(cp));
    }

    @Override
    public int getCount() {
        // Counts are returned synchronously from the cursor mapper, unlike the Maybe-based reads.
        return WXCursor2Count.getCount(cp);
    }

    @Override
    public int getCount(String key) {
        return WXCursor2Count.getCount(cp, key);
    }

    @Override
    public boolean isExist(String key) {
        return WXCursor2Count.isExist(cp, key);
    }

}
