/*
 * Adds a provider-switch check that runs before the default evaluation. doEvaluate looks up the
 * info for the active and the setting provider types. If one of them reports isWeatherNewsChina
 * and the other reports isHuafengAccu, evaluateData stores the active type and deletes all cities
 * except the current location. The parent check is then chained on whatever value this step emits.
 */
package com.samsung.android.weather.domain.content.forecastprovider.evaluation;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;

public class ChinaEvaluator extends WXDefaultEvaluator {

    private Maybe<Boolean> changeToWCN(ForecastProviderInfo active, ForecastProviderInfo setting) {
        return Maybe.just(active.isWeatherNewsChina() && setting.isHuafengAccu());
    }

    private Maybe<Boolean> changeToHUA(ForecastProviderInfo active, ForecastProviderInfo setting) {
        return Maybe.just(active.isHuafengAccu() && setting.isWeatherNewsChina());
    }

    private Maybe doEvaluate(String activeCPType, String settingCPType) {
        ForecastProviderInfo active = ForecastProviderManager.getInfo(activeCPType);
        ForecastProviderInfo setting = ForecastProviderManager.getInfo(settingCPType);

        // Both flags are plain values, so zip combines them at once. A true result from the
        // combiner runs evaluateData for the active type; otherwise the chain just emits true.
        return Maybe.zip(
                changeToWCN(active, setting),
                changeToHUA(active, setting),
                (changeToWcn, changeToHua) ->
                {
                    // Either direction of the switch leads to the same reset; the log text only
                    // records which way it went.
                    if (changeToWcn) {
                        SLog.d("", "HUA > WCN");
                        return true;
                    }
                    if (changeToHua) {
                        SLog.d("", "WCN > HUA");
                        return true;
                    }
                    return false;
                }
        ).flatMap(
                (needToEvaluate) -> needToEvaluate ? evaluateData(activeCPType) : Maybe.just(true)
        );
    }

    @Override
    public Maybe evaluate(String initialCPType, String activeCPType, String settingCPType) {
        // This class runs its own check before the parent's, so a provider-switch reset happens
        // first and the active-versus-setting comparison follows.
        return doEvaluate(activeCPType, settingCPType)
                .flatMap((isEvaluated) -> super.evaluate(initialCPType, activeCPType, settingCPType));
    }
}
