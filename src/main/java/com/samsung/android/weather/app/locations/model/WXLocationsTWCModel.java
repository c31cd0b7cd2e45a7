/*
 * Logo settings for one weather provider: its own drawable and description string at the standard
 * status-indicator height. It gives no CP text, and logo and web jump are on.
 * WXLocationsModelFactory also returns this model when no provider flag matches.
 */
package com.samsung.android.weather.app.locations.model;

import com.samsung.android.weather.app.common.R;

public class WXLocationsTWCModel implements WXLocationsModel {
    @Override
    public int getLogoResourceId() {
        return R.drawable.weather_detail_ic_twc_mtrl;
    }

    @Override
    public int getLogoResourceHeight() {
        return R.dimen.status_indicator_logo_height;
    }

    @Override
    public int getLogoDescriptionId() {
        return R.string.twc_logo;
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
        return "WXLocationsTWCModel";
    }

}
