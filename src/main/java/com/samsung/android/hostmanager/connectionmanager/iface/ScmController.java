/*
 * Public abstract API for managing wearable device links. It defines integer codes for service
 * types, link features, states, bond states, errors and results, plus abstract operations to scan,
 * connect, bond and configure devices. Listener interfaces carry responses and events back to the
 * caller. Package-private enums pair each code with a name, and each forValue maps an int back to
 * a constant, falling back to a default for unknown numbers. The package-private constructor
 * limits subclasses to this package, such as the controller that ScmConnector hands to onCreated.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import java.util.ArrayList;

public abstract class ScmController {
    // define service types
    public static final int SCS_SERVICE_TYPE_ALL = 0;
    /**
     * Service type codes run from 0 to 8 and match ServiceType values, e.g. 5 is SPP and 6 is ALL.
     */
    public static final int BLUETOOTH_SERVICE_TYPE_GATT = 1;
    public static final int BLUETOOTH_SERVICE_TYPE_PAN = 2;
    public static final int WIFI_SERVICE_TYPE_P2P = 3;
    public static final int BLUETOOTH_SERVICE_TYPE_HFP = 4;
    public static final int BLUETOOTH_SERVICE_TYPE_SPP = 5;
    public static final int BLUETOOTH_SERVICE_TYPE_ALL = 6;
    public static final int BLUETOOTH_SERVICE_TYPE_SWITCH = 7;
    public static final int BLUETOOTH_SERVICE_TYPE_UPDATE = 8;


	 // define supported link feature
    public static final int BLUETOOTH_LINK_FEATURE_UNKNOWN = 0;
    /**
     * Link feature codes match LinkFeature: 1 is EDR, 2 is LE, 3 is DUAL and 0 is unknown.
     */
    public static final int BLUETOOTH_LINK_FEATUREE_LE = 2;
    public static final int BLUETOOTH_LINK_FEATURE_EDR = 1;
    public static final int BLUETOOTH_LINK_FEATURE_DUAL = 3;


    // indicate service states
    public static final int STATE_CONNECTING = 0;
    /**
     * Service state codes 0 to 5 match ServiceState; 0 to 3 also match LinkState.
     */
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTING = 2;
    public static final int STATE_DISCONNECTED = 3;
    public static final int STATE_LOGGED_IN = 4;
    public static final int STATE_LOGGED_OUT = 5;

	// indicate CM states
    public static final int STATE_CM_AVAILABLE = 0;
    /**
     * These share the numbers 0 and 1 with STATE_CONNECTING and STATE_CONNECTED. A state int
     * therefore means something only together with the group it came from. These values match the
     * State enum.
     */
    public static final int STATE_CM_RECOVERY = 1;


    // bonding states
    public static final int BLUETOOTH_BOND_STATE_NONE = 0;
    /**
     * Bond state codes 0 to 2 match BondState.
     */
    public static final int BLUETOOTH_BOND_STATE_BONDING = 1;
    public static final int BLUETOOTH_BOND_STATE_BONDED = 2;


    // error types
    public static final int ERROR_SPP_CLOSE_FAILED = 0;
    /**
     * Error codes 0 to 13 match ErrorCode number for number even where the names differ, e.g.
     * ERROR_SPP_CONNECT_FAILED and SOCKET_CONNECT_FAILED are both 1.
     */
    public static final int ERROR_SPP_CONNECT_FAILED = 1;
    public static final int ERROR_SPP_CREATION_FAILED = 2;
    public static final int ERROR_SPP_READ_WRITE_FAILED = 3;
    public static final int ERROR_SPP_FATAL = 4;
    public static final int ERROR_SPP_FRAMEWORK_INCOMPATIBLE = 5;
    public static final int ERROR_WIFIP2P_CONNECT_ERROR = 6;
    public static final int ERROR_WIFIP2P_CONNECT_TIMEOUT = 7;
    public static final int ERROR_WIFIP2P_CONNECT_BUSY = 8;
    public static final int ERROR_WIFIP2P_CONNECT_NOT_SUPPORTED = 9;
    public static final int ERROR_SCS_ACCOUNT_INITIALIZATION_FAILED = 10;
    public static final int ERROR_SCS_ACCOUNT_AUTHENTICATION_FAILED = 11;
    public static final int ERROR_SCS_ACCOUNT_NOT_FOUND = 12;
    public static final int ERROR_ANOTHER_TRANSPORT_IS_ACTIVE = 13;


    // error result types
    public static final int STATUS_SUCCESS = 0;
    /**
     * Result codes match ErrorType: 0 is success, 1 is fail and 2 is invalid account parameters.
     */
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_ERROR_SCS_ACCOUNT_INVALID_PARAMS = 2;


    /**
     * Package-private, so only classes in this package can subclass it.
     */
    ScmController() {}

    public abstract String getACmodeDeviceAddress();

    /**
     * serviceType takes one of the service type codes above.
     */
    public abstract void connect(ScmWearableDevice device, int serviceType);

    public abstract void cancel(ScmWearableDevice device, int serviceType);

    public abstract void connect(ScmWearableDevice device);

    public abstract void cancel(ScmWearableDevice device);

    public abstract void disconnect(ScmWearableDevice device, int serviceType);

    public abstract void disconnect(ScmWearableDevice device);

    public abstract void startScan();

    public abstract void stopScan();

    public abstract boolean setScsPreference(ScmWearableDevice device, boolean autoLogin);

    public abstract void setAccount(String countryCode, String email, String name,
        String password, String birthdate, String phoneNumber,
        String source, boolean terms_agreed, int tnc_version, 
        int gear_support_code, String gear_color);

    public abstract void setAutoConnectMode(ScmWearableDevice device, boolean autoConnect);

    public abstract void setAutoSwitchOffOn(boolean enabled);

    public abstract void createBond(ScmWearableDevice device);

    public abstract void removeBond(ScmWearableDevice device);

    public abstract ArrayList<ScmWearableDevice> getBondedDeviceList();

    public abstract ArrayList<ScmWearableDevice> getConnectedDeviceList(int serviceType);

    public abstract int getServiceState(ScmWearableDevice device, int serviceType);

    public abstract boolean getAutoConnectionMode(String deviceId);

    /**
     * ScmException is unchecked, so this throws clause does not force callers to catch it.
     */
    public abstract void setEventListener(EventListener listener) throws ScmException;

    public abstract boolean shutDown();

    public abstract void setResponseListener(ResponseListener listener) throws ScmException;

    /**
     * Each callback ends with an int result code; connect, disconnect and cancel also pass an
     * ArrayList of Integer service values.
     */
    public abstract interface ResponseListener {      
        public abstract void onConnect(ScmWearableDevice device, ArrayList<Integer> services, int result);
        public abstract void onDisconnect(ScmWearableDevice device, ArrayList<Integer> services, int result);
        public abstract void onCreateBond(ScmWearableDevice device, int result);
        public abstract void onRemoveBond(ScmWearableDevice device, int result);
        public abstract void onSetAutoConnectMode(ScmWearableDevice device, int result);
        public abstract void onCancel(ScmWearableDevice device, ArrayList<Integer> services, int result);
        public abstract void onSetAccount(int result);
        public abstract void onStartScan(int result);
        public abstract void onStopScan(int result);
        public abstract void onSetAutoSwitchOffOn(int result);
    }

    enum ErrorCode   {
        SOCKET_CLOSE_FAILED(0),
        SOCKET_CONNECT_FAILED(1),
        SOCKET_CREATION_FAILED(2),
        SOCKET_READ_WRITE_FAILED(3),
        SPP_FATAL(4),
        ACCESSORY_FRAMEWORK_INCOMPATIBLE(5),
        WIFIP2P_CONNECT_ERROR(6),
        WIFIP2P_CONNECT_TIMEOUT(7),
        WIFIP2P_CONNECT_BUSY(8),
        WIFIP2P_CONNECT_NOT_SUPPORTED(9),
        SCS_ACCOUNT_INITIALIZATION_FAILED(10),
        SCS_ACCOUNT_AUTHENTICATION_FAILED(11),
        SCS_ACCOUNT_NOT_FOUND(12),
        ANOTHER_TRANSPORT_IS_ACTIVE(13);

        /**
         * The numeric code returned by value(); forValue(c.value()) gives c back for every
         * constant.
         */
        private final int valueE2;

        /**
         * Unknown numbers fall back to SOCKET_CLOSE_FAILED. For example, forValue(14) and
         * forValue(-1) both return the constant whose value is 0, so after conversion an unknown
         * code looks the same as a real 0.
         */
        public static ErrorCode forValue(int valueE3) {
            switch(valueE3) {
                case 0:
                    return SOCKET_CLOSE_FAILED;
                case 1:
                    return SOCKET_CONNECT_FAILED;
                case 2:
                    return SOCKET_CREATION_FAILED;
                case 3:
                    return SOCKET_READ_WRITE_FAILED;
                case 4:
                    return SPP_FATAL;
                case 5:
                    return ACCESSORY_FRAMEWORK_INCOMPATIBLE;
                case 6:
                    return WIFIP2P_CONNECT_ERROR;
                case 7:
                    return WIFIP2P_CONNECT_TIMEOUT;
                case 8:
                    return WIFIP2P_CONNECT_BUSY;
                case 9:
                    return WIFIP2P_CONNECT_NOT_SUPPORTED;
                case 10:
                    return SCS_ACCOUNT_INITIALIZATION_FAILED;
                case 11:
                    return SCS_ACCOUNT_AUTHENTICATION_FAILED;
                case 12:
                    return SCS_ACCOUNT_NOT_FOUND;
                case 13:
                    return ANOTHER_TRANSPORT_IS_ACTIVE;
                default:
                    return SOCKET_CLOSE_FAILED;
            }
        }

        private ErrorCode(int value2) {
            this.valueE2 = value2;
        }

        public int value() { return this.valueE2; }
    }

    enum LinkState  {
        CONNECTING(0),
        CONNECTED(1),
        DISCONNECTING(2),
        DISCONNECTED(3);

        private final int valueE1;

        /**
         * Numbers outside 0 to 3 are treated as DISCONNECTED; for example, forValue(9).value()
         * returns 3.
         */
        public static LinkState forValue(int valueE2) {
        switch(valueE2) {
            case 0:
                return CONNECTING;
            case 1:
                return CONNECTED;
            case 2:
                return DISCONNECTING;
            case 3:
                return DISCONNECTED;
            default:
                return DISCONNECTED;
            }
        }

        private LinkState(int value1)  {
            this.valueE1 = value1;
        }

        public int value() { return this.valueE1; }
    }

    enum BondState   {
        NONE(0),
        BONDING(1),
        BONDED(2);

        private final int value;

        /**
         * Any number other than 1 or 2 maps to NONE, which has the value 0.
         */
        public static BondState forValue(int valueE1) {
            switch(valueE1) {
                case 0:
                    return NONE;
                case 1:
                    return BONDING;
                case 2:
                    return BONDED;
                default:
                    return NONE;
            }
        }

        private BondState(int value3)   {
            this.value = value3;
        }

        public int value() { return this.value; }
    }

    enum LinkFeature  {
        LINK_UNKNOWN(0),
        LINK_EDR(1),
        LINK_LE (2),
        LINK_DUAL(3);

        private final int value;

        /**
         * Out-of-range numbers map to LINK_UNKNOWN, which has the value 0.
         */
        public static LinkFeature forValue(int valueE2) {
            switch(valueE2) {
                case 0:
                    return LINK_UNKNOWN;
                case 1:
                    return LINK_EDR;
                case 2:
                    return LINK_LE;
                case 3:
                    return LINK_DUAL;
                default:
                    return LINK_UNKNOWN;
            }
        }

        private LinkFeature(int value2)  {
            this.value = value2;
        }

        public int value() { return this.value; }
    }

    enum ServiceState   {
        CONNECTING(0),
        CONNECTED(1),
        DISCONNECTING(2),
        DISCONNECTED(3),
        LOGGED_IN(4),
        LOGGED_OUT(5);

        private final int valueE2;

        /**
         * Unknown numbers map to DISCONNECTED (3), as LinkState does; for example, forValue(6)
         * returns DISCONNECTED rather than a seventh state.
         */
        public static ServiceState forValue(int valueE3) {

            switch(valueE3) {
                case 0:
                    return CONNECTING;
                case 1:
                    return CONNECTED;
                case 2:
                    return DISCONNECTING;
                case 3:
                    return DISCONNECTED;
                case 4:
                    return LOGGED_IN;
                case 5:
                    return LOGGED_OUT;
                default:
                    return DISCONNECTED;
            }
            
        }

        private ServiceState(int value2) {
            this.valueE2 = value2;
        }

        public int value() { return this.valueE2; } 
    }

    /**
     * SCS has the code 0, the same number as SCS_SERVICE_TYPE_ALL.
     */
    enum ServiceType {
        SCS(0),
        GATT(1),
        PAN(2),
        WIFIP2P(3),
        HFP(4),
        SPP(5),
        ALL(6),
        SWITCH(7), 
        UPDATE(8);

        private final int value;

        /**
         * Unknown numbers map to ALL; for example, forValue(42).value() returns 6.
         */
        public static ServiceType forValue(int valueE) {
            switch(valueE) {
                case 0:
                    return SCS;
                case 1:
                    return GATT;
                case 2:
                    return PAN;
                case 3:
                    return WIFIP2P;
                case 4:
                    return HFP;
                case 5:
                    return SPP;
                case 6:
                    return ALL;
                case 7:
                    return SWITCH;
                case 8:
                    return UPDATE;
                default:
                    return ALL;
            }
        }

        private ServiceType(int value3){
            this.value = value3;
        }

        public int value() { return this.value; }
    }

    enum ErrorType  {
        SUCCESS(0),
        FAIL(1),
        ERROR_SCS_ACCOUNT_INVALID_PARAMS(2);

        private final int value;

        /**
         * Unknown codes count as FAIL; for example, forValue(7) returns FAIL, whose value is 1.
         */
        public static ErrorType forValue(int valueE3) {
            switch(valueE3){
                case 0:
                    return SUCCESS;
                case 1:
                    return FAIL;
                case 2:
                    return ERROR_SCS_ACCOUNT_INVALID_PARAMS;
                default:
                    return FAIL;
            }
        }

        private ErrorType(int value2)    {
            this.value = value2;
        }

        public int value() { return this.value; }
    }

    enum State {
        CM_AVAILABLE(0),
        CM_RECOVERY(1);

        /**
         * The default branch is written first but runs only when no case matches. So 1 gives
         * CM_RECOVERY, and any other number, e.g. 0 or 5, gives CM_AVAILABLE.
         */
        public static State forValue(int valueE2) {
            switch(valueE2){
                default:
                    return CM_AVAILABLE;
                case 1:
                    return CM_RECOVERY;
            }
        }

        private State(int value2) {
            this.value = value2;
        }

        /**
         * Declared after the constructor but still a final field that the constructor must assign,
         * which Java allows.
         */
        private final int value;

        public int value() { return this.value; }
    }

    /**
     * Callbacks receive plain int codes; inside this package, the matching enum's forValue turns
     * them into named constants.
     */
    public abstract static interface EventListener {
        public abstract void onDeviceAdded(int state, ScmWearableDevice device);
        public abstract void onServiceStateChanged(ScmWearableDevice device, int serviceType, int serviceState, 
            int errorType);
        public abstract void onScanFinished();

        public abstract void onError(ScmWearableDevice device, int errorType);
        public abstract void onStateChanged(int state);
        public abstract void onBondStateChanged(ScmWearableDevice device, int state);
        public abstract void onLinkStateChanged(ScmWearableDevice device, int state);
    }
}
