/*
 * Puts in-memory caches in front of the DBRetriever reads, split into city, setting and screen
 * groups held in static fields. Each overridden write marks its group dirty and then calls super.
 * The next read of a dirty group runs checkDirty, which empties the group, so the read misses,
 * loads from super and stores the result. One ContentObserver, registered the first time a
 * retriever is built, also marks the setting or city group dirty when the provider notifies either
 * cache URI. WeatherInfo and SettingInfo objects are copied through a Parcel on the way into and
 * out of the cache, while screen lists are stored and returned as they are.
 */
package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Parcel;

import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CacheDBRetriever extends DBRetriever{
	
	/**
	 * createInstance registers the observer only on the first construction, and later retrievers
	 * share it.
	 */
	protected CacheDBRetriever(Context context) {
		super(context);
		Cache.CacheObserver.createInstance(context);
	}

	// CityGroup Cache
	@Override
	public synchronized int addCity(WeatherInfo info) {
		// Only the flag is set here. The cached maps are emptied lazily by the next CityGroup
		// read.
		Cache.CityGroup.setDirty();
        return super.addCity(info);
    }
	@Override
	public synchronized int addCities(List<WeatherInfo> cities) {
		Cache.CityGroup.setDirty();
		return super.addCities(cities);
	}
	@Override
	public synchronized int removeCity(String key) {
		Cache.CityGroup.setDirty();
		return super.removeCity(key);
	}
	@Override
	public synchronized int removeCities(List<WeatherInfo> cities) {
		Cache.CityGroup.setDirty();
		return super.removeCities(cities);
	}
	@Override
	public synchronized int removeAllCities() {
		Cache.CityGroup.setDirty();
		return super.removeAllCities();
	}

	/**
	 * The object is written into a Parcel, rewound to position 0 so reading starts at the first
	 * byte, and read back as a new object. The copy holds exactly what writeToParcel writes.
	 * recycle returns the Parcel to the pool, so it must not be used after this.
	 */
	private WeatherInfo cloneWeatherInfo(WeatherInfo weatherInfo){
		Parcel weatherInfoParcel = Parcel.obtain();
		weatherInfo.writeToParcel(weatherInfoParcel, 0);
		weatherInfoParcel.setDataPosition(0);
		WeatherInfo	cloneWeatherInfo = WeatherInfo.CREATOR.createFromParcel(weatherInfoParcel);
		weatherInfoParcel.recycle();
		return cloneWeatherInfo;
	}

	/**
	 * The new list keeps the input order and has the same size. Every element is an independent
	 * Parcel copy.
	 */
	private List<WeatherInfo> cloneWeatherInfoList(List<WeatherInfo> infoList){
		List<WeatherInfo> cloneList = new ArrayList<WeatherInfo>(infoList.size());
		for (WeatherInfo weatherInfo : infoList) {
			cloneList.add(cloneWeatherInfo(weatherInfo));
		}
		return cloneList;
	}
	
	@Override
	public synchronized WeatherInfo getCity(String key, boolean isSieved) {
		WeatherInfo info = null;
		// The cache key is the city key joined with the sieve flag, so sieved and unsieved reads
		// are cached apart. A null result from super is not stored, so later calls for that key
		// keep going to super.
		WeatherInfo cacheInfo = Cache.CityGroup.getCity(key,isSieved);
		if (cacheInfo != null) {
			info = cloneWeatherInfo(cacheInfo);
		} else {
			info = super.getCity(key,isSieved);
			if( info != null ){
				WeatherInfo newCacheInfo = cloneWeatherInfo(info);
				Cache.CityGroup.setCity(key, isSieved, newCacheInfo);
			}
		}
		
		return info;
	}
	@SuppressWarnings("unchecked")
	@Override
	public synchronized List<WeatherInfo> getCities(boolean isSieved) {
		List<WeatherInfo> infoList = null;
		List<WeatherInfo> cacheInfoList = Cache.CityGroup.getCities(isSieved);
		if (cacheInfoList != null) {
			// The cast holds because cached lists always come from cloneWeatherInfoList, which
			// builds an ArrayList. This loop only logs cities without hourly data and does not
			// change what is returned.
			for(WeatherInfo outHourlyInfo : (ArrayList<WeatherInfo>)cacheInfoList) {
				if( outHourlyInfo.getHourlyInfoList() == null || outHourlyInfo.getHourlyInfoList().size() == 0 ) {
					SLog.d("","getHourlyInfoList] fail name : " + outHourlyInfo.getName());
				}
			}
			// The caller gets a new list whose WeatherInfo elements are copies of the cached ones.
			infoList = cloneWeatherInfoList(cacheInfoList);
		} else {
			infoList = super.getCities(isSieved);
			if( infoList != null ){
				// A copy of the list from super, with copied elements, is stored, and the caller
				// gets the list from super. Changes to its elements do not show up in the cache.
				Cache.CityGroup.setCities(isSieved, cloneWeatherInfoList(infoList));
			}
		}
		
		return infoList;
	}
	@Override
	public synchronized boolean isExistingCity(String key) {
		boolean isExist = false;
		// A null Boolean means not cached yet. Unlike getCity, a false answer from super is cached
		// too.
		Boolean isExistCache = Cache.CityGroup.isExistCity(key);
		if (isExistCache != null) {
			isExist = isExistCache.booleanValue();
		} else {
			isExist = super.isExistingCity(key);
			Cache.CityGroup.setIsExistCity(key,isExist);
			
		}
		return isExist;
	}
	@Override
	public synchronized int getCityCount() {
		int count = 0;
		// A null Integer means unknown, so a real count of 0 is still cached and served.
		Integer countCache = Cache.CityGroup.getCityCount();
		if (countCache != null) {
			count = countCache.intValue();
		} else {
			count = super.getCityCount();
			Cache.CityGroup.setCityCount(count);
		}
		return count;
	}
	@Override
	public synchronized boolean isFull() {
		boolean is_full = false;
		Boolean isFullCache = Cache.CityGroup.isFull();
		if (isFullCache != null) {
			is_full = isFullCache.booleanValue();
		} else {
			is_full = super.isFull();
			Cache.CityGroup.setIsFull(is_full);
		}
		return is_full;
	}
	
	// SettingGroup Cache
	@Override
	public synchronized String getLastSelectedLocation() {
		// A null from super is stored as null, which reads as a miss, so each call repeats the
		// super lookup until a value appears.
		String loc = Cache.SettingGroup.getLastSelectLocation();
		if (loc == null) {
			loc =  super.getLastSelectedLocation();
			Cache.SettingGroup.setLastSelectLocation(loc);
		}
		return loc;
	}
	@Override
	public synchronized void setLastSelectedLocation(String loc) {		
		// The whole SettingGroup is marked dirty, so the cached SettingInfo is dropped along with
		// the location.
		Cache.SettingGroup.setDirty();
		super.setLastSelectedLocation(loc);
	}
	
	private SettingInfo cloneSettingInfo(SettingInfo settingInfo){
		Parcel settingInfoParcel = Parcel.obtain(); 
		settingInfo.writeToParcel(settingInfoParcel, 0);
		settingInfoParcel.setDataPosition(0);
		SettingInfo	cloneSettingInfo = SettingInfo.CREATOR.createFromParcel(settingInfoParcel);
		settingInfoParcel.recycle();
		return cloneSettingInfo;
	}
	
	@Override
	public synchronized SettingInfo getSettingInfo() {		
		SettingInfo info = null;
		// The cached object has clearChanges called on it before it is handed back here. It is
		// then copied, so the caller never holds the cached instance.
		SettingInfo infoCache = Cache.SettingGroup.getSettingInfo();
		if(infoCache!=null) {
			info = cloneSettingInfo(infoCache);
		} else {
			info =  super.getSettingInfo();
			SettingInfo cloneSettingInfo;
			// If super returns null, cloneSettingInfo throws on writeToParcel. That is caught
			// here, nothing is cached and null is returned.
			try {
				cloneSettingInfo = cloneSettingInfo(info);
				Cache.SettingGroup.setSettingInfo(cloneSettingInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	@Override
	public synchronized int setSettingInfo(SettingInfo info) {
		Cache.SettingGroup.setDirty();
		return super.setSettingInfo(info);
	}
	
	// CityGroup Cache
	@Override
	public synchronized int updateCitiesOrder(List<WeatherInfo> cities) {		
		Cache.CityGroup.setDirty();
		return super.updateCitiesOrder(cities);
	}
	@Override
	public synchronized List<ScreenInfo> getDetailScreenInfo() {
		// The list stored is the same instance the caller gets, so changes made through it also
		// change the cache. A null from super leaves the cache empty for the next call.
		List<ScreenInfo> screenList = Cache.ScreenGroup.getScreenInfo();
		if (screenList == null) {
			screenList = super.getDetailScreenInfo();
			Cache.ScreenGroup.setScreenInfo(screenList);
		}
		
		return screenList;
	}
	
	@Override
	public synchronized int updateDetailScreenInfo(List<ScreenInfo> screenList) {		
		Cache.ScreenGroup.setDirty();
		return super.updateDetailScreenInfo(screenList);
	}
	
    @Override
    public synchronized void clearDB() {	
		// Clearing the database affects every group, so all three are flagged before the delete.
		Cache.CityGroup.setDirty();
		Cache.SettingGroup.setDirty();
		Cache.ScreenGroup.setDirty();
		super.clearDB();
	}

	/**
	 * All state is static, so every CacheDBRetriever in the process shares one cache. Group
	 * methods lock on their own class, and the retriever methods lock on the retriever instance.
	 */
	private static class Cache {
		static class ScreenGroup {
			static List<ScreenInfo> screen_info_cache = null;
			/**
			 * Starting dirty makes the first read call initialize, which for CityGroup also
			 * creates the maps.
			 */
			static boolean dirtyFlag = true;
			static int hit_count = 0;
			
			/**
			 * Only the getters call this, and each holds the class lock. hit_count counts reads
			 * made while clean, including ones that return null, and initialize sets it back to 0.
			 */
			protected static void checkDirty() {
				if(dirtyFlag)
					initialize();
				else
					++hit_count;
			}
			
			public static synchronized void setDirty() {
				dirtyFlag = true;
			}
			
			protected  static void initialize() {
				dirtyFlag = false;
				screen_info_cache = null;
				hit_count = 0;
			}
			
			public static synchronized int getHitCount() { return hit_count;}
			
			public static synchronized List<ScreenInfo> getScreenInfo () {
				checkDirty();
				return screen_info_cache;
			}
			public static synchronized void setScreenInfo (List<ScreenInfo> info) {
				screen_info_cache = info;
			}
		}
		
		/**
		 * A dirty flag from setDirty or the observer clears the setting info and the last-selected
		 * location together.
		 */
		static class SettingGroup {
			static SettingInfo setting_info_cache = null;
			static WeatherInfo last_select_locationInfo_cache = null;
			static String last_select_location_cache = null;
			static boolean dirtyFlag = true;
			static int hit_count = 0;
			
			protected static void checkDirty() {
				if(dirtyFlag)
					initialize();
				else
					++hit_count;
			}
			
			public static synchronized void setDirty() {
				dirtyFlag = true;
			}

			protected static void initialize() {
				dirtyFlag = false;
				setting_info_cache = null;
				last_select_locationInfo_cache = null;
				last_select_location_cache = null;
				hit_count = 0;
			}
			
			public static synchronized int getHitCount() { return hit_count;}
			
			public static synchronized SettingInfo getSettingInfo() {
				checkDirty();
				SettingInfo ret = null;
				if(setting_info_cache!=null) {
					setting_info_cache.clearChanges();
					ret = setting_info_cache;
				}
				return ret;
			}
			public static synchronized void setSettingInfo(SettingInfo info) {
				setting_info_cache = info;
			}
			public static synchronized String getLastSelectLocation() {
				checkDirty();
				return last_select_location_cache;
			}
			public static synchronized void setLastSelectLocation(String loc) {
				last_select_location_cache = loc;
			}
		}
		
		/**
		 * The maps stay null until the first getter initializes them. The retriever always calls a
		 * getter before the matching setter, which keeps the setters from running on null maps.
		 */
		static class CityGroup {
			static boolean dirtyFlag = true;
			private static HashMap <String,WeatherInfo> city_map = null;
			static HashMap <Boolean,List<WeatherInfo>> cities_map = null;
			static HashMap <String,Boolean> is_exist_city_map = null;
			static Integer city_count_cache = null;
			static Boolean is_full_cache = null;
			
			static int hit_count = 0;

			protected static void checkDirty() {
				if(dirtyFlag)
					initialize();
				else
					++hit_count;
			}
			
			public static synchronized void setDirty() {
				dirtyFlag = true;
			}

			protected static void initialize() {
				dirtyFlag = false;
				city_map = new HashMap <String,WeatherInfo>();
				cities_map =  new HashMap <Boolean,List<WeatherInfo>>();
				is_exist_city_map = new HashMap <String,Boolean>();
				city_count_cache = null;
				is_full_cache = null;
				hit_count = 0;
			}

			public static synchronized int getHitCount() { return hit_count;}
			
			public static synchronized WeatherInfo getCity (String key, boolean isSieved) {
				checkDirty();
				// For example, key "abc" with isSieved true is looked up as "abctrue".
				return city_map.get(key+Boolean.toString(isSieved));
			}
			
			public static synchronized void setCity (String key, boolean isSieved, WeatherInfo info) {				
				key = key + Boolean.toString(isSieved);
				city_map.put(key, info);
			}
			
			public static synchronized List<WeatherInfo> getCities (boolean isSieved) {
				checkDirty();
				// HashMap compares keys with equals, so a new Boolean with the same value finds
				// the stored entry.
				return cities_map.get(new Boolean(isSieved));
			}
			public static synchronized void setCities (boolean isSieved, List<WeatherInfo> infoList) {
				cities_map.put(new Boolean(isSieved), infoList);
			}
			
			public static synchronized Boolean isExistCity (String key) {
				checkDirty();
				return is_exist_city_map.get(key);
			}
			
			public static synchronized void setIsExistCity (String key, boolean is_exist) {
				is_exist_city_map.put(key, is_exist);
			}
			
			public static synchronized Integer getCityCount () {
				checkDirty();
				return city_count_cache;
			}
			
			public static synchronized void setCityCount (int count) {
				city_count_cache = count;
			}
			
			public static synchronized Boolean isFull () {
				checkDirty();
				return is_full_cache;
			}
			
			public static synchronized void setIsFull (boolean is_full) {
				is_full_cache = is_full;
			}
		}
		
		public static class CacheObserver extends ContentObserver{

			private static CacheObserver mInstance = null;
			
			/**
			 * The null check is repeated inside the lock on CacheDBRetriever.class, so two racing
			 * constructors create only one observer. If registration throws, the error is logged
			 * and mInstance stays set, so registration is not tried again.
			 */
			public static void createInstance(Context context) {
				if(mInstance==null) {
					synchronized (CacheDBRetriever.class) {
						if(mInstance==null) {
							mInstance = new CacheObserver();
							try {
								ContentResolver cr = context.getContentResolver();
								cr.registerContentObserver(WeatherDBUriInfo.WEATHER_CACHE_SETTING_URI, false, mInstance);
								cr.registerContentObserver(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, false, mInstance);								
							} catch (Exception e) {
								SLog.d("",e.toString());
							}							
						}
					}
				}				
			}
			
			private CacheObserver() {
				// Passing no Handler means onChange is not posted to a Looper but runs on
				// whichever thread delivers the notification.
				super(null);
			}
			
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				super.onChange(selfChange, uri);
				// Registration used notifyForDescendants false, so only these exact URIs arrive.
				// The screen group is never marked dirty from here, only by updateDetailScreenInfo
				// and clearDB.
				if(WeatherDBUriInfo.WEATHER_CACHE_SETTING_URI.equals(uri))
					SettingGroup.setDirty();
				else if(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI.equals(uri))
					CityGroup.setDirty();
			}
		}
	}
	
}
