/*
 * Revises parsed weather and search results against the raw responses they came from. When the
 * remote data marks a location as disputed, its state and country names are blanked, subject to
 * per-country overrides from the two constructor flags; weather results also pass through the
 * shared yesterday check. The list overloads pair items by matching each local key to the remote
 * place id and keep only matched items, in input order. They change the original objects in place.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.twc;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.network.diagmon.twc.TWCReviser;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TWCReviserImpl implements TWCReviser<Weather, List<WXLocation> > {

    /**
     * Set once in the constructor. isDisputedArea reads them only for IL and TW locations that the
     * remote data has already marked as disputed.
     */
    boolean isMea;
    boolean isLimitedDisputeArea;

    public TWCReviserImpl(boolean isMea, boolean isLimitedDisputeArea) {
        this.isMea = isMea;
        this.isLimitedDisputeArea = isLimitedDisputeArea;
    }

    @Override
    public Weather revise(Weather weather, TWCCommonLocalGSon remote) {
        weather = reviseLocation(weather, remote);

        return reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weatherList, List<TWCCommonLocalGSon> remoteList) {
        List<Weather> reviseWeatherList = new ArrayList<>();
        for (Weather weather : weatherList) {
            for (TWCCommonLocalGSon remote : remoteList) {
                // The first remote item whose place id equals the local key is used, and unmatched
                // weather is left out. Each remote item must carry a location point for this
                // comparison.
                if (weather.getLocation().getKey().equals(remote.getTWCLocationPointGSon().getLocation().getPlaceId())) {
                    reviseWeatherList.add(revise(weather, remote));
                    break;
                }
            }
        }
        return reviseWeatherList;
    }

    @Override
    public List<WXLocation> reviseSearch(List<WXLocation> searchList, TWCSearchGSon search) {
        List<WXLocation> revisedSearchList = new ArrayList<>();
        Iterator<WXLocation> iterator = searchList.iterator();
        List<TWCLocationGSon> twcLocationGSon = search.getTWCLocationGSon();

        while (iterator.hasNext()) {
            WXLocation searchItem = iterator.next();

            for (TWCLocationGSon searchResult : twcLocationGSon) {
                // Search results are matched the same way, by place id, and a search item with no
                // match is dropped.
                if (searchItem.getKey().equals(searchResult.getPlaceId())) {
                    revisedSearchList.add(reviseLocation(searchItem, searchResult));
                    break;
                }
            }
        }

        return revisedSearchList;
    }

    private Weather reviseYesterday(Weather weather) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    private Weather reviseLocation(Weather weather, TWCCommonLocalGSon twcLocalWeatherGSon) {
        TWCLocationPointGSon twcLocationPointGSon = twcLocalWeatherGSon.getTWCLocationPointGSon();
        // A missing location point leaves the names untouched; revise still runs the yesterday
        // check afterwards.
        if (twcLocationPointGSon != null && isDisputedArea(twcLocationPointGSon.getLocation())) {
            weather.getLocation().setStateName("");
            weather.getLocation().setCountryName("");
        }

        return weather;
    }

    private WXLocation reviseLocation(WXLocation weather, TWCLocationGSon twcLocationGSon) {
        if(twcLocationGSon != null && isDisputedArea(twcLocationGSon)) {
            weather.setStateName("");
            weather.setCountryName("");
        }
        return weather;
    }


    private boolean isDisputedArea(TWCLocationGSon twcLocationGSon) {
        // Without the remote flag, nothing is disputed, whatever the constructor flags say. When
        // it is set, the country code decides: IL follows isMea, TW follows the inverse of
        // isLimitedDisputeArea, and any other country is disputed. For example, a flagged TW
        // location with isLimitedDisputeArea true returns false and keeps its names.
        if (twcLocationGSon.isDisputedArea()) {
            if("IL".equals(twcLocationGSon.getCountryCode())) {
                return isMea;
            } else if("TW".equals(twcLocationGSon.getCountryCode())) {
                return !isLimitedDisputeArea;
            } else {
                return true;
            }
        }
        return false;
    }
}
