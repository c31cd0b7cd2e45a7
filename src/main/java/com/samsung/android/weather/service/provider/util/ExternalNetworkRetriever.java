/*
 * Forwards each weather request to a remote IWeatherDataService held by the shared
 * WeatherDataServiceConnManager, so callers use the INetworkRetriver interface without handling
 * the binding. Each call fetches the current service through getService() and invokes it. Any
 * exception goes to handleRemoteException with the ordinal of a request type, which the manager
 * stores as the pending job and uses to schedule a rebind. This includes the NullPointerException
 * raised when no service is bound yet. Most boolean results only report whether the remote call
 * returned without throwing. bind and unbind manage connection listeners, and setPendingJob and
 * getPendingJob expose the job recorded after a failure.
 */
package com.samsung.android.weather.service.provider.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

import java.util.List;

public class ExternalNetworkRetriever implements INetworkRetriver {
    /**
     * Listener told when the remote service becomes available or drops;
     * WeatherDataServiceConnManager keeps registered instances and calls them from its
     * ServiceConnection, or calls onServiceConnected directly when a service is already held.
     */
    public interface IWeatherServiceConnection {
        void onServiceConnected(ComponentName name, IWeatherDataService service);

        void onServiceDisconnected(ComponentName name);
    }

    /**
     * Lazily built process-wide instance using double-checked locking; volatile so another thread
     * never sees a partly constructed object.
     */
    private static volatile ExternalNetworkRetriever mProvider = null;
    private Context mContext = null;
    private WeatherDataServiceConnManager mServiceManager = null;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ExternalNetworkRetriever getInstance(Context context) {
        if (mProvider == null) {
            synchronized (ExternalNetworkRetriever.class) {
                if (mProvider == null) {
                    mProvider = new ExternalNetworkRetriever(context);
                }
            }
        }

        return mProvider;
    }

    private ExternalNetworkRetriever(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // Activity; a null context stays null and is passed to the manager as is.
        mContext = context != null ? context.getApplicationContext() : null;
        mServiceManager = WeatherDataServiceConnManager.getInstance(mContext);
    }

    public void clean() {
    }

    @Override
    public void getCurrentLocation(boolean addCityAfterDetect) {
        try {
            // With no bound service getService() returns null and this throws
            // NullPointerException, which handleRemoteException treats like a dead binder: it
            // records CURRENTLOC as the pending job and schedules a rebind.
            mServiceManager.getService().getCurrentLocation(addCityAfterDetect);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
        }
    }

    @Override
    public void getAutoComplete(String key, String language) {
        try {
            mServiceManager.getService().getAutoComplete(key, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal());
        }
    }

    @Override
    public void search(String key, String language) {
        try {
            mServiceManager.getService().getSearch(key, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.SEARCH.ordinal());
        }
    }

    @Override
    public void getGeoPosition(String latitude, String longitude, String language) {
        try {
            mServiceManager.getService().getGeoPosition(latitude, longitude, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal());
        }
    }

    @Override
    public boolean getLocalWeather(String id, String language) {
        // result becomes true only after the remote call returns, so false means the request was
        // not sent, e.g. because the service was unbound or its binder had died.
        boolean result = false;
        try {
            mServiceManager.getService().getLocalWeather(id, language);
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.LOCAL.ordinal());
        }
        return result;
    }

    @Override
    public void getLocalWeatherList(List<String> ids, String language) {
        try {
            mServiceManager.getService().getLocalWeatherList(ids, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.LOCALLIST.ordinal());
        }
    }

    @Override
    public boolean getTopCities(List<String> locationIdList, String unit, int iconType) {
        boolean result = false;
        try {
            // true only means the request reached the service; the city data itself is not
            // returned by this method.
            mServiceManager.getService().getTopCities(locationIdList, unit, iconType);
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.BRIEFDATA.ordinal());
        }
        return result;
    }

    @Override
    public void getBriefWeather(List<String> ids, String language) {
        try {
            mServiceManager.getService().getBriefWeather(ids, language);
        } catch (Exception e) {
            // Failures here are recorded under LOCALLIST, the same job code getLocalWeatherList
            // uses, so the pending job after a failure does not tell the two calls apart.
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.LOCALLIST.ordinal());
        }
    }

    @Override
    public void getBriefWeather(String lat, String lon, String language) {
        try {
            mServiceManager.getService().getBriefGeoWeather(lat, lon, language);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.GEOMARKERDATA.ordinal());
        }
    }

    @Override
    public void getThemeCategories(String version, String country, String theme) {
        try {
            mServiceManager.getService().getThemeList(version, country, theme);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.THEMELIST.ordinal());
        }
    }

    @Override
    public void getMarketVersion(String theme) {
        try {
            mServiceManager.getService().getMarketVersion(theme);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.MARKETVERSION.ordinal());
        }
    }

    @Override
    public boolean getWeatherBroadcast() {
        boolean result = false;
        try {
            mServiceManager.getService().getBroadcastData();
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.BROADCASTLIST.ordinal());
        }
        return result;
    }

    @Override
    public boolean refresh() {
        boolean result = false;
        try {
            mServiceManager.getService().refresh();
            result = true;
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
        return result;
    }

    @Override
    public boolean registerCallback(IWeatherCallback listener) {
        boolean result = false;
        try {
            // Here the boolean comes from the service itself; if the call throws, false is
            // returned and the failure is recorded under REFRESH.
            result = mServiceManager.getService().registerCallback(listener);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
        return result;
    }

    @Override
    public boolean unregisterCallback(IWeatherCallback listener) {
        boolean result = false;
        try {
            result = mServiceManager.getService().unregisterCallback(listener);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
        return result;
    }

    @Override
    public void notify(int jobid, Bundle extras) {
        try {
            // A failed notify is also recorded under the REFRESH job code.
            mServiceManager.getService().notify(jobid, extras);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
        }
    }

    @Override
    public void reportWrongCity(String cityId, String latitude, String longitude, String type,
                                String weatherInfo, String feedback) {
        try {
            mServiceManager.getService()
                    .sendReportWrongCity(cityId, latitude, longitude, type, weatherInfo, feedback);
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.REPORTWRONGCITY.ordinal());
        }
    }

    @Override
    public boolean getRecommendCities() {
        boolean result = false;
        try {
            // Returns the service's own answer, or false when the call threw.
            result = mServiceManager.getService().getRecommendCities();
        } catch (Exception e) {
            mServiceManager.handleRemoteException(mContext, e,
                    WeatherDataServiceConstant.TYPE.RECOMMEND.ordinal());
        }
        return result;
    }

    @Override
    public void cancel(int jobId) {
        try {
            mServiceManager.getService().cancel(jobId);
        } catch (Exception e) {
            // Unlike the other calls, a failed cancel is only logged: it never reaches
            // handleRemoteException, so it sets no pending job and never triggers a rebind.
            SLog.d("", "Cancel exception " + e.toString());
        }
    }

    /**
     * Registers conn and starts a bind if no running service is held; conn.onServiceConnected
     * fires once the service is ready, posted to the main thread if it was already connected.
     */
    public void bind(IWeatherServiceConnection conn) {
        mServiceManager.bindService(mContext, conn);
    }

    public void unbind(IWeatherServiceConnection conn) {
        // Only removes conn from the listeners; the service binding itself remains in place.
        mServiceManager.unbindService(conn);
    }

    public void setPendingJob(int job) {
        mServiceManager.setPendingJob(job);
    }

    /**
     * Reading clears the stored job to -1 in the manager, so a second call returns -1 until a new
     * job is set.
     */
    public int getPendingJob() {
        return mServiceManager.getPendingJob();
    }
}
