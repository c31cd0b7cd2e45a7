/*
 * Runs the screen where the user turns current-location use on or off. onCreate sets up the
 * data-bound layout and toolbar, gets the view model and loads its entity, observes its LiveData,
 * and places the fragment in the container. WXACEulaFragment fetches the same view model through
 * obtainViewModel, because both calls use this activity's ViewModelStore. Agreement changes send
 * tracking events. Location-request results set the activity result, show a toast or open a retry
 * dialog. Flexible spacing for the container and its side views is reapplied on each global layout
 * change and configuration change.
 */
package com.samsung.android.weather.app.setting.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.weather.app.WXACViewModelFactory;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxEulaActivityBinding;
import com.samsung.android.weather.app.setting.fragment.WXACEulaFragment;
import com.samsung.android.weather.app.setting.navigator.WXACEulaNavigator;
import com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSettingTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXActivityInterface;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;
import com.samsung.android.weather.ui.common.widget.WXToast;

/**
 * Represents a screen for enable or disable get data from current location.
 * The {@link WXACEulaViewModel} is created through the {@link WXACViewModelFactory}
 * in the {@code obtainViewModel} method.
 */
public class WXACEulaActivity extends WXCompatActivity implements WXACEulaNavigator {
    /**
     * Binding for wx_eula_activity; the id of its useCurrentLocationContainer is where the
     * fragment is placed and looked up.
     */
    protected WxEulaActivityBinding mBinder = null;
    /**
     * Shared with the fragment through the activity's ViewModelStore; onDestroy unsubscribes it
     * and then clears it.
     */
    protected WXACEulaViewModel mViewModel = null;
    protected WXACEulaFragment mFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();
        setStatusBarState();
        setupActionBar();
        // The view model must exist before loadEntity, the subscriptions and the fragment, which
        // all use it.
        mViewModel = obtainViewModel(this);
        // Loads the state that getEntity later returns, before any observer is attached.
        mViewModel.loadEntity();
        mViewModel.subscribe(this);

        subscribe();
        subscribeToNavigationChanges(mViewModel);

        // This runs after setContentView because obtainViewFragment reads the container id from
        // mBinder.
        mFragment = obtainViewFragment();
    }

    protected void setContentView(){
        mBinder = DataBindingUtil.setContentView(this, R.layout.wx_eula_activity);
        if (mBinder != null){
            mBinder.collapsingToolbar.setTitle(getString(R.string.menu_current_city_show));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the subscribe(this) made in onCreate, before the superclass tears the activity
        // down.
        if (mViewModel != null) {
            mViewModel.unsubscribe(this);
            mViewModel = null;
        }
        super.onDestroy();

        if (mBinder != null){
            mBinder = null;
        }

        if (mFragment != null){
            removeFragment(mFragment);
            mFragment = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Only the Up arrow is handled: it closes the screen. Any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

    @Override
    protected void onGlobalLayoutChanged(int width, int height) {
        // Both the padding and the side widths use one spacing value, so all three stay in step;
        // onConfigurationChanged repeats these three calls.
        int flexibleWidth = getFlexibleSpacing();

        setFlexiblePadding(mBinder.useCurrentLocationContainer, flexibleWidth);
        setFlexibleWidth(mBinder.useCurrentLocationFlexibleLeft, flexibleWidth);
        setFlexibleWidth(mBinder.useCurrentLocationFlexibleRight, flexibleWidth);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int flexibleWidth = getFlexibleSpacing();

        setFlexiblePadding(mBinder.useCurrentLocationContainer, flexibleWidth);
        setFlexibleWidth(mBinder.useCurrentLocationFlexibleLeft, flexibleWidth);
        setFlexibleWidth(mBinder.useCurrentLocationFlexibleRight, flexibleWidth);

        // The status bar state is set again because the new configuration may change how it should
        // look.
        setStatusBarState();
    }

    public void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    protected WXACEulaFragment obtainViewFragment() {
        // After recreation, the FragmentManager has already restored the fragment in the
        // container, so a new one is made only when none is found. The cast assumes only
        // WXACEulaFragment is ever placed there.
        WXACEulaFragment fragment = (WXACEulaFragment) getSupportFragmentManager().findFragmentById(mBinder.useCurrentLocationContainer.getId());
        if (fragment == null) {
            fragment = WXACEulaFragment.newInstance();
            replaceFragmentInActivity(getSupportFragmentManager(), fragment, mBinder.useCurrentLocationContainer.getId());
        }

        return fragment;
    }

    private void removeFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().remove(fragment);
    }

    /**
     * Static so the fragment can pass its host activity. ViewModelProvider returns the instance
     * already stored for WXACEulaViewModel.class, so every caller with the same activity gets one
     * object.
     */
    public static WXACEulaViewModel obtainViewModel(WXACEulaActivity activity) {
        SLog.d("","obtainViewFragment");
        WXACViewModelFactory factory = WXACViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity.getViewModelStore(), factory).get(WXACEulaViewModel.class);
    }

    protected void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.menu_current_city_show));
        }
    }

    /**
     * Hook for subclasses, called in onCreate after the view model is subscribed; empty here.
     */
    protected void subscribe(){
    }

    private void subscribeToNavigationChanges(WXACEulaViewModel viewModel) {

        // Fires on each agreement change. State 1 counts as on: it sends the add-current-location
        // event, then the status event with true. Any other state sends only the status event,
        // with false.
        viewModel.notifyAgreementChanged().observe(this, changed -> {
            final int state = viewModel.getEntity();
            if (state == 1) {
                WXSettingTracking.sendAddCurrentLocationEvent();
            }

            WXSettingTracking.sendUseCurrentLocationEventNStatus(getApplicationContext(), state == 1,true);
        });

        // result[0] is the status of the location request, result[1] the failure reason
        viewModel.getCurrentLocationResult().observe(this, result -> {
            // Traced outcomes: {0, any} sets RESULT_OK; status 1, 4, 5, 6 or 258 leaves the result
            // unchanged; {2, 148} while resumed shows a toast and sets RESULT_CANCELED; {3, 148}
            // while resumed opens the retry popup without setting a result; {3, 7} sets
            // RESULT_CANCELED.
            if (result[0] == 0) {
                setResult(Activity.RESULT_OK);
            } else if (result[0] == 1) {
                // nothing to do
            } else if (result[0] == 4 ||
                    result[0] == 5 ||
                    result[0] == 6 ||
                    result[0] == 258) {
                // nothing to do
            } else if (result[0] == 2 || result[0] == 598) {
                // Status 598 also turns the LOCATION_SERVICES setting off; the write runs on io
                // without blocking.
                if (result[0] == 598) {
                    WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).subscribe();
                }
                // The isResumed check means the toast shows only while this screen is in the
                // foreground.
                if (result[1] == 148 && WXActivityInterface.get().isResumed(this)) {
                    WXToast.makeText(this, R.string.message_couldnt_add_cities).show();
                }
                setResult(Activity.RESULT_CANCELED);
            } else {
                if (result[1] == 148 && WXActivityInterface.get().isResumed(this)) {
                    showRetryPopup();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
            }
        });
    }

    @Override
    public void showRetryPopup(){
        // The positive button pushes true into toggleAgreement, the same LiveData the fragment's
        // switch writes, so a retry takes the path of turning the switch on. Any other button sets
        // RESULT_CANCELED.
        WXDialogBuilder.createCurrentLocationRetryPopup(this, (DialogInterface dialog, int which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                mViewModel.toggleAgreement().setValue(true);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        }).show();
    }
}
