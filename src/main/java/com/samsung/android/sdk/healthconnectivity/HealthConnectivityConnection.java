/*
 * Keeps one process-wide binding to a remote health service and passes its connect and disconnect
 * events on to registered listeners. The public connectService and disconnectService calls act
 * through a handler on the main looper. Message 500 registers a listener and may start binding.
 * Message 502 is a check posted 3 seconds after a bind request that binds again if no connection
 * has come. Message 503 is a timeout 3 seconds after that which forces a disconnect. Message 501
 * tears down the dependent singletons and notifies listeners. Status codes 101, 102 and 103 mean
 * connected, connecting and disconnected.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.healthconnectivity.privileged.core.IService;
import com.samsung.android.sdk.healthconnectivity.privileged.core.ServiceBinder;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton holder. The constructor is private, and every static entry point works on the one
 * eagerly created instance.
 */
public class HealthConnectivityConnection {
    /**
     * Created when the class loads, so the handler and binder exist before any connectService
     * call.
     */
    static HealthConnectivityConnection instance = new HealthConnectivityConnection();
    /**
     * Once true it stays true: isOobeCompleted only asks the service again while this is false.
     */
    static boolean oobeCompleted = false;
    /**
     * Starts true and changes only when requestCallerCheck gets an answer from the service.
     */
    private static boolean validCaller = true;
    ServiceBinder binder;
    IService service;
    /**
     * Set true only in onConnected and cleared by onDisConnected, by the 503 timeout and by
     * initialize.
     */
    boolean bound;
    /**
     * Holds the boolean returned by the last registerAndBindService call, so true means a bind was
     * requested, not that it succeeded.
     */
    boolean initialized;
    /**
     * Gates sendServiceConnectionStatus. It is reset to true on every initialize and every 501, so
     * each connection and each disconnect is broadcast once.
     */
    boolean shouldNotify;
    /**
     * True between onConnected and the next disconnect or bind request. While true, a pending 502
     * check does not bind again.
     */
    boolean connectionRetry;
    /**
     * A fresh random UUID is generated on every successful connection, so it changes after each
     * reconnect.
     */
    protected String mLibraryUuid;
    /**
     * Starts at 103 (disconnected). It becomes 102 in initialize and 101 in onConnected, and 501
     * sets it back to 103.
     */
    int connectionStatus;
    /**
     * Keyed by the listener's toString, so registering the same listener twice keeps one entry,
     * and disconnectService removes it by the same key.
     */
    private Map<String, ServiceConnectionListener> listeners;
    /**
     * Guards the status and service pair written together in onConnected and read in getInterface.
     */
    final Object lock;
    /**
     * Bound to the main looper, so every message case below runs on the main thread.
     */
    Handler handler;
    /**
     * The first application context passed to connectService is kept. Later calls log and leave it
     * unchanged.
     */
    private Context appContext;

    private HealthConnectivityConnection() {
        this.binder = new ServiceBinder();
        this.service = null;
        this.bound = false;
        this.initialized = false;
        this.shouldNotify = true;
        this.connectionRetry = false;
        this.mLibraryUuid = null;
        this.connectionStatus = 103;
        this.listeners = new ConcurrentHashMap<String, ServiceConnectionListener>();
        this.lock = new Object();
        this.handler = new MessageHandler(this, Looper.getMainLooper());
        this.appContext = null;
        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> HealthConnectivityConnection() \nLibrary version : 148, release data : 2022_03_16");
    }

    protected static HealthConnectivityConnection getInstance() {
        return HealthConnectivityConnection.instance;
    }

    /**
     * Returns the current service interface even when not connected and only logs a warning.
     * Before the first connection it is null, so callers must handle that.
     */
    protected IService getInterface() {
        synchronized (this.lock) {
            if (this.connectionStatus != 101) {
                Log.w("[HealthConnectivity]", "HealthConnectivityConnection >>  getInterface(), mConnectionStatus(101:connected, 102:connecting, 103:disconnected = " + this.connectionStatus);
            }
            return this.service;
        }
    }

    /**
     * Does nothing while shouldNotify is false. Code 101 calls onConnected and 103 calls
     * onDisConnected on each listener, and 102 calls neither. An exception from one listener is
     * logged and the loop moves on to the next, so one faulty listener does not block the rest.
     */
    private void sendServiceConnectionStatus(final int n) {
        if (this.shouldNotify) {
            for (final Map.Entry<String, ServiceConnectionListener> entry : this.listeners.entrySet()) {
                Log.i("[HealthConnectivity]", "HealthConnectivityConnection >>  sendServiceConnectionStatus value=" + entry.getValue());
                if (n == 101) {
                    try {
                        entry.getValue().onConnected();
                    } catch (Exception ex2) {
                        Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> Exception : " + ex2.toString());
                        ex2.printStackTrace();
                        continue;
                    }
                }
                if (n != 103) {
                    continue;
                }
                try {
                    entry.getValue().onDisConnected();
                } catch (Exception ex) {
                    Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> Exception : " + ex.toString());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * SUCCESS only means the request was queued: whether the service actually connects is reported
     * later through the listener. Null arguments throw, and a missing host package returns
     * NOT_INSTALLED without touching any state.
     */
    public static synchronized ConnectionResult connectService(final Context context, final ServiceConnectionListener serviceConnectionListener) throws IllegalArgumentException {
        if (context != null && serviceConnectionListener != null) {
            if (!isShealthInstalled(context)) {
                return ConnectionResult.NOT_INSTALLED;
            }
            final HealthConnectivityConnection instance = HealthConnectivityConnection.instance;
            if (instance.appContext == null) {
                instance.appContext = context.getApplicationContext();
            } else {
                Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> already set context.");
            }
            // The listener rides as the message object, so registration and any bind happen later
            // on the main thread, not inside this call.
            HealthConnectivityConnection.instance.handler.sendMessage(HealthConnectivityConnection.instance.handler.obtainMessage(500, (Object) serviceConnectionListener));
            return ConnectionResult.SUCCESS;
        }
        throw new IllegalArgumentException("parameters is null.");
    }

    /**
     * Only the existence of the package matters. The lookup flag asks for metadata, and the
     * returned info is discarded.
     */
    private static boolean isShealthInstalled(final Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.sec.android.app.shealth", 128);
            Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> isShealthInstalled(), true");
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> isShealthInstalled(), false");
            return false;
        }
    }

    /**
     * When the last listener is removed, the device-level listeners are unregistered and the
     * service is unbound. Other remaining listeners keep the binding alive.
     */
    public static synchronized void disconnectService(final ServiceConnectionListener serviceConnectionListener) {
        if (serviceConnectionListener == null) {
            Log.w("[HealthConnectivity]", "HealthConnectivityConnection >> listener is null");
            return;
        }
        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> disconnectService(), unRegisterServicConnectListener : " + serviceConnectionListener);
        final HealthConnectivityConnection instance = HealthConnectivityConnection.instance;
        // Runs at once on the caller's thread. A message 500 for the same listener still in the
        // queue is dropped, so it does not register the listener again afterwards.
        instance.handler.removeMessages(500, serviceConnectionListener);
        instance.listeners.remove(serviceConnectionListener.toString());
        if (HealthConnectivityConnection.instance.listeners.size() == 0) {
            HealthConnectivityDevice.getInstance().unRegisterConnectionListener();
            HealthConnectivityDevice.getInstance().unRegisterNodeStatusListener();
            HealthConnectivityConnection.instance.binder.unBindService();
        }
    }

    /**
     * Returns the cached result of the last requestCallerCheck and logs when it is false.
     */
    protected static boolean isValidCaller() {
        if (!HealthConnectivityConnection.validCaller) {
            Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> caller is invalid");
        }
        return HealthConnectivityConnection.validCaller;
    }

    /**
     * While the cached flag is false, each call asks the service again. A RemoteException is
     * logged and leaves the flag false, so the call can be retried.
     */
    protected static boolean isOobeCompleted() {
        if (!HealthConnectivityConnection.oobeCompleted) {
            try {
                HealthConnectivityConnection.oobeCompleted = getInstance().service.getOobeState();
            } catch (RemoteException ex) {
                Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> Exception : " + ex.toString());
                ex.printStackTrace();
            }
            Log.w("[HealthConnectivity]", "HealthConnectivityConnection >> isOobeCompleted(), mOobeState(false[NEEDED]) : " + HealthConnectivityConnection.oobeCompleted);
        }
        return HealthConnectivityConnection.oobeCompleted;
    }

    /**
     * For n below 130 the check is skipped and validCaller keeps its previous value. A
     * RemoteException also leaves the previous value in place.
     */
    protected void requestCallerCheck(final int n) {
        if (n < 130) {
            Log.w("[HealthConnectivity]", "HealthConnectivityConnection >> Not support caller check!");
            return;
        }
        try {
            HealthConnectivityConnection.validCaller = this.service.isValidCaller();
        } catch (RemoteException ex) {
            Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> Exception : " + ex.toString());
            ex.printStackTrace();
        }
        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> requestCallerCheck(), mIsValidCaller : " + HealthConnectivityConnection.validCaller);
    }

    /**
     * When already connected, the pending check and timeout are cancelled and true is returned
     * without binding again. Otherwise the state is set to connecting and shouldNotify is set to
     * true, so the next onConnected reaches the listeners, and the result of the bind request is
     * returned.
     */
    private static boolean initialize(final HealthConnectivityConnection healthConnectivityConnection, final Context context) {
        if (healthConnectivityConnection.connectionStatus == 101) {
            healthConnectivityConnection.handler.removeMessages(502);
            healthConnectivityConnection.handler.removeMessages(503);
            Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> initialize(), connection status already connected.");
            return true;
        }
        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> initialize()");
        healthConnectivityConnection.connectionStatus = 102;
        healthConnectivityConnection.bound = false;
        healthConnectivityConnection.initialized = false;
        healthConnectivityConnection.shouldNotify = true;
        return healthConnectivityConnection.binder.registerAndBindService(context, new ServiceBinder.ServiceConnectionStatusListener() {
            @Override
            public final void onDisConnected() {
                Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> onDisConnected");
                healthConnectivityConnection.bound = false;
                healthConnectivityConnection.initialized = false;
                healthConnectivityConnection.connectionRetry = false;
                HealthConnectivityConnection.instance.handler.sendMessage(HealthConnectivityConnection.instance.handler.obtainMessage(501));
            }

            @Override
            public final void onConnected() {
                Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> onConnected");
                // The connection has arrived, so the 3-second retry check and the timeout that
                // follows it are no longer needed.
                healthConnectivityConnection.handler.removeMessages(502);
                healthConnectivityConnection.handler.removeMessages(503);
                healthConnectivityConnection.bound = true;
                // Marks the connection as made, so a 502 check that still fires does not start
                // another bind.
                healthConnectivityConnection.connectionRetry = true;
                healthConnectivityConnection.mLibraryUuid = UUID.randomUUID().toString();
                final IService connectedService;
                // Status and service are set together under the lock so getInterface never sees
                // 101 paired with an old interface.
                synchronized (healthConnectivityConnection.lock) {
                    healthConnectivityConnection.connectionStatus = 101;
                    if (healthConnectivityConnection.binder == null) {
                        Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> mBinder is null");
                        return;
                    }
                    healthConnectivityConnection.service = healthConnectivityConnection.binder.getInterface();
                    connectedService = healthConnectivityConnection.service;
                }
                // The remote OOBE query runs outside the lock, so a slow binder call does not
                // block getInterface.
                try {
                    HealthConnectivityConnection.oobeCompleted = connectedService.getOobeState();
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> mOobeState : " + HealthConnectivityConnection.oobeCompleted);
                } catch (RemoteException ex) {
                    Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> Exception : " + ex.toString());
                    ex.printStackTrace();
                }
                healthConnectivityConnection.sendServiceConnectionStatus(101);
                // Listeners are notified of the connection only once until the next disconnect.
                healthConnectivityConnection.shouldNotify = false;
            }
        });
    }

    /**
     * Processes the four connection messages. The weak reference is used only to check that the
     * connection still exists; all work goes through the static instance.
     */
    private static final class MessageHandler extends Handler {
        private final WeakReference<HealthConnectivityConnection> connectionRef;
        private HealthConnectivityConnection connection;

        /**
         * Starts a bind and schedules one 502 check for 3000 ms later. Removing the old 502 first
         * keeps at most one check pending. For example, a connect at t=0 binds at once, and with
         * no onConnected by t=3s the check binds again and queues 503 for t=6s. If still not
         * connected at t=6s, 501 runs.
         */
        private static void requestConnection() {
            HealthConnectivityConnection.instance.initialized = HealthConnectivityConnection.initialize(HealthConnectivityConnection.instance, HealthConnectivityConnection.instance.appContext);
            HealthConnectivityConnection.instance.connectionRetry = false;
            HealthConnectivityConnection.instance.handler.removeMessages(502);
            final Handler handler = HealthConnectivityConnection.instance.handler;
            handler.sendMessageDelayed(HealthConnectivityConnection.instance.handler.obtainMessage(502), (long)3000);
        }

        MessageHandler(final HealthConnectivityConnection healthConnectivityConnection, final Looper looper) {
            super(looper);
            this.connectionRef = new WeakReference<HealthConnectivityConnection>(healthConnectivityConnection);
        }

        @Override
        public final void handleMessage(final Message message) {
            // Guard: only proceed while the connection object behind the weak reference still
            // exists.
            super.handleMessage(message);
            this.connection = this.connectionRef.get();
            if (this.connection == null) {
                Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> mConnection is null");
                return;
            }
            switch (message.what) {
                case 500: {
                    final ServiceConnectionListener serviceConnectionListener = (ServiceConnectionListener)message.obj;
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> connectService(), start. bind status : " + HealthConnectivityConnection.instance.bound + ", init status : " + HealthConnectivityConnection.instance.initialized);
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> registerServicConnectListener : " + serviceConnectionListener.toString());
                    // A listener that joins while already connected gets onConnected at once,
                    // because the broadcast in onConnected has already happened. In states 102 and
                    // 103 it only logs, and the listener hears later through
                    // sendServiceConnectionStatus.
                    switch (HealthConnectivityConnection.instance.connectionStatus) {
                        case 101: {
                            Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> Service already connected. send onConnected()");
                            try {
                                serviceConnectionListener.onConnected();
                                break;
                            }
                            catch (Exception ex) {
                                Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> Exception : " + ex.toString());
                                ex.printStackTrace();
                                break;
                            }
                        }
                        case 102: {
                            Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> Service is connecting ... ");
                            break;
                        }
                        case 103: {
                            Log.w("[HealthConnectivity]", "HealthConnectivityConnection >> Service is disconnected.");
                            break;
                        }
                    }
                    // CD1 binds when no bind was requested and none is live, as at first use or
                    // after a disconnect or timeout. CD2 binds when the flags disagree but the
                    // status still says disconnected. For example, status 102 with initialized
                    // true falls to CD3 and waits for the connection already in progress.
                    if (!HealthConnectivityConnection.instance.bound && !HealthConnectivityConnection.instance.initialized) {
                        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> [CD1] requestConnection()");
                        requestConnection();
                    }
                    else if (HealthConnectivityConnection.instance.connectionStatus == 103) {
                        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> [CD2] requestConnection()");
                        requestConnection();
                    }
                    else {
                        Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> [CD3]");
                    }
                    // The listener is stored in every branch, including the one already notified,
                    // so it will also get the disconnect notice later.
                    HealthConnectivityConnection.instance.listeners.put(serviceConnectionListener.toString(), serviceConnectionListener);
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> connectService(), end.");
                    return;
                }
                case 501: {
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> serviceDisconnected(), start.");
                    // Status and shouldNotify are reset before notifying so the 103 broadcast
                    // actually goes out. The listener map is cleared after it, so every client
                    // must call connectService again to hear about the next connection.
                    HealthConnectivityConnection.instance.connectionStatus = 103;
                    HealthConnectivityConnection.instance.shouldNotify = true;
                    HealthConnectivityDevice.getInstance().unRegisterConnectionListener();
                    HealthConnectivityDevice.getInstance().unRegisterNodeStatusListener();
                    HealthConnectivityDeviceSession.getInstance().serviceDisconnected();
                    HealthConnectivityApplicationSession.getInstance().serviceDisconnected();
                    HealthConnectivityConnection.instance.sendServiceConnectionStatus(103);
                    HealthConnectivityConnection.instance.listeners.clear();
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> serviceDisconnected(), end.");
                    return;
                }
                case 502: {
                    // appContext is set only by connectService, so a check that fires before any
                    // connect call does nothing.
                    final Context appContext = HealthConnectivityConnection.instance.appContext;
                    if (appContext == null) {
                        Log.e("[HealthConnectivity]", "HealthConnectivityConnection >> checkConnectionStatus(), context is null.");
                        return;
                    }
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> checkConnectionStatus(), mConnectionRetry : " + HealthConnectivityConnection.instance.connectionRetry);
                    // Binds again only if no onConnected has happened since the last request, then
                    // gives this attempt 3000 ms before the 503 timeout.
                    if (!HealthConnectivityConnection.instance.connectionRetry) {
                        HealthConnectivityConnection.instance.initialized = HealthConnectivityConnection.initialize(HealthConnectivityConnection.instance, appContext);
                        HealthConnectivityConnection.instance.handler.removeMessages(503);
                        HealthConnectivityConnection.instance.handler.sendMessageDelayed(HealthConnectivityConnection.instance.handler.obtainMessage(503), 3000L);
                    }
                    return;
                }
                case 503: {
                    Log.i("[HealthConnectivity]", "HealthConnectivityConnection >> connectionTimeOut(), connection status(101:connected, 102:connecting, 103:disconnected : " + HealthConnectivityConnection.instance.connectionStatus);
                    // When the timeout fires after a successful connection it changes nothing.
                    // Otherwise the flags are cleared so the next connectService takes the CD1
                    // path, and the teardown is posted as 501 instead of being run inline.
                    if (HealthConnectivityConnection.instance.connectionStatus != 101) {
                        HealthConnectivityConnection.instance.bound = false;
                        HealthConnectivityConnection.instance.initialized = false;
                        HealthConnectivityConnection.instance.connectionRetry = false;
                        HealthConnectivityConnection.instance.handler.sendMessage(HealthConnectivityConnection.instance.handler.obtainMessage(501));
                    }
                    return;
                }
                default: {
                    Log.w("[HealthConnectivity]", "HealthConnectivityConnection >> not support message : " + message.what);
                }
            }
        }
    }

    /**
     * Immediate result of connectService. It says nothing about whether the bind later succeeds.
     */
    public enum ConnectionResult {
        SUCCESS,
        NOT_INSTALLED;
    }

    /**
     * Receives connection events. Listeners are stored by their toString, so two instances whose
     * toString values match replace each other in the map.
     */
    public interface ServiceConnectionListener {
        void onDisConnected();

        void onConnected();
    }
}
