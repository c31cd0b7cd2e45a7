/*
 * Declares the operations a weather network retriever offers: registering and unregistering an
 * IWeatherCallback, refreshing, fetching local, brief, top-city and recommended weather, search
 * and auto-complete, wrong-city reports and device location. Every method returns either void or
 * boolean, so no fetched data comes back through a return value.
 */
package com.samsung.android.weather.serviceinterface;

import android.os.Bundle;

import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;

import java.util.List;

/**
 * Interface for network access
 */

public interface INetworkRetriver {

	boolean registerCallback(IWeatherCallback callback);

	boolean unregisterCallback(IWeatherCallback callback);

	boolean refresh();

	boolean getLocalWeather(String language, String units);

	boolean getWeatherBroadcast();

	void search(String language, String query);

	void getMarketVersion(String marketName);

	void cancel(int id);

	boolean getTopCities(List<String> cityIDs, String language, int needCnt);

	void getLocalWeatherList(List<String> cityIDs, String language);

	void getBriefWeather(String cityID, String language, String units);

	/**
	 * Unlike the single-city overload above, this list overload takes no units argument.
	 */
	void getBriefWeather(List<String> cityIDs, String language);

	boolean getRecommendCities();

	void notify(int requestType, Bundle reqData);

	void reportWrongCity(String sect, String guid, String userID, String userID2, String language, String tzcode);

	void getGeoPosition(String sect, String guid, String userID);

	void getAutoComplete(String language, String query);

	void getCurrentLocation(boolean needCity);

	void getThemeCategories(String language, String category, String subCategories);
}
