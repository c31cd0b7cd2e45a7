/*
 * Keeps a registry of live sessions for its subclasses. Session ids map to ClientSession objects
 * and, in a separate map, to SessionListener callbacks. Subclasses register entries with
 * putSession and putSessionListener. sendData then looks up the ClientSession by id and passes it
 * the command and payload. isSessionId lets callers check whether an id belongs to this registry
 * before sending, and getSessionId and getClientSession find entries by client id by scanning the
 * stored sessions.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.healthconnectivity.privileged.core.ClientSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HealthConnectivitySession class
 */
public abstract class HealthConnectivitySession {

    /**
     * Prefix for every log line, set once in the constructor as the tag plus " >> ".
     */
    private String mLog;

    /**
     * ConcurrentHashMap throws NullPointerException on a null key or value, which is why every
     * accessor below checks the id (and the session) before touching this map.
     */
    protected Map<String, ClientSession> mClientSessionMap = new ConcurrentHashMap<>();
    /**
     * Kept apart from the session map, so removing a session leaves its listener in place until
     * removeSessionListener is called as well.
     */
    protected Map<String, SessionListener> mSessionListenerMap = new ConcurrentHashMap<>();

    /**
     * wearable device session category
     */
    public enum SessionCategory {
        /**
         * If the type of wearable device is wearable device
         */
        WEARABLE_DEVICE,

        /**
         * If the type of wearable device is wearable manager
         */
        WEARABLE_MANAGER
    }

    /**
     * Listener for session connection state
     */
    public interface SessionListener {
        /**
         * It is called back when the session connection is established
         * @param sessionId wearable device session id
         */
        void onConnected(String sessionId);

        /**
         * It is called back when the session connection is disconnected
         * @param sessionId wearable device session id
         */
        void onDisConnected(String sessionId);
    }

    /**
     * Called when a session is connected
     */
    protected abstract void onConnected(String sessionId, String message);

    /**
     * Called when a session is disconnected
     */
    protected abstract void onDisConnected(String sessionId, String message);

    /**
     * constructor
     * @param log log tag
     */
    protected HealthConnectivitySession(String log) {
        // For example, a tag of "Device" gives the prefix "Device >> ".
        mLog = log + " >> ";
        Log.i("[HealthConnectivity]", mLog+ "onCreate()" + "\nLibrary version : 148");
    }

    /**
     * function for sending data to wearable
     * @param sessionId wearable device session id
     * @param commandId command id
     * @param data data byte array
     * @return return true if success, otherwise false
     */
    protected synchronized boolean sendData(String sessionId, int commandId, byte[] data) {
        // Returns false before the lookup, because get(null) on the concurrent map would throw.
        if (sessionId == null) {
            Log.e("[HealthConnectivity]", mLog + "sessionId is null");
            return false;
        }

        // A miss here means the id was never registered or has already been removed, and the
        // method then returns false.
        ClientSession clientSession = mClientSessionMap.get(sessionId);
        if (clientSession != null) {
            // The call's own outcome is not inspected, so true means only that a registered
            // session received the data.
            clientSession.sendData(commandId, data);
            Log.i("[HealthConnectivity]", mLog + "sendData(), sessionId : " + sessionId + ", command : " + commandId);
        } else {
            Log.e("[HealthConnectivity]", mLog + "clientSession is null");
            return false;
        }
        return true;
    }

    protected ClientSession getSession(String sessionId) {
        if (sessionId == null) {
            Log.e("[HealthConnectivity]", mLog + "getSession(), sessionId is null");
            return null;
        }

        return mClientSessionMap.get(sessionId);
    }

    protected void putSession(String sessionId, ClientSession clientSession) {
        // Null or empty ids and null sessions are logged and dropped; a repeated id replaces the
        // earlier session.
        if (TextUtils.isEmpty(sessionId) || clientSession == null) {
            Log.e("[HealthConnectivity]", mLog + "putSession(), parameters is null");
            return;
        }
        mClientSessionMap.put(sessionId, clientSession);
    }

    protected void removeSession(String sessionId) {
        // Removing an id that is not present leaves the map unchanged.
        if (TextUtils.isEmpty(sessionId)) {
            Log.e("[HealthConnectivity]", mLog + "removeSession(), sessionId is null");
            return;
        }

        mClientSessionMap.remove(sessionId);
    }

    protected SessionListener getSessionListener(String sessionId) {
        if (sessionId == null) {
            Log.e("[HealthConnectivity]", mLog + "getSession(), sessionId is null");
            return null;
        }

        return mSessionListenerMap.get(sessionId);
    }

    protected void removeSessionListener(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            Log.e("[HealthConnectivity]", mLog + "removeSessionListener(), sessionId is null");
            return;
        }

        mSessionListenerMap.remove(sessionId);
    }

    protected void putSessionListener(String sessionId, SessionListener listener) {
        if (TextUtils.isEmpty(sessionId) || listener == null) {
            Log.e("[HealthConnectivity]", mLog + "putSessionListener(), parameters is null");
            return;
        }
        // A repeated id replaces the earlier listener, so each session id keeps at most one
        // listener.
        mSessionListenerMap.put(sessionId, listener);
    }

    protected ClientSession getClientSession(String clientId) {
        Log.i("[HealthConnectivity]", mLog + "getClientSession(), client ID : " + abbreviateId(clientId));
        if (clientId == null) {
            Log.e("[HealthConnectivity]", mLog + "getClientSession(), clientId is null.");
            return null;
        }

        // Linear scan over the values in the map's weakly consistent iteration order. If several
        // sessions share a client id, whichever is reached first is returned.
        for (Map.Entry<String, ClientSession> clientSession : mClientSessionMap.entrySet()) {
            if (clientId.equals(clientSession.getValue().getClientId())) {
                return clientSession.getValue();
            }
        }
        Log.e("[HealthConnectivity]", mLog + "getClientSession(), clientId can't find.");
        return null;
    }

    protected String getSessionId(String clientId) {
        Log.i("[HealthConnectivity]", mLog + "getSessionId(), client ID : " + abbreviateId(clientId) + ", size : " + mClientSessionMap.size());
        if (clientId == null) {
            Log.e("[HealthConnectivity]", mLog + "getSessionId(), clientId is null.");
            return null;
        }

        for (Map.Entry<String, ClientSession> clientSession : mClientSessionMap.entrySet()) {
            if (clientId.equals(clientSession.getValue().getClientId())) {
                // Returns the id reported by the session object itself, not the map key it is
                // stored under.
                return clientSession.getValue().getSessionId();
            }
        }

        Log.e("[HealthConnectivity]", mLog + "getSessionId(), sessionId can't find.");
        return null;
    }

    protected boolean isSessionId(String sessionId) {
        if (sessionId == null) {
            Log.e("[HealthConnectivity]", mLog + "sessionId is null");
            return false;
        }

        // Presence in the session map is the only test; the listener map is not consulted.
        return (mClientSessionMap.get(sessionId) != null);
    }

    // Only the last character of the id is logged.
    private static String abbreviateId(String clientId)
    {
        // Keeps log output short, for example "client42" is logged as "2"; a null id yields null.
        if (clientId != null)
            return clientId.substring(clientId.length() - 1);
        return null;
    }
}
