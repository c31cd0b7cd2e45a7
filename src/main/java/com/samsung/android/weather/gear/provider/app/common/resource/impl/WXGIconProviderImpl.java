/*
 * Maps weather observations to icon resource ids and animation names for the wearable. Each
 * observation's internal condition code and a day or night flag go to a shared WXIconConverter,
 * which looks them up in the WXGIcon.ICONS table. Current and hourly observations get their day
 * flag from isDay, which checks the observation's WXTime against the present moment; daily
 * observations take the flag from the caller. Regular and small icons resolve the same way here,
 * while the rail drawer and Bixby variants throw. An exception during any lookup is logged and
 * turned into 0, or null for animations, so callers receive a sentinel instead of a crash.
 */
package com.samsung.android.weather.gear.provider.app.common.resource.impl;

import android.content.Context;

import com.samsung.android.weather.app.common.resource.WXACIconProvider;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.gear.provider.content.resource.icon.WXGIcon;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.resource.WXIconConverter;

public class WXGIconProviderImpl implements WXACIconProvider {

    /**
     * One converter instance serves every lookup in this provider.
     */
    WXIconConverter mIconConverter = new WXIconConverter();

    public WXGIconProviderImpl() {
    }

    @Override
    public int getWeatherRailDrawerIcon(WXCurrentObservation currentObservation) {
        // Not supported on this provider: any caller gets an UnsupportedOperationException instead
        // of an id.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWeatherIcon(WXCurrentObservation currentObservation) {
        // A failure such as a missing condition or time on the observation is caught and logged,
        // and the method returns 0 as the "no icon" result.
        try {
            return mIconConverter.getIcon(WXGIcon.ICONS, currentObservation.getCondition().getInternalCode(), isDay(currentObservation.getTime()));
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return 0;
        }
    }

    @Override
    public int getWeatherIcon(WXDailyObservation dailyObservation, boolean isDay) {
        try {
            // For daily data the caller chooses day or night, and the same flag picks both which
            // of the two conditions is read and which icon variant is returned.
            return mIconConverter.getIcon(WXGIcon.ICONS, dailyObservation.getCondition(isDay).getInternalCode(), isDay);
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return 0;
        }
    }

    @Override
    public int getWeatherIcon(WXHourlyObservation hourlyObservation) {
        try {
            return mIconConverter.getIcon(WXGIcon.ICONS, hourlyObservation.getCondition().getInternalCode(), isDay(hourlyObservation.getTime()));
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return 0;
        }
    }

    @Override
    public int getWeatherBixbyIcon(WXHourlyObservation hourlyObservation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWeatherBixbyIcon(WXCurrentObservation currentObservation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWeatherSmallIcon(WXCurrentObservation currentObservation) {
        try {
            // Same lookup as getWeatherIcon for a current observation, so the small and regular
            // icons are the same resource here.
            return mIconConverter.getIcon(WXGIcon.ICONS, currentObservation.getCondition().getInternalCode(), isDay(currentObservation.getTime()));
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return 0;
        }
    }

    @Override
    public int getWeatherSmallIcon(WXDailyObservation dailyObservation, boolean isDay) {
        try {
            return mIconConverter.getIcon(WXGIcon.ICONS, dailyObservation.getCondition(isDay).getInternalCode(), isDay);
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return 0;
        }
    }

    @Override
    public int getWeatherSmallIcon(WXHourlyObservation hourlyObservation) {
        try {
            return mIconConverter.getIcon(WXGIcon.ICONS, hourlyObservation.getCondition().getInternalCode(), isDay(hourlyObservation.getTime()));
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return 0;
        }
    }

    @Override
    public String getWeatherAnimation(Context context, int condition, WXTime time) {
        try {
            // On failure this returns null instead of 0, since the result is a name and not a
            // resource id.
            return mIconConverter.getAnimation(context, condition, isDay(time));
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
            return null;
        }
    }

    // isDayOrNight returns 1 for day
    private boolean isDay(WXTime time) {
        // The present moment, from System.currentTimeMillis(), is what gets classified against the
        // given WXTime.
        return 1 == time.isDayOrNight(System.currentTimeMillis());
    }

}
