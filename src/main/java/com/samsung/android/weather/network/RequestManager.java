/*
 * Turns weather-service requests into RxJava pipelines whose results are delivered to a
 * RequestListener callback. getInstance returns a network plugin from WeatherSDKNetwork's config
 * when one is set; otherwise it builds a RequestManager, which takes an IRequestHelper from
 * RequestHelperFactory and installs a process-wide RxJava error handler. Each request method
 * checks its inputs with all(), calls the matching helper Observable, and hands helper failures to
 * doError, which turns them into numeric codes for onError. Each emitted result is packed into a
 * Bundle by RetrieverData and passed to onResponse. No scheduler is applied here, so the calling
 * thread and the helper's Observables decide where the work and callbacks run.
 */
package com.samsung.android.weather.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.IRequestHelper;
import com.samsung.android.weather.network.v2.RequestHelperFactory;
import com.samsung.android.weather.network.v2.RetrofitException;
import com.samsung.android.weather.network.v2.SamsungAppsRequestHelper;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

public class RequestManager implements IRequestManager {
    /**
     * Created once in the constructor and never reassigned, so every request made through one
     * instance uses the same helper; checkAppsUpdate is the only method that goes around it.
     */
    private IRequestHelper mRequestHelper;

    private RequestHelperFactory mRequestHelperFactory;

    /**
     * Private, so outside code gets instances only through getInstance.
     */
    private RequestManager() {
        mRequestHelperFactory = new RequestHelperFactory();
        mRequestHelper = mRequestHelperFactory.createRequestHelper();

        // This replaces the process-wide RxJava error handler every time a RequestManager is
        // built. Errors that can no longer reach a subscriber go to this handler instead of the
        // thread's uncaught-exception handler, so they are logged or dropped rather than crashing
        // the process. UndeliverableException is logged by name; every other error routed here is
        // logged as well.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                SLog.e("", "UndeliverableException : " + e.getMessage());
            } else {
                SLog.e("", "Rx error : " + e);
            }
        });
    }

    /**
     * Not a singleton: when no plugin is configured, each call builds a new RequestManager, and
     * each construction installs the Rx error handler again. The class lock makes the config read
     * and the construction run one caller at a time.
     */
    public static IRequestManager getInstance() {
        synchronized (RequestManager.class) {
            WeatherSDKNetwork.Config config = WeatherSDKNetwork.getConfig();
            // A configured plugin takes precedence, but only when both the config and its plugin
            // are non-null; if either is missing, the default implementation is used.
            if (config != null && config.getNetworkPlugin() != null) {
                return config.getNetworkPlugin();
            } else {
                return new RequestManager();
            }
        }
    }

    @Override
    public String getNetworkAPIVersion() {
        // Returned unchanged when none of the region checks below matches.
        String APIVersion = "Not Supported.";
        // Checks run in order and the first match wins, so a device for which isTWC is true gets
        // "1" even if a later check would also pass; KOR and WCN both map to "2".
        if (DeviceUtil.isTWC() || DeviceUtil.isACC()) {
            APIVersion = "1";
        } else if (DeviceUtil.isKOR()) {
            APIVersion = "2";
        } else if (DeviceUtil.isWCN()) {
            APIVersion = "2";
        } else if (DeviceUtil.isJPN()) {
            APIVersion = "3";
        }

        return  APIVersion;
    }

    @Override
    public void getLocalWeather(final Context context, final String lat, final String lng, final String country, final RequestListener requestListener) {
        SLog.d("", "getLocalWeather");

        // all() emits true only when every emitted value passes; TextUtils.isEmpty also treats
        // null as empty. With lat "37.5" and lng "", it emits false and the request is never sent.
        // Helper failures go to doError and are then swapped for an empty Observable, so the
        // listener hears about them only through onError. The IllegalArgumentException from failed
        // validation reaches only the outer doOnError, which logs it, so neither listener callback
        // fires in that case.
        Observable.just(lat, lng)
                .all(s -> !TextUtils.isEmpty(s))
                .flatMapObservable(bool -> bool ? mRequestHelper.getLocalWeather(context, lat, lng, country)
                        .doOnError(throwable -> doError(throwable, requestListener, WeatherInfo.class.toString()))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(data -> {
                    // Runs once for each item the helper emits; each item becomes a single-object
                    // Bundle.
                    Bundle bundle = RetrieverData.DATA.packData(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getLocalWeather(final String cityId, final String country, final RequestListener requestListener) {
        SLog.d("", "getLocalWeather");

        // Only the one city id is checked: a null or empty id skips the network call, and the
        // listener is not notified.
        Observable.just(cityId)
                .all(s -> !TextUtils.isEmpty(s))
                .flatMapObservable(bool -> bool ? mRequestHelper.getLocalWeather(cityId, country)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getKey(WeatherInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(data -> {
                    // If the helper completes without emitting, onResponse is never called.
                    Bundle bundle = RetrieverData.DATA.packData(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getLocalWeather(final List<String> cityIdList, final String country, final RequestListener requestListener) {
        SLog.d("", "getLocalWeather");

        // The list is valid only if it is non-null and has at least one element, so an empty list
        // is rejected just like null.
        Observable.just(cityIdList)
                .all(s -> null != s && s.size() > 0)
                .flatMapObservable(bool -> bool ? mRequestHelper.getLocalWeather(cityIdList, country)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(WeatherInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // cast(ArrayList.class) sits after onErrorResumeNext, so if the helper emits
                    // something that is not an ArrayList, the ClassCastException skips doError and
                    // is only logged by the outer doOnError.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void search(final String query, final String country, final RequestListener requestListener) {
        SLog.d("", "search");

        // An empty or null query is rejected before any request, so the listener gets neither a
        // response nor an error.
        Observable.just(query)
                .all(s -> !TextUtils.isEmpty(s))
                .flatMapObservable(bool -> bool ? mRequestHelper.getSearch(query, country)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(SearchInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // The search results are packed as a list Bundle, which matches the list key
                    // passed to doError.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getAutoComplete(final String query, final String country, final RequestListener requestListener) {
        SLog.d("", "getAutoComplete");

        // Validated the same way as search; only the helper call differs.
        Observable.just(query)
                .all(s -> !TextUtils.isEmpty(s))
                .flatMapObservable(bool -> bool ? mRequestHelper.getAutoComplete(query, country)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(SearchInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // Each emitted list is packed and delivered separately, so a helper that emits
                    // twice triggers onResponse twice.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getBriefData(final List<String> cityIdList, final String country, final int currentHour, final RequestListener requestListener) {
        SLog.d("", "getBriefData");

        // just(true) always selects the helper branch, so cityIdList and currentHour reach
        // getTopCities unchecked; a null or empty list is left for the helper to handle.
        Observable.just(true)
                .flatMap(bool -> bool ? mRequestHelper.getTopCities(cityIdList, country, currentHour)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(BriefInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // The brief entries for all requested cities arrive together in one list
                    // Bundle.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getMarkerData(final List<String> cityIdList, final String country, final RequestListener requestListener) {
        SLog.d("", "getMarkerData");

        // Unlike getBriefData, this method rejects a null or empty city list before calling the
        // helper.
        Observable.just(cityIdList)
                .all(s -> null != s && s.size() > 0)
                .flatMapObservable(bool -> bool ? mRequestHelper.getBriefWeather(cityIdList, country)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(BriefInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // Marker data uses the same BriefInfo list packing as getBriefData.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getGeoMarkerData(final Context context, final String lat, final String lng, final String country, final RequestListener requestListener) {
        SLog.d("", "getGeoMarkerData");

        // Checks null and isEmpty directly, which gives the same result as TextUtils.isEmpty in
        // the other coordinate method.
        Observable.just(lat, lng)
                .all(s -> null != s && !s.isEmpty())
                .flatMapObservable(bool -> bool ? mRequestHelper.getBriefWeather(context, lat, lng, country)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getKey(BriefInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(data -> {
                    // The geo variant yields a single BriefInfo, so packData is used instead of
                    // packDataList.
                    Bundle bundle = RetrieverData.DATA.packData(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getThemeCategories(final String location, final String category, final String country, final String cityId, final RequestListener requestListener) {
        SLog.d("", "getThemeCategories");

        // Nothing is validated; location, category, country and cityId are passed through as
        // given, nulls included.
        Observable.just(true)
                .flatMap(bool -> bool ? mRequestHelper.getThemeList(location, category, country, cityId)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(ThemeInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // Theme results are packed as a list Bundle for the listener.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getWeatherBroadcast(final RequestListener requestListener) {
        SLog.d("", "getWeatherBroadcast");

        // Takes no inputs, so just(true) simply starts the chain.
        Observable.just(true)
                .flatMap(bool -> bool ? mRequestHelper.getVideo()
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(BroadCastInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // Broadcast entries are packed as a list Bundle.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void getRecommendedCities(final RequestListener requestListener) {
        SLog.d("", "getRecommendedCities");

        // Takes no inputs; the helper's single list emission becomes one response.
        Observable.just(true)
                .flatMap(bool -> bool ? mRequestHelper.getRecommendedCities()
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getListKey(RecommendInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(data -> {
                    // Recommended cities are packed as a list Bundle.
                    Bundle bundle = RetrieverData.DATA.packDataList(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void sendReportWrongCity(final String cityId, final String currentLatitude, final String currentLongitude, final String reportLatitude, final String reportLongitude, final String comment, final RequestListener requestListener) {
        SLog.d("", "reportWrongCity");

        // None of the coordinates or the comment text is checked before the report is sent.
        Observable.just(true)
                .flatMap(bool -> bool ? mRequestHelper.reportWrongCity(cityId, currentLatitude, currentLongitude, reportLatitude, reportLongitude, comment)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getKey(ReportWrongCityInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(data -> {
                    // The report result is a single object, packed with packData.
                    Bundle bundle = RetrieverData.DATA.packData(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    @Override
    public void checkAppsUpdate(final Context ctx, final RequestListener requestListener) {
        // Uses the SamsungAppsRequestHelper instance rather than mRequestHelper, so this call does
        // not depend on which helper the factory chose. Unlike the other methods, it logs no entry
        // line.
        Observable.just(true)
                .flatMap(bool -> bool ? SamsungAppsRequestHelper.getInstance().checkAppsUpdate(ctx)
                        .doOnError(throwable -> doError(throwable, requestListener, RetrieverData.getKey(UpdateCheckInfo.class)))
                        .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(data -> {
                    // The update-check result is packed as a single object for the listener.
                    Bundle bundle = RetrieverData.DATA.packData(data);
                    requestListener.onResponse(bundle);
                })
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * This is the simple API connection Error handler.
     *
     * @param throwable error information
     */
    public void doError(Throwable throwable, RequestListener requestListener, String callerId) {
        // Everything is logged first, but only three exception types are turned into listener
        // codes. Any other throwable is logged and then swallowed by onErrorResumeNext, so the
        // listener gets neither onError nor onResponse.
        SLog.e("", "" + throwable.toString());

        if (throwable instanceof NullPointerException) {
            SLog.e("", "NullPointerException : " + throwable.getLocalizedMessage());
            for (StackTraceElement e : throwable.getStackTrace()) {
                SLog.e("", e.getClassName() + " " + e.getLineNumber());
            }
            // A NullPointerException is reported with the same 1012 code used for unknown Retrofit
            // failures.
            requestListener.onError(1012);
        } else if (throwable instanceof RetrofitException) {
            SLog.e("", "RetrofitException : " + throwable.getLocalizedMessage());
            for (StackTraceElement e : throwable.getStackTrace()) {
                SLog.e("", e.getClassName() + " " + e.getLineNumber());
            }
            RetrofitException error = (RetrofitException) throwable;
            String errorMsg = error.getMessage();
            SLog.e("", "error message : " + errorMsg);

            // For HTTP failures the server status code is forwarded as the error code; for
            // example, a 500 response gives onError(500).
            if (error.getKind() == RetrofitException.Kind.HTTP) {
                int statusCode = error.getResponse().code();
                SLog.e("", "status code : " + statusCode);

                // A 404 is changed to 1404 only on TWC devices; on every other device the listener
                // receives 404 itself.
                if (404 == statusCode && DeviceUtil.isTWC()) {
                    requestListener.onError(1404);
                } else {
                    requestListener.onError(statusCode);
                }
            } else if (error.getKind() == RetrofitException.Kind.NETWORK) {
                // Connection-level failures, where there is no HTTP response, are reported as 605.
                requestListener.onError(605);
            } else {
                // Any other RetrofitException kind falls back to 1012.
                requestListener.onError(1012);
            }
        } else if (throwable instanceof IndexOutOfBoundsException) {
            SLog.e("", "IndexOutOfBoundsException : " + throwable.getLocalizedMessage());
            for (StackTraceElement e : throwable.getStackTrace()) {
                SLog.e("", e.getClassName() + " " + e.getLineNumber());
            }

            // Index errors, such as those from reading parsed data, are also reported as 1012.
            requestListener.onError(1012);
        }
    }
}
