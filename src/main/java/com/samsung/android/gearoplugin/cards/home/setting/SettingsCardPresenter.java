/*
 * Tracks the watch's connection and UPS state and forwards it to registered views as one of four
 * states: connected, disconnected, UPS on or remote. It subscribes to connection and UPS events
 * from ConnectionManager when constructed and unsubscribes in onDestroy. Live events update every
 * registered view at once. initConnectedValue only records a starting state, which start later
 * applies to one view, so initConnectedValue should run before start.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCardInterface.Presenter;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCardInterface.View;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class SettingsCardPresenter implements Presenter {
    /**
     * Status codes passed to updateView; any other value, such as the initial -1, makes it do
     * nothing.
     */
    private static final int DEV_CONNECTED = 0;
    private static final int UPS_ON = 2;
    private static final int DEV_DISCONNECTED = 1;
    private static final int SCS_ON = 3;
    private static final String TAG = SettingsCardPresenter.class.getSimpleName();

    private String mDeviceId;
    private Context mContext;
    /**
     * Starting state applied by start; it stays -1 until initConnectedValue sets it, or when that
     * method sees an unknown connection type.
     */
    private int startConnectedStatus = -1;
    /**
     * Views to notify; duplicates are allowed, so a view added twice is updated twice per event.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    private boolean mUPSMode;
    private boolean mConnectedWithDevice;

    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.i(TAG, "mConnectionManager onConnected: ");
            setmConnectedWithDevice(true);
            int connectedType = HostManagerUtils
                    .getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));

            // Connection types other than 1 and 2 record the connection but notify no view.
            switch (connectedType) {
                case 1: // Bluetooth
                    handleBTConnected();
                    break;

                case 2: // SCS (remote)
                    handleSCSConnected();
                    break;

                default:
                    break;
            }
        }

        // Uses the cached UPS flag without rereading the setting, unlike the Bluetooth path.
        private void handleSCSConnected() {
            Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_SCS");
            if (getUPSMode()) {
                Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_SCS ups mode");
                updateViews(UPS_ON);
            } else {
                Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_SCS scs mode");
                updateViews(SCS_ON);
            }
        }

        // Rereads the UPS setting first, so a UPS change made while disconnected is picked up on
        // reconnect.
        private void handleBTConnected() {
            Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_BT");
            updateUPSMode();
            if (getUPSMode()) {
                Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_BT ups mode");
                updateViews(UPS_ON);
            } else {
                Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_BT bt mode");
                updateViews(DEV_CONNECTED);
            }
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected: ");
            setmConnectedWithDevice(false);
            updateViews(DEV_DISCONNECTED);
        }

        @Override
        public void onReceived(Intent data) {
        }
    };

    /**
     * Also refreshes the connected flag from ConnectionManager, because a UPS change can arrive
     * without a connection event.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean bUPSMode) {
            boolean connectionStatus = ConnectionManager.getInstance().getConnectionStatus();

            Log.i(TAG, "onStateCanged: bUPSMode: " + bUPSMode + ", connected: " + connectionStatus);
            setmConnectedWithDevice(connectionStatus);

            if (bUPSMode) {
                mUPSMode = true;
                updateViews(UPS_ON);
            } else {
                mUPSMode = false;
                if (isConnectedWithDevice()) {
                    Log.i(TAG, "onStateCanged: connected");
                    // Leaving UPS mode picks remote for connection type 2; every other type,
                    // including unknown ones, maps to connected.
                    updateViews(HostManagerUtils.getConnectedType(HostManagerUtils
                            .getCurrentDeviceID(mContext)) == 2 ? SCS_ON : DEV_CONNECTED);
                } else {
                    Log.i(TAG, "onStateCanged: disconnected");
                    updateViews(DEV_DISCONNECTED);
                }
            }
        }
    };

    /**
     * Subscribes immediately, so the ConnectionManager keeps this presenter registered until
     * onDestroy runs.
     */
    public SettingsCardPresenter(Context mContext, String mDeviceId) {
        this.mContext = mContext;
        this.mDeviceId = mDeviceId;

        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
    }

    @Override
    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    /**
     * Reads the connection status once and turns it into a starting state only. No view is
     * notified here, so the state reaches views only through start.
     */
    @Override
    public void initConnectedValue() {
        Log.i(TAG, "initConnectedValue: ");
        mConnectedWithDevice = ConnectionManager.getInstance().getConnectionStatus();
        if (mConnectedWithDevice) {
            // Looks up the type with the stored device id, whereas the live connection listener
            // uses the current device id.
            int connectedType = HostManagerUtils.getConnectedType(mDeviceId);

            switch (connectedType) {
                case 1: // Bluetooth
                    handleBTConnected();
                    break;

                case 2: // SCS (remote)
                    handleSCSConnected();
                    break;

                default:
                    break;
            }
        } else {
            startConnectedStatus = DEV_DISCONNECTED;
        }
    }

    /**
     * Same decisions as the listener's handlers, but they only store startConnectedStatus and
     * notify no view.
     */
    private void handleSCSConnected() {
        Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_SCS");
        if (getUPSMode()) {
            Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_SCS ups mode");
            startConnectedStatus = UPS_ON;
        } else {
            Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_SCS scs mode");
            startConnectedStatus = SCS_ON;
        }
    }

    private void handleBTConnected() {
        Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_BT");
        updateUPSMode();
        if (getUPSMode()) {
            Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_BT ups mode");
            startConnectedStatus = UPS_ON;
        } else {
            Log.i(TAG, "mConnectionManager onConnected: " + "CONNECT_TYPE_BT bt mode");
            startConnectedStatus = DEV_CONNECTED;
        }
    }
    @Override
    public void addView(View view) {
        mViews.add(view);
    }

    /**
     * Removes only the first occurrence of the view.
     */
    @Override
    public void removeView(View view) {
        mViews.remove(view);
    }

    @Override
    public void onDestroy() {
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
    }

    /**
     * Applies the state recorded by initConnectedValue to this one view; before that call the -1
     * value leaves the view untouched.
     */
    @Override
    public void start(View view) {
        Log.i(TAG, "start: startConnectedStatus = " + startConnectedStatus + ", view: "
                + view.getClass());
        updateView(view, startConnectedStatus);
    }

    @Override
    public boolean isConnectedWithDevice() {
        return mConnectedWithDevice;
    }

    /**
     * The UPS flag comes from a settings value named ups_status. On M and newer it is read through
     * the host manager's provider, and on older releases through the system settings, falling back
     * to the application context when mContext is null.
     */
    @Override
    public void updateUPSMode() {
        Log.i(TAG, "requestUPSMode");

        String upsValueFromDB;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            upsValueFromDB = com.samsung.android.hostmanager.provider.Settings.System.getString(
                    HostManagerApplication.getAppContext(), "ups_status", null);
        } else if (mContext != null) {
            upsValueFromDB = android.provider.Settings.System.getString(mContext.getContentResolver(), "ups_status");
        } else {
            Log.i(TAG, "mView getViewContext is null using application context");
            upsValueFromDB = android.provider.Settings.System.getString(HostManagerApplication
                    .getAppContext().getContentResolver(), "ups_status");
        }
        Log.i(TAG, "upsValueFromDb is: " + upsValueFromDB);

        // A missing value keeps the previous flag. "2" gives true and "0" gives false, and a
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (null != upsValueFromDB) {
            mUPSMode = (Integer.valueOf(upsValueFromDB).intValue() > 0);
        }
        Log.i(TAG, "mUPSMode value is getting set to : " + mUPSMode);
    }

    @Override
    public boolean getUPSMode() {
        return mUPSMode;
    }

    private void setmConnectedWithDevice(boolean mConnectedWithDevice) {
        this.mConnectedWithDevice = mConnectedWithDevice;
    }

    /**
     * Notifies the registered views in the order they were added.
     */
    private void updateViews(int status) {
        for (View view : mViews) {
            updateView(view, status);
        }
    }

    private void updateView(View view, int status) {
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
