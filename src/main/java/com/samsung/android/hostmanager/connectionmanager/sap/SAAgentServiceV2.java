/*
 * Wraps the accessory SDK agent so a host can discover a peer agent, open a service connection to
 * it and receive data over the resulting socket, reporting outcomes through listener interfaces.
 * The constructor initializes the SDK. Callers then register an ISAPEventListener, call findPeer,
 * and pass the peer from onPeerAgentFound to makeServiceConnection. The SDK callbacks turn numeric
 * result codes into listener calls, and a service-not-found discovery result schedules up to two
 * delayed retries on a Handler. A successful connection stores the HostConnection socket, which
 * forwards received bytes and connection loss to its own IPeerEventListener, and closeConnection
 * releases that socket.
 */
package com.samsung.android.hostmanager.connectionmanager.sap;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAccessory;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

public class SAAgentServiceV2 extends SAAgentV2 {
    public static final String TAG = "SAAgentService";

    private static final String GEAROPLUGIN = "gearoplugin";
    private static final String FIT2PLUGIN = "gearfit2plugin";

    /**
     * Passed to the superclass constructor as the socket type, and onServiceConnectionResponse
     * casts the socket it receives to this class.
     */
    private static final Class<HostConnection> SASOCKET_CLASS = HostConnection.class;
    /**
     * Created in the constructor, so delayed retries run on the looper of the thread that built
     * the agent; constructing the Handler fails on a thread without a Looper.
     */
    private Handler mHandler = null;
    /**
     * Counts the findPeer retries scheduled in the current cycle: 0 means none, 1 means after the
     * first, 2 means after the second. It is reset on success or when the retries run out.
     */
    private int retryFindPeerCount = 0;

    private ISAPEventListener mEventListener = null;
    /**
     * Set only by a connection result of 0 and cleared by closeConnection.
     */
    private HostConnection mConnectionHandler = null;

    /**
     * Posted by retryFindPeer and removed on success, on giving up and in onDestroy. Each run
     * issues a fresh discovery request whose response comes back through onFindPeerAgentsResponse.
     */
    private Runnable mFindPeerTask = new Runnable() {
        @Override
        public void run() {
            {
                DLog.d(TAG, "retry to call findPeer()");
                findPeer();
            }
        }
    };

    public SAAgentServiceV2(Context context) {
        super(TAG, context, SASOCKET_CLASS);
        mHandler = new Handler();
        // A local instance, used only to check that the accessory framework can be initialized for
        // this context. Failures are logged and the agent is still constructed.
        SA mAccessoryManager = new SA();
        try {
            mAccessoryManager.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // Error Handling
            processUnsupportedException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Your application can not use Samsung Accessory SDK.
            // Your application should work smoothly without using this SDK,
            // or you may want
            // to notify the user
            // that
            // the application cannot perform its function without it.
        }
    }


    /**
     * Returns true only when a stored socket was closed. A second call returns false, and so does
     * a call after a 1029 result, which leaves the field unset.
     */
    public boolean closeConnection() {
        boolean mIsSocketClosed = false;
        if (mConnectionHandler != null) {
            mConnectionHandler.close();
            mConnectionHandler = null;
            mIsSocketClosed = true;
        }
        return mIsSocketClosed;
    }

    /**
     * Logs a hint for the known error types and returns false only for type 4, where the SDK is
     * treated as still usable. Types 0 to 3 and any other type return true because the flag starts
     * as true.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        boolean exceptionFlag = true;
        e.printStackTrace();
        int errType = e.getType();

        if (errType == 0
                || errType == 1) {
            exceptionFlag = true;
        } else if (errType == 2) {
            Log.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
            exceptionFlag = true;
        } else if (errType == 3) {
            Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
            exceptionFlag = true;
        } else if (errType == 4) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
            exceptionFlag = false;
        }
        return exceptionFlag;
    }

    /**
     * Replaces any earlier listener. Passing null silences the agent callbacks, since each one
     * checks for null before use.
     */
    public void setEventListener(ISAPEventListener cb) {
        mEventListener = cb;
    }

    /**
     * Results arrive asynchronously in onFindPeerAgentsResponse, not as a return value.
     */
    public void findPeer() {
        DLog.m(TAG, "[SAP] findPeer Request");
        findPeerAgents();
    }

    /**
     * The outcome is delivered later to onServiceConnectionResponse.
     */
    public void makeServiceConnection(SAPeerAgent peerAgent) {
        DLog.m(TAG, "[SAP] makeServiceConnection : requestServiceConnection");
        requestServiceConnection(peerAgent);
    }

    public void onDestroy() {
        // A pending findPeer retry must not run on the released agent.
        mHandler.removeCallbacks(mFindPeerTask);
        if (mEventListener != null) {
            mEventListener.onDestroy();
        }
    }

    @Override
    protected void onError(final SAPeerAgent peerAgent, final String errorMessage, final int errorCode) {
        super.onError(peerAgent, errorMessage, errorCode);
        DLog.w(TAG, "[SAP] onError, errorMessage: " + errorMessage + ", errorCode: " + errorCode);
        // Errors without a peer agent or without an accessory are only logged, because the
        // listener is given the accessory address.
        if (peerAgent != null) {
            boolean berror = true;
            if (peerAgent.getAccessory() == null) {
                berror = false;
            }

            if (berror) {
                String address = peerAgent.getAccessory().getAddress();
                if (mEventListener != null) {
                    mEventListener.onError(address, errorMessage, errorCode);
                }
            }
        }
    }


    @Override
    protected void onFindPeerAgentsResponse(final SAPeerAgent[] peerAgents, final int result) {
        // A null array still carries a result code. Service-not-found enters the retry schedule,
        // and a duplicate request is reported with a null address if a listener is set. Other
        // codes are dropped after the warning.
        if (peerAgents == null) {
            DLog.w(TAG, "[SAP] onFindPeerAgentResponse - SAPeerAgent is null");
            if (result == 1794) {
                DLog.m(TAG, "[SAP] onFindPeerAgentResponse : FINDPEER_SERVICE_NOT_FOUND");
                retryFindPeer();
            } else if (result == 3085 && mEventListener != null) {
                DLog.m(TAG, "[SAP] onFindPeerAgentResponse : FINDPEER_DUPLICATE_REQUEST");
                mEventListener.onError(null, "FINDPEER_DUPLICATE_REQUEST", 3085);
            }
            return;
        }

        // A peer with no accessory or no product id, or a missing listener, ends the whole method,
        // so later peers in the array are not reported.
        for (SAPeerAgent peerAgent : peerAgents) {
            SAPeerAccessory pam = peerAgent.getAccessory();
            if (pam == null) {
                DLog.w(TAG, "[SAP] onFindPeerAgentResponse - SAPeerAgent.getAccessory() is null");
                return;
            }
            if (pam.getProductId() == null) {
                DLog.w(TAG, "[SAP] onFindPeerAgentResponse - getProductId is null");
                return;
            }
            if (mEventListener == null) {
                DLog.w(TAG, "[SAP] onFindPeerAgentResponse - mEventListener is null");
                return;
            }
            if (result == 0) {
                DLog.m(TAG, "[SAP] onFindPeerAgentResponse : PEER_AGENT_FOUND");
                // Discovery succeeded after retries, so the count is reset and any still-pending
                // retry is dropped; otherwise that retry would start a second discovery.
                if (retryFindPeerCount != 0) {
                    retryFindPeerCount = 0;
                    mHandler.removeCallbacks(mFindPeerTask);
                }
                mEventListener.onPeerAgentFound(peerAgent, result);
            } else if (result == 1794) {// Service is
                // not supported
                DLog.m(TAG, "[SAP] onFindPeerAgentResponse : FINDPEER_SERVICE_NOT_FOUND");
                retryFindPeer();
            } else if (result == 3085) {
                DLog.m(TAG, "[SAP] onFindPeerAgentResponse : FINDPEER_DUPLICATE_REQUEST");
                if (mEventListener != null) {
                    mEventListener.onError(null, "FINDPEER_DUPLICATE_REQUEST", 3085);
                }
            } else {
                DLog.w(TAG, "[SAP] onFindPeerAgentResponse errorCode: " + result);
            }
        }
    }

    /**
     * Example: the first not-found result posts a retry after 1000 ms and sets the count to 1. A
     * second posts one after 2000 ms and sets it to 2. A third logs, resets the count to 0 and
     * cancels, so the next not-found result starts the schedule again at 1000 ms.
     */
    private void retryFindPeer() {
        if (retryFindPeerCount == 0) {
            retryFindPeerCount++;
            mHandler.postDelayed(mFindPeerTask, 1000);
        } else if (retryFindPeerCount == 1) {
            retryFindPeerCount++;
            mHandler.postDelayed(mFindPeerTask, 2000);
        } else {
            DLog.w(TAG, "fail to call findPeer() with 3 retry");
            retryFindPeerCount = 0;
            mHandler.removeCallbacks(mFindPeerTask);
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.d(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
        // Relies on SASOCKET_CLASS: a socket of any other non-null type would throw
        // ClassCastException here.
        HostConnection mSocket = (HostConnection) socket;
        if (result == 0) {
            DLog.m(TAG, "[SAP] onServiceConnectionResponse : CONNECTION_SUCCESS");
            mConnectionHandler = mSocket;
            if (mEventListener != null) {
                DLog.m(TAG, "[SAP] onServiceConnectionResponse : onConnected");
                mEventListener.onConnected(peerAgent, mSocket, AgentErrorType.SUCCESS);
            }
        } else if (result == 1029) {
            DLog.m(TAG, "[SAP] onServiceConnectionResponse : CONNECTION_ALREADY_EXIST");
            if (mEventListener != null) {
                DLog.m(TAG, "[SAP] onServiceConnectionResponse : onConnected");
                mEventListener.onConnected(peerAgent, mSocket, AgentErrorType.SUCCESS);
            }
        } else if (result == 1030) {
            DLog.w(TAG, "[SAP] onServiceConnectionResponse : CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
            if (mEventListener != null) {
                DLog.v(TAG, "onRetryRequestServiceConnection");
                mEventListener.onRetryRequestServiceConnection(peerAgent);
            }
        } else if (result == 1280) {
            DLog.w(TAG, "[SAP] onServiceConnectionResponse : CONNECTION_FAILURE_NETWORK");
            if (mEventListener != null) {
                DLog.v(TAG, "onRetryRequestServiceConnection");
                mEventListener.onRetryRequestServiceConnection(peerAgent);
            }
        } else if (result == 1037) {
            DLog.w(TAG, "[SAP] onServiceConnectionResponse : CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
            if (mEventListener != null) {
                DLog.v(TAG, "onRetryRequestServiceConnection");
                mEventListener.onRetryRequestServiceConnection(peerAgent);
            }
        } else if (result == 1028) {
            if (mEventListener != null) {
                DLog.w(TAG, "[SAP] onError : CONNECTION_FAILURE_DEVICE_UNREACHABLE");
                if (peerAgent != null && peerAgent.getAccessory() != null) {
                    mEventListener.onError(peerAgent.getAccessory().getAddress(), "CONNECTION_FAILURE_DEVICE_UNREACHABLE",
                            result);
                } else {
                    DLog.w(TAG, "[SAP] onServiceConnectionResponse : peerAgent/Accessory  is null");
                }
            }
        } else {
            DLog.w(TAG, "[SAP] onServiceConnectionResponse erorCode: " + result);
            if (mEventListener != null) {
                mEventListener.onConnected(peerAgent, mSocket, AgentErrorType.FAIL);
            }
        }
    }

    public enum AgentErrorType {
        FAIL, SUCCESS,
    }

    /**
     * Implemented by the owner of the agent. onError receives a null address for duplicate
     * discovery requests.
     */
    public interface ISAPEventListener {
        public void onPeerAgentFound(SAPeerAgent peerAgent, int result);

        public void onError(String address, String errorMessage, int errorCode);

        public void onConnected(SAPeerAgent peerAgent, HostConnection socket, AgentErrorType errorType);

        public void onRetryRequestServiceConnection(SAPeerAgent peerAgent);

        public void onDestroy();
    }

    // Socket class
    public class HostConnection extends SASocket {
        public static final String TAG = "HostConnection";

        /**
         * Until this is set, received bytes and connection-loss events are dropped.
         */
        IPeerEventListener mSocketListener = null;

        public HostConnection() {
            super(HostConnection.class.getName());
            DLog.v(TAG, "HostConnection constructor!!");
        }

        public void setPeerEventListener(IPeerEventListener listener) {
            mSocketListener = listener;
        }

        /**
         * Channel errors are only logged and are not forwarded to the listener.
         */
        @Override
        public void onError(int channelId, String errorMessage, int error) {
            DLog.w(TAG, "HostConnection onError!!");
        }

        /**
         * Bytes are forwarded unchanged and always tagged SUCCESS; the channel id is not passed
         * on.
         */
        @Override
        public void onReceive(final int channelId, final byte[] data) {
            DLog.d(TAG, "onReceive, address : " + getConnectedPeerAgent().getAccessory().getAddress());

            if (mSocketListener != null) {
                mSocketListener.onReceivedData(data, AgentErrorType.SUCCESS);
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            DLog.m(TAG, "[SAP] HostConnection onServiceConnectionLost : " + reason);
            if (mSocketListener != null) {
                mSocketListener.onServiceConnectionLost(getReason(reason));
            }
        }

        /**
         * Example: 521 gives DEVICE_DETACHED, 513 gives PEER_DISCONNECTED, and 512 or any other
         * code gives UNKNOWN_REASON.
         */
        private ConnectionLostReason getReason(int errorCode) {
            ConnectionLostReason ret = ConnectionLostReason.UNKNOWN_REASON;
            switch (errorCode) {
                case 521:
                    ret = ConnectionLostReason.DEVICE_DETACHED;
                    break;
                case 513:
                    ret = ConnectionLostReason.PEER_DISCONNECTED;
                    break;
                case 512:
                    ret = ConnectionLostReason.UNKNOWN_REASON;
                    break;
                default:
                    ret = ConnectionLostReason.UNKNOWN_REASON;
                    break;
            }

            return ret;
        }
    }

    public enum ConnectionLostReason {
        DEVICE_DETACHED, // 0
        PEER_DISCONNECTED, // 1
        UNKNOWN_REASON
    }

    /**
     * Set per socket through setPeerEventListener, separately from the agent-level
     * ISAPEventListener.
     */
    public interface IPeerEventListener {
        public void onReceivedData(byte[] data, AgentErrorType errorType);

        public void onServiceConnectionLost(ConnectionLostReason reason);
    }

}
