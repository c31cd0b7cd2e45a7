/*
 * Sends commands to a watch through an accessory-SDK agent, one at a time, and hands the replies
 * to registered observers. A command that arrives while another is in flight waits in a FIFO
 * queue. Each sent command gets a listener in CommandEvent keyed by its request id. A reply, a
 * timeout, a send failure or a POST self-response calls processQueueingMessage, which clears the
 * timer and then sends the next queued command or clears isProcessing. The flag and the queue are
 * read and changed under messageSyncObject, and removeConnection clears both.
 */
package com.samsung.android.bixbywatch.sap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.outgoingcommand.CommandType;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class SAPConnectionManager implements DeviceInterface {
    private static final String TAG = "SAPConnectionManager";
    /**
     * Built on the first getInstance call; all callers then share one queue, flag and agent.
     */
    private static SAPConnectionManager instance;
    private Queue<OutgoingCommand> commandQueue;
    private BixbyMexConsumer consumerService;
    private MessageTimeoutHandler messageTimeoutHandler;
    private CommandEvent commandEvent;
    /**
     * True from the moment a command is taken until processQueueingMessage finds the queue empty
     * or removeConnection runs; while it is true, send only queues.
     */
    private boolean isProcessing = false;
    private Object messageSyncObject;
    /**
     * When false, the next removeConnection call only resets it to true and keeps the link;
     * setDestroyFlag can make it false only while a peer agent exists.
     */
    private boolean setDestroyFlag = true;
    /** Application context the assistant screens hand in, so a send with no watch link can ask for one. */
    private Context context;

    private SAPConnectionManager() {
        PLog.d(TAG, "SAPConnectionManager", ">> Hit <<");
        commandEvent = new CommandEvent();
        commandQueue = new LinkedList<>();
        messageTimeoutHandler = new MessageTimeoutHandler();
        messageSyncObject = new Object();
    }

    public static SAPConnectionManager getInstance() {
        if (instance == null) {
            instance = new SAPConnectionManager();
        }
        return instance;
    }

    /**
     * True only when the agent has been obtained and reports a peer.
     */
    public boolean isExistAgent() {
        return consumerService != null && consumerService.isExistPeerAgent();
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDestroyFlag(boolean destroyFlag) {
        if (isExistAgent()) {
            this.setDestroyFlag = destroyFlag;
        }
    }

    /**
     * Asks the SDK for a BixbyMexConsumer agent. When the agent arrives, the reply callbacks are
     * wired to it and a peer search starts. The listener may be null; it gets onSuccess when a
     * peer is found, and onError if either the agent request or the peer search fails.
     */
    public void requestAgent(final Context context, final SAPConnectionListener listener) {
        PLog.d(TAG, "requestAgent", ">> Hit <<");

        SAAgentV2.requestAgent(context, BixbyMexConsumer.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                PLog.d(TAG, "onAgentAvailable", ">> Hit <<");

                consumerService = (BixbyMexConsumer) agent;

                consumerService.setReceiveInterface(new ReceiveInterface() {
                    @Override
                    public void onReceived(DataObject data) {
                        PLog.d(TAG, "onReceived", ">> Hit <<");
                        commandEvent.callEvent(data);
                        processQueueingMessage();
                    }

                    @Override
                    public void onReceived(byte[] data) {
                        // The bytes are decoded with the platform default charset. If they don't
                        // parse, json stays null and the reply is only logged, so the in-flight
                        // command is left to its timeout, if it has one.
                        JSONObject json = null;
                        String trans = new String(data);

                        try {
                            json = new DataObject(trans);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DataObject dataObject = (DataObject) json;

                        if (dataObject != null) {
                            PLog.d(TAG, "onReceived", dataObject.toString());
                            onReceived(dataObject);
                        } else {
                            PLog.e(TAG, "onReceived", "Json data is null");
                        }
                    }

                    @Override
                    public void onFoundPeerAgent() {
                        PLog.d(TAG, "onFoundPeerAgent", ">> Hit <<");
                        if (listener != null) listener.onSuccess();
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (listener != null) listener.onError(errorCode, "Error in finding peer");
                    }
                });

                // The search starts only after the receive interface is set, so that the
                // peer-found and error callbacks have somewhere to go.
                consumerService.findPeers();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                PLog.e(TAG, "Agent initialization", "error: " + errorCode + ", ErrorMsg: " + errorMsg);
                if (listener != null) listener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Called with the flag false, this skips one teardown. Otherwise it drops queued commands,
     * observers and any pending timeout, then releases the agent.
     */
    public void removeConnection() {
        if (!setDestroyFlag) {
            setDestroyFlag = true;
            return;
        }

        isProcessing = false;
        commandQueue.clear();
        commandEvent.clearObservers();

        if (messageTimeoutHandler != null) messageTimeoutHandler.clearTimer();
        if (consumerService != null) consumerService.removeAgent();
    }

    @Override
    public synchronized void send(OutgoingCommand command) {
        PLog.d(TAG, "send", "isProcessing: " + getProcessing());

        synchronized (messageSyncObject) {
            if (!getProcessing()) {
                setProcessing(true);
                if (isExistAgent() || context == null) {
                    sendMessage(command);
                } else {
                    // No watch link yet: the command waits until the peer is found; if the search
                    // fails, the waiting commands fail as a send without a peer does.
                    addQueue(command);
                    // isProcessing stays true while this request runs, so later sends just join
                    // the queue behind this command.
                    requestAgent(context, new SAPConnectionListener() {
                        @Override
                        public void onSuccess() {
                            processQueueingMessage();
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            // A peer found in the meantime means the queue was already started
                            // from onSuccess, so it is not started a second time.
                            if (!isExistAgent()) processQueueingMessage();
                        }
                    });
                }
            } else {
                // Sent only when the current command's reply, timeout, error or POST self-response
                // calls processQueueingMessage.
                addQueue(command);
            }
        }
    }

    @Override
    public void registerObserver(DataObserver observer) {
        commandEvent.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(DataObserver observer) {
        commandEvent.unregisterObserver(observer);
    }

    /**
     * The listener is stored before sendData, so a reply that arrives quickly still finds it.
     */
    private void sendMessage(OutgoingCommand command) {
        if (command == null) return;

        try {
            commandEvent.accumulateOutgoingCommand(command.getRequestId(), commandEvent.createEventListener(command));

            String messageJson = command.buildJsonData();
            // A null agent counts as a failed send, just as sendData returning false does.
            boolean result = consumerService != null && consumerService.sendData(messageJson);

            if (result) {
                PLog.d(TAG, "sendMessage", "result: " + result + " , " + messageJson);

                // POST gets no reply from the watch: the sent JSON is fed back as its own response
                // and the next command goes out at once.
                if (command.getCommandType().equals(CommandType.POST)) {
                    commandEvent.callSelfResponse(new DataObject(messageJson));
                    processQueueingMessage();
                } else {
                    // The request id is the message's what, so the handler can tell which command
                    // timed out. A timeout of zero or less sets no timer, and the command then
                    // waits for a reply with no limit.
                    if (command.getCommandTimeOut() > 0) {
                        PLog.d(TAG, "sendMessage", "timeout: " + command.getCommandTimeOut());
                        messageTimeoutHandler.sendEmptyMessageDelayed(command.getRequestId(), command.getCommandTimeOut());
                    }
                }

            } else {
                PLog.e(TAG, "sendMessage", "result: " + result);
                handleError(command.getRequestId(), CommandEvent.Error.RESULT_FAIL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PLog.e(TAG, "sendMessage", "result: " + false);
            handleError(command.getRequestId(), CommandEvent.Error.RESULT_FAIL);
        }
    }

    /**
     * A failing send calls handleError, which comes back here, so a run of failing queued commands
     * drains one after another within a single call chain.
     */
    private synchronized void processQueueingMessage() {
        if (messageTimeoutHandler != null) {
            messageTimeoutHandler.clearTimer();
        }

        synchronized (messageSyncObject) {
            if (commandQueue == null) return;

            if (!commandQueue.isEmpty()) {
                OutgoingCommand message = pollQueue();
                sendMessage(message);
            } else {
                setProcessing(false);
            }
        }
    }

    private boolean getProcessing() {
        return isProcessing;
    }

    private void setProcessing(boolean value) {
        PLog.v(TAG, "setProcessing", "value: " + value);
        isProcessing = value;
    }

    private void addQueue(OutgoingCommand command) {
        PLog.d(TAG, "addQueue", "request_id: " + command.getRequestId());
        commandQueue.offer(command);
    }

    private OutgoingCommand pollQueue() {
        OutgoingCommand command = commandQueue.poll();
        if (command != null) PLog.d(TAG, "pollQueue", "request_id: " + command.getRequestId());
        return command;
    }

    /**
     * The failure goes to that request's listener, and then the next queued command is tried.
     */
    private void handleError(int requestId, CommandEvent.Error errorType) {
        commandEvent.onError(requestId, errorType);
        processQueueingMessage();
    }

    public interface SAPConnectionListener {
        void onSuccess();

        void onError(int error, String errorMsg);
    }

    /**
     * It has no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and timeouts run on that thread.
     */
    private class MessageTimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int requestId = msg.what;

            // Passing null to removeCallbacksAndMessages drops every other pending timeout as well
            // as this one.
            clearTimer();

            PLog.d(TAG, "MessageTimeoutHandler", "Error - Timeout");
            handleError(requestId, CommandEvent.Error.RESULT_TIMEOUT);
        }

        public void clearTimer() {
            PLog.d(TAG, "clearTimer", ">> Enter");
            removeCallbacksAndMessages(null);
        }
    }
}
