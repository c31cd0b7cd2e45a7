/*
 * IntentService that starts an activity for the com.samsung.uhm.action.STEALTH_MODE action
 * whenever it receives an Intent with a non-null dummy_request extra, whatever its value. As with
 * any IntentService, intents are handled one at a time on a worker thread, and the service stops
 * itself once its queue is empty.
 */
package com.samsung.accessory.goproviders.shealthproviders.plugintracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class WearableDummyService extends IntentService {
    private final static String LOG_TAG = "SHealth_Provider - " + "WearableDummyService";
    public WearableDummyService() {
        super("WearableDummyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra returns without launching anything.
        if (intent == null)
            return;
        String dummyRequest = intent.getStringExtra("dummy_request");
        if (dummyRequest == null)
            return;
        WLOG.i(LOG_TAG, "dummyRequest : " + dummyRequest);

        String uhm = "com.samsung.uhm.action.STEALTH_MODE";
        Intent launch = new Intent(uhm);
        // NEW_TASK is needed because the activity is started from a Service context, not from an
        // Activity.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same enabled-package check and launch as WearableDummyActivity.launchWearableManager, run on
     * the given context.
     */
    private void launchWearableManager(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            final String tuhmPackageName = GoProviderApplication.getTuhmPackageName();
            if (pm.getApplicationInfo(tuhmPackageName, 0).enabled) {
                Intent intent = pm.getLaunchIntentForPackage(tuhmPackageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
