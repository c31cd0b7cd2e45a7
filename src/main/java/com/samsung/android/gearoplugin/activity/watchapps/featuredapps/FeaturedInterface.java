/*
 * Contract between the featured apps screen and its presenter: the view shows a list, a
 * downloading state or an error code, and the presenter retries and tears down.
 */
package com.samsung.android.gearoplugin.activity.watchapps.featuredapps;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

import java.util.ArrayList;

public interface FeaturedInterface {

    interface View<T> extends BaseView<Presenter> {

        void setAdapter(ArrayList<T> apps);

        void setViewDownloadCase();

        void setViewErrorCase(int errorCode);
        void clear();
    }

    interface Presenter extends BasePresenter {
        void retry();
        void onDestroy();
    }
}
