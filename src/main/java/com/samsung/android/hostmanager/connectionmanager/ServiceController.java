/*
 * Coordinates the wearable connection profiles. It takes connection events through onReceivedEvent
 * and the data-exchange listener, keeps the per-device WearableState current, and turns command
 * messages into profile-handler requests on ConnectionManager's executor. A connect-all runs in
 * steps: SPP, then find peer, then feature exchange, then HFP. Each completed step calls
 * requestWaitingConnection, which re-issues command 21 while the device still has a waiting entry.
 * Per-address state lives in maps keyed by Bluetooth address, and delayed retries run as Runnables
 * posted to Handlers on the connection looper. NotifyEvent merges per-profile changes into one ALL
 * CONNECTED or DISCONNECTED event.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.autolock.AutoLockManager;
import com.samsung.android.hostmanager.connectionmanager.autoswitch.AutoSwitchManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.EventHandler;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.profile.HFPHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.HFPHandlerForOC;
import com.samsung.android.hostmanager.connectionmanager.profile.HFPHandlerForSAMSUNG;
import com.samsung.android.hostmanager.connectionmanager.profile.ProfileHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.SCSHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.SPPHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.WifiP2pHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.recovery.StandardAutoConnectHandler;
import com.samsung.android.hostmanager.connectionmanager.sap.DataExchangeController;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothDeviceUtil;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.constant.EnumConstants;
import com.samsung.android.hostmanager.database.DatabaseUtils;
import com.samsung.android.hostmanager.location.LocationController;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * createWorker supplies ServiceControlWorker to ControlMessageHandler as its worker. The
 * constructor registers this object with the EventHandler as the ControlCallback named
 * SERVICECONTROLLER, so connection events arrive in onReceivedEvent.
 */
public class ServiceController extends ControlMessageHandler implements ControlCallback {
    private static String TAG = ServiceController.class.getSimpleName();

    /**
     * When this package is installed, isHFPDisconnectedFromSettings checks scan mode and HFP
     * priority instead of returning true straight away for a disconnect with no calling package.
     */
    private static final String PACKAGE_ANDROID_AUTO = "com.google.android.projection.gearhead";
    private static final int SEM_PLATFORM_VERSION_81 = 80100;
    /**
     * Delay in milliseconds before HFPConnectionRetryTask runs after an abnormal HFP disconnect.
     * handleHFPDisconnected allows one such retry per failure.
     */
    private static final int HFP_CONNECTION_RECOVERY_WAITING_TIME = 3000;
    /**
     * Delay in milliseconds before SPPConnectionRetryTask asks for SPP again after SPP drops while
     * HFP stays connected.
     */
    private static final int SAP_CONNECTION_RECOVERY_WAITING_TIME = 10000;
    /**
     * Fixed delay used once the find-peer retry count is past SCS_FIND_PEER_MAX_RETRY_CNT: 960000
     * ms, which is 16 minutes.
     */
    private static final long SCS_FIND_PEER_MAX_DELAY_TIME = 960000;
    /**
     * Base unit of the growing find-peer delay; retryFindPeer multiplies it by the stored retry
     * count and by MULTIPLY_DOUBLE.
     */
    private static final long SCS_FIND_PEER_DELAY_TIME = 60000;
    /**
     * retryFindPeer compares with <=, so counts 0, 1, 2 and 3 get computed delays of 0, 120000,
     * 240000 and 360000 ms before the fixed maximum applies.
     */
    private static final int SCS_FIND_PEER_MAX_RETRY_CNT = 3;
    private static final int MULTIPLY_DOUBLE = 2;
    /**
     * Taken from ConnectionManager in the constructor, which registers this controller with it.
     */
    private EventHandler mEventHandler = null;

    /** Used to notify the event. */
    private Handler mDelayedNotifyHandler = null;
    /**
     * The constructor builds every Handler here on mCmLooper, so each delayed task posted through
     * them runs on that looper's thread. This one runs the per-address SPPConnectionRetryTask.
     */
    private Handler mSPPReconnectHandler = null;
    /**
     * Runs SppDisconnectTask two seconds after handleHFPDisconnected decides HFP was disconnected
     * from settings.
     */
    private Handler mSPPDisconnectHandler = null;
    /**
     * Runs SppConnectTask right away when HFP connects while SPP is not yet up.
     */
    private Handler mSPPConnectHandler = null;
    /**
     * Runs the per-address HFPConnectionRetryTask after an abnormal HFP disconnect.
     */
    private Handler mHFPReconnectHandler = null;

    /**
     * Runs the per-address SCS FindPeerTask, using the back-off delay that retryFindPeer works
     * out.
     */
    private Handler mSCSFindPeerHandler = null;
    /**
     * Runs the SPP FindPeerTask that SAP recovery posts 500 ms after finding a device whose find
     * peer is not complete.
     */
    private Handler mSPPFindPeerHandler = null;
    /**
     * changeAutoSwitchMode starts or stops it, and connectAllAction restarts it through
     * restartAutoSwitch.
     */
    private AutoSwitchManager mAutoSwitchManager = null;
    /**
     * Flipped on every isHFPDisconnectedFromSettings call that reaches either toggle, so its value
     * alternates from one such call to the next.
     */
    private boolean mIsPassTCR = false;

    /**
     * initProfileHandler fills this map with SPP, SCS, WIFIP2P and one HFP implementation. No
     * other ServiceType key is ever stored, so lookups for any other type return null.
     */
    private HashMap<Event.ServiceType, ProfileHandler> mProfileHandlers = null;
    /**
     * Holds one reusable NotifyEvent per device address. triggerNotifyEvent cancels and reposts
     * it, so at most one run is pending for each device.
     */
    private HashMap<String, NotifyEvent> mNotifyEventTask = null;
    /**
     * Per-address SPP retry tasks, kept so that removeCallbacks can cancel an earlier posting of
     * the same object before a new one.
     */
    private HashMap<String, SPPConnectionRetryTask> mSPPConnRetryTask = null;
    /**
     * Find-peer retry count per address. retryFindPeer raises it up to four, and
     * clearRetryFindPeerTask removes it so the back-off starts again from zero.
     */
    private HashMap<String, Integer> mRetryFindPeerCounterMap = null;
    /**
     * Per-address SCS FindPeerTask. Cancelling a task does not remove it from the map; it is
     * reused on the next retry.
     */
    private HashMap<String, FindPeerTask> mSCSFindPeerRetryTaskMap = null;
    /**
     * Per-address HFP retry tasks, reused in the same cancel-then-post way as the SPP tasks.
     */
    private HashMap<String, HFPConnectionRetryTask> mHFPConnRetryTask = null;

    // Whether an HFP retry was performed, per device address.
    private HashMap<String,Boolean> mHFPRetryPerformed = new HashMap<String,Boolean>();
    /**
     * Per address, whether an HM request is waiting for its answer. NotifyEvent.run uses it to let
     * a repeated DISCONNECTED through. connectAllAction and disconnectAllAction set it, and
     * publishing an ALL DISCONNECTED clears it.
     */
    private HashMap<String, Boolean> mIsNeedResponse2HM = new HashMap<String, Boolean>();
    /**
     * Per address: connectAllAction sets it true and an ALL DISCONNECTED publish sets it false. It
     * is read through isConnectResponse.
     */
    private HashMap<String, Boolean> mConnectResponse = new HashMap<String, Boolean>();


    // key:address of device,value:Service type.
    private HashMap<String, String> mWaitingConnectionInfoMap = new HashMap<String, String>();
    /** Used to protect the waiting connection info maps. */
    private Object mWaitingConnectionInfoMutex = new Object();

    /**
     * Receives find-peer and feature-exchange results from DataExchangeController. A SUCCESS moves
     * the connect sequence on through requestWaitingConnection; a FAIL cancels everything or
     * retries, depending on which transport is connected.
     */
    private DataExchangeController.IDataExchangeEventListener mDataExchangeEventListener =
            new DataExchangeController.IDataExchangeEventListener() {
        @Override
        public void onEvent(int eventType, Bundle b) {
            DLog.v(TAG, "onEvent() eventType: " + eventType);
            // Compared below with SUCCESS and FAIL; any other value leads to no action for event
            // types 1 and 2.
            String result = b.getString("BUNDLE_CMKEY_STRING_ERRORTYPE");
            // If the device bundle is missing or does not convert, device stays null and every
            // branch below skips its work.
            BluetoothDevice device = DeviceConverter.convertToBluetoothDevice(
                    (Bundle) b.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE"));

            if (eventType == 1) {
                // find peer result
                if (result.equals("SUCCESS")) {
                    DLog.d(TAG, "3.Request Connection after Find Peer completed");
                    if (device != null) {
                        // Completion is recorded before the SPP check, so requestWaitingConnection
                        // and connectAll later see find peer as done whatever the transport.
                        mWearableState.setFindPeerComplete(device.getAddress(), true);
                        // Only over SPP does the step advance and the sequence resume. An SCS-only
                        // success just records completion and stops further retries.
                        if (mWearableState.isConnected(device, Event.ServiceType.SPP)) {
                            mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.FIND_PEER_COMPLETE);
                            // Re-enters the connect sequence. While the waiting entry exists this
                            // issues command 21 again, and connectAll then goes on to feature
                            // exchange.
                            requestWaitingConnection(b);
                        }
                        // Removes the retry counter and any pending SCS FindPeerTask, so a later
                        // failure starts again with zero delay.
                        clearRetryFindPeerTask(device);
                    }
                } else if (result.equals("FAIL")) {
                    DLog.w(TAG, "FIND PEER Failed. Check the Reason with SAP");
                    if (device != null) {
                        DLog.v(TAG, "FIND PEER Failed");
                        // On failure the connected transport picks the action: SPP gets a full
                        // cancel, SCS gets a delayed retry, and with neither the retry state is
                        // cleared and the failure logged.
                        if (mWearableState.isConnected(device, Event.ServiceType.SPP)) {
                            DLog.d(TAG, "SPP Connected. request CANCEL ALL profile for device" + device.getAddress()
                                    + " as FIND PEER failed.");
                            Bundle deviceBundle = DeviceConverter.convertToItemBundle(device.getAddress());
                            // ServiceControlWorker sends command 36 to cancelAction, which for ALL
                            // disconnects SCS and every BT profile of the device.
                            requestCommandWithBundleAndString(36, deviceBundle,
                                    "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                        } else if (mWearableState.isConnected(device, Event.ServiceType.SCS)) {
                            DLog.d(TAG, "SCS is Connected. find peer failed. Retry find peer for " + device.getAddress());
                            // Schedules the device's FindPeerTask after a delay set by its retry
                            // count; see retryFindPeer.
                            retryFindPeer(device);
                        } else if (!mWearableState.isConnected(device, Event.ServiceType.SCS)) {
                            DLog.d(TAG, "SCS disConnected. init retry find peer counter to zero");
                            LoggerUtil.insertLog(mContext, "G049", "CM_FIND_PEER_FAIL");
                            clearRetryFindPeerTask(device);
                        }
                    }
                }
            } else if (eventType == 2) {
                // feature exchange result
                DLog.v(TAG, "ServiceController, onEvent() result: " + result);
                if (result.equals("SUCCESS")) {
                    DLog.d(TAG, "7.Request Connection after Feature Exchange completed");
                    if (device != null) {
                        // Sets the checkpoint to 0 and the step to INIT. The feature-exchange flag
                        // set next is what lets requestWaitingConnection and connectAll move past
                        // this stage.
                        mWearableState.updateCheckPassed(device, 0);
                        mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.CURRENT_STATUS_INIT);
                        mWearableState.setFeatureExchangeItemValid(device.getAddress(), true);
                        // With SPP, find peer and feature exchange done, the re-issued command 21
                        // makes connectAll request HFP. If everything is already connected, the
                        // auto-lock intent is sent instead.
                        requestWaitingConnection(b);
                    }
                } else if (result.equals("FAIL")) {
                    DLog.w(TAG, "EVENT_FEATURE_EXCHANGE Failed. Check the Reason with SAP");
                    if (device != null) {
                        DLog.d(TAG, "FE Failed. request CANCEL ALL profile for device" + device.getAddress()
                                + " as FE failed.");
                        DLog.d(TAG, "mCurrentStatus set into CURRENT_STATUS_INIT/PASSED_STATUS_INIT(0) because of FE failed");
                        // State is reset the same way as on success, so the next connect request
                        // starts from INIT.
                        mWearableState.updateCheckPassed(device, 0);
                        mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.CURRENT_STATUS_INIT);
                        Bundle deviceBundle = DeviceConverter.convertToItemBundle(device.getAddress());
                        // The failure goes to LoggerUtil only when SCS is not connected.
                        if (!mWearableState.isConnected(device, Event.ServiceType.SCS)) {
                            LoggerUtil.insertLog(mContext, "G049", "CM_FEATURE_EXCHANGE_FAIL");
                        }
                        // Same full cancel through command 36 that a failed find peer over SPP
                        // triggers.
                        requestCommandWithBundleAndString(36, deviceBundle,
                                "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                    }
                }
            } else if (eventType == 256 && result.equals("FAIL")) {
                int errorCode = b.getInt("BUNDLE_CMKEY_INT_ERRORCODE");
                DLog.w(TAG, "onEvent(), errorCode = " + errorCode);
            }
        }
    };

    /**
     * Guards only mSppWaitingConnectionInfoMap. The SCS waiting map below shares
     * mWaitingConnectionInfoMutex with the general waiting map. Both maps keep the first type
     * stored for an address, unlike mWaitingConnectionInfoMap.
     */
    private final Object mSppWaitingConnectionInfoMutex = new Object();

    /**
     * Used to save information about all service waiting.
     */
    // key:address of device,value:Service type.
    private HashMap<String, String> mSCSWaitingConnectionInfoMap;

    // key:address of device,value:Service type.
    private HashMap<String, String> mSppWaitingConnectionInfoMap;

    /**
     * Command id of the most recent message ServiceControlWorker handled, written at the start of
     * each worker run. NotifyEvent.run compares it with 25.
     */
    private int mLastCommandId;
    private Context mContext;
    /**
     * Looper shared by every Handler, profile handler and AutoSwitchManager created by this class.
     */
    private Looper mCmLooper;

    /**
     * Used together with mLocationController when handleConnectedOrDisconnected writes an ALL
     * CONNECTED to the database.
     */
    private BasicConnectionDbManager mDBManager;
    private LocationController mLocationController;

    /**
     * The constructor registers the listener and the callback, but only initialize() creates the
     * profile handlers. Until it runs, getProfileHandler returns null for every type.
     */
    public ServiceController(ConnectionManager mgr, Looper looper) {
        super(mgr);
        mContext = mgr.getApplicationContext();
        mCmLooper = looper;
        mEventHandler = getConnectionManager().getEventHandler();
        mEventHandler.registerCallback(this, "SERVICECONTROLLER");
        // From this point, find-peer and feature-exchange results reach
        // mDataExchangeEventListener.
        getConnectionManager().getDataExchangeController().addEventListener(mDataExchangeEventListener);

        mProfileHandlers = new HashMap<Event.ServiceType, ProfileHandler>();
        mDelayedNotifyHandler = new Handler(mCmLooper);
        mNotifyEventTask = new HashMap<String, NotifyEvent>();
        mSPPConnRetryTask = new HashMap<String, SPPConnectionRetryTask>();
        mHFPConnRetryTask = new HashMap<String, HFPConnectionRetryTask>();
        mSCSFindPeerRetryTaskMap = new HashMap<String, FindPeerTask>();
        mRetryFindPeerCounterMap = new HashMap<String, Integer>();
        mSPPReconnectHandler = new Handler(mCmLooper);
        mSPPDisconnectHandler = new Handler(mCmLooper);
        mSPPConnectHandler = new Handler(mCmLooper);
        mHFPReconnectHandler = new Handler(mCmLooper);
        mSCSFindPeerHandler = new Handler(mCmLooper);
        mSPPFindPeerHandler = new Handler(mCmLooper);
        mAutoSwitchManager = new AutoSwitchManager(mgr.getApplicationContext(), mCmLooper);

        mSCSWaitingConnectionInfoMap = new HashMap<String, String>();
        mSppWaitingConnectionInfoMap = new HashMap<String, String>();

        mDBManager = new BasicConnectionDbManager(mgr.getApplicationContext());
        mLocationController = new LocationController(mgr.getApplicationContext());
    }

    /**
     * Must run before commands or events are handled, since every profile lookup depends on the
     * map it fills.
     */
    public void initialize() {
        DLog.d(TAG, "initialize");

        initProfileHandler();
    }

    /**
     * Terminates and removes every profile handler. initialize must run again before any handler
     * can be used.
     */
    public void terminate() {
        terminateProfileHandler();
    }

    /**
     * Both HFP variants are built, but only the one that matches BluetoothUtil.isSupportHfpSlot()
     * is initialized and stored under HFP. handleHFPDisconnected relies on this choice when it
     * casts to HFPHandlerForSAMSUNG.
     */
    private void initHFPHandler() {
      HFPHandler hfpHandler = null;
      HFPHandlerForSAMSUNG hfphandlerForSamsung = new HFPHandlerForSAMSUNG(getConnectionManager(), mCmLooper);
      HFPHandlerForOC hfphandlerForOc = new HFPHandlerForOC(getConnectionManager(), mCmLooper);
      if (BluetoothUtil.isSupportHfpSlot()) {
        hfpHandler = hfphandlerForSamsung;
        hfpHandler.initialize();
        mProfileHandlers.put(Event.ServiceType.HFP, hfpHandler);
        DLog.v(TAG, "it is samsung device so use HFPHandlerForSAMSUNG handler");
      } else {
        hfpHandler = hfphandlerForOc;
        hfpHandler.initialize();
        mProfileHandlers.put(Event.ServiceType.HFP, hfpHandler);
        DLog.v(TAG, "it is not samsung device so use HFPHandlerForOC");
      }
    }

    /**
     * Each handler is initialized before it goes into the map, so any handler found by
     * getProfileHandler has already had initialize() called.
     */
    public void initProfileHandler() {
        SPPHandler sppHandler = new SPPHandler(getConnectionManager(), mCmLooper);
        SCSHandler scsHandler = new SCSHandler(getConnectionManager(), mCmLooper);
        WifiP2pHandler wifiP2pHandler = new WifiP2pHandler(getConnectionManager(), mCmLooper);

        sppHandler.initialize();
        scsHandler.initialize();
        wifiP2pHandler.initialize();

        initHFPHandler();

        mProfileHandlers.put(Event.ServiceType.SPP, sppHandler);
        mProfileHandlers.put(Event.ServiceType.SCS, scsHandler);
        mProfileHandlers.put(Event.ServiceType.WIFIP2P, wifiP2pHandler);
    }

    /**
     * Calls terminate on each registered handler, then empties the map.
     */
    public void terminateProfileHandler() {
        Collection<ProfileHandler> handler = mProfileHandlers.values();
        for (ProfileHandler Profile : handler) {
            Profile.terminate();
        }
        // values() is a live view of the map, so clear() removes every entry from mProfileHandlers
        // itself.
        handler.clear();
    }

    /**
     * Records which service type a device's pending connect sequence targets. An existing entry is
     * overwritten, and requestWaitingConnection later re-issues command 21 with the stored type.
     */
    public void setWaitingConnectionInfo(String address, String serviceType) {
        synchronized(mWaitingConnectionInfoMutex) {
            if(!mWaitingConnectionInfoMap.containsKey(address)) {
                DLog.v(TAG, "set Waiting Connection Info ("+address+" / "+serviceType+")");
            } else {
                DLog.v(TAG, "update Waiting Connection Info ("+address+" / "+serviceType+")");
            }

            mWaitingConnectionInfoMap.put(address, serviceType);
        }
    }

    /**
     * Removes the pending connect entry for the address whatever its type. A null address is
     * ignored.
     */
    public void removeWaitingConnectionInfo(String address) {
        if(address == null) {
            DLog.w(TAG, "removeWaitingConnectionInfo - invalid request (address is null)");
            return;
        }

        if(mWaitingConnectionInfoMap == null) {
            DLog.w(TAG, "removeWaitingConnectionInfo - mWaitingConnectionInfoMap is null");
            return;
        }

        synchronized(mWaitingConnectionInfoMutex) {
            DLog.d(TAG, "remove Waiting Connection Info ("+address+")");
            mWaitingConnectionInfoMap.remove(address);
        }
    }

    /**
     * Removes the entry only when its stored type equals type, so a request for one profile cannot
     * cancel a sequence pending for another. Example: with ALL waiting, a call with HFP logs a
     * warning and leaves ALL in place.
     */
    public void removeWaitingConnectionInfo(String address, String type) {
        if(address == null) {
            DLog.w(TAG, "removeWaitingConnectionInfo - invalid request (address is null)");
            return;
        }

        if(mWaitingConnectionInfoMap == null) {
            DLog.w(TAG, "removeWaitingConnectionInfo - mWaitingConnectionInfoMap is null");
            return;
        }

        synchronized(mWaitingConnectionInfoMutex) {
            if(mWaitingConnectionInfoMap.containsKey(address)) {
                // type must not be null here, because equals is called on it.
                if(type.equals(mWaitingConnectionInfoMap.get(address))) {
                    DLog.v(TAG, "remove Waiting Connection Info ("+address+" type :"+type+")");
                    mWaitingConnectionInfoMap.remove(address);
                } else {
                    DLog.w(TAG, "remove Waiting Connection Info failed as not same type ("+address+" type :"+type+
                                                        "), Waiting type :"+ mWaitingConnectionInfoMap.get(address)+")");
                }
            }
        }
    }

    /**
     * Empties every pending connect entry under the same lock that the other waiting-info methods
     * use.
     */
    public void clearWaitingConnectionInfo() {
        synchronized(mWaitingConnectionInfoMutex) {
            mWaitingConnectionInfoMap.clear();
        }
    }

    /**
     * Returns the map field itself, so changes made later through the other waiting-info methods
     * are visible to the caller.
     */
    public HashMap<String, String> getWaitingConnectionInfo() {
        synchronized(mWaitingConnectionInfoMutex) {
            DLog.v(TAG, "get Waiting Connection Info");
            return mWaitingConnectionInfoMap;
        }
    }

    /**
     * Adds an entry only when the address has none yet; a second call with another type keeps the
     * first one.
     */
    public void setSCSWaitingConnectionInfo(String address, String serviceType) {
        synchronized(mWaitingConnectionInfoMutex) {
            if(!mSCSWaitingConnectionInfoMap.containsKey(address)) {
                DLog.v(TAG, "set SCS Waiting Connection Info ("+address+" / "+serviceType+")");
                mSCSWaitingConnectionInfoMap.put(address, serviceType);
            }
        }
    }

    /**
     * A null address is ignored, and removal happens under mWaitingConnectionInfoMutex.
     */
    public void removeSCSWaitingConnectionInfo(String address) {
        if(address == null) {
            DLog.v(TAG, "removeSCSWaitingConnectionInfo - invalid request (address is null)");
            return;
        }

        synchronized(mWaitingConnectionInfoMutex) {
            if(mSCSWaitingConnectionInfoMap == null) {
                DLog.v(TAG, "mSCSWaitingConnectionInfoMap is null");
                return;
            }

            DLog.v(TAG, "remove SCS Waiting Connection Info ("+address+")");
            mSCSWaitingConnectionInfoMap.remove(address);
        }
    }

    /**
     * Returns the SCS map field itself, under the shared waiting-info lock.
     */
    public HashMap<String, String> getSCSWaitingConnectionInfo() {
        synchronized(mWaitingConnectionInfoMutex) {
            DLog.v(TAG, "get SCS Waiting Connection Info");
            return mSCSWaitingConnectionInfoMap;
        }
    }


    /**
     * Like the SCS variant, it keeps the first type stored for an address and ignores later ones.
     */
    public void setSPPSWaitingConnectionInfo(String address, String serviceType) {
        synchronized(mSppWaitingConnectionInfoMutex) {
            if(!mSppWaitingConnectionInfoMap.containsKey(address)) {
                DLog.v(TAG, "set SPP Waiting Connection Info ("+address+" / "+serviceType+")");
                mSppWaitingConnectionInfoMap.put(address, serviceType);
            }
        }
    }

    /**
     * A null address is ignored, and removal happens under the SPP mutex.
     */
    public void removeSPPWaitingConnectionInfo(String address) {
        if(address == null) {
            DLog.v(TAG, "removeSSPPWaitingConnectionInfo - invalid request (address is null)");
            return;
        }

        synchronized(mSppWaitingConnectionInfoMutex) {
            if(mSppWaitingConnectionInfoMap == null) {
                DLog.v(TAG, "mSppWaitingConnectionInfoMap is null");
                return;
            }

            DLog.v(TAG, "remove SPP Waiting Connection Info ("+address+")");
            mSppWaitingConnectionInfoMap.remove(address);
        }
    }

    /**
     * Returns the SPP map field itself. NotifyEvent.isSppWaitingState reads it whenever an ALL
     * DISCONNECTED is about to be published.
     */
    public HashMap<String, String> getSPPWaitingConnectionInfo() {
        synchronized(mSppWaitingConnectionInfoMutex) {
            DLog.v(TAG, "get SPP Waiting Connection Info");
            return mSppWaitingConnectionInfoMap;
        }
    }

    /**
     * Adds the address to WearableState's requested-device list once. onReceivedEvent drops events
     * for addresses not on that list, so this has to happen before profile events for the device
     * are expected.
     */
    private void setConnectionRequestedDevice(BluetoothDevice device) {
        DLog.d(TAG,"setConnectionRequestedDevice");
        if (!mWearableState.isRequestedDeviceList(device.getAddress())) {
            if (mWearableState.putRequestedDeviceList(device.getAddress())) {
                DLog.d(TAG, "SUCCESS: putRequestedDeviceList: " + device.getAddress());
            } else {
                DLog.w(TAG, "FAIL: putRequestedDeviceList: " + device.getAddress());
            }
        } else {
            DLog.v(TAG,"Already set !! ");
        }
    }

    /**
     * Supplies the worker that ControlMessageHandler hands command messages to.
     */
    @Override
    protected ControlMessageHandler.Worker createWorker() {
        return new ServiceControlWorker();
    }

    /**
     * Parses the type name; an unknown or null name ends up as ALL through the catch and returns
     * null. Listed types return their map entry, which is null for PAN, GATT and SWITCH, since
     * initProfileHandler never stores them.
     */
    public ProfileHandler getProfileHandler(String serviceType) {
        Event.ServiceType service = Event.ServiceType.ALL;

        try {
            service = Event.ServiceType.valueOf(serviceType);
        } catch (Exception e) {
            DLog.d(TAG, "Catched *" + e.getMessage());
        }

        switch (service) {
            case SPP:
            case HFP:
            case PAN:
            case SCS:
            case WIFIP2P:
            case GATT:
            case SWITCH:
                return mProfileHandlers.get(service);
            default:
                DLog.w(TAG, "getProfileHandler: Invalid service type! Should NOT enter here.");
                return null;
        }
    }

    /**
     * Passes an event for an unrequested device to the HFP handler, but only when the event's
     * service type is HFP. onReceivedEvent uses this on hosts without the HFP slot.
     */
    private void notifyEvent2HFPHandlers(BluetoothDevice device, Bundle b) {
        String serviceType = b.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
        if (Event.ServiceType.HFP.name().equals(serviceType)) {
            ProfileHandler handler = getProfileHandler(serviceType);
            if (handler != null) {
                handler.onConnectionEventReceived(device, b);
            }
        }
    }

    /**
     * Forwards the event to the handler for serviceType. SAP error steps are skipped, so profile
     * handlers only see state changes.
     */
    private void notifyEvent2ProfileHandlers(String serviceType, BluetoothDevice device, Bundle b) {
        /* Ignore error event */
        String step = b.getString("RECONNECTION_STRING_STEP");
        if (step != null && step.equals("MSG_SAACCESSORY_ERROR")) {
            DLog.w(TAG, "Error Event is not notified to service handlers");
            return;
        }

        ProfileHandler handler = getProfileHandler(serviceType);
        if (handler != null) {
            handler.onConnectionEventReceived(device, b);
        }
    }

    /**
     * Lists the disconnect reasons that make an SPP error step publish an ALL notification through
     * handleReconnectEvent. Any other value, null included, gives false.
     */
    private boolean isError(String disconnReason) {
        DLog.d(TAG, "SAP Error reason: " + disconnReason);

        return ("SOCKET_CLOSE_FAILED".equals(disconnReason)
                || "SOCKET_CREATION_FAILED".equals(disconnReason)
                || "SOCKET_READ_WRITE_FAILED".equals(disconnReason)
                || "ACCESSORY_ALREADY_CONNECTED".equals(disconnReason)
                || "ACCESSORY_NOT_PAIRED".equals(disconnReason)
                || "ACCESSORY_FRAMEWORK_INCOMPATIBLE".equals(disconnReason)
                || "ERROR_FATAL".equals(disconnReason)
                || "ANOTHER_TRANSPORT_IS_ACTIVE".equals(disconnReason));

    }

    /**
     * Called by connectAllAction, so each user connect-all request restarts auto switch.
     */
    public void restartAutoSwitch() {
        mAutoSwitchManager.restart();
    }

    /**
     * Stops AutoSwitchManager without changing the stored switch state, unlike
     * changeAutoSwitchMode.
     */
    public void stopAutoSwitch(){
        mAutoSwitchManager.stop();
    }

    /**
     * Acts only when the bundle carries a RECONNECTION_STRING_STEP. The disconnect and error steps
     * both forward the original event bundle as command 24. An SPP error whose reason passes
     * isError also posts the NotifyEvent first.
     */
    private void handleReconnectEvent(String serviceState, Bundle b, BluetoothDevice device, Bundle deviceBundle) {
        String serviceType = b.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
        String disconnReason = b.getString("BUNDLE_CMKEY_STRING_ERRORCODE");
        String step = b.getString("RECONNECTION_STRING_STEP");

        if(step == null) {
            return;
        }

        DLog.d(TAG, "handleReconnectEvent - Status : " + step);
        if(step.equals("MSG_SAACCESSORY_DISCONNECT")) {
            getConnectionManager().requestCommand(24, b);
        } else if(step.equals("MSG_SAACCESSORY_ERROR")) {
            if (Event.ServiceType.SPP.name().equals(serviceType) && isError(disconnReason)) {
                // notify disconnectALL after receive ERROR Event from SAP if SPP fails due to one of error
                DLog.w(TAG, "SPP error : " + disconnReason + "do notify disconect_all");
                // serviceState is whatever the event carried; NotifyEvent acts only on CONNECTED
                // or DISCONNECTED and returns early for anything else.
                triggerNotifyEvent(device.getAddress(), deviceBundle, serviceState);
            } else {
                DLog.w(TAG, "SCS error : " + disconnReason + " and service type : " + serviceType);
            }
            getConnectionManager().requestCommand(24, b);
        }
    }

    /**
     * Only CONNECTED and DISCONNECTED are handled; other HFP states change nothing here.
     */
    private void handleHFPEvent(String serviceState, Bundle b, BluetoothDevice device, Intent intent) {
        DLog.d(TAG, "handleHFPEvent - Status : " + serviceState);
        if (Event.ServiceState.CONNECTED.name().equals(serviceState)) {
            handleHFPConnected(serviceState, b, device, intent);
        } else if (Event.ServiceState.DISCONNECTED.name().equals(serviceState)) {
            handleHFPDisconnected(serviceState, b, device, intent);
        }
    }

    /**
     * The ready-to-connect flag is cleared for every SPP state before dispatch. NotifyEvent.run
     * reads that flag when it decides whether to ignore a repeated DISCONNECTED during a manual
     * connection.
     */
    private void handleSPPEvent(String serviceState, Bundle b, BluetoothDevice device, Bundle deviceBundle, int event) {
            DLog.d(TAG, "handleSPPEvent - Status : " + serviceState);
            // clear ready to connect flag
            mWearableState.setReadyToInitialConnection(device.getAddress(), false);
            if (Event.ServiceState.CONNECTED.name().equals(serviceState)) {
                handleSPPConnected(serviceState, b, device, deviceBundle, event);
            } else if(Event.ServiceState.DISCONNECTED.name().equals(serviceState)) {
                handleSPPDisconnected(serviceState, b, device, deviceBundle, event);
            }
    }

    /**
     * Dispatches on state. updateWearableState stores LOGGED_OUT and LOGGED_IN as UNKNOWN, so
     * their handlers write the real SCS state to WearableState again.
     */
    private void handleSCSEvent(String serviceState, Bundle b, BluetoothDevice device) {
        DLog.v(TAG, "handleSCSEvent - Status : " + serviceState);

        if (Event.ServiceState.CONNECTED.name().equals(serviceState)) {
            handleSCSConnected(serviceState, b, device);
        } else if (Event.ServiceState.DISCONNECTED.name().equals(serviceState)) {
            handleSCSDisconnected(serviceState, b, device);
        } else if (Event.ServiceState.LOGGED_OUT.name().equals(serviceState)) {
            handleSCSLoggedOut(serviceState, b, device);
        } else if (Event.ServiceState.LOGGED_IN.name().equals(serviceState)) {
            handleSCSLoggedIn(serviceState, b, device);
        }
    }

    /**
     * Handles event 533 after onReceivedEvent has updated WearableState and published the raw
     * event. Profile handlers hear of it first. SCS events return before the ALL notification. For
     * SPP and HFP the NotifyEvent is posted before the per-profile handling.
     */
    private void handleEventStateChange(int event, Bundle b, Intent intent) {
        DLog.d(TAG, "handleEventStateChange");
        String serviceState = "";
        String serviceType = "";

        // b is read below without a null check, but only once device is non-null, and that
        // requires a non-null b.
        Bundle deviceBundle = (b != null) ? (Bundle) b.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE") : null;
        BluetoothDevice device = (deviceBundle != null) ? DeviceConverter.convertToBluetoothDevice(deviceBundle) : null;

        if (device != null) {
            serviceState = b.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");
            serviceType = b.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");


            // Any profile that reaches CONNECTED clears the BR/EDR connecting flag that
            // singleCommand4Profiles and connectAll set when they request SPP or HFP.
            if(Event.ServiceState.CONNECTED.name().equals(serviceState)) {
                DLog.d(TAG,serviceType+serviceState);
                mWearableState.setBREDRConnectingFlag(device, false);
            }

            // On hosts without the HFP slot, HFP events are dropped here before any handler sees
            // them. updateWearableState has still recorded the HFP state.
            if (!BluetoothUtil.isSupportHfpSlot()) {
              if (Event.ServiceType.HFP.name().equals(serviceType)) {
                DLog.w(TAG, "HFP should ignore in OC devices - ignore event");
                return;
              }
            }

            // notify to profile handler
            notifyEvent2ProfileHandlers(serviceType, device, b);

            // SCS changes never feed the ALL notification; only SPP and HFP events reach
            // triggerNotifyEvent below.
            if (Event.ServiceType.SCS.name().equals(serviceType)) {

                /* Update Profile Status */
                handleSCSEvent(serviceState, b, device);

                /* Handle Errors */
                handleReconnectEvent(serviceState, b, device, deviceBundle);
                return;
            }

            // The notification is posted, not run inline. NotifyEvent.run reads WearableState
            // again when it executes and decides then whether ALL changed.
            DLog.d(TAG, "Notify event for BT connection.");

            /** use notifyEvent Task */
            triggerNotifyEvent(device.getAddress(), deviceBundle, serviceState);

            if (Event.ServiceType.SPP.name().equals(serviceType)) {

                /* Update Profile Status */
                handleSPPEvent(serviceState, b, device, deviceBundle, event);

                /* Handle Errors */
                handleReconnectEvent(serviceState, b, device, deviceBundle);

            } else if (Event.ServiceType.HFP.name().equals(serviceType)) {

                /* Update Profile Status */
                handleHFPEvent(serviceState, b, device, intent);
            } else {
                DLog.w(TAG, "service name was UNKNOWN. must not enter here ");
            }
        } else {
            DLog.w(TAG, "Device is null");
        }
    }
    /**
     * Entry point for events from EventHandler. WearableState is updated for every event that has
     * a bundle, even for unknown devices, before any filtering.
     */
    @Override
    public void onReceivedEvent(int event, Bundle b, Intent intent) {
        String serviceState = "UNKNOWN";
        String serviceType = "UNKNOWN";
        BluetoothDevice device = null;

        DLog.d(TAG, "onReceivedEvent()");

        /* Update Wearable State **/
        updateWearableState(event, b);

        Bundle deviceBundle = (b != null) ? (Bundle) b.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE") : null;
        if (b != null) {
            serviceState = b.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");
            serviceType = b.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
        }

        device = (deviceBundle != null) ? DeviceConverter.convertToBluetoothDevice(deviceBundle) : null;
        if (device != null) {

            /* Requested Device or Not ? */
            if (!mWearableState.isRequestedDeviceList(device.getAddress())) {
                // Events for devices never requested through a connect are not published or
                // handled further. The one exception: on hosts without the HFP slot, event 533
                // still goes to the HFP handler.
                DLog.w(TAG, "(Unknown device) Not notified to subscriber");
                if (!BluetoothUtil.isSupportHfpSlot()) {
                    if (event == 533) {
                        notifyEvent2HFPHandlers(device, b);
                    }
                }
                return; // ignore event!
            } else {
                DLog.d(TAG, "NOTIFY EVENT (" + serviceType + ") " + serviceState + " : " + device.getAddress());
                // Publishes the raw per-profile event under its own id before the switch below
                // acts on it.
                notify2Subscriber(event, b);
            }
        }

        // This switch still runs when the bundle has no device; case 551 then passes a null device
        // to AutoLockManager.
        switch (event) {
            case 533: // service connection state changed
                handleEventStateChange(event, b, intent);
                break;
            case 771: // initialize SAP
                initializeSap();
                break;
            case 550: // out of range
                // Out-of-range alerts go out only for devices on the requested list.
                if (device != null && mWearableState.isRequestedDeviceList(device.getAddress())) {
                    AutoLockManager.SendOutOfRangeAlert(getConnectionManager(), device);
                }
                break;
            case 551: // in range
                AutoLockManager.SendInRangeAlert(device);
                break;
            default:
                DLog.w(TAG, "onReceivedEvent: Invalid event! Should NOT enter here.");
                break;
        }
    }

    /**
     * The SPP entry is always the SPPHandler stored by initProfileHandler, so the cast holds;
     * before initialize() the lookup is null and nothing happens.
     */
    private void initializeSap() {
        SPPHandler sppHandler = (SPPHandler) getProfileHandler(Event.ServiceType.SPP.name());
        if(sppHandler != null) {
            sppHandler.retryGetSapObject();
        }
    }

    /**
     * For the listed SAP disconnect reasons, publishes an SCS DISCONNECTED and returns true, and
     * handleSCSDisconnected then skips its remote-flag recovery. A missing key reads as 0, which
     * is not listed, so the result is false.
     */
    public boolean scsConnectionErrorHandler(Bundle b, BluetoothDevice device) {
        int disconnNofiReason = b.getInt("BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON", 0);

        if (disconnNofiReason == 258 ||
                disconnNofiReason == -1342177279 ||
                disconnNofiReason == -1342177274 ||
                disconnNofiReason == -1342177273 ) {

            DLog.w(TAG, "Notify event for 3G connection:SAP Error.");
            notifyScsConnectionEvent(b, Event.ServiceState.DISCONNECTED.name());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Continues a pending connect sequence after a step ends. If an entry is waiting and not
     * everything is connected, command 21 is re-issued for the stored type. Once all is connected,
     * a missing find peer or feature exchange is requested, and only when both are done is the
     * auto-lock intent sent and the entry removed. With no entry, the device's checkpoint and step
     * go back to INIT.
     */
    public void requestWaitingConnection(Bundle b) {
        DLog.d(TAG,"Request Waiting Connection");

        if (b == null) {
            DLog.w(TAG,"RequestWaitingConnection - bundle is null");
            return;
        }

        Bundle deviceBundle = null;
        deviceBundle = b.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
        if(deviceBundle == null) {
            DLog.w(TAG,"RequestWaitingConnection - deviceBundle is null");
            return;
        }

        BluetoothDevice device = DeviceConverter.convertToBluetoothDevice(deviceBundle);
        if(device == null) {
            DLog.w(TAG,"RequestWaitingConnection - device is null");
            return;
        }

        String address = device.getAddress();

        // The live map from getWaitingConnectionInfo, so it reflects any entry set by
        // handleSPPConnected or connectAction.
        HashMap<String, String> waitingMap = getWaitingConnectionInfo();
        if(waitingMap.containsKey(address)) {
            String serviceType = waitingMap.get(address);
            DLog.v(TAG, "Waiting Connection Info ("+address+" / "+serviceType+")");

            // A stored null type ends the sequence without any request.
            if(serviceType == null) {
                DLog.w(TAG,"RequestWaitingConnection - no waiting connection request");
                return;
            } else if (!isAllConnectedInHfpOptional(device)) {
                DLog.d(TAG,"Request Waiting Connection");
                // ServiceControlWorker routes command 21 back to connectAction, which calls
                // connectAll or singleCommand4Profiles for the stored type.
                requestCommandWithBundleAndString(21, deviceBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", serviceType);
            } else {
              // Find peer is checked before feature exchange, in the same order connectAll uses.
              if (!mWearableState.isFindPeerComplete(device.getAddress())) {
                DLog.d(TAG, "find peer is still not completed. call the find peer!!");
                requestFindPeer(device);
              } else if (!mWearableState.isFeatureExchangeItemValid(device.getAddress())) {
                DLog.d(TAG, "feature exchange is still not completed. call the feature exchange!!");
                requestFeatureExchange(device);
              } else {
                DLog.d(TAG, "Request Waiting Connection: Already ALL connected!!");
                boolean autoLockService = mWearableState.getAutoLockService(address);
                AutoLockManager.SendAutoLockServiceIntent(getConnectionManager(), device, autoLockService);
                // Removing the entry ends the sequence, so later step completions take the
                // no-entry branch below.
                removeWaitingConnectionInfo(address);
              }
            }
        } else {
            // No pending sequence: if the device has an AC set, its checkpoint and step are reset
            // so the next connect starts fresh.
            AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
            if (deviceSet == null) {
                DLog.w(TAG, "connectAll : deviceSet is null.");
                return;
            }
            DLog.d(TAG, "There is no waiting connection. and need to set mCurrentStatus as INIT.");
            deviceSet.setCheckPassed(0);
			mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.CURRENT_STATUS_INIT);
        }
    }

    /**
     * check all alive in hfp optional device list.
     *
     * @param device
     * @return true when all service are alive.
     *         device is not in hfp optional list case, return all state.
     *         device is in hfp optional list case, return all and hfp two service.
     */
    private boolean isAllConnectedInHfpOptional(BluetoothDevice device) {
      boolean isConnected = mWearableState.isConnected(device, Event.ServiceType.ALL);
      if (!mWearableState.getIsHfpOptional()) {  //not in hfp optional list case, return all state.
        return isConnected;
      }

      DLog.d(TAG, "isAllConnectedInHfpOptional() - Support HFP optional. It need to double check.");
      // In HFP-optional mode the ALL state alone is not enough; the HFP handler's own
      // isHfpConnected must also return true. With no HFP handler the method returns false.
      ProfileHandler profileHandler = getProfileHandler("HFP");
      boolean isUnleashedConnect = false;
      if(profileHandler != null){
        isUnleashedConnect = ((HFPHandler) profileHandler).isHfpConnected(device);
      }

      return isConnected && isUnleashedConnect;
    }

    /**
     * Cancels a pending NotifyEvent for the address but keeps the task in the map for reuse.
     */
    protected void clearNotifyEventTask(String Addr){
        if(mNotifyEventTask.get(Addr) != null){
            NotifyEvent notifyEventTask = mNotifyEventTask.get(Addr);
            mDelayedNotifyHandler.removeCallbacks(notifyEventTask);
        }
    }

    /**
     * Creates the per-address NotifyEvent on first use without any event data. If it runs before
     * triggerNotifyEvent sets data, run returns early because device is null.
     */
    public NotifyEvent getNotifyEventTask(BluetoothDevice device){
        /** use notifyEvent Task */
        if(mNotifyEventTask.get(device.getAddress()) == null) {
            NotifyEvent notifyEventTask = new NotifyEvent();
            mNotifyEventTask.put(device.getAddress(),notifyEventTask);
        }
        return mNotifyEventTask.get(device.getAddress());
    }

    /**
     * Per-device Runnable that turns per-profile changes into one ALL event. setEventData stores
     * the latest state. run compares it with StateMap, which holds the last ALL state published
     * for each address, and publishes through handleConnectedOrDisconnected only on a real change
     * or a pending HM request.
     */
    class NotifyEvent implements Runnable{
        private BluetoothDevice device = null;
        private String serviceState = null;
        private String reason = null;
        private Bundle deviceBundle;
        /**
         * Last ALL state per address. handleConnectedOrDisconnected and setConnectedStatus write
         * it, and isStateChanged stores DISCONNECTED the first time that state is seen.
         */
        private HashMap<String,String> StateMap = null;

        NotifyEvent(){
            StateMap = new HashMap<String, String>();
            serviceState = Event.ServiceState.UNKNOWN.name();
            // reason carries over between runs. A DISCONNECTED run changes it only to BT_OFF, so
            // otherwise it keeps the value the previous run left.
            reason = EnumConstants.ReasonType.NORMAL.name();
        }
        /**
         * Guards StateMap. isStateChanged holds it while calling setState2Map, which takes it
         * again; Java monitors are reentrant, so the same thread can do this.
         */
        private Object lastStateMutex = new Object();

        /**
         * The three-argument form also sets reason, but run works reason out again for CONNECTED.
         */
        public void setEventData(Bundle deviceBundle, String serviceState, String reason){
            setEventData(deviceBundle, serviceState);
            this.reason = reason;
        }

        /**
         * The bundle is converted once here; a bundle that does not convert leaves device null,
         * and run then does nothing.
         */
        public void setEventData(Bundle deviceBundle, String serviceState){
            this.deviceBundle = deviceBundle;
            this.device = DeviceConverter.convertToBluetoothDevice(deviceBundle);
            this.serviceState = serviceState;
        }

        public void setState2Map(String address, String laststate){
            synchronized (lastStateMutex) {
                /** last Connected map update */
                this.StateMap.put(address, laststate);
            }
        }
        /**
         * With no recorded state, CONNECTED counts as a change, while DISCONNECTED does not and is
         * stored, so the first DISCONNECTED for an address is never treated as new. Example: with
         * an empty map, DISCONNECTED returns false and stores DISCONNECTED; a later CONNECTED then
         * returns true.
         */
        private boolean isStateChanged(String address, String serviceState) {
            synchronized (lastStateMutex) {
                String lastState = StateMap.get(address);
                if (lastState == null) {
                    if (serviceState.equals(Event.ServiceState.DISCONNECTED.name())) {
                        DLog.w(TAG, "last state is null, current state is disconnected, ignore notify & update laststate to DISCONNECTED");
                        this.setState2Map(address, Event.ServiceState.DISCONNECTED.name());
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return !lastState.equals(serviceState);
                }
            }
        }

        /**
         * CONNECTING and DISCONNECTING stop at once. isconnected and isDisconnected come from the
         * aggregate ALL state in WearableState, not the single event. So a CONNECTED event for SPP
         * while HFP is down leaves isconnected false, and nothing is published.
         */
        @Override
        public void run() {
            if(device == null){
                DLog.d(TAG,"NotifyEvent device is null");
                return;
            }

            boolean isconnected = false;
            boolean isDisconnected = false;

            if(serviceState.equals(Event.ServiceState.CONNECTING.name())
                    || serviceState.equals(Event.ServiceState.DISCONNECTING.name())) {
                DLog.d(TAG,"NotifyEvent state: "+ serviceState);
                return;
            } else if (Event.ServiceState.CONNECTED.name().equals(serviceState)) {
                if (mWearableState.isConnected(device, Event.ServiceType.ALL)) {
                    isconnected = true;
                }
                // A BT_ON state is used once. The first CONNECTED run after the adapter turned on
                // reports BT_ON and resets the stored state to -1, so later runs report NORMAL.
                if(mWearableState.getLatestBtState() == BluetoothAdapter.STATE_ON){
                    DLog.d(TAG, "Connected form BT on");
                    reason = EnumConstants.ReasonType.BT_ON.name();
                    mWearableState.setLatestBtState(-1);
                }else{
                    reason = EnumConstants.ReasonType.NORMAL.name();
                }
            } else if (Event.ServiceState.DISCONNECTED.name().equals(serviceState)) {

                if (mWearableState.isDisconnected(device, Event.ServiceType.ALL)) {
                    isDisconnected = true;
                }

                if(mWearableState.getLatestBtState() == BluetoothAdapter.STATE_TURNING_OFF){
                    reason = EnumConstants.ReasonType.BT_OFF.name();
                }
            }

            /** before set state for previous condition */
            boolean isHMRequest = isNeedResponse2HM(device.getAddress());

            // isHMRequest was read before the checks below; handleConnectedOrDisconnected clears
            // the flag when it publishes DISCONNECTED.
            DLog.d(TAG, "isHMRequest:  " + isHMRequest);

            // && binds tighter than ||, so an unchanged state is dropped if it is CONNECTED, or if
            // it is DISCONNECTED with no pending HM request. A repeated DISCONNECTED with a
            // pending request goes on, so HM still gets its answer.
            if (!isStateChanged(device.getAddress(), serviceState) &&
                    (Event.ServiceState.CONNECTED.name().equals(serviceState) ||
                        Event.ServiceState.DISCONNECTED.name().equals(serviceState) && !isHMRequest)) {
                DLog.w(TAG, "Connection all event duplicated("+serviceState+") : "+device.getAddress());
                return;
            } else if (!isStateChanged(device.getAddress(), serviceState) &&
                    Event.ServiceState.DISCONNECTED.name().equals(serviceState) &&
                    isHMRequest &&
                    mLastCommandId == 25 &&
                    mWearableState.isReadyToInitialConnection(device)) {
                // Exception to that rule: a repeated DISCONNECTED is ignored when the last command
                // was 25 and the device is still marked ready for initial connection.
                DLog.i(TAG, "[IGNORE] The manual connection is in progress after bonding");
                return;
            }

            // Only logs whether SCS is supported; it does not change what gets published.
            if(isconnected){
                String address = device.getAddress();
                boolean isWifiOr3GEnabled = (mWearableState.isScsSupported(address));
                DLog.d(TAG, "3G/WIFI supportable: ( " + isWifiOr3GEnabled + " )");
            }

            if(isDisconnected) {
                // isStateChanged is called again here. For a first DISCONNECTED the earlier call
                // has already stored DISCONNECTED, so this returns false and the auto-lock intent
                // is not sent.
                if(isStateChanged(device.getAddress(), serviceState)) {
                    if(mWearableState.isRequestedDeviceList(device.getAddress())) {
                        DLog.v(TAG, "ServiceController, isDisconnected : "+device.getAddress());

                        String address = device.getAddress();
                        if(mWearableState.getAutoLockService(address)) {
                            DLog.d(TAG, "10.disconnected, send ACTION_AUTO_LOCK_SERVICE (false)");
                            AutoLockManager.SendAutoLockServiceIntent(getConnectionManager(), device, false);
                        }
                    }
                }
            }

            // Publishing happens only when the aggregate ALL state matches the state this event
            // carried.
            if (isconnected || isDisconnected) {
                handleConnectedOrDisconnected();
            }
        }

        /**
         * Publishes one ALL event under id 533 and then records it. Three checks can hold the
         * event back: an unrequested device, an SPP retry in progress, or an SPP wait on a
         * non-Samsung host. In those cases StateMap is left unchanged, so a later run still sees
         * the state as new.
         */
        private void handleConnectedOrDisconnected() {
            Bundle b = new Bundle();
            b.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
            b.putString("CM_DEVICE_ADDRESS", device.getAddress());
            b.putString("CM_DEVICE_NAME", getDeviceName(device));
            b.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", "ALL");
            b.putString("BUNDLE_CMKEY_STRING_REASONTYPE", reason);
            b.putString("BUNDLE_CMKEY_STRING_SERVICESTATE", serviceState);

            boolean isRequestedDevice = !mWearableState.isRequestedDeviceList(device.getAddress()) ? false : true;

            if (!isRequestedDevice) {
                DLog.w(TAG, "this device is not requested through HM..skip CM Service : "+device.getAddress());
                return;
            }

            /** check retrying SPP status... */
            if(mWearableState.getContinuingSPPRetry()) {
                DLog.d(TAG, "On trying to retry SPP. so don't send notify to HM.");
                return;
            }

            if(isSppWaitingState()) {
                DLog.d(TAG, "Waiting SPP connection. Abnormal behavior.");
                return;
            }

            DLog.m(TAG, "[HM] NOTIFY EVENT (BT_ALL) "+serviceState+" : "+device.getAddress()
                    +" / "+reason);
            notify2Subscriber(533, b);

            if (Event.ServiceState.CONNECTED.name().equals(serviceState)) {
                // Only CONNECTED is written to the basic connection database.
                DatabaseUtils.writeBasicConnectionDb(mDBManager, mLocationController, device.getAddress(), Event.ServiceState.CONNECTED.name(), reason);
            }

          DLog.v(TAG,"this device is requested throgh HM : "+device.getAddress() + ", " +isRequestedDevice );

            // Updates the auto-connect lists and resets recovery counters;
            // setAutoConnectionDeviceList does nothing for states other than CONNECTED.
            setAutoConnectionDeviceList(device.getAddress(), serviceState);

            // Stored after publishing, so run treats the next identical state as a duplicate.
            setState2Map(device.getAddress(), serviceState);

            if(serviceState.equals("CONNECTED")){
                getConnectionManager().getConnectionController().showToast("ALL Profile Connected ");
            }else if(serviceState.equals("DISCONNECTED")){
                getConnectionManager().getConnectionController().showToast("ALL Profile Disconnected");
                // With both flags cleared, a later repeated DISCONNECTED is suppressed until a new
                // request sets them again.
                setNeedResponse2HM(device.getAddress(),false);
                setConnectResponse(device.getAddress(), false);
            }
        }

        /**
         * True only on non-Samsung hosts, for DISCONNECTED, while the SPP waiting map still holds
         * this device's address.
         */
        private boolean isSppWaitingState() {
            HashMap<String, String> sppWaitingMap = getSPPWaitingConnectionInfo();

            return (!SharedCommonUtils.isSamsungDevice() &&
                    serviceState.equals("DISCONNECTED") &&
                    sppWaitingMap != null && sppWaitingMap.containsKey(device.getAddress()) );
        }
    }

    /**
     * Each command runs as a task on ConnectionManager.excutor rather than on the thread that
     * delivered it. The helper methods below read msg from the enclosing work call.
     */
    private class ServiceControlWorker extends ControlMessageHandler.Worker {

        @Override
        public void work(final CVMessage msg) {
            ConnectionManager.excutor.execute( new Runnable() {
                @Override
                public void run() {

                    Bundle request = msg.getBundle();
                    BluetoothDevice device = null;
                    Bundle deviceBundle = null;

                    // Stored in the shared field before dispatch; NotifyEvent.run later checks
                    // whether it equals 25.
                    mLastCommandId = msg.getCmdID();

                    deviceBundle = request.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                    // A missing service type defaults to ALL.
                    String serviceType = request.getString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                    device = DeviceConverter.convertToBluetoothDevice(deviceBundle);

                    // A null device ends the command with a FAIL response, except for 38 and 40,
                    // which do not use a device.
                    if (device == null) {
                        if (isNeedDeviceObjectCMD(mLastCommandId)) {
                            DLog.w(TAG, "Bluetooth device is null!!");

                            Bundle b = new Bundle();
                            b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                            response(b);
                            return;
                        }
                    }

                    switch (mLastCommandId) {
                    // 21 is also what requestWaitingConnection, the retry tasks and SppConnectTask
                    // issue, so every step of the sequence comes back through connectAction.
                    case 21:
                        connectAction(device);
                        break;
                    // HM connect request: connectAllAction runs its guards before handing off to
                    // connectAction.
                    case 25:
                        DLog.m(TAG, "[HM] REQUESTED : CMD_CONNECT - " + serviceType);
                        connectAllAction(device, serviceType);
                        break;
                    // There is no break here: disconnectAllAction only sets flags, and
                    // disconnectAction then does the work for 32 just as for 22.
                    case 32:
                        DLog.m(TAG, "[HM] REQUESTED : CMD_DISCONNECT - " + serviceType);
                        disconnectAllAction(device);
                        DLog.d(TAG, "must call CMD_DISCONNECT also");
                        // fall through
                    case 22:
                        disconnectAction(device);
                        break;
                    case 35:
                        manualDisconnectAction(device);
                        break;
                    case 36:
                        cancelAction(device);
                        break;
                    case 39:
                        DLog.m(TAG, "[HM] REQUESTED : CMD_SET_AUTO_CONNECT_MODE");
                        setAutoConnectAction(device, request);
                        break;
                    case 38:
                        DLog.m(TAG, "[HM] REQUESTED : CMD_SCS_SETACCOUNT");
                        setScsSetAccountAction(device, request);
                        break;
                    case 40:
                        DLog.m(TAG, "[HM] REQUESTED : CMD_SET_AUTO_SWITCH_OFF_ON");
                        setAutoSwitchAction(device, request);
                        break;

                    default:
                        DLog.w(TAG, "Invalid service type! Should NOT enter here.");
                        break;
                    } // switch
                }

                // Acts only while ALL is not connected. A true mode registers the address for auto
                // connection. A false mode stops auto connection, disconnects SCS if it is active,
                // and removes the address. SUCCESS is returned in every case.
                private void setAutoConnectAction(BluetoothDevice device, Bundle request) {
                    DLog.d(TAG, "setAutoConnectAction");

                    boolean IsACMode = request.getBoolean("BUNDLE_CMKEY_BOOLEAN_IS_ACMODE");
                    if(!mWearableState.isConnected(device, Event.ServiceType.ALL)) {
                        if(IsACMode) {
                            DLog.d(TAG, "Set auto connection in self diagnosis page");
                            getConnectionManager().getConnectionController().setAddressForAutoConnection(device.getAddress());
                        } else {
                            DLog.w(TAG, "CMD_SET_AUTO_CONNECT_MODE - Stop AC mode!!");
							getConnectionManager().getConnectionController().stopAutoConnection(device);

                            if (disconnectSCS(device)) {
                                DLog.d(TAG, "CMD_SET_AUTO_CONNECT_MODE - stop SCS");
                            }

                            getConnectionManager().getConnectionController().removeACAddress(device.getAddress());
                            DLog.d(TAG, "CMD_SET_AUTO_CONNECT_MODE - Remove AC address : " + device.getAddress());
                        }
                    }

                    Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);

                    Bundle b = new Bundle();
                    b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");
                    b.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);

                    DLog.v(TAG, "CMD_SET_AUTO_CONNECT_MODE complete.");
                    response(b);
                    return;
                }

                // Delegates to callSetAccount, which turns setAccount's return code into the error
                // type of the response.
                private void setScsSetAccountAction(BluetoothDevice device, Bundle request) {
                    DLog.d(TAG, "setScsSetAccountAction");

                    Bundle b = callSetAccount(request);
                    response(b);
                    return;
                }

                // Stores the switch state and starts or stops AutoSwitchManager through
                // changeAutoSwitchMode; the response is always SUCCESS.
                private void setAutoSwitchAction(BluetoothDevice device, Bundle request) {

                    DLog.d(TAG, "setAutoSwitchAction");
                    boolean isON = request.getBoolean("BUNDLE_CMKEY_BOOLEAN_IS_AUTOSWITCH");
                    DLog.d(TAG, "CMD_SET_AUTO_SWITCH_OFF_ON : " + isON);

                    changeAutoSwitchMode(isON);

                    Bundle b = new Bundle();
                    b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");

                    DLog.v(TAG, "CMD_SET_AUTO_SWITCH_OFF_ON complete.");
                    response(b);
                    return;
                }

                // Sends msg to a single profile handler and responds with SUCCESS or FAIL, or with
                // no error type if no request was made. Afterwards, for types other than SCS and
                // WIFIP2P, an existing waiting entry is replaced by this type.
                private void singleCommand4Profiles(BluetoothDevice device, String serviceType) {

                    if (device == null) {
                        return;
                    }

                    DLog.d(TAG, " singleCommand4Profiles : " + msg.getCmdID() + ", " + device.getAddress()
                            + ", " + serviceType);

                    // set flag to true when SPP & HFP request are operating...
                    if(serviceType.equals(Event.ServiceType.SPP.name()) || serviceType.equals(Event.ServiceType.HFP.name())) {
                        // The flag is set before the request and cleared again if the handler
                        // refuses it; otherwise the next CONNECTED event clears it in
                        // handleEventStateChange.
                        DLog.d(TAG, "set BR/EDR Connecting Flag to true ");
                        mWearableState.setBREDRConnectingFlag(device, true);
                    }

                    Bundle requestBundle = new Bundle();
                    Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);
                    requestBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                            deviceBundle);

                    ArrayList<String> serviceTypeList = new ArrayList<String>();
                    serviceTypeList.add(serviceType);
                    requestBundle.putStringArrayList("BUNDLE_CMKEY_STRINGLIST_SERVICETYPELIST",
                            serviceTypeList);

                    ArrayList<String> supportableServiceList = mWearableState.getSupportableServices(device.getAddress());
                    ProfileHandler profileHandler = getProfileHandler(serviceType);

                    if(supportableServiceList == null) {
                        DLog.w(TAG, "singleCommand4Profiles : supportableServiceList is Null");
                        return;
                    }

                    if (profileHandler != null) {
                        // In this block, types missing from the device's supportable list are not
                        // sent to the handler.
                        if (supportableServiceList.contains(serviceType)) {
                            if (profileHandler.requestMessage(msg)) {
                                if (serviceType.equals(Event.ServiceType.SPP.name())) {
                                    // Only SPP moves the connection step forward here.
                                    mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.SPP_REQUEST_ING);
                                }
                                requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");
                            } else {
                                requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                                DLog.w(TAG, "Request message FAIL: unset BR/EDR Connecting Flag");
                                mWearableState.setBREDRConnectingFlag(device, false);
                            }
                        }

                        // PAN and SCS are sent in this separate block whether or not they are in
                        // the list, and the BR/EDR flag is cleared first.
                        if (serviceType.equals(Event.ServiceType.PAN.name()) ||
                                serviceType.equals(Event.ServiceType.SCS.name())) {
                            mWearableState.setBREDRConnectingFlag(device, false);
                            if (profileHandler.requestMessage(msg)) {
                                requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");
                            } else {
                                requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                            }
                        }
                    }

                    response(requestBundle);

                    // set waiting connection info
                    if (!serviceType.equals(Event.ServiceType.SCS.name()) && !serviceType.equals(Event.ServiceType.WIFIP2P.name())) {
                        // This only updates an existing entry; it never starts a waiting sequence.
                        if (mWaitingConnectionInfoMap.containsKey(device.getAddress())) {
                            setWaitingConnectionInfo(device.getAddress(), serviceType);
                        }
                    }
                }

              // Asks the SPP and HFP handlers to disconnect where the profile is supported, then
              // responds with one ALL result. A profile that is unsupported or has no handler
              // counts as success. Example: SPP supported but its request refused, HFP
              // unsupported, gives FAIL.
              private void disconnectAll(BluetoothDevice device, CVMessage msg) {
                boolean isBTDisconnected = false;
                boolean isSPPDisconnected = true;
                boolean isHFPDisconnected = true;
                if (device == null) {
                  DLog.w(TAG, "disconnectAll : Device Null");
                  return;
                }

                DLog.d(TAG, "disconnectAll : " + msg.getCmdID() + ", " + device.getAddress());

                // A null list becomes empty, so both profiles are skipped and the response is
                // SUCCESS.
                ArrayList<String> supportableServiceList = mWearableState.getSupportableServices(device.getAddress());
                if (supportableServiceList == null) {
                  supportableServiceList = new ArrayList<String>();
                }

                ProfileHandler sppProfileHandler = getProfileHandler(Event.ServiceType.SPP.name());
                if (sppProfileHandler != null) {
                  if (supportableServiceList.contains(Event.ServiceType.SPP.name())) {
                    isSPPDisconnected = sppProfileHandler.requestMessage(msg);
                    if (isSPPDisconnected) {
                      DLog.d(TAG, "request SPP disconnection command : SUCCESS");
                    } else {
                      DLog.v(TAG, "request SPP disconnection command : FAIL");
                    }
                  } else {
                    DLog.w(TAG, "Skip SPP disconnection (SPP not Supported)");
                  }
                }

                ProfileHandler hfpProfileHandler = getProfileHandler(Event.ServiceType.HFP.name());
                if (hfpProfileHandler != null) {
                  if (supportableServiceList.contains(Event.ServiceType.HFP.name())) {
                    isHFPDisconnected = hfpProfileHandler.requestMessage(msg);
                    if (isHFPDisconnected) {
                      DLog.d(TAG, "request HFP disconnection command : SUCCESS");
                    } else {
                      DLog.v(TAG, "request HFP disconnection command : FAIL");
                    }
                  } else {
                    DLog.w(TAG, "Skip HFP disconnection (HFP not Supported)");
                  }
                }

                isBTDisconnected = (isSPPDisconnected && isHFPDisconnected);

                Bundle requestBundle = new Bundle();
                Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);
                requestBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        deviceBundle);

                ArrayList<String> serviceTypeList = new ArrayList<String>();
                serviceTypeList.add(Event.ServiceType.ALL.name());
                requestBundle.putStringArrayList("BUNDLE_CMKEY_STRINGLIST_SERVICETYPELIST",
                        serviceTypeList);

                if (isBTDisconnected) {
                  requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE",
                      "SUCCESS");
                  DLog.v(TAG, "multi connection response : SUCCESS");
                } else {
                  requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                  DLog.v(TAG, "multi connection response : FAIL");
                }
                response(requestBundle);

                // update waiting connection info
                // remove address from waiting connection Info for connectAll routine.
                if(mWaitingConnectionInfoMap.containsKey(device.getAddress())) {
                    // Removed after the response, so requestWaitingConnection can no longer
                    // re-issue a connect for this device.
                    removeWaitingConnectionInfo(device.getAddress());
                }

                // remove address from waiting connection Info for SCS routine.
                removeSCSWaitingConnectionInfo(device.getAddress());

                // True when both ALL and SCS already read as disconnected. In that case the
                // DISCONNECTED notification is posted here directly.
                boolean isConnected = (mWearableState.isDisconnected(device, Event.ServiceType.ALL) &&
                        mWearableState.isDisconnected(device, Event.ServiceType.SCS));

                if(isConnected) {
                    DLog.d(TAG, "call notify event task to notify to HM about disconnect/cancel response");
                    triggerNotifyEvent(device.getAddress(), deviceBundle, Event.ServiceState.DISCONNECTED.name());
                }
              }

              // Runs one step of the connect sequence per call, chosen from the current state: SPP
              // if it is disconnected, then find peer, then feature exchange, then HFP. When a
              // step completes, requestWaitingConnection issues command 21, which brings control
              // back here for the next step. A response is sent only from the final all-connected
              // branch.
              private void connectAll(BluetoothDevice device, CVMessage msg) {
                boolean isSPPRequested = false;
                boolean isHFPRequested = false;
                boolean isBTConnected = false;

                if (device == null) {
                  DLog.w(TAG, "connectAll : device is null");
                  return;
                }

                DLog.d(TAG, "connectAll : " + msg.getCmdID() + ", " + device.getAddress());

                ArrayList<String> supportableServiceList = mWearableState.getSupportableServices(device.getAddress());
                if (supportableServiceList == null) {
                  supportableServiceList = new ArrayList<String>();
                }

                // Step one: SPP is down. The BR/EDR flag is set before the request and cleared if
                // the handler refuses.
                if (mWearableState.isDisconnected(device, Event.ServiceType.SPP)) {

                  DLog.v(TAG, "set BR/EDR Connecting Flag to true - Reqeust SPP connection");
                  mWearableState.setBREDRConnectingFlag(device, true);

                  ProfileHandler sppProfileHandler = getProfileHandler(Event.ServiceType.SPP.name());
                  if (sppProfileHandler != null) {
                    if (supportableServiceList.contains(Event.ServiceType.SPP.name())) {
                      if (sppProfileHandler.requestMessage(msg)) {
                        AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
                        // Without an AC device set the method returns before recording the step,
                        // although the SPP request has already gone out.
                        if (deviceSet == null) {
                          DLog.w(TAG, "connectAll : deviceSet is null.");
                          return;
                        }
                        // The step only moves forward; a device already past SPP_REQUEST_ING keeps
                        // its later step.
                        if (deviceSet.getCurrentStatus() < WearableState.ConnectionStep.SPP_REQUEST_ING.ordinal()) {
                          mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.SPP_REQUEST_ING);
                        }
                        isSPPRequested = true;
                        DLog.v(TAG, "request SPP connection");
                        DLog.d(TAG, "SPP Connection Request: SUCCESS");
                        getConnectionManager().getConnectionController().showToast("SPP Connection Requested(SUCCESS)");
                      } else {
                        DLog.w(TAG, "SPP Connection Request: FAIL");
                        DLog.v(TAG, "unset BR/EDR Connecting Flag - SPP Fail");
                        getConnectionManager().getConnectionController().showToast("SPP Connection Requested(FAIL)");
                        mWearableState.setBREDRConnectingFlag(device, false);
                      }
                    } else {
                      DLog.w(TAG, "Skip SPP Connection (SPP not Supported)");
                      // An unsupported SPP counts as requested, so it does not make the combined
                      // result fail.
                      isSPPRequested = true;
                    }
                  }

                } else if (mWearableState.isConnected(device, Event.ServiceType.SPP) &&
                    !mWearableState.isFindPeerComplete(device.getAddress())) {
                  // SPP is up but find peer is pending; a successful find peer resumes the
                  // sequence through the data-exchange listener.
                  DLog.d(TAG, "1.findPeer needed");
                  requestFindPeer(device);
                } else if (mWearableState.isConnected(device, Event.ServiceType.SPP) &&
                    !mWearableState.isFeatureExchangeItemValid(device.getAddress())){
                  // Feature exchange is requested only after find peer is complete.
                  DLog.d(TAG, "4.feature exchange needed");
                  requestFeatureExchange(device);
                } else if (mWearableState.isConnected(device, Event.ServiceType.SPP)) {
                  // Last step: HFP, with the same flag handling as SPP.
                  DLog.d(TAG, "8.request HFP connection");

                    DLog.v(TAG, "set BR/EDR Connecting Flag to true - Request HFP connection");
                    mWearableState.setBREDRConnectingFlag(device, true);

                    ProfileHandler hfpProfileHandler = getProfileHandler(Event.ServiceType.HFP.name());
                    if (hfpProfileHandler != null) {
                      if (supportableServiceList.contains(Event.ServiceType.HFP.name())) {
                        if (hfpProfileHandler.requestMessage(msg)) {
                          isHFPRequested = true;
                          DLog.d(TAG, "HFP Connection Request: SUCCESS");
                          getConnectionManager().getConnectionController().showToast("HFP Connection Requested(SUCCESS)");
                        } else {
                          DLog.w(TAG, "HFP Connection Request: FAIL");
                          DLog.v(TAG, "unset BR/EDR Connecting Flag - HFP Fail");
                          getConnectionManager().getConnectionController().showToast("HFP Connection Requested(FAIL)");
                          mWearableState.setBREDRConnectingFlag(device, false);
                        }
                      } else {
                        DLog.w(TAG, "Skip HFP Connection (HFP not Supported)");
                        isHFPRequested = true;
                      }
                    }

                 } else if (mWearableState.isConnected(device, Event.ServiceType.ALL)) {
                  isSPPRequested = true;
                  isHFPRequested = true;
                  isBTConnected = true;
                }


                // The response is built only in this branch; the step branches above are answered
                // later through events.
                if (isBTConnected) {
                  Bundle requestBundle = new Bundle();
                  Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);
                  requestBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                      deviceBundle);

                  ArrayList<String> serviceTypeList = new ArrayList<String>();
                  serviceTypeList.add(Event.ServiceType.ALL.name());
                  requestBundle.putStringArrayList("BUNDLE_CMKEY_STRINGLIST_SERVICETYPELIST",
                      serviceTypeList);

                  if (isSPPRequested && isHFPRequested) {
                    requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE",
                        "SUCCESS");
                    DLog.v(TAG, "multi connection response : SUCCESS");
                  } else {
                    requestBundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                    DLog.v(TAG, "multi connection response : FAIL");
                  }
                  response(requestBundle);

                  // update waiting connection info
                  if (mWaitingConnectionInfoMap.containsKey(device.getAddress())) {
                    removeWaitingConnectionInfo(device.getAddress());
                  }
                  //set flag false for requesting FIND PEER. If it is false, request Find Peer after connection
                  mWearableState.setFindPeerComplete(device.getAddress(), false);
                }
              }

                // HM connect (command 25). Marks the device as awaiting a response and sends SCS
                // to connectAction. For other types it turns Bluetooth on if needed, restarts auto
                // switch and makes sure an AC device set exists. It then guards against a repeated
                // SPP request before calling connectAction.
                private void connectAllAction(BluetoothDevice device, String serviceType) {
                    DLog.d(TAG, "connectAllAction");

                    DLog.d(TAG, "need to set force state for sending the Notify Event.");
                    // Set even when serviceType is null and the method returns on the next check,
                    // so NotifyEvent will let a repeated DISCONNECTED for this device through.
                    setNeedResponse2HM(device.getAddress(), true);

                    if (serviceType == null) {
                        DLog.w(TAG, "connectAllAction : sType is null.");
                        return;
                    } else if (serviceType.equals(Event.ServiceType.SCS.name())) {
                        DLog.d(TAG, "connectAllAction : It must be requested SCS connection");
                        connectAction(device);
                        return;
                    }

                    if (!BluetoothUtil.isBluetoothEnabled()) {
                        DLog.d(TAG, "turn on bluetooth first, save addr");
                        // The address is stored in WearableState before Bluetooth is enabled; this
                        // method does not wait for the adapter and carries on below.
                        mWearableState.setManualConnectionAddr(device.getAddress());
                        BluetoothUtil.enableBluetooth();
                    }

                    // update connect response state
                    setConnectResponse(device.getAddress(), true);

                    // restart AutoSwitch if connectALL requested by User
                    restartAutoSwitch();

                    checkDeviceDiscovery(device);

          if (!mWearableState.isContainDeviceSet(device.getAddress())) {
            DLog.d(TAG, "putDeviceMacForACDeviceSet for CMD_CONNECTALL");
            mWearableState.putDeviceMacForACDeviceSet(device.getAddress());
          }

          AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
          if (deviceSet == null) {
            DLog.w(TAG, "connectAllAction : deviceSet is null.");
            return;
          }

          // Cancels pending SPP retries for every device, not just this one, and empties the task
          // map.
          clearSPPConnectionRetryTask();

          // An unbonded device has its progress reset, so the guard below cannot block it.
          if(getBondState(device) == BluetoothDevice.BOND_NONE) {
            DLog.d(TAG, "Bond State is BOND_NONE. need to update mCurrentStatus.");
            deviceSet.setCheckPassed(0);
            mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.CURRENT_STATUS_INIT);
          }

          // Repeat guard. A checkpoint at or past SPP_REQUEST_ING but below 100 is set to 100 and
          // the call returns; the next call finds 100 or more and goes ahead. Example: a repeat
          // during an SPP request returns, and a second repeat reconnects.
          if (deviceSet.getCheckPassed() >= WearableState.ConnectionStep.SPP_REQUEST_ING.ordinal()) {
            if (deviceSet.getCheckPassed() < 100) {
              // 100: passed by HM connection
              DLog.d(TAG, "mCurrentStatus set SPP_REQUEST_ING. Already request SPP connection, so return.");
              deviceSet.setCheckPassed(100);
              return;
            } else {
              DLog.d(TAG, "mCurrentStatus set into SPP_REQUEST_ING again. Once passed by HM Connection.");
            }
          }

                    connectAction(device);
                }

                private void clearSPPConnectionRetryTask() {
                    if(mSPPConnRetryTask != null) {
                        if(mSPPReconnectHandler != null) {
                            mSPPReconnectHandler.removeCallbacksAndMessages(null);
                        }
                        mSPPConnRetryTask.clear();
                    }
                }

                // Only prepares flags for command 32; disconnectAction does the actual work. While
                // SCS is connected, neither flag changes.
                private void disconnectAllAction(BluetoothDevice device) {
                    DLog.d(TAG, "disconnectAllAction");

                    if (!mWearableState.isConnected(device, Event.ServiceType.SCS)) {
                        DLog.d(TAG, "we need to set force state for Bluetooth Disconnection");
                        setNeedResponse2HM(device.getAddress(), true);

                        mWearableState.setReadyToInitialConnection(device.getAddress(), false);
                    }
                }

                // Shared path for command 21, and for 25 once its guards pass. For non-SCS types
                // it registers the device and records the waiting type. It then either issues
                // command 19 for an unbonded device and returns, or fills in the supported
                // services. ALL then disconnects other devices and runs connectAll; other types go
                // to singleCommand4Profiles.
                private void connectAction(BluetoothDevice device) {
                    DLog.d(TAG, "connectAction");

                    Bundle request = msg.getBundle();
                    Bundle deviceBundle = null;

                    int command_id = msg.getCmdID();
                    deviceBundle = request.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                    String serviceType = request.getString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());

                    if (!serviceType.equals(Event.ServiceType.SCS.name())) {
                        // adapterDisabledAction answers the caller, and this method then carries
                        // on rather than returning.
                        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            adapterDisabledAction(serviceType, command_id, device);
                        }

                        if (serviceType.equals(Event.ServiceType.ALL.name())) {
                            setConnectionRequestedDevice(device);
                        }

                        // remove pending disconnect timers when no connection is waiting
                        if(!getWaitingConnectionInfo().containsKey(device.getAddress())) {
                            DLog.v(TAG, "remove DisconnectTask timers.");
                            getConnectionManager().getDataExchangeController().removeDisconnectTask(device.getAddress(), device);
                        }

                        // Recorded only after the containsKey check above, so that check sees
                        // whether a sequence was already pending. Only a new sequence removes the
                        // device's pending disconnect tasks.
                        setWaitingConnectionInfo(device.getAddress(), serviceType);

                        // check bondState and request if it is NONE State
                        if (!mWearableState.isBonded(device)) {
                            // An unbonded device stops here with command 19; the waiting entry
                            // recorded above stays for later.
                            requestCommandWithBundle(19, deviceBundle);
                            return;
                        }

                        setServiceDiscovery(device);
                    }


                    // if input serviceType is all, BT all connected action
                    if (serviceType.equals(Event.ServiceType.ALL.name())) {
                        // Issues command 22 with ALL for every other bonded last-connected device
                        // before connecting this one.
                        DisconnectALLforOtherDevices(device);
                        // Set Device Type
                        mWearableState.setDeviceType(device);
                        connectAll(device, msg);
                    } else {
                        singleCommand4Profiles(device, serviceType);
                    }
                }

                // Types whose enum ordinal is below ALL go straight to singleCommand4Profiles. The
                // others clear the waiting entry, stop auto connection and remove the AC address.
                // ALL and SWITCH then hand off to DataExchangeController with the matching
                // isSwitch flag, and UPDATE rewrites the request to ALL and runs
                // manualDisconnectAction.
                private void disconnectAction(BluetoothDevice device) {
                    DLog.d(TAG, "disconnectAction");

                    Bundle request = msg.getBundle();
                    String serviceType = request.getString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());

                    if (Event.ServiceType.valueOf(serviceType).ordinal() < Event.ServiceType.ALL.ordinal()) {
                        // single profile types are handled immediately by singleCommand4Profiles
                        DLog.d(TAG, "do not need to send msg to Gear!!");
                        singleCommand4Profiles(device, serviceType);
                        return;
                    }

                   /*
                    * Remove waiting address in waiting address list.
                    * Intentionally Disconnected state and waiting connection request is existed.
                    * */
                    removeWaitingConnectionInfo(device.getAddress());

                    //Stop LE connection if auto connection is running
                    DLog.w(TAG, "if Auto Connection is working...request to disconnect LE");
                    // Runs before the AC address is removed, so any auto connection in progress is
                    // stopped first.
                    getConnectionManager().getConnectionController().stopAutoConnection(device);

                    // remove AutoConnection Device List
                    DLog.v(TAG, "Remove Auto Conneciton List for Local Disconnect");
                    getConnectionManager().getConnectionController().removeACAddress(device.getAddress());

                    if(serviceType.equals(Event.ServiceType.ALL.name())) {
                        // The data-exchange address is set only while something is still
                        // connected.
                        if (!(mWearableState.isDisconnected(device, Event.ServiceType.ALL)
                                && mWearableState.isDisconnected(device, Event.ServiceType.SCS))) {
                            DLog.d(TAG, "setAddress getDataExchangeController");
                            getConnectionManager().getDataExchangeController().setAddress(device.getAddress());
                        }

                        DLog.d(TAG, "manual disconnect with isSwitch false");
                        getConnectionManager().getDataExchangeController().sendDisconnectedNotification(device.getAddress(), device,false);
                    } else if(serviceType.equals(Event.ServiceType.SWITCH.name())){
                        if (!(mWearableState.isDisconnected(device, Event.ServiceType.ALL)
                                && mWearableState.isDisconnected(device, Event.ServiceType.SCS))) {
                            DLog.d(TAG, "setAddress getDataExchangeController");
                            getConnectionManager().getDataExchangeController().setAddress(device.getAddress());
                        }

                        DLog.d(TAG, "manual disconnect with isSwitch true");
                        getConnectionManager().getDataExchangeController().sendDisconnectedNotification(device.getAddress(), device,true);
                    } else if (serviceType.equals(Event.ServiceType.UPDATE.name())) {
                        DLog.d(TAG, "disconnectAction for update - " + device.getAddress());
                        mWearableState.setConnectedDeviceBeforeUpdate(device.getAddress());

                        // manualDisconnectAction reads the type from msg, so the bundle is
                        // rewritten to ALL first; with UPDATE it would take its single-profile
                        // branch.
                        request.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                        msg.setBundle(request);

                        manualDisconnectAction(device);
                    }
                }


                // ALL and SWITCH disconnect SCS and all BT profiles and remove auto connection. If
                // the SCS retry had recovered, command 24 also resets its counter. Any other type
                // acts on just that profile.
                private void manualDisconnectAction(BluetoothDevice device) {
                    DLog.d(TAG, "manualDisconnectAction");

                    Bundle request = msg.getBundle();

                    String serviceType = request.getString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                    DLog.d(TAG, "manualDisconnectAction - Service Type: " + serviceType);

                    if (serviceType.equals(Event.ServiceType.ALL.name()) || serviceType.equals(Event.ServiceType.SWITCH.name())) {
                        DLog.v(TAG, "check whether SCS service to Disconnect is exist");
                        disconnectSCS(device);
                        disconnectAll(device, msg);

                        //remove AutoConnection Device List
                        DLog.v(TAG, "Remove Auto Conneciton List for Local Disconnect");
                        getConnectionManager().getConnectionController().removeACAddress(device.getAddress());

                    	if(getConnectionManager().getConnectionController().isScsRetryRecoveried(device.getAddress())) {
                            Bundle deviceBundle = DeviceConverter.convertToItemBundle(device.getAddress());
                            requestCommandWithBundleAndString(24, deviceBundle, "RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SCS");
	                    }
                    } else { // Single Control
                        DLog.d(TAG, "single profile control");
                        singleCommand4Profiles(device, serviceType);
                    }

                }

                // Works like manualDisconnectAction, but removes the waiting entry first and stops
                // auto connection through the overload with false. This path has no
                // removeACAddress call.
                private void cancelAction(BluetoothDevice device) {
                    DLog.d(TAG, "cancelAction");

                    Bundle request = msg.getBundle();

                    String serviceType = request.getString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                    if (serviceType.equals(Event.ServiceType.ALL.name()) || serviceType.equals(Event.ServiceType.SWITCH.name())) {
                        //Stop LE connection if auto connection is running
            removeWaitingConnectionInfo(device.getAddress());
                        DLog.d(TAG, "if Auto Connection is working...request to disconnect LE");
                        getConnectionManager().getConnectionController().stopAutoConnection(device, false);

                        disconnectSCS(device);
                        disconnectAll(device, msg);
                    	if(getConnectionManager().getConnectionController().isScsRetryRecoveried(device.getAddress())) {
                            Bundle deviceBundle = DeviceConverter.convertToItemBundle(device.getAddress());
                            requestCommandWithBundleAndString(24, deviceBundle, "RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SCS");
	                    }
                    } else { // Single Control
                        DLog.d(TAG, "single profile control");
                        singleCommand4Profiles(device, serviceType);
                    }

                }

                // Responds FAIL for command 21, and for 22 unless SCS is connected. For 22 with
                // ALL it also removes the AC address. A WIFIP2P request also publishes event 578
                // with an error code, whatever the command.
                private void adapterDisabledAction(String serviceType, int commandId,
                        BluetoothDevice device) {
                    boolean isSCSConnected = mWearableState.isConnected(device, Event.ServiceType.SCS);
                    if(commandId == 21 || (commandId == 22 && !isSCSConnected)) {
                        DLog.w(TAG, "CMCommand : "+commandId+" isSCSConnected : "+isSCSConnected);

                        // bluetooth disabled status. response Failure
                        DLog.w(TAG, "service type : "+serviceType+"invaild state!!!");
                        Bundle b = new Bundle();
                        Bundle deviceBundle  = DeviceConverter.convertToItemBundle(device.getAddress());
                        b.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
                        b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                        response(b);

                        if(commandId == 22 && serviceType.equals(Event.ServiceType.ALL.name())) {
                          DLog.v(TAG, "BT off. so just remove AC list!!");
                          getConnectionManager().getConnectionController().removeACAddress(device.getAddress());
                        }
                    }

                    if(serviceType.equals(Event.ServiceType.WIFIP2P.name())) {
                        Bundle b = new Bundle();
                        Bundle deviceBundle  = DeviceConverter.convertToItemBundle(device);
                        b.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
                        b.putString("BUNDLE_CMKEY_STRING_ERRORCODE", "WIFIP2P_CONNECT_ERROR");
                        getConnectionManager().publishEvent(578, b);
                    }
                }

                // Fills in the supportable-service list when it is empty. getUuids is called and
                // its return value discarded. If WearableState still lists no services, the device
                // is flagged for forced pairing and command 20 is issued.
                private void setServiceDiscovery(BluetoothDevice btDevice) {
                    ArrayList<String> supportableServiceList = mWearableState.getSupportableServices(btDevice.getAddress());
                    if(supportableServiceList == null || supportableServiceList.isEmpty()) {
                        DLog.v(TAG, "get UUIDs");
                        try {
                            btDevice.getUuids();
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        mWearableState.setServiceDiscovery(btDevice);

                        supportableServiceList = mWearableState.getSupportableServices(btDevice.getAddress());

                        if(supportableServiceList == null || supportableServiceList.isEmpty()) {
                            getConnectionManager().getConnectionController().setForcePairingFlag(btDevice.getAddress());

                            Bundle deviceBundle = DeviceConverter.convertToItemBundle(btDevice);
                            requestCommandWithBundle(20, deviceBundle);
                        }
                    }
                }
            });
        }

        /**
         * Only 38 and 40 can run without a device.
         */
        private boolean isNeedDeviceObjectCMD(int commandId) {
            boolean ret = true;
            switch (commandId) {
            case 38:
            case 40:
                // ignoring BluetoothDevice
            	ret = false;
                break;
            default:
                break;
            }

            return ret;
        }
    }

    /**
     * Returns true after issuing command 36 for SCS, which happens when SCS is CONNECTED,
     * CONNECTING or LOGGED_OUT. Otherwise it returns false and sends nothing.
     */
    private boolean disconnectSCS(BluetoothDevice device) {
        if(device == null) {
            DLog.w(TAG, "disconnect SCS device is null");
            return false;
        }

        boolean isEnableSCSState = isEnableSCSServiceState(device);
        if(isEnableSCSState) {
            Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);
            DLog.d(TAG, "disconnection with SCS");
            requestCommandWithBundleAndString(36, deviceBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE",
                    Event.ServiceType.SCS.name());
            return true;
        }
        return false;
    }

    /**
     * LOGGED_OUT counts as active here, so a logged-out SCS is still cancelled by disconnectSCS.
     */
    private boolean isEnableSCSServiceState(BluetoothDevice device) {
        Event.ServiceState currentSCSState = mWearableState.getServiceState(device,
                Event.ServiceType.SCS);
        boolean isEnableSCSState = currentSCSState.equals(Event.ServiceState.CONNECTED)
                || currentSCSState.equals(Event.ServiceState.CONNECTING)
                || currentSCSState.equals(Event.ServiceState.LOGGED_OUT);
        if(isEnableSCSState)
            DLog.d(TAG, "SCS Service State is " + currentSCSState);
        return isEnableSCSState;
    }

    /**
     * Publishes event 533 with type SCS, only for requested devices. If the bundle does not
     * convert to a device, nothing is sent.
     */
    private void notifyScsConnectionEvent(Bundle b, String status) {
        Bundle deviceBundle = b;
        BluetoothDevice mDevice = DeviceConverter.convertToBluetoothDevice(deviceBundle);

        if (mDevice == null) {
            return;
        }
        Bundle dsb = new Bundle();
        dsb.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
        dsb.putString("CM_DEVICE_ADDRESS", mDevice.getAddress());
        dsb.putString("CM_DEVICE_NAME", getDeviceName(mDevice));
        dsb.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
        dsb.putString("BUNDLE_CMKEY_STRING_SERVICESTATE", status);

        if(!mWearableState.isRequestedDeviceList(mDevice.getAddress())) {
            DLog.w(TAG, "this device is not requested through HM..skip CM Service : "+mDevice.getAddress());
            return;
        }

        DLog.v(TAG, "Connection scs event notify : " + status + " : " + mDevice.getAddress());
        notify2Subscriber(533, dsb);
    }

    /**
     * Issues command 33 unless the device's AC set shows a find peer already in progress; with no
     * AC set nothing is sent. The step moves to FIND_PEER_ING only when SPP carries the request.
     */
    private void requestFindPeer(BluetoothDevice device) {
      if (device == null) {
        DLog.w(TAG, "requestFindPeer() : device is null.");
        return;
      }
      AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
      if (deviceSet == null) {
        DLog.w(TAG, "requestFindPeer() : deviceSet is null.");
        return;
      }

      if (deviceSet.getCurrentStatus() == WearableState.ConnectionStep.FIND_PEER_ING.ordinal()) {
        DLog.w(TAG, "requestFindPeer() : find peer already requested.");
        return;
      }

        if (mWearableState.isConnected(device, Event.ServiceType.SPP)) {
          mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.FIND_PEER_ING);
        }
        Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);

        requestCommandWithBundle(33, deviceBundle);

    }

    /**
     * Issues command 34 with the feature-exchange flag set. Unlike requestFindPeer it has no
     * in-progress guard.
     */
    private void requestFeatureExchange(BluetoothDevice device) {
      if (device == null) {
        DLog.d(TAG,"device is null.");
        return;
      }

      if (mWearableState.isConnected(device, Event.ServiceType.SPP)) {
        mWearableState.updateConnectionStep(device, WearableState.ConnectionStep.FEATURE_EXCHANGE_ING);
      }

      Bundle deviceBundle = DeviceConverter.convertToItemBundle(device);

      Bundle msgBundle = new Bundle();
      msgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
      msgBundle.putBoolean("BUNDLE_BOOLEAN_FEATURE_EXCHANGE", true);

      getConnectionManager().requestCommand(34, msgBundle);

    }

    /**
     * Queries the accessory manager on a new thread, outside the connection looper.
     */
    public void updateSPPConnectedDevices(SamAccessoryManager mManager) {

        DLog.d(TAG, "updateSPPConnectedDevices");
        // get connected SAP devices on a worker thread
        SAPInitializationTask workerThread  = new SAPInitializationTask(mManager);
        Thread thr = new Thread(workerThread, "THR:ServiceController");
        thr.start();
    }

    /**
     * Rebuilds WearableState for the devices SAP reports as connected. Each one is added to the
     * last-connected, requested and used lists and set as the data-exchange address, then handled
     * by its transport type.
     */
    class SAPInitializationTask implements Runnable {
        SamAccessoryManager accessoryManager;

        public SAPInitializationTask(SamAccessoryManager accessoryManager) {
            super();
            this.accessoryManager = accessoryManager;
        }

        @Override
        public void run() {
            if(accessoryManager == null) {
                DLog.w(TAG, "accessoryManager is null!");
                return;
            }

            DLog.v(TAG, "Run SAP Connected Device Task");
            List<SamDevice> connectedSamDevices = accessoryManager.getConnectedAccessories();
            if(connectedSamDevices != null && !connectedSamDevices.isEmpty()) {
                DLog.d(TAG, "get AC device list for SAP");
                for(SamDevice samDevice : connectedSamDevices) {
                    String deviceNode = samDevice.getProductId();
                    DLog.d(TAG,"Device Name : "+ deviceNode);
                    recoveryConnectedSAPDevice(samDevice);
                }
            } else {
                DLog.w(TAG, "No SAP connected device");
            }
        }

        private void recoveryConnectedSAPDevice(SamDevice sapConnectedDevice) {
            DLog.d(TAG,"recoveryConnectedSAPDevice address: "+ sapConnectedDevice.getAddress());
            DLog.d(TAG,"recoveryConnectedSAPDevice type: "+ sapConnectedDevice.getTransportType());
            DLog.d(TAG,"recoveryConnectedSAPDevice productID: "+ sapConnectedDevice.getProductId());

            BluetoothDevice device = DeviceConverter.getBluetoothDevice(sapConnectedDevice.getAddress());

            if (device != null) {

                DLog.d(TAG, "SAP connected device. update the device list");

                /** update last Connected Device */
                mWearableState.putLastConnectedDeviceAddr(device.getAddress());

                /** update used device list */
                mWearableState.putRequestedDeviceList(device.getAddress());
                mWearableState.putUsedDeviceList(device.getAddress());

                DLog.d(TAG, "SPP or SCS is connected. set address to DataExchanger");
                getConnectionManager().getDataExchangeController().setAddress(device.getAddress());

                // Transport 2 marks SPP CONNECTED and SCS DISCONNECTED. If ALL then reads as
                // connected, the NotifyEvent state is seeded to CONNECTED, so the next ALL
                // CONNECTED is treated as a duplicate.
                if(sapConnectedDevice.getTransportType() == 2) {
                    // BT transport

                    /** Check BT Connected device for updating BT Service State. */
                    doBTAction(device);

                    /** SPP, HFP connected case is also considered on nofication part  */
                    if(mWearableState.isConnected(device, Event.ServiceType.ALL)) {
                        DLog.d(TAG, "All profiles are connected, update state map to CONNECTED");
                        setConnectedStatus(device);
                    }

                    //check find peer again
                    if(!mWearableState.isFindPeerComplete(device.getAddress())) {
                    DLog.d(TAG, "findPeer is needed, requesting findPeer");
                    // A new task object each time, so removeCallbacks only cancels postings of
                    // this same instance. FindPeerTask.run checks that SPP is still connected.
                    FindPeerTask findPeerTask = new FindPeerTask(device, Event.ServiceType.SPP);
                    mSPPFindPeerHandler.removeCallbacks(findPeerTask);
                    mSPPFindPeerHandler.postDelayed(findPeerTask, 500);
                  }
                } else if(sapConnectedDevice.getTransportType() == 16) {
                    // SCS transport
                    doSCSAction(device);
                }
            }
        }

        /**
         * Records SCS as CONNECTED when isWifiOr3GConnected() is true and as LOGGED_OUT otherwise.
         */
        private void doSCSAction(BluetoothDevice device) {
            DLog.d(TAG, "SAP connected for SCS profile device address: "+device.getAddress());
            boolean isWifi3GEnabled = getConnectionManager().isWifiOr3GConnected();
            if (!isWifi3GEnabled) {
                DLog.d(TAG, " isWifi3GEnabled is false, SCS is Logged out");
                mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.LOGGED_OUT);
            } else {
                DLog.d(TAG, " isWifi3GEnabled is true, SCS is Connected");
                mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.CONNECTED);
            }
        }

        private void doBTAction(BluetoothDevice device) {

            DLog.v(TAG, "Set already SPP connected device to Wearable State : " + device.getAddress());
            mWearableState.setConnectedState(device, Event.ServiceType.SPP, Event.ServiceState.CONNECTED);
            mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
        }
    }

    /**
     * Called on every ALL publish but acts only on CONNECTED. It records the device as last
     * connected and used, creates or reinitializes its AC set, removes its auto connecter, and
     * resets recovery counters with command 24. The SPP and SCS counters are reset only when the
     * controller reports them recovered; the GSIM SPP counter always is.
     */
    private void setAutoConnectionDeviceList(String address, String state) {
        if(address == null) {
            DLog.w(TAG, "setAutoConnectionDeviceList - address is null..");
            return;
        }

        if(state.equals("CONNECTED")) {
                DLog.v(TAG, "putLastConnectedDeviceAddr & putDeviceMacForACDeviceSet");
                    if (!mWearableState.putLastConnectedDeviceAddr(address)) {
                        DLog.w(TAG, "FAIL: putLastConnectedDeviceAddr: " + address);
                    }

                    if(!mWearableState.isContainDeviceSet(address)) {
                      DLog.d(TAG, "putDeviceMacForACDeviceSet..");
                        mWearableState.putDeviceMacForACDeviceSet(address);
                    } else {
                        mWearableState.initDeviceSetForAC(address);
                    }

                DLog.v(TAG, "putLastConnectedDeviceAddr bleAcs when both Connected ..");
                if (!mWearableState.putUsedDeviceList(address)) {
                    DLog.w(TAG, "FAIL: putUsedDeviceList: " + address);
                }

            DLog.d(TAG, "SPP & HFP is connected...");
            BluetoothDevice device = DeviceConverter.getBluetoothDevice(address);
            getConnectionManager().getConnectionController().removeAutoConnecter(device);

            Bundle deviceBundle = DeviceConverter.convertToItemBundle(address);
            if(getConnectionManager().getConnectionController().isSppRetryRecoveried(address)) {
            	requestCommandWithBundleAndString(24, deviceBundle, "RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SPP");
            }
            if(getConnectionManager().getConnectionController().isScsRetryRecoveried(address)) {
                requestCommandWithBundleAndString(24, deviceBundle, "RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SCS");
            }
            requestCommandWithBundleAndString(24, deviceBundle, "RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_GSIM_SPP");
        }
    }

    /**
     * Every subscriber notification goes out through ConnectionManager.publishEvent under the
     * given id.
     */
    private void notify2Subscriber(int cmd_id , Bundle Resp) {
        DLog.d(TAG,"Notify2Subscriber for service connection event...");
        getConnectionManager().publishEvent(cmd_id , Resp);
    }

    /**
     * Writes the bundle's type and state to WearableState for every event id. LOGGED_IN and
     * LOGGED_OUT map to UNKNOWN, and an unknown or missing type maps to SPP. Example: a bundle
     * without type or state writes UNKNOWN for SPP.
     */
    private void updateWearableState(int cmd_id , Bundle Resp) {
        DLog.v(TAG,"update WearableState...");
        if(Resp == null) {
            return;
        }

        WearableState wearableState = mWearableState;
        if (wearableState != null) {

            String serviceState = Resp.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");
            String serviceType = Resp.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
            Event.ServiceState state = convertStringToServiceState(serviceState);
            Event.ServiceType type = convertStringToServiceType(serviceType);

            Bundle deviceBundle = (Bundle) Resp.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            BluetoothDevice device = DeviceConverter.convertToBluetoothDevice(deviceBundle);

            wearableState.setConnectedState(device, type, state);

            wearableState.showState();
        } else {
            DLog.w(TAG, "wearableState is NULL !!!");
        }
    }

    /**
     * Only the four transport states are recognized; null and any other value give UNKNOWN.
     */
    private Event.ServiceState convertStringToServiceState(String serviceState) {
        Event.ServiceState state = Event.ServiceState.UNKNOWN;

        if(serviceState == null) {
            DLog.w(TAG, "Error - convertStringToServiceState: state is null");
        } else {
            if(serviceState.equals(Event.ServiceState.CONNECTED.name())) {
                state = Event.ServiceState.CONNECTED;
            } else if(serviceState.equals(Event.ServiceState.CONNECTING.name())) {
                state = Event.ServiceState.CONNECTING;
            } else if(serviceState.equals(Event.ServiceState.DISCONNECTED.name())) {
                state = Event.ServiceState.DISCONNECTED;
            } else if(serviceState.equals(Event.ServiceState.DISCONNECTING.name())) {
                state = Event.ServiceState.DISCONNECTING;
            }
        }

        return state;
    }

    /**
     * null or an unrecognized name, WIFIP2P included, gives SPP.
     */
    private Event.ServiceType convertStringToServiceType(String serviceType) {
        Event.ServiceType value = Event.ServiceType.SPP;

        if(serviceType == null) {
            DLog.w(TAG, "Error - convertStringToServiceType: type is null");
        } else {
            if(serviceType.equals(Event.ServiceType.SPP.name())) {
                value = Event.ServiceType.SPP;
            } else if(serviceType.equals(Event.ServiceType.HFP.name())) {
                value = Event.ServiceType.HFP;
            } else if(serviceType.equals(Event.ServiceType.PAN.name())) {
                value = Event.ServiceType.PAN;
            } else if(serviceType.equals(Event.ServiceType.GATT.name())) {
                value = Event.ServiceType.GATT;
            } else if(serviceType.equals(Event.ServiceType.SCS.name())) {
                value = Event.ServiceType.SCS;
            }
        }

        return value;
    }

    /**
     * true marks that the single HFP retry has been used; handleHFPDisconnected and
     * handleHFPConnected reset it.
     */
    public void setHFPRetryPerformed(String address, boolean performed) {
        mHFPRetryPerformed.put(address, performed);
    }

    /**
     * Returns false when the address has no entry.
     */
    public boolean isHFPRetryperformed(String address) {
        if(mHFPRetryPerformed.isEmpty()) {
            return false;
        }

        if(mHFPRetryPerformed.get(address) == null) {
            DLog.w(TAG,"mHFPRetryPerformed.get is null ");
            return false;
        }
        return mHFPRetryPerformed.get(address);
    }

    /**
     * Any exception is treated as BOND_NONE, which makes connectAllAction reset the device's
     * progress.
     */
    private int getBondState(BluetoothDevice device) {
        int state = -1;
        try {
            state = device.getBondState();
        } catch (Exception e) {
            DLog.w(TAG, "getBondState() : " + e);
            state = BluetoothDevice.BOND_NONE;
        }
        return state;
    }

    /**
     * Returns null if reading the name throws, and that null goes into the published bundle.
     */
    private String getDeviceName(BluetoothDevice device) {
        String name = null;
        try {
            name = device.getName();
        } catch (Exception e) {
            DLog.w(TAG, "getDeviceName() : " + e);
        }
        return name;
    }

    /**
     * Unbonded devices and the current device are skipped; each remaining one gets command 22 with
     * ALL.
     */
    private void DisconnectALLforOtherDevices(BluetoothDevice CurDevice) {
        Iterator<String> deviceAddressSet = mWearableState.getLastConnectedDevices().iterator();
        BluetoothDevice rmtDevice;
        if (deviceAddressSet != null) {
            while (deviceAddressSet.hasNext()) {
                rmtDevice = BluetoothAdapter.getDefaultAdapter()
                                            .getRemoteDevice(deviceAddressSet.next());
                if (rmtDevice != null && getBondState(rmtDevice) == BluetoothDevice.BOND_BONDED
                        && !CurDevice.getAddress().equals(rmtDevice.getAddress())) {
                    DLog.d(TAG, "disconnect ALL for other devices.....");
                    requestCommandWithBundleAndString(
                                    22,
                                    DeviceConverter.convertToItemBundle(rmtDevice),
                                    "BUNDLE_CMKEY_STRING_SERVICETYPE",
                                    Event.ServiceType.ALL.name()
                                   );
                }
            }
        }
    }

    /**
     * Returns true as soon as any other bonded requested device has SPP or HFP in CONNECTING or
     * CONNECTED.
     */
    public boolean IsConnectionInProgressOtherDevices(BluetoothDevice CurDevice) {
        Iterator<String> deviceAddressSet = mWearableState.getRequestedDeviceList().iterator();
        BluetoothDevice mremoteDevice;
        if (deviceAddressSet != null) {
            while (deviceAddressSet.hasNext()) {
                mremoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddressSet.next());
                if (mremoteDevice != null && getBondState(mremoteDevice) == BluetoothDevice.BOND_BONDED
                    && !CurDevice.getAddress().equals(mremoteDevice.getAddress())) {
                    DLog.v(TAG, "check connection is in progress for other device");
                    if(mremoteDevice != null) {
                        Event.ServiceState mSPPstate = mWearableState.getServiceState(mremoteDevice, Event.ServiceType.SPP);
                        Event.ServiceState mHFPstate = mWearableState.getServiceState(mremoteDevice, Event.ServiceType.HFP);
                        if(mSPPstate.name().equals(Event.ServiceState.CONNECTING.name())
                                || mSPPstate.name().equals(Event.ServiceState.CONNECTED.name())
                                || mHFPstate.name().equals(Event.ServiceState.CONNECTING.name())
                                || mHFPstate.name().equals(Event.ServiceState.CONNECTED.name())) {
                            DLog.d(TAG,"device: "+mremoteDevice.getAddress()+" is not in disconnected state");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Issues command 22 with ALL for each other bonded requested device whose SPP or HFP is not
     * disconnected.
     */
    public void DisconnectALLforOtherReqDevices(BluetoothDevice CurDevice) {
        Iterator<String> deviceAddressSet = mWearableState.getRequestedDeviceList().iterator();
        BluetoothDevice mremoteDevice;
        if (deviceAddressSet != null) {
            while (deviceAddressSet.hasNext()) {
                mremoteDevice = BluetoothAdapter.getDefaultAdapter()
                                            .getRemoteDevice(deviceAddressSet.next());
                if (mremoteDevice != null && getBondState(mremoteDevice) == BluetoothDevice.BOND_BONDED
                        && !CurDevice.getAddress().equals(mremoteDevice.getAddress())) {
                    DLog.v(TAG, "check connection is in progress for other device");
                    // if SPP,HFP is not in disconnected state, it is connected on HM.
                    if (mremoteDevice != null
                            && (!mWearableState.isDisconnected(mremoteDevice, Event.ServiceType.SPP)
                                    || !mWearableState.isDisconnected(mremoteDevice,
                                            Event.ServiceType.HFP))) {
                        DLog.d(TAG, "disconnect ALL for HM requested devices....."
                                        + mremoteDevice.getAddress());
                        requestCommandWithBundleAndString(22,
                                        DeviceConverter.convertToItemBundle(mremoteDevice),
                                        "BUNDLE_CMKEY_STRING_SERVICETYPE",
                                        Event.ServiceType.ALL.name());
                    }
                }
            }
        }
    }

    /**
     * Unlike DisconnectALLforOtherDevices, this covers every bonded last-connected device, with no
     * exclusion.
     */
    public void DisconnectAllForLastConnectedDevices() {
        BluetoothDevice rmtDevice;
        DLog.v(TAG, "disconnect ALL for last connected device...");
        Iterator<String> lastDeviceAddressSet = mWearableState.getLastConnectedDevices().iterator();
        if (lastDeviceAddressSet != null) {
            while (lastDeviceAddressSet.hasNext()) {
                rmtDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lastDeviceAddressSet.next());
                if (rmtDevice != null && getBondState(rmtDevice) == BluetoothDevice.BOND_BONDED) {
                    DLog.d(TAG, "disconnect ALL for last connected device: " + rmtDevice.getAddress());
                    requestCommandWithBundleAndString(
                                            22,
                                            DeviceConverter.convertToItemBundle(rmtDevice),
                                            "BUNDLE_CMKEY_STRING_SERVICETYPE",
                                            Event.ServiceType.ALL.name()
                                            );
                }
            }
        }
    }

    /**
     * this function can stop all the Auto connection running in HM
     * stop auto connection also except for curdevice
     * @param CurDevice
     */
    public void stopAutoConnectionForOtherDevices(BluetoothDevice CurDevice) {
        // CurDevice is not always skipped: it is stopped too when its auto connection is running
        // and its connector is not a StandardAutoConnectHandler. Other bonded requested devices
        // are stopped when their AC flag is set. Both use command 23 with STOP_AUTO_CONNECTION.
        Iterator<String> deviceAddressSet = mWearableState.getRequestedDeviceList().iterator();
        BluetoothDevice mremoteDevice;
        if (deviceAddressSet != null) {
            while (deviceAddressSet.hasNext()) {
                mremoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddressSet.next());
                if (mremoteDevice != null && getBondState(mremoteDevice) == BluetoothDevice.BOND_BONDED) {
                    if (!CurDevice.getAddress().equals(mremoteDevice.getAddress())) {
                        DLog.v(TAG, "check auto connection is in progress for other device");
                        if (mremoteDevice != null) {
                            AutoConnectSet deviceSetforOther = mWearableState.getACDeviceSet(mremoteDevice.getAddress());
                            if (deviceSetforOther != null && deviceSetforOther.getAutoConnectionFlag()) {
                              DLog.d(TAG, "stop auto connection for devices....." + mremoteDevice.getAddress());
                                requestCommandWithBundleAndString(
                                        23,
                                        DeviceConverter.convertToItemBundle(mremoteDevice),
                                        "AUTO_CONNECTION_STRING_STEP",
                                        "STOP_AUTO_CONNECTION"
                                );
                            }
                        }
                    } else {
                        /** Handle according to type - Samsung / OC */
                        if (getConnectionManager().getConnectionController().isAutoConnectionRunning(mremoteDevice)) {
                            AutoConnectSet deviceSetforCurDevice = mWearableState
                                            .getACDeviceSet(mremoteDevice.getAddress());

                            //Standard - do not send stop autoConnection
                            if (deviceSetforCurDevice != null
                                    && deviceSetforCurDevice
                                            .getAutoConnector() instanceof StandardAutoConnectHandler) {
                                DLog.d(TAG, "using Standard, no need to stop auto connection for device: " + mremoteDevice.getAddress());
                                // Moves on to the next address; no stop command is sent for the
                                // Standard handler.
                                continue;
                            }

                            //Samsung
                            DLog.d(TAG, "Samsung device, stop auto connection for device: " + mremoteDevice.getAddress());
                            requestCommandWithBundleAndString(
                                                    23,
                                                    DeviceConverter.convertToItemBundle(mremoteDevice),
                                                    "AUTO_CONNECTION_STRING_STEP",
                                                    "STOP_AUTO_CONNECTION"
                                                    );

                        }
                    }
                }
            }
        }
    }

    /**
     * handleSPPDisconnected schedules this 10 s after SPP drops while HFP stays up. When it runs,
     * it asks for ALL with command 21 only if HFP is still connected and SPP is not.
     */
    class SPPConnectionRetryTask implements Runnable {
        private BluetoothDevice mDevice = null;

        public SPPConnectionRetryTask(BluetoothDevice device) {
            DLog.v(TAG, "SPPConnectionRetryTask for device " + device.getAddress());
            mDevice = device;        // this device is only Classic Bluetooth address
        }

        @Override
        public void run() {
            DLog.d(TAG, "Retry SPP Connection for " + mDevice.getAddress());

            Bundle itemBundle = DeviceConverter.convertToItemBundle(mDevice.getAddress());

            Event.ServiceState hfpState = mWearableState.getServiceState(mDevice, Event.ServiceType.HFP);
            if(hfpState.equals(Event.ServiceState.CONNECTED)) {
                DLog.v(TAG,"SPP Reconnection after remote fail");
                boolean isSppConnected = mWearableState.isConnected(mDevice, Event.ServiceType.SPP);
                boolean isHfpConnected = mWearableState.isConnected(mDevice, Event.ServiceType.HFP);
                if(!isSppConnected && isHfpConnected) {
                    DLog.d(TAG,"Request SPP connection!");
                    requestCommandWithBundleAndString(21, itemBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                } else {
                    DLog.w(TAG,"SPP already connected or HFP already disconnected, do not retry SPPConnection");
                }
            }

        }
    }

    /**
     * Scheduled 3 s after an abnormal HFP disconnect. It asks for HFP with command 21 only while
     * SPP is connected and HFP is not.
     */
    class HFPConnectionRetryTask implements Runnable {
        private BluetoothDevice mDevice = null;

        public HFPConnectionRetryTask(BluetoothDevice device) {
            DLog.v(TAG, "HFPConnectionRetryTask for device " + device.getAddress());
            mDevice = device;        // this device is only Classic Bluetooth address
        }

        @Override
        public void run() {
            DLog.d(TAG, "Retry HFP Connection for " + mDevice.getAddress());

            boolean sppConnected = mWearableState.isConnected(mDevice, Event.ServiceType.SPP);
            if(!sppConnected) {
                DLog.w(TAG, "SPP is also Disconnected. Dont Retry HFP Connection for "+ mDevice.getAddress());
                return;
            }
            boolean isHFPConnected = mWearableState.isConnected(mDevice, Event.ServiceType.HFP);
            if(!isHFPConnected) {
                Bundle itemBundle = DeviceConverter.convertToItemBundle(mDevice.getAddress());
                DLog.d(TAG,"Request HFP connection!");
                requestCommandWithBundleAndString(21, itemBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.HFP.name());
            } else {
                DLog.w(TAG, "HFP already connected");
            }
        }
    }

    /**
     * Posted when HFP connects first. It always issues command 21 for ALL, with the RECOVERY_CASE
     * marker in the bundle.
     */
    class SppConnectTask implements Runnable {
        private BluetoothDevice mDevice = null;

        public SppConnectTask(BluetoothDevice device) {
            DLog.d(TAG, "SppConnectTask for device " + device.getAddress());
            mDevice = device;        // this device is only Classic Bluetooth address
        }

        @Override
        public void run() {

            Bundle msgBundle = new Bundle();
            Bundle deviceBundle = DeviceConverter.convertToItemBundle(mDevice);
            msgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
            msgBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
            msgBundle.putString("RECOVERY_CASE", "RECOVERY_CASE");

            DLog.d(TAG,"Request SPP Connectoin for Old Auto Connection(HFP)...");
            getConnectionManager().requestCommand(21, msgBundle);
        }
    }

    /**
     * Posted 2 s after HFP is disconnected from settings. If SPP is still connected then, it asks
     * for an ALL disconnect with command 22.
     */
    class SppDisconnectTask implements Runnable {
        private BluetoothDevice mDevice = null;

        public SppDisconnectTask(BluetoothDevice device) {
            DLog.d(TAG, "SppDisconnectTask for device " + device.getAddress());
            mDevice = device;        // this device is only Classic Bluetooth address
        }

        @Override
        public void run() {
            if(mDevice != null && mWearableState.isConnected(mDevice, Event.ServiceType.SPP)) {
                DLog.w(TAG,"Request SPP Disconnection as HFP Disconnected");
                Bundle itemBundle = DeviceConverter.convertToItemBundle(mDevice);
                requestCommandWithBundleAndString(22, itemBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
            }
        }
    }

    /**
     * A successful HFP connection resets the one-retry flag. If SPP is not up on a used device,
     * SppConnectTask starts SPP. The exception is when BLE auto connection is running and an
     * active SCS is disconnected with the remote flag set. If SPP is already up, the sequence
     * continues through requestWaitingConnection.
     */
    private void handleHFPConnected(String serviceState, Bundle b, BluetoothDevice device, Intent intent) {
      boolean remoteFlag = false;
      DLog.v(TAG,"HFP Connected, So Set flag to false");
      setHFPRetryPerformed(device.getAddress(), false);
      boolean usedDevice = mWearableState.isUsedDevice(device.getAddress());

      if (!mWearableState.isConnected(device, Event.ServiceType.SPP) && usedDevice) {

        if (getConnectionManager().getConnectionController().isRunningBleAutoConnectService()) {
          DLog.d(TAG, "isRunningBleAutoConnectService is true, Request SCS Disconnect");
          if (isEnableSCSServiceState(device)) {
            AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
            if (deviceSet != null) {
              DLog.w(TAG, "deviceSet is not null, setting remote flag to true");
              deviceSet.setRemoteFlag(true);
              mWearableState.updateACdeviceSet(device.getAddress(), deviceSet);
              // remoteFlag stays false when the AC set is missing, so SCS is disconnected and SPP
              // is still started.
              remoteFlag = true;
            }
            disconnectSCS(device);
          }
        }
        if (!remoteFlag) {
          DLog.d(TAG, "remote flag is false, Connect SPP *** Gear HFP initiate scenario");
          SppConnectTask mSppConnTask = new SppConnectTask(device);
          mSPPConnectHandler.post(mSppConnTask);
        }
      } else {
        DLog.w(TAG,"SPP already connected for Old Auto Connection(HFP)...");
        requestWaitingConnection(b);
      }
    }

    /**
     * isHFPDisconnectedFromSettings : check HFP disconnect is by user from connection settings
     * if "com.samsung.bt.hfp.intent.extra.DISCONNECT_CALLING_PACKAGE_NAME" is null, we check by checking Scan Mode
     * and priority, otherwise a 3rd party app made the disconnection
     * @param device
     * @param intent
     * @param isPriorityOn
     * @return boolean
     */
    private boolean isHFPDisconnectedFromSettings(BluetoothDevice device, Intent intent, boolean isPriorityOn) {

      // Outcomes: with no calling package and PACKAGE_ANDROID_AUTO not installed, the result is
      // true. With it installed, a discoverable adapter or priority off gives true, and anything
      // else false. A named caller is checked against the HFP allow list. Any exception gives
      // true.
      boolean result = false;
      String callerName = null;
      try {
        callerName = intent.getStringExtra("com.samsung.bt.hfp.intent.extra.DISCONNECT_CALLING_PACKAGE_NAME");
        DLog.d(TAG, "isHFPDisconnectedFromSettings - caller name : " + callerName);
        if (callerName == null) {
          DLog.d(TAG, "isHFPDisconnectedFromSettings - caller name is null. sdk : " + Build.VERSION.SDK_INT);

          // CMAutotest
          if (Build.TYPE.equals("eng") && SharedCommonUtils.isExistPackage(mContext, "com.samsung.watchmanager.cmautotest")) {
            // On eng builds with the listed test package installed, the result simply alternates
            // from one call to the next.
            mIsPassTCR = !mIsPassTCR;
            result = mIsPassTCR;
            DLog.d(TAG, "isHFPDisconnectedFromSettings - mIsPassTCR : " + mIsPassTCR);
            return result;
          }

          if (SharedCommonUtils.isExistPackage(mContext, PACKAGE_ANDROID_AUTO)) {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean isDiscoverable = false;
            if (btAdapter != null) {
              int scan_mode = btAdapter.getScanMode();
              DLog.d(TAG, "isHFPDisconnectedFromSettings - getScanMode : " + scan_mode);
              if (scan_mode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                DLog.d(TAG, "isHFPDisconnectedFromSettings - getScanMode : DISCOVERABLE");
                isDiscoverable = true;
                result = true;
              }
            }
            if (!isDiscoverable) {
              if (!isPriorityOn) {
                DLog.d(TAG, "isHFPDisconnectedFromSettings - isPriorityOn : false");
                result = true;
              } else {
                DLog.d(TAG, "[VOC] isHFPDisconnectedFromSettings - 3rd party app made disconnection");
              }
            }
          } else {
            DLog.d(TAG, "isHFPDisconnectedFromSettings - not exist Android Auto");
            result = true;
          }
        } else {
          // The toggled value is passed to the allow-list check along with the caller name.
          mIsPassTCR = !mIsPassTCR;
          result = BluetoothUtil.isHFPAllowListPackage(callerName, mIsPassTCR);
        }
      } catch (Exception e) {
        DLog.d(TAG, "Catched *" + e.getMessage());
        result = true;
      }
      return result;
    }

    /**
     * Acts on the intent's new HFP state. A missing extra defaults to Integer.MIN_VALUE, so an
     * intent without EXTRA_STATE takes the final branch and only resets the retry flag.
     */
    private void handleHFPDisconnected(String serviceState, Bundle b, BluetoothDevice device, Intent intent) {
      DLog.v(TAG,"HFP Disconnected");

      // Previous state picks the case: DISCONNECTING for the settings check, CONNECTING for the
      // auto-connection failure report below.
      int prevHfpStatus = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -2147483648);
      int newHfpStatus = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -2147483648);
      DLog.v(TAG, "HFP status : " + prevHfpStatus + " -> " + newHfpStatus);

      if (newHfpStatus == BluetoothHeadset.STATE_DISCONNECTED) {
        // The cast holds because HFP events reach this point only on hosts with the HFP slot,
        // where initHFPHandler stores HFPHandlerForSAMSUNG.
        HFPHandlerForSAMSUNG hfphandler = (HFPHandlerForSAMSUNG) getProfileHandler("HFP");
        boolean isPriorityOn = false;
        if(hfphandler != null) {
          isPriorityOn = hfphandler.isPriorityOn(device);
        }
        /** hmConnected -- > hmDisconnected through Settings UI case */
        boolean isSPPConnected = mWearableState.isConnected(device, Event.ServiceType.SPP);
        // A settings disconnect needs all three conditions: previous state DISCONNECTING, SPP
        // still up, and isHFPDisconnectedFromSettings true. SPP then follows HFP down after 2 s.
        if(prevHfpStatus == BluetoothHeadset.STATE_DISCONNECTING && isSPPConnected && isHFPDisconnectedFromSettings(device, intent, isPriorityOn)) {
          DLog.d(TAG, "SPP Disconnect *** HFP Disconnected from Settings scenario");

          //Start SPP Disconnection Timers to disconnect SPP Connection in case of HFP Disconnected from Settings
          SppDisconnectTask mSppDisconnTask = new SppDisconnectTask(device);
          mSPPDisconnectHandler.postDelayed(mSppDisconnTask, 2000L);
          setHFPRetryPerformed(device.getAddress(), false);
        } else {
          DLog.w(TAG, "HFP Disconnected abnormally!");
          boolean isHFPRetryperformed = isHFPRetryperformed(device.getAddress());

          /** If HFP Diconnected abnormally, Retry HFP Connection once */
          if(isSPPConnected && !isHFPRetryperformed) {
            // One retry per failure. The first abnormal drop sets the flag and schedules
            // HFPConnectionRetryTask. If that retry also ends disconnected, the flag is found set,
            // no retry follows, and the flag is reset.
            setHFPRetryPerformed(device.getAddress(), true);
            DLog.v(TAG, "Schedule HFP connection Again");
            if (mHFPConnRetryTask.get(device.getAddress()) == null) {
              HFPConnectionRetryTask newTask = new HFPConnectionRetryTask(device);
              mHFPConnRetryTask.put(device.getAddress(), newTask);
            }
            // Reusing the per-address task lets removeCallbacks cancel any earlier pending retry,
            // so at most one is queued.
            HFPConnectionRetryTask task = mHFPConnRetryTask.get(device.getAddress());
            mHFPReconnectHandler.removeCallbacks(task);
            mHFPReconnectHandler.postDelayed(task, HFP_CONNECTION_RECOVERY_WAITING_TIME);
          } else {
            /** Unset BR/EDR Connecting Flag if Successive Connection Request of HFP is Failed */
            if(isSPPConnected) {
              DLog.w(TAG, "HFP connection already retried. Unset BR/EDR flag.");
              mWearableState.setBREDRConnectingFlag(device, false);
            }
            setHFPRetryPerformed(device.getAddress(), false);
            DLog.w(TAG, "Either SPP is already disconnected or HFP connection already retried. Ignore this time");
          }
        }

          // BEGIN : SAMSUNG AUTO CONNECTION STATE

          if(prevHfpStatus == BluetoothHeadset.STATE_CONNECTING) {
            // Independent of the branch above: a CONNECTING to DISCONNECTED change during auto
            // connection clears the AC flag and reports HFP_CONNECTION_FAIL with command 23,
            // reusing the event bundle.
            AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
            if(deviceSet != null) {
              DLog.d(TAG,"Received HFP State (connecting->disconnected), AC Flag is "+ deviceSet.getAutoConnectionFlag());
              if(deviceSet.getAutoConnectionFlag()) {
                deviceSet.setAutoConnectionFlag(false);
                mWearableState.updateACdeviceSet(device.getAddress(), deviceSet);
                b.putString("AUTO_CONNECTION_STRING_STEP",
                    "HFP_CONNECTION_FAIL");
                getConnectionManager().requestCommand(23, b);
              }
            } else {
              DLog.w(TAG ,"STATE_CONNECTING -> STATE_DISCONNECTED : deviceSet is null..");
            }
          }
          // END : SAMSUNG AUTO CONNECTION STATE

      } else {
        DLog.v(TAG, "Disconnected as AC condition");
        /** Do Not Retry for HFP Connection */
        setHFPRetryPerformed(device.getAddress(), false);
      }
    }

    /**
     * Samsung hosts only: when BluetoothDeviceUtil cannot fill in the device info, startDiscovery
     * requests a discovery with command 17.
     */
    private void checkDeviceDiscovery(BluetoothDevice device) {
        if(SharedCommonUtils.isSamsungDevice()) {
          if (!BluetoothDeviceUtil.checkDeviceInfoAndFillData(device)){
            DLog.d(TAG, "[COD] do discovery below M OS or SEP 8.0");
            startDiscovery(device);
          }
        }
    }

    private void startDiscovery(BluetoothDevice device) {
        DLog.d(TAG, "startDiscovery()");

        if (device == null) {
            DLog.w(TAG, "startDiscovery : BluetoothDevice is null");
            return;
        }

        Bundle msgBundle = new Bundle();
        msgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        getConnectionManager().requestCommand(17, msgBundle);
    }

    /**
     * A waiting ALL entry is set first, so the requestWaitingConnection at the end has a sequence
     * to continue. Device info is refreshed, Standard auto connectors get their data-exchange
     * details and AC flag cleared, and requested devices become the data-exchange address. SCS is
     * forced to DISCONNECTED, and if HFP is already up the ALL notification is posted.
     */
    private void handleSPPConnected(String serviceState, Bundle b, BluetoothDevice device, Bundle deviceBundle, int event) {

        // Set each device's waiting connection map for connectAll request
        DLog.v(TAG,"Setting Waiting Connection Info for connectAll routine");
        setWaitingConnectionInfo(device.getAddress(), Event.ServiceType.ALL.name());

        if(mWearableState == null) {
            DLog.w(TAG, "handleSPPConnected - mWearableState is null. return this routine");
            return;
        }
        checkDeviceDiscovery(device);

        AutoConnectSet mDeviceSet = mWearableState.getACDeviceSet(device.getAddress());
        if (mDeviceSet != null && mDeviceSet.getAutoConnector() instanceof StandardAutoConnectHandler) {
            DLog.d(TAG, "use StandardAutoConnectHandler");
            DLog.d(TAG, "Clearing DataExchanger details so that FIND_PEER is successfull.");
            DLog.v(TAG, "Currently SPP & SCS are simultaneously getting connected.");

            getConnectionManager().getDataExchangeController().clearDataExchangerDetails(device.getAddress());
            //reset auto connection flag
            mDeviceSet.setAutoConnectionFlag(false);
            mWearableState.updateACdeviceSet(device.getAddress(), mDeviceSet);
        }

        DLog.v(TAG,"SPP connected. set address to DataExchangeController");
        if (mWearableState.getRequestedDeviceList().contains(device.getAddress())) {
            getConnectionManager().getDataExchangeController().setAddress(device.getAddress());
        }

        /** Set SCS service state to disconnect */
        Event.ServiceState scsServiceState = mWearableState.getServiceState(device, Event.ServiceType.SCS);
        // SPP connected means SCS is forced to DISCONNECTED here, and any remote flag is cleared.
        if(!Event.ServiceState.DISCONNECTED.equals(scsServiceState)) {

            DLog.d(TAG,"SPP Connected. So, SCS state must be Disconnected");
            mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);

            boolean remoteFlag = getConnectionManager().getConnectionController().isRemoteflagEnable(device);
            if(remoteFlag){
                DLog.v(TAG,"So, Set remote flag to false");
                getConnectionManager().getConnectionController().setRemoteflag(device, false);
            }
        }

        ProfileHandler handler = getProfileHandler("HFP");
        if(handler != null) {
            if(((HFPHandler) handler).isHfpConnected(device)) {
                DLog.d(TAG,"Both SPP and HFP are connected");
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
                bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.HFP.name());
                bundle.putString("BUNDLE_CMKEY_STRING_SERVICESTATE", Event.ServiceState.CONNECTED.name());

                // Written before triggerNotifyEvent, so the posted run already sees HFP as
                // CONNECTED in WearableState.
                updateWearableState(event, bundle);
                triggerNotifyEvent(device.getAddress(), deviceBundle, serviceState);
            }
            DLog.d(TAG,"Request Connection after SERVICE CONNECTED");
            // Reached only when an HFP handler exists, so the sequence continues only after
            // initialize().
            requestWaitingConnection(b);
        }
    }

    /**
     * Find peer must be done again after SPP drops. An SCS in DISCONNECTING or UNKNOWN is set to
     * DISCONNECTED and the remote flag cleared. If HFP is still CONNECTED, SPPConnectionRetryTask
     * is scheduled for 10 s, replacing any pending run for the address.
     */
    private void handleSPPDisconnected(String serviceState, Bundle b, BluetoothDevice device, Bundle deviceBundle, int event) {
        DLog.v(TAG, "setFindPeerComplete: false");
        mWearableState.setFindPeerComplete(device.getAddress(), false);
        Event.ServiceState scsServiceState = mWearableState.getServiceState(device, Event.ServiceType.SCS);
        if(Event.ServiceState.DISCONNECTING.equals(scsServiceState)
                || Event.ServiceState.UNKNOWN.equals(scsServiceState)) {

            DLog.v(TAG,"So, SCS state can not be in unknown or Disconnecting");
            mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);

            boolean remoteFlag = getConnectionManager().getConnectionController().isRemoteflagEnable(device);
            if(remoteFlag){
                DLog.v(TAG,"So, Set remote flag to false");
                getConnectionManager().getConnectionController().setRemoteflag(device, false);
            }
        }

        // retry SPP internally when HFP is still connected but SPP is not
        if(Event.ServiceState.CONNECTED == mWearableState.getServiceState(device, Event.ServiceType.HFP)) {

            DLog.d(TAG, "HFP connected - Schedule SPP connection");

            if (mSPPConnRetryTask.get(device.getAddress()) == null) {
                SPPConnectionRetryTask newTask = new SPPConnectionRetryTask(device);
                mSPPConnRetryTask.put(device.getAddress(), newTask);
            }
            SPPConnectionRetryTask task = mSPPConnRetryTask.get(device.getAddress());
            mSPPReconnectHandler.removeCallbacks(task);
            mSPPReconnectHandler.postDelayed(task, SAP_CONNECTION_RECOVERY_WAITING_TIME);
        }
    }

    /**
     * Find peer is requested only if it is not complete yet, with the data-exchange address set to
     * this device first.
     */
    private void handleSCSConnected(String serviceState, Bundle b, BluetoothDevice device) {

      if(!mWearableState.isFindPeerComplete(device.getAddress())) {
        DLog.d(TAG,"Request Find Peer after SCS connection.");
        getConnectionManager().getDataExchangeController().setAddress(device.getAddress());
        requestFindPeer(device);
      }
    }

    /**
     * Resets find peer and its retries. Unless the disconnect reason is one of the listed SAP
     * errors, a set remote flag starts BT profile connection when auto connection is not running,
     * then clears the flag on the AC set.
     */
    private void handleSCSDisconnected(String serviceState, Bundle b, BluetoothDevice device) {
      mWearableState.setFindPeerComplete(device.getAddress(), false);
      DLog.d(TAG,"SCS DISCONNECTED, Reset FindPeer Task ");
      clearRetryFindPeerTask(device);

      /* Ignore in SCS Error Events */
      if (!scsConnectionErrorHandler(b, device)) {

        boolean remoteFlag = getConnectionManager().getConnectionController().isRemoteflagEnable(device);
        if(remoteFlag) {

        /* SCS can be disconnected at any time
         * there is no way to be informed when the SCS is not be available.
         * in order to do AC though BT regardless of SCS event.
         * check isAutoConnectionRunning and Call AC.
         */
          if (!getConnectionManager().getConnectionController().isAutoConnectionRunning(device)) {
            DLog.d(TAG, "AutoConnection not running, trigger BT Connection");
            getConnectionManager().getConnectionController().connectAllBTProfile(device);
          }

          AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
          if (deviceSet == null) {
            DLog.w(TAG, "deviceSet is null");
            return;
          }

          deviceSet.setRemoteFlag(false);
          mWearableState.updateACdeviceSet(device.getAddress(), deviceSet);

        }
      } else {
        DLog.w(TAG, "Handle SCS Errors in reconnectHandler...");
      }
    }

    /**
     * LOGGED_OUT is written here because updateWearableState stored UNKNOWN for this state;
     * pending find-peer retries are cancelled.
     */
    private void handleSCSLoggedOut(String serviceState, Bundle b, BluetoothDevice device) {
        mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.LOGGED_OUT);

        DLog.d(TAG,"SCS LOGGED_OUT, Remove FindPeer task ");
        clearRetryFindPeerTask(device);
    }

    /**
     * Marks SCS CONNECTED and schedules find peer through retryFindPeer, so its delay follows the
     * stored retry count.
     */
    private void handleSCSLoggedIn(String serviceState, Bundle b, BluetoothDevice device) {
        mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.CONNECTED);
        if(!mWearableState.isFindPeerComplete(device.getAddress())) {
            DLog.d(TAG,"Request Find Peer after SCS connection.");
            retryFindPeer(device);
        }
    }

    /**
     * turn on/off Auto Switch feature
     * @param isON (true : when turn on)
     */
    private void changeAutoSwitchMode(boolean isON) {
        DLog.d(TAG, "handleSetAutoSwtichStatus - isSwitchON : " + isON);
        mAutoSwitchManager.setSwitchState(isON);
        if(isON) {
            mAutoSwitchManager.start();
        } else {
            mAutoSwitchManager.stop();
        }
    }
    /**
     * Delayed find-peer request that runs only if its service type is still connected for the
     * device. requestFindPeer then does nothing if a find peer is already in progress.
     */
    class FindPeerTask implements Runnable {
        private BluetoothDevice mFindPeerDevice = null;
        private Event.ServiceType mServiceType = Event.ServiceType.SPP;

        public FindPeerTask(BluetoothDevice device, Event.ServiceType type) {
          mFindPeerDevice = device;
          mServiceType = type;
          DLog.v(TAG, "FindPeerTask for device " + mFindPeerDevice.getAddress());
        }

        @Override
        public void run() {
          if (mWearableState.isConnected(mFindPeerDevice, mServiceType)) {
            DLog.d(TAG, "Send Find Peer " + mServiceType + " : " + mFindPeerDevice.getAddress());
            requestFindPeer(mFindPeerDevice);
          }
        }
    }

  /**
   * Back-off: count 0 posts with no delay, then 120000, 240000 and 360000 ms as the count reaches
   * 1, 2 and 3. From count 4 the delay stays 960000 ms and the count stops growing. Example: count
   * 2 gives 60000 × 2 × 2 = 240000 ms and stores 3.
   */
  private void retryFindPeer(BluetoothDevice device) {
    long delay;
    int mRetryCount = 0;
    if(mRetryFindPeerCounterMap.get(device.getAddress()) != null) {
      mRetryCount = mRetryFindPeerCounterMap.get(device.getAddress());
    }
    DLog.d(TAG,"FindPeerTask counter value "+ mRetryCount);
    if(mRetryCount <= SCS_FIND_PEER_MAX_RETRY_CNT) {
      delay = SCS_FIND_PEER_DELAY_TIME * mRetryCount * MULTIPLY_DOUBLE;
      mRetryCount ++;
      mRetryFindPeerCounterMap.put(device.getAddress(), mRetryCount);
    } else {
      delay = SCS_FIND_PEER_MAX_DELAY_TIME;
    }

    if (mSCSFindPeerRetryTaskMap.get(device.getAddress()) == null) {
      FindPeerTask newTask = new FindPeerTask(device, Event.ServiceType.SCS);
      mSCSFindPeerRetryTaskMap.put(device.getAddress(), newTask);
    }
    DLog.d(TAG, " retryFindPeer, postDelay findPeer for SCS after delay " + delay);
    FindPeerTask task =  mSCSFindPeerRetryTaskMap.get(device.getAddress());
    // Cancels any earlier posting of the same task, so only one find-peer retry is pending per
    // device.
    mSCSFindPeerHandler.removeCallbacks(task);
    mSCSFindPeerHandler.postDelayed(task, delay);

  }

    /**
     * Only the counter and the pending run are removed; the task object stays in the map for
     * reuse, and the next retry starts with zero delay.
     */
    protected void clearRetryFindPeerTask(BluetoothDevice device) {
      if(mRetryFindPeerCounterMap.get(device.getAddress()) != null) {
        mRetryFindPeerCounterMap.remove(device.getAddress());
      }

    if (mSCSFindPeerRetryTaskMap.get(device.getAddress()) != null) {
        FindPeerTask findPeerTask = mSCSFindPeerRetryTaskMap.get(device.getAddress());
        mSCSFindPeerHandler.removeCallbacks(findPeerTask);
    }
  }

    /**
     * connectAllAction and disconnectAllAction set this to true, and handleConnectedOrDisconnected
     * sets it to false.
     */
    public void setNeedResponse2HM(String address, boolean needResponse) {
        mIsNeedResponse2HM.put(address, needResponse);
    }

    /**
     * Returns false when the address has no entry.
     */
    public boolean isNeedResponse2HM(String address) {
        if (mIsNeedResponse2HM.isEmpty()) {
            return false;
        }

        if (mIsNeedResponse2HM.get(address) == null) {
            DLog.d(TAG,"mIsNeedResponse2HM.get is null ");
            return false;
        }

        return mIsNeedResponse2HM.get(address);
    }

    /**
     * connectAllAction sets this to true, and an ALL DISCONNECTED publish sets it to false.
     */
    public void setConnectResponse(String address, boolean connectResponse) {
        mConnectResponse.put(address, connectResponse);
    }

    /**
     * Returns false when the address has no entry.
     */
    public boolean isConnectResponse(String address) {
        if (mConnectResponse.isEmpty()) {
            return false;
        }

        if (mConnectResponse.get(address) == null) {
            DLog.d(TAG,"mConnectResponse.get is null ");
            return false;
        }

        return mConnectResponse.get(address);
    }

    /**
     * Maps setAccount's result: 0 to SUCCESS, 1 to FAIL, anything else to
     * ERROR_SCS_ACCOUNT_INVALID_PARAMS. Example: with no SCS handler setAccount returns -1, so the
     * response reports invalid params.
     */
    private Bundle callSetAccount(Bundle request) {
        String sGUID = request.getString("BUNDLE_CMKEY_STRING_SCS_GUID");
        String sAppId = request.getString("BUNDLE_CMKEY_STRING_SCS_APPID");
        String targetAppId = request.getString("BUNDLE_CMKEY_STRING_SCS_TARGETAPPID");
        String sToken = request.getString("BUNDLE_CMKEY_STRING_SCS_TOKEN");
        String sCC = request.getString("BUNDLE_CMKEY_STRING_SCS_CC");
        String sEmail = request.getString("BUNDLE_CMKEY_STRING_SCS_EMAILID");
        String sAppSecret = request.getString("BUNDLE_CMKEY_STRING_SCS_APPSECRET");
        String tokenSecret = request.getString("BUNDLE_CMKEY_SES_TOKENSECRET");
        boolean setM = request.getBoolean("BUNDLE_CMKEY_BOOLEAN_SCS_DATANETWORK");
        int mcc = request.getInt("BUNDLE_CMKEY_INT_SCS_MCC");
        int mnc = request.getInt("BUNDLE_CMKEY_INT_SCS_MNC");
        int ret = setAccount(sGUID, sAppId, targetAppId, sToken, sCC, sEmail, sAppSecret, setM, mcc, mnc, tokenSecret);

        Bundle b = new Bundle();
        if (ret == 0) {
          b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");
        } else if (ret == 1){
          b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
        }
        else {
          b.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "ERROR_SCS_ACCOUNT_INVALID_PARAMS");
        }
        return b;
    }

    /**
     * Returns -1 when the SCS entry is missing or is not an SCSHandler; otherwise it returns
     * SCSHandler's own code.
     */
    private int setAccount(String guid, String appId, String targetAppId, String token, String cc, String email, String appSecret, boolean setM,
            int mcc, int mnc, String tokenSecret) {
        ProfileHandler handler = getProfileHandler(Event.ServiceType.SCS.name());
        if(handler == null) {
        	DLog.w(TAG, "scs profile handler is not exist!");
            return -1;
        }
        if(!(handler instanceof SCSHandler)) {
        	DLog.w(TAG, "not instance of scs profile handler!");
            return -1;
        }
        return ((SCSHandler)handler).setAccount(guid, appId, targetAppId, token, cc, email, appSecret, setM, mcc, mnc, tokenSecret);
    }

    /**
     * Wraps the device bundle under the wearable-device key, the key ServiceControlWorker reads
     * the device from.
     */
    private void requestCommandWithBundle(int cmdID, Bundle b) {
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", b);
        getConnectionManager().requestCommand(cmdID, requestBundle);
    }

    /**
     * Adds one string extra, such as the service type or a reconnection step, next to the device
     * bundle.
     */
    private void requestCommandWithBundleAndString(int cmdID, Bundle b, String key, String item) {
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", b);
        requestBundle.putString(key, item);
        getConnectionManager().requestCommand(cmdID, requestBundle);
    }

    /**
     * Seeds the ALL state of the NotifyEvent returned through getServiceController() as CONNECTED
     * without publishing anything, so a later ALL CONNECTED for the device counts as a duplicate.
     */
    public void setConnectedStatus(BluetoothDevice device) {
        getConnectionManager()
            .getServiceController()
            .getNotifyEventTask(device)
            .setState2Map(device.getAddress(),
                            Event.ServiceState.CONNECTED.name());
    }

    /**
     * Stores the latest device bundle and state on the address's NotifyEvent, removes any pending
     * run and posts it again on the connection looper. Several events in quick succession
     * therefore collapse into one run that sees the last state.
     */
    public void triggerNotifyEvent(String address, Bundle deviceBundle, String serviceState){
        DLog.d(TAG,"triggerNotifyEvent");
        if(mNotifyEventTask.get(address) == null) {
            DLog.d(TAG,"triggerNotifyEvent - null");
            NotifyEvent notifyEventTask = new NotifyEvent();
            notifyEventTask.setEventData(deviceBundle, serviceState);
            mNotifyEventTask.put(address, notifyEventTask);
        }

        DLog.d(TAG,"triggerNotifyEvent - update & do");
        NotifyEvent notifyEventTask = mNotifyEventTask.get(address);
        notifyEventTask.setEventData(deviceBundle, serviceState);

        mDelayedNotifyHandler.removeCallbacks(notifyEventTask);
        mDelayedNotifyHandler.post(notifyEventTask);
    }
}
