/*
 * Collects the string keys used to put values into Bundles and read them back across the
 * connection manager. Most names state the expected value type after the prefix (STRING, INT,
 * BOOLEAN, BUNDLE, BUNDLELIST, STRINGLIST, PARCELABLE). Readers must use the typed Bundle getter
 * that matches that type, because reading with the wrong getter returns the default instead of the
 * stored value. The first group covers command and event payloads, the second the fields of one
 * wearable device, and the last names controllers and connection steps.
 */
package com.samsung.android.hostmanager.connectionmanager.iface.message;

public class CMKey {

    /* Communication Module Command Key */

    public static final String BUNDLE_CMKEY_STRING_LINKSTATE = "BUNDLE_CMKEY_STRING_LINKSTATE";

    /**
     * This key is separate from BUNDLE_STRING_LINKFEATURE below. ScmWearableDeviceImpl reads only
     * that other key, so a value stored here is not returned by getBTLinkFeature.
     */
    public static final String BUNDLE_CMKEY_STRING_LINKFEATURE = "BUNDLE_CMKEY_STRING_LINKFEATURE";

    public static final String BUNDLE_CMKEY_STRING_SERVICETYPE = "BUNDLE_CMKEY_STRING_SERVICETYPE";

    public static final String BUNDLE_CMKEY_STRINGLIST_SERVICETYPELIST = "BUNDLE_CMKEY_STRINGLIST_SERVICETYPELIST";

    public static final String BUNDLE_CMKEY_STRING_SERVICESTATE = "BUNDLE_CMKEY_STRING_SERVICESTATE";

    public static final String BUNDLE_CMKEY_STRING_PREVIOUS_SERVICESTATE = "BUNDLE_CMKEY_STRING_PREVIOUS_SERVICESTATE";

    /**
     * This key is separate from BUNDLE_STRING_BONDSTATE. The device getter for bond state reads
     * only that other key.
     */
    public static final String BUNDLE_CMKEY_STRING_BONDSTATE = "BUNDLE_CMKEY_STRING_BONDSTATE";

    public static final String BUNDLE_CMKEY_STRING_CONNECTIONSTATE = "BUNDLE_CMKEY_STRING_CONNECTIONSTATE";

    public static final String BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE = "BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE";

    public static final String BUNDLE_CMKEY_STRING_ERRORTYPE = "BUNDLE_CMKEY_STRING_ERRORTYPE";

    public static final String BUNDLE_CMKEY_STRING_ERRORCODE = "BUNDLE_CMKEY_STRING_ERRORCODE";

    public static final String BUNDLE_CMKEY_STRING_REASONTYPE = "BUNDLE_CMKEY_STRING_REASONTYPE";

    /**
     * There are two error-code keys, a string one and an int one. A value must be read back under
     * the same key and typed getter it was written with.
     */
    public static final String BUNDLE_CMKEY_INT_ERRORCODE = "BUNDLE_CMKEY_INT_ERRORCODE";

    public static final String BUNDLE_CMKEY_BUNDLELIST_WEARABLEDEVICELIST = "BUNDLE_CMKEY_BUNDLELIST_WEARABLEDEVICELIST";

    public static final String BUNDLE_CMKEY_BUNDLE_REMOVEDELAYMESSAGE = "BUNDLE_CMKEY_BUNDLE_REMOVEDELAYMESSAGE";

    public static final String BUNDLE_CMKEY_BOOLEAN_IS_AUTOSWITCH = "BUNDLE_CMKEY_BOOLEAN_IS_AUTOSWITCH";
    public static final String BUNDLE_CMKEY_BOOLEAN_IS_ACMODE = "BUNDLE_CMKEY_BOOLEAN_IS_ACMODE";

    public static final String BUNDLE_CMKEY_INT_BLUETOOTHADAPTER_STATE = "BUNDLE_CMKEY_INT_BLUETOOTHADAPTER_STATE";

    public static final String BUNDLE_CMKEY_STRING_CM_STATE = "BUNDLE_CMKEY_STRING_CM_STATE";

    public static final String BUNDLE_CMKEY_STRING_WIFIP2P_MAC_ADDRESS = "BUNDLE_CMKEY_STRING_WIFIP2P_MAC_ADDRESS";

    public static final String BUNDLE_CMKEY_INT_SCS_SETACCOUNT_RESULT = "BUNDLE_CMKEY_INT_SCS_SETACCOUNT_RESULT";

    public static final String BUNDLE_CMKEY_STRING_SCS_APPID = "BUNDLE_CMKEY_STRING_SCS_APPID";
    public static final String BUNDLE_CMKEY_STRING_SCS_APPSECRET = "BUNDLE_CMKEY_STRING_SCS_APPSECRET";
    public static final String BUNDLE_CMKEY_STRING_SCS_TOKEN = "BUNDLE_CMKEY_STRING_SCS_TOKEN";
    /**
     * The literal value does not follow the constant's name, so code must refer to the constant
     * rather than a string built from the name.
     */
    public static final String BUNDLE_CMKEY_STRING_SCS_TOKENSECRET = "BUNDLE_CMKEY_SES_TOKENSECRET";
    public static final String BUNDLE_CMKEY_STRING_SCS_GUID = "BUNDLE_CMKEY_STRING_SCS_GUID";
    public static final String BUNDLE_CMKEY_STRING_SCS_EMAILID = "BUNDLE_CMKEY_STRING_SCS_EMAILID";
    public static final String BUNDLE_CMKEY_STRING_SCS_CC = "BUNDLE_CMKEY_STRING_SCS_CC";
    public static final String BUNDLE_CMKEY_STRING_SCS_TARGETAPPID = "BUNDLE_CMKEY_STRING_SCS_TARGETAPPID";
    public static final String BUNDLE_CMKEY_INT_SCS_MCC = "BUNDLE_CMKEY_INT_SCS_MCC";
    public static final String BUNDLE_CMKEY_INT_SCS_MNC = "BUNDLE_CMKEY_INT_SCS_MNC";
    public static final String BUNDLE_CMKEY_BOOLEAN_SCS_DATANETWORK = "BUNDLE_CMKEY_BOOLEAN_SCS_DATANETWORK";
    public static final String BUNDLE_CMKEY_BOOLEAN_SCS_PREFERENCE = "BUNDLE_CMKEY_BOOLEAN_SCS_PREFERENCE";

    public static final String BUNDLE_CMKEY_STRING_CALLER = "BUNDLE_CMKEY_STRING_CALLER";

    public static final String BUNDLE_CMKEY_STRING_SAACCESSORY_ERROR_REASON = "BUNDLE_CMKEY_STRING_SAACCESSORY_ERROR_REASON";
    public static final String BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON = "BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON";

    /* Communication Module - Wearable Device Key */

    public static final String BUNDLE_INT_RSSI = "BUNDLE_INT_RSSI";

    public static final String BUNDLE_INT_COD = "BUNDLE_INT_COD";

    public static final String BUNDLE_INT_APPEARANCE = "BUNDLE_INT_APPEARANCE";

    /**
     * This is the only key the Builder writes, and equals compares devices by the value stored
     * under it.
     */
    public static final String BUNDLE_STRING_ADDRESS = "BUNDLE_STRING_ADDRESS";

    public static final String BUNDLE_STRING_NAME = "BUNDLE_STRING_NAME";

    /**
     * The value must be a BluetoothDevice, because getBTDevice casts the result to that type. Any
     * other parcelable stored here makes the cast throw ClassCastException.
     */
    public static final String BUNDLE_PARCELABLE_BLUETOOTHDEVICE = "BUNDLE_PARCELABLE_BLUETOOTHDEVICE";

    /**
     * Stores a LinkFeature constant name, not its int value. getBTLinkFeature parses it with
     * valueOf and uses LINK_EDR when parsing fails.
     */
    public static final String BUNDLE_STRING_LINKFEATURE = "BUNDLE_STRING_LINKFEATURE";

    /**
     * Stores a BondState constant name, which getBTBondState parses and replaces with NONE on
     * failure.
     */
    public static final String BUNDLE_STRING_BONDSTATE = "BUNDLE_STRING_BONDSTATE";

    public static final String BUNDLE_BOOLEAN_RESULT = "BUNDLE_BOOLEAN_RESULT";

    public static final String BUNDLE_BOOLEAN_FEATURE_EXCHANGE = "BUNDLE_BOOLEAN_FEATURE_EXCHANGE";

    /**
     * The keys from here on carry no type tag. For CONNECTION, DISCOVERY and SERVICE the string
     * values differ from the constant names.
     */
    public static final String CONNECTIONMANAGER = "CONNECTIONMANAGER";

    public static final String CONNECTION = "CONNECTIONCONTROLLER";

    public static final String DISCOVERY = "DISCOVERYCONTROLLER";

    public static final String SERVICE = "SERVICECONTROLLER";

    public static final String AUTO_CONNECTION_STRING_STEP = "AUTO_CONNECTION_STRING_STEP";

    public static final String AUTO_CONNECTION_INT_GATT_STATE = "AUTO_CONNECTION_INT_GATT_STATE";

    public static final String AUTO_CONNECTION_INT_GATT_NEWSTATE = "AUTO_CONNECTION_INT_GATT_NEWSTATE";

    public static final String RECONNECTION_STRING_STEP = "RECONNECTION_STRING_STEP";

    public static final String RECOVERY_CASE = "RECOVERY_CASE";

    public static final String AUTO_CONNECTION_INT_MONITOR_RSSI = "AUTO_CONNECTION_INT_MONITOR_RSSI";

    public static final String AUTO_CONNECTION_BOOL_CHANGE_AC_HANDLER = "AUTO_CONNECTION_BOOL_CHANGE_AC_HANDLER";

}
