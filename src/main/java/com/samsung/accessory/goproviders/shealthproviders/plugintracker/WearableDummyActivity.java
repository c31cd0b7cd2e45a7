/*
 * Activity that launches the package named by GoProviderApplication.getTuhmPackageName when its
 * "dummy_request" extra equals "dummy_request" and that package is installed and enabled. With any
 * other or missing extra it finishes at once, and a touch-down event also finishes it.
 */
package com.samsung.accessory.goproviders.shealthproviders.plugintracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class WearableDummyActivity extends Activity {
    private final static String TAG = "SHealth_Provider - " + "WearableDummyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String dummyRequest = intent.getStringExtra("dummy_request");
        WLOG.i(TAG, "onCreate() : " + dummyRequest);
        if ("dummy_request".equals(dummyRequest)) {
            WLOG.i(TAG, "onCreate() : launchWearableManager()");

            // The activity is not finished after the launch and stays until a touch-down or until
            // it is closed.
            launchWearableManager(WearableDummyActivity.this);
        } else {
            WLOG.i(TAG, "onCreate() : finish()");
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WLOG.i(TAG, "onTouchEvent()");
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            finish();
        }
        return super.onTouchEvent(event);
    }

    private void launchWearableManager(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            final String tuhmPackageName = GoProviderApplication.getTuhmPackageName();
            // getApplicationInfo throws NameNotFoundException when the package is absent; that is
            // caught below and nothing is launched.
            if (pm.getApplicationInfo(tuhmPackageName, 0).enabled) {
                // getLaunchIntentForPackage can return null, in which case nothing is launched.
                Intent intent = pm.getLaunchIntentForPackage(tuhmPackageName);
                if (intent != null) {
                    // NEW_TASK starts the launched app in its own task rather than on top of this
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
