/*
 * Runs a bound Android service that hosts a BLE GATT server with one custom primary service,
 * through which fixed commands are pushed as notifications to a connected peer. A client binds,
 * gets the instance through LocalBinder, optionally calls setMessage, then calls
 * setActivityHandler, which opens the server and registers the attributes; nothing is served
 * before that call. Connection changes reported by the server callback set the single tracked
 * mDevice and post connect or disconnect messages to that handler. When the peer writes the
 * notification descriptor with anything but the disable value, the prepared message picks which
 * command is notified, and SampleValue is shared by the read, write and notify paths as the
 * response payload.
 */
package com.samsung.android.hostmanager.connectionmanager.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.gearoplugin.util.LoggerUtil;

import java.util.Arrays;
import java.util.UUID;

public class WatchRecoveryService extends Service {
    private static final String TAG = "WatchRecoveryService";

    /**
     * The three custom UUIDs are what a peer must look up; registerAttributes builds the service
     * from them with the notification characteristic and the data characteristic.
     */
    private final static UUID Custom_SERVICE_UUID = UUID.fromString("2e13d940-9d52-11e5-a404-0002a5d5c51b");
    private final static UUID Custom_CHAR_NOTI_UUID = UUID.fromString("4c65fea0-9d52-11e5-9453-0002a5d5c51b");
    private final static UUID Custom_CHAR_DATA_UUID = UUID.fromString("6026c1e0-9d52-11e5-a81d-0002a5d5c51b");
    /**
     * Descriptor attached to the notification characteristic; a peer writes it to turn
     * notifications on or off, and onDescriptorWriteRequest turns a write into a command.
     */
    private final static UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These are the what codes of the Messages posted to the handler given to setActivityHandler;
     * the connect message carries the address under EXTRA_ADDR, while the disconnect message
     * carries it under BluetoothDevice.EXTRA_DEVICE, so a receiver must read different keys.
     */
    public static final int PROFILE_CONNECT_MSG      = 1000;
    public static final int PROFILE_DISCONNECT_MSG   = 1001;

    private static final int statusOk = 0;
    private static final int statusNotOk = 6;

    public static final String EXTRA_ADDR = "ADDRESS";


    private final IBinder binder = new LocalBinder();

    public AdvertiseCallback mAdvCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            DLog.d(TAG, "onStartSuccess");
        }

        @Override
        public void onStartFailure(int errorCode) {
            DLog.d(TAG, "onStartFailure : " + errorCode);
        }
    };

    /**
     * Last payload set by a characteristic read, a descriptor read or sendNotification; every
     * sendResponse in the callbacks sends this shared array, so a write response carries whatever
     * was read or notified before, and it is null until one of those steps runs.
     */
    byte [] SampleValue = null;

    private BluetoothAdapter mBtAdapter = null;
    private BluetoothManager mBtManager = null;
    private BluetoothGattServer mBluetoothGattServer = null;
    private BluetoothLeAdvertiser mAdvertiser = null;

    private BluetoothGattService    mGattCustomService = null;
    private BluetoothGattCharacteristic mGattNotificationCharacteristic = null;
    private BluetoothGattCharacteristic mGattDataCharacteristic = null;
    private BluetoothGattDescriptor mGattNotificationDescriptor = null;
    /**
     * Only peer the command senders target; it is set on any connect and cleared on any
     * disconnect, so with two peers the latest connect wins and either one's disconnect clears it.
     */
    private BluetoothDevice mDevice = null;
    private Handler mActivityHandler = null;

    /**
     * Chooses the command that the next notification enable triggers: 0, the default, starts
     * capture logging, 1 requests the reset, and any other value sends nothing.
     */
    private int mPreparedMessage = 0;

    /*local binder*/
    public class LocalBinder extends Binder{
        public WatchRecoveryService getService(){
            return WatchRecoveryService.this;
        }
    }

    public WatchRecoveryService() {
    }

    /**
     * Each early return leaves the later fields null; if mBtManager stays null, the call in
     * openGattServer throws, the catch logs it and the server stays null, so every sender and
     * callback path that checks the server skips its work.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        DLog.d(TAG, "onCreate()");

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            DLog.d(TAG, "Unable to get DefaultAdapter");
            return;
        }

        mBtManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBtManager == null) {
            DLog.d(TAG, "Unable to retrieve BluetoothManager");
            return;
        }

        mAdvertiser = mBtAdapter.getBluetoothLeAdvertiser();
        if (mAdvertiser == null) {
            DLog.d(TAG, "Unable to get BluetoothLeAdvertiser");
        }
    }

    /**
     * Opening the server starts delivery to mGattServerCallbacks; attributes are registered only
     * when a server object came back.
     */
    private void openGattServer()
    {
        DLog.d(TAG, "openGattServer");
        try {
            mBluetoothGattServer = mBtManager.openGattServer(this, mGattServerCallbacks);
        } catch(Exception e) {
            DLog.w(TAG, "openGattServer: problem occurs while calling openGattServer, " + e.getMessage());
            e.printStackTrace();
        }

        if (mBluetoothGattServer != null) {
            registerAttributes();
        } else {
            DLog.d(TAG, "Unable to retrieve the mBluetoothGattServer!");
        }
    }

    /**
     * Builds a fresh service tree on each call and replaces the fields that the callbacks compare
     * against; the descriptor starts at the disable value, so a descriptor read before any write
     * returns that value.
     */
    public void registerAttributes() {
        DLog.d(TAG, "register attributes");

        mGattCustomService = new BluetoothGattService(Custom_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);

        mGattNotificationCharacteristic = new BluetoothGattCharacteristic(Custom_CHAR_NOTI_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ |
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);

        mGattDataCharacteristic = new BluetoothGattCharacteristic(Custom_CHAR_DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ |
                BluetoothGattCharacteristic.PROPERTY_WRITE |
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);

        mGattNotificationDescriptor = new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);

        mGattNotificationDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        mGattNotificationCharacteristic.addDescriptor(mGattNotificationDescriptor);

        mGattCustomService.addCharacteristic(mGattNotificationCharacteristic);
        mGattCustomService.addCharacteristic(mGattDataCharacteristic);

        // addService completes asynchronously; its status only arrives in onServiceAdded, which
        // just logs it.
        try {
            mBluetoothGattServer.addService(mGattCustomService);
        } catch(Exception e) {
            DLog.w(TAG, "registerAttributes: problem occurs while calling addService, " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Must be called before the peer enables notifications, since the value is read at
     * descriptor-write time.
     */
    public void setMessage(int nMsg) {
        mPreparedMessage = nMsg;
    }

    /**
     * The handler is stored before the server opens because connection callbacks post to it; each
     * call opens the server again and rebuilds the attributes.
     */
    public void setActivityHandler(Handler mHandler) {
        DLog.d(TAG, "Activity Handler set");
        mActivityHandler = mHandler;

        openGattServer();
    }

    /**
     * The server field is nulled only after close succeeds, so if clearServices or close throws,
     * onDestroy repeats the same cleanup; stopSelf runs either way.
     */
    public void stopService() {
        DLog.d(TAG, "stopService()");

        if (mBluetoothGattServer != null) {
            try {
                mBluetoothGattServer.clearServices();
                mBluetoothGattServer.close();
                mBluetoothGattServer = null;
            } catch(Exception e) {
                DLog.w(TAG, "stopService: problem occurs while calling clearServices, " + e.getMessage());
                e.printStackTrace();
            }
        }

        stopSelf();
    }

    /**
     * Repeats the cleanup in stopService; once stopService has succeeded the field is null and
     * this block is skipped.
     */
    @Override
    public void onDestroy() {
        DLog.d(TAG, "onDestroy()");

        if (mBluetoothGattServer != null) {
            try {
                mBluetoothGattServer.clearServices();
                mBluetoothGattServer.close();
                mBluetoothGattServer = null;
            } catch(Exception e) {
                DLog.w(TAG, "onDestroy: problem occurs while calling clearServices, " + e.getMessage());
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /**
     * Targets the device passed in rather than mDevice, and leaves the payload in SampleValue, so
     * later write responses carry it; passing false to notifyCharacteristicChanged requests a
     * notification rather than an indication.
     */
    public void sendNotification(BluetoothDevice device, boolean confirm)
    {
        String value = "Sample3";

        SampleValue = value.getBytes();

        if (mGattNotificationCharacteristic != null) {
            mGattNotificationCharacteristic.setValue(SampleValue);
        }

        if (mBluetoothGattServer != null) {

            DLog.d(TAG, "Desc notifyCharacteristicChanged");
            try {
            mBluetoothGattServer.notifyCharacteristicChanged(device, mGattNotificationCharacteristic, false);
            } catch(Exception e) {
                DLog.w(TAG, "sendNotification: problem occurs while calling notifyCharacteristicChanged, " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The characteristic value is updated even with no peer, but the notification, the event log
     * and turning on the HCI snoop log only happen when both the server and mDevice exist; the
     * snoop log is still configured when the notify call threw, because the exception is caught
     * first.
     */
    public void sendDataStartCaptureLogging(boolean confirm)
    {
        DLog.d(TAG, "sendDataStartCaptureLogging");
        byte [] StartTrace = {0x03, 0x0, 0x0, 0x01};

        if (mGattNotificationCharacteristic != null) {
            mGattNotificationCharacteristic.setValue(StartTrace);
        }

        if (mBluetoothGattServer != null && mDevice != null) {

            try {
                mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mGattNotificationCharacteristic, false);
            } catch(Exception e) {
                DLog.w(TAG, "sendDataStartCaptureLogging: problem occurs while calling notifyCharacteristicChanged, " + e.getMessage());
                e.printStackTrace();
            }

            DLog.d(TAG, "sendDataStartCaptureLogging - sent");
            //Insert a log for GEAR BT HCI DUMP mode
            LoggerUtil.insertLog(getApplicationContext(),"G049", "BT_HCI_DUMP_CMD");

            BluetoothUtil.configHciSnoopLogForExternal(true, getApplicationContext());
        }
    }

    /**
     * Follows the same path as the start sender with its own fixed payload; it turns the HCI snoop
     * log off but inserts no event log.
     */
    public void sendDataStopCaptureLogging(boolean confirm)
    {
        byte [] StopTrace = {0x03, 0x0, 0x0, 0x0};

        DLog.d(TAG, "sendDataStopCaptureLogging");

        if (mGattNotificationCharacteristic != null) {
            mGattNotificationCharacteristic.setValue(StopTrace);
        }

        if (mBluetoothGattServer != null && mDevice != null) {

            try {
                mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mGattNotificationCharacteristic, false);
            } catch(Exception e) {
                DLog.w(TAG, "sendDataStopCaptureLogging: problem occurs while calling notifyCharacteristicChanged, " + e.getMessage());
                e.printStackTrace();
            }

            DLog.d(TAG, "sendDataStopCaptureLogging- sent");

            BluetoothUtil.configHciSnoopLogForExternal(false, getApplicationContext());
        }
    }

    /**
     * Same send path with its own fixed payload; onDescriptorWriteRequest calls it when
     * mPreparedMessage is 1, and the event is logged after the send attempt to mDevice.
     */
    public void sendRequestGearBTreset(boolean confirm)
    {
        byte [] GearBTreset = {0x03, 0x0, 0x01, 0x01};

        if (mGattNotificationCharacteristic != null) {
            mGattNotificationCharacteristic.setValue(GearBTreset);
        }

        if (mBluetoothGattServer != null && mDevice != null) {

            try {
                mBluetoothGattServer.notifyCharacteristicChanged(mDevice, mGattNotificationCharacteristic, false);
            } catch(Exception e) {
                DLog.w(TAG, "sendRequestGearBTreset: problem occurs while calling notifyCharacteristicChanged, " + e.getMessage());
                e.printStackTrace();
            }

            DLog.d(TAG, "SendGearBTResetCommand - sent");
            //Insert a log for GEAR BT reset command
            LoggerUtil.insertLog(getApplicationContext(),"G049", "GEAR_BT_RESET_CMD");
        }

    }

    /**
     * Does nothing for a null device or before the server is open; the resulting disconnect
     * arrives later through onConnectionStateChange, which clears mDevice.
     */
    public void disconnect(BluetoothDevice device) {
        if (device != null && mBluetoothGattServer != null) {
            try {
                mBluetoothGattServer.cancelConnection(device);
            } catch (Exception e) {
                DLog.w(TAG, "disconnect: problem occurs while calling cancelConnection, " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Every request path answers GATT_SUCCESS with SampleValue; the server null checks cover
     * callbacks that arrive after stopService or onDestroy cleared the field.
     */
    private BluetoothGattServerCallback mGattServerCallbacks = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            DLog.d(TAG, "Server onConnectionStateChange (" + device.getAddress() + ")");
            // Other states, such as connecting, and any event after the server was cleared post
            // nothing and leave mDevice unchanged.
            if (newState == BluetoothProfile.STATE_CONNECTED && mBluetoothGattServer != null) {

                mDevice = device;
                Bundle bundle = new Bundle();

                Message msg = Message.obtain(mActivityHandler, PROFILE_CONNECT_MSG);
                bundle.putString(EXTRA_ADDR, device.getAddress());
                msg.setData(bundle);
                msg.sendToTarget();
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothGattServer != null) {

                mDevice = null;
                Bundle bundle = new Bundle();

                Message msg = Message.obtain(mActivityHandler, PROFILE_DISCONNECT_MSG);
                bundle.putString(BluetoothDevice.EXTRA_DEVICE, device.getAddress());
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {

            DLog.d(TAG, "onServiceAdded() - status=" + status + "service UUID = " + service.getUuid());
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            DLog.d(TAG, "onNotificationSent - status = " + status + " device = " + device.getAddress());
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                 BluetoothGattCharacteristic characteristic,
                                                 boolean preparedWrite, boolean responseNeeded,
                                                 int offset, byte[] value) {
            DLog.d(TAG, "onCharacteristicWriteRequest()");

            // The written value itself is not stored; when the peer asks for a response it gets
            // the shared SampleValue with the request's offset echoed back.
            if (responseNeeded) {
                try {
                    mBluetoothGattServer.sendResponse(device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    SampleValue);
                } catch(Exception e) {
                    DLog.w(TAG, "onCharacteristicWriteRequest: problem occurs while calling sendResponse, " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device,
            int requestId, int offset, BluetoothGattCharacteristic characteristic) {

            DLog.d(TAG, "onCharacteristicReadRequest");
            // Reading the notification characteristic yields one fixed string and the data
            // characteristic another; any other characteristic keeps the previous SampleValue. The
            // offset is echoed as received and not applied to the array.
            if (characteristic.equals(mGattNotificationCharacteristic)) {
                String value = "Sample1";
                SampleValue = value.getBytes();
            }

            if (characteristic.equals(mGattDataCharacteristic)) {
                String value = "Sample2";
                SampleValue = value.getBytes();
            }

            if (mBluetoothGattServer != null) {
                try {
                    mBluetoothGattServer.sendResponse(device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    SampleValue);
                } catch(Exception e) {
                    DLog.w(TAG, "onCharacteristicReadRequest: problem occurs while calling sendResponse, " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        @Override
          public void onDescriptorReadRequest (BluetoothDevice device, int requestId, int offset,
                                               BluetoothGattDescriptor descriptor) {

              DLog.d(TAG, "onDescriptorReadRequest");
              // Only a descriptor of the notification characteristic copies its stored value into
              // SampleValue, for example the disable value until a peer writes it; otherwise the
              // previous payload is answered.
              if (descriptor.getCharacteristic().equals(mGattNotificationCharacteristic)) {
                  SampleValue = descriptor.getValue();
              }

              if (mBluetoothGattServer != null) {
                  try {
                      mBluetoothGattServer.sendResponse(device,
                      requestId,
                      BluetoothGatt.GATT_SUCCESS,
                      offset,
                      SampleValue);
                  } catch(Exception e) {
                      DLog.w(TAG, "onDescriptorReadRequest: problem occurs while calling sendResponse, " + e.getMessage());
                      e.printStackTrace();
                  }
              }
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
            BluetoothGattDescriptor descriptor,
            boolean preparedWrite, boolean responseNeeded,
            int offset,
            byte[] value) {

            DLog.d(TAG, "onDescriptorWriteRequest - CCC set");
            // Stored first so that later descriptor reads return the value the peer wrote.
            descriptor.setValue(value);

            // Any value other than the disable value, such as the enable-notification or
            // enable-indication value, counts as a trigger; the command goes to mDevice, which is
            // the writing peer when it was the last to connect.
            if (Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                DLog.d(TAG, "onDescriptorWriteRequest - notifications disabled");
            } else if (mPreparedMessage == 0) {
                sendDataStartCaptureLogging(false);
            } else if (mPreparedMessage == 1) {
                sendRequestGearBTreset(false);
            }

            // The response carries SampleValue, not the descriptor value just written, and that
            // array is null if no read or sendNotification has happened yet.
            if (responseNeeded) {
                try {
                    mBluetoothGattServer.sendResponse(device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    SampleValue);
                } catch(Exception e) {
                     DLog.w(TAG, "onDescriptorWriteRequest: problem occurs while calling sendResponse, " + e.getMessage());
                     e.printStackTrace();
                }
            }
        }
    };
}
