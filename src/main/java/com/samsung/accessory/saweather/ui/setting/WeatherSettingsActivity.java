/*
 * Hosts the weather settings screen and chooses between a full settings fragment and a simple one.
 * An AIDL callback is registered through mFP once the service connects and unregistered in
 * onDestroy. The callback passes only setting-type results back to the main thread, and successes
 * reach the full fragment. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * closes the screen when its internal disconnect action arrives. The window's full-screen and
 * orientation behaviour depends on the launching intent's extras.
 */
package com.samsung.accessory.saweather.ui.setting;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.resource.activity.WeatherAppCompatActivity;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

/**
 * At most one of the two fragment fields is non-null after onCreate, because each branch clears
 * the other.
 */
public class WeatherSettingsActivity extends WeatherAppCompatActivity {
    private static final String LOG_TAG = "SETTING";
    private WeatherSettingsFragment mSettingsFragment;
    private WeatherSimpleSettingsFragment mSimpleSettingsFragment;

    /**
     * Binder calls can arrive off the main thread, so each result is checked against the
     * activity's state and then posted with runOnUiThread before it touches fragments.
     */
    IWeatherCallback.Stub mCallback = new IWeatherCallback.Stub() {
        @Override
        public void onError(final String error, final Bundle bundle) throws RemoteException {
            if (isFinishing() || isDestroyed()) {
                SLog.d(LOG_TAG, "onErrorResponse] activity has been destoryed");
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveErrorResponse(error, bundle);
                }
            });
        }

        @Override
        public void onResponse(final Bundle bundle) throws RemoteException {
            if (isFinishing() || isDestroyed()) {
                SLog.d(LOG_TAG, "onResponse] activity has been destoryed");
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveSuccessResponse(bundle);
                }
            });
        }

        // Limits delivery to the SETTING type, so responses for other request types never reach
        // this activity.
        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.SETTING);
            return filter;
        }
    };

    /**
     * Any intent matching the filter built in registerFinishReceiver closes the activity, whatever
     * extras it carries.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive]mFinishReceiver" + intent.getAction());
            finish();
        }

    };

    /**
     * The state is checked again here because the activity can start finishing between posting the
     * Runnable and running it. When the simple fragment is shown, mSettingsFragment is null and
     * the bundle is dropped.
     */
    private void receiveSuccessResponse(Bundle bundle) {
        if (isFinishing() || isDestroyed()) {
            SLog.d(LOG_TAG, "receiveSuccessResponse] activity has been destoryed");
            return;
        }
        if (mSettingsFragment != null) {
            mSettingsFragment.receiveSuccessResponse(bundle);
        }
    }

    /**
     * RetrieverData reads the request type from the error bundle, and the type is compared with
     * the SETTING enum's ordinal. The error string is not used.
     */
    private void receiveErrorResponse(final String error, final Bundle bundle) {
        RetrieverData retrieverData = new RetrieverData(bundle);
        int type = retrieverData.getType();
        SLog.d(LOG_TAG, "receiveErrorResponse] type=" + type);

        if (type == WeatherDataServiceConstant.TYPE.SETTING.ordinal()) {
        }
    }

    /**
     * Registration waits for the service connection because mFP is used here, and it is also done
     * on a rebind.
     */
    @Override
    protected void onServiceConnected(boolean mIsRebind) {
        mFP.registerCallback(mCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any layout work, so a disconnect broadcast during setup still closes
        // the screen.
        registerFinishReceiver();

        setContentView(R.layout.settings_activity);
        SLog.d(LOG_TAG, "onCreate");

        setupActionBar(getResources().getConfiguration().orientation);

        int gearMode = SAWeatherApp.getWeatherWidgetGearMode(this);
        SLog.d(LOG_TAG, "onCreate : gearMode = " + gearMode);
        // The full fragment is used when the gear mode is below 1 or checkOOSInternal returns
        // true. For example, mode 0 gives the full fragment, while mode 2 with the check false
        // gives the simple one.
        if (gearMode < 1 || SAWeatherApp.checkOOSInternal(this)) {
            SLog.d(LOG_TAG, "onCreate : 2");
            mSimpleSettingsFragment = null;
            mSettingsFragment = new WeatherSettingsFragment();
            mSettingsFragment.setWeatherDataService(mFP, mCP);
            // commitAllowingStateLoss does not throw if the state was already saved, but then the
            // transaction can be lost on restore.
            getFragmentManager().beginTransaction().replace(R.id.container, mSettingsFragment)
                    .commitAllowingStateLoss();
        } else {
            SLog.d(LOG_TAG, "onCreate : 1");
            mSettingsFragment = null;
            mSimpleSettingsFragment = new WeatherSimpleSettingsFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, mSimpleSettingsFragment)
                    .commitAllowingStateLoss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void setupActionBar(int orientation) {
        Intent intent = getIntent();
        getIntent().getStringExtra("SETTING_MODE");
        String settingvalue = intent.getStringExtra("PACKAGE");
        boolean globalSetting = intent.getBooleanExtra("from_settings",
                false);
        SLog.d(LOG_TAG, "setupActionBar] settingvalue: " + settingvalue + ", globalSetting: " + globalSetting);
        // A launch that carries a PACKAGE string or from_settings=true gets full-screen handling
        // by orientation. Otherwise the screen is locked to portrait unless the support_rotation
        // resource allows rotation.
        if (settingvalue != null || globalSetting) {
            showFullScreenOnEntering(orientation);
        } else {
            if (!(getResources().getBoolean(R.bool.support_rotation))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.weather);
        toolbar.setBackgroundColor(getResources().getColor(R.color.wp_col_night_background));
        setSupportActionBar(toolbar);

        // This is only non-null because setSupportActionBar was just called with the toolbar.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getTitle());
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.wp_col_night_background));
        }
    }


    /**
     * Portrait clears the full-screen flag and landscape sets it, and any other orientation value
     * leaves the window flags unchanged.
     */
    private void showFullScreenOnEntering(final int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        SLog.d("", "onDestroy");
        // The null check covers a service that never connected, which leaves the callback
        // unregistered.
        if (mFP != null) {
            mFP.unregisterCallback(mCallback);
        }

        unregisterFinishReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, so any item except home returns false.
        super.onOptionsItemSelected(item);

        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                flag = true;
                break;
        }
        return flag;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The receiver stays registered from onCreate until onDestroy, so it also fires while the
     * activity is paused or stopped.
     */
    private void registerFinishReceiver() {
        Log.d(LOG_TAG, "registerFinishReceiver]");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFinishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        Log.d(LOG_TAG, "unregisterFinishReceiver]");
        unregisterReceiver(mFinishReceiver);
    }
}
