/*
 * Logo settings for one weather provider, with the same logo drawable, the taller jp logo height
 * and the same source description string as WXLocationsWJPModel. It gives no CP text, and logo and
 * web jump are on.
 */
package com.samsung.android.weather.app.locations.model;

import com.samsung.android.weather.app.common.R;

public class WXLocationsWCNModel implements WXLocationsModel {
    @Override
    public int getLogoResourceId() {
        return R.drawable.weather_detail_ic_japan_logo;
    }

    @Override
    public int getLogoResourceHeight() {
        return R.dimen.status_indicator_logo_jp_height;
    }

    @Override
    public int getLogoDescriptionId() {
        return R.string.source_weathernews_inc;
    }

    @Override
    public int getCPTextId() {
        return 0;
    }

    @Override
    public boolean isSupportLogo() {
        return true;
    }

    @Override
    public boolean isSupportWebJump() {
        return true;
    }

    @Override
    public String toString() {
        return "WXLocationsWCNModel";
    }
}
