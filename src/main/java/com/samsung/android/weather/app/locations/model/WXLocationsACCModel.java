/*
 * Logo settings for one weather provider: a drawable logo at the standard status-indicator height
 * with its own description string. It gives no CP text, and both logo display and web jump are on.
 */
package com.samsung.android.weather.app.locations.model;

import com.samsung.android.weather.app.common.R;

public class WXLocationsACCModel implements WXLocationsModel {
    @Override
    public int getLogoResourceId() {
        return R.drawable.weather_detail_ic_accuweather_mtrl;
    }

    @Override
    public int getLogoResourceHeight() {
        return R.dimen.status_indicator_logo_height;
    }

    @Override
    public int getLogoDescriptionId() {
        return R.string.accu_logo;
    }

    @Override
    public int getCPTextId() {
        // 0 is never a valid Android resource ID, so this means no CP text.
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
        return "WXLocationsACCModel";
    }

}
