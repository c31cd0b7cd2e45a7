/*
 * Binds to the device-ID service to fetch OAID, VAID and AAID values through one process-wide
 * instance. Callers go through getDeviceIDSManager, which creates that instance and starts
 * bindService; the result arrives later through the listener. On connection the binder is stored
 * in a static field, a non-empty OAID is saved to preferences, the listener is told of success,
 * and the service is unbound at once. The getters then call the stored binder, so they return a
 * value only after a connection has delivered one.
 */
package com.samsung.android.weather.infrastructure.system.ids;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.deviceidservice.IDeviceIdService;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXDeviceIdsManager {
    private static WXDeviceIdsManager sDeviceIdsManager;
    /**
     * Set on each connection and kept after unbinding; every getter calls through it.
     */
    private static IDeviceIdService sDeviceIdsBinder;
    /**
     * Set to BOUND while onServiceConnected runs and back to NONE once that callback unbinds, so
     * later bindService calls normally start a new binding.
     */
    private int bindStatus;

    private static final int NONE = 0;
    private static final int BOUND = 2;

    public static final String DEVICE_ID_SERVICE_PACKAGE_NAME = "com.samsung.android.deviceidservice";
    public static final String DEVICE_ID_SERVICE_NAME = "com.samsung.android.deviceidservice.DeviceIdService";


    /**
     * Synchronized so concurrent first calls create only one instance; the application context is
     * passed on so the binding is not tied to the caller's context.
     */
    public static synchronized void getDeviceIDSManager(Context context, final WXDeviceIdsBindListener listener) {
        final Context appContext = context.getApplicationContext();

        if (sDeviceIdsManager == null) {
            sDeviceIdsManager = new WXDeviceIdsManager();
        }
        sDeviceIdsManager.bindService(appContext, listener);
    }

    private WXDeviceIdsManager() {
        SLog.d("", "DeviceIDSManager is created");
        sDeviceIdsManager = this;
        bindStatus = NONE;
    }

    /**
     * Before any connection the binder is null, and the resulting NullPointerException is caught,
     * giving null; a null id from the service also lands in the catch and null is returned, while
     * an empty id is returned unchanged.
     */
    public String getOAID() {
        String id = null;
        try {
            id = sDeviceIdsBinder.getOAID();
            if (!id.isEmpty()) {
                SLog.d("", "checkOAId : mDeviceOAID = " + id);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return id;
    }

    /**
     * Same handling as getOAID: a null binder or null id is logged and null is returned.
     */
    public String getVAID(String pkgName) {
        String id = null;
        try {
            id = sDeviceIdsBinder.getVAID(pkgName);
            if (!id.isEmpty()) {
                SLog.d("", "getVAID: = " + id);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return id;
    }

    /**
     * Same handling as getOAID: any failure is logged and null is returned.
     */
    public String getAAID(String pkgName) {
        String id = null;
        try {
            id = sDeviceIdsBinder.getAAID(pkgName);
            if (!id.isEmpty()) {
                SLog.d("", "getVAID: = " + id);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return id;
    }

    /**
     * When already BOUND, success is reported at once with the existing instance; otherwise a new
     * binding is started and its outcome comes through the ServiceConnection callbacks.
     */
    public void bindService(final Context appContext, final WXDeviceIdsBindListener listener) {

        if (bindStatus == BOUND) {
            listener.onBindSuccess(sDeviceIdsManager);
        } else {
            // The explicit package and class names target the service directly; the interface name
            // is used as the intent action.
            Intent intent = new Intent(IDeviceIdService.class.getName());
            intent.setClassName(DEVICE_ID_SERVICE_PACKAGE_NAME, DEVICE_ID_SERVICE_NAME);


            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    sDeviceIdsBinder = IDeviceIdService.Stub.asInterface(service);

                    // A binder that cannot be turned into the interface is reported as a bind
                    // failure, and the connection is still unbound below.
                    if (sDeviceIdsBinder == null) {
                        listener.onBindFail();
                        SLog.i("", "onDeviceIDServiceConnected BindFail (binder is null)");
                    } else {
                        bindStatus = BOUND;
                        try {
                            // Preferences are written only for a non-null, non-empty OAID; an
                            // exception here is logged and success is still reported.
                            String id = sDeviceIdsBinder.getOAID();
                            if (id != null) {
                                if (!id.isEmpty()) {
                                    WXDeviceIdsPreferences.putString(appContext, WXDeviceIdsPreferences.DEVICE_OAID, id);
                                }
                            }
                        } catch (Exception e) {
                            SLog.e("", "" + e.getLocalizedMessage());
                        }
                        listener.onBindSuccess(sDeviceIdsManager);
                        SLog.i("", "onDeviceIDServiceConnected BindSuccess");
                    }
                    // The connection lasts only for this callback; the binder stays in the static
                    // field and the status returns to NONE.
                    appContext.unbindService(this);
                    bindStatus = NONE;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    bindStatus = NONE;
                    SLog.i("", "onDeviceIDServiceDisconnected");
                }
            };
            try {
                // A false result means no connection will be made, so failure is reported here;
                // exceptions thrown while binding, such as a SecurityException, are logged and
                // reported as failure too.
                if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    bindStatus = NONE;
                    listener.onBindFail();
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
                listener.onBindFail();
            }
        }
    }
}
