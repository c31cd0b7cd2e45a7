/*
 * Static entry points that report a device's registration and connection state to a bound remote
 * service, ask that service for device and node lists, and pass its callbacks on to local
 * listeners. Each public method gets the IService from HealthConnectivityConnection and checks the
 * caller, and the list and listener methods also require OOBE to be completed. The status setters
 * send a JSON string and turn the service's reply string into a Result. One eagerly created
 * instance holds the listener maps, registration flags and ids. The first setListener or
 * setNodeListener call registers a single Binder stub with the service under a generated id, later
 * calls only add to the map, and the stub relays each service event to every map entry. The
 * protected unRegister methods clear this state, so the next set call registers again.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.sdk.healthconnectivity.object.HealthDevice;
import com.samsung.android.sdk.healthconnectivity.object.Node;
import com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackConnectionListener;
import com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackNodeStatusListener;
import com.samsung.android.sdk.healthconnectivity.privileged.core.IService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has a private constructor, so the only instance is the static one, which every public static
 * method works on.
 */
public class HealthConnectivityDevice {

	public interface ConnectionListener {
		/**
		 * Called from connectionCallback with the HealthDevice parsed from the service's string
		 * and its three status values split out; an exception thrown here is logged and does not
		 * stop delivery to the other listeners.
		 */
		void onChanged(HealthDevice device, int registerStatus, int connectionStatus, int suspendedMode);
	}

	public interface DeviceListener {
		void onRequested();
	}

	/**
	 * The status setters pick a constant with valueOf on the service's reply, so the constant
	 * names must match the reply strings exactly; a reply matching no name becomes ERROR_UNKNOWN.
	 */
	public enum Result {
		SUCCESS,
		ERROR_BINDING_FAIL,
		ERROR_ILLEGAL_STATE_NOT_REGISTERED,
		ERROR_ILLEGAL_STATE_NOT_UNREGISTERED,
		ERROR_IO_EXCEPTION,
		ERROR_PARSING_EXCEPTION,
		ERROR_UNKNOWN
	}

	public static class Common {

		/**
		 * JSON field names in the payload sent to setDeviceStatus; changing one changes what the
		 * service receives.
		 */
		public static class Key {
			public static final String CONNECTION_ID = "connection_id";
			public static final String CONNECTION_STATUS = "connection_status";
			public static final String DEVICE_ID = "device_id";
			public static final String MODEL_NAME = "model_name";
			public static final String PACKAGE_NAME = "package_name";
			public static final String PROPERTY = "property";
			public static final String REGISTER_STATUS = "register_status";
			public static final String SUSPENDED_MODE = "suspended_mode";
			public static final String WEARING_STATUS = "wearing_status";
		}
	}

	/**
	 * Value of the "property" field that tells the service which kind of status the JSON carries.
	 */
	public static class PropertyValue {
		public static final String CONNECTION = "connection";
		public static final String REGISTER = "register";
	}

	/**
	 * setRegisterStatus accepts only these two codes.
	 */
	public static class RegisterStatusValue {
		public static final int REGISTERED = 12;
		public static final int UNREGISTERED = 10;
	}

	/**
	 * setConnectionStatus accepts only these two codes.
	 */
	public static class ConnectionStatusValue {
		public static final int CONNECTED = 2;
		public static final int DISCONNECTED = 1;
	}

	/**
	 * setConnectionStatus accepts these four codes plus the literal 5 and rejects anything else.
	 */
	public static class SuspendedModeValue {
		public static final int OFF = 0;
		public static final int POWER_SAVING_MODE = 1;
		@Deprecated
		public static final int POWER_SAVING_MODE_OFF = 2;
		public static final int SCS_MODE = 4;
	}

	public static class WearingStatusValue {
		public static final int NOT_DEFINE = 0;
		public static final int UN_WEARING = 1;
		public static final int WEARING = 2;
	}

	@Deprecated
	public enum Option {
		ALL_REGISTERED_DEVICES,
		CONNECTED_DEVICES
	}

	/**
	 * intValue is sent as the first argument of getNodeMonitorInternalList; toNodeList never sends
	 * INVALID_VALUE and returns an empty list for it.
	 */
	public enum NodeListSelectValue {
        INVALID_VALUE(-1),
        NODE_LIST_WITH_CATEGORY(1),
        DATA_SYNC_SUPPORT(2),
        WEARABLE_MESSAGE_SUPPORT(3);

        private int intValue;

        NodeListSelectValue(int value) {
           this.intValue = value;
        }

        public final int getIntValue() {
           return this.intValue;
        }
    }

	/**
	 * Package visible and set once in the static initializer; the Binder stubs reach the listener
	 * maps through it rather than through an outer this.
	 */
	static HealthConnectivityDevice instance;

	/**
	 * True only after registerConnectionListener succeeded. It stays false if that call threw, so
	 * the next setListener tries again.
	 */
	@Deprecated
	private boolean connectionListenerRegistered;
	/**
	 * Same role as connectionListenerRegistered, for the node status stub.
	 */
	private boolean nodeListenerRegistered;
	/**
	 * Id under which connectionCallback was registered; unRegisterConnectionListener needs it, and
	 * null means there is nothing to unregister.
	 */
	@Deprecated
	private String connectionListenerUuid;
	/**
	 * Id under which nodeStatusCallback was registered; null means there is nothing to unregister.
	 */
	private String nodeListenerUuid;
	@Deprecated
	ConcurrentHashMap<String, ConnectionListener> connectionListeners;
	/**
	 * Keyed by toString() like connectionListeners; entries receive the service's raw status
	 * string.
	 */
	ConcurrentHashMap<String, CallbackNodeStatusListener> nodeStatusListeners;
	/**
	 * One Binder stub shared by all ConnectionListeners; only it is registered with the service.
	 */
	private CallbackConnectionListener connectionCallback;
	private CallbackNodeStatusListener nodeStatusCallback;

	static {
		HealthConnectivityDevice.instance = new HealthConnectivityDevice();
	}

	private HealthConnectivityDevice() {
		this.connectionListenerRegistered = false;
		this.nodeListenerRegistered = false;
		this.connectionListenerUuid = null;
		this.nodeListenerUuid = null;
		this.connectionListeners = new ConcurrentHashMap<String, ConnectionListener>();
		this.nodeStatusListeners = new ConcurrentHashMap<String, CallbackNodeStatusListener>();
		// Parses the string once per event and hands the same HealthDevice to every listener; if
		// HealthDevice rejects the string with IllegalArgumentException, the event is dropped for
		// all of them.
		this.connectionCallback = new CallbackConnectionListener.Stub() {
			public final void onChanged(final String s) throws RemoteException {
				HealthDevice healthDevice;
				try {
					healthDevice = new HealthDevice(s);
				} catch (IllegalArgumentException ex) {
					Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex.toString());
					return;
				}
				for (final Map.Entry<String, ConnectionListener> entry : HealthConnectivityDevice.instance.connectionListeners.entrySet()) {
					final ConnectionListener connectionListener = entry.getValue();
					Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> mCallbackSessionListener, onChanged() : " + connectionListener.toString());
					try {
						connectionListener.onChanged(healthDevice, healthDevice.getRegisterStatus(), healthDevice.getConnectionStatus(), healthDevice.getSuspendedMode());
					} catch (Exception ex2) {
						Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex2.toString());
					}
				}
			}
		};
		this.nodeStatusCallback = new CallbackNodeStatusListener.Stub() {
			// Passes the raw string on unparsed; each listener does its own parsing.
			public final void onChanged(String s) throws RemoteException {
				for (final Map.Entry<String, CallbackNodeStatusListener> entry : HealthConnectivityDevice.instance.nodeStatusListeners.entrySet()) {
					final CallbackNodeStatusListener callbackNodeStatusListener = entry.getValue();
					Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> mCallbackNodeStatusListener, onChanged() : " + callbackNodeStatusListener.toString());
					try {
						callbackNodeStatusListener.onChanged(s);
					} catch (Exception ex) {
						Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> mCallbackNodeStatusListener exception, reason : " + ex.toString());
					}
				}
			}
		};
		
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> HealthConnectivityDevice()");
		
	}

	/**
	 * Lets other classes in the package reach the protected unRegister methods.
	 */
	protected static HealthConnectivityDevice getInstance() {
		return HealthConnectivityDevice.instance;
	}

	/**
	 * Checks run in order: a null deviceId throws IllegalArgumentException, a bad caller throws
	 * RemoteException, then the status codes are checked. The JSON is built before the binding
	 * check. For example, id "AB12" with status 2 and mode 1 sends
	 * {"property":"connection","device_id":"AB12",...,"connection_status":2,"suspended_mode":1}.
	 */
	@SuppressWarnings("deprecation")
	public static Result setConnectionStatus(final String deviceId, final String packageName, final int connectionStatus, final int suspendedMode) throws RemoteException, IllegalArgumentException, IllegalStateException {
		if (deviceId == null) {
			throw new IllegalArgumentException("deviceId is null");
		}
		if (!HealthConnectivityConnection.isValidCaller()) {
			throw new RemoteException("invalid caller");
		}
		if (connectionStatus != ConnectionStatusValue.DISCONNECTED && connectionStatus != ConnectionStatusValue.CONNECTED) {
			throw new IllegalArgumentException("connectionStatus is invalid.");
		}
		// Accepted modes are 0, 1, 2, 4 and 5; for example, 3 throws here before anything is sent.
		if (suspendedMode != SuspendedModeValue.OFF && suspendedMode != SuspendedModeValue.POWER_SAVING_MODE && suspendedMode != SuspendedModeValue.POWER_SAVING_MODE_OFF && suspendedMode != SuspendedModeValue.SCS_MODE && suspendedMode != 5) {
			throw new IllegalArgumentException("suspendedMode is invalid.");
		}
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(HealthConnectivityDevice.Common.Key.PROPERTY, HealthConnectivityDevice.PropertyValue.CONNECTION);
			jsonObject.put(HealthConnectivityDevice.Common.Key.DEVICE_ID, deviceId);
			// With org.json, putting a null value leaves the key out, so a null packageName is
			// simply absent from the payload.
			jsonObject.put(HealthConnectivityDevice.Common.Key.PACKAGE_NAME, packageName);
			jsonObject.put(HealthConnectivityDevice.Common.Key.CONNECTION_STATUS, connectionStatus);
			jsonObject.put(HealthConnectivityDevice.Common.Key.SUSPENDED_MODE, suspendedMode);
		} catch (JSONException ex) {
			ex.printStackTrace();
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> JSONException : " + ex.toString());
			return Result.ERROR_PARSING_EXCEPTION;
		}
		// A missing binding returns ERROR_BINDING_FAIL here, while the list and listener methods
		// throw IllegalStateException in the same case.
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			return Result.ERROR_BINDING_FAIL;
		}
		// Only the last character of the id is logged; for example, "AB12" appears as "2***".
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setConnectionStatus(), deviceId : " + deviceId.substring(deviceId.length() - 1) + "***" + ", connectionStatus : " + connectionStatus + ", suspendedMode : " + suspendedMode);
		try {
			Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setConnectionStatus(), send data.");
			final String deviceStatus = iService.setDeviceStatus(jsonObject.toString());
			Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setConnectionStatus(), mobile result : " + deviceStatus);
			// A reply of "SUCCESS" gives SUCCESS. An unknown name throws IllegalArgumentException
			// and a null reply throws NullPointerException; both are caught below and become
			// ERROR_UNKNOWN.
			final Result value = Result.valueOf(deviceStatus);
			Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setConnectionStatus(), final result : " + value.name());
			return value;
		} catch (RemoteException ex2) {
			// Rethrown as a new RemoteException that keeps only the original's toString text.
			throw new RemoteException(ex2.toString());
		} catch (IllegalArgumentException | NullPointerException ex3) {
			ex3.printStackTrace();
			return Result.ERROR_UNKNOWN;
		}
	}

	/**
	 * Follows the same pipeline as setConnectionStatus, but sends property "register" with the
	 * model name and the register code.
	 */
	public static Result setRegisterStatus(final String deviceId, final String packageName, final String modelName, final int registerStatus) throws RemoteException, IllegalArgumentException, IllegalStateException {
		if (deviceId == null) {
			throw new IllegalArgumentException("clientId is null");
		}
		if (!HealthConnectivityConnection.isValidCaller()) {
			throw new RemoteException("invalid caller");
		}
		// Only 10 and 12 pass; for example, 11 throws IllegalArgumentException.
		if (registerStatus != RegisterStatusValue.UNREGISTERED && registerStatus != RegisterStatusValue.REGISTERED) {
			throw new IllegalArgumentException("registerStatus is invalid.");
		}
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(HealthConnectivityDevice.Common.Key.PROPERTY, HealthConnectivityDevice.PropertyValue.REGISTER);
			jsonObject.put(HealthConnectivityDevice.Common.Key.DEVICE_ID, deviceId);
			jsonObject.put(HealthConnectivityDevice.Common.Key.PACKAGE_NAME, packageName);
			jsonObject.put(HealthConnectivityDevice.Common.Key.MODEL_NAME, modelName);
			jsonObject.put(HealthConnectivityDevice.Common.Key.REGISTER_STATUS, registerStatus);
		} catch (JSONException ex) {
			ex.printStackTrace();
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> JSONException : " + ex.toString());
			return Result.ERROR_PARSING_EXCEPTION;
		}
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			return Result.ERROR_BINDING_FAIL;
		}
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setRegisterStatus(), deviceId : " + deviceId.substring(deviceId.length() - 1) + "***" + ", registerStatus : " + registerStatus);
		try {
			Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setRegisterStatus(), send data.");
			final String deviceStatus = iService.setDeviceStatus(jsonObject.toString());
			Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setRegisterStatus(), mobile result : " + deviceStatus);
			final Result value = Result.valueOf(deviceStatus);
			Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setRegisterStatus(), final result : " + value.name());
			return value;
		} catch (RemoteException ex2) {
			throw new RemoteException(ex2.toString());
		} catch (IllegalArgumentException | NullPointerException ex3) {
			ex3.printStackTrace();
			return Result.ERROR_UNKNOWN;
		}
	}

	/**
	 * Checks the binding before the caller, the opposite order to the status setters. The option
	 * must be non-null, because its enum name is the string sent. Returns null when the service
	 * returns null.
	 */
	@Deprecated
	public static List<HealthDevice> getDeviceList(final Option o) throws RemoteException, IllegalStateException {
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			throw new IllegalStateException("service is not connected");
		}
		if (!HealthConnectivityConnection.isValidCaller()) {
			throw new RemoteException("invalid caller");
		}
		if (!HealthConnectivityConnection.isOobeCompleted()) {
			throw new IllegalStateException("oobe needed");
		}
		String name;
		try {
			name = o.name();
			// For example, CONNECTED_DEVICES sends "CONNECTED_DEVICES" and logs with the prefix
			// "getDeviceList(CONNECTED_DEVICES), ".
			return HealthConnectivityDevice.toDeviceList(iService.getDeviceList(name), "getDeviceList(" + name + "), ");
		}  catch (RemoteException ex) {
			throw new RemoteException(ex.toString());
		}
	}
	
/**
 * After the shared checks it delegates to toNodeList, which fetches the service again. The result
 * is never null, and service failures come out as IllegalStateException.
 */
public static List<Node> getNodeList(final Node.NodeCategory nodeCategory) throws RemoteException, IllegalStateException {
   final IService iService = HealthConnectivityConnection.getInstance().getInterface();
   if (iService == null) {
      Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
      throw new IllegalStateException("service is not connected");
   } if (!HealthConnectivityConnection.isValidCaller()) {
      throw new RemoteException("invalid caller");
   } if (!HealthConnectivityConnection.isOobeCompleted()) {
      throw new IllegalStateException("oobe needed");
   }
   return HealthConnectivityDevice.toNodeList(HealthConnectivityDevice.NodeListSelectValue.NODE_LIST_WITH_CATEGORY, nodeCategory);
}

	/**
	 * Synchronized on the class, the same monitor as the unRegister blocks, so adding and
	 * registering cannot interleave with clearing and unregistering.
	 */
	public static synchronized void setNodeListener(final CallbackNodeStatusListener callbackNodeStatusListener) throws RemoteException, IllegalArgumentException, IllegalStateException {
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setNodeListener()");
		if (callbackNodeStatusListener == null) {
			throw new IllegalArgumentException("node status listener is null.");
		}
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			throw new IllegalStateException("service is not connected");
		}
		if (!HealthConnectivityConnection.isValidCaller()) {
			throw new RemoteException("invalid caller");
		}
		if (!HealthConnectivityConnection.isOobeCompleted()) {
			throw new IllegalStateException("oobe needed");
		}
		// Added before registration so the listener is already in the map when the first event
		// arrives. It stays there even if registration below fails.
		HealthConnectivityDevice.instance.nodeStatusListeners.put(callbackNodeStatusListener.toString(), callbackNodeStatusListener);
		try {
			// Only the first call after construction or unregistration registers the stub; later
			// calls only add to the map.
			if (!HealthConnectivityDevice.instance.nodeListenerRegistered) {
				HealthConnectivityDevice.instance.nodeListenerUuid = generateListenerUuid();
				iService.registerNodeStatusListener(HealthConnectivityDevice.instance.nodeListenerUuid, HealthConnectivityDevice.instance.nodeStatusCallback);
				HealthConnectivityDevice.instance.nodeListenerRegistered = true;
				Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> registerNodeStatusListener to WearableService");
			} else {
				Log.w("[HealthConnectivity]", "HealthConnectivityDevice >> mRegisteredNodeStatusListener is true.");
			}
		} catch (RemoteException ex) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex.toString());
		}
	}

	/**
	 * Clears the flag and the map before looking at the service, so local delivery stops even when
	 * the service is gone. The id is reset on every path that gets past the null check, which
	 * makes a repeat call harmless.
	 */
	protected void unRegisterNodeStatusListener() {
		synchronized (HealthConnectivityDevice.class) {
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> unRegisterConnectionListener()");
		this.nodeListenerRegistered = false;
		this.nodeStatusListeners.clear();
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		// A null id means the stub was never registered or was already unregistered.
		if (this.nodeListenerUuid == null) {
			Log.w("[HealthConnectivity]", "HealthConnectivityDevice >> mConnectionListenerUuid is null.");
			return;
		}
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			// With no binding, the id is dropped without telling the service.
			this.nodeListenerUuid = null;
			return;
		}
		try {
			iService.unRegisterNodeStatusListener(this.nodeListenerUuid);
		} catch (RemoteException ex) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex.toString());
		}
		this.nodeListenerUuid = null;
		}
	}

	/**
	 * Same flow as setNodeListener, but for ConnectionListener and connectionCallback.
	 */
	@Deprecated
	public static synchronized void setListener(final ConnectionListener connectionListener) throws IllegalArgumentException, IllegalStateException, RemoteException {
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> setListener()");
		if (connectionListener == null) {
			throw new IllegalArgumentException("connection listener is null.");
		}
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			throw new IllegalStateException("service is not connected");
		}
		if (!HealthConnectivityConnection.isValidCaller()) {
			throw new RemoteException("invalid caller");
		}
		if (!HealthConnectivityConnection.isOobeCompleted()) {
			throw new IllegalStateException("oobe needed");
		}
		HealthConnectivityDevice.instance.connectionListeners.put(connectionListener.toString(), connectionListener);
		try {
			if (!HealthConnectivityDevice.instance.connectionListenerRegistered) {
				HealthConnectivityDevice.instance.connectionListenerUuid = generateListenerUuid();
				iService.registerConnectionListener(HealthConnectivityDevice.instance.connectionListenerUuid, HealthConnectivityDevice.instance.connectionCallback);
				HealthConnectivityDevice.instance.connectionListenerRegistered = true;
				Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> registerConnectionListener to WearableService");
			} else {
				Log.w("[HealthConnectivity]", "HealthConnectivityDevice >> mRegisteredConnectionListener is true.");
			}
		} catch (RemoteException ex) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex.toString());
		}
	}

	/**
	 * Same flow as unRegisterNodeStatusListener, applied to the connection state.
	 */
	protected void unRegisterConnectionListener() {
		synchronized (HealthConnectivityDevice.class) {
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> unRegisterConnectionListener()");
		this.connectionListenerRegistered = false;
		this.connectionListeners.clear();
		final IService iService = HealthConnectivityConnection.getInstance().getInterface();
		if (this.connectionListenerUuid == null) {
			Log.w("[HealthConnectivity]", "HealthConnectivityDevice >> mConnectionListenerUuid is null.");
			return;
		}
		if (iService == null) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
			this.connectionListenerUuid = null;
			return;
		}
		try {
			iService.unRegisterConnectionListener(this.connectionListenerUuid);
		} catch (RemoteException ex) {
			Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex.toString());
		}
		this.connectionListenerUuid = null;
		}
	}

	/**
	 * A null input gives null, not an empty list. Entries that HealthDevice rejects are logged and
	 * skipped, so the result can be shorter than the input. logPrefix is used only in the log
	 * line.
	 */
	private static List<HealthDevice> toDeviceList(final List<String> list, final String logPrefix) {
		if (list == null) {
			Log.w("[HealthConnectivity]", "HealthConnectivityDevice >> list is null.");
			return null;
		}
		Log.i("[HealthConnectivity]", "HealthConnectivityDevice >> " + logPrefix + "list size : " + list.size());
		final ArrayList<HealthDevice> devices = new ArrayList<HealthDevice>();
		for (final String deviceJson : list) {
			try {
				devices.add(new HealthDevice(deviceJson));
			} catch (IllegalArgumentException ex) {
				Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> exception, reason : " + ex.toString());
			}
		}
		return devices;
	}

	/**
	 * Builds a 10-character id from the Base64 text (flag 0 is Base64.DEFAULT) of the 16-byte MD5
	 * digest of a fresh random UUID's UTF-8 bytes. If MD5 or UTF-8 is unavailable, it returns the
	 * 36-character text of a separately generated random UUID.
	 */
	private static String generateListenerUuid() {
		final String string = UUID.randomUUID().toString();
		try {
			final MessageDigest instance = MessageDigest.getInstance("MD5");
			try {
				instance.update(UUID.randomUUID().toString().getBytes("UTF-8"));
				return Base64.encodeToString(instance.digest(), 0).substring(0, 10);
			} catch (UnsupportedEncodingException ex) {
				return string;
			}
		} catch (NoSuchAlgorithmException ex2) {
			ex2.printStackTrace();
			return string;
		}
	}
	
/**
 * Never returns null: a null or empty service reply gives a new empty ArrayList. A RemoteException
 * becomes an IllegalStateException carrying the same message.
 */
private static List<Node> toNodeList(final HealthConnectivityDevice.NodeListSelectValue nodeListSelectValue, final Node.NodeCategory nodeCategory) throws IllegalStateException {
   final IService iService = HealthConnectivityConnection.getInstance().getInterface();
   if (iService == null) {
      Log.e("[HealthConnectivity]", "HealthConnectivityDevice >> iService is null.");
      throw new IllegalStateException("service is not connected");
   }
   
   List<String> list = null;
   // The three listed constants share one service call; only INVALID_VALUE reaches default, which
   // leaves list null.
   switch (nodeListSelectValue) {
      case NODE_LIST_WITH_CATEGORY:
      case WEARABLE_MESSAGE_SUPPORT:
      case DATA_SYNC_SUPPORT:
         try {
            list = iService.getNodeMonitorInternalList(nodeListSelectValue.getIntValue(), nodeCategory.getIntValue());
            // Leaves the switch after a successful call; the catch always throws, so control never
            // falls through into default.
            break;
         }
         catch (RemoteException ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex.getMessage());
         }
      default: {
         Log.e("[HealthConnectivity]", "Invalid enum value : " + nodeListSelectValue.name());
         break;
      }
   }
   
   List<Node> list2;
   // Null and empty replies are treated the same.
   if (list == null || list.size() == 0) {
      Log.i("[HealthConnectivity]", "List is null or size 0");
      list2 = new ArrayList<Node>();
   }
   else {
      final ArrayList<Node> list3 = new ArrayList<Node>();
      for (final String s : list) {
         try {
            final JSONObject jsonObject = new JSONObject(s);
            list3.add(new Node(jsonObject));
         }
         catch (JSONException ex2) {
            ex2.printStackTrace();
         }
      }
      list2 = list3;
   }
   return list2;
}
}
