/*
 * Gives a priority for a new weather entry and leaves the list order unchanged. An existing
 * location key keeps its stored priority. A current location gets 0, the first entry in an empty
 * list gets 1, and any other entry gets the last element's priority plus one.
 */
package com.samsung.android.weather.gear.provider.content.policy;

import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.entity.Weather;

import io.reactivex.Maybe;

import java.util.List;

public class WXGOrderSupplierImpl implements WXOrderSupplier {
    @Override
    public int get(List<Weather> currentWeathers, Weather newWeather) {
        int order;
        for (Weather weather : currentWeathers) {
            if (weather.getLocation().getKey().equals(newWeather.getLocation().getKey())) {
                return weather.getLocation().getPriority();
            }
        }

        if (newWeather.getLocation().isCurrentLocation()) {
            order = 0;
        } else if (currentWeathers.isEmpty()) {
            order = 1;
        } else {
            // This uses the last element rather than the largest priority: for priorities [0, 1,
            // 3], a new entry gets 4.
            order = currentWeathers.get(currentWeathers.size() - 1).getLocation().getPriority() + 1;
        }

        return order;
    }

    @Override
    public Maybe<List<Weather>> rearrange(List<Weather> currentWeathers) {
        return Maybe.just(currentWeathers);
    }

}
