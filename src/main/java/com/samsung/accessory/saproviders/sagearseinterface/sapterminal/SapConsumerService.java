/*
 * Runs a Samsung Accessory consumer agent that finds a peer, authenticates it, opens a socket and
 * relays secured byte messages to one registered ISapConsumerCallback. findPeers starts the chain.
 * The peer-search response or a peer-availability update leads to onPeerFound, establishConnection
 * then asks the SDK to authenticate the peer, and onAuthenticationResponse compares the peer's key
 * with two embedded constants; only a match requests the service connection. Each reported outcome
 * of an attempt passes through callbackConnection, which clears mIsNowSapConnecting, and that flag
 * decides whether a later loss or error is reported as a failed attempt or as a lost connection.
 * The socket stored on success is used by sendData and released by closeConnection, and received
 * data flows from the inner socket class straight to the callback.
 */
package com.samsung.accessory.saproviders.sagearseinterface.sapterminal;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.samsung.accessory.saproviders.sagearseinterface.common.internal.ByteArrayConverter;
import com.samsung.accessory.saproviders.sagearseinterface.common.internal.Util;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;

/**
 * SAP Consumer.<br>
 * <br>
 * Samsung Accessory consumer agent that connects to the watch's secure element provider.
 * 
 */
public class SapConsumerService extends SAAgentV2
{
    public static final String TAG = "GearSEIF_SapConsumer";

    private final IBinder mBinder = new LocalBinder();

    private Context mContext = null;

    /*****************************************************************************************
     * Callback
     *****************************************************************************************/
    ISapConsumerCallback mSapConsumerCallback = null;

    /**
     * Replaces any earlier callback, so only one receiver of connection results and data is held
     * at a time.
     */
    public void registerCallback(ISapConsumerCallback callback)
    {
        mSapConsumerCallback = callback;
    }

    /**
     * Clears the stored callback whatever the argument is; after this, results and incoming data
     * are only logged or dropped.
     */
    public void unregisterCallback(ISapConsumerCallback callback)
    {
        mSapConsumerCallback = null;
    }

    /*****************************************************************************************
     * Samsung Accessory
     *****************************************************************************************/
    private SASocket mConnectionHandler; // Samsung Accessory SA Service Connection

    /**
     * The channel on which sendData sends every message; received data is forwarded whatever
     * channel it arrives on.
     */
    public static final int SAPTERMINAL_CHANNEL_ID = 121;

    Handler mHandler = new Handler();

    /**
     * Set only when a connection succeeds with a new socket and cleared by closeConnection;
     * onServiceConnectionLost closes the socket only while it is set.
     */
    private boolean mIsSapConnected = false;
    /*
     * True while a connection attempt started by findPeers() has not yet reported its result.
     */
    private boolean mIsNowSapConnecting = false;

    /**
     * Passes SapConsumerConnection as the socket type, so the receive and loss callbacks below run
     * on that inner class; the SDK is initialized before the constructor returns, and any failure
     * there is only logged.
     */
    public SapConsumerService(final Context _context)
    {
        super("SapConsumerService", _context, SapConsumerConnection.class);

        Util.Log.i(TAG, "SapConsumerService constructor()");
        mContext = _context;
        // samsung accessory initialize
        accessoryInit();
    }

    /**
     * find peer for samsung accessory Service(SAP).<br>
     * 
     * @see void onPeerFound(SAPeerAgent remoteAgent)
     */
    public void findPeers()
    {
        // Marked before the search so that an error or loss arriving before a result is reported
        // as a failed attempt rather than as a lost connection.
        mIsNowSapConnecting = true;
        Util.Log.i(TAG, "findPeerAgents()");
        findPeerAgents();
    }

    /**
     * Callback for onFindPeerAgentsResponse(Samsung Service).<br>
     * 
     * @param peerAgents - SAPeerAgent List
     * @param result - Result code of the peer search
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result)
    {
        Util.Log.i(TAG, "onFindPeerAgentResponse()");
        // A zero result means peers were found. Any other code is logged by name where known and
        // reported once as a failed attempt.
        if (result == 0) // PEER_AGENT_FOUND
        {
            // SAP PeerAgent Found
            int size = peerAgents.length;
            // Each returned peer starts its own authentication, so with two peers two
            // authentication responses can arrive and each is checked on its own.
            for (int i = 0; i < size; i++)
            {
                onPeerFound(peerAgents[i]);
            }
        }
        else
        {
            // The three named codes only change the log text; every non-zero result ends in the
            // same failure report.
            if (result == 1793)
            {
                Util.Log.e(TAG, "onFindPeerAgentResponse() : FINDPEER_DEVICE_NOT_CONNECTED");
            }
            else if (result == 1794)
            {
                Util.Log.e(TAG, "onFindPeerAgentResponse() : FINDPEER_SERVICE_NOT_FOUND");
            }
            else if (result == 3085)
            {
                Util.Log.e(TAG, "onFindPeerAgentResponse() : FINDPEER_DUPLICATE_REQUEST");
            }
            else
            {
                Util.Log.e(TAG, "onFindPeerAgentResponse() : FINDPEER_FAILED");
            }
            /*
             * PEER_AGENT_FOUND_FAIL
             */
            callbackConnection(false, "PEER_AGENT_FOUND_FAIL");
        }
    }

    /**
     * Callback for SAP Accessory Peer Agent (onPeerAgentsUpdated).
     * 
     * @param peerAgents : SAPeerAgent list
     * @param result : PEER_AGENT_AVAILABLE (1) or PEER_AGENT_UNAVAILABLE (2)
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result)
    {
        super.onPeerAgentsUpdated(peerAgents, result);
        Util.Log.i(TAG, "onPeerAgentUpdated()");
        // Only the first agent of an availability update is used, and a result other than 1 or 2
        // is only logged.
        if (result == 1) // PEER_AGENT_AVAILABLE
        {
            Util.Log.i(TAG, "onPeerAgentUpdated() - PEER_AGENT_AVAILABLE");
            // peer is Found (Ready for Connection)
            onPeerFound(peerAgents[0]);
        }
        else if (result == 2) // PEER_AGENT_UNAVAILABLE
        {
            callbackConnection(false, "onPeerAgentUpdated() - PEER_AGENT_UNAVAILABLE");
        }
    }

    /**
     * Peer is Found.
     * 
     * @param peerAgent
     */
    public void onPeerFound(SAPeerAgent peerAgent)
    {
        Util.Log.i(TAG, "onPeerFound()");
        // A null peer still ends the attempt through callbackConnection, so the caller gets an
        // answer on this path too.
        if (peerAgent != null)
        {
            establishConnection(peerAgent);
        }
        else
        {
            callbackConnection(false, "remoteAgent null");
        }
    }

    /**
     * Authenticates the peer before a connection is requested.
     * @param peer
     */
    public void establishConnection(SAPeerAgent peer)
    {
        Util.Log.i(TAG, "establishConnection()");
        // No connection is requested here: authenticatePeerAgent leads to
        // onAuthenticationResponse, which decides whether requestServiceConnection is called.
        if(peer != null)
        {
            Util.Log.i(TAG, "authenticatePeerAgent()");
            authenticatePeerAgent(peer);
        }
        else
        {
            callbackConnection(false, "Peer is null");
        }
    }

    /**
     * The two accepted peer keys, parsed once from hex into byte arrays; a peer key must equal one
     * of them byte for byte.
     */
    private static final byte[] W_SECURE_ELEMENT_HASH_ENG = ByteArrayConverter
            .hexStringToByteArray("30819f300d06092a864886f70d010101050003818d0030818902818100b2c8beb5938098148b8b2f094ce93b817ae436583c26af8efb8c9dd786b8d3b0536e6a7daf8a9f36550a2e96112f44f253ce17516acb1c75def5a3b61b6db7bff0d4cf77f5f365b92562b41ef1edd2f61c07270e0645c2739cb6e9fba7abbaa11200bd7b534dc48735985603d2326244d260c48442c37dc26bff2a7463d8d4af0203010001");

    /**
     * Checked first in onAuthenticationResponse; the other constant is tried only when this one
     * does not match.
     */
    private static final byte[] W_SECURE_ELEMENT_HASH_USR = ByteArrayConverter
            .hexStringToByteArray("30820122300d06092a864886f70d01010105000382010f003082010a0282010100ace278975b30c31bd95b195c0fcd07fee9e7160de7a2be48b259d9b1a31db19cf28fefaa7ef5f1b51ebda83277eaa15017434b1bb0b10f96987c8dba253838bd639836b2270d5e54113ef15d853314740621e85ec96998cffa907d73b592d959be575b263a74f49ae93486fefdb4848f10cdfab79d2e8d7131ac08c30aabcd27243fea61bdf7e20038f8f5a5802aeed1bc3c98d1b373ef04535e76d4d3de1f80a6d458c9427bfae309d69641ecb36f7d41003a5f01af6497112687bc12fabeb031919dc2ba075943032ec9538f43bbd828fe7ac233695846105cf926ae56d485a203716ec4f4cf78ee639dbfd595017665b31ecf4eb4377cfdb6acaec323fa610203010001");

    /**
     * Callback when authentication response from peer.
     * 
     * @param authToken - Token
     * @param result - Result
     */
    @Override
    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int result)
    {
        super.onAuthenticationResponse(peerAgent, authToken, result);
        Util.Log.i(TAG, "onAuthenticationResponse()");

        // A missing key rejects the peer and ends the attempt as failed, so
        // requestServiceConnection is never reached.
        byte[] peerKey = authToken.getKey();
        if (peerKey == null)
        {
            Util.Log.e(TAG, "peerKey is NULL!!");
            rejectServiceConnectionRequest(peerAgent);
            callbackConnection(false, "peerKey is NULL");
        }
        else
        {
            // Logs the whole received key as hex at debug level before any comparison.
            Util.Log.d(TAG, "W Secure Element's HASH : " + ByteArrayConverter.byteArrayToHexString(peerKey));

            // Compare with W Secure Element's HASH.
            boolean isEqualsUSRHash = false;
            boolean isEqualsENGHash = false;
            // The key only has to match the length of one of the constants; each loop then runs
            // only when the key has that constant's length.
            if (peerKey.length != W_SECURE_ELEMENT_HASH_USR.length
                    && peerKey.length != W_SECURE_ELEMENT_HASH_ENG.length)
            {
                Util.Log.e(TAG, "Authentication hash length is not matched!");
            }
            else
            {
                // A mismatch at any byte clears the flag and stops the loop, so a key that differs
                // only in its last byte is still not a match; a key of another length skips the
                // loop.
                isEqualsUSRHash = (peerKey.length == W_SECURE_ELEMENT_HASH_USR.length);
                for (int i = 0; isEqualsUSRHash && i < peerKey.length; i++)
                {
                    if (peerKey[i] != W_SECURE_ELEMENT_HASH_USR[i])
                    {
                        isEqualsUSRHash = false;
                        Util.Log.i(TAG, "USR hash is not matched!");
                        break;
                    }
                }

                if (!isEqualsUSRHash)
                {
                    // Runs only when the first comparison failed, so a key equal to the first
                    // constant never reaches this loop and isEqualsENGHash stays false in that
                    // case.
                    boolean isEqualsENGHash_tmp = (peerKey.length == W_SECURE_ELEMENT_HASH_ENG.length);
                    for (int i = 0; isEqualsENGHash_tmp && i < peerKey.length; i++)
                    {
                        if (peerKey[i] != W_SECURE_ELEMENT_HASH_ENG[i])
                        {
                            isEqualsENGHash_tmp = false;
                            Util.Log.i(TAG, "ENG hash is not matched!");
                            break;
                        }
                    }
                    isEqualsENGHash = isEqualsENGHash_tmp;
                }
            }

            // A match with either constant requests the connection, whose result arrives in
            // onServiceConnectionResponse; otherwise the peer is rejected and the attempt reported
            // as failed.
            if (isEqualsUSRHash || isEqualsENGHash)
            {
                Util.Log.i(TAG, "try to requestServiceConnection()");
                requestServiceConnection(peerAgent);
            }
            else
            {
                Util.Log.e(TAG, "Authentication key is not matched!");
                rejectServiceConnectionRequest(peerAgent);
                callbackConnection(false, "Authentication key is not matched");
            }
        }
    }

    /**
     * SAP Accessory Callback from SAP(Samsung Accessory Sevice).
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result)
    {
        Log.d(TAG, getClass().getSimpleName() + " - onServiceConnectionResponse");

        // Before the user unlocks the device the response is dropped with no callback, so
        // mIsNowSapConnecting stays set and no socket is stored.
        if (!FileEncryptionUtils.isUserUnlocked(mContext))
        {
            Log.d(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }

        // Only a new connection stores the socket and sets mIsSapConnected, and sendData depends
        // on that stored socket.
        if (result == 0) // CONNECTION_SUCCESS
        {
            mConnectionHandler = socket;
            mIsSapConnected = true;

            callbackConnection(true, "connResult == CONNECTION_SUCCESS");
        }
        else if (result == 1029) // CONNECTION_ALREADY_EXIST
        {
            // An existing connection is reported as success without replacing the stored socket or
            // changing mIsSapConnected.
            callbackConnection(true, "connResult == CONNECTION_IS_ALREADY_EXIST");
        }
        else
        {
            // Any other code is reported as a failure, with the code appended to the log text.
            callbackConnection(false, "connResult == Error " + result);
        }
    }

    /**
     * Reporting point for connection attempts. Clearing mIsNowSapConnecting here routes a later
     * loss to callbackConnectionLost and leaves a later SDK error unreported. The reason text is
     * only logged, and a null text skips the log line.
     */
    private void callbackConnection(boolean isConnected, String because)
    {
        if (because != null)
        {
            Util.Log.i(TAG, "callbackConnection : " + because);
        }

        mIsNowSapConnecting = false;

        if (mSapConsumerCallback != null)
        {
            mSapConsumerCallback.onStartSapConnection(isConnected);
        }
    }

    /**
     * Unlike callbackConnection, a missing callback is logged as an error here; the reason code is
     * passed on unchanged.
     */
    private void callbackConnectionLost(int reason)
    {
        if (mSapConsumerCallback == null)
        {
            Util.Log.e(TAG, "callbackConnectionLost - mSapConsumerCallback is null");
            return;
        }
        mSapConsumerCallback.onConectionLost(reason);
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent)
    {
        Util.Log.i(TAG, "onServiceConnectionRequested()");
        // Each incoming request from a peer is refused; connections here are opened only from this
        // side, through findPeers.
        rejectServiceConnectionRequest(peerAgent);
    }

    /**
     * Returns true only when a stored socket exists and secureSend did not throw; with no socket
     * or an IOException it returns false, and the message is not retried.
     */
    public boolean sendData(byte[] message)
    {
        Util.Log.i(TAG, "sendData");
        if (mConnectionHandler != null)
        {
            try
            {
                mConnectionHandler.secureSend(SAPTERMINAL_CHANNEL_ID, message);
                return true;
            }
            catch (IOException e)
            {
                Util.Log.w(TAG, "sendData() - mConnectionHandler exception : " + e.toString());
            }
        }
        else
        {
            Util.Log.e(TAG, "sendData() - mConnectionhanlder is null");
        }
        return false;
    }

    /**
     * Hands out the enclosing agent instance itself.
     */
    public class LocalBinder extends Binder
    {
        public SapConsumerService getService()
        {
            return SapConsumerService.this;
        }
    }

    /**
     * Samsung Service Connection(socket).
     */
    private class SapConsumerConnection extends SASocket
    {
        /**
         * Names the socket after its own class in the superclass constructor.
         */
        public SapConsumerConnection()
        {
            super(SapConsumerConnection.class.getName());
        }

        /**
         * Receive SAP Data Callback.
         * 
         * @param channelId : channel the data arrived on.
         * @param data : received Message.
         */
        @Override
        public void onReceive(int channelId, byte[] data)
        {
            // The channel id is ignored and the data goes to the callback unchanged; with no
            // callback registered it is dropped.
            Util.Log.i(TAG, "onReceive");
            if (mSapConsumerCallback != null)
            {
                mSapConsumerCallback.onReceive(data);
            }
        }

        /**
         * SAP Agent Error Callback.
         * 
         * @param channelId
         * @param errorString
         * @param error
         */
        @Override
        public void onError(int channelId, String errorString, int error)
        {
            // Only logged: socket errors neither end an attempt nor notify the callback.
            Util.Log.e(TAG, "onError() :channelId" + channelId + " / errorMessage : " + errorString + " / errorCode : " + error);
        }

        /**
         * Call on Samsung Accessory Connection Lost.
         * 
         * @param reason - disconnected reason
         */
        @Override
        protected void onServiceConnectionLost(int reason)
        {
            // Before user unlock the loss is ignored entirely, so neither the callback nor
            // closeConnection runs and the socket stays stored.
            if (!FileEncryptionUtils.isUserUnlocked(mContext))
            {
                Log.d(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }

            // The switch only chooses the log text; every reason takes the same path afterwards.
            switch (reason)
            {
                case 512:
                    Util.Log.w(TAG, "onServiceConnectionLost() - reason : CONNECTION_LOST_UNKNOWN_REASON");
                    break;
                case 513:
                    Util.Log.w(TAG, "onServiceConnectionLost() - reason : CONNECTION_LOST_PEER_DISCONNECTED");
                    break;
                case 521:
                    Util.Log.w(TAG, "onServiceConnectionLost() - reason : CONNECTION_LOST_DEVICE_DETACHED");
                    break;
                case 522:
                    Util.Log.w(TAG, "onServiceConnectionLost() - reason : CONNECTION_LOST_RETRANSMISSION_FAILED");
                    break;
                case 2048:
                    Util.Log.w(TAG, "onServiceConnectionLost() - reason : ERROR_FATAL");
                    break;
                default:
                    Util.Log.w(TAG, "onServiceConnectionLost() - reason : " + reason);
                    break;
            }

            // While callbackConnection has not yet run for the current attempt, the loss ends that
            // attempt as failed and onConectionLost is not called.
            if (mIsNowSapConnecting)
            {
                // A connection attempt is still pending: report it as failed
                callbackConnection(false, "onServiceConnectionLost()");
            }
            else
            {
                callbackConnectionLost(reason);
            }

            // Closing runs after the callbacks, so a callback that already closed the connection
            // leaves nothing for this step.
            if (mIsSapConnected)
            {
                closeConnection();
            }
        }
    }

    /**
     * Close Connection.<br>
     * 
     * @see void onServiceConnectionLost(int reason)
     */
    public void closeConnection()
    {
        // A second call finds the socket already null and only clears the flag again.
        Util.Log.i(TAG, "closeConnection()");
        if (mConnectionHandler != null)
        {
            mConnectionHandler.close();
            mConnectionHandler = null;
        }
        mIsSapConnected = false;
    }

    /**
     * Reflects only mIsSapConnected, which an existing-connection result does not set.
     */
    public boolean isSapConnected()
    {
        return mIsSapConnected;
    }

    /**
     * Samsung Accessory Error Callback.<br>
     * 
     * @see void onServiceConnectionLost(int reason)
     */
    @Override
    protected void onError(SAPeerAgent peerAgent, String errorString, int error)
    {
        super.onError(peerAgent, errorString, error);
        Util.Log.e(TAG, "SAAgent.onError()");

        // Most cases only log. 2049 also tries to initialize the SDK again with a new SA instance,
        // and a failure of that is only logged.
        switch (error)
        {
            case 2304:
                Util.Log.e(TAG, "SAAgent.onError() - ERROR_PERMISSION_DENIED");
                break;
            case 2049:
                Util.Log.e(TAG, "SAAgent.onError() - ERROR_SDK_NOT_INITIALIZED");
                SA sa = new SA();
                try
                {
                    sa.initialize(mContext);
                }
                catch (SsdkUnsupportedException e)
                {
                    Util.Log.e(TAG, "SAAgent.onError() SsdkUnsupportedException - " + e.getMessage());
                }
                break;
            case 2305:
                Util.Log.e(TAG, "SAAgent.onError() - ERROR_PERMISSION_FAILED");
                break;
            case 2048:
                Util.Log.e(TAG, "SAAgent.onError() - ERROR_FATAL");
                break;
            case 1025:
                Util.Log.e(TAG, "SAAgent.onError() - ERROR_CONNECTION_INVALID_PARAM");
                break;
            default:
                break;
        }

        // Only an attempt still waiting for its result is ended here; an error while a connection
        // is open does not reach the callback.
        if (mIsNowSapConnecting)
        {
            callbackConnection(false, "onError()");
        }
    }

    /**
     * Call this to initialize samsung accessory service.
     */
    void accessoryInit()
    {
        // Called from the constructor. Every exception, not only the unsupported-SDK one, is
        // caught and logged, so construction does not fail at this step.
        SA mAccessory = new SA();
        try
        {
            mAccessory.initialize(mContext);
        }
        catch (SsdkUnsupportedException e)
        {
            Util.Log.w(TAG, "accessoryInit() - SA.initialize SsdkUnsupportedException: " + e.getMessage());
        }
        catch (Exception e1)
        {
            Util.Log.e(TAG, "accessoryInit() - SA.initialize Exception: " + e1.getMessage());
        }
    }
}
