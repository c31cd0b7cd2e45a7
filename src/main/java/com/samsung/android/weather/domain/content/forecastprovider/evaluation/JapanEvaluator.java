/*
 * Adds a reset for when the stored setting provider reports isWeatherNewsJapanV3 while the active
 * provider reports isWeatherNewsJapan. doEvaluate looks up both provider infos. When both flags
 * hold, it calls evaluateData to store the active type and delete all cities except the current
 * location; otherwise it emits true.
 */
package com.samsung.android.weather.domain.content.forecastprovider.evaluation;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;

public class JapanEvaluator extends WXDefaultEvaluator {

    private Maybe<Boolean> isV3(ForecastProviderInfo info) {
        return Maybe.just(info.isWeatherNewsJapanV3());
    }

    private Maybe<Boolean> isV4(ForecastProviderInfo info) {
        return Maybe.just(info.isWeatherNewsJapan());
    }

    private Maybe doEvaluate(String activeCPType, String settingCPType) {
        ForecastProviderInfo active = ForecastProviderManager.getInfo(activeCPType);
        ForecastProviderInfo setting = ForecastProviderManager.getInfo(settingCPType);

        // Only setting-V3 with active-V4 triggers the reset. The reverse direction, or both on the
        // same version, leaves the city list unchanged.
        return Maybe.zip(
                isV3(setting),
                isV4(active),
                (v3, v4) -> v3 && v4
        ).flatMap(
                (needToEvaluate) -> {
                    if (needToEvaluate) {
                        SLog.d("", "removed all cities except current location because the api version was changed to v4");
                        return evaluateData(activeCPType);
                    }
                    return Maybe.just(true);
                }
        );
    }

    @Override
    public Maybe evaluate(String initialCPType, String activeCPType, String settingCPType) {
        // The parent check runs first, and this version check is chained on its emitted value.
        return super.evaluate(initialCPType, activeCPType, settingCPType)
            .flatMap(
                    (success) -> doEvaluate(activeCPType, settingCPType)
            );
    }
}
