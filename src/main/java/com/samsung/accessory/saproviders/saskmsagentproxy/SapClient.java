/*
 * An accessory SDK agent that locates the wearable's peer agent, opens a service connection and
 * sends request bytes. The constructor initializes the SDK and starts peer discovery.
 * onFindPeerAgentsResponse picks a Bluetooth peer and requests a connection, and
 * onServiceConnectionResponse stores the socket and completes the static bind future that
 * SKMSProxy waits on. Any failure along this path completes that future exceptionally. sendRequest
 * writes the payload on a fixed channel and reports send failures to SapClientConnection's
 * response future. closeConnection closes the socket and blocks until SapClientConnection confirms
 * the loss through the close future.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class SapClient extends SAAgentV2 {

    /**
     * Every request is sent on this channel ID.
     */
    private final static int SKMSA_SAP_CHANNEL_ID = 991;

    /**
     * Static so that SKMSProxy can set it before requestAgent, while no instance exists yet.
     */
    private static CompletableFuture<Object> sapClientResult;
    private static CompletableFuture<Object> connectionCloseResult;

    private SASocket socket =null;

    SapClient(Context context) {
        // Passing SapClientConnection as the socket class makes connection sockets instances of
        // it, so its callbacks receive the replies.
        super("SAP Consumer Interface", context, SapClientConnection.class);

        // Each instance replaces the shared close future with a new, uncompleted one, so a close
        // can wait on it.
        connectionCloseResult = new CompletableFuture<>();

        Log.i(SKMSAgentProxyService.APP_TAG, "SAP creation");

        try {
            Log.i(SKMSAgentProxyService.APP_TAG, "SA Initialization");
            SA agent = new SA();
            agent.initialize(context);
            // Discovery results arrive later in onFindPeerAgentsResponse.
            findPeerAgents();

        } catch (SsdkUnsupportedException e) {
            Log.e(SKMSAgentProxyService.APP_TAG, "Failed to initialize SA, SSDK exception");
            printUnsupportedException(e);
            if(isResultHandlerNull())
                return;
            sapClientResult.completeExceptionally(e);
        }
    }

    static void setResultHandler(CompletableFuture<Object> callback){
        sapClientResult = callback;
    }

    @Override
    public void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {

        // With no bind future to report to, discovery stops here and no connection is requested.
        if(isResultHandlerNull()) {
            return;
        }

        switch (result) {
            case PEER_AGENT_FOUND:
                SAPeerAgent remotePeer = obtainRemotePeer(peerAgents);
                // obtainRemotePeer has already failed the future, so returning is enough.
                if(remotePeer == null)
                    return;

                Log.i(SKMSAgentProxyService.APP_TAG, "Remote peer found");
                Log.i(SKMSAgentProxyService.APP_TAG, "Establishing connection with peer id: " +
                        remotePeer.getPeerId());
                // The bind future stays pending until onServiceConnectionResponse reports the
                // outcome.
                requestServiceConnection(remotePeer);
                break;
            case FINDPEER_DEVICE_NOT_CONNECTED:
                sapClientResult.completeExceptionally(new SKMSException("Wearable not connected"));
                break;
            case FINDPEER_SERVICE_NOT_FOUND:
                sapClientResult.completeExceptionally(new SKMSException("Service not found"));
                break;
            default:
                sapClientResult.completeExceptionally(new SKMSException("No peers found. Wearable Agent is not reachable"));
                break;
        }
    }

    @Override
    public void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {

        if(isResultHandlerNull())
            return;

        switch (result) {
            case CONNECTION_SUCCESS:

                Log.i(SKMSAgentProxyService.APP_TAG, "Service connection has been established");
                this.socket = socket;
                sapClientResult.complete("Connection established");
                break;

            case CONNECTION_ALREADY_EXIST:

                Log.i(SKMSAgentProxyService.APP_TAG, "Service connection already established");

                // "Already exists" counts as success only when the reported socket is the one this
                // instance already holds; otherwise binding fails.
                if(this.socket == null || !this.socket.equals(socket)) {
                    sapClientResult.completeExceptionally(new SKMSException("Service connection already exists with another parameters"));
                    break;
                }

                // obtrudeValue overwrites any state; it is reached only when the sockets match.
                sapClientResult.obtrudeValue("Connection already exists");
                break;

            case CONNECTION_DUPLICATE_REQUEST:
                sapClientResult.completeExceptionally(new SKMSException("Duplicated SAP connection with different data"));
                break;

            default:
                sapClientResult.completeExceptionally(new SKMSException("Failed to establish connection with remote agent: " + result));
                break;
        }
    }

    @Override
    public void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {

        if(isResultHandlerNull())
            return;

        // Once the bind future has completed, completeExceptionally has no effect, so later SAP
        // errors do not change a finished bind.
        sapClientResult.completeExceptionally(new SKMSException("SAP Error: " + errorMessage));
    }

    void sendRequest(String request){
        Log.i(SKMSAgentProxyService.APP_TAG, "Sending request to remote Agent");

        // With no bind handler, nothing is sent and the response future is not failed either.
        if(isResultHandlerNull())
            return;

        if (this.socket != null && this.socket.isConnected()) {
            try {
                // This logs the character count; getBytes below uses the platform charset, so the
                // byte count can differ for non-ASCII text.
                Log.i(SKMSAgentProxyService.APP_TAG, "Request data length: " + request.length());
                this.socket.send(SKMSA_SAP_CHANNEL_ID, request.getBytes());
                Log.i(SKMSAgentProxyService.APP_TAG, "Request sent");

            } catch (IOException e) {
                Log.e(SKMSAgentProxyService.APP_TAG, "Error sending request: " + e.getMessage());
                // Failures go to the response future, since that is the one the proxy waits on
                // after sending; by this point the bind future is already complete.
                SapClientConnection.sapClientConnectionResult.completeExceptionally(e);
            }
        } else {
            SapClientConnection.sapClientConnectionResult.completeExceptionally(new SKMSException("Remote Agent is not connected"));
        }
    }

    void closeConnection(){
        //if connected close connection
        if (this.socket != null && this.socket.isConnected()){

            Log.i(SKMSAgentProxyService.APP_TAG, "Closing connection with remote Agent");
            // The close handler must be set before close, so that the resulting connection loss is
            // treated as this close and does not fail a pending command.
            SapClientConnection.setCloseHandler(connectionCloseResult);

            this.socket.close();
            try {
                // Blocks with no timeout until SapClientConnection.onServiceConnectionLost
                // completes the future.
                String result = (String) connectionCloseResult.get();
                Log.i(SKMSAgentProxyService.APP_TAG, result);
            } catch (ExecutionException | InterruptedException  e) {
                Log.e(SKMSAgentProxyService.APP_TAG, "Failed to close connection with remote Agent");
                // On failure, the socket reference is kept, and the isConnected check decides what
                // happens on the next call.
                return;
            }
            this.socket = null;
            Log.i(SKMSAgentProxyService.APP_TAG, "Connection with remote Agent is closed");

        } else {
            Log.i(SKMSAgentProxyService.APP_TAG, "Remote Agent is not connected");
        }
    }

    /**
     * Only logs; the caller decides whether to fail the bind future.
     */
    private void printUnsupportedException(SsdkUnsupportedException e) {
        int errType = e.getType();

        switch (errType) {

            case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
            case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
                Log.e(SKMSAgentProxyService.APP_TAG, "Unsupported device");
                break;

            case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                Log.e(SKMSAgentProxyService.APP_TAG, "Needed to install Samsung Accessory SDK to use this application.");
                break;

            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                Log.e(SKMSAgentProxyService.APP_TAG, "Needed to update Samsung Accessory SDK to use this application.");
                break;

            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                Log.e(SKMSAgentProxyService.APP_TAG, "Recommend to update Samsung Accessory SDK before using this application.");
                break;

            default:
                Log.e(SKMSAgentProxyService.APP_TAG, "Unknown error code: " + errType);
                break;
        }
    }

    private boolean isResultHandlerNull(){
        if(sapClientResult == null) {
            Log.e(SKMSAgentProxyService.APP_TAG, "sapClientResult is null");
            return true;
        }
        return false;
    }

    /**
     * Returns the first peer with transport type 2; for example, with types [1, 2, 2] the second
     * peer is chosen. A null array fails the bind future, and so does an empty array or one with
     * no match, in each case returning null.
     */
    private SAPeerAgent obtainRemotePeer(SAPeerAgent[] peerAgents) {

        if(peerAgents == null){
            sapClientResult.completeExceptionally(new SKMSException("Failed to find remote peer"));
            return null;
        }

        for (SAPeerAgent peer : peerAgents) {
            Log.i(SKMSAgentProxyService.APP_TAG, "Remote peer id: " + peer.getPeerId() +
                    "; transport type: " + peer.getAccessory().getTransportType());
            // transport type 2 is Bluetooth
            if (peer.getAccessory().getTransportType() == 2) {
                return peer;
            }
        }

        sapClientResult.completeExceptionally(new SKMSException("There is no peerAgent with BT transport type"));
        return null;
    }
}
