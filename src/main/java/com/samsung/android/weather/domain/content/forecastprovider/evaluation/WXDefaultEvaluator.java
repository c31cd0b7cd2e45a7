/*
 * Decides whether stored city data must be reset because the active provider type differs from the
 * one saved in settings. evaluate zips an emptiness check with an equality check. When a reset is
 * needed, evaluateData writes the new initial type and two other settings, then
 * deleteAllExceptCurrent removes every stored city except the current location. Both steps run on
 * the io scheduler. Subclasses reuse evaluateData and chain their own checks before or after
 * evaluate.
 */
package com.samsung.android.weather.domain.content.forecastprovider.evaluation;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUDelete;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WXDefaultEvaluator implements WXEvaluator {

    protected Maybe<Boolean> isEmpty(String string) {
        return Maybe.just(TextUtils.isEmpty(string));
    }

    protected Maybe<Boolean> equal(String string1, String string2) {
        // The comparison uses string2 as the receiver, so evaluate passes the setting type second.
        return Maybe.just(string2.equals(string1));
    }

    protected Maybe deleteAllExceptCurrent() {
        return WXUForecast.get().getInfos().map(
                (weather) -> {
                    List<Weather> anotherWeatherData = new ArrayList<>();

                    for (Weather w : weather) {
                        if (w.getLocation().isCurrentLocation()) continue;

                        anotherWeatherData.add(w);
                    }

                    return anotherWeatherData;
                }).flatMap(
                (anotherWeatherData) -> WXUDelete.get().delete(anotherWeatherData)
        ).subscribeOn(Schedulers.io());
    }

    protected Maybe evaluateData(String cpType) {
        // Each setValue runs in sequence. Their return values are ignored and only carry the chain
        // forward to the deletion.
        return Maybe.fromCallable(() -> WXUSetting.get().setValue("INITIAL_CP_TYPE", cpType))
                .map(r -> WXUSetting.get().setValue("RECOMMEND_UPDATE_TIME", 0L))
                .map(r -> WXUSetting.get().setValue("DB_MIGRATION_DONE", 1))
                .flatMap(r -> deleteAllExceptCurrent())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Maybe evaluate(String initialCPType, String activeCPType, String settingCPType) {
        // Example: active "TWC" with setting "ACC" gives empty false and isEqual false, so a reset
        // runs. An empty setting always resets, and equal non-empty types just emit true.
        return Maybe.zip(
                isEmpty(settingCPType),
                equal(activeCPType, settingCPType),
                (empty, isEqual) -> empty || !isEqual
        ).flatMap(
                (needToEvaluate) -> {
                    if (needToEvaluate) {
                        SLog.d("", "removed all cities because there are different initial and rectified name"
                                + " activeCPType : " + activeCPType + ", settingCPType : " + settingCPType);

                        return evaluateData(activeCPType);
                    }

                    return Maybe.just(true);
                }
        );
    }
}
