// Stand-in for the accessory SDK's SAAgentV2: agents register and run with no watch attached (no peer is ever found).
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SAAgentV2 {
    private static final String TAG = "[SA_SDK]SAAgentV2";

    public static final int PEER_AGENT_FOUND = 0;
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1793;
    public static final int FINDPEER_SERVICE_NOT_FOUND = 1794;
    public static final int FINDPEER_DUPLICATE_REQUEST = 3085;

    public static final int PEER_AGENT_AVAILABLE = 1;
    public static final int PEER_AGENT_UNAVAILABLE = 2;

    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1029;
    public static final int CONNECTION_DUPLICATE_REQUEST = 1040;
    public static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1025;
    public static final int CONNECTION_FAILURE_INVALID_PEERAGENT = 1033;
    public static final int CONNECTION_FAILURE_NETWORK = 1280;
    public static final int CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE = 1030;
    public static final int CONNECTION_FAILURE_PEERAGENT_REJECTED = 1031;
    public static final int CONNECTION_FAILURE_SERVICE_LIMIT_REACHED = 1037;

    public static final int AUTHENTICATION_SUCCESS = 0;
    public static final int AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED = 1546;

    public static final int ERROR_FATAL = 2048;
    public static final int ERROR_SDK_NOT_INITIALIZED = 2049;
    public static final int ERROR_PERMISSION_DENIED = 2304;
    public static final int ERROR_PERMISSION_FAILED = 2305;
    public static final int ERROR_CLASS_NOT_FOUND = 2306;

    /** Agents already made, by class name: requestAgent hands each class one instance. */
    private static final Map<String, SAAgentV2> sAgents = new HashMap<String, SAAgentV2>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mName;
    private final Context mContext;
    private final Class<? extends SASocket> mSocketClass;

    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    protected SAAgentV2(String name, Context context) {
        this(name, context, null);
    }

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        mName = name;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSocketClass = socketClass;
    }

    /** Makes (once) the agent of the given class and hands it to the callback on the main thread. */
    public static void requestAgent(Context context, final String agentClassName, final RequestAgentCallback callback) {
        if (context == null || agentClassName == null || callback == null) {
            throw new IllegalArgumentException("Invalid argument: context, agent class or callback is null");
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                SAAgentV2 agent;
                try {
                    agent = getOrCreate(appContext, agentClassName);
                } catch (Exception e) {
                    Log.e(TAG, "requestAgent: cannot create " + agentClassName, e);
                    callback.onError(ERROR_CLASS_NOT_FOUND, "Agent " + agentClassName + " cannot be created: " + e);
                    return;
                }
                callback.onAgentAvailable(agent);
            }
        });
    }

    private static SAAgentV2 getOrCreate(Context context, String agentClassName) throws Exception {
        synchronized (sAgents) {
            SAAgentV2 agent = sAgents.get(agentClassName);
            if (agent == null) {
                Class<?> agentClass = Class.forName(agentClassName, true, context.getClassLoader());
                Constructor<?> constructor = agentClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                agent = (SAAgentV2) constructor.newInstance(context);
                sAgents.put(agentClassName, agent);
            }
            return agent;
        }
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /** No accessory framework runs here, so the agent has no registered service profile. */
    public SAServiceProfile getServiceProfile() {
        return null;
    }

    public String getServiceProfileId() {
        SAServiceProfile profile = getServiceProfile();
        return profile == null ? null : profile.getId();
    }

    public String getServiceProfileName() {
        SAServiceProfile profile = getServiceProfile();
        return profile == null ? null : profile.getName();
    }

    /** Id of the profile's channel at the given index; -1 when there is no profile or no such channel. */
    public int getServiceChannelId(int index) {
        SAServiceProfile profile = getServiceProfile();
        List<SAServiceChannel> channels = profile == null ? null : profile.getServiceChannelList();
        if (channels == null || index < 0 || index >= channels.size()) {
            return -1;
        }
        return channels.get(index).getChannelId();
    }

    /** No watch is attached: the search answers that no device is connected. */
    protected void findPeerAgents() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFindPeerAgentsResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
            }
        });
    }

    protected void requestServiceConnection(final SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            throw new IllegalArgumentException("Invalid peerAgent");
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always answers CONNECTION_FAILURE_DEVICE_UNREACHABLE with a null socket, without
                // contacting any device. The SDK sends the request to the peer and reports that
                // peer's real outcome, so connection success paths never run against this class.
                onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
            }
        });
    }

    /** There is never a pending request from a watch, so there is nothing to accept. */
    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            throw new IllegalArgumentException("Invalid peerAgent");
        }
        Log.w(TAG, "acceptServiceConnectionRequest: no pending request from " + peerAgent.getPeerId());
    }

    protected void rejectServiceConnectionRequest(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            throw new IllegalArgumentException("Invalid peerAgent");
        }
        Log.w(TAG, "rejectServiceConnectionRequest: no pending request from " + peerAgent.getPeerId());
    }

    protected void authenticatePeerAgent(final SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            throw new IllegalArgumentException("Invalid peerAgent");
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The failure comes through onError with CONNECTION_FAILURE_DEVICE_UNREACHABLE,
                // not through onAuthenticationResponse as in the SDK, so an agent's
                // onAuthenticationResponse is not reached from here.
                onError(peerAgent, "Peer agent is not reachable", CONNECTION_FAILURE_DEVICE_UNREACHABLE);
            }
        });
    }

    /** Drops the agent, so the next requestAgent makes a new one. */
    public void releaseAgent() {
        synchronized (sAgents) {
            if (sAgents.get(getClass().getName()) == this) {
                sAgents.remove(getClass().getName());
            }
        }
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        acceptServiceConnectionRequest(peerAgent);
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int result) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        Log.e(TAG, mName + " onError: " + errorMessage + " (" + errorCode + ")");
    }

    public void onLowMemory() {
    }

    Class<? extends SASocket> getSocketClass() {
        return mSocketClass;
    }
}
