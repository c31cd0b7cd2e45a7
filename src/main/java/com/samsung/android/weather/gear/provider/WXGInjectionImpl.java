/*
 * Builds and caches the objects the rest of the program requests: configuration, forecast and
 * setting stores, remote and location sources, publisher, action routing and deep links. Each
 * provider creates its object on the first call and returns the same instance afterwards.
 * setDeviceEntity should run before the first getConfiguration call, because the device's sales
 * code and current-only flag feed the configuration once and are not read again. Both data-store
 * providers read that configuration to choose between a database-backed source in standalone mode
 * and a content-resolver source otherwise.
 */
package com.samsung.android.weather.gear.provider;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.content.publish.WXPublisherManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.source.bNr.WXBackupNRestore;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXRawLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXWidgetLocalDataSource;
import com.samsung.android.weather.domain.source.location.WXLocationProvider;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;
import com.samsung.android.weather.domain.usecase.WXUDataCheck;
import com.samsung.android.weather.gear.provider.app.WXGApplicationTracker;
import com.samsung.android.weather.gear.provider.app.WXGContentObserver;
import com.samsung.android.weather.gear.provider.app.deeplink.impl.WXGDeepLinkMediatorImpl;
import com.samsung.android.weather.gear.provider.content.WXGContentAuthority;
import com.samsung.android.weather.gear.provider.content.consumer.WXGBleCurrentLocationConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGConnectionConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGCurrentLocationConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGDataSyncConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGDetailConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGDisConnectionConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGErrorSyncConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGInternalDataSyncConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGLocationConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGNotificationConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGRefreshConsumer;
import com.samsung.android.weather.gear.provider.content.consumer.WXGSearchConsumer;
import com.samsung.android.weather.gear.provider.content.policy.WXGOrderSupplierImpl;
import com.samsung.android.weather.gear.provider.entity.WXGDeviceEntity;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.persistence.source.local.file.WXJsonFileDataSourceImpl;
import com.samsung.android.weather.persistence.source.local.resolver.WXCRForecastDataSource;
import com.samsung.android.weather.persistence.source.local.resolver.WXCRSettingDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXForecastRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXRoomDB;
import com.samsung.android.weather.persistence.source.local.room.WXSettingRoomDataSource;
import com.samsung.android.weather.persistence.source.location.WXLocationProviderImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRetrofitRemoteDataSource;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRetrofitServiceComponent;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;
import com.samsung.android.weather.ui.common.app.gear.WXGDataModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.action.WXActionManagerImpl;
import com.samsung.android.weather.ui.common.content.publish.WXPublisherManagerImpl;
import com.samsung.android.weather.ui.common.content.security.WXDisputePermission;

import io.reactivex.Maybe;

public class WXGInjectionImpl implements WXGInjection {
    private Context mContext;
    private WXConfigurator mWeatherConfigurator;
    /**
     * Null until the first getConfiguration call, then reused for every later call.
     */
    private WXConfiguration mWeatherConfiguration;
    private WXForecastLocalDataSource mWeatherDataSource;
    private WXSettingLocalDataSource mSettingDataSource;
    private WXRemoteDataSource mRemoteDataSource;
    private WXLocationProvider mLocationProvider;
    private WXJsonLocalDataSource mJsonDataSource;
    private WXOrderSupplier mOrderSupplier;
    private WXPublisherManager mPublisherManager;
    private WXActionManager mActionManager;
    private WXDeepLinkMediator mDeepLinkMediator;
    /**
     * Stays null until setDeviceEntity runs; several providers only log an error when it is
     * missing and carry on.
     */
    private WXGDeviceEntity mDeviceEntity;

    /**
     * Only stores its arguments; nothing is built until a provider method is called.
     */
    public WXGInjectionImpl(Context context, WXConfigurator configurator) {
        mContext = context;
        mWeatherConfigurator = configurator;
    }

    @Override
    public WXConfiguration getConfiguration() {
        if(null == mWeatherConfiguration) {
            // With no device entity, the sales code is the empty string and current-only is false.
            mWeatherConfiguration = mWeatherConfigurator.getConfiguration(mContext,
                    mDeviceEntity == null ? "" :  mDeviceEntity.getSalesCode(),
                    mDeviceEntity == null ? false :  mDeviceEntity.isCurrentOnly());

            String activeProvider = mWeatherConfigurator.getActiveProvider(mWeatherConfiguration);
            // The active provider is derived from the configuration just built and written back
            // into it, so getActiveCp below returns it.
            mWeatherConfiguration.setActiveCP(activeProvider);

            String salesCode = mWeatherConfiguration.getSalesCode();
            // This result is passed into the radar check too, so it has to be computed first.
            boolean disputeOperator = WXDisputePermission.blockWebLinkLocal(mContext, salesCode);
            mWeatherConfiguration.setDisputeOperator(disputeOperator);

            boolean disputePermission = WXDisputePermission.blockRadarLocal(mContext, salesCode, disputeOperator);
            // Radar is enabled exactly when the radar block check returns false.
            mWeatherConfiguration.setEnableRadar(!disputePermission);
            // Runs after the field is assigned, so any call that reaches getConfiguration again
            // returns the cached object instead of building a second one.
            evaluateContents();

            WXGApplicationTracker.printConfiguration(mContext, mWeatherConfiguration);
        }
        return mWeatherConfiguration;
    }

    @Override
    public WXForecastLocalDataSource provideForecastLocalRepository() {
        // A missing device is only logged; the method goes on and may build the configuration with
        // default device values.
        if(null == mDeviceEntity) {
            SLog.e("", "Set device and transport to use provideForecastLocalRepository.");
        }

        if(null == mWeatherDataSource) {
            // Standalone mode selects the database source and registers the content observer; any
            // other mode reads the forecast through the content resolver.
            WXGDataModeProvider provider = new WXGDataModeProvider(getConfiguration());
            if(provider.isStandAlone(mContext)) {
                WXRoomDB roomDB = WXRoomDB.getInstance(mContext, getConfiguration());
                // getConfiguration is called several times here but returns the same cached object
                // after the first call.
                mWeatherDataSource = WXForecastRoomDataSource.getInstance(mContext, roomDB, getConfiguration().getActiveCp());
                // Called directly, so an exception from registration escapes to the caller, unlike
                // the setting path below, which logs it.
                registerContentObserver(mContext);
            } else {
                mWeatherDataSource = WXCRForecastDataSource.getInstance(mContext.getContentResolver());
            }
            // Logs location info only when a source was just created.
            WXGApplicationTracker.printLocationInfo(mWeatherDataSource);
        }
        return mWeatherDataSource;
    }

    @Override
    public WXSettingLocalDataSource provideSettingLocalRepository() {
        // Only logged; the source is still chosen from the configuration.
        if(null == mDeviceEntity) {
            SLog.e("", "Set device and transport to use provideSettingLocalRepository.");
        }

        if(null == mSettingDataSource) {
            WXGDataModeProvider provider = new WXGDataModeProvider(getConfiguration());
            if(provider.isStandAlone(mContext)) {
                WXRoomDB roomDB = WXRoomDB.getInstance(mContext, getConfiguration());
                mSettingDataSource = WXSettingRoomDataSource.getInstance(mContext, roomDB, getConfiguration().getActiveCp());
                // Maybe.fromCallable with no scheduler runs registration at once on this thread; a
                // thrown exception goes to the error callback and is logged instead of escaping.
                // In standalone mode both the forecast and setting paths reach this, and each call
                // unregisters before registering.
                Maybe.fromCallable(() -> registerContentObserver(mContext))
                        .subscribe(WXRxObservers.toMaybe(
                                result -> SLog.d("", "register content observer"),
                                throwable -> SLog.e("", "failed to register content observer : " + throwable.getLocalizedMessage())
                        ));
            } else {
                mSettingDataSource = WXCRSettingDataSource.getInstance(mContext.getContentResolver());
            }
            WXGApplicationTracker.printSettings(mSettingDataSource);
        }
        return mSettingDataSource;
    }

    @Override
    public WXRemoteDataSource provideRemoteRepository() {
        // Logged only; the remote source is built regardless.
        if(null == mDeviceEntity) {
            SLog.e("", "Set device and transport to use provideRemoteRepository.");
        }

        if(null == mRemoteDataSource) {
            SLog.d("", "WXGInjectionImpl::provideRemoteRepository");
            WXConfiguration configuration = getConfiguration();
            // Built once from per-service components that share one configuration; five take the
            // configuration, while the banner takes only the context and the store takes nothing.
            mRemoteDataSource = new WXRetrofitRemoteDataSource(
                    mContext,
                    WXRetrofitServiceComponent.provideForecast(mContext, configuration),
                    WXRetrofitServiceComponent.provideSearch(mContext, configuration),
                    WXRetrofitServiceComponent.provideRadar(mContext, configuration),
                    WXRetrofitServiceComponent.provideVideo(mContext, configuration),
                    WXRetrofitServiceComponent.provideLifeContent(mContext, configuration),
                    WXRetrofitServiceComponent.provideInHouseBanner(mContext),
                    WXRetrofitServiceComponent.provideStore(),
                    null
            );
        }
        return mRemoteDataSource;
    }

    @Override
    public WXRawLocalDataSource<Cursor> provideRawLocalRepository() {
        return null;
    }

    @Override
    public WXWidgetLocalDataSource provideWidgetLocalRepository() {
        return null;
    }

    @Override
    public WXLocationProvider provideLocationProvider() {
        if(null == mLocationProvider) {
            // The object returned by getInstance is kept in the field, so later calls skip the
            // lookup.
            mLocationProvider = WXLocationProviderImpl.getInstance(mContext);
        }
        return mLocationProvider;
    }

    @Override
    public WXJsonLocalDataSource provideJsonDataSource() {
        if(null == mJsonDataSource) {
            SLog.d("", "WXGInjectionImpl::provideJsonDataSource");
            mJsonDataSource = new WXJsonFileDataSourceImpl(mContext);
        }
        return mJsonDataSource;
    }

    @Override
    public WXOrderSupplier provideOrderSupplier() {
        if(null == mOrderSupplier) {
            mOrderSupplier = new WXGOrderSupplierImpl();
        }
        return mOrderSupplier;
    }

    @Override
    public WXPublisherManager providePublisherManager() {
        // Logged only; the publisher is fetched without reference to the device.
        if(null == mDeviceEntity) {
            SLog.e("", "Set device and transport to use providePublisherManager.");
        }

        if(null == mPublisherManager) {
            mPublisherManager = WXPublisherManagerImpl.getInstance();
        }
        return mPublisherManager;
    }

    @Override
    public WXBackupNRestore provideBackupNRestore() {
        return null;
    }

    @Override
    public WXActionManager provideActionManager() {
        if(null == mActionManager) {
            // Consumers are registered immediately through Maybe, and a failure is logged rather
            // than thrown, so the manager is still returned and cached even if registration fails
            // partway.
            mActionManager = new WXActionManagerImpl();
            Maybe.fromCallable(() -> registerActionConsumer(mActionManager))
                    .subscribe(WXRxObservers.toMaybe(
                            result -> SLog.d("", "initialize action consumer done"),
                            throwable -> SLog.e("", "failed to initialize action consumer : " + throwable.getLocalizedMessage())
                    ));
        }
        return mActionManager;
    }

    @Override
    public WXDeepLinkMediator provideDeepLinkMediator() {
        if(null == mDeepLinkMediator) {
            mDeepLinkMediator = new WXGDeepLinkMediatorImpl();
        }
        return mDeepLinkMediator;
    }

    @Override
    public String provideAuthority() {
        // Unlike the cached providers, this runs on every call and builds a new mode provider each
        // time.
        WXGDataModeProvider provider = new WXGDataModeProvider(getConfiguration());
        // Mode 1 selects an authority derived from the package name; any other mode returns the
        // fixed provider authority string.
        return 1 == provider.getMode(mContext) ? WXGContentAuthority.getAuth(mContext.getPackageName())
                : "com.sec.android.daemonapp.ap.accuweather.provider";
    }

    @Override
    public void setDeviceEntity(WXGDeviceEntity device) {
        // Only stores the entity; a configuration or source already cached keeps the values read
        // before.
        mDeviceEntity = device;
    }

    /**
     * Maps each action name to a new consumer; it returns true so Maybe.fromCallable emits a value
     * and the success log runs.
     */
    private boolean registerActionConsumer(WXActionManager actionManager) {
        // Cleared first so the table is rebuilt from the registrations below on each call.
        actionManager.clear();
        actionManager.register("gear_provider_gear_request_launch_search", new WXGSearchConsumer(mContext));
        actionManager.register("gear_provider_gear_request_launch_detail", new WXGDetailConsumer(mContext));
        actionManager.register("gear_provider_gear_request_launch_locations", new WXGLocationConsumer(mContext));
        actionManager.register("gear_provider_gear_request_refresh", new WXGRefreshConsumer(mContext));
        actionManager.register("gear_provider_gear_request_remove_notification", new WXGNotificationConsumer(mContext));
        actionManager.register("gear_provider_gear_connected", new WXGConnectionConsumer(mContext));
        actionManager.register("gear_provider_gear_disconnected", new WXGDisConnectionConsumer(mContext));
        actionManager.register("gear_provider_gear_request_ble_current_location", new WXGBleCurrentLocationConsumer(mContext));
        actionManager.register("gear_provider_gear_request_current_location", new WXGCurrentLocationConsumer(mContext));
        // This name and the next are given separate instances of the same consumer type.
        actionManager.register("gear_provider_gear_request_fetch", new WXGDataSyncConsumer(mContext));
        actionManager.register("gear_provider_weather_request_send_weather_information", new WXGDataSyncConsumer(mContext));
        actionManager.register("gear_provider_weather_request_send_error", new WXGErrorSyncConsumer(mContext));
        actionManager.register("gear_provider_weather_request_data_sync_with_gear", new WXGInternalDataSyncConsumer(mContext));
        return true;
    }

    /**
     * Unregisters, then registers again; returns true so the Maybe wrapper in the setting path can
     * emit a value.
     */
    private boolean registerContentObserver(Context context) {
        WXGContentObserver.unregisterContentObserver(context);
        WXGContentObserver.registerContentObserver(context);
        return true;
    }

    /**
     * Started from getConfiguration; checks stored data only in mode 1 and logs the outcome,
     * without returning or throwing anything to its caller.
     */
    private void evaluateContents() {
        // The configuration comes from WeatherContext, not this object's field; any mode other
        // than 1 is filtered out, so no evaluation runs.
        Maybe.fromCallable(() -> new WXGDataModeProvider(WeatherContext.getConfiguration()).getMode(mContext))
                .filter(mode -> 1 == mode)
                .flatMap(result -> WXUDataCheck.get().evaluate(WeatherContext.getConfiguration()))
                .subscribe(WXRxObservers.toMaybe(
                        result -> SLog.d("", "succeed to evaluate data"),
                        throwable -> SLog.e("", "fail to evaluate data : " + throwable.getMessage())
                ));
    }
}
