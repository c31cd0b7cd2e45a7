/*
 * Stores and loads weather records in SQLite through Room: one main row per location key in
 * TABLE_WEATHER_INFO, plus child rows in six tables (hourly, short-term hourly, daily, life index,
 * web menu and alert) that point back to it through COL_WEATHER_KEY. The constructor builds
 * insertion adapters, a key-based deletion adapter and three shared statements against one
 * RoomDatabase, and every write method runs its statement inside a transaction on that database.
 * The reads getAll and getByKey return a Maybe whose callable opens a transaction, scans the main
 * table once to collect keys, calls one fetcher per child table to fill per-key lists, then
 * rewinds and builds WXRoomWeather objects with all six lists attached. getCount and isExist run
 * at once on the calling thread and return plain row counts.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.weather.persistence.source.local.room.entities.WXAlertRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXDailyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXHourlyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXLifeIndexRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomWeather;
import com.samsung.android.weather.persistence.source.local.room.entities.WXShortTermHourlyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWebMenuRoomEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract DAO methods of WXDao; the composite insert and update for WXRoomWeather
 * are left to the superclass, and this class only wraps them in a transaction. Every member works
 * on the single RoomDatabase passed to the constructor, so adapters, shared statements and pooled
 * queries all compile against the same connection pool and transaction state. Instances hold no
 * per-call state apart from the reusable compiled statements, so the same object can serve any
 * number of callers in sequence.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WXDao_Impl extends WXDao {
  // Shared by every adapter, statement and query in this class; each transaction is begun and
  // ended on it, and every nested call uses the same object, so a caller's open transaction is
  // joined rather than duplicated.
  private final RoomDatabase __db;

  // Writes one WXRoomEntity into TABLE_WEATHER_INFO with INSERT OR REPLACE, so a colliding row is
  // overwritten instead of raising an error; used by insert(WXRoomEntity).
  private final EntityInsertionAdapter<WXRoomEntity> __insertionAdapterOfWXRoomEntity;

  // Writes hourly rows into TABLE_HOURLY_INFO with INSERT OR ABORT; a constraint conflict throws
  // instead of replacing, which undoes the whole batch passed to insertHourly.
  private final EntityInsertionAdapter<WXHourlyRoomEntity> __insertionAdapterOfWXHourlyRoomEntity;

  // Same shape as the hourly adapter but aimed at TABLE_SHORT_TERM_HOURLY_INFO, whose column names
  // all carry the SHORT_TERM_HOURLY prefix; used only by insertShortTermHourly.
  private final EntityInsertionAdapter<WXShortTermHourlyRoomEntity> __insertionAdapterOfWXShortTermHourlyRoomEntity;

  // Writes daily forecast rows into TABLE_DAILY_INFO; unlike the other child adapters its column
  // list does not start with the weather key, so bind positions differ.
  private final EntityInsertionAdapter<WXDailyRoomEntity> __insertionAdapterOfWXDailyRoomEntity;

  // Writes life index rows into TABLE_LIFE_INDEX_INFO with INSERT OR ABORT; used only by
  // insertLifeindex.
  private final EntityInsertionAdapter<WXLifeIndexRoomEntity> __insertionAdapterOfWXLifeIndexRoomEntity;

  // Writes web menu rows into TABLE_WEB_MENU_INFO with INSERT OR ABORT; used only by
  // insertWebMenus.
  private final EntityInsertionAdapter<WXWebMenuRoomEntity> __insertionAdapterOfWXWebMenuRoomEntity;

  // Writes alert rows into TABLE_ALERT_INFO with INSERT OR ABORT; used only by insertAlerts.
  private final EntityInsertionAdapter<WXAlertRoomEntity> __insertionAdapterOfWXAlertRoomEntity;

  // Deletes a main weather row by its key field alone; every other field of the passed entity is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<WXRoomEntity> __deletionAdapterOfWXRoomEntity;

  // Reusable compiled DELETE by key string, used by delete(String) so callers need no entity
  // object.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable compiled DELETE without a WHERE clause, used by deleteAll to empty the main weather
  // table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable compiled UPDATE that rewrites only the order column for one key; used by updateOrder.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOrder;

  // Builds every adapter and shared statement once; Room compiles each SQL string lazily on the
  // first acquire, so no database work happens in this constructor and it can run before the
  // database is opened.
  public WXDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for the main weather row; its createQuery column list and its bind method must stay
    // in the same order, because positions are matched by index, not by name.
    this.__insertionAdapterOfWXRoomEntity = new EntityInsertionAdapter<WXRoomEntity>(__db) {
      // Lists 53 columns and 53 placeholders; adding a column means adding it here, adding a
      // placeholder and adding a bind step at the matching position, otherwise values shift into
      // the wrong columns or binding fails.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TABLE_WEATHER_INFO` (`COL_WEATHER_CONVERTED_ICON_NUM`,`COL_WEATHER_TIME`,`COL_WEATHER_CURRENT_TEMP`,`COL_WEATHER_WEATHER_TEXT`,`COL_WEATHER_NAME`,`COL_WEATHER_NAME_ENG`,`COL_WEATHER_KEY`,`COL_WEATHER_AQI_INDEX`,`COL_WEATHER_STATE`,`COL_WEATHER_STATE_ENG`,`COL_WEATHER_COUNTRY`,`COL_WEATHER_COUNTRY_ENG`,`COL_WEATHER_LOCATION`,`COL_WEATHER_LATITUDE`,`COL_WEATHER_LONGITUDE`,`COL_WEATHER_THEME_CODE`,`COL_WEATHER_TIMEZONE`,`COL_WEATHER_IS_DAYLIGHT_SAVING`,`COL_WEATHER_UPDATE_TIME`,`COL_WEATHER_SUNRISE_TIME`,`COL_WEATHER_SUNSET_TIME`,`COL_WEATHER_IS_DAY_OR_NIGHT`,`COL_WEATHER_FEELSLIKE_TEMP`,`COL_WEATHER_HIGH_TEMP`,`COL_WEATHER_LOW_TEMP`,`COL_WEATHER_YESTERDAY_HIGH_TEMP`,`COL_WEATHER_YESTERDAY_LOW_TEMP`,`COL_WEATHER_ICON_NUM`,`COL_WEATHER_FORECAST_TEXT`,`COL_WEATHER_DAY_RAIN_PROBABILITY`,`COL_WEATHER_DAY_SNOW_PROBABILITY`,`COL_WEATHER_DAY_HAIL_PROBABILITY`,`COL_WEATHER_DAY_PRECIPITATION_PROBABILITY`,`COL_WEATHER_DAY_RAIN_AMOUNT`,`COL_WEATHER_DAY_SNOW_AMOUNT`,`COL_WEATHER_DAY_HAIL_AMOUNT`,`COL_WEATHER_DAY_PRECIPITATION_AMOUNT`,`COL_WEATHER_NIGHT_RAIN_PROBABILITY`,`COL_WEATHER_NIGHT_SNOW_PROBABILITY`,`COL_WEATHER_NIGHT_HAIL_PROBABILITY`,`COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY`,`COL_WEATHER_NIGHT_RAIN_AMOUNT`,`COL_WEATHER_NIGHT_SNOW_AMOUNT`,`COL_WEATHER_NIGHT_HAIL_AMOUNT`,`COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT`,`COL_WEATHER_URL`,`COL_WEATHER_ORDER`,`COL_WEATHER_HAS_INDEX`,`COL_WEATHER_PRIVACY`,`COL_WEATHER_BROADCAST`,`COL_WEATHER_10MIN`,`COL_WEATHER_PROVIDER_NAME`,`COL_WEATHER_INSIGHT_SERIALIZED_JSON`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies each boxed field into its placeholder, index 1 through 53, in the column order of
      // createQuery; a null field always becomes SQL NULL rather than a default value, so absent
      // data stays distinguishable from zero.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXRoomEntity value) {
        // Each field is a boxed type, so it is checked for null first; calling bindLong on a null
        // Integer would unbox it and throw a NullPointerException.
        if (value.convertedIconNum == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.convertedIconNum);
        }
        // time is a Long and goes in unchanged as a 64-bit integer; getAll and getByKey read it
        // back with getLong.
        if (value.time == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.time);
        }
        // Float temperatures are widened to double for binding and narrowed back with getFloat
        // when read; for example 0.1f binds as 0.10000000149011612 and reads back as 0.1f again,
        // so no precision is lost over a round trip.
        if (value.currentTemp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.currentTemp);
        }
        // String fields bind as text; an empty string is stored as text and stays distinct from
        // the NULL bound for a null field.
        if (value.weatherText == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.weatherText);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.nameEng == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.nameEng);
        }
        // The key sits at position 7 here; it is the value that the deletion adapter,
        // delete(String), updateOrder and all child tables match against.
        if (value.key == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.key);
        }
        // AQIIndex is an Integer and widens to long for binding; it reads back with getInt.
        if (value.AQIIndex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.AQIIndex);
        }
        if (value.state == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.state);
        }
        if (value.stateEng == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.stateEng);
        }
        if (value.country == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.country);
        }
        if (value.countryEng == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.countryEng);
        }
        if (value.location == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.location);
        }
        // Latitude and longitude are strings and are stored as text, so no numeric rounding or
        // parsing happens in this class.
        if (value.latitude == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.longitude);
        }
        if (value.themeCode == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.themeCode);
        }
        if (value.timeZone == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.timeZone);
        }
        // The daylight-saving flag is an Integer, not a Boolean, and is stored as a plain integer;
        // its meaning is left to callers.
        if (value.isDaylightSaving == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.isDaylightSaving);
        }
        // updateTime is a Long and is stored as-is; this class never compares it, so its unit is
        // whatever the caller supplies.
        if (value.updateTime == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.updateTime);
        }
        if (value.sunRiseTime == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.sunRiseTime);
        }
        if (value.sunSetTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.sunSetTime);
        }
        // isDayOrNight is an Integer code stored unchanged; the same kind of field appears in the
        // hourly and short-term hourly rows.
        if (value.isDayOrNight == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.isDayOrNight);
        }
        if (value.feelsLikeTemp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.feelsLikeTemp);
        }
        if (value.highTemp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.highTemp);
        }
        if (value.lowTemp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.lowTemp);
        }
        if (value.yesterdayHighTemp == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.yesterdayHighTemp);
        }
        if (value.yesterdayLowTemp == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.yesterdayLowTemp);
        }
        if (value.iconNum == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.iconNum);
        }
        if (value.forecastText == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.forecastText);
        }
        // Probabilities are Integers bound with bindLong; the day and night sets each use four
        // positions, 30–33 and 38–41.
        if (value.dayRainProbability == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.dayRainProbability);
        }
        if (value.daySnowProbability == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.daySnowProbability);
        }
        if (value.dayHailProbability == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.dayHailProbability);
        }
        if (value.dayPrecipitationProbability == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.dayPrecipitationProbability);
        }
        // Amounts are Doubles, unlike the Float temperatures, and are read back with getDouble, so
        // their full precision survives.
        if (value.dayRainAmount == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.dayRainAmount);
        }
        if (value.daySnowAmount == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.daySnowAmount);
        }
        if (value.dayHailAmount == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.dayHailAmount);
        }
        if (value.dayPrecipitationAmount == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.dayPrecipitationAmount);
        }
        if (value.nightRainProbability == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.nightRainProbability);
        }
        if (value.nightSnowProbability == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.nightSnowProbability);
        }
        if (value.nightHailProbability == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.nightHailProbability);
        }
        if (value.nightPrecipitationProbability == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.nightPrecipitationProbability);
        }
        if (value.nightRainAmount == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindDouble(42, value.nightRainAmount);
        }
        if (value.nightSnowAmount == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.nightSnowAmount);
        }
        if (value.nightHailAmount == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.nightHailAmount);
        }
        if (value.nightPrecipitationAmount == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.nightPrecipitationAmount);
        }
        if (value.url == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.url);
        }
        // The order value at position 47 is what getAll sorts by in ascending order and what
        // updateOrder rewrites; rows with a NULL order sort first in SQLite's ascending order.
        if (value.order == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.order);
        }
        // hasidx is bound as text, and getAll reads it back with getString without conversion.
        if (value.hasidx == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.hasidx);
        }
        if (value.privacy == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.privacy);
        }
        if (value.broadcastUrl == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.broadcastUrl);
        }
        if (value.tenminUrl == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.tenminUrl);
        }
        if (value.providerName == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.providerName);
        }
        // The insight field is stored as one serialized text value; nothing here parses or checks
        // it.
        if (value.insightJson == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.insightJson);
        }
      }
    };
    // Adapter for the hourly table; its 18 positions follow the column list of its createQuery,
    // with the weather key first.
    this.__insertionAdapterOfWXHourlyRoomEntity = new EntityInsertionAdapter<WXHourlyRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict throw; combined with the transaction in
        // insertHourly, one bad row leaves the table as it was before the call.
        return "INSERT OR ABORT INTO `TABLE_HOURLY_INFO` (`COL_WEATHER_KEY`,`COL_HOURLY_TIME`,`COL_HOURLY_IS_DAY_OR_NIGHT`,`COL_HOURLY_CURRENT_TEMP`,`COL_HOURLY_HIGH_TEMP`,`COL_HOURLY_LOW_TEMP`,`COL_HOURLY_ICON_NUM`,`COL_HOURLY_CONVERTED_ICON_NUM`,`COL_HOURLY_RAIN_PROBABILITY`,`COL_HOURLY_WIND_DIRECTION`,`COL_HOURLY_WIND_SPEED`,`COL_HOURLY_HUMIDITY`,`COL_HOURLY_WEATHER_TEXT`,`COL_HOURLY_URL`,`COL_HOURLY_PM25F`,`COL_HOURLY_PM25FLEVEL`,`COL_HOURLY_AQI`,`COL_HOURLY_RAIN_PRECIPITATION`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one hourly entity; positions 1–18 match the column list above, starting with the
      // parent weather key.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXHourlyRoomEntity value) {
        // The parent key goes first; rows bound with a NULL key can never be matched by the
        // key-based IN query in the hourly fetcher.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.time == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.time);
        }
        if (value.isDayOrNight == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.isDayOrNight);
        }
        // Hourly temperatures are Floats bound through bindDouble, mirroring the main row's
        // temperature handling.
        if (value.currentTemp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.currentTemp);
        }
        if (value.highTemp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.highTemp);
        }
        if (value.lowTemp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.lowTemp);
        }
        if (value.iconNum == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.iconNum);
        }
        if (value.convertedIconNum == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.convertedIconNum);
        }
        if (value.rainProbability == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.rainProbability);
        }
        // Wind direction is text while wind speed and humidity are Integers, so they use different
        // bind calls.
        if (value.windDirection == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.windDirection);
        }
        if (value.windSpeed == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.windSpeed);
        }
        if (value.humidity == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.humidity);
        }
        if (value.weatherText == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.weatherText);
        }
        if (value.url == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.url);
        }
        // The PM2.5 value and its level are both Integers here, unlike the daily table where PM2.5
        // is a Float.
        if (value.pm25f == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.pm25f);
        }
        if (value.pm25fLevel == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.pm25fLevel);
        }
        if (value.AQI == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.AQI);
        }
        // Rain precipitation is an Integer in the hourly rows, whereas the main row stores
        // precipitation amounts as Doubles.
        if (value.rainPrecipitation == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.rainPrecipitation);
        }
      }
    };
    // Adapter for the short-term hourly table; it has the same 18 fields as the hourly adapter,
    // but every column name is prefixed for its own table.
    this.__insertionAdapterOfWXShortTermHourlyRoomEntity = new EntityInsertionAdapter<WXShortTermHourlyRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // The current-temperature column name here, COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP,
        // must match exactly the name used in the short-term fetcher's SELECT and column lookup,
        // or that value will not be read back.
        return "INSERT OR ABORT INTO `TABLE_SHORT_TERM_HOURLY_INFO` (`COL_WEATHER_KEY`,`COL_SHORT_TERM_HOURLY_TIME`,`COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT`,`COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP`,`COL_SHORT_TERM_HOURLY_HIGH_TEMP`,`COL_SHORT_TERM_HOURLY_LOW_TEMP`,`COL_SHORT_TERM_HOURLY_ICON_NUM`,`COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM`,`COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY`,`COL_SHORT_TERM_HOURLY_WIND_DIRECTION`,`COL_SHORT_TERM_HOURLY_WIND_SPEED`,`COL_SHORT_TERM_HOURLY_HUMIDITY`,`COL_SHORT_TERM_HOURLY_WEATHER_TEXT`,`COL_SHORT_TERM_HOURLY_URL`,`COL_SHORT_TERM_HOURLY_PM25F`,`COL_SHORT_TERM_HOURLY_PM25FLEVEL`,`COL_SHORT_TERM_HOURLY_AQI`,`COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one short-term hourly entity at positions 1–18; the order and bind types are
      // identical to the hourly bind.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXShortTermHourlyRoomEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.time == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.time);
        }
        if (value.isDayOrNight == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.isDayOrNight);
        }
        // A Float temperature is widened to double here, the same as in the hourly rows.
        if (value.currentTemp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.currentTemp);
        }
        if (value.highTemp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.highTemp);
        }
        if (value.lowTemp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.lowTemp);
        }
        if (value.iconNum == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.iconNum);
        }
        if (value.convertedIconNum == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.convertedIconNum);
        }
        if (value.rainProbability == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.rainProbability);
        }
        if (value.windDirection == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.windDirection);
        }
        if (value.windSpeed == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.windSpeed);
        }
        if (value.humidity == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.humidity);
        }
        if (value.weatherText == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.weatherText);
        }
        if (value.url == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.url);
        }
        if (value.pm25f == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.pm25f);
        }
        if (value.pm25fLevel == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.pm25fLevel);
        }
        if (value.AQI == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.AQI);
        }
        if (value.rainPrecipitation == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.rainPrecipitation);
        }
      }
    };
    // Adapter for the daily table; its column order puts the two temperatures and the converted
    // icon before the weather key.
    this.__insertionAdapterOfWXDailyRoomEntity = new EntityInsertionAdapter<WXDailyRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // The weather key is the fourth column here, so it binds at position 4; the daily fetcher
        // looks columns up by name, so this order does not affect reading.
        return "INSERT OR ABORT INTO `TABLE_DAILY_INFO` (`COL_DAILY_HIGH_TEMP`,`COL_DAILY_LOW_TEMP`,`COL_DAILY_CONVERTED_ICON_NUM`,`COL_WEATHER_KEY`,`COL_DAILY_TIME`,`COL_DAILY_CURRENT_TEMP`,`COL_DAILY_ICON_NUM`,`COL_DAILY_ICON_DAY_NUM`,`COL_DAILY_CONVERTED_ICON_DAY_NUM`,`COL_DAILY_ICON_NIGHT_NUM`,`COL_DAILY_CONVERTED_ICON_NIGHT_NUM`,`COL_DAILY_PM10`,`COL_DAILY_PM10LEVEL`,`COL_DAILY_PM25`,`COL_DAILY_PM25LEVEL`,`COL_DAILY_WEATHER_TEXT`,`COL_DAILY_WEATHER_TEXT_NIGHT`,`COL_DAILY_URL`,`COL_DAILY_PROBABILITY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one daily entity; positions 1–19 follow the column list, with highTemp first and the
      // key at 4.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXDailyRoomEntity value) {
        if (value.highTemp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindDouble(1, value.highTemp);
        }
        if (value.lowTemp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.lowTemp);
        }
        if (value.convertedIconNum == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.convertedIconNum);
        }
        // The parent key goes in at position 4, matching the column order of the daily query
        // above.
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.key);
        }
        if (value.time == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.time);
        }
        if (value.currentTemp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.currentTemp);
        }
        if (value.iconNum == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.iconNum);
        }
        if (value.iconDayNum == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.iconDayNum);
        }
        if (value.convertedIconDayNum == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.convertedIconDayNum);
        }
        if (value.iconNightNum == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.iconNightNum);
        }
        if (value.convertedIconNightNum == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.convertedIconNightNum);
        }
        // pm10 and pm25 are Floats bound as doubles, while their level fields are Integers bound
        // as longs.
        if (value.pm10 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.pm10);
        }
        if (value.pm10Level == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.pm10Level);
        }
        if (value.pm25 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.pm25);
        }
        if (value.pm25Level == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.pm25Level);
        }
        if (value.weatherText == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.weatherText);
        }
        // The night text is a separate column from the day text, and either one may be NULL.
        if (value.weatherTextNight == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.weatherTextNight);
        }
        if (value.url == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.url);
        }
        // The daily probability is an Integer stored at the last position, 19.
        if (value.probability == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.probability);
        }
      }
    };
    // Adapter for the life index table, with the key first and seven value columns.
    this.__insertionAdapterOfWXLifeIndexRoomEntity = new EntityInsertionAdapter<WXLifeIndexRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight columns and eight placeholders, in the order used by the bind method below.
        return "INSERT OR ABORT INTO `TABLE_LIFE_INDEX_INFO` (`COL_WEATHER_KEY`,`COL_LIFE_INDEX_TYPE`,`COL_LIFE_INDEX_TEXT`,`COL_LIFE_INDEX_VALUE`,`COL_LIFE_INDEX_PRIORITY`,`COL_LIFE_INDEX_LEVEL`,`COL_LIFE_INDEX_URL`,`COL_LIFE_INDEX_CATEGORY`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds one life index entity at positions 1–8.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXLifeIndexRoomEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        // type, priority, level and category are Integers, so each widens to long for binding.
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.type);
        }
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        // value is a Float stored as a double and read back with getFloat in the life index
        // fetcher.
        if (value.value == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.value);
        }
        if (value.priority == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.priority);
        }
        if (value.level == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.level);
        }
        if (value.url == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.url);
        }
        if (value.category == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.category);
        }
      }
    };
    // Adapter for the web menu table, with the key first and five value columns.
    this.__insertionAdapterOfWXWebMenuRoomEntity = new EntityInsertionAdapter<WXWebMenuRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Six columns and six placeholders; the last one, update time, is a Long.
        return "INSERT OR ABORT INTO `TABLE_WEB_MENU_INFO` (`COL_WEATHER_KEY`,`COL_WEB_MENU_TYPE`,`COL_WEB_MENU_TITLE`,`COL_WEB_MENU_IMAGE`,`COL_WEB_MENU_URL`,`COL_WEB_MENU_UPDATE_TIME`) VALUES (?,?,?,?,?,?)";
      }

      // Binds one web menu entity at positions 1–6.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXWebMenuRoomEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.type);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image);
        }
        if (value.url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.url);
        }
        // updateTime is a Long stored as a 64-bit integer and read back with getLong.
        if (value.updateTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.updateTime);
        }
      }
    };
    // Adapter for the alert table, with the key first and seven value columns.
    this.__insertionAdapterOfWXAlertRoomEntity = new EntityInsertionAdapter<WXAlertRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight columns and eight placeholders; the issue time is text while the expire time is an
        // integer.
        return "INSERT OR ABORT INTO `TABLE_ALERT_INFO` (`COL_WEATHER_KEY`,`COL_ALERT_DETAIL_KEY`,`COL_ALERT_DESCRIPTION`,`COL_ALERT_SEVERITY_CODE`,`COL_ALERT_EXPIRE_TIME`,`COL_ALERT_ISSUE_TIME`,`COL_ALERT_ISSUE_TIMEZONE`,`COL_ALERT_LINK_URL`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds one alert entity at positions 1–8.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXAlertRoomEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.detailKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.detailKey);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        // severityCode is an Integer code stored unchanged; its values are not interpreted in this
        // class.
        if (value.severityCode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.severityCode);
        }
        // expireTime is a Long stored as an integer, while issueTime below is a String, so the two
        // times are stored in different forms.
        if (value.expireTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.expireTime);
        }
        // issueTime is stored as text alongside a separate time zone string; nothing here converts
        // either one.
        if (value.issueTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.issueTime);
        }
        if (value.issueTimeZone == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.issueTimeZone);
        }
        if (value.linkURL == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.linkURL);
        }
      }
    };
    // Deletion adapter for the main table; Room calls bind on it once per entity handed to handle.
    this.__deletionAdapterOfWXRoomEntity = new EntityDeletionOrUpdateAdapter<WXRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches by key only; a key with no row deletes nothing and raises no error.
        return "DELETE FROM `TABLE_WEATHER_INFO` WHERE `COL_WEATHER_KEY` = ?";
      }

      // Only the key is bound, so an entity whose other fields are stale still deletes the row
      // that has its key.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXRoomEntity value) {
        // A null key binds NULL, and `= NULL` is never true in SQL, so the call deletes nothing.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    // Runs the same DELETE as the deletion adapter but takes a bare key string; kept as a shared
    // statement so repeated deletes reuse one compiled statement.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY = ?";
        return _query;
      }
    };
    // DELETE without a WHERE clause; it addresses only the main weather table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TABLE_WEATHER_INFO";
        return _query;
      }
    };
    // Its placeholders are ordered as order first and key second, which is why updateOrder binds
    // them at indexes 1 and 2.
    this.__preparedStmtOfUpdateOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_WEATHER_INFO SET COL_WEATHER_ORDER = ? WHERE COL_WEATHER_KEY = ?";
        return _query;
      }
    };
  }

  // Writes one main row through the REPLACE adapter; a colliding row is overwritten, not rejected.
  @Override
  public void insert(WXRoomEntity weather) {
    // Room throws here if a suspending (coroutine) transaction is active and this thread is not in
    // it, since this blocking call could not join that transaction.
    __db.assertNotSuspendingTransaction();
    // Opening a transaction here means that a caller already inside one simply nests into it and
    // shares its commit or rollback.
    __db.beginTransaction();
    try {
      // The adapter binds the entity through the main bind method and executes the INSERT OR
      // REPLACE once.
      __insertionAdapterOfWXRoomEntity.insert(weather);
      // Without this mark, endTransaction rolls the write back; any exception thrown by the insert
      // skips it.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful.
      __db.endTransaction();
    }
  }

  // Inserts a whole list of hourly rows in one transaction; if row 10 of 24 hits a constraint,
  // ABORT throws and the first 9 are rolled back too.
  @Override
  public void insertHourly(List<WXHourlyRoomEntity> weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement, rebinding and executing it once per list
      // element in list order; an empty list executes nothing and still commits.
      __insertionAdapterOfWXHourlyRoomEntity.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern as insertHourly, aimed at the short-term hourly table; the whole list commits or
  // nothing does.
  @Override
  public void insertShortTermHourly(List<WXShortTermHourlyRoomEntity> weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound in turn through the short-term bind method; an exception stops the
      // loop before the success mark.
      __insertionAdapterOfWXShortTermHourlyRoomEntity.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts daily rows in one transaction; a conflict on any row discards the whole list.
  @Override
  public void insertDaily(List<WXDailyRoomEntity> weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are written in list order through the daily bind, where the key sits at position 4.
      __insertionAdapterOfWXDailyRoomEntity.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts life index rows in one transaction; the list either lands in full or not at all.
  @Override
  public void insertLifeindex(List<WXLifeIndexRoomEntity> weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the life index insert once per element on one reused statement.
      __insertionAdapterOfWXLifeIndexRoomEntity.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts web menu rows in one transaction; a conflict on any row rolls back all of them.
  @Override
  public void insertWebMenus(List<WXWebMenuRoomEntity> weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound through the web menu bind and executed in turn.
      __insertionAdapterOfWXWebMenuRoomEntity.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts alert rows in one transaction, with the same all-or-nothing result as the other child
  // inserts.
  @Override
  public void insertAlerts(List<WXAlertRoomEntity> weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each alert element is bound through the alert bind and executed in turn.
      __insertionAdapterOfWXAlertRoomEntity.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the main row whose key equals the entity's key; the return count from the adapter is
  // not passed on.
  @Override
  public void delete(WXRoomEntity weather) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's key into the DELETE and executes it; no matching row is not an
      // error.
      __deletionAdapterOfWXRoomEntity.handle(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's composite insert in one transaction; if it calls the single-table
  // inserts above, their own transactions nest into this one, so a failure in any of them rolls
  // back everything the composite wrote.
  @Override
  public void insert(WXRoomWeather weather) {
    // Unlike the single-table methods, no suspending-transaction assertion runs first; the
    // transaction starts directly.
    __db.beginTransaction();
    try {
      // The body of the composite write is defined in WXDao; this override only adds the
      // transaction boundary.
      super.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's composite update in one transaction, so its separate steps commit
  // together or not at all.
  @Override
  public void update(WXRoomWeather weather) {
    __db.beginTransaction();
    try {
      // Delegates the update steps to WXDao; an exception skips the success mark below and causes
      // a rollback.
      super.update(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the main row for a key string using the shared DELETE statement, inside its own
  // transaction.
  @Override
  public void delete(String key) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement, or a fresh one if another caller holds it,
    // so concurrent calls do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null key binds NULL, which matches no row, so the call becomes a no-op that still commits.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    // The key is bound before the transaction opens; binding touches no data, so it needs no
    // transaction.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in the finally block, so the shared statement becomes
      // reusable even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Empties the main weather table in one transaction; child tables are not named in this
  // statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No arguments are bound; every row of the main table is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement for the next caller regardless of success.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Rewrites the order value of one row; for example updateOrder("k", 3) sets that row's order to
  // 3, which moves it in getAll's ascending sort.
  @Override
  public void updateOrder(String key, int order) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrder.acquire();
    int _argIndex = 1;
    // order is a primitive int, so it needs no null check and always binds as an integer at the
    // first placeholder.
    _stmt.bindLong(_argIndex, order);
    _argIndex = 2;
    // The key goes second, matching the WHERE placeholder; a null key matches no row and nothing
    // is updated.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      // Returns the updated row count, which is discarded; an unknown key changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOrder.release(_stmt);
    }
  }

  // Returns every stored weather record with its six child lists, sorted by the order column; the
  // database is read only when the Maybe is subscribed, and an empty table yields an empty list,
  // not an empty Maybe.
  @Override
  public Maybe<List<WXRoomWeather>> getAll() {
    // Ascending order means smaller order values come first; NULL orders sort before every number
    // in SQLite.
    final String _sql = "SELECT * FROM TABLE_WEATHER_INFO ORDER BY COL_WEATHER_ORDER ASC";
    // No arguments are bound, so the pooled query object is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the work until subscription, and each subscription runs the whole query
    // again on the subscribing thread.
    return Maybe.fromCallable(new Callable<List<WXRoomWeather>>() {
      @Override
      public List<WXRoomWeather> call() throws Exception {
        // One transaction covers the main query and all six child queries, so a concurrent write
        // cannot change child rows between the reads.
        __db.beginTransaction();
        try {
          // The cursor covers every main row; it is closed in the inner finally before the
          // transaction ends.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // The OrThrow lookups make the read fail at once with an exception if any expected
            // column is missing from the main table.
            final int _cursorIndexOfConvertedIconNum = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_CONVERTED_ICON_NUM");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_TIME");
            final int _cursorIndexOfCurrentTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_CURRENT_TEMP");
            final int _cursorIndexOfWeatherText = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_WEATHER_TEXT");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NAME");
            final int _cursorIndexOfNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NAME_ENG");
            // The key column index is used in both passes and for every relation lookup below.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_KEY");
            final int _cursorIndexOfAQIIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_AQI_INDEX");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_STATE");
            final int _cursorIndexOfStateEng = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_STATE_ENG");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_COUNTRY");
            final int _cursorIndexOfCountryEng = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_COUNTRY_ENG");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LOCATION");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LATITUDE");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LONGITUDE");
            final int _cursorIndexOfThemeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_THEME_CODE");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_TIMEZONE");
            final int _cursorIndexOfIsDaylightSaving = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_IS_DAYLIGHT_SAVING");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_UPDATE_TIME");
            final int _cursorIndexOfSunRiseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_SUNRISE_TIME");
            final int _cursorIndexOfSunSetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_SUNSET_TIME");
            final int _cursorIndexOfIsDayOrNight = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_IS_DAY_OR_NIGHT");
            final int _cursorIndexOfFeelsLikeTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_FEELSLIKE_TEMP");
            final int _cursorIndexOfHighTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_HIGH_TEMP");
            final int _cursorIndexOfLowTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LOW_TEMP");
            final int _cursorIndexOfYesterdayHighTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_YESTERDAY_HIGH_TEMP");
            final int _cursorIndexOfYesterdayLowTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_YESTERDAY_LOW_TEMP");
            final int _cursorIndexOfIconNum = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_ICON_NUM");
            final int _cursorIndexOfForecastText = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_FORECAST_TEXT");
            final int _cursorIndexOfDayRainProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_RAIN_PROBABILITY");
            final int _cursorIndexOfDaySnowProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_SNOW_PROBABILITY");
            final int _cursorIndexOfDayHailProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_HAIL_PROBABILITY");
            final int _cursorIndexOfDayPrecipitationProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_PRECIPITATION_PROBABILITY");
            final int _cursorIndexOfDayRainAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_RAIN_AMOUNT");
            final int _cursorIndexOfDaySnowAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_SNOW_AMOUNT");
            final int _cursorIndexOfDayHailAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_HAIL_AMOUNT");
            final int _cursorIndexOfDayPrecipitationAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_PRECIPITATION_AMOUNT");
            final int _cursorIndexOfNightRainProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_RAIN_PROBABILITY");
            final int _cursorIndexOfNightSnowProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_SNOW_PROBABILITY");
            final int _cursorIndexOfNightHailProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_HAIL_PROBABILITY");
            final int _cursorIndexOfNightPrecipitationProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY");
            final int _cursorIndexOfNightRainAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_RAIN_AMOUNT");
            final int _cursorIndexOfNightSnowAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_SNOW_AMOUNT");
            final int _cursorIndexOfNightHailAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_HAIL_AMOUNT");
            final int _cursorIndexOfNightPrecipitationAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_URL");
            // The order column is read like any other nullable Integer; the sort itself happens in
            // SQL.
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_ORDER");
            final int _cursorIndexOfHasidx = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_HAS_INDEX");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_PRIVACY");
            final int _cursorIndexOfBroadcastUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_BROADCAST");
            final int _cursorIndexOfTenminUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_10MIN");
            final int _cursorIndexOfProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_PROVIDER_NAME");
            final int _cursorIndexOfInsightJson = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_INSIGHT_SERIALIZED_JSON");
            // Six key-to-list maps, one per child table; each fetcher fills the lists already
            // present in its map, and the second pass reads them back by key.
            final ArrayMap<String, ArrayList<WXHourlyRoomEntity>> _collectionHourlyEntities = new ArrayMap<String, ArrayList<WXHourlyRoomEntity>>();
            final ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>> _collectionShortTermHourlyEntities = new ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>>();
            final ArrayMap<String, ArrayList<WXDailyRoomEntity>> _collectionDailyEntities = new ArrayMap<String, ArrayList<WXDailyRoomEntity>>();
            final ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>> _collectionLifeIndexEntities = new ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>>();
            final ArrayMap<String, ArrayList<WXWebMenuRoomEntity>> _collectionWebMenuEntities = new ArrayMap<String, ArrayList<WXWebMenuRoomEntity>>();
            final ArrayMap<String, ArrayList<WXAlertRoomEntity>> _collectionAlertEntities = new ArrayMap<String, ArrayList<WXAlertRoomEntity>>();
            // First pass: only collects distinct keys, so each child table is queried once for all
            // rows instead of once per row.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              // Rows with a NULL key get no entry, so they later receive empty child lists.
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                // The get-before-put keeps the first list for a key; two rows with the same key
                // would share one list.
                if (_collectionHourlyEntities.get(_tmpKey) == null) {
                  _collectionHourlyEntities.put(_tmpKey, new ArrayList<WXHourlyRoomEntity>());
                }
              }
              // The same key is registered in the short-term map; each of the six maps gets its
              // own list objects.
              final String _tmpKey_1;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionShortTermHourlyEntities.get(_tmpKey_1) == null) {
                  _collectionShortTermHourlyEntities.put(_tmpKey_1, new ArrayList<WXShortTermHourlyRoomEntity>());
                }
              }
              // Registers the key for the daily fetcher.
              final String _tmpKey_2;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionDailyEntities.get(_tmpKey_2) == null) {
                  _collectionDailyEntities.put(_tmpKey_2, new ArrayList<WXDailyRoomEntity>());
                }
              }
              // Registers the key for the life index fetcher.
              final String _tmpKey_3;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_3 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionLifeIndexEntities.get(_tmpKey_3) == null) {
                  _collectionLifeIndexEntities.put(_tmpKey_3, new ArrayList<WXLifeIndexRoomEntity>());
                }
              }
              // Registers the key for the web menu fetcher.
              final String _tmpKey_4;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_4 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionWebMenuEntities.get(_tmpKey_4) == null) {
                  _collectionWebMenuEntities.put(_tmpKey_4, new ArrayList<WXWebMenuRoomEntity>());
                }
              }
              // Registers the key for the alert fetcher.
              final String _tmpKey_5;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_5 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionAlertEntities.get(_tmpKey_5) == null) {
                  _collectionAlertEntities.put(_tmpKey_5, new ArrayList<WXAlertRoomEntity>());
                }
              }
            }
            // Rewinds to before the first row; without this the second moveToNext loop would find
            // the cursor already at its end and return an empty list.
            _cursor.moveToPosition(-1);
            // Each fetcher runs its own IN query and appends matching child rows into the lists
            // held by the map, so afterwards every list is complete.
            __fetchRelationshiphourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXHourlyRoomEntity(_collectionHourlyEntities);
            __fetchRelationshipshortTermHourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXShortTermHourlyRoomEntity(_collectionShortTermHourlyEntities);
            __fetchRelationshipdailyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXDailyRoomEntity(_collectionDailyEntities);
            __fetchRelationshiplifeIndexEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXLifeIndexRoomEntity(_collectionLifeIndexEntities);
            __fetchRelationshipwebMenuEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXWebMenuRoomEntity(_collectionWebMenuEntities);
            // The alert fetcher is the last of the six; from here on no further queries run.
            __fetchRelationshipalertEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXAlertRoomEntity(_collectionAlertEntities);
            // The row count serves as the initial capacity, since each main row produces exactly
            // one result item.
            final List<WXRoomWeather> _result = new ArrayList<WXRoomWeather>(_cursor.getCount());
            // Second pass: builds one WXRoomWeather per row, in the SQL sort order.
            while(_cursor.moveToNext()) {
              final WXRoomWeather _item;
              final WXRoomEntity _tmpWeatherEntity;
              // Only when all 53 columns are NULL does the main entity become null; a row with any
              // single value yields an entity with its other fields null.
              if (_cursor.isNull(_cursorIndexOfConvertedIconNum) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfCurrentTemp) && _cursor.isNull(_cursorIndexOfWeatherText) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfAQIIndex) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateEng) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryEng) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfThemeCode) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfIsDaylightSaving) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfSunRiseTime) && _cursor.isNull(_cursorIndexOfSunSetTime) && _cursor.isNull(_cursorIndexOfIsDayOrNight) && _cursor.isNull(_cursorIndexOfFeelsLikeTemp) && _cursor.isNull(_cursorIndexOfHighTemp) && _cursor.isNull(_cursorIndexOfLowTemp) && _cursor.isNull(_cursorIndexOfYesterdayHighTemp) && _cursor.isNull(_cursorIndexOfYesterdayLowTemp) && _cursor.isNull(_cursorIndexOfIconNum) && _cursor.isNull(_cursorIndexOfForecastText) && _cursor.isNull(_cursorIndexOfDayRainProbability) && _cursor.isNull(_cursorIndexOfDaySnowProbability) && _cursor.isNull(_cursorIndexOfDayHailProbability) && _cursor.isNull(_cursorIndexOfDayPrecipitationProbability) && _cursor.isNull(_cursorIndexOfDayRainAmount) && _cursor.isNull(_cursorIndexOfDaySnowAmount) && _cursor.isNull(_cursorIndexOfDayHailAmount) && _cursor.isNull(_cursorIndexOfDayPrecipitationAmount) && _cursor.isNull(_cursorIndexOfNightRainProbability) && _cursor.isNull(_cursorIndexOfNightSnowProbability) && _cursor.isNull(_cursorIndexOfNightHailProbability) && _cursor.isNull(_cursorIndexOfNightPrecipitationProbability) && _cursor.isNull(_cursorIndexOfNightRainAmount) && _cursor.isNull(_cursorIndexOfNightSnowAmount) && _cursor.isNull(_cursorIndexOfNightHailAmount) && _cursor.isNull(_cursorIndexOfNightPrecipitationAmount) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfHasidx) && _cursor.isNull(_cursorIndexOfPrivacy) && _cursor.isNull(_cursorIndexOfBroadcastUrl) && _cursor.isNull(_cursorIndexOfTenminUrl) && _cursor.isNull(_cursorIndexOfProviderName) && _cursor.isNull(_cursorIndexOfInsightJson)) {
                // The item is still created and added below, carrying empty child lists and no
                // main entity.
                _tmpWeatherEntity = null;
              } else {
                // New entity; each field below is copied from its column, with NULL kept as null.
                _tmpWeatherEntity = new WXRoomEntity();
                if (_cursor.isNull(_cursorIndexOfConvertedIconNum)) {
                  _tmpWeatherEntity.convertedIconNum = null;
                } else {
                  // Integer columns are read with getInt only after the NULL check, because getInt
                  // on NULL would return 0.
                  _tmpWeatherEntity.convertedIconNum = _cursor.getInt(_cursorIndexOfConvertedIconNum);
                }
                if (_cursor.isNull(_cursorIndexOfTime)) {
                  _tmpWeatherEntity.time = null;
                } else {
                  _tmpWeatherEntity.time = _cursor.getLong(_cursorIndexOfTime);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentTemp)) {
                  _tmpWeatherEntity.currentTemp = null;
                } else {
                  // Temperatures come back through getFloat, the narrowing counterpart of the
                  // bindDouble used when writing.
                  _tmpWeatherEntity.currentTemp = _cursor.getFloat(_cursorIndexOfCurrentTemp);
                }
                // String columns need no NULL check; getString already returns null for a NULL
                // value.
                _tmpWeatherEntity.weatherText = _cursor.getString(_cursorIndexOfWeatherText);
                _tmpWeatherEntity.name = _cursor.getString(_cursorIndexOfName);
                _tmpWeatherEntity.nameEng = _cursor.getString(_cursorIndexOfNameEng);
                // The key copied here is the same value used below to look up the child lists.
                _tmpWeatherEntity.key = _cursor.getString(_cursorIndexOfKey);
                if (_cursor.isNull(_cursorIndexOfAQIIndex)) {
                  _tmpWeatherEntity.AQIIndex = null;
                } else {
                  _tmpWeatherEntity.AQIIndex = _cursor.getInt(_cursorIndexOfAQIIndex);
                }
                _tmpWeatherEntity.state = _cursor.getString(_cursorIndexOfState);
                _tmpWeatherEntity.stateEng = _cursor.getString(_cursorIndexOfStateEng);
                _tmpWeatherEntity.country = _cursor.getString(_cursorIndexOfCountry);
                _tmpWeatherEntity.countryEng = _cursor.getString(_cursorIndexOfCountryEng);
                _tmpWeatherEntity.location = _cursor.getString(_cursorIndexOfLocation);
                _tmpWeatherEntity.latitude = _cursor.getString(_cursorIndexOfLatitude);
                _tmpWeatherEntity.longitude = _cursor.getString(_cursorIndexOfLongitude);
                _tmpWeatherEntity.themeCode = _cursor.getString(_cursorIndexOfThemeCode);
                _tmpWeatherEntity.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
                if (_cursor.isNull(_cursorIndexOfIsDaylightSaving)) {
                  _tmpWeatherEntity.isDaylightSaving = null;
                } else {
                  _tmpWeatherEntity.isDaylightSaving = _cursor.getInt(_cursorIndexOfIsDaylightSaving);
                }
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpWeatherEntity.updateTime = null;
                } else {
                  // Times are read with getLong so values beyond the int range are kept whole.
                  _tmpWeatherEntity.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                }
                if (_cursor.isNull(_cursorIndexOfSunRiseTime)) {
                  _tmpWeatherEntity.sunRiseTime = null;
                } else {
                  _tmpWeatherEntity.sunRiseTime = _cursor.getLong(_cursorIndexOfSunRiseTime);
                }
                if (_cursor.isNull(_cursorIndexOfSunSetTime)) {
                  _tmpWeatherEntity.sunSetTime = null;
                } else {
                  _tmpWeatherEntity.sunSetTime = _cursor.getLong(_cursorIndexOfSunSetTime);
                }
                if (_cursor.isNull(_cursorIndexOfIsDayOrNight)) {
                  _tmpWeatherEntity.isDayOrNight = null;
                } else {
                  _tmpWeatherEntity.isDayOrNight = _cursor.getInt(_cursorIndexOfIsDayOrNight);
                }
                if (_cursor.isNull(_cursorIndexOfFeelsLikeTemp)) {
                  _tmpWeatherEntity.feelsLikeTemp = null;
                } else {
                  _tmpWeatherEntity.feelsLikeTemp = _cursor.getFloat(_cursorIndexOfFeelsLikeTemp);
                }
                if (_cursor.isNull(_cursorIndexOfHighTemp)) {
                  _tmpWeatherEntity.highTemp = null;
                } else {
                  _tmpWeatherEntity.highTemp = _cursor.getFloat(_cursorIndexOfHighTemp);
                }
                if (_cursor.isNull(_cursorIndexOfLowTemp)) {
                  _tmpWeatherEntity.lowTemp = null;
                } else {
                  _tmpWeatherEntity.lowTemp = _cursor.getFloat(_cursorIndexOfLowTemp);
                }
                if (_cursor.isNull(_cursorIndexOfYesterdayHighTemp)) {
                  _tmpWeatherEntity.yesterdayHighTemp = null;
                } else {
                  _tmpWeatherEntity.yesterdayHighTemp = _cursor.getFloat(_cursorIndexOfYesterdayHighTemp);
                }
                if (_cursor.isNull(_cursorIndexOfYesterdayLowTemp)) {
                  _tmpWeatherEntity.yesterdayLowTemp = null;
                } else {
                  _tmpWeatherEntity.yesterdayLowTemp = _cursor.getFloat(_cursorIndexOfYesterdayLowTemp);
                }
                if (_cursor.isNull(_cursorIndexOfIconNum)) {
                  _tmpWeatherEntity.iconNum = null;
                } else {
                  _tmpWeatherEntity.iconNum = _cursor.getInt(_cursorIndexOfIconNum);
                }
                _tmpWeatherEntity.forecastText = _cursor.getString(_cursorIndexOfForecastText);
                if (_cursor.isNull(_cursorIndexOfDayRainProbability)) {
                  _tmpWeatherEntity.dayRainProbability = null;
                } else {
                  _tmpWeatherEntity.dayRainProbability = _cursor.getInt(_cursorIndexOfDayRainProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDaySnowProbability)) {
                  _tmpWeatherEntity.daySnowProbability = null;
                } else {
                  _tmpWeatherEntity.daySnowProbability = _cursor.getInt(_cursorIndexOfDaySnowProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDayHailProbability)) {
                  _tmpWeatherEntity.dayHailProbability = null;
                } else {
                  _tmpWeatherEntity.dayHailProbability = _cursor.getInt(_cursorIndexOfDayHailProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDayPrecipitationProbability)) {
                  _tmpWeatherEntity.dayPrecipitationProbability = null;
                } else {
                  _tmpWeatherEntity.dayPrecipitationProbability = _cursor.getInt(_cursorIndexOfDayPrecipitationProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDayRainAmount)) {
                  _tmpWeatherEntity.dayRainAmount = null;
                } else {
                  // Precipitation amounts are read with getDouble, matching the Double fields they
                  // were written from.
                  _tmpWeatherEntity.dayRainAmount = _cursor.getDouble(_cursorIndexOfDayRainAmount);
                }
                if (_cursor.isNull(_cursorIndexOfDaySnowAmount)) {
                  _tmpWeatherEntity.daySnowAmount = null;
                } else {
                  _tmpWeatherEntity.daySnowAmount = _cursor.getDouble(_cursorIndexOfDaySnowAmount);
                }
                if (_cursor.isNull(_cursorIndexOfDayHailAmount)) {
                  _tmpWeatherEntity.dayHailAmount = null;
                } else {
                  _tmpWeatherEntity.dayHailAmount = _cursor.getDouble(_cursorIndexOfDayHailAmount);
                }
                if (_cursor.isNull(_cursorIndexOfDayPrecipitationAmount)) {
                  _tmpWeatherEntity.dayPrecipitationAmount = null;
                } else {
                  _tmpWeatherEntity.dayPrecipitationAmount = _cursor.getDouble(_cursorIndexOfDayPrecipitationAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightRainProbability)) {
                  _tmpWeatherEntity.nightRainProbability = null;
                } else {
                  _tmpWeatherEntity.nightRainProbability = _cursor.getInt(_cursorIndexOfNightRainProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightSnowProbability)) {
                  _tmpWeatherEntity.nightSnowProbability = null;
                } else {
                  _tmpWeatherEntity.nightSnowProbability = _cursor.getInt(_cursorIndexOfNightSnowProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightHailProbability)) {
                  _tmpWeatherEntity.nightHailProbability = null;
                } else {
                  _tmpWeatherEntity.nightHailProbability = _cursor.getInt(_cursorIndexOfNightHailProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightPrecipitationProbability)) {
                  _tmpWeatherEntity.nightPrecipitationProbability = null;
                } else {
                  _tmpWeatherEntity.nightPrecipitationProbability = _cursor.getInt(_cursorIndexOfNightPrecipitationProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightRainAmount)) {
                  _tmpWeatherEntity.nightRainAmount = null;
                } else {
                  _tmpWeatherEntity.nightRainAmount = _cursor.getDouble(_cursorIndexOfNightRainAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightSnowAmount)) {
                  _tmpWeatherEntity.nightSnowAmount = null;
                } else {
                  _tmpWeatherEntity.nightSnowAmount = _cursor.getDouble(_cursorIndexOfNightSnowAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightHailAmount)) {
                  _tmpWeatherEntity.nightHailAmount = null;
                } else {
                  _tmpWeatherEntity.nightHailAmount = _cursor.getDouble(_cursorIndexOfNightHailAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightPrecipitationAmount)) {
                  _tmpWeatherEntity.nightPrecipitationAmount = null;
                } else {
                  _tmpWeatherEntity.nightPrecipitationAmount = _cursor.getDouble(_cursorIndexOfNightPrecipitationAmount);
                }
                _tmpWeatherEntity.url = _cursor.getString(_cursorIndexOfUrl);
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                  _tmpWeatherEntity.order = null;
                } else {
                  // order is restored as an Integer, or as null when the column is NULL.
                  _tmpWeatherEntity.order = _cursor.getInt(_cursorIndexOfOrder);
                }
                _tmpWeatherEntity.hasidx = _cursor.getString(_cursorIndexOfHasidx);
                _tmpWeatherEntity.privacy = _cursor.getString(_cursorIndexOfPrivacy);
                _tmpWeatherEntity.broadcastUrl = _cursor.getString(_cursorIndexOfBroadcastUrl);
                _tmpWeatherEntity.tenminUrl = _cursor.getString(_cursorIndexOfTenminUrl);
                _tmpWeatherEntity.providerName = _cursor.getString(_cursorIndexOfProviderName);
                // The insight text is copied as stored; no deserialization happens here.
                _tmpWeatherEntity.insightJson = _cursor.getString(_cursorIndexOfInsightJson);
              }
              // Looks up the hourly list that the fetcher filled for this row's key.
              final ArrayList<WXHourlyRoomEntity> _tmpHourlyEntitiesCollection;
              final String _tmpKey_6;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_6 = _cursor.getString(_cursorIndexOfKey);
                _tmpHourlyEntitiesCollection = _collectionHourlyEntities.get(_tmpKey_6);
              } else {
                // A NULL key has no map entry, so the lookup is skipped.
                _tmpHourlyEntitiesCollection = null;
              }
              final ArrayList<WXHourlyRoomEntity> _tmpHourlyEntities;
              if (_tmpHourlyEntitiesCollection != null) {
                _tmpHourlyEntities = _tmpHourlyEntitiesCollection;
              } else {
                // The fallback keeps hourlyEntities non-null even when the key is NULL or no list
                // was registered.
                _tmpHourlyEntities = new ArrayList<WXHourlyRoomEntity>();
              }
              // The same lookup-with-fallback pattern, for the short-term hourly list.
              final ArrayList<WXShortTermHourlyRoomEntity> _tmpShortTermHourlyEntitiesCollection;
              final String _tmpKey_8;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_8 = _cursor.getString(_cursorIndexOfKey);
                _tmpShortTermHourlyEntitiesCollection = _collectionShortTermHourlyEntities.get(_tmpKey_8);
              } else {
                _tmpShortTermHourlyEntitiesCollection = null;
              }
              final ArrayList<WXShortTermHourlyRoomEntity> _tmpShortTermHourlyEntities;
              if (_tmpShortTermHourlyEntitiesCollection != null) {
                _tmpShortTermHourlyEntities = _tmpShortTermHourlyEntitiesCollection;
              } else {
                _tmpShortTermHourlyEntities = new ArrayList<WXShortTermHourlyRoomEntity>();
              }
              // Daily list for this key, or a new empty list.
              final ArrayList<WXDailyRoomEntity> _tmpDailyEntitiesCollection;
              final String _tmpKey_10;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_10 = _cursor.getString(_cursorIndexOfKey);
                _tmpDailyEntitiesCollection = _collectionDailyEntities.get(_tmpKey_10);
              } else {
                _tmpDailyEntitiesCollection = null;
              }
              final ArrayList<WXDailyRoomEntity> _tmpDailyEntities;
              if (_tmpDailyEntitiesCollection != null) {
                _tmpDailyEntities = _tmpDailyEntitiesCollection;
              } else {
                _tmpDailyEntities = new ArrayList<WXDailyRoomEntity>();
              }
              // Life index list for this key, or a new empty list.
              final ArrayList<WXLifeIndexRoomEntity> _tmpLifeIndexEntitiesCollection;
              final String _tmpKey_12;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_12 = _cursor.getString(_cursorIndexOfKey);
                _tmpLifeIndexEntitiesCollection = _collectionLifeIndexEntities.get(_tmpKey_12);
              } else {
                _tmpLifeIndexEntitiesCollection = null;
              }
              final ArrayList<WXLifeIndexRoomEntity> _tmpLifeIndexEntities;
              if (_tmpLifeIndexEntitiesCollection != null) {
                _tmpLifeIndexEntities = _tmpLifeIndexEntitiesCollection;
              } else {
                _tmpLifeIndexEntities = new ArrayList<WXLifeIndexRoomEntity>();
              }
              // Web menu list for this key, or a new empty list.
              final ArrayList<WXWebMenuRoomEntity> _tmpWebMenuEntitiesCollection;
              final String _tmpKey_14;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_14 = _cursor.getString(_cursorIndexOfKey);
                _tmpWebMenuEntitiesCollection = _collectionWebMenuEntities.get(_tmpKey_14);
              } else {
                _tmpWebMenuEntitiesCollection = null;
              }
              final ArrayList<WXWebMenuRoomEntity> _tmpWebMenuEntities;
              if (_tmpWebMenuEntitiesCollection != null) {
                _tmpWebMenuEntities = _tmpWebMenuEntitiesCollection;
              } else {
                _tmpWebMenuEntities = new ArrayList<WXWebMenuRoomEntity>();
              }
              // Alert list for this key, or a new empty list.
              final ArrayList<WXAlertRoomEntity> _tmpAlertEntitiesCollection;
              final String _tmpKey_16;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_16 = _cursor.getString(_cursorIndexOfKey);
                _tmpAlertEntitiesCollection = _collectionAlertEntities.get(_tmpKey_16);
              } else {
                _tmpAlertEntitiesCollection = null;
              }
              final ArrayList<WXAlertRoomEntity> _tmpAlertEntities;
              if (_tmpAlertEntitiesCollection != null) {
                _tmpAlertEntities = _tmpAlertEntitiesCollection;
              } else {
                _tmpAlertEntities = new ArrayList<WXAlertRoomEntity>();
              }
              // The result object gets the main entity, which may be null, plus six lists that are
              // never null.
              _item = new WXRoomWeather();
              _item.weatherEntity = _tmpWeatherEntity;
              _item.hourlyEntities = _tmpHourlyEntities;
              _item.shortTermHourlyEntities = _tmpShortTermHourlyEntities;
              _item.dailyEntities = _tmpDailyEntities;
              _item.lifeIndexEntities = _tmpLifeIndexEntities;
              _item.webMenuEntities = _tmpWebMenuEntities;
              _item.alertEntities = _tmpAlertEntities;
              // Items are added in cursor order, so the list keeps the ascending order-column
              // sort.
              _result.add(_item);
            }
            // The read changed nothing, but marking success lets the transaction end normally
            // instead of rolling back.
            __db.setTransactionSuccessful();
            // Returning a non-null list means the Maybe always emits one value, possibly an empty
            // list.
            return _result;
          } finally {
            // Closed before the transaction ends, since the finally blocks are nested in that
            // order.
            _cursor.close();
          }
        } finally {
          // Ends the read transaction whether the callable returned or threw.
          __db.endTransaction();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, so repeated
      // subscriptions to the same Maybe can keep reusing the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the record for one key with its six child lists; if no row has that key, the Maybe
  // completes without a value.
  @Override
  public Maybe<WXRoomWeather> getByKey(String key) {
    final String _sql = "SELECT * FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY = ?";
    // One argument slot is reserved for the key placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The key is bound now, when getByKey is called, not at subscription; a null key binds NULL,
    // matches no row and gives an empty Maybe.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The callable runs the query and the child fetches on the subscribing thread, once per
    // subscription.
    return Maybe.fromCallable(new Callable<WXRoomWeather>() {
      @Override
      public WXRoomWeather call() throws Exception {
        // A transaction groups the main query and the six child queries into one consistent read.
        __db.beginTransaction();
        try {
          // Because the WHERE clause matches a key, the cursor usually holds zero or one row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // As in getAll, a missing column fails immediately with an exception instead of
            // leaving fields unset.
            final int _cursorIndexOfConvertedIconNum = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_CONVERTED_ICON_NUM");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_TIME");
            final int _cursorIndexOfCurrentTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_CURRENT_TEMP");
            final int _cursorIndexOfWeatherText = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_WEATHER_TEXT");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NAME");
            final int _cursorIndexOfNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NAME_ENG");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_KEY");
            final int _cursorIndexOfAQIIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_AQI_INDEX");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_STATE");
            final int _cursorIndexOfStateEng = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_STATE_ENG");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_COUNTRY");
            final int _cursorIndexOfCountryEng = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_COUNTRY_ENG");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LOCATION");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LATITUDE");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LONGITUDE");
            final int _cursorIndexOfThemeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_THEME_CODE");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_TIMEZONE");
            final int _cursorIndexOfIsDaylightSaving = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_IS_DAYLIGHT_SAVING");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_UPDATE_TIME");
            final int _cursorIndexOfSunRiseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_SUNRISE_TIME");
            final int _cursorIndexOfSunSetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_SUNSET_TIME");
            final int _cursorIndexOfIsDayOrNight = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_IS_DAY_OR_NIGHT");
            final int _cursorIndexOfFeelsLikeTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_FEELSLIKE_TEMP");
            final int _cursorIndexOfHighTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_HIGH_TEMP");
            final int _cursorIndexOfLowTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_LOW_TEMP");
            final int _cursorIndexOfYesterdayHighTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_YESTERDAY_HIGH_TEMP");
            final int _cursorIndexOfYesterdayLowTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_YESTERDAY_LOW_TEMP");
            final int _cursorIndexOfIconNum = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_ICON_NUM");
            final int _cursorIndexOfForecastText = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_FORECAST_TEXT");
            final int _cursorIndexOfDayRainProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_RAIN_PROBABILITY");
            final int _cursorIndexOfDaySnowProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_SNOW_PROBABILITY");
            final int _cursorIndexOfDayHailProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_HAIL_PROBABILITY");
            final int _cursorIndexOfDayPrecipitationProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_PRECIPITATION_PROBABILITY");
            final int _cursorIndexOfDayRainAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_RAIN_AMOUNT");
            final int _cursorIndexOfDaySnowAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_SNOW_AMOUNT");
            final int _cursorIndexOfDayHailAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_HAIL_AMOUNT");
            final int _cursorIndexOfDayPrecipitationAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_DAY_PRECIPITATION_AMOUNT");
            final int _cursorIndexOfNightRainProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_RAIN_PROBABILITY");
            final int _cursorIndexOfNightSnowProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_SNOW_PROBABILITY");
            final int _cursorIndexOfNightHailProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_HAIL_PROBABILITY");
            final int _cursorIndexOfNightPrecipitationProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY");
            final int _cursorIndexOfNightRainAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_RAIN_AMOUNT");
            final int _cursorIndexOfNightSnowAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_SNOW_AMOUNT");
            final int _cursorIndexOfNightHailAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_HAIL_AMOUNT");
            final int _cursorIndexOfNightPrecipitationAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_URL");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_ORDER");
            final int _cursorIndexOfHasidx = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_HAS_INDEX");
            final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_PRIVACY");
            final int _cursorIndexOfBroadcastUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_BROADCAST");
            final int _cursorIndexOfTenminUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_10MIN");
            final int _cursorIndexOfProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_PROVIDER_NAME");
            final int _cursorIndexOfInsightJson = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_INSIGHT_SERIALIZED_JSON");
            // One map per child table, filled in the pass below with the key of each matched row.
            final ArrayMap<String, ArrayList<WXHourlyRoomEntity>> _collectionHourlyEntities = new ArrayMap<String, ArrayList<WXHourlyRoomEntity>>();
            final ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>> _collectionShortTermHourlyEntities = new ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>>();
            final ArrayMap<String, ArrayList<WXDailyRoomEntity>> _collectionDailyEntities = new ArrayMap<String, ArrayList<WXDailyRoomEntity>>();
            final ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>> _collectionLifeIndexEntities = new ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>>();
            final ArrayMap<String, ArrayList<WXWebMenuRoomEntity>> _collectionWebMenuEntities = new ArrayMap<String, ArrayList<WXWebMenuRoomEntity>>();
            final ArrayMap<String, ArrayList<WXAlertRoomEntity>> _collectionAlertEntities = new ArrayMap<String, ArrayList<WXAlertRoomEntity>>();
            // Key-collecting pass; with no matching row the maps stay empty and every fetcher
            // returns at once.
            while (_cursor.moveToNext()) {
              final String _tmpKey_1;
              // A row whose key is NULL is skipped, so no child list is created for it.
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionHourlyEntities.get(_tmpKey_1) == null) {
                  _collectionHourlyEntities.put(_tmpKey_1, new ArrayList<WXHourlyRoomEntity>());
                }
              }
              // Registers the key for the short-term hourly fetcher.
              final String _tmpKey_3;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_3 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionShortTermHourlyEntities.get(_tmpKey_3) == null) {
                  _collectionShortTermHourlyEntities.put(_tmpKey_3, new ArrayList<WXShortTermHourlyRoomEntity>());
                }
              }
              // Registers the key for the daily fetcher.
              final String _tmpKey_5;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_5 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionDailyEntities.get(_tmpKey_5) == null) {
                  _collectionDailyEntities.put(_tmpKey_5, new ArrayList<WXDailyRoomEntity>());
                }
              }
              // Registers the key for the life index fetcher.
              final String _tmpKey_7;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_7 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionLifeIndexEntities.get(_tmpKey_7) == null) {
                  _collectionLifeIndexEntities.put(_tmpKey_7, new ArrayList<WXLifeIndexRoomEntity>());
                }
              }
              // Registers the key for the web menu fetcher.
              final String _tmpKey_9;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_9 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionWebMenuEntities.get(_tmpKey_9) == null) {
                  _collectionWebMenuEntities.put(_tmpKey_9, new ArrayList<WXWebMenuRoomEntity>());
                }
              }
              // Registers the key for the alert fetcher.
              final String _tmpKey_11;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_11 = _cursor.getString(_cursorIndexOfKey);
                if (_collectionAlertEntities.get(_tmpKey_11) == null) {
                  _collectionAlertEntities.put(_tmpKey_11, new ArrayList<WXAlertRoomEntity>());
                }
              }
            }
            // Rewinds so moveToFirst below works on a cursor whose pass has already reached the
            // end.
            _cursor.moveToPosition(-1);
            // Each fetcher issues one IN query for the collected key and fills the list stored in
            // its map.
            __fetchRelationshiphourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXHourlyRoomEntity(_collectionHourlyEntities);
            __fetchRelationshipshortTermHourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXShortTermHourlyRoomEntity(_collectionShortTermHourlyEntities);
            __fetchRelationshipdailyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXDailyRoomEntity(_collectionDailyEntities);
            __fetchRelationshiplifeIndexEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXLifeIndexRoomEntity(_collectionLifeIndexEntities);
            __fetchRelationshipwebMenuEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXWebMenuRoomEntity(_collectionWebMenuEntities);
            __fetchRelationshipalertEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXAlertRoomEntity(_collectionAlertEntities);
            final WXRoomWeather _result;
            // Only the first row is turned into a result; any further rows with the same key are
            // ignored.
            if(_cursor.moveToFirst()) {
              final WXRoomEntity _tmpWeatherEntity;
              // A row with every main column NULL gives a null weatherEntity, exactly as in
              // getAll.
              if (_cursor.isNull(_cursorIndexOfConvertedIconNum) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfCurrentTemp) && _cursor.isNull(_cursorIndexOfWeatherText) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfAQIIndex) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateEng) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryEng) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfThemeCode) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfIsDaylightSaving) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfSunRiseTime) && _cursor.isNull(_cursorIndexOfSunSetTime) && _cursor.isNull(_cursorIndexOfIsDayOrNight) && _cursor.isNull(_cursorIndexOfFeelsLikeTemp) && _cursor.isNull(_cursorIndexOfHighTemp) && _cursor.isNull(_cursorIndexOfLowTemp) && _cursor.isNull(_cursorIndexOfYesterdayHighTemp) && _cursor.isNull(_cursorIndexOfYesterdayLowTemp) && _cursor.isNull(_cursorIndexOfIconNum) && _cursor.isNull(_cursorIndexOfForecastText) && _cursor.isNull(_cursorIndexOfDayRainProbability) && _cursor.isNull(_cursorIndexOfDaySnowProbability) && _cursor.isNull(_cursorIndexOfDayHailProbability) && _cursor.isNull(_cursorIndexOfDayPrecipitationProbability) && _cursor.isNull(_cursorIndexOfDayRainAmount) && _cursor.isNull(_cursorIndexOfDaySnowAmount) && _cursor.isNull(_cursorIndexOfDayHailAmount) && _cursor.isNull(_cursorIndexOfDayPrecipitationAmount) && _cursor.isNull(_cursorIndexOfNightRainProbability) && _cursor.isNull(_cursorIndexOfNightSnowProbability) && _cursor.isNull(_cursorIndexOfNightHailProbability) && _cursor.isNull(_cursorIndexOfNightPrecipitationProbability) && _cursor.isNull(_cursorIndexOfNightRainAmount) && _cursor.isNull(_cursorIndexOfNightSnowAmount) && _cursor.isNull(_cursorIndexOfNightHailAmount) && _cursor.isNull(_cursorIndexOfNightPrecipitationAmount) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfHasidx) && _cursor.isNull(_cursorIndexOfPrivacy) && _cursor.isNull(_cursorIndexOfBroadcastUrl) && _cursor.isNull(_cursorIndexOfTenminUrl) && _cursor.isNull(_cursorIndexOfProviderName) && _cursor.isNull(_cursorIndexOfInsightJson)) {
                _tmpWeatherEntity = null;
              } else {
                // The entity fields are copied column by column, using the same types and NULL
                // rules as in getAll.
                _tmpWeatherEntity = new WXRoomEntity();
                if (_cursor.isNull(_cursorIndexOfConvertedIconNum)) {
                  _tmpWeatherEntity.convertedIconNum = null;
                } else {
                  // getInt is called only after the NULL check, so a NULL stays null instead of
                  // becoming 0.
                  _tmpWeatherEntity.convertedIconNum = _cursor.getInt(_cursorIndexOfConvertedIconNum);
                }
                if (_cursor.isNull(_cursorIndexOfTime)) {
                  _tmpWeatherEntity.time = null;
                } else {
                  _tmpWeatherEntity.time = _cursor.getLong(_cursorIndexOfTime);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentTemp)) {
                  _tmpWeatherEntity.currentTemp = null;
                } else {
                  // The Float temperature is read with getFloat, the reverse of the bindDouble
                  // used when writing.
                  _tmpWeatherEntity.currentTemp = _cursor.getFloat(_cursorIndexOfCurrentTemp);
                }
                // Text columns are copied directly, because getString already yields null for
                // NULL.
                _tmpWeatherEntity.weatherText = _cursor.getString(_cursorIndexOfWeatherText);
                _tmpWeatherEntity.name = _cursor.getString(_cursorIndexOfName);
                _tmpWeatherEntity.nameEng = _cursor.getString(_cursorIndexOfNameEng);
                _tmpWeatherEntity.key = _cursor.getString(_cursorIndexOfKey);
                if (_cursor.isNull(_cursorIndexOfAQIIndex)) {
                  _tmpWeatherEntity.AQIIndex = null;
                } else {
                  _tmpWeatherEntity.AQIIndex = _cursor.getInt(_cursorIndexOfAQIIndex);
                }
                _tmpWeatherEntity.state = _cursor.getString(_cursorIndexOfState);
                _tmpWeatherEntity.stateEng = _cursor.getString(_cursorIndexOfStateEng);
                _tmpWeatherEntity.country = _cursor.getString(_cursorIndexOfCountry);
                _tmpWeatherEntity.countryEng = _cursor.getString(_cursorIndexOfCountryEng);
                _tmpWeatherEntity.location = _cursor.getString(_cursorIndexOfLocation);
                _tmpWeatherEntity.latitude = _cursor.getString(_cursorIndexOfLatitude);
                _tmpWeatherEntity.longitude = _cursor.getString(_cursorIndexOfLongitude);
                _tmpWeatherEntity.themeCode = _cursor.getString(_cursorIndexOfThemeCode);
                _tmpWeatherEntity.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
                if (_cursor.isNull(_cursorIndexOfIsDaylightSaving)) {
                  _tmpWeatherEntity.isDaylightSaving = null;
                } else {
                  _tmpWeatherEntity.isDaylightSaving = _cursor.getInt(_cursorIndexOfIsDaylightSaving);
                }
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpWeatherEntity.updateTime = null;
                } else {
                  _tmpWeatherEntity.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                }
                if (_cursor.isNull(_cursorIndexOfSunRiseTime)) {
                  _tmpWeatherEntity.sunRiseTime = null;
                } else {
                  _tmpWeatherEntity.sunRiseTime = _cursor.getLong(_cursorIndexOfSunRiseTime);
                }
                if (_cursor.isNull(_cursorIndexOfSunSetTime)) {
                  _tmpWeatherEntity.sunSetTime = null;
                } else {
                  _tmpWeatherEntity.sunSetTime = _cursor.getLong(_cursorIndexOfSunSetTime);
                }
                if (_cursor.isNull(_cursorIndexOfIsDayOrNight)) {
                  _tmpWeatherEntity.isDayOrNight = null;
                } else {
                  _tmpWeatherEntity.isDayOrNight = _cursor.getInt(_cursorIndexOfIsDayOrNight);
                }
                if (_cursor.isNull(_cursorIndexOfFeelsLikeTemp)) {
                  _tmpWeatherEntity.feelsLikeTemp = null;
                } else {
                  _tmpWeatherEntity.feelsLikeTemp = _cursor.getFloat(_cursorIndexOfFeelsLikeTemp);
                }
                if (_cursor.isNull(_cursorIndexOfHighTemp)) {
                  _tmpWeatherEntity.highTemp = null;
                } else {
                  _tmpWeatherEntity.highTemp = _cursor.getFloat(_cursorIndexOfHighTemp);
                }
                if (_cursor.isNull(_cursorIndexOfLowTemp)) {
                  _tmpWeatherEntity.lowTemp = null;
                } else {
                  _tmpWeatherEntity.lowTemp = _cursor.getFloat(_cursorIndexOfLowTemp);
                }
                if (_cursor.isNull(_cursorIndexOfYesterdayHighTemp)) {
                  _tmpWeatherEntity.yesterdayHighTemp = null;
                } else {
                  _tmpWeatherEntity.yesterdayHighTemp = _cursor.getFloat(_cursorIndexOfYesterdayHighTemp);
                }
                if (_cursor.isNull(_cursorIndexOfYesterdayLowTemp)) {
                  _tmpWeatherEntity.yesterdayLowTemp = null;
                } else {
                  _tmpWeatherEntity.yesterdayLowTemp = _cursor.getFloat(_cursorIndexOfYesterdayLowTemp);
                }
                if (_cursor.isNull(_cursorIndexOfIconNum)) {
                  _tmpWeatherEntity.iconNum = null;
                } else {
                  _tmpWeatherEntity.iconNum = _cursor.getInt(_cursorIndexOfIconNum);
                }
                _tmpWeatherEntity.forecastText = _cursor.getString(_cursorIndexOfForecastText);
                if (_cursor.isNull(_cursorIndexOfDayRainProbability)) {
                  _tmpWeatherEntity.dayRainProbability = null;
                } else {
                  _tmpWeatherEntity.dayRainProbability = _cursor.getInt(_cursorIndexOfDayRainProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDaySnowProbability)) {
                  _tmpWeatherEntity.daySnowProbability = null;
                } else {
                  _tmpWeatherEntity.daySnowProbability = _cursor.getInt(_cursorIndexOfDaySnowProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDayHailProbability)) {
                  _tmpWeatherEntity.dayHailProbability = null;
                } else {
                  _tmpWeatherEntity.dayHailProbability = _cursor.getInt(_cursorIndexOfDayHailProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDayPrecipitationProbability)) {
                  _tmpWeatherEntity.dayPrecipitationProbability = null;
                } else {
                  _tmpWeatherEntity.dayPrecipitationProbability = _cursor.getInt(_cursorIndexOfDayPrecipitationProbability);
                }
                if (_cursor.isNull(_cursorIndexOfDayRainAmount)) {
                  _tmpWeatherEntity.dayRainAmount = null;
                } else {
                  // Double amount columns are read back with getDouble, keeping the precision they
                  // were written with.
                  _tmpWeatherEntity.dayRainAmount = _cursor.getDouble(_cursorIndexOfDayRainAmount);
                }
                if (_cursor.isNull(_cursorIndexOfDaySnowAmount)) {
                  _tmpWeatherEntity.daySnowAmount = null;
                } else {
                  _tmpWeatherEntity.daySnowAmount = _cursor.getDouble(_cursorIndexOfDaySnowAmount);
                }
                if (_cursor.isNull(_cursorIndexOfDayHailAmount)) {
                  _tmpWeatherEntity.dayHailAmount = null;
                } else {
                  _tmpWeatherEntity.dayHailAmount = _cursor.getDouble(_cursorIndexOfDayHailAmount);
                }
                if (_cursor.isNull(_cursorIndexOfDayPrecipitationAmount)) {
                  _tmpWeatherEntity.dayPrecipitationAmount = null;
                } else {
                  _tmpWeatherEntity.dayPrecipitationAmount = _cursor.getDouble(_cursorIndexOfDayPrecipitationAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightRainProbability)) {
                  _tmpWeatherEntity.nightRainProbability = null;
                } else {
                  _tmpWeatherEntity.nightRainProbability = _cursor.getInt(_cursorIndexOfNightRainProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightSnowProbability)) {
                  _tmpWeatherEntity.nightSnowProbability = null;
                } else {
                  _tmpWeatherEntity.nightSnowProbability = _cursor.getInt(_cursorIndexOfNightSnowProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightHailProbability)) {
                  _tmpWeatherEntity.nightHailProbability = null;
                } else {
                  _tmpWeatherEntity.nightHailProbability = _cursor.getInt(_cursorIndexOfNightHailProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightPrecipitationProbability)) {
                  _tmpWeatherEntity.nightPrecipitationProbability = null;
                } else {
                  _tmpWeatherEntity.nightPrecipitationProbability = _cursor.getInt(_cursorIndexOfNightPrecipitationProbability);
                }
                if (_cursor.isNull(_cursorIndexOfNightRainAmount)) {
                  _tmpWeatherEntity.nightRainAmount = null;
                } else {
                  _tmpWeatherEntity.nightRainAmount = _cursor.getDouble(_cursorIndexOfNightRainAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightSnowAmount)) {
                  _tmpWeatherEntity.nightSnowAmount = null;
                } else {
                  _tmpWeatherEntity.nightSnowAmount = _cursor.getDouble(_cursorIndexOfNightSnowAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightHailAmount)) {
                  _tmpWeatherEntity.nightHailAmount = null;
                } else {
                  _tmpWeatherEntity.nightHailAmount = _cursor.getDouble(_cursorIndexOfNightHailAmount);
                }
                if (_cursor.isNull(_cursorIndexOfNightPrecipitationAmount)) {
                  _tmpWeatherEntity.nightPrecipitationAmount = null;
                } else {
                  _tmpWeatherEntity.nightPrecipitationAmount = _cursor.getDouble(_cursorIndexOfNightPrecipitationAmount);
                }
                _tmpWeatherEntity.url = _cursor.getString(_cursorIndexOfUrl);
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                  _tmpWeatherEntity.order = null;
                } else {
                  // order comes back as the stored Integer, or null.
                  _tmpWeatherEntity.order = _cursor.getInt(_cursorIndexOfOrder);
                }
                _tmpWeatherEntity.hasidx = _cursor.getString(_cursorIndexOfHasidx);
                _tmpWeatherEntity.privacy = _cursor.getString(_cursorIndexOfPrivacy);
                _tmpWeatherEntity.broadcastUrl = _cursor.getString(_cursorIndexOfBroadcastUrl);
                _tmpWeatherEntity.tenminUrl = _cursor.getString(_cursorIndexOfTenminUrl);
                _tmpWeatherEntity.providerName = _cursor.getString(_cursorIndexOfProviderName);
                _tmpWeatherEntity.insightJson = _cursor.getString(_cursorIndexOfInsightJson);
              }
              // Looks up the hourly list filled for this key.
              final ArrayList<WXHourlyRoomEntity> _tmpHourlyEntitiesCollection_1;
              final String _tmpKey_13;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_13 = _cursor.getString(_cursorIndexOfKey);
                _tmpHourlyEntitiesCollection_1 = _collectionHourlyEntities.get(_tmpKey_13);
              } else {
                _tmpHourlyEntitiesCollection_1 = null;
              }
              final ArrayList<WXHourlyRoomEntity> _tmpHourlyEntities;
              if (_tmpHourlyEntitiesCollection_1 != null) {
                _tmpHourlyEntities = _tmpHourlyEntitiesCollection_1;
              } else {
                // Falls back to an empty list so the result never carries a null hourly list.
                _tmpHourlyEntities = new ArrayList<WXHourlyRoomEntity>();
              }
              // Same lookup for the short-term hourly list.
              final ArrayList<WXShortTermHourlyRoomEntity> _tmpShortTermHourlyEntitiesCollection_1;
              final String _tmpKey_15;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_15 = _cursor.getString(_cursorIndexOfKey);
                _tmpShortTermHourlyEntitiesCollection_1 = _collectionShortTermHourlyEntities.get(_tmpKey_15);
              } else {
                _tmpShortTermHourlyEntitiesCollection_1 = null;
              }
              final ArrayList<WXShortTermHourlyRoomEntity> _tmpShortTermHourlyEntities;
              if (_tmpShortTermHourlyEntitiesCollection_1 != null) {
                _tmpShortTermHourlyEntities = _tmpShortTermHourlyEntitiesCollection_1;
              } else {
                _tmpShortTermHourlyEntities = new ArrayList<WXShortTermHourlyRoomEntity>();
              }
              // Same lookup for the daily list.
              final ArrayList<WXDailyRoomEntity> _tmpDailyEntitiesCollection_1;
              final String _tmpKey_17;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_17 = _cursor.getString(_cursorIndexOfKey);
                _tmpDailyEntitiesCollection_1 = _collectionDailyEntities.get(_tmpKey_17);
              } else {
                _tmpDailyEntitiesCollection_1 = null;
              }
              final ArrayList<WXDailyRoomEntity> _tmpDailyEntities;
              if (_tmpDailyEntitiesCollection_1 != null) {
                _tmpDailyEntities = _tmpDailyEntitiesCollection_1;
              } else {
                _tmpDailyEntities = new ArrayList<WXDailyRoomEntity>();
              }
              // Same lookup for the life index list.
              final ArrayList<WXLifeIndexRoomEntity> _tmpLifeIndexEntitiesCollection_1;
              final String _tmpKey_19;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_19 = _cursor.getString(_cursorIndexOfKey);
                _tmpLifeIndexEntitiesCollection_1 = _collectionLifeIndexEntities.get(_tmpKey_19);
              } else {
                _tmpLifeIndexEntitiesCollection_1 = null;
              }
              final ArrayList<WXLifeIndexRoomEntity> _tmpLifeIndexEntities;
              if (_tmpLifeIndexEntitiesCollection_1 != null) {
                _tmpLifeIndexEntities = _tmpLifeIndexEntitiesCollection_1;
              } else {
                _tmpLifeIndexEntities = new ArrayList<WXLifeIndexRoomEntity>();
              }
              // Same lookup for the web menu list.
              final ArrayList<WXWebMenuRoomEntity> _tmpWebMenuEntitiesCollection_1;
              final String _tmpKey_21;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_21 = _cursor.getString(_cursorIndexOfKey);
                _tmpWebMenuEntitiesCollection_1 = _collectionWebMenuEntities.get(_tmpKey_21);
              } else {
                _tmpWebMenuEntitiesCollection_1 = null;
              }
              final ArrayList<WXWebMenuRoomEntity> _tmpWebMenuEntities;
              if (_tmpWebMenuEntitiesCollection_1 != null) {
                _tmpWebMenuEntities = _tmpWebMenuEntitiesCollection_1;
              } else {
                _tmpWebMenuEntities = new ArrayList<WXWebMenuRoomEntity>();
              }
              // Same lookup for the alert list.
              final ArrayList<WXAlertRoomEntity> _tmpAlertEntitiesCollection_1;
              final String _tmpKey_23;
              if (!_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey_23 = _cursor.getString(_cursorIndexOfKey);
                _tmpAlertEntitiesCollection_1 = _collectionAlertEntities.get(_tmpKey_23);
              } else {
                _tmpAlertEntitiesCollection_1 = null;
              }
              final ArrayList<WXAlertRoomEntity> _tmpAlertEntities;
              if (_tmpAlertEntitiesCollection_1 != null) {
                _tmpAlertEntities = _tmpAlertEntitiesCollection_1;
              } else {
                _tmpAlertEntities = new ArrayList<WXAlertRoomEntity>();
              }
              // Built only when a row exists; all six lists are set, and weatherEntity may still
              // be null.
              _result = new WXRoomWeather();
              _result.weatherEntity = _tmpWeatherEntity;
              _result.hourlyEntities = _tmpHourlyEntities;
              _result.shortTermHourlyEntities = _tmpShortTermHourlyEntities;
              _result.dailyEntities = _tmpDailyEntities;
              _result.lifeIndexEntities = _tmpLifeIndexEntities;
              _result.webMenuEntities = _tmpWebMenuEntities;
              _result.alertEntities = _tmpAlertEntities;
            } else {
              // A null result makes Maybe.fromCallable complete without emitting, which is how
              // callers see a missing key.
              _result = null;
            }
            // Marked successful so the read transaction ends without a rollback, even on the empty
            // path.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query when the callable is collected, not after each call, since the
      // bound key must survive repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs at once on the calling thread and counts main rows whose key differs from the one given;
  // with keys A, B and C stored, getCount("A") returns 2.
  @Override
  public int getCount(String key) {
    // COUNT of a column skips NULLs, so rows whose key is NULL are never counted.
    final String _sql = "SELECT COUNT(COL_WEATHER_KEY) FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes `!= NULL` unknown for every row, so a null key always yields a count of
    // 0.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The assertion runs after binding but before any database access.
    __db.assertNotSuspendingTransaction();
    // The query runs without a transaction; a single aggregate SELECT is atomic on its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns one row; the 0 branch only covers an
      // unexpectedly empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are released in finally, so a failed read does not
      // leave the query checked out.
      _statement.release();
    }
  }

  // Returns how many main rows have exactly this key, as a count rather than a boolean; callers
  // test it against 0.
  @Override
  public int isExist(String key) {
    // Equality with a bound key; a null key binds NULL, matches nothing and yields 0.
    final String _sql = "SELECT COUNT(COL_WEATHER_KEY) FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column, the COUNT value.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled query whether the read succeeded or threw.
      _statement.release();
    }
  }

  // Loads hourly rows for every key in the map with one IN query and appends each row to the list
  // stored for its key; the caller's transaction provides consistency, since no transaction is
  // opened here.
  private void __fetchRelationshiphourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXHourlyRoomEntity(
      ArrayMap<String, ArrayList<WXHourlyRoomEntity>> _map) {
    // The key set is a live view of the map; it is iterated below to bind the IN arguments.
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to query, so an empty main table causes no child query at all.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      // For example 2500 keys are split into calls of 999, 999 and 502; each chunk's map holds the
      // same list objects as the outer map, so rows fill the caller's lists directly.
      ArrayMap<String, ArrayList<WXHourlyRoomEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<WXHourlyRoomEntity>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // keyAt and valueAt walk the ArrayMap by index; values are list references, not copies.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        // The counter is pre-incremented, so a chunk is flushed right after its 999th key is
        // added.
        if (++_tmpIndex == 999) {
          __fetchRelationshiphourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXHourlyRoomEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<WXHourlyRoomEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the remaining partial chunk; when the size is an exact multiple of 999 the counter
      // is 0 and nothing is left to send.
      if (_tmpIndex > 0) {
        __fetchRelationshiphourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXHourlyRoomEntity(_tmpInnerMap);
      }
      // Returns after batching; the single-query path below runs only for maps of 999 keys or
      // fewer.
      return;
    }
    // Builds the IN query text; its placeholder count equals the number of keys in this call.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `COL_WEATHER_KEY`,`COL_HOURLY_TIME`,`COL_HOURLY_IS_DAY_OR_NIGHT`,`COL_HOURLY_CURRENT_TEMP`,`COL_HOURLY_HIGH_TEMP`,`COL_HOURLY_LOW_TEMP`,`COL_HOURLY_ICON_NUM`,`COL_HOURLY_CONVERTED_ICON_NUM`,`COL_HOURLY_RAIN_PROBABILITY`,`COL_HOURLY_WIND_DIRECTION`,`COL_HOURLY_WIND_SPEED`,`COL_HOURLY_HUMIDITY`,`COL_HOURLY_WEATHER_TEXT`,`COL_HOURLY_URL`,`COL_HOURLY_PM25F`,`COL_HOURLY_PM25FLEVEL`,`COL_HOURLY_AQI`,`COL_HOURLY_RAIN_PRECIPITATION` FROM `TABLE_HOURLY_INFO` WHERE `COL_WEATHER_KEY` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, comma-separated; for 3 keys the clause reads IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, since no other parameters appear in the query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set order, starting at index 1; the order does not matter for an IN test.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs on whatever thread and transaction the caller is in; getAll and getByKey both call this
    // inside their own transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is located by name; if it were missing, rows could not be matched to
      // parents.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      // Returns early and leaves every list unchanged; the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The same key column is read a second time to pass to the child constructor.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      // getColumnIndex returns -1 for an absent column, and each field below is skipped in that
      // case rather than raising an error.
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_TIME");
      final int _cursorIndexOfIsDayOrNight = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_IS_DAY_OR_NIGHT");
      final int _cursorIndexOfCurrentTemp = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_CURRENT_TEMP");
      final int _cursorIndexOfHighTemp = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_HIGH_TEMP");
      final int _cursorIndexOfLowTemp = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_LOW_TEMP");
      final int _cursorIndexOfIconNum = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_ICON_NUM");
      final int _cursorIndexOfConvertedIconNum = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_CONVERTED_ICON_NUM");
      final int _cursorIndexOfRainProbability = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_RAIN_PROBABILITY");
      final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_WIND_DIRECTION");
      final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_WIND_SPEED");
      final int _cursorIndexOfHumidity = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_HUMIDITY");
      final int _cursorIndexOfWeatherText = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_WEATHER_TEXT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_URL");
      final int _cursorIndexOfPm25f = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_PM25F");
      final int _cursorIndexOfPm25fLevel = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_PM25FLEVEL");
      final int _cursorIndexOfAQI = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_AQI");
      final int _cursorIndexOfRainPrecipitation = CursorUtil.getColumnIndex(_cursor, "COL_HOURLY_RAIN_PRECIPITATION");
      // Every returned row is checked against the map before an entity is created.
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // A row's key selects the list it belongs to; rows for the same key accumulate in cursor
          // order.
          final ArrayList<WXHourlyRoomEntity> _tmpRelation = _map.get(_tmpKey);
          // Rows whose key has no list are dropped, which keeps each chunk from adding rows for
          // keys outside it.
          if (_tmpRelation != null) {
            final String _tmpWeatherKey;
            if (_cursorIndexOfKey == -1) {
              _tmpWeatherKey = null;
            } else {
              _tmpWeatherKey = _cursor.getString(_cursorIndexOfKey);
            }
            // The weather key is passed to the constructor; the other fields are filled below.
            final WXHourlyRoomEntity _item_1 = new WXHourlyRoomEntity(_tmpWeatherKey);
            // A field is assigned only when its column exists; otherwise it keeps the value the
            // constructor gave it.
            if (_cursorIndexOfTime != -1) {
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _item_1.time = null;
              } else {
                // The hour's time is read as a long so full timestamps are kept.
                _item_1.time = _cursor.getLong(_cursorIndexOfTime);
              }
            }
            if (_cursorIndexOfIsDayOrNight != -1) {
              if (_cursor.isNull(_cursorIndexOfIsDayOrNight)) {
                _item_1.isDayOrNight = null;
              } else {
                _item_1.isDayOrNight = _cursor.getInt(_cursorIndexOfIsDayOrNight);
              }
            }
            if (_cursorIndexOfCurrentTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfCurrentTemp)) {
                _item_1.currentTemp = null;
              } else {
                // The temperature is restored as a Float, the same width it had when it was bound.
                _item_1.currentTemp = _cursor.getFloat(_cursorIndexOfCurrentTemp);
              }
            }
            if (_cursorIndexOfHighTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfHighTemp)) {
                _item_1.highTemp = null;
              } else {
                _item_1.highTemp = _cursor.getFloat(_cursorIndexOfHighTemp);
              }
            }
            if (_cursorIndexOfLowTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfLowTemp)) {
                _item_1.lowTemp = null;
              } else {
                _item_1.lowTemp = _cursor.getFloat(_cursorIndexOfLowTemp);
              }
            }
            if (_cursorIndexOfIconNum != -1) {
              if (_cursor.isNull(_cursorIndexOfIconNum)) {
                _item_1.iconNum = null;
              } else {
                _item_1.iconNum = _cursor.getInt(_cursorIndexOfIconNum);
              }
            }
            if (_cursorIndexOfConvertedIconNum != -1) {
              if (_cursor.isNull(_cursorIndexOfConvertedIconNum)) {
                _item_1.convertedIconNum = null;
              } else {
                _item_1.convertedIconNum = _cursor.getInt(_cursorIndexOfConvertedIconNum);
              }
            }
            if (_cursorIndexOfRainProbability != -1) {
              if (_cursor.isNull(_cursorIndexOfRainProbability)) {
                _item_1.rainProbability = null;
              } else {
                _item_1.rainProbability = _cursor.getInt(_cursorIndexOfRainProbability);
              }
            }
            if (_cursorIndexOfWindDirection != -1) {
              // Wind direction is text, so getString alone covers the NULL case.
              _item_1.windDirection = _cursor.getString(_cursorIndexOfWindDirection);
            }
            if (_cursorIndexOfWindSpeed != -1) {
              if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
                _item_1.windSpeed = null;
              } else {
                _item_1.windSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
              }
            }
            if (_cursorIndexOfHumidity != -1) {
              if (_cursor.isNull(_cursorIndexOfHumidity)) {
                _item_1.humidity = null;
              } else {
                _item_1.humidity = _cursor.getInt(_cursorIndexOfHumidity);
              }
            }
            if (_cursorIndexOfWeatherText != -1) {
              _item_1.weatherText = _cursor.getString(_cursorIndexOfWeatherText);
            }
            if (_cursorIndexOfUrl != -1) {
              _item_1.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursorIndexOfPm25f != -1) {
              if (_cursor.isNull(_cursorIndexOfPm25f)) {
                _item_1.pm25f = null;
              } else {
                _item_1.pm25f = _cursor.getInt(_cursorIndexOfPm25f);
              }
            }
            if (_cursorIndexOfPm25fLevel != -1) {
              if (_cursor.isNull(_cursorIndexOfPm25fLevel)) {
                _item_1.pm25fLevel = null;
              } else {
                _item_1.pm25fLevel = _cursor.getInt(_cursorIndexOfPm25fLevel);
              }
            }
            if (_cursorIndexOfAQI != -1) {
              if (_cursor.isNull(_cursorIndexOfAQI)) {
                _item_1.AQI = null;
              } else {
                _item_1.AQI = _cursor.getInt(_cursorIndexOfAQI);
              }
            }
            if (_cursorIndexOfRainPrecipitation != -1) {
              if (_cursor.isNull(_cursorIndexOfRainPrecipitation)) {
                _item_1.rainPrecipitation = null;
              } else {
                _item_1.rainPrecipitation = _cursor.getInt(_cursorIndexOfRainPrecipitation);
              }
            }
            // Appended to the shared list, which getAll or getByKey later attaches to the parent
            // record.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closing in finally frees the cursor even when a read throws partway through.
      _cursor.close();
    }
  }

  // Loads short-term hourly rows for every key in the map with one IN query and appends each row
  // to its key's list, using the same batching and column-skipping rules as the hourly fetcher.
  private void __fetchRelationshipshortTermHourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXShortTermHourlyRoomEntity(
      ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns immediately without issuing a query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      // Chunks of at most 999 keys; each chunk shares list references with the outer map, so
      // recursion fills the caller's lists.
      ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Copies key and list reference by index into the current chunk.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        // After the 999th key, the chunk is queried and replaced by a fresh map.
        if (++_tmpIndex == 999) {
          __fetchRelationshipshortTermHourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXShortTermHourlyRoomEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<WXShortTermHourlyRoomEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // A leftover partial chunk is queried last.
      if (_tmpIndex > 0) {
        __fetchRelationshipshortTermHourlyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXShortTermHourlyRoomEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds the IN query over the short-term table, with one placeholder per key.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `COL_WEATHER_KEY`,`COL_SHORT_TERM_HOURLY_TIME`,`COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT`,`COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP`,`COL_SHORT_TERM_HOURLY_HIGH_TEMP`,`COL_SHORT_TERM_HOURLY_LOW_TEMP`,`COL_SHORT_TERM_HOURLY_ICON_NUM`,`COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM`,`COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY`,`COL_SHORT_TERM_HOURLY_WIND_DIRECTION`,`COL_SHORT_TERM_HOURLY_WIND_SPEED`,`COL_SHORT_TERM_HOURLY_HUMIDITY`,`COL_SHORT_TERM_HOURLY_WEATHER_TEXT`,`COL_SHORT_TERM_HOURLY_URL`,`COL_SHORT_TERM_HOURLY_PM25F`,`COL_SHORT_TERM_HOURLY_PM25FLEVEL`,`COL_SHORT_TERM_HOURLY_AQI`,`COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION` FROM `TABLE_SHORT_TERM_HOURLY_INFO` WHERE `COL_WEATHER_KEY` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pooled query gets exactly one slot per key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound from index 1 upward.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Uses the caller's transaction; none is opened here.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a key column no row could be attributed, so the method returns with lists
      // untouched.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_TIME");
      final int _cursorIndexOfIsDayOrNight = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT");
      // This lookup uses the prefixed current-temperature column name that the short-term insert
      // writes.
      final int _cursorIndexOfCurrentTemp = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP");
      final int _cursorIndexOfHighTemp = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_HIGH_TEMP");
      final int _cursorIndexOfLowTemp = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_LOW_TEMP");
      final int _cursorIndexOfIconNum = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_ICON_NUM");
      final int _cursorIndexOfConvertedIconNum = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM");
      final int _cursorIndexOfRainProbability = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY");
      final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_WIND_DIRECTION");
      final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_WIND_SPEED");
      final int _cursorIndexOfHumidity = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_HUMIDITY");
      final int _cursorIndexOfWeatherText = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_WEATHER_TEXT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_URL");
      final int _cursorIndexOfPm25f = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_PM25F");
      final int _cursorIndexOfPm25fLevel = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_PM25FLEVEL");
      final int _cursorIndexOfAQI = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_AQI");
      final int _cursorIndexOfRainPrecipitation = CursorUtil.getColumnIndex(_cursor, "COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION");
      // Walks every returned row, creating an entity only for keys present in the map.
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // The list for this key collects the rows in the order the cursor returns them.
          final ArrayList<WXShortTermHourlyRoomEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpWeatherKey;
            if (_cursorIndexOfKey == -1) {
              _tmpWeatherKey = null;
            } else {
              _tmpWeatherKey = _cursor.getString(_cursorIndexOfKey);
            }
            // The constructor receives the weather key; each later field is set only if its column
            // was found.
            final WXShortTermHourlyRoomEntity _item_1 = new WXShortTermHourlyRoomEntity(_tmpWeatherKey);
            if (_cursorIndexOfTime != -1) {
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _item_1.time = null;
              } else {
                // A long read keeps the full time value.
                _item_1.time = _cursor.getLong(_cursorIndexOfTime);
              }
            }
            if (_cursorIndexOfIsDayOrNight != -1) {
              if (_cursor.isNull(_cursorIndexOfIsDayOrNight)) {
                _item_1.isDayOrNight = null;
              } else {
                _item_1.isDayOrNight = _cursor.getInt(_cursorIndexOfIsDayOrNight);
              }
            }
            if (_cursorIndexOfCurrentTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfCurrentTemp)) {
                _item_1.currentTemp = null;
              } else {
                // Restored as a Float, matching how it was written.
                _item_1.currentTemp = _cursor.getFloat(_cursorIndexOfCurrentTemp);
              }
            }
            if (_cursorIndexOfHighTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfHighTemp)) {
                _item_1.highTemp = null;
              } else {
                _item_1.highTemp = _cursor.getFloat(_cursorIndexOfHighTemp);
              }
            }
            if (_cursorIndexOfLowTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfLowTemp)) {
                _item_1.lowTemp = null;
              } else {
                _item_1.lowTemp = _cursor.getFloat(_cursorIndexOfLowTemp);
              }
            }
            if (_cursorIndexOfIconNum != -1) {
              if (_cursor.isNull(_cursorIndexOfIconNum)) {
                _item_1.iconNum = null;
              } else {
                _item_1.iconNum = _cursor.getInt(_cursorIndexOfIconNum);
              }
            }
            if (_cursorIndexOfConvertedIconNum != -1) {
              if (_cursor.isNull(_cursorIndexOfConvertedIconNum)) {
                _item_1.convertedIconNum = null;
              } else {
                _item_1.convertedIconNum = _cursor.getInt(_cursorIndexOfConvertedIconNum);
              }
            }
            if (_cursorIndexOfRainProbability != -1) {
              if (_cursor.isNull(_cursorIndexOfRainProbability)) {
                _item_1.rainProbability = null;
              } else {
                _item_1.rainProbability = _cursor.getInt(_cursorIndexOfRainProbability);
              }
            }
            if (_cursorIndexOfWindDirection != -1) {
              // A text column, so no NULL check is needed before getString.
              _item_1.windDirection = _cursor.getString(_cursorIndexOfWindDirection);
            }
            if (_cursorIndexOfWindSpeed != -1) {
              if (_cursor.isNull(_cursorIndexOfWindSpeed)) {
                _item_1.windSpeed = null;
              } else {
                _item_1.windSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
              }
            }
            if (_cursorIndexOfHumidity != -1) {
              if (_cursor.isNull(_cursorIndexOfHumidity)) {
                _item_1.humidity = null;
              } else {
                _item_1.humidity = _cursor.getInt(_cursorIndexOfHumidity);
              }
            }
            if (_cursorIndexOfWeatherText != -1) {
              _item_1.weatherText = _cursor.getString(_cursorIndexOfWeatherText);
            }
            if (_cursorIndexOfUrl != -1) {
              _item_1.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursorIndexOfPm25f != -1) {
              if (_cursor.isNull(_cursorIndexOfPm25f)) {
                _item_1.pm25f = null;
              } else {
                _item_1.pm25f = _cursor.getInt(_cursorIndexOfPm25f);
              }
            }
            if (_cursorIndexOfPm25fLevel != -1) {
              if (_cursor.isNull(_cursorIndexOfPm25fLevel)) {
                _item_1.pm25fLevel = null;
              } else {
                _item_1.pm25fLevel = _cursor.getInt(_cursorIndexOfPm25fLevel);
              }
            }
            if (_cursorIndexOfAQI != -1) {
              if (_cursor.isNull(_cursorIndexOfAQI)) {
                _item_1.AQI = null;
              } else {
                _item_1.AQI = _cursor.getInt(_cursorIndexOfAQI);
              }
            }
            if (_cursorIndexOfRainPrecipitation != -1) {
              if (_cursor.isNull(_cursorIndexOfRainPrecipitation)) {
                _item_1.rainPrecipitation = null;
              } else {
                _item_1.rainPrecipitation = _cursor.getInt(_cursorIndexOfRainPrecipitation);
              }
            }
            // Added to the list shared with the caller's map.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even when the loop throws.
      _cursor.close();
    }
  }

  // Loads daily rows for every key in the map with one IN query and appends each to its key's
  // list; the batching and missing-column handling follow the other fetchers.
  private void __fetchRelationshipdailyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXDailyRoomEntity(
      ArrayMap<String, ArrayList<WXDailyRoomEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      // Splits more than 999 keys into chunks that share the caller's list objects.
      ArrayMap<String, ArrayList<WXDailyRoomEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<WXDailyRoomEntity>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Moves one key and its list reference into the current chunk.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        // A full chunk of 999 is queried and replaced with an empty one.
        if (++_tmpIndex == 999) {
          __fetchRelationshipdailyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXDailyRoomEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<WXDailyRoomEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Queries the final partial chunk, if one exists.
      if (_tmpIndex > 0) {
        __fetchRelationshipdailyEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXDailyRoomEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds the daily IN query; it selects the key as its fourth column, but all lookups below
    // are by name.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `COL_DAILY_HIGH_TEMP`,`COL_DAILY_LOW_TEMP`,`COL_DAILY_CONVERTED_ICON_NUM`,`COL_WEATHER_KEY`,`COL_DAILY_TIME`,`COL_DAILY_CURRENT_TEMP`,`COL_DAILY_ICON_NUM`,`COL_DAILY_ICON_DAY_NUM`,`COL_DAILY_CONVERTED_ICON_DAY_NUM`,`COL_DAILY_ICON_NIGHT_NUM`,`COL_DAILY_CONVERTED_ICON_NIGHT_NUM`,`COL_DAILY_PM10`,`COL_DAILY_PM10LEVEL`,`COL_DAILY_PM25`,`COL_DAILY_PM25LEVEL`,`COL_DAILY_WEATHER_TEXT`,`COL_DAILY_WEATHER_TEXT_NIGHT`,`COL_DAILY_URL`,`COL_DAILY_PROBABILITY` FROM `TABLE_DAILY_INFO` WHERE `COL_WEATHER_KEY` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // One argument slot per key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key in key-set order.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Executes within the caller's transaction, if any.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is required for attribution; without it the method leaves every list as it
      // was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Column indexes are looked up in the daily column order; a -1 value means that field is
      // skipped.
      final int _cursorIndexOfHighTemp = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_HIGH_TEMP");
      final int _cursorIndexOfLowTemp = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_LOW_TEMP");
      final int _cursorIndexOfConvertedIconNum = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_CONVERTED_ICON_NUM");
      // The key index is looked up again for the child constructor.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_TIME");
      final int _cursorIndexOfCurrentTemp = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_CURRENT_TEMP");
      final int _cursorIndexOfIconNum = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_ICON_NUM");
      final int _cursorIndexOfIconDayNum = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_ICON_DAY_NUM");
      final int _cursorIndexOfConvertedIconDayNum = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_CONVERTED_ICON_DAY_NUM");
      final int _cursorIndexOfIconNightNum = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_ICON_NIGHT_NUM");
      final int _cursorIndexOfConvertedIconNightNum = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_CONVERTED_ICON_NIGHT_NUM");
      final int _cursorIndexOfPm10 = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_PM10");
      final int _cursorIndexOfPm10Level = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_PM10LEVEL");
      final int _cursorIndexOfPm25 = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_PM25");
      final int _cursorIndexOfPm25Level = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_PM25LEVEL");
      final int _cursorIndexOfWeatherText = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_WEATHER_TEXT");
      final int _cursorIndexOfWeatherTextNight = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_WEATHER_TEXT_NIGHT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_URL");
      final int _cursorIndexOfProbability = CursorUtil.getColumnIndex(_cursor, "COL_DAILY_PROBABILITY");
      // Each returned daily row is attributed to its key's list, or dropped if that key has no
      // list.
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows for one key gather in cursor order; no ORDER BY is applied, so that order is
          // whatever SQLite returns.
          final ArrayList<WXDailyRoomEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpWeatherKey;
            if (_cursorIndexOfKey == -1) {
              _tmpWeatherKey = null;
            } else {
              _tmpWeatherKey = _cursor.getString(_cursorIndexOfKey);
            }
            // The child is created with its weather key, then filled field by field.
            final WXDailyRoomEntity _item_1 = new WXDailyRoomEntity(_tmpWeatherKey);
            if (_cursorIndexOfHighTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfHighTemp)) {
                _item_1.highTemp = null;
              } else {
                // The high temperature comes back as a Float.
                _item_1.highTemp = _cursor.getFloat(_cursorIndexOfHighTemp);
              }
            }
            if (_cursorIndexOfLowTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfLowTemp)) {
                _item_1.lowTemp = null;
              } else {
                _item_1.lowTemp = _cursor.getFloat(_cursorIndexOfLowTemp);
              }
            }
            if (_cursorIndexOfConvertedIconNum != -1) {
              if (_cursor.isNull(_cursorIndexOfConvertedIconNum)) {
                _item_1.convertedIconNum = null;
              } else {
                _item_1.convertedIconNum = _cursor.getInt(_cursorIndexOfConvertedIconNum);
              }
            }
            if (_cursorIndexOfTime != -1) {
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _item_1.time = null;
              } else {
                // A long read keeps the full time value.
                _item_1.time = _cursor.getLong(_cursorIndexOfTime);
              }
            }
            if (_cursorIndexOfCurrentTemp != -1) {
              if (_cursor.isNull(_cursorIndexOfCurrentTemp)) {
                _item_1.currentTemp = null;
              } else {
                _item_1.currentTemp = _cursor.getFloat(_cursorIndexOfCurrentTemp);
              }
            }
            if (_cursorIndexOfIconNum != -1) {
              if (_cursor.isNull(_cursorIndexOfIconNum)) {
                _item_1.iconNum = null;
              } else {
                _item_1.iconNum = _cursor.getInt(_cursorIndexOfIconNum);
              }
            }
            if (_cursorIndexOfIconDayNum != -1) {
              if (_cursor.isNull(_cursorIndexOfIconDayNum)) {
                _item_1.iconDayNum = null;
              } else {
                _item_1.iconDayNum = _cursor.getInt(_cursorIndexOfIconDayNum);
              }
            }
            if (_cursorIndexOfConvertedIconDayNum != -1) {
              if (_cursor.isNull(_cursorIndexOfConvertedIconDayNum)) {
                _item_1.convertedIconDayNum = null;
              } else {
                _item_1.convertedIconDayNum = _cursor.getInt(_cursorIndexOfConvertedIconDayNum);
              }
            }
            if (_cursorIndexOfIconNightNum != -1) {
              if (_cursor.isNull(_cursorIndexOfIconNightNum)) {
                _item_1.iconNightNum = null;
              } else {
                _item_1.iconNightNum = _cursor.getInt(_cursorIndexOfIconNightNum);
              }
            }
            if (_cursorIndexOfConvertedIconNightNum != -1) {
              if (_cursor.isNull(_cursorIndexOfConvertedIconNightNum)) {
                _item_1.convertedIconNightNum = null;
              } else {
                _item_1.convertedIconNightNum = _cursor.getInt(_cursorIndexOfConvertedIconNightNum);
              }
            }
            if (_cursorIndexOfPm10 != -1) {
              if (_cursor.isNull(_cursorIndexOfPm10)) {
                _item_1.pm10 = null;
              } else {
                // pm10 is read as a Float, matching the Float field it was bound from.
                _item_1.pm10 = _cursor.getFloat(_cursorIndexOfPm10);
              }
            }
            if (_cursorIndexOfPm10Level != -1) {
              if (_cursor.isNull(_cursorIndexOfPm10Level)) {
                _item_1.pm10Level = null;
              } else {
                // The PM10 level is an Integer code, read only after the NULL check.
                _item_1.pm10Level = _cursor.getInt(_cursorIndexOfPm10Level);
              }
            }
            if (_cursorIndexOfPm25 != -1) {
              if (_cursor.isNull(_cursorIndexOfPm25)) {
                _item_1.pm25 = null;
              } else {
                _item_1.pm25 = _cursor.getFloat(_cursorIndexOfPm25);
              }
            }
            if (_cursorIndexOfPm25Level != -1) {
              if (_cursor.isNull(_cursorIndexOfPm25Level)) {
                _item_1.pm25Level = null;
              } else {
                _item_1.pm25Level = _cursor.getInt(_cursorIndexOfPm25Level);
              }
            }
            if (_cursorIndexOfWeatherText != -1) {
              _item_1.weatherText = _cursor.getString(_cursorIndexOfWeatherText);
            }
            if (_cursorIndexOfWeatherTextNight != -1) {
              // The night text is read independently of the day text; either one may be null.
              _item_1.weatherTextNight = _cursor.getString(_cursorIndexOfWeatherTextNight);
            }
            if (_cursorIndexOfUrl != -1) {
              _item_1.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursorIndexOfProbability != -1) {
              if (_cursor.isNull(_cursorIndexOfProbability)) {
                _item_1.probability = null;
              } else {
                // The probability is restored as an Integer or null.
                _item_1.probability = _cursor.getInt(_cursorIndexOfProbability);
              }
            }
            // Appended to the list the caller attaches to its record.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every exit path.
      _cursor.close();
    }
  }

  // Loads life index rows for every key in the map with one IN query and appends each to its key's
  // list, following the same chunking and column rules.
  private void __fetchRelationshiplifeIndexEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXLifeIndexRoomEntity(
      ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // Returns without querying when the map is empty.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      // More than 999 keys are processed in chunks sharing the caller's lists.
      ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Each chunk entry points at the caller's list, so rows fetched for a chunk land in the
        // final result.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        // The 999th key triggers a query for the full chunk.
        if (++_tmpIndex == 999) {
          __fetchRelationshiplifeIndexEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXLifeIndexRoomEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<WXLifeIndexRoomEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Whatever remains after the last full chunk is queried here.
      if (_tmpIndex > 0) {
        __fetchRelationshiplifeIndexEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXLifeIndexRoomEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds the life index IN query, with the key column first.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `COL_WEATHER_KEY`,`COL_LIFE_INDEX_TYPE`,`COL_LIFE_INDEX_TEXT`,`COL_LIFE_INDEX_VALUE`,`COL_LIFE_INDEX_PRIORITY`,`COL_LIFE_INDEX_LEVEL`,`COL_LIFE_INDEX_URL`,`COL_LIFE_INDEX_CATEGORY` FROM `TABLE_LIFE_INDEX_INFO` WHERE `COL_WEATHER_KEY` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Sized to the number of keys in this call.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys from index 1 in key-set order.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // No transaction is opened here; the caller's is used.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Missing key column means nothing can be matched, so the method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The key index is fetched again to pass to the child constructor.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_TYPE");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_TEXT");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_VALUE");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_PRIORITY");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_LEVEL");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_URL");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "COL_LIFE_INDEX_CATEGORY");
      // Rows are matched to lists by key; unknown keys are skipped.
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // The per-key list accumulates every life index row for that key.
          final ArrayList<WXLifeIndexRoomEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpWeatherKey;
            if (_cursorIndexOfKey == -1) {
              _tmpWeatherKey = null;
            } else {
              _tmpWeatherKey = _cursor.getString(_cursorIndexOfKey);
            }
            // The child gets its weather key, then each present column is copied.
            final WXLifeIndexRoomEntity _item_1 = new WXLifeIndexRoomEntity(_tmpWeatherKey);
            if (_cursorIndexOfType != -1) {
              if (_cursor.isNull(_cursorIndexOfType)) {
                _item_1.type = null;
              } else {
                // The type code is read as an Integer only when not NULL, so NULL stays distinct
                // from 0.
                _item_1.type = _cursor.getInt(_cursorIndexOfType);
              }
            }
            if (_cursorIndexOfText != -1) {
              _item_1.text = _cursor.getString(_cursorIndexOfText);
            }
            if (_cursorIndexOfValue != -1) {
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _item_1.value = null;
              } else {
                // The value comes back as a Float, matching the width of the field it was written
                // from.
                _item_1.value = _cursor.getFloat(_cursorIndexOfValue);
              }
            }
            if (_cursorIndexOfPriority != -1) {
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _item_1.priority = null;
              } else {
                _item_1.priority = _cursor.getInt(_cursorIndexOfPriority);
              }
            }
            if (_cursorIndexOfLevel != -1) {
              if (_cursor.isNull(_cursorIndexOfLevel)) {
                _item_1.level = null;
              } else {
                _item_1.level = _cursor.getInt(_cursorIndexOfLevel);
              }
            }
            if (_cursorIndexOfUrl != -1) {
              _item_1.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursorIndexOfCategory != -1) {
              if (_cursor.isNull(_cursorIndexOfCategory)) {
                _item_1.category = null;
              } else {
                _item_1.category = _cursor.getInt(_cursorIndexOfCategory);
              }
            }
            // Appended to the shared list for this key.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is always closed.
      _cursor.close();
    }
  }

  // Loads web menu rows for every key in the map with one IN query and appends each to its key's
  // list, following the same batching rules.
  private void __fetchRelationshipwebMenuEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXWebMenuRoomEntity(
      ArrayMap<String, ArrayList<WXWebMenuRoomEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // Returns at once when there are no keys.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      // Chunks of up to 999 keys, each reusing the caller's list objects.
      ArrayMap<String, ArrayList<WXWebMenuRoomEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<WXWebMenuRoomEntity>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Copies key and list reference by position.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        // A full chunk is fetched and a fresh chunk map is started.
        if (++_tmpIndex == 999) {
          __fetchRelationshipwebMenuEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXWebMenuRoomEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<WXWebMenuRoomEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // The last, partial chunk is fetched here.
      if (_tmpIndex > 0) {
        __fetchRelationshipwebMenuEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXWebMenuRoomEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds the web menu IN query, with the key column first.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `COL_WEATHER_KEY`,`COL_WEB_MENU_TYPE`,`COL_WEB_MENU_TITLE`,`COL_WEB_MENU_IMAGE`,`COL_WEB_MENU_URL`,`COL_WEB_MENU_UPDATE_TIME` FROM `TABLE_WEB_MENU_INFO` WHERE `COL_WEATHER_KEY` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // One slot per key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds every key, starting from index 1.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs inside the caller's transaction, if there is one.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Returns with the lists unchanged if the key column cannot be found.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The key index is read again for the constructor argument.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "COL_WEB_MENU_TYPE");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "COL_WEB_MENU_TITLE");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "COL_WEB_MENU_IMAGE");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "COL_WEB_MENU_URL");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "COL_WEB_MENU_UPDATE_TIME");
      // Each returned row is checked against the map before use.
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // The list for this key gathers its web menu rows in cursor order.
          final ArrayList<WXWebMenuRoomEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpWeatherKey;
            if (_cursorIndexOfKey == -1) {
              _tmpWeatherKey = null;
            } else {
              _tmpWeatherKey = _cursor.getString(_cursorIndexOfKey);
            }
            // The child is created with its weather key, then filled from the columns that were
            // found.
            final WXWebMenuRoomEntity _item_1 = new WXWebMenuRoomEntity(_tmpWeatherKey);
            if (_cursorIndexOfType != -1) {
              if (_cursor.isNull(_cursorIndexOfType)) {
                _item_1.type = null;
              } else {
                _item_1.type = _cursor.getInt(_cursorIndexOfType);
              }
            }
            if (_cursorIndexOfTitle != -1) {
              // title, image and url are text, so getString alone handles NULL.
              _item_1.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursorIndexOfImage != -1) {
              _item_1.image = _cursor.getString(_cursorIndexOfImage);
            }
            if (_cursorIndexOfUrl != -1) {
              _item_1.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursorIndexOfUpdateTime != -1) {
              if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                _item_1.updateTime = null;
              } else {
                // The update time is read as a long, or left null when the column is NULL.
                _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              }
            }
            // Appended to the list shared with the caller.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even on error.
      _cursor.close();
    }
  }

  // Loads alert rows for every key in the map with one IN query and appends each to its key's
  // list, with the same chunking and missing-column handling as the other fetchers.
  private void __fetchRelationshipalertEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXAlertRoomEntity(
      ArrayMap<String, ArrayList<WXAlertRoomEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys, no query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys
    if (_map.size() > 999) {
      // Maps of more than 999 keys are split into chunks sharing the caller's lists.
      ArrayMap<String, ArrayList<WXAlertRoomEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<WXAlertRoomEntity>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Each chunk entry holds the caller's list reference.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        // Queries each full chunk of 999 keys and starts a new one.
        if (++_tmpIndex == 999) {
          __fetchRelationshipalertEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXAlertRoomEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<WXAlertRoomEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Queries the remainder after the last full chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipalertEntitiesAscomSamsungAndroidWeatherPersistenceSourceLocalRoomEntitiesWXAlertRoomEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds the alert IN query, with the key column first.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `COL_WEATHER_KEY`,`COL_ALERT_DETAIL_KEY`,`COL_ALERT_DESCRIPTION`,`COL_ALERT_SEVERITY_CODE`,`COL_ALERT_EXPIRE_TIME`,`COL_ALERT_ISSUE_TIME`,`COL_ALERT_ISSUE_TIMEZONE`,`COL_ALERT_LINK_URL` FROM `TABLE_ALERT_INFO` WHERE `COL_WEATHER_KEY` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Sized to the key count of this call.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key in key-set order from index 1.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Uses the caller's transaction; none is started here.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a key column no alert can be attributed, so the method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The key index is looked up again for the child constructor.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "COL_WEATHER_KEY");
      final int _cursorIndexOfDetailKey = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_DETAIL_KEY");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_DESCRIPTION");
      final int _cursorIndexOfSeverityCode = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_SEVERITY_CODE");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_EXPIRE_TIME");
      final int _cursorIndexOfIssueTime = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_ISSUE_TIME");
      final int _cursorIndexOfIssueTimeZone = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_ISSUE_TIMEZONE");
      final int _cursorIndexOfLinkURL = CursorUtil.getColumnIndex(_cursor, "COL_ALERT_LINK_URL");
      // Every returned alert row is checked against the map.
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // Alerts for one key collect in cursor order, with no sorting applied.
          final ArrayList<WXAlertRoomEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpWeatherKey;
            if (_cursorIndexOfKey == -1) {
              _tmpWeatherKey = null;
            } else {
              _tmpWeatherKey = _cursor.getString(_cursorIndexOfKey);
            }
            // The alert is created with its weather key before its fields are copied.
            final WXAlertRoomEntity _item_1 = new WXAlertRoomEntity(_tmpWeatherKey);
            if (_cursorIndexOfDetailKey != -1) {
              // The detail key is text; a NULL column gives null.
              _item_1.detailKey = _cursor.getString(_cursorIndexOfDetailKey);
            }
            if (_cursorIndexOfDescription != -1) {
              _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursorIndexOfSeverityCode != -1) {
              if (_cursor.isNull(_cursorIndexOfSeverityCode)) {
                _item_1.severityCode = null;
              } else {
                // The severity code is restored as an Integer or null.
                _item_1.severityCode = _cursor.getInt(_cursorIndexOfSeverityCode);
              }
            }
            if (_cursorIndexOfExpireTime != -1) {
              if (_cursor.isNull(_cursorIndexOfExpireTime)) {
                _item_1.expireTime = null;
              } else {
                // The expire time is a long, unlike the issue time, which is stored as text.
                _item_1.expireTime = _cursor.getLong(_cursorIndexOfExpireTime);
              }
            }
            if (_cursorIndexOfIssueTime != -1) {
              // The issue time is copied as text, without parsing.
              _item_1.issueTime = _cursor.getString(_cursorIndexOfIssueTime);
            }
            if (_cursorIndexOfIssueTimeZone != -1) {
              _item_1.issueTimeZone = _cursor.getString(_cursorIndexOfIssueTimeZone);
            }
            if (_cursorIndexOfLinkURL != -1) {
              _item_1.linkURL = _cursor.getString(_cursorIndexOfLinkURL);
            }
            // Appended to the alert list that the caller attaches to its record.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path out of the method.
      _cursor.close();
    }
  }
}
