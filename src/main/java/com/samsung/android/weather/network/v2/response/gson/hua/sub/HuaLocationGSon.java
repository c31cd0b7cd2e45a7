/*
 * Extends HuaCommonLocalGSon with one extra nested object, Details, which stays null unless it is
 * set or present in the input.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;

public class HuaLocationGSon extends HuaCommonLocalGSon {

    HuaDetailGSon Details;

    public HuaDetailGSon getDetails() {
        return Details;
    }

    public void setDetails(HuaDetailGSon details) {
        Details = details;
    }
}
