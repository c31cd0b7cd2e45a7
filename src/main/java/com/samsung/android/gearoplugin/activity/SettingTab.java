/*
 * Defines the contract between the settings tab screen and its presenter. The view side receives
 * connection status changes, WF progress updates and dialog results, and it shows or hides
 * optional entries. The presenter side opens each settings destination and answers status queries
 * such as getUPSMode, getConnectionStatus, getConnectType and isWFLoaded.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

/**
 * Settings tab which shows connected device
 *
 */
public interface SettingTab {

    /**
     * Implemented by the screen. BaseView is typed with this contract's Presenter, so a view can
     * only be paired with a matching presenter.
     */
    interface View extends BaseView<Presenter> {

        Context getViewContext();

        void showConnectedStatus();

        void showDisconnectedStatus();

        void showConnectedUPSStatus();

        void onWFProgressUpdate(int percent, String message);

        void showWFProgressDialog();

        /**
         * isSuccess tells the view whether the WF progress finished successfully when the dialog
         * is closed.
         */
        void closeWFProgressDialog(boolean isSuccess);

        void closeWaitingProgress();

        void showSmartThings(boolean show);

        void showESIMNotiNPopup();

        void showSamsungPay(String name, Drawable icon);

        void showFMGLegalDialog(boolean isUpgrade, Context context);
    }

    /**
     * Each open method navigates to one settings area. The boolean and int getters report state
     * that the view uses to pick a connected or disconnected display.
     */
    interface Presenter extends BasePresenter {

        void openNotification();

        void openCallFowarding();

        void openSafeyMenu();

        void openFindMyGear();

        void openDisplaySetting();

        void openAdvancedFeatures();

        void openSoundSetting();

        void openConnectionSetting();

        void openSendFile();

        void openSHealth();

        void openEmail();

        void openSocialNetwork();

        void openApps();

        void openWidgets();

        void openAboutGear();

        void startWFLoading();

        void openESim();

        void openSamsungPay();

        void openSamsungApp();

        void openAboutSamsungGear();

        void openSamsungConnect();

        boolean getUPSMode();

        boolean getConnectionStatus();

        int getConnectType();

        boolean isWFLoaded();

        void cleanup();

        void prepare();
    }

}
