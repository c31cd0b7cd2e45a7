/*
 * After the default evaluation, removes saved cities whose location key length does not fit the
 * active provider, and leaves the current-location entry alone. doEvaluate reads all stored
 * weather from WXUForecast and collects the mismatching entries. It calls WXUDelete only when at
 * least one entry was found.
 */
package com.samsung.android.weather.domain.content.forecastprovider.evaluation;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUDelete;
import com.samsung.android.weather.domain.usecase.WXUForecast;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class GlobalEvaluator extends WXDefaultEvaluator {
    /**
     * This is the key length threshold. With TWC active, keys of 20 characters or fewer are
     * dropped; with ACC active, keys longer than 20 are dropped.
     */
    private final static int INVALID_ACC_KEY_LENGTH = 20;

    private Maybe doEvaluate(String activeCPType, int invalidItemKeyLength) {
        return WXUForecast.get().getInfos()
                .map((weather) -> {
                    List<Weather> invalidWeatherData = new ArrayList<>();

                    for (Weather w : weather) {
                        if (w.getLocation().isCurrentLocation()) {
                            continue;
                        }

                        // Any other provider type matches neither branch, so nothing is collected
                        // and the chain emits true. For example, with TWC active a key "abc"
                        // (length 3, not above 20) is removed.
                        if ("TWC".equals(activeCPType)) {
                            if (w.getLocation().getKey().length() <= invalidItemKeyLength) {
                                invalidWeatherData.add(w);
                            }
                        } else if ("ACC".equals(activeCPType)) {
                            if (w.getLocation().getKey().length() > invalidItemKeyLength) {
                                invalidWeatherData.add(w);
                            }
                        }
                    }

                    return invalidWeatherData;
                })
                .flatMap((invalidWeatherData) ->
                {
                    if (invalidWeatherData.size() > 0)
                        return WXUDelete.get().delete(invalidWeatherData);

                    return Maybe.just(true);
                });
    }

    @Override
    public Maybe evaluate(String initialCPType, String activeCPType, String settingCPType) {
        // The parent check runs first, and the key cleanup runs only once it emits a value.
        return super.evaluate(initialCPType, activeCPType, settingCPType)
                .flatMap(
                        (success) -> doEvaluate(activeCPType, INVALID_ACC_KEY_LENGTH)
                );
    }
}
