/*
 * Contract between the featured-apps card and its presenter: the view takes the app list plus
 * error and download states, and the presenter offers retry and teardown.
 */
package com.samsung.android.gearoplugin.cards.discover.featured;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

import java.util.ArrayList;

public interface FeaturedInterface {
    interface View<T> extends BaseView<Presenter> {
        void clear();

        void setAdapter(ArrayList<T> mFeaturedCardList);

        void setViewErrorCase(int errorCode);

        void setViewDownloadCase();
    }

    interface Presenter extends BasePresenter {
        void retry();

        void onDestroy();
    }
}
