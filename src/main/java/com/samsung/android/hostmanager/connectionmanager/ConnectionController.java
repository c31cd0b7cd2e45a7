/*
 * Turns Bluetooth and system events, and incoming control commands, into pairing, unpairing and
 * auto-connect actions for wearable devices. Commands reach the worker from createWorker, which
 * moves each one onto ConnectionManager.excutor, rebuilds the device from its bundle and switches
 * on the command ID. Events reach onReceivedEvent, which may publish them to subscribers and then
 * routes them to the bond, adapter, link, connectivity, screen and plugin-update handlers. Most
 * results are new commands sent back through requestCommand, most often command 23 for the
 * per-device auto connector. Per-device state lives in the shared mWearableState, while this class
 * keeps create-bond and force-pairing maps, a recovery flag, a BT shutdown flag and an inner
 * Handler for delayed tasks.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.EventHandler;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.profile.HFPHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.SPPHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.recovery.ReConnectHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.RecoveryHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.SCSLEAutoConnectHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.SCSLEV2AutoConnectHandler;
import com.samsung.android.hostmanager.connectionmanager.recovery.StandardAutoConnectHandler;
import com.samsung.android.hostmanager.connectionmanager.sap.DataExchangeController;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.constant.EnumConstants;
import com.samsung.android.hostmanager.database.DatabaseUtils;
import com.samsung.android.hostmanager.location.LocationController;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConnectionController extends ControlMessageHandler implements ControlCallback {
	private static String TAG = "ConnectionController";
	private static final int BR_LINK_TYPE = 1;
	protected static final int LE_LINK_TYPE = 2;
	/**
	 * Passed as both interval and window to setConnectionScanParameter when an auto connector is
	 * removed, which puts connection scanning back to these defaults.
	 */
	private static final int DEFAULT_LE_SCAN_WINDOW = 65535;
	private static final int DEFAULT_LE_SCAN_INTERVAL = 65535;
	/**
	 * Milliseconds before mConnectAfterUpdateRunnable requests a connection by itself. Event 770
	 * cancels it first, so the fallback only runs when that event never comes.
	 */
	private static final int CONNECT_AFTER_UPDATE_TIMER = 20000;
	private EventHandler mEventHandler = null;
	/**
	 * Runs all delayed work of this class on mCmLooper: the auto connection runner,
	 * waiting-connection tasks, notify tasks and ACL-disconnect commands. Because they share one
	 * Handler, removeCallbacks can cancel them.
	 */
	private Handler mInnerHandler;
	private Looper mCmLooper;
	/**
	 * Set true when the adapter reaches STATE_OFF and false at STATE_ON, so isSetRecoveryFlag
	 * reports whether Bluetooth is in that off-to-on gap.
	 */
	private boolean RecoveryFlag = false;
	/**
	 * Set by btShutdown and cleared by btEnable. While it is set, autoConnectRunnable turns the
	 * adapter back on instead of only requesting auto connection.
	 */
	private boolean mBtShutDownFlag = false;
	private RecoveryHandler mRecoveryHandler = null;
	private ConnectionManager mConnectionManager = null;

	private boolean mIsPrevBleACServiceAvailable = false;
	/**
	 * Holds one reusable ConnectionRequestTask per address, so requestWaitingConnectionTask can
	 * cancel and repost the same Runnable instead of queueing a new one on each call.
	 */
	private HashMap<String, ConnectionRequestTask> mConnectionRequestTaskMap = null;
	/**
	 * Maps address to the force-pairing flag. handleBondNoneState reads it to decide between
	 * requesting the waiting connection and dropping it.
	 */
	private HashMap<String, Boolean> mForcePairingFlagMap = new HashMap<String,Boolean>();
	private boolean mIsDebugMode = false;
	/**
	 * Maps address to true from a pairing command until the BONDED event is handled or createBond
	 * fails. An address with no entry counts as false.
	 */
	private HashMap<String, Boolean>mCreateBondFlag = new HashMap<String,Boolean>();
	/**
	 * Used with mLocationController to write a record when a BR/EDR link disconnects.
	 */
	private BasicConnectionDbManager mDBManager;
	private LocationController mLocationController;

	/**
	 * Registers with the event handler under "CONNECTIONCONTROLLER" so that onReceivedEvent gets
	 * called. The inner Handler and the map must exist before initialize runs, because initialize
	 * may post to the Handler.
	 */
	ConnectionController(ConnectionManager cm, Looper looper) {
		super(cm);
		mConnectionManager = cm;
		mCmLooper = looper;
		
		mEventHandler = getConnectionManager().getEventHandler();
		mEventHandler.registerCallback(this, "CONNECTIONCONTROLLER");
		// Shared recovery handler that receives CMD_RECONNECT bundles and answers the SPP/SCS
		// retry queries.
		mRecoveryHandler = ReConnectHandler.getInstance(mConnectionManager,mCmLooper);
		mInnerHandler = new Handler(mCmLooper);
		mConnectionRequestTaskMap = new HashMap<String,ConnectionRequestTask>();
		mDBManager = new BasicConnectionDbManager(cm.getApplicationContext());

		mLocationController = new LocationController(cm.getApplicationContext());

		initialize();
	}
	
	/**
	 * Attaches the data-exchange listener. If an address was saved before a plugin update, it also
	 * arms the 20 s fallback that reconnects that address when no update-finish event arrives.
	 */
	private void initialize() {		
		getConnectionManager().getDataExchangeController().addEventListener(mDataExchangeEventListener);
		
		if (mWearableState.getConnectedDeviceBeforeUpdate() != null) {
			mInnerHandler.postDelayed(mConnectAfterUpdateRunnable, CONNECT_AFTER_UPDATE_TIMER);
		}
	}
	
	public boolean isRunningBleAutoConnectService() {
		return mIsPrevBleACServiceAvailable;
	}

	/**
	 * The parent handler calls this to get the object that processes command messages. That object
	 * does no work on the calling thread and only hands each message to the executor.
	 */
	@Override
	protected Worker createWorker() {
		return new ConnectionControlWorker();
	}
	
	public void terminate() {
	}
	
	
	/**
	 * A null address is ignored. The map is rebuilt if it has been cleared to null, so later put
	 * and get calls cannot fail on it.
	 */
	private void setCreateBondFlag(String address){
		if (address == null) return;
		if (mCreateBondFlag == null) mCreateBondFlag = new HashMap<String,Boolean>();
		DLog.d(TAG, "set Create Bond Flag");
		mCreateBondFlag.put(address, true);
	}
	
	private void unsetCreateBondFlag(String address){
		if (address == null) return;
		if(mCreateBondFlag == null) mCreateBondFlag = new HashMap<String,Boolean>();
		DLog.d(TAG, "unset Create Bond Flag");
		mCreateBondFlag.put(address, false);
	}
	
	/**
	 * Returns false for a null address and for an address with no entry. For example, a device
	 * paired from system settings was never marked here, so its BONDED event does not start a
	 * connection.
	 */
	private boolean isCreateBondFlag(String address){
		if (address == null) return false;
		if(mCreateBondFlag == null) mCreateBondFlag = new HashMap<String,Boolean>();
		 Boolean flag = mCreateBondFlag.get(address);
		 if ( flag == null){
			 DLog.w(TAG, "CreateBond flag: false(null)");
			 return false;
		 }
		 else {
			 DLog.d(TAG, "CreateBond flag: "+flag.toString());
			 return flag;
		 }
	}
	
	/**
	 * Forwards the raw address to the data-exchange controller. doFindPeer below does the same for
	 * find-peer.
	 */
	private void doFeatureExchange(String deAdderss) {
		getConnectionManager().getDataExchangeController().doFeatureExchange(deAdderss);
	}
	
	private void doFindPeer(String deAdderss) {
		getConnectionManager().getDataExchangeController().doFindPeer(deAdderss);
	}
	
	/**
	 * Reports success or failure only. A null device, a null result or any exception becomes
	 * false. A true result means bonding has started, not that it has finished.
	 */
	private boolean createBond(BluetoothDevice device) {
		try{
			DLog.d(TAG, "Create Bond...");
			if (device == null) {
				DLog.w(TAG, "device is null!!");
				return false;
			}
			Boolean returnValue = device.createBond();
			if (returnValue == null) {
				DLog.w(TAG, "createBond() returns null!!");
				return false;
			} else {
				DLog.d(TAG, "createBond success");
				return returnValue;
			}
		}catch(Exception e){
			DLog.w(TAG, e.getMessage());
		}
		return false;
	}
	
	/**
	 * Removes the bond through BluetoothDeviceFactory rather than through BluetoothDevice itself.
	 * A null result or an exception is logged and mapped to false.
	 */
	private boolean removeBond(BluetoothDevice device) {
		try{
			DLog.d(TAG, "Remove Bond...");
			Boolean returnValue = BluetoothDeviceFactory.get().removeBond(device);
			if (returnValue == null) {
				DLog.w(TAG, "removeBond() returns null!!");
				return false;
			} else {
				DLog.d(TAG, "removeBond success");
				return returnValue;
			}
		}catch(Exception e){
			DLog.w(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Only logs data-exchange events. For type 256 it also reads and logs the error code, so the
	 * bundle must not be null for that event.
	 */
	private DataExchangeController.IDataExchangeEventListener mDataExchangeEventListener = new DataExchangeController.IDataExchangeEventListener() {

		@Override
		public void onEvent(int eventType, Bundle bundle) {
			DLog.d(TAG, "ConnectionController, onEvent() eventType: " + eventType);

			// 256: error event
			if (eventType == 256) {
				int errorCode = bundle.getInt("BUNDLE_CMKEY_INT_ERRORCODE");
				DLog.w(TAG, "onEvent(), errorCode = " + errorCode);
			}
		}
	};

	/**
	 * Every message must carry a device bundle that converts to a BluetoothDevice, otherwise it is
	 * dropped after a warning. This also holds for CMD_BT_SHUTDOWN, which does not use the device.
	 * Each message runs as its own task on the executor, so commands can run at the same time.
	 */
	private class ConnectionControlWorker extends Worker {
		@Override
		public void work(final CVMessage message) {
			
			ConnectionManager.excutor.execute(new Runnable() {
				@Override
				public void run() {
					DLog.d(TAG, "BluetoothDevice work : " + message.getCmdID());

					Bundle data = message.getBundle();
					Bundle itemBundle = data.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
					if (itemBundle == null) {
						DLog.w(TAG, "itembundle is null. so can't make device instance!!");
						return;
					}
					BluetoothDevice device = DeviceConverter.convertToBluetoothDevice(itemBundle);
					if (device == null) {
						DLog.w(TAG, "device is null. so return");
						return;
					}
					// The SPP state is read once per message and logged. It is passed to the
					// pairing helpers together with the device.
					Event.ServiceState currentstate = mWearableState.getServiceState(device, Event.ServiceType.SPP);
					DLog.d(TAG, "Current State: "+currentstate.toString());
					
					int cmdID = message.getCmdID();
					switch (cmdID) {
					// The flag is set before createBond, so a BONDED broadcast that arrives
					// quickly still finds it. An already bonded device gets no new bond
					// transition, so its waiting connection is requested here instead of from
					// handleBondState.
					case 19: {
						
							DLog.d(TAG, "CMD_PAIRING");
							setCreateBondFlag(device.getAddress());
							requestPairing(device, currentstate, itemBundle);
							if (mWearableState.isBonded(device)) {
								DLog.w(TAG, "CMD_PAIRING: the device already bonded!");
								requestWaitingConnectionTask(data);
							}
					}
						break;
					case 20: {
						DLog.d(TAG, "CMD_UNPAIRING");
						requestUnpairing(device, currentstate, itemBundle);
					}
						break;
					// The whole command bundle, including any AUTO_CONNECTION_STRING_STEP, is
					// passed on to the device's auto connector.
					case 23: {
						DLog.d(TAG, "CMD_AUTO_CONNECT, we should is AutoConnection instance created??");
						triggerAutoConnection(device, data);
					}
						break;
					// The full bundle goes to the shared recovery handler, which interprets the
					// RECONNECTION_STRING_STEP values.
					case 24: {
						DLog.d(TAG, "CMD_RECONNECT");
						if (mRecoveryHandler != null) {
							mRecoveryHandler.sendCommandMessage(device, data);
						} else {
							DLog.w(TAG, "mRecoveryHandler is null");
						}
					}
						break;
					case 34:
						DLog.d(TAG, "CMD_FEATURE_EXCHANGE");
						if (device != null && device.getAddress() != null) {
							doFeatureExchange(device.getAddress());
						}else {
							DLog.w(TAG, "CMD_FEATURE_EXCHANGE, device address is null");
						}
						break;
					case 33:
						DLog.d(TAG, "CMD_FIND_PEER");
						if (device != null && device.getAddress() != null) {
							DLog.d(TAG, "CMD_FIND_PEER, device address : " + device.getAddress());
							doFindPeer(device.getAddress());
						} else {
							DLog.w(TAG, "CMD_FIND_PEER, device address is null");
						}
						break;
					// Needs no device-specific data. The shutdown flag it sets is acted on after
					// the adapter reports STATE_OFF.
					case 37:
						DLog.d(TAG, "CMD_BT_SHUTDOWN");
						btShutdown();
						break;
					default:
						DLog.w(TAG, "Invalid command ID! Should NOT enter here.");
						break;
					}

				}
				
				
				// Sends exactly one response on every path. The response holds the original item
				// bundle and BUNDLE_CMKEY_STRING_ERRORTYPE set to SUCCESS or FAIL from removeBond.
				private void requestUnpairing(BluetoothDevice device,
				Event.ServiceState currentstate, Bundle itemBundle) {
					
					Bundle resbundle = new Bundle();
					resbundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", itemBundle);
					
					if (device == null) {
						DLog.w(TAG, "Bluetooth Device is null");
						resbundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE","FAIL");
						response(resbundle);
						return;
					}

						if(removeBond(device)){
							resbundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE","SUCCESS");
						}else{
							resbundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE","FAIL");
						}
						response(resbundle);
				}
				
				// Returns true and responds SUCCESS once bonding has started. The connection
				// itself follows later from the BONDED event in handleBondState, and only if the
				// create-bond flag is still set then.
				private boolean requestPairing(BluetoothDevice device,
											   Event.ServiceState currentstate, Bundle itemBundle) {
					
					Bundle resbundle = new Bundle();
					resbundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", itemBundle);
					
					if (device == null) {
						DLog.w(TAG, "Bluetooth Device is null");
						resbundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE","FAIL");
						response(resbundle);
						return false;
					}

						// On failure the bonded device list is refreshed, the create bond flag is
						// cleared, and FAIL is sent before the method returns.
						if(createBond(device)){
							resbundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE","SUCCESS");
						}else{
							DLog.w(TAG , "create bond fail!! -> update bonded devices");
							mWearableState.updateBondedDevices();
							unsetCreateBondFlag(device.getAddress());
							resbundle.putString("BUNDLE_CMKEY_STRING_ERRORTYPE","FAIL");
							response(resbundle);
							return false;
						}

						response(resbundle);
					return true;

				}

				// Makes sure an auto-connect set exists for the address, lets
				// setAutoConnectionHandler choose or replace the connector, and then forwards the
				// unchanged bundle to that connector. Nothing is sent if no set can be found after
				// the put.
				private void triggerAutoConnection(BluetoothDevice device,
						Bundle data) {
					if (device == null) {
						DLog.w(TAG, "CMD_AUTO_CONNECT : device is null");
						return;
					}
					
					if (mWearableState == null) return;
					if (!mWearableState.isContainDeviceSet(device.getAddress())) {
						DLog.d(TAG, "putDeviceMacForACDeviceSet for CMD_AUTO_CONNECT");
						mWearableState.putDeviceMacForACDeviceSet(device.getAddress());
					} 
					
					AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
					if (deviceSet == null) {
						DLog.w(TAG, "CMD_AUTO_CONNECT : deviceSet is null");
						return;
					}
					
					// Defaults to false, so an existing connector is kept unless the sender asks
					// for a change.
					boolean isChangeACHandler = data.getBoolean("AUTO_CONNECTION_BOOL_CHANGE_AC_HANDLER", false);
					DLog.d(TAG, "request to create AC instance - isChangeACHandler " + isChangeACHandler);
					setAutoConnectionHandler(device, isChangeACHandler);
					
					RecoveryHandler mAutoConnecter = deviceSet.getAutoConnector();
					if (mAutoConnecter != null) {
						mAutoConnecter.sendCommandMessage(device, data);
					} else {
						DLog.w(TAG, "AutoConnection instance is not created...please check Android ver or BT ver");
					}
				}
			});
		}
	}
	
	/**
	 * Picks a connector only when the set has none. Without BLE support, or with a separate LE
	 * address but no scan-filter support, it picks StandardAutoConnectHandler. Otherwise it picks
	 * SCSLEAutoConnectHandler below API 26 and SCSLEV2AutoConnectHandler from API 26 on. For
	 * example, a BLE phone on API 28 with scan filters gets SCSLEV2. An existing connector is
	 * replaced by Standard only when isChangeHandler is true.
	 */
	private void setAutoConnectionHandler(BluetoothDevice device, boolean isChangeHandler) {
		DLog.d(TAG, "setAutoConnectionHandler");
		AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
		if (deviceSet == null) {
			DLog.w(TAG, "CMD_AUTO_CONNECT : deviceSet is null");
			return;
		}
		
		DLog.d(TAG, "AutoConnection instance will be created.. mIsAC is true");
		if (deviceSet.getAutoConnector() == null) {
			if (BluetoothUtil.isSupportBLEDevice()) {
				if (mWearableState.isSeparatedLEaddrFromBR(device.getAddress()) && !BluetoothUtil.isBleScanFilterSupported()) {
					DLog.d(TAG, "upper 5.0 + static but not support LE scan filter = StandardAutoConnectHandler");
					deviceSet.setAutoConnector(StandardAutoConnectHandler.getInstance(mConnectionManager,mCmLooper));
				} else {
					DLog.d(TAG, "setAutoConnectionHandler - IS_SUPPORT_SCSLEV2 : true");

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
						DLog.d(TAG, "setAutoConnectionHandler - SCSLEAutoConnectHandler");
						deviceSet.setAutoConnector(SCSLEAutoConnectHandler.getInstance(mConnectionManager, mCmLooper,
								mEventHandler.getGattCallback(), mEventHandler.getScanCallback()));
					} else {
						DLog.d(TAG, "setAutoConnectionHandler - SCSLEV2AutoConnectHandler");
						deviceSet.setAutoConnector(SCSLEV2AutoConnectHandler.getInstance(mConnectionManager, mCmLooper,
								mEventHandler.getGattCallback(), mEventHandler.getScanCallback()));
					}						
				}
			} else {
				DLog.d(TAG, "setAutoConnectionHandler - StandardAutoConnectHandler");
				deviceSet.setAutoConnector(StandardAutoConnectHandler.getInstance(mConnectionManager,mCmLooper));
			}			
		} else if (isChangeHandler) {
			DLog.d(TAG, "isChangeHandler is boolean");
			deviceSet.setAutoConnector(StandardAutoConnectHandler.getInstance(mConnectionManager,mCmLooper));
		}
		// Runs on every call, whether or not the connector changed, so an SCSLEV2 connector always
		// starts from a cleared RSSI step.
		clearRssiStep(deviceSet);

		// Writes the changed set back into mWearableState so later getDeviceSet calls see the
		// chosen connector.
		updateDataSet(device.getAddress(), deviceSet);
	}


	/**
	 * Only SCSLEV2AutoConnectHandler has an RSSI step, so other connector types are left as they
	 * are.
	 */
	private void clearRssiStep(AutoConnectSet deviceSet) {
		RecoveryHandler mAutoConnecter = deviceSet.getAutoConnector();
		if (mAutoConnecter != null && mAutoConnecter instanceof SCSLEV2AutoConnectHandler) {
			DLog.d(TAG, "It must be clear RSSI step on SCSLEV2AutoConnectHandler");
			((SCSLEV2AutoConnectHandler) mAutoConnecter).clearRSSIStep();
		}
	}


	/**
	 * Debounces connection requests per address. Only devices in the requested list qualify, and
	 * the pending task is removed and reposted with the newest bundle. For example, calls 200 ms
	 * apart run once, 500 ms after the second call, using the second bundle.
	 */
	private void requestWaitingConnectionTask(Bundle data) {
		DLog.d(TAG, "requestWaitingConnectionTask()");
		BluetoothDevice wDevice = DeviceConverter.convertToBluetoothDevice((Bundle) data.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE"));
		
		if (wDevice == null) {
			DLog.w(TAG, "wDevice is null");
			return;
		}
		
		if (!mWearableState.isRequestedDeviceList(wDevice.getAddress())) {
			DLog.w(TAG, "No requested device by HM");
			return;
		}
		
		if (mConnectionRequestTaskMap.get(wDevice.getAddress()) == null) {
			ConnectionRequestTask task = new ConnectionRequestTask();
			task.setBundle(data);
			mConnectionRequestTaskMap.put(wDevice.getAddress(), task);
		}

		ConnectionRequestTask task = mConnectionRequestTaskMap.get(wDevice.getAddress());
		mInnerHandler.removeCallbacks(task);
		task.setBundle(data);
		mInnerHandler.postDelayed(task, 500);
	}

	/**
	 * Runs on mInnerHandler and gives the last bundle set on it to the service controller's
	 * requestWaitingConnection.
	 */
	class ConnectionRequestTask implements Runnable {
		private Bundle bundle;
		
		public void setBundle(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public void run() {
			getConnectionManager().getServiceController().requestWaitingConnection(bundle);
		}
	}

	/**
	 * Treats CONNECTED, CONNECTING and LOGGED_OUT as active SCS states. The bond handlers use this
	 * to decide whether SCS must be cancelled with command 36.
	 */
	private boolean isEnableSCSServiceState(BluetoothDevice device) {
		Event.ServiceState SCSstate = mWearableState.getServiceState(device, Event.ServiceType.SCS);
		DLog.d(TAG, "SCS Service State is "+SCSstate);

		return SCSstate.equals(Event.ServiceState.CONNECTED) || SCSstate.equals(Event.ServiceState.CONNECTING) || SCSstate.equals(Event.ServiceState.LOGGED_OUT);
	}

	/**
	 * When the event carries a device, it is published to subscribers only if it is a bond event
	 * (534) or the device is in the requested list. Any other device event is dropped before the
	 * switch. For example, a link event for an unrequested watch never reaches
	 * handleEventLinkStateChanged. Events without a device bundle skip publishing and go straight
	 * to the switch.
	 */
	@Override
	public void onReceivedEvent(int event, Bundle data, Intent in) {
		DLog.v(TAG, "onReceivedEvent()");

		BluetoothDevice wDevice = null;
		Bundle itemBundle = null;
		
		if (data != null) {
			itemBundle = (Bundle) data.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
		}
		if (itemBundle != null) {
			wDevice = DeviceConverter.convertToBluetoothDevice(itemBundle);
		}

		if (wDevice != null) {
			// 534: bond state changed
			if (event == 534 || mWearableState.isRequestedDeviceList(wDevice.getAddress())){
				DLog.d(TAG, "Bond state change event notified to subscriber");
				notify2Subscriber(event, data);
			}else {
				DLog.w(TAG, "(Unknown device) Not notified to subscriber");
				return;
			}
		}
		switch (event) {
		case 544: {
			DLog.d(TAG, "[INTENT] profile state change, state is "+in.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
		}
			break;
		case 537:
			handleEventBTAdapterActionStateChanged(in);
			break;
		case 531: {
			handleEventLinkStateChanged(in, data, itemBundle);
		}
			break;
		case 534:
			handleBondStateChange(data, in, itemBundle, wDevice);
			break;
		// Events 545 and 546 both forward their data unchanged as command 23, so the worker's
		// triggerAutoConnection handles them.
		case 545:
			if (data != null) {
				getConnectionManager().requestCommand(23, data);
			}
			break;
		case 546: 
			if (data != null) {
				getConnectionManager().requestCommand(23, data);
			}
			break;

		case 560:
			handleEventConnectivityActionStateChanged();
			break;

		case 772:
			handleEventScreenStateChanged();
			break;
		// The 20 s fallback is cancelled before the finish is handled, so auto connection is not
		// set up twice for the same update.
		case 770:
			mInnerHandler.removeCallbacks(mConnectAfterUpdateRunnable);
			handleEventPluginUpdateFinish(in);
			break;
		// Restarts auto connection after unlock only when this phone uses file-based encryption
		// and the wearable side does not support it. The restart runs 1 s later through
		// restartAutoConnection.
		case 769:
			if (FileEncryptionUtils.isFBEDevice(mConnectionManager.getApplicationContext()) && !FileEncryptionUtils.isWearableSupportFBE(mConnectionManager.getApplicationContext())) {
				DLog.m(TAG, "[FBE] device should restart AC after user unlock");
				restartAutoConnection();
			}
			break;
		default:
			DLog.w(TAG, "onReceivedEvent: Invalid event! Should NOT enter here.");
			break;
		}
	}

	/**
	 * Stops auto connection for the device and removes its delayed AC messages.
	 *
	 * @param device
	 */
	public void stopAutoConnection(BluetoothDevice device) {
		stopAutoConnection(device, true);
	}

	/**
	 * Always cancels a pending mAutoConnectionRunner first, even when the device is null. A stop
	 * is sent only if the connector reports that it is running. It goes out as command 23 with
	 * step STOP_AUTO_CONNECTION, and the remove-delay flag tells the connector whether to drop its
	 * own delayed messages.
	 */
	public void stopAutoConnection(BluetoothDevice device, boolean isReomveMessage) {
		mInnerHandler.removeCallbacks(mAutoConnectionRunner);
		if (device == null) {
			DLog.w(TAG,"stopAutoConnection : device is null");
			return;
		}

		AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
		if (deviceSet == null) {
			DLog.w(TAG, "stopAutoConnection : deviceSet is null");
			return;
		}

		RecoveryHandler autoConnector = deviceSet.getAutoConnector();
		if (autoConnector == null) {
			DLog.w(TAG,"stopAutoConnection - mAutoConnecter is null");
			return;
		}

		if (isAutoConnectionRunning(device)) {
			Bundle data = DeviceConverter.convertToItemBundle(device);
			Bundle bundle = new Bundle();
			bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", data);
			if (isReomveMessage) {
				DLog.d(TAG, "when bt status set into 'off', request to remove delayed AC handler. ");
				bundle.putBoolean("BUNDLE_CMKEY_BUNDLE_REMOVEDELAYMESSAGE", true);
			} else {
				DLog.d(TAG, "Don't request to remove delayed AC handler. ");
				bundle.putBoolean("BUNDLE_CMKEY_BUNDLE_REMOVEDELAYMESSAGE", false);
			}
			bundle.putString("AUTO_CONNECTION_STRING_STEP",
					"STOP_AUTO_CONNECTION");

			getConnectionManager().requestCommand(23, bundle);
		}
	}

	public void cancelAutoConnectionRunner() {
		if (mInnerHandler != null) {
		    DLog.d(TAG,"cancel AutoConnectionRunner call...");
			mInnerHandler.removeCallbacks(mAutoConnectionRunner);
		}
	}

	/**
	 * For each last-connected address, gets the device from the default adapter and stops its auto
	 * connection, with removal of delayed messages.
	 */
	public void stopAutoConnectionAll() {
		Set<String> addSet = mWearableState.getLastConnectedDevices();
		Iterator<String> it = addSet.iterator();

		if (addSet.isEmpty()) {
			DLog.w(TAG,"stopAutoConnectionAll - addrSet is Empty");
			return;
		}

		if (it != null) {
			while (it.hasNext()) {
				String Address = it.next();
				BluetoothAdapter BTadapter = BluetoothAdapter.getDefaultAdapter();
				BluetoothDevice remoteDevice = BTadapter
						.getRemoteDevice(Address);

				if (remoteDevice != null) {
					DLog.d(TAG,"stopAutoConnectionAll - send message for stop auto connect (bt off)");
					stopAutoConnection(remoteDevice);
				}
			}
		}
	}
	
	private void stopAutoSwitchAll() {
		DLog.d(TAG,"stopAutoSwitchAll() : send message for stop auto switch (bt off)");
		getConnectionManager().getServiceController().stopAutoSwitch();
	}

	/**
	 * Clears the remote flag for every last-connected device whose flag is set. It goes through
	 * setRemoteflag so that each change is stored in mWearableState.
	 */
	public void resetRemoteFlagtoAll() {
		Set<String> addSet = mWearableState.getLastConnectedDevices();
		Iterator<String> it = addSet.iterator();

		if (addSet.isEmpty()) {
			DLog.w(TAG,"resetRemoteFlagtoAll - addrSet is Empty");
			return;
		}

		String Address;

		if (it != null) {
			while (it.hasNext()) {
				Address = it.next();
				if (Address != null) {
					DLog.v(TAG, "resetRemoteFlagtoAll. Set flag false for device:" + Address);
					BluetoothDevice remoteDevice = DeviceConverter.getBluetoothDevice(Address);
					if (remoteDevice != null && isRemoteflagEnable(remoteDevice)) {
						DLog.d(TAG, " remote flag is true, set to false for a device: " + Address);
						setRemoteflag(remoteDevice, false);
					}
				}
			}
		}
	}

	/**
	 * The device must not be null because its address is read at once. The result is false when
	 * there is no set or no connector; otherwise the connector decides.
	 */
	public boolean isAutoConnectionRunning(BluetoothDevice device) {
		AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
		if (deviceSet == null) {
			DLog.w(TAG, "CMD_AUTO_CONNECT : deviceSet is null");
			return false;
		}
		RecoveryHandler autoConnector = deviceSet.getAutoConnector();
		if (autoConnector == null) {
			DLog.w(TAG,"isAutoConnectionRunning : mAutoConnecter is null");
			return false;
		}
		return autoConnector.isAutoConnectionRunning(device);
	}

	public boolean isSetRecoveryFlag() {
		DLog.d(TAG,"getChangedBTStateFlag : " + RecoveryFlag);
		return RecoveryFlag;
	}
	
	private void setRecoveryFlag(boolean state) {
		DLog.d(TAG,"setChangedBTStateFlag : " + state);
		RecoveryFlag = state;
	}
	
	/**
	 * Returns false when there is no recovery handler. isScsRetryRecoveried below follows the same
	 * rule for SCS.
	 */
	public boolean isSppRetryRecoveried(String addr) {
		if (mRecoveryHandler == null) {
			DLog.w(TAG,"isAutoConnectionRunning : mRecoveryHandler is null");
			return false;
		}
		return mRecoveryHandler.isSppRetryRecoveried(addr);
	}
	
	public boolean isScsRetryRecoveried(String addr) {
		if (mRecoveryHandler == null) {
			DLog.w(TAG,"isAutoConnectionRunning : mRecoveryHandler is null");
			return false;
		}
		return mRecoveryHandler.isScsRetryRecoveried(addr);
	}
	
	public boolean isRemoteflagEnable(BluetoothDevice device) {
		if (device == null) {
			DLog.w(TAG,"IsRemoteflagEnable - device is null");
			return false;
		}

		AutoConnectSet deviceSet = getDeviceSet(device.getAddress());

		if (deviceSet == null) {
			DLog.w(TAG,"IsRemoteflagEnable : deviceSet is null");
			return false;
		}
		return deviceSet.getRemoteFlag();
	}
	
	/**
	 * Changes the flag on the set and stores it back with updateACdeviceSet. A null device or an
	 * address without a set is ignored.
	 */
	public void setRemoteflag(BluetoothDevice device, boolean flag) {
		if (device == null) {
			DLog.w(TAG,"setRemoteflag - device is null");
			return;
		}

		AutoConnectSet deviceSet = getDeviceSet(device.getAddress());

		if (deviceSet == null) {
			DLog.w(TAG,"setRemoteflag : deviceSet is null");
			return;
		}

		deviceSet.setRemoteFlag(flag);
		mWearableState.updateACdeviceSet(device.getAddress(),deviceSet);
	}
	
	/**
	 * Posted by restartAutoConnection with a 1 s delay. stopAutoConnection and
	 * cancelAutoConnectionRunner remove every pending post of it.
	 */
	private Runnable mAutoConnectionRunner = new Runnable() {
		@Override
		public void run() {
			postedAutoConnection();
		}
	};
	
	/**
	 * For each last-connected address, makes sure an auto-connect set exists and then branches on
	 * the adapter state. If the adapter is off, it requests an SCS connection (command 21) when
	 * the wearable supports SCS. If it is on, adapterEnabledAction chooses the next profile to
	 * connect.
	 */
	private void postedAutoConnection() {
		Set<String> addSet = mWearableState.getLastConnectedDevices();

		if (addSet == null || addSet.isEmpty()) {
			DLog.w(TAG,"restartAutoConnection - addrSet is null or Empty");
			return;
		}

		Iterator<String> it = addSet.iterator();

		String Address;
		BluetoothDevice remoteDevice = null;
		BluetoothAdapter BTadapter = null;

		if (it != null) {
			while (it.hasNext()) {
				Address = it.next();
				BTadapter = BluetoothAdapter.getDefaultAdapter();
				remoteDevice = BTadapter.getRemoteDevice(Address);
				if (remoteDevice != null) {
					mWearableState.putDeviceMacForACDeviceSet(remoteDevice.getAddress());
					
					if(!BTadapter.isEnabled()){
				    	if (mWearableState.isScsSupported(remoteDevice.getAddress())) {
				    		Bundle bundle = DeviceConverter.convertToItemBundle(remoteDevice);
							DLog.v(TAG, "Request SCS Connection");
							requestCommandWithBundleAndString(21, bundle, "BUNDLE_CMKEY_STRING_SERVICETYPE",Event.ServiceType.SCS.name());
				    	} else {
				    		DLog.w(TAG, "Do not Request SCS Connection as wearable not support wifi or cellular");
				    	}
					}else {
						DLog.v(TAG, "--check whether device is already connected hfp or not " + remoteDevice.getAddress());
						adapterEnabledAction(remoteDevice);						
					}
				}
			}
		}
	}
	
	/**
	 * Lets the HFP and SPP handlers refresh their connected state after bonding. A profile handler
	 * that comes back null is skipped.
	 */
	private void updateReversedState(BluetoothDevice device) {
		DLog.v(TAG, "update reversed state after bonding");
		
		if (device == null) return;
			
		SPPHandler sppHandler = (SPPHandler) getConnectionManager().getServiceController().getProfileHandler(
				Event.ServiceType.SPP.name());
		HFPHandler hfpHandler = (HFPHandler) getConnectionManager().getServiceController().getProfileHandler(
				Event.ServiceType.HFP.name());
		
		if (hfpHandler != null) hfpHandler.updateConnectedState(device);
		if (sppHandler != null) sppHandler.updateConnectedState(device);
	}
	/**
	 * Each call posts another run. All pending runs are removed together by stopAutoConnection or
	 * cancelAutoConnectionRunner.
	 */
	public void restartAutoConnection() {
		mInnerHandler.postDelayed(mAutoConnectionRunner, 1000);
	}
	
	/**
	 * Resets the scan parameters to the defaults whenever a set exists, even if it has no
	 * connector. An existing connector is closed, detached and the set stored again.
	 */
	public void removeAutoConnecter(BluetoothDevice device) {
		if (device == null) {
			DLog.w(TAG,"removeAutoConnecter : device is empty");
			return;
		}

		AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
		if (deviceSet == null) {
			DLog.w(TAG,"removeAutoConnecter : deviceSet is empty");
			return;
		}

		DLog.v(TAG, "removeAutoConnecter : set connection scan parameter values to default!");
		//Set default value of interval and window
		mWearableState.setConnectionScanParameter(DEFAULT_LE_SCAN_INTERVAL, DEFAULT_LE_SCAN_WINDOW);

		RecoveryHandler autoConnector = deviceSet.getAutoConnector();

		if (autoConnector != null) {
			autoConnector.close();
			deviceSet.setAutoConnector(null);
			updateDataSet(device.getAddress(), deviceSet);
			DLog.d(TAG, "mAutoConnecter is successfully finished!");
		}
	}
	
	/**
	 * Removes the address from the last-connected list, the auto-connect sets and, on BLE phones,
	 * the random-LE flag, and then clears its pending notify tasks. A failed removal is only
	 * logged and does not stop the later steps.
	 */
	public void removeACAddress(String Addr) {
		if (Addr == null) {
			DLog.w(TAG,"removeACAddress - Addr is null");
			return;
		}

		DLog.d(TAG,"removeACAddress : removeACDeviceSet and removeLastConnectedDeviceAddr & removeWearableProfileVersion");

		if (!mWearableState.removeLastConnectedDeviceAddr(Addr)) DLog.w(TAG,"FAIL: removeLastConnectedDeviceAddr: " + Addr);

		if (mWearableState.isContainDeviceSet(Addr))
			mWearableState.removeACDeviceSet(Addr);
		else DLog.w(TAG,"FAIL: removeACDeviceSet: " + Addr);

		if(BluetoothUtil.isSupportBLEDevice() ){
			if (mWearableState.removeIsGearNotifiedRandomLeTrueFlag(Addr)) DLog.d(TAG,"SUCCESS: removeIsGearNotifiedRandomLeTrueFlag");
			else DLog.w(TAG,"FAIL: removeIsGearNotifiedRandomLeTrueFlag");
		}
		
        //clear pending messages if needed
        mConnectionManager.getServiceController().clearNotifyEventTask(Addr);
	}
	
	/**
	 * Returns null for a null address. Otherwise the set comes from mWearableState.
	 */
	private AutoConnectSet getDeviceSet(String macAddr) {
		if (macAddr == null) {
			DLog.d(TAG, "macAddr is null");
			return null;
		}

		return mWearableState.getACDeviceSet(macAddr);
	}

	/**
	 * A null address is logged and then ignored, so nothing is stored under a null key.
	 */
	private void updateDataSet(String macAddr, AutoConnectSet setData) {
		DLog.d(TAG, "updateDataSet : Address is " + macAddr);
		if (macAddr == null) return;

		mWearableState.updateACdeviceSet(macAddr, setData);
	}

	/**
	 * Sends command 21 with service type ALL, which asks for every profile instead of SCS alone as
	 * connectSCS below does.
	 */
	public void connectAllBTProfile(BluetoothDevice device) {
		if (device == null) {
			DLog.w(TAG, "connectAllBTProfile device is null");
			return;
		}
		Bundle bundle = DeviceConverter.convertToItemBundle(device);

		DLog.d(TAG, "establish connection with BT Profile(SPP & HFP) after SCS is Disconnected");
		requestCommandWithBundleAndString(21, bundle, "BUNDLE_CMKEY_STRING_SERVICETYPE",Event.ServiceType.ALL.name());
	}
	
	private void connectSCS(BluetoothDevice device) {
		if (device == null) {
			DLog.w(TAG, "connect SCS device is null");
			return;
		}
		Bundle bundle = DeviceConverter.convertToItemBundle(device);

		DLog.d(TAG, "connection with SCS");
		requestCommandWithBundleAndString(21, bundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
	}

	/**
	 * For any bond change with a known device, it clears the feature-exchange items and marks
	 * every service DISCONNECTED. After that, NONE and BONDED get their own handling, and any
	 * other state, such as BONDING, stops after the reset.
	 */
	private void handleBondStateChange(Bundle data, Intent in, Bundle itemBundle, BluetoothDevice wDevice) {
		if (data != null) {
			String bondState = data.getString("BUNDLE_CMKEY_STRING_BONDSTATE");
			DLog.d(TAG, "handleBondStateChange state:" + bondState);
			if (wDevice == null) return;

			// Remove all Feature Exchange related items.
			if (mWearableState.removeFeatureExchangeItem(wDevice.getAddress())) {
				DLog.d(TAG, "FeatureExchangeItem removed!");
			} else {
				DLog.w(TAG, "removeFeatureExchangeItem() - FAIL");
			}
			// Connection all event.
			DLog.d(TAG, "Connection all event: BONDED -> Device state initialized to DISCONNECTED ");
			mWearableState.setConnectedState(wDevice, Event.ServiceType.ALL, Event.ServiceState.DISCONNECTED);
			if (bondState != null && bondState.equals("NONE")) {
				handleBondNoneState(data, in, itemBundle, wDevice);
			} else if (bondState != null && bondState.equals("BONDED")) {
				handleBondState(data, in, itemBundle, wDevice);
			}
		}
	}

	/**
	 * Adds the device to the adapter bond list and prunes unbonded entries. Only a fresh pairing,
	 * where the previous state was BONDING, cancels active SCS and marks the device ready for its
	 * first connection. The waiting connection is requested only when pairing was started here,
	 * and the flag is cleared so a repeated BONDED event does not request it again.
	 */
	private void handleBondState(Bundle data, Intent in, Bundle itemBundle, BluetoothDevice wDevice) {
		DLog.d(TAG, "handleBondState - BOND_STATE");
		if (wDevice == null) {
			DLog.w(TAG, "disconnect SCS device is null");
			return;
		}

		// adapter bond list update
		mWearableState.addAdapterBondedDevice(wDevice.getAddress());
		mWearableState.removeUnbondedDeviceFromUsedDeviceSet();
		DLog.v(TAG, "setServiceDiscovery after BONDING");

		DLog.d(TAG, "intent action: " + in.getAction());
		// bond none -> begin_bonding -> bond_bonded
		if (in.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE) == BluetoothDevice.BOND_BONDING) {
			Bundle wBundle = DeviceConverter.convertToItemBundle(wDevice);
			
			DLog.v(TAG, "disconnection with SCS by BT bonded");
			if (isEnableSCSServiceState(wDevice) ){
				DLog.d(TAG,"SCS connection state is Connected/Connecting. cancel it");
				requestCommandWithBundleAndString(36, wBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
			} else {
				DLog.d(TAG,"SCS connection state is not Connected/Connecting. ignore it");
			}
			// update ready to initial connect state
			mWearableState.setReadyToInitialConnection(wDevice.getAddress(), true);
		}
		
		updateReversedState(wDevice);
	
		if (isCreateBondFlag(wDevice.getAddress()) ){			
			DLog.d(TAG, "Request Connection after Bonding");		
			requestWaitingConnectionTask(data);
			// set createBond flag false
			unsetCreateBondFlag(wDevice.getAddress());
		}
	}

	/**
	 * Stops auto connection for the unpaired device. If the previous state was BONDING, a reply to
	 * HM is marked as needed. Active SCS is cancelled, and the device is removed from the bonded
	 * and last-connected lists.
	 */
	private void handleBondNoneState(Bundle data, Intent in, Bundle itemBundle, BluetoothDevice wDevice) {
		DLog.d(TAG, "handleBondNoneState - BOND_NONE_STATE");
		if (wDevice == null) {
			DLog.w(TAG, "device is null, return");
			return;
		}

		DLog.d(TAG, "Remove Auto Connection List for Unpaired");
		stopAutoConnection(wDevice);

		if (wDevice != null) {
			if (in.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDING) {
				DLog.d(TAG, "prev status : BOND_BONDING. need to send disconnect all");
				getConnectionManager().getServiceController().setNeedResponse2HM(wDevice.getAddress(), true);
			}

			if (isEnableSCSServiceState(wDevice)) {
				Bundle wBundle = DeviceConverter.convertToItemBundle(wDevice);
				DLog.v(TAG, "disconnection with SCS by BT unbonded");
				DLog.d(TAG,"SCS connection state is Connected/Connecting. cancel it");
				requestCommandWithBundleAndString(36, wBundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
			} else {
				DLog.d(TAG,"SCS connection state is not Connected/Connecting. ignore it");
			}

			// remove from list
			mWearableState.removeAdapterBondedDevice(wDevice.getAddress());
			
			mWearableState.removeLastConnectedDeviceAddr(wDevice
					.getAddress());
			
			// if forced pairing, request the waiting connection instead of removing it
			if (isForcePairing(wDevice.getAddress())) {
				DLog.d(TAG, "Request Connection after Unbonding");
				requestWaitingConnectionTask(data);
				getConnectionManager().getConnectionController().unsetForcePairingFlag(wDevice.getAddress());
			} else {
				getConnectionManager().getServiceController().removeWaitingConnectionInfo(wDevice.getAddress());
			}
		}
	}

	/**
	 * Wraps the device item bundle under the device key and adds one string extra, which is the
	 * shape the command consumers read.
	 */
	private void requestCommandWithBundleAndString(int cmdId, Bundle wBundle, String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", wBundle);
		bundle.putString(key, value);
		getConnectionManager().requestCommand(cmdId, bundle);
	}

	/**
	 * Only TURNING_OFF, OFF and ON are handled. TURNING_ON, and an intent without the extra (read
	 * as Integer.MIN_VALUE), only log a warning.
	 */
	private void handleEventBTAdapterActionStateChanged(Intent intent) {
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,Integer.MIN_VALUE);
		int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
		
		DLog.d(TAG, "[INTENT] BluetoothAdapter.ACTION_STATE_CHANGED - state : " + state);

		switch (state) {
		case BluetoothAdapter.STATE_TURNING_OFF:
			handleAdapterStateTurningOff(state);
			break;
		case BluetoothAdapter.STATE_OFF:
			handleAdapterStateOff();
			break;
		case BluetoothAdapter.STATE_ON:
			handleAdapterStateOn(prevState, state);
			break;
		default:
			DLog.w(TAG, "handleEventBTAdapterActionStateChanged: Invalid state! Should NOT enter here.");
			break;
		}
	}
	/**
	 * Marks every bonded device DISCONNECTED and clears waiting connections before auto connection
	 * and auto switch are stopped. The recorded TURNING_OFF state makes getReasonFromBtStatus
	 * report BT_OFF for disconnects during shutdown.
	 */
	private void handleAdapterStateTurningOff(int state) {
		DLog.v(TAG, "resetWearableState()...");
		Iterable<BluetoothDevice> deviceSet = mWearableState.getBondedDevices();
		for (BluetoothDevice device : deviceSet) {
			DLog.v(TAG, "Reset Wearable State(DISCONNECTED) - " + device.getAddress());
			mWearableState.setConnectedState(device, Event.ServiceType.ALL, Event.ServiceState.DISCONNECTED);
		}
		getConnectionManager().getServiceController().clearWaitingConnectionInfo();
		
		DLog.d(TAG, "receive BluetoothAdapter.STATE_TURNING_OFF");
		resetRemoteFlagtoAll();
		stopAutoConnectionAll();
		stopAutoSwitchAll();
		mWearableState.setLatestBtState(state);
	}

	/**
	 * Stops auto connection again and sets the recovery flag. On BLE phones it sends command 24
	 * with INIT_RECOVERY_RETRY_CNT_SPP for each requested device whose SPP retry has recovered. It
	 * then notifies HM of disconnects and schedules autoConnectRunnable 500 ms later.
	 */
	private void handleAdapterStateOff() {
		DLog.d(TAG, "recevie BluetoothAdapter.STATE_OFF");
		DLog.v(TAG, "wait for 500ms");
		stopAutoConnectionAll();
		setRecoveryFlag(true);
		
		if (BluetoothUtil.isSupportBLEDevice()) {
			Iterator<String> mDevicelist = mWearableState.getRequestedDeviceList().iterator();
			DLog.v(TAG, "this device is made by our company");

			while(mDevicelist.hasNext()){
				String macaddr = mDevicelist.next();
				if (macaddr != null){
					DLog.d(TAG, "it is not put Last Connected Device - INIT_RECOVERY_RETRY_CNT_SPP");
					if(getConnectionManager().getConnectionController().isSppRetryRecoveried(macaddr)){
						requestCommandWithBundleAndString(24, DeviceConverter.convertToItemBundle(macaddr), 
								"RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SPP");
					}
				}
			}
		}
		notifyDisconnectedALL2HM();
		mInnerHandler.postDelayed(autoConnectRunnable, 500);	
		
	}

	/**
	 * Only devices that mWearableState already reports as disconnected on ALL services are
	 * notified. Each one gets its own NotifyEvent posted with DISCONNECTED and reason BT_ERROR.
	 */
	private void notifyDisconnectedALL2HM() {
		Set<String> waitingSet = mWearableState.getRequestedDeviceList();

		DLog.d(TAG, "notifyDisconnectedALL2HM - notify disconnected event");
		for(String address : waitingSet) {
			BluetoothDevice remoteDevice = DeviceConverter.getBluetoothDevice(address);

			if (remoteDevice != null && mWearableState.isDisconnected(remoteDevice, Event.ServiceType.ALL)) {
				Bundle wBundle = DeviceConverter.convertToItemBundle(remoteDevice);
				mWearableState.setConnectedState(remoteDevice, Event.ServiceType.ALL, Event.ServiceState.DISCONNECTED);
				ServiceController.NotifyEvent runner = getConnectionManager().getServiceController().getNotifyEventTask(remoteDevice);
				runner.setEventData(wBundle, Event.ServiceState.DISCONNECTED.name(), EnumConstants.ReasonType.BT_ERROR.name());
				mInnerHandler.post(runner);
			}
		}
	}

	/**
	 * A non-null intent comes from the update-finish event and carries device_id. A null intent
	 * comes from the 20 s fallback, which uses the address saved before the update. The saved
	 * address is removed before reconnecting, so it cannot be reused.
	 */
	private void handleEventPluginUpdateFinish(Intent in) {
		String device_id = null;
		String reason = "";

		if (in != null) {
			// normal case (received update success intent from tUHM)
			device_id = in.getStringExtra("device_id");
			if (device_id == null) {
				reason = "device_id from tUHM is null";
			}
		} else {
			// if tUHM fails plugin download or does not send intent
			device_id = mWearableState.getConnectedDeviceBeforeUpdate();
			if (device_id == null) {
				reason = "address before update is null";
			}
		}

		if (device_id != null) {
			DLog.d(TAG, "[HM] restart auto connection after plugin update finish");
			mWearableState.removeConnectedDeviceBeforeUpdate();
			setAddressForAutoConnection(device_id);
		} else {
			DLog.w(TAG, "handleEventPluginUpdateFinish() : connection FAIL - " + reason);
		}
	}

	/**
	 * Records the address as last connected and resets the requested devices. If the adapter is
	 * off it is enabled, and the later STATE_ON handling sends the auto-connect commands. If it is
	 * on, auto connection restarts after 1 s. Exceptions are only logged.
	 */
	public void setAddressForAutoConnection(String address) {
		DLog.d(TAG, "set address for auto connection");
		BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();

		mWearableState.putLastConnectedDeviceAddr(address);
		mWearableState.initRequestedDevices();

		try {
			if (!BTAdapter.isEnabled()) {
				BTAdapter.enable();
			} else {
				restartAutoConnection();
			}
		} catch (Exception e) {
			DLog.d(TAG, "setAddressForAutoConnection() : " + e);
		}
	}

	/**
	 * Runs 500 ms after STATE_OFF and sends command 23 with ACTION_STATE_CHANGED and STATE_OFF for
	 * each last-connected device. While the shutdown flag is set, it calls btEnable instead, which
	 * clears the flag. With two devices and the flag set, the first re-enables Bluetooth and the
	 * second gets command 23. Iteration stops at the first address that does not convert to a
	 * device.
	 */
	private Runnable autoConnectRunnable = new Runnable() {
		@Override
		public void run() {
			Iterator<String> it = mWearableState.getLastConnectedDevices().iterator();
			BluetoothDevice device = null;
			if (it != null) {
				while (it.hasNext()) {
					device = DeviceConverter.getBluetoothDevice(it.next());
					if(device == null){
						DLog.v(TAG, "device is null.");
						return;
					}
					Bundle data = new Bundle();
					data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
							DeviceConverter.convertToItemBundle(device));
					data.putString("AUTO_CONNECTION_STRING_STEP", "ACTION_STATE_CHANGED");
					data.putInt("BUNDLE_CMKEY_INT_BLUETOOTHADAPTER_STATE",BluetoothAdapter.STATE_OFF);
					if (isSetBtShutdownFlag()) {
						btEnable();
					} else {
						getConnectionManager().requestCommand(23, data);
					}
				}
			}
			// Covers the case of an empty last-connected list, where the loop never runs but
			// Bluetooth still has to come back after a shutdown.
			if (isSetBtShutdownFlag()) {
				btEnable();
			}
		}
	};

	/**
	 * Polls until BLUETOOTH_CONNECT is granted. Then it restarts auto connection if the adapter is
	 * on and shuts the executor down, which ends the polling. While permission is missing it does
	 * nothing and runs again later.
	 */
	private Runnable mNbPermissionCancelRunner = new Runnable() {
		@Override
		public void run() {
			if (mConnectionManager.getApplicationContext().checkCallingOrSelfPermission(
					"android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
				if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
					DLog.i(TAG, "Nearby devices permission granted, BT on, restart autoConnection");
					restartAutoConnection();
				}
				scheduleTaskExecutor.shutdown();
			}
		}
	};

	private Runnable mConnectAfterUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			DLog.v(TAG, "If intent did not received until 20s from tUHM after plugin update, it must request connection.");
			handleEventPluginUpdateFinish(null);
		}
	};

	private ScheduledExecutorService scheduleTaskExecutor = null;
	/**
	 * Creates a new single-thread executor on each call and stores it in the field. It runs the
	 * permission check at once and then every 5 seconds.
	 */
	public void nbPermissionCancelTaskExecutor() {
		DLog.i(TAG, "Running nbPermissionCancelTaskExecutor() in every 5 sec");
		scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
		scheduleTaskExecutor.scheduleAtFixedRate(
				mNbPermissionCancelRunner, 0, 5, TimeUnit.SECONDS);
	}

	/**
	 * Records STATE_ON, and if the previous state was already ON it notifies HM of disconnects. It
	 * refreshes an empty bonded list and clears the recovery flag. A pending manual connection
	 * address takes priority over auto connection. Auto switch restarts at the end unless the
	 * manual branch returned early.
	 */
	private void handleAdapterStateOn(int prevState, int state) {
		DLog.d(TAG, "received BluetoothAdapter.STATE_ON");

		// chipset status is not normal, need to send disconnect also.
		mWearableState.setLatestBtState(state);
		if ((state == BluetoothAdapter.STATE_ON && prevState == BluetoothAdapter.STATE_ON) ||
				(state == BluetoothAdapter.STATE_TURNING_ON && prevState == BluetoothAdapter.STATE_ON)) {
			DLog.d(TAG, "BT chipset is abnormal status. ");
			notifyDisconnectedALL2HM();
		}

		if (mWearableState.getBondedDevices().isEmpty()) {
			mWearableState.updateBondedDevices();
		}
		setRecoveryFlag(false);
		String manualConnectionAddr = mWearableState.getManualConnectionAddr();
		if (manualConnectionAddr != null) {
			DLog.d(TAG, "handleAdapterStateOn - send a CMD_CONNECTALL from manual connection");
			BluetoothDevice remoteDevice = null;
			BluetoothAdapter BTadapter = null;
			BTadapter = BluetoothAdapter.getDefaultAdapter();
			remoteDevice = BTadapter.getRemoteDevice(manualConnectionAddr);
			if(remoteDevice == null){
				DLog.d(TAG, "device is null. so return.");
				return;
			}
			
			if (!mWearableState.isContainDeviceSet(remoteDevice.getAddress())) {
				DLog.d(TAG, "putDeviceMacForACDeviceSet for CMD_CONNECTALL");
				mWearableState.putDeviceMacForACDeviceSet(remoteDevice.getAddress());
			}
			
			AutoConnectSet deviceSet = getDeviceSet(remoteDevice.getAddress());
			if (deviceSet == null) {
				DLog.w(TAG, "connectAll : deviceSet is null. ");
				return;
			}
			
			// Resets the check counter and connection step so the connect-all command (25) starts
			// from the initial status. The manual address is cleared first, so it is used only
			// once.
			deviceSet.setCheckPassed(0);
			mWearableState.updateConnectionStep(remoteDevice, WearableState.ConnectionStep.CURRENT_STATUS_INIT);

			mWearableState.setManualConnectionAddr(null);
			Bundle data = new Bundle();
			data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(remoteDevice));
			getConnectionManager().requestCommand(25, data);
		} else {
			// Without a manual address, each last-connected device gets command 23 with step
			// ACTION_STATE_CHANGED and adapter state STATE_ON.
			Iterator<String> it = mWearableState.getLastConnectedDevices().iterator();
			BluetoothDevice remoteDevice = null;
			if (it != null) {
				while (it.hasNext()) {
					DLog.d(TAG, "handleAdapterStateOn - send a CMD_AUTO_CONNECT from auto connection");
					remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it.next());
					Bundle data = new Bundle();
					data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(remoteDevice));
					data.putString("AUTO_CONNECTION_STRING_STEP",
							"ACTION_STATE_CHANGED");
					data.putInt("BUNDLE_CMKEY_INT_BLUETOOTHADAPTER_STATE", BluetoothAdapter.STATE_ON);
					getConnectionManager().requestCommand(23, data);
				}
			}
		}
		
		getConnectionManager().getServiceController().restartAutoSwitch();

	}
	/**
	 * Acts only when Wi-Fi or mobile data is up. For each requested device with a waiting SCS
	 * entry, the entry is removed, and SCS is connected only if the device prefers SCS and SCS is
	 * not already active.
	 */
	private void handleEventConnectivityActionStateChanged() {
		DLog.v(TAG,"notification received for connectivity state changed ");
		if (getConnectionManager().isWifiOr3GConnected()) {
			DLog.d(TAG,"connectivity state changed - Available");
			Set<String> deviceList = mWearableState.getRequestedDeviceList();
			for (String address : deviceList) {
				if (getConnectionManager().getServiceController().getSCSWaitingConnectionInfo().containsKey(address)) {
					DLog.d(TAG, "SCS connection is waiting for device address " +address);
					BluetoothDevice wDevice = DeviceConverter.getBluetoothDevice(address);
					getConnectionManager().getServiceController().removeSCSWaitingConnectionInfo(address);
					if(mWearableState.isScsPreference(address)){
						DLog.d(TAG, "SCS preference is true. try to Connect SCS for device  " +address);
						if(!isEnableSCSServiceState(wDevice)){
							 connectSCS(wDevice);
						}
						else  DLog.v(TAG, "SCS is in enabling state already.   " +address);
					}
					else DLog.d(TAG, "SCS preference is false. Dont Connect SCS for device  " +address);
				} else {
					DLog.d(TAG, "SCS connection is not waiting for device address " + address);
				}
			}
		} else {
			DLog.d(TAG,"connectivity state changed - wait for SAP event");
		}

	}
	/**
	 * Handles only DISCONNECTED link changes. The auto-connect command (23,
	 * ACTION_ACL_DISCONNECTED) carries the reason and link type read through
	 * BluetoothDeviceFactory keys, each defaulting to 0. It is delayed 500 ms when the reason
	 * equals the remote-disconnect code and is posted at once otherwise. The command is posted
	 * before the device is converted, so it is sent even if later steps return early.
	 */
	private void handleEventLinkStateChanged(Intent in, Bundle data,Bundle itemBundle) {
		if (data != null && itemBundle != null) {
			if (data.getString("BUNDLE_CMKEY_STRING_LINKSTATE").equals("DISCONNECTED")) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", itemBundle);
				bundle.putString("AUTO_CONNECTION_STRING_STEP","ACTION_ACL_DISCONNECTED");
				int mReason = in.getIntExtra(BluetoothDeviceFactory.get().getExtraDisconnectionReason(), 0);
				int linkType = in.getIntExtra(BluetoothDeviceFactory.get().getExtraLinkType(), 0);
				bundle.putInt(BluetoothDeviceFactory.get().getExtraDisconnectionReason(),mReason);
				bundle.putInt(BluetoothDeviceFactory.get().getExtraLinkType(), linkType);
				DLog.d(TAG, "received link state changed event BluetoothDevice.ACTION_ACL_DISCONNECTED, reason is "+ mReason +" linktype is "+linkType);
				long delayTime = 0;
				if (mReason == RecoveryHandler.getRemoteDisconnectReasonCode()) {
					DLog.v(TAG,"delayTime is 500ms");
					delayTime = 500;
				}
				mInnerHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getConnectionManager().requestCommand(23, bundle);
					}
				}, delayTime);

				DLog.d(TAG,"Connection all event: ACL_DISCONNECTED -> Device state initialized to DISCONNECTED ");
				BluetoothDevice disconnectedDevice = DeviceConverter.convertToBluetoothDevice(itemBundle);
				if(disconnectedDevice == null){
					DLog.d(TAG, "device is null. so return. ");
					return;
				}
				// Every service is marked DISCONNECTED, but only BR/EDR links are written to the
				// database. LE disconnects skip the HM notification further down.
				mWearableState.setConnectedState(disconnectedDevice,Event.ServiceType.ALL,Event.ServiceState.DISCONNECTED);
				if (BluetoothDevice.TRANSPORT_BREDR == linkType) {
					DatabaseUtils.writeBasicConnectionDb(mDBManager, mLocationController, disconnectedDevice.getAddress(), Event.ServiceState.DISCONNECTED.name(), getReasonFromBtStatus(String.valueOf(mReason)));
				}

				AutoConnectSet deviceSet = getDeviceSet(disconnectedDevice.getAddress());
				if (deviceSet == null) {
					DLog.w(TAG, "connectAll : deviceSet is null. ");
					return;
				}
				deviceSet.setCheckPassed(0);
				mWearableState.updateConnectionStep(disconnectedDevice, WearableState.ConnectionStep.CURRENT_STATUS_INIT);
				if (BluetoothDevice.TRANSPORT_LE == linkType) {
					DLog.i(TAG, "LINK State changed, le link type. Ignore");
				} else {
					ServiceController.NotifyEvent runner = getConnectionManager().getServiceController().getNotifyEventTask(disconnectedDevice);
					runner.setEventData(itemBundle, Event.ServiceState.DISCONNECTED.name(), String.valueOf(mReason));
					mInnerHandler.post(runner);
				}
			}
		}
	}

	/**
	 * TURNING_OFF as the latest adapter state turns the reason into BT_OFF, and a reason equal to
	 * BT_ON becomes NORMAL, with the second check winning. For example, reason "19" during
	 * shutdown is logged as BT_OFF.
	 */
	private String getReasonFromBtStatus(String reason) {
		String errorLog = reason;
		if (mWearableState.getLatestBtState() == BluetoothAdapter.STATE_TURNING_OFF) {
			DLog.d(TAG,"Disconnected form BT off");
			errorLog = EnumConstants.ReasonType.BT_OFF.name();
		}

		if (EnumConstants.ReasonType.BT_ON.name().equals(reason)) {
			DLog.d(TAG,"This is abnormal reason. So, change NORMAL reason.");
			errorLog = EnumConstants.ReasonType.NORMAL.name();
		}
		return errorLog;
	}

	/**
	 * Clears the BR/EDR connecting flag, then chooses by profile state. HFP connected without SPP
	 * requests SPP. Neither connected requests SCS when supported and also restarts auto
	 * connection with RESTART_AUTO_CONNECT. SPP connected without HFP requests HFP when supported.
	 */
	private void adapterEnabledAction(BluetoothDevice remoteDevice ){
		boolean isSppConnected = mWearableState.isConnected(remoteDevice, Event.ServiceType.SPP);
		boolean isHfpConnected = mWearableState.isConnected(remoteDevice, Event.ServiceType.HFP);

		DLog.v(TAG,"unset BR/EDR Connecting Flag..");
		mWearableState.setBREDRConnectingFlag(remoteDevice, false);

		if (isHfpConnected){
			if(!isSppConnected){
				Bundle bundle = DeviceConverter.convertToItemBundle(remoteDevice);
				DLog.d(TAG, "Request SPP Connectoin for HFP is already connected state");
				requestCommandWithBundleAndString(21, bundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SPP.name());
			} else {
				DLog.d(TAG, "SPP already connected for old AC");
			}
		} else {
			Bundle bundle = DeviceConverter.convertToItemBundle(remoteDevice);
			if(!isSppConnected){
				if (mWearableState.isScsSupported(remoteDevice.getAddress())) {
					DLog.v(TAG, "Request SCS Connection");
					requestCommandWithBundleAndString(21, bundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
				}
			}
			if (isSppConnected){
				if (mWearableState.isHFPSupported(remoteDevice.getAddress())) {
					DLog.d(TAG, "Request HFP Connection as SPP is already connected state, if HFP is supported");
					requestCommandWithBundleAndString(21, bundle, "BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.HFP.name());
				} 
				
			} else {
				DLog.d(TAG, "requestCommand re start" + remoteDevice.getAddress());
				requestCommandWithBundleAndString(23, bundle, "AUTO_CONNECTION_STRING_STEP",
						"RESTART_AUTO_CONNECT");
			}
		}
	}
	/**
	 * Acts only when the last connected device has auto connection running. It then sends command
	 * 23 with step SCREEN_STATE_OFF_ON and the device's item bundle.
	 */
	private void handleEventScreenStateChanged() {
		String lastDeviceAddr = mWearableState.getLastConnectedDevice();
		if (lastDeviceAddr == null) {
			DLog.w(TAG, "handleEventScreenStateChanged() : last connected device is null");
			return;
		}
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lastDeviceAddr);
		if (device == null) {
			DLog.w(TAG, "handleEventScreenStateChanged() : device is null");
			return;
		}
		if (isAutoConnectionRunning(device) == false) {
			DLog.w(TAG, "handleEventScreenStateChanged() : device is not AC mode");
			return;
		}
		Bundle bundle = new Bundle();
		Bundle itemBundle = DeviceConverter.convertToItemBundle(device);
		bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", itemBundle);
		requestCommandWithBundleAndString(23, itemBundle, "AUTO_CONNECTION_STRING_STEP",
				"SCREEN_STATE_OFF_ON");
	}
	
	/**
	 * Any address, including null, is accepted as a HashMap key. The flag stays set until
	 * unsetForcePairingFlag or the unbond handling clears it.
	 */
	public void setForcePairingFlag(String address){
		DLog.d(TAG,"set Force paring flag : " + address);
		mForcePairingFlagMap.put(address, true);
	}
	
	public void unsetForcePairingFlag(String address){
		DLog.d(TAG,"unset Force paring flag : " + address);
		mForcePairingFlagMap.put(address, false);
	}
	
	/**
	 * An address that was never set counts as false, the same as an address that was unset.
	 */
	public boolean isForcePairing(String address){
		if (mForcePairingFlagMap == null)
			return false;
		else {
			if (mForcePairingFlagMap.get(address) == null) return false;
			return mForcePairingFlagMap.get(address);
		}
	}

	private void setBtShutdownFlag() {
		DLog.d(TAG,"set BT Shut down flag");
		mBtShutDownFlag = true;
	}

	private void unsetBtShutdownFlag() {
		DLog.d(TAG,"unset BT Shut down flag");
		mBtShutDownFlag = false;
	}

	private boolean isSetBtShutdownFlag() {
		return mBtShutDownFlag;
	}

	/**
	 * The flag is set before shutdown, so the STATE_OFF path later turns Bluetooth back on. If the
	 * factory shutdown throws, a plain disable is tried, and a failure of that is only logged.
	 */
	private void btShutdown() {
		BluetoothAdapter BTadapter = BluetoothAdapter.getDefaultAdapter();
		if (BTadapter == null)
			return;
		setBtShutdownFlag();
		try {
			DLog.d(TAG, "BT shutdown - BluetoothAdapter");
			BluetoothAdapterFactory.get().shutdown(BTadapter);
		} catch (Exception e) {
			DLog.w(TAG, "BT disable - BluetoothAdapter");
			try {
				BTadapter.disable();
			} catch (Exception ex) {
				DLog.w(TAG, "BT disable - "+ex);
			}
		}
	}

	/**
	 * Clears the shutdown flag first, even when there is no adapter, so later autoConnectRunnable
	 * passes go back to sending commands.
	 */
	private void btEnable() {
		unsetBtShutdownFlag();
		BluetoothAdapter BTadapter = BluetoothAdapter.getDefaultAdapter();
		if (BTadapter == null)
			return;

		DLog.d(TAG, "BT enable - BluetoothAdapter");
		try {
			BTadapter.enable();
		} catch (Exception e) {
			DLog.w(TAG, "BT enable - "+e);
		}
	}

	/**
	 * Shows a toast only on eng builds with mIsDebugMode true. It posts to the main looper because
	 * this method can be called from worker threads.
	 */
	public void showToast(final String msg) {
		if (android.os.Build.TYPE.equals("eng")) {
			if (mIsDebugMode == true) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast toast = Toast.makeText(mConnectionManager.getApplicationContext(), msg, Toast.LENGTH_SHORT);
						toast.show();
					}
				});
			}
		}
	}


	/**
	 * Hands the event ID and the unchanged bundle to ConnectionManager.publishEvent.
	 */
	private void notify2Subscriber(int eventId, Bundle data) {
		DLog.d(TAG, "notify2Subscriber for event " + eventId);
		mConnectionManager.publishEvent(eventId, data);
	}
}
