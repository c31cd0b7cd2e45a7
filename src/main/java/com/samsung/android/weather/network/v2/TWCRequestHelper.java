/*
 * Fetches weather, brief marker data, city search results and top-city lists from one provider's
 * Retrofit services, turning each raw response into the app's info objects through TWCParser.
 * Every call builds a cold Observable and returns it, so nothing is sent until a caller
 * subscribes. Each pipeline follows the same route: service call, then one or more map steps into
 * parser output, then observeOn so subscribers get results on the Android main thread. The only
 * shared state is the lazily created singleton instance.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.persistence.network.request.twc.retrofit.TwcLifeIndices;
import com.samsung.android.weather.network.v2.request.twc.retrofit.TwcRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.TWCParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class TWCRequestHelper implements IRequestHelper {
	/**
	 * Holds the single instance; it stays null until the first getInstance call and is never reset
	 * afterwards.
	 */
	private static IRequestHelper sInstance = null;
	
	/**
	 * Because the method is synchronized, two threads calling it at the same moment cannot each
	 * create an instance, so every caller gets the same object; the private constructor blocks
	 * creation by any other route.
	 */
	protected synchronized static IRequestHelper getInstance() {
		if(sInstance != null) {
			return sInstance;
		}

		sInstance = new TWCRequestHelper();
		
		return sInstance;
	}
	
	private TWCRequestHelper() {
	}
	
	@Override
	public Observable<WeatherInfo> getLocalWeather(Context context, String latitude, String longitude, String locale) {
		// Rounds each coordinate to three decimals, so "37.56789" becomes 37.568 and "-122"
		// becomes -122.000. A null string throws NullPointerException and a non-numeric one throws
		// NumberFormatException, both before any Observable is returned.
		BigDecimal mLat = new BigDecimal(latitude).setScale(3, RoundingMode.HALF_UP);
		BigDecimal mLng = new BigDecimal(longitude).setScale(3, RoundingMode.HALF_UP);
		// Joins the rounded values as "lat,lng", for example "37.568,-122.000".
		String cityLocation = mLat + "," + mLng;
		TwcLifeIndices lifeIndices = new TwcLifeIndices();
		// Picks which life-index groups the request includes: golf hourly is turned off and the
		// other four flags are on. The same set is built again in the two overloads below, so a
		// change here must be copied there to keep them matching.
		String mIdx = lifeIndices.setV2_idxDriveCurrent_set(true)
				.setV2_idxGolfHourly24_set(false)
				.setV2_idxPollenDaypart3_set(true)
				.setV2_idxRunHourly24_set(true)
				.setV3_links_set(true)
				.getLifeIndidcesSet();
		// The parser gets the locale as well as the response, so the returned WeatherInfo reflects
		// the requested language.
		return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getGeoLocalWeatherRx(mIdx, cityLocation, locale)
								 .map(gsons -> TWCParser.getLocalWeather(gsons, locale))
								 .observeOn(AndroidSchedulers.mainThread());
	}

    /**
     * Same request as the coordinate overload, but the location is given as a place id, so no
     * rounding step is needed.
     */
    @Override
    public Observable<WeatherInfo> getLocalWeather(String placeId, String locale) {
        TwcLifeIndices lifeIndices = new TwcLifeIndices();
        String mIdx = lifeIndices.setV2_idxDriveCurrent_set(true)
                .setV2_idxGolfHourly24_set(false)
                .setV2_idxPollenDaypart3_set(true)
                .setV2_idxRunHourly24_set(true)
                .setV3_links_set(true)
                .getLifeIndidcesSet();
        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getLocalWeatherRx(mIdx, placeId, locale)
                .map(gsons -> TWCParser.getLocalWeather(gsons, locale))
                .observeOn(AndroidSchedulers.mainThread());
    }

	/**
	 * Example: ["a","b","c"] reduces to "a;b;c", and a single item passes through unchanged. An
	 * empty list makes reduce complete with no value, so flatMapObservable emits nothing and no
	 * request is made.
	 */
	@Override
	public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String locale) {
		TwcLifeIndices lifeIndices = new TwcLifeIndices();
		String mIdx = lifeIndices.setV2_idxDriveCurrent_set(true)
				.setV2_idxGolfHourly24_set(false)
				.setV2_idxPollenDaypart3_set(true)
				.setV2_idxRunHourly24_set(true)
				.setV3_links_set(true)
				.getLifeIndidcesSet();
		// all locations go into one request, separated by ';'
		return Observable.fromIterable(locations)
				.reduce((r,l) -> (r + ";" + l))
				.flatMapObservable(multiLoc -> TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getLocalWeatherMultiRx(mIdx, multiLoc, locale))
				.map(gsons -> TWCParser.getLocalWeather(gsons, locale))
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	@Override
	public Observable<List<SearchInfo>> getSearch(String query, String locale) {
		// The first map pulls the location list out of the response wrapper, and the second
		// converts that list to SearchInfo objects.
		return TwcRetrofitServiceFactory.getTwcSearchRetrofitService().searchRx(query, locale)
				.map(gson -> gson.getTWCLocationGSon())
				.map(gsonList -> TWCParser.getSearch(gsonList, locale))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<List<SearchInfo>> getAutoComplete(String query, String locale) {
		// Same route as getSearch, but it uses the autocomplete endpoint and
		// TWCParser.getAutoComplete for conversion.
		return TwcRetrofitServiceFactory.getTwcSearchRetrofitService().autoCompleteRx(query, locale)
				.map(gson -> gson.getTWCLocationGSon())
				.map(gsonList -> TWCParser.getAutoComplete(gsonList, locale))
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	@Override
	public Observable<List<BriefInfo>> getTopCities(List<String> locations, String locale, int cityCnt) {
		// Chooses the endpoint from cityCnt: 50 and 100 pick their own lists, and any other value,
		// such as 20 or 150, falls through to the 150 list. Each branch unwraps its own response
		// type before the shared getBriefData conversion.
		return (cityCnt == 50)
				? TwcRetrofitServiceFactory.getTwcBriefRetrofitService().getTopcities50Rx(locale)
						.map(gson -> gson.getTWCTopCities50GSon())
						.map(gson -> TWCParser.getBriefData(gson.getTWCTopCitiesResponseGSon()))
						.observeOn(AndroidSchedulers.mainThread())
				: (cityCnt == 100)
				? TwcRetrofitServiceFactory.getTwcBriefRetrofitService().getTopcities100Rx(locale)
						.map(gson -> gson.getTWCTopCities100GSon())
						.map(gson -> TWCParser.getBriefData(gson.getTWCTopCitiesResponseGSon()))
						.observeOn(AndroidSchedulers.mainThread())
				: TwcRetrofitServiceFactory.getTwcBriefRetrofitService().getTopcities150Rx(locale)
						.map(gson -> gson.getTWCTopCities150GSon())
						.map(gson -> TWCParser.getBriefData(gson.getTWCTopCitiesResponseGSon()))
						.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * As in the multi-location getLocalWeather, an empty list leads to no request and an
	 * Observable that completes without emitting.
	 */
	@Override
	public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String locale) {
		// all locations go into one request, separated by ';'
		return Observable.fromIterable(locations)
				.reduce((r,l) -> (r + ";" + l))
				.flatMapObservable(multiLoc -> TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getMarkerDataMultiRx(multiLoc, locale))
				.map(gsonList -> TWCParser.getMarkerData(gsonList, locale))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<BriefInfo> getBriefWeather(Context context, String latitude, String longitude, String locale) {
		// The coordinates are joined exactly as given, with no BigDecimal rounding, so the text
		// format of the input strings is sent as it is.
		String cityLocation = latitude + "," + longitude;
		return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getGeoMarkerDataRx(cityLocation, locale)
				                 .map(gsons -> TWCParser.getMarkerData(gsons, locale))
				                 .observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<List<BriefInfo>> getThemeMapData() {
		return null;
	}

	@Override
	public Observable<List<ThemeInfo>> getThemeList(String type, String theme, String pager, String locale) {
		return null;
	}

	@Override
	public Observable<List<BroadCastInfo>> getVideo() {
		return null;
	}

	@Override
	public Observable<List<AirQualityInfo>> getAirQuality() {
		return null;
	}

	@Override
	public Observable<List<RecommendInfo>> getRecommendedCities() {
		return null;
	}

	@Override
	public Observable<ReportWrongCityInfo> reportWrongCity(String key, String lat, String lon, String asIs, String toBe,
			String comment) {
		return null;
	}

}
