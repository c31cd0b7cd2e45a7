/*
 * Runs a Bluetooth discovery scan to look for one wearable by its address, then passes that device
 * to the ConnectionManager as command 21. Commands 17 (start) and 18 (stop) arrive through a
 * worker and run on the shared executor. A start records the target address, registers the
 * discovery receiver and starts discovery. Events 529 and 530 come back through onReceivedEvent,
 * and mIsRequestedFromGM gates both, so only scans started here are acted on. Whichever handler
 * reports the target first clears the flag and address, so the other one then does nothing.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.eventhandler.EventHandler;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class DiscoveryController extends ControlMessageHandler implements ControlCallback {
    private static String TAG = DiscoveryController.class.getSimpleName();

    /**
     * Address of the wearable being searched for; set by a start request and cleared once command
     * 21 has been sent.
     */
    private String mTargetAddress = null;

    /**
     * True from startDiscovery until the target is found, the scan finishes, or terminate cancels
     * a running scan; events are ignored while it is false.
     */
    private boolean mIsRequestedFromGM = false;
    private BluetoothAdapter mBluetoothAdapter = null;
    private EventHandler mEventHandler = null;

    DiscoveryController(ConnectionManager cm) {
        super(cm);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mEventHandler = cm.getEventHandler();
        mEventHandler.registerCallback(this, "DISCOVERYCONTROLLER");
    }

    /**
     * Only cancels discovery this class started. The flag is cleared only when discovery is still
     * running; otherwise it stays set.
     */
    public void terminate() {

        if (mIsRequestedFromGM) {
            if (mBluetoothAdapter != null) {
                if(mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                    mIsRequestedFromGM = false;
                }
            }
        }
    }

    @Override
    protected Worker createWorker() {
        return new DiscoveryControlWorker();
    }

    private class DiscoveryControlWorker extends Worker {
        @Override
        public void work(final CVMessage message) {
            // The command is handled off the caller's thread on the shared executor, so the final
            // message is captured by the Runnable.
            ConnectionManager.excutor.execute(new Runnable() {
                @Override
                public void run() {
                    int commandID = message.getCmdID();
                    switch (commandID) {
                        // 17 starts a scan and 18 stops it; any other command ID is ignored.
                        case 17:
                            requestStartScan();
                            break;

                        case 18:
                            requestStopScan();
                            break;

                        default:
                            break;
                    }
                }

                private void requestStartScan() {

                    BluetoothDevice wearable = null;
                    Bundle requestedBundle = message.getBundle();
                    // A missing device bundle makes wearable null, and the request returns before
                    // any state changes.
                    wearable = DeviceConverter.convertToBluetoothDevice((Bundle) requestedBundle
                            .getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE"));

                    if (wearable == null) {
                        DLog.d(TAG, "requestStartScan() - requested device was null");
                        return;
                    }

                    // Stored before the adapter check, so the address is kept even when Bluetooth
                    // is off and no scan starts.
                    mTargetAddress = wearable.getAddress();

                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        if (mBluetoothAdapter.isDiscovering()) {

                            // Any running discovery is cancelled first so the new scan starts from
                            // the beginning.
                            mBluetoothAdapter.cancelDiscovery();
                        }

                        if (mEventHandler != null) {
                            DLog.d(TAG, "requestStartScan() - registerDiscoveryReceiver ");
                            // The receiver is registered before startDiscovery so that early found
                            // events are not missed.
                            mEventHandler.registerDiscoveryReceiver();
                        } else {
                            DLog.d(TAG, "requestStartScan() - mEventHandler is null");
                            return;
                        }

                        DLog.d(TAG, "requestStartScan() - startDiscovery ");
                        // The flag is set before discovery starts, so events that arrive at once
                        // are already handled.
                        mIsRequestedFromGM = true;
                        mBluetoothAdapter.startDiscovery();
                    } else {
                        DLog.d(TAG, "requestStartScan() - mBluetoothAdapter is not available");
                    }

                }

                // Cancels discovery but leaves the flag, target and receiver as they are;
                // handleScanFinished does that cleanup when event 530 arrives.
                private void requestStopScan() {
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        DLog.d(TAG, "requestStopScan() - cancelDiscovery ");
                        mBluetoothAdapter.cancelDiscovery();
                    } else {
                        DLog.d(TAG, "requestStopScan() - mBluetoothAdapter is not available");
                    }

                }
            });
        }
    }

    @Override
    public void onReceivedEvent(int eventType, Bundle bundle, Intent intent) {

        // 529 reports a found device and 530 the end of the scan. Both do nothing unless a scan
        // requested here is active.
        switch (eventType) {
            case 529:
                handleDeviceAdded(intent);
                break;

            case 530:
                handleScanFinished();
                break;

            default:
                DLog.w(TAG, "onReceivedEvent: Invalid event! Should NOT enter here.");
                break;
        }
    }

    private void handleDeviceAdded(Intent intent) {
        if (mIsRequestedFromGM) {
            DLog.d(TAG, "handleDeviceAdded - mIsRequestedFromGM is true");
            BluetoothDevice addedDevice = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (addedDevice == null) {
                DLog.w(TAG, "handleDeviceAdded: added device was null");
                return;
            }

            if (mTargetAddress == null) {
                DLog.w(TAG, "handleDeviceAdded: mTargetDevice was null");
                return;
            }

            // Exact string match on the address; other devices are ignored and discovery
            // continues.
            if (mTargetAddress.equals(addedDevice.getAddress())) {
                DLog.d(TAG, "handleDeviceAdded: Update COD success - " + mTargetAddress);
                mBluetoothAdapter.cancelDiscovery();
                mIsRequestedFromGM = false;
                // Clearing the flag and target here means the later scan-finished event does
                // nothing, so command 21 is sent from here for the found device.
                mTargetAddress = null;
                mEventHandler.unregisterDiscoveryReceiver();
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(addedDevice));
                getConnectionManager().requestCommand(21, bundle);
            }
        }
    }

    /**
     * Reached when the scan ends without a match, or after a stop. It still sends command 21 for
     * the target, built from the stored address.
     */
    private void handleScanFinished() {
        if (mIsRequestedFromGM) {
            mIsRequestedFromGM = false;
            mEventHandler.unregisterDiscoveryReceiver();
            if (mTargetAddress == null) {
                DLog.w(TAG, "handleScanFinished: mTargetDevice was null");
                return;
            }

            // Builds the device from the stored address alone, so the result does not show that
            // the device was actually seen during the scan.
            BluetoothDevice addedDevice = mBluetoothAdapter.getRemoteDevice(mTargetAddress);
            if (addedDevice == null) {
                DLog.w(TAG, "handleScanFinished: added device was null");
                return;
            }

            mTargetAddress = null;
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                    DeviceConverter.convertToItemBundle(addedDevice));

            getConnectionManager().requestCommand(21, bundle);

        }
    }

}
