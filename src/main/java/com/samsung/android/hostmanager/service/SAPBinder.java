/*
 * Asks asynchronously for the HMSAPProviderService accessory agent and acts once it becomes
 * available. establish has the agent search for peers. handleLoginStateForSCS stores the peer
 * agent, socket, result and device id in fields and has the login callback pass them to the
 * agent's login response handler. Because that callback reads the fields only when the agent
 * arrives, a second login call made before then replaces the values the first one would deliver.
 */
package com.samsung.android.hostmanager.service;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

public class SAPBinder {
    private static final String TAG = "SAPBinder";

    private SASocket mUSocket = null;
    private SAPeerAgent mPeerAgent = null;
    private int mIConnResult;
    private String mDeviceID = null;

    public void establish() {
        Log.d(TAG, "establish");
        SAAgentV2.requestAgent(HMApplication.getAppContext(), HMSAPProviderService.class.getName(), mConnectionCallback);
    }
    /**
     * The fields must be assigned before requestAgent, because mLoginCallback reads them later,
     * whenever the agent becomes available.
     */
    public void handleLoginStateForSCS(SAPeerAgent peerAgent, SASocket socket, int result, String deviceID){
        mPeerAgent = peerAgent;
        mUSocket = socket;
        mIConnResult = result;
        mDeviceID = deviceID;
        SAAgentV2.requestAgent(HMApplication.getAppContext(), HMSAPProviderService.class.getName(), mLoginCallback);
    }

    SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            try {
                // The cast assumes the agent returned for this class name is an
                // HMSAPProviderService. A failed cast, or an exception from findPeers, is caught
                // and printed.
                HMSAPProviderService providerService = (HMSAPProviderService) agent;
                Log.d(TAG, "onAgentAvailable, mHMProviderService[" + providerService + "]");
                providerService.findPeers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(int errorCode, String message) {
            // A failed agent request is only logged. findPeers is not called and nothing retries
            // it.
            Log.d(TAG, "onError");
        }
    };
    SAAgentV2.RequestAgentCallback mLoginCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            try {
                HMSAPProviderService providerService = (HMSAPProviderService) agent;
                Log.d(TAG, "onAgentAvailable, mHMProviderService[" + providerService + "]");
                // Passes along whatever values the fields hold at the moment the agent arrives.
                providerService.onServiceConnectionResponseForLogin(mPeerAgent,
                        mUSocket, mIConnResult, mDeviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError");
        }
    };
}
