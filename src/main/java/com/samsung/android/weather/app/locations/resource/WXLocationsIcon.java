/*
 * Picks drawables and a bottom menu resource for the locations list, choosing a legacy set or the
 * regular set per call. Every icon getter reads the same legacy test and loads from the stored
 * context. The menu getter returns only a resource id, so it works even without a context.
 */
package com.samsung.android.weather.app.locations.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXLocationsIcon {
    private Context mContext;

    public WXLocationsIcon(Context context) {
        mContext = context;
    }

    public Drawable getBottomCheckIcon() {
        // With no context there is nothing to load from, so this and each following icon getter
        // return null instead of throwing.
        if (mContext != null) {
            return mContext.getDrawable(isLegacy() ? R.drawable.weather_legacy_citylist_ic_check_mtrl
                    : R.drawable.weather_citylist_ic_check_mtrl);
        }
        return null;
    }

    public Drawable getBottomDeleteIcon() {
        if (mContext != null) {
            return mContext.getDrawable(isLegacy() ? R.drawable.weather_legacy_citylist_ic_delete_mtrl
                    : R.drawable.weather_citylist_ic_delete_mtrl);
        }
        return null;
    }

    public Drawable getRefreshIcon() {
        if (mContext != null) {
            return mContext.getDrawable(isLegacy() ? R.drawable.weather_legacy_citylist_ic_updated_mtrl
                    : R.drawable.weather_citylist_ic_updated_mtrl);
        }
        return null;
    }

    public Drawable getGPSIcon() {
        if (mContext != null) {
            return mContext.getDrawable(isLegacy() ? R.drawable.weather_legacy_citylist_map_ic_location_mtrl
                    : R.drawable.weather_citylist_map_ic_location_mtrl);
        }
        return null;
    }

    public Drawable getGPSDisabledIcon() {
        if (mContext != null) {
            return mContext.getDrawable(isLegacy() ? R.drawable.weather_legacy_citylist_map_ic_location_no_mtrl
                    : R.drawable.weather_citylist_map_ic_location_no_mtrl);
        }
        return null;
    }

    public Drawable getReorderIcon() {
        if (mContext != null) {
            return mContext.getDrawable(isLegacy() ? R.drawable.wx_legacy_locations_reorder
                    : R.drawable.wx_locations_reorder);
        }
        return null;
    }

    /**
     * Returns a menu resource id rather than an inflated menu, leaving inflation to the caller.
     */
    public int getBottomNavigationMenu() {
        return isLegacy() ? R.menu.wx_legacy_menu_locations_navigation : R.menu.wx_menu_locations_navigation;
    }

    /**
     * Legacy when the device is not a Samsung device or runs below Android M (API 23). For
     * example, a Samsung device on API 22 gets the legacy set, and a non-Samsung device on API 30
     * does too.
     */
    private boolean isLegacy() {
        return !WXSystemFeature.isSamsungDevice() || WeatherContext.getConfiguration().getAndroidVersion() < Build.VERSION_CODES.M;
    }
}
