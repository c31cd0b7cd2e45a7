/*
 * Implements the weather store contract through the provider's content URIs. Each read runs a
 * resolver query and turns the cursor into info objects with the shared WeatherContentQueryHelper
 * parsers, and each write builds its content values with the same helper. A city's main row sits
 * at the info URI and its hourly, daily and life index rows sit at three more URIs, all keyed by
 * COL_WEATHER_KEY, so insert, update and delete write the main row and then go on to the three
 * detail URIs. The setting row decides whether the current location row is left out of counts and
 * reads. The one instance per process keeps only the application context, so every call goes back
 * to the provider.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather database reached through the weather provider's content URIs (WeatherDBUriInfo)
 * instead of the in-process helper. Rows are read and written with the same parsers and content
 * values as WeatherContentQuery; the current location keeps the key "cityId:current".
 */
class WeatherContentQueryResolver implements IWeatherContentQuery {
    /**
     * Key of the current location's row. It is not counted against the city limit, takes order 0,
     * and is hidden when the setting says so.
     */
    private static final String CURRENT_KEY = "cityId:current";
    /**
     * Selection for one city by its key. Every detail table filters on the same column, so one
     * argument array serves all four URIs.
     */
    private static final String KEY_SELECTION = "COL_WEATHER_KEY=?";
    /**
     * Limit on saved cities, not counting the current location; isFull compares against it.
     */
    private static final int MAX_CITY_COUNT = 10;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile WeatherContentQueryResolver instance = null;

    private final Context mAppContext;

    private WeatherContentQueryResolver(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity alive.
        mAppContext = context.getApplicationContext();
    }

    public static IWeatherContentQuery getInstance(Context context) {
        // The first check skips the lock once the instance is built; the second, made under the
        // lock, stops two threads from both creating one. The context passed on later calls is
        // ignored.
        if (instance == null) {
            synchronized (WeatherContentQueryResolver.class) {
                if (instance == null) {
                    instance = new WeatherContentQueryResolver(context);
                }
            }
        }
        return instance;
    }

    private ContentResolver resolver() {
        return mAppContext.getContentResolver();
    }

    /**
     * Asks for all columns and turns any exception from the provider into a logged null, so
     * callers must treat null as no rows.
     */
    private Cursor query(Uri uri, String selection, String[] args, String sortOrder) {
        try {
            return resolver().query(uri, null, selection, args, sortOrder);
        } catch (Exception e) {
            SLog.e("", "query] " + uri + " : " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Counts matching info rows, and a failed query counts as 0. try-with-resources closes the
     * cursor and accepts a null one.
     */
    private int countOf(String selection, String[] args) {
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_INFO_URI, selection, args, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * The current location is hidden only when a setting row exists and its location popup flag is
     * 0. With no setting row it stays visible.
     */
    private boolean hideCurrent() {
        SettingInfo setting = getSettingInfo();
        return setting != null && setting.getShowUseLocationPopup() == 0;
    }

    @Override
    public int getCount() {
        // Counts every row, or every row but the current location when it is hidden.
        return hideCurrent() ? countOf("COL_WEATHER_KEY!=?", new String[]{CURRENT_KEY}) : countOf(null, null);
    }

    @Override
    public int getDBVersion() {
        return WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion();
    }

    /**
     * Loads the hourly, daily and life index rows for the city's key into info. A table whose
     * query fails is skipped and the others are still read.
     */
    private void fillDetails(WeatherInfo info) {
        String[] args = {info.getKey()};
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_HOUR_URI, KEY_SELECTION, args, null)) {
            if (cursor != null) {
                WeatherContentQueryHelper.parseHourlyInfo(cursor, info);
            }
        }
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_DAILY_URI, KEY_SELECTION, args, null)) {
            if (cursor != null) {
                WeatherContentQueryHelper.parseDailyInfo(cursor, info);
            }
        }
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, KEY_SELECTION, args, null)) {
            if (cursor != null) {
                WeatherContentQueryHelper.parseLifeIndexInfo(cursor, info);
            }
        }
    }

    @Override
    public List<WeatherInfo> getInfo() {
        List<WeatherInfo> result = new ArrayList<>();
        boolean hideCurrent = hideCurrent();
        // Rows come in COL_WEATHER_ORDER. As insertInfo numbers them, the current location (order
        // 0) comes before saved cities numbered from 1.
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_INFO_URI, null, null, "COL_WEATHER_ORDER ASC")) {
            if (cursor == null) {
                return result;
            }
            for (WeatherInfo info : WeatherContentQueryHelper.parseWeatherInfo(cursor)) {
                // Rows without a key or a location name are dropped, and so is the current
                // location when hidden. Each kept row gets its detail tables before it is added.
                if (TextUtils.isEmpty(info.getKey()) || TextUtils.isEmpty(info.getLocation())
                        || (hideCurrent && info.isCurrentLocation())) {
                    continue;
                }
                fillDetails(info);
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public WeatherInfo getInfo(String cityId) {
        // An empty key, or the current key while it is hidden, gives null without querying the
        // info URI.
        if (TextUtils.isEmpty(cityId) || (hideCurrent() && CURRENT_KEY.equals(cityId))) {
            return null;
        }
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_INFO_URI, KEY_SELECTION, new String[]{cityId}, null)) {
            // Only the first matching row is parsed.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            WeatherInfo info = WeatherContentQueryHelper.parseWeatherInfo(cursor, new WeatherInfo());
            if (info != null) {
                fillDetails(info);
            }
            return info;
        }
    }

    @Override
    public List<ScreenInfo> getDetailScreenInfo() {
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_SCREEN_INFO_URI, null, null, null)) {
            // A failed query gives an empty list rather than null.
            return cursor == null ? new ArrayList<>() : WeatherContentQueryHelper.parseScreenInfo(cursor);
        }
    }

    /**
     * Deletes the key's rows in all three detail tables and then bulk inserts the lists from info.
     * Deleting first keeps old entries from surviving when a new list is shorter. A null list
     * leaves that table empty for the key, and only life index list 0 is written.
     */
    private void replaceDetails(WeatherInfo info) {
        String key = info.getKey();
        String[] args = {key};
        resolver().delete(WeatherDBUriInfo.WEATHER_HOUR_URI, KEY_SELECTION, args);
        resolver().delete(WeatherDBUriInfo.WEATHER_DAILY_URI, KEY_SELECTION, args);
        resolver().delete(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, KEY_SELECTION, args);

        List<ContentValues> values = new ArrayList<>();
        if (info.getHourlyInfoList() != null) {
            for (HourlyInfo hourly : info.getHourlyInfoList()) {
                values.add(WeatherContentQueryHelper.getHoulyInfoContentValues(hourly, key));
            }
        }
        resolver().bulkInsert(WeatherDBUriInfo.WEATHER_HOUR_URI, values.toArray(new ContentValues[0]));

        // The same list is reused, so clearing it drops the previous table's values before the
        // next table is filled.
        values.clear();
        if (info.getDailyInfoList() != null) {
            for (DailyInfo daily : info.getDailyInfoList()) {
                values.add(WeatherContentQueryHelper.getDailyInfoContentValues(daily, key));
            }
        }
        resolver().bulkInsert(WeatherDBUriInfo.WEATHER_DAILY_URI, values.toArray(new ContentValues[0]));

        values.clear();
        if (info.getLifeIndexInfoList(0) != null) {
            for (LifeIndexInfo lifeIndex : info.getLifeIndexInfoList(0)) {
                values.add(WeatherContentQueryHelper.getLifeIndexInfoContentValues(lifeIndex, key));
            }
        }
        resolver().bulkInsert(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, values.toArray(new ContentValues[0]));
    }

    /**
     * Returns 0 for null input, -90 when ten saved cities exist and this is not the current
     * location, -99 for a missing key, a rejected insert or an exception, and 1 on success.
     */
    @Override
    public int insertInfo(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return 0;
        }
        // The current location is not held back by the limit.
        if (isFull() && !weatherInfo.isCurrentLocation()) {
            return -90;
        }
        if (weatherInfo.getKey() == null) {
            return -99;
        }
        try {
            // A key already present turns this into updateInfo, so insertInfo also serves as
            // insert-or-replace.
            if (countOf(KEY_SELECTION, new String[]{weatherInfo.getKey()}) > 0) {
                return updateInfo(weatherInfo);
            }
            if (weatherInfo.isCurrentLocation()) {
                weatherInfo.setOrder(0);
            } else {
                // A new saved city goes last. With 3 saved cities (the current location excluded)
                // it gets order 4.
                weatherInfo.setOrder(countOf("COL_WEATHER_KEY!=?", new String[]{CURRENT_KEY}) + 1);
            }
            // insert returns null when the provider rejects the row, and the detail tables are
            // then left unwritten.
            if (resolver().insert(WeatherDBUriInfo.WEATHER_INFO_URI,
                    WeatherContentQueryHelper.getWeatherInfoContentValues(weatherInfo)) == null) {
                return -99;
            }
            replaceDetails(weatherInfo);
            return 1;
        } catch (Exception e) {
            SLog.e("", "insertInfo] " + e.getLocalizedMessage());
            return -99;
        }
    }

    @Override
    public int updateInfo(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return 0;
        }
        try {
            // The returned row count is not used. Detail replacement follows in either case and 1
            // is returned.
            resolver().update(WeatherDBUriInfo.WEATHER_INFO_URI,
                    WeatherContentQueryHelper.getWeatherInfoContentValues(weatherInfo), KEY_SELECTION,
                    new String[]{weatherInfo.getKey()});
            replaceDetails(weatherInfo);
            return 1;
        } catch (Exception e) {
            SLog.e("", "updateInfo] " + e.getLocalizedMessage());
            return -99;
        }
    }

    @Override
    public int updateCitiesOrder(List<WeatherInfo> weatherInfoList) {
        if (weatherInfoList == null) {
            return 0;
        }
        // Orders follow list position from 1, so [A, B, C] become 1, 2, 3, and only the order
        // columns are written. The WeatherInfo objects in the list are changed as well.
        int order = 1;
        for (WeatherInfo info : weatherInfoList) {
            info.setOrder(order++);
            resolver().update(WeatherDBUriInfo.WEATHER_INFO_URI,
                    WeatherContentQueryHelper.getUpdateOrderContentValues(info), KEY_SELECTION,
                    new String[]{info.getKey()});
        }
        return 1;
    }

    @Override
    public int updateInfo(List<WeatherInfo> weatherInfoList) {
        if (weatherInfoList == null) {
            return 0;
        }
        // An empty list gives -99. Otherwise each item is updated on its own, and 1 is returned
        // whatever the items' results.
        if (weatherInfoList.isEmpty()) {
            return -99;
        }
        for (WeatherInfo info : weatherInfoList) {
            updateInfo(info);
        }
        return 1;
    }

    @Override
    public int updateDetailScreenInfo(List<ScreenInfo> screenInfoList) {
        if (screenInfoList == null) {
            return 0;
        }
        // Screen rows are matched by type and title together. The sum of rows changed is returned,
        // which is 0 if none match.
        int count = 0;
        for (ScreenInfo info : screenInfoList) {
            count += resolver().update(WeatherDBUriInfo.WEATHER_SCREEN_INFO_URI,
                    WeatherContentQueryHelper.getScreenInfoContentValues(info),
                    "COL_SCREEN_TYPE=? AND COL_SCREEN_TITLE=?", new String[]{info.getType(), info.getTitle()});
        }
        return count;
    }

    /**
     * Deletes info rows first. When none match, -99 is returned and the detail tables are left as
     * they are; otherwise the same selection removes their rows, which works because every table
     * filters on the same key column.
     */
    private int delete(String selection, String[] args) {
        int deleted = resolver().delete(WeatherDBUriInfo.WEATHER_INFO_URI, selection, args);
        if (deleted <= 0) {
            return -99;
        }
        resolver().delete(WeatherDBUriInfo.WEATHER_HOUR_URI, selection, args);
        resolver().delete(WeatherDBUriInfo.WEATHER_DAILY_URI, selection, args);
        resolver().delete(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, selection, args);
        return 1;
    }

    @Override
    public int deleteInfo() {
        // Removes all saved cities but keeps the current location.
        return delete("COL_WEATHER_KEY!=?", new String[]{CURRENT_KEY});
    }

    @Override
    public int deleteInfo(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return -99;
        }
        return delete(KEY_SELECTION, new String[]{cityId});
    }

    @Override
    public int deleteInfo(List<WeatherInfo> weatherInfoList) {
        // 1 if at least one city was deleted, else -99.
        int ret = -99;
        for (WeatherInfo info : weatherInfoList) {
            if (deleteInfo(info.getKey()) > 0) {
                ret = 1;
            }
        }
        return ret;
    }

    @Override
    public boolean isExistingCity(String zoneName) {
        // A hidden current location reports as absent, matching getInfo.
        if (hideCurrent() && CURRENT_KEY.equals(zoneName)) {
            return false;
        }
        return countOf(KEY_SELECTION, new String[]{zoneName}) > 0;
    }

    @Override
    public List<SearchInfo> getSearch(String keyword) {
        throw new IllegalAccessError("not supported");
    }

    @Override
    public List<BriefInfo> getLocationList(String latlong) {
        throw new IllegalAccessError("not supported");
    }

    /**
     * Full at 10 saved cities; the current location's row is not counted.
     */
    @Override
    public boolean isFull() {
        return countOf("COL_WEATHER_KEY!=?", new String[]{CURRENT_KEY}) >= MAX_CITY_COUNT;
    }

    @Override
    public void clearDB() {
        // Unlike deleteInfo(), this also removes the current location and its details. The screen
        // and setting rows stay.
        resolver().delete(WeatherDBUriInfo.WEATHER_INFO_URI, null, null);
        resolver().delete(WeatherDBUriInfo.WEATHER_HOUR_URI, null, null);
        resolver().delete(WeatherDBUriInfo.WEATHER_DAILY_URI, null, null);
        resolver().delete(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, null, null);
    }

    @Override
    public SettingInfo getSettingInfo() {
        try (Cursor cursor = query(WeatherDBUriInfo.WEATHER_SETTING_URI, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            SettingInfo ret = WeatherContentQueryHelper.parseSettingInfo(cursor);
            if (ret != null) {
                ret.clearChanges();
            }
            return ret;
        }
    }

    @Override
    public int setSettingInfo(SettingInfo settingInfo) {
        try {
            // Updates the whole setting table with no selection. Returns the rows changed, or 0
            // when the provider throws.
            return resolver().update(WeatherDBUriInfo.WEATHER_SETTING_URI, settingInfo.getContentValues(), null, null);
        } catch (Exception e) {
            SLog.e("", "setSettingInfo] " + e.getLocalizedMessage());
            return 0;
        }
    }

    @Override
    public String getLastSelectedLocation() {
        // No setting row gives null. A saved key that is empty, no longer exists or is the hidden
        // current location falls back to the first city of getInfo in display order, or to null
        // when there is none.
        SettingInfo setting = getSettingInfo();
        if (setting == null) {
            return null;
        }
        String ret = setting.getLastSelLocation();
        if (TextUtils.isEmpty(ret) || !isExistingCity(ret)) {
            List<WeatherInfo> infos = getInfo();
            ret = infos.isEmpty() ? null : infos.get(0).getKey();
        }
        return ret;
    }

    @Override
    public void setLastSelectedLocation(String locationKey) {
        // Writes to every row of the setting table, with no check that the key exists.
        resolver().update(WeatherDBUriInfo.WEATHER_SETTING_URI,
                WeatherContentQueryHelper.getLastSelectLocationContentValues(locationKey), null, null);
    }
}
