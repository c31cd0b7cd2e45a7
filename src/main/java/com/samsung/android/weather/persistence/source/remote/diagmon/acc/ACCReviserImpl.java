/*
 * Revises parsed weather and search results against the raw remote responses they came from. When
 * a location's remote record counts as disputed under the two constructor flags, its state and
 * country names are blanked; weather results then also go through the shared yesterday check. The
 * list overloads pair local and remote items by location key and keep only matched items, in input
 * order. They change the original objects rather than copying them.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.acc;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.network.diagmon.acc.ACCReviser;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ACCReviserImpl implements ACCReviser<Weather, List<WXLocation>> {

    /**
     * Set once in the constructor; they decide which of the rules in isDisputedArea apply.
     */
    private boolean isMea;
    boolean isLimitedDisputeArea;

    public ACCReviserImpl(boolean isMea, boolean isLimitedDisputeArea) {
        this.isMea = isMea;
        this.isLimitedDisputeArea = isLimitedDisputeArea;
    }

    @Override
    public Weather revise(Weather weather, AccuLocalWeatherGSon remote) {
        weather = reviseLocation(weather, remote);

        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weatherList, List<AccuLocalWeatherGSon> remoteList) {
        List<Weather> revisedWeatherList = new ArrayList<>();

        for (Weather weather : weatherList) {
            for (AccuLocalWeatherGSon remote : remoteList) {
                // The first remote item with an equal key is used. Weather with no match is left
                // out, so the result can be shorter than the input.
                if (weather.getLocation().getKey().equals(remote.getLocation().getKey())) {
                    revisedWeatherList.add(revise(weather, remote));
                    break;
                }
            }
        }

        return revisedWeatherList;
    }

    @Override
    public List<WXLocation> reviseSearch(List<WXLocation> locationList, AccuSearchGSon remote) {
        List<WXLocation> revisedLocationList = new ArrayList<>();
        Iterator<WXLocation> iterator = locationList.iterator();
        List<AccuLocationGSon> cities = remote.getCities();

        while (iterator.hasNext()) {
            WXLocation location = iterator.next();

            for (AccuLocationGSon city : cities) {
                // Search results are paired with remote cities by key in the same way; unmatched
                // locations are dropped.
                if (location.getKey().equals(city.getKey())) {
                    revisedLocationList.add(reviseLocation(location, city));
                    break;
                }
            }
        }

        return revisedLocationList;
    }

    private Weather reviseLocation(Weather weather , AccuLocalWeatherGSon accuLocalWeatherGSon) {
        AccuLocationGSon location = accuLocalWeatherGSon.getLocation();
        // A response without location data keeps its names as they are, but revise still applies
        // the yesterday check afterwards.
        if (location != null && isDisputedArea(location)) {
            weather.getLocation().setStateName("");
            weather.getLocation().setCountryName("");
        }

        return weather;
    }

    private WXLocation reviseLocation(WXLocation weather , AccuLocationGSon location) {
            if (isDisputedArea(location)) {
                weather.setStateName("");
                weather.setCountryName("");
            }

        return weather;
    }

    private boolean isDisputedArea(AccuLocationGSon location) {
        // Expects the administrative area and the country to be present, since their IDs are read
        // directly.
        String areaId = location.getAdministrativeArea().getID();
        String countryId = location.getCountry().getID();
        String locationKey = location.getKey();

        // With isMea set, the one listed location key in IL is disputed, and so is any location in
        // administrative area JM of IL.
        if (isMea && (("213225".equals(locationKey) && "IL".equals(countryId)) || ("JM".equals(areaId) && "IL".equals(countryId)))) {
            return true;
        }

        // TW locations count as disputed unless isLimitedDisputeArea is set. This check does not
        // depend on isMea.
        if (!isLimitedDisputeArea && "TW".equals(countryId)) {
            return true;
        }

        return false;
    }
}
