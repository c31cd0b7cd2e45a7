/*
 * Room-backed local store for forecast Weather records. Writes convert each domain Weather with
 * Weather2RoomMapper, go through WXDao, and then send a change notification on a WXContentUri so
 * observers can reload. Reads map rows back with Room2WeatherMapper, using the active provider and
 * the device's current language. One shared instance is created lazily by getInstance, and
 * clearInstance drops it so the next call builds a new one from fresh arguments. The list variants
 * collect every converted entity first, write them all, and notify once for the whole list.
 */
package com.samsung.android.weather.persistence.source.local.room;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.source.local.room.dao.WXDao;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomWeather;
import com.samsung.android.weather.persistence.source.local.room.mapper.Room2WeatherMapper;
import com.samsung.android.weather.persistence.source.local.room.mapper.Weather2RoomMapper;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class WXForecastRoomDataSource implements WXForecastLocalDataSource {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile WXForecastRoomDataSource INSTANCE;
    private WXDao weatherDao;
    private ContentResolver contentResolver;
    private Context context;
    private String activeProvider;

    public WXForecastRoomDataSource(Context context, WXRoomDB db, String activeProvider) {

        weatherDao = db.weatherEntityDao();
        contentResolver = context.getContentResolver();
        this.activeProvider = activeProvider;
        this.context = context;
    }

    /**
     * The arguments are used only when no instance exists. Later calls return the existing
     * instance even if they pass a different database or provider, until clearInstance is called.
     */
    public static WXForecastLocalDataSource getInstance(Context context, WXRoomDB db, String activeProvider) {
        if (INSTANCE == null) {
            synchronized (WXForecastRoomDataSource.class) {
                if (INSTANCE == null)
                    INSTANCE = new WXForecastRoomDataSource(context, db, activeProvider);
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    @Override
    public void insertInfo(Weather weather) {
        WXRoomWeather weatherEntity = Weather2RoomMapper.convert(weather);
        weatherDao.insert(weatherEntity);
        // The notification URI carries the location key, so observers can tell which location was
        // added.
        contentResolver.notifyChange(WXContentUri.getWeatherInfoAddedUri(weather.getLocation().getKey()), null);
    }

    @Override
    public void insertInfo(List<Weather> weatherList) {
        // No scheduler is set, so the chain runs on the calling thread. collectInto emits the
        // filled list only after every element has been converted, and all inserts finish before
        // the single updated-notification. An empty list still emits an empty collection, so the
        // notification still fires.
        Flowable.fromIterable(weatherList)
                .map(Weather2RoomMapper::convert)
                .collectInto(new ArrayList<WXRoomWeather>(), (list, value) -> list.add(value))
                .doOnSuccess(entities -> {
                    for (WXRoomWeather weatherEntity : entities) {
                        weatherDao.insert(weatherEntity);
                    }
                })
                .subscribe(WXRxObservers.toSingle(v -> {
                    contentResolver.notifyChange(WXContentUri.getWeatherInfoUpdatedUri(), null);
                }))
        ;
    }

    @Override
    public void updateInfo(Weather weather) {
        String key = weather.getLocation().getKey();

        // A count of 0 means the key has no row. In that case only a delete for the key is issued
        // and no notification is sent. Otherwise the row is updated and a key-specific
        // updated-notification goes out.
        if (weatherDao.isExist(key) == 0) {
            weatherDao.delete(key);
        } else {
            WXRoomWeather weatherEntity = Weather2RoomMapper.convert(weather);
            weatherDao.update(weatherEntity);
            contentResolver.notifyChange(WXContentUri.getWeatherInfoUpdatedUri(weather.getLocation().getKey()), null);
        }
    }

    @Override
    public void updateInfo(List<Weather> weatherList) {
        Flowable.fromIterable(weatherList)
                .filter(w -> {
                    String key = w.getLocation().getKey();
                    if (weatherDao.isExist(key) == 0) {
                        weatherDao.delete(key);
                        return false;
                    }
                    return true;
                })
                .map(Weather2RoomMapper::convert)
                .collectInto(new ArrayList<WXRoomWeather>(), (list, value) -> list.add(value))
                .doOnSuccess(entities -> {
                    for (WXRoomWeather weatherEntity : entities) {
                        weatherDao.update(weatherEntity);
                    }
                })
                .subscribe(WXRxObservers.toSingle(v -> {
                    contentResolver.notifyChange(WXContentUri.getWeatherInfoUpdatedUri(), null);
                }))
        ;
    }

    @Override
    public void updateOrder(List<Weather> weatherList) {
        // convertForOrder is used instead of convert, and only the key and order fields of each
        // entity are written. Other columns are left untouched.
        Flowable.fromIterable(weatherList)
                .map(Weather2RoomMapper::convertForOrder)
                .collectInto(new ArrayList<WXRoomWeather>(), (list, value) -> list.add(value))
                .doOnSuccess(entities -> {
                    for (WXRoomWeather weatherEntity : entities) {
                        weatherDao.updateOrder(
                                weatherEntity.weatherEntity.key,
                                weatherEntity.weatherEntity.order);
                    }
                })
                .subscribe(WXRxObservers.toSingle(v -> {
                    contentResolver.notifyChange(WXContentUri.getWeatherInfoChangeOrderUri(), null);
                }))
        ;
    }

    @Override
    public void updateOrder(Weather weather) {
        // The location's priority is stored as the order. Unlike the list variant, this sends no
        // change-order notification.
        weatherDao.updateOrder(
                weather.getLocation().getKey(),
                weather.getLocation().getPriority());
    }

    @Override
    public int deleteInfo(String key) {
        weatherDao.delete(key);
        contentResolver.notifyChange(WXContentUri.getWeatherInfoDeletedUri(), null);
        // Returns 0 whatever the DAO removed, so callers cannot use the result as a row count.
        return 0;
    }

    @Override
    public int deleteInfo(List<Weather> weatherList) {
        // Each Weather is converted and deleted one by one in doOnNext. The first lambda given to
        // WXRxObservers.toObservable sends the deleted-notification, and the second logs the error
        // message.
        Observable.fromIterable(weatherList)
                .map(Weather2RoomMapper::convert)
                .doOnNext(entity-> weatherDao.delete(entity.weatherEntity))
                .subscribe(WXRxObservers.toObservable(v -> {
                    contentResolver.notifyChange(WXContentUri.getWeatherInfoDeletedUri(), null);
                }, e -> {
                    SLog.e("", e.getLocalizedMessage());
                }))
        ;

        return 0;
    }

    @Override
    public void deleteAll() {
        weatherDao.deleteAll();
        contentResolver.notifyChange(WXContentUri.getWeatherInfoDeletedUri(), null);
    }

    @Override
    public Maybe<Weather> getInfo(String key) {
        // The language is read when getInfo is called, not when the Maybe is subscribed. A locale
        // change between the two is not reflected in the mapped result.
        String lang = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        return weatherDao.getByKey(key)
                .map(entity -> Room2WeatherMapper.convert(entity, activeProvider, lang));
    }

    @Override
    public Maybe<List<Weather>> getInfo() {
        String lang = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        // All rows are converted in DAO order into a new list. An empty table gives an empty list.
        return weatherDao.getAll()
                .map(entityList -> {
                    List<Weather> weatherList = new ArrayList<>();
                    for (WXRoomWeather entity : entityList)
                        weatherList.add(Room2WeatherMapper.convert(entity, activeProvider, lang));
                    return weatherList;
                });
    }

    @Override
    public int getCount() {
        return weatherDao.getCount("");
    }

    @Override
    public int getCount(String key) {
        return weatherDao.getCount(key);
    }

    @Override
    public boolean isExist(String key) {
        // The DAO returns a count, and any positive count means the key exists.
        return weatherDao.isExist(key) > 0;
    }
}
