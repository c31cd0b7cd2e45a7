/*
 * Turns Bluetooth, connectivity, user-unlock, screen and two custom broadcast intents into
 * numbered events for named controllers. Callers register the filter from getIntentFilter, or
 * getDiscoveryIntentFilter for classic discovery, and pass each received Intent as a Message's obj
 * to sendMessage, which queues it on mIntentHandler. The handler switches on the action and calls
 * one private method per action. Most of these methods check for a device extra, pack it with
 * DeviceConverter into a Bundle with string states, and call notifyEvent with a controller name
 * and an event code. mWearableState is read for LE disconnects and wearing state, and
 * IS_FIRST_CONN_FAILED carries state from one disconnect intent to the next.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class IntentEventHandler extends BaseEventHandler {
    private static String TAG = "IntentEventHandler";

    IntentEventHandler() {
        DLog.d(TAG, "initialize");
    }

    /**
     * Builds the action set for the main receiver; the two discovery actions are not in this set
     * and come from getDiscoveryIntentFilter instead.
     */
    @Override
    public IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE");
        intentFilter.addAction("com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM");
        // ACTION_USER_UNLOCKED exists from API 24 (N), so it is added only there; on older
        // releases restartAutoConnection gets no intents through this filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
        }
        // The test is strictly greater than R, so screen on and off are added only from API 31; on
        // API 30 and below the screen case in the switch gets no intents through this filter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        }
        return intentFilter;
    }

    /**
     * get discovery intent filter
     */
    IntentFilter getDiscoveryIntentFilter() {
        // Covers classic inquiry: one ACTION_FOUND intent per result and ACTION_DISCOVERY_FINISHED
        // at the end, and both are routed to DISCOVERYCONTROLLER.
        final IntentFilter discoveryIntentFilter = new IntentFilter();
        discoveryIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        return discoveryIntentFilter;
    }

    /**
     * Disconnect reason that, together with an LE link type, triggers the repeat filter in
     * bluetoothDeviceActionAclDisconnected.
     */
    private static final int CONN_FAILED_TO_BE_EASTABLISHED = 62; 
    /**
     * Value of the link-type extra that marks an LE link; any other value, including the default 0
     * when the extra is missing, takes the non-LE path.
     */
    private static final int LE_TYPE = 2;
    /**
     * Stays true until an LE disconnect with reason CONN_FAILED_TO_BE_EASTABLISHED has been
     * forwarded; while it is false, further such disconnects are dropped. Any other disconnect
     * that reaches the flag logic sets it back to true, and only the handler's message processing
     * reads or writes it.
     */
    private boolean IS_FIRST_CONN_FAILED = true;

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
     * builds this object, and intents are handled one at a time on that thread in the order they
     * were sent.
     */
    private final Handler mIntentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DLog.v(TAG, "EventHandler : Received intent");
            // msg.obj must hold the Intent: an obj of another type throws ClassCastException here,
            // while a null obj is logged and dropped.
            Intent intent = (Intent)msg.obj;
            if (intent == null) {
                DLog.w(TAG, "Intent is null");
                return;
            }

            final String action = intent.getAction();
            if (action == null) {
                DLog.w(TAG, "Intent action is null");
                return;
            }

            // An action that matches no case falls through silently and sends no event.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    bluetoothAdapterActionStateChanged(intent);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    networkConnectivityActionChanged(intent);
                    break;
                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                    bluetoothAdapterActionConnectionStateChanged(intent);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    bluetoothDeviceActionBondStateChanged(intent);
                    break;
                case BluetoothDevice.ACTION_UUID:
                    bluetoothDeviceActionUuid(intent);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    bluetoothDeviceActionAclDisconnected(intent);
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    bluetoothDeviceActionAclConnected(intent);
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    bluetoothDeviceActionFound(intent);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    bluetoothDeviceActionDiscoveryFinished(intent);
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    bluetoothHeadsetActionConnectionStateChanged(intent);
                    break;
                case "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE":
                    updateGearWearingState(intent);
                    break;
                case Intent.ACTION_USER_UNLOCKED:
                    restartAutoConnection(intent);
                    break;
                case "com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM":
                    requestConnectionAfterUpdate(intent);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                // Both screen actions share one handler that receives no intent, so the event that
                // follows does not say whether the screen went on or off.
                case Intent.ACTION_SCREEN_ON:
                    handleActionScreenStateChanged();
                    break;
            }
        }
    };

    @Override
    public void sendMessage(Message msg) {
        // Only entry point for intents; it queues the message instead of handling it, so the event
        // is delivered later on the handler's thread.
        mIntentHandler.sendMessage(msg);
    }

    /**
     * Reports an HFP state change to SERVICECONTROLLER as event 533, with the device bundle,
     * service type HFP, and the previous and new states as ServiceState names.
     */
    private void bluetoothHeadsetActionConnectionStateChanged(Intent intent) {
        DLog.v(TAG, "[INTENT] action : " + "BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
        Bundle bundle = new Bundle();

        int newState;
        int prevState;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            DLog.w(TAG, "bluetoothHeadsetActionConnectionStateChanged: BluetoothDevice is null");
            return;
        }
        // Missing state extras default to 0, which is BluetoothProfile.STATE_DISCONNECTED, so an
        // intent without them reads as a change from DISCONNECTED to DISCONNECTED.
        prevState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0);
        newState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);

        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.HFP.name());
        bundle.putString("BUNDLE_CMKEY_STRING_PREVIOUS_SERVICESTATE", getConnectionState(prevState));
        bundle.putString("BUNDLE_CMKEY_STRING_SERVICESTATE", getConnectionState(newState));
        DLog.d(TAG, "[INTENT] BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED : " + device.getAddress() + ", "
                + getConnectionState(newState));
        notifyEvent("SERVICECONTROLLER", 533, bundle, intent);
    }

    /**
     * No bundle is built, so the adapter state is carried only in the extras of the forwarded
     * intent.
     */
    private void bluetoothAdapterActionStateChanged(Intent intent) {
        DLog.d(TAG, "[INTENT] action : " + "BluetoothAdapter.ACTION_STATE_CHANGED");
        notifyEvent("CONNECTIONCONTROLLER", 537, null, intent);
    }

    private void networkConnectivityActionChanged(Intent intent) {
        DLog.v(TAG, "[INTENT] action : " + "ConnectivityManager.CONNECTIVITY_ACTION");
        notifyEvent("CONNECTIONCONTROLLER", 560, null, intent);
    }

    private void bluetoothAdapterActionConnectionStateChanged(Intent intent) {
        DLog.d(TAG, "[INTENT] action : " + "BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED");
        notifyEvent("CONNECTIONCONTROLLER", 544, null,
                intent);
    }

    /**
     * Sends event 534 to CONNECTIONCONTROLLER with the device and a bond state string.
     */
    private void bluetoothDeviceActionBondStateChanged(Intent intent) {
        Bundle bundle = new Bundle();
        // ERROR is the default, so a missing extra matches no case in the switch below.
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
        DLog.m(TAG, "[INTENT] action : BluetoothDevice.ACTION_BOND_STATE_CHANGED - " + state);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            DLog.w(TAG, "bluetoothDeviceActionBondStateChanged: BluetoothDevice is null");
            return;
        }

        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        // An unknown state such as ERROR leaves BUNDLE_CMKEY_STRING_BONDSTATE unset, but the event
        // is still sent with only the device.
        switch (state) {
            case BluetoothDevice.BOND_NONE:
                bundle.putString("BUNDLE_CMKEY_STRING_BONDSTATE", "NONE");
                break;
            case BluetoothDevice.BOND_BONDING:
                bundle.putString("BUNDLE_CMKEY_STRING_BONDSTATE", "BONDING");
                break;
            case BluetoothDevice.BOND_BONDED:
                bundle.putString("BUNDLE_CMKEY_STRING_BONDSTATE", "BONDED");
                break;
        }
        notifyEvent("CONNECTIONCONTROLLER", 534, bundle, intent);
    }

    private void bluetoothDeviceActionUuid(Intent intent) {
        DLog.v(TAG, "[INTENT] action : " + "BluetoothDevice.ACTION_UUID");
        Bundle bundle = new Bundle();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            DLog.w(TAG, " bluetoothDeviceActionUuid: BluetoothDevice is null");
            return;
        }
        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        notifyEvent("CONNECTIONCONTROLLER", 549, bundle, intent);
    }

    /**
     * Sends event 531 with link state DISCONNECTED after two gates. First, an LE disconnect is
     * mapped to its BR device and dropped if that device still counts as connected for every
     * service. Second, repeated LE disconnects with reason CONN_FAILED_TO_BE_EASTABLISHED are
     * collapsed into one.
     */
    private void bluetoothDeviceActionAclDisconnected(Intent intent) {
        DLog.v(TAG, "[INTENT] action : " + "BluetoothDevice.ACTION_ACL_DISCONNECTED");
        int intentReason;
        int linkType;
        Bundle bundle = new Bundle();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            DLog.w(TAG, "bluetoothDeviceActionAclDisconnected: BluetoothDevice is null");
            return;
        }
        // Link type and disconnect reason are read through extra names from
        // BluetoothDeviceFactory; both default to 0 when absent, which matches neither LE_TYPE nor
        // the filter reason.
        linkType = intent.getIntExtra(BluetoothDeviceFactory.get().getExtraLinkType(), 0);
        intentReason = intent.getIntExtra(BluetoothDeviceFactory.get().getExtraDisconnectionReason(), 0);
        if (linkType == LE_TYPE) {
            // The early returns in this branch come before the flag logic, so they leave
            // IS_FIRST_CONN_FAILED unchanged.
            if (mWearableState == null) {
                DLog.w(TAG, "mWearableState is null");
                return;
            }
            // The LE device is replaced from here on, so both the connected check and the bundle
            // use the converted device.
            device = mWearableState.convertBRdeviceFromLEdevice(device);
            if (mWearableState.isConnected(device, Event.ServiceType.ALL)) {
                DLog.w(TAG, "SAP already connected. ignore this event.");
                return;
            }
        }
        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        bundle.putString("BUNDLE_CMKEY_STRING_LINKSTATE", "DISCONNECTED");
        DLog.m(TAG, "[INTENT] ACL_DISCONNECTED reason : "+intentReason+", linktype : "+linkType);
        // Example: three LE disconnects with reason 62 in a row. The first is sent and clears the
        // flag, and the second and third return here. A later disconnect with any other reason or
        // on a non-LE link is sent and sets the flag back, so the next reason-62 LE disconnect is
        // sent again.
        if ( CONN_FAILED_TO_BE_EASTABLISHED == intentReason && LE_TYPE == linkType ) {
            if ( !IS_FIRST_CONN_FAILED ) {
                DLog.i(TAG, "running ACTION_ACL_DISCONNECTED 62,2 filter");
                return;
            } else {
                DLog.i(TAG, "not running ACTION_ACL_DISCONNECTED 62,2 filter");
                IS_FIRST_CONN_FAILED = false;
            }
        } else {
            IS_FIRST_CONN_FAILED = true;
        }
        notifyEvent("CONNECTIONCONTROLLER", 531, bundle, intent);
    }

    /**
     * Uses the same event code 531 as the disconnect path, told apart only by
     * BUNDLE_CMKEY_STRING_LINKSTATE set to CONNECTED; here there is no LE mapping or filtering,
     * and the flag is not touched.
     */
    private void bluetoothDeviceActionAclConnected(Intent intent) {
        DLog.v(TAG, "[INTENT] action : " + "BluetoothDevice.ACTION_ACL_CONNECTED");
        Bundle bundle = new Bundle();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            DLog.w(TAG, "BluetoothDevice.ACTION_ACL_CONNECTED: BluetoothDevice is null");
            return;
        }
        DLog.m(TAG, "[INTENT] BluetoothDevice.ACTION_ACL_CONNECTED: " + device.getAddress());
        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        bundle.putString("BUNDLE_CMKEY_STRING_LINKSTATE", "CONNECTED");
        notifyEvent("CONNECTIONCONTROLLER", 531, bundle, intent);
    }
    
    /**
     * Each ACTION_FOUND intent gives one event 529, and no device is filtered out or deduplicated
     * here.
     */
    private void bluetoothDeviceActionFound(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (device == null) {
            DLog.w(TAG, "bluetoothDeviceActionFound : BluetoothDevice is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        notifyEvent("DISCOVERYCONTROLLER", 529, bundle, intent);
    }

    private void bluetoothDeviceActionDiscoveryFinished(Intent intent) {
        DLog.v(TAG, "[INTENT] action : " + "BluetoothDevice.ACTION_DISCOVERY_FINISHED");
        // Sends an empty Bundle, not null, unlike the other events that carry no device.
        notifyEvent("DISCOVERYCONTROLLER", 530, new Bundle(), intent);
    }

    /**
     * Maps a BluetoothProfile state to a ServiceState name; any other value, such as an unknown
     * state, also gives DISCONNECTED.
     */
    private String getConnectionState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                return Event.ServiceState.CONNECTED.name();
            case BluetoothProfile.STATE_CONNECTING:
                return Event.ServiceState.CONNECTING.name();
            case BluetoothProfile.STATE_DISCONNECTING:
                return Event.ServiceState.DISCONNECTING.name();
            case BluetoothProfile.STATE_DISCONNECTED:
                return Event.ServiceState.DISCONNECTED.name();
        }
        return Event.ServiceState.DISCONNECTED.name();
    }

    private void updateGearWearingState(Intent intent) {
        DLog.d(TAG, "updateGearWearingState - action : " + "ACTION_GEAR_WEAR_ONOFF_SETTING_UPDATE");
        boolean gearWearingState = false;

        // A missing value extra defaults to 0 and so counts as worn; every value other than 0 and
        // 1 counts as not worn.
        int wearModeSetting = intent.getIntExtra("value", 0);
        // setting values 0 and 1 count as worn
        if (wearModeSetting == 0 || wearModeSetting == 1) {
            gearWearingState = true;
        }
        DLog.d(TAG, "gearWearingState : " + gearWearingState);
        // With no mWearableState the setting is dropped; this method never calls notifyEvent, so
        // no controller hears about the change.
        if (mWearableState != null) {
            mWearableState.setGearWearingState(gearWearingState);
        }
    }

    private void restartAutoConnection(Intent intent) {
        DLog.m(TAG, "[INTENT] action : " + "ACTION_USER_UNLOCKED");
        // Event 769 goes to CONNECTIONCONTROLLER with no bundle; only the intent is forwarded.
        notifyEvent("CONNECTIONCONTROLLER", 769, null, intent);
    }

    private void requestConnectionAfterUpdate(Intent intent) {
        DLog.m(TAG, "[INTENT] action : " + "PLUGIN_UPDATE_FINISH_IN_TUHM");
        // Event 770 on the plugin-update broadcast, again with no bundle and only the intent.
        notifyEvent("CONNECTIONCONTROLLER", 770, null, intent);
    }

    private void handleActionScreenStateChanged() {
        DLog.m(TAG, "[INTENT] action : " + "ACTION_SCREEN_OFF/ON");
        // Passes null for both the bundle and the intent, so event 772 carries no screen state.
        notifyEvent("CONNECTIONCONTROLLER", 772, null, null);
    }
}
