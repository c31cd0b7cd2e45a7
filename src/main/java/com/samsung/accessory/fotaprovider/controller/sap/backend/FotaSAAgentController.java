/*
 * Holds the process-wide FotaSAAgent, obtained asynchronously through SAAgentV2.requestAgent, and
 * passes the outcome to one pending ConnectionResultCallback. initializeFotaSAAgent stores the
 * callback and starts the request. The shared listener then saves the agent, or clears it on
 * error, and consumes the stored callback once. getBackendAgent starts a new request when no agent
 * is held, but that caller still gets null back.
 */
package com.samsung.accessory.fotaprovider.controller.sap.backend;

import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

/**
 * Initialize FotaSAAgent object. after initialize, get instance then call extended operations
 */
public final class FotaSAAgentController {
    /**
     * Created eagerly; the public constructor still allows other instances, each with its own
     * agent and callback.
     */
    private static final FotaSAAgentController instance = new FotaSAAgentController();
    private FotaSAAgent mBackendAgent = null;
    /**
     * Only one callback is held, so a second initialize call before the answer replaces the first,
     * and the first is never called.
     */
    private ConnectionController.ConnectionResultCallback connectionResultCallback;

    public static FotaSAAgentController getInstance() { return instance; }

    public FotaSAAgentController() {

    }

    public boolean isBackendAgentAvailable() {
        return mBackendAgent != null;
    }

    public FotaSAAgent getBackendAgent() {
        Log.D("mBackendAgent = " + mBackendAgent);
        if (null == mBackendAgent) {
            Log.D("mBackendAgent is null, retry to initialize for next time");
            // Keeps any callback stored by an earlier call that is still pending.
            initializeFotaSAAgent(connectionResultCallback);
        }
        return mBackendAgent;
    }

    /**
     * True only when an agent exists and its socket is set and connected.
     */
    public boolean isSocketAvailable() {
        return mBackendAgent != null &&
                mBackendAgent.getSocket() != null &&
                mBackendAgent.getSocket().isConnected();
    }

    public void initializeFotaSAAgent(ConnectionController.ConnectionResultCallback callback) {
        Log.D("");
        connectionResultCallback = callback;
        SAAgentV2.requestAgent(FotaProviderInitializer.getContext(), FotaSAAgent.class.getName(), saAgentCallback);
    }

    /**
     * After release, getBackendAgent asks the framework for a new agent.
     */
    public void releaseFotaSAAgent() {
        Log.D("");
        if (mBackendAgent != null) {
            mBackendAgent.releaseAgent();
            mBackendAgent = null;
        }
    }

    private final SAAgentV2.RequestAgentCallback saAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 fotaAgent) {
            Log.I("FotaSAAgent is initialized.");
            mBackendAgent = (FotaSAAgent) fotaAgent;
            // The field is cleared before the callback runs, so a callback that starts another
            // initialization keeps the callback it stores.
            ConnectionController.ConnectionResultCallback callback = connectionResultCallback;
            connectionResultCallback = null;
            if (callback != null) {
                Log.I("Do next operations");
                callback.onSuccess();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.E("FotaSAAgent initialization error: " + errorCode + ", " + message);
            mBackendAgent = null;

            ConnectionController.ConnectionResultCallback callback = connectionResultCallback;
            connectionResultCallback = null;
            if (callback != null) {
                Log.I("Do next operations");
                callback.onFailure();
            }
        }
    };
}
