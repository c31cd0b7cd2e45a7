/*
 * Keeps one SAPMessageSocket per remote peer id and routes music-service traffic both ways. Each
 * socket reports incoming bytes, lost connections and peer requests to an inner listener, which
 * turns the bytes into JSON with SAPMessageReader and forwards everything to the
 * SAPMessageManagerListener given at construction. Each outgoing send method builds a string with
 * the reader and passes it, with a numeric send type, to sendMessage, which picks one peer or all
 * peers. Adding, removing and broadcasting lock mSyncObject, and mSocketCount is reset to the map
 * size after every change. closeAllSockets leaves the map null, so it has to be the last call on
 * an instance.
 */
package com.samsung.accessory.goproviders.samusic.message;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.goproviders.samusic.util.SAMusicDeviceHelper;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides methods to manage SAPMessage for Music service
 */
public class SAPMessageManager {

    private static final String TAG = SAPMessageManager.class.getSimpleName();
    /**
     * Guards the map changes and mSocketCount together, so a broadcast never sees a half-applied
     * add or remove.
     */
    private final Object mSyncObject = new Object();

    private Context mContext;
    private Handler mHandler;

    /**
     * Always set from mConnectionMap.size() after a change, and read under the lock to decide
     * whether any peer can receive a message.
     */
    private int mSocketCount;
    /**
     * Keyed by peer id, so each peer has at most one live socket. Lookups in the set...Request
     * methods read it without the lock, which the concurrent map allows.
     */
    private ConcurrentHashMap<String, SAPMessageSocket> mConnectionMap;

    private SAPMessageManagerListener mSAPMessageManagerListener;
    private SAPMessageReader mSAPMessageReader;

    public interface SAPMessageManagerListener {
        public void onCallFindPeerAgents();

        public void onConnectionLost(boolean isAllClosed);

        public void onAllowedOnMediaChanged(String peerId);

        public void onPlaybackStateRequested(String peerId);

        public void onReceiveSAPMessage(JSONObject messageData);
    }

    public SAPMessageManager(Context context, Handler handler,
                             SAPMessageManagerListener listener) {

        mContext = context;
        mHandler = handler;
        mSocketCount = 0;
        mConnectionMap = new ConcurrentHashMap<String, SAPMessageSocket>();

        mSAPMessageManagerListener = listener;
        mSAPMessageReader = new SAPMessageReader();

        Log.i(TAG, "SAPMessageManager()");
    }

    public void closeAllSockets() {
        // Removing inside the key-set loop is allowed because this map's iterators are weakly
        // consistent and never throw ConcurrentModificationException. removeOneSocket is the
        // unlocked variant, since this thread already holds mSyncObject.
        synchronized (mSyncObject) {
            for (String remoteAgentId : mConnectionMap.keySet()) {
                removeOneSocket(remoteAgentId);
            }

            mConnectionMap.clear();
            mConnectionMap = null;

            mSocketCount = 0;

            Log.i(TAG, "closeAllSockets()");
        }

    }

    public void addSocket(SAPeerAgent remoteAgent, SASocket socket) {
        synchronized (mSyncObject) {
            if (remoteAgent == null || socket == null) {
                return;
            }

            String remoteAgentId = remoteAgent.getPeerId();
            // The cast requires the SDK to have created the socket as a SAPMessageSocket; any
            // other SASocket type throws ClassCastException here.
            SAPMessageSocket connection = ((SAPMessageSocket) socket);
            // The listener is attached before the socket enters the map, so its first callbacks
            // already reach this manager.
            connection.setSASocketListener(mContext, mHandler, new SASocketListenerImpl(),
                    remoteAgent);
            // A second socket from the same peer id replaces the first in the map, and the first is
            // closed.
            SAPMessageSocket previous = mConnectionMap.put(remoteAgentId, connection);
            // Adding the same socket object twice must not close it. Only a different socket that
            // held this peer id is closed.
            if (previous != null && previous != connection) {
                previous.closeAllowedHandler();
                previous.close();
            }
            // The count comes from the map size, not from an increment. For example, adding peer
            // A, then A again, leaves the count at 1.
            mSocketCount = mConnectionMap.size();

            Log.i(TAG, "addSocket(" + remoteAgentId + "): map size = " + mSocketCount);
        }
    }

    /**
     * Locking wrapper for socket callbacks, which arrive from outside this class's locked
     * sections.
     */
    private int removeSocket(String remoteAgentId) {
        synchronized (mSyncObject) {
            return removeOneSocket(remoteAgentId);
        }
    }

    /**
     * Caller must hold mSyncObject. An empty id or an unknown id changes nothing and returns the
     * current count. The return value lets onConnectionLost tell whether any peers remain.
     */
    private int removeOneSocket(String remoteAgentId) {

        if (TextUtils.isEmpty(remoteAgentId)) {
            return mSocketCount;
        }

        SAPMessageSocket connection = mConnectionMap.get(remoteAgentId);
        if (connection != null) {
            // The handler and socket are closed before the entry is removed, so sends that take
            // the lock afterwards cannot reach a closed socket through the map.
            connection.closeAllowedHandler();
            connection.close();
            mConnectionMap.remove(remoteAgentId);
            mSocketCount = mConnectionMap.size();

            Log.i(TAG, "removeOneSocket(" + remoteAgentId + "): map size = " + mSocketCount);
        }

        return mSocketCount;
    }

    private class SASocketListenerImpl implements SAPMessageSocket.SASocketListener {

        @Override
        public void onReceiveSAPMessage(String remoteAgentId, byte[] message) {

            JSONObject receivedDataJSONObject = mSAPMessageReader.readReceivedSAPMessage(
                    remoteAgentId, message);

            // Bytes the reader cannot turn into JSON are dropped after logging and never reach the
            // outer listener.
            if (receivedDataJSONObject == null) {
                Log.i(TAG, "onReceiveSAPMessage(" + remoteAgentId + "): Made JSONObject is null.");
                return;
            }

            mSAPMessageManagerListener.onReceiveSAPMessage(receivedDataJSONObject);
        }

        @Override
        public void onConnectionLost(String remoteAgentId) {

            Log.i(TAG, "onConnectionLost(" + remoteAgentId + ")");

            int socketCount = removeSocket(remoteAgentId);
            // True only when no sockets remain. With two peers connected, losing one leaves a
            // count of 1, so false is passed.
            mSAPMessageManagerListener.onConnectionLost(socketCount <= 0);
        }

        @Override
        public void onAllowedOnMediaChanged(String remoteAgentId) {

            Log.i(TAG, "onAllowedOnMediaChanged(" + remoteAgentId + ")");
            mSAPMessageManagerListener.onAllowedOnMediaChanged(remoteAgentId);
        }

        @Override
        public void onPlaybackStateRequested(String remoteAgentId) {

            Log.i(TAG, "onPlaybackStateRequested(" + remoteAgentId + ")");
            mSAPMessageManagerListener.onPlaybackStateRequested(remoteAgentId);
        }
    }

    public void setMediaChangedRequest(String remoteAgentId, boolean remoteStreaming,
                                       int dataItemSize) {
        // Silently ignored when the peer has no socket.
        SAPMessageSocket connection = mConnectionMap.get(remoteAgentId);
        if (connection == null) {
            Log.i(TAG, "setMediaChangedRequest(): There is no socket connection.");
            return;
        }

        connection.setMediaChangedRequestMessage(remoteStreaming, dataItemSize);
    }

    public void setPlaybackStateRequest(String remoteAgentId, boolean active, String watchMode,
                                        int timeout) {
        SAPMessageSocket connection = mConnectionMap.get(remoteAgentId);
        if (connection == null) {
            Log.i(TAG, "setPlaybackStateRequest(): There is no socket connection.");
            return;
        }

        connection.setPlaybackStateRequestMessage(active, watchMode, timeout);
    }

    public void sendMediaChangedInd(String appIdWithNoC, int playerId, String info,
                                    MediaMetadata metaData, long position) {

        // Type 0 with a null id means every connected peer gets the indication.
        int sendType = 0;
        String message = mSAPMessageReader.makeMediaChangedIndMessage(appIdWithNoC, playerId, info,
                metaData, position);

        sendMessage(null, message, sendType);
    }

    public void sendPlaybackStateResponse(String remoteAgentId, String name, int result,
                                          String message, PlaybackState playbackState) {

        // Type 1 broadcasts when no id is given. A requesting peer's id switches to type 3, so
        // only that peer gets the response.
        int sendType = 1;

        String data = mSAPMessageReader.makePlaybackStateChangedResponseMessage(name, result,
                message, playbackState);

        if (remoteAgentId != null) { // only to the requesting wear
            sendType = 3;
        }

        sendMessage(remoteAgentId, data, sendType);
    }

    public void sendQueueChangedInd(String appIdWithNoC, int playerId, String title,
                                    String currTitle, List<MediaSession.QueueItem> queue) {

        int sendType = 0;

        String message = mSAPMessageReader.makeQueueChangedIndMessage(appIdWithNoC, playerId, title,
                currTitle, queue);

        sendMessage(null, message, sendType);
    }

    public void sendVolumeChangedResponse(String appIdWithNoC, int volume, int deviceType,
                                          boolean volumeFixed) {
        int sendType = 0;
        String message = mSAPMessageReader.makeVolumeChangedResponseMessage(appIdWithNoC, volume,
                deviceType, volumeFixed);

        sendMessage(null, message, sendType);
    }

    /**
     * Type 0 sends only to the given peer when its id is non-empty, and to all peers otherwise.
     */
    public void sendDeviceNameResponse(String remoteAgentId, String name, int result) {
        int sendType = 0;
        String message = mSAPMessageReader.makeDeviceNameResponseMessage(name, result);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendCapabilityFeatureResponse(String remoteAgentId, String name, int result,
                                              String feature, int featureType, int featureValue) {

        int sendType = 0;
        String message = mSAPMessageReader.makeCapabilityFeatureResponseMessage(name, result,
                feature, featureType, featureValue);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendSetAttributeResponse(String remoteAgentId, String name, int result) {
        int sendType = 0;
        String message = mSAPMessageReader.makeSetAttributeResponseMessage(name, result);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendGetAttributeResponse(String remoteAgentId, String name, int result,
                                         String value, String watchType, int displayType,
                                         boolean connected) {

        int sendType = 0;
        String message = mSAPMessageReader.makeGetAttributeResponseMessage(name, result, value,
                watchType, displayType, connected);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendSetSoundPathResponse(String remoteAgentId, String name, int result) {
        int sendType = 0;
        String message = mSAPMessageReader.makeSetSoundPathResponseMessage(name, result);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendGetSoundPathResponse(String remoteAgentId, String name, int result, String path) {
        int sendType = 0;
        String message = mSAPMessageReader.makeGetSoundPathResponseMessage(name, result, path);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendCheckingInstallationResponse(String remoteAgentId, String name, int result) {
        int sendType = 0;
        String message = mSAPMessageReader.makeCheckingInstallationResponseMessage(name, result);

        sendMessage(remoteAgentId, message, sendType);
    }

    public void sendAppListResponse(String appIdWithNoC, int result, JSONArray msgArr,
                                    JSONArray appList) {
        int sendType = 0;
        String message = mSAPMessageReader.makeAppListResponseMessage(appIdWithNoC, result, msgArr,
                appList);

        sendMessage(null, message, sendType);
    }

    public void sendAppCountChangedInd(String appIdWithNoC, int countOnInitTaskMng) {
        // Type 2 is the only type that, with no peer connected, asks the listener to search for
        // peer agents instead of dropping the message.
        int sendType = 2;
        String message = mSAPMessageReader.makeAppCountChangedIndMessage(appIdWithNoC,
                countOnInitTaskMng);

        sendMessage(null, message, sendType);
    }

    public void sendRemoteInitExecResponse(String appIdWithNoC, int result) {
        int sendType = 0;
        // The running flag is fixed to true for every response built here.
        boolean isRunning = true;
        String message = mSAPMessageReader.makeRemoteInitExecResponseMessage(appIdWithNoC, result,
                isRunning);

        sendMessage(null, message, sendType);
    }

    /**
     * Runs outside the lock. Only the delivery helpers below lock mSyncObject. Send types other
     * than 0 to 3 fall through the switch and send nothing.
     */
    private void sendMessage(String remoteAgentId, String message, int sendType) {

        if (isInvalidStateAndMessage(message)) {
            return;
        }

        // 0, 1: to one peer if given, otherwise to all; 2: to all peers; 3: to one peer
        switch (sendType) {
            case 0:
            case 1:
                if (TextUtils.isEmpty(remoteAgentId)) {
                    sendMessageToAllPeers(message, sendType);
                } else {
                    sendMessageToOnePeer(remoteAgentId, message, sendType);
                }

                break;
            case 2:
                sendMessageToAllPeers(message, sendType);
                break;
            case 3:
                sendMessageToOnePeer(remoteAgentId, message, sendType);
                break;
        }
    }

    /**
     * Returns true, meaning do not send, when the service is disabled, whatever the message. It
     * also returns true when the service is enabled but the message is null or empty. It logs only
     * in the second case.
     */
    private boolean isInvalidStateAndMessage(String message) {

        if (SAMusicDeviceHelper.isServiceEnabled(mContext, "isInvalidStateAndMessage")) {
            if (!TextUtils.isEmpty(message)) {
                return false;
            }

            Log.i(TAG, "isInvalidStateAndMessage(): message is null");
        }

        return true;
    }

    private void sendMessageToAllPeers(String message, int sendType) {

        synchronized (mSyncObject) {
            // With no sockets, only type 2 triggers a peer search. Types 0 and 1 are dropped.
            if (mSocketCount <= 0) {
                if (sendType == 2) {
                    mSAPMessageManagerListener.onCallFindPeerAgents(); // finding Wear
                }
                return;
            }

            for (Iterator<SAPMessageSocket> iterator = mConnectionMap.values().iterator(); iterator
                    .hasNext(); ) {
                SAPMessageSocket connection = iterator.next();
                if (connection != null) {
                    // The send type goes on to each socket along with the message text.
                    connection.sendMessageData(message, sendType);
                }
            }
        }
    }

    private void sendMessageToOnePeer(String remoteAgentId, String message, int sendType) {

        synchronized (mSyncObject) {
            // Unlike the broadcast path, a missing peer never triggers a peer search. The message
            // is dropped quietly.
            if (mSocketCount <= 0) {
                return;
            }

            SAPMessageSocket connection = mConnectionMap.get(remoteAgentId);
            if (connection != null) {
                connection.sendMessageData(message, sendType);
            }
        }
    }

}
