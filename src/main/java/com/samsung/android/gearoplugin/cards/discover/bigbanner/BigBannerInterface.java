/*
 * Contract for the big banner card: the view either receives banner entries for its adapter or
 * switches to a network-error or disabled state, and the presenter adds nothing beyond
 * BasePresenter.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

import java.util.List;

public interface BigBannerInterface {

    interface View extends BaseView<Presenter> {
        void setAdapter(List<BigBannerData> bannerData);
        void setViewNetworkErrorCase();
        void setViewDisableCase();
    }

    interface Presenter extends BasePresenter {

    }
}
