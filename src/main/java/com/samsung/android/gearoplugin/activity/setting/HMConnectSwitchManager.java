/*
 * Drives a connect/disconnect switch for one paired device, found by its Bluetooth address.
 * onClickConnection and handleLaunchMode choose between doConnect and doDisconnect. These hand the
 * work to ConnectionUtil, and results come back as what-codes on the caller's optional Handler. A
 * confirmation dialog may stand between the user action and the connect call. The shared fields
 * mBTAddress, mShowConnectDialog and disconnect_dialog carry state from the chosen path into
 * connect() and the dialog callbacks.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Switch;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ConnectionUtil;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;

public class HMConnectSwitchManager {

    /**
     * What-codes and launch modes share values, so a receiver cannot tell them apart by number
     * alone: DISCONNECTED and CONNECT_CANCEL_CONFIRMED_BY_USER are both 0, and CONNECTED and
     * DISCONNECT_SUCCESSFUL are both 1.
     */
    public static final int CONNECTED = 1;
    public static final int CONNECTION_FAILED = -1;
    public static final int CONNECT_CANCEL_CONFIRMED_BY_USER = 0;
    public static final int CONNECT_SUCCESSFUL = 2;
    public static final int DISCONNECTED = 0;
    public static final int DISCONNECT_SUCCESSFUL = 1;
    /**
     * Request sources passed as launchMode; in doConnect they decide whether ConnectionUtil may
     * show its own dialog.
     */
    public static final int REQUEST_FROM_CONNECTIONS_GROUP = 1;
    public static final int REQUEST_FROM_CONN_STATUS_TAB = 2;
    public static final int REQUEST_FROM_MOBILE_NETWORKS_SETUP = 3;
    public static final int REQUEST_FROM_MORE_OPTION = 0;
    public static final int REQUEST_FROM_NOT_FROM_USER = -1;
    public static final int UNPAIRED = -1;
    private static final String TAG = HMConnectSwitchManager.class.getSimpleName();
    private BluetoothAdapter mBTAdapter = null;
    private String mBTAddress;
    private Context mContext;
    private CommonDialog disconnect_dialog = null;
    private HostManagerInterface mHostManagerInterface;
    private boolean isConnected = false;
    private Switch mConnectionSwitch;
    private Handler mSwitchOperationHandler;
    private Resources mResources;
    /**
     * Written by doConnect and read later by connect(), possibly from the dialog's OK callback, so
     * the last doConnect call wins.
     */
    private boolean mShowConnectDialog = true;

    public HMConnectSwitchManager(Context context, String deviceId) {
        this(context, deviceId, null, null);
    }

    /**
     * handler and switchInstance may be null; every use below checks for that before touching
     * them.
     */
    public HMConnectSwitchManager(Context context, String deviceId, Handler handler, Switch switchInstance) {
        mContext = context;
        mBTAddress = deviceId;
        if (mContext != null) {
            mResources = mContext.getResources();
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        mSwitchOperationHandler = handler;
        mConnectionSwitch = switchInstance;
        // Snapshot taken once at construction and never refreshed here; handleLaunchMode relies on
        // it, while onClickConnection asks ConnectionManager afresh.
        isConnected = mHostManagerInterface.isConnected(mBTAddress);
    }

    public void setDeviceId(String deviceId) {
        mBTAddress = deviceId;
    }

    /**
     * Returns the first registry row matching deviceId, or null when the query yields none.
     */
    public static DeviceRegistryData getDeviceRegistryDataByDeviceId(String deviceId, Context context) {
        Log.d(TAG, "getDeviceRegistryDataByDeviceId Id : " + deviceId);
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> pairedDeviceList = (ArrayList<DeviceRegistryData>) registryDbManagerWithProvider.queryDevicebyDeviceIdRegistryData(deviceId, context);

        if (pairedDeviceList.size() == 0) {
            Log.e(TAG, "getDeviceRegistryDataByDeviceId has 0 value");
            return null;
        } else {
            return pairedDeviceList.get(0);
        }
    }

    /**
     * A null switch is ignored, so callers without a UI switch can call this safely.
     */
    public void syncConnectSwitchwithConnectStatus(boolean isConnected, Switch connectButton) {
        if (connectButton == null) {
            Log.d(TAG, "connection switch null : return ");
            return;
        }
        Log.d(TAG, "syncConnectSwitch : " + isConnected);
        connectButton.setChecked(isConnected);
    }

    public void dismissDisconnectDialog() {
        Log.d(TAG, "dismissDisconnectDialog()::dialog = " + disconnect_dialog);
        if (disconnect_dialog != null && disconnect_dialog.isShowing()) {
            disconnect_dialog.dismiss();
        }
    }

    /**
     * Reports DISCONNECTED to the caller as soon as the request is made, and later sends
     * DISCONNECT_SUCCESSFUL only if ConnectionUtil answers 0; a timeout is only logged.
     */
    private void doDisconnect(int launchMode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "onClickConnection() - CONNECTED");
        Log.d(TAG, "ConnectionSwitch : set enabled");
        if (mConnectionSwitch != null) {
            mConnectionSwitch.setEnabled(true);
        }
        if (launchMode == REQUEST_FROM_MORE_OPTION) {
            LoggerUtil.insertLog(mContext, "C005");
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        ConnectionUtil.disconnectDevice(mBTAddress, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 0: disconnect succeeded, 1: disconnect timed out
                switch (msg.what) {
                    case 0:
                        Log.d(TAG, "CM::Receive disconnect success!");
                        if (mSwitchOperationHandler != null) {
                            mSwitchOperationHandler.sendEmptyMessage(DISCONNECT_SUCCESSFUL);
                        }
                        break;
                    case 1:
                        Log.d(TAG, "CM::Receive disconnect fail(time out)!");
                        break;
                }
            }
        }, mContext);

        if (mSwitchOperationHandler != null) {
            mSwitchOperationHandler.sendEmptyMessage(DISCONNECTED);
        }
    }

    /**
     * Example: launchMode 0 logs "C004" and falls through, so modes 0, 2 and 3 all clear
     * mShowConnectDialog; 1, -1 or any other value sets it to true.
     */
    private void doConnect(int launchMode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "onClickConnection() - DISCONNECTED");
        switch (launchMode) {
            case REQUEST_FROM_MORE_OPTION:
                LoggerUtil.insertLog(mContext, "C004");
                // falls through
            case REQUEST_FROM_CONN_STATUS_TAB:
            case REQUEST_FROM_MOBILE_NETWORKS_SETUP:
                mShowConnectDialog = false;
                break;
            default:
                mShowConnectDialog = true;
                break;
        }
        Log.d(TAG, "ConnectionSwitch : set enabled");
        // Resets the stored "time" value to -1 before each connect attempt.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("time", -1L);
        edit.apply();

        if (mConnectionSwitch != null) {
            mConnectionSwitch.setEnabled(true);
        }

        // When the currently connected wearable reports "Wingtip", the user must first confirm the
        // disconnect dialog, and connect runs only from its OK button; otherwise it connects at
        // once.
        if ("Wingtip".equals(ConnectionUtil.getConnectedWearable(mContext))) {
            show_disconnect_dialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connect(mShowConnectDialog);
                    disconnect_dialog.dismiss();
                }
            }, mResources.getString(R.string.gear_fit));
        } else {
            connect(mShowConnectDialog);
        }
    }

    /**
     * Toggles on the global connection status, not on the isConnected field.
     */
    public void onClickConnection(int launchMode) {
        boolean isConnected = ConnectionManager.getInstance().getConnectionStatus();
        if (isConnected) {
            doDisconnect(launchMode);
        } else {
            doConnect(launchMode);
        }
    }

    /**
     * forDisconnect forces a disconnect; otherwise a connect starts only while nothing is
     * connected, and the request is just logged.
     */
    public void onClickConnection(int launchMode, boolean forDisconnect) {
        if (forDisconnect) {
            doDisconnect(launchMode);
        } else {
            if (!ConnectionManager.getInstance().getConnectionStatus()) {
                doConnect(launchMode);
            } else {
                mHostManagerInterface.HMlogging(TAG, "onClickConnection() currently connection process is ongoing");
            }
        }
    }

    /**
     * Does nothing while a dialog is already showing, so a second request made at that time never
     * reaches its OK listener.
     */
    private void show_disconnect_dialog(View.OnClickListener clickListener, String destinationDeviceName) {
        if ((disconnect_dialog == null || !disconnect_dialog.isShowing())) {
            disconnect_dialog = new CommonDialog(mContext, 1, 0, 3);
            disconnect_dialog.createDialog();
            disconnect_dialog.setTitle(mContext.getResources().getString(R.string.alertdialog_disconnect_popup_title));
            disconnect_dialog.setTextToOkBtn(mContext.getResources().getString(R.string.popupmenu_disconnect));

            // Fills in the current device ID here, so connect() from the OK callback has an
            // address even if none was given.
            if (mBTAddress == null) {
                mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
            }
            disconnect_dialog.setMessage(mContext.getResources().getString(R.string.alertdialog_disconnect_popup_description));
            disconnect_dialog.setOkBtnListener(clickListener);
            disconnect_dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "disconnect canceled");
                    disconnect_dialog.dismiss();
                }
            });
            disconnect_dialog.show();
        } else {
            return;
        }
    }

    /**
     * If an adapter is set and disabled, this only asks for Bluetooth to be turned on and returns
     * without connecting, so a later call must retry.
     */
    private void connect(boolean canShowDialog) {
        if (mBTAdapter != null && !mBTAdapter.isEnabled()) {
            try {
                mBTAdapter.enable();
            } catch (Exception e) {
                Log.i(TAG, "connect() = " + e.getMessage());
            }
            Log.d(TAG, "BT off...turn on BT by gearoplugin.");
            return;
        }
        // The flag must be set before connectDevice so that this attempt uses it; results reach
        // mSwitchOperationHandler directly.
        ConnectionUtil.setShowDialogFlag(canShowDialog);
        ConnectionUtil.connectDevice(mBTAddress, null, mContext, mSwitchOperationHandler);
    }

    /**
     * Returns true when the intent caused a connect attempt, or when launch mode 1007 meets a
     * disconnected device that has auto-connect on.
     */
    public boolean handleLaunchMode(Intent intent) {
        Log.i(TAG, "handleLaunchMode() starts...");
        // -1 means no "launch_mode" extra; the 0 default of getIntExtra is never used because
        // hasExtra is checked first.
        int launchMode = -1;
        if (intent.hasExtra("launch_mode")) {
            launchMode = intent.getIntExtra("launch_mode", 0);
        }

        boolean autoConnectionMode = HostManagerInterface.getInstance().getAutoConnectionMode(mBTAddress);
        boolean isSwitchingRequested = intent.getBooleanExtra("switching", false);

        Log.i(TAG, "handleLaunchMode() mDeviceId = " + mBTAddress + ", launchMode = " + launchMode +
                ", autoConnectionMode : " + autoConnectionMode +
                ", isConnected : " + isConnected);
        if (!HostManagerUtils.isBluetoothEnable()) {
            return false;
        }

        if (isSwitchingRequested || launchMode == 1003 || launchMode == 1002 || launchMode == 1009 || launchMode == 1004) {

            // Skips connecting when already connected with connected type 1.
            if (isConnected && HostManagerUtils.getConnectedType(mBTAddress) == 1) {
                return false;
            }
            // Example: launchMode 1004 maps to REQUEST_FROM_MORE_OPTION and logs "C004"; 1002,
            // 1003, 1009 or a "switching" extra map to REQUEST_FROM_CONN_STATUS_TAB. Both suppress
            // ConnectionUtil's dialog.
            doConnect(launchMode != 1004 ? REQUEST_FROM_CONN_STATUS_TAB : REQUEST_FROM_MORE_OPTION);
            return true;
        } else if (launchMode == 1007) {
            // Starts no connection here; true only signals that auto-connect is expected to handle
            // the disconnected device.
            if (!isConnected) {
                if (autoConnectionMode) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
