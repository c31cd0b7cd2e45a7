/*
 * Toolbar controller that re-registers its event listener whenever a fragment is set and resends
 * the stored title, fixed name and drawer handler to the toolbar listener on each connection
 * change.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class N_UiControlToolbar extends UiControlToolbar {

    private static final String TAG = N_UiControlToolbar.class.getSimpleName();

    private boolean isOptionMenuReady = false;

    public N_UiControlToolbar(Context context) {
        super(context);
    }

    @Override
    public void setUI(BaseFragment curFragment) {
        // Unregistering before setListener registers again keeps a single registration when setUI
        // runs more than once.
        unRegisterEventListener();
        setListener();
    }

    @Override
    protected void setListener() {
        WFLog.i(TAG, "setListener");
        registerEventListener();
    }

    public void updateToolbar() {
        // Nothing is sent until both the device title and the toolbar listener have been set.
        if (mtitleDeviceName == null || mUiControlToolbarListener == null) {
            return;
        }

        WFLog.i(TAG, "updateToolbar ");
        mUiControlToolbarListener.onRequestSetToolbarEvent(mtitleDeviceName, mfixedName,
                misFixedName, mdrawerOnClick);
    }

    /*
    * return boolean
    * true  : there are one or more downloaded WFs.
    * false : there aren't any downloaded WFs.
    * */
    private boolean checkDownloadedWatchface() {
        // Returns true at the first entry not marked preloaded; a null or empty order list, or one
        // holding only preloaded entries, yields false.
        boolean downloadWatchfaceExists = false;
        ArrayList<ClocksOrderSetup> clocksOrderSetup =
                WFModelManager.getInstance().getWatchFaceOrderList();

        if (clocksOrderSetup != null && !clocksOrderSetup.isEmpty()) {
            for (ClocksOrderSetup orderSetup : clocksOrderSetup) {
                if (!orderSetup.getPreloadedState()) {
                    WFLog.i(TAG, "checkDownloadedWatchface() - true");
                    downloadWatchfaceExists = true;
                    break;
                }
            }
        }

        return downloadWatchfaceExists;
    }

    @Override
    protected void onConnectionChanged(boolean isConnect) {
        super.onConnectionChanged(isConnect);
        WFLog.i(TAG, "onConnectionChanged() - " + isConnect);
        // Refreshes the toolbar on both connect and disconnect.
        updateToolbar();
    }
}
