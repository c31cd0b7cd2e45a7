/*
 * Fetches weather data from the HUA Retrofit services and turns the responses into the app's info
 * types through HUAParser, implementing IRequestHelper as a lazily created singleton.
 * Coordinate-based calls first resolve a location through a geo-position lookup, then continue
 * with that location's key. List-based calls issue one request chain per location, keep the
 * results in input order, and collect them into a single list. Every returned Observable delivers
 * on the Android main thread. Several interface methods throw UnsupportedOperationException
 * instead of returning an Observable.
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
import com.samsung.android.weather.network.v2.request.hua.retrofit.HuaRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.HUAParser;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaLocationGSon;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class HUARequestHelper implements IRequestHelper {
	private static IRequestHelper sInstance;

	/**
	 * Synchronized lazy creation: the first call builds the instance and every later call returns
	 * that same object, even across threads.
	 */
	protected static synchronized IRequestHelper getInstance() {
		if (sInstance == null) {
			sInstance = new HUARequestHelper();
		}
		return sInstance;
	}

	/**
	 * The constructor is private, so getInstance is the only way to obtain an instance.
	 */
	private HUARequestHelper() {
	}

	@Override
	public Observable<WeatherInfo> getLocalWeather(Context context, String lat, String lon, String language) {
		// Rounds each coordinate half-up to three decimals, for example "37.56649" becomes
		// "37.566" and "-0.0005" becomes "-0.001". A non-numeric string makes BigDecimal throw
		// right here, before any Observable is returned.
		final String la = String.valueOf(new BigDecimal(lat).setScale(3, RoundingMode.HALF_UP));
		final String lo = String.valueOf(new BigDecimal(lon).setScale(3, RoundingMode.HALF_UP));
		// The rounded pair is sent as "lat,lon", for example "37.566,126.978".
		String latitudeEncodedLongitude = la + "," + lo;
		// The geo lookup emits a location, and its key drives the key-based overload below, so the
		// weather requests start only after the lookup succeeds.
		return HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
				.getGeoPosition(latitudeEncodedLongitude, language)
				.flatMap(huaLocation -> getLocalWeather(huaLocation.getKey(), language));
	}

	@Override
	public Observable<WeatherInfo> getLocalWeather(String location, String language) {
		// zip emits once, after all six sources have emitted. An error from any source other than
		// air quality fails the whole result.
		return Observable.zip(
				HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
						.getLocation(location, language),
				HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
						.getWeatherCurrentCondition(location, language),
				HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
						.getDailyForecast(location, language),
				HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
						.getHourlyForecast(location, language),
				HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(5)
						.getIndices(location, language),
				// a failed air quality request yields a placeholder with index -1
				HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(0)
						.getAirQuality(location, language).onErrorResumeNext((s)->{
							HuaAirQualityGSon ret = new HuaAirQualityGSon();
							ret.setIndex(-1);
							s.onNext(ret);
							s.onComplete();
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()),
				(localGSon, huaCurrentConditionsGSons, hua10DaysGSon, huaHourlyForecastGSons, huaLifeIndexGSons, huaAirQualityGSon) -> {
					// The -1 sentinel is turned back into null, so the parser gets null when the
					// air quality request failed. Any response whose index is -1 is treated the
					// same way.
					HuaAirQualityGSon airQuality = huaAirQualityGSon.getIndex() == -1 ? null : huaAirQualityGSon;
					// Only the first current-conditions entry is used. An empty list throws inside
					// the zipper, and the Observable reports that as an error.
					return HUAParser.getLocalWeather(
							localGSon, huaCurrentConditionsGSons.get(0),
							hua10DaysGSon, huaHourlyForecastGSons,
							huaLifeIndexGSons, airQuality, language);
				}
		).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String language) {
		// concatMapEager runs the per-location requests at once but keeps the list in the order of
		// the input locations. One failing location fails the whole list. An
		// empty input list yields an empty list.
		return Observable.fromIterable(locations)
				.concatMapEager(id ->
						getLocalWeather(id, language))
				.observeOn(AndroidSchedulers.mainThread())
				.<List<WeatherInfo>>collectInto(new ArrayList<WeatherInfo>(), (list, info) -> list.add(info))
				.toObservable();
	}

	@Override
	public Observable<List<SearchInfo>> getSearch(String key, String language) {
		// getSearch and getAutoComplete send the same request and parse the response the same way.
		return HuaRetrofitServiceFactory
				.getHuaWeatherRetrofitService(7)
				.searchCities(key,language)
				.map(gson -> HUAParser.getSearch(gson, language))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<List<SearchInfo>> getAutoComplete(String key, String language) {
		return HuaRetrofitServiceFactory
				.getHuaWeatherRetrofitService(7)
				.searchCities(key, language)
				.map(gson -> HUAParser.getSearch(gson, language))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<List<RecommendInfo>> getRecommendedCities() {
		// Unsupported methods throw as soon as they are called, not through the Observable's error
		// path, so callers must not invoke them.
		throw new UnsupportedOperationException();
	}

	@Override
	public Observable<List<ThemeInfo>> getThemeList(String category, String region, String place, String language) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Observable<List<BriefInfo>> getTopCities(List<String> locations, String language, int zoomLevel) {
		// The locations argument is ignored. Only zoomLevel and language go into the request.
		return HuaRetrofitServiceFactory
				.getHuaWeatherRetrofitService(2)
				.getBriefDataRx(zoomLevel, language)
				.map(gson -> HUAParser.getBriefData(gson))
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<List<BriefInfo>> getThemeMapData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Observable<List<BroadCastInfo>> getVideo() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Observable<List<AirQualityInfo>> getAirQuality() {
		throw new UnsupportedOperationException();
	}


	@Override
	public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String language) {
		// Each city needs both its location and its current conditions. The result order follows
		// the input cities, and any single failure fails the whole list.
		return Observable.fromIterable(locations)
				.concatMapEager(cityId ->
						Observable.zip(
								HuaRetrofitServiceFactory
										.getHuaWeatherRetrofitService(7)
										.getLocation(cityId, language),
								HuaRetrofitServiceFactory
										.getHuaWeatherRetrofitService(2)
										.getWeatherCurrentCondition(cityId, language),
								(HuaCommonLocalGSon location, List<HuaCurrentConditionsGSon> huaCurrentConditionsGSons) -> {
									// An exception thrown in the zipper reaches subscribers as
									// onError and ends the whole collected list.
									if (huaCurrentConditionsGSons == null) {
										throw new IllegalStateException();
									}
									// An empty conditions list throws IndexOutOfBoundsException
									// here, which also fails the whole list.
									HuaCurrentConditionsGSon huaCurrentConditionsGSon = huaCurrentConditionsGSons.get(0);
									return HUAParser.getBriefData(location, huaCurrentConditionsGSon, language);
								}))
				.observeOn(AndroidSchedulers.mainThread())
				.<List<BriefInfo>>collectInto(new ArrayList<BriefInfo>(), (list, info) -> list.add(info))
				.toObservable();
	}

	@Override
	public Observable<BriefInfo> getBriefWeather(Context context, String lat, String lon, String language) {
		// Unlike getLocalWeather, these coordinates are not rounded. They are sent exactly as
		// given.
		String latitudeEncodedLongitude = lat + "," + lon;
		// After the geo lookup, the located city's current conditions are fetched. Observable.just
		// pairs that single result with the location that was already fetched.
		return HuaRetrofitServiceFactory
						.getHuaWeatherRetrofitService(7)
						.getGeoPosition(latitudeEncodedLongitude, language)
						.flatMap(huaCommonLocalGSon -> Observable.zip(
								HuaRetrofitServiceFactory
										.getHuaWeatherRetrofitService(2)
										.getWeatherCurrentCondition(huaCommonLocalGSon.getKey(), language),
								Observable.just(huaCommonLocalGSon),
								(List<HuaCurrentConditionsGSon> currentConditions, HuaLocationGSon location) -> {
									// A null conditions list fails this Observable with
									// IllegalStateException. An empty list fails it at get(0).
									if (currentConditions == null) {
										throw new IllegalStateException();
									}
									return HUAParser.getBriefData(location, currentConditions.get(0), language);
								}
						)).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<ReportWrongCityInfo> reportWrongCity(String key, String lat, String lon, String asIs, String toBe, String comment) {
		throw new UnsupportedOperationException();
	}

}
