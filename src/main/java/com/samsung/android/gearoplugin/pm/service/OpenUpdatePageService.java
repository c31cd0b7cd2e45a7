/*
 * For each start command, opens an app-update page or store page and then stops itself.
 * onStartCommand reads the openUpdatePage boolean extra and branches on
 * SharedCommonUtils.isSamsungDevice(). On those devices it either binds through
 * GearServiceConnectionManager to request the update list or constructs GalaxyApps. On other
 * devices it builds a MobileWebStoreConfig, targets myApps when an update is wanted, and opens the
 * web store. openSamsungUpdatePage sends the combined model string from getGearFakeModel and the
 * watch OS version to the bound API.
 */
package com.samsung.android.gearoplugin.pm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.gearoplugin.activity.GearServiceConnectionManager;
import com.samsung.android.gearoplugin.activity.ServiceConnectionManager;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class OpenUpdatePageService extends Service{
    static final String TAG = OpenUpdatePageService.class.getSimpleName();

    public OpenUpdatePageService(){
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand, intent [" + intent + "]");

        // A null intent skips every branch, so the service simply stops.
        if(intent != null) {
            // Defaults to false when the extra is absent, which selects the main-page or plain
            // web-store path.
            boolean openUpdatePage = intent.getBooleanExtra("openUpdatePage", false);

            Log.d(TAG, "openUpdatePage:" + openUpdatePage);

            if (SharedCommonUtils.isSamsungDevice()) {
                if(openUpdatePage) {
                    Log.d(TAG, "Samsung device. Opening the update page ");
                    openSamsungUpdatePage();
                } else {
                    Log.d(TAG, "Samsung Device. Opening Main Page");
                    new GalaxyApps(getApplicationContext(), 5);
                }
            } else {
                MobileWebStoreConfig info = new MobileWebStoreConfig(getApplicationContext());
                // Only the update case sets a target here; otherwise the config is passed on
                // unchanged.
                if(openUpdatePage){
                    Log.d(TAG, "Non Samsung Deivce. Opening the webStore Update page");
                    info.setTarget("myApps");
                }
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), info);

            }
        }

        // stopSelf(startId) stops the service only if no newer start request has arrived since
        // this one.
        stopSelf(startId);
        // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing
        // it.
        return 2;
    }

    /**
     * connect returns before binding completes, so the update list is requested later from
     * onServiceBinded, while a failed bind is only logged.
     */
    private void openSamsungUpdatePage() {
        Log.d(TAG, "openSamsungUpdatePage");

        // Read before connecting so the callback can look up the watch OS version for this device.
        final String BTAddress = HostManagerUtils.getCurrentDeviceID(getApplicationContext());

        GearServiceConnectionManager ServiceConnectionManager = new GearServiceConnectionManager(getApplicationContext());
        ServiceConnectionManager.connect(new ServiceConnectionManager.IServiceBinderResult() {

            @Override
            public void onServiceBinded() {
                try {

                    Log.d(TAG,"IServiceBinderResult :: SamsungAppBadgeService Bind Succeeded.");

                    if (null != ServiceConnectionManager) {
                        ServiceConnectionManager.getApi().showUpdateListGear2(getGearFakeModel(),
                                HostManagerUtils.getGearOSVersion(BTAddress));
                    } else {
                        Log.d(TAG,"IServiceBinderResult :: mServiceConnectionManager = "+ ServiceConnectionManager);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceBindFailed() {
                Log.d(TAG,"SamsungAppBadgeService Bind Failed.");
            }

        });
    }

    /**
     * Joins the phone model and the watch model stored under MODELNAME with an underscore, e.g.
     * phone "A" and stored "B" give "A_B". If the key is missing, the result ends in "_null"
     * because string concatenation renders the null.
     */
    public String getGearFakeModel(){
        Log.d(TAG,"getGearFakeModel");
        String model =  SharedCommonUtils.getModelName();

        SharedPreferences mWearableSharedPreferenceForSamsungApps = getApplicationContext().getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
        String gearModel = mWearableSharedPreferenceForSamsungApps.getString("MODELNAME", null);
        String fakeModel = model + "_" + gearModel;
        Log.d(TAG,"getGearFakeModel fakeModel:" + fakeModel);
        return fakeModel;
    }
}
