/*
 * Turns integer command, event, error and transport codes into readable names for log output. Each
 * method is an independent switch with no shared state. Unrecognised commands and events come back
 * as text carrying the raw value. Unrecognised error reasons and transport types instead map to a
 * fixed UNKNOWN name, so the value itself is not shown.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

public class Contant2Msg {
    /**
     * Commands fall into the ranges 17 to 25, 32 to 40 and 273 to 279. Values in the gaps, such as
     * 26 to 31, are reported as unknown together with the number.
     */
    public static String getCMD(int cmd) {
        switch (cmd) {
            case 17: return "CMD_START_SCAN";
            case 18: return "CMD_STOP_SCAN";
            case 19: return "CMD_PAIRING";
            case 20: return "CMD_UNPAIRING";
            case 21: return "CMD_CONNECT";
            case 22: return "CMD_DISCONNECT";
            case 23: return "CMD_AUTO_CONNECT";
            case 24: return "CMD_RECONNECT";
            case 25: return "CMD_CONNECTALL";
            case 32: return "CMD_DISCONNECTALL";
            case 33: return "CMD_FIND_PEER";
            case 34: return "CMD_FEATURE_EXCHANGE";
            case 35: return "CMD_MANUAL_DISCONNECT";
            case 36: return "CMD_CANCEL";
            case 37: return "CMD_BT_SHUTDOWN";
            case 38: return "CMD_SCS_SETACCOUNT";
            case 39: return "CMD_SET_AUTO_CONNECT_MODE";
            case 40: return "CMD_SET_AUTO_SWITCH_OFF_ON";

            case 273: return "CMD_GET_LINK_FEATURE";
            case 274: return "CMD_GET_SERVICE_STATE";
            case 275: return "CMD_GET_BONDED_DEVICES";
            case 276: return "CMD_GET_UNBONDED_DEVICES";
            case 277: return "CMD_GET_CONNECTED_DEVICES";
            case 278: return "CMD_SHUTDOWN";
            case 279: return "CMD_SCS_PREFERENCE";

            default: return "Unknow Msg : " + cmd;
        }
    }

    /**
     * Case labels need not be in numeric order: 560 sits between 544 and 545 without changing the
     * lookup. Values such as 532, 536 and 538 to 543 fall to the default.
     */
    public static String getEVENT(int event) {
        switch (event) {
            case 529: return "EVENT_DEVICE_ADDED";
            case 530: return "EVENT_SCAN_FINISHED";
            case 531: return "EVENT_LINK_STATE_CHANGED";

            case 533: return "EVENT_SERVICE_STATE_CHANGED";
            case 534: return "EVENT_BOND_STATE_CHANGED";
            case 535: return "EVENT_PAIRING_REQUESTED";

            case 537: return "EVENT_BTADAPTER_ACTION_STATE_CHANGED";
            case 544: return "EVENT_BTADAPTER_ACTION_CONNECTION_STATE_CHANGED";
            case 560: return "EVENT_CONNECTIVITY_ACTION_STATE_CHANGED";
            case 545: return "EVENT_GATT_ACTION_CONNECTION_STATE_CHANGED";

            case 546: return "EVENT_RSSI_RECEIVED";

            case 547: return "EVENT_MSG_ACCESSORY_ERROR";
            case 548: return "EVENT_SAP_AGENT_ERROR";

            case 549: return "EVENT_SERVICE_UUID_FETCHED";
            case 550: return "EVENT_RSSI_OUT_OF_RANGE_ALERT";
            case 551: return "EVENT_RSSI_IN_RANGE_ALERT";
            case 552: return "EVENT_CHANGE_RSSI";

            case 553: return "EVENT_CM_SERVICE_STATE";

            case 576: return "EVENT_WIFIP2P_ENABLED";
            case 577: return "EVENT_WIFIP2P_DISABLED";
            case 578: return "EVENT_WIFIP2P_CONNECTION_ERROR";
            case 579: return "EVENT_WIFIP2P_CONNECTION_STATE_CHANGED";

            default: return "Unknow Msg : " + event;
        }
    }

    /**
     * The default drops the raw code, so different unlisted reasons all print the same text in the
     * log.
     */
    public static String getErrorReason(int reason) {
        switch (reason) {
            case -1879048177 : return "ACCESSORY_ALREADY_CONNECTED";
            case -1879048171 : return "ACCESSORY_NOT_PAIRED";
            case -1879048176 : return "ACCESSORY_NOT_CONNECTED";
            case -1610612723 : return "ACCESSORY_FRAMEWORK_INCOMPATIBLE";
            case -1610612731 : return "SOCKET_CREATION_FAILED";
            case -1610612729 : return "SOCKET_CONNECT_FAILED";
            case -1610612724 : return "SOCKET_READ_WRITE_FAILED";
            case -1610612728 : return "SOCKET_CLOSE_FAILED";
            case -1610612726 : return "SOCKET_CONNECT_TIMEOUT";
            case -1073741823 : return "ANOTHER_TRANSPORT_IS_ACTIVE";
            case -1342177279 : return "SCS_ACCOUNT_INITIALIZATION_FAILED";
            case -1342177278 : return "SCS_ACCOUNT_AUTHENTICATION_FAILED";
            case -1342177276 : return "SCS_ACCOUNT_NOT_FOUND";
            case -1342177274 : return "SCS_CONNECTION_SERVER_FAILED";
            case -1342177273 : return "SCS_CONNECTION_PEER_FAILED";
            default : return "UNKNOWN_ERROR";
        }
    }

    /**
     * Only 1, 2 and 16 are named; 0 and any other value give TRANSPORT_UNKNOWN.
     */
    public static String getTransportType(int type) {
        switch (type) {
            case 16 : return "TRANSPORT_SCS";
            case 1 : return "TRANSPORT_WIFI";
            case 2 : return "TRANSPORT_BT";
            default : return "TRANSPORT_UNKNOWN";
        }
    }
}
