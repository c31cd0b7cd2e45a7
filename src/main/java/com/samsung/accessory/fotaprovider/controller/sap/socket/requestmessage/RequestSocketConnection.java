/*
 * Runs one request to a connected accessory as a state machine. requestSocketConnection resets the
 * shared singleton, registers command and file-transfer receivers with the backend agent, and
 * posts CONNECTING_SOCKET to a handler on a new background thread. Backend callbacks and timer
 * expiries never act on the request directly; they post the next SocketState, so transitions run
 * one at a time, in the order posted, on that thread. A request connects, sends its data, waits
 * for the reply and may then send a file. Each failure path ends in COMPLETED_SOCKET, where the
 * timer is cancelled, the thread quits and the action's callback gets the final result and error.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.sap.backend.FotaSAAgentController;
import com.samsung.accessory.fotaprovider.controller.sap.backend.SACommandReceiver;
import com.samsung.accessory.fotaprovider.controller.sap.backend.SAFileTransferReceiver;
import com.samsung.android.fotaprovider.log.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import static com.samsung.accessory.fotaprovider.controller.RequestError.ERROR_COMMAND;
import static com.samsung.accessory.fotaprovider.controller.RequestError.ERROR_CONNECT;
import static com.samsung.accessory.fotaprovider.controller.RequestError.ERROR_CONNECTION_LOST;
import static com.samsung.accessory.fotaprovider.controller.RequestError.ERROR_FILE_TRANSFER;
import static com.samsung.accessory.fotaprovider.controller.RequestError.ERROR_LOW_MEMORY;
import static com.samsung.accessory.fotaprovider.controller.RequestError.ERROR_TIME_OUT;

/**
 * One shared instance whose fields hold only the current request; starting a new request cancels
 * the previous request's timer and quits its thread.
 */
public final class RequestSocketConnection {

    /* 60000 = 1 minute */
    private enum SocketTimeout {

        /**
         * DEFAULT limits the wait for the command reply after connecting, CONNECTING limits the
         * connect attempt, and SENDING_FILE limits the file transfer and is restarted on every
         * progress report.
         */
        DEFAULT(40_000),
        CONNECTING(60_000),
        SENDING_FILE(60_000);

        private final int timeoutInMillis;

        SocketTimeout(int timeoutInMillis) {
            this.timeoutInMillis = timeoutInMillis;
        }

        int getTimeoutInMillis() {
            return this.timeoutInMillis;
        }
    }

    /**
     * True from the start of requestSocketConnection until finishSocketConnection runs, so
     * isSocketProgress tells whether a request is still in flight.
     */
    private boolean                 socketProgress = false;

    private static final RequestSocketConnection instance = new RequestSocketConnection();

    public static RequestSocketConnection getInstance() {
        return instance;
    }

    public boolean isSocketProgress() { return socketProgress; }

    /**
     * Private, so getInstance's object is the only instance; initialize here just sets each field
     * to its empty start.
     */
    private RequestSocketConnection() {
        initialize();
    }

    private RequestAction               mRequestAction;
    private RequestResult               mRequestResult;
    private RequestError                mRequestError;
    private SocketHandler               mSocketHandler = null;
    private HandlerThread               handlerThread = null;
    /**
     * Each setTimeout replaces this with a new Timer; removeTimeout cancels it but keeps the
     * reference, so later calls cancel the same stopped Timer again.
     */
    private Timer                       mTimeOutTimer;

    /**
     * Drops the previous request's action, result and error, stops its timer and quits its handler
     * thread after messages already due are handled; mSocketHandler keeps the old handler until
     * requestSocketConnection replaces it.
     */
    private void initialize() {
        mRequestAction  = null;
        mRequestResult  = null;
        mRequestError   = null;
        if (mTimeOutTimer != null)
            mTimeOutTimer.cancel();
        mTimeOutTimer   = null;

        if(handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * Its outcome reaches the caller only through the action's callback, called on the handler
     * thread when COMPLETED_SOCKET is handled. The progress flag is set before any early exit, and
     * finishSocketConnection clears it.
     */
    public void requestSocketConnection(RequestAction requestAction) {
        Log.I("Request Socket Connection");
        initialize();
        socketProgress = true;

        // initialize has just set handlerThread to null, so this branch runs on every call and
        // each request gets a new thread and SocketHandler.
        if(handlerThread == null) {
            String thr_name = "T[GFotaSocketConnectHandler]";
            handlerThread = new HandlerThread(thr_name);
            handlerThread.setDaemon(true);
            handlerThread.start();

            mSocketHandler = new SocketHandler(handlerThread.getLooper());
        }

        mRequestAction = requestAction;

        // A null action still ends through the handler in COMPLETED_SOCKET, but
        // finishSocketConnection then calls no callback, since there is no action to read it from.
        if(mRequestAction == null) {
            Log.W("Wrong input Parameters");
            mRequestError = ERROR_CONNECT;
            mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
            return;
        }

        Log.I("Socket Action: " + mRequestAction.getSocketName());

        // Without a backend agent the request completes with a connect error.
        if(FotaSAAgentController.getInstance().isBackendAgentAvailable()) {

            // These receivers replace any earlier ones on the backend agent. Apart from writing
            // mRequestResult and sending file notifications, they only post states to the handler.
            FotaSAAgentController.getInstance().getBackendAgent().setCommandReceiver(new SACommandReceiver() {
                @Override
                public void onConnected(boolean result) {
                    if (result == true)
                        mSocketHandler.nextState(SocketState.CONNECTED_SUCCESS);
                    else
                        mSocketHandler.nextState(SocketState.CONNECTED_FAIL);
                }

                @Override
                public void onReceiveResult(String jsonResult){
                    // For file-transfer actions, a successful command reply moves on to sending
                    // the file and clears the result so the file outcome replaces it; an
                    // unsuccessful reply ends the request with its error and a null reply with a
                    // command error.
                    mRequestResult = mRequestAction.getCmdResult(jsonResult);
                    if(mRequestAction.getType() == RequestAction.TYPE_FILE_TRANSFER) {
                        if (mRequestResult != null && mRequestResult.isSuccess()) {
                            mRequestResult = null;
                            mSocketHandler.nextState(SocketState.START_SENDING_FILE);
                        } else if (mRequestResult != null) {
                            mSocketHandler.nextState(SocketState.SENT_COMMAND_COMPLETED);
                        } else {
                            mSocketHandler.nextState(SocketState.SENT_COMMAND_FAIL);
                        }
                    } else {
                        mSocketHandler.nextState(SocketState.SENT_COMMAND_COMPLETED);
                    }
                }

                @Override
                public void onConnectionLost(int errorCode, boolean isServer) {
                    // The error code and server flag are ignored; any loss ends the request with
                    // ERROR_CONNECTION_LOST.
                    mSocketHandler.nextState(SocketState.CONNECTION_LOST_FAIL);
                }
            });

            FotaSAAgentController.getInstance().getBackendAgent().setFileTransferReceiver(new SAFileTransferReceiver() {
                @Override
                public void onFileTransferStart() {
                    // Calls the action's callback straight from the receiver, not through the
                    // handler thread.
                    notifyFileStart();
                }

                @Override
                public void onFileTransferProgress(int progress) {
                    // Each report posts SENDING_FILE, which restarts the 60-second timer, so the
                    // limit applies to silence between reports rather than to the whole transfer;
                    // reports every 10 seconds keep a 5-minute transfer alive.
                    mSocketHandler.nextState(SocketState.SENDING_FILE);
                    notifyFileProgress(progress);
                }

                @Override
                public void onFileTransferSendComplete(boolean result, int reason) {
                    // The file result is stored whether the transfer succeeded or failed, so the
                    // callback receives it either way; on failure the reason picks the error code
                    // sent in arg1.
                    mRequestResult = mRequestAction.getFilTransResult(result);
                    if(result) {
                        mSocketHandler.nextState(SocketState.SENT_FILE_SUCCESS);
                    } else {
                        int errorCode;
                        // Reasons 4, 5, 8 and 9 give ERROR_CONNECTION_LOST, 11 gives
                        // ERROR_LOW_MEMORY, and any other gives ERROR_FILE_TRANSFER; reason 11,
                        // for example, posts SENT_FILE_FAIL with ERROR_LOW_MEMORY's code.
                        switch(reason) {
                            case 4: { errorCode = ERROR_CONNECTION_LOST.getErrorCode(); break; }
                            case 5: { errorCode = ERROR_CONNECTION_LOST.getErrorCode(); break; }
                            case 8: { errorCode = ERROR_CONNECTION_LOST.getErrorCode(); break; }
                            case 9: { errorCode = ERROR_CONNECTION_LOST.getErrorCode(); break; }
                            case 11: { errorCode = ERROR_LOW_MEMORY.getErrorCode(); break; }

                            default: { errorCode = ERROR_FILE_TRANSFER.getErrorCode(); break; }
                        }
                        mSocketHandler.nextStateWithErrorCode(SocketState.SENT_FILE_FAIL, errorCode);
                    }
                }
            });

            // Connecting, including arming the connect timer, starts on the handler thread.
            mSocketHandler.nextState(SocketState.CONNECTING_SOCKET);

        } else {
            Log.W("Socket Service is null");
            mRequestError = ERROR_CONNECT;
            mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
        }
    }

    /**
     * Runs on the handler thread as the final state. quitSafely does not interrupt the message
     * being handled, so the callback below still runs here; it gets the stored result and error,
     * either of which may be null.
     */
    private void finishSocketConnection() {
        Log.I("Finish Socket Connection");

        if(handlerThread != null) {
            handlerThread.quitSafely();

            Log.D("Thread quit succeeded");
        }
        removeTimeout();

        socketProgress = false;
        if (mRequestAction != null && mRequestAction.getRequestActionCallback() != null)
            mRequestAction.getRequestActionCallback().onResponse(mRequestResult, mRequestError);
    }

    /**
     * Reached only from receivers registered after mRequestAction was checked to be non-null.
     */
    private void notifyFileStart() {
        if (mRequestAction.getRequestActionCallback() != null)
            mRequestAction.getRequestActionCallback().onFileTransferStart();
    }

    private void notifyFileProgress(int size) {
        if (mRequestAction.getRequestActionCallback() != null)
            mRequestAction.getRequestActionCallback().onFileProgress(size);
    }

    /**
     * Each update cancels the running timer before arming the next, so only the latest phase's
     * limit can fire.
     */
    private void updateConnectingTimeout() {
        removeTimeout();
        setTimeout(SocketTimeout.CONNECTING);
    }

    private void updateSendingFileTimeout() {
        removeTimeout();
        setTimeout(SocketTimeout.SENDING_FILE);
    }

    private void updateDefaultTimeout() {
        removeTimeout();
        setTimeout(SocketTimeout.DEFAULT);
    }


    /**
     * The task runs on the Timer's own thread and only posts TIMEOUT_FAIL, so a timeout is handled
     * in order with the other states; cancelling the Timer before it fires stops the post.
     */
    private void setTimeout(SocketTimeout socketTimeout) {
        Log.I("Set timer : " + socketTimeout);

        mTimeOutTimer = new Timer("T:SocketTimeout");
        mTimeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.W("Detect Time-out : " + String.valueOf(socketTimeout));
                mSocketHandler.nextState(SocketState.TIMEOUT_FAIL);
            }
        }, socketTimeout.getTimeoutInMillis());

    }

    /**
     * Only cancels; a missing timer is just logged.
     */
    private void removeTimeout() {
        if (mTimeOutTimer != null) {
            Log.I("Timer removed");
            mTimeOutTimer.cancel();
        } else
            Log.E("failed to remove timer");
    }

    /**
     * Handling a state may post the next; every failure state and SENT_FILE_SUCCESS lead to
     * COMPLETED_SOCKET.
     */
    private enum SocketState {
        CONNECTING_SOCKET,

        CONNECTED_SUCCESS,
        CONNECTED_FAIL,

        SENT_COMMAND_COMPLETED,
        SENT_COMMAND_FAIL,

        START_SENDING_FILE,
        SENDING_FILE,
        SENT_FILE_SUCCESS,
        SENT_FILE_FAIL,

        CONNECTION_LOST_FAIL,

        TIMEOUT_FAIL,
        COMPLETED_SOCKET
    }


    /**
     * msg.obj carries the SocketState, and for SENT_FILE_FAIL msg.arg1 carries the error code.
     */
    private class SocketHandler extends Handler {
        SocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            SocketState responseState = (SocketState) msg.obj;
            final String stateText = "Socket State: " + responseState;
            Log.I(stateText);

            switch (responseState) {
                case CONNECTING_SOCKET: {
                    // The 60-second connect timer is armed first, so a search that never brings
                    // onConnected still ends in TIMEOUT_FAIL.
                    updateConnectingTimeout();

                    try {
                        // An open socket skips the search and posts success at once; otherwise
                        // onConnected posts the outcome later. An exception from either call
                        // counts as CONNECTED_FAIL.
                        if(FotaSAAgentController.getInstance().isSocketAvailable()) {
                            Log.I("socket is available");
                            mSocketHandler.nextState(SocketState.CONNECTED_SUCCESS);
                        } else {
                            Log.I("socket is not available, so request connection");
                            FotaSAAgentController.getInstance().getBackendAgent().findBTPeersForRequestConnect();
                        }
                    } catch(Exception e) {
                        Log.W("Exception : " + e.toString());
                        mSocketHandler.nextState(SocketState.CONNECTED_FAIL);
                    }
                    break;
                }

                case CONNECTED_SUCCESS: {
                    // Replaces the connect timer with the 40-second reply timer before sending.
                    updateDefaultTimeout();
                    // The send runs on its own thread, so the handler keeps handling timer and
                    // receiver states meanwhile; the reply comes later through onReceiveResult.
                    Thread thr = new Thread(() -> {
                        try {
                            if (FotaSAAgentController.getInstance().isSocketAvailable()) {
                                FotaSAAgentController.getInstance().getBackendAgent().getSocket().send(125, mRequestAction.getRequestData());
                            } else {
                                mSocketHandler.nextState(SocketState.SENT_COMMAND_FAIL);
                            }
                        } catch (Exception e) {
                            Log.W("Exception : " + e.toString());
                            mSocketHandler.nextState(SocketState.SENT_COMMAND_FAIL);
                        }
                    }, "THR:RequestSocketConnection");
                    thr.start();
                    break;
                }

                case CONNECTED_FAIL: {
                    removeTimeout();
                    mRequestError = ERROR_CONNECT;
                    mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    break;
                }

                case SENT_COMMAND_COMPLETED: {
                    // A null result, such as a null getCmdResult for a non-file action, does not
                    // end the request; the 40-second timer keeps running and TIMEOUT_FAIL ends it
                    // instead.
                    if(mRequestResult != null) {
                        removeTimeout();
                        mRequestError = mRequestResult.getRequestError();
                        mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    }
                    break;
                }

                case SENT_COMMAND_FAIL: {
                    removeTimeout();
                    mRequestError = ERROR_COMMAND;
                    mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    break;
                }

                case START_SENDING_FILE: {
                    // Arms the 60-second timer, then checks socket, path and file in turn; any
                    // failed check posts SENT_FILE_FAIL with ERROR_FILE_TRANSFER.
                    updateSendingFileTimeout();
                    if(!FotaSAAgentController.getInstance().isSocketAvailable()) {
                        Log.W(stateText + " -> failed because cannot get socket");
                        mSocketHandler.nextStateWithErrorCode(SocketState.SENT_FILE_FAIL, ERROR_FILE_TRANSFER.getErrorCode());
                        break;
                    }

                    String requestFilePath = mRequestAction.getRequestFilePath();
                    if(TextUtils.isEmpty(requestFilePath)) {
                        Log.W(stateText + " -> failed because cannot get file path");
                        mSocketHandler.nextStateWithErrorCode(SocketState.SENT_FILE_FAIL, ERROR_FILE_TRANSFER.getErrorCode());
                        break;
                    }

                    File file = new File(requestFilePath);
                    if(!file.exists()) {
                        Log.W(stateText + " -> failed because cannot get file");
                        mSocketHandler.nextStateWithErrorCode(SocketState.SENT_FILE_FAIL, ERROR_FILE_TRANSFER.getErrorCode());
                        break;
                    }

                    // With no backend agent here nothing is sent or posted, so after 60 seconds
                    // the timer ends the request with TIMEOUT_FAIL. After a successful sendFile
                    // the timer keeps running while progress and completion come through the file
                    // receiver.
                    if(FotaSAAgentController.getInstance().isBackendAgentAvailable()) {
                        if (!FotaSAAgentController.getInstance().getBackendAgent().sendFile(requestFilePath)) {
                            Log.W(stateText + " -> failed because cannot send file");
                            mSocketHandler.nextStateWithErrorCode(SocketState.SENT_FILE_FAIL, ERROR_FILE_TRANSFER.getErrorCode());
                            break;
                        }
                    }
                    break;
                }

                case SENDING_FILE: {
                    updateSendingFileTimeout();
                    break;
                }

                case SENT_FILE_SUCCESS: {
                    removeTimeout();
                    mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    break;
                }

                case SENT_FILE_FAIL: {
                    removeTimeout();
                    // Stops the backend's current transfer id, then maps arg1 back to an error,
                    // such as ERROR_LOW_MEMORY for reason 11.
                    if(FotaSAAgentController.getInstance().isBackendAgentAvailable()) {
                        FotaSAAgentController.getInstance().getBackendAgent().stopFile(FotaSAAgentController.getInstance().getBackendAgent().getTransId());
                    }
                    mRequestError = RequestError.getRequestErrorByErrorCode(msg.arg1);
                    mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    break;
                }

                case CONNECTION_LOST_FAIL: {
                    removeTimeout();
                    mRequestError = ERROR_CONNECTION_LOST;
                    mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    break;
                }

                case TIMEOUT_FAIL: {
                    removeTimeout();
                    // A timeout in any phase, not only while sending a file, asks the backend to
                    // stop its current transfer id.
                    if(FotaSAAgentController.getInstance().isBackendAgentAvailable()) {
                        FotaSAAgentController.getInstance().getBackendAgent().stopFile(FotaSAAgentController.getInstance().getBackendAgent().getTransId());
                    }
                    mRequestError = ERROR_TIME_OUT;
                    mSocketHandler.nextState(SocketState.COMPLETED_SOCKET);
                    break;
                }

                // Terminal state: no state is posted after it.
                case COMPLETED_SOCKET: {
                    finishSocketConnection();
                    break;
                }

                default:
                    Log.W("Socket State: Unknown state");
                    break;
            }

            // Handler's own handleMessage is empty, so this call does not affect the transitions.
            super.handleMessage(msg);
        }

        /**
         * May be called from any thread; the state is queued and handled later on the handler
         * thread, never inline.
         */
        void nextState(SocketState state) {
            Message msg = new Message();
            msg.obj = state;
            sendMessage(msg);
        }

        /**
         * RequestError.getRequestErrorByErrorCode reads arg1 back when SENT_FILE_FAIL is handled.
         */
        void nextStateWithErrorCode(SocketState state, int errorCode) {
            Message msg = new Message();
            msg.obj = state;
            msg.arg1 = errorCode;
            sendMessage(msg);
        }
    }
}
