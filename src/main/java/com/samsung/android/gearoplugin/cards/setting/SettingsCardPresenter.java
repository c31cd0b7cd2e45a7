/*
 * Tracks whether the watch is connected, how it is connected, and whether UPS mode is on, and
 * passes that state to registered setting-card views as one of four calls: deviceConnected,
 * deviceDisconnected, upsModeOn or scsModeOn. Live changes arrive through two ConnectionManager
 * listeners that are subscribed in the constructor and removed in onDestroy, and each change is
 * sent to every view in mViews. start gives a single view the snapshot computed by
 * initConnectedValue, so initConnectedValue must run first. Otherwise the status is still -1,
 * which matches no case, and the view receives no call. UPS mode takes priority over both
 * Bluetooth and remote connections when the status is chosen.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class SettingsCardPresenter implements SettingsCardInterface.Presenter {
    private static final String TAG = SettingsCardPresenter.class.getSimpleName();
    private Context mContext;
    private String mDeviceId;
    private boolean mConnectedWithDevice;
    private boolean mUPSMode;

    /**
     * Status codes understood by updateView; each one maps to exactly one view callback.
     */
    private static final int DEV_CONNECTED = 0;
    private static final int DEV_DISCONNECTED = 1;
    private static final int UPS_ON = 2;
    private static final int SCS_ON = 3;
    /**
     * Snapshot used by start; it stays -1 until initConnectedValue assigns one of the codes above.
     */
    private int startConnectedStatus = -1;

    /**
     * Views notified by updateViews. The list does not reject duplicates, so a view added twice is
     * called twice per change.
     */
    private ArrayList<SettingsCardInterface.View> mViews = new ArrayList<>();
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent message) {

        }

        @Override
        public void onConnected() {
            Log.d(TAG, "mConnectionManager onConnected: ");
            setmConnectedWithDevice(true);
            // The device id is re-read here rather than taken from mDeviceId.
            String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            int connType = HostManagerUtils.getConnectedType(deviceId);

            // connection type: 1 = Bluetooth, 2 = remote (SCS)
            switch (connType) {
                case 1:
                    Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT");
                    // Only the Bluetooth path refreshes UPS mode from settings. The remote path
                    // below relies on whatever mUPSMode already holds.
                    updateUPSMode();
                    if (getUPSMode()) {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT ups mode");
                        updateViews(UPS_ON);
                    } else {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT bt mode");
                        updateViews(DEV_CONNECTED);
                    }
                    break;
                case 2:
                    Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS");
                    if (getUPSMode()) {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS ups mode");
                        updateViews(UPS_ON);
                    } else {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS scs mode");
                        updateViews(SCS_ON);
                    }
                    break;
                // For any other connection type no view is notified, although mConnectedWithDevice
                // has already been set to true.
                default:
                    break;
            }
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected: ");
            setmConnectedWithDevice(false);
            updateViews(DEV_DISCONNECTED);
        }
    };
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean isUPSModeOn) {

            // When UPS turns on, views are called before mUPSMode is set, so a view that reads
            // getUPSMode inside upsModeOn still sees the old value. When it turns off, the flag is
            // cleared first.
            if (isUPSModeOn) {
                updateViews(UPS_ON);
                mUPSMode = true;
            } else {
                mUPSMode = false;
                if (isConnectedWithDevice()) {
                    // Recomputes the connection type: type 2 gives SCS_ON, and any other value,
                    // such as 1, gives DEV_CONNECTED.
                    updateViews(HostManagerUtils.getConnectedType(HostManagerUtils
                            .getCurrentDeviceID(mContext)) == 2 ? SCS_ON : DEV_CONNECTED);
                } else {
                    updateViews(DEV_DISCONNECTED);
                }
            }
        }
    };

    public SettingsCardPresenter(Context context, String deviceId) {
        mContext = context;
        mDeviceId = deviceId;
        // Both listeners stay registered with the singleton until onDestroy is called for this
        // presenter.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
    }

    @Override
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void initConnectedValue() {
        Log.d(TAG, "initConnectedValue: ");
        // This method only fills the snapshot for start and notifies no registered view.
        mConnectedWithDevice = HostManagerInterface.getInstance().isConnected(mDeviceId);

        if (mConnectedWithDevice) {
            int connType = HostManagerUtils.getConnectedType(mDeviceId);
            // connection type: 1 = Bluetooth, 2 = remote (SCS)
            switch (connType) {
                case 1:
                    Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT");
                    updateUPSMode();
                    if (getUPSMode()) {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT ups mode");
                        startConnectedStatus = UPS_ON;
                    } else {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT bt mode");
                        startConnectedStatus = DEV_CONNECTED;
                    }
                    break;
                case 2:
                    Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS");
                    if (getUPSMode()) {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS ups mode");
                        startConnectedStatus = UPS_ON;
                    } else {
                        Log.d(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS scs mode");
                        startConnectedStatus = SCS_ON;
                    }
                    break;
                // An unrecognised connection type leaves startConnectedStatus at its previous
                // value, initially -1.
                default:
                    break;
            }
        } else {
            startConnectedStatus = DEV_DISCONNECTED;
        }
    }

    @Override
    public void addView(SettingsCardInterface.View view) {
        mViews.add(view);
    }

    @Override
    public void removeView(SettingsCardInterface.View view) {
        // Removes only the first occurrence of the view.
        mViews.remove(view);
    }

    @Override
    public void onDestroy() {
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
    }

    @Override
    public void start(SettingsCardInterface.View view) {
        Log.d(TAG, "start: startConnectedStatus = " + startConnectedStatus + ", view: " + view.getClass());
        // start notifies only the given view and does not add it to mViews.
        updateView(view, startConnectedStatus);
    }

    @Override
    public boolean isConnectedWithDevice() {
        return mConnectedWithDevice;
    }

    @Override
    public void updateUPSMode() {
        Log.d(TAG, "requestUPSMode");
        String mUpsMode = null;

        // From API 23 the value is read through the host manager's own settings provider, with
        // null as the default. Below API 23 the platform Settings.System is used with mContext's
        // resolver, falling back to the application context when mContext is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mUpsMode = com.samsung.android.hostmanager.provider.Settings.System.getString(HostManagerApplication.getAppContext(), "ups_status", null);
        } else if (mContext != null) {
            mUpsMode = android.provider.Settings.System.getString(mContext.getContentResolver(), "ups_status");
        } else {
            Log.d(TAG, "mView getViewContext is null using application context");
            mUpsMode = android.provider.Settings.System.getString(HostManagerApplication.getAppContext().getContentResolver(), "ups_status");
        }

        Log.d(TAG, "upsValueFromDb is: " + mUpsMode);
        // A missing value leaves mUPSMode unchanged. Otherwise any positive integer means UPS is
        // on, so "1" gives true and "0" gives false, while a non-numeric string throws
        // NumberFormatException from Integer.valueOf.
        if (mUpsMode != null)
            mUPSMode = Integer.valueOf(mUpsMode) > 0;
        Log.d(TAG, "mUPSMode valueis getting set to : " + mUPSMode);
    }

    @Override
    public boolean getUPSMode() {
        return mUPSMode;
    }

    private void setmConnectedWithDevice(boolean bConnected) {
        mConnectedWithDevice = bConnected;
    }

    private void updateViews(int status) {
        for (SettingsCardInterface.View view : mViews) {
            updateView(view, status);
        }
    }

    /**
     * A status outside the four codes, including the initial -1, calls nothing on the view.
     */
    private void updateView(SettingsCardInterface.View view, int status) {
        switch (status) {
            case DEV_CONNECTED:
                view.deviceConnected();
                break;
            case DEV_DISCONNECTED:
                view.deviceDisconnected();
                break;
            case UPS_ON:
                view.upsModeOn();
                break;
            case SCS_ON:
                view.scsModeOn();
                break;
            default:
                break;
        }
    }

}
