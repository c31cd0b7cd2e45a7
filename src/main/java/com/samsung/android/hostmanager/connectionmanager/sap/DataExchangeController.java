/*
 * Keeps one DataExchanger per wearable address and drives the accessory-protocol peer search and
 * connection for each one through a bound agent service. setAddress registers an exchanger and
 * doFindPeer asks the bound service to search. The listener callbacks match each found or
 * connected peer back to its exchanger by accessory address, and registered listeners learn the
 * outcome through notifyEvent. Errors from the service lead to a bounded retry, a delayed search
 * on the connection-manager looper, or a background check of accessories that are already
 * attached. Other methods pass Wi-Fi P2P, PAN, HFP and disconnect requests to the matching
 * exchanger, to the Wi-Fi P2P profile handler, or to ConnectionManager as command bundles.
 */
package com.samsung.android.hostmanager.connectionmanager.sap;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.profile.WifiP2pHandler;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataExchangeController {

    /**
     * Event type values handed to IDataExchangeEventListener.onEvent; EVENT_ERROR is 256, kept
     * apart from the small peer and feature-exchange values.
     */
    public static final int EVENT_ERROR = 1 << 8;
    public static final int EVENT_FIND_PEER = 1;
    public static final int EVENT_FEATURE_EXCHANGE = 2;
    private static String TAG = "DataExchangeController";
    private ConnectionManager mConnectionManager;
    private WearableState mWearableState;
    /**
     * Created in initialize and set back to null in terminate, so it is usable only between those
     * calls. The copy-on-write list lets notifyEvent iterate over a snapshot while listeners are
     * being added.
     */
    private CopyOnWriteArrayList<IDataExchangeEventListener> mListenerList = null;
    private Looper mCmLooper;
    /**
     * Built on the looper passed to the constructor, so the delayed search in mFindPeerTask runs
     * on that looper's thread.
     */
    private Handler mHandler;
    /**
     * Set when the agent service connects and cleared on disconnect or unbind; while it is null,
     * peer searches are skipped.
     */
    private SAAgentServiceV2 mSAPService = null;
    /**
     * Becomes true only when bindService reports success, so doUnbindSAAgentService unbinds only a
     * bind that was registered.
     */
    private boolean mIsBound = false;

    /**
     * Keyed by wearable address; the service callbacks use it to ignore accessories that were
     * never registered through setAddress.
     */
    private HashMap<String, DataExchanger> mMultiDataExchangerMap = new HashMap<String, DataExchanger>();

    /**
     * Posted with a delay by onError for one specific error code, and removed again in terminate.
     */
    private Runnable mFindPeerTask = new Runnable() {

        @Override
        public void run() {
            DLog.d(TAG, "retry findPeer");
            findPeer();
        }
    };

    public DataExchangeController(ConnectionManager cm, Looper looper) {
        mConnectionManager = cm;
        mWearableState = WearableState.getInstance(
                mConnectionManager.getApplicationContext());
        mCmLooper = looper;
        mHandler = new Handler(mCmLooper);
    }

    /**
     * Starts with an empty listener list and no exchangers, then requests the bind. The service
     * reference only arrives later in onServiceConnected, so any peer search made before that does
     * nothing.
     */
    public void initialize() {
        mListenerList = new CopyOnWriteArrayList<IDataExchangeEventListener>();
        mMultiDataExchangerMap.clear();
        doBindSAAgentService();
    }

    /**
     * Cancels a pending delayed search first so it cannot fire after the service is unbound. After
     * this, addEventListener needs a new initialize because the list is null.
     */
    public void terminate() {
        mHandler.removeCallbacks(mFindPeerTask);
        doUnbindSAAgentService();
        mListenerList.clear();
        mMultiDataExchangerMap.clear();
        mListenerList = null;
    }

    /**
     * When no exchanger is registered for the address, this only logs; otherwise the exchanger
     * builds and sends the request itself.
     */
    public void doFeatureExchange(String deAdderss) {
        DLog.d(TAG, "5. send Request data");
        DataExchanger dataExchanger = mMultiDataExchangerMap.get(deAdderss);
        if (dataExchanger == null) {
            DLog.w(TAG, "doFeatureExchange: DataExchanger is null");
            return;
        }
        dataExchanger.doFeatureExchange();
    }

    protected ConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    /**
     * A null address is ignored rather than stored.
     */
    public void setCellularNetworkType(final String deAddress, String networkType) {
        if (deAddress != null) {
            mWearableState.setCellularNetworkType(deAddress, networkType);
        }
    }

    public void setWifiNetworkType(final String deAddress, String networkType) {
        if (deAddress != null) {
            mWearableState.setWifiNetworkType(deAddress, networkType);
        }
    }

    /**
     * A search is skipped only when a registered exchanger already reports a connected peer agent.
     * An unknown address still starts a search, because findPeer is not tied to one address and
     * any peers found are matched to exchangers in onPeerAgentFound.
     */
    public void doFindPeer(String address) {
        DataExchanger dataExchanger = getDataExchanger(address);
        if (dataExchanger != null && dataExchanger.getIsPeerAgentConnected()) {
            DLog.d(TAG, "SAP, already connected, no need to find peer");
            return;
        }
        findPeer();
    }

    /**
     * Keeps an existing exchanger instead of replacing it, so its socket, peer agent and retry
     * count survive repeated calls for the same address.
     */
    public void setAddress(String address) {
        if (getDataExchanger(address) == null) {
            setDataExchangerInfo(address, new DataExchanger(address, mConnectionManager,
                    mCmLooper, dataExchangeController));
        } else {
            DLog.d(TAG, "setAddress: data exchanger already exists");
        }
    }

    /**
     * While the service is not connected this only logs; nothing is queued for later.
     */
    private void findPeer() {
        if (mSAPService == null) {
            DLog.d(TAG, "SAP Service not connected, Set FindPeerPending");
        } else {
            DLog.d(TAG, "SAP, call findPeerAgents()");
            mSAPService.findPeer();
        }
    }

    private void doBindSAAgentService() {
        if (mConnectionManager == null) {
            DLog.d(TAG, "mConnectionManager is null");
            return;
        }
        try {
            // BIND_AUTO_CREATE creates the service if needed. The result only says whether the
            // bind was registered, not that the service has connected yet.
            boolean mResult = mConnectionManager.bindService(new Intent(mConnectionManager, SAAgentService.class), mConnection, Context.BIND_AUTO_CREATE);
            DLog.d(TAG, "SAP, bindService result : " + mResult);
            mIsBound = mResult;
        } catch (Exception e) {
            DLog.w(TAG, "SAP, bindService error!!");
        }
    }

    /**
     * Unbinds whenever a bind was registered, even if the service has not connected yet or has
     * disconnected, and drops the service reference.
     */
    private void doUnbindSAAgentService() {
        if (mIsBound) {
            mConnectionManager.unbindService(mConnection);
            mIsBound = false;
        }
        mSAPService = null;
    }

    /**
     * A null address is rejected. Otherwise the exchanger clears its details and drops only its
     * finish task, but it stays registered in the map.
     */
    public void clearDataExchangerDetails(String deAddress) {
        if (deAddress == null) {
            DLog.w(TAG, "clearDataExchangerDetails : deAddress  is null");
            return;
        }

        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger != null) {
            dataExchanger.clearDataExchangerDetails();
            dataExchanger.removeOnlyFinishTaskHandler();
        } else {
            DLog.w(TAG, "clearDataExchangerDetails : DataExchanger is null");
        }
    }

    /**
     * Stored per address in WearableState as given, without the null check that the two
     * network-type setters apply.
     */
    public void setAutoLockService(final String deAddress, String autolockServiceString) {
        mWearableState.setAutoLockService(deAddress, autolockServiceString);
    }

    public void setRandomLEAddressSupport(final String deAddress, String randomAddressString) {
        mWearableState.setRandomLEAddressSupport(deAddress, randomAddressString);
    }

    public void setIsGearNotifiedRandomLeTrueFlag(final String deAddress) {
        // The flag is stored as a fixed key#value string rather than a boolean.
        mWearableState.setIsGearNotifiedRandomLeTrueFlag(deAddress, "IS_GEAR_NOTIFIED_RANDOM_LE_SUPPORT#TRUE");
    }

    public void setWifiP2pMacAddress(final String deAddress, String wifiMacAddress) {
        mWearableState.setWifiP2pMacAddress(deAddress, wifiMacAddress);
    }

    /**
     * The Wi-Fi P2P handler is looked up by service-type name on each call and cast. When none is
     * registered, the request is only logged.
     */
    public void connectSAAccessoryWifi(String address, String wifiMacAddress) {
        WifiP2pHandler wifiP2pHandler = (WifiP2pHandler) (getConnectionManager()
                .getServiceController().getProfileHandler(
                        Event.ServiceType.WIFIP2P.name()));
        if (wifiP2pHandler != null) {
            wifiP2pHandler.connectSAP(address, wifiMacAddress);
        } else {
            DLog.w(TAG, "connectSAAccessoryWifi wifiP2pHandler is null");
        }
    }

    public void notifyWifiP2pConnectionCanceled(String deAddress) {
        WifiP2pHandler wifiP2pHandler = (WifiP2pHandler) (getConnectionManager()
                .getServiceController().getProfileHandler(
                        Event.ServiceType.WIFIP2P.name()));
        if (wifiP2pHandler != null) {
            wifiP2pHandler.handleCancelConnection(deAddress);
        } else {
            DLog.w(TAG, "handleCancelConnection wifiP2pHandler is null");
        }
    }

    /**
     * Returns false when no Wi-Fi P2P handler is registered, so a missing handler never permits a
     * disconnect.
     */
    public boolean isPermitDisconnect(String deAddress) {
        boolean permitDisconnect = false;
        WifiP2pHandler wifiP2pHandler = (WifiP2pHandler) (getConnectionManager()
                .getServiceController().getProfileHandler(
                        Event.ServiceType.WIFIP2P.name()));
        if (wifiP2pHandler != null) {
            permitDisconnect =  wifiP2pHandler.isPermitDisconnect(deAddress);
        } else {
            DLog.w(TAG, " isPermitDisconnect wifiP2p wifiP2pHandler is null");
        }
        return permitDisconnect;
    }

    /**
     * Sends command 21 with the PAN service type, the address nested inside a device bundle, and
     * WEARABLE as caller. The bundle has the same layout as the one built in connectWifiP2p.
     */
    public void configurePan(String address) {
        DLog.d(TAG, "request PAN configuration");
        if (address == null) {
            DLog.w(TAG, "DataExchanger adddress is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.PAN.name());
        Bundle item = new Bundle();
        item.putString("BUNDLE_STRING_ADDRESS", address);
        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", item);
        bundle.putString("BUNDLE_CMKEY_STRING_CALLER", "WEARABLE");
        mConnectionManager.requestCommand(21, bundle);
    }

    public void addEventListener(IDataExchangeEventListener dataExchangerListener) {
        // Requires initialize to have run, since the list is null before it and after terminate.
        // Duplicates are not filtered, so a listener added twice receives each event twice.
        DLog.d(TAG, "DataExchanger, addEventListener: current size = " + mListenerList.size());
        mListenerList.add(dataExchangerListener);
    }

    /**
     * Each non-null listener is called synchronously on the calling thread, in the order it was
     * added.
     */
    public void notifyEvent(int eventType, Bundle data) {
        if (mListenerList == null || mListenerList.isEmpty()) {
            return;
        }

        for (IDataExchangeEventListener listener : mListenerList) {
            if (listener != null) {
                listener.onEvent(eventType, data);
            }
        }
    }

    /**
     * Reached from a background thread started in onError. If the accessory manager cannot be
     * obtained, the method returns without checking anything.
     */
    private void checkSAPConnection(final String deAddress) {
        SamAccessoryManager accessoryManager = null;
        try {
            accessoryManager = SamAccessoryManager.getInstance(mConnectionManager.getApplicationContext(),
                    mConnectionManager.getEventHandler().getAccessoryEventCallback());
        } catch (SsdkUnsupportedException e1) {
            DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
        } catch (Exception e1) {
            DLog.w(TAG, "Exception: SamAccessoryManager.getDefaultInstance");
        }
        if (accessoryManager == null) {
            return;
        }

        // Marks the device as SPP connected and finds the peer again if it is still attached
        class RecoverTask implements Runnable {
            SamAccessoryManager accessoryManager;
            String address;

            public RecoverTask(SamAccessoryManager accessoryManager, String address) {
                this.accessoryManager = accessoryManager;
                this.address = address;
            }

            @Override
            public void run() {
                try {
                    DLog.d(TAG, "call mAccessoryManager.getConnectedAccessories in Handler");
                    List<SamDevice> connectedAccessories = accessoryManager.getConnectedAccessories();
                    if (connectedAccessories != null) {
                        for ( SamDevice accessory2 : connectedAccessories) {
                            // address always comes from onError's non-null check, so equals is
                            // safe to call on it. Only accessories with this exact address are
                            // marked and searched again.
                            if (address.equals(accessory2.getAddress())) {
                                BluetoothDevice bDev = DeviceConverter.getBluetoothDevice(accessory2.getAddress());
                                DLog.d(TAG, "Set already SPP connected device to Wearable State : " + bDev.getAddress());
                                mWearableState.setConnectedState(bDev, Event.ServiceType.SPP, Event.ServiceState.CONNECTED);
                                findPeer();
                            }
                        }
                    }
                } catch (Exception e) {
                    DLog.w(TAG, "findPeerAgents exception : " + e.toString());
                }
            }
        }

        // Runs the query on yet another thread, so this method returns at once and the accessory
        // query does not hold up the thread that called it.
        new Thread(new RecoverTask(accessoryManager, deAddress), "THR:DataExchangeController").start();
    }

    /**
     * When deAddress is null, the device's address is used instead, so device must then be
     * non-null. The HFP and disconnect-task methods below apply the same fallback.
     */
    public void sendDisconnectedNotification(String deAddress, BluetoothDevice device, boolean isResource) {
        if (deAddress == null) deAddress = device.getAddress();
        DLog.d(TAG, "sendDisconnectedNotification");
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendDisconnectedNotification : DataExchanger instance is null");
        } else {
            dataExchanger.sendDisconnectedNotification(device, isResource);
        }
    }

    public void sendAvailableHFPSlotNotification(String deAddress, BluetoothDevice device) {
        if (deAddress == null) deAddress = device.getAddress();
        DLog.d(TAG, "sendAvailableHFPSlotNotification");
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendAvailableHFPSlotNotification : DataExchanger instance is null");
        } else {
            dataExchanger.sendAvailableHFPSlotNotification(device);
        }
    }

    public void sendUnavailableHFPSlotNotification(String deAddress, BluetoothDevice device) {
        if (deAddress == null) deAddress = device.getAddress();
        DLog.d(TAG, "sendUnavailableHFPSlotNotification");
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (null == dataExchanger) {
            DLog.w(TAG, "sendUnavailableHFPSlotNotification : DataExchanger instance is null");
        } else {
            dataExchanger.sendUnavailableHFPSlotNotification(device);
        }
    }

    /**
     * Only cancels the pending disconnect task held by the exchanger; the exchanger itself stays
     * registered.
     */
    public void removeDisconnectTask(String deAddress, BluetoothDevice device) {
        if (deAddress == null) deAddress = device.getAddress();
        DLog.d(TAG, "removeDisconnectTask");
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "removeDisconnectTask : DataExchanger instance is null");
        } else {
            DLog.v(TAG, "removeCallbacks for mDisconnectTask");
            dataExchanger.removeDisconnectTask();
        }
    }

    /**
     * reqResp 1 marks the wearable as the caller and 2 marks a host response. Any other value
     * leaves the caller key out of the bundle that is sent as command 21.
     */
    public void connectWifiP2p(String address, int reqResp) {
        DLog.d(TAG, "request Wifi P2P connection");
        if (address == null) {
            DLog.w(TAG, "DataExchanger.adddress = null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.WIFIP2P.name());
        Bundle item = new Bundle();
        item.putString("BUNDLE_STRING_ADDRESS", address);
        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", item);
        if (reqResp == 1) {
            bundle.putString("BUNDLE_CMKEY_STRING_CALLER", "WEARABLE");
        } else if (reqResp == 2) {
            bundle.putString("BUNDLE_CMKEY_STRING_CALLER", "HOST_RES");
        }
        mConnectionManager.requestCommand(21, bundle);
    }

    /**
     * The exchanger for the address builds the actual command; an unregistered address is only
     * logged, as in the Wi-Fi P2P senders below.
     */
    public void sendConnectCmdWifiP2p(String deAddress, int reqResp) {
        DLog.d(TAG, "sendConnectCmdWifiP2p");
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendConnectCmdWifiP2p : DataExchanger instance is null");
        } else {
            dataExchanger.sendConnectCmdWifiP2p(reqResp);
        }
    }

    public void sendDisconnectWifiP2p(String deAddress) {
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendDisconnectWifiP2p : DataExchanger instance is null");
         } else {
            dataExchanger.sendDisconnectWifiP2p();
         }
    }

    public void sendRequestWifiP2pIpAddress(String deAddress) {
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendRequestWifiP2pIpAddress : DataExchanger instance is null");
         } else {
            dataExchanger.sendRequestWifiP2pIpAddress();
         }
    }

    public void sendCancelConnectWifiP2p(String deAddress) {
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendRequestWifiP2pIpAddress : DataExchanger instance is null");
         } else {
            dataExchanger.sendCancelConnectWifiP2p();
         }
    }

    public void wifiP2pDisconnectResponse(String deAddress, int result) {
        DataExchanger dataExchanger = getDataExchanger(deAddress);
        if (dataExchanger == null) {
            DLog.w(TAG, "sendRequestWifiP2pIpAddress : DataExchanger instance is null");
         } else {
            dataExchanger.wifiP2pDisconnectResponse(result);
         }
    }

    /**
     * Both branches store the exchanger the same way and differ only in the log, so an existing
     * entry is replaced. A null exchanger is never stored.
     */
    private void setDataExchangerInfo(String deAddress, DataExchanger de) {

        if (de == null) {
            DLog.w(TAG, "DataExchanger instance is null ");
            return;
        }

        if (!mMultiDataExchangerMap.containsKey(deAddress)) {
            DLog.v(TAG, "set DataExchanger Info : " + deAddress + " : " + de);
            mMultiDataExchangerMap.put(deAddress, de);
        } else {
            DLog.v(TAG, "update DataExchanger Info " + deAddress + " : " + de);
            mMultiDataExchangerMap.put(deAddress, de);
        }
    }

    /**
     * Returns null both for a null address and for an address with no exchanger. Every caller
     * treats that null as meaning the address is not registered.
     */
    private DataExchanger getDataExchanger(String deAddress) {

        if (mMultiDataExchangerMap == null || deAddress == null) {
            DLog.w(TAG, "Hashmap or address is null.");
            return null;
        }

        if (mMultiDataExchangerMap.containsKey(deAddress))
            return mMultiDataExchangerMap.get(deAddress);
        else {
            DLog.w(TAG, "Address not present in map.");
            return null;
        }
    }

    /**
     * Requires the agent service to be connected, since mSAPService is used here without a check.
     */
    public void makeServiceConnection(SAPeerAgent mPeerAgent) {
        mSAPService.makeServiceConnection(mPeerAgent);
    }

    /**
     * Receives EVENT_FIND_PEER and EVENT_ERROR from this controller, each with a bundle that
     * carries the address and a SUCCESS or FAIL error type.
     */
    public interface IDataExchangeEventListener {
        void onEvent(int eventType, Bundle data);
    }

    /**
     * Callbacks from the agent service, registered in onServiceConnected. Each one resolves the
     * accessory address and looks up the exchanger registered for it.
     */
    private SAAgentServiceV2.ISAPEventListener mSAPEventListener = new SAAgentServiceV2.ISAPEventListener() {

        @Override
        public void onConnected(SAPeerAgent peerAgent, SAAgentServiceV2.HostConnection socket,
                SAAgentServiceV2.AgentErrorType result) {
            DLog.d(TAG, "ISAPEventListener.onConnected, error : " + result.toString());

            // Callbacks without a peer, an accessory or an address are dropped before any listener
            // is told.
            if (peerAgent == null || peerAgent.getAccessory() == null) {
                DLog.w(TAG, "onConnected : peerAgent/Accessory  is null");
                return;
            }

            String deAddress = peerAgent.getAccessory().getAddress();
            if (deAddress == null) {
                DLog.w(TAG, "onConnected : address  is null");
                return;
            }

            // On success, the socket and the connected flag are stored only when an exchanger
            // exists and the socket is non-null. Listeners still receive EVENT_FIND_PEER with
            // SUCCESS in every success case.
            if (result == SAAgentServiceV2.AgentErrorType.SUCCESS) {
                DLog.d(TAG, "onConnected");

                DataExchanger dataExchanger = getDataExchanger(deAddress);
                if (dataExchanger != null) {
                    if (socket != null) {
                        dataExchanger.setSocket(socket);
                        dataExchanger.setIsPeerAgentConnected(true);
                    } else {
                        DLog.d(TAG, "Error: socket is null");
                    }
                } else {
                    DLog.d(TAG, "Error: Data Exchanger does not exist");
                }
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");
                bundle.putString("BUNDLE_STRING_ADDRESS", deAddress);
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(deAddress));
                notifyEvent(EVENT_FIND_PEER, bundle);

            } else {
                // On any other result the connected flag is cleared, so a later doFindPeer
                // searches again. Listeners then get EVENT_FIND_PEER with FAIL.
                DataExchanger dataExchanger = getDataExchanger(deAddress);
                if (dataExchanger != null) {
                    dataExchanger.setIsPeerAgentConnected(false);
                } else
                    DLog.w(TAG, "Error: Could not set flag to false for address : " + deAddress);

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                bundle.putString("BUNDLE_STRING_ADDRESS", deAddress);
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(deAddress));
                notifyEvent(EVENT_FIND_PEER, bundle);
            }
        }

        @Override
        public void onError(final String deAddress, String errorMessage, int error_code) {
            DLog.w(TAG, "onError, errorMessage: " + errorMessage + " errorCode: " + error_code);
            switch (error_code) {
                // For these codes, the search is retried up to three times per address before
                // listeners are told. For example, counts 0, 1 and 2 become 1, 2 and 3, with a new
                // search each time; the fourth such error sees 3, resets the count to 0 and sends
                // EVENT_ERROR with the code. A null address returns at once, and an unregistered
                // address does nothing here.
                case 1280:
                case 1030:
                case 1031:
                case 1037:
                    if (deAddress == null) {
                        DLog.w(TAG, "onError, final String deAddress is null");
                        return;
                    }
                    DataExchanger dataExchanger = getDataExchanger(deAddress);
                    if (dataExchanger != null) {
                        int tempCount = dataExchanger.getRetryCount();
                        if (tempCount < 3) {
                            tempCount++;
                            dataExchanger.setRetryCount(tempCount);
                            findPeer();
                        } else {
                            dataExchanger.setRetryCount(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                            bundle.putInt("BUNDLE_CMKEY_INT_ERRORCODE", error_code);
                            bundle.putString("BUNDLE_STRING_ADDRESS", deAddress);
                            notifyEvent(EVENT_ERROR, bundle);
                        }
                    }
                    break;
                // The search runs 10000 ms later through mHandler, so it lands on the looper given
                // to the constructor. terminate cancels it if it is still pending.
                case 3085: {
                    // retry finding the peer after a delay
                    mHandler.postDelayed(mFindPeerTask, 10000L);
                    break;
                }
                // Checks on a separate thread whether the accessory is already attached; if it is,
                // SPP is marked connected and a new search starts.
                case 1028: {
                    if (deAddress != null) {
                        Thread diffThread = new Thread(new Runnable() {
                            public void run() {
                                DLog.d(TAG, "checkSAPConnection - start diff thread ");
                                checkSAPConnection(deAddress);
                                DLog.v(TAG, "checkSAPConnection - end diff thread ");
                            }
                        }, "THR:"+TAG+2);
                        diffThread.start();
                    } else {
                        DLog.w(TAG, "deAddress is null. Could not start checkSAP Connection. ");
                    }
                    break;
                }
                // Any other code goes straight to listeners as EVENT_ERROR with FAIL and the code,
                // but only when the address is known.
                default: {
                    if (deAddress != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
                        bundle.putInt("BUNDLE_CMKEY_INT_ERRORCODE", error_code);
                        bundle.putString("BUNDLE_STRING_ADDRESS", deAddress);
                        notifyEvent(EVENT_ERROR, bundle);
                    } else {
                        DLog.w(TAG, "deAddress is null. Could not start checkSAP Connection. ");
                    }
                    break;
                }
            }
            // Reached after every case except the early return for a null address in the retry
            // group. So the connection manager gets event 548 with SPP_FATAL even when a retry or
            // a delayed search was just scheduled.
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", null);
            bundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", "SPP_FATAL");
            mConnectionManager.publishEvent(548, bundle);
        }

        @Override
        public void onDestroy() {
            DLog.v(TAG, "SAAgent.onDestroy()");
                // A background thread obtains the accessory manager and releases it, so this
                // callback returns without waiting. If the lookup fails, the release is skipped.
                Thread diffThread = new Thread(new Runnable() {
                    public void run() {
                        DLog.d(TAG, "SAAgent.onDestroy() - start diff thread ");
                        SamAccessoryManager accessoryManager = null;
                        try {
                            accessoryManager = SamAccessoryManager.getInstance(mConnectionManager.getApplicationContext(),
                                    mConnectionManager.getEventHandler().getAccessoryEventCallback());
                        } catch (SsdkUnsupportedException e1) {
                            DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
                        } catch (Exception e1) {
                            DLog.w(TAG, "Exception: SamAccessoryManager.getDefaultInstance");
                        }
                        if (accessoryManager != null) {
                            accessoryManager.release();
                        }
                        DLog.v(TAG, "SAAgent.onDestroy() - End  diff thread ");
                    }
                }, "THR:"+TAG+3);
                diffThread.start();
        }

        @Override
        public void onPeerAgentFound(SAPeerAgent peerAgent, int error_code) {
            // Accessories with no registered exchanger, or whose peer is already connected, are
            // skipped, so only registered, unconnected addresses get a connection request. The
            // peer agent is stored on the exchanger before the request is made.
            if (peerAgent == null || peerAgent.getAccessory() == null) {
                DLog.w(TAG, "onPeerAgentFound : peerAgent/Accessory  is null");
                return;
            }
            String deAddress = peerAgent.getAccessory().getAddress();
            if (deAddress == null) {
                DLog.w(TAG, "onPeerAgentFound : devAddress  is null");
                return;
            }
            DataExchanger dataExchanger = getDataExchanger(deAddress);
            if (dataExchanger == null) {
                DLog.d(TAG, "onPeerAgentFound : ignore this device : not part of CM list" + deAddress);
                return;
            } else if (dataExchanger.getIsPeerAgentConnected() == true) {
                DLog.d(TAG, "onPeerAgentFound : peerAgent already connected");
                return;
            }
            DLog.d(TAG, "onPeerAgentFound. peerId : " + peerAgent.getPeerId()
                    + " peerAddress : " + peerAgent.getAccessory().getAddress());
            dataExchanger.setmPeerAgent(peerAgent);
            mSAPService.makeServiceConnection(peerAgent);
        }

        @Override
        public void onRetryRequestServiceConnection(SAPeerAgent peerAgent) {
            // Keeps any peer agent already stored on the exchanger and stores the given one only
            // when none is set. The exchanger then repeats its own service connection request.
            if (peerAgent == null || peerAgent.getAccessory() == null) {
                DLog.w(TAG, "onRetryRequestServiceConnection : peerAgent/Accessory  is null");
                return;
            }
            String deAddress = peerAgent.getAccessory().getAddress();
            if (deAddress == null) {
                DLog.w(TAG, "onRetryRequestServiceConnection : deAddress  is null");
                return;
            }
            DataExchanger dataExchanger = getDataExchanger(deAddress);
            if (dataExchanger != null) {
                if (dataExchanger.getmPeerAgent() == null) {
                    dataExchanger.setmPeerAgent(peerAgent);
                }
                dataExchanger.retryRequestServiceConnection();
            } else
                DLog.w(TAG, "Error: Could not set flag to false for address : " + deAddress);
        }
    };

    /**
     * Refers to this controller and is passed to each new DataExchanger. Field initializers run
     * before the constructor body, so it is set before setAddress can be called.
     */
    private DataExchangeController dataExchangeController = this;

    /**
     * Connection used by doBindSAAgentService. The binder is cast to the local binder type, so the
     * service has to run in the same process.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DLog.d(TAG, "SAP, bindService, onServiceConnected");
            // The event listener is registered as soon as the service reference is available, so
            // callbacks for searches started from now on reach mSAPEventListener.
            mSAPService = ((SAAgentService.LocalBinder) service).getService();
            if (mSAPService != null) {
                mSAPService.setEventListener(mSAPEventListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DLog.d(TAG, "SAP, onServiceDisconnected!!");
            // From now on, findPeer only logs until the service connects again. mIsBound stays
            // true, so terminate still unbinds.
            mSAPService = null;
        }
    };
}
