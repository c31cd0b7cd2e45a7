/*
 * Keeps one shared session manager for wearable-device connections and passes events between the
 * remote service and each caller's listener. openSession asks the service for a ClientSession and
 * stores the caller's SessionListener under the returned session ID. The session itself gets an
 * internal listener, so events from the session ("[self]") and from the service callback
 * ("[callback]") both go through onConnected and onDisConnected, which look up and call the
 * caller's listener. A disconnect notifies the caller and then drops its listener and session
 * entries; closeSession and serviceDisconnected do the same cleanup from the client side. Both
 * public static methods synchronize on the class.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener;
import com.samsung.android.sdk.healthconnectivity.privileged.core.ClientSession;
import com.samsung.android.sdk.healthconnectivity.privileged.core.IService;

import java.util.Map;

public class HealthConnectivityDeviceSession extends HealthConnectivitySession {

    /**
     * Created when the class loads; the constructor is private, so every static method and both
     * inner listeners work through this one object and the tables it inherits.
     */
    static HealthConnectivityDeviceSession instance = new HealthConnectivityDeviceSession();

    /**
     * Passed to the service in openSession; the service reports by device ID, which is mapped back
     * to a session ID before the event is forwarded.
     */
    private CallbackSessionListener callbackListener;

    /**
     * Set on each ClientSession opened here in place of the caller's listener, so session events
     * reach the caller's listener only through the lookup by session ID.
     */
    private SessionListener sessionListener;

    private HealthConnectivityDeviceSession() {
        super("HealthConnectivityDeviceSession");

        callbackListener = new CallbackSessionListener.Stub() {
            @Override
            public void onConnected(String deviceId) throws RemoteException {
                // Service callbacks name the device, not the session; a device with no known
                // session ID is logged and otherwise ignored.
                String sessionId = getSessionId(deviceId);

                if (sessionId != null) {
                    instance.onConnected(sessionId, "[callback]");
                } else {
                    Log.e("[HealthConnectivity]", "HealthConnectivityDeviceSession"
                            + " >> mCallbackSessionListener onConnected(), but sessionId is null, device ID : "
                            + lastCharacter(deviceId));
                }

            }

            @Override
            public void onDisConnected(String deviceId) throws RemoteException {
                String sessionId = getSessionId(deviceId);


                if (sessionId != null) {
                    // The ClientSession is destroyed before the caller is notified;
                    // instance.onDisConnected then removes the table entries only if a caller
                    // listener is still registered.
                    ClientSession clientSession = getSession(sessionId);

                    if (clientSession != null) {
                        clientSession.onDestroy();
                    }

                    instance.onDisConnected(sessionId, "[callback]");
                } else {
                    Log.e("[HealthConnectivity]", "HealthConnectivityDeviceSession"
                            + " >> mCallbackSessionListener onDisConnected(), but sessionId is null, device ID : "
                            + lastCharacter(deviceId));
                }

            }
        };

        sessionListener = new SessionListener() {

            @Override
            public void onConnected(String sessionId) {
                instance.onConnected(sessionId, "[self]");
            }

            @Override
            public void onDisConnected(String sessionId) {
                instance.onDisConnected(sessionId, "[self]");
            }
        };
    }

    protected static HealthConnectivityDeviceSession getInstance() {
        return instance;
    }

    /**
     * Runs the disconnect path for each stored session, tagged "[service disconnect]": destroy the
     * ClientSession, then notify the caller and drop its entries. The map keys serve as session
     * IDs.
     */
    protected void serviceDisconnected() {
        for (Map.Entry<String, ClientSession> entry : mClientSessionMap.entrySet()) {
            Log.i("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >>  serviceDisconnected value = " + entry.getValue());

            ClientSession session = getSession(entry.getKey());

            if (session != null) {
                session.onDestroy();
            }

            onDisConnected(entry.getKey(), "[service disconnect]");
        }
    }

    /**
     * Shared sink for connect events from both the service callback and the internal session
     * listener; a session with no registered caller listener is only logged.
     */
    @Override
    protected void onConnected(String sessionId, String tag) {
        Log.i("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> " + tag + " session onConnected(), session ID : " + sessionId);
        SessionListener listener = getSessionListener(sessionId);

        if (listener != null) {
            listener.onConnected(sessionId);
        } else {
            Log.i("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> session listener is null.");
        }
    }

    /**
     * The caller is notified first, then its listener and session entries are removed; with no
     * listener nothing is removed, so a repeated disconnect for the same ID only logs.
     */
    @Override
    protected void onDisConnected(String sessionId, String tag) {
        Log.i("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> " + tag + " session onDisConnected(), session ID : " + sessionId);
        SessionListener listener = getSessionListener(sessionId);

        if (listener != null) {
            listener.onDisConnected(sessionId);

            removeSessionListener(sessionId);
            removeSession(sessionId);
        } else {
            Log.i("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> session listener is null.");
        }
    }

    @Override
    protected boolean sendData(String sessionId, int messageId, byte[] payload) {
        return super.sendData(sessionId, messageId, payload);
    }

    @Override
    protected boolean isSessionId(String sessionId) {
        return super.isSessionId(sessionId);
    }

    /**
     * Throws IllegalArgumentException for a null device ID or any null listener, and
     * RemoteException when the caller check fails. Returns true when a session is reused or newly
     * opened, and false when the service interface is missing or the service returns no session.
     */
    public static synchronized boolean openSession(String deviceId, SessionListener sessionListener,
                                                   HealthConnectivityCapability.CapabilityListener capabilityListener,
                                                   HealthConnectivityMessage.MessageListener messageListener)
            throws RemoteException, IllegalArgumentException, IllegalStateException {
        if (deviceId == null) {
            throw new IllegalArgumentException("deviceId is null.");
        }

        if (capabilityListener == null || sessionListener == null || messageListener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        if (!HealthConnectivityConnection.isValidCaller()) {
            throw new RemoteException("invalid caller");
        }


        IService iService = HealthConnectivityConnection.getInstance().getInterface();
        String uuid = HealthConnectivityConnection.getInstance().mLibraryUuid;


        if (iService != null) {
            ClientSession mClientSession = instance.getClientSession(deviceId);

            // Reuse path: while a listener is still registered, the existing session is sent
            // message 105 and the stored listener is told it is connected again, and the listeners
            // passed to this call are not stored. Without a listener the stale session is closed
            // and a new one is opened below; calling closeSession here works because the class
            // lock is reentrant.
            if (mClientSession != null) {
                Log.w("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> Client session already exist, device ID : " + lastCharacter(deviceId));

                SessionListener deviceListener = getInstance().getSessionListener(mClientSession.getSessionId());

                if (deviceListener != null) {
                    instance.sendData(mClientSession.getSessionId(), 105, "Timer update".getBytes());
                    deviceListener.onConnected(mClientSession.getSessionId());

                    return true;
                } else {
                    closeSession(deviceId);
                    Log.w("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> session listener was not found.");
                }
            }

            ClientSession clientSession = null;

            try {
                clientSession = iService.openSession(
                        148, uuid, deviceId,
                        SessionCategory.WEARABLE_DEVICE.name(), instance.callbackListener);

            } catch (RemoteException e) {
                // Rethrown as a new RemoteException that keeps only the string form of the
                // original.
                throw new RemoteException(e.toString());
            }

            if (clientSession != null) {
                // Both tables are filled before notifySessionListener, so any event it raises
                // through the internal listener can find the caller's listener by session ID.
                instance.putSessionListener(clientSession.getSessionId(), sessionListener);

                clientSession.setSessionListener(instance.sessionListener);
                clientSession.setCapabilityListener(capabilityListener);
                clientSession.setMessageListener(messageListener);

                instance.putSession(clientSession.getSessionId(), clientSession);
                clientSession.notifySessionListener();

                // The server library version reported by the new session is passed on to the
                // caller check.
                HealthConnectivityConnection.getInstance().requestCallerCheck(clientSession.getServerLibVersion());

                return true;
            } else {
                Log.e("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> Response success from samsung health. but Session is null.");
            }
        } else {
            Log.e("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> interface is null");
        }

        return false;
    }

    /**
     * A device with no stored session is only logged. Otherwise message 103 is sent over the
     * still-open session, the service is asked to close it, and the local entries are removed. A
     * missing service interface skips the remote close but still removes the entries, while a
     * RemoteException leaves them in place.
     */
    public static synchronized void closeSession(String deviceId) throws RemoteException {
        Log.i("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> closeSession(), device ID : " + lastCharacter(deviceId));
        ClientSession clientSession = instance.getClientSession(deviceId);

        if (clientSession == null) {
            Log.w("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> closeSession(), ClientSession is null, device ID : " + lastCharacter(deviceId));
            return;
        }

        String sessionId = clientSession.getSessionId();

        instance.sendData(sessionId, 103, "[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED".getBytes());

        try {
            IService iService = HealthConnectivityConnection.getInstance().getInterface();

            if (iService != null) {
                iService.closeSession(deviceId, SessionCategory.WEARABLE_DEVICE.name());
            } else {
                Log.w("[HealthConnectivity]", "HealthConnectivityDeviceSession" + " >> closeSession(), iService is null, device ID : " + lastCharacter(deviceId));
            }
        } catch (RemoteException e) {
            throw new RemoteException(e.toString());
        }

        instance.removeSession(sessionId);
        instance.removeSessionListener(sessionId);
    }

    /**
     * Only the final character of a device ID goes into logs; a null ID yields null.
     */
    private static String lastCharacter(String deviceId) {
        String lastCharacter = null;

        if (deviceId != null) {
            lastCharacter = deviceId.substring(deviceId.length() - 1);
        }

        return lastCharacter;
    }
}
