/*
 * Wraps one accessory-SDK socket connection to a peer agent and relays its events to a
 * SASocketListener, keyed by the peer id. setSASocketListener must be called first: it records the
 * peer id and listener and creates the allowed-handler and playback-state helpers. Until then,
 * sends gated on conditions 0, 1 and 3 are refused and received data is dropped. Incoming bytes
 * are passed on unparsed. Outgoing strings are checked against a condition code and then sent on
 * channel 100 from a new thread. The two inner classes forward the helpers' callbacks to the
 * listener together with the stored peer id.
 */
package com.samsung.accessory.goproviders.samusic.message;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

public class SAPMessageSocket extends SASocket {
    private final String TAG = SAPMessageSocket.class.getSimpleName(); 
    private SASocketListener mSASocketListener;
    private String mPeerId;
    private Context mContext;
    
    private SAPMessageAllowedHandler mSAPMessageAllowedHandler;
    private SAPMessagePlaybackState mSAPMessagePlaybackState;
    
    public static interface SASocketListener {
        public void onConnectionLost(String peerAgentName);
        public void onReceiveSAPMessage(String peerAgentName, byte[] message);
        public void onPlaybackStateRequested(String peerAgentName);
        public void onAllowedOnMediaChanged(String peerAgentName);
    }
    
    public SAPMessageSocket() {
        super(SAPMessageSocket.class.getName());
        Log.i(TAG, "SAPMessageSocket()");
    }
    
    /**
     * peerAgent must be non-null, since its peer id is read immediately.
     */
    public void setSASocketListener(Context context, Handler timerHandler, SASocketListener listener, SAPeerAgent peerAgent) {
        mContext = context;
        mPeerId = peerAgent.getPeerId();
        mSASocketListener = listener;
        
        mSAPMessageAllowedHandler = new SAPMessageAllowedHandler(null, timerHandler, new AllowedOnMediaChangedImpl());
        mSAPMessagePlaybackState = new SAPMessagePlaybackState(new PlaybackStateRequestedImpl());
        
        Log.i(TAG, "setSASocketListener(" + mPeerId + ")");
    }
    
    /**
     * Once closed, the handler is dropped. Condition 0 is refused from then on, and condition 1
     * depends on the playback-state helper alone.
     */
    public void closeAllowedHandler() {
        if (mSAPMessageAllowedHandler != null) {
            mSAPMessageAllowedHandler.close();
            mSAPMessageAllowedHandler = null;
        }
    }
    
    public void setMediaChangedRequestMessage(boolean register, int timeout) {
        if (mSAPMessageAllowedHandler != null) {
            mSAPMessageAllowedHandler.receiveMediaChangedRequestMessage(register, timeout);
        }
        // Any media-changed request also resets the playback-state helper's values, whether
        // register is true or false.
        if (mSAPMessagePlaybackState != null) {
            mSAPMessagePlaybackState.resetValues();
        }
    }
    
    public void setPlaybackStateRequestMessage(boolean register, String playstatus, int timeout) {
        if (mSAPMessagePlaybackState != null) {
            mSAPMessagePlaybackState.setPlaybackStateRequest(register, playstatus, timeout);
        }
    }
    
    public void sendMessageData(String message, int condition) {
        if (!isValidCondition(condition)) {
            return;
        }
        // Each send gets its own thread, so this code does not order two messages sent in quick
        // succession. Failures are only logged, never reported to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "sendMessageData(" + message + ")");
                    // Every message goes out on channel 100. getBytes uses the platform default
                    // charset.
                    send(100, message.getBytes());
                } catch (Exception e) {
                    Log.e(TAG, "sendMessageData(" + message + "): " + e);
                }
            }
        }, "THR:SAPMessageSender").start();
    }
    
    // Checking connection condition...
    private boolean isValidCondition(int condition) {
        boolean validCondition = false;
        
        // Condition 0 needs a connected socket whose allowed handler reports allowed. Condition 1
        // accepts that or a playback-state permission, and 3 accepts only the playback-state
        // permission. Any other code, 2 for example, passes without any check.
        switch (condition) {
        case 0: // ON_COMMON
            if (isValidSocketConnection()) {
                validCondition = true;
            } else {
                Log.i(TAG, "isValidCondition(ON_COMMON): Invalid");
            }
            break;
        case 1: // PLAYBACKSTATE_ON_COMMON
            if (isValidSocketConnection()) {
                validCondition = true;
            } else if (canSendPlaybackStateResponse()) {
                validCondition = true;
            } else {
                Log.i(TAG, "isValidCondition(PLAYBACKSTATE_ON_COMMON): Invalid");
            }
            break;
        case 3: // PLAYBACKSTATE_ONCE
            if (canSendPlaybackStateResponse()) {
                validCondition = true;
            } else {
                Log.i(TAG, "isValidCondition(PLAYBACKSTATE_ONCE): Invalid");
            }
            break;
        default:
            // Other conditions are not checked here
            validCondition = true;
            break;
        }
        
        return validCondition;
    }
    
    // Checking SAP message connection
    private boolean isValidSocketConnection() {
        boolean validConnection = false;
        
        // Both a live connection and an existing handler are required. Before setSASocketListener
        // or after closeAllowedHandler the handler is null, and the result is false.
        if (isConnected() && mSAPMessageAllowedHandler != null) {
            if (mSAPMessageAllowedHandler.isAllowed()) {
                validConnection = true;
            }
        }
        
        return validConnection;
    }
    
    // Checking permission request from phone
    private boolean canSendPlaybackStateResponse() {
        boolean canSendPlaybackState = false;
        
        // The playback-state helper is consulted only while the socket is connected; otherwise the
        // answer is false.
        if (isConnected() && mSAPMessagePlaybackState != null) {
            canSendPlaybackState = mSAPMessagePlaybackState.canSendPlaybackStateResponse();
        }
        
        return canSendPlaybackState;
    }
    
    @Override
    public void onError(int channelId, String errorMessage, int errorCode) {
        // Errors are only logged, and no listener callback follows.
        Log.e(TAG, "onError(" + channelId + ", " + errorMessage + ", " + errorCode + ")");
    }

    @Override
    public void onReceive(int channelId, byte[] data) {
        
        // Null or empty payloads are dropped here, so the listener only ever sees non-empty data.
        if (data == null || data.length == 0) {
            Log.i(TAG, "onReceive(): No received data.");
            return;
        }

        // Before setSASocketListener the listener is null and the data is discarded.
        if (mSASocketListener != null) {
            mSASocketListener.onReceiveSAPMessage(mPeerId, data);
        }
    }
    
    @Override
    protected void onServiceConnectionLost(int errorCode) {
        // The loss is reported with the stored peer id. This method does not close the allowed
        // handler itself.
        if (mSASocketListener != null) {
            mSASocketListener.onConnectionLost(mPeerId);
        }
    }
    
    private class PlaybackStateRequestedImpl implements SAPMessagePlaybackState.OnPlaybackStateRequestedListener {

        @Override
        public void onPlaybackStateRequested() {
            if (mSASocketListener != null) {
                mSASocketListener.onPlaybackStateRequested(mPeerId);
            }
        }
    }
    
    private class AllowedOnMediaChangedImpl implements SAPMessageAllowedHandler.OnAllowedOnMediaChangedIndListener {
        @Override
        public void onAllowedOnMediaChangedInd() {
            if (mSASocketListener != null) {
                mSASocketListener.onAllowedOnMediaChanged(mPeerId);
            }
        }
    }
}
