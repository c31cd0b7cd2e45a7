/*
 * Sits between the search UI and two data sources: an InternalNetworkRetriever for network
 * requests (search, local weather, current location, autocomplete) and a DBRetriever for stored
 * cities and settings. Each network request method wraps the caller's IResponse in an
 * IWeatherCallback.Stub, registers that stub with the retriever, and only then issues the request.
 * Every stub reads the bundle's type and acts only on the ordinal of its own request type. Search,
 * local weather and current location stubs unregister themselves on the first match, so they are
 * one-shot. The autocomplete stub stays registered until unregisterAutoCompleteCallback. Errors
 * and successes both reach IResponse.onResponse; an error is marked by the EXTRA_ERROR key added
 * to the same bundle.
 */
package com.samsung.accessory.saweather.ui.search;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

class WeatherSearchDataController {
    /**
     * Bundle key that holds the error string. Its presence tells an IResponse that the delivery is
     * a failure rather than a result.
     */
    public static final String EXTRA_ERROR = "error";
    private static final String LOG_TAG = "SEARCH";
    /**
     * The four stub fields below each hold the latest callback of one request kind. A new request
     * of the same kind overwrites its field.
     */
    private InternalNetworkRetriever mForecastProvider;
    private DBRetriever mContentProvider;
    private IWeatherCallback.Stub mServiceCallback = null;
    private IWeatherCallback.Stub mLocalWeatherCallback = null;
    private IWeatherCallback.Stub mAutoCompleteCallback = null;
    private IWeatherCallback.Stub mCurrentLocationCallback = null;

    public WeatherSearchDataController(InternalNetworkRetriever forecastProvider, DBRetriever contentProvider) {
        mForecastProvider = forecastProvider;

        mContentProvider = contentProvider;
    }

    /**
     * Forecast service response
     */
    public interface IResponse {
        /**
         * Receives both results and errors; on an error the bundle also holds EXTRA_ERROR.
         */
        void onResponse(Bundle bundle);
    }

    /**
     * Only builds the stub; getSearch registers it.
     */
    private void setServiceCallback(IResponse response) {
        mServiceCallback = new IWeatherCallback.Stub() {
            @Override
            public void onError(String error, Bundle data) throws RemoteException {
                // RetrieverData wraps the incoming bundle only to read its numeric type, which is
                // compared against enum ordinals.
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "setServiceCallback] onErrorResponse > " + error);

                // SEARCH and THEMELIST deliveries are both accepted. Any other type is ignored,
                // and the stub stays registered.
                if (dataType == WeatherDataServiceConstant.TYPE.SEARCH.ordinal() || dataType == WeatherDataServiceConstant.TYPE.THEMELIST.ordinal()) {
                    // Unregisters before delivering, so the stub reacts to a single matching
                    // result. The error text is then written into the received bundle itself.
                    mForecastProvider.unregisterCallback(this);
                    data.putString(EXTRA_ERROR, error);
                    response.onResponse(data);
                }
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "setServiceCallback] onResponse > " + dataType);

                if (dataType == WeatherDataServiceConstant.TYPE.SEARCH.ordinal() || dataType == WeatherDataServiceConstant.TYPE.THEMELIST.ordinal()) {
                    mForecastProvider.unregisterCallback(this);
                    response.onResponse(data);
                }
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();

                // The filter declares SEARCH only.
                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.SEARCH);

                return weatherCallbackFilter;
            }
        };
    }

    /**
     * Public, but it only builds the stub; getLocalWeather is where it gets registered.
     */
    public void setLocalWeatherCallback(IResponse response) {
        mLocalWeatherCallback = new IWeatherCallback.Stub() {
            @Override
            public void onError(String error, Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "setLocalWeatherCallback] onErrorResponse > " + error + ", " + dataType);

                // Only LOCAL-type bundles are handled. On a match the stub unregisters itself,
                // marks the error and forwards the bundle.
                if (dataType == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
                    mForecastProvider.unregisterCallback(mLocalWeatherCallback);
                    data.putString(EXTRA_ERROR, error);
                    response.onResponse(data);
                }
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "setLocalWeatherCallback] onResponse > " + dataType);

                // Same one-shot pattern as the error path, without the EXTRA_ERROR key.
                if (dataType == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
                    mForecastProvider.unregisterCallback(mLocalWeatherCallback);
                    response.onResponse(data);
                }
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();

                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.LOCAL);

                return weatherCallbackFilter;
            }
        };
    }

    /**
     * Builds the current-location stub. fetchCurrentLocation registers it.
     */
    private void setCurrentLocationCallback(IResponse response) {
        mCurrentLocationCallback = new IWeatherCallback.Stub() {
            @Override
            public void onError(String error, Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "mCurrentLocationCallback] onErrorResponse > " + error);

                // Reacts only to CURRENTLOC bundles, unregistering before delivery.
                if (dataType == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    mForecastProvider.unregisterCallback(mCurrentLocationCallback);
                    data.putString(EXTRA_ERROR, error);
                    response.onResponse(data);
                }
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "mCurrentLocationCallback] onResponse > " + dataType);

                if (dataType == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    mForecastProvider.unregisterCallback(mCurrentLocationCallback);
                    response.onResponse(data);
                }
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();

                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);

                return weatherCallbackFilter;
            }
        };
    }

    /**
     * Builds the stub and registers it at once. It never unregisters itself, so every AUTOCOMPLETE
     * result or error is forwarded until unregisterAutoCompleteCallback is called.
     */
    public void registerAutoCompleteCallback(IResponse response) {
        mAutoCompleteCallback = new IWeatherCallback.Stub() {
            @Override
            public void onError(String error, Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "registerAutoCompleteCallback] onErrorResponse > " + dataType + ", " + error);

                if (dataType == WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal()) {
                    data.putString(EXTRA_ERROR, error);
                    response.onResponse(data);
                }
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {
                RetrieverData data1 = new RetrieverData(data);
                int dataType = data1.getType();
                SLog.d(LOG_TAG, "registerAutoCompleteCallback] onResponse > " + dataType);

                if (dataType == WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal()) {
                    response.onResponse(data);
                }
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();

                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.AUTOCOMPLETE);

                return weatherCallbackFilter;
            }
        };

        mForecastProvider.registerCallback(mAutoCompleteCallback);
    }

    /**
     * The field is nulled after unregistering, so a later registerAutoCompleteCallback starts with
     * a fresh stub.
     */
    public void unregisterAutoCompleteCallback() {
        mForecastProvider.unregisterCallback(mAutoCompleteCallback);
        mAutoCompleteCallback = null;
    }

    /**
     * Only sends the request. Results reach a caller only if registerAutoCompleteCallback was
     * called before.
     */
    public void getAutoComplete(String keyword, String lang) {
        mForecastProvider.getAutoComplete(keyword, lang);
    }

    /**
     * The order is build the stub, register it, then send the search, so a fast reply finds its
     * listener.
     */
    public void getSearch(String keyword, String locale, IResponse response) {
        setServiceCallback(response);
        mForecastProvider.registerCallback(mServiceCallback);
        mForecastProvider.search(keyword, locale);
    }

    /**
     * Synchronous database read through the DBRetriever, with no callback involved.
     */
    public WeatherInfo getInfo(String id) {
        return mContentProvider.getCity(id, true);
    }

    public int getCityCount() {
        return mContentProvider.getCityCount();
    }

    public boolean isExistCity(String id){
        return mContentProvider.isExistingCity(id);
    }


    /**
     * Follows the same build, register, request order as getSearch, for LOCAL-type results.
     */
    public void getLocalWeather(String location, String locale, IResponse response) {
        SLog.d(LOG_TAG, "getLocalWeather] location=" + location);

        setLocalWeatherCallback(response);
        mForecastProvider.registerCallback(mLocalWeatherCallback);
        mForecastProvider.getLocalWeather(location,locale);
    }

    /**
     * The callback is registered before the request is issued, as in the other methods, so a
     * result that comes back quickly still finds a listener attached.
     */
    public void fetchCurrentLocation(IResponse response) {
        SLog.d(LOG_TAG, "fetchCurrentLocation]");

        setCurrentLocationCallback(response);

        mForecastProvider.registerCallback(mCurrentLocationCallback);
        mForecastProvider.getCurrentLocation(true);
    }

    public SettingInfo getSettingInfo() {
        return mContentProvider.getSettingInfo();
    }

    /**
     * Only unregisters the pending search stub. Nothing here stops the request itself; a later
     * result is simply not delivered to the IResponse.
     */
    public void cancelServiceRequest() {
        SLog.d(LOG_TAG, "cancelServiceRequest]");
        mForecastProvider.unregisterCallback(mServiceCallback);
    }


}
