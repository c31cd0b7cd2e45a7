/*
 * Pairs a view, which supplies its Context and status display methods, with a presenter whose
 * prepare and cleanup bracket event listening and whose result receives request and result codes.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface DiscoverTab {

    interface View extends BaseView<Presenter> {

        Context getViewContext();

        void showFullSyncStatus();

        void showConnectedStatus();

        void showConnectedUPSStatus();

        void showDisconnectedStatus();
    }

    interface Presenter extends BasePresenter {

        void result(int requestCode, int resultCode);

        void onDestroy();

        void prepare();

        void cleanup();
    }
}
