/*
 * Holds the IUpdateCheck proxy obtained through a ServiceConnectionManager bound to the
 * update-check service action. connect starts or checks the binding and reports through the
 * callback; getApi returns whatever proxy bindService last stored.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;
import android.os.IBinder;

import com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheck;

public class GearServiceConnectionManager {
    private IUpdateCheck mGearUpdateCheckApi = null;
    private ServiceConnectionManager mServiceConnectionManager = null;


    public GearServiceConnectionManager(Context context) {
        mServiceConnectionManager = new ServiceConnectionManager(context, "com.sec.android.app.samsungapps.UpdateCheckSVC") {
            @Override
            protected void bindService(IBinder service) {
                // Turns the raw binder into the typed proxy that getApi hands out.
                mGearUpdateCheckApi = IUpdateCheck.Stub.asInterface(service);
            }
        };
    }

    public void connect(ServiceConnectionManager.IServiceBinderResult callback) {
        mServiceConnectionManager.checkServiceConnection(callback);
    }

    /**
     * @return the update check API, or null if the service is not bound yet
     */
    public IUpdateCheck getApi() {
        return mGearUpdateCheckApi;
    }
}
