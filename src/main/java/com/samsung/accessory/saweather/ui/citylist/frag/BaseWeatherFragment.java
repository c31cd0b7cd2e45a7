/*
 * Abstract base for city-list fragments. Subclasses implement delete mode, back handling, refresh
 * and current-location progress. The class also holds the argument keys for their bundles and one
 * event listener that the host sets and subclasses read.
 */
package com.samsung.accessory.saweather.ui.citylist.frag;

import android.app.Fragment;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

public abstract class BaseWeatherFragment<E> extends Fragment {

    public static final String ARG_INFO = "detail_info";
    public static final String ARG_INDEX = "detail_index";
    public static final String ARG_LIST = "detail_list";
    public static final String ARG_TYPE = "type";
    public static final String ARG_REGISTERED = "registered";

    protected abstract void setDeleteMode(boolean isDeleteMode);
    public abstract boolean onBackPressed();
    public abstract void refresh(List<E> list);
    /**
     * Defaults report no current location and no detail info, so subclasses override these only
     * when they have one.
     */
    public boolean hasCurrentLocation() { return false; }
    public abstract void showCurrentLocationProgress();
    public abstract void hideCurrentLocationProgress();
    public WeatherInfo getDetailInfo() { return null; }

    private FragmentListener mListener = null;
    public void setWeatherFragmentEventListener(FragmentListener listener) {
        mListener = listener;
    }
    protected FragmentListener getWeatherFragmentEventListener() {
        return mListener;
    }
}
