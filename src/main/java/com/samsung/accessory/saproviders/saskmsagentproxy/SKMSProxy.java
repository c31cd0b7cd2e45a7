/*
 * Gives the service blocking calls that run one command on a remote accessory agent. sendCommand
 * creates two futures: one the SDK callbacks complete when the agent is bound and connected, and
 * one SapClientConnection completes with the final reply. It then binds, encodes and sends the
 * command, waits for the reply, unbinds and returns the decoded ReturnCode. Each command replaces
 * the futures and agent held in the instance fields. The context and caller package are static so
 * that sendProgress, which CommandParser calls statically, can broadcast progress to the caller.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.skms.android.agent.SKMSProxyData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SKMSProxy {

    /**
     * One million milliseconds is about 16.7 minutes; the same limit applies to the bind wait and
     * to the reply wait.
     */
    private static final long COMPLETION_TIME_OUT_MS = 1000000;

    /**
     * Set by AgentCallback.onAgentAvailable and cleared by unbindRemoteAgent; while it is
     * non-null, an agent is held and must be released.
     */
    private SapClient sapClient = null;
    private SAAgentV2.RequestAgentCallback agentCallback = null;
    private CompletableFuture<Object> sapClientResult = null;
    private CompletableFuture<Object> sapClientConnectionResult = null;

    /**
     * Static, so each new proxy overwrites the context that earlier instances use.
     */
    private static Context appContext;
    private static String callerPkgName;


    SKMSProxy(Context context) {
        appContext = context;
        agentCallback = new AgentCallback();
    }

    String getCPLC() throws SKMSException {
        return sendCommand(SKMSCommand.GET_CPLC);
    }

    String getMemory() throws SKMSException {
        return sendCommand(SKMSCommand.GET_MEMORY);
    }

    String isEligible() throws SKMSException {
        return sendCommand(SKMSCommand.CHECK_ELIGIBILITY);
    }

    String execute(SKMSProxyData skmsProxyData) throws SKMSException {
        Map<String, String> fields = new HashMap<>();
        fields.put("ServiceId", skmsProxyData.mServiceId);
        fields.put("FcId", skmsProxyData.mFCId);
        // pushReq is always sent as the string "false".
        fields.put("pushReq", "false");
        return sendCommand(SKMSCommand.SET_JOB_EXECUTOR, fields);
    }

    /**
     * Cancelling the futures wakes any thread blocked in get, which then gets a cancellation
     * instead of waiting out the timeout.
     */
    void destroy() {
        Log.i(SKMSAgentProxyService.APP_TAG, "Destroying proxy");

        if (sapClientResult != null) {
            sapClientResult.cancel(true);
            sapClientResult = null;
        }

        if (sapClientConnectionResult != null) {
            sapClientConnectionResult.cancel(true);
            sapClientConnectionResult = null;
        }

        unbindRemoteAgent();
    }

    void setCallerPkg(String pkg) {
        callerPkgName = pkg;
    }

    static void sendProgress(String progress) {

        // Without a caller package, progress is dropped, because the broadcast below is limited to
        // that one package.
        if (callerPkgName == null || callerPkgName.isEmpty()) {
            Log.e(SKMSAgentProxyService.APP_TAG, "Caller package name is empty");
            return;
        }

        Log.i(SKMSAgentProxyService.APP_TAG, "Progress Code: " + progress);
        Intent intent = new Intent();
        intent.setAction("com.skms.android.agent.action.UPDATE_PROGRESS_STATE");
        intent.putExtra("apduMsgCode", progress);
        intent.setPackage(callerPkgName);
        appContext.sendBroadcast(intent);
    }

    private String sendCommand(int command) throws SKMSException {
        return sendCommand(command, null);
    }

    private String sendCommand(int command, Map<String, String> fields) throws SKMSException {

        // The futures are created before binding so that callbacks fired during binding complete
        // this command's futures and not a previous command's.
        sapClientResult = new CompletableFuture<>();
        sapClientConnectionResult = new CompletableFuture<>();

        bindRemoteAgent();
        String payload = CommandParser.encodeCommand(command, fields);

        // The response handler must be set before sendRequest, because sendRequest fails this
        // future directly on a send error and the reply can arrive as soon as the data is sent.
        SapClientConnection.setResultHandler(sapClientConnectionResult);
        sapClient.sendRequest(payload);

        String receivedObject = "";
        try {
            Log.i(SKMSAgentProxyService.APP_TAG, "Waiting for response");
            // The value is the raw JSON text of the message that carried ReturnCode; progress
            // messages arrive before it without completing the future.
            receivedObject = (String) sapClientConnectionResult.get(COMPLETION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException | InterruptedException | TimeoutException e) {
            Log.e(SKMSAgentProxyService.APP_TAG, "Failed to retrieve response");
            throw new SKMSException(e.getMessage());
        }

        // Reached only on success; after an exception, the agent stays bound until the next
        // bindRemoteAgent or destroy releases it.
        unbindRemoteAgent();
        return CommandParser.decodeResponse(receivedObject);
    }

    private void bindRemoteAgent() throws SKMSException {
        String receivedObject;

        Log.i(SKMSAgentProxyService.APP_TAG, "Binding to remote Agent");

        // An agent left over from a failed command is released first, so each command starts with
        // a freshly requested agent.
        if(sapClient != null){
            Log.i(SKMSAgentProxyService.APP_TAG, "Remote Agent already bound. Rebinding to remote Agent");
            unbindRemoteAgent();
        }

        Log.i(SKMSAgentProxyService.APP_TAG, "Start Request");

        // The handler is set before requestAgent because the SapClient constructor can already
        // fail it if SDK initialization throws.
        SapClient.setResultHandler(sapClientResult);
        SAAgentV2.requestAgent(appContext, SapClient.class.getName(), agentCallback);

        receivedObject = "";
        try {
            Log.i(SKMSAgentProxyService.APP_TAG, "Waiting for remote Agent to bind");
            // Success values are "Connection established" or "Connection already exists".
            // AgentCallback.onError, however, completes the future normally with an error text.
            receivedObject = (String) sapClientResult.get(COMPLETION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
            Log.i(SKMSAgentProxyService.APP_TAG, receivedObject);
        }
        catch (ExecutionException | InterruptedException | TimeoutException e) {
            Log.e(SKMSAgentProxyService.APP_TAG, "Failed to bind to remote Agent");
            throw new SKMSException(e.getMessage());
        }

        // This catches the onError case, where the future completed normally but no agent was ever
        // delivered.
        if (sapClient == null) {
            throw new SKMSException("Failed to bind to remote agent");
        }

        Log.i(SKMSAgentProxyService.APP_TAG, "Remote Agent successfully bound");
    }

    private void unbindRemoteAgent() {

        if (sapClient == null) {
            Log.i(SKMSAgentProxyService.APP_TAG, "Remote Agent not bound");
            return;
        }

        // The socket is closed, and the close confirmed, before the agent is released.
        sapClient.closeConnection();
        sapClient.releaseAgent();
        sapClient = null;
        Log.i(SKMSAgentProxyService.APP_TAG, "Unbound from remote Agent");
    }

    /**
     * Receives the outcome of requestAgent: onAgentAvailable stores the agent, and onError ends
     * the bind wait.
     */
    private class AgentCallback implements SAAgentV2.RequestAgentCallback{

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            sapClient = (SapClient) agent;

            Log.i(SKMSAgentProxyService.APP_TAG, "Remote Agent available");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            Log.e(SKMSAgentProxyService.APP_TAG, "Agent initialization error: "+errorCode+". ErrorMsg: "+ errorMessage);
            // The field is read once so that the null check and the completion use the same future
            // even if a new command replaces it.
            CompletableFuture<Object> result = sapClientResult;
            if (result != null) {
                result.complete("Agent initialization error: " + errorCode);
            }
        }
    }
}
