/*
 * Acts as the phone-side accessory agent that accepts connections from a wearable, registers each
 * accepted socket with the connection, JSON, device and file-transfer managers, and routes
 * incoming JSON messages to the JSON controller. The constructor stores the context, fetches the
 * shared socket manager, runs onCreate to set up file transfer and the account listener, and then
 * initializes the accessory SDK. A successful non-Wi-Fi connection passes a device-name check and
 * then processServiceConnectionResponse, which ends in startSendingJson. The wearable's
 * ready-for-restore reply then reaches onDataAvailable, which broadcasts the connected status. A
 * lost connection stops JSON sending and clears the device's status manager, and delayed
 * garbage-collection passes follow a successful onCreate, each ready-for-restore reply and
 * onDestroy.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWSocketManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.PMLogFileManager;
import com.samsung.android.hostmanager.service.samsungaccount.ISamsungAccountListener;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.setting.SettingFileReceiver;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

/**
 * Implements the two socket interfaces so sockets can report received JSON through onDataAvailable
 * and lost links through onConnectionLost; processServiceConnectionResponse installs this agent on
 * each accepted socket as its data reader and connection callback.
 */
public class HMSAPProviderService extends SAAgentV2 implements HMSAPSASocket.SAPSocketListener,
        HMSAPSASocket.SAPDataReader {
    private static final String TAG = HMSAPProviderService.class
            .getSimpleName();

    /**
     * Created during field initialization, so onBind hands the same binder to every client.
     */
    private final IBinder mBinder = new LocalBinder();
    private HMSAPSASocket mConnectionHandler = null;
    private Context mContext;
    /**
     * Static, so all instances share one socket manager; each constructor call overwrites it with
     * the application's current one, which processServiceConnectionResponse and startSendingJson
     * then use.
     */
    private static IWSocketManager mConnectionManager;
    /**
     * 30000 ms, so the garbage-collection pass scheduled by onCreate runs 30 seconds after
     * startup.
     */
    private static final long BOOTUP_CLEANUP_DELAY_DURATION = 30000;
    /**
     * 5000 ms, the delay of the garbage-collection pass scheduled after each ready-for-restore
     * reply.
     */
    private static final long CONNECTION_CLEANUP_DELAY_DURATION = 5000;
    /**
     * The socket class handed to the SDK in the constructor; the casts of uSocket to HMSAPSASocket
     * elsewhere rely on sockets being of this class.
     */
    private static final Class<HMSAPSASocket> SASOCKET_CLASS = HMSAPSASocket.class;

    /**
     * Binder for in-process clients: getService returns the enclosing agent object itself, so
     * callers must run in the same process.
     */
    public class LocalBinder extends Binder {
        public HMSAPProviderService getService() {
            return HMSAPProviderService.this;
        }
    }

    /**
     * Closes only the socket last stored by onServiceConnectionResponse and then forgets it, so a
     * second call returns false; sockets held by the connection manager are not touched here.
     */
    public boolean closeConnection() {
        if (mConnectionHandler != null) {
            mConnectionHandler.close();
            mConnectionHandler = null;
            return true;
        } else {
            return false;
        }
    }

    public HMSAPProviderService(Context context) {
        super(TAG, context, SASOCKET_CLASS);

        HMLog.d(TAG, "HMSAPProviderService() constructor");
        mContext = context;
        mConnectionManager = (IWSocketManager) HMApplication.getWearableConnectionMgr();

        // Runs after mContext is assigned because onCreate initializes file transfer with
        // mContext; instance field initializers, including samsungAccountListener, have already
        // run once super returns, so the listener passed on in onCreate is not null.
        onCreate();

        // The accessory SDK is initialized only after onCreate, so file transfer and the account
        // listener are already set up even if this step fails; exceptions other than the
        // unsupported one are only printed.
        SA accessory = new SA();
        try {
            accessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Logs the reason the SDK is unsupported and returns false only for an update-recommended
     * error. Vendor or device not supported, a missing or outdated library and any other type all
     * return true, which the constructor takes as its cue to return.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            HMLog.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            HMLog.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            HMLog.e(TAG,
                    "We recommend that you update your Samsung Accessory SDK before using this application.");
            return false;
        }
        return true;
    }

    public IBinder onBind() {
        HMLog.d(TAG, "onBind");
        return mBinder;
    }

    /**
     * Initializes the file-transfer SDK first; any failure shows a toast and returns early, so the
     * account controller never receives its listener and no startup garbage-collection pass is
     * scheduled.
     */
    public void onCreate() {
        HMLog.d(TAG, "G1G2Switch::IU:: HMSAPProviderService is onCreate()");
        SAft myFileTransfer = new SAft();
        try {
            myFileTransfer.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                CommonUtils.showToast("Cannot initialize, DEVICE_NOT_SUPPORTED");
            } else if (e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                CommonUtils.showToast("Cannot initialize, LIBRARY_NOT_INSTALLED.");
            } else {
                CommonUtils.showToast("Cannot initialize, unknown.");
            }
            // You can get the specific information through "getType".
            e.printStackTrace();
            return;
        } catch (Exception e) {
            CommonUtils.showToast("Cannot initialize, SAFileTransfer.");
            e.printStackTrace();
            return;
        }
        // Hands over the anonymous listener below, through which the account controller queries
        // and sets which socket sends user data and reports when sign-in is ready.
        SamsungAccountController.getInstance().init(samsungAccountListener);
        sendBootCleanupMsg(BOOTUP_CLEANUP_DELAY_DURATION);
    }

    /**
     * Posts a one-shot System.gc() after delayInTime milliseconds.
     */
    private void sendBootCleanupMsg(long delayInTime)
    {
        HMLog.d(TAG, "sendBootCleanupMsg() for "+ delayInTime);
        // new Handler() binds to the calling thread's Looper, so every caller must run on a thread
        // that has one, and the runnable later runs on that thread; a delay of 0, as onDestroy
        // passes, still defers the call until the current message finishes.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                HMLog.d(TAG, "Inside sendBootCleanupMsg case");
                System.gc();
            }
        }, delayInTime);
    }

    /**
     * Handles the reply to findPeers. Only result 0 walks the peers; the other listed codes are
     * logged and any unlisted code is ignored. Each Wi-Fi peer is attached to the socket of the
     * device id PMJSONReceiver reports as last, and PMJSONReceiver is then asked to send its last
     * file to the remote peer, so this needs that device's socket to be registered in SAPHolder.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
       HMLog.i(TAG, "onFindPeerAgentResponse  result = " + result);
        if (result == 1793) {
          HMLog.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
          HMLog.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_SERVICE_NOT_FOUND");
        } else if (result == 0) {
            for (SAPeerAgent peerAgent : peerAgents) {
                if (peerAgent != null) {
                    printPeerInfo(peerAgent);
                    // transport type 1: Wi-Fi
                    if(peerAgent.getAccessory().getTransportType() == 1){
                        String devId = PMJSONReceiver.getInstance().getLastDeviceId();
                        HMLog.e(TAG, "SAP::onFindPeerAgentResponse : devId [" + devId + "]");
                        HMSAPSASocket socket = SAPHolder.getSocketByDeviceId(devId);
                        if (socket != null) {
                            socket.setWifiPeerAgent(peerAgent);
                            PMJSONReceiver.getInstance().sendLastFileToRemotePeer();
                        } else {
                            HMLog.e(TAG, "SAP::onFindPeerAgentResponse : socket is null");
                        }
                    }
                } else {
                    HMLog.e(TAG, "SAP::onFindPeerAgentResponse : peerAgent is null !!!!");
                }
            }
        } else if (result == 3085) {
            HMLog.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DUPLICATE_REQUEST");
        }
    }

    /**
     * Accepts every incoming request without checks; device filtering happens once the connection
     * is up, in onServiceConnectionResponse.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
       HMLog.d(TAG, "CM::onServiceConnectionRequested");
        printPeerInfo(peerAgent);
        acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * Forwards to onServiceConnectionResponse only when the socket, its connected peer and that
     * peer's accessory all exist; deviceID is used only in the log.
     */
    public void onServiceConnectionResponseForLogin(final SAPeerAgent peerAgent, final SASocket uSocket, int iConnResult, String deviceID) {
        HMLog.d(TAG, "SCS::CM::onServiceConnectionResponseForLogin result = " + iConnResult);

        if (uSocket == null
                || uSocket.getConnectedPeerAgent() == null
                 || uSocket.getConnectedPeerAgent().getAccessory() == null) {
               HMLog.d(TAG, "SCS::Socket is null. deviceID = " + deviceID);
        } else {
              onServiceConnectionResponse(peerAgent, uSocket, iConnResult);
         }
     }

    /**
     * Returns true for any transport other than Bluetooth. For Bluetooth it looks up the paired
     * name of address and accepts it if, ignoring case, the name contains any entry of
     * SUPPORT_DEVICE_LIST; an entry "watch" would accept the name "My Watch 5". A null name or no
     * match returns false.
     */
    private boolean isValidForSAPConnection(SAPeerAgent peerAgent, String address)
    {
        // only Bluetooth (transport type 2) connections are checked against the supported device list
        if(peerAgent.getAccessory().getTransportType() != 2) {
            return true;
        }

        String deviceName = CommonUtils.getBTName(address);
        if(deviceName != null)
        {
            for(String supportedDevice : GlobalConstants.SUPPORT_DEVICE_LIST)
            {
                if(deviceName.toLowerCase().contains(supportedDevice.toLowerCase()))
                    return true;
            }
        }
        HMLog.d(TAG, "CM::isValidForSAPConnection (" + deviceName + ") is not supportable at this plugin.");
        return false;
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket uSocket, int iConnResult) {

        HMLog.d(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse");
        HMLog.d(TAG, "CM::onServiceConnectionResponse result = " + iConnResult);

        // On success the socket is stored in mConnectionHandler before any checks, so
        // closeConnection can close it even if it is rejected below; the other listed codes only
        // log and toast, and an unlisted nonzero code does nothing.
        if (iConnResult == 0) {
            CommonUtils.showToast("SAP CONNECTED");
            GearNotificationIconManager.getInstance().cancellAllNotifications();
            if (uSocket != null) {
                mConnectionHandler = (HMSAPSASocket) uSocket;
                // The peer and accessory are read from the socket, not from the peerAgent
                // argument; if either is missing the method stops after storing the socket.
                SAPeerAgent mAgent = uSocket.getConnectedPeerAgent();
                if (mAgent == null || mAgent.getAccessory() == null) {
                    HMLog.d(TAG, "CM:: mAgent or Accessory is null.");
                    return;
                }
                HMLog.d(TAG, "CM:: mAgent.getAccessory().getTransportType() == "
                        + SAPHolder.getConnectedType(mAgent.getAccessory().getTransportType()) );
                printPeerInfo(mAgent);

                // A Bluetooth device whose name is not supported is reported to IUHostManager with
                // its address and code 2, and nothing is registered for it.
                if(isValidForSAPConnection(mAgent, mAgent.getAccessory().getAddress()) == false)
                {
                    try {
                        IUHostManager.getInstance().manageConnectionInfo(mAgent.getAccessory().getAddress(), 2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Wi-Fi connections are not registered as devices here; a Wi-Fi peer is instead
                // attached to an existing socket in onFindPeerAgentsResponse.
                if(mAgent.getAccessory().getTransportType() != 1){
                    processServiceConnectionResponse(mAgent, uSocket);
                }
            }
        } else if (iConnResult == 1029) {
          HMLog.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_ALREADY_EXIST");
            CommonUtils.showToast("CONNECTION_ALREADY_EXIST");
        } else if (iConnResult == 1028) {
            HMLog.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_DEVICE_UNREACHABLE");
            CommonUtils.showToast("CONNECTION_FAILURE_DEVICE_UNREACHABLE");
        } else if (iConnResult == 1280) {
            HMLog.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_NETWORK");
            CommonUtils.showToast("CONNECTION_FAILURE_NETWORK");
        } else if (iConnResult == 1030) {
            HMLog.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
            CommonUtils.showToast("CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
        } else if (iConnResult == 1031) {
            HMLog.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_REJECTED");
            CommonUtils.showToast("CONNECTION_FAILURE_PEER_AGENT_REJECTED");
        } else if (iConnResult == 1037) {
            HMLog.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
            CommonUtils.showToast("CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
        }
    }

    /**
     * Null stays null, and an address without the prefix is returned unchanged.
     */
    public static String changeAddressToBTaddress(String input) {
      HMLog.e(TAG, "changeAddressToBTaddress() address = " + input);
        String result = null;

        if (input != null) {
            result = input;
            if (input.startsWith("SAMSUNG_ACCESSARY__")) {
                // 19 is the length of the prefix tested above, so that prefix followed by
                // "00:11:22:33:44:55" yields "00:11:22:33:44:55".
                result = input.substring(19);
            }
        }
      HMLog.e(TAG, "changeAddressToBTaddress() result = " + result);
        return result;
    }

    /**
     * Registers an accepted socket under one address. The address is the accessory address with
     * the prefix stripped, but when the raw address fails the Bluetooth-address check, the
     * stripped accessory id is used instead. The device name comes from Bluetooth or, when that is
     * empty, from the saved MODEL_NAME preference, defaulting to "". startSendingJson comes last
     * because it looks the socket up in the connection manager, so it must follow
     * addWearableSocket.
     */
    private void processServiceConnectionResponse(SAPeerAgent peerAgent, SASocket uSocket) {
        // 1. Get address
        String address = peerAgent.getAccessory().getAddress();
        String btAddress = changeAddressToBTaddress(address);

        // 2. Check if it is bt address
        if (!CommonUtils.validateBTAddress(address)) {
            String tempbtAddress = peerAgent.getAccessory().getAccessoryId();
            btAddress = changeAddressToBTaddress(tempbtAddress);
        }

        HMLog.d(TAG, "CM::onServiceConnectionResponse btAddress = " + btAddress);

        HMSAPSASocket socket = (HMSAPSASocket) uSocket;
        String deviceName = CommonUtils.getBTName(btAddress);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL_NAME", "");
            HMLog.d(TAG, "CM::onServiceConnectionResponse mDeviceName from Pref = " + deviceName);
        }

        socket.mDeviceName = deviceName;
        // The simple name is set before addDevice reads mDeviceSimpleName.
        socket.mDeviceSimpleName = SharedCommonUtils.getSimpleBTName(deviceName);
        try {
            socket.setDataReader(this);
            // Any step here can throw InvalidBTAddressException; the remaining registrations and
            // startSendingJson are then skipped, but the device name above is already set.
            mConnectionManager.addWearableSocket(btAddress, socket);
            JSONSender.getInstance().add(btAddress, this, socket);
            try {
                // An unsupported device is only logged, so the JSON controller, the status
                // broadcast and the socket setup below still run without a device manager for it.
                WearableDeviceFactory.getInstance().addDevice(btAddress, socket.mDeviceSimpleName);
            } catch (DeviceNotSupportedException e) {
                HMLog.e(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
            }
            JSONController.getInstance().onCreate();
            mConnectionManager.broadcastSAPConnectionStatus(btAddress, 1);

            // Resets the socket's initialized flag and records its transport type, address and
            // this agent as its connection callback before any JSON is sent to it.
            socket.isInitialedGear = false;
            socket.setConnectType(peerAgent.getAccessory().getTransportType());
            socket.setDeviceBTAddress(btAddress);
            socket.setServiceConnectionInd(this);
            // Registers five file-transfer listeners on the same socket, each taken from a
            // separate singleton, so any of them can receive files over this connection.
            socket.setFileTransfer(this, PMLogFileManager.getInstance()
                    .getFileTransferListener());
            socket.setFileTransfer(this, PMJSONReceiver.getInstance().getFileTransferListener());
            socket.setFileTransfer(this, WatchFaceModelHostLinker.getInstance().getFileTransferListener());
            socket.setFileTransfer(this, SendLogConnectionSetting.getInstance().getFileTransferListener());

            socket.setFileTransfer(this, SettingFileReceiver.getInstance().getFileTransferListener());

            startSendingJson(btAddress);

        } catch (InvalidBTAddressException e) {
            e.printStackTrace();
        }
        printWearableConnectionManager();
        // Runs whether or not registration threw, using the address chosen above.
        WearableDeviceFactory.getInstance().print(btAddress);
    }

    /**
     * Expects deviceId to be registered in mConnectionManager already by addWearableSocket, since
     * the lookup result is used without a null check. A socket already in state 4 gets a locally
     * built ready-for-restore response fed straight into onDataAvailable on channel 103, which
     * triggers the connected broadcast at once; otherwise JSONController starts the exchange.
     */
    private void startSendingJson(String deviceId)
    {
        // if socket state is already LOGGED IN (4), forcibly send MGR_WEARABLE_READY_FOR_RESTORE_RES
        HMSAPSASocket sock = mConnectionManager.getSASocket(deviceId);
        if(sock.getRealState() == 4){
            HMLog.d(TAG, "CM::realstate is logged in : send ready_for_restore event directly." );
            onDataAvailable(103,JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES, deviceId).toString(), deviceId);
            return;
        }

        //Send "ready for restore" to client.
        JSONController.getInstance().onWearableConnected(deviceId);
    }

    /**
     * Starts peer discovery; results arrive later in onFindPeerAgentsResponse, where only Wi-Fi
     * peers are used.
     */
    public void findPeers() {
        HMLog.i(TAG, "CM::findPeers");
        findPeerAgents();
    }

    /**
     * Entry point for each JSON message a socket reads, and for the message startSendingJson
     * builds itself. It logs the message with sensitive parts hidden, resolves a missing device
     * id, hands the data to JSONController and then reacts to two message ids: ready-for-restore
     * and the screen-lock response. Null data still goes through id resolution but is otherwise
     * ignored.
     */
    @Override
    public void onDataAvailable(int channelId, String data, String deviceid) {
        String msgId = null;
        DeviceManager device;
        if (data != null) {
            // msgId is parsed once here and reused by the routing below; it stays null when data
            // is null.
            msgId = JSONUtil.getMsgId(data);
            if (JSONUtil.HMMessage.MGR_WATCH_INFO_RES.getMsgId().equals(msgId)
                    || JSONUtil.HMMessage.MGR_WEARABLE_STATUS_RES.getMsgId().equals(msgId)) {
                String maskedData = data;
                String serachString = "serial";
                int std = maskedData.indexOf(serachString);
                if (std > 0) {
                    // Masks the value after "serial" before logging: from 3 characters past the
                    // end of the key up to 10 past it (or the end of the message), so with "serial":"R58M123ABC" the seven
                    // characters after the quote become "#######". The mask is only applied when
                    // "serial" is not at position 0.
                    int ste = Math.min(std + serachString.length() + 10, maskedData.length());
                    int sts = Math.min(std + serachString.length() + 3, ste);
                    if (sts < ste) {
                        maskedData = maskedData.replace(maskedData.substring(sts,
                                ste), "#######");
                    }
                }
                HMLog.i(TAG, "CM::JSON::onDataAvailable() channelId=" + channelId + ", data [" + maskedData + "], deviceId = " + deviceid);
            } else {
                /* Send Authentication related keys as Secured JSON */
                boolean isHiddenForSupportMode = false;
                // The four push-registration requests are logged as "*SECURED JSON*" in place of
                // their content; every other message is logged as text.
                if (JSONUtil.HMMessage.MGR_PUSH_GEAR_SPPC_TOKEN_REQ.getMsgId().equals(msgId)
                        || JSONUtil.HMMessage.MGR_PUSH_SPP_GPG_SERVER_REQ.getMsgId().equals(msgId)
                        || JSONUtil.HMMessage.MGR_PUSH_SERVICE_TYPE_REQ.getMsgId().equals(msgId)
                        || JSONUtil.HMMessage.MGR_PUSH_GM_REG_ID_REQ.getMsgId().equals(msgId)) {
                    isHiddenForSupportMode = true;
                }

                int length = data.length();
                String SECURED_JSON = "*SECURED JSON*";
                // Messages longer than 5000 characters are cut to their first 5000 in the log
                // only, while the full data still goes to JSONController; a 7000-character message
                // logs characters 0 to 4999.
                if (length > 5000) {
                    try {
                        HMLog.i(TAG, "CM::JSON::onDataAvailable() channelId="
                                + channelId + ", data ["
                                + (isHiddenForSupportMode == false ? data.substring(0, 5000) : SECURED_JSON) + "], deviceId = " + deviceid);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    HMLog.i(TAG, "CM::JSON::onDataAvailable() channelId="
                            + channelId + ", data ["
                            + (isHiddenForSupportMode == false ? data : SECURED_JSON) + "], deviceId = " + deviceid);
                }
            }
        }

        // A missing id falls back to the connected device of the type named in the call; if none
        // is connected, the message is dropped before reaching JSONController.
        if (deviceid == null) {
            deviceid = WearableDeviceFactory.getInstance()
                    .getConnectedDeviceIdByType(
                            "Gear");
        }
        if (deviceid == null) {
            HMLog.e(TAG, "onDataAvailable() deviceid is null...");
            return;
        }
        if (data != null) {
            // JSONController gets every message first, so it handles ready-for-restore before the
            // notification update and broadcast below.
            JSONController.getInstance().onDataAvailable(deviceid, data);

            // Handles the reply that ends the connect sequence from startSendingJson: the
            // notification name and connection info are refreshed, and if a device manager exists,
            // CONNECTION_STATUS_CHANGED is broadcast with status 2, the address, Bluetooth name
            // and connect type. Model number and software version are added only when the status
            // manager already holds wearable status. A 5-second garbage-collection pass follows.
            if (JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId().equals(msgId)) {
                SAPHolder.getSocketByDeviceId(deviceid);
                GearNotificationIconManager.getInstance()
                        .initDeviceNameForNoti(deviceid);
                GearNotificationIconManager.getInstance().updateConnectionInfo(
                        deviceid);
                try {
                    // An unsupported device yields null, which skips the broadcast but not the
                    // cleanup pass.
                    device = WearableDeviceFactory.getInstance().getDeviceManager(deviceid);
                } catch (DeviceNotSupportedException e) {
                    device = null;
                    e.printStackTrace();
                }

                if (device != null) {
                    Intent intent = new Intent("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED");
                    Bundle args = new Bundle();
                    args.putInt("connectStatus", 2);
                    args.putString("deviceAddress", deviceid);
                    args.putString("deviceName", CommonUtils.getBTName(deviceid));
                    args.putInt("connectType", SAPHolder.getCMConnectType(deviceid));
                    IStatusManager statusMgr = device.getStatusManager();
                    if (statusMgr != null) {
                        DeviceInfo statusInfo = statusMgr.getWearableStatus();
                        if (statusInfo != null) {
                            args.putString("deviceNumber",
                                    statusInfo.getModelNumber());
                            args.putString("OSversion",
                                    statusInfo.getSwVersion());
                        }
                    }
                    intent.putExtras(args);
                    BroadcastHelper.sendBroadcast(mContext, intent);
                    HMLog.d(TAG, "send connect status changed broadcast Connect!" +
                            deviceid
                    );
                }
                sendBootCleanupMsg(CONNECTION_CLEANUP_DELAY_DURATION);
            } else if (JSONUtil.HMMessage.MGR_SCREENLOCK_RSP.getMsgId().equals(msgId)) {
                try {
                    IUHostManager.getInstance().getWearableInfo();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs the peer's ids, app name, profile version and accessory details; only a null peer is
     * guarded, so the peer's accessory must be present.
     */
    private void printPeerInfo(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            HMLog.e(TAG, "can not print SAPeerAgent");
            return;
        }
        String peerInfo = "AccessoryId: " + peerAgent.getAccessoryId()
                + " AppName: " + peerAgent.getAppName() + " ProfileVersion: "
                + peerAgent.getProfileVersion() + " PeerId: "
                + peerAgent.getPeerId() + " DeviceName: "
                + peerAgent.getAccessory().getName() + " ProductId: "
                + peerAgent.getAccessory().getProductId() + " VendorId: "
                + peerAgent.getAccessory().getVendorId() + " TransportType: "
                + peerAgent.getAccessory().getTransportType();

        HMLog.i(TAG, "printPeerInfo " + peerInfo);
    }

    /**
     * Logs a name for each known error code, then stops JSON sending for deviceId and clears its
     * status manager; mConnectionHandler is left as it is.
     */
    @Override
    public void onConnectionLost(int ErrorCode, String deviceId)
    {
        HMLog.d(TAG, "CM::onConnectionLost : " + ErrorCode + ", deviceId = " + deviceId);
        switch(ErrorCode) {
            case 512:
                Log.e(TAG, "CM::CONNECTION_LOST_UNKNOWN_REASON");
                break;
            case 513:
                Log.e(TAG, "CM::CONNECTION_LOST_PEER_DISCONNECTED");
                break;
            case 521:
                Log.e(TAG, "CM::CONNECTION_LOST_DEVICE_DETACHED");
                break;
            case 522:
                Log.e(TAG, "CM::CONNECTION_LOST_RETRANSMISSION_FAILED");
                break;
            case 2048:
                Log.e(TAG, "CM::ERROR_FATAL");
                break;
            default:
                break;
        }

        JSONSender.getInstance().stopSending(deviceId);

        // A DeviceNotSupportedException leaves statusManager null, and that case is only logged.
        IStatusManager statusManager = null;
        try{
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            statusManager = null;
            e.printStackTrace();
        }

        if(statusManager != null){
            statusManager.clear();
        } else {
            HMLog.e(TAG, "onConnectionLost::statusManager is null");
        }
    }

    /**
     * Shuts down the JSON controller, then posts a garbage-collection pass with no delay.
     */
    public void onDestroy() {
        HMLog.d(TAG, "G1G2Switch::IU:: HMSAPProviderService is onDestroy()");
        CommonUtils.showToast("HM:SAP killed");
        JSONController.getInstance().onDestroy();
        sendBootCleanupMsg(0);
    }


    /**
     * Sets the user-data flag on the socket that SAPHolder holds for deviceId and returns true;
     * with no such socket it changes nothing and returns false.
     */
    private boolean setSendingUserDataSocket(String deviceId, boolean isSendingUserData) {
        boolean result = false;

        SASocket socket = SAPHolder.getSocketByDeviceId(deviceId);
        if (socket != null) {
            HMSAPSASocket hmsocket = (HMSAPSASocket) socket;
            hmsocket.setSendingUserInfo(isSendingUserData);
            result = true;
        }

        HMLog.d(TAG, "user::setSendingUserDataSocket():: result [" + result + "]");

        return result;
    }


    /**
     * Returns the first socket, in the order SAPHolder gives, whose user-data flag is set, or null
     * when none is.
     */
    private HMSAPSASocket getSendingUserDataSocket() {
        HMLog.d(TAG, "user::getSendingUserDataSocket()");

        for (HMSAPSASocket HmSocket : SAPHolder.getAllSockets()) {
            if (HmSocket.isSendingUserInfo()) {
                HMLog.d(TAG, "user::getSendingUserDataSocket():: "
                        + HmSocket.getDeviceBTAddress());
                return HmSocket;
            }
        }
        return null;
    }

    /**
     * Created by field initialization before the constructor body runs, so it is ready when
     * onCreate hands it to the account controller.
     */
    private ISamsungAccountListener samsungAccountListener = new ISamsungAccountListener() {

        @Override
        public String onGetSendingUserDataSocket() {
            HMLog.d(TAG, "onGetSendingUserDataSocket starts");
            String address = null;
            HMSAPSASocket socket = getSendingUserDataSocket();
            if (socket != null) {
                address = socket.getDeviceBTAddress();
            }
            HMLog.d(TAG, "onGetSendingUserDataSocket, address [" + address + "]");
            return address;
        }

        @Override
        public void onSetSendingUserDataSocket(String deviceId,
                boolean isSendingUserData) {
            HMLog.d(TAG, "onSetSendingUserDataSocket deviceID ["
                    + deviceId + "], value [" + isSendingUserData + "]");
            setSendingUserDataSocket(deviceId, isSendingUserData);
            HMLog.d(TAG, "onSetSendingUserDataSocket ends");
        }

        @Override
        public void onSAReady() {
            SharedPreferences pref;
            for (HMSAPSASocket HmSocket : SAPHolder.getAllSockets()) {

                if (HmSocket.isSendingUserInfo()) {
                    HMLog.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() device is sending " + HmSocket.getDeviceBTAddress());
                    continue;
                }

                String deviceID = HmSocket.getDeviceBTAddress();

                if (deviceID != null) {
                    HMLog.d(TAG, "user::onreceive android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED():: " + deviceID);

                    if (StatusUtils.isSupportFeatureWearable(deviceID, "scs")) {
                        HMLog.d(TAG, "user::[" + deviceID + "] is supportable for SCS. skip this action.");
                        return;
                    }

                    pref = mContext.getSharedPreferences("user_data_setting_value", Context.MODE_PRIVATE);

                    // The preference is keyed by device address and defaults to false, so a device
                    // that was never recorded gets its data sent.
                    if (pref != null && pref.getBoolean(deviceID, false)) {
                        HMLog.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() " + deviceID + " is already sent userdata");
                        return;
                    } else {
                        HMLog.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() sendUserData()");
                        SamsungAccountController.getInstance().sendUserData(deviceID);
                    }
                }
            }
        }
    };

    private void printWearableConnectionManager(){
        for (HMSAPSASocket HmSocket : SAPHolder.getAllSockets()) {
        }

    }
}
