/*
 * A broadcast receiver, kept as one process-wide instance, that turns weather database change
 * broadcasts into notifications for listeners. The first getInstance call fixes the delivery path:
 * the service type binds to the configured remote data service and sends through its proxy, and
 * the internal type uses the in-process network retriever. onReceive sorts each broadcast by its
 * URI action into setting changes, city list changes or a database upgrade. The first two are
 * posted to the main thread, and the upgrade triggers a refresh at once. destroy unbinds the
 * service.
 */
package com.samsung.android.weather.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

class WeatherContentObserver extends BroadcastReceiver {
    public final static int BROADCAST_TYPE_SERVICE = 0;
    public final static int BROADCAST_TYPE_INTERNAL = 1;

    private final static String LOG_TAG = WeatherContentObserver.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WeatherContentObserver mObserver = null;
    /**
     * Null until the asynchronous bind completes. In service mode the internal retriever is also
     * null, so broadcasts that arrive before then are dropped.
     */
    private IWeatherDataService mDataService = null;
    private InternalNetworkRetriever mInternalProvider = null;

    private Context mAppContext = null;

    /**
     * Keeping the application context lets the singleton outlive the context it was created from.
     * A broadcast type other than service or internal sets up neither path, and every notification
     * then does nothing.
     */
    private WeatherContentObserver(Context context, int broadcastType) {
        mAppContext = context.getApplicationContext();
        if (broadcastType == BROADCAST_TYPE_SERVICE) {
            WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();

            String packageName = config.getServicePackage();
            String className = config.getServiceClassName();
            Intent it = new Intent();
            it.setClassName(packageName, className);

            // A SecurityException here is only logged, and onServiceConnected never runs, so
            // mDataService stays null.
            try {
                mAppContext.bindService(it, mConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }

        } else if (broadcastType == BROADCAST_TYPE_INTERNAL) {
            mInternalProvider = InternalNetworkRetriever.getInstance(mAppContext);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is already set when bindService
     * uses it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.d("", "onServiceConnected");
            mDataService = IWeatherDataService.Stub.asInterface(service);//service is received parameter.
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SLog.d("", "onServiceDisConnected");
        }
    };

    /**
     * A fresh main-looper handler runs the work once through sendEmptyMessage(0). It reads the
     * current settings from the database, clears earlier change marks and records the changed URI.
     * It then sends the packed bundle under the SETTING type, to the service if bound, otherwise
     * to the internal retriever.
     */
    private void notifySettingDataChanged(final Uri changedUri) {
        new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg) {
                SettingInfo data = DBRetriever.getInstance(mAppContext).getSettingInfo();
                data.clearChanges();
                data.setChangedUri(changedUri);

                Bundle bundle = RetrieverData.DATA.packData(data);
                if (mDataService != null) {
                    try {
                        mDataService.notify(WeatherDataServiceConstant.TYPE.SETTING.ordinal(), bundle);
                    }catch(RemoteException e)
                    {
                        e.printStackTrace();
                    }
                } else if (mInternalProvider != null) {
                    mInternalProvider.notify(WeatherDataServiceConstant.TYPE.SETTING.ordinal(), bundle);
                }
            }
        }.sendEmptyMessage(0);
    }

    private void notifyWeatherInfoChanged(final Uri changedUri, final int type) {
        new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg) {
                // Only the add, remove and reorder types are forwarded, each with an empty bundle.
                // Any other value, including -1 for a missing extra, is ignored.
                if (type == WeatherDataServiceConstant.TYPE.ADD.ordinal()
                        || type == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()
                        || type == WeatherDataServiceConstant.TYPE.CHANGEORDER.ordinal()) {

                    if (mDataService != null) {
                        try {
                            mDataService.notify(type, new Bundle());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else if(mInternalProvider != null) {
                        mInternalProvider.notify(type, new Bundle());
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each registered action is a URI string, so parsing it lets the comparisons below use Uri
        // equality.
        Uri uri = Uri.parse(intent.getAction());
        SLog.d("", "onReceive(" + uri);

        if (WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_WIDGET_COUNT.equals(uri) ||
                WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI.equals(uri) ||
                WeatherDBUriInfo.WEATHER_NOTIFICATION_URI.equals(uri)) {
            SLog.d("", "onReceive - notifySettingData");

            notifySettingDataChanged(uri);
        }else if(WeatherDBUriInfo.WEATHER_INFO_URI.equals(uri)) {
            SLog.d("", "onReceive - notifyWeatherInfoChanged");

            int type = intent.getIntExtra("type", -1);
            notifyWeatherInfoChanged(uri, type);

        }else if(WeatherDBUriInfo.WEATHER_UPGRADE_URI.equals(uri)) {
            SLog.d("", "onReceive - db upgrade uri");
            // Unlike the other branches, this runs on the receiving thread without posting to the
            // main looper.
            if(mDataService != null) {
                try {
                    mDataService.refresh();
                }catch(RemoteException e) {
                    e.printStackTrace();
                }
            }else if(mInternalProvider != null) {
                mInternalProvider.refresh();
            }
        }

    }

    /**
     * The arguments matter only on the first call. Later calls return the existing instance
     * whatever context or broadcast type they pass.
     */
    public static WeatherContentObserver getInstance(Context context, int broadcastType) {
        if (mObserver == null) {
            synchronized (WeatherContentObserver.class) {
                if (mObserver == null) {
                    mObserver = new WeatherContentObserver(context, broadcastType);
                    SLog.d(LOG_TAG, "New instance is created.");
                }
            }
        }
        return mObserver;
    }

    /**
     * The instance stays cached afterwards, so a later getInstance returns it without binding
     * again.
     */
    public void destroy() {
        try {
            mAppContext.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            // the service was never bound (internal broadcast type or bind failure)
            SLog.d(LOG_TAG, "service was not bound.");
        }
    }
}
