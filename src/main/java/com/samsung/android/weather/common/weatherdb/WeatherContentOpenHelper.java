/*
 * Owns the SQLite database named "WeatherClock". A lazily built singleton reads the schema version
 * from a string resource and passes it to SQLiteOpenHelper, which calls onCreate, onUpgrade or
 * onDowngrade when the stored version differs. Create and downgrade both build seven tables from
 * SQL strings assembled in the create*Table methods, then insert one default settings row and five
 * screen rows. Upgrade first reads the existing settings, weather and screen rows through
 * WeatherContentUpgradeHelper, drops and recreates the tables, then writes that data back,
 * adjusted by old version and device type. When TABLE_PREFERENCE did not exist before the upgrade,
 * four SharedPreferences files are copied into it.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.samsung.android.weather.common.R;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WeatherContentOpenHelper extends SQLiteOpenHelper {
	/**
	 * Schema version parsed from R.string.db_version inside getInstance. It is static and set
	 * once, and an instance that could call getDBVersion exists only after that assignment.
	 */
	private static int VERSION;
	private final Context mContext;
	/**
	 * Volatile so that the unlocked first check in getInstance sees a fully constructed helper
	 * published by another thread.
	 */
	private volatile static SQLiteOpenHelper sInstance = null;

	public static SQLiteOpenHelper getInstance(Context context) {
		// Double-checked locking: the outer check skips the lock once the helper is built, and the
		// inner one stops two threads that both saw null from building two helpers. Later calls
		// ignore their context argument. Integer.valueOf throws NumberFormatException if the
		// resource string is not a whole number.
		if (null == sInstance) {
			synchronized (WeatherContentOpenHelper.class) {
				if (null == sInstance) {
					VERSION = Integer.valueOf(context.getResources().getString(R.string.db_version));
					// The application context is kept instead of the caller's, so the long-lived
					// singleton does not hold on to an Activity. No database is opened here;
					// SQLiteOpenHelper opens it and runs the lifecycle callbacks on the first
					// getReadableDatabase or getWritableDatabase call.
					sInstance = new WeatherContentOpenHelper(context.getApplicationContext()
							, "WeatherClock", VERSION);
				}
			}
		}
		// Declared as SQLiteOpenHelper, so callers need a cast to reach getDBVersion.
		return sInstance;
	}

	private WeatherContentOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.mContext = context;
	}

	public int getDBVersion() {
		return VERSION;
	}

	/**
	 * Drops six tables but not TABLE_PREFERENCE, so preference rows survive both onDowngrade and
	 * onUpgrade; createTable then leaves that table as it is because of IF NOT EXISTS. A null db
	 * is ignored.
	 */
	private void dropTable(final SQLiteDatabase db) {
		if (null != db) {
			db.execSQL("DROP TABLE IF EXISTS TABLE_SETTING_INFO");
			db.execSQL("DROP TABLE IF EXISTS TABLE_WEATHER_INFO");
			db.execSQL("DROP TABLE IF EXISTS TABLE_HOURLY_INFO");
			db.execSQL("DROP TABLE IF EXISTS TABLE_DAILY_INFO");
			db.execSQL("DROP TABLE IF EXISTS TABLE_LIFE_INDEX_INFO");
			db.execSQL("DROP TABLE IF EXISTS TABLE_SCREEN_INFO");
		}
	}

	/**
	 * Drops tables left over from legacy database layouts.
	 */
	public void dropOldTable(final SQLiteDatabase db) {
		// IF EXISTS makes each statement do nothing when that table is absent, so this can run
		// against a database of any earlier layout. TABLE_SCREEN_INFO is also dropped by
		// dropTable, and the second drop finds nothing.
		if (null != db) {
			db.execSQL("DROP TABLE IF EXISTS MY_WEATHER_INFO");
			db.execSQL("DROP TABLE IF EXISTS MY_WEATHER_INFO_HOUR");
			db.execSQL("DROP TABLE IF EXISTS MY_WEATHER_SETTING_INFO");
			db.execSQL("DROP TABLE IF EXISTS MY_PACKAGE_NAME_TABLE");
			db.execSQL("DROP TABLE IF EXISTS MY_WEATHER_LOG");
			db.execSQL("DROP TABLE IF EXISTS WEATHER_PHOTOS_INFO_TABLE");

			db.execSQL("DROP TABLE IF EXISTS SHARED_PREF_INFO");
			db.execSQL("DROP TABLE IF EXISTS TABLE_SCREEN_INFO");
		}
	}

	/**
	 * Each statement uses IF NOT EXISTS, so a table that already exists is kept unchanged.
	 * TABLE_SETTING_INFO is created before the TABLE_WEATHER_INFO it references; SQLite allows
	 * this because foreign key targets are checked when rows change, not when the table is
	 * created.
	 */
	private void createTable(final SQLiteDatabase db) {
		db.execSQL(createSettingInfoTable());
		db.execSQL(createWeatherInfoTable());
		db.execSQL(createHourlyInfoTable());
		db.execSQL(createDailyInfoTable());
		db.execSQL(createLifeIndexInfoTable());
		db.execSQL(createDetailScreenInfoTable());
		db.execSQL(createDBPreferenceTable());
	}

    @Override
	public void onCreate(SQLiteDatabase db) {
		SLog.d("", "onCreate");
        // Runs only for a database whose stored version is 0. Unlike onUpgrade, no
        // SharedPreferences data is copied, so TABLE_PREFERENCE starts empty.
        createTable(db);
        setDefaultSettingInfo(db);
		setDefaultDetailScreenInfo(db);
    }

    @Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Any downgrade discards stored weather and settings: the current tables are dropped and
    	// rebuilt with defaults, while TABLE_PREFERENCE, which dropTable skips, keeps its rows.
    	dropTable(db);
        createTable(db);
        setDefaultSettingInfo(db);
		setDefaultDetailScreenInfo(db);
    }

	@Override
	public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
		SLog.d("", "onUpgrade old : " + oldVersion + " new : " + newVersion);
		WeatherContentUpgradeHelper upgradeHelper = new WeatherContentUpgradeHelper();
		boolean preference_migration_from_shared_preference = false;

		// Each of these stays null when its source table is missing, and the null checks further
		// down then skip restoring that data.
		List<WeatherInfo> weatherInfoList = null;
		SettingInfo settingInfo = null;
		List<ScreenInfo> screenInfoList = null;

		// Below version 10 the data is read from the MY_WEATHER_* tables through the getOld*
		// methods. Screen info is not read on this path, so screenInfoList stays null and the five
		// default screen rows are kept.
		if (oldVersion < 10) { // get old table data
			SLog.d("", "onUpgrade M under");
			if (upgradeHelper.isTableExists(db, "MY_WEATHER_SETTING_INFO")) {
				settingInfo = upgradeHelper.getOldSettingInfo(db);
			}
			if (upgradeHelper.isTableExists(db, "MY_WEATHER_INFO")) {
				// settingInfo is passed in here and is still null when MY_WEATHER_SETTING_INFO is
				// absent.
				weatherInfoList = upgradeHelper.getOldWeatherInfo(db, settingInfo);
			}
		} else {
			SLog.d("", "onUpgrade M over");
			if (upgradeHelper.isTableExists(db, "TABLE_SETTING_INFO")) {
				settingInfo = upgradeHelper.getSettingInfo(db);
			} else {
				SLog.d("", "does not exist setting info table");
			}

			// Popup flags are filled from WeatherCommonPreferences at or below each threshold.
			// Example: oldVersion 40 skips the WLAN and mobile flags (40 > 38) but copies the
			// charger flag (40 <= 45), stored as 1 or 0.
			if (null != settingInfo) {
				if (38 >= oldVersion) {
					settingInfo.setShowWlanPopup(WeatherCommonPreferences.getShowWlanPopup(mContext));
					settingInfo.setShowMobilePopup(WeatherCommonPreferences.getShowMobilePopup(mContext));
				}
				if (45 >= oldVersion) {
					settingInfo.setShowChargerPopup(
							WeatherCommonPreferences.isShowChargerPopup(mContext) ? 1 : 0);
				}
			}
			if (upgradeHelper.isTableExists(db, "TABLE_WEATHER_INFO")) {
				weatherInfoList = upgradeHelper.getWeatherInfo(db);
			} else {
				SLog.d("", "does not exist weather info table");
			}

			if (upgradeHelper.isTableExists(db, "TABLE_SCREEN_INFO")) {
				screenInfoList = upgradeHelper.getScreenInfo(db);
			} else {
				SLog.d("", "does not exist screen info table");
			}
		}

		// Must be checked before createTable runs below, because createTable always creates
		// TABLE_PREFERENCE and the check would then always find it.
		if(upgradeHelper.isTableExists(db, "TABLE_PREFERENCE")){
			preference_migration_from_shared_preference = false;
		}else{
			preference_migration_from_shared_preference = true;
		}

		// All data to keep has been read into memory above. After these drops, the restore steps
		// rely only on settingInfo, weatherInfoList and screenInfoList.
		dropOldTable(db);
		dropTable(db);
		createTable(db);
		// Defaults go in first, so the restore steps below work on freshly built tables holding
		// one default settings row and five default screen rows.
		setDefaultSettingInfo(db);
		setDefaultDetailScreenInfo(db);

		// setDefaultPreference copies the four shared preference files into TABLE_PREFERENCE. It
		// runs only when the table did not exist before this upgrade.
		if (preference_migration_from_shared_preference) {
			setDefaultPreference(db);
		}

		// A null or empty list leaves TABLE_WEATHER_INFO empty after the rebuild.
		if (null != weatherInfoList && weatherInfoList.size() > 0) {
			SLog.d("", "weather info size: " + weatherInfoList.size());

			Iterator<WeatherInfo> iterator = weatherInfoList.iterator();
			while (iterator.hasNext()) {
				WeatherInfo info = iterator.next();
				// Device-specific rewrites by old version. Example: oldVersion 30 on a device
				// where isTWC is true keeps only the entry keyed "cityId:current" and removes all
				// the others. Because of the else, the isKOR rewrite never runs for an entry that
				// met this first condition.
				if ((oldVersion < 31 && DeviceUtil.isTWC())
						|| (oldVersion < 36 && DeviceUtil.isWCN())) {
					if (!"cityId:current".equals(info.getKey())) {
						// Removing through the iterator avoids ConcurrentModificationException
						// while walking the list.
						iterator.remove();
					}
				} else if (oldVersion < 44 && DeviceUtil.isKOR()
						&& !TextUtils.isEmpty(info.getThemeCode())) {
					// For oldVersion below 44 on an isKOR device, an entry with a non-empty theme
					// code gets that code as both its key and its location, so it is reinserted
					// under a different key than it was read with.
					info.setKey(info.getThemeCode());
					info.setLocation(info.getThemeCode());
				}
			}

			// The show-use-location-popup value falls back to 0 when no settings were recovered.
			upgradeHelper.insertWeatherInfo(db, weatherInfoList,
					(null == settingInfo) ? 0 : settingInfo.getShowUseLocationPopup());
		} else {
			SLog.e("", "weather info is null!");
		}

		if (null != settingInfo) {
			// An empty initial CP type is filled from DeviceUtil.getCPType before the recovered
			// settings are handed to updateSettingInfo.
			if (TextUtils.isEmpty(settingInfo.getInitialCpType())) {
				String cpType = DeviceUtil.getCPType();
				settingInfo.setInitialCpType(cpType);
			}
			upgradeHelper.updateSettingInfo(db, settingInfo);
		} else {
			SLog.e("", "setting info is null!");
		}

		// With no saved screen rows, the five defaults inserted above stay in place.
		if (null == screenInfoList || screenInfoList.isEmpty()) {
			SLog.e("", "screen info is null!");
		} else {
			upgradeHelper.updateScreenInfo(db, screenInfoList);
		}

		//set force refresh preference
		new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				WeatherCommonPreferences.setForceRefreshPreference(mContext, true);
			}
		}.sendEmptyMessage(0);
		SLog.d("", "onUpgrade Done");
    }
    
	/**
	 * Builds the CREATE statement for the settings table. LONG is not a SQLite type name, so by
	 * SQLite's affinity rules those columns get NUMERIC affinity, which still stores whole numbers
	 * as integers. The trailing FOREIGN KEY ties COL_SETTING_LAST_SEL_LOCATION to a weather key
	 * and is enforced only while foreign key support is enabled on the connection.
	 */
	private String createSettingInfoTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_SETTING_INFO").append(" (");
		sb.append("COL_SETTING_TEMP_SCALE").append(" INTEGER").append(",");
		sb.append("COL_SETTING_AUTO_REFRESH_TIME").append(" INTEGER").append(",");
		sb.append("COL_SETTING_AUTO_REF_NEXT_TIME").append(" LONG").append(",");
		sb.append("COL_SETTING_AUTO_SCROLL").append(" INTEGER").append(",");
		sb.append("COL_SETTING_REFRESH_ENTERING").append(" INTEGER").append(",");
		sb.append("COL_SETTING_CHECK_CURRENT_CITY_LOCATION").append(" INTEGER").append(",");
		sb.append("COL_SETTING_NOTIFICATION").append(" INTEGER").append(",");
		sb.append("COL_SETTING_NOTIFICATION_SET_TIME").append(" LONG").append(",");
		sb.append("COL_SETTING_LAST_SEL_LOCATION").append(" TEXT").append(",");
		sb.append("COL_SETTING_REFRESH_ROAMING").append(" INTEGER").append(",");
		sb.append("COL_SETTING_SHOW_USE_LOCATION_POPUP").append(" INTEGER").append(",");
		sb.append("COL_SETTING_WIDGET_COUNT").append(" INTEGER").append(",");
		sb.append("COL_SETTING_LOCATION_SERVICES").append(" INTEGER").append(",");
		sb.append("DAEMON_DIVISION_CHECK").append(" TEXT").append(",");

		sb.append("COL_SETTING_EDGE_SCREEN").append(" INTEGER").append(",");

		sb.append("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER").append(" INTEGER").append(",");
		sb.append("COL_SETTING_S_PLANNER").append(" INTEGER").append(",");
		sb.append("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST").append(" INTEGER").append(",");
		sb.append("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST").append(" TEXT").append(",");

		sb.append("COL_SETTING_CURRENT_LOCATION_ERROR").append(" INTEGER").append(",");
		sb.append("COL_SETTING_DEFAULT_LOCATION").append(" TEXT").append(",");

		sb.append("COL_SETTING_THEME_VERSION").append(" TEXT").append(",");
		sb.append("COL_SETTING_INITIAL_CP_TYPE").append(" TEXT").append(",");

		sb.append("COL_SETTING_PINNED_LOCATION").append(" INTEGER").append(",");
		sb.append("COL_SETTING_WIDGET_BACKGROUND").append(" INTEGER").append(",");

		sb.append("COL_SETTING_SHOW_MOBILE_POPUP").append(" INTEGER").append(",");
		sb.append("COL_SETTING_SHOW_WLAN_POPUP").append(" INTEGER").append(",");
		sb.append("COL_SETTING_SHOW_CHARGER_POPUP").append(" INTEGER").append(",");

		sb.append("FOREIGN KEY(").append("COL_SETTING_LAST_SEL_LOCATION").append(") REFERENCES ")
				.append("TABLE_WEATHER_INFO").append("(").append("COL_WEATHER_KEY");
		// Closes both the REFERENCES column list and the column definition list.
		sb.append("));");

		return sb.toString();
	}

	/**
	 * Inserts one row built from DBRetrieverUtil.getDefaultSettingInfo; the column names must
	 * match createSettingInfoTable. COL_SETTING_LAST_SEL_LOCATION is not put, so it starts NULL,
	 * which a foreign key column accepts.
	 */
	private void setDefaultSettingInfo(SQLiteDatabase db) {
		SettingInfo info = DBRetrieverUtil.getDefaultSettingInfo();

		ContentValues cv = new ContentValues();
		cv.put("COL_SETTING_TEMP_SCALE", info.getTempScale());
		cv.put("COL_SETTING_AUTO_REFRESH_TIME", info.getAutoRefreshTime());
		cv.put("COL_SETTING_AUTO_REF_NEXT_TIME", info.getAutoRefNextTime());
		cv.put("COL_SETTING_AUTO_SCROLL", info.getAutoScroll());
		cv.put("COL_SETTING_REFRESH_ENTERING", info.getRefreshEntering());
		cv.put("COL_SETTING_CHECK_CURRENT_CITY_LOCATION", info.getCheckCurrentCityLocation());
		cv.put("COL_SETTING_NOTIFICATION", info.getNotification());
		cv.put("COL_SETTING_NOTIFICATION_SET_TIME", info.getNotificationSetTime());
		cv.put("COL_SETTING_REFRESH_ROAMING", info.getRefreshRoaming());
		cv.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", info.getShowUseLocationPopup());
		cv.put("COL_SETTING_WIDGET_COUNT", info.getWidgetCount());
		cv.put("COL_SETTING_LOCATION_SERVICES", info.getLocationServices());
		cv.put("DAEMON_DIVISION_CHECK", info.getDaemonDivisionCheck());
		// Edge screen is fixed at 1 whatever the default SettingInfo holds.
		cv.put("COL_SETTING_EDGE_SCREEN", 1);
		cv.put("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER", info.getLockScreenSViewCover());
		cv.put("COL_SETTING_S_PLANNER", info.getSPlanner());
		cv.put("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST", info.getLastUpdatedVersion());
		cv.put("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST", info.getLastUpdatedTime());
		cv.put("COL_SETTING_CURRENT_LOCATION_ERROR", info.getCurrentLocationError());
		cv.put("COL_SETTING_DEFAULT_LOCATION", info.getDefaultLocation());

		cv.put("COL_SETTING_THEME_VERSION", info.getThemeVersion());
		cv.put("COL_SETTING_INITIAL_CP_TYPE", info.getInitialCpType());

		cv.put("COL_SETTING_PINNED_LOCATION", info.getPinnedLocation());
		cv.put("COL_SETTING_WIDGET_BACKGROUND", info.getWidgetBackground());

		cv.put("COL_SETTING_SHOW_MOBILE_POPUP", info.getShowMobilePopup());
		cv.put("COL_SETTING_SHOW_WLAN_POPUP", info.getShowWlanPopup());
		cv.put("COL_SETTING_SHOW_CHARGER_POPUP", info.getShowChargerPopup());

		db.insert("TABLE_SETTING_INFO", null, cv);
	}
	
	/**
	 * Builds five DETAIL rows in display order and inserts them with COL_SCREEN_INDEX counting up
	 * from 100. CONTENT_PROVIDER is the only row with COL_SCREEN_FIXED 1, and its
	 * COL_SCREEN_SUPPORT_CP is empty.
	 */
	private void setDefaultDetailScreenInfo(SQLiteDatabase db) {
		ContentValues[] categoryArray = new ContentValues[5];
		
		ContentValues hourlyGraphCategory = new ContentValues();
		hourlyGraphCategory.put("COL_SCREEN_TYPE", "DETAIL");
		hourlyGraphCategory.put("COL_SCREEN_TITLE", "HOURLY_GRAPH");
		hourlyGraphCategory.put("COL_SCREEN_VISIBLE_STATE", 1);
		hourlyGraphCategory.put("COL_SCREEN_FIXED", 0);
		hourlyGraphCategory.put("COL_SCREEN_SUPPORT_CP", "TWCACCCMAWCNHUAKORJPN");
		categoryArray[0] = hourlyGraphCategory;
		
		ContentValues dailyGraphCategory = new ContentValues();
		dailyGraphCategory.put("COL_SCREEN_TYPE", "DETAIL");
		dailyGraphCategory.put("COL_SCREEN_TITLE", "DAILY_GRAPH");
		dailyGraphCategory.put("COL_SCREEN_VISIBLE_STATE", 1);
		dailyGraphCategory.put("COL_SCREEN_FIXED", 0);
		dailyGraphCategory.put("COL_SCREEN_SUPPORT_CP", "TWCACCCMAWCNHUAKORJPN");
		categoryArray[1] = dailyGraphCategory;
		
		ContentValues detailGraphCategory = new ContentValues();
		detailGraphCategory.put("COL_SCREEN_TYPE", "DETAIL");
		detailGraphCategory.put("COL_SCREEN_TITLE", "DETAIL_GRAPH");
		detailGraphCategory.put("COL_SCREEN_VISIBLE_STATE", 1);
		detailGraphCategory.put("COL_SCREEN_FIXED", 0);
		detailGraphCategory.put("COL_SCREEN_SUPPORT_CP", "KORJPN");
		categoryArray[2] = detailGraphCategory;
		
		ContentValues lifeIndexCategory = new ContentValues();
		lifeIndexCategory.put("COL_SCREEN_TYPE", "DETAIL");
		lifeIndexCategory.put("COL_SCREEN_TITLE", "LIFE_INDEX");
		lifeIndexCategory.put("COL_SCREEN_VISIBLE_STATE", 1);
		lifeIndexCategory.put("COL_SCREEN_FIXED", 0);
		lifeIndexCategory.put("COL_SCREEN_SUPPORT_CP", "TWCACCCMAWCNHUAKORJPN");
		categoryArray[3] = lifeIndexCategory;
		
		ContentValues contentProviderCategory = new ContentValues();
		contentProviderCategory.put("COL_SCREEN_TYPE", "DETAIL");
		contentProviderCategory.put("COL_SCREEN_TITLE", "CONTENT_PROVIDER");
		contentProviderCategory.put("COL_SCREEN_VISIBLE_STATE", 1);
		contentProviderCategory.put("COL_SCREEN_FIXED", 1);
		contentProviderCategory.put("COL_SCREEN_SUPPORT_CP", "");
		categoryArray[4] = contentProviderCategory;
		
		// On isGlobal devices DAILY_GRAPH and LIFE_INDEX swap slots before indexing. Example: the
		// default order gives HOURLY_GRAPH 100, DAILY_GRAPH 101, DETAIL_GRAPH 102, LIFE_INDEX 103
		// and CONTENT_PROVIDER 104; with the swap LIFE_INDEX takes 101 and DAILY_GRAPH 103.
		if (DeviceUtil.isGlobal()) {
			ContentValues contentTMP;
			contentTMP = categoryArray[1];
			categoryArray[1] = categoryArray[3];
			categoryArray[3] = contentTMP;
		}
		
		int arrayCount = categoryArray.length;
		// Groups the five inserts. Inside the transaction SQLiteOpenHelper opens around onCreate,
		// onUpgrade and onDowngrade, this one nests and its work is committed with the outer one.
		db.beginTransaction();
		// Both counters advance inside the body: arrayIndex picks the row and listIndex gives it
		// the next index, so a row's index is 100 plus its array position.
		for (int arrayIndex = 0, listIndex = 100; arrayIndex < arrayCount;) {
			ContentValues categoryArrayValue = categoryArray[arrayIndex++];
			// Adds the index column to the ContentValues objects built above before each insert.
			categoryArrayValue.put("COL_SCREEN_INDEX", listIndex++);
			db.insert("TABLE_SCREEN_INFO", null, categoryArrayValue);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Copies every entry of the named SharedPreferences file into TABLE_PREFERENCE, one row per
	 * key. Each row gets a fresh random UUID as its primary key, so running this twice adds
	 * duplicate name and key pairs instead of failing. Values are stored through toString, which
	 * drops their type: an Integer 5 becomes "5" and a Boolean true becomes "true". An empty file
	 * gives a transaction with no rows.
	 */
	private void preference_migrate(String preferenceName,SQLiteDatabase db){

		SharedPreferences pref1 = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

		Map<String, ?> pref_all = pref1.getAll();

		db.beginTransaction();
		for (Map.Entry<String, ?> entry : pref_all.entrySet()) {
			SLog.d("", "DBPreference : Migration");
			ContentValues cv = new ContentValues();
			cv.put("COL_PREFERENCE_UID", UUID.randomUUID().toString());
			cv.put("COL_PREFERENCE_DATA_NAME", preferenceName);
			cv.put("COL_PREFERENCE_DATA_KEY", entry.getKey());
			cv.put("COL_PREFERENCE_DATA", entry.getValue().toString());
			db.insert("TABLE_PREFERENCE", null, cv);
		}


		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * The four files are migrated one after another, each in its own transaction.
	 */
	private void setDefaultPreference(SQLiteDatabase db) {
		preference_migrate("permission", db);
		preference_migrate("config", db);
		preference_migrate("recommend", db);
		preference_migrate("popup", db);
	}

	/**
	 * COL_WEATHER_KEY is NOT NULL and the primary key, so each location is stored once and a
	 * second insert with the same key fails. COL_WEATHER_LOCATION must also be non-null.
	 */
	private String createWeatherInfoTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_WEATHER_INFO").append(" (");
		sb.append("COL_WEATHER_KEY").append(" TEXT NOT NULL").append(",");
		sb.append("COL_WEATHER_NAME").append(" TEXT").append(",");
		sb.append("COL_WEATHER_NAME_ENG").append(" TEXT").append(",");
		sb.append("COL_WEATHER_STATE").append(" TEXT").append(",");
		sb.append("COL_WEATHER_STATE_ENG").append(" TEXT").append(",");
		sb.append("COL_WEATHER_COUNTRY").append(" TEXT").append(",");
		sb.append("COL_WEATHER_COUNTRY_ENG").append(" TEXT").append(",");
		sb.append("COL_WEATHER_LOCATION").append(" TEXT NOT NULL").append(",");
		sb.append("COL_WEATHER_LATITUDE").append(" TEXT").append(",");
		sb.append("COL_WEATHER_LONGITUDE").append(" TEXT").append(",");
		sb.append("COL_WEATHER_THEME_CODE").append(" TEXT").append(",");
		sb.append("COL_WEATHER_TIME").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_TIMEZONE").append(" TEXT").append(",");
		sb.append("COL_WEATHER_IS_DAYLIGHT_SAVING").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_UPDATE_TIME").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_SUNRISE_TIME").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_SUNSET_TIME").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_IS_DAY_OR_NIGHT").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_CURRENT_TEMP").append(" REAL").append(",");
		sb.append("COL_WEATHER_FEELSLIKE_TEMP").append(" REAL").append(",");
		sb.append("COL_WEATHER_HIGH_TEMP").append(" REAL").append(",");
		sb.append("COL_WEATHER_LOW_TEMP").append(" REAL").append(",");
		sb.append("COL_WEATHER_YESTERDAY_HIGH_TEMP").append(" REAL").append(",");
		sb.append("COL_WEATHER_YESTERDAY_LOW_TEMP").append(" REAL").append(",");
		sb.append("COL_WEATHER_ICON_NUM").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_CONVERTED_ICON_NUM").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_WEATHER_TEXT").append(" TEXT").append(",");
		sb.append("COL_WEATHER_AQI_INDEX").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_FORECAST_TEXT").append(" TEXT").append(",");
		sb.append("COL_WEATHER_DAY_RAIN_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_DAY_SNOW_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_DAY_HAIL_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_DAY_RAIN_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_DAY_SNOW_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_DAY_HAIL_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_DAY_PRECIPITATION_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_NIGHT_RAIN_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_NIGHT_SNOW_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_NIGHT_HAIL_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_NIGHT_RAIN_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_NIGHT_SNOW_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_NIGHT_HAIL_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT").append(" REAL").append(",");
		sb.append("COL_WEATHER_URL").append(" TEXT").append(",");
		sb.append("COL_WEATHER_ORDER").append(" INTEGER").append(",");
		sb.append("COL_WEATHER_HAS_INDEX").append(" TEXT").append(",");
		sb.append("COL_WEATHER_PRIVACY").append(" TEXT").append(",");
		sb.append("COL_WEATHER_BROADCAST").append(" TEXT").append(",");
		sb.append("COL_WEATHER_10MIN").append(" TEXT").append(",");

		sb.append("PRIMARY KEY(").append("COL_WEATHER_KEY").append(")");
		sb.append(" );");

		return sb.toString();
	}
	
	/**
	 * One row per weather key and hour: the composite key (COL_WEATHER_KEY, COL_HOURLY_TIME)
	 * rejects a second row for the same pair. ON DELETE CASCADE removes a location's hourly rows
	 * when its TABLE_WEATHER_INFO row is deleted, provided foreign key enforcement is enabled.
	 */
	private String createHourlyInfoTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_HOURLY_INFO").append(" (");
		sb.append("COL_WEATHER_KEY").append(" TEXT NOT NULL").append(",");
		sb.append("COL_HOURLY_TIME").append(" INTEGER NOT NULL").append(",");
		sb.append("COL_HOURLY_IS_DAY_OR_NIGHT").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_CURRENT_TEMP").append(" REAL").append(",");
		sb.append("COL_HOURLY_HIGH_TEMP").append(" REAL").append(",");
		sb.append("COL_HOURLY_LOW_TEMP").append(" REAL").append(",");
		sb.append("COL_HOURLY_ICON_NUM").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_CONVERTED_ICON_NUM").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_RAIN_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_WIND_DIRECTION").append(" TEXT").append(",");
		sb.append("COL_HOURLY_WIND_SPEED").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_HUMIDITY").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_WEATHER_TEXT").append(" TEXT").append(",");
		sb.append("COL_HOURLY_URL").append(" TEXT").append(",");
		sb.append("COL_HOURLY_PM25F").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_AQI").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_RAIN_PRECIPITATION").append(" INTEGER").append(",");
		sb.append("COL_HOURLY_PM25FLEVEL").append(" INTEGER").append(",");
		sb.append("PRIMARY KEY(").append("COL_WEATHER_KEY").append(", ")
		  .append("COL_HOURLY_TIME").append(")").append(", ");
		sb.append("FOREIGN KEY(").append("COL_WEATHER_KEY").append(") REFERENCES ")
		  .append("TABLE_WEATHER_INFO").append("(").append("COL_WEATHER_KEY")
		  .append(") ON UPDATE NO ACTION ON DELETE CASCADE");
		sb.append(");");
		
		return sb.toString();
	}
	
	/**
	 * Same shape as the hourly table, keyed by (COL_WEATHER_KEY, COL_DAILY_TIME), with the same
	 * cascade when the weather row is deleted.
	 */
	private String createDailyInfoTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_DAILY_INFO").append(" (");
		sb.append("COL_WEATHER_KEY").append(" TEXT NOT NULL").append(",");
		sb.append("COL_DAILY_TIME").append(" INTEGER NOT NULL").append(",");
		sb.append("COL_DAILY_CURRENT_TEMP").append(" REAL").append(",");
		sb.append("COL_DAILY_HIGH_TEMP").append(" REAL").append(",");
		sb.append("COL_DAILY_LOW_TEMP").append(" REAL").append(",");
		sb.append("COL_DAILY_ICON_NUM").append(" INTEGER").append(",");
		sb.append("COL_DAILY_CONVERTED_ICON_NUM").append(" INTEGER").append(",");
		sb.append("COL_DAILY_WEATHER_TEXT").append(" TEXT").append(",");
		sb.append("COL_DAILY_PROBABILITY").append(" INTEGER").append(",");
		sb.append("COL_DAILY_URL").append(" TEXT").append(",");
		sb.append("COL_DAILY_ICON_DAY_NUM").append(" INTEGER").append(",");
		sb.append("COL_DAILY_CONVERTED_ICON_DAY_NUM").append(" INTEGER").append(",");
		sb.append("COL_DAILY_ICON_NIGHT_NUM").append(" INTEGER").append(",");
		sb.append("COL_DAILY_CONVERTED_ICON_NIGHT_NUM").append(" INTEGER").append(",");
		sb.append("COL_DAILY_PM10").append(" REAL").append(",");
		sb.append("COL_DAILY_PM25").append(" REAL").append(",");
		sb.append("COL_DAILY_PM10LEVEL").append(" INTEGER").append(",");
		sb.append("COL_DAILY_PM25LEVEL").append(" INTEGER").append(",");
		sb.append("PRIMARY KEY(").append("COL_WEATHER_KEY").append(", ")
		  .append("COL_DAILY_TIME").append(")").append(", ");
		sb.append("FOREIGN KEY(").append("COL_WEATHER_KEY").append(") REFERENCES ")
		  .append("TABLE_WEATHER_INFO").append("(").append("COL_WEATHER_KEY")
		  .append(") ON UPDATE NO ACTION ON DELETE CASCADE");
		sb.append(");");
		
		return sb.toString();
	}
	
	/**
	 * Keyed by weather key, index type and category together, so a type may appear once per
	 * category for each location. Rows cascade with their weather row.
	 */
	private String createLifeIndexInfoTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_LIFE_INDEX_INFO").append(" (");
		sb.append("COL_WEATHER_KEY").append(" TEXT NOT NULL").append(",");
		sb.append("COL_LIFE_INDEX_TYPE").append(" INTEGER NOT NULL").append(",");
		sb.append("COL_LIFE_INDEX_TEXT").append(" TEXT").append(",");
		sb.append("COL_LIFE_INDEX_VALUE").append(" REAL").append(",");
		sb.append("COL_LIFE_INDEX_PRIORITY").append(" INTEGER").append(",");
		sb.append("COL_LIFE_INDEX_LEVEL").append(" INTEGER").append(",");
		sb.append("COL_LIFE_INDEX_URL").append(" TEXT").append(",");
		sb.append("COL_LIFE_INDEX_CATEGORY").append(" INTEGER NOT NULL").append(",");
		sb.append("PRIMARY KEY(").append("COL_WEATHER_KEY").append(", ")
		  .append("COL_LIFE_INDEX_TYPE").append(", ")
		  .append("COL_LIFE_INDEX_CATEGORY").append(")").append(", ");
		sb.append("FOREIGN KEY(").append("COL_WEATHER_KEY").append(") REFERENCES ")
		  .append("TABLE_WEATHER_INFO").append("(").append("COL_WEATHER_KEY")
		  .append(") ON UPDATE NO ACTION ON DELETE CASCADE");
		sb.append(");");
		
		return sb.toString();
	}
	
	/**
	 * No primary key or other constraint, so nothing here stops duplicate rows; the five defaults
	 * are inserted into a table that was just created.
	 */
	private String createDetailScreenInfoTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_SCREEN_INFO").append(" (");
		sb.append("COL_SCREEN_TYPE").append(" TEXT").append(",");
		sb.append("COL_SCREEN_INDEX").append(" INTEGER").append(",");
		sb.append("COL_SCREEN_TITLE").append(" TEXT").append(",");
		sb.append("COL_SCREEN_VISIBLE_STATE").append(" INTEGER").append(",");
		sb.append("COL_SCREEN_FIXED").append(" INTEGER").append(",");
		sb.append("COL_SCREEN_SUPPORT_CP").append(" TEXT").append(" );");
		return sb.toString();
	}

	/**
	 * Rows are identified by the UUID assigned in preference_migrate. The file name and key are
	 * NOT NULL but not unique, so a lookup by name and key may match more than one row.
	 */
	private String createDBPreferenceTable() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("TABLE_PREFERENCE").append(" (");
		sb.append("COL_PREFERENCE_UID").append(" TEXT NOT NULL").append(",");
		sb.append("COL_PREFERENCE_DATA_NAME").append(" TEXT NOT NULL").append(",");
		sb.append("COL_PREFERENCE_DATA_KEY").append(" TEXT NOT NULL").append(",");
		sb.append("COL_PREFERENCE_DATA").append(" TEXT").append(",");
		sb.append(" PRIMARY KEY(").append("COL_PREFERENCE_UID").append(")");
		sb.append(" );");

		return sb.toString();
	}
}
