package com.samsung.android.weather.persistence.source.remote.service.forecast.twc.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcDisputedAreaHelper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcReviser;

import java.util.ArrayList;
import java.util.List;

/**
 * Revises TWC results: the names of a location the provider flags as a disputed area are rewritten
 * (by TwcDisputedAreaHelper when a sales code is given, else blanked by the region settings), and
 * yesterday's temperatures are filled in.
 */
public class TwcReviserImpl implements TwcReviser {
    private final boolean isDisputedArea;
    private final boolean isLimitedDisputedArea;
    private final String salesCode;

    public TwcReviserImpl(boolean isDisputedArea, boolean isLimitedDisputedArea) {
        this(isDisputedArea, isLimitedDisputedArea, null);
    }

    public TwcReviserImpl(boolean isDisputedArea, boolean isLimitedDisputedArea, String salesCode) {
        this.isDisputedArea = isDisputedArea;
        this.isLimitedDisputedArea = isLimitedDisputedArea;
        this.salesCode = salesCode;
    }

    @Override
    public Weather revise(Weather weather, TWCCommonLocalGSon gson) {
        TWCLocationPointGSon point = gson != null ? gson.getTWCLocationPointGSon() : null;
        if (point != null && point.getLocation() != null) {
            reviseLocation(weather.getLocation(), point.getLocation());
        }
        return WXReviserUtil.reviseYesterday(weather);
    }

    /**
     * Each weather is revised with the response whose place id is its key; a weather without one
     * is left out.
     */
    @Override
    public List<Weather> revise(List<Weather> weathers, List<TWCCommonLocalGSon> gson) {
        List<Weather> revised = new ArrayList<>();
        for (Weather weather : weathers) {
            for (TWCCommonLocalGSon remote : gson) {
                TWCLocationPointGSon point = remote.getTWCLocationPointGSon();
                if (point != null && point.getLocation() != null
                        && weather.getLocation().getKey().equals(point.getLocation().getPlaceId())) {
                    revised.add(revise(weather, remote));
                    break;
                }
            }
        }
        return revised;
    }

    @Override
    public List<WXLocation> reviseSearch(List<WXLocation> list, TWCSearchGSon gson) {
        List<WXLocation> revised = new ArrayList<>();
        List<TWCLocationGSon> results = gson != null ? gson.getTWCLocationGSon() : null;
        if (results == null) {
            return revised;
        }
        for (WXLocation location : list) {
            for (TWCLocationGSon result : results) {
                if (location.getKey().equals(result.getPlaceId())) {
                    reviseLocation(location, result);
                    revised.add(location);
                    break;
                }
            }
        }
        return revised;
    }

    private void reviseLocation(WXLocation location, TWCLocationGSon gson) {
        if (salesCode != null) {
            new TwcDisputedAreaHelper().applyDisputedFilter(location, gson, salesCode);
        } else if (isDisputed(gson)) {
            location.setStateName("");
            location.setCountryName("");
        }
    }

    /**
     * Only areas the provider flags qualify: IL when the disputed-area setting is on, TW unless the
     * limited setting is on, any other flagged country always.
     */
    private boolean isDisputed(TWCLocationGSon gson) {
        if (!gson.isDisputedArea()) {
            return false;
        }
        if ("IL".equals(gson.getCountryCode())) {
            return isDisputedArea;
        } else if ("TW".equals(gson.getCountryCode())) {
            return !isLimitedDisputedArea;
        }
        return true;
    }
}
