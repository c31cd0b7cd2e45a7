/*
 * The socket class for the remote agent's connection. Each received message is decoded as text and
 * passed to CommandParser.handleResponse along with the static response future that SKMSProxy sets
 * before each send. Channel errors and unexpected connection loss fail that future. A separate
 * static close future, set by SapClient.closeConnection, turns the next connection loss into a
 * completed close instead.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.util.Log;

import com.samsung.android.sdk.accessory.SASocket;

import java.util.concurrent.CompletableFuture;

class SapClientConnection extends SASocket {

    /**
     * Package-visible so that SapClient.sendRequest can fail it directly when sending is not
     * possible.
     */
    static CompletableFuture<Object> sapClientConnectionResult;
    private static CompletableFuture<Object> connectionCloseResult;

    SapClientConnection() {
        super(SapClientConnection.class.getName());
    }

    @Override
    public void onError(int channelId, String errorMessage, int errorCode) {

        if(isResultHandlerNull())
            return;

        sapClientConnectionResult.completeExceptionally( new SKMSException("SAP error: channel ID = "+ channelId + " [" + errorCode + "] "+ errorMessage));
    }

    @Override
    public void onReceive(int channelId, byte[] data) {

        // Decoded with the platform default charset, the same one SapClient uses to encode
        // requests.
        String responseData = new String(data);
        Log.i(SKMSAgentProxyService.APP_TAG, "Received response: " + responseData);

        if(isResultHandlerNull())
            return;

        // This can run several times per command, once for each progress message before the final
        // reply.
        CommandParser.handleResponse(responseData, sapClientConnectionResult);
    }

    @Override
    public void onServiceConnectionLost(int reason) {

        // While a close handler is set, the connection loss counts as the requested close and does
        // not fail the pending command; the handler is used once, so a later loss fails its command.
        if(connectionCloseResult != null){
            connectionCloseResult.complete("Connection closed");
            connectionCloseResult = null;
            return;
        }

        if(isResultHandlerNull())
            return;

        // The reason code from the SDK is included in the message so the caller can see why the
        // connection was lost.
        sapClientConnectionResult.completeExceptionally( new SKMSException("Remote Agent connection is lost: "+ reason));
    }

    static void setResultHandler(CompletableFuture<Object> callback){
        sapClientConnectionResult = callback;
    }

    static void setCloseHandler(CompletableFuture<Object> callback){
        connectionCloseResult = callback;
    }

    private boolean isResultHandlerNull(){
        if(sapClientConnectionResult == null) {
            Log.e(SKMSAgentProxyService.APP_TAG, "sapClientConnectionResult is null");
            return true;
        }
        return false;
    }
}
