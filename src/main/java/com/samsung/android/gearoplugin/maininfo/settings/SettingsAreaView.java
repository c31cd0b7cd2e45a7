/*
 * Fills the settings container of the main info screen with the settings list fragment, added only
 * once and looked up by tag. All other lifecycle and connection callbacks of
 * MainInfoAreaContract.View are ignored. Only onCreate and onDestroy touch state.
 */
package com.samsung.android.gearoplugin.maininfo.settings;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.fragment.settings.SettingsListFragment;
import com.samsung.android.gearoplugin.maininfo.MainInfoAreaContract;

/**
 * Settings area of the main info screen: shows the watch settings list (SettingsListFragment) in
 * the activity's settings container.
 */
public class SettingsAreaView implements MainInfoAreaContract.View {
    private static final String TAG = "SettingsAreaView";
    private static final String FRAGMENT_TAG = SettingsListFragment.TAG;
    /**
     * Set in onCreate and cleared in onDestroy; no other method here reads it.
     */
    private AppCompatActivity mActivity;

    @Override
    public void onCreate(AppCompatActivity activity, String deviceId) {
        Log.i(TAG, "onCreate()");
        mActivity = activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag lookup keeps an existing fragment, such as one the fragment manager restored
        // after a configuration change, instead of stacking a second copy.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.settings_area_container, new SettingsListFragment(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * This and the other empty callbacks below exist to satisfy the interface; this area has no
     * work for them.
     */
    @Override
    public void closeWaitingProgress() {
    }

    @Override
    public void notifyWatchConnectionStatusChanged(Boolean connected) {
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void onConnectToCompanionService() {
    }

    @Override
    public void onDestroy() {
        mActivity = null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onTransInlineCueCalled() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void startTimeoutHandler() {
    }

    @Override
    public void startWaitingProgress() {
    }
}
