/*
 * Keeps one accessory agent for the process and routes start requests to it. While no agent
 * exists, startSAPServiceV2 queues the identifier and intent and asks the accessory framework for
 * an agent. When the agent arrives through the request callback, it is asked to find peers and the
 * queued requests are replayed in order. Once it exists, requests go straight to it. The agent
 * reference and both queues are shared state guarded by one lock.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearableconnection;

import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class HealthSAgentManager {

    private static final String TAG = "SHealth_Provider - HealthSAgentManager";

    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static HealthSAgentManager mInstance = new HealthSAgentManager();
    private final Object mLockObject = new Object();
    private HealthSAgent mSAgentV2 = null;
    /**
     * Intents and identifiers form parallel queues that are offered and polled together, so the
     * heads of both queues belong to the same request.
     */
    private Queue<Intent> mIntentQueue = new LinkedBlockingQueue<>();
    private Queue<Long> mIdentifierQueue = new LinkedBlockingQueue<>();


    public static HealthSAgentManager getInstance() {
        return mInstance;
    }

    private HealthSAgentManager() {
    }

    public synchronized void startSAPServiceV2(long identifier, Intent intent) {
        WLOG.i(TAG, "startSAPServiceV2() ");
        synchronized (mLockObject) {
            if (mSAgentV2 == null) {
                WLOG.i(TAG, "startSAPServiceV2() mSAgentV2 is null");
                mIntentQueue.offer(intent);
                mIdentifierQueue.offer(identifier);

                // The request stays queued even without a context, and is replayed once a later
                // requestAgent call yields an agent.
                if (GoProviderApplication.getAppContext() == null) {
                    WLOG.e(TAG, "Context is null");
                    return;
                }
                requestAgent();
            } else {
                mSAgentV2.startCommand(identifier, intent);
            }
        }
    }

    public void requestAgent() {
        Context context = GoProviderApplication.getAppContext();
        if (context == null) {
            WLOG.e(TAG, "Context is null");
            return;
        }
        WLOG.e(TAG, "requestAgent()");
        SAAgentV2.requestAgent(context, HealthSAgent.class.getName(), mRequestAgentCallback);
    }

    private SAAgentV2.RequestAgentCallback mRequestAgentCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            WLOG.i(TAG, "onAgentAvailable() ");
            synchronized (mLockObject) {
                // This takes the same lock as startSAPServiceV2, so no request can be queued
                // between storing the agent and draining the queue.
                mSAgentV2 = (HealthSAgent) agent;
                mSAgentV2.findPeers();
                checkQueue();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            WLOG.e(TAG, "onError() errorCode : " + errorCode + ", message : " + message);
        }
    };

    /**
     * The caller must hold mLockObject with mSAgentV2 set. For example, requests (1, A) then (2,
     * B) queued earlier reach startCommand as (1, A) then (2, B).
     */
    private void checkQueue() {
        while (!mIntentQueue.isEmpty()) {
            WLOG.i(TAG, "checkQueue()");
            mSAgentV2.startCommand(mIdentifierQueue.poll(), mIntentQueue.poll());
        }
    }
}
