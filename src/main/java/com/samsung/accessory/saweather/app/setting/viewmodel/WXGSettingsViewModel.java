/*
 * A settings view model that holds five single-shot live events: three command events and two
 * integer settings. Once a lifecycle owner subscribes, each value posted to the temperature-scale
 * or auto-refresh event is written through WXUSetting. On success, the change is reported to
 * settings tracking on the main thread. An owner should unsubscribe with the same instance, which
 * removes its observers from all five events.
 */
package com.samsung.accessory.saweather.app.setting.viewmodel;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.app.setting.viewmodel.WXACSettingsViewModel;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSettingTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WXGSettingsViewModel extends WXACSettingsViewModel {
    private final WXSingleLiveEvent<Void> useCurrentLocationCmd;
    private final WXSingleLiveEvent<Void> locationsCmd;
    private final WXSingleLiveEvent<Void> settingsCmd;
    private final WXSingleLiveEvent<Integer> tempScale;
    private final WXSingleLiveEvent<Integer> autoRefreshPeriod;

    public WXGSettingsViewModel(Application application) {
        super(application);
        this.useCurrentLocationCmd = new WXSingleLiveEvent<>();
        this.locationsCmd = new WXSingleLiveEvent<>();
        this.settingsCmd = new WXSingleLiveEvent<>();
        this.tempScale = new WXSingleLiveEvent<>();
        this.autoRefreshPeriod = new WXSingleLiveEvent<>();
    }

    @Override
    public void subscribe(LifecycleOwner owner) {
        super.subscribe(owner);
        // Each posted value starts its own write. The empty error consumer in subscribe swallows
        // failures, so a failed write is only logged and the tracking call is skipped.
        this.tempScale.observe(owner, integer -> {
            // The tracking flag is computed from the posted value, not the emitted one: posting 1
            // reports 1, and posting 2 reports 0.
            WXUSetting.get().setRxValue("TEMP_SCALE", integer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> SLog.e("", e.toString()))
                    .doOnSuccess(integer1 ->
                        WXSettingTracking.sendWeatherUnitEventNStatus(
                                this.getApplication(), 1 == integer.intValue() ? 1 : 0, true))
                    .subscribe(v -> { }, e -> { });
        });
        this.autoRefreshPeriod.observe(owner, integer -> {
            // Here the posted period is passed to tracking unchanged.
            WXUSetting.get().setRxValue("AUTO_REFRESH_TIME", integer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> SLog.e("", e.toString()))
                    .doOnSuccess(integer1 ->
                            WXSettingTracking.sendAutoRefreshEventNStatus(
                                    this.getApplication(), integer, true))
                    .subscribe(v -> { }, e -> { });
        });
        SLog.d("", "subscribed: " + owner);
    }

    @Override
    public void unsubscribe(LifecycleOwner owner) {
        super.unsubscribe(owner);
        // Only the two setting events are observed in subscribe, but the three command events are
        // cleared as well, which drops any observers this owner attached through the getters.
        this.tempScale.removeObservers(owner);
        this.autoRefreshPeriod.removeObservers(owner);
        this.useCurrentLocationCmd.removeObservers(owner);
        this.locationsCmd.removeObservers(owner);
        this.settingsCmd.removeObservers(owner);
        SLog.d("", "unsubscribed: " + owner);
    }

    @Override
    public WXSingleLiveEvent<Void> getUseCurrentLocationCommand() {
        return this.useCurrentLocationCmd;
    }

    public WXSingleLiveEvent<Void> getLocationsCommand() {
        return this.locationsCmd;
    }

    public WXSingleLiveEvent<Void> getSettingsCommand() {
        return this.settingsCmd;
    }

    @Override
    public WXSingleLiveEvent<Integer> changeTempScale() {
        return this.tempScale;
    }

    @Override
    public WXSingleLiveEvent<Integer> changeAutoRefreshPeriod() {
        return this.autoRefreshPeriod;
    }
}
