/*
 * Backs the settings screen: it reads and writes stored settings through WXUSetting, turns the
 * main app component on or off, and exposes single-fire command events for the view to observe.
 * subscribe attaches observers that persist the temperature scale, auto-refresh period and app
 * icon changes, then send tracking events. The getters and update methods instead block the
 * calling thread with blockingGet and map stored 1/0 integers to booleans. unsubscribe detaches
 * the observers registered for the same owner.
 */
package com.samsung.android.weather.app.setting.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.app.WXACViewModel;
import com.samsung.android.weather.domain.usecase.WXUPrivacyAgreement;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSettingTracking;
import com.samsung.android.weather.infrastructure.content.rubin.CustomizationServiceHelper;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXPackageInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The subscribe and unsubscribe overrides run the WXACViewModel versions first.
 */
public class WXACSettingsViewModel extends WXACViewModel {
    private final WXSingleLiveEvent<Void> aboutWeatherCommand = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Void> useCurrentLocationCommand = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Void> widgetSettingCommand = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Void> customizationCommand = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Void> notificationCommand = new WXSingleLiveEvent<>();

    private final WXSingleLiveEvent<Void> linkToSamsungAppsCommand = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Integer> networkChargingPopupCommand = new WXSingleLiveEvent<>();

    private final WXSingleLiveEvent<Void> showOnWidgetCommand = new WXSingleLiveEvent<>();
    /**
     * A value posted by the view is persisted by the observer in subscribe; for example, posting 1
     * stores TEMP_SCALE=1 and tracks unit 1, while any other value tracks 0.
     */
    private final WXSingleLiveEvent<Integer> tempScale = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Integer> autoRefreshPeriod = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Boolean> appIconEnabled = new WXSingleLiveEvent<>();

    /**
     * Public so data binding can observe it; showAppUpdateInfo() returns the same instance.
     */
    public final ObservableBoolean showAppUpdateInfo = new ObservableBoolean(false);


    public WXACSettingsViewModel(Application application) {
        super(application);
    }

    @Override
    public void subscribe(LifecycleOwner owner) {
        super.subscribe(owner);

        // Tracking is sent on the main thread only after a successful write. doOnError logs the
        // failure, and the empty error consumer stops it from being rethrown as an unhandled
        // error.
        tempScale.observe(owner, value ->
                WXUSetting.get().setRxValue("TEMP_SCALE", value)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e->SLog.e("",e.toString()))
                        .doOnSuccess(v-> WXSettingTracking.sendWeatherUnitEventNStatus(getApplication(),value == 1 ? 1 : 0,true))
                        .subscribe(v->{}, e->{})
        );

        // Same pattern as the temperature scale: the period value is stored as given and passed
        // unchanged to tracking on success.
        autoRefreshPeriod.observe(owner, value ->
                WXUSetting.get().setRxValue("AUTO_REFRESH_TIME", value)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e->SLog.e("",e.toString()))
                        .doOnSuccess(v-> WXSettingTracking.sendAutoRefreshEventNStatus(getApplication(),value,true))
                        .subscribe(v->{}, e->{})
        );

        appIconEnabled.observe(owner, value ->{
                // Uses the flag value 1, with no Rx, so the component change and the tracking both
                // run on the thread where LiveData delivers observers.
                WXPackageInterface.get().setComponentEnable(getApplication(), WeatherContext.Component.Main, value, 1);
            WXSettingTracking.sendAddWeatherIconEventNStatus(getApplication().getApplicationContext(),value,true);
        });
    }

    @Override
    public void unsubscribe(LifecycleOwner owner) {
        // Removal works per owner, so it must be the same owner passed to subscribe.
        super.unsubscribe(owner);

        tempScale.removeObservers(owner);
        autoRefreshPeriod.removeObservers(owner);

        appIconEnabled.removeObservers(owner);

        aboutWeatherCommand.removeObservers(owner);
        useCurrentLocationCommand.removeObservers(owner);
        widgetSettingCommand.removeObservers(owner);
        customizationCommand.removeObservers(owner);
        notificationCommand.removeObservers(owner);
        linkToSamsungAppsCommand.removeObservers(owner);
        networkChargingPopupCommand.removeObservers(owner);
    }

    public int getTempScale() {
        // Blocks until the stored value is read; cast ends in an error, rethrown by blockingGet,
        // if the stored value is not an Integer.
        return (int)WXUSetting.get().getRxValue("TEMP_SCALE").cast(Integer.class).blockingGet();
    }

    public WXSingleLiveEvent<Integer> changeTempScale() {
        return tempScale;
    }

    public int getAutoRefreshPeriod() {
        return (int)WXUSetting.get().getRxValue("AUTO_REFRESH_TIME").cast(Integer.class).blockingGet();
    }

    public WXSingleLiveEvent<Integer> changeAutoRefreshPeriod() {
        return autoRefreshPeriod;
    }

    public int getPrivacyPolicyAgreement() {
        // Maps the agreement to 1 or 0, the same encoding the EULA view model uses for its entity.
        return WXUPrivacyAgreement.get().whetherToAgree(getApplication()) ? 1 : 0;
    }

    public int getShowOnWidget() {
        return (int)WXUSetting.get().getRxValue("PINNED_LOCATION").cast(Integer.class).blockingGet();
    }

    public boolean getAppIconEnabled() {
        // True only when the component state equals 1; any other state counts as disabled.
        return 1 == WXPackageInterface.get().getComponentEnabled(getApplication(), WeatherContext.Component.Main);
    }

    public WXSingleLiveEvent<Boolean> enableAppIcon() {
        return appIconEnabled;
    }

    public String getCustomizationServiceStatus() {
        return CustomizationServiceHelper.getStatusDescription(getApplication());
    }

    public int getCustomizationServiceState() {
        return CustomizationServiceHelper.getState(getApplication());
    }

    public boolean supportShowAlert() {
        // Depends only on the active provider, not on any stored setting.
        return WeatherContext.getActiveProvider().isTheWeatherChannel();
    }

    public boolean getShowAlert() {
        // A stored 1 means on; any other stored value reads as off.
        return 1 == (int)WXUSetting.get().getRxValue("SHOW_ALERT").cast(Integer.class).blockingGet();
    }

    public int updateShowAlert(boolean enabled) {
        // Tracking is sent before the write is attempted. The return value is whatever setRxValue
        // emits, taken with blockingGet.
        WXSettingTracking.sendShowAlertEventNStatus(getApplication().getApplicationContext(), enabled, true);
        return (int)WXUSetting.get().setRxValue("SHOW_ALERT", enabled ? 1 : 0).blockingGet();
    }

    public boolean getAutoRefreshOnOpening() {
        return 1 == (int)WXUSetting.get().getRxValue("AUTO_REFRESH_ON_OPENING").cast(Integer.class).blockingGet();
    }

    public int updateAutoRefreshOnOpening(boolean enabled) {
        // Stores 1 for true and 0 for false, and blocks until the use case emits.
        return (int)WXUSetting.get().setRxValue("AUTO_REFRESH_ON_OPENING", enabled ? 1 : 0).blockingGet();
    }

    public boolean getSTSettingState() {
        return 1 == (int)WXUSetting.get().getRxValue("ST_SETTING_STATE").cast(Integer.class).blockingGet();
    }

    public int updateSTSettingState(boolean enabled) {
        // Same 1/0 encoding as the other toggles; getSTSettingState reads it back as true only for
        // 1.
        return (int)WXUSetting.get().setRxValue("ST_SETTING_STATE", enabled ? 1 : 0).blockingGet();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public WXSingleLiveEvent<Void> getAboutWeatherCommand() {
        return aboutWeatherCommand;
    }

    public WXSingleLiveEvent<Void> getUseCurrentLocationCommand() {
        return useCurrentLocationCommand;
    }

    public WXSingleLiveEvent<Void> getWidgetSettingCommand() {
        return widgetSettingCommand;
    }

    public WXSingleLiveEvent<Void> getCustomizationCommand() {
        return customizationCommand;
    }

    public WXSingleLiveEvent<Void> getNotificationCommand() {
        return notificationCommand;
    }

    public WXSingleLiveEvent<Void> getShowOnWidgetCommand() {
        return showOnWidgetCommand;
    }

    public WXSingleLiveEvent<Void> linkToSamsungAppsCommand() {
        return linkToSamsungAppsCommand;
    }

    public WXSingleLiveEvent<Integer> showNetworkChargingPopup() {
        return networkChargingPopupCommand;
    }

    public ObservableBoolean showAppUpdateInfo() {
        return showAppUpdateInfo;
    }

}
