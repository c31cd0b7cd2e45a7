/*
 * Turns weather service requests into calls on network, location, refresh and migration helpers,
 * then sends each result to the registered remote callbacks. Each public request gives a helper a
 * listener. On success the listener wraps the returned Bundle with RetrieverData under a TYPE
 * ordinal and passes it to the shared ServiceBroadcastable. On failure it calls broadcastError
 * with the numeric code. Refresh, migration and location work is posted to the main looper, so
 * those helpers are started and checked on one thread. When DeviceUtil.isJPN() and the
 * force-refresh preference both hold, a migration runs first, and its listener starts the refresh
 * once it ends.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.WeatherCityQuery;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.provider.refresh.IRefreshAdapter;
import com.samsung.android.weather.service.provider.refresh.RefreshContext;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Public request methods return at once; results reach clients only through
 * mBroadcastableCallback, so a caller must register an IWeatherCallback whose filter includes the
 * request's TYPE ordinal before it can see any outcome.
 */
class InternalNetworkRetriverHelper implements INetworkRetriver {
    /**
     * Holds the application context, or null when the constructor gets a null context, so this
     * long-lived object does not keep a shorter-lived context alive.
     */
    private Context mContext;

    private WeatherRefreshHelper mRefreshService = null;
    protected WeatherMigrationHelper mMigrationService = null;
    private WeatherLocationHelper mCurrentLocationGetter = null;

    /**
     * Single sink for every response and error; all listeners in this class funnel into it, so it
     * must be non-null before any request is made.
     */
    private ServiceBroadcastable mBroadcastableCallback;

    public InternalNetworkRetriverHelper(Context context, ServiceBroadcastable service) {
        // Taking the application context here means later getInstance calls and permission checks
        // all receive the same process-wide context.
        mContext = context != null ? context.getApplicationContext() : null;
        mBroadcastableCallback = service;

        mCurrentLocationGetter = WeatherLocationHelper.getInstance(mContext);
        // The location callback is registered once for the lifetime of this object, so every
        // location result the helper reports is broadcast as CURRENTLOC.
        mCurrentLocationGetter.registerCallback(mCurrentLocationCallback);

        mRefreshService = WeatherRefreshHelper.getInstance(mContext);
        mMigrationService = WeatherMigrationHelper.getInstance(mContext);
    }

    /**
     * A result of 1 counts as success and sends infoList; any other value is forwarded as the
     * error code, e.g. result 1020 becomes broadcastError(REFRESH ordinal, 1020).
     */
    private void broadcastInfos(WeatherDataServiceConstant.TYPE type, int result, ArrayList<WeatherInfo> infoList) {
        if (1 == result) {
            broadcastResponse(type.ordinal(), infoList);
        } else {
            mBroadcastableCallback.broadcastError(type.ordinal(), result);
        }
    }

    /**
     * Packs a list of parcelables under the numeric type, and broadcasts the bundle built by
     * RetrieverData rather than the list itself.
     */
    private void broadcastResponse(int type, ArrayList<? extends Parcelable> result) {
        RetrieverData retrieverData = RetrieverData.packList(type, result);

        mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
    }

    /**
     * Overload for results that already arrive as a Bundle; it is used by refresh completion and
     * by notify.
     */
    private void broadcastResponse(int type, Bundle bundle) {
        RetrieverData retrieverData = RetrieverData.pack(type, bundle);

        mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
    }

    /**
     * The work runs later on the main thread through an anonymous Handler, so this returns before
     * the refresh starts. A refresh is started only when getRefreshState() returns 0; otherwise
     * the request is dropped.
     */
    private void requestRefresh() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mRefreshService.getRefreshState() == 0) {
                    // The listener is registered before start so a completion reported during
                    // start is not missed. It is registered even when no adapter is found, in
                    // which case start is not called.
                    mRefreshService.registerCallback(mRefreshListener);
                    IRefreshAdapter<WeatherInfo> adapter = RefreshContext.getAdapter(mContext);
                    if (adapter != null) {
                        mRefreshService.start(adapter);
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Shared by every migration run. Completion, error and timer expiry each unregister it and
     * chain into a refresh, so a forced refresh still ends with a normal one. Cancellation does
     * neither.
     */
    protected WeatherMigrationHelper.IRefreshCallback mMigrationListener = new WeatherMigrationHelper.IRefreshCallback() {
        @Override
        public void onComplete(List<WeatherInfo> successList, List<WeatherInfo> failedList) {
            // Unregistering before requestRefresh keeps this listener from firing again for a
            // later migration it did not ask for.
            mMigrationService.unregisterCallback(mMigrationListener);

            requestRefresh();
        }

        @Override
        public void onError(int errorCode) {
            mMigrationService.unregisterCallback(mMigrationListener);

            requestRefresh();
        }

        @Override
        public void onTimerExpired() {
            mMigrationService.unregisterCallback(mMigrationListener);

            requestRefresh();
        }

        @Override
        public void onCanceled() {
        }
    };

    /**
     * Posted to the main looper like requestRefresh. A migration for which getMigrationState()
     * returns 1 is cancelled first, so each call restarts migration instead of being ignored.
     */
    protected void requestMigration() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == mMigrationService.getMigrationState()) {
                    mMigrationService.cancel();
                }

                // Registration comes before start so that the chained refresh in
                // mMigrationListener is triggered when this run ends.
                mMigrationService.registerCallback(mMigrationListener);
                mMigrationService.start();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Refresh outcomes are broadcast under the REFRESH type, and each callback then unregisters
     * the listener so the next requestRefresh can register it again.
     */
    private WeatherRefreshHelper.IRefreshCallback mRefreshListener = new WeatherRefreshHelper.IRefreshCallback() {
        @Override
        public void onComplete(Bundle bundle) {
            // Broadcasting happens before unregistering, so clients receive the result even if
            // unregistering fails.
            broadcastResponse(WeatherDataServiceConstant.TYPE.REFRESH.ordinal(), bundle);

            mRefreshService.unregisterCallback(mRefreshListener);
        }

        @Override
        public void onError(int errorCode) {
            // Passing errorCode through broadcastInfos sends a response with a null list when
            // errorCode is 1, and an error otherwise.
            broadcastInfos(WeatherDataServiceConstant.TYPE.REFRESH, errorCode, null);

            mRefreshService.unregisterCallback(mRefreshListener);
        }

        @Override
        public void onTimerExpired() {
            // A timer expiry is reported to clients as an error with code 1020, since
            // broadcastInfos treats only 1 as success.
            broadcastInfos(WeatherDataServiceConstant.TYPE.REFRESH,
                    1020, null);

            mRefreshService.unregisterCallback(mRefreshListener);
        }

        @Override
        public void onCanceled() {
        }
    };

    /**
     * Wraps a single WeatherInfo with RetrieverData.pack under CURRENTLOC, so clients get one
     * location result per callback.
     */
    private WeatherLocationHelper.ILocationServiceCallback mCurrentLocationCallback = new WeatherLocationHelper.ILocationServiceCallback() {
        @Override
        public void onResponse(WeatherInfo weatherInfo) {
            RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal(),
                    weatherInfo);
            mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
        }

        @Override
        public void onError(int errorCode) {
            mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal(), errorCode);
        }
    };

    @Override
    public boolean registerCallback(IWeatherCallback callback) {
        // No exception handling here, unlike unregisterCallback; a null callback yields false
        // inside ServiceBroadcastable.
        return mBroadcastableCallback.registerCallback(callback);
    }

    @Override
    public boolean unregisterCallback(IWeatherCallback callback) {
        // Any exception from unregistering is logged and reported as false, so a caller cannot
        // tell a failure from a callback that was never registered.
        boolean result = false;
        try {
            result = mBroadcastableCallback.unregisterCallback(callback);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public void getCurrentLocation(final boolean addCity) {

        // Runs on the main looper. The location helper is used only when the permission check
        // returns PERMISSION_GRANTED, either at once or after RetrieverUtil.requestPermission.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (RetrieverUtil.checkSelfPermission(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "com.samsung.android.permission.CHINA_PERMISSION"})
                        == PackageManager.PERMISSION_GRANTED) {
                    // Cancelling first stops an earlier location request from overlapping the new
                    // one, so a single CURRENTLOC result follows; addCity is passed through
                    // unchanged.
                    mCurrentLocationGetter.cancel();
                    mCurrentLocationGetter.requestLocationUpdate(mContext, addCity);
                } else {
                    // If the permission request returns anything but PERMISSION_GRANTED, nothing
                    // is requested and no error is broadcast, so clients see no CURRENTLOC reply.
                    if (RetrieverUtil.requestPermission(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                            "com.samsung.android.permission.CHINA_PERMISSION"})
                            == PackageManager.PERMISSION_GRANTED) {
                        mCurrentLocationGetter.cancel();
                        mCurrentLocationGetter.requestLocationUpdate(mContext, addCity);
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void getAutoComplete(final String key, String locale) {
        // When DeviceUtil.isCMA() holds, suggestions come from the local city query and are
        // broadcast on the caller's thread. If getInstance returns null, nothing is broadcast at
        // all.
        if (DeviceUtil.isCMA()) {
            WeatherCityQuery cityQuery = WeatherCityQuery.getInstance(mContext);
            if (cityQuery != null) {
                // The cast relies on getAutoComplete returning an ArrayList, because packList
                // takes an ArrayList of parcelables.
                ArrayList<SearchInfo> searchInfos = (ArrayList<SearchInfo>) cityQuery.getAutoComplete(key);
                RetrieverData retrieverData = RetrieverData.packList(
                        WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal(), searchInfos);
                // The query string is attached as "searchquery" so clients can match a result to
                // the key they typed, since several lookups may be in flight.
                retrieverData.putDataString("searchquery", key);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }
        } else {
            // On the network path the result arrives later through the listener, and failures are
            // broadcast as AUTOCOMPLETE errors.
            IRequestManager manager = RequestManager.getInstance();

            manager.getAutoComplete(key, locale, new IRequestManager.RequestListener() {
                @Override
                public void onResponse(Bundle bundle) {
                    RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal(),
                            bundle);
                    retrieverData.putDataString("searchquery", key);
                    mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
                }

                @Override
                public void onError(int errorCode) {
                    mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal(),
                            errorCode);
                }
            });
        }
    }

    @Override
    public void search(final String key, String locale) {
        IRequestManager manager = RequestManager.getInstance();

        manager.search(key, locale, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle searchResult) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.SEARCH.ordinal(),
                        searchResult);
                // As with auto-complete, "searchquery" is added so a late reply can be matched to
                // its key.
                retrieverData.putDataString("searchquery", key);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.SEARCH.ordinal(), errorCode);
            }
        });
    }

    @Override
    public void getGeoPosition(String lat, String lon, String locale) {
        IRequestManager manager = RequestManager.getInstance();

        // Coordinates are sent to getLocalWeather together with the context, and the reply is
        // broadcast under GEOPOSITION rather than LOCAL.
        manager.getLocalWeather(mContext, lat, lon, locale, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle bundle) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal(),
                        bundle);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal(), errorCode);
            }
        });
    }

    @Override
    public boolean getLocalWeather(String cityId, String locale) {
        IRequestManager manager = RequestManager.getInstance();

        manager.getLocalWeather(cityId, locale, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle weatherInfo) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.LOCAL.ordinal(),
                        weatherInfo);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.LOCAL.ordinal(), errorCode);
            }
        });

        // Returns true as soon as the request is issued; success or failure is reported only by
        // broadcast.
        return true;
    }

    @Override
    public void getLocalWeatherList(List<String> cityId, String locale) {
        IRequestManager manager = RequestManager.getInstance();

        // The whole id list goes in one request, and the reply is a single LOCALLIST broadcast
        // rather than one per city.
        manager.getLocalWeather(cityId, locale, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle weatherInfo) {
                RetrieverData retrieverData = RetrieverData.pack(
                        WeatherDataServiceConstant.TYPE.LOCALLIST.ordinal(), weatherInfo);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.LOCALLIST.ordinal(), errorCode);
            }
        });
    }

    @Override
    public boolean getTopCities(List<String> cityId, String locale, int unitType) {
        IRequestManager manager = RequestManager.getInstance();

        // Despite the method name, this calls getBriefData and broadcasts under BRIEFDATA; it also
        // returns true before any reply arrives.
        manager.getBriefData(cityId, locale, unitType, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle weatherInfo) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.BRIEFDATA.ordinal(),
                        weatherInfo);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.BRIEFDATA.ordinal(), errorCode);
            }
        });

        return true;
    }

    @Override
    public void getBriefWeather(List<String> cityId, String locale) {
        IRequestManager manager = RequestManager.getInstance();
        // The city-list overload asks for marker data and broadcasts under MARKERDATA, while the
        // coordinate overload below uses GEOMARKERDATA.
        manager.getMarkerData(cityId, locale, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle weatherInfo) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.MARKERDATA.ordinal(),
                        weatherInfo);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.MARKERDATA.ordinal(), errorCode);
            }
        });
    }

    @Override
    public void getBriefWeather(String latitude, String longitude, String locale) {
        IRequestManager manager = RequestManager.getInstance();

        manager.getGeoMarkerData(mContext, latitude, longitude, locale, new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle weatherInfo) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.GEOMARKERDATA.ordinal(),
                        weatherInfo);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.GEOMARKERDATA.ordinal(), errorCode);
            }
        });
    }

    @Override
    public void getThemeCategories(String category, String categoryAttr, String id) {
        IRequestManager manager = RequestManager.getInstance();

        // The language comes from DeviceUtil.getLanguage on the stored context rather than from a
        // caller-supplied locale.
        manager.getThemeCategories(category, categoryAttr, id, DeviceUtil.getLanguage(mContext), new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle themeList) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.THEMELIST.ordinal(),
                        themeList);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.THEMELIST.ordinal(), errorCode);
            }
        });
    }

    @Override
    public boolean getWeatherBroadcast() {
        IRequestManager manager = RequestManager.getInstance();

        manager.getWeatherBroadcast(new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle broadcasts) {
                RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.BROADCASTLIST.ordinal(),
                        broadcasts);
                mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
            }

            @Override
            public void onError(int errorCode) {
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.BROADCASTLIST.ordinal(), errorCode);
            }
        });

        // Returns true once the request is queued, whatever the network outcome.
        return true;
    }

    @Override
    public void getMarketVersion(String marketID) {
        // When the check returns PERMISSION_DENIED, the denial is only logged and no MARKETVERSION
        // error is broadcast.
        if (PackageManager.PERMISSION_DENIED == RetrieverUtil.checkSelfPermission(mContext,
                new String[]{"com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.e("", "china permission denied");
        } else {
            IRequestManager manager = RequestManager.getInstance();

            manager.checkAppsUpdate(mContext, new IRequestManager.RequestListener() {
                @Override
                public void onResponse(Bundle bundle) {
                    RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.MARKETVERSION.ordinal(),
                            bundle);
                    mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
                }

                @Override
                public void onError(int errorCode) {
                    mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.MARKETVERSION.ordinal(), errorCode);
                }
            });
        }
    }

    @Override
    public boolean refresh() {
        // Migration is chosen only when both conditions hold, and it leads into a refresh through
        // mMigrationListener. Otherwise a refresh is posted directly. Either way true is returned
        // before any work runs.
        if (DeviceUtil.isJPN() && WeatherCommonPreferences.isForceRefreshPreference(mContext)) {
            requestMigration();
        }
        else {
            requestRefresh();
        }

        return true;
    }

    @Override
    public void notify(int module, Bundle extras) {
        // Forwards extras as they are, packed under the given module number, so any internal
        // module can reach clients through the same filter.
        broadcastResponse(module, extras);
    }

    @Override
    public void reportWrongCity(String cityId, String name, String country, String popularName,
                                String correctName, String correctCountry) {
        IRequestManager manager = RequestManager.getInstance();

        // All six fields go to the request manager unchanged, and the reply or error is broadcast
        // under REPORTWRONGCITY.
        manager.sendReportWrongCity(cityId, name, country, popularName, correctName, correctCountry,
                new IRequestManager.RequestListener() {
                    @Override
                    public void onResponse(Bundle bundle) {
                        RetrieverData retrieverData = RetrieverData.pack(
                                WeatherDataServiceConstant.TYPE.REPORTWRONGCITY.ordinal(), bundle);
                        mBroadcastableCallback.broadcastResponse(retrieverData.bundle);
                    }

                    @Override
                    public void onError(int errorCode) {
                        mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.REPORTWRONGCITY.ordinal(), errorCode);
                    }
                });
    }

    @Override
    public boolean getRecommendCities() {
        // The permission is checked here and again inside requestRecommendCities. When the check
        // returns PERMISSION_DENIED, false is returned and nothing is broadcast.
        if (PackageManager.PERMISSION_DENIED == RetrieverUtil.checkSelfPermission(mContext,
                new String[]{"com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.e("", "china permission denied");
        } else if (requestRecommendCities()) {
            if (DeviceUtil.isCMA()) {
                // When DeviceUtil.isCMA() holds, a fresh cache is still answered with a RECOMMEND
                // error carrying code 0, and false is returned.
                mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal(),
                        0);
            } else {
                String recommended = WeatherCommonPreferences.getRecommendCities(mContext);
                if (!TextUtils.isEmpty(recommended)) {
                    // The TypeToken keeps the generic List element type, which erasure would
                    // otherwise lose, so Gson builds RecommendInfo objects instead of maps.
                    Type type = new TypeToken<List<RecommendInfo>>() {
                    }.getType();

                    Gson gson = new Gson();
                    // Gson builds an ArrayList for a List type token, which the cast relies on. A
                    // stored JSON empty array gives size 0 and falls through to return false with
                    // no broadcast.
                    ArrayList<RecommendInfo> recommendInfoList = (ArrayList<RecommendInfo>) gson.fromJson(recommended, type);
                    if (recommendInfoList.size() > 0) {

                        RetrieverData retrieverData = RetrieverData.packList(WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal(), recommendInfoList);
                        mBroadcastableCallback.broadcastResponse(retrieverData.bundle);

                        return true;
                    }
                } else {
                    // An empty cached string is reported to clients as a RECOMMEND error with code
                    // 0.
                    mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal(), 0);
                }
                return false;
            }
        }
        return false;
    }

    // Returns true only when the cached recommended cities are still fresh.
    private boolean requestRecommendCities() {
        if (PackageManager.PERMISSION_DENIED == RetrieverUtil.checkSelfPermission(mContext,
                new String[]{"com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.e("", "china permission denied");
        } else {
            // Both the stored JSON and its update time are read, and a fetch is triggered when
            // either the JSON is empty or the stored time is too old.
            String recommended = WeatherCommonPreferences.getRecommendCities(mContext);
            long update = WeatherCommonPreferences.getRecommendUpdateTime(mContext);

            // 7L*24*60*60*1000 is 604,800,000 ms, one week, with long arithmetic so it cannot
            // overflow. For example, update=0 and now=604,800,000 gives a fetch. Math.abs also
            // triggers a fetch when the stored time is more than a week ahead of the clock.
            if (TextUtils.isEmpty(recommended) || (Math.abs(System.currentTimeMillis() - update) >= 7L * 24 * 60 * 60 * 1000)) {
                IRequestManager manager = RequestManager.getInstance();

                manager.getRecommendedCities(new IRequestManager.RequestListener() {
                    @Override
                    public void onResponse(Bundle bundle) {
                        RetrieverData retrieverData = RetrieverData.pack(WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal(), bundle);
                        // The reply is unpacked into RecommendInfo objects only to rebuild the
                        // cached JSON in the same format getRecommendCities parses.
                        List<RecommendInfo> recommendInfoList = retrieverData.unpackDataList(RecommendInfo.class);

                        Type type = new TypeToken<List<RecommendInfo>>() {
                        }.getType();

                        Gson gson = new Gson();
                        String json = gson.toJson(recommendInfoList, type);
                        WeatherCommonPreferences.setRecommendCities(mContext, json);
                        // The timestamp is written after the JSON, so the one-week window starts
                        // from this successful fetch.
                        WeatherCommonPreferences.setRecommendUpdateTime(mContext, System.currentTimeMillis());

                        // The raw reply bundle is broadcast, not the re-packed one, so clients get
                        // exactly what the request manager produced.
                        mBroadcastableCallback.broadcastResponse(bundle);
                    }

                    @Override
                    public void onError(int errorCode) {
                        mBroadcastableCallback.broadcastError(WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal(), errorCode);
                    }
                });
            } else {
                SLog.d("", "It has been less than 1 week since the update of recommend cities check.");
                return true;
            }
        }
        return false;
    }

    @Override
    public void cancel(int type) {
        SLog.d("", "cancelRequest : " + type);

        // Only CURRENTLOC and REFRESH can be cancelled; any other type is logged and ignored, so
        // network requests already issued still broadcast.
        if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
            if (mCurrentLocationGetter != null) mCurrentLocationGetter.cancel();
        } else if (type == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
            // The refresh is cancelled only when getRefreshState() returns 1; any other state
            // leaves it alone.
            if (1 == mRefreshService.getRefreshState()) {
                mRefreshService.cancel();
            }
        }
    }

    /**
     * Holds the remote client list and sends each result only to clients whose
     * WeatherCallbackFilter accepts its type. RemoteCallbackList drops clients whose process has
     * died.
     */
    public static class ServiceBroadcastable {
        protected final RemoteCallbackList<IWeatherCallback> callbacks = new RemoteCallbackList<>();

        public boolean registerCallback(IWeatherCallback callback) {
            boolean ret = false;
            if (null != callback) {
                // Null callbacks are ignored and yield false; register itself reports whether the
                // callback was added to the list.
                ret = callbacks.register(callback);

                SLog.eng("DEBUG", "registerCallback] # listener class : " + callback.toString());
            }
            SLog.eng("DEBUG", "registerCallback] # callback count : " + callbacks.getRegisteredCallbackCount());
            return ret;
        }

        public boolean unregisterCallback(IWeatherCallback callback) {
            boolean ret = false;
            if (null != callback) {
                ret = callbacks.unregister(callback);

                SLog.eng("DEBUG", "unregisterCallback] # listener class : " + callback.toString());
            }

            SLog.eng("DEBUG", "unregisterCallback] # callback count : " + callbacks.getRegisteredCallbackCount());

            return ret;
        }

        /**
         * Synchronized because RemoteCallbackList allows only one broadcast at a time between
         * beginBroadcast and finishBroadcast; this also stops responses and errors from
         * interleaving.
         */
        synchronized public void broadcastResponse(final Bundle result) {
            try {
                int N = callbacks.beginBroadcast();
                // The type is read from the bundle's "request_type" int, and Bundle.getInt returns
                // 0 when the key is absent, so the bundle must carry it to reach the right
                // clients.
                int type = result.getInt("request_type");

                SLog.eng("DEBUG", "broadcastResponse] # callback count : " + N);

                for (int i = 0; i < N; i++) {
                    IWeatherCallback mCallback = callbacks.getBroadcastItem(i);
                    WeatherCallbackFilter filter;
                    try {
                        // The filter is fetched over IPC for each callback on each broadcast, so a
                        // client can change which types it receives at any time.
                        filter = mCallback.getFilter();
                    } catch (RemoteException e) {
                        SLog.e("", "broadcastResponse] RemoteException " + e.getLocalizedMessage());
                        continue;
                    }

                    SLog.eng("", "broadcastResponse] # listener class : " + mCallback.toString());

                    // A null filter counts as accepting no types, so that client is skipped.
                    if (null != filter && filter.hasType(type)) {
                        // Failures are caught per callback so that one failing client does not
                        // stop delivery to the rest. A RemoteException from getFilter() skips only
                        // that callback.
                        try {
                            callbacks.getBroadcastItem(i).onResponse(result);
                        } catch (Exception e) {
                            SLog.e("", "broadcastResponse ] onResponse Exception " + e.getLocalizedMessage());
                        }
                    } else {
                        SLog.eng("DEBUG", "broadcastResponse] skipped type : " + type);
                    }
                }
            } catch (IllegalStateException e) {
                SLog.e("", "broadcastResponse] IllegalStateException " + e.getLocalizedMessage());
            } finally {
                callbacks.finishBroadcast();
            }
        }

        /**
         * The error bundle carries only "request_type"; the code travels separately as a string,
         * e.g. errorCode 0 is sent as "0".
         */
        synchronized public void broadcastError(int type, int errorCode) {
            try {
                int N = callbacks.beginBroadcast();
                Bundle result = new Bundle();
                result.putInt("request_type", type);
                SLog.d("", "broadcastError type : " + type + " error : " + errorCode);

                for (int i = 0; i < N; i++) {
                    IWeatherCallback mCallback = callbacks.getBroadcastItem(i);
                    WeatherCallbackFilter filter;
                    try {
                        filter = mCallback.getFilter();
                    } catch (RemoteException e) {
                        SLog.e("", "" + e.getLocalizedMessage());
                        continue;
                    }

                    // Same filtering as broadcastResponse: the error is delivered only to clients
                    // whose filter has this type, and a failing client does not stop delivery to
                    // the others.
                    if (null != filter && filter.hasType(type)) {
                        try {
                            mCallback.onError(String.valueOf(errorCode), result);
                            SLog.d("", "broadcastError include type - " + mCallback.toString());
                        } catch (Exception e) {
                            SLog.e("", "broadcastError ] onError Exception " + e.getLocalizedMessage());
                        }
                    } else {
                        SLog.d("", "broadcastError has no type" + mCallback.toString());
                    }
                }
            } catch (IllegalStateException e) {
                SLog.e("", "broadcastError] IllegalStateException " + e.getLocalizedMessage());
            } finally {
                // finishBroadcast in finally pairs with beginBroadcast even when a callback
                // throws, so the next broadcast can begin.
                callbacks.finishBroadcast();
            }
        }
    }
}
