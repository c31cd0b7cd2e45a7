/*
 * Lazy singleton that reads the stored INITIAL_CP_TYPE setting and passes it to the evaluate
 * method of the provider registered under the active name, along with the configuration's active
 * and configured provider names. The result runs on the io scheduler.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public class WXUDataCheck {

    private static WXUDataCheck INSTANCE = null;

    WXSettingLocalDataSource mSettingDataSource;

    private WXUDataCheck(WXSettingLocalDataSource settingDataSource) {
        mSettingDataSource = settingDataSource;
    }

    public Maybe evaluate(WXConfiguration config) {
        // If the setting is null, fromCallable completes empty and evaluate is never reached; a
        // non-String value fails the cast with a ClassCastException.
        return Maybe.fromCallable(() -> mSettingDataSource.getSettingInfo("INITIAL_CP_TYPE"))
                .cast(String.class)
                .flatMap(initialCP -> {
                    String curCP = config.getActiveCp();
                    String configCP = config.getConfigCP();
                    SLog.d("","****************************************************");
                    SLog.d("","[Evaluate] config cp name : " + configCP + " active cp name : " + curCP + " initial name : " + initialCP);
                    SLog.d("","****************************************************");
                    // The provider is looked up by the active name, not the configured one.
                    return ForecastProviderManager.getInfo(curCP).evaluate(configCP, curCP, initialCP);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Created on the first call with the injected setting source; clearInstance forces a new one.
     */
    public static WXUDataCheck get(){
        if (INSTANCE == null) {
            INSTANCE = new WXUDataCheck(WXUsecase.getInjection().provideSettingLocalRepository());
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
