/*
 * Migrates the legacy weather database into the current weather storage, once per install.
 * upgradeDB reads the old city table into WeatherInfo objects and, on Japanese-region devices,
 * rewrites their keys through getCityAndUpdateInfoWJP. It then attaches each city's hourly rows,
 * hands every city and the settings to DBRetriever, and deletes the old file. isJapanese decides
 * whether a stored city name needs an English-name lookup, and SAWeatherOpenDBHelper only opens
 * the existing legacy file.
 */
package com.samsung.accessory.saweather.convertdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherCityOpenHelper;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.io.File;
import java.util.List;

public class ConvertUpgradeDBHelper {

    public static boolean upgradeDB(Context context) {
        final File oldDBFile = context.getDatabasePath(ConvertDBConstatns.SAWEATHER_DB_NAME);
        final File newDBFile = context.getDatabasePath("WeatherClock");
        final WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        boolean isDeleted = false;

        // Runs only when the old file exists, the "WeatherClock" database does not yet exist, and
        // the config's DB access type is 0; once the old file is deleted, later calls skip
        // everything and return false.
        if ((oldDBFile.exists()) && (!newDBFile.exists())
                && config.getDBAccessType() == 0) {
            SLog.d("", "upgradeDB] Change DB");
            SAWeatherOpenDBHelper oldDBHelper = new SAWeatherOpenDBHelper(context, ConvertDBConstatns.SAWEATHER_DB_VERSION);
            SQLiteDatabase mDB = oldDBHelper.getReadableDatabase();
            // read old db
            Cursor cursor = mDB.query(ConvertDBConstatns.SAWEATHER_INFO_TABLE, null, null, null, null, null, null);
            List<WeatherInfo> beforeList = ConvertInfoHelper.convertToWeatherInfoList(cursor);

            // write new db
            final DBRetriever cp = DBRetriever.getInstance(context);
            if (cp != null) {
                String countryISOCode = DeviceUtil.getCPType();

                if (beforeList != null) {
                    if ("JPN".equals(countryISOCode)) {
                        // Must run before the hourly loop, which on these devices looks up hourly
                        // rows by location because the keys have just been replaced.
                        getCityAndUpdateInfoWJP(context, beforeList);

                    }

                    for (WeatherInfo convertInfo : beforeList) {
                        Cursor hourlyCursor = null;
                        String LOCATION = convertInfo.getKey();

                        // The current-location entry keeps its original key on every device, so
                        // its hourly rows are found by key.
                        if ("JPN".equals(countryISOCode) && !"cityId:current".equals(convertInfo.getKey())) {
                            LOCATION = convertInfo.getLocation();
                        }

                        String location = String.format("LOCATION=\"%s\"", LOCATION);
                        hourlyCursor = mDB.query(ConvertDBConstatns.SAWEATHER_INFO_TABLE_HOUR, null, location, null,
                                null, null, null);
                        ConvertInfoHelper.convertToHourlyInfo(convertInfo, hourlyCursor);
                    }

                    // Cities are added only after every city has its hourly data attached, so
                    // addCity receives complete records.
                    for (WeatherInfo convertInfo : beforeList) {
                        if (cp != null) {
                            cp.addCity(convertInfo);
                        }

                    }
                }

                // read and write SettingInfo
                cursor = mDB.query(ConvertDBConstatns.SAWEATHER_SETTING_INFO_TABLE, null, null, null, null, null, null);
                SettingInfo settingInfo = ConvertInfoHelper.convertToSettingInfo(cursor);
                cp.setSettingInfo(settingInfo);

                // DB close
                if (cursor != null) {
                    cursor.close();
                }
                oldDBHelper.close();
                // delete old db
                isDeleted = context.deleteDatabase(ConvertDBConstatns.SAWEATHER_DB_NAME);
            }
            // Also reached when DBRetriever is null, so the legacy helper is closed on that path
            // too.
            oldDBHelper.close();
        }
        return isDeleted;
    }

    /**
     * For each city except the current-location entry, sets the key to location plus ":" plus an
     * English name and stores that name as the English name. Names containing Japanese script are
     * looked up in WJP_CITY_LIST by location code and Japanese name; other names are used as they
     * are, e.g. location "ABC" with name "Osaka" gives key "ABC:Osaka".
     */
    private static void getCityAndUpdateInfoWJP(Context context, List<WeatherInfo> beforeList) {
        SQLiteOpenHelper weatherCityOpenHelper = WeatherCityOpenHelper.getInstance(context);
        SQLiteDatabase weatherCityDB = weatherCityOpenHelper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("WJP_CITY_LIST");

        for(WeatherInfo convertInfo : beforeList) {
            if(!"cityId:current".equals(convertInfo.getKey())) {
                String cityName = convertInfo.getName();
                String loc = convertInfo.getLocation();
                String cityNameEng = cityName;


                if (isJapanese(cityName)) {
                    String[] projection = {ConvertDBConstatns.COL_CITY_LOCATION_CODE, ConvertDBConstatns.COL_CITY_CITYNAME};
                    String selection = String.format("%s=? AND %s=?", ConvertDBConstatns.COL_CITY_LOCATION_CODE, ConvertDBConstatns.COL_CITY_CITYNAME_JA);
                    String[] selectionArgs = {loc, cityName};

                    // Location and name are bound as selection arguments, so their text is not
                    // spliced into the SQL.
                    Cursor cityCursor = queryBuilder.query(weatherCityDB, projection, selection, selectionArgs, null,
                            null, null);
                    cityNameEng = ConvertInfoHelper.convertNameEngForWJP(cityCursor);
                }

                String key = loc + ":" + cityNameEng;
                convertInfo.setKey(key);
                convertInfo.setNameEng(cityNameEng);
            }
        }

        // DB close
        weatherCityOpenHelper.close();
        weatherCityDB.close();

    }

    /**
     * Returns true as soon as one character falls in the CJK Unified Ideographs, Hiragana or
     * Katakana block, so any Han character counts; null or empty input gives false.
     */
    public static boolean isJapanese(String inputStr) {
        boolean isJapanese = false;
        Character.UnicodeBlock block = null;

        if( inputStr != null && inputStr.length() > 0 ) {
            for (int i = 0; i < inputStr.length(); i++) {
                char chInput = inputStr.charAt(i);
                block = Character.UnicodeBlock.of(chInput);

                if ((block.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS))
                        || (block.equals(Character.UnicodeBlock.HIRAGANA))
                        || (block.equals(Character.UnicodeBlock.KATAKANA))) {
                    isJapanese = true;
                    break;
                }
            }
        } else {
            SLog.d("", "isJapanese(): s is empty");
        }

        SLog.d("", "isJapanese():" + isJapanese);
        return isJapanese;
    }

    /**
     * Opens the existing legacy database by name; onCreate and onUpgrade do nothing, so this
     * helper never creates or changes tables.
     */
    private static class SAWeatherOpenDBHelper extends SQLiteOpenHelper {

        SAWeatherOpenDBHelper(Context context, int version) {
            super(context, ConvertDBConstatns.SAWEATHER_DB_NAME, null, ConvertDBConstatns.SAWEATHER_DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
