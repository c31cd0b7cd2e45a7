/*
 * Requests the WNI theme list at one of several depths and parses the reply in the matching shape.
 * getUrl sets themeStep from which filters are non-empty and adds categoryonly=1 when none are.
 * parseGSon then reads themeStep to choose between a category object and an array of themes.
 * getUrl must therefore run before parseGSon on the same instance, or the reply is parsed as
 * categories.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIThemeList extends AbsWNIRequestHelper<List<ThemeInfo>> {


    private String mCategory;
    private String mRegion;
    private String mPlace;
    /**
     * Depth marker shared by getUrl, which writes it, and parseGSon, which reads it: 1 for
     * categories only, 2 for category, 3 for region, 4 for place.
     */
    int themeStep = 0;

    public WNIThemeList(Context context, String category,
                        String region, String place) {
        super(context);

        mCategory = category;
        mRegion = region;
        mPlace = place;


        themeStep = 1;
    }

    @Override
    protected String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost("galaxy.wni.com");
        urlBuilder.appendMethod("api/themelist.cgi");
        // filtering: the deepest given level decides the step
        if (!TextUtils.isEmpty(mCategory)) {
            themeStep = 2;
            urlBuilder.appendParam("category", mCategory);
        }
        if (!TextUtils.isEmpty(mRegion)) {
            themeStep = 3;
            urlBuilder.appendParam("region", mRegion);
        }
        // Later checks overwrite earlier ones, so with category "A", an empty region and place "P"
        // the step ends at 4 and both the category and place parameters are sent.
        if (!TextUtils.isEmpty(mPlace)) {
            themeStep = 4;
            urlBuilder.appendParam("place", mPlace);
        }
        // Reached only when all three filters are null or empty, since TextUtils.isEmpty treats
        // null as empty; the request then asks for the top-level categories alone.
        if (1 == themeStep) {
            urlBuilder.appendParam("categoryonly", "1");
        }

        // format
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int status, Map<String, String> headers, String responseData) {
        List<ThemeInfo> themeInfoList = new ArrayList<ThemeInfo>();
        if (1 == themeStep) {
            JsonParser<WNIThemeCategoriesGSon> searchParser = new JsonParser<WNIThemeCategoriesGSon>() {
            };
            WNIThemeCategoriesGSon themeCategoryList = searchParser.fromJson(responseData);
            WNIParser.getThemeListCategory(getAppContext(), themeInfoList, themeCategoryList);
        } else {
            JsonParser<List<WNIThemeGSon>> searchParser2 = new JsonParser<List<WNIThemeGSon>>() {
            };
            List<WNIThemeGSon> themeList = searchParser2.fromJson(responseData);
            if (themeStep == 2) {
                WNIParser.getThemeListRegion(themeInfoList, themeList);
            } else {
                // Steps 3 and 4 both land here, so region-filtered and place-filtered replies go
                // through the same place parser.
                WNIParser.getThemeListPlace(themeInfoList, themeList);
            }
        }

        setStatusCode(status);
        setHeader(headers);
        setResult(themeInfoList);
    }

    @Override
    public String getTag() {
        return "THEMELIST";
    }
}
