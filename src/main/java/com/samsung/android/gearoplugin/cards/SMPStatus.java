/*
 * Contract between the card view and its presenter: the presenter adds onDestroy, and the view
 * takes connection events plus, through BaseView, its presenter.
 */
package com.samsung.android.gearoplugin.cards;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface SMPStatus {
    interface Presenter extends BasePresenter {
        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void deviceConnected();

        void deviceDisconnected();
    }
}
