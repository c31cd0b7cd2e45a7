/*
 * Provider settings with no logo: the logo ID and description are 0, the height is -1 and
 * isSupportLogo is false. In their place it supplies the source text resource through getCPTextId,
 * and web jump stays on.
 */
package com.samsung.android.weather.app.locations.model;

import com.samsung.android.weather.app.common.R;

public class WXLocationsWNIModel implements WXLocationsModel {
    @Override
    public int getLogoResourceId() {
        return 0;
    }

    @Override
    public int getLogoResourceHeight() {
        return -1;
    }

    @Override
    public int getLogoDescriptionId() {
        return 0;
    }

    @Override
    public int getCPTextId() {
        return R.string.source_weathernews_inc;
    }

    @Override
    public boolean isSupportLogo() {
        return false;
    }

    @Override
    public boolean isSupportWebJump() {
        return true;
    }

    @Override
    public String toString() {
        return "WXLocationsWNIModel";
    }
}
