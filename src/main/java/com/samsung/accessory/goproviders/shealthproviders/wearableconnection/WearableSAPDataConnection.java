/*
 * Socket for the main accessory data connection, carrying sync requests and responses as UTF-8
 * JSON between this provider and the wearable. Received bytes go to a WearableSAPDataListener,
 * created on demand as a SyncManager bound to this socket, and their channel becomes the channel
 * for later sends. Each outgoing payload is serialized with Gson where needed, encoded, and sent
 * on a short-lived single-thread executor, using secure send when enabled. Null payloads, encoding
 * errors and send IOExceptions all end in failSyncData, which reports through IntentDataConnection
 * unless the wearable type is a listed device.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearableconnection;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseData;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.PerformanceLogUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WearableSAPDataConnection extends SASocket {

    private static final String TAG = "SHealth_Provider - " + WearableSAPDataConnection.class.getSimpleName();

    /**
     * For example, before any data arrives sends go to channel 999; after onReceive on channel 104
     * they go to 104.
     */
    private int mChannelId = 999;       // channel of the last received data, used for sending
    private int mConnectionId;
    private WearableSAPDataListener mWearableSAPDataListener;

    public WearableSAPDataConnection(String name) {
        super(name);
    }

    public WearableSAPDataConnection() {
        this("");
    }

    public WearableSAPDataListener getWearableSAPDataListener() {
        return mWearableSAPDataListener;
    }

    public void setWearableSAPDataListener(WearableSAPDataListener wearableSAPDataListener) {
        this.mWearableSAPDataListener = wearableSAPDataListener;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public int getConnectionId() {
        return mConnectionId;
    }

    public void setConnectionId(int mConnectionId) {
        this.mConnectionId = mConnectionId;
    }

    /**
     * To receive the error and channelId.
     */
    @Override
    public void onError(int channelId, String errorString, int error) {
        WLOG.e(TAG, "onError() : ChannelId = " + channelId + ", ErrorMessage = " + errorString + ", ErrorCode = " + error);
    }

    /**
     * Forwards incoming data to the listener, creating a SyncManager if none is set.
     */
    @Override
    public void onReceive(int channelId, byte[] data) {
        WLOG.i(TAG, "onReceive() : ChannelId = " + channelId);
        // The channel is stored before the listener runs, so any reply sent during incomingMessage
        // goes back on the same channel.
        setChannelId(channelId);

        // The listener is created once and then reused for every later message on this socket.
        if (mWearableSAPDataListener == null) {
            setWearableSAPDataListener(new SyncManager(this));
        }
        mWearableSAPDataListener.incomingMessage(data);
    }

    /**
     * To receive the reason when the connection to Gear is lost.
     */
    @Override
    protected void onServiceConnectionLost(int i) {
        WLOG.e(TAG, "onServiceConnectionLost() : Reason = " + i);

        // The loss is reported through FunctionUtil.sendDataToInternal with a channel-lost action;
        // nothing here reconnects.
        FunctionUtil.sendDataToInternal("com.samsung.android.shealth_RECEIVER_ACTION_SAP_999_CHANNEL_LOST");
    }

    public void sendMsgFromDashBoard() {
        WearableRequestData wearableRequestData = new WearableRequestData();
        wearableRequestData.setRequestMessage("DATA_TYPE_HOST_TO_GEAR2_DASHBOARD_SYNC_REQUEST");
        // The current time in milliseconds is the request code, and no start time is set for this
        // request.
        wearableRequestData.setRequestCode(System.currentTimeMillis());
        WLOG.i(TAG, "sendMsgFromDashBoard() : RequestMessage = " + wearableRequestData.getRequestMessage());
        sendMsg(wearableRequestData);
    }

    /**
     * requestCode doubles as the start time, and featureStatus is stored in the device type field.
     */
    public void sendMsgFromSHealthAllSyncForGear(long requestCode, double version, String device, int featureStatus, long lastReceiveTime, int pedoTimeSlot, int sleepTimeSlot) {

        WearableRequestData wearableRequestData = new WearableRequestData();

        wearableRequestData.setRequestMessage("Gear_SHealth_Sync");
        wearableRequestData.setRequestCode(requestCode);
        wearableRequestData.setStartTime(requestCode);
        wearableRequestData.setVersion(version);
        wearableRequestData.setDevice(device);
        wearableRequestData.setDeviceType(featureStatus);
        wearableRequestData.setLastReceiveTime(lastReceiveTime);
        wearableRequestData.setPedoTimeSlot(pedoTimeSlot);
        wearableRequestData.setSleepTimeSlot(sleepTimeSlot);

        WLOG.i(TAG, "[WEARABLE_FLOW] sendMsgFromSHealthAllSyncForGear() : [6] Send data to Gear");
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] LastSyncTime = " + wearableRequestData.getStartTime());
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] LastReceiveTime = " + wearableRequestData.getLastReceiveTime());
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] Version = " + wearableRequestData.getVersion());
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] Device = " + wearableRequestData.getDevice());
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] DeviceType = " + wearableRequestData.getDeviceType());
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] PedoTimeSlot = " + wearableRequestData.getPedoTimeSlot());
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] SleepTimeSlot = " + wearableRequestData.getSleepTimeSlot());

        sendMsg(wearableRequestData);
    }

    public void sendMsgFromSHealthAllSync(long requestCode) {
        WearableRequestData wearableRequestData = new WearableRequestData();
        wearableRequestData.setRequestMessage("Gear2_SHealth_Sync");
        wearableRequestData.setRequestCode(requestCode);
        // requestCode is again used as both request code and start time, with none of the version
        // or device fields set.
        wearableRequestData.setStartTime(requestCode);

        WLOG.i(TAG, "[WEARABLE_FLOW] sendMsgFromSHealthAllSync() : [6] Send data to Gear");
        WLOG.i(TAG, "[WEARABLE_FLOW] [6] StartTime = " + wearableRequestData.getStartTime());

        sendMsg(wearableRequestData);
    }

    /**
     * Each public sendMsg overload treats a null payload as a failed sync and reports it through
     * failSyncData instead of sending.
     */
    public void sendMsg(byte[] data) {
        WLOG.i(TAG, "sendMsg(byte[])");

        if (data != null) {
            sendMsgExternal(data);
        } else {
            WLOG.e(TAG, "sendMsg() : data is null");
            failSyncData();
        }
    }

    public void sendMsg(String data) {
        WLOG.i(TAG, "sendMsg(String)");

        if (data != null) {
            sendMsgExternal(data);
        } else {
            WLOG.e(TAG, "sendMsg() : data is null");
            failSyncData();
        }
    }

    public void sendMsg(WearableRequestData wearableRequestData) {
        WLOG.i(TAG, "sendMsg(WearableRequestData)");

        if (wearableRequestData != null) {
            // Gson serializes the request object into a JSON string, which is then sent as UTF-8
            // bytes.
            Gson gson = new Gson();
            String data = gson.toJson(wearableRequestData);
            sendMsgExternal(data);
        } else {
            WLOG.e(TAG, "sendMsg() : WearableRequestData is null");
            failSyncData();
        }
    }

    public void sendMsg(WearableResponseData wearableResponseData) {
        WLOG.i(TAG, "sendMsg(WearableResponseData)");

        if (wearableResponseData != null) {
            Gson gson = new Gson();
            String data = gson.toJson(wearableResponseData);
            sendMsgExternal(data);
        } else {
            WLOG.e(TAG, "sendMsg() : WearableResponseData is null");
            failSyncData();
        }
    }

    private void sendMsgExternal(byte[] data) {
        WLOG.i(TAG, "sendMsgExternal(byte[])");

        if (ShealthProvidersSettingVariables.Performtest) {
            // When performance testing is on, the payload byte length is recorded with
            // PerformanceLogUtil under flow code 4.
            PerformanceLogUtil.ManageFlowTimeDuration(4, data.length, false);
        }

        try {
            // The channel is read now, so a later onReceive on another channel does not redirect
            // this send. A fresh single-thread executor runs the task, and shutdown still lets it
            // finish before its thread ends.
            Thread thread = new DataSendThread(mChannelId, data);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(thread);
            executor.shutdown();
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    private void sendMsgExternal(String data) {
        WLOG.i(TAG, "sendMsgExternal(String)");

        if (ShealthProvidersSettingVariables.Performtest) {
            // The logged length uses the platform default charset and is taken before the UTF-8
            // encoding below.
            PerformanceLogUtil.ManageFlowTimeDuration(4, data.getBytes().length, false);
        }

        byte[] byteData;
        try {
            byteData = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // An encoding failure counts as a failed sync, and nothing is sent.
            failSyncData();
            return;
        }

        try {
            Thread thread = new DataSendThread(mChannelId, byteData);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(thread);
            executor.shutdown();
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Although it is a Thread, it is only handed to an executor, which calls run on the executor's
     * own thread, so the name set here is not the running thread's name.
     */
    private class DataSendThread extends Thread {
        private int channelId;
        private byte[] data;

        public DataSendThread(int channelId, byte[] data) {
            super("THR:SHL:DataSendThread");
            this.channelId = channelId;
            this.data = data;
        }

        @Override
        public void run() {

            try {
                // Secure send is used when FunctionUtil reports support or the SecureTest flag is
                // set. Only that path also passes the decoded text to FunctionUtil's message log.
                if (FunctionUtil.isSupportSecureSend() || ShealthProvidersSettingVariables.SecureTest) {
                    WLOG.i(TAG, "DataSendThread.run() : SecureSend");
                    FunctionUtil.sendWearableMessageLogToSamsungHealth(new String(data), true);
                    secureSend(channelId, data);
                } else {
                    WLOG.i(TAG, "DataSendThread.run() : Send");
                    send(channelId, data);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed send is reported from the sending thread, not from the caller's thread.
                failSyncData();
            }
        }
    }

    /**
     * This sets error reason 1280, then decides whether and how to report the failure.
     */
    public void failSyncData() {
        WLOG.i(TAG, "failSyncData()");
        ShealthProvidersSettingVariables.setErrorReasonCode(1280);
        int type = GearTypeFinder.getInstance().getWearableType();
        boolean needSendErrorMsg = true;

        // For example, if the wearable type equals the manager device type of any
        // DeviceInformation entry, the loop stops and nothing is reported.
        for (Constants.DeviceInformation deviceInformation : Constants.DeviceInformation.values()) {
            if (type == deviceInformation.getManagerDeviceType()) {
                needSendErrorMsg = false;
                WLOG.e(TAG, "failSyncData() deviceInformation : " + deviceInformation.getModelName() + ", This device is not send Gear_Sync_Error");
                break;
            }
        }

        if (needSendErrorMsg) {
            // 1000 marks a wearable of unknown type
            if (type != 1000) {
                // Any other unlisted type gets a sync-error message with code 1 through
                // sendErrorMsgToSHealth. Type 1000 gets the plain sync-fail action through
                // sendDataToSHealth.
                IntentDataConnection.sendErrorMsgToSHealth("com.samsung.android.shealth.GEAR_SYNC_ERROR", 1);
            } else {
                IntentDataConnection.sendDataToSHealth("com.sec.android.app.shealth.RSP_SYNC_FAIL");
            }
        }
    }
}
