/*
 * Turns accessory-manager callbacks (connect, disconnect, account login or logout, and errors) for
 * a wearable into connection-manager work, choosing a path by the accessory's transport type:
 * Wi-Fi P2P, Bluetooth SPP or SCS. Each path updates the inherited mWearableState or a profile
 * handler from the service controller, then reports the result. Reports go out as Bundles through
 * notifyEvent addressed to "SERVICECONTROLLER", or through ConnectionManager.publishEvent and
 * requestCommand. createBundle4SapEvent builds the shared event payload and returns null for an
 * unknown transport, and each caller then sends nothing. Most handling runs on whichever thread
 * delivers the callback. Fatal-error recovery and the delayed reconnects it schedules run instead
 * on the Handler built in the constructor over the given Looper.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.profile.ProfileHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.SPPHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.WifiP2pHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.recovery.GSIMManager;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.Contant2Msg;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.util.Iterator;

/**
 * Registered as a SamAccessoryManager listener, so the four callbacks and onError are the only
 * entry points; every private method below is reached from them or from the inner handler.
 */
public class SAPEventHandler extends BaseEventHandler implements SamAccessoryManager.AccessoryEventListener {
    private static final String TAG = "SAPEventHandler";
    /**
     * Delay in milliseconds before a queued SCS reconnect request is handled by
     * SapEventInnerHandler.
     */
    private static final int SCS_CONNECTION_DELAY_TIME = 1000;
    /**
     * Delay in milliseconds before a queued SPP reconnect request; shorter than the SCS delay, so
     * after a fatal error SPP requests are issued first.
     */
    private static final int SPP_CONNECTION_DELAY_TIME = 500;
    /**
     * Sentinel that Error4SCS and Error4BT put in place of the real code when Contant2Msg names
     * the reason "UNKNOWN_ERROR", so their switches can route every such code into one case.
     */
    private static final int UNKNOWN_ERROR = -999;
    /**
     * Message what values understood by SapEventInnerHandler; the two connection messages carry a
     * device address in obj, the fatal one carries nothing.
     */
    private static final int SAP_EVENT_SPP_CONNECTION = 0;
    private static final int SAP_EVENT_SCS_CONNECTION = 1;
    private static final int SAP_EVENT_FATAL_EXCEPTION = 2;
    private ConnectionManager mConnectionManager;
    private SapEventInnerHandler mSapEventHandler;
    private GSIMManager mGSIMManager;

    /**
     * Package-private, so only code in this package creates it; the inner handler must exist
     * before onError can post the fatal message, and all delayed reconnects run on the thread of
     * the looper passed here.
     */
    SAPEventHandler(ConnectionManager connectionManager, Looper looper) {
        mConnectionManager = connectionManager;
        mGSIMManager = GSIMManager.getInstance(connectionManager.getApplicationContext());
        mSapEventHandler = new SapEventInnerHandler(looper);
    }

    /**
     * Logs the accessory's details and returns true when accessory is null, which the connect,
     * disconnect and login callbacks use as an early exit; onError ignores the result because a
     * null device still matters there.
     */
    private boolean printInformation(SamDevice accessory, String msg) {

        boolean isEmpty = false;
        if (accessory != null) {
            DLog.m(TAG, "[SAP] " + msg + " - " + Contant2Msg.getTransportType(accessory.getTransportType()) + " - " +
                    accessory.getAddress());
            DLog.d(TAG, "Id: " + accessory.getId());
            DLog.d(TAG, "Name: " + accessory.getName());
            DLog.d(TAG, "ProductID: " + accessory.getProductId());
            DLog.d(TAG, "VersionId: " + accessory.getVendorId());
        } else {
            DLog.m(TAG, "[SAP] Status: " + msg + " " + "SAPeerAccessory arg is null!!");
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Builds a two-level Bundle: the wearable bundle (address, name, optional bond state) nested
     * under BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE, plus the service state and service type on the
     * outer bundle. A null serviceState is written as DISCONNECTED. Example: an accessory with
     * transport 2 and CONNECTED gives BONDSTATE "BONDED", SERVICESTATE "CONNECTED", SERVICETYPE
     * "SPP". The accessory must be non-null, since its address is read first.
     */
    private Bundle createBundle4SapEvent(SamDevice accessory, Event.ServiceState serviceState) {

        Bundle eventBundle = new Bundle();
        Bundle wearableBundle = new Bundle();

        wearableBundle.putString("BUNDLE_STRING_ADDRESS", accessory.getAddress());
        wearableBundle.putString("BUNDLE_STRING_NAME", accessory.getName());
        if (serviceState != null) {
            // Any state other than DISCONNECTED, including LOGGED_IN and LOGGED_OUT, marks the
            // wearable BONDED; for DISCONNECTED the bond key is left out entirely rather than set
            // to another value.
            if (!Event.ServiceState.DISCONNECTED.name().equals(serviceState.name())) {
                wearableBundle.putString("BUNDLE_STRING_BONDSTATE", "BONDED");
            }
            eventBundle.putString(
                    "BUNDLE_CMKEY_STRING_SERVICESTATE", serviceState.name());
        } else {
            eventBundle.putString(
                    "BUNDLE_CMKEY_STRING_SERVICESTATE", Event.ServiceState.DISCONNECTED.name());
        }

        eventBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", wearableBundle);

        // transport type: 1 = Wi-Fi, 2 = BT, 16 = SCS
        switch (accessory.getTransportType()) {
            case 1:
                eventBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.WIFIP2P.name());
                break;
            case 2:
                eventBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SPP.name());
                break;
            case 16:
                eventBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
                break;
            // Unknown transport: the bundles built above are discarded and null tells each caller
            // to skip its notification.
            default:
                DLog.d(TAG, "onAccessoryDisconnected - TransportType is not exist..finish routine");
                return null;
        }
        return eventBundle;
    }

    /**
     * Completes a pending Wi-Fi P2P handshake only when the WIFIP2P handler is in
     * WIFI_P2P_HANDLER_WAITING_SAP_CONNECT; in any other state the connect is only logged. No
     * event goes to the service controller for Wi-Fi, and the accessory itself is not consulted.
     */
    private void EventConnected4WIFI() {
        DLog.d(TAG, "EventConnected4WIFI");

        ProfileHandler handler = mConnectionManager.getServiceController().getProfileHandler
                (Event.ServiceType.WIFIP2P.name());
        if (handler != null) {
            WifiP2pHandler wifiHandler = (WifiP2pHandler) handler;
            if (wifiHandler.getHandlerState() == WifiP2pHandler.State.WIFI_P2P_HANDLER_WAITING_SAP_CONNECT) {
                wifiHandler.processConnectionSuccess();
            } else {
                DLog.w(TAG, "SAP connected but handler is not waiting for connection");
            }
        }
    }

    /**
     * Unlike the Bluetooth path, no wearable state, recovery or arbitration work is done for SCS;
     * the CONNECTED bundle with step MSG_SAACCESSORY_CONNECT is sent straight on.
     */
    private void EventConnected4SCS(SamDevice accessory) {
        DLog.d(TAG, "EventConnected4SCS");

        Bundle Bundle = createBundle4SapEvent(accessory, Event.ServiceState.CONNECTED);

        if (Bundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        Bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_CONNECT");
        DLog.d(TAG, "EventConnected4BT" +
                " - " + "SAP state changed : " + accessory.getAddress() + ", CONNECTED");
        notifyEvent(
                "SERVICECONTROLLER", 533, Bundle, null);
    }

    /**
     * Order here matters: the SPP request is marked complete and its recovery state reset before
     * the check against other devices, so even a link that is then force-disconnected is recorded
     * as having finished its request. Only a link that passes that check has its feature-exchange
     * item invalidated and is reported as CONNECTED.
     */
    private void EventConnected4BT(SamDevice accessory) {
        DLog.d(TAG, "EventConnected4BT");

        BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(accessory.getAddress());

        if (wDevice == null) {
            DLog.w(TAG, "EventConnected4BT - device is null, return");
            return;
        }
        mWearableState.updateConnectionStep(wDevice,
                WearableState.ConnectionStep.SPP_REQUEST_COMPLETE);
        //reset recovery state
        mWearableState.initSppRecoveryState(wDevice.getAddress());
        // Records the address with GSIMManager as finally connected; this happens before
        // arbitration, so it also runs for links that are dropped below.
        mGSIMManager.addConnectedFinally(wDevice.getAddress());

        // Error4BT makes the same call with false, so both the success and the error outcome of an
        // SPP attempt go through it.
        BluetoothUtil.configHciSnoopLogForExternal(false, mConnectionManager.getApplicationContext());

        // When another device has a connection in progress, this link is kept only if this
        // device's own SPP state was CONNECTING, meaning the request came from this side; then the
        // other devices' links are dropped. With no other attempt in progress, auto connection for
        // other devices is stopped instead.
        if (mConnectionManager.getServiceController().
                IsConnectionInProgressOtherDevices(wDevice)) {
            // Enum names are compared as strings; the result is the same as comparing the
            // constants directly.
            if (!mWearableState.getServiceState(wDevice,
                    Event.ServiceType.SPP).name().equals(Event.ServiceState.CONNECTING.name())) {
                DLog.d(TAG, "HM not requested for connection, disconnect it as other HM" +
                        " requested gear device in progress");
                SPPHandler sppHandler = (SPPHandler) mConnectionManager.getServiceController().
                        getProfileHandler((Event.ServiceType.SPP.name()));
                if (sppHandler != null) {
                    DLog.d(TAG, "Force disconnect SPP profile: " +
                            wDevice.getAddress());
                    // The link is dropped through the SPP profile handler; if that handler is not
                    // registered, nothing disconnects it, but the method still returns.
                    sppHandler.forceDisconnect(wDevice);
                }
                // Returning here skips the feature-exchange reset and the CONNECTED event, so the
                // service controller never learns of this link.
                return;
            } else {
                mConnectionManager.getServiceController().DisconnectALLforOtherReqDevices(wDevice);
            }
        } else {
            // stop auto connection for other devices
            DLog.d(TAG, "stop auto connection  if any running");
            mConnectionManager.getServiceController().stopAutoConnectionForOtherDevices(wDevice);
        }
        // set false for FeatureExchange
        mWearableState.setFeatureExchangeItemValid(wDevice.getAddress(), false);

        DLog.d(TAG, "setFeatureExchangeItemValid false for FeatureExchange.");

        Bundle Bundle = createBundle4SapEvent(accessory, Event.ServiceState.CONNECTED);
        if (Bundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        Bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_CONNECT");
        DLog.d(TAG, "EventConnected4BT - SAP state changed : " + accessory.getAddress() + ", CONNECTED");
        notifyEvent("SERVICECONTROLLER", 533, Bundle, null);
    }

    @Override
    public void onAccessoryConnected(SamDevice accessory) {
        // A null accessory ends the callback after logging.
        if (printInformation(accessory, "onAccessoryConnected()"))
            return;

        switch (accessory.getTransportType()) {
            case 2:
                EventConnected4BT(accessory);
                break;
            case 16:
                EventConnected4SCS(accessory);
                break;
            case 1:
                EventConnected4WIFI();
                break;
            default:
                DLog.d(TAG, "onAccessoryConnected - TransportType is not exist..finish routine");
                break;
        }
    }

    /**
     * The disconnect cause is not consulted for Wi-Fi. The accessory address is mapped to a device
     * id by the Wi-Fi handler; only when one is known is command 22 requested, with the wearable
     * bundle built from that id rather than from the address. No event goes to the service
     * controller here.
     */
    private void EventDisconnected4WIFI(SamDevice accessory, int cause) {
        DLog.d(TAG, "EventDisconnected4WIFI");

        WifiP2pHandler profileHandler = (WifiP2pHandler) mConnectionManager.getServiceController().getProfileHandler(
                Event.ServiceType.WIFIP2P.name());
        if (profileHandler == null) {
            DLog.w(TAG, "WifiP2pHandler not initialized.");
            return;
        }
        // A null id means the Wi-Fi handler does not track this address, and the disconnect is
        // ignored.
        String deviceId = profileHandler.getDeviceId(accessory.getAddress());
        if (deviceId != null) {
            DLog.d(TAG, "Try to disconnect WIFIP2P");
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                    DeviceConverter.convertToItemBundle(deviceId));
            bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.WIFIP2P.name());
            mConnectionManager.requestCommand(22, bundle);
        }
    }

    /**
     * SCS disconnects are always reported, but only causes 256 and 258 add the reconnection step
     * and the disconnect reason; with any other cause the bundle goes out without
     * RECONNECTION_STRING_STEP.
     */
    private void EventDisconnected4SCS(SamDevice accessory, int cause) {
        DLog.d(TAG, "EventDisconnected4SCS");

        Bundle eventBundle = createBundle4SapEvent(accessory, Event.ServiceState.DISCONNECTED);
        if (eventBundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        if (cause == 256 || cause == 258) {
            eventBundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_DISCONNECT");
            eventBundle.putInt("BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON", cause);
        }
        DLog.d(TAG, "EventDisconnected4SCS - SAP state changed : " + accessory.getAddress() + ", DISCONNECTED");
        // Data-exchanger details for the address are cleared before the service controller is
        // notified.
        mConnectionManager.getDataExchangeController().clearDataExchangerDetails(accessory.getAddress());
        notifyEvent("SERVICECONTROLLER", 533, eventBundle, null);
    }

    /**
     * Data-exchanger details are cleared first, even when the event is then dropped. The event is
     * dropped when the state machine already shows SPP as DISCONNECTED or UNKNOWN, so a disconnect
     * it already knows of is not reported twice. Unlike SCS, the step is always added and the
     * cause is never put in the bundle.
     */
    private void EventDisconnected4BT(SamDevice accessory, int cause) {
        DLog.d(TAG, "EventDisconnected4BT");

        BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(accessory.getAddress());
        if (wDevice == null) {
            DLog.w(TAG, "wDevice is null, return");
            return;
        }

        mConnectionManager.getDataExchangeController().clearDataExchangerDetails(accessory.getAddress());
        Event.ServiceState sppState = mWearableState.getServiceState(wDevice, Event.ServiceType.SPP);
        DLog.d(TAG, "SPP current state in CM state machine, : " + sppState.name());
        if (sppState.name().equals(Event.ServiceState.DISCONNECTED.name()) ||
                sppState.name().equals(Event.ServiceState.UNKNOWN.name())) {
            DLog.d(TAG, "SPP is already disconnected/unknown as per CM state machine, ignore");
            return;
        }
        Bundle eventBundle = createBundle4SapEvent(accessory, Event.ServiceState.DISCONNECTED);
        if (eventBundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        eventBundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_DISCONNECT");
        DLog.d(TAG, "EventDisconnected4BT" +
                " - " + "SAP state changed : " + accessory.getAddress() + ", DISCONNECTED");
        notifyEvent("SERVICECONTROLLER", 533, eventBundle, null);
    }

    @Override
    public void onAccessoryDisconnected(SamDevice accessory, int reason) {
        if (printInformation(accessory, "onAccessoryDisconnected()"))
            return;

        switch (accessory.getTransportType()) {
            case 2:
                EventDisconnected4BT(accessory, reason);
                break;
            case 16:
                EventDisconnected4SCS(accessory, reason);
                break;
            case 1:
                EventDisconnected4WIFI(accessory, reason);
                break;
            default:
                DLog.d(TAG, "onAccessoryDisconnected - TransportType is not exist..finish routine");
                break;
        }
    }

    /**
     * LOGGED_IN is not DISCONNECTED, so createBundle4SapEvent marks the wearable BONDED; the event
     * is sent for any of the three known transports.
     */
    @Override
    public void onAccountLoggedIn(SamDevice samAccessory) {
        if (printInformation(samAccessory, "onAccountLoggedIn()"))
            return;

        Bundle Bundle = createBundle4SapEvent(samAccessory, Event.ServiceState.LOGGED_IN);
        if (Bundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        Bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_LOGGED_IN");
        DLog.m(TAG, "[MULTICONNECTION] " + "SAP state changed : " + samAccessory.getAddress() + ", LOGGED_IN");
        notifyEvent("SERVICECONTROLLER", 533, Bundle, null);
    }

    /**
     * Same flow as login; LOGGED_OUT also counts as bonded in the bundle.
     */
    @Override
    public void onAccountLoggedOut(SamDevice samAccessory) {
        if (printInformation(samAccessory, "onAccountLoggedOut()"))
            return;

        Bundle Bundle = createBundle4SapEvent(samAccessory, Event.ServiceState.LOGGED_OUT);
        if (Bundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        Bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_LOGGED_OUT");
        DLog.m(TAG, "[MULTICONNECTION] " + "SAP state changed : " + samAccessory.getAddress() + ", LOGGED_OUT");
        notifyEvent("SERVICECONTROLLER", 533, Bundle, null);
    }

    /**
     * Only three codes change anything: already connected counts as success, operation in progress
     * as failure, and socket connect failure is retried while the handler's retry count is below
     * 3, so counts 0, 1 and 2 retry and 3 or more fail. Any other code, or a missing Wi-Fi
     * handler, leaves all state untouched.
     */
    private void Error4WIFI(SamDevice device, int errorCode) {

        DLog.d(TAG, "Error4WIFI");

        WifiP2pHandler wifiHandler = (WifiP2pHandler) mConnectionManager.getServiceController().getProfileHandler(Event.ServiceType.WIFIP2P.name());
        if (wifiHandler == null) {
            DLog.w(TAG, "WifiP2pHandler is null!");
        } else if (errorCode == -1879048177) {
            DLog.m(TAG, "ErrorCode: ERROR_ACCESSORY_ALREADY_CONNECTED");
            wifiHandler.processConnectionSuccess();
        } else if (errorCode == -1879048173) {
            DLog.m(TAG, "ErrorCode: ERROR_OPERATION_IN_PROGRESS");
            wifiHandler.processConnectionFail(device.getAddress(), "SamAccessoryManager.ERROR_OPERATION_IN_PROGRESS");
        } else if (errorCode == -1610612729) {
            DLog.m(TAG, "ErrorCode: ERROR_SOCKET_CONNECT_FAILED");
            if (wifiHandler.getWiFiSocketConRetryCount() < 3) {
                DLog.m(TAG, "Retry connectSap : " + wifiHandler.getWiFiSocketConRetryCount());
                wifiHandler.connectSAP(null, device.getAddress());
            } else
                wifiHandler.processConnectionFail(device.getAddress(), "SamAccessoryManager.ERROR_SOCKET_CONNECT_FAILED");
        }
    }

    /**
     * Any code first publishes event 547 with the readable reason, before the device is resolved,
     * so that event goes out even when the Bluetooth device is null. Then a DISCONNECTED bundle
     * carrying the raw code, the step MSG_SAACCESSORY_ERROR and the reason is prepared, and the
     * code selects which state to change and whether to send that bundle.
     */
    private void Error4SCS(SamDevice device, int errorCode) {
        DLog.d(TAG, "Error4SCS");

        if (device != null) {
            String reason = Contant2Msg.getErrorReason(errorCode);
            DLog.m(TAG, "[SAP] Error : " + reason);

            Bundle eventBundle = new Bundle(); // final bundle including below wearableBundle
            Bundle wearableBundle = new Bundle(); // wearable device bundle

            wearableBundle.putString("BUNDLE_STRING_ADDRESS", device.getAddress());
            wearableBundle.putString("BUNDLE_STRING_NAME", device.getName());

            eventBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", wearableBundle);
            eventBundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", reason);
            mConnectionManager.publishEvent(547, eventBundle);

            Bundle bundle = createBundle4SapEvent(device, Event.ServiceState.DISCONNECTED);
            if (bundle == null) {
                DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
                return;
            }
            bundle.putInt("BUNDLE_CMKEY_STRING_SAACCESSORY_ERROR_REASON", errorCode);
            bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_ERROR");
            bundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", reason);
            DLog.d(TAG, "SAP state changed : " + device.getAddress() + ", ERROR, reason: " + reason);

            BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(device.getAddress());

            // The bundle already holds the raw code, so only the switch sees the sentinel: a code
            // whose reason is "UNKNOWN_ERROR" is switched on as -999 while the bundle still
            // reports its original value.
            errorCode = (reason.equals("UNKNOWN_ERROR")? UNKNOWN_ERROR:errorCode);

            if (wDevice == null) {
                DLog.m(TAG, "[SAP] onError - device was null - return ");
            } else {
                switch (errorCode) {
                    // Already connected: SCS is marked CONNECTED locally and no event is sent.
                    case -1879048177:
                        DLog.w(TAG, "SCS change state to CONNECTED");
                        mWearableState.setConnectedState(wDevice, Event.ServiceType.SCS, Event.ServiceState.CONNECTED);
                        break;
                    // Not connected: SCS is marked DISCONNECTED and the prepared disconnect bundle
                    // is sent.
                    case -1879048176:
                        DLog.w(TAG, "onError() : ERROR_ACCESSORY_NOT_CONNECTED, Set SCS state to Disconnected");
                        mWearableState.setConnectedState(wDevice, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
                        notifyEvent("SERVICECONTROLLER",
                                533, bundle, null);
                        break;
                    // SCS is marked DISCONNECTED without notifying the service controller.
                    case -1610612726:
                        mWearableState.setConnectedState(wDevice, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
                        break;
                    // These three codes are also copied into the disconnect-reason key before the
                    // bundle is sent, so the receiver finds the code under both reason keys.
                    case -1342177279:
                    case -1342177274:
                    case -1342177273:
                        DLog.w(TAG, "OnError - add reason - " + "BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON");
                        bundle.putInt("BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON", errorCode);
                        notifyEvent("SERVICECONTROLLER",
                                533, bundle, null);
                        break;
                    // Another transport is still active: the states are set to match, with SCS
                    // DISCONNECTED and SPP CONNECTED, and command 36 is requested for SPP with a
                    // fresh wearable bundle; the prepared error bundle is not sent.
                    case -1073741823:
                        DLog.w(TAG, "It was already connected another transport.");
                        DLog.d(TAG, "set SCS state to DISCONNECTED & SPP state to CONNECTED");
                        mWearableState.setConnectedState(wDevice, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
                        mWearableState.setConnectedState(wDevice, Event.ServiceType.SPP, Event.ServiceState.CONNECTED);
                        Bundle Bundle = new Bundle();
                        Bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device.getAddress()));
                        Bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SPP.name());
                        mConnectionManager.requestCommand(36, Bundle);
                        break;
                    // For an unrecognized code the SPP handler's state-check task for the device
                    // is removed and the SPP state, not SCS, is set to DISCONNECTED; no event is
                    // sent.
                    case UNKNOWN_ERROR:
                        SPPHandler appHandler = (SPPHandler) mConnectionManager.getServiceController()
                                .getProfileHandler(Event.ServiceType.SPP.name());
                        if (appHandler != null) {
                            appHandler.removeSPPStateCheckTaskOnUnknwonError(wDevice);
                        }
                        mWearableState.setConnectedState(wDevice, Event.ServiceType.SPP,
                                Event.ServiceState.DISCONNECTED);
                        break;
                    // Every remaining code sends the prepared disconnect bundle.
                    default:
                        DLog.w(TAG, "OnError - must not come here!! ");
                        notifyEvent("SERVICECONTROLLER",
                                533, bundle, null);
                        break;
                }
            }
        }
    }

    /**
     * Unlike Error4SCS, a null Bluetooth device returns before event 547 is published. After
     * publishing, it sets the SPP retry flag from the recovery count, prepares the error bundle,
     * resets the device's auto-connect check and connection step, clears its BR/EDR connecting
     * flag, and only then lets the code choose the follow-up action.
     */
    private void Error4BT(SamDevice device, int errorCode) {
        DLog.d(TAG, "Error4BT");

        if (device != null) {

            String reason = Contant2Msg.getErrorReason(errorCode);
            DLog.m(TAG, "[SAP] Error : " + reason);
            BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(device.getAddress());

            if (wDevice == null) {
                DLog.m(TAG, "[SAP] onError - device was null - return ");
                return;
            }

            Bundle eventBundle = new Bundle(); // final bundle including below wearableBundle
            Bundle wearableBundle = new Bundle(); // wearable device bundle
            wearableBundle.putString("BUNDLE_STRING_ADDRESS", device.getAddress());
            wearableBundle.putString("BUNDLE_STRING_NAME", device.getName());
            eventBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", wearableBundle);
            eventBundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", reason);
            mConnectionManager.publishEvent(547, eventBundle);

            // The continuing-retry flag is set for every BT error, true until the device reaches
            // its maximum SPP recovery count and false from then on.
            if (mWearableState.isMaxRecovertTryCnt(wDevice.getAddress(), Event.ServiceType.SPP)) {
                DLog.d(TAG, "reach the Max count of SPP retry.");
                mWearableState.setContinuingSPPRetry(false);
            } else {
                DLog.d(TAG, "doesn't reach the Max count of SPP retry.");
                mWearableState.setContinuingSPPRetry(true);
            }
            Bundle bundle = createBundle4SapEvent(device, Event.ServiceState.DISCONNECTED);
            if (bundle == null) {
                DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
                return;
            }
            bundle.putInt("BUNDLE_CMKEY_STRING_SAACCESSORY_ERROR_REASON", errorCode);
            bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_ERROR");
            bundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", reason);

            BluetoothUtil.configHciSnoopLogForExternal(false, mConnectionManager.getApplicationContext());

            DLog.d(TAG, "mCurrentStatus set into CURRENT_STATUS_INIT/PASSED_STATUS_INIT(0) because of BT error");
            // The auto-connect set is created for the address when missing, so the lookup below
            // normally finds it; if it is still null the method returns before the step reset and
            // the code switch.
            if (!mWearableState.isContainDeviceSet(wDevice.getAddress())) {
                DLog.d(TAG, "putDeviceMacForACDeviceSet in Error4BT()");
                mWearableState.putDeviceMacForACDeviceSet(wDevice.getAddress());
            }
            AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());
            if (deviceSet == null) {
                DLog.w(TAG, "connectAllAction : deviceSet is null. ");
                return;
            }else {
                // Check-passed goes back to 0 on every BT error that gets this far.
                deviceSet.setCheckPassed(0);
            }
            mWearableState.updateConnectionStep(wDevice, WearableState.ConnectionStep.CURRENT_STATUS_INIT);
            mWearableState.setBREDRConnectingFlag(wDevice, false);

            errorCode = (reason.equals("UNKNOWN_ERROR")? UNKNOWN_ERROR:errorCode);

            switch (errorCode) {
                // An already-connected error is turned into a CONNECTED event through
                // sapAlreadyConnected instead of an error event.
                case -1879048177:
                    sapAlreadyConnected(device);
                    break;
                // Socket connect failure reports the prepared disconnect bundle without changing
                // any stored state.
                case -1610612729:
                    notifyEvent("SERVICECONTROLLER",
                            533, bundle, null);
                    break;
                case -1879048176:
                    mWearableState.setConnectedState(wDevice, Event.ServiceType.SPP, Event.ServiceState.DISCONNECTED);
                    notifyEvent("SERVICECONTROLLER",
                            533, bundle, null);
                    break;
                // Mirror of the SCS case: SPP is set DISCONNECTED and SCS CONNECTED, then command
                // 36 is requested for SCS. The auto-connect set gets its remote flag and is
                // written back with updateACdeviceSet so the change is stored.
                case -1073741823:
                    DLog.d(TAG, "Set SPP State to DISCONNECTED");
                    mWearableState.setConnectedState(wDevice, Event.ServiceType.SPP, Event.ServiceState.DISCONNECTED);
                    DLog.d(TAG, "Set SCS State to CONNECTED, SCS will be disconnected");
                    mWearableState.setConnectedState(wDevice, Event.ServiceType.SCS, Event.ServiceState.CONNECTED);
                    Bundle Bundle = new Bundle();
                    Bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device.getAddress()));
                    Bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
                    DLog.d(TAG, "ERROR_ANOTHER_TRANSPORT_TYPE_STILL_ACTIVE error, disconnect SCS");
                    mConnectionManager.requestCommand(36, Bundle);
                    deviceSet.setRemoteFlag(true);
                    mWearableState.updateACdeviceSet(device.getAddress(), deviceSet);
                    break;
                // Command 37 is requested with an empty bundle; no state is changed and no event
                // is sent.
                case -1610612726:
                    mConnectionManager.requestCommand(37, new Bundle());
                    break;
                // Same handling as in Error4SCS: the SPP state-check task is removed and SPP set
                // to DISCONNECTED, with no event.
                case UNKNOWN_ERROR:
                    SPPHandler appHandler = (SPPHandler) mConnectionManager.getServiceController().getProfileHandler(
                            Event.ServiceType.SPP.name());
                    if (appHandler != null) {
                        appHandler.removeSPPStateCheckTaskOnUnknwonError(wDevice);
                    }
                    mWearableState.setConnectedState(wDevice, Event.ServiceType.SPP,
                            Event.ServiceState.DISCONNECTED);
                    break;
                default:
                    notifyEvent("SERVICECONTROLLER", 533, bundle, null);
                    DLog.w(TAG, "OnError - default reason!! ");
                    break;
            }
        }
    }

    /**
     * Runs on the inner handler's thread after a fatal error with a null device. Both profile
     * handlers are reinitialized and every BR/EDR connecting flag is cleared. For SPP and then
     * SCS, a connected device is marked DISCONNECTED and re-queued; without one, last-connected
     * devices that were CONNECTING are re-queued instead. Finally every used device is marked
     * DISCONNECTED for both services. The queued requests are delayed by 500 or 1000 ms on this
     * same looper, so they run after this method returns.
     */
    private void ErrorSAPDied() {
        DLog.m(TAG, "[SAP] ErrorSAPDied: ERROR_FATAL, Initialize SPP and SCS handlers");
        ProfileHandler profileHandler = mConnectionManager.getServiceController().getProfileHandler(
                Event.ServiceType.SPP.name());
        if (profileHandler != null) {
            profileHandler.initialize();
        }
        profileHandler = mConnectionManager.getServiceController().getProfileHandler(
                Event.ServiceType.SCS.name());
        if (profileHandler != null) {
            profileHandler.initialize();
        }
        mWearableState.setBREDRConnectingFlagForAll(false);
        // reconnect the connected SPP device, otherwise the ones that were connecting
        BluetoothDevice connectedDevice = mWearableState.getConnectedDevice(Event.ServiceType.SPP);
        if (connectedDevice == null) {
            requestSppOrScsConnection(Event.ServiceType.SPP);
        } else {
            DLog.d(TAG, "onError() : ERROR_FATAL, try to reconnect spp, device : " +
                    connectedDevice.getAddress());
            String deviceAddress = connectedDevice.getAddress();
            // Marking it DISCONNECTED before queuing lets requestConnection's isConnected check
            // pass when the delayed message is handled.
            mWearableState.setConnectedState(connectedDevice, Event.ServiceType.SPP, Event.ServiceState.DISCONNECTED);
            sendSppConnectionMessage(deviceAddress);
        }
        // reconnect the connected SCS device, otherwise the ones that were connecting
        connectedDevice = mWearableState.getConnectedDevice(Event.ServiceType.SCS);
        if (connectedDevice == null) {
            requestSppOrScsConnection(Event.ServiceType.SCS);
        } else {
            DLog.d(TAG, "onError() : ERROR_FATAL, try to reconnect SCS, device : " +
                    connectedDevice.getAddress());
            String deviceAddress = connectedDevice.getAddress();
            mWearableState.setConnectedState(connectedDevice, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
            sendScsConnectionMessage(deviceAddress);
        }

        // Clears both profile states of each device in the used list, including devices that were
        // not re-queued above.
        for (String deviceAddress : mWearableState.getUsedDeviceList()) {
            DLog.d(TAG, "onError() : Fatal exception. so init each profile's status : " + deviceAddress);
            BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(deviceAddress);
            mWearableState.setConnectedState(wDevice, Event.ServiceType.SPP, Event.ServiceState.DISCONNECTED);
            mWearableState.setConnectedState(wDevice, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
        }
    }

    /**
     * Queues a delayed SPP connection request for one address, handled by requestConnection on the
     * inner handler's looper.
     */
    private void sendSppConnectionMessage
            (String deviceAddress) {
        Message message = new Message();
        message.what = SAP_EVENT_SPP_CONNECTION;
        // Interned, as removeMessages matches obj by identity.
        message.obj = deviceAddress.intern();
        // Any SPP reconnect message still queued for this device is removed, so only its latest
        // request stays; other devices keep theirs.
        mSapEventHandler.removeMessages(SAP_EVENT_SPP_CONNECTION, message.obj);
        // Handled after SPP_CONNECTION_DELAY_TIME, 500 ms.
        mSapEventHandler.sendMessageDelayed(message, SPP_CONNECTION_DELAY_TIME);
    }

    /**
     * Same as the SPP variant but with SAP_EVENT_SCS_CONNECTION and a 1000 ms delay.
     */
    private void sendScsConnectionMessage
            (String deviceAddress) {
        Message message = new Message();
        message.what = SAP_EVENT_SCS_CONNECTION;
        message.obj = deviceAddress.intern();
        // As with SPP, any SCS reconnect message still queued for this device is removed first.
        mSapEventHandler.removeMessages(SAP_EVENT_SCS_CONNECTION, message.obj);
        mSapEventHandler.sendMessageDelayed(message, SCS_CONNECTION_DELAY_TIME);
    }

    private void sendSapDiedMessage() {
        // Posted with no delay and no obj, so ErrorSAPDied runs on the handler's looper rather
        // than on the thread that reported the error.
        mSapEventHandler.sendEmptyMessage(SAP_EVENT_FATAL_EXCEPTION);
    }

    /**
     * Sends a CONNECTED event with step MSG_SAACCESSORY_CONNECT for a device the accessory manager
     * reports as already connected; none of EventConnected4BT's bookkeeping, such as the
     * connection step, recovery reset, GSIM record or arbitration, is done here.
     */
    private void sapAlreadyConnected(SamDevice device) {
        DLog.w(TAG, "sapAlreadyConnected");
        Bundle Bundle = createBundle4SapEvent(device, Event.ServiceState.CONNECTED);
        if (Bundle == null) {
            DLog.d(TAG, "createBundle4SapEvent return null. so do nothing in function.");
            return;
        }

        Bundle.putString("RECONNECTION_STRING_STEP", "MSG_SAACCESSORY_CONNECT");
        notifyEvent("SERVICECONTROLLER", 533, Bundle, null);
    }

    /**
     * With a device, the transport type picks the handler and unknown types are only logged.
     * Without a device, only code 2048 triggers fatal recovery, posted to the inner handler; any
     * other code is dropped.
     */
    @Override
    public void onError(SamDevice device, int errorCode) {
        printInformation(device, "onError()");
        if (device != null) {
            DLog.d(TAG, "Error : " + Contant2Msg.getErrorReason(errorCode));
            switch (device.getTransportType()) {
                case 1:
                    DLog.d(TAG, "Error4WIFI");
                    Error4WIFI(device, errorCode);
                    break;
                case 2:
                    DLog.d(TAG, "Error4BT");
                    Error4BT(device, errorCode);
                    break;
                case 16:
                    DLog.d(TAG, "Error4SCS");
                    Error4SCS(device, errorCode);
                    break;
                default:
                    DLog.d(TAG, "must not come here!!");
            }
        } else if (errorCode == 2048) {
            DLog.d(TAG, "ErrorSAPDied - ERROR_FATAL");
            sendSapDiedMessage();
        } else {
            DLog.d(TAG, "do nothing when get null device with strange reason");
        }
    }

    /**
     * Runs queued SAP work on the looper given to the constructor, so the fatal recovery and the
     * reconnects it schedules are serialized there.
     */
    private class SapEventInnerHandler extends Handler {
        SapEventInnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg == null) {
                DLog.w(TAG, "msg is null");
                return;
            }

            // For the fatal message obj is null, and the cast leaves deviceAddress null, which
            // that case does not use.
            String deviceAddress = (String) msg.obj;
            // Unknown what values are ignored without logging.
            switch (msg.what) {
                case SAP_EVENT_FATAL_EXCEPTION:
                    ErrorSAPDied();
                    break;
                case SAP_EVENT_SPP_CONNECTION:
                    requestConnection(deviceAddress, Event.ServiceType.SPP);
                    break;
                case SAP_EVENT_SCS_CONNECTION:
                    requestConnection(deviceAddress, Event.ServiceType.SCS);
                    break;
            }
        }
    }

    /**
     * Checks the BLUETOOTH permission up to 5 times and sleeps 5 s after each failed check,
     * including the last, so a denied permission blocks the calling thread for about 25 s before
     * returning false. A null context returns false at once, and an interrupt ends the wait early
     * with false.
     */
    private boolean isGrantedBluetoothPermission() {
        Context context = mConnectionManager.getApplicationContext();
        try {
            DLog.d(TAG, "isGrantedBluetoothPermission");
            if (context != null) {
                for (int i = 0; i < 5; i++) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    } else {
                        DLog.d(TAG, "isGrantedBluetoothPermission : false - wait for 5 sec - " + i + "1");
                        Thread.sleep(5000);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks the last-connected addresses and queues a delayed reconnect for each device whose
     * state for serviceType is CONNECTING, after marking it DISCONNECTED. The permission is
     * checked once before the walk. The walk stops early when Bluetooth is off for SPP, or when an
     * address cannot be turned into a device, so later addresses are skipped.
     */
    private void requestSppOrScsConnection(Event.ServiceType serviceType) {

        Iterator iterator = mWearableState.getLastConnectedDevices().iterator();
        if (iterator != null) {
            if (!isGrantedBluetoothPermission()) {
                DLog.w(TAG, "requestSppOrScsConnection : do not have permission : android.permission.BLUETOOTH");
                return;
            }
            while (iterator.hasNext()) {
                BluetoothDevice bluetoothDevice;
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // With Bluetooth on, the adapter builds the device; with it off, SPP gives up at
                // once while SCS still resolves the device through DeviceConverter.
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice((String) iterator.next());
                } else {
                    if (Event.ServiceType.SPP == serviceType) {
                        DLog.w(TAG, "onError(): BT is OFF, service type is SPP, return");
                        return;
                    }
                    DLog.d(TAG, "get BluetoothDevice when BT STATE is off");
                    bluetoothDevice = DeviceConverter.getBluetoothDevice((String) iterator.next());
                }
                if (bluetoothDevice == null) {
                    DLog.w(TAG, "device is null.");
                    return;
                }
                // Devices that were connected or idle are left alone here; ErrorSAPDied handles
                // the connected one separately.
                if (mWearableState.getServiceState(bluetoothDevice, serviceType).equals(Event.ServiceState.CONNECTING)) {
                    DLog.d(TAG, "onError() : ERROR_FATAL, try to reconnect SPP/SCS which was in connecting state, device : " +
                            bluetoothDevice.getAddress());
                    String deviceAddress = bluetoothDevice.getAddress();
                    mWearableState.setConnectedState(bluetoothDevice, serviceType, Event.ServiceState.DISCONNECTED);

                    if (Event.ServiceType.SCS == serviceType) {
                        DLog.d(TAG, "onError(): ERROR_FATAL, request SCS connection after 1 second");
                        sendScsConnectionMessage(deviceAddress);
                    } else if (Event.ServiceType.SPP == serviceType) {
                        DLog.d(TAG, "onError(): ERROR_FATAL, request SPP connection after 500 ms");
                        sendSppConnectionMessage(deviceAddress);
                    }
                }
            }
        }
    }

    /**
     * Handles a queued SPP or SCS reconnect: the wearable bundle is built from the address and
     * command 21 is requested only if the device is not already connected for that service, so a
     * device that reconnected during the delay is skipped.
     */
    private void requestConnection(String deviceAddress, Event.ServiceType
            serviceType) {
        DLog.d(TAG, "requestConnection() - " + serviceType.name());
        BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(deviceAddress);
        if (wDevice == null) {
            DLog.d(TAG, "device is null");
            return;
        }
        Bundle wearableBundle = DeviceConverter.convertToItemBundle(deviceAddress);

        Bundle Bundle = new Bundle();
        Bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", serviceType.name());
        Bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", wearableBundle);

        if (!mWearableState.isConnected(wDevice, serviceType)) {
            DLog.d(TAG, "Request has been successfully");
            mConnectionManager.requestCommand(21,
                    Bundle);
        } else {
            DLog.d(TAG, "Already Connected");
        }
    }
}
