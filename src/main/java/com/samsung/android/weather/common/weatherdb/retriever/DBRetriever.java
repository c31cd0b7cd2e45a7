/*
 * Wraps an IWeatherContentQuery and forwards city, setting and screen calls to it; the query
 * object is chosen from the static Config's DB access type in the constructor, so a later Config
 * does not change existing instances. The write methods also keep the last selected location
 * pointing at a stored city: after adds or removals, an empty or vanished selection is replaced
 * with another key. Reads with isSieved set trim each city's daily and hourly lists in place,
 * using the TimeConfig found for the current CP type. Internal calls go through overridable
 * methods, so in the caching subclass they hit its cache.
 */
package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.IWeatherContentQuery;
import com.samsung.android.weather.common.weatherdb.WeatherContentQueryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBRetriever {

	public static final int DEFAULT_DB_TYPE = 0;
	public static final boolean DEFAULT_L2_CACHE_ON = true;
	public static final int DEFAULT_DATE_LIMIT  = 6;
	public static final int DEFAULT_TIME_INTERVAL = 4;	// every 4 hours
	public static final int DEFAULT_TIME_LIMIT  = 6; // forecast for 6 hours

	/**
	 * Built-in time configs keyed by CP type string. The default Config holds this same map
	 * object, and its "TWC" entry is the fallback when no entry matches.
	 */
	private static final HashMap<String, TimeConfig> DEFAULT_TIME_CONFIG = new HashMap<String, TimeConfig>();

	static {
		DEFAULT_TIME_CONFIG.put("ACC", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(1).setHourLimit(24));
		DEFAULT_TIME_CONFIG.put("TWC", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(1).setHourLimit(24));
		DEFAULT_TIME_CONFIG.put("KOR", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(3).setHourLimit(6));
		// An hour interval of 0 turns off spacing in getSievedHourlyInfo, so these keep the first
		// DEFAULT_TIME_LIMIT (6) hourly entries.
		DEFAULT_TIME_CONFIG.put("JPN", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(0).setHourLimit(DEFAULT_TIME_LIMIT));
		DEFAULT_TIME_CONFIG.put("CMA", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(0).setHourLimit(DEFAULT_TIME_LIMIT));
		DEFAULT_TIME_CONFIG.put("WCN", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(0).setHourLimit(DEFAULT_TIME_LIMIT));
		DEFAULT_TIME_CONFIG.put("HUA", new TimeConfig().setDateLimit(DEFAULT_DATE_LIMIT).setHourInterval(3).setHourLimit(6));
	}

	/**
	 * Static and shared by every instance; setConfig replaces it wholesale.
	 */
	private static Config mConfig = new Config();
	private IWeatherContentQuery mContentQuery = null;

	protected DBRetriever(Context context) {
		mContentQuery = WeatherContentQueryFactory.getInstance(mConfig.getDBAccessType(), context);
	}

	public static void INITIALIZE(Config config) {
		DBRetriever.setConfig(config);
	}

	public static Config getConfig() {
		return mConfig;
	}

	public static void setConfig(Config config) {
		DBRetriever.mConfig = config;
	}

	/**
	 * A new object is created on each call; the caching variant still shares its static caches
	 * across all of them.
	 */
	public static DBRetriever getInstance(Context context) {
		return mConfig.getL2CacheEnabled() ? new CacheDBRetriever(context) : new DBRetriever(context);
	}

	public int addCity(WeatherInfo city) {		
		// -99 is the error result for a null city or empty key; nothing is written.
		if (city == null || TextUtils.isEmpty(city.getKey())) {
            return -99;
        }
		
        int result;
        SettingInfo setInfo = getSettingInfo();
        // The "cityId:current" key is refused while the setting's getShowUseLocationPopup() is 0;
        // other keys skip this check.
        if("cityId:current".equals(city.getKey())
        		&& setInfo.getShowUseLocationPopup() == 0) {
        	
            result = -99;
        } else {
        	// If there is no selection or it names a city no longer stored, the city being added
        	// becomes the selection before it is written.
        	String lastSel = setInfo.getLastSelLocation();
        	if (TextUtils.isEmpty(lastSel) || !this.isExistingCity(lastSel)) {
        		this.setLastSelectedLocation(city.getKey());
        	}

        	// An existing city is updated but keeps the order stored in the database, so re-adding
        	// does not move it; new cities are inserted.
        	if (isExistingCity(city.getKey())) {
        		WeatherInfo dbCity = getCity(city.getKey(),false);
        		city.setOrder(dbCity.getOrder());
        		result = mContentQuery.updateInfo(city);
        	} else {
        		result = mContentQuery.insertInfo(city);
			}
		}
        return result;
    }

	public int addCities(List<WeatherInfo> cities) {
		int result;
		if (cities == null || cities.size() == 0) {
			result = -99;
		}
		else{
			SettingInfo setInfo = getSettingInfo();
			String lastSel = setInfo.getLastSelLocation();
			if (TextUtils.isEmpty(lastSel) || !this.isExistingCity(lastSel)) {
				// Only the first city of the list can become the selection; the whole list is then
				// written through one updateInfo call.
				this.setLastSelectedLocation(cities.get(0).getKey());
			}
			result = mContentQuery.updateInfo(cities);
		}			
		return result;
	}

	public int removeCity(String key) {

		int result;
		if (TextUtils.isEmpty(key)) {
			result = -99;
		}
		else{
			// The selection and sieved list are read before the delete, so the successor is
			// searched among cities that still include the removed one.
			String lastSel = getLastSelectedLocation();
			List<WeatherInfo> infoList = getCities(true);
			WeatherInfo nextLast = DBRetrieverUtil.getNextCity(infoList , key);		
			result = mContentQuery.deleteInfo(key);
			try{
				// After the delete, an empty or vanished selection becomes the precomputed next
				// city, or null when there is none; failures here are only logged and the delete
				// result is still returned.
				if (TextUtils.isEmpty(lastSel) || !this.isExistingCity(lastSel)) {
					this.setLastSelectedLocation(nextLast == null ? null : nextLast.getKey());
				}
			}
			catch (Exception e){
				SLog.e("", "" + e.getLocalizedMessage());
			}
			
		}
		return result;		
	}

	public int removeCities(List<WeatherInfo> cities) {
		int result = 0;
		if (cities == null || cities.size() == 0){
			result = -99;
		}
		else{
			String lastSel = getLastSelectedLocation();
			result = mContentQuery.deleteInfo(cities);
			try{
				// Falls back to the first remaining unsieved city, or null when none remain; a
				// null list leaves the selection untouched.
				if (TextUtils.isEmpty(lastSel) || !this.isExistingCity(lastSel)) {
					List<WeatherInfo> allList = getCities(false);				
					if(allList != null) {
						this.setLastSelectedLocation(allList.isEmpty() ? null : allList.get(0).getKey());
					}
				}
			}
			catch (Exception e){
				SLog.e("", "" + e.getLocalizedMessage());
			}
		}

		return result;
	}

	public int removeAllCities() {
		int result = mContentQuery.deleteInfo();
		this.setLastSelectedLocation(null);
		return result;
	}

	public WeatherInfo getCity(String key, boolean isSieved) {
		WeatherInfo info = mContentQuery.getInfo(key);
		// Sieving replaces the fetched object's daily and hourly lists in place; null results pass
		// through unchanged.
		if (isSieved && info !=null) {
			sievedWeatherInfo(info);
		}
		return info;
	}

	public List<WeatherInfo> getCities(boolean isSieved) {
		List<WeatherInfo> infoList = mContentQuery.getInfo();
		if (isSieved && infoList !=null) {
			for (WeatherInfo info : infoList) {
				sievedWeatherInfo(info);
			}
		}
		return infoList;
	}

	public boolean isExistingCity(String key) {
		return mContentQuery.isExistingCity(key);
	}

	public int getCityCount() {
		return mContentQuery.getCount();
	}

	public boolean isFull() {
		return mContentQuery.isFull();
	}

	public String getLastSelectedLocation() {
		return mContentQuery.getLastSelectedLocation();
	}

	public void setLastSelectedLocation(String lastLocation) {
		mContentQuery.setLastSelectedLocation(lastLocation);
	}

	public SettingInfo getSettingInfo() {
		return mContentQuery.getSettingInfo();
	}

	public int setSettingInfo(SettingInfo info) {
		// Any SettingInfo whose content values carry a non-empty last selected location is
		// refused, so that field changes only through setLastSelectedLocation.
		String loc = info.getContentValues().getAsString("COL_SETTING_LAST_SEL_LOCATION");
		if( !TextUtils.isEmpty(loc) ) {
			// the last selected location must be set through setLastSelectedLocation
			throw new IllegalArgumentException();
		}
		return mContentQuery.setSettingInfo(info);
	}
	
	public int updateCitiesOrder (List<WeatherInfo> infoList) {
		return mContentQuery.updateCitiesOrder(infoList);
	}
	
	public  List<ScreenInfo> getDetailScreenInfo() {
		return mContentQuery.getDetailScreenInfo();
	}
	
	public  int updateDetailScreenInfo(List<ScreenInfo> screenList) {
		return mContentQuery.updateDetailScreenInfo(screenList);
	}
	
	public void clearDB() {
		mContentQuery.clearDB();
	}

	/**
	 * Limits the daily and hourly lists of the info by the time config of the current CP type.
	 */
	private static void sievedWeatherInfo(WeatherInfo info) {

		// The CP type from DeviceUtil picks a TimeConfig from the configured map; a null map or no
		// match falls back to the "TWC" entry (date limit 6, interval 1 hour, limit 24).
		TimeConfig cfg = null;
		if( getConfig().getTimeConfig() != null ) {
			String cpType = DeviceUtil.getCPType();
			HashMap<String, TimeConfig> cfgMap = getConfig().getTimeConfig();
			cfg = cfgMap.get(cpType);
		}

		if( cfg == null ) {
			cfg = DEFAULT_TIME_CONFIG.get("TWC");
		}

		List<DailyInfo> dailyInfoList = getSievedDailyInfo(info, cfg.getDateLimit());
		info.setDailyInfoList(dailyInfoList);

		List<HourlyInfo> hourlyInfoList = getSievedHourlyInfo(info, cfg.getHourInterval(), cfg.getHourLimit());
		info.setHourlyInfoList(hourlyInfoList);
	}
	

    /**
     * sieved Hourly
     * Keeps at most limit entries, each at least timeIntervalHour hours after the previous one.
     */
    private static List<HourlyInfo> getSievedHourlyInfo(WeatherInfo info, int timeIntervalHour, int limit) {
        if(info == null) {
            return null;
        }
        
        List<HourlyInfo> sievedHourlyList = new ArrayList<HourlyInfo>();
        List<HourlyInfo> originalHourlyList = info.getHourlyInfoList();
        
        // Starting at 0 means the first entry passes the gap check whenever its timestamp is at
        // least timeIntervalHour hours past the epoch.
        long firstHourlyTime = 0;
        
        // Lists no longer than limit are kept whole, with no spacing check.
        if(originalHourlyList.size() <= limit) {
            sievedHourlyList.addAll(originalHourlyList);            
        } else {
            for (int i = 0; i < originalHourlyList.size(); i++) {
                if(sievedHourlyList.size() >= limit) {
                    break;
                }
 
                HourlyInfo hourlyInfo = originalHourlyList.get(i);
                // The gap is in whole hours, truncated by integer division. With interval 3 and
                // hourly entries from 10:00, it keeps 10:00, 13:00, 16:00, 19:00, 22:00 and 01:00,
                // then stops at limit 6. An interval of 0 or less keeps consecutive entries.
                if(timeIntervalHour > 0 && (hourlyInfo.getTime() - firstHourlyTime)/(60*60*1000) < timeIntervalHour) {
                    continue;
                }
                sievedHourlyList.add(hourlyInfo);
                firstHourlyTime = hourlyInfo.getTime();
                
            }
        }
        
        // A short result only logs an error; the shortened list is still returned.
        if( sievedHourlyList.size() < limit) {
        	SLog.e("", "Need to modify time config because forecast infomation is insufficient");
        }
        
        return sievedHourlyList;
    }
    
    /**
     * sieved Daily Info
     * Keeps at most limit entries.
     */
    private static List<DailyInfo> getSievedDailyInfo(WeatherInfo info, int limit) {
        
        if(info == null) {
            return null;
        }
        
        List<DailyInfo> sievedDailyList = new ArrayList<DailyInfo>();
        List<DailyInfo> originalDailyList = info.getDailyInfoList();
        
        if(originalDailyList.size() <= limit) {
            sievedDailyList.addAll(originalDailyList);
        }
        else {
            // Keeps the first limit days, e.g. 10 days with limit 6 gives days 0 to 5.
            for( int i=0; i < limit; i++) {
                sievedDailyList.add(originalDailyList.get(i));
            }
            
        }
        if( sievedDailyList.size() < limit) {
        	SLog.e("", "Need to modify time config because forecast infomation is insufficient");
        }

        return sievedDailyList;
    }

	/**
	 * Settings read by DBRetriever, with setters that return this for chaining. mTimeConfig starts
	 * as the shared DEFAULT_TIME_CONFIG map, so editing entries through getTimeConfig also changes
	 * the built-in defaults.
	 */
	public static final class Config {
		boolean enableL2Cache = DEFAULT_L2_CACHE_ON;
		int dbAccessType = DEFAULT_DB_TYPE;
		int contentResolverReceiverDBVersion = 99999;
		HashMap<String, TimeConfig> mTimeConfig = DEFAULT_TIME_CONFIG;
		public Config enableL2Cache(boolean enable) {
			this.enableL2Cache = enable;
			return this;
		}
		public boolean getL2CacheEnabled() {
			return this.enableL2Cache;
		}
		public Config setDBAccessType(int type) {
			this.dbAccessType = type;
			return this;
		}
		public int getDBAccessType() {
			return this.dbAccessType;
		}
		public Config setContentResolverReceiverDBVersion(int dbverSion){
			this.contentResolverReceiverDBVersion = dbverSion;
			return this;
		}
		public int getContentResolverReceiverDBVersion(){
			return this.contentResolverReceiverDBVersion;
		}

		public HashMap<String, TimeConfig> getTimeConfig() {
			return mTimeConfig;
		}

		public Config setTimeConfig(HashMap<String, TimeConfig> cfg) {
			mTimeConfig = cfg;
			return this;
		}
	}

	/**
	 * Forecast limits for one CP type: dateLimit caps daily entries, hourLimit caps hourly
	 * entries, and hourInterval sets the minimum hours between kept hourly entries. Unset fields
	 * default to 4 hours, 6 entries and 6 days.
	 */
	public static final class TimeConfig {
		int hourInterval = DEFAULT_TIME_INTERVAL; // every 4 hours
		int hourLimit = DEFAULT_TIME_LIMIT; // forecast for 6 hours
		int dateLimit = DEFAULT_DATE_LIMIT;

		public int getHourInterval() {
			return hourInterval;
		}
		public TimeConfig setHourInterval(int hourInterval) {
			this.hourInterval = hourInterval;
			return this;
		}
		public int getHourLimit() {
			return hourLimit;
		}
		public TimeConfig setHourLimit(int hourLimit) {
			this.hourLimit = hourLimit;
			return this;
		}
		public int getDateLimit() {
			return dateLimit;
		}
		public TimeConfig setDateLimit(int dateLimit) {
			this.dateLimit = dateLimit;
			return this;
		}
	}
}
