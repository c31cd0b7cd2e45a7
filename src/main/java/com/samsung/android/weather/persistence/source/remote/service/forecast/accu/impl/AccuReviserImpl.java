/*
 * Adjusts Accu forecast and search results by blanking the state and country names of locations
 * that the disputed-area rules match, with the rules set by two constructor flags. Each local item
 * is paired with the first response item that has the same key, and its own object is changed in
 * place. Output lists keep the order of the local list and drop local items with no matching key.
 * Single-weather revision then passes the result through WXReviserUtil.reviseYesterday.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.accu.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.AccuReviser;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccuReviserImpl implements AccuReviser {
    /**
     * Turns on the IL rule in isDisputedArea.
     */
    private boolean isMea;
    /**
     * When true, the TW rule in isDisputedArea is skipped.
     */
    boolean isLimitedDisputeArea = false;

    public AccuReviserImpl(boolean isMea, boolean isLimitedDisputeArea) {
        this.isMea = isMea;
        this.isLimitedDisputeArea = isLimitedDisputeArea;
    }

    @Override
    public Weather revise(Weather local, AccuLocalWeatherGSon getLocalDetailWeather) {
        // Names are blanked before reviseYesterday runs, and that call's return value is what the
        // caller gets.
        Weather weather = reviseLocation(local, getLocalDetailWeather);
        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> local, List<AccuLocalWeatherGSon> getLocalDetailWeathers) {
        List<Weather> resultList = new ArrayList<>();

        // This is a nested scan costing local size times response size; the break means only the
        // first response with an equal key is used.
        for (Weather item: local) {
            for (AccuLocalWeatherGSon responseItem: getLocalDetailWeathers) {
                // Response items without a location are skipped, but each local item's location is
                // dereferenced without a check.
                if (responseItem.getLocation() != null
                        && item.getLocation().getKey().equals(responseItem.getLocation().getKey())) {
                    resultList.add(revise(item, responseItem));
                    break;
                }
            }
        }

        return resultList;
    }

    @Override
    public List<WXLocation> reviseSearch(List<WXLocation> searchList, AccuSearchGSon search) {
        List<WXLocation> resultList = new ArrayList<>();

        Iterator<WXLocation> iterator = searchList.iterator();
        List<AccuLocationGSon> cities = search.getCities();

        while(iterator.hasNext()) {
            WXLocation searchItem = iterator.next();
            // A search item whose key matches no city is left out of the result.
            for (AccuLocationGSon cityItem: cities) {
                if (searchItem.getKey().equals(cityItem.getKey())) {
                    resultList.add(reviseLocation(searchItem, cityItem));
                    break;
                }
            }
        }

        return resultList;
    }

    /**
     * A response without a location leaves local unchanged.
     */
    private Weather reviseLocation(Weather local, AccuLocalWeatherGSon getLocalDetailWeather) {
        AccuLocationGSon location = getLocalDetailWeather.getLocation();
        if (location != null) {
            if (isDisputedArea(location)) {
                local.getLocation().setStateName("");
                local.getLocation().setCountryName("");
            }
        }
        return local;
    }

    private WXLocation reviseLocation(WXLocation searchItem, AccuLocationGSon cityItem) {
        if (isDisputedArea(cityItem)) {
            searchItem.setStateName("");
            searchItem.setCountryName("");
        }

        return searchItem;
    }


    private boolean isDisputedArea(AccuLocationGSon local) {
        // The administrative area and country are dereferenced without null checks.
        String administrativeAreaId = local.getAdministrativeArea().getID();
        String countryId = local.getCountry().getID();
        String key = local.getKey();

        // KR always returns false, ahead of both flag-driven rules.
        if ("KR".equals(countryId)) {
            return false;
        }

        // && binds tighter than ||, so the parentheses match either the key or area JM, each only
        // when the country is IL. For example, with isMea false an IL location skips this rule and
        // reaches the TW check, which returns false.
        if (isMea && ("213225".equals(key) && "IL".equals(countryId)
                    || "JM".equals(administrativeAreaId) && "IL".equals(countryId))) {
            return true;
        }

        if (!isLimitedDisputeArea && "TW".equals(countryId)) {
            return true;
        }

        return false;
    }
}
