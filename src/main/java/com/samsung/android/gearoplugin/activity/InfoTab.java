/*
 * Contract between the info tab's view and presenter. The view shows connection, full-sync and UPS
 * states and supplies a Context. The presenter handles setup, teardown, status refresh and
 * post-connection work.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

public interface InfoTab {
    interface View extends BaseView<Presenter> {
        void showConnectedStatus();

        void showDisconnectedStatus();

        void showFullSyncStatus();

        void showConnectedUPSStatus();

        Context getViewContext();

    }

    interface Presenter extends BasePresenter {

        void onDestroy();

        void updateConnectionStatus();

        void initAfterHMConnected(Context context);

        void prepare();

        void cleanup();

    }
}
