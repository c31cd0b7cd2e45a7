/*
 * Converts domain location objects into the two kinds of list rows used by the search screens,
 * search rows and theme rows, and back again. A list of locations becomes a list of rows by
 * copying fields one to one. Search rows also get a combined state-and-country label that uses a
 * localized comma resource. Only the theme mapping renames fields: city becomes place, state
 * becomes region and country becomes category, and the reverse conversion maps them back.
 */
package com.samsung.android.weather.app.search.entity;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.domain.entity.location.WXLocation;

import java.util.ArrayList;
import java.util.List;

public class WXSearchUIMapper {

    /**
     * Returns a new list in input order with one row per location, so an empty input gives an
     * empty list. The combined label is built from the row's own state and country after they are
     * copied, so it always matches those two fields.
     */
    public static List<WXSearchEntity> convert2UIEntityList(Context context, List<WXLocation> entityList) {
        List<WXSearchEntity> uiList = new ArrayList<>();

        for (WXLocation entity : entityList) {
            WXSearchEntity uiEntity = new WXSearchEntity();
            uiEntity.setId(entity.getId());
            uiEntity.setKey(entity.getKey());
            uiEntity.setCityName(entity.getCityName());
            uiEntity.setStateName(entity.getStateName());
            uiEntity.setCountryName(entity.getCountryName());
            uiEntity.setStateNCountryName(
                    getStateNCountryName(context, uiEntity.getStateName(), uiEntity.getCountryName()));

            uiList.add(uiEntity);
        }
        return uiList;
    }

    /**
     * Joins state and country with the localized comma and a space, and drops the separator when
     * either part is missing. If the comma resource is ",", then "Texas" and "USA" give "Texas,
     * USA"; a null state with "France" gives "France"; "Bavaria" with an empty country gives
     * "Bavaria"; two empty values give "".
     */
    private static String getStateNCountryName(Context context, String stateName, String countryName) {
        String uiData = "";

        // A null state is turned into an empty string so that the concatenation below never
        // produces the text "null".
        if (TextUtils.isEmpty(stateName)) {
            stateName = "";
        }

        if (TextUtils.isEmpty(countryName)) {
            uiData = stateName;
        } else {
            uiData = stateName + (TextUtils.isEmpty(stateName) ?
                    "" : context.getResources().getString(R.string.comma) + " ") + countryName;
        }
        return uiData;
    }

    /**
     * Rebuilds a location from the id, the key and the three name fields only; the combined label
     * and any other row data are not carried back.
     */
    public static WXLocation convert2Location(WXSearchEntity uiEntity) {
        WXLocation entity =
                new WXLocation.Builder()
                        .setId(uiEntity.getId())
                        .setKey(uiEntity.getKey())
                        .setCityName(uiEntity.getCityName())
                        .setStateName(uiEntity.getStateName())
                        .setCountryName(uiEntity.getCountryName())
                        .build();
        return entity;
    }

    /**
     * Uses the same order-preserving, one-row-per-location copy as the search list, but stores
     * city, state and country as place, region and category. No label is built and no context is
     * needed.
     */
    public static List<WXThemeEntity> convert2ThemeList(List<WXLocation> entityList) {
        List<WXThemeEntity> uiList = new ArrayList<>();

        for (WXLocation entity : entityList) {
            WXThemeEntity uiEntity = new WXThemeEntity();
            uiEntity.setId(entity.getId());
            uiEntity.setKey(entity.getKey());
            uiEntity.setPlaceName(entity.getCityName());
            uiEntity.setRegionName(entity.getStateName());
            uiEntity.setCategoryName(entity.getCountryName());

            uiList.add(uiEntity);
        }
        return uiList;
    }

    /**
     * Reverses the theme mapping: place, region and category go back to city, state and country.
     */
    public static WXLocation convert2Location(WXThemeEntity uiEntity) {
        WXLocation entity =
                new WXLocation.Builder()
                        .setId(uiEntity.getId())
                        .setKey(uiEntity.getKey())
                        .setCityName(uiEntity.getPlaceName())
                        .setStateName(uiEntity.getRegionName())
                        .setCountryName(uiEntity.getCategoryName())
                        .build();
        return entity;
    }

}
