/*
 * Drives a connection and a disconnection to a wearable through HostManagerInterface and
 * ConnectionManager, and adds Bluetooth and device-registry lookups. connectDevice sends the
 * connect request and can show a ConnectDialog tied to mConnectHandler. It also stores the
 * caller's handlers and the device ID in static fields and subscribes to connection events.
 * Success, a user cancel and disconnect reports all end in mConnectHandler, which notifies the
 * caller and clears the shared state. disconnectDevice sends its request and sets a 10-second
 * timeout on mDisconnectHandler. Because all state is static, only one connect flow and one
 * disconnect flow are tracked at a time.
 */
package com.samsung.android.gearoplugin.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.Set;

public class ConnectionUtil {
    /**
     * Delay in milliseconds after a user cancel before the flow is forced to end with
     * MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG.
     */
    private static final int CANCEL_CONNECTION_TIMEOUT = 15000;
    private static final long CONNECT_TIMEOUT_DELAY = 120000;
    /**
     * Milliseconds disconnectDevice waits before mDisconnectHandler reports a timeout.
     */
    private static final long DISCONNECT_TIMEOUT_DELAY = 10000;
    /**
     * Message codes handled by mConnectHandler; that handler is also passed to each ConnectDialog.
     */
    public static final int MSG_CONNECTED = 104;
    public static final int MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG = 102;
    public static final int MSG_USER_CANCEL_DIALOG_FROM_USER = 103;
    private static String TAG = ConnectionUtil.class.getSimpleName();
    /**
     * At most one dialog is tracked: showConnectDialog refuses to open another while this one is
     * showing, and finishConnect and dismissConnectDialog reset it to null.
     */
    private static ConnectDialog connectDialog;
    private static Handler mCancelHandler;
    /**
     * Used only for the debug toast on a disconnect timeout.
     */
    private static Context mContext;
    /**
     * Set only by connectDevice; mCMListener compares incoming addresses with it, and
     * handleCancelFromUser sends its request for it.
     */
    private static String mDeviceID;
    /**
     * Caller's connect callback: it gets 1 on success and 0 on cancel or disconnect, then
     * finishConnect clears it.
     */
    private static Handler mConnCallbackHandler = null;
    /**
     * Caller's disconnect callback: it gets 0 when the device reports a disconnect and 1 when the
     * timeout fires first.
     */
    private static Handler mDisconnCallbackHandler = null;
    /**
     * What 1 is the delayed timeout posted by disconnectDevice. What 3 is the disconnect notice,
     * which arrives while this handler is registered through addCMHandler.
     */
    private static Handler mDisconnectHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    Log.i(TAG, "CM::disconnection time out 10sec");
                    try {
                        // The toast appears only in debuggable builds, and any exception it throws
                        // is caught so finishDisconnect still runs.
                        if (SharedCommonUtils.DEBUGGABLE()) {
                            Toast.makeText(mContext, "disconnection time out", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                    finishDisconnect(1);
                    break;
                case 3:
                    Log.i(TAG, "CMListener:: Device is disconnected ");
                    // Dropping the pending timeout keeps the caller from getting a second result
                    // of 1 after this 0.
                    removeMessages(1);
                    finishDisconnect(0);
                    break;
                default:
                    break;
            }
        }

        // Unregisters from ConnectionManager before reporting, so later messages cannot start the
        // callback again.
        void finishDisconnect(int status){
            ConnectionManager.getInstance().removeCMHandler(this);
            if(mDisconnCallbackHandler!= null) {
                mDisconnCallbackHandler.sendEmptyMessage(status);
            }
        }
    };

    /**
     * Message loop that ends the connect flow: every outcome passes through handleSuccess or
     * handleCancel, and both end in finishConnect.
     */
    private static Handler mConnectHandler  = new Handler() {
        public void handleMessage(Message msg) {
            Log.v(TAG, "UHM::mConnectHandler msg.what = " + msg.what);
            switch(msg.what) {
                case MSG_USER_CANCEL_DIALOG_FROM_USER:
                    HostManagerInterface.getInstance().HMlogging(TAG, "CM::MSG_USER_CANCEL_DIALOG_FROM_USER");
                    handleCancelFromUser();
                    break;
                case MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG:
                    Log.v(TAG, "CM::MSG_DISCONNECT_WITHOUT_CANCELDIALOG");
                    handleCancel();
                    break;
                case MSG_CONNECTED:
                    HostManagerInterface.getInstance().HMlogging(TAG, "CM:JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE");
                    handleSuccess();
                    break;
            }
        }

        // Detaches the bond-state listener, closes the dialog and clears both caller handlers.
        // Callers must send their notifications before calling this, because the handlers are null
        // afterwards. mDeviceID is left as it is.
        private void finishConnect() {
            Log.i(TAG, "finishConnect()");
            HostManagerInterface.getInstance().setCMBondStateChangedSetupListener2(null);
            try {
                if(connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the reference even when dismiss throws lets a later showConnectDialog
                // create a new dialog.
                connectDialog = null;
            }
            mConnCallbackHandler = null;
            mCancelHandler = null;
            if(mConnectHandler == null) {
                Log.i(TAG, "mConnectHandler is null!! return error case");
            }
        }

        // The connect callback gets 1 and the cancel handler gets 2, and both are sent before
        // finishConnect clears those handlers.
        private void handleSuccess() {
            Log.i(TAG, "handleSuccess()");
            if(mConnCallbackHandler != null) {
                mConnCallbackHandler.sendEmptyMessage(1);
            }
            if(mCancelHandler != null) {
                mCancelHandler.sendEmptyMessage(2);
            }
            finishConnect();
        }

        // Sends the same request code (2) that disconnectDevice uses and schedules the cancel. For
        // example, if a cancel happens at t=0 and no event follows, handleCancel runs at t=15 s
        // and the caller gets 0. An earlier onConnected or cancelConnectDevice clears this timer
        // first.
        private void handleCancelFromUser() {
            Log.i(TAG, "handleCancelFromUser()");
            HostManagerInterface.getInstance().manageConnectionInfo(mDeviceID, 2);
            mConnectHandler.sendEmptyMessageDelayed(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG, CANCEL_CONNECTION_TIMEOUT);
        }

        // Only the connect callback is told (0); mCancelHandler gets nothing on this path.
        private void handleCancel() {
            Log.i(TAG, "handleCancel()");
            if(mConnCallbackHandler != null) {
                mConnCallbackHandler.sendEmptyMessage(0);
            }
            finishConnect();
        }
    };

    /**
     * Subscribed by connectDevice. onConnected clears queued messages first, so a pending
     * 15-second cancel timer cannot follow a success.
     */
    private static final ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.v(TAG, "connectDevice() mConnectHandler = " + mConnectHandler);
            if (mConnectHandler != null) {
                mConnectHandler.removeCallbacksAndMessages(null);
                mConnectHandler.sendEmptyMessage(MSG_CONNECTED);
            }
        }

        @Override
        public void onDisconnected() {
            // A reported disconnect takes the same path as a cancel, so the caller gets 0.
            cancelConnectDevice();
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };

    /**
     * Handles only what 100, and only for the address stored in mDeviceID. It cancels when the
     * state is 3 or -1 and the type is 6, or the type is 5 while Bluetooth is off. For example,
     * state -1 with type 5 and Bluetooth on is ignored.
     */
    private static final Handler mCMListener = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 100:
                    String deviceID = msg.getData().getString("BTAddress");
                    int type = msg.getData().getInt("type");
                    int state = msg.getData().getInt("state");
                    HostManagerInterface.getInstance().HMlogging(TAG, "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + deviceID + "type = " + type + " state = " + state);
                    HostManagerInterface.getInstance().HMlogging(TAG, "CMListener:: mDeviceID : " + mDeviceID);
                    // mDeviceID is empty until connectDevice runs, so events that come before then
                    // are dropped.
                    if (TextUtils.isEmpty(mDeviceID)) {
                        return;
                    }
                    if(TextUtils.equals(mDeviceID, deviceID)) {
                        if(state == 3 || state == -1) {
                            if(type == 6) {
                                Log.i(TAG, "CM::Listener:: Device is disconnected ");
                                cancelConnectDevice();
                                break;
                            } else if(type == 5) {
                                if(!HostManagerUtils.isBluetoothEnable()) {
                                    cancelConnectDevice();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears every queued message on mConnectHandler, including a pending MSG_CONNECTED or the
     * 15-second cancel timer, so the cancel is the only outcome.
     */
    public static void cancelConnectDevice() {
        Log.v(TAG, "cancelConnectDevice() mConnectHandler = " + mConnectHandler);
        if (mConnectHandler != null) {
            mConnectHandler.removeCallbacksAndMessages(null);
            mConnectHandler.sendEmptyMessage(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG);
        }
    }

    /**
     * Sends request code 6. It returns 1 only when the host reports the device as already
     * connected, and then also sets ConnectionManager's status to connected. Success and every
     * other code return 0; for example, a result of 3 is only logged and 0 is returned.
     */
    private static int requestConnectionToCM(Context context, String deviceID) {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::connectDevice was called");

        int manageConnectionInfo = HostManagerInterface.getInstance().manageConnectionInfo(deviceID, 6);
        if (manageConnectionInfo == 0) {
            //Success
        } else if(manageConnectionInfo == 1) {
            Log.v(TAG, "CM::manageConnectionInfo(" + deviceID + ")) = ALREADY CONNECTED");
            ConnectionManager.getInstance().setConnectionStatus(true);
            return manageConnectionInfo;
        } else {
            Log.v(TAG, "CM::manageConnectionInfo(" + deviceID + ")) = connection FAIL by " + manageConnectionInfo);
        }

        return 0;
    }

    /**
     * Returns -1 while a dialog is already showing. Otherwise it takes the names from the registry
     * entry, or from the Bluetooth name helpers when there is no entry, opens the dialog and
     * returns 0.
     */
    private static int showConnectDialog(Context context, String deviceID) {
        if(connectDialog != null && connectDialog.isShowing()) {
            Log.i(TAG, "return CM::Constant.CONNECT_RESULT_FAIL");
            return -1;
        } else {
            String deviceName;
            String alias;
            DeviceRegistryData DeviceRegistryData =  getDeviceRegistryDataByDeviceId(deviceID, context);
            if(DeviceRegistryData == null) {
                deviceName = SharedCommonUtils.getOriginalBTName(deviceID);
                alias = SharedCommonUtils.getAliasName(deviceID);
            } else {
                deviceName = DeviceRegistryData.deviceFixedName;
                alias = DeviceRegistryData.deviceName;
            }

            connectDialog = new ConnectDialog(context, deviceName, alias, deviceID, mConnectHandler);
            connectDialog.createDialog();
            connectDialog.show();
            return 0;
        }
    }

    /**
     * One-shot flag: connectDevice reads it and then sets it back to true, so
     * setShowDialogFlag(false) skips only the next dialog.
     */
    private static boolean mShowDialog= true;

    public static boolean getShowDialogFlag(){
        return mShowDialog;
    }

    public static void setShowDialogFlag(boolean showFlag){
        mShowDialog = showFlag;
    }

    /**
     * The connect request is sent before the dialog check, so even a -1 result has already reached
     * the host. With the dialog shown, its 0 or -1 replaces the request's result, so an
     * already-connected 1 comes back as 0. Without the dialog, the caller gets the request's 0 or
     * 1.
     */
    public static int connectDevice(String deviceID, Handler connCallbackHandler, Context context, Handler cancelHandler) {
        Log.i(TAG, "CM::connectDevice() try to connectDevice");
        int ret = requestConnectionToCM(context, deviceID);
        if (mShowDialog) {
            ret = showConnectDialog(context, deviceID);
        }
        // The flag is reset before the -1 return as well, so a refused call still uses up the
        // suppression.
        mShowDialog = true;
        if(ret == -1) {
            return ret;
        }

        // This state is stored only after the -1 check, so a refused call keeps the handlers of
        // the flow already running.
        mContext = context;
        mConnCallbackHandler = connCallbackHandler;
        mCancelHandler = cancelHandler;
        mDeviceID = deviceID;

        // The listener is set only when the host interface instance exists, but the events
        // subscription below happens either way.
        HostManagerInterface hostInstance = HostManagerInterface.getInstance();
        if (hostInstance != null) {
            hostInstance.setCMBondStateChangedSetupListener2(mCMListener);
        }

        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        Log.i(TAG, "return CM::Constant.CONNECT_RESULT_SUCCESS");

        return ret;
    }

    /**
     * The timeout is posted before the handler is registered. The caller then gets 0 from a
     * disconnect notice or 1 from the timeout, and after either one the handler is unregistered.
     */
    public static void disconnectDevice(String deviceID, Handler disconnCallbackHandler, Context context) {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::disconnectDevice was called");
        HostManagerInterface.getInstance().manageConnectionInfo(deviceID, 2);
        mContext = context;
        mDisconnCallbackHandler = disconnCallbackHandler;
        mDisconnectHandler.sendEmptyMessageDelayed(1, DISCONNECT_TIMEOUT_DELAY);
        ConnectionManager.getInstance().addCMHandler(mDisconnectHandler);
    }

    /**
     * Reports only whether the platform has a Bluetooth adapter; it does not check isEnabled, so a
     * switched-off adapter still gives true.
     */
    public static boolean isBTEnabled() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.i(TAG, "BTAdapter = " + btAdapter);
        if(btAdapter == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false when there is no adapter and true when Bluetooth is off, without looking at
     * bonds. When Bluetooth is on it needs an exact, case-sensitive address match among bonded
     * devices. If getBondedDevices throws, the list stays null and the result is false.
     */
    public static boolean isPaired(String deviceID) {
        BluetoothDevice searchedDevice = null;
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.i(TAG, "BTAdapter = " + btAdapter);
        if(btAdapter == null) {
            return false;
        }
        if(!btAdapter.isEnabled()) {
            return true;
        } else {
            Log.i(TAG, "isPaired(), deviceID = " + deviceID);
            Set<BluetoothDevice> deviceList = null;
            try {
                deviceList = btAdapter.getBondedDevices();
            } catch (Exception e) {
                Log.w(TAG, "isPaired: problem occurs while calling getBondedDevices, "+ e.getMessage());
                e.printStackTrace();
            }
            if(deviceList != null && deviceList.size() > 0) {
                for(BluetoothDevice device : deviceList) {
                    Log.i(TAG, "isPaired(), founded deviceID = " + device.getAddress());
                    if(device.getAddress().equals(deviceID)) {
                        searchedDevice = device;
                        break;
                    }
                }
            }
        }
        if(searchedDevice == null) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * Returns the registry's deviceName field, not deviceFixedName, and null when the ID has no
     * registry entry.
     */
    public static String getDeviceNameByDeviceId(String deviceID, Context context) {
        DeviceRegistryData DeviceRegistryData =  getDeviceRegistryDataByDeviceId(deviceID, context);

        if(DeviceRegistryData != null) {
            Log.i(TAG, "getDeviceNameByDeviceId(" + deviceID + ") return " + DeviceRegistryData.deviceName);
            return DeviceRegistryData.deviceName;
        } else {
            return null;
        }

    }

    /**
     * Only the first matching row is used, and an empty result gives null.
     */
    public static DeviceRegistryData getDeviceRegistryDataByDeviceId(String deviceID, Context context) {
        Log.i(TAG, "getDeviceRegistryDataByDeviceId Id : " + deviceID);

        ArrayList<DeviceRegistryData> DeviceRegistryDataList = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider().queryDevicebyDeviceIdRegistryData(deviceID, context);
        DeviceRegistryData DeviceRegistryData;

        if(DeviceRegistryDataList.size() == 0) {
            Log.e(TAG, "getDeviceRegistryDataByDeviceId has 0 value");
            return null;
        }
        DeviceRegistryData = DeviceRegistryDataList.get(0);
        return DeviceRegistryData;
    }

    /**
     * Returns 0 when the ID is not registered or the name is the same, so nothing is written.
     * Otherwise it returns the provider's update count: renaming an entry whose name differs from
     * newName, for example, gives the number of rows written.
     */
    public static int updateDeviceName(String deviceID, String newName, Context context) {

        int updateResult = 0;
        DeviceRegistryData DeviceRegistryData =  getDeviceRegistryDataByDeviceId(deviceID, context);

        if(DeviceRegistryData != null)  {
            if(!(TextUtils.equals(DeviceRegistryData.deviceName, newName))) {
                Log.i(TAG, "rename DeviceName from " + DeviceRegistryData.deviceName + " to " + newName);
                updateResult = new RegistryDbManagerWithProvider().updateDeviceNameRegistryData(deviceID, newName, context);
                Log.i(TAG, "renamed [" + updateResult + "] entry");
            }
        }

        return updateResult;
    }

    /**
     * Samsung devices and API levels below 23 read the platform system setting directly; other
     * devices read it through the host manager's Settings provider. Any exception is swallowed,
     * and null is returned.
     */
    public static String getConnectedWearable(Context context) {
        String wrblMgr = null;
        try {
            if(SharedCommonUtils.isSamsungDevice()||Build.VERSION.SDK_INT < 23) {
                wrblMgr = android.provider.Settings.System.getString(context.getContentResolver(),"connected_wearable");
            } else {
                wrblMgr = Settings.System.getString(context,"connected_wearable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("CrossConnection", "getConnectedWearable : " + wrblMgr);
        return wrblMgr;
    }

    /**
     * Closes the dialog without notifying any callback or clearing handlers, unlike finishConnect;
     * the finally block clears the reference even when dismiss throws.
     */
    public static void dismissConnectDialog() {
        try {
            if(connectDialog != null && connectDialog.isShowing()) {
                connectDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connectDialog = null;
        }
    }
}
