package com.samsung.android.weather.common;

/**
 * Request types understood by the weather data service, plus the ways a theme list can be grouped.
 */
public class WeatherDataServiceConstant {
	/**
	 * Request kinds sent to the data service. Callers may rely on the names or the ordinal order,
	 * so append new entries rather than inserting or renaming them.
	 */
	public enum TYPE {
		/**
		 * Return current location
		 */
		CURRENTLOC,
		/**
		 * Search geo code
		 */
		AUTOCOMPLETE,
		/**
		 * Return cities searched by geo
		 */
		SEARCH,
		/**
		 * Get geo location
		 */
		GEOPOSITION,
		/**
		 * Return current cities saved on the DB
		 */
		LOCAL,
		/**
		 * Return current cities saved on the DB
		 */
		LOCALLIST,
		/**
		 * Refresh current cities by geo
		 */
		REFRESH,
		/**
		 * Return current city
		 */
		BRIEFDATA,
		/**
		 * Return the number of current cities saved
		 */
		COUNT,
		/**
		 * Return the default city information
		 */
		DEFAULTCITY,
		/**
		 * Remove cities according to geo code
		 */
		REMOVE,
		/**
		 * Add current cities
		 */
		ADD,
		/**
		 * Set and return the setting value
		 */
		SETTING,
		/**
		 * Return all cities saved
		 */
		GETCITIES,
		/**
		 * Return market version
		 */
		MARKETVERSION,
		/**
		 * Return broadcast url
		 */
		BROADCASTLIST,
		/**
		 * Return theme list
		 */
		THEMELIST,
		/**
		 * Return theme version
		 */
		THEMEVERSION,
		/**
		 * Update theme
		 */
		THEMEUPDATE,
		/**
		 * Return location list
		 */
		LOCATIONLIST,
		/**
		 * If it is false, it starts an activity for getting permission
		 */
		PERMISSION,
		/**
		 * Change the location order
		 */
		CHANGEORDER,
		/**
		 * Grant request from the OEM side.
		 */
		OEMGRANT,
		/**
		 * check city DB cache
		 */
		CITYCACHE,
		/**
		 * Update maps marker data
		 */
		MARKERDATA,
		/**
		 * check new DB file
		 */
		FILECHECK,
		/**
		 * get rst path
		 */
		GETRSTPATH,
		/**
		 * set rst path
		 */
		SETRSTPATH,
		/**
		 * get rst screen
		 */
		GETRSTSCRN,
		/**
		 * set rst screen
		 */
		SETRSTSCRN,
		/**
		 * get screen info
		 */
		SEREENINFO,
		/**
		 * change location order for home screen
		 */
		CHANGESEREENORDER,
		/**
		 * report reportWrongCity
		 */
		REPORTWRONGCITY,
		/**
		 * Recommendation request.
		 */
		RECOMMEND,
		/**
		 * get maps marker data using geoposition
		 */
		GEOMARKERDATA,
		/**
		 * get customization service
		 */
		CUSTOMIZATIONSERVICE,
	}

	/**
	 * Grouping used when asking for the theme list.
	 */
	public enum THEME_LIST_TYPE {
		CATEGORY, REGION, PLACE;
	}
}
