/*
 * Runs the accessory agent that sends music tracks from the phone to a connected peer device.
 * onCreate builds the managers in dependency order. onStartCommand routes intent actions to those
 * managers. The SAAgentV2 callbacks pass peer-agent and socket results into ConnectionManager.
 * ConnectionManager posts peer lookups, socket requests and Wi-Fi Direct results to a
 * WorkerHandler on one shared HandlerThread. It queues listeners until the matching result arrives
 * and then clears them. WifiDirectManager tracks a three-state connection and defers a disconnect
 * asked for mid-connect until the host manager answers. When the device-connection receiver fires
 * its action, destroy releases each registered Releasable and then the agent.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver;
import com.samsung.accessory.goproviders.samusictransfer.service.message.SettingMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.CancelRequestReceiver;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.CapabilityFeatureReceiver;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.LaunchSettingReceiver;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.SettingReceiver;
import com.samsung.accessory.goproviders.samusictransfer.transfer.NotifyManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.LaunchUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The constructor calls onCreate itself, so the managers exist as soon as construction returns.
 * Until then mConnectionManager is null, which is why the SAAgentV2 callbacks below test it before
 * forwarding.
 */
public class TransferService extends SAAgentV2 implements
        ICoreTransferService,
        StopServiceHandler.OnStopServiceListener,
        ServiceCommandAction {
    private static final String TAG = TransferService.class.getSimpleName();

    /**
     * Binder handed to in-process clients; getService returns the outer instance, so callers
     * invoke its methods directly without IPC.
     */
    private final IBinder mBinder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public TransferService getService() {
            return TransferService.this;
        }
    }

    /**
     * Shared connection layer; MessageManager and FileTransferManager both receive this instance,
     * so it must exist before them.
     */
    private ConnectionManager mConnectionManager;
    /**
     * Created with this service as its listener; onDelayedStopService is where its delayed stop
     * requests land.
     */
    private final StopServiceHandler mStopServiceHandler = new StopServiceHandler(this);
    private MessageManager mMessageManager;
    private FileTransferManager mFileTransferManager;
    private FreeSpaceManager mFreeSpaceManager;

    private ManualTransferManager mManualTransferManager;
    private AutoTransferManager mAutoTransferManager;
    private NotifyManager mNotifyManager;

    /**
     * Managers torn down by destroy, in the order they are added in onCreate, so ConnectionManager
     * is released first.
     */
    private final List<Releasable> mReleasables = new ArrayList<>();
    /**
     * Its disconnect action is set in onCreate to run destroy; it is registered on the application
     * context, not on mContext.
     */
    private final DeviceConnectionReceiver mDeviceConnectionReceiver = new DeviceConnectionReceiver();
    private Context mContext;

    /**
     * ServiceSocket.class tells SAAgentV2 which socket type to create, which is what lets
     * onServiceConnectionResponse cast the SASocket it receives to ServiceSocket.
     */
    public TransferService(Context context) {
        super(TransferService.class.getName(), context, ServiceSocket.class);
        mContext = context;
        onCreate();
    }

    public void onCreate() {
        iLog.d(TAG, "onCreate");
        Context appContext = getApplicationContext();

        // Resetting the send state to 0 matters because onStartCommand's CANCEL branch and
        // isServiceInUse both treat any non-zero stored state as an active send.
        TransferPreferenceUtils.setCapabilityFeatureDefaultValue(appContext);
        // send state reset when creating the service.
        TransferPreferenceUtils.setSendState(appContext, 0);

        // ConnectionManager should be created first, because other managers use it.
        mConnectionManager = new ConnectionManager(appContext);

        // MessageManager should be created next, because other managers use it.
        mMessageManager = new MessageManager(appContext, mConnectionManager);
        // Each receiver is registered with MessageManager so incoming peer messages can be routed
        // to it; four receivers are registered here.
        mMessageManager.registerMessageReceiver(new CapabilityFeatureReceiver(appContext));
        mMessageManager.registerMessageReceiver(new SettingReceiver(appContext));
        mMessageManager.registerMessageReceiver(new LaunchSettingReceiver(appContext));
        mMessageManager.registerMessageReceiver(new CancelRequestReceiver(appContext));

        // FileTransferManager takes both the connection and message layers, so it can only be
        // built after both exist.
        mFileTransferManager = new FileTransferManager(appContext, this, mConnectionManager, mMessageManager);
        mFreeSpaceManager = new FreeSpaceManager(appContext, mMessageManager);

        mManualTransferManager = new ManualTransferManager(appContext, mMessageManager, mFileTransferManager);
        mAutoTransferManager = new AutoTransferManager(appContext, mMessageManager, mFileTransferManager);
        mNotifyManager = new NotifyManager(appContext);

        // When the receiver reports a disconnect, the whole service tears itself down; returning
        // null satisfies Function0<Unit>.
        mDeviceConnectionReceiver.setDeviceDisconnectedAction(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                iLog.d(TAG, "onDisConnected()");
                destroy();
                return null;
            }
        });

        // The receiver listens for a connection-database update and a wearable-disconnect
        // broadcast; deciding which of them counts as a disconnect is left to
        // DeviceConnectionReceiver.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED");
        filter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");

        appContext.registerReceiver(mDeviceConnectionReceiver, filter);

        // Registration order here becomes the release order in destroy.
        mReleasables.add(mConnectionManager);
        mReleasables.add(mMessageManager);
        mReleasables.add(mFileTransferManager);
        mReleasables.add(mAutoTransferManager);
        mReleasables.add(mNotifyManager);

        // This must follow FileTransferManager's creation, because registerSendFilesCallback
        // silently drops the callback while that manager is null.
        registerSendFilesCallback(mNotifyManager);
    }

    /**
     * Returns -1 when a required manager is missing or the intent is null, and 0 otherwise,
     * including for actions that match no branch.
     */
    public int onStartCommand(Intent intent) {
        if (mManualTransferManager == null ||
                mFileTransferManager == null ||
                mMessageManager == null ||
                mFreeSpaceManager == null ||
                intent == null) {
            iLog.d(TAG, "onStartCommand - Some of members are null. skip ");
            return -1;
        }

        String action = intent.getAction();
        iLog.d(TAG, "onStartCommand - intent:" + intent + ", action: " + action);

        if ("com.samsung.accessory.goproviders.samusictransfer.service.action.SHOW_SEND_FRAGMENT".equals(action)) {
            LaunchUtils.launchTransferWithSend(getApplicationContext());
        } else if ("com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED".equals(action)) {
            // nothing to do for this action
        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.SEND_MANUAL".equals(action)) {
            // A manual send clears any deferred Wi-Fi Direct disconnect through readyToSend before
            // handing the tracks to ManualTransferManager. A null or empty array only writes an
            // error log.
            long[] trackIds = intent.getLongArrayExtra("track_ids");
            if (trackIds != null && trackIds.length > 0) {
                mConnectionManager.readyToSend();
                mManualTransferManager.sendFiles(trackIds);
            } else {
                String msg = "onStartCommand " + action + "trackIds size is 0 .. do nothing..";
                iLog.e(TAG, msg);
                LogDumpUtil.errorLog(mContext, msg);
            }
        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.SAVE_AUTO".equals(action)) {
            // readyToSend runs first so a disconnect deferred earlier does not cancel the
            // connection this save may need. playlistIds is passed on even when the extra is
            // absent and it is null.
            mConnectionManager.readyToSend();
            long[] playlistIds = intent.getLongArrayExtra("playlist_ids");
            mAutoTransferManager.save(playlistIds);
        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.CANCEL".equals(action)) {
            // Cancel is forwarded only when a send is recorded; with state 0 it is logged and
            // ignored.
            int state = TransferPreferenceUtils.getSendState(getApplicationContext());
            iLog.d(TAG, "onStartCommand - ACTION_CANCEL state: " + state);
            if (state != 0) {
                mFileTransferManager.cancel();
            }
        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.RETRY".equals(action)) {
            mFileTransferManager.retry();
        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.SEND_DIRECT".equals(action)) {
            // The direct send skips ManualTransferManager and readyToSend; a null or empty array
            // is ignored without a log.
            long[] trackIds = intent.getLongArrayExtra("track_ids");
            if (trackIds != null && trackIds.length > 0) {
                mFileTransferManager.sendFiles(trackIds);
            }
        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.CHECK_FREE_SPACE".equals(action)) {
            mFreeSpaceManager.checkFreeSpace();

        } else if ("com.samsung.accessory.goproviders.samusictransfer.service.action.CHAGE_AUTO_ENABLED".equals(action)) {

            // The new auto setting is sent to the peer as "on" or "off" right away, but applied
            // locally 500 ms later. When enabled, the stored auto playlist is saved. When
            // disabled, a transfer is cancelled only if the stored state is 2 and
            // FileTransferManager reports it is still sending.
            boolean isAutoEnabled = TransferPreferenceUtils.isAutoEnabled(
                    getApplicationContext());
            iLog.d(TAG, "ACTION_CHANGE_AUTO_ENABLED isAutoEnabled : " + isAutoEnabled);
            mMessageManager.send(new SettingMessage(
                    "musictransfer-setting-ind",
                    isAutoEnabled ? "on" : "off"));

            // apply the new setting after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAutoEnabled) {
                        mAutoTransferManager.save(
                                TransferPreferenceUtils.getAutoTrasnferPlaylist(getApplicationContext()));
                    } else {
                        if (TransferPreferenceUtils.getSendState(getApplicationContext()) == 2) {
                            if (mFileTransferManager.isSending()) {
                                mFileTransferManager.cancel();
                            }
                        }
                    }
                }
            }, 500);
        }

        // Reached for every action once the null checks pass, even when the action is unknown or
        // the branch did nothing.
        return 0;
    }

    /**
     * Tears down in a fixed order. It first detaches from the disconnect broadcast and
     * notifications and resets the send state to 0. It then drops pending stop requests, releases
     * the managers, which closes the socket and Wi-Fi Direct, and only then releases the agent.
     */
    private void destroy() {
        iLog.d(TAG, "destroy");

        mDeviceConnectionReceiver.setDeviceDisconnectedAction(null);
        getApplicationContext().unregisterReceiver(mDeviceConnectionReceiver);
        AgentUtils.onDisConnected();
        unregisterSendFilesCallback(mNotifyManager);
        mNotifyManager.onDisConnected();

        TransferPreferenceUtils.setSendState(mContext, 0);

        mStopServiceHandler.clearRequest();

        for (Releasable r : mReleasables) {
            r.release();
        }
        // Clearing the list means a second destroy call releases no manager twice.
        mReleasables.clear();

        releaseAgent();
    }

    /**
     * Called by StopServiceHandler once a delayed stop request expires, with the start id it was
     * given; it evaluates isServiceInUse.
     */
    @Override
    public void onDelayedStopService(int startId) {
        iLog.d(TAG, "onDelayedStopService stopSelf - startId " + startId);

        isServiceInUse();
    }

    private boolean mServiceInUse = false;

    /**
     * True when the mServiceInUse flag is set or the stored send state is non-zero; for example,
     * state 2 with the flag false gives true.
     */
    private boolean isServiceInUse() {
        int state = TransferPreferenceUtils.getSendState(getApplicationContext());
        iLog.d(TAG, "isServiceInUse - mServiceInUse: " + mServiceInUse + ", state:" + state);

        return (mServiceInUse || state != 0);
    }

    /**
     * Logs the peer list and forwards it to ConnectionManager, which caches agents only for result
     * 1.
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        String log = "onPeerAgentsUpdated : " +
                (peerAgents == null ? "peerAgents is null" : "peerAgents length :" + peerAgents.length) +
                ", result : " + result +
                ", mConnectionManager " + mConnectionManager;
        iLog.d(TAG, log);
        LogDumpUtil.sapLog(mContext, log);

        // Returns early because mConnectionManager stays null until onCreate assigns it.
        if (mConnectionManager == null) {
            return;
        }
        mConnectionManager.onPeerAgentsUpdated(peerAgents, result);
    }

    /**
     * Forwards the peer-search result, which ConnectionManager turns into cached peer agents and
     * listener notifications.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        String log = "onFindPeerAgentsResponse : " +
                (peerAgents == null ? "peerAgents is null" : "peerAgents length :" + peerAgents.length) +
                ", result : " + result +
                ", mConnectionManager " + mConnectionManager;
        iLog.d(TAG, log);
        LogDumpUtil.sapLog(mContext, log);

        if (mConnectionManager == null) {
            return;
        }
        mConnectionManager.onFindPeerAgentsResponse(peerAgents, result);
    }

    /**
     * Forwards the socket result that completes a requestServiceConnection started by
     * ConnectionManager's worker.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        String log = "onServiceConnectionResponse : result:" + result + ", " +
                (peerAgent == null ? "peerAgents is null" : LogDumpUtil.getPeerAgentLog(peerAgent) + ", SASocket :" + socket) +
                ", mConnectionManager " + mConnectionManager;
        Log.i(TAG, log);
        LogDumpUtil.sapLog(mContext, log);

        if (mConnectionManager == null) {
            return;
        }
        mConnectionManager.onServiceConnectionResponse(peerAgent, socket, result);
    }

    /**
     * The request reaches SAAgentV2's default handling only when FileEncryptionUtils reports the
     * user unlocked; while locked, it is logged and dropped here.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        String log;
        boolean result = FileEncryptionUtils.isUserUnlocked(mContext);
        log = "onServiceConnectionRequested - isUserUnlocked " + result;
        Log.i(TAG, log);
        LogDumpUtil.sapLog(mContext, log);

        if (!result) {
            return;
        }
        super.onServiceConnectionRequested(peerAgent);
    }

    /**
     * Forwards to FileTransferManager; the call is ignored while that manager is null.
     */
    @Override
    public void registerSendFilesCallback(IServiceSendFilesCallback callback) {
        if (mFileTransferManager != null) {
            mFileTransferManager.registerSendFilesCallback(callback);
        }
    }

    @Override
    public void unregisterSendFilesCallback(IServiceSendFilesCallback callback) {
        if (mFileTransferManager != null) {
            mFileTransferManager.unregisterSendFilesCallback(callback);
        }
    }

    /**
     * Releasable that asks the host manager to open or close a Wi-Fi Direct link to the accessory
     * found over Bluetooth. Each outcome is reported once to a ConnectionListener.
     */
    private static class WifiDirectManager implements Releasable {

        private static String TAG = WifiDirectManager.class.getSimpleName();

        /**
         * Result codes carried in Message.arg1 of MSG_ON_RESULT_CONNECT_WIFI so the worker thread
         * can tell success from failure.
         */
        public static final int WIFI_CONNECT_SUCCESS = 0;

        public static final int WIFI_CONNECT_FAILED = 1;

        /**
         * Source-only int constants that annotate mConnectState; its default of 0 is DISCONNECTED.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface State {
            int DISCONNECTED = 0;
            int CONNECTING = 1;
            int CONNECTED = 2;
        }

        /**
         * Receives the outcome of one connect call; notifyConnection nulls it after the first
         * result, so a later result is not delivered.
         */
        interface ConnectionListener {
            void onSuccess();

            void onFailed();
        }

        /**
         * Binder stub handed to connectWifiDirect. The host manager reports the Wi-Fi Direct
         * result through it, after the connectWifiDirect call in connect has already returned.
         */
        private class ConnectionListenerWrapper extends ConnectListener.Stub {

            @Override
            public void onSuccess() {
                String log = "Wifi P2P Connection is success : mDisconnectRequested:" + mDisconnectRequested;
                iLog.d(TAG, log);
                LogDumpUtil.sapLog(mContext, log);

                // State is set to CONNECTED before the deferred-disconnect check, because
                // disconnectInternal acts only when it finds CONNECTED.
                mConnectState = State.CONNECTED;

                // A disconnect called while CONNECTING only set this flag. It is carried out here,
                // now that the link is up, and the listener is not notified.
                if (mDisconnectRequested) {
                    disconnectInternal(false);
                    mDisconnectRequested = false;
                } else {
                    notifyConnection(true);
                }

            }

            @Override
            public void onFailure(int reason) {
                String log;
                // The reason code changes only the log text; every failure takes the same path
                // below.
                switch (reason) {
                    case 6: {
                        log = "Wifi Connection onFailure - ERROR_WIFIP2P_CONNECT_ERROR";
                        break;
                    }
                    case 7: {
                        log = "Wifi Connection onFailure - ERROR_WIFIP2P_CONNECT_TIMEOUT";
                        break;
                    }
                    case 8: {
                        log = "Wifi Connection onFailure - ERROR_WIFIP2P_CONNECT_BUSY";
                        break;
                    }
                    default: {
                        log = "Wifi Connection onFailure - unknown - reason:" + reason;
                        break;
                    }
                }
                log += ", mDisconnectRequested:" + mDisconnectRequested;
                iLog.e(TAG, log);
                LogDumpUtil.sapLog(mContext, log);

                // With DISCONNECTED set, a deferred disconnectInternal below finds the state is
                // not CONNECTED when the host manager arrives and does nothing unless the state
                // has changed by then.
                mConnectState = State.DISCONNECTED;

                if (mDisconnectRequested) {
                    disconnectInternal(false);
                    mDisconnectRequested = false;
                } else {
                    notifyConnection(true);
                }
            }
        }

        /**
         * Fetches the host manager interface asynchronously and is released only on a full
         * release, not on a plain disconnect.
         */
        private final HostManagerHelper mUHostManagerHelper;
        private final ConnectionListenerWrapper mConnectionListenerWrapper = new ConnectionListenerWrapper();
        /**
         * Moves to CONNECTING in connect, to CONNECTED or DISCONNECTED in the wrapper callbacks,
         * and to DISCONNECTED after a disconnect.
         */
        private @State
        int mConnectState;
        /**
         * Bluetooth address of the accessory, stored in connect and reused by disconnectInternal
         * to close the same link.
         */
        private String mConnectedAddress;
        /**
         * Set when a disconnect arrives during CONNECTING; each async step of connect and each
         * wrapper callback checks it and clears it after acting on it.
         */
        private boolean mDisconnectRequested;
        private ConnectionListener mConnectionListener;
        private Context mContext;
        private final ConnectionManager mConnectionManager;

        public WifiDirectManager(Context context, ConnectionManager connectionManager) {
            mContext = context;
            mConnectionManager = connectionManager;
            mUHostManagerHelper = new HostManagerHelper(context);

        }

        /**
         * Used by ConnectionManager.readyToSend with false, so an earlier deferred disconnect does
         * not stop the next send.
         */
        public void setDisconnectRequested(boolean disconnectRequested) {
            mDisconnectRequested = disconnectRequested;
        }

        /**
         * An already-connected link reports success immediately. Otherwise the state becomes
         * CONNECTING and three async steps follow: fetch the host manager, fetch the Bluetooth
         * peer agent, and then ask the host manager for Wi-Fi Direct. The final outcome arrives
         * through mConnectionListenerWrapper.
         */
        public void connect(ConnectionListener listener) {

            mConnectionListener = listener;
            mDisconnectRequested = false;

            iLog.d(TAG, "connect - mConnectState:" + mConnectState);

            if (mConnectState == State.CONNECTED) {
                notifyConnection(true);
                return;
            }
            mConnectState = State.CONNECTING;

            mUHostManagerHelper.getHostManagerAsync(new HostManagerHelper.OnGetHostManagerListener() {
                @Override
                public void onResult(IUHostManagerInterface iUHostManager) {
                    // A disconnect requested while the host manager was being fetched ends the
                    // attempt here without notifying the listener.
                    if (mDisconnectRequested) {
                        mDisconnectRequested = false;
                        iLog.w(TAG, "connectWifiDirect connect onResult mDisconnectRequested is true");
                        return;
                    }
                    if (iUHostManager == null) {
                        notifyConnection(false);
                        iLog.e(TAG, "connectWifiDirect connect onResult iUHostManager == null");
                        return;
                    }

                    // The Wi-Fi Direct target is the same accessory found over Bluetooth, so its
                    // address comes from the Bluetooth peer agent.
                    mConnectionManager.getBlueToothPeerAgentsAsync(new OnGetPeerAgentsListener() {
                        @Override
                        public void onResult(SAPeerAgent peerAgent) {

                            if (mDisconnectRequested) {
                                mDisconnectRequested = false;
                                return;
                            }

                            if (peerAgent == null) {
                                iLog.w(TAG, "connectWifiDirect - bluetooth peerAgent is null");
                                notifyConnection(false);
                                return;
                            }

                            try {
                                mConnectedAddress = peerAgent.getAccessory().getAddress();
                                String log = "connectWifiDirect - peerAgent " +
                                        LogDumpUtil.getPeerAgentLog(peerAgent) +
                                        ", mConnectedAddress: " + LogDumpUtil.encodeStringResource(mConnectedAddress);
                                iLog.w(TAG, log);

                                // The returned boolean is only logged; success or failure is
                                // decided later by mConnectionListenerWrapper.
                                boolean result = iUHostManager.connectWifiDirect(mConnectedAddress, mConnectionListenerWrapper);

                                log += ", result:" + result;
                                LogDumpUtil.sapLog(mContext, log);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                String log = "connectWifiDirect - connect exception " + LogDumpUtil.getCallStackString(e);
                                iLog.w(TAG, log);
                                LogDumpUtil.errorLog(mContext, log);
                                notifyConnection(false);
                            }
                        }
                    });
                }
            });
        }

        /**
         * During CONNECTING the disconnect is only flagged and finishes in a wrapper callback.
         * When CONNECTED it runs asynchronously. Otherwise the state is set to DISCONNECTED, and
         * with isRelease the helper is released at once.
         */
        public void disconnect(boolean isRelease) {
            iLog.d(TAG, "disconnect - mConnectState:" + mConnectState + ", releaseHostManager:" + isRelease);
            switch (mConnectState) {
                case State.CONNECTING: {
                    mDisconnectRequested = true;
                    break;
                }
                case State.CONNECTED: {
                    disconnectInternal(isRelease);
                    break;
                }

                default: {
                    mConnectState = State.DISCONNECTED;
                    if (isRelease) {
                        mUHostManagerHelper.release();
                    }
                    break;
                }
            }
        }

        /**
         * The state is rechecked once the host manager arrives, because it may have changed in
         * between. Address and state are cleared only after the binder call returns, and the
         * helper is released only on that path when requested; a RemoteException leaves them
         * unchanged.
         */
        private void disconnectInternal(boolean releaseHostManager) {

            mUHostManagerHelper.getHostManagerAsync(new HostManagerHelper.OnGetHostManagerListener() {
                @Override
                public void onResult(IUHostManagerInterface iUHostManager) {
                    iLog.d(TAG, "disconnectInternal - mConnectState:" + mConnectState);
                    if (mConnectState != State.CONNECTED) {
                        return;
                    }
                    if (iUHostManager == null) {
                        iLog.e(TAG, "disconnectInternal onResult iUHostManager == null");
                        return;
                    }
                    try {
                        boolean result = iUHostManager.disconnectWifiDirect(mConnectedAddress);
                        iLog.d(TAG, "disconnectInternal - disconnected:" + result);
                        mConnectedAddress = null;
                        mConnectState = State.DISCONNECTED;
                        if (releaseHostManager) {
                            mUHostManagerHelper.release();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Full teardown: disconnects and also releases the host manager helper.
         */
        @Override
        public void release() {
            disconnect(true);
        }

        /**
         * Delivers at most one result per connect call; with no listener set, the result is
         * dropped.
         */
        private void notifyConnection(boolean isSuccess) {
            if (mConnectionListener == null) {
                return;
            }

            if (isSuccess) {
                mConnectionListener.onSuccess();
            } else {
                mConnectionListener.onFailed();
            }
            mConnectionListener = null;

        }

    }

    /**
     * Receives the current socket, which is null or not connected when no connection could be
     * made.
     */
    public interface OnGetSocketListener {
        void onResult(ServiceSocket socket);
    }

    /**
     * Inner class so it can reach the service's mContext and mStopServiceHandler. It owns the
     * cached peer agents, the socket and the listener queues, and most of its work runs on
     * WorkerHandler.
     */
    public final class ConnectionManager implements Releasable {

        private static final String TAG = "ConnectionManager";

        /**
         * Each request first removes pending messages with the same what, so a burst of requests
         * is handled once while all their listeners accumulate.
         */
        private static final int MSG_FIND_PEER_AGENT_BT = 0;
        private static final int MSG_ON_GET_PEER_AGENT = 1;
        private static final int MSG_REQUEST_SERVICE_CONNECTION = 2;
        private static final int MSG_ON_GET_SOCKET = 3;
        private static final int MSG_FIND_PEER_AGENT_WIFI = 4;
        private static final int MSG_ON_RESULT_CONNECT_WIFI = 5;

        /**
         * Cached peers, one per transport type; the Bluetooth one is reused unless a caller forces
         * a new search.
         */
        private SAPeerAgent mBluetoothPeerAgent;
        private SAPeerAgent mWifiPeerAgent;
        private ServiceSocket mSocket;

        /**
         * Copy-on-write lists can be appended from other threads while the worker iterates them;
         * each list is cleared after its notification.
         */
        private final List<OnGetPeerAgentsListener> mOnGetBluetoothPeerAgentsListeners = new CopyOnWriteArrayList<>();
        private final List<OnGetPeerAgentsListener> mOnGetWifiPeerAgentsListeners = new CopyOnWriteArrayList<>();
        private final List<OnGetSocketListener> mOnGetSocketListeners = new CopyOnWriteArrayList<>();
        private final List<OnSocketReceiveListener> mOnSocketReceiveListeners = new CopyOnWriteArrayList<>();

        private final WorkerHandler mWorkerHandler;

        private final WifiDirectManager mWifiDirectManager;

        /**
         * Socket events: received data fans out to every registered receive listener, and a lost
         * connection requests an immediate service stop.
         */
        private ServiceSocket.SocketListener mSocketListener = new ServiceSocket.SocketListener() {
            @Override
            public void onError(int channelId, String errorString, int error) {
                String log = "mSocketListener: onError - arg0:" + channelId +
                        ", arg1:" + errorString + ", arg2:" + error;

                iLog.e(TAG, log);
                LogDumpUtil.errorLog(mContext, log);
            }

            @Override
            public void onReceive(int channelId, byte[] data) {
                for (OnSocketReceiveListener listener : mOnSocketReceiveListeners) {
                    listener.onReceive(channelId, data);
                }
            }

            @Override
            public void onServiceConnectionLost(int errorCode) {
                String log;
                boolean result = FileEncryptionUtils.isUserUnlocked(mContext);
                // While the user is still locked (direct boot), a lost connection is ignored
                // instead of stopping the service.
                if (!result) {
                    log = "onServiceConnectionLost - directboot : just return. do nothing";
                    Log.i(TAG, log);
                    return;
                }

                log = "mSocketListener: onServiceConnectionLost : id " + errorCode;
                LogDumpUtil.errorLog(mContext, log);

                mStopServiceHandler.requestStopServiceInDelayed(0L);
            }
        };

        /**
         * All ConnectionManager work is posted to the single process-wide ServiceThread looper, so
         * the WorkerHandler cases never run concurrently with each other.
         */
        public ConnectionManager(Context context) {
            mWifiDirectManager = new WifiDirectManager(context, this);
            mWorkerHandler = new WorkerHandler(ServiceThread.getLooper());
        }

        /**
         * Only result 1 with a non-null array updates the cached agents, through setPeerAgents;
         * every other result is only logged.
         */
        void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {

            switch (result) {
                case 1: {
                    if (peerAgents != null) {
                        setPeerAgents(peerAgents);
                    } else {
                        iLog.w(TAG, "onPeerAgentsUpdated - peerAgent is null ");
                    }
                    break;
                }
                case 2: {
                    iLog.w(TAG, "onPeerAgentsUpdated - PEER_AGENT_UNAVAILABLE ");
                    break;
                }
                default: {
                    iLog.w(TAG, "onPeerAgentsUpdated - unknown result : " + result + (peerAgents == null ? "null" : peerAgents));
                    break;
                }
            }
        }

        /**
         * Result 0 with agents feeds setPeerAgents. The result logged as DEVICE_NOT_CONNECTED
         * drops waiting Bluetooth listeners without calling them. Other results are only logged,
         * so their listeners stay queued.
         */
        void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {

            if (peerAgents != null) {
                for (SAPeerAgent peerAgent : peerAgents) {
                    iLog.w(TAG, "onFindPeerAgentsResponse - peerAgent " + LogDumpUtil.getPeerAgentLog(peerAgent));
                }
            } else {
                iLog.e(TAG, "onFindPeerAgentsResponse - peerAgents is null");
            }

            switch (result) {
                case 0: {
                    iLog.d(TAG, "onFindPeerAgentsResponse - PEER_AGENT_FOUND");
                    if (peerAgents != null) {
                        setPeerAgents(peerAgents);
                    } else {
                        String log = "onFindPeerAgentsResponse - PEER_AGENT_FOUND - peerAgents is null";
                        iLog.e(TAG, log);
                        LogDumpUtil.errorLog(mContext, log);
                    }
                    break;
                }
                case 1793: {
                    iLog.w(TAG, "onFindPeerAgentsResponse - DEVICE_NOT_CONNECTED ");
                    mOnGetBluetoothPeerAgentsListeners.clear();
                    break;
                }
                case 1794: {
                    iLog.w(TAG, "onFindPeerAgentsResponse - SERVICE_NOT_FOUND ");
                    break;
                }
                case 3085: {
                    iLog.w(TAG, "onFindPeerAgentsResponse - DUPLICATE_REQUEST ");
                    break;
                }
                default: {
                    iLog.w(TAG, "onFindPeerAgentsResponse - UNKNOWN result : " + result);
                    break;
                }
            }
        }

        /**
         * Result 0 stores the new socket. 1040 and 1029 re-apply the existing mSocket and record
         * the peer when it is Wi-Fi. 1028 starts a new peer search. Other results change nothing,
         * so socket listeners keep waiting.
         */
        void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {

            iLog.d(TAG, "onServiceConnectionResponse - result:" + result + ", peerAgent " + LogDumpUtil.getPeerAgentLog(peerAgent) + ", socket:" + socket);

            switch (result) {
                case 0: {
                    // The cast holds because the constructor passed ServiceSocket.class to
                    // SAAgentV2.
                    setSocket((ServiceSocket) socket);
                    break;
                }
                case 1040:
                case 1029: {
                    // Re-applying the current socket re-runs setSocket's checks, so waiting
                    // listeners get the existing socket if it is still connected.
                    setSocket(mSocket);
                    setWifiPeerAgent(peerAgent);
                    break;
                }
                case 1028: {
                    findPeerAgents();
                    String log = "findPeerAgents - onServiceConnectionResponse : CONNECTION_FAILURE_DEVICE_UNREACHABLE";
                    LogDumpUtil.sapLog(mContext, log);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * Uses the cached Bluetooth agent when there is one.
         */
        public void getBlueToothPeerAgentsAsync(OnGetPeerAgentsListener listener) {
            getBlueToothPeerAgentsAsync(listener, false);
        }

        /**
         * The listener is queued before the message is posted, and pending find messages are
         * dropped, so the latest flag wins. For example, calls with true and then false before the
         * worker runs leave one message with false; if an agent is cached, both listeners receive
         * it with no new search.
         */
        public void getBlueToothPeerAgentsAsync(OnGetPeerAgentsListener listener, Boolean forceFindPeer) {
            iLog.d(TAG, "getBlueToothPeerAgentsAsync - listener : " + listener);

            mOnGetBluetoothPeerAgentsListeners.add(listener);

            mWorkerHandler.removeMessages(MSG_FIND_PEER_AGENT_BT);
            Message message = mWorkerHandler.obtainMessage();
            message.what = MSG_FIND_PEER_AGENT_BT;
            message.obj = forceFindPeer;
            mWorkerHandler.sendMessage(message);
        }

        /**
         * Queues the listener and collapses pending requests; the worker always starts a Wi-Fi
         * Direct connect for this.
         */
        public void getWifiPeerAgentsAsync(OnGetPeerAgentsListener listener) {
            iLog.d(TAG, "getWifiPeerAgentsAsync - listener : " + listener);
            mOnGetWifiPeerAgentsListeners.add(listener);
            mWorkerHandler.removeMessages(MSG_FIND_PEER_AGENT_WIFI);
            mWorkerHandler.sendEmptyMessage(MSG_FIND_PEER_AGENT_WIFI);
        }

        /**
         * Hands the array to the worker, replacing any array not yet processed; callers pass a
         * non-null array because its length is read here.
         */
        public void setPeerAgents(SAPeerAgent[] peerAgents) {
            iLog.d(TAG, "setPeerAgents - peerAgents length: " + peerAgents.length);

            mWorkerHandler.removeMessages(MSG_ON_GET_PEER_AGENT);
            Message message = mWorkerHandler.obtainMessage();
            message.what = MSG_ON_GET_PEER_AGENT;
            message.obj = peerAgents;
            mWorkerHandler.sendMessage(message);
        }

        /**
         * Queues the listener and collapses pending requests into one
         * MSG_REQUEST_SERVICE_CONNECTION on the worker.
         */
        public void getSocketAsync(OnGetSocketListener listener) {
            iLog.d(TAG, "getSocketAsync - listener : " + listener);
            mOnGetSocketListeners.add(listener);
            mWorkerHandler.removeMessages(MSG_REQUEST_SERVICE_CONNECTION);
            mWorkerHandler.sendEmptyMessage(MSG_REQUEST_SERVICE_CONNECTION);
        }

        /**
         * Synchronized because it is called both from SAAgentV2 callbacks and through the worker.
         * Waiting socket listeners are notified only when the socket is connected; otherwise they
         * stay queued.
         */
        private synchronized void setSocket(ServiceSocket socket) {
            mSocket = socket;

            iLog.d(TAG, "setSocket - socket : " + socket + ", isConnected " + (mSocket != null ? mSocket.isConnected() : "null") + ", mSocketListener " + mSocketListener);

            if (mSocket != null && mSocket.isConnected() && mSocketListener != null) {
                mSocket.addSocketListener(mSocketListener);
                mWorkerHandler.removeMessages(MSG_ON_GET_SOCKET);
                mWorkerHandler.sendEmptyMessage(MSG_ON_GET_SOCKET);
            } else {
                String log = "setSocket failed set Listener - socket : " + socket + ", isConnected " + (mSocket != null ? mSocket.isConnected() : "null") + ", mSocketListener " + mSocketListener;
                iLog.e(TAG, log);
                LogDumpUtil.errorLog(mContext, log);
            }
        }

        private void setWifiPeerAgent(SAPeerAgent socketPeerAgent) {
            int type = socketPeerAgent.getAccessory().getTransportType();
            iLog.d(TAG, "setWifiPeerAgent - type:" + type);
            // transport type 1: wifi
            if (type == 1) {
                mWifiPeerAgent = socketPeerAgent;
            }
        }

        /**
         * Runs on the ServiceThread looper; the notify helpers call listeners on this thread.
         */
        private final class WorkerHandler extends Handler {

            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FIND_PEER_AGENT_BT: {
                        Boolean forceFindPeer = (Boolean) msg.obj;

                        iLog.d(TAG, "MSG_FIND_PEER_AGENT_BT - mBluetoothPeerAgent forceFindPeer:" + forceFindPeer + ", " + LogDumpUtil.getPeerAgentLog(mBluetoothPeerAgent));

                        // A forced request or an empty cache starts a new peer search whose result
                        // returns through onFindPeerAgentsResponse; otherwise listeners get the
                        // cached agent at once.
                        if (forceFindPeer || mBluetoothPeerAgent == null) {
                            findPeerAgents();
                            String log = "findPeerAgents - WorkerHandler : handleMessage : MSG_FIND_PEER_AGENT_BT";
                            LogDumpUtil.sapLog(mContext, log);
                        } else {
                            notifyGetBluetoothPeerAgent();
                        }
                        break;
                    }
                    // Sorts the agents by transport type into the two caches; when several share a
                    // type, the last one in the array wins, and other types are ignored.
                    case MSG_ON_GET_PEER_AGENT: {

                        SAPeerAgent[] peerAgents = null;
                        if (msg.obj instanceof SAPeerAgent[]) {
                            peerAgents = (SAPeerAgent[]) msg.obj;
                        }
                        iLog.d(TAG, "MSG_ON_GET_PEER_AGENT");

                        if (peerAgents != null) {
                            iLog.d(TAG, "MSG_ON_GET_PEER_AGENT - peerAgents.length:" + peerAgents.length);
                            for (SAPeerAgent peerAgent : peerAgents) {
                                int type = peerAgent.getAccessory().getTransportType();
                                iLog.d(TAG, "ON_GET_PEER_AGENT - type:" + type);
                                // transport type 2: bluetooth, 1: wifi
                                switch (type) {
                                    case 2: {
                                        mBluetoothPeerAgent = peerAgent;
                                        break;
                                    }
                                    case 1: {
                                        mWifiPeerAgent = peerAgent;
                                    }
                                }
                            }
                            // Both listener queues are notified even if a type was absent, so they
                            // may receive a null or previously cached agent.
                            notifyGetBluetoothPeerAgent();
                            notifyGetWifiPeerAgent();
                        }
                        break;

                    }
                    case MSG_REQUEST_SERVICE_CONNECTION: {
                        iLog.d(TAG, "MSG_REQUEST_SERVICE_CONNECTION - mSocket:" + (mSocket == null ? "null" : mSocket + ": isConnected " + mSocket.isConnected()));
                        // A connected socket is reused. Otherwise a forced Bluetooth search runs,
                        // and the found agent is passed to requestServiceConnection, whose answer
                        // arrives in onServiceConnectionResponse. With no agent, waiters get the
                        // current unusable socket.
                        if (mSocket != null && mSocket.isConnected()) {
                            notifyGetSocket();
                        } else {
                            getBlueToothPeerAgentsAsync(new OnGetPeerAgentsListener() {
                                @Override
                                public void onResult(SAPeerAgent peerAgent) {
                                    String log = "requestServiceConnection - MSG_REQUEST_SERVICE_CONNECTION - peerAgent " + LogDumpUtil.getPeerAgentLog(peerAgent);
                                    iLog.d(TAG, log);
                                    LogDumpUtil.sapLog(mContext, log);
                                    if (peerAgent != null) {
                                        requestServiceConnection(peerAgent);
                                    } else {
                                        notifyGetSocket();
                                    }
                                }
                            }, true);
                        }
                        break;
                    }
                    case MSG_ON_GET_SOCKET: {
                        iLog.d(TAG, "MSG_ON_GET_SOCKET - mSocket:" + (mSocket));
                        notifyGetSocket();
                        break;
                    }
                    // A Wi-Fi peer is always obtained by connecting Wi-Fi Direct first; the cached
                    // mWifiPeerAgent is only logged.
                    case MSG_FIND_PEER_AGENT_WIFI: {

                        iLog.d(TAG, "MSG_FIND_PEER_AGENT_WIFI - mWifiPeerAgent " + LogDumpUtil.getPeerAgentLog(mWifiPeerAgent));
                        connectWifiDirect();

                        break;
                    }
                    case MSG_ON_RESULT_CONNECT_WIFI: {
                        int result = msg.arg1;
                        iLog.d(TAG, "MSG_ON_RESULT_CONNECT_WIFI - result:" + result);

                        // After a successful link, a new peer search lets the Wi-Fi agent appear
                        // in a later response; on failure, Wi-Fi listeners get whatever agent is
                        // cached, possibly null.
                        if (result == WifiDirectManager.WIFI_CONNECT_SUCCESS) {
                            findPeerAgents();
                            String log2 = "findPeerAgents - WorkerHandler : handleMessage : MSG_ON_RESULT_CONNECT_WIFI result WifiDirectManager.WIFI_CONNECT_SUCCESS : " + result;
                            LogDumpUtil.sapLog(mContext, log2);
                        } else {
                            notifyGetWifiPeerAgent();
                        }
                        break;
                    }
                    default: {
                        iLog.w(TAG, "invalid what : " + msg.what);
                        break;
                    }
                }
            }

            /**
             * Each queued listener gets the cached Bluetooth agent, then the queue is emptied so
             * each listener is called only once.
             */
            private void notifyGetBluetoothPeerAgent() {
                iLog.d(TAG, "notifyGetBluetoothPeerAgent - mBluetoothPeerAgent " + LogDumpUtil.getPeerAgentLog(mBluetoothPeerAgent));
                for (OnGetPeerAgentsListener listener : mOnGetBluetoothPeerAgentsListeners) {
                    listener.onResult(mBluetoothPeerAgent);
                }
                mOnGetBluetoothPeerAgentsListeners.clear();
            }

            private void notifyGetWifiPeerAgent() {
                iLog.d(TAG, "notifyGetWifiPeerAgent - mWifiPeerAgent " + LogDumpUtil.getPeerAgentLog(mWifiPeerAgent));
                for (OnGetPeerAgentsListener listener : mOnGetWifiPeerAgentsListeners) {
                    listener.onResult(mWifiPeerAgent);
                }
                mOnGetWifiPeerAgentsListeners.clear();
            }

            /**
             * Passes the current mSocket, which may be null or disconnected, to every waiting
             * listener and empties the queue.
             */
            private void notifyGetSocket() {
                iLog.d(TAG, "notifyGetSocket - mSocket:" + (mSocket));
                for (OnGetSocketListener listener : mOnGetSocketListeners) {
                    listener.onResult(mSocket);
                }
                mOnGetSocketListeners.clear();
            }
        }

        /**
         * Queues are emptied and pending messages removed first, so no queued listener is called
         * during teardown. Wi-Fi Direct is then released, the socket closed and both cached agents
         * forgotten.
         */
        @Override
        public void release() {
            mOnGetWifiPeerAgentsListeners.clear();
            mOnSocketReceiveListeners.clear();
            mOnGetBluetoothPeerAgentsListeners.clear();
            mOnGetSocketListeners.clear();
            mWorkerHandler.removeCallbacksAndMessages(null);
            mWifiDirectManager.release();
            closeSocket();

            mWifiPeerAgent = null;
            mBluetoothPeerAgent = null;
        }

        /**
         * Clears a deferred disconnect so a connect already in progress carries on instead of
         * tearing the link down.
         */
        public void readyToSend() {
            if (mWifiDirectManager != null) {
                mWifiDirectManager.setDisconnectRequested(false);
            }
        }

        public void addOnSocketReceiveListener(OnSocketReceiveListener onReceiveListener) {
            mOnSocketReceiveListeners.add(onReceiveListener);
        }

        /**
         * Wi-Fi Direct is dropped before the socket is closed, and the socket listener is removed
         * before close.
         */
        private void closeSocket() {
            disconnectWifiDirect();
            if (mSocket != null) {
                mSocket.removeSocketListener(mSocketListener);
                mSocket.close();
                mSocket = null;
            }
        }

        /**
         * Turns the listener's callbacks into MSG_ON_RESULT_CONNECT_WIFI messages, so the result
         * is handled on the worker thread whichever thread reports it.
         */
        private void connectWifiDirect() {

            mWifiDirectManager.connect(new WifiDirectManager.ConnectionListener() {

                @Override
                public void onSuccess() {
                    Message message = mWorkerHandler.obtainMessage();
                    message.what = MSG_ON_RESULT_CONNECT_WIFI;
                    message.arg1 = WifiDirectManager.WIFI_CONNECT_SUCCESS;
                    mWorkerHandler.sendMessage(message);
                }

                @Override
                public void onFailed() {
                    Message message = mWorkerHandler.obtainMessage();
                    message.what = MSG_ON_RESULT_CONNECT_WIFI;
                    message.arg1 = WifiDirectManager.WIFI_CONNECT_FAILED;
                    mWorkerHandler.sendMessage(message);
                }
            });
        }

        /**
         * Disconnects without releasing the host manager helper, so a later connect can reuse it;
         * the Wi-Fi peer is forgotten.
         */
        public void disconnectWifiDirect() {
            mWifiDirectManager.disconnect(false);
            mWifiPeerAgent = null;
        }
    }

    /**
     * Implemented by managers that destroy tears down; release is called once per destroy.
     */
    public interface Releasable {
        void release();
    }

    public interface OnGetPeerAgentsListener {
        void onResult(SAPeerAgent peerAgent);
    }

    /**
     * Receives every payload arriving on the socket, with its channel id.
     */
    public interface OnSocketReceiveListener {
        public void onReceive(int channelId, byte[] data);
    }

    /**
     * Thread for {@link WorkerHandler}
     */
    static class ServiceThread {

        private static final String THREAD_NAME = "service_thread";
        /**
         * Created lazily and shared by all WorkerHandlers in the process; quitSafely stops it and
         * resets it to null.
         */
        private static HandlerThread sHandlerThread;

        /**
         * The first call creates and starts the thread; HandlerThread.getLooper waits until the
         * looper exists.
         */
        public static synchronized Looper getLooper() {
            if (sHandlerThread == null) {
                sHandlerThread = new HandlerThread(THREAD_NAME);
                sHandlerThread.start();
            }
            return sHandlerThread.getLooper();
        }

        /**
         * quitSafely lets messages already due finish before the looper stops; resetting the field
         * makes the next getLooper start a new thread.
         */
        public static final void quitSafely() {
            if (sHandlerThread != null) {
                sHandlerThread.quitSafely();
            }
            sHandlerThread = null;
        }
    }

}
