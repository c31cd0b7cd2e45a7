/*
 * Stores and reads saved weather locations in a local SQLite database, acting as a process-wide
 * singleton behind IWeatherContentQuery. Each location is a row in TABLE_WEATHER_INFO keyed by
 * COL_WEATHER_KEY. Its hourly, daily and life-index rows sit in child tables under the same key,
 * and writes set the main row first, then replace the child rows by deleting and re-inserting
 * them. Reads build a WeatherInfo from the main row and then fill its lists from the child tables.
 * The SettingInfo row decides whether the current-location entry, keyed "cityId:current", shows up
 * in counts, lookups and lists.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so callers reach it only through getInstance, which hands it out as the
 * interface type.
 */
class WeatherContentQuery implements IWeatherContentQuery {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile WeatherContentQuery instance = null;

    private SQLiteOpenHelper mOpenHelper = null;

    /**
     * Reassigned from the helper's writable database at the start of each method that runs its own
     * transaction, rather than held from construction.
     */
    private SQLiteDatabase mSqlDB = null;
    /**
     * Used to drop cached cursors for a table before statements that rewrite its rows.
     */
    private CursorCacheManager mCursorCacheManager = null;

    private final String DAILY_LIMIT_COUNT = "6";
    private final String HOURLY_LIMIT_COUNT = "6";
    private final String HOURLY_LIMIT_COUNT_ACCU = "24";

    protected Context mAppContext = null;

    /**
     * Keeps the application context, so the singleton does not hold a shorter-lived one. With a
     * null context, the helper and cache manager stay null.
     */
    private WeatherContentQuery(Context context) {
        if (context != null) {
            mAppContext = context.getApplicationContext();
            mOpenHelper = WeatherContentOpenHelper.getInstance(mAppContext);
            mCursorCacheManager = CursorCacheManager.getInstance();
        }
    }

    /**
     * Creates the single instance lazily. Only the first caller's context is used, and later
     * contexts are ignored. The second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static IWeatherContentQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherContentQuery.class) {
                if (instance == null) {
                    instance = new WeatherContentQuery(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adds a location, or refreshes it if its key already exists. Returns 0 for null input, -90
     * when the table is full and the info is not the current location, -99 on any failure, and 1
     * on success.
     */
    @Override
    public int insertInfo(WeatherInfo info) {
        if (info == null) {
            return 0;
        }

        // The current location bypasses the limit, since isFull counts only rows whose key is not
        // "cityId:current".
        if (isFull() && !info.isCurrentLocation()) {
            SLog.d("", "insertInfo] FULL!!!");
            return -90;
        }

        int ret = -99;
        String key = info.getKey();

        if (key == null) {
            SLog.d("", "insertInfo] key is null");
            return ret;
        }

        // Duplicate rows for one key are all removed first, and the method stops if fewer are
        // deleted than were counted. Because existRecord stays above 1, such a key then takes the
        // insert path below. Example: two rows found, two deleted, then one fresh row is inserted.
        int existRecord = checkExistLocation("TABLE_WEATHER_INFO", key);
        if (existRecord > 1) {
            int deleted = deleteWeatherInfoDefault(key);
            if (deleted != existRecord) {
                return ret;
            }
        }

        // The current location gets order 0. Any other city gets one past the highest stored
        // order: with orders 0, 1 and 2 stored it gets 3, and with an empty table it gets 1. This
        // also happens when an existing city is updated, which moves it after the others.
        if (info.isCurrentLocation()) {
            info.setOrder(0);
        } else {
            int order = getLastOrder() + 1;
            info.setOrder(order);
        }

        // Exactly one existing row is updated in place. Zero rows, or duplicates just removed,
        // lead to an insert.
        ret = existRecord == 1 ? updateWeatherInfo(info) : insertWeatherInfo(info);
        if (ret < 0) {
            SLog.d("", "insertInfo] insert/update WeatherInfo error=" + ret);
            return -99;
        }
        // Old child rows are cleared before new ones are added, so the lists don't pile up. A
        // table that has rows for the key but deletes none aborts with -99. A table with no rows
        // for the key is skipped.
        if (checkExistLocation("TABLE_HOURLY_INFO", key) > 0
                && deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", key) <= 0) {
            return -99;
        }

        if (checkExistLocation("TABLE_DAILY_INFO", key) > 0
                && deleteAdditionalInfoDefault("TABLE_DAILY_INFO", key) <= 0) {
            return -99;
        }

        if (checkExistLocation("TABLE_LIFE_INDEX_INFO", key) > 0
                && deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO", key) <= 0) {
            return -99;
        }

        // Child rows are written only after the main row succeeded, and only life-index list 0 of
        // the info is stored.
        insertHourlyInfo(info.getHourlyInfoList(), key);
        insertDailyInfo(info.getDailyInfoList(), key);
        insertLifeIndexInfo(info.getLifeIndexInfoList(0), key);

        // When the current location is saved while getShowUseLocationPopup() is 1,
        // setCheckCurrentCityLocation(1) is applied and the settings are written back.
        SettingInfo settingInfo = getSettingInfo();
        if (info.isCurrentLocation() && settingInfo.getShowUseLocationPopup() == 1) {
            settingInfo.setCheckCurrentCityLocation(1);
            setSettingInfo(settingInfo);
        }

        return 1;
    }

    /**
     * Refreshes a location without insertInfo's duplicate, limit or order handling. Only a
     * negative update result aborts. When no row matched, the child tables are still cleared and
     * refilled for the key. Returns 0 for null input, -99 on failure and 1 otherwise.
     */
    @Override
    public int updateInfo(WeatherInfo info) {
        if (info == null) {
            return 0;
        }

        String key = info.getKey();
        int result = updateWeatherInfo(info);
        if (result < 0) {
            return -99;
        }

        deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", key);
        deleteAdditionalInfoDefault("TABLE_DAILY_INFO", key);
        deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO", key);

        insertHourlyInfo(info.getHourlyInfoList(), key);
        insertDailyInfo(info.getDailyInfoList(), key);
        insertLifeIndexInfo(info.getLifeIndexInfoList(0), key);

        return 1;
    }

    /**
     * Applies the same refresh as updateInfo to each info, but only to those whose main row was
     * actually updated, so keys with no stored row are skipped. A null list returns 0 and an empty
     * one -99. Otherwise 1 is returned however many were updated, and totalCount is only tallied.
     */
    @Override
    public int updateInfo(List<WeatherInfo> infoList) {
        if (infoList == null) {
            return 0;
        }
        if (infoList.isEmpty()) {
            return -99;
        }

        int totalCount = 0;

        // One outer transaction wraps the whole batch. The insert helpers called inside begin
        // their own transactions on the same helper's database, and SQLiteDatabase nests those
        // inside this one, so the rows are committed together at the final endTransaction.
        mSqlDB = mOpenHelper.getWritableDatabase();
        mSqlDB.beginTransactionNonExclusive();
        for (WeatherInfo info : infoList) {
            String key = info.getKey();
            int result = updateWeatherInfo(info);
            if (result > 0) {
                totalCount++;
                deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", key);
                deleteAdditionalInfoDefault("TABLE_DAILY_INFO", key);
                deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO", key);

                insertHourlyInfo(info.getHourlyInfoList(), key);
                insertDailyInfo(info.getDailyInfoList(), key);
                insertLifeIndexInfo(info.getLifeIndexInfoList(0), key);
            }
        }
        mSqlDB.setTransactionSuccessful();
        mSqlDB.endTransaction();

        return 1;
    }

    /**
     * Renumbers cities in list position, starting at 1: the first info gets 1, the second 2, and
     * so on. The position is bound as parameter 1 and the key as parameter 2 of the helper's order
     * statement. Cached cursors for that table are dropped before the write. A CHANGEORDER
     * notification goes out only after the transaction commits. Returns 0 for null and 1
     * otherwise.
     */
    @Override
    public int updateCitiesOrder(List<WeatherInfo> infoList) {
        if (infoList == null) {
            return 0;
        }

        String[] queryResult = WeatherContentQueryHelper.getQueryUpdateOrder();
        String tableName = queryResult[0];
        String sql = queryResult[1];
        mCursorCacheManager.destroy(tableName);

        mSqlDB = mOpenHelper.getWritableDatabase();
        mSqlDB.beginTransactionNonExclusive();
        SQLiteStatement stmt = mSqlDB.compileStatement(sql);
        int order = 1;
        for (WeatherInfo info : infoList) {
            stmt.bindLong(1, order);
            stmt.bindString(2, info.getKey());
            stmt.execute();
            // Clearing the bindings lets one compiled statement be reused for every row in the
            // list.
            stmt.clearBindings();
            order++;
        }
        mSqlDB.setTransactionSuccessful();
        mSqlDB.endTransaction();
        WeatherContentQueryHelper.notifyWeatherInfoChanged(mAppContext,
                WeatherDataServiceConstant.TYPE.CHANGEORDER.ordinal());

        return 1;
    }

    /**
     * Deletes one location and its child rows. Child tables are touched only after the main row
     * was actually removed, so an unknown key returns -99 and changes nothing. A null or empty key
     * also returns -99.
     */
    @Override
    public int deleteInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            return -99;
        }

        int result = deleteWeatherInfoDefault(key);
        if (result <= 0) {
            return -99;
        }

        // Removing the current location sets setCheckCurrentCityLocation back to 0, the reverse of
        // what insertInfo sets.
        if ("cityId:current".equals(key)) {
            SettingInfo settingInfo = getSettingInfo();
            settingInfo.setCheckCurrentCityLocation(0);
            setSettingInfo(settingInfo);
        }

        deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", key);
        deleteAdditionalInfoDefault("TABLE_DAILY_INFO", key);
        deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO", key);

        return 1;
    }

    /**
     * Deletes many locations with one statement per table, using an IN clause with one placeholder
     * per key. Example: three infos build "?,?,?," which is cut at the last comma to "?,?,?".
     * Child tables are cleared only if the main delete removed a row; the method then returns 1,
     * and -99 otherwise.
     */
    @Override
    public int deleteInfo(List<WeatherInfo> infoList) {
        StringBuilder keySB = new StringBuilder();
        String[] keyArgs = new String[infoList.size()];
        int argIndex = 0;
        for (WeatherInfo info : infoList) {
            keySB.append("?").append(",");
            // String.valueOf turns a null key into the text "null" rather than a null argument.
            keyArgs[argIndex++] = String.valueOf(info.getKey());
        }

        String keyString = keySB.substring(0, keySB.lastIndexOf(","));
        String selection = "COL_WEATHER_KEY IN (" + keyString + ")";

        int ret = -99;
        ret = WeatherSQLManager.delete(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO", selection, keyArgs);
        if (ret > 0) {
            WeatherSQLManager.delete(mAppContext, mOpenHelper, "TABLE_HOURLY_INFO", selection, keyArgs);
            WeatherSQLManager.delete(mAppContext, mOpenHelper, "TABLE_DAILY_INFO", selection, keyArgs);
            WeatherSQLManager.delete(mAppContext, mOpenHelper, "TABLE_LIFE_INDEX_INFO", selection, keyArgs);
            ret = 1;
        } else {
            ret = -99;
        }

        return ret;
    }

    /**
     * Deletes every location except the current one, along with their child rows. Returns 1 if any
     * main row was removed and -99 if none were, including when only the current location was
     * stored.
     */
    @Override
    public int deleteInfo() {
        String selection = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
        int ret = -99;

        ret = deleteWeatherInfo(selection);
        if (ret > 0) {
            deleteAdditionalInfo("TABLE_HOURLY_INFO", selection);
            deleteAdditionalInfo("TABLE_DAILY_INFO", selection);
            deleteAdditionalInfo("TABLE_LIFE_INDEX_INFO", selection);
            ret = 1;
        } else {
            ret = -99;
        }

        return ret;
    }

    /**
     * Returns the main row with its three lists filled in. Returns null when getWeatherInfo yields
     * null, for example when the current location is asked for while hidden.
     */
    @Override
    public WeatherInfo getInfo(String key) {
        WeatherInfo weatherInfo = getWeatherInfo(key);
        if (weatherInfo != null) {
            getHourlyInfoList(key, weatherInfo);
            getDailyInfoList(key, weatherInfo);
            getLifeIndexInfoList(key, weatherInfo);
        }

        return weatherInfo;
    }

    /**
     * Lists the visible locations in stored order, with their child lists loaded. Rows with an
     * empty key or location are dropped. The current location is dropped when
     * getShowUseLocationPopup() is 0, which getWeatherInfo's query also filters. Returns null if
     * the settings can't be read, and an empty list when nothing is stored or the read fails.
     */
    @Override
    public List<WeatherInfo> getInfo() {
        List<WeatherInfo> infoList = getWeatherInfo();
        List<WeatherInfo> infoListTrimmed = new ArrayList<WeatherInfo>();
        SettingInfo setting = getSettingInfo();

        if (setting == null) {
            SLog.e("", " * error : setting is empty");
            return null;
        }

        if (infoList != null && infoList.size() > 0) {
            for (WeatherInfo wInfo : infoList) {
                if (TextUtils.isEmpty(wInfo.getKey())) {
                    SLog.d("", " * error : key is empty");
                    continue;
                }

                if (TextUtils.isEmpty(wInfo.getLocation())) {
                    SLog.d("", " * error : location is empty");
                    continue;
                }

                if (setting.getShowUseLocationPopup() == 0 && wInfo.isCurrentLocation()) {
                    continue;
                }

                final String key = wInfo.getKey();
                getHourlyInfoList(key, wInfo);
                getDailyInfoList(key, wInfo);
                getLifeIndexInfoList(key, wInfo);
                infoListTrimmed.add(wInfo);
            }
        }

        return infoListTrimmed;
    }

    /**
     * This database-backed query does not support the call and always throws.
     */
    @Override
    public List<BriefInfo> getLocationList(String language) {
        throw new IllegalAccessError("not supported");
    }

    /**
     * Returns the stored last-selected key if it still names a visible city. Otherwise it falls
     * back to the lowest-ordered visible row, saves that as the new selection and returns it; the
     * key is null when no visible row exists. If that fallback query throws, the stored value is
     * returned unchanged.
     */
    @Override
    public String getLastSelectedLocation() {
        SLog.d("", "getLastSelectedLocation]");

        SettingInfo setting = getSettingInfo();
        if (setting == null) {
            return null;
        }

        String ret = setting.getLastSelLocation();
        if (TextUtils.isEmpty(ret) || !isExistingCity(ret)
                || (setting.getShowUseLocationPopup() == 0
                && "cityId:current".equals(ret))) {

            String[] projection = { "COL_WEATHER_KEY" };
            String sortOrder = "COL_WEATHER_ORDER ASC";
            String selection = null;
            if (setting.getShowUseLocationPopup() == 0) {
                selection = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
            }

            // A limit of one with the ascending order sort fetches only the first city.
            final String limit = "1";
            try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO",
                    projection, selection, null, sortOrder, limit)) {
                String key = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        key = cursor.getString(0);
                    }
                }

                setLastSelectedLocation(key);
                SLog.d("", "getLastSelectedLocation] return list values >> " + key);
                return key;
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        SLog.d("", "getLastSelectedLocation] return setting values >> " + ret);
        return ret;
    }

    /**
     * Writes the key into the settings table with no where clause, so every row of that table is
     * updated. The result is only logged.
     */
    @Override
    public void setLastSelectedLocation(String location) {
        ContentValues cv = WeatherContentQueryHelper.getLastSelectLocationContentValues(location);
        int ret = WeatherSQLManager.update(mAppContext, mOpenHelper, "TABLE_SETTING_INFO", cv, null, null);
        SLog.d("", "setLastSelectedLocation] " + location + " > result=" + ret);
    }

    @Override
    public List<SearchInfo> getSearch(String search) {
        throw new IllegalAccessError("not supported");
    }

    /**
     * Counts stored locations, leaving out the current location when getShowUseLocationPopup() is
     * 0. If the settings can't be read, the current location is counted. A failed query or an
     * empty cursor gives 0.
     */
    @Override
    public int getCount() {
        String[] projection = { "COUNT(COL_WEATHER_KEY)" };
        int count = 0;
        String selection = null;

        SettingInfo setting = getSettingInfo();
        if (setting != null && setting.getShowUseLocationPopup() == 0) {
            selection = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
        }

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", projection, selection,
                null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return count;
    }

    /**
     * True once ten or more cities other than the current location are stored, whatever the
     * settings say. A failed query counts as 0, and so as not full.
     */
    @Override
    public boolean isFull() {
        String[] projection = { "COUNT(COL_WEATHER_KEY)" };
        int count = 0;
        String selection = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", projection, selection,
                null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return count >= 10 ? true : false;
    }

    /**
     * True only when the key has at least one main row and is not the hidden current location.
     * Unreadable settings give false.
     */
    @Override
    public boolean isExistingCity(String location) {
        SettingInfo setting = getSettingInfo();
        if (setting != null) {
            if (setting.getShowUseLocationPopup() == 0
                    && "cityId:current".equals(location)) {
                return false;
            }

            int count = checkExistLocation("TABLE_WEATHER_INFO", location);
            if (count > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the settings table and parses it through the helper, then calls clearChanges on the
     * parsed object. Returns null on any failure, which getInfo, getCount and isExistingCity check
     * for.
     */
    @Override
    public SettingInfo getSettingInfo() {
        SettingInfo ret = null;

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_SETTING_INFO",
                null, null, null, null)) {
            ret = WeatherContentQueryHelper.parseSettingInfo(cursor);
            if (ret != null) {
                ret.clearChanges();
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Writes the info's content values to every row of the settings table and returns the update
     * result. Returns 0 if building the values or the update throws, which includes a null info.
     */
    @Override
    public int setSettingInfo(SettingInfo info) {
        int ret = 0;
        try {
            ContentValues cv = info.getContentValues();
            ret = WeatherSQLManager.update(mAppContext, mOpenHelper, "TABLE_SETTING_INFO", cv, null, null);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Resets the database by calling the helper's onDowngrade with versions 0 and 0 on the
     * writable handle. It then drops every cached cursor so no earlier results are served.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void clearDB() {
        try {
            SLog.d("", "Clearing database...");
            mSqlDB = mOpenHelper.getWritableDatabase();
            mOpenHelper.onDowngrade(mSqlDB, 0, 0);
            mCursorCacheManager.destroyAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the highest COL_WEATHER_ORDER in the table, including the current location's 0.
     * Returns 0 when the table is empty or the read fails, and insertInfo adds 1 to the result.
     */
    private int getLastOrder() {
        String[] projection = { "COL_WEATHER_ORDER" };
        String sortOrder = "COL_WEATHER_ORDER DESC";
        final String limit = "1";
        int order = 0;

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO",
                projection, null, null, sortOrder, limit)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    order = cursor.getInt(cursor.getColumnIndex("COL_WEATHER_ORDER"));
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return order;

    }

    /**
     * Returns the helper's insert result narrowed to int, and insertInfo treats a negative value
     * as failure.
     */
    private int insertWeatherInfo(WeatherInfo info) {
        final ContentValues cv = WeatherContentQueryHelper.getWeatherInfoContentValues(info);
        final int result = (int) WeatherSQLManager.insert(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO",
                cv);
        return result;
    }

    /**
     * Bulk-inserts a location's hourly rows in one transaction, reusing a single compiled
     * statement per row. A null list is logged and skipped. Positions 1 to 18 must match the
     * column order of the statement from getQueryInsertHourlyInfo, with the key always at 1.
     * Unlike the daily and life-index inserts, it does not drop cached cursors first.
     */
    private void insertHourlyInfo(List<HourlyInfo> infoList, String key) {
        if (infoList == null) {
            SLog.d("", "insertHoulyInfo list is null");
            return;
        }
        final String[] queryResult = WeatherContentQueryHelper.getQueryInsertHourlyInfo();
        final String sql = queryResult[1];


        mSqlDB = mOpenHelper.getWritableDatabase();
        mSqlDB.beginTransactionNonExclusive();
        SQLiteStatement stmt = mSqlDB.compileStatement(sql);
        for (HourlyInfo info : infoList) {
            stmt.bindString(1, WeatherContentQueryHelper.bindString(key));
            stmt.bindLong(2, info.getTime());
            stmt.bindLong(3, info.getIsDayOrNight());
            stmt.bindDouble(4, info.getCurrentTemp());
            stmt.bindDouble(5, info.getHighTemp());
            stmt.bindDouble(6, info.getLowTemp());
            stmt.bindLong(7, info.getIconNum());
            stmt.bindLong(8, info.getConvertedIconNum());
            stmt.bindLong(9, info.getRainProbability());
            stmt.bindString(10,
                    WeatherContentQueryHelper.bindString(info.getWindDirection()));
            stmt.bindLong(11, info.getWindSpeed());
            stmt.bindLong(12, info.getHumidity());
            stmt.bindString(13,
                    WeatherContentQueryHelper.bindString(info.getWeatherText()));
            stmt.bindString(14,
                    WeatherContentQueryHelper.bindString(info.getUrl()));
            stmt.bindLong(15, info.getPm25f());
            stmt.bindLong(16, info.getAQI());
            stmt.bindLong(17, info.getRainPrecipitation());
            stmt.bindLong(18, info.getPm25fLevel());

            stmt.execute();
            stmt.clearBindings();
        }
        mSqlDB.setTransactionSuccessful();
        mSqlDB.endTransaction();
    }

    /**
     * Follows the insertHourlyInfo pattern for daily rows, with 18 positions matching
     * getQueryInsertDailyInfo. It first drops cached cursors for the table named by the helper.
     */
    private void insertDailyInfo(List<DailyInfo> infoList, String key) {
        final String[] queryResult = WeatherContentQueryHelper.getQueryInsertDailyInfo();
        final String tableName = queryResult[0];
        final String sql = queryResult[1];
        mCursorCacheManager.destroy(tableName);

        mSqlDB = mOpenHelper.getWritableDatabase();
        mSqlDB.beginTransactionNonExclusive();
        SQLiteStatement stmt = mSqlDB.compileStatement(sql);
        for (DailyInfo info : infoList) {
            stmt.bindString(1, WeatherContentQueryHelper.bindString(key));
            stmt.bindLong(2, info.getTime());
            stmt.bindDouble(3, info.getCurrentTemp());
            stmt.bindDouble(4, info.getHighTemp());
            stmt.bindDouble(5, info.getLowTemp());
            stmt.bindLong(6, info.getIconNum());
            stmt.bindLong(7, info.getConvertedIconNum());
            stmt.bindString(8,
                    WeatherContentQueryHelper.bindString(info.getWeatherText()));
            stmt.bindLong(9, info.getProbability());
            stmt.bindString(10,
                    WeatherContentQueryHelper.bindString(info.getUrl()));

            stmt.bindLong(11, info.getIconDayNum());
            stmt.bindLong(12, info.getConvertedIconDayNum());
            stmt.bindLong(13, info.getIconNightNum());
            stmt.bindLong(14, info.getConvertedIconNightNum());

            stmt.bindDouble(15, info.getPM10());
            stmt.bindDouble(16, info.getPM25());
            stmt.bindLong(17, info.getPM10Level());
            stmt.bindLong(18, info.getPM25Level());

            stmt.execute();
            stmt.clearBindings();
        }
        mSqlDB.setTransactionSuccessful();
        mSqlDB.endTransaction();
    }

    /**
     * Follows the same pattern for life-index rows, with 8 positions matching
     * getQueryInsertLifeIndexInfo, and drops cached cursors for its table first.
     */
    private void insertLifeIndexInfo(List<LifeIndexInfo> infoList, String key) {
        final String[] queryResult = WeatherContentQueryHelper.getQueryInsertLifeIndexInfo();
        final String tableName = queryResult[0];
        final String sql = queryResult[1];
        mCursorCacheManager.destroy(tableName);

        mSqlDB = mOpenHelper.getWritableDatabase();
        mSqlDB.beginTransactionNonExclusive();
        SQLiteStatement stmt = mSqlDB.compileStatement(sql);
        for (LifeIndexInfo info : infoList) {
            stmt.bindString(1, WeatherContentQueryHelper.bindString(key));
            stmt.bindLong(2, info.getType());
            stmt.bindString(3,
                    WeatherContentQueryHelper.bindString(info.getText()));
            stmt.bindDouble(4, info.getValue());
            stmt.bindDouble(5, info.getPriority());
            stmt.bindLong(6, info.getLevel());
            stmt.bindString(7,
                    WeatherContentQueryHelper.bindString(info.getUrl()));
            stmt.bindLong(8, info.getCategory());

            stmt.execute();
            stmt.clearBindings();
        }
        mSqlDB.setTransactionSuccessful();
        mSqlDB.endTransaction();
    }

    /**
     * Updates the main row matched by the helper's default where clause for the key and returns
     * the affected count. That count is 0 when no row matched, and also when an exception is
     * caught and logged.
     */
    private int updateWeatherInfo(WeatherInfo info) {
        int ret = 0;
        try {
            ContentValues cv = WeatherContentQueryHelper.getWeatherInfoContentValues(info);
            String selection = WeatherContentQueryHelper.getDefaultWhereClause(info.getKey());
            ret = WeatherSQLManager.update(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO", cv, selection,
                    null);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Returns how many main rows matched the key's default where clause, and insertInfo compares
     * this with its duplicate count.
     */
    private int deleteWeatherInfoDefault(String key) {
        int result;
        final String selection = WeatherContentQueryHelper.getDefaultWhereClause(key);
        result = deleteWeatherInfo(selection);
        return result;
    }

    /**
     * Passes the selection with no arguments, so the where text must be complete as given, as with
     * deleteInfo()'s != filter.
     */
    private int deleteWeatherInfo(String selection) {
        int result;
        result = WeatherSQLManager.delete(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO", selection, null);
        return result;
    }

    /**
     * Clears one child table for the key and returns the deleted count, which insertInfo checks.
     */
    private int deleteAdditionalInfoDefault(String tableName, String key) {
        final String selection = WeatherContentQueryHelper.getDefaultWhereClause(key);
        final int result = deleteAdditionalInfo(tableName, selection);
        return result;
    }

    private int deleteAdditionalInfo(final String tableName, final String selection) {
        int result;
        result = WeatherSQLManager.delete(mAppContext, mOpenHelper, tableName, selection, null);
        return result;
    }

    /**
     * Counts rows in the given table with exactly this key, using a bound argument. Returns 0 on
     * failure or when there is no row. insertInfo reads 0, 1 and more than 1 as insert, update and
     * duplicate cleanup.
     */
    private int checkExistLocation(String tableName, String location) {
        int result = 0;
        String[] projection = { "COUNT(COL_WEATHER_KEY)" };
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = { String.valueOf(location) };

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, tableName, projection, selection,
                selectionArgs, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Returns null for the current location while it is hidden. Otherwise it parses the matching
     * row into a new WeatherInfo and returns what the parser returns, or the blank WeatherInfo if
     * the query throws.
     */
    private WeatherInfo getWeatherInfo(String key) {
        SettingInfo setting = getSettingInfo();
        if (setting != null && setting.getShowUseLocationPopup() == 0
                && "cityId:current".equals(key)) {
            return null;
        }

        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = { String.valueOf(key) };
        String sortOrder = "COL_WEATHER_ORDER ASC";

        WeatherInfo info = new WeatherInfo();
        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", null,
                selection, selectionArgs, sortOrder)) {
            info = WeatherContentQueryHelper.parseWeatherInfo(cursor, info);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return info;
    }

    /**
     * Reads all main rows in ascending order, filtering out the current location only when
     * getShowUseLocationPopup() is 0. Returns null if the query throws.
     */
    private List<WeatherInfo> getWeatherInfo() {
        String sortOrder = "COL_WEATHER_ORDER ASC";

        String selection = null;
        SettingInfo setting = getSettingInfo();
        if (setting != null && setting.getShowUseLocationPopup() == 0) {
            selection = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
        }

        List<WeatherInfo> infoList = null;
        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", null,
                selection, null, sortOrder)) {
            infoList = WeatherContentQueryHelper.parseWeatherInfo(cursor);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return infoList;
    }

    /**
     * Fills wInfo's hourly list from the child table, earliest time first, and returns the same
     * object. Errors are logged and leave wInfo as it was.
     */
    private WeatherInfo getHourlyInfoList(String key, WeatherInfo wInfo) {
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = { String.valueOf(key) };
        String sortOrder = "COL_HOURLY_TIME ASC";

        DeviceUtil.isGlobal();

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_HOURLY_INFO", null,
                selection, selectionArgs, sortOrder)) {
            WeatherContentQueryHelper.parseHourlyInfo(cursor, wInfo);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        SLog.d("", "getHourlyInfoList] name : " + wInfo.getName() + " hourly size="
                + (wInfo.getHourlyInfoList() != null ? wInfo.getHourlyInfoList().size() : "null"));

        return wInfo;
    }

    /**
     * Fills the daily list, earliest COL_DAILY_TIME first. The outer try catches exceptions from
     * the query, the parse and closing the cursor.
     */
    private WeatherInfo getDailyInfoList(String key, WeatherInfo wInfo) {
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = { String.valueOf(key) };

        try {
            String sortOrder = "COL_DAILY_TIME ASC";

            try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_DAILY_INFO", null,
                    selection, selectionArgs, sortOrder)) {
                WeatherContentQueryHelper.parseDailyInfo(cursor, wInfo);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return wInfo;
    }

    /**
     * Fills the life-index list without a sort order, so rows come in whatever order the query
     * returns.
     */
    private WeatherInfo getLifeIndexInfoList(String key, WeatherInfo wInfo) {
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = { String.valueOf(key) };

        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_LIFE_INDEX_INFO", null,
                selection, selectionArgs, null)) {
            WeatherContentQueryHelper.parseLifeIndexInfo(cursor, wInfo);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return wInfo;
    }

    /**
     * Reads screen rows whose COL_SCREEN_SUPPORT_CP contains the device's CP type, in
     * COL_SCREEN_INDEX order. Example: a CP type "X" gives COL_SCREEN_SUPPORT_CP LIKE "%X%".
     * Returns null if the query fails.
     */
    @Override
    public List<ScreenInfo> getDetailScreenInfo() {
        List<ScreenInfo> infoList = null;
        String sortOrder = "COL_SCREEN_INDEX ASC";
        String selection =
                String.format("COL_SCREEN_SUPPORT_CP LIKE \"" + "%s" + "\"",
                        "%" + DeviceUtil.getCPType() + "%");
        try (Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_SCREEN_INFO",
                null, selection, null, sortOrder)) {
            infoList = WeatherContentQueryHelper.parseScreenInfo(cursor);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return infoList;
    }

    /**
     * Binds the list position starting at 1, visibility as 1 or 0, then type and title into the
     * helper's screen update statement. It runs once per info inside one transaction, after
     * dropping cached cursors for the table. Returns 1 when a list was given and 0 for null.
     */
    @Override
    public int updateDetailScreenInfo(List<ScreenInfo> infoList) {
        int ret = 0;
        if (infoList != null) {
            String[] queryResult = WeatherContentQueryHelper.getQueryScreenUpdateOrder();
            String tableName = queryResult[0];
            String sql = queryResult[1];
            mCursorCacheManager.destroy(tableName);

            mSqlDB = mOpenHelper.getWritableDatabase();
            mSqlDB.beginTransactionNonExclusive();
            SQLiteStatement stmt = mSqlDB.compileStatement(sql);
            int index = 1;
            for (ScreenInfo info : infoList) {
                stmt.bindLong(1, index++);
                stmt.bindLong(2, info.isVisibleState() ? 1 : 0);
                stmt.bindString(3, info.getType());
                stmt.bindString(4, info.getTitle());
                stmt.execute();
                stmt.clearBindings();
            }
            mSqlDB.setTransactionSuccessful();
            mSqlDB.endTransaction();
            ret = 1;
        }

        return ret;
    }

    /**
     * Asks the open helper for its version. Returns 0 and logs when the instance was built without
     * a context. The cast relies on getInstance returning a WeatherContentOpenHelper.
     */
    @Override
    public int getDBVersion() {
        int ret = 0;
        if (mAppContext == null) {
            SLog.e("", "getDBVersion: context is null");
        } else {
            WeatherContentOpenHelper static_openHelper =
                    (WeatherContentOpenHelper) WeatherContentOpenHelper.getInstance(mAppContext);
            ret = static_openHelper.getDBVersion();
        }

        return ret;
    }

}
