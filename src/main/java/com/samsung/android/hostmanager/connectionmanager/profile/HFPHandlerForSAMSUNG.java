/*
 * Manages HFP (headset profile) connections for wearable devices through a BluetoothHeadset proxy,
 * and keeps the inherited mWearableState in step with what the adapter reports. The proxy arrives
 * later through getProfileProxy. Until it does, most entry points ask for it again with initialize
 * and return, while connect remembers one pending device to replay once the listener fires. A
 * connect request posts a per-address ConnectionTask on mHandler, which runs hfpConnect and, while
 * the adapter is off, tries once more. A per-address retry task armed by onConnectRequested is
 * re-posted when onConnectionEventReceived sees CONNECTING fall to DISCONNECTED; when it runs out,
 * a StartRecoveryTask asks the ConnectionManager for a recovery command.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothHeadsetFactory;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceType;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.wakelock.WakeLockManager;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HFPHandlerForSAMSUNG extends HFPHandler {

    /**
     * Passed to setHeadsetSetting once a device reaches CONNECTED on API level M and later.
     */
    private static final int DISABLE_INBANDRING = 0x00;
    /**
     * Compared against the value read from getPriority; hfpConnect writes this value when HFP is
     * not optional and the current priority differs.
     */
    private static final int PRIORITY_ON = 100;
    /**
     * isPriorityOn reports false only when the read priority equals this value.
     */
    private static final int PRIORITY_OFF = 0;

    /**
     * Delay in milliseconds before a StartRecoveryTask runs on mStartRecoverHandler.
     */
    private static final int START_RECOVERY_DELAY_TIME = 1;
    /**
     * Delay in milliseconds between a failed CONNECTING attempt and the next run of the retry
     * task.
     */
    private static final int HFP_RETRY_DELAY_TIME = 1000;

    /**
     * Passed as maxRetry to each HFPConnectionRetryTask created by onConnectRequested.
     */
    private static final int HFP_RETRY_COUNT = 1;
    /**
     * Number of hfpConnect runs one connect() call allows: each ConnectionTask run decrements this
     * before passing it on, so runs see 1 and then 0.
     */
    private static final int HFP_INTERNAL_RETRY_COUNT = 2;

    private static String TAG = "HFPHandlerForSAMSUNG";

    /**
     * Runs ConnectionTask and retry-task posts on the looper given to the constructor;
     * removeCallbacks on a reused Runnable keeps at most one queued run per task.
     */
    private Handler mHandler;
    /**
     * Recovery runs use this separate handler, so disconnectRequested, which only clears mHandler,
     * does not cancel them; only terminate does.
     */
    private Handler mStartRecoverHandler;
    private WakeLockManager mWakeLockManager;

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected and terminate; null means the
     * proxy is not yet bound.
     */
    private BluetoothHeadset mBluetoothHeadset = null;
    /**
     * Keyed by device address; an entry exists only between onConnectRequested and a CONNECTED
     * event, a stop condition, the end of the retries, or a disconnect.
     */
    private HashMap<String, ConnectionRetryTask> mConnectionRetryTaskMap = new HashMap<String, ConnectionRetryTask>();
    /**
     * Keyed by device address; the ConnectionTask for an address is created once and reused by
     * later connect calls until a disconnect or terminate removes it.
     */
    private HashMap<String, ConnectionTask> mConnectionTaskMap = new HashMap<String, ConnectionTask>();
    /**
     * Holds a single device whose connect arrived while the proxy was null; a later such request
     * overwrites it.
     */
    private BluetoothDevice mRequestedDevice = null;

    public HFPHandlerForSAMSUNG(ConnectionManager service, Looper looper) {
        super(service);
        mHandler = new Handler(looper);
        mStartRecoverHandler = new Handler(looper);
        mWakeLockManager = WakeLockManager.getInstance(service.getApplicationContext());
    }

    @Override
    public void initialize() {
        DLog.d(TAG,"initialize");
        // getProfileProxy only asks for the proxy; the result comes later through
        // mServiceListener, so callers of initialize return without waiting.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(null != adapter)
        {
            adapter.getProfileProxy(getContext(), mServiceListener, BluetoothProfile.HEADSET);
        }
    }

    @Override
    public void terminate() {
        DLog.v(TAG,"terminate");
        // Queued runs are removed from the handlers before the map entries are dropped.
        mHandler.removeCallbacksAndMessages(null);
        mStartRecoverHandler.removeCallbacksAndMessages(null);
        mConnectionRetryTaskMap.clear();
        mConnectionTaskMap.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if(null != adapter)
        {
            // Closing releases the proxy binding; the field is then cleared so later calls take
            // the re-initialize path.
            adapter.closeProfileProxy(BluetoothProfile.HEADSET,mBluetoothHeadset);
        }
        mBluetoothHeadset = null;
    }

    private BluetoothProfile.ServiceListener mServiceListener = new BluetoothProfile.ServiceListener() {
        // Other profiles are ignored because this listener is only registered for HEADSET.
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (BluetoothProfile.HEADSET == profile) {
                DLog.d(TAG,"onServiceConnected");
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                // State sync runs before the replay, because updateConnectedAllState clears
                // mRequestedDevice when that device is already connected, so no needless connect
                // is queued.
                updateConnectedAllState(mBluetoothHeadset);
                connectAfterServiceConnected();
            }
        }
        public void onServiceDisconnected(int profile) {
            if (BluetoothProfile.HEADSET == profile) {
                mBluetoothHeadset = null;
            }
        }
    };

    /**
     * Replays the connect that connect() deferred while the proxy was null, then forgets it so it
     * runs only once per binding.
     */
    private void connectAfterServiceConnected() {

        if(mBluetoothHeadset != null && mRequestedDevice != null) {
            DLog.d(TAG, "onServiceConnected, connect device");
            connect(mRequestedDevice);
            mRequestedDevice = null;
        }
    }

    /**
     * Returns null on any exception, including a null proxy, so callers treat null the same as an
     * empty list.
     */
    private List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> connectedDeviceList = null;
        try {
            connectedDeviceList = mBluetoothHeadset.getConnectedDevices();
        } catch (Exception e) {
            DLog.w(TAG, "getConnectedDevices() : " + e);
        }
        return connectedDeviceList;
    }

    /**
     * Marks HFP CONNECTED for each device that is both connected at the adapter and in the
     * last-connected set, and adds it to the requested list. If the wearable state then shows
     * every service connected, the service controller is told the device is connected. Adapter
     * devices not in that set are left untouched.
     */
    private void updateConnectedAllState(BluetoothHeadset headset) {
    	
    	DLog.v(TAG, "update CONNECTED_ALL state (HFP)");
    	
    	/*
    	 * Get connected HFP status in bluetooth adapter
    	 */
    	List<BluetoothDevice> connectedDevices = getConnectedDevices();
    	
    	if(connectedDevices == null || connectedDevices.isEmpty()) {
    		DLog.w(TAG, "No HFP connected device");
    		return;
    	}
    	
    	DLog.v(TAG, "get AC device list for HFP");
        // With no previously connected devices, nothing is updated, even if the adapter lists
        // connected headsets.
        Set<String> connectedDeviceMap = mWearableState.getLastConnectedDevices();
        if(connectedDeviceMap != null && !connectedDeviceMap.isEmpty()) {
	        for(BluetoothDevice connectedDevice : connectedDevices) {
	        	if(connectedDevice != null) {
		            DLog.v(TAG, "Adapter connected device address: " + connectedDevice.getAddress());
		            if(connectedDeviceMap.contains(connectedDevice.getAddress())){
		            	mWearableState.putRequestedDeviceList(connectedDevice.getAddress());
		                DLog.d(TAG, "Set already HFP connected device to Wearable State : " + connectedDevice.getAddress());
		                mWearableState.setConnectedState(connectedDevice, ServiceType.HFP, ServiceState.CONNECTED);
		                // A deferred connect request for this device is dropped, as it is already
		                // connected.
		                if(mRequestedDevice != null && connectedDevice.getAddress().equals(mRequestedDevice.getAddress())) {
		                	mRequestedDevice = null;
		                }
		                
		                if(mWearableState.isConnected(connectedDevice, ServiceType.ALL)) {
		                	DLog.d(TAG, "All profiles are connected, update state map to CONNECTED");
		                	getConnectionManager().getServiceController().setConnectedStatus(connectedDevice);
		                }
		            }
	        	}
	        }
        }
    }

    @Override
    public void updateConnectedState(BluetoothDevice device) {
        DLog.d(TAG, "update Connected State (HFP)");

        if(device == null) {
            DLog.w(TAG, "device is null, return");
            return;
        }

        /*
         * If mBluetoothHeadset is NULL, request initialize to get the BluetoothHeadset instance again.
         */

        if (mBluetoothHeadset == null) {
            DLog.w(TAG, "BluetoothHeadset is null - request to get service again to bluetooth");
            initialize();
            return;
        }

        /*
         * Get connected HFP status in bluetooth adapter
         */
        List<BluetoothDevice> connectedDevices = getConnectedDevices();

        if (connectedDevices == null || connectedDevices.isEmpty()) {
            DLog.w(TAG, "No HFP connected device");
            return;
        }

        for (BluetoothDevice connectedDevice : connectedDevices) {
            String cAddr = connectedDevice.getAddress();
            String dAddr = device.getAddress();

            // A null address on either side ends the scan at once, so later entries in the list
            // are not checked.
            if (cAddr == null || dAddr == null) {
                break;
            }

            if (cAddr.equals(dAddr)) {
                DLog.d(TAG, "Set HFP connected device to Wearable State : " + dAddr);
                mWearableState.setConnectedState(device, ServiceType.HFP, ServiceState.CONNECTED);
            }
        }
    }

    @Override
    public boolean onConnectRequested(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onConnectRequested");

        if(device == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }
        // Clears any SCS waiting entry for this address before the HFP attempt is queued.
        getConnectionManager().getServiceController().removeSCSWaitingConnectionInfo(device.getAddress());

        if(!mConnectionRetryTaskMap.containsKey(device.getAddress())){
            ConnectionRetryTask retryTask = new HFPConnectionRetryTask(device, HFP_RETRY_COUNT);
            mConnectionRetryTaskMap.put(device.getAddress(), retryTask);
        }
        ConnectionRetryTask task = mConnectionRetryTaskMap.get(device.getAddress());
        task.reset();
        task.setMode(1);

        return connect(device);
    }

    @Override
    public boolean isHfpConnected(BluetoothDevice device) {

        // Without a proxy the state cannot be read, so the answer is false rather than a
        // re-initialize.
        if (mBluetoothHeadset == null)
            return false;

        // Stays 0 when getConnectionState throws; 0 is STATE_DISCONNECTED, so an error reads as
        // not connected.
        int state = 0;
        try {
            state = mBluetoothHeadset.getConnectionState(device);
        } catch (Exception e) {
            DLog.w(TAG, "isHfpConnected() : " + e);
        }
        return (state == BluetoothProfile.STATE_CONNECTED)
        ?  true : false;
    }

    /**
     * Only an explicit PRIORITY_OFF reading gives false; a null proxy or an exception while
     * reading gives true.
     */
    public boolean isPriorityOn(BluetoothDevice device) {
        try {
            if (mBluetoothHeadset != null) {
                int priority = BluetoothHeadsetFactory.get().getPriority(mBluetoothHeadset, device);
                DLog.d(TAG, "isPriorityOn - "+priority);
                if(priority == PRIORITY_OFF) {
                    return false;
                }
            }
        } catch (Exception e) {
            DLog.d(TAG, "Catched *"+e.getMessage());
            return true;
        }
        return true;
    }

    @Override
    public boolean isConnectedHeadsetDevice() {

        /*
         * If mBluetoothHeadset is NULL, request initialize to get the BluetoothHeadset instance again.
         */

        if (mBluetoothHeadset == null) {
            // Returns false for now; the answer can only turn true after the proxy has been bound.
            initialize();
            return false;
        }

        List<BluetoothDevice> connectedDevices = getConnectedDevices();
        return (connectedDevices != null && !connectedDevices.isEmpty())
        ? true : false;
    }

    /**
     * Checks run in order: a null device, an unbonded device, a missing proxy (the device is kept
     * for replay) and a running auto connection; any of them returns false with nothing queued.
     * Otherwise the address's ConnectionTask has its adapter-check count reset and is queued anew,
     * and true means queued.
     */
    private boolean connect(BluetoothDevice device) {

        DLog.d(TAG, "Connect");

        /*
         * checking NULL
         */
        if (device == null) {
            DLog.w(TAG, "Device is null");
            return false;
        }

        if (!mWearableState.isBonded(device)) {
            DLog.w(TAG, "Device is unBonded");
            return false;
        }

        /*
         * If mBluetoothHeadset is NULL, request initialize to get the BluetoothHeadset instance again.
         */

        if (mBluetoothHeadset == null) {
            DLog.w(TAG, "BluetoothHeadset is null - request to get service again to bluetooth");

            /*
             * adding connect request device but get service first!!
             */
            mRequestedDevice = device;
            initialize();

            return false;
        }

        String address = device.getAddress();

        if (isAutoConnectionRunning(address)) {
            DLog.w(TAG, "Stop HFP connection, because Auto Connection is running");
            return false;
        }

        boolean isRequested = false;
        if(!mConnectionTaskMap.containsKey(address)) {
            ConnectionTask connectionTask = new ConnectionTask(device);
            mConnectionTaskMap.put(address, connectionTask);
        }

        ConnectionTask connectionTask = mConnectionTaskMap.get(address);
        connectionTask.initRetryCount();

        // Removing before posting replaces a pending or delayed run of the same task instead of
        // queueing a second one.
        mHandler.removeCallbacks(connectionTask);
        mHandler.post(connectionTask);

        isRequested = true;
        return isRequested;
    }

    /**
     * Per-device Runnable that hands hfpConnect a count of the runs left. hfpConnect re-posts this
     * same task after 200 ms while the adapter is disabled, so with a count of 2 it runs at most
     * twice per connect() call.
     */
    class ConnectionTask implements Runnable {

        private BluetoothDevice mDevice = null;
        private int mAdapterCheckRetryCount = 0;

        ConnectionTask (BluetoothDevice device)  {
            mDevice = device;
            mAdapterCheckRetryCount = HFP_INTERNAL_RETRY_COUNT;
        }

        private void initRetryCount() {
            mAdapterCheckRetryCount = HFP_INTERNAL_RETRY_COUNT;
            DLog.d(TAG, "BT Adapter retry count initialized");
        }

        @Override
        public void run() {
            // Once the count reaches 0, a further run does nothing, which ends the adapter-off
            // retry chain.
            if(mAdapterCheckRetryCount > 0) {
                mAdapterCheckRetryCount--;
                // Each run releases the BR/EDR wake lock before trying the connection.
                mWakeLockManager.releaseWakeLock("BR/EDR");
                hfpConnect(mDevice, mAdapterCheckRetryCount);
            }
        }
    }

    /*
     * Trigger HFP connection.
     */
    private void hfpConnect(BluetoothDevice device, int reTryCount) {

        boolean isRequested = false;
        boolean isConnecting = false;

        if(null == device) {
            return;
        }

        HashMap<String, String > waitingConnectionInfo = getConnectionManager().getServiceController().getWaitingConnectionInfo();
        String deviceAddress = device.getAddress();

        if(deviceAddress != null){
            // Only devices still listed in the service controller's waiting-connection map are
            // connected. The HFP entry is removed before connecting while the adapter is on, so a
            // second run for the same device returns here unless it has been added again.
            if(!waitingConnectionInfo.containsKey(deviceAddress)){
                DLog.w(TAG, "hfpConnect: device is not in waiting connection map, do not connect hfp " + deviceAddress);
                return;
            }
        }

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Passing this check removes the HFP waiting entry; the disabled branch keeps it so
            // the delayed rerun passes the check above.
            if(adapter.isEnabled()) {

                DLog.d(TAG, "BT Adapter enabled, reTryCount " + reTryCount);
                if(deviceAddress != null) {
                    getConnectionManager().getServiceController().removeWaitingConnectionInfo(deviceAddress, ServiceType.HFP.name());
                }
                ServiceState state = mWearableState.getServiceState(device, ServiceType.HFP);
                String address = device.getAddress();
                DLog.d(TAG, "Current Connection State(HFP): " + state.name() + " Device:" + address);
                // A device already CONNECTED in the wearable state is left alone and isRequested
                // stays false.
                if (state == ServiceState.CONNECTED) {
                    DLog.w(TAG, "Already connected(HFP): " + address);
                } else {

                    /*
                     * If mBluetoothHeadset is NULL, request initialize to get the BluetoothHeadset instance again.
                     */

                    if (mBluetoothHeadset == null) {
                        DLog.w(TAG, "BluetoothHeadset is null - request to get service again to bluetooth");
                        initialize();
                        return;
                    }

                    /*
                     * Get connected HFP status in bluetooth adapter
                     */
                    List<BluetoothDevice> connectedDevices = getConnectedDevices();
                    boolean isAlreadyConnected = false;

                    if (connectedDevices != null && !connectedDevices.isEmpty())
                    {
                        for (BluetoothDevice connectedDevice : connectedDevices)
                        {
                            DLog.v(TAG, "HFP Connected device :" + connectedDevice.getAddress());
                            if (connectedDevice.getAddress().equals(address))
                            {
                                DLog.d(TAG, "HFP Connected already for the same device :" + address);
                                isAlreadyConnected = true;
                            }
                        }
                    } else {
                        DLog.d(TAG, "No HFP connected device, proceed with connecting");
                    }

                    if (!isAlreadyConnected) {
                        // Runs only when the adapter does not already list the device, so an
                        // existing link is never requested twice.
                        int priority = BluetoothHeadsetFactory.get().getPriority(mBluetoothHeadset, device);

                        // When HFP is optional, the stored priority is left as it is, even if it
                        // is off, and the connect is still attempted.
                        if (!mWearableState.getIsHfpOptional() && priority != PRIORITY_ON) {
                            BluetoothHeadsetFactory.get().setPriority(mBluetoothHeadset, device, PRIORITY_ON);
                        } else {
                            DLog.d(TAG, "HFP is optional. So, blocking set priority - current priority : " + priority);
                        }
                        // CONNECTING is set before the request so that isConnecting is true; a
                        // false return or an exception from connect then ends in DISCONNECTED
                        // below, whatever reTryCount is.
                        mWearableState.setConnectedState(device, ServiceType.HFP, ServiceState.CONNECTING);
                        isConnecting = true;
                        isRequested = BluetoothHeadsetFactory.get().connect(mBluetoothHeadset, device);
                        DLog.d(TAG, "[HFP] HFP connect requested and state changed to CONNECTING");
                    }

                    else {
                        DLog.d(TAG, "HFP Connected already for this device. Set wearable state to Connected");
                        mWearableState.setConnectedState(device, ServiceType.HFP, ServiceState.CONNECTED);
                        isRequested = true;
                    }
                }
            } else {
                DLog.d(TAG, "BT Adapter disabled, scheduling retry " + reTryCount);
                // The same task is re-posted after 200 ms. For example, with the adapter off on
                // both runs, the first run (count 1) only reschedules, and the second (count 0)
                // sets DISCONNECTED below.
                ConnectionTask connectionTask = mConnectionTaskMap.get(device.getAddress());
                if(connectionTask != null){
                    mHandler.removeCallbacks(connectionTask);
                    mHandler.postDelayed(connectionTask, 200);
                }else{
                    DLog.w(TAG, "task is null. No more retry..");
                }
            }
        } catch (Exception e) {
            DLog.w(TAG,"Exception: HFP connect " + e);
        } catch (Error e) {
            DLog.w(TAG,"Error: HFP connect " + e);
        }

        /*
         * If isRequested value is still FALSE means HFP connection is not initiated successfully.
         * Thus setting the state to DISCONNECTED.
         */
        if(!isRequested && (reTryCount == 0 || isConnecting)){
            DLog.w(TAG, "Bluetooth Headset connect request : FALSE");
            DLog.v(TAG,"Connection HFP state changed to DISCONNECTED");
            mWearableState.setConnectedState(device, ServiceType.HFP, ServiceState.DISCONNECTED);
        }
    }

    @Override
    public boolean onCancelRequested(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onCancelRequested");
        return disconnectRequested(device, data);
    }

    @Override
    public boolean onDisconnectRequested(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onDisconnectRequested");
        return disconnectRequested(device, data);
    }

    /**
     * Used for both cancel and disconnect: pending retry and connection runs for the address are
     * dropped first, so none can reconnect after the disconnect request. The BR/EDR wake lock is
     * released only if a connection task existed.
     */
    private boolean disconnectRequested(BluetoothDevice device, Bundle data) {
        if(device == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }
        ConnectionRetryTask connRetryTask = mConnectionRetryTaskMap.get(device.getAddress());
        if(connRetryTask != null){
            mHandler.removeCallbacks(connRetryTask);
        }
        mConnectionRetryTaskMap.remove(device.getAddress());

        ConnectionTask connTask = mConnectionTaskMap.get(device.getAddress());
        if(connTask != null){
            mHandler.removeCallbacks(connTask);
            mWakeLockManager.releaseWakeLock("BR/EDR");
        }
        mConnectionTaskMap.remove(device.getAddress());

        return Disconnect(device);
    }

    /**
     * Returns false without a request when the device is null, when the proxy is missing (a rebind
     * is started) or when HFP is already DISCONNECTED. Otherwise it sets DISCONNECTING first and
     * returns the proxy's answer; an exception or error leaves the state at DISCONNECTING and
     * returns false.
     */
    private boolean Disconnect(BluetoothDevice device) {

        DLog.d(TAG, "Disconnect");

        /*
         * checking NULL
         */
        if(device==null)
            return false;
        boolean isRequested = false;

        /*
         * If mBluetoothHeadset is NULL, request initialize to get the BluetoothHeadset instance again.
         */

        if (mBluetoothHeadset == null) {
        DLog.w(TAG, "BluetoothHeadset is null - request to get service again to bluetooth");
        initialize();
        return false;
    }

        try{
            ServiceState state = mWearableState.getServiceState(device, ServiceType.HFP);
            DLog.v(TAG,"Current Connection State(HFP): "+state.name());
            if(state == ServiceState.DISCONNECTED){
                DLog.d(TAG,"Aleady disconnected(HFP): "+device.getAddress());
                isRequested = false;
            }
            else {
                mWearableState.setConnectedState(device, ServiceType.HFP, ServiceState.DISCONNECTING);
                DLog.d(TAG,"Connection HFP state changed to DISCONNECTING");
                isRequested = BluetoothHeadsetFactory.get().disconnect(mBluetoothHeadset, device);
                DLog.m(TAG, "[HFP] HFP disconnect requested");
            }
        }
        catch (Exception e){
            DLog.w(TAG,"Exception");
        }
        catch (Error e){
            DLog.w(TAG,"Error");
        }

        return isRequested;

    }

    @Override
    public boolean onConnectionEventReceived(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onConnectionEventReceived");

        if(device == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }
        if(data == null) {
            DLog.w(TAG, "data is null!!");
            return false;
        }

        // This check runs before the retry logic, so with no proxy a pending retry is neither
        // posted nor stopped for this event.
        if (mBluetoothHeadset == null) {
            DLog.w(TAG, "BluetoothHeadset is null - request to get service again to bluetooth");
            initialize();
            return false;
        }

        String previousState = data.getString("BUNDLE_CMKEY_STRING_PREVIOUS_SERVICESTATE");
        String currentState = data.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if((ServiceState.CONNECTED.name()).equals(currentState)) {
                DLog.d(TAG, "After checking the connected state, call the setHeadsetSetting method");
                BluetoothHeadsetFactory.get().setHeadsetSetting(mBluetoothHeadset, device, DISABLE_INBANDRING);
            }
        }

        // To check for retry requested or not
        if(!mConnectionRetryTaskMap.containsKey(device.getAddress())){
            /* Retry was not requested for this device */
            return true;
        }

        ConnectionRetryTask task = mConnectionRetryTaskMap.get(device.getAddress());

        if(task == null)
            return false;

        // A running auto connection or a disabled adapter removes the retry task for good; a later
        // onConnectRequested has to arm it again.
        if(isAutoConnectionRunning(device.getAddress())) {
            DLog.w(TAG, "retry stop!! auto connection is running!!");
            mConnectionRetryTaskMap.remove(device.getAddress());
            return false;
        }

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            DLog.w(TAG,"retry stop!! BT adapter is disabled!!");
            mConnectionRetryTaskMap.remove(device.getAddress());
            return false;
        }

        if((ServiceState.CONNECTING.name()).equals(previousState)
                && (ServiceState.DISCONNECTED.name()).equals(currentState)){
            // Connecting failed, schedule a retry
        	mHandler.removeCallbacks(task);
            mHandler.postDelayed(task, HFP_RETRY_DELAY_TIME);
        } else if((ServiceState.CONNECTED.name()).equals(currentState)) {
            DLog.d(TAG, "retry stop : " + currentState);
            mConnectionRetryTaskMap.remove(device.getAddress());
            // Also drops any deferred connect, since the link is now up.
            mRequestedDevice = null;
        }
        return true;
    }

    /**
     * Retry task whose work is a full connect(), so every retry passes the same bond, proxy and
     * auto-connection checks again.
     */
    class HFPConnectionRetryTask extends ConnectionRetryTask {

        HFPConnectionRetryTask(BluetoothDevice device, int maxRetry) {
            super(device, maxRetry);
        }

        @Override
        public void task(BluetoothDevice device) {
            DLog.d(TAG,"retry count : " + getRetryCount());
            connect(device);
        }

        @Override
        public void endOfMaxRetryTask(BluetoothDevice device) {
            DLog.d(TAG,"end of max retry task");

            if(device == null) {
                return;
            }

            mConnectionRetryTaskMap.remove(device.getAddress());
            mWearableState.setBREDRConnectingFlag(device, false);
            StartRecoveryTask recoveryTask = new StartRecoveryTask(device);
            mStartRecoverHandler.postDelayed(recoveryTask, START_RECOVERY_DELAY_TIME);
        }

    }

    /**
     * Chooses the recovery command from the SPP state at the moment it runs, not from the state
     * when it was posted.
     */
    class StartRecoveryTask implements Runnable {

        BluetoothDevice btDevice;

        StartRecoveryTask(BluetoothDevice device){
            btDevice = device;
        }

        private void startRecovery(BluetoothDevice device) {

            if(device == null) {
                return;
            }

            // With SPP connected, command 37 is requested with an empty bundle; otherwise command
            // 23 is requested with the device and a REQUEST_RECOVERY step. Either way, a missing
            // or disabled adapter skips recovery.
            if(mWearableState.isConnected(device, ServiceType.SPP) == true) {

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if(null == adapter || !adapter.isEnabled()) {
                    DLog.w(TAG,"BT OFF - Recovery will not be started");
                    return;
                }
                DLog.v(TAG,"startRecovery: unset BR/EDR Connecting Flag");
                mWearableState.setBREDRConnectingFlag(device, false);

                DLog.d(TAG,"request BT Shutdown by Han!! (in HFPConnectionRetryTask)");
                getConnectionManager().requestCommand(37, new Bundle());
            } else {
                DLog.v(TAG,"SPP is not connected..start Auto Connection (Android v4.4)");

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if(null == adapter || !adapter.isEnabled()) {
                    DLog.w(TAG,"BT OFF - Recovery will not be started");
                    return;
                }
                DLog.v(TAG," startRecovery: unset BR/EDR Connecting Flag");
                mWearableState.setBREDRConnectingFlag(device, false);

                DLog.d(TAG,"start Auto Connection!! (in HFPConnectionRetryTask)");
                // The device is converted to an item bundle so that the auto-connection command
                // can identify which wearable to recover.
                Bundle dataBundle = new Bundle();
                dataBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(device));
                dataBundle.putString("AUTO_CONNECTION_STRING_STEP",
                        "REQUEST_RECOVERY");
                getConnectionManager().requestCommand(23, dataBundle);
            }
        }

        @Override
        public void run() {
            startRecovery(btDevice);
        }
    }

}
