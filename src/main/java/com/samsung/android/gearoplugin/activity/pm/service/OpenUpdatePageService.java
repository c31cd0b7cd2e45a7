/*
 * Started service that sends the user to a page for updating watch apps, choosing by phone maker
 * and by the "openUpdatePage" intent extra. On a Samsung phone, onStartCommand either binds to the
 * gear service and asks it for the update list, or opens GalaxyApps. On other phones it opens the
 * mobile web store, aimed at "myApps" when an update page was requested. The service stops itself
 * after every start, and the bind callback runs later with the watch model string from
 * getGearFakeModel and the current device ID.
 */
package com.samsung.android.gearoplugin.activity.pm.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.GearServiceConnectionManager;
import com.samsung.android.gearoplugin.activity.ServiceConnectionManager;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class OpenUpdatePageService extends Service {
    final static String TAG = OpenUpdatePageService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called every time startService is invoked for this service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log.i(TAG, "onStartCommand, intent [" + intent +"]");
        // The system can pass a null intent on a restart; in that case every branch is skipped and
        // the service only stops.
        if( intent != null) {
            boolean bOpenUpdatePage = intent.getBooleanExtra("openUpdatePage", false);
            Log.i(TAG, "openUpdatePage:" + bOpenUpdatePage);
            if (SharedCommonUtils.isSamsungDevice()) {
                if(bOpenUpdatePage) {
                    Log.i(TAG, "Samsung device. Opening the update page ");
                    openSamsungUpdatePage();
                } else {
                    Log.i(TAG, "Samsung Device. Opening Main Page");
                    new GalaxyApps(getApplicationContext(), 5);
                }
            } else {
                MobileWebStoreConfig appConfig = new MobileWebStoreConfig(getApplicationContext());
                if (bOpenUpdatePage) {
                    Log.i(TAG, "Non Samsung Deivce. Opening the webStore Update page");
                    appConfig.setTarget("myApps");
                }
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), appConfig);
            }
        }
       // Stopping with startId ends the service only if no newer start has arrived, and
       // START_NOT_STICKY keeps the system from recreating it after it is killed.
       stopSelf(startId);
       return START_NOT_STICKY;
    }

    private void openSamsungUpdatePage() {
        Log.i(TAG, "openSamsungUpdatePage");
        // The device ID is read once here and captured by the callback, which uses it to look up
        // the watch OS version when the bind completes.
        final String BTAddress = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
        final GearServiceConnectionManager ServiceConnectionManager = new GearServiceConnectionManager(getApplicationContext());

        // connect returns before binding finishes, so only onServiceBinded talks to the remote
        // API, and a RemoteException there is just printed.
        ServiceConnectionManager.connect(new ServiceConnectionManager.IServiceBinderResult() {
            @Override
            public void onServiceBinded() {
                try {
                    Log.i(TAG, "IServiceBinderResult :: SamsungAppBadgeService Bind Succeeded.");
                    if (ServiceConnectionManager != null) {
                        ServiceConnectionManager.getApi().showUpdateListGear2(getGearFakeModel(), HostManagerUtils.getGearOSVersion(BTAddress));
                    } else {
                        Log.i(TAG, "IServiceBinderResult :: mServiceConnectionManager = " + ServiceConnectionManager);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onServiceBindFailed() {
                Log.i(TAG, "SamsungAppBadgeService Bind Failed.");
            }
        });
    }

    public String getGearFakeModel() {
        Log.i(TAG, "getGearFakeModel");
        // Mode 0 is MODE_PRIVATE. If MODELNAME was never stored, string concatenation appends the
        // text "null": a phone model "ABC" gives "ABC_null", while a stored "XYZ" gives "ABC_XYZ".
        SharedPreferences ModelNamePref = getApplicationContext().getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);

        String gearFakeModel = SharedCommonUtils.getModelName()
                + "_" + ModelNamePref.getString("MODELNAME", null);
        Log.i(TAG, "getGearFakeModel fakeModel:" + gearFakeModel);
        return gearFakeModel;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
