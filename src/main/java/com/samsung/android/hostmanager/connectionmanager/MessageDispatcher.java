/*
 * A single consumer thread takes queued CVMessages and routes request messages (type 2) by command
 * id to the discovery, connection or service controller. Before routing, it records the message's
 * messenger under the message id so a reply can find it. Any thread may call putQ. run blocks on
 * the queue until setStopFlag enqueues a dummy that wakes it for the last pass. requestSync works
 * separately on the caller's thread: it answers queries at once from WearableState, marks the
 * message as type 3 and fills its bundle.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageDispatcher extends Thread {
    private static String TAG = MessageDispatcher.class.getSimpleName();

    private SubscriberManager mSubscriberManager = null;
    private DiscoveryController mDiscoveryController = null;
    private ConnectionController mConnectionController = null;
    private ServiceController mServiceController = null;

    private LinkedBlockingQueue<CVMessage> mQueue = null;
    private ConnectionManager mConnectionManager = null;
    /**
     * Read after each handled message. Only setStopFlag sets it.
     */
    private boolean mStopFlag = false;
    private WearableState mWearableState = null;

    /**
     * Command id of the wake-up dummy. 0 matches no case in handleRequestMessage.
     */
    private final static int finishCmd = 0;

    MessageDispatcher(final ConnectionManager cm) {
        super("THR:CM:MessageDispatcher");
        mConnectionManager = cm;
        mSubscriberManager = cm.getSubscriberManager();
        // The controllers are read from cm only here, so they must exist before this dispatcher is
        // built. Only the discovery controller is null-checked when a message is routed.
        mDiscoveryController = mConnectionManager.getDiscoveryController();
        mConnectionController = mConnectionManager.getConnectionController();
        mServiceController = mConnectionManager.getServiceController();

        mQueue = new LinkedBlockingQueue<CVMessage>();
        mStopFlag = false;
        mWearableState = WearableState.getInstance(ConnectionManager.getContext());
    }

    /**
     * Only type 2 is acted on. Every other type is dropped.
     */
    private void handleMessage(CVMessage cvm) {
        int msgType = cvm.getMsgType();
        switch (msgType) {
            case 2:
                handleRequestMessage(cvm);
                break;

            default:
                break;
        }

    }

    private void handleRequestMessage(CVMessage cvm) {
        if (cvm == null) {
            DLog.w(TAG, "cvm is null");
            return;
        }

        DLog.d(TAG, "Get subscribers : " + cvm.getMsgID());

        // The messenger is stored before routing, so a response made later for this message id can
        // be sent back to it. MessagePublisher removes it after replying.
        mSubscriberManager.addResponseMessenger(cvm.getMsgID(), cvm.getMessenger());

        int command = cvm.getCmdID();

        // For example, command 17 goes to the DiscoveryController, 19 to the ConnectionController
        // and 21 to the ServiceController. Unlisted commands are dropped after the messenger has
        // been stored.
        switch (command) {
            case 17:
            case 18:
                if (mDiscoveryController != null) {
                    DLog.d(TAG, "Dispatch to Discovery Controller ( " + cvm.getCmdID() + ")");
                    mDiscoveryController.requestMessage(cvm);

                } else {
                    DLog.d(TAG, "Dispatch to Discovery Controller: mDiscoveryController is null ");
                }

                break;

            case 19:
            case 20:
            case 23:
            case 24:
            case 33:
            case 34:
            case 37:
                DLog.d(TAG, "Dispatch to Connect Controller ( " + cvm.getCmdID() + ")");
                mConnectionController.requestMessage(cvm);
                break;

            case 21:
            case 22:
            case 25:
            case 32:
            case 35:
            case 36:
            case 38:
            case 39:
            case 40:
                DLog.d(TAG, "Dispatch to Service Controller ( " + cvm.getCmdID() + ")");
                mServiceController.requestMessage(cvm);
                break;

            default:
                break;
        }
    }

    public void setStopFlag() {
        // The flag is set before the dummy is queued. When take returns the dummy, run sees the
        // flag after handling it and leaves the loop.
        mStopFlag = true;
        CVMessage dummy = new CVMessage();
        dummy.setCmdID(finishCmd);
        putQ(dummy);
    }

    /**
     * The queue is an unbounded LinkedBlockingQueue, so put waits on no capacity limit. The result
     * is false only for null input or an interrupt.
     */
    public synchronized boolean putQ(CVMessage r) {
        if (r == null)
            return false;

        try {
            mQueue.put(r);
        } catch (InterruptedException ie) {
            return false;
        }

        return true;
    }

    @Override
    public void run() {
        // The do-while always takes at least one message. An interrupt is logged and the loop goes
        // on unless the flag is set.
        do {
            try {
                CVMessage message = mQueue.take();
                handleMessage(message);

            } catch (InterruptedException t) {
                DLog.w(TAG, "InterruptedException " + t.toString());
            }

        } while (!mStopFlag);

        // Messages still queued after the stop are thrown away.
        mQueue.clear();
    }

    // Returns null when shutting down or setting the SCS preference fails
    CVMessage requestSync(CVMessage message) {

        if (message == null) {
            DLog.w(TAG, "cvm is null");
            return null;
        }

        // The message is marked as type 3. Its bundle is changed in place and the same object is
        // returned.
        message.setMsgType(3);

        Bundle bundle = message.getBundle();
        BluetoothDevice wearable = null;

        // The wearable is decoded for every command and is null when the bundle lacks one. Only
        // 274 checks for null.
        wearable = DeviceConverter.convertToBluetoothDevice((Bundle) bundle
                .getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE"));

        int command = message.getCmdID();
        switch (command) {
            case 274:
                // Without a wearable, command 274 returns the message with only its type changed.
                if (wearable == null) {
                    return message;
                }

                String serviceType = bundle
                        .getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
                // An absent or empty service type keeps the state UNKNOWN.
                Event.ServiceState serviceState = Event.ServiceState.UNKNOWN;

                if (serviceType != null && !serviceType.equals("")) {
                    Event.ServiceType serviceTypeE = convertStringToServiceType(serviceType);
                    serviceState = mWearableState.getServiceState(wearable, serviceTypeE);
                }

                bundle.putString("BUNDLE_CMKEY_STRING_SERVICESTATE",
                        serviceState.toString());
                message.setBundle(bundle);
                return message;

            case 275:
                ArrayList<Bundle> registeredDevices = new ArrayList<Bundle>();

                // Every bonded device is converted to a bundle. If there are none, the list is
                // empty.
                CopyOnWriteArrayList<BluetoothDevice> bondedDevices = mWearableState.getBondedDevices();
                for (BluetoothDevice bondedDevice : bondedDevices) {
                    registeredDevices.add(DeviceConverter.convertToItemBundle(bondedDevice));

                }
                bundle.putParcelableArrayList("BUNDLE_CMKEY_BUNDLELIST_WEARABLEDEVICELIST",
                        registeredDevices);
                message.setBundle(bundle);
                return message;

            case 277:
                serviceType = bundle.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
                // A null service type becomes ALL, through convertStringToServiceType.
                Event.ServiceType serviceTypeE = convertStringToServiceType(serviceType);

                BluetoothDevice deviceInfo = mWearableState.getConnectedDevice(serviceTypeE);
                ArrayList<Bundle> deviceInfoList = new ArrayList<Bundle>();

                // If no device is connected for that service type, the list stays empty.
                if (deviceInfo != null) {
                    deviceInfoList.add(DeviceConverter.convertToItemBundle(deviceInfo));
                }

                bundle.putParcelableArrayList("BUNDLE_CMKEY_BUNDLELIST_WEARABLEDEVICELIST",
                        deviceInfoList);
                message.setBundle(bundle);
                return message;
            case 279:
                boolean scs_preference = bundle.getBoolean("BUNDLE_CMKEY_BOOLEAN_SCS_PREFERENCE");

                boolean preferenceSet = mWearableState.setScsPreference(wearable, scs_preference);
                // The reply bundle is empty, so the result is carried only by returning the
                // message or null.
                message.setBundle(new Bundle());
                if (preferenceSet)
                    return message;
                else {
                    return null;
                }
            case 278:
                boolean shutDown = mConnectionManager.shutDown();
                // As with 279, the reply bundle is replaced with an empty one, and the result of
                // shutDown decides between the message and null.
                message.setBundle(new Bundle());
                if (shutDown)
                    return message;
                else {
                    return null;
                }

            case 280:
                bundle.putString("BUNDLE_STRING_ADDRESS", mWearableState.getACmodeDeviceAddress());
                message.setBundle(bundle);

                return message;

            case 281:
                String address = bundle.getString("BUNDLE_STRING_ADDRESS");
                boolean autoConnectionMode = mWearableState.getAutoConnectionMode(address);
                // The auto-connection mode for the given address is written back into the same
                // bundle.
                bundle.putBoolean("BUNDLE_BOOLEAN_RESULT", autoConnectionMode);
                message.setBundle(bundle);
                return message;
            default:
                break;
        }

        return message;
    }

    private Event.ServiceType convertStringToServiceType(final String serviceTypeString) {
        // The result is SPP unless the string equals one of the listed enum names. For example,
        // "HFP" gives HFP, null gives ALL, and "XYZ" gives SPP.
        Event.ServiceType serviceTypeE = Event.ServiceType.SPP;

        if (serviceTypeString == null) {
            return Event.ServiceType.ALL;
        }
        if (serviceTypeString.equals(Event.ServiceType.SPP.toString()))
            serviceTypeE = Event.ServiceType.SPP;
        else if (serviceTypeString.equals(Event.ServiceType.HFP.toString()))
            serviceTypeE = Event.ServiceType.HFP;
        else if (serviceTypeString.equals(Event.ServiceType.PAN.toString()))
            serviceTypeE = Event.ServiceType.PAN;
        else if (serviceTypeString.equals(Event.ServiceType.GATT.toString()))
            serviceTypeE = Event.ServiceType.GATT;
        else if (serviceTypeString.equals(Event.ServiceType.SCS.toString()))
            serviceTypeE = Event.ServiceType.SCS;
        else if (serviceTypeString.equals(Event.ServiceType.ALL.toString()))
            serviceTypeE = Event.ServiceType.ALL;

        return serviceTypeE;
    }
}
