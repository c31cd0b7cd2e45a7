package com.samsung.android.sdk.accessorymanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.accessory.api.SAGenericAdapter;
import com.samsung.accessory.api.SAManagerConfig;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SamAccessoryManager {

    private static String TAG = "SamAccessoryManager-SDK";
    private static String VERSION = "2.5.1";
    private Context mContext;
    private static SamAccessoryManager sOnlyInstance = null;
    private boolean mIsConnected = false;


    /**
     * Transport types are distinct bit values (1, 2, 4, 8, 16), but each call takes exactly one of
     * them.
     */
    public static final int TRANSPORT_WIFI = 1;
    public static final int TRANSPORT_BT = 2;
    public static final int TRANSPORT_SCS = 16;
    public static final int TRANSPORT_USB = 8;
    public static final int TRANSPORT_BLE = 4;

    public static final int NETWORK_PREFERENCE_DEFAULT = 0;
    public static final int NETWORK_PREFERENCE_MOBILE = 1;

    /**
     * Reason codes passed to onAccessoryDisconnected.
     */
    public static final int ACCESSORY_DISCONNECTED_PACKET_CORRUPTION=0x0100;
    public static final int ACCESSORY_DISCONNECTED_NORMAL=0x0101;
    public static final int ACCESSORY_DISCONNECTED_NETWORK_FAILURE=0x0102;
    public static final int ACCESSORY_DISCONNECTED_UNPAIRED=0x0104;

    private static final String EXTRA_ACCESSORY = "accessory";
    private static final String EXTRA_ERROR_CODE = "errorcode";
    static final String ACTION_ACCESSORY_ATTACHED = "android.accessory.device.action.ATTACHED";
    static final String ACTION_ACCESSORY_DETACHED = "android.accessory.device.action.DETACHED";
    static final String ACTION_ACCESSORY_ATTACHED_EVENT = "com.samsung.accessory.device.action.ACCESSORY_ATTACHED";
    static final String ACTION_ACCESSORY_DETACHED_EVENT = "com.samsung.accessory.device.action.ACCESSORY_DETACHED";

    /*
     * Defines the fatal error code above 0x00000800
     */
    public static final int ERROR_FATAL = 0x00000800;

    /**
     * Defines the error code for exceeding the maximum number of connections
     * allowed per service agent.
     */
    public static final int ERROR_EXCEED_MAX_CONNECTIONS = 0xA0000011;

    /**
     * Defines the error code for not permitted profile-type(categories) declared
     * by the SA
     */
    public static final int ERROR_CATEGORY_NOT_ALLOWED = 0xA0000012;

    /**
     * Defines the error code for connection already present for the particular
     * peer agent and profile type
     */
    public static final int ERROR_ONGOING_CONNECTION = 0xA0000013;

    /**
     * Defines the error code when the socket creation is failed.
     */
    public static final int ERROR_SOCKET_CREATION_FAILED = 0xA0000005;

    /**
     * Defines the error code when the connection between the local and the peer
     * is failed.
     */
    public static final int ERROR_SOCKET_CONNECT_FAILED = 0xA0000007;

    /**
     * Defines the error code when the connection is timed out while connecting
     * with the peer.
     */
    public static final int ERROR_SOCKET_CONNECT_TIMEOUT = 0xA000000A;

    /**
     * Defines the error code when the read/write is failed while transferring
     * the data.
     */
    public static final int ERROR_SOCKET_READ_WRITE_FAILED = 0xA000000C;

    /**
     * Defines the error code when the disconnection is failed between the local
     * and the peer
     */
    public static final int ERROR_SOCKET_CLOSE_FAILED = 0xA0000008;

    // For AssistMode related
    public static final int ASSISTMODE_DEFAULT = 0;
    public static final int ASSISTMODE_LIMITED = 0x1;
    public static final int ASSISTMODE_STICKY = 0x2;

    public static final int ERROR_ASSISTMODE_INVALID_MODE = 0xE0000001;
    public static final int ERROR_ASSISTMODE_CONNECTIVITY_NOT_SUPPORTED = 0xE0000002;


    /**
     * Framework result code meaning the caller lacks ACCESSORY_ADMIN_PERMISSION. It is turned into
     * SecurityException.
     */
    private static final int ERROR_PERMISSION = 0x2;

    /**
     * This is an error code which indicates another Transport Type connection is still active.
     * So that connection request is not accepetd.
     */
    public static final int ERROR_ANOTHER_TRANSPORT_TYPE_STILL_ACTIVE = 0xC0000001;


    static final int SOCKET_CONNECTION_REQUESTED = 0;
    static final int SOCKET_DISCONNECTION_REQUESTED = 0;

    /**
     * Result codes sent by the framework to ConntionEventReceiver.
     */
    private static final int DEVICE_ATTACHED = 0x72;
    private static final int DEVICE_DETACHED = 0x73;
    private static final int SCS_INIT_ERROR = 0x64;
    private static final int SCS_CONNECT_ERROR = 0xD0000001;
    /**
     * Values of the error code extra in a DEVICE_STATE_CHANGED event.
     */
    private static final int ACCOUNT_LOGGED_OUT = 0;
    private static final int ACCOUNT_LOGGED_IN = 2;
    private static final int DEVICE_STATE_CHANGED = 0x6D;

    /**
     * This is an error code for connection peer failed
     */
    public static final int ERROR_SCS_CONNECTION_PEER_FAILED = 0xB0000007;
    /**
     * This is an error code for connection server failed
     */
    public static final int ERROR_SCS_CONNECTION_SERVER_FAILED = 0xB0000006;
    /**
     * This is an error code for peer id not found
     */
    public static final int ERROR_SCS_PEER_ID_NOT_FOUND = 0xB0000005;
    /**
     * This is an error code for account not found
     */
    public static final int ERROR_SCS_ACCOUNT_NOT_FOUND = 0xB0000004;
    /**
     * This is an error code for account authentication failed
     */
    public static final int ERROR_SCS_ACCOUNT_AUTHENTICATION_FAILED = 0xB0000002;

    /**
     * This is an error code for connection failed due to an account not initiliazed.
     */
    public static final int ERROR_SCS_ACCOUNT_INITIALIZATION_FAILED = 0xB0000001;
    public static final int ERROR_ACCESSORY_ALREADY_CONNECTED = 0x9000000F;
    public static final int ERROR_ACCESSORY_NOT_CONNECTED = 0x90000010;
    public static final int ERROR_ACCESSORY_NOT_PAIRED = 0x90000015;
    public static final int ERROR_OPERATION_IN_PROGRESS = 0x90000013;

    /**
     * This is an error code when Accessory Framework not compatible
     */
    public static final int ERROR_ACCESSORY_FRAMEWORK_INCOMPATIBLE = 0xA000000D;

    public static final String ACCESSORY_ADMIN_PERMISSION = "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK_ADMIN";
    private static final int ERROR_ACCESSORY_BT_ALREADY_CONNECTED = 0xC0000001;

    private static final int ERROR_ACCESSORY_SCS_ALREADY_CONNECTED = 0xC0000002;

    private static final class ConntionEventReceiver extends ResultReceiver {
        private AccessoryEventListener mEventCallback;

        public ConntionEventReceiver(Handler handler, AccessoryEventListener eventCallback) {
            super(handler);
            mEventCallback = eventCallback;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Log.d(TAG, " onReceiveResult: resultCode=" + resultCode);
            if (resultCode == SCS_INIT_ERROR) {
                // SCS_INIT_ERROR is handled before any accessory bytes are read, so it reaches the
                // listener with a null accessory and the framework's own error code, not the
                // result code.
                int error_code = resultData.getInt(EXTRA_ERROR_CODE);
                Log.w(TAG, "Error in Account Config: " + error_code);
                mEventCallback.onError(null, error_code);
            } else {
                byte[] mAccessory = resultData.getByteArray(EXTRA_ACCESSORY);
                if (mAccessory != null) {
                    SamDevice accessory = null;
                    Parcel parcel = null;
                    try {
                        parcel = Parcel.obtain();
                        if ( parcel != null) {
                            parcel.unmarshall(mAccessory, 0, mAccessory.length);
                            parcel.setDataPosition(0);
                            // The bytes must be unmarshalled into the parcel and the position
                            // reset to 0 before CREATOR reads them. Without the reset, reading
                            // would start at the end of the data.
                            accessory = SamDevice.CREATOR
                                .createFromParcel(parcel);
                        }
                    } finally {
                       // The parcel comes from a shared pool and is returned in the finally block,
                       // even when CREATOR throws, so the pool is not drained.
                       if(parcel != null) {
                            parcel.recycle();
                        }
                    }

                    // Events are dispatched only when an accessory could be rebuilt and a listener
                    // is set. Otherwise the event is logged and dropped.
                    if (accessory != null) {
                        if (mEventCallback != null) {
                            switch (resultCode) {
                            case DEVICE_ATTACHED:
                                Log.d(TAG, " onReceiveResult: DEVICE_ATTACHED");
                                mEventCallback.onAccessoryConnected(accessory);
                                break;
                            case DEVICE_DETACHED:
                                int detachedErrorCode = resultData.getInt(EXTRA_ERROR_CODE);
                                Log.d(TAG, " onReceiveResult: DEVICE_DETACHED and error code 0x" + Integer.toHexString(detachedErrorCode));
                                mEventCallback.onAccessoryDisconnected(accessory, detachedErrorCode);
                                break;
                            case SCS_CONNECT_ERROR:
                                int errorCode = resultData.getInt(EXTRA_ERROR_CODE);
                                Log.d(TAG, "onReceiveResult: onError and result code 0x "
                                        + Integer.toHexString(resultCode) + "; error(Hex) = "
                                        + Integer.toHexString(errorCode));
                                //Since in case of already connected, we cannot know BT or SCS connection,
                                //So keeping this error as BT already connected
                                // Framework codes 104 and 0x9000000B are reported as server connection failure
                                if(errorCode == 104 || errorCode == 0x9000000B) {
                                    mEventCallback.onError(accessory, SamAccessoryManager.ERROR_SCS_CONNECTION_SERVER_FAILED);

                                } else if ( errorCode == SamAccessoryManager.ERROR_ACCESSORY_BT_ALREADY_CONNECTED ||
                                        errorCode == SamAccessoryManager.ERROR_ACCESSORY_SCS_ALREADY_CONNECTED){
                                    mEventCallback.onError(accessory, SamAccessoryManager.ERROR_ACCESSORY_BT_ALREADY_CONNECTED);
                                } else {
                                    // Any other SCS connect error code is passed to the listener
                                    // unchanged.
                                    mEventCallback.onError(accessory, errorCode);
                                }

                                break;
                            case DEVICE_STATE_CHANGED:
                                // For state changes, the error code extra carries the login state:
                                // 2 means logged in and 0 means logged out. Any other value is
                                // ignored.
                                errorCode = resultData.getInt(EXTRA_ERROR_CODE);
                                Log.d(TAG, " onReceiveResult: DEVICE_STATE_CHANGED and code: "
                                        + errorCode);
                                if (errorCode == ACCOUNT_LOGGED_IN) {
                                    mEventCallback.onAccountLoggedIn(accessory);
                                } else if (errorCode == ACCOUNT_LOGGED_OUT) {
                                    mEventCallback.onAccountLoggedOut(accessory);
                                }
                                break;
                            // The fatal code reports the framework going away, so the listener
                            // gets a null accessory rather than the one that was decoded.
                            case ERROR_FATAL: {
                                Log.w(TAG, "Accessory Framework has died / disconnetced");
                                mEventCallback.onError(null, resultCode);
                            }
                                break;
                            // Unknown result codes are passed to the listener as errors, with the
                            // result code used as the error code.
                            default:
                                Log.d(TAG, " onReceiveResult: onError and result code 0x"
                                        + Integer.toHexString(resultCode));
                                mEventCallback.onError(accessory, resultCode);
                                break;
                            }
                        }
                    } else {
                        Log.e(TAG, "Unamrshalling accessory instance failed.");
                    }
                } else {
                    // A fatal notice may arrive without accessory bytes. It is still reported with
                    // a null accessory, while every other bytes-less result is only logged.
                    if (resultCode == ERROR_FATAL) {
                        Log.w(TAG, "Accessory Framework has died / disconnetced");
                        mEventCallback.onError(null, resultCode);
                    } else {
                        Log.e(TAG, "No accessory instance to unmarshall.");
                    }
                }
            }
        }

        /**
         * A null listener clears the callback, so later events are decoded but not dispatched. An
         * equal listener is kept as it is and not replaced.
         */
        public void updateCallback(AccessoryEventListener eventCallback) {

            if(eventCallback == null) {
                mEventCallback = null;
                return;
            }
            if (eventCallback.equals(mEventCallback)) {
                return;
            }
            mEventCallback = eventCallback;
        }
    }

    /**
     * This single receiver is shared by the singleton for all callers. Only the listener inside it
     * is swapped by updateCallback.
     */
    private ConntionEventReceiver mConnectionEventReceiver;

    public interface AccessoryEventListener {
        /*
         * This is being notified when a Samsung External Accessory is connected
         * successfully. Pass the connected Accessory object.
         */
        public void onAccessoryConnected(SamDevice accessory);

        /*
         * This is being notified when a Samsung External Accessory is
         * disconnected or disconnecting. Pass the disconnecting Accessory
         * object.
         */
        public void onAccessoryDisconnected(SamDevice accessory, int error);

        /**
         * Receives error from the accessory manager
         */
        public void onError(SamDevice accessory, int errorCode);

        /*
         * This is being notified when a log in is performed after the change in
         * peer instance status. pass the accessory object which got logged in.
         */
        public void onAccountLoggedIn(SamDevice accessory);

        /**
         * This is being notified when a log out is performed after the change
         * in peer instance status. pass the accessory object which got logged
         * out.
         */
        public void onAccountLoggedOut(SamDevice accessory);
    }


    private SamAccessoryManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the process-wide instance. The context and listener given on the first call are the
     * ones kept, and later calls can only replace the listener. Throws SsdkUnsupportedException
     * when SAManagerConfig rejects the installed framework.
     */
    public synchronized static SamAccessoryManager getInstance(Context context,
                                                               AccessoryEventListener eventCallback) throws SsdkUnsupportedException {
        SAGenericAdapter mAdapter;

        if (context == null) {
            throw new IllegalArgumentException("Invalid argmument input.");
        }
        Log.d(TAG, "SamAccessoryManager version: " + VERSION);
        // This runs on every call, before the singleton check, so each caller goes through it.
        new Sam().initialize(context);
        if (sOnlyInstance == null) {
            sOnlyInstance = new SamAccessoryManager(context);
            if (eventCallback != null) {
                sOnlyInstance.mConnectionEventReceiver = new ConntionEventReceiver(
                        null, eventCallback);
            } else {
                Log.d(TAG, "getInstance: eventCallback is null..");
            }
        }
        try {
            // The framework check runs after the singleton is created. A failing framework
            // therefore still leaves sOnlyInstance set, and the exception is rethrown to the
            // caller.
            new SAManagerConfig(context);
        } catch (SsdkUnsupportedException e) {
            Log.e(TAG, "Accessory Framework: " + "version:" + SAManagerConfig.getFrameworkVersion()
                    + " does not support AccessoryManager (separated) features.");
            throw e;
        }

        Log.d(TAG, "Default instance requested..");

        // mIsConnected records that an adapter was obtained. The first successful pass registers
        // the receiver; release() clears the flag so the next getInstance registers again.
        if (!sOnlyInstance.mIsConnected) {
            Log.d(TAG, "mOnlyInstance.mIsConnected is false");
            mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);
            if (mAdapter != null) {
                sOnlyInstance.mIsConnected = true;
                if (eventCallback != null) {
                    // The receiver may be missing if the first call passed a null listener, so it
                    // is created here before being registered.
                    if (sOnlyInstance.mConnectionEventReceiver == null) {
                        sOnlyInstance.mConnectionEventReceiver = new ConntionEventReceiver(null,
                                eventCallback);
                    } else {
                        sOnlyInstance.mConnectionEventReceiver.updateCallback(eventCallback);
                    }
                    mAdapter.registerAccessoryCallback(sOnlyInstance.mConnectionEventReceiver);
                    Log.d(TAG, "registerAccessoryCallback.. if case");
                }
            } else {
                sOnlyInstance.mIsConnected = false;
            }
        } else {

            // When already connected, a receiver is registered only the first time one is created.
            // After that, only its listener is swapped, so the adapter never holds two receivers
            // from this class.
            if (eventCallback != null) {
                if (sOnlyInstance.mConnectionEventReceiver == null) {
                    sOnlyInstance.mConnectionEventReceiver = new ConntionEventReceiver(null,
                            eventCallback);
                    mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);
                    if (mAdapter != null)
                    {
                        mAdapter.registerAccessoryCallback(sOnlyInstance.mConnectionEventReceiver);
                        Log.d(TAG, "registerAccessoryCallback.. else if case");
                    } else {
                        Log.d(TAG, "uAdapter is null..");
                    }
                } else {
                    sOnlyInstance.mConnectionEventReceiver.updateCallback(eventCallback);
                }
            }
        }
        return sOnlyInstance;
    }

    /**
     * Use this API to connect the Accessory device
     *
     * @param transportAdress
     *            Accessory address
     * @param transportType
     *            Type of the transport (WIFI/BT/BLE/USB/SCS)
     * @throws IOException
     */
    public void connect(String transportAdress, int transportType) throws IOException {
        // The two-argument form always uses ASSISTMODE_DEFAULT (0).
        connect(transportAdress, transportType, ASSISTMODE_DEFAULT);
    }

    /**
     * connectionMode is passed through unchecked. The framework reports unsupported modes itself,
     * for example with the ERROR_ASSISTMODE_* codes. The result is only a request status; the
     * outcome arrives later through the listener.
     */
    public void connect(String transportAdress, int transportType, int connectionMode)
            throws IOException {

        // Validation runs first, so bad arguments throw IllegalArgumentException before any
        // framework call.
        validateTransportDetails(transportAdress, transportType);
        Log.i(TAG, "connect:" + SAManagerConfig.printForLog(transportAdress)+" Transport:" + transportType + " mode:"
                + connectionMode);

        SAGenericAdapter mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);
        if(mAdapter == null) {
            throw new IOException(
                    "Connect:Accessory Framework does not support Accessory Manager features.");
        }

        // The receiver is registered again when the adapter has no callback, so the connect result
        // events are not lost. If no listener was ever given, nothing is registered.
        if (!mAdapter.isAccessoryCallbackSet()) {
            if (sOnlyInstance.mConnectionEventReceiver != null) {
                mAdapter.registerAccessoryCallback(sOnlyInstance.mConnectionEventReceiver);
            }
        }
        int op_result = mAdapter.connect(transportAdress, transportType, connectionMode);

        // 0 means the request was accepted. Code 2 maps to SecurityException, and any other code
        // becomes IOException.
        if (op_result == 0) {
            Log.d(TAG, "Connect requested successfully for address:"+SAManagerConfig.printForLog(transportAdress)+" Transport Type:" + transportType);
            return;
        } else if (op_result == ERROR_PERMISSION) {
            throw new SecurityException(ACCESSORY_ADMIN_PERMISSION +
                    " Permission is required to call connect/disconnect");
        }
        throw new IOException("Connect request failed");
    }



    /**
     * Use this API to disconnect the peer accessory
     *
     * @param transportAdress
     *            Peer address to which the accessory will be disconnected
     * @param transportType
     *            Type of the transport (WIFI/BT/BLE/USB/SCS)
     * @throws IOException
     */

    public void disconnect(String transportAdress, int transportType) throws IOException {
		// Same checks and result mapping as connect: 0 succeeds, 2 throws SecurityException, and
		// anything else throws IOException.
		validateTransportDetails(transportAdress, transportType);

		Log.d(TAG, "disconnect:" + SAManagerConfig.printForLog(transportAdress) + " Transport:" + transportType);

		SAGenericAdapter mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);

        if(mAdapter == null) {
            throw new IOException(
                    "Disconnect:Accessory Framework does not support Accessory Manager features.");
        }

        // The receiver is registered again here for the same reason as in connect, so disconnect
        // events still reach the listener.
        if (!mAdapter.isAccessoryCallbackSet()) {
            if (sOnlyInstance.mConnectionEventReceiver != null) {
                mAdapter.registerAccessoryCallback(sOnlyInstance.mConnectionEventReceiver);
            }
        }

        int op_result = mAdapter.disconnect(transportAdress, transportType);

        if (op_result == 0) {
            Log.d(TAG, "Disconnect requested successfully for address:"+SAManagerConfig.printForLog(transportAdress)+" Transport Type:" + transportType);
            return;
        } else if (op_result == ERROR_PERMISSION) {
            throw new SecurityException(ACCESSORY_ADMIN_PERMISSION +
                    " Permission is required to call connect/disconnect");
        }
        throw new IOException("Disconnect request failed");
    }

    /**
     * Use this API to set the static Account configuration into the Accesory
     * Framework.
     *
     * @param gUid
     *            unique id of the account
     * @param appId
     *            application id of the account
     * @param targetAppId
     *            application id of the target application
     * @param token
     *            account token
     * @param countryCode
     *            country code
     * @param email
     *            account e-mail
     * @param appSecret
     *            application secret
     * @param dataNetworkEnabled
     *            whether the data network may be used
     * @param mcc
     *            Mobile Country Code
     * @param mnc
     *            Mobile Network Code
     * @param tokenSecret
     *            token secret
     * @return result code of the framework
     * @throws IOException
     */
    public static int setAccount(String gUid, String appId, String targetAppId, String token,
                                 String countryCode, String email, String appSecret, boolean dataNetworkEnabled,
                                 int mcc, int mnc, String tokenSecret) throws IOException {
        // Requires getInstance to have run first, otherwise IOException. Non-zero codes other than
        // 2 are returned, not thrown, so callers must check the result.
        SAGenericAdapter mAdapter;
        Log.i(TAG, "Calling deprecated API");
        if(sOnlyInstance == null) {
            throw new IOException(
                    "sOnlyInstance is null");
        }

        mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);

        if(mAdapter == null) {
            throw new IOException(
                    "setAccount():Accessory Framework does not support Accessory Manager features.");
        }
        int op_result = mAdapter.setAccount(gUid, appId, targetAppId,
                token, countryCode, email, appSecret, dataNetworkEnabled, mcc, mnc, tokenSecret);

        if (op_result == 0) {
            Log.i(TAG, "Account details successfully set");
            return op_result;
        } else if (op_result == ERROR_PERMISSION) {
            throw new SecurityException(
                    ACCESSORY_ADMIN_PERMISSION + " Permission is required to set the Account info.");
        }
        return op_result;
    }

    /**
     * Same flow as the public setAccount, with the fields taken from samAccount. samAccount must
     * not be null.
     */
    static int setAccount(SamAccount samAccount) throws IOException {
        SAGenericAdapter mAdapter;

        if(sOnlyInstance == null) {
            throw new IOException(
                    "sOnlyInstance is null");
        }

        mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);

        if(mAdapter == null) {
            throw new IOException(
                    "setAccount():Accessory Framework does not support Accessory Manager features.");
        }
        int op_result = mAdapter.setAccount(samAccount.getGuId(), samAccount.getAppId(),
                samAccount.getTargetAppId(), samAccount.getToken(), samAccount.getCountryCode(),
                samAccount.getEmail(), samAccount.getAppSecret(), samAccount.isDataNetworkEnabled(),
                samAccount.getMcc(), samAccount.getMnc(), samAccount.getTokenSecret());

        if (op_result == 0) {
            Log.i(TAG, "Account details successfully set");
            return op_result;
        } else if (op_result == ERROR_PERMISSION) {
            throw new SecurityException(
                    ACCESSORY_ADMIN_PERMISSION + " Permission is required to set the Account info.");
        }
        return op_result;
    }

    /**
     * The preference is passed through unchecked. NETWORK_PREFERENCE_DEFAULT (0) and
     * NETWORK_PREFERENCE_MOBILE (1) are the defined values, and the framework result code is
     * returned as it is.
     */
    public int setNetworkPreference(int preference) throws IOException {
        SAGenericAdapter mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);
        if(mAdapter == null) {
            throw new IOException(
                    "setAccount():Accessory Framework does not support Accessory Manager features.");
        }

        int op_result = mAdapter.setNetworkPreference(preference);
        return op_result;
    }

    /**
     * Get the list of accessories which are already connected.
     *
     * @return List of connected accessories.
     */
    public List<SamDevice> getConnectedAccessories() {
        // Returns null, not an empty list, when no adapter is available.
        List<SamDevice> accessories = null;
        SAGenericAdapter mAdapter;
        Log.d(TAG, "connectedAccessories");
        mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);
        if (mAdapter != null) {
            accessories = mAdapter.getConnectedAccessories();
        }

        return accessories;
    }

    /**
     * Releases the framework adapter if this instance is connected.
     */
    public void release() {
        Log.d(TAG, "release");
        SAGenericAdapter mAdapter;
        // Only acts when connected, so repeated calls are harmless. Clearing the flag makes the
        // next getInstance obtain the adapter and register the receiver again.
        if (sOnlyInstance.mIsConnected) {
            mAdapter = SAGenericAdapter.getInstance(sOnlyInstance.mContext);
            if (mAdapter != null) {
                mAdapter.release();
            }
            sOnlyInstance.mIsConnected = false;
        }
    }

	private void validateTransportDetails(String transportAdress, int transportType) {
        if (transportAdress == null || transportAdress.length() == 0) {
            throw new IllegalArgumentException("Invalid transport address");
        }

        // Only BT addresses are checked for format. WIFI, USB, SCS and BLE accept any non-empty
        // string.
        switch (transportType) {
            case TRANSPORT_WIFI:
            case TRANSPORT_USB:
            case TRANSPORT_SCS:
            case TRANSPORT_BLE:
                break;
            case TRANSPORT_BT:
                // BT addresses need six upper-case hex pairs separated by ':' or '-', for example
                // "00:1A:2B:3C:4D:5E". Lower-case hex such as "00:1a:..." is rejected.
                Pattern p = Pattern.compile("^([0-9A-F]{2}[:-]){5}([0-9A-F]{2})$");
                Matcher m = p.matcher(transportAdress);
                if (!m.matches()) {
                    throw new IllegalArgumentException("Invalid BT Address:" + transportAdress);
                }
                break;
            // Types must be single known values. A combined mask such as TRANSPORT_BT |
            // TRANSPORT_BLE (6) is rejected.
            default:
                throw new IllegalArgumentException("Invalid transport type:" + transportType);
        }
    }
}
