/*
 * Contract pairing the SMP card view, which gets its presenter and connection callbacks, with its
 * presenter, which adds a teardown call.
 */
package com.samsung.android.gearoplugin.cards.discover;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface SMPStatus {
    interface View extends BaseView<Presenter> {
        void deviceConnected();
        void deviceDisconnected();
    }

    interface Presenter extends BasePresenter{
        void onDestroy();
    }
}
