/*
 * Keeps one process-wide set of wearable-manager sessions opened through a remote service, stored
 * by session ID in maps the superclass holds. The static openSession overloads check arguments and
 * the caller, then startSession either reuses the session already held for a package or asks the
 * service for a new one and registers the caller's listeners. Connection events arrive two ways: a
 * binder callback that reports package names, and an in-process listener attached to each
 * ClientSession. Both end in onConnected/onDisConnected, which forward to the caller's listener
 * stored for that session ID. Disconnection and closeSession remove both map entries.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener;
import com.samsung.android.sdk.healthconnectivity.privileged.core.ClientSession;
import com.samsung.android.sdk.healthconnectivity.privileged.core.IService;

import java.util.Map;

public class HealthConnectivityApplicationSession extends HealthConnectivitySession {

    /**
     * Eagerly created singleton; the private constructor means every static method works on this
     * one object and its maps.
     */
    static HealthConnectivityApplicationSession instance = new HealthConnectivityApplicationSession();
    private SessionListener sessionListener;
    /**
     * Handed to the remote service in startSession, so the service can report connect and
     * disconnect by package name; being a Stub makes it a binder object the other process can
     * call.
     */
    private CallbackSessionListener callbackListener;

    private HealthConnectivityApplicationSession() {
        super("HealthConnectivityApplicationSession");
        // The callbacks resolve package names through self but dispatch through the static
        // instance; both refer to this same object once construction has finished.
        final HealthConnectivityApplicationSession self = this;
        callbackListener = new CallbackSessionListener.Stub() {
            @Override
            public void onConnected(String packageName) throws RemoteException {
                // Maps the package name to its session ID through the superclass; null means no
                // session is held for that package, and the event is only logged.
                String sessionID = self.getSessionId(packageName);
                if (sessionID != null) {
                    instance.onConnected(sessionID, "[callback]");
                } else {
                    // only the last character of the package name is logged
                    Log.e("[HealthConnectivity]", "HealthConnectivityApplicationSession >> " + "mCallbackSessionListener onConnected(), but sessionId is null, package name : " +
                            (packageName != null ? packageName.substring(packageName.length() - 1) : null));
                }
            }

            @Override
            public void onDisConnected(String packageName) throws RemoteException {
                String sessionID = self.getSessionId(packageName);
                if (sessionID != null) {
                    // The ClientSession is destroyed before onDisConnected runs, because that call
                    // removes it from the map and a later getSession would no longer find it.
                    ClientSession clientSession = self.getSession(sessionID);
                    if (clientSession != null) {
                        clientSession.onDestroy();
                    }
                    instance.onDisConnected(sessionID, "[callback]");
                } else {
                    Log.e("[HealthConnectivity]", "HealthConnectivityApplicationSession >> " + "mCallbackSessionListener onDisConnected(), but sessionId is null, package name : " +
                            (packageName != null ? packageName.substring(packageName.length() - 1) : null));
                }
            }
        };
        // Attached to each ClientSession in startSession, so events the ClientSession raises reach
        // onConnected/onDisConnected with the "[self]" trigger; the string it receives is passed
        // on as the session ID.
        sessionListener = new SessionListener() {
            @Override
            public void onConnected(String packageName) {
                instance.onConnected(packageName, "[self]");
            }

            @Override
            public void onDisConnected(String packageName) {
                instance.onDisConnected(packageName, "[self]");
            }
        };
    }

    protected static HealthConnectivityApplicationSession getInstance() {
        return instance;
    }

    /**
     * Called when the whole service connection is lost: each held session is destroyed and
     * reported disconnected with the "[service disconnect]" trigger.
     */
    protected void serviceDisconnected() {
        for (Map.Entry entry : mClientSessionMap.entrySet()) {
            Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >>  serviceDisconnected value=" + entry.getValue());
            ClientSession clientSession = this.getSession((String) entry.getKey());
            if (clientSession != null) {
                clientSession.onDestroy();
            }
            onDisConnected((String) entry.getKey(), "[service disconnect]");
        }
    }

    @Override
    protected void onConnected(String sessionId, String trigger) {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> " + trigger + " session onConnected(), session ID : " + sessionId);

        // The caller's listener is looked up by session ID; with none registered the event is
        // dropped after a log line.
        SessionListener sessionListener = this.getSessionListener(sessionId);
        if (sessionListener != null) {
            sessionListener.onConnected(sessionId);
        } else {
            Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> session listener is null.");
        }
    }

    @Override
    protected void onDisConnected(String sessionId, String trigger) {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> " + trigger + " session onDisConnected(), session ID : " + sessionId);

        // Map entries are removed only when a listener was found, so a session without a listener
        // stays registered after this call.
        SessionListener sessionListener = this.getSessionListener(sessionId);
        if (sessionListener != null) {
            sessionListener.onDisConnected(sessionId);
            // The listener is notified before removal, so it is still reachable by ID while its
            // callback runs.
            this.removeSessionListener(sessionId);
            this.removeSession(sessionId);
        } else {
            Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> session listener is null.");
        }
    }

    @Override
    protected boolean sendData(String sessionId, int messageId, byte[] message) {
        return super.sendData(sessionId, messageId, message);
    }

    @Override
    protected boolean isSessionId(String sessionId) {
        return super.isSessionId(sessionId);
    }

    /**
     * Requires a non-null package name and non-null session, capability and message listeners,
     * otherwise IllegalArgumentException; a failed caller check throws RemoteException. Being
     * static synchronized, this shares the class lock with the other overloads and closeSession,
     * so opens and closes run one at a time.
     */
    public static synchronized boolean openSession(String packageName, SessionListener sessionListener, HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityMessage.MessageListener messageListener) throws RemoteException, IllegalArgumentException, IllegalStateException {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> openSession(session, capability)");

        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null.");
        }

        if (capabilityListener == null || sessionListener == null || messageListener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        if (!HealthConnectivityConnection.isValidCaller()) {
            throw new RemoteException("invalid caller");
        }
        return startSession(packageName, sessionListener, capabilityListener, null, messageListener);
    }

    /**
     * Same checks as the overload above, with a device listener also required and passed on.
     */
    public static synchronized boolean openSession(String packageName, SessionListener sessionListener, HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityDevice.DeviceListener deviceListener,
                                                   HealthConnectivityMessage.MessageListener messageListener) throws RemoteException, IllegalArgumentException, IllegalStateException {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> openSession(session, capability, device)");

        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null.");
        }

        if (capabilityListener == null || sessionListener == null || deviceListener == null || messageListener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        if (!HealthConnectivityConnection.isValidCaller()) {
            throw new RemoteException("invalid caller");
        }
        return startSession(packageName, sessionListener, capabilityListener, deviceListener, messageListener);
    }


    /**
     * Needs only session and capability listeners; device and message listeners reach startSession
     * as null.
     */
    @Deprecated
    public static synchronized boolean openSession(String packageName, SessionListener sessionListener, HealthConnectivityCapability.CapabilityListener capabilityListener) throws RemoteException, IllegalArgumentException, IllegalStateException {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> openSession(session, capability)");

        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null.");
        }

        if (capabilityListener == null || sessionListener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        if (!HealthConnectivityConnection.isValidCaller()) {
            throw new RemoteException("invalid caller");
        }
        return startSession(packageName, sessionListener, capabilityListener, null, null);
    }


    /**
     * Needs session, capability and device listeners; the message listener reaches startSession as
     * null.
     */
    @Deprecated
    public static synchronized boolean openSession(String packageName, SessionListener sessionListener, HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityDevice.DeviceListener deviceListener) throws RemoteException, IllegalArgumentException, IllegalStateException {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> openSession(session, capability, device)");

        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null.");
        }

        if (capabilityListener == null || sessionListener == null || deviceListener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        if (!HealthConnectivityConnection.isValidCaller()) {
            throw new RemoteException("invalid caller");
        }
        return startSession(packageName, sessionListener, capabilityListener, deviceListener, null);
    }

    /**
     * Returns false when the service interface is missing or the service returns no session;
     * otherwise registers everything and returns true.
     */
    private static boolean startSession(String packageName, SessionListener sessionListener, HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityDevice.DeviceListener deviceListener, HealthConnectivityMessage.MessageListener messageListener) throws RemoteException, IllegalArgumentException {

        IService iService = HealthConnectivityConnection.getInstance().getInterface();
        // The library UUID is sent with the open request.
        String uuid = HealthConnectivityConnection.getInstance().mLibraryUuid;

        if (iService == null) {
            Log.e("[HealthConnectivity]", "HealthConnectivityApplicationSession >> interface is null");
            return false;
        }

        // Reuse path: if a session already exists for the package and has a listener, message 105
        // with the "Timer update" bytes is sent, onConnected is fired on the existing listener
        // rather than the one just passed in, and true is returned without registering the new
        // listeners. With no listener, the stale session is closed and a new one is opened below.
        ClientSession clientSession = instance.getClientSession(packageName);
        if (clientSession != null) {
            Log.w("[HealthConnectivity]", "HealthConnectivityApplicationSession >> Client session already exist, package name : " + packageName);
            SessionListener sessionListenerExist = HealthConnectivityApplicationSession.getInstance().getSessionListener(clientSession.getSessionId());
            if (sessionListenerExist != null) {
                byte[] timerData = "Timer update".getBytes();
                HealthConnectivityApplicationSession.instance.sendData(clientSession.getSessionId(), 105, timerData);
                sessionListenerExist.onConnected(clientSession.getSessionId());
                return true;
            } else {
                closeSession(packageName);
                Log.w("[HealthConnectivity]", "HealthConnectivityApplicationSession >> session listener was not found.");
            }
        }

        try {
            // The constant 148 and the category name are sent as they stand; callbackListener lets
            // the service report back by package name.
            clientSession = iService.openSession(148, uuid, packageName, SessionCategory.WEARABLE_MANAGER.name(), instance
                    .callbackListener);
            if (clientSession == null) {
                Log.e("[HealthConnectivity]", "HealthConnectivityApplicationSession >> Response success from samsung health. but Session is null.");
                return false;
            }
        } catch (RemoteException e) {
            // The new exception carries only the original's string form; the original is not
            // attached as a cause.
            throw new RemoteException(e.toString());
        }

        // The caller's listener must be stored before notifySessionListener, because that
        // notification goes through the internal listener into onConnected, which looks it up by
        // session ID.
        HealthConnectivityApplicationSession.instance.putSessionListener(clientSession.getSessionId(), sessionListener);
        // The ClientSession gets the internal listener, not the caller's; the caller's listener is
        // reached only through the map entry stored above.
        clientSession.setSessionListener(HealthConnectivityApplicationSession.instance.sessionListener);
        clientSession.setCapabilityListener(capabilityListener);
        clientSession.setDeviceListener(deviceListener);
        clientSession.setMessageListener(messageListener);
        HealthConnectivityApplicationSession.instance.putSession(clientSession.getSessionId(), clientSession);
        clientSession.notifySessionListener();

        // The server library version reported by the new session drives a further caller check
        // after the session is open.
        HealthConnectivityConnection.getInstance().requestCallerCheck(clientSession.getServerLibVersion());

        return true;
    }

    public static synchronized void closeSession(String packageName) throws RemoteException {
        Log.i("[HealthConnectivity]", "HealthConnectivityApplicationSession >> closeSession(), package name : " + packageName);
        ClientSession clientSession = instance.getClientSession(packageName);

        // Closing a package with no session is a no-op apart from a warning.
        if (clientSession == null) {
            Log.w("[HealthConnectivity]", "HealthConnectivityApplicationSession >> closeSession(), ClientSession is null, package name : " + packageName);
            return;
        }

        String sessionId = clientSession.getSessionId();

        byte[] bMessage = "[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED".getBytes();
        // Message 103 is sent while the session is still registered, before the service is told to
        // close it.
        HealthConnectivityApplicationSession.instance.sendData(sessionId, 103, bMessage);

        try {
            IService iService = HealthConnectivityConnection.getInstance().getInterface();
            // If the interface is missing, the remote close is skipped but the local entries below
            // are still removed.
            if (iService != null) {
                iService.closeSession(packageName, SessionCategory.WEARABLE_MANAGER.name());
            } else {
                Log.w("[HealthConnectivity]", "HealthConnectivityApplicationSession >> closeSession(), iService is null, package name : " + packageName);
            }
        } catch (RemoteException e) {
            throw new RemoteException(e.toString());
        }

        // Removal happens only if the remote close did not throw; a RemoteException leaves both
        // entries in place.
        HealthConnectivityApplicationSession.instance.removeSession(sessionId);
        HealthConnectivityApplicationSession.instance.removeSessionListener(sessionId);
    }
}
