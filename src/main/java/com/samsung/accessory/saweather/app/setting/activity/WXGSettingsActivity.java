/*
 * Gear settings screen that hosts WXGSettingsFragment in R.id.container and binds
 * WXGSettingsViewModel to the layout. Three navigation commands on the view model are routed to
 * the navigator methods. Use-current-location opens through a deep link, locations goes through
 * the action manager, and settings starts an intent. Changes to the privacy-policy,
 * temperature-scale and auto-refresh URIs all reload the fragment's entity. onDestroy releases the
 * view model subscription, the delegate, the fragment and the binding.
 */
package com.samsung.accessory.saweather.app.setting.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.app.WXGViewModelFactory;
import com.samsung.accessory.saweather.app.setting.fragment.WXGSettingsFragment;
import com.samsung.accessory.saweather.app.setting.navigator.WXGSettingsNavigator;
import com.samsung.accessory.saweather.app.setting.viewmodel.WXGSettingsViewModel;
import com.samsung.accessory.saweather.databinding.WxgSettingsActivityBinding;
import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.gear.provider.app.WAGActivityDelegate;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXGSettingsActivity extends WXCompatActivity implements WXGSettingsNavigator {

    private WAGActivityDelegate mDelegate;

    WXGSettingsViewModel viewModel;

    WxgSettingsActivityBinding binder;

    WXGSettingsFragment fragment;

    @Override
    protected void onBegin() {
        super.onBegin();
        SAWeatherApp.init(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before the binding is created, because it is set on the
        // binding on the next lines.
        viewModel = obtainViewModel(this);
        binder = DataBindingUtil.setContentView(this, R.layout.wxg_settings_activity);
        binder.setViewModel(viewModel);
        subscribeToNavigationChanges(viewModel);

        // A fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding another would stack two in the container.
        if (savedInstanceState == null) {
            WXGSettingsFragment settingsFragment = new WXGSettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, settingsFragment)
                    .commit();
        }

        mDelegate = new WAGActivityDelegate(this);
        mDelegate.onCreate();

        setupActionBar();

        // Reads back the fragment in the container, and installs a new one if none is found. The
        // result is what onDataChanged reloads.
        fragment = obtainViewFragment();

        // Any of these three URIs changing triggers onDataChanged.
        registerDataObserver(WXContentUri.getPrivacyPolicyAgreementUri());
        registerDataObserver(WXContentUri.getTempScaleUri());
        registerDataObserver(WXContentUri.getAutoRefreshPeriodUri());
    }

    @Override
    protected void onDataChanged() {
        // The fragment is assigned in onCreate before the observers are registered, so it is set
        // when this runs.
        fragment.loadEntity();
    }

    @Override
    protected void onDestroy() {
        SLog.d("", "onDestroy");

        // The view model is unsubscribed before the base teardown runs. The delegate, fragment and
        // binding are released after it.
        if (viewModel != null) {
            viewModel.unsubscribe(this);
            viewModel = null;
        }
        super.onDestroy();

        if (mDelegate != null) {
            mDelegate.onDestroy();
            mDelegate = null;
        }

        if (fragment != null) {
            removeFragment(fragment);
            fragment = null;
        }

        if (binder != null) {
            binder = null;
        }
    }

    public void replaceFragmentInActivity(FragmentManager fragmentManager,
                                          Fragment fragment, int frameId) {
        // FragmentTransaction.commit is scheduled, not run at once, so the fragment is not in the
        // container until the transaction executes.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    private WXGSettingsFragment obtainViewFragment() {
        SLog.d("", "obtainViewFragment");
        WXGSettingsFragment settingsFragment = (WXGSettingsFragment)
                getSupportFragmentManager().findFragmentById(R.id.container);

        // The lookup can return null, for example before a pending add has executed. A new
        // instance then replaces whatever the container holds.
        if (settingsFragment == null) {
            settingsFragment = WXGSettingsFragment.newInstance();
            replaceFragmentInActivity(getSupportFragmentManager(), settingsFragment, R.id.container);
        }

        return settingsFragment;
    }

    private void removeFragment(WXGSettingsFragment settingFragment) {
        getSupportFragmentManager().beginTransaction().remove(settingFragment);
    }

    private void setupActionBar() {
        // The layout must contain R.id.toolbar. Otherwise setTitle throws, and getSupportActionBar
        // below would also return null.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.weather));

        // The navigation (up) button acts like the Back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        ActionBar actionBar = getSupportActionBar();
        // Only the title and the up arrow are shown; the home icon, logo and custom view are
        // hidden. The collapsing layout gets the same title so it shows when expanded.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_app_bar);
        collapsingToolbar.setTitle(getString(R.string.weather));
    }

    /**
     * The factory instance comes from the application, and the activity's ViewModelStore scopes
     * the result. Repeated calls on one activity return the same view model.
     */
    public static WXGSettingsViewModel obtainViewModel(WXCompatActivity activity) {
        WXGViewModelFactory factory = WXGViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity.getViewModelStore(), factory).get(WXGSettingsViewModel.class);
    }

    private void subscribeToNavigationChanges(WXGSettingsViewModel viewModel) {
        // The emitted values are ignored; each event just calls its navigator method. The
        // observers stop with this activity's lifecycle.
        viewModel.getUseCurrentLocationCommand().observe(this, v -> onStartUseCurrentLocation());
        viewModel.getLocationsCommand().observe(this, v -> onStartLocations());
        viewModel.getSettingsCommand().observe(this, v -> onStartSettings());
    }

    @Override
    public void onStartUseCurrentLocation() {
        SLog.d("", "onStartUseCurrentLocation");

        // The link carries no key, only the flag and internalFrom 516, and it targets the internal
        // USE_CURRENT_LOCATION action.
        final WXDeepLink link = new WXDeepLinkImpl.Builder()
                .setFlag(872415232)
                .setInternalFrom(516)
                .build();

        WXDeepLinkMediator deepLinkMediator = WeatherContext.getDeepLinkMediator();
        // With no mediator, the tap does nothing.
        if (null != deepLinkMediator) {
            deepLinkMediator.launch(this,
                    link.getIntent("com.samsung.android.weather.gear.intent.action.internal.USE_CURRENT_LOCATION"));
        }
    }

    @Override
    public void onStartLocations() {
        SLog.d("", "onStartLocations");
        // The locations screen is not started here. The request name is passed to the action
        // manager's subscribe, and nothing happens if that manager is null.
        final WXActionManager actionManager = WeatherContext.getActionManager();
        if (null != actionManager) {
            actionManager.subscribe("gear_provider_gear_request_launch_locations");
        }
    }

    @Override
    public void onStartSettings() {
        SLog.d("", "onStartSettings");

        // The intent is resolved by its action string. If no activity matches, startActivity
        // throws ActivityNotFoundException.
        final Intent intent = new Intent("com.sec.android.daemonapp.weather.setting");
        intent.setFlags(335577088);
        intent.putExtra("externalFrom", 264);
        startActivity(intent);
    }
}
