/*
 * Adapts the shared locations screen to this app. It initializes the app when the screen begins
 * and ties a WAGActivityDelegate to the activity's create and destroy. It reloads the list
 * whenever the weather-info-added content URI changes. initService registers two precondition
 * managers, for current location and for refresh, plus direct clients for the same two services,
 * all tagged with 514. Search is started through the deep-link mediator, and the list is backed by
 * WXGLocationsRecyclerAdapter.
 */
package com.samsung.accessory.saweather.app.locations.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.app.locations.adapter.WXGLocationsRecyclerAdapter;
import com.samsung.android.weather.app.common.precondition.provider.WXGCLConditionProvider;
import com.samsung.android.weather.app.locations.activity.WXLocationsActivity;
import com.samsung.android.weather.app.locations.adapter.AbsWXLocationsRecyclerAdapter;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.model.WXLocationsTypeModel;
import com.samsung.android.weather.gear.provider.app.WAGActivityDelegate;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationUIProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXRefreshConditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXRefreshUIProvider;
import com.samsung.android.weather.ui.common.content.service.client.cl.WXCLDirectClient;
import com.samsung.android.weather.ui.common.content.service.client.refresh.WXRefreshDirectClient;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;

public class WXGLocationsActivity extends WXLocationsActivity {
    private static final String LOG_TAG = "GEAR_LOCATIONS";

    private WAGActivityDelegate mDelegate;

    @Override
    protected void onBegin() {
        super.onBegin();
        // Runs after the base onBegin so that the app is initialized with the application context
        // before anything later in creation uses it.
        SAWeatherApp.init(getApplicationContext());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created only after super.onCreate has run, and it is released and nulled
        // again in onDestroy.
        mDelegate = new WAGActivityDelegate(this);
        mDelegate.onCreate();
        // Changes at this URI reach onDataChanged, which reloads the view model data.
        registerDataObserver(WXContentUri.getWeatherInfoAddedUri());
    }

    @Override
    protected void onDataChanged() {
        // Loads with the application context rather than the activity, so the load does not hold
        // onto this screen.
        mViewModel.loadData(getApplicationContext());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initService() {
        // Keys 1 and 2 separate the location precondition manager from the refresh one. Each pairs
        // a condition provider with a UI provider.
        addPreconditionManager(1,
                new WXPreconditionManager(getApplicationContext(),
                        new WXGCLConditionProvider(),
                        new WXCurrentLocationUIProvider(this), 514));
        addPreconditionManager(2,
                new WXPreconditionManager(getApplicationContext(),
                        new WXRefreshConditionProvider(),
                        new WXRefreshUIProvider(), 514));
        // The service clients receive the same 514 value as the precondition managers above.
        mViewModel.setCLServiceClient(this,
                new WXCLDirectClient(getApplicationContext()), 514);
        mViewModel.setRefreshServiceClient(this,
                new WXRefreshDirectClient(getApplicationContext()), 514);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second onDestroy call from reaching the delegate twice.
        if (mDelegate != null) {
            mDelegate.onDestroy();
            mDelegate = null;
        }
    }

    @Override
    public void onStartSearch(boolean isNeedFinishActivity) {
        SLog.d(LOG_TAG,
                "onStartSearch] finish=" + isNeedFinishActivity);

        // The search screen opens when the activity stays alive, or when the activity is about to
        // finish but one of the mass-device, gear-linkage or gear-plug-in checks holds. In every
        // other case the activity only finishes.
        if (!isNeedFinishActivity || WeatherContext.getConfiguration().isMassDevice() || isGearLinkage() || launchFromGearPlugIn()) {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing search activity in the task
            // instead of stacking a new one. The external source and widget id are carried over
            // from this screen.
            WXDeepLink deepLink = new WXDeepLinkImpl.Builder()
                    .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setInternalFrom(514)
                    .setExternalFrom(getExternalFrom())
                    .setWidgetId(getWidgetId())
                    .build();

            WXDeepLinkMediator deepLinkMediator = WeatherContext.getDeepLinkMediator();
            // If no mediator is available, nothing is launched, but the finish below still runs
            // when requested.
            if (deepLinkMediator != null) {
                deepLinkMediator.launch(this,
                        deepLink.getIntent("com.samsung.android.weather.gear.intent.action.internal.SEARCH"),
                        12000);
            }
        }
        if (isNeedFinishActivity) {
            finish();
        }
    }

    @NonNull
    @Override
    public AbsWXLocationsRecyclerAdapter getRecyclerAdapter(@NonNull WXLocationsTypeModel typeModel, @NonNull WXLocationsListListener listListener) {
        // Starts with an empty list. The typeModel argument is not used, and the data is filled in
        // later through the shared view model.
        return new WXGLocationsRecyclerAdapter(getApplicationContext(),
                new ArrayList<>(),
                mViewModel,
                listListener);
    }
}
