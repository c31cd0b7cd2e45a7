/*
 * Singleton that sends a stored byte payload to the peer over a wearable client socket and passes
 * the reply on, packaged in an Intent, to an action strategy. wearableSocketInit stores the
 * payload and opens either a one-way socket or a two-way socket, depending on IsUse2waySocket.
 * From then on the socket's listener callbacks drive the flow. onConnectionSuccess sends the
 * payload through successConnection, onDataReceived stores the reply and hands it to
 * sendHealthData, and the failure and disconnect callbacks end in closeConnection, which reports
 * errors and stops the shared timer. All state lives in instance fields between callbacks, so
 * wearableSocketInit must run before a connection callback can send anything.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy.HealthServiceMessageActionContext;
import com.samsung.accessory.goproviders.shealthproviders.util.DataCompressor;
import com.samsung.accessory.goproviders.shealthproviders.util.PerformanceLogUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.TimerManager;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket.IWearableClientSocket;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket.WearableCommClientSocket;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket.WearableDataListener;

public class SocketDataConnection implements WearableDataListener {
    public static final String TAG = "SHealth_Provider - SocketDataConnection";

    /**
     * Created lazily by getInstance on first call and then reused for every later call.
     */
    private static SocketDataConnection sInstance = null;

    private IWearableClientSocket mClientSocket = null;
    /**
     * Payload set by wearableSocketInit and read by successConnection; it is kept after sending,
     * so reusing a connected two-way socket sends whatever wearableSocketInit stored last.
     */
    private byte[] mResponse = null;
    private DataCompressor mDataCompressor;
    /**
     * Latest reply; set only for a non-null buffer with a positive byteSize, and reset to null
     * after each sendHealthData attempt.
     */
    private byte[] mCompleteDataBuffer = null;
    /**
     * Changed only in two-way mode: set true by successConnection, set false when the socket
     * disconnects.
     */
    private boolean mIsConnected = false;

    private SocketDataConnection() {
    }

    public static SocketDataConnection getInstance() {
        if (sInstance == null) {
            sInstance = new SocketDataConnection();
        }
        return sInstance;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnected(boolean isConnected) {
        mIsConnected = isConnected;
    }

    @Override
    public void onDataReceived(byte[] completeDataBuffer, int byteSize, int socketId) {
        WLOG.i(TAG, "[WEARABLE_FLOW] onDataReceived() : [9] Receive Response data from SHealth via socket");
        WLOG.i(TAG, "[WEARABLE_FLOW] onDataReceived() : [9] ByteSize = " + byteSize + ", SocketId = " + socketId);

        // The buffer length is logged only when performance testing is on and a buffer is present.
        if (ShealthProvidersSettingVariables.Performtest && completeDataBuffer != null)
            PerformanceLogUtil.ManageFlowTimeDuration(3, completeDataBuffer.length, false);

        if (completeDataBuffer != null) {
            // A byteSize of zero keeps the previous buffer, which is normally null after
            // sendHealthData, so the next call logs and returns without forwarding anything.
            if (byteSize > 0) {
                mCompleteDataBuffer = completeDataBuffer;
            }
        }
        sendHealthData();
    }

    @Override
    public void onConnectionFailed(int reason, int socketId) {
        WLOG.e(TAG, "[WEARABLE_FLOW] onConnectionFailed() : Error = " + reason + ", SocketId = " + socketId);

        // Mode 2 keeps logging code 2, reports a sync error to the peer app and stops the timer.
        closeConnection(2);
    }

    @Override
    public void onConnectionSuccess(int socketId) {
        WLOG.i(TAG, "[WEARABLE_FLOW] onConnectionSuccess() : SocketId = " + socketId);

        successConnection();
    }

    @Override
    public void onSocketDisconnected(int socketId, int type) {
        WLOG.i(TAG, "[WEARABLE_FLOW] onSocketDisconnected() : SocketId = " + socketId);

        if (mClientSocket != null) {
            // Dropping the reference makes the next wearableSocketInit open a new socket instead
            // of reusing this one.
            mClientSocket = null;

            if (ShealthProvidersSettingVariables.IsUse2waySocket) {
                setConnected(false);
            }
        }

        // Mode 3 only stops the timer; no error is reported for a disconnect.
        closeConnection(3);
    }

    public void wearableSocketInit(byte[] data) {
        WLOG.i(TAG, "wearableSocketInit()");

        // A null payload returns before mResponse is touched, so the previous payload stays
        // stored.
        if (data == null) {
            WLOG.e(TAG, "wearableSocketInit() : Data is Null");
            return;
        }
        mResponse = data;

        String address;
        long Nonce = ShealthProvidersSettingVariables.getNonce_Num();

        WLOG.i(TAG, "[WEARABLE_FLOW] wearableSocketInit() : mIsConnected = " + mIsConnected);
        WLOG.i(TAG, "[WEARABLE_FLOW] wearableSocketInit() : IsUse2waySocket = "
                + ShealthProvidersSettingVariables.IsUse2waySocket);
        WLOG.i(TAG, "[WEARABLE_FLOW] wearableSocketInit() : Nonce = " + Nonce);

        // One-way mode opens a fresh socket with mode argument 1 on every call, and
        // successConnection closes it after its single send.
        if (!ShealthProvidersSettingVariables.IsUse2waySocket) {
            WLOG.i(TAG, "wearableSocketInit() : 1 way Socket");

            mClientSocket = new WearableCommClientSocket(this, Nonce, 1);

            WLOG.i(TAG, "wearableSocketInit() : initialize");
            mClientSocket.open();
        } else {
            // A two-way socket that still exists and reports status 187000 is reused, and the
            // payload is sent at once without waiting for a connection callback.
            if ((mClientSocket != null) && mClientSocket.getSocketStatus() == 187000 && (ShealthProvidersSettingVariables.IsUse2waySocket)) {
                WLOG.i(TAG, "wearableSocketInit() : 2 way Socket. Already Connected");
                successConnection();
            } else {
                // The address is only logged; the socket itself is built from the nonce and mode
                // argument 2.
                address = "HEALTH_SERVICE_SOCKET_2WAY" + Nonce;
                WLOG.i(TAG, "wearableSocketInit() : 2 way Socket new. Address = " + address);

                mClientSocket = new WearableCommClientSocket(this, Nonce, 2);

                WLOG.i(TAG, "wearableSocketInit() : initialize");
                mClientSocket.open();
            }
        }
    }

    private void sendHealthData() {
        WLOG.i(TAG, "sendHealthData()");
        String bytesToString;
        if (mDataCompressor == null)
            mDataCompressor = new DataCompressor();
        if (mCompleteDataBuffer == null) {
            WLOG.e(TAG, "sendHealthData() : mCompleteDataBuffer is Null");
            return;
        }
        try {
            WLOG.i(TAG, "sendHealthData() : mCompleteDataBuffer Size = " + mCompleteDataBuffer.length);

            Intent intentHealthService = new Intent();
            intentHealthService.setAction("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET");

            // Compressed replies go out as raw bytes with COMPRESSED true. Other replies are
            // decoded as UTF-8, so the receiver gets a String under the same extra key, with
            // COMPRESSED false.
            if (mDataCompressor.checkCompress(mCompleteDataBuffer)) {
                WLOG.i(TAG, "sendHealthData() : Response data compressed");

                intentHealthService.putExtra("EXTRA_COACHING_RESPONSE", mCompleteDataBuffer);
                intentHealthService.putExtra("COMPRESSED", true);
            } else {
                WLOG.i(TAG, "sendHealthData() : Response data non-compressed");
                bytesToString = new String(mCompleteDataBuffer, "UTF-8");
                intentHealthService.putExtra("EXTRA_COACHING_RESPONSE", bytesToString);
                intentHealthService.putExtra("COMPRESSED", false);

                WLOG.i(TAG, "sendHealthData() : bytesToString Size = " + bytesToString.length());
            }

            HealthServiceMessageActionContext healthServiceMessageActionContext = new HealthServiceMessageActionContext();
            healthServiceMessageActionContext.createStrategy();

            // With no strategy the reply is dropped and no error is sent to the peer.
            if (healthServiceMessageActionContext.actionStrategy == null) {
                WLOG.e(TAG, "sendHealthData() : HealthServiceMessageStrategy is Null");
                mCompleteDataBuffer = null;
                return;
            }

            healthServiceMessageActionContext.actionStrategy
                    .execute(intentHealthService, ShealthProvidersApplication.getAppContext());
            healthServiceMessageActionContext.actionStrategy.sendMessageToProvider();

            // Clearing the buffer stops a later zero-length callback from forwarding the same
            // reply again.
            mCompleteDataBuffer = null;
        } catch (Exception e) {
            WLOG.e(TAG, "sendHealthData() : Exception = " + e.getMessage());
            mCompleteDataBuffer = null;
            // Any exception while building or dispatching the intent reports a sync error with
            // logging code 6 instead of the default 2.
            closeConnection(2, 6);
            e.printStackTrace();
        }
    }

    private void successConnection() {
        WLOG.i(TAG, "successConnection()");
        try {
            if (mClientSocket == null) {
                WLOG.e(TAG, "successConnection() : IWearableClientSocket is Null");
                return;
            }
            // Without a payload it returns before sending, and a one-way socket is left open.
            if (mResponse == null) {
                WLOG.e(TAG, "successConnection() : Response is null in Socket Data Connection");
                return;
            }

            if (!mIsConnected && ShealthProvidersSettingVariables.IsUse2waySocket)
                setConnected(true);

            WLOG.i(TAG, "[WEARABLE_FLOW] successConnection() : [8] Send data to SHealth via socket");
            WLOG.i(TAG, "[WEARABLE_FLOW] successConnection() : [8] mResponse size = " + mResponse.length);

            mClientSocket.sendData(mResponse);

            if (ShealthProvidersSettingVariables.Performtest)
                PerformanceLogUtil.ManageFlowTimeDuration(2, mResponse.length, false);

            // One-way sockets carry exactly one send and are then closed and released; two-way
            // sockets stay open for the reply and later reuse.
            if (!ShealthProvidersSettingVariables.IsUse2waySocket) {
                if (mClientSocket != null) {
                    mClientSocket.close();
                    mClientSocket = null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "successConnection() : Exception = " + e.getMessage());
            // A send failure is handled like a server close: the timer stops and no error is
            // reported.
            closeConnection(3);
            e.printStackTrace();
        }
    }

    /**
     * Maps the mode to a logging code: mode 2 keeps 2, and every other mode, for example 3,
     * becomes 10.
     */
    public void closeConnection(int case_) {
        int logging_case;
        if (case_ == 2)
            logging_case = 2;
        else
            logging_case = 10;
        closeConnection(case_, logging_case);
    }

    /**
     * Only modes 2 and 3 act, and any other value is just logged. Mode 2 sends the error intent
     * with logging_source and stops the timer; mode 3 only stops the timer.
     */
    public void closeConnection(int case_, int logging_source) {
        WLOG.i(TAG, " closeConnection() : Mode = " + case_ + ", ErrorCode(logging) : " + logging_source);

        if (case_ == 2) { // Send Error to SHealthApplication
            IntentDataConnection.sendErrorMsgToSHealth("com.samsung.android.shealth.GEAR_SYNC_ERROR", logging_source);
            TimerManager.getInstance().stopTimer();
        } else if (case_ == 3) {  // server close
            TimerManager.getInstance().stopTimer();
        }
    }
}
