/*
 * Shared base for watch face UI controllers. It resolves a context, falling back to the
 * application context, and a current device ID. It then caches whether the watch face tab can be
 * enabled and whether the device is connected. Tab events and connection events arrive through two
 * listeners subscribed in the constructor; each updates its cached flag and calls an overridable
 * hook, onWatchFaceTabSelected or onConnectionChanged, so subclasses can react without subscribing
 * themselves. Helpers set the idle watch face, check for the create-clock XML file and strip the
 * create-clock template from a clock list.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

abstract public class UiControlBase {
    private static final String TAG = UiControlBase.class.getSimpleName();
    private Context mContext;
    private String mDeviceID = null;
    protected void refreshUi() {
    };
    abstract public void setUI(BaseFragment currentFragment);
    public void unsetUI() { };

    public UiControlBase(Context context, String deviceID) {
        WFLog.i(TAG, "UiControlBase " + deviceID);
        if (context != null) {
            mContext = context;
        }

        // A null context leaves mContext unset, so the application context is used instead.
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }

        // mDeviceID is still null at this point, so the current device ID is always looked up,
        // using the context argument as passed.
        if (TextUtils.isEmpty(mDeviceID)) {
            mDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        }

        // add tabs listener
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);
        // Both listener fields are initialised before this constructor body runs, so the objects
        // subscribed here are never null.
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        mWatchFaceTapSelected = WatchfaceUtils.canWFTabBeEnabled(mContext);
        WFLog.i(TAG, "mWatchFaceTapSelected " + mWatchFaceTapSelected);
        // Without a device ID the device counts as disconnected.
        mDeviceConnected = mDeviceID == null ? false :
                HostManagerInterface.getInstance().isConnected(mDeviceID);
        WFLog.dw(TAG, "mDeviceConnected " + mDeviceConnected);
    }

    protected Context getContext() {
        return mContext;
    }

    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    protected String getDeviceID(){
        return mDeviceID;
    }

    public interface UiControlListener {
        public void onRequestStartActivity(int requestCode, Navigator.IntentHandler intentHandler);
    };

    // add tabs listener
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        @Override
        public void action(int value) {
            WFLog.d(TAG, " mConnectedTabListener=" + value);
            // Tab availability is recomputed rather than taken from the event value, which is only
            // logged.
            mWatchFaceTapSelected = WatchfaceUtils.canWFTabBeEnabled(mContext);
            onWatchFaceTabSelected(mWatchFaceTapSelected);
        }
    };

    private boolean mWatchFaceTapSelected;
    private boolean mDeviceConnected;

    /**
     * The base version only stores the flag; an override that skips this call leaves
     * isWatchFaceTapSelected returning the old value.
     */
    protected void onWatchFaceTabSelected(boolean selected) {
        WFLog.i(TAG, "onWatchFaceTabSelected " + selected);
        mWatchFaceTapSelected = selected;
    }

    protected boolean isDeviceConnected() {
        WFLog.i(TAG, "ismDeviceConnected " + mDeviceConnected);
        return mDeviceConnected;
    }

    protected boolean isWatchFaceTapSelected() {
        WFLog.i(TAG, "isWatchFaceTapSelected " + mWatchFaceTapSelected);
        return mWatchFaceTapSelected;
    }

    /*set watchface idle clock to gear */
    protected void setIdleWatchFaceToGear(String clockID) {
        WFLog.i(TAG, "setIdleWatchFaceToGear() - idleWatchFace : " + clockID);
        WFModelManager.getInstance().setIdleWatchFaceToGear(clockID);
    }

    protected boolean isExistCreateClockXml(Context context) {
        final String XML_FILE_NAME = "create_clocklist.xml";
        String strPath = WatchfaceUtils.getGMDeviceFolderFullPath(context);
        // The file name is appended to the folder path with no separator added.
        strPath += XML_FILE_NAME;
        boolean fileExist = new File(strPath).exists();
        if (fileExist) {
            WFLog.i(TAG, "isExistCreateClockXml() - true");
        } else {
            WFLog.i(TAG, "isExistCreateClockXml() - false");
        }

        return fileExist;
    }

    protected void addCreateClockTemplateToList(Context context) {
        WFLog.d(TAG, "TODO : addCreateClockTemplateToList() ");
    }

    protected void removeCreateClockTemplateToList(ArrayList<ClocksSetup> clocksSetupList) {
        WFLog.i(TAG, "removeCreateClockTemplateToList()");
        if (clocksSetupList != null) {
            for (ClocksSetup clock : clocksSetupList) {
                // Only the first matching entry is removed; the break also stops the for-each loop
                // from going on over a list it has just modified, which could throw
                // ConcurrentModificationException.
                if (clock.getPackageName().equals("com.samsung.create-clock")) {
                    WFLog.d(TAG, "removeCreateClockTemplateToList() - remove \"add template\" item to list.");
                    clocksSetupList.remove(clock);
                    break;
                }
            }
        } else {
            WFLog.e(TAG, "removeCreateClockTemplateToList() - clocksSetupList is null!!!");
        }
    }

    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            WFLog.dw(TAG, "onConnected");
            // The hook runs before mDeviceConnected is updated, so isDeviceConnected called inside
            // onConnectionChanged still returns the previous state; the same holds on disconnect.
            onConnectionChanged(true);
            mDeviceConnected = true;
        }

        @Override
        public void onDisconnected() {
            WFLog.dw(TAG, "onDisconnected");
            onConnectionChanged(false);
            mDeviceConnected = false;
        }

        // Received intents are ignored.
        @Override
        public void onReceived(Intent intent) {

        }
    };

    /**
     * Empty by default; subclasses override it to react to connect and disconnect.
     */
    protected void onConnectionChanged(boolean connected) {};
}
