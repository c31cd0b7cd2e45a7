/*
 * Declares the view and presenter contracts for the banner screen. DownloadImageFromUri calls
 * setImageFromDevice for each saved image, and calls setAdapterWithoutSync when fewer images than
 * expected were saved.
 */
package com.samsung.android.gearoplugin.activity.banner;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

/**
 * Interface class for Banner
 *
 * <p>Provides abstraction for View and Presenter.</p>
 */
public interface BannerInterface {
    interface View extends BaseView<Presenter> {
        void setViewDisableCase();

        void setViewNetworkErrorCase();

        void setAdapterWithoutSync();

        void setImageFromDevice(int number, String fileName);
    }

    interface Presenter extends BasePresenter {
        void clearSharedPref();

        void copyBannerViewPref(int currentIndex, int nextIndex);
    }
}
