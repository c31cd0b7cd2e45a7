/*
 * Keeps a settings list view in step with the watch link, showing one of four states:
 * disconnected, connected over BT, connected over SCS, or UPS mode. The constructor subscribes a
 * connection listener and a UPS listener to ConnectionManager. initConnectedValue reads the
 * current state and stores it in startConnectedStatus, and start then attaches the view, installs
 * a SettingsListHandler on HostManagerInterface and replays that stored state. Later callbacks
 * push new states to the view through updateView, which does nothing until start has set a view.
 * onDestroy removes both subscriptions and clears the handler.
 */
package com.samsung.android.gearoplugin.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;

public class SettingsListPresenter implements SettingsListInterface.Presenter {
    /**
     * Status codes that updateView maps to exactly one view method each.
     */
    private static final int DEV_CONNECTED = 0;
    private static final int DEV_DISCONNECTED = 1;
    private static final int UPS_ON = 2;
    private static final int SCS_ON = 3;
    private SettingsListInterface.View mView;
    private boolean mUPSMode;
    private String mDeviceId;
    /**
     * -1 matches no status code, so calling start before initConnectedValue draws nothing.
     */
    private int startConnectedStatus = -1;
    private boolean mConnectedWithDevice;
    private Context mContext;
    private Handler mSettingsHandler;
    private static final String TAG = SettingsListPresenter.class.getSimpleName();

    public SettingsListPresenter(Context context, String deviceId) {
        mContext = context;
        mDeviceId = deviceId;
        // Both listeners are registered here, so each instance must reach onDestroy to be removed
        // from ConnectionManager.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
    }

    @Override
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void initConnectedValue() {
        Log.i(TAG, "initConnectedValue: ");
        mConnectedWithDevice = HostManagerInterface.getInstance().isConnected(mDeviceId);
        if (mConnectedWithDevice) {
            Log.i(TAG, "initConnectedValue mDeviceId : " + mDeviceId);
            int connType = HostManagerUtils.getConnectedType(mDeviceId);
            Log.i(TAG, "initConnectedValue connType: " + connType);
            // Any connection type other than 1 or 2 leaves startConnectedStatus as it was, so the
            // view is not redrawn.
            switch (connType) {
                case 1: // BT
                    handleBTConnected();
                    break;
                case 2: // SCS
                    handleSCSConnected();
                    break;
                default:
                    break;
            }
        } else {
            Log.i(TAG, "initConnectedValue mConnectedWithDevice is false.");
            startConnectedStatus = DEV_DISCONNECTED;
            updateView(DEV_DISCONNECTED);
        }
    }

    /**
     * Unlike the BT path, this does not reread ups_status first. It relies on whatever mUPSMode
     * last held, which is false until something sets it.
     */
    private void handleSCSConnected() {
        Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS");
        if (getUPSMode()) {
            Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS ups mode");
            startConnectedStatus = UPS_ON;
        } else {
            Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS scs mode");
            startConnectedStatus = SCS_ON;
        }
        updateView(startConnectedStatus);
    }

    private void handleBTConnected() {
        Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT");
        // Refreshing first makes the branch follow the stored setting, e.g. ups_status "1" gives
        // UPS_ON and "0" gives DEV_CONNECTED.
        updateUPSMode();
        if (getUPSMode()) {
            Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT ups mode");
            startConnectedStatus = UPS_ON;
        } else {
            Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT bt mode");
            startConnectedStatus = DEV_CONNECTED;
        }
        // The result is stored as well as drawn, so a later start can replay it to a new view.
        updateView(startConnectedStatus);
    }

    @Override
    public void onDestroy() {
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        // Clears the handler that start installed on HostManagerInterface.
        HostManagerInterface.getInstance().setSettingHandler(null);
    }

    @Override
    public void start(SettingsListInterface.View view) {
        mView = view;
        Log.i(TAG, "start: startConnectedStatus = " + startConnectedStatus
                + ", view: " + view.getClass());
        // Each start builds a fresh handler around the view it receives.
        mSettingsHandler = new SettingsListHandler(view);
        HostManagerInterface.getInstance().setSettingHandler(mSettingsHandler);
        // Draws on the given view directly, so the stored state is shown even though mView was
        // only just assigned.
        updateView(view, startConnectedStatus);
    }

    @Override
    public boolean isConnectedWithDevice() {
        return mConnectedWithDevice;
    }

    @Override
    public void updateUPSMode() {
        Log.i(TAG, "requestUPSMode");
        String upsValueFromDb = null;
        // From M on, the value is read through the hostmanager Settings provider with a null
        // default. Older releases use the framework settings through mContext's resolver, falling
        // back to the application context when mContext is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            upsValueFromDb = Settings.System.getString(HostManagerApplication.getAppContext(), "ups_status", null);
        } else {
            if (mContext != null) {
                upsValueFromDb = android.provider.Settings.System.getString(mContext.getContentResolver(),
                        "ups_status");
            } else {
                Log.i(TAG, "mView getViewContext is null using application context");
                upsValueFromDb = android.provider.Settings.System.getString(HostManagerApplication.getAppContext().getContentResolver(),
                        "ups_status");
            }
        }
        Log.i(TAG, "upsValueFromDb is: " + upsValueFromDb);
        // A missing value keeps the previous mUPSMode. Any integer above zero means on, e.g. "2"
        // gives true and "0" or "-1" give false. Integer.valueOf throws NumberFormatException on
        // text that is not a number.
        if (upsValueFromDb != null) {
            mUPSMode = Integer.valueOf(upsValueFromDb) > 0 ? true : false;
        }
        Log.i(TAG, "mUPSMode value is getting set to : " + mUPSMode);
    }

    @Override
    public boolean getUPSMode() {
        return mUPSMode;
    }

    private void setmConnectedWithDevice(boolean connected) {
        mConnectedWithDevice = connected;
    }

    /**
     * The parameter shadows the field of the same name. Updates that arrive while no view is
     * attached are dropped, not queued.
     */
    private void updateView(int startConnectedStatus) {
        if (mView != null) {
            updateView(mView, startConnectedStatus);
        }
    }

    private void updateView(SettingsListInterface.View view, int startConnectedStatus) {
        switch (startConnectedStatus) {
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

    /**
     * Connection callbacks look up the device through
     * HostManagerUtils.getCurrentDeviceID(mContext) rather than using mDeviceId.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent data) {

        }

        @Override
        public void onConnected() {
            Log.i(TAG, "mConnectionManager onConnected: ");
            // The flag is set before the type lookup, so isConnectedWithDevice reports true even
            // when the type matches no case.
            setmConnectedWithDevice(true);
            int connType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
            switch (connType) {
                case 1: // BT
                    handleBTConnected();
                    break;
                case 2: // SCS
                    handleSCSConnected();
                    break;
                default:
                    break;
            }
        }

        // These nested helpers shadow the outer ones of the same name. They draw the new state but
        // never write startConnectedStatus, so a later start still replays the state recorded by
        // initConnectedValue.
        private void handleSCSConnected() {
            Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS");
            if (getUPSMode()) {
                Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS ups mode");
                updateView(UPS_ON);
            } else {
                Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_SCS scs mode");
                updateView(SCS_ON);
            }
        }

        private void handleBTConnected() {
            Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT");
            updateUPSMode();
            if (getUPSMode()) {
                Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT ups mode");
                updateView(UPS_ON);
            } else {
                Log.i(TAG, "mConnectionManager onConnected: CONNECT_TYPE_BT bt mode");
                updateView(DEV_CONNECTED);
            }
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected: ");
            setmConnectedWithDevice(false);
            // Disconnection needs no type lookup; the flag and the view are both reset at once.
            updateView(DEV_DISCONNECTED);
        }
    };

    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean bUPSMode) {
            // The status reported by ConnectionManager replaces the stored connection flag before
            // the view is chosen.
            boolean connected = ConnectionManager.getInstance().getConnectionStatus();
            Log.i(TAG, "onStateCanged: bUPSMode: " + bUPSMode + ", "
                    + "connected: " + connected);

            setmConnectedWithDevice(connected);
            // UPS on takes priority over the link state, so UPS_ON is shown even while
            // disconnected.
            if (bUPSMode) {
                mUPSMode = true;
                updateView(UPS_ON);
            } else {
                mUPSMode = false;
                if (isConnectedWithDevice()) {
                    Log.i(TAG, "onStateCanged: connected");
                    // When UPS turns off while connected, connection type 2 gives SCS_ON. Any
                    // other type, including BT's 1, gives DEV_CONNECTED.
                    updateView(HostManagerUtils.getConnectedType(HostManagerUtils
                            .getCurrentDeviceID(mContext)) == 2 ? SCS_ON : DEV_CONNECTED);
                } else {
                    Log.i(TAG, "onStateCanged: disconnected");
                    updateView(DEV_DISCONNECTED);
                }
            }
        }
    };
}
