/*
 * Builds Retrofit proxies for the WNI service interfaces, all against one base URL with Gson
 * conversion. Each public getter either forwards the caller's proxy and call adapter, or in its
 * no-argument form passes a null proxy and a WXRxCallAdapterFactory adapter, and then reaches
 * getRetrofitService. That method builds a new Retrofit instance on every call, but every instance
 * shares one lazily created OkHttpClient held in a static field. The query entries and any proxy
 * are read only when that client is first built, so setApiKey and proxy choices must come before
 * the first getter call.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.network.request.WXOkHttpClientBuilder;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.AbstractMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WniRetrofitServiceFactory {

	private static final String WNI_BASE_URL = "https://galaxy.wni.com";

	private static final AbstractMap.SimpleEntry<String, String> WNI_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
	private static AbstractMap.SimpleEntry<String, String> WNI_VERSION = new AbstractMap.SimpleEntry<>("ver", "2");
	/**
	 * Starts with an empty value, which makes buildOkHttpClient leave this entry out. It is
	 * replaced only through setApiKey.
	 */
	private static AbstractMap.SimpleEntry<String, String> WNI_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

	/**
	 * Volatile so that the double-checked read in buildOkHttpClient sees a fully built client that
	 * another thread published.
	 */
	private static volatile OkHttpClient smOkHttpClient = null;

	/**
	 * Replaces the whole entry rather than mutating it. It only affects a client not yet built,
	 * because a cached smOkHttpClient is never rebuilt.
	 */
	public static void setApiKey(String key) {
		WNI_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", key);
	}

	/**
	 * For example, this call is equivalent to getWniWeatherRetrofitService(null,
	 * WXRxCallAdapterFactory.create()). The other no-argument getters follow the same pattern for
	 * their interfaces.
	 */
	public static WniWeatherRetrofitService getWniWeatherRetrofitService() {
		return getWniWeatherRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniWeatherRetrofitService getWniWeatherRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniWeatherRetrofitService.class, proxy, callAdapter);
	}

	public static WniYesterdayRetrofitService getWniYesterdayRetrofitService() {
		return getWniYesterdayRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniYesterdayRetrofitService getWniYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniYesterdayRetrofitService.class, proxy, callAdapter);
	}


	public static WniSearchRetrofitService getWniSearchRetrofitService() {
		return getWniSearchRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniSearchRetrofitService getWniSearchRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniSearchRetrofitService.class, proxy, callAdapter);
	}

	public static WniThemeRetrofitService getWniThemeRetrofitService() {
		return getWniThemeRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniThemeRetrofitService getWniThemeRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniThemeRetrofitService.class, proxy, callAdapter);
	}

	public static WniRecommendRetrofitService getWniRecommendRetrofitService() {
		return getWniRecommendRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniRecommendRetrofitService getWniRecommendRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniRecommendRetrofitService.class, proxy, callAdapter);
	}

	public static WniMapNRadarRetrofitService getWniMapNRadarRetrofitService() {
		return getWniMapNRadarRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniMapNRadarRetrofitService getWniMapNRadarRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniMapNRadarRetrofitService.class, proxy, callAdapter);
	}

	public static WniVideoListRetrofitService getWniVideoListRetrofitService() {
		return getWniVideoListRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniVideoListRetrofitService getWniVideoListRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniVideoListRetrofitService.class, proxy, callAdapter);
	}

	public static WniLifeContentRetrofitService getWniLifeContentRetrofitService() {
		return getWniLifeContentRetrofitService(null, WXRxCallAdapterFactory.create());
	}

	public static WniLifeContentRetrofitService getWniLifeContentRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
		return getRetrofitService(WniLifeContentRetrofitService.class, proxy, callAdapter);
	}

	/**
	 * The clazz argument must be a Retrofit service interface. The Retrofit builder is rebuilt per
	 * call, so adapters may differ between services while the HTTP client stays shared.
	 */
	private static <T> T getRetrofitService(Class<T> clazz, Proxy proxy, CallAdapter.Factory callAdapter) {
		OkHttpClient client = buildOkHttpClient(proxy);
		// With a null adapter, Singles are created through RxJava2's factory on the io
		// scheduler.
		if (callAdapter == null) {
			callAdapter = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
		}
		T retrofitService = new Retrofit.Builder()
				.baseUrl(WNI_BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(callAdapter)
				.client(client)
				.build()
				.create(clazz);
		return retrofitService;
	}

	private static OkHttpClient buildOkHttpClient(Proxy proxy) {
		// Double-checked locking ensures only one thread builds the client. If the first call
		// passed proxy P, every later call reuses a client built with P, whatever proxy it passes.
		if (smOkHttpClient == null) {
			synchronized (WniRetrofitServiceFactory.class) {
				if (smOkHttpClient == null) {
					WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder()
							.addQueryParam(WNI_FORMAT)
							.proxy(proxy)
							.addQueryParam(WNI_VERSION);
					// A key set to "" gives the same result as no key: no APP_ID entry is handed
					// to the builder. A null key would throw a NullPointerException here.
					if (!WNI_APP_ID.getValue().isEmpty()) {
						builder.addQueryParam(WNI_APP_ID);
					}
					smOkHttpClient = builder.build();
				}
			}
		}
		// The same instance is returned on every call once built, so its connection settings are
		// shared by all services.
		return smOkHttpClient;
	}
}
