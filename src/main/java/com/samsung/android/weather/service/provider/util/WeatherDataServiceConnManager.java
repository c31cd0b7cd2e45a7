/*
 * Keeps one process-wide binding to the remote weather data service and fans its connect and
 * disconnect events out to registered listeners. Callers register through the public bindService,
 * which either starts a bind or, when the service is already connected and running, posts an
 * immediate callback. The mIsBindProcessing flag stops overlapping binds; it is set before binding
 * and cleared by either connection callback or a failed bind. After a dead binder or a null
 * pointer, handleRemoteException records a job and schedules an unbind-and-rebind.
 */
package com.samsung.android.weather.service.provider.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresPermission;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever.IWeatherServiceConnection;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

class WeatherDataServiceConnManager extends AbsBroadcastable<IWeatherServiceConnection> {
    private static final String LOG_TAG = WeatherDataServiceConnManager.class.getSimpleName();

    private static volatile WeatherDataServiceConnManager mInstance = null;
    /**
     * Static and volatile so every caller sees an in-flight bind and does not start a second one.
     */
    private static volatile boolean mIsBindProcessing = false; // service is binding or not
    private Context mAppContext = null;
    private IWeatherDataService mService; // connect remote service
    /**
     * Holds a job id to replay after a rebind; -1 means none.
     */
    private int mPendingJob = -1;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.d(LOG_TAG, "---onServiceConnected---");
            mIsBindProcessing = false;
            mService = IWeatherDataService.Stub.asInterface(service);

            try {
                // Listener iteration must stay between beginBroadcast and finishBroadcast. An
                // exception from a listener is only logged; finishBroadcast still runs.
                beginBroadcast();

                for (IWeatherServiceConnection listener : getActives()) {
                    listener.onServiceConnected(name, mService);
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            } finally {
                finishBroadcast();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            SLog.d(LOG_TAG, "---onServiceDisconnected---");
            mService = null;
            mIsBindProcessing = false;

            try {
                beginBroadcast();

                for (IWeatherServiceConnection listener : getActives()) {
                    listener.onServiceDisconnected(componentName);
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            } finally {
                finishBroadcast();
            }
        }
    };

    /**
     * Uses the looper of the thread that first builds the instance, or the main looper when that
     * thread has none.
     */
    private Handler mExceptionHandler = new Handler(
            Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SLog.d(LOG_TAG, "---handleExceptionMessage---");
            try {
                if (mService != null) {
                    // Unbinds only when a service is held, so a rebind after a disconnect skips
                    // the unbind.
                    mAppContext.unbindService(mServiceConnection);
                    mService = null;
                }
            } catch (IllegalArgumentException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
            bindService();
        }
    };

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static WeatherDataServiceConnManager getInstance(Context context) {
        Context appContext = (context != null) ? context.getApplicationContext() : null;

        if (mInstance == null) {
            synchronized (WeatherDataServiceConnManager.class) {
                if (mInstance == null) {
                    SLog.d("", "SINGLETON new instance");
                    mInstance = new WeatherDataServiceConnManager(appContext);
                }
            }
        }
        return mInstance;
    }

    private WeatherDataServiceConnManager(Context appContext) {
        mAppContext = appContext;
    }

    private boolean isServiceRunning(Context context, String className) {
        boolean result = false;
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches on class name alone, regardless of package.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                result = true;
                return result;
            }
        }
        SLog.d("","service maybe disable now");
        return result;
    }

    private void bindService() {
        SLog.d(LOG_TAG, "---bindService--- isBinding : " + mIsBindProcessing);
        // Unsynchronized first check, then a recheck under the class lock, so only one caller sets
        // the flag and binds.
        if (!mIsBindProcessing) {
            synchronized (WeatherDataServiceConnManager.class) {
                if (mIsBindProcessing) {
                    return;
                }
                mIsBindProcessing = true;
            }

            SLog.d(LOG_TAG, "---bind Service---");

            WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
            String servicePackageName = config.getServicePackage();
            String serviceClassName = config.getServiceClassName();

            Intent intent = new Intent();
            intent.setClassName(servicePackageName, serviceClassName);
            try {
                mAppContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                SLog.e("", "" + e.getLocalizedMessage());
                mIsBindProcessing = false;
            } catch (IllegalStateException e) {
                SLog.e("", "" + e.getLocalizedMessage());
                mIsBindProcessing = false;
            }
        }
    }

    @RequiresPermission("com.samsung.android.weather.DATA_SERVICE")
    public void bindService(Context context, IWeatherServiceConnection conn) {
        // The listener is registered first, so a fresh bind reaches it through the connected
        // broadcast.
        registerCallback(conn);

        String dataServiceClassName = WeatherSDKCommon.getConfig().getServiceClassName();

        // Rebinds when no binder is held or the running-service list lacks the class name.
        if (mService == null || !isServiceRunning(context, dataServiceClassName)) {
            bindService();
        } else {
            // Here only this listener is notified, on the main thread, with a component name built
            // from the config.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String dataServiceClassName = WeatherSDKCommon.getConfig().getServiceClassName();
                    String dataServicePackageName = WeatherSDKCommon.getConfig().getServicePackage();

                    conn.onServiceConnected(
                            new ComponentName(dataServicePackageName, dataServiceClassName),
                            mService);
                }
            });
        }
    }

    /**
     * Removes the listener only; the binding to the service stays in place.
     */
    public void unbindService(IWeatherServiceConnection conn) {
        unregisterCallback(conn);
    }

    public IWeatherDataService getService() {
        return mService;
    }

    /**
     * Read-and-clear: after setPendingJob(3), the first call returns 3 and the next returns -1.
     */
    public int getPendingJob() {
        int result = mPendingJob;
        mPendingJob = -1;
        return result;
    }

    public void setPendingJob(int job) {
        mPendingJob = job;
    }

    public void handleRemoteException(Context context, Exception e, int job) {
        SLog.e("", "" + e.getLocalizedMessage());
        // Only these two exception types trigger a rebind; any other type is just logged.
        if (e instanceof DeadObjectException || e instanceof NullPointerException) {
            SLog.d(LOG_TAG, "---handleRemoteException---");

            mPendingJob = job;
            // When a bind is already in progress, the job is still recorded, but no further rebind
            // is scheduled.
            if (!mIsBindProcessing) {
                // Removing the queued message first collapses several failures within 300 ms into
                // a single rebind.
                mExceptionHandler.removeMessages(0);
                mExceptionHandler.sendEmptyMessageDelayed(0, 300L);
            }
        }
    }
}
