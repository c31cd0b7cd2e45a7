/*
 * Keeps one process-wide instance that queues JSON payloads bound for a peer over a client socket,
 * and sends them once the socket connects. wearableSocketInit queues a payload and raises the send
 * flag. It then either asks for a nonce through the broadcast manager or calls initializeSocket,
 * which builds a socket keyed by the nonce, starts a 10-second timer and opens the socket. The
 * listener's connection callbacks cancel the timer, then either drain the queue through
 * transferData or report an error. Received bytes are decoded as UTF-8 and handed to the lib
 * manager. The queue, the timer handler, and the nonce and send flag in
 * WearableMessageLibVariables are shared by every caller, and the queue is drained under the
 * static mutex.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket.IWearableClientSocket;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket.WearableCommClientSocket;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket.WearableDataListener;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

class WearableMessageLibSocketManager {

    private static final String TAG = "WMLibSocketManager";

    /* Time unit for the connection timeout to HealthService */
    private static final int MILLIS_IN_SEC = 1000;

    // message id of the connection timer
    public static final int MSG_TIMER_EXPIRED = 10001;

    /**
     * Guards offers to mGearByteDataQueue and its draining in transferData. It is static, so it
     * belongs with the static queue rather than with the instance.
     */
    private static final Object mutex = new java.lang.Object();

    /**
     * Payloads waiting to be sent, oldest first. They stay here until transferData polls them, so
     * payloads queued while no nonce is set or while the socket is still connecting go out in one
     * pass later.
     */
    private static Queue<byte[]> mGearByteDataQueue = new LinkedBlockingQueue<>();

    /* Handler */
    // Service : use to generate timer
    private static ServiceHandler mServiceHandler = new ServiceHandler(Looper.getMainLooper());

    // custom socket
    private IWearableClientSocket mWearableMessageClientSocket;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static WearableMessageLibSocketManager mSocketManager = new WearableMessageLibSocketManager();

    private WearableMessageLibSocketManager() {

    }

    public static WearableMessageLibSocketManager getInstance() {
        return mSocketManager;
    }

    /**
     * Null payloads are dropped with a log. The send flag is raised before the nonce check so that
     * a later connection success knows data is waiting. With no nonce, this method only requests
     * one and the payload waits in the queue until initializeSocket runs with a nonce set.
     */
    public void wearableSocketInit(byte[] response) {
        Log.i(TAG, "  wearableSocketInit(response) ");
        if (null == response) {
            Log.e(TAG, "[WEARABLEMSGLIB_FLOW] response is null");
            return;
        }

        // add messages to queue for sending to Health
        synchronized (mutex) {
            mGearByteDataQueue.offer(response);
        }

        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] Data added to Wearable Bound Queue---- "
                + "WearableCommClientSocket initialization "  + WearableMessageLibVariables.getNonceNumber());

        WearableMessageLibVariables.setIsNeedToSendData(true);

        if (WearableMessageLibVariables.getNonceNumber() == 0) {
            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] nonce is empty, request nonce value");
            WearableMessageLibBroadcastManager.getInstance().requestNonce();
        } else {
            initializeSocket();
        }
    }

    /**
     * Synchronized so two callers cannot both build a socket. Order matters: a connected socket
     * gets the queue flushed straight away and a connecting one is left alone. A new socket is
     * created only when there is none or it is in some other state.
     */
    public synchronized void initializeSocket() {
        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] initializeSocket");

        if (WearableMessageLibVariables.getNonceNumber() == 0) {
            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] nonce is empty, request nonce(initializeSocket)");
            WearableMessageLibBroadcastManager.getInstance().requestNonce();
            return;
        }

        // 187000: connected, 187002: connecting
        if (mWearableMessageClientSocket != null
                && mWearableMessageClientSocket.getSocketStatus() == 187000) {
            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] already connected ");
            transferData();
            return;
        } else if (mWearableMessageClientSocket != null
                && mWearableMessageClientSocket.getSocketStatus() == 187002) {
            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] connecting ");
            return;
        }

        // socket_info is only logged; the socket itself receives the nonce as a number.
        String socket_info = "HEALTH_SERVICE_SOCKET_2WAY" + WearableMessageLibVariables.getNonceNumber();
        Log.i(TAG, "A : " + socket_info);

        mWearableMessageClientSocket = new WearableCommClientSocket(
                mWearableDataListener,
                WearableMessageLibVariables.getNonceNumber(),
                2);

        Log.i(TAG," initialize");
        // The timer is armed before open(). If neither a success nor a failure callback arrives
        // within 10 seconds, ServiceHandler reports a socket failure and resets the nonce.
        startTimer();
        // connect the socket
        mWearableMessageClientSocket.open();

    }

    /**
     * Synchronized accessors used by the listener callbacks, so the field is read and cleared
     * under the same lock that initializeSocket holds.
     */
    private synchronized void setClientSocket(IWearableClientSocket mWearableMessageClientSocket) {
        this.mWearableMessageClientSocket = mWearableMessageClientSocket;
    }

    private synchronized IWearableClientSocket getClientSocket() {
        return mWearableMessageClientSocket;
    }

    /**
     * Drains the queue into the open socket. With no socket, it resets the nonce and send flag
     * instead. The send flag is cleared before sending, so a payload queued afterwards raises it
     * again for the next connection. Any exception, including one from sendData, resets the nonce
     * and flag through initConnection.
     */
    private void transferData() {
        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] ---- successConnection ");

        try {
            if (mWearableMessageClientSocket == null) {
                Log.i(TAG, "[WEARABLEMSGLIB_FLOW]" + "wearableMessageClientSocket is null");
                initConnection();
                return;
            }

            if (!WearableMessageLibVariables.isNeedToSendData()) {
                Log.i(TAG, "[WEARABLEMSGLIB_FLOW]" + "There is no data for send.");
                return;
            }
            WearableMessageLibVariables.setIsNeedToSendData(false);

            if (mGearByteDataQueue.isEmpty()) {
                Log.i(TAG, "There is no message in the Queue");
                return;
            }

            String jsonString;
            WearableMessageLibHeader wearableMessageLibHeader;
            // The TypeToken gives Gson its target type; each payload is parsed only to read its
            // header fields.
            final Type type = new TypeToken<WearableMessageLibHeader>() {
            }.getType();

            // i only numbers the sends in the log.
            int i = 1;
            //sequence number of the last sent item, used to skip duplicates in the queue
            int firstNum = 0;

            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] mGearByteDataQueue size : " + mGearByteDataQueue.size() );

            // send messages to Health
            synchronized (mutex) {
                // The whole drain holds mutex, so an offer from wearableSocketInit waits until the
                // queue is empty and then raises the send flag again.
                while (!mGearByteDataQueue.isEmpty()) {
                    byte[] responseWearableMSG;
                    // take the first item of the queue and send it
                    responseWearableMSG = mGearByteDataQueue.poll();

                    if(responseWearableMSG == null)
                    {
                        Log.i(TAG, "ResponseWearableMSG is null in transferData");
                        continue;
                    }
                    jsonString = new String(responseWearableMSG, StandardCharsets.UTF_8);

                    wearableMessageLibHeader = null;
                    try {
                        wearableMessageLibHeader = new Gson().fromJson(jsonString, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // Payloads that are not valid JSON, or that parse to null, are dropped without
                    // being sent.
                    if (wearableMessageLibHeader == null) {
                        Log.e(TAG, "wearableMessageLibHeader is null");
                        continue;
                    }

                    //Send the data only if it is not a duplicate item in the queue
                    if(firstNum != wearableMessageLibHeader.getSequence_num()){
                        // Only back-to-back repeats are skipped, because firstNum holds just the
                        // previously sent value. For sequence numbers 5, 5, 6, 5, the first 5, the
                        // 6 and the last 5 are sent.
                        firstNum = wearableMessageLibHeader.getSequence_num();
                        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] Send data size : " +responseWearableMSG.length);
                        mWearableMessageClientSocket.sendData(responseWearableMSG);
                        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] WearableMessage, " + "---- Sent Wearable data via socket " + i++);
                    }else
                        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] Same sequenceNum in Queue");
                }
            }

            Log.i(TAG,"WearableMessage, " + "---- Sent all Gear data via socket");
        } catch (Exception e) {
            Log.e(TAG, "---- creation success but error happen!");
            initConnection();
            e.printStackTrace();
        }
    }

    /**
     * Builds an ERROR intent whose message bundle goes back to the sender of the oldest queued
     * payload, taking version, device, sequence number and type from its header. If the queue is
     * empty or its head cannot be parsed, it uses a fixed receiver, the stored device type,
     * sequence 0 and type DATA. The head is only peeked, so the queue is unchanged. After the
     * broadcast, the lib manager gets the same error text, and the nonce and send flag are reset.
     */
    private void sendError(String errorMessage) {
        Log.i(TAG, "[WEARABLEMSGLIB_FLOW] sendError : " + errorMessage);
        Bundle data = new Bundle();
        Intent i = new Intent();

        WearableMessageLibHeader mWearableMessageHeader;

        if (mGearByteDataQueue.peek() != null) {

            Log.i(TAG, "mGearByteDataQueue isn't null");
            String stringMessage = new String(mGearByteDataQueue.peek(), StandardCharsets.UTF_8);

            final Type type = new TypeToken<WearableMessageLibHeader>() {
            }.getType();

            mWearableMessageHeader = null;
            try {
                mWearableMessageHeader = new Gson().fromJson(stringMessage, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (mWearableMessageHeader != null) {
                i.setAction("ERROR");
                data.putString("sender", "com.samsung.android.app.shealth.provider");
                data.putString("receiver", mWearableMessageHeader.getSender());
                data.putDouble("version", mWearableMessageHeader.getVersion());
                data.putString("device", mWearableMessageHeader.getDevice());
                data.putInt("sequence_num", mWearableMessageHeader.getSequence_num());
                data.putString("body", errorMessage);
                data.putString("type", mWearableMessageHeader.getType());
                i.putExtra("message", data);
            } else {
                Log.i(TAG, "mWearableMessageHeader is null");
                i.setAction("ERROR");
                data.putString("sender", "com.samsung.android.app.shealth.provider");
                data.putString("receiver", "com.samsung.android.app.shealth.wearable.syncmanager");
                data.putString("device", WearableMessageLibVariables.getDeviceType());
                data.putInt("sequence_num", 0);
                data.putString("body", errorMessage);
                data.putString("type", "DATA");
                i.putExtra("message", data);
            }
        } else {
            Log.i(TAG, "mGearByteDataQueue is null");
            i.setAction("ERROR");
            data.putString("sender", "com.samsung.android.app.shealth.provider");
            data.putString("receiver", "com.samsung.android.app.shealth.wearable.syncmanager");
            data.putString("device", WearableMessageLibVariables.getDeviceType());
            data.putInt("sequence_num", 0);
            data.putString("body", errorMessage);
            data.putString("type", "DATA");
            i.putExtra("message", data);
        }

        WearableMessageLibBroadcastManager.getInstance().sendDataToSHealth(i);
        WearableMessageLibManager.getInstance().onResultInternalError(errorMessage);
        initConnection();
    }

    /**
     * Resets only the nonce and the send flag; queued payloads are kept. A zero nonce makes the
     * next wearableSocketInit or initializeSocket request a new one.
     */
    private static void initConnection() {
        Log.i(TAG, " initConnection, clear queue");
        WearableMessageLibVariables.setNonceNumber(0);
        WearableMessageLibVariables.setIsNeedToSendData(false);
    }

    /**
     * Decodes the received bytes as UTF-8 and passes the text to the lib manager's onResult
     * without parsing it.
     */
    private void sendHealthDataWearableMessage(byte[] dataByte) {
        Log.i(TAG, " sendHealthDataWearableMessage");
        String strData = new String(dataByte, StandardCharsets.UTF_8);
        WearableMessageLibManager.getInstance().onResult(strData);
    }

    /**
     * Callbacks from the socket; each one that ends or fails a connection attempt cancels the
     * timer or resets the connection state.
     */
    private WearableDataListener mWearableDataListener = new WearableDataListener() {

        @Override
        public void onDataReceived(byte[] buffer, int size, int id) {
            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] Receive response data from SHealth via socket size : " + size + " Id : " + id);

            // send data to callback
            if (buffer != null && size > 0)
                sendHealthDataWearableMessage(buffer);
            else
                Log.i(TAG,"[WEARABLEMSGLIB_FLOW] buffer is null ");
        }

        @Override
        public void onConnectionFailed(int errorCode, int id) {
            Log.e(TAG, "[WEARABLEMSGLIB_FLOW]  ---- onConnectionFailed, errorCode : " + errorCode + " Id : " + id);
            // Cancelling the timer first stops a later TIMER_EXPIRED from reporting the same
            // failure a second time.
            deActivateTimer();

            // Dropping the socket lets the next initializeSocket build a new one instead of
            // returning early on its status.
            if (getClientSocket() != null) {
                setClientSocket(null);
            }
            sendError("EXCEPTION_SOCKET_FAIL");
        }

        @Override
        public void onConnectionSuccess(int id) {
            Log.i(TAG, "[WEARABLEMSGLIB_FLOW]---- onConnectionSuccess, "
                    + "Id : " + id + " isNeedtoSendData : " + WearableMessageLibVariables.isNeedToSendData());

            deActivateTimer();

            // Transfer runs only when wearableSocketInit has raised the flag; a connection opened
            // with nothing pending just stays open.
            if (WearableMessageLibVariables.isNeedToSendData()) {
                transferData();
            }
        }

        @Override
        synchronized public void onSocketDisconnected(int reason, int id) {

            Log.i(TAG, "[WEARABLEMSGLIB_FLOW] onSocketDisconnected! : " + id + " Code : " + reason);

            // Clearing the socket and the nonce means the next payload triggers a fresh nonce
            // request and a new socket.
            if (getClientSocket() != null) {
                setClientSocket(null);
            }

            initConnection();
        }

    };

    /**
     * Bound to the main looper; the connection timeout is the only message it acts on.
     */
    private static class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgType = msg.what;
            Log.i(TAG, "handleMessage: TIMER_EXPIRED");

            switch (msgType) {
                case MSG_TIMER_EXPIRED:
                    Log.i(TAG, "[WEARABLEMSGLIB_FLOW] TIMER_EXPIRED");
                    // Sends the same error text a socket failure uses. Unlike sendError, no ERROR
                    // broadcast is sent; only the nonce and flag are reset.
                    WearableMessageLibManager.getInstance().onResultInternalError("EXCEPTION_SOCKET_FAIL");
                    initConnection();
                    break;
                default:
                    Log.i(TAG, "[WEARABLEMSGLIB_FLOW] No matched msg");
                    break;
            }
        }
    }

    /**
     * Posts one MSG_TIMER_EXPIRED delayed by 10 * 1000 = 10,000 ms.
     */
    private void activateTimer() {
        if (mServiceHandler != null) {
            Log.i(TAG, " ActivateTimer");
            Message msg = mServiceHandler.obtainMessage(MSG_TIMER_EXPIRED);
            mServiceHandler.sendMessageDelayed(msg, (10 * MILLIS_IN_SEC));
        }
    }

    private void deActivateTimer() {
        if (mServiceHandler != null) {
            Log.i(TAG, " DeActivateTimer");
            mServiceHandler.removeMessages(MSG_TIMER_EXPIRED);
        }
    }

    /**
     * Removing any pending timeout before posting keeps at most one timer message queued. Repeated
     * initializeSocket calls therefore restart the 10-second window rather than stacking timeouts.
     */
    private void startTimer() {
        Log.i(TAG, " StartTimer");
        deActivateTimer();
        activateTimer();
    }
}
