/*
 * Acts as a context provider agent that accepts accessory socket connections, routes the JSON
 * requests they carry to context or motion handlers, and sends JSON replies back over channel 100.
 * Incoming bytes flow from a connection's onReceive to onDataAvailableonChannel, which queues a
 * MESSAGE_RECEIVED on mMessageHandler. processMessage then builds a reply and queues
 * SEND_RESPONSE, which composeResponse serialises and sendToConsumer writes back. Asynchronous
 * results from the handlers come back through ResponseCallback as SEND_NOTIFICATION_MESSAGE and
 * are sent unchanged. Each connection is keyed in mConnectionsMap by its integer id, and that id's
 * decimal string serves as the peer id throughout.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class SAContextProviderImpl extends SAAgentV2 {
    protected static final int MESSAGE_RECEIVED = 0;
    protected static final int SEND_NOTIFICATION_MESSAGE = 1;
    protected static final int SEND_RESPONSE = 2;

    private static final int CONTEXT_CHANNEL_ID = 100;
    private static final Class<SAContextProviderConnection> SASOCKET_CLASS = SAContextProviderConnection.class;
    /**
     * Static so isCoverOpen can be read without an instance; it stays true until a cover broadcast
     * or the sticky intent says otherwise.
     */
    private static boolean mIsCoverOpen = true;
    private static String TAG = "SAContextProviderImpl";
    /**
     * Created lazily on the first accepted connection, so it stays null until then and
     * closeConnection only logs.
     */
    HashMap<Integer, SAContextProviderConnection> mConnectionsMap;
    SAContextManager mContextManager;
    SAContextMotionListener mMotionListener;
    SAContextModel.ResponseCallbackListner mResponseCB;
    private SettingsSetup mSettingSetup;
    private static SAContextProviderConnection mConnectionHandler;
    private Context mContext = null;
    private SAContectICHostManagerService mICHostManagerService;
    private static CoverBroadcastReceiver mCoverBroadcastReceiver;

    public SAContextProviderImpl(Context context) {
        super(TAG, context, SASOCKET_CLASS);
        mContext = context;

        Log.i(TAG, "onCreate of SAContextProviderImpl");
        mResponseCB = new ResponseCallback();

        mCoverBroadcastReceiver = new CoverBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.samsung.cover.OPEN");
        // registerReceiver returns the last sticky broadcast for this action, if any, which seeds
        // the cover state at once; a missing extra reads as false.
        Intent i = context.registerReceiver(mCoverBroadcastReceiver, filter);
        if (i != null)
            mIsCoverOpen = i.getBooleanExtra("coverOpen", false);

        mICHostManagerService = new SAContectICHostManagerService();
    }

    public static boolean isCoverOpen() {
        return mIsCoverOpen;
    }

    @Override
    public void releaseAgent() {
        Log.i(TAG, "releaseAgent.");
        // Tears down listeners, the receiver, queued messages and sockets before the base agent is
        // released.
        onDestroy();
        super.releaseAgent();
    }

    public void onDestroy() {
        stop();
        closeConnection();
        Log.i(TAG, "Service Stopped.");
    }

    public boolean closeConnection() {
        if (mConnectionsMap != null) {
            // The keys are copied first so entries can be removed from the map inside the loop
            // without a ConcurrentModificationException; the method returns true whether or not
            // anything was closed.
            ArrayList<Integer> peerIds = new ArrayList<Integer>(
                    mConnectionsMap.keySet());
            Iterator<Integer> j = peerIds.iterator();
            while (j.hasNext()) {
                Integer key = j.next();
                Log.i(TAG, "KEYS found are" + key);
                SAContextProviderConnection mConnectionHandler = mConnectionsMap
                        .get(key);
                mConnectionHandler.close();
                mConnectionsMap.remove(key);
            }
        } else {
            Log.e(TAG, "mConnectionsMap is null");
        }
        return true;
    }

    private void clearByPeerId(String peerId) {
        if (mMotionListener != null) {
            mMotionListener.clear(peerId);
        }
    }

    /**
     * Must run while mContext is still valid, since it unregisters the cover receiver registered
     * in the constructor.
     */
    private void stop() {
        if (mMotionListener != null) {
            mMotionListener.stop();
        }
        if (mCoverBroadcastReceiver != null) {
            mContext.unregisterReceiver(mCoverBroadcastReceiver);
        }
        if (mMessageHandler != null) {
            if (mMessageHandler.hasMessages(MESSAGE_RECEIVED))
                mMessageHandler.removeMessages(MESSAGE_RECEIVED);
            if (mMessageHandler.hasMessages(SEND_RESPONSE))
                mMessageHandler.removeMessages(SEND_RESPONSE);
            if (mMessageHandler.hasMessages(SEND_NOTIFICATION_MESSAGE))
                mMessageHandler.removeMessages(SEND_NOTIFICATION_MESSAGE);
            // Passing null clears every pending message and callback, including any not covered by
            // the three explicit removals above.
            mMessageHandler.removeCallbacksAndMessages(null);
        }
        if (mICHostManagerService != null) {
            mICHostManagerService.close();
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        if (result == 0) {
            if (socket != null) {
                Log.d(TAG, getClass().getSimpleName()
                        + " - onServiceConnectionResponse result = " + result);
                // While the user is still locked (direct boot) the socket is not recorded, so no
                // reply can be routed to it.
                if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                    Log.d(TAG, "onServiceConnectionResponse - directboot : reject");
                    return;
                }
                SAContextProviderConnection connection = (SAContextProviderConnection) socket;
                if (mConnectionsMap == null) {
                    mConnectionsMap = new HashMap<Integer, SAContextProviderConnection>();
                }
                // Reset connection ID
                connection.mConnectionId = (int) (System.currentTimeMillis() & 0xFF);
                // The id starts as the low 8 bits of the current time, e.g. a time ending in 0x1A3
                // gives 163; if 163 is taken it steps to 164 and so on, so ids can go past 255 but
                // never collide in the map.
                while (mConnectionsMap.containsKey(connection.mConnectionId)) {
                    connection.mConnectionId++;
                }
                Log.d(TAG, "onServiceConnection connectionID = "
                        + connection.mConnectionId);
                mConnectionsMap.put(connection.mConnectionId, connection);

                if (mSettingSetup != null && !mSettingSetup.getSmart()) {
                    Log.d(TAG, "get Samrt relay : " + mSettingSetup.getSmart());
                }
            } else {
                Log.e(TAG, "SASocket object is null");
            }
        } else {
            Log.e(TAG, "onServiceConnectionResponse result error =" + result);
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    /**
     * Extracts the message id from the JSON request; on a parse failure it returns "unknown",
     * which matches neither the launch nor the web-search request type.
     */
    private String getPfMsg(String requestJsonStr) {
        SAContextModelImpl.MsgInfo requestmsgInfo = new SAContextModelImpl.MsgInfo();
        try {
            requestmsgInfo.fromJSON(requestJsonStr);
            return requestmsgInfo.getMsgID();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * peerId is the connection id as a decimal string and channelId is not used. The message is
     * posted rather than handled inline, so all processing runs on the handler's thread.
     */
    public void onDataAvailableonChannel(String peerId, long channelId, String msg) {
        if (mSettingSetup != null && !mSettingSetup.getSmart()) {
            Log.d(TAG, "get Samrt relay : " + mSettingSetup.getSmart());
        }
        String pfMsg = getPfMsg(msg);
        SAContextModel.MessageStruct ms = new SAContextModel.MessageStruct(peerId, msg, pfMsg, null);
        Message h = mMessageHandler.obtainMessage(MESSAGE_RECEIVED, ms);
        mMessageHandler.sendMessage(h);
    }

    /**
     * Creates SAContextManager or SAContextMotionListener only on first use, and both share
     * mResponseCB for later asynchronous results. Every branch yields a MessageStruct that is
     * queued for composeResponse.
     */
    private void processMessage(String peerId, String pfMsg, String msg) {
        Log.d(TAG, "processMessage : peerId = " + peerId + " pfMsg = " + pfMsg);
        SAContextModel.MessageStruct ms = null;
        if ("context-launchapplication-req".equals(pfMsg)) {
            if (mContextManager == null) {
                mContextManager = new SAContextManager(mContext, mResponseCB, mICHostManagerService);
            }
            ms = mContextManager.start(peerId, pfMsg, msg);
        } else if (SAContextModel.ProfileMessage.isMotionReqType(pfMsg)) {
            if (mMotionListener == null) {
                mMotionListener = new SAContextMotionListener(mContext, mResponseCB);
            }
            ms = mMotionListener.process(peerId, pfMsg, msg);
        } else if ("context-websearch-req".equals(pfMsg)) {
            if (mContextManager == null) {
                mContextManager = new SAContextManager(mContext, mResponseCB, mICHostManagerService);
            }
            ms = mContextManager.start(peerId, pfMsg, msg);
            // The web-search reply is relabelled with the response type and tied back to the
            // requesting peer before it is queued.
            ms.mPeerId = peerId;
            ms.mPfMsg = "context-websearch-rsp";
            ms.mCode = ms.mCode;
        } else {
            Log.e(TAG, "handleMessage = " + pfMsg);
            // Any unrecognised type still gets a reply, tagged "unknown" with an error code, so
            // the peer is not left waiting.
            ms = new SAContextModel.MessageStruct();
            ms.mPeerId = peerId;
            ms.mPfMsg = "unknown";
            ms.mCode = "error-illegal-message";
        }

        Message h = mMessageHandler.obtainMessage(SEND_RESPONSE, ms);
        mMessageHandler.sendMessage(h);
    }

    /**
     * Wraps only the type and code of the struct in a ResponseMessage; a JSON failure is printed
     * and nothing is sent.
     */
    private void composeResponse(SAContextModel.MessageStruct ms) {
        Log.d(TAG, "sendResponse");
        SAContextModel.ResponseMessage responseMsg = new SAContextModel.ResponseMessage(ms.mPfMsg);
        responseMsg.setCode(ms.mCode);
        try {
            String rspMsg = responseMsg.toJSON().toString();
            sendToConsumer(ms.mPeerId, rspMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * peerId must parse as an int matching a live connection key, otherwise only an error is
     * logged. Bytes use the platform default charset, the same one onReceive uses to decode.
     */
    private void sendToConsumer(String peerId, String msg) {
        if (mConnectionsMap != null && mConnectionsMap.containsKey(Integer.parseInt(peerId))) {
            mConnectionHandler = mConnectionsMap.get(Integer.parseInt(peerId));
            try {
                mConnectionHandler.send(CONTEXT_CHANNEL_ID, msg.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            Log.e(TAG, "sendToConsumer error");
    }

    /**
     * Static and registered on the context, so it updates the shared cover flag for the whole
     * process while registered.
     */
    public static class CoverBroadcastReceiver extends BroadcastReceiver {
        String TAG = "CoverBroadcastReceiver";
        private final String COVER_OPEN = "com.samsung.cover.OPEN";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive - action : " + action);
            if (COVER_OPEN.equals(action)) {
                mIsCoverOpen = intent.getBooleanExtra("coverOpen", false);
            }
        }
    }

    /**
     * Inner class, so each socket can reach the agent's map, context and dispatch method directly.
     */
    public class SAContextProviderConnection extends SASocket {
        public static final String TAG = "SAContextProviderConnection";
        private int mConnectionId;

        public SAContextProviderConnection() {
            super(SAContextProviderConnection.class.getName());
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.i(TAG, "onReceive ENTER channel = " + channelId);
            String buffer = new String(data);
            // The connection id, not a peer agent identity, becomes the peer id that replies are
            // later routed by.
            onDataAvailableonChannel(String.valueOf(mConnectionId), channelId, buffer);
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  "
                    + error);
        }

        @Override
        public void onServiceConnectionLost(int reason) {
            // In direct boot the map is left untouched, matching onServiceConnectionResponse,
            // which stores nothing in that state.
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.d(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }
            Log.e(TAG, "onServiceConectionLost  for peer = " + mConnectionId + "error code =" + reason);
            if (mConnectionsMap != null) {
                mConnectionsMap.remove(mConnectionId);
                // Drops any motion state kept for this peer so results are not sent to a removed
                // connection.
                clearByPeerId(String.valueOf(mConnectionId));
            }
        }
    }

    /**
     * Handlers call this from their own threads; it posts the message so sending happens on the
     * handler's thread, and synchronized serialises concurrent callers.
     */
    private final class ResponseCallback implements SAContextModel.ResponseCallbackListner {
        @Override
        public synchronized void onResponse(String peerId, String msg) {
            SAContextModel.MessageStruct ms = new SAContextModel.MessageStruct(peerId, msg, null, null);
            Message h = mMessageHandler.obtainMessage(SEND_NOTIFICATION_MESSAGE, ms);
            mMessageHandler.sendMessage(h);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the agent, so that
     * thread must have one.
     */
    private final Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SAContextModel.MessageStruct ms = null;
            switch (msg.what) {
                case MESSAGE_RECEIVED:
                    ms = (SAContextModel.MessageStruct) msg.obj;
                    processMessage(ms.mPeerId, ms.mPfMsg, ms.mMsg);
                    break;
                case SEND_NOTIFICATION_MESSAGE:
                    ms = (SAContextModel.MessageStruct) msg.obj;
                    sendToConsumer(ms.mPeerId, ms.mMsg);
                    break;
                case SEND_RESPONSE:
                    ms = (SAContextModel.MessageStruct) msg.obj;
                    composeResponse(ms);
                    break;
            }
        }
    };
}
