/*
 * Maps domain Weather records to WXLocationsEntity rows for the locations list and back. Each row
 * gets location fields, a date-time string in the location's own time zone, and temperatures
 * formatted with the temperature-scale setting. It also gets precipitation text and three spoken
 * descriptions, one for the normal state and two for edit mode. The source Weather is kept on each
 * row, so convert2Weather returns the original objects. convert2WeatherForOrder builds a bare
 * Weather carrying only a key and a new priority.
 */
package com.samsung.android.weather.app.locations.entity;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXTTSInfo;
import com.samsung.android.weather.app.common.resource.WXACResource;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.resource.WXUnitProvider;
import com.samsung.android.weather.ui.common.widget.text.WXDateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WXLocationsUIMapper {
    /**
     * Rows follow input order and each records the list size as its total, so three weathers give
     * three rows each with total 3; an empty list yields an empty list.
     */
    public static List<WXLocationsEntity> convert2UIEntity(Context context, List<Weather> weathers, int locationServiceType) {
        List<WXLocationsEntity> uiEntities = new ArrayList<>();
        int size = weathers.size();
        for (Weather weather : weathers) {
            uiEntities.add(createLocationsEntity(context, weather, locationServiceType, size));
        }
        return uiEntities;
    }

    private static WXLocationsEntity createLocationsEntity(Context context,
                                                           Weather weather,
                                                           int locationServiceType,
                                                           int total) {
        WXLocationsEntity locationsEntity = new WXLocationsEntity();
        locationsEntity.setSelected(false);
        locationsEntity.setTotalCount(total);
        // blockingGet stalls the calling thread until the setting emits, and this read repeats
        // once per row.
        int scale = (Integer) WXUSetting.get().getRxValue("TEMP_SCALE").blockingGet();

        //Location
        WXLocation wxLocation = weather.getLocation();
        locationsEntity.setKey(wxLocation.getKey());
        locationsEntity.setId(wxLocation.getId());
        locationsEntity.setPriority(wxLocation.getPriority());
        locationsEntity.setCurrentLocation(wxLocation.isCurrentLocation());
        locationsEntity.setCityName(wxLocation.getCityName());
        locationsEntity.setStateName(wxLocation.getStateName());
        locationsEntity.setCountryName(wxLocation.getCountryName());
        // Built from the state and country already set above, so it must come after those setters.
        locationsEntity.setStateNCountryName(getStateNCountryName(context, locationsEntity.getStateName(), locationsEntity.getCountryName()));

        //Weather
        WXCurrentObservation observation = weather.getCurrentObservation();
        locationsEntity.setUpdateEpochTime(observation.getTime().getEpochTime());
        locationsEntity.setTimeZone(observation.getTime().getTimeZone());
        // An empty or null zone falls back to the device default. The calendar then holds the
        // current time, so the string shows the location's local time now, not the observation
        // time.
        Calendar calendar = Calendar.getInstance(TextUtils.isEmpty(locationsEntity.getTimeZone()) ?
                TimeZone.getDefault() : TimeZone.getTimeZone(locationsEntity.getTimeZone()));
        calendar.setTimeInMillis(System.currentTimeMillis());
        locationsEntity.setCurrentDateNTime(WXDateFormat.getDateTimeString(context, calendar));
        locationsEntity.setDST(observation.getTime().isDST());

        locationsEntity.setIconCode(observation.getCondition().getInternalCode());
        locationsEntity.setIsDayOrNight(observation.getTime().isDayOrNight(System.currentTimeMillis()));
        locationsEntity.setIconResourceId(WXACResource.get().getProvider().getWeatherSmallIcon(observation));


        locationsEntity.setCurrentTempValue(observation.getCondition().getTemp());
        locationsEntity.setHighTempValue(observation.getCondition().getMaxTemp());
        locationsEntity.setLowTempValue(observation.getCondition().getMinTemp());
        // Raw values are stored first, and the display strings are derived from them with the same
        // scale.
        locationsEntity.setCurrentTemp(WXUnitProvider.getTempPd(context, scale, locationsEntity.getCurrentTempValue()));
        locationsEntity.setHighTemp(WXUnitProvider.getTempPd(context, scale, locationsEntity.getHighTempValue()));
        locationsEntity.setLowTemp(WXUnitProvider.getTempPd(context, scale, locationsEntity.getLowTempValue()));
        locationsEntity.setMass(WeatherContext.getConfiguration().isMassDevice() && !WeatherContext.getConfiguration().isTablet());
        locationsEntity.setWeatherText(observation.getCondition().getWeatherText());
        // precipitation index type differs between day and night
        int index = 1 == observation.getTime().isDayOrNight(System.currentTimeMillis()) ? 0 : 46;
        WXIndex propIndex = observation.getCondition().getIndex(index);
        // When the condition has no such index, the precipitation text is left unset but is still
        // passed to the spoken description.
        if(propIndex != null) {
            locationsEntity.setPrecipitationText(WXUnitProvider.getProp(context, (int)propIndex.getValue()));
        }
        // Only type 1 sets the service flag; every other value clears it.
        locationsEntity.setEnableLocationService(locationServiceType == 1);
        locationsEntity.setUrl(observation.getWebUrl());

        // The spoken text reuses the calendar above, so its date and time match the displayed
        // string.
        String ttsForOn = WXTTSInfo.getLocationsTTS(context, locationsEntity.getCityName(), locationsEntity.getStateNCountryName(),
                WXTTSInfo.getDateTimeDescription(context, calendar),
                WXUnitProvider.getTemp(scale, locationsEntity.getCurrentTempValue()),
                WXUnitProvider.getTemp(scale, locationsEntity.getHighTempValue()),
                WXUnitProvider.getTemp(scale, locationsEntity.getLowTempValue()),
                locationsEntity.getWeatherText(),
                locationsEntity.getPrecipitationText(),
                locationsEntity.isMass());
        // The current-location label is prepended before the edit-mode variants are built, so all
        // three spoken strings carry it.
        if (locationsEntity.isCurrentLocation()) {
            String currentLocation = context.getResources().getString(R.string.dialog_title_gps_info);
            ttsForOn = currentLocation + ", " + ttsForOn;
        }
        // The edit-mode variants append a suffix that differs only in the checked flag: false for
        // unchecked, true for checked.
        String ttsForOff = ttsForOn + WXTTSInfo.getLocationsEditModeTTS(context, locationsEntity.isCurrentLocation(), false);
        String ttsForOnActionModeCheckOn = ttsForOn + WXTTSInfo.getLocationsEditModeTTS(context, locationsEntity.isCurrentLocation(), true);

        //TTS
        locationsEntity.setTts(ttsForOn);
        locationsEntity.setTtsActionModeCheckOff(ttsForOff);
        locationsEntity.setTtsActionModeCheckOn(ttsForOnActionModeCheckOn);

        // Kept so convert2Weather can return the original record without rebuilding it.
        locationsEntity.setWeather(weather);
        return locationsEntity;
    }

    /**
     * For state S and country C it returns S, the comma resource, a space, then C. A missing state
     * gives just C, a missing country gives S, and both missing give an empty string. A null state
     * is turned into an empty string first.
     */
    private static String getStateNCountryName(Context context, String stateName, String countryName) {
        String stateNCountry = "";
        stateName = TextUtils.isEmpty(stateName) ? "" : stateName;
        if (!TextUtils.isEmpty(countryName)) {
            stateName = stateName + (TextUtils.isEmpty(stateName) ? "" : context.getResources().getString(R.string.comma) + " ");
            stateNCountry = stateName + countryName;
        } else {
            stateNCountry = stateName;
        }

        return stateNCountry;
    }

    /**
     * Only the key, plus the given order as priority, is set; every other field keeps the
     * builder's defaults.
     */
    public static Weather convert2WeatherForOrder(WXLocationsEntity locationsEntity, int order) {
        return new Weather.Builder()
                .setLocation(new WXLocation.Builder()
                        .setKey(locationsEntity.getKey())
                        .setPriority(order).build())
                .build();
    }

    /**
     * Returns the Weather stored on each entity, in list order.
     */
    public static List<Weather> convert2Weather(List<WXLocationsEntity> locationsEntityList) {
        List<Weather> weathers = new ArrayList<>();
        for(WXLocationsEntity entity : locationsEntityList) {
            weathers.add(entity.getWeather());
        }

        return weathers;
    }
}
