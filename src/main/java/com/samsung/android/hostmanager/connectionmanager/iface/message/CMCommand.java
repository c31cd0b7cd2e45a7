/*
 * Holds the integer codes for commands sent to the connection manager and for events it reports.
 * Commands use 17–40 and 273–281, and events start at 529. Value 0 marks an unknown command or
 * event. All of these are compile-time constants, so after changing a value every class that uses
 * it must be recompiled.
 */
package com.samsung.android.hostmanager.connectionmanager.iface.message;

public class CMCommand {

    /**
     * EVENT_UNKNOWN is also 0, so a 0 code does not say whether it came from the command set or
     * the event set.
     */
    public static final int CMD_UNKNOWN = 0;

    /**
     * 1 ~ 63
     */
    public static final int CMD_START_SCAN = 17;
    public static final int CMD_STOP_SCAN = 18;
    public static final int CMD_PAIRING = 19;
    public static final int CMD_UNPAIRING = 20;
    public static final int CMD_CONNECT = 21;
    public static final int CMD_DISCONNECT = 22;
    public static final int CMD_AUTO_CONNECT = 23;
    public static final int CMD_RECONNECT = 24;
    public static final int CMD_CONNECTALL = 25;
    /**
     * The numbering jumps from 25 to 32, so 26 through 31 are unassigned in this block.
     */
    public static final int CMD_DISCONNECTALL = 32;
    public static final int CMD_FIND_PEER = 33;
    public static final int CMD_FEATURE_EXCHANGE  = 34;
    public static final int CMD_MANUAL_DISCONNECT  = 35;
    public static final int CMD_CANCEL = 36;

    public static final int CMD_BT_SHUTDOWN = 37;

    public static final int CMD_SCS_SETACCOUNT = 38;

    public static final int CMD_SET_AUTO_CONNECT_MODE = 39;
    public static final int CMD_SET_AUTO_SWITCH_OFF_ON = 40;

    /**
     * 257 ~
     */
    public static final int CMD_GET_LINK_FEATURE = 273;
    public static final int CMD_GET_SERVICE_STATE = 274;
    public static final int CMD_GET_BONDED_DEVICES = 275;
    public static final int CMD_GET_UNBONDED_DEVICES = 276;
    public static final int CMD_GET_CONNECTED_DEVICES = 277;
    public static final int CMD_SHUTDOWN = 278;
    public static final int CMD_SCS_PREFERENCE = 279;
    public static final int CMD_GET_AC_DEVICE_ADDR = 280;
    public static final int CMD_GET_AC_MODE = 281;

    public static final int EVENT_UNKNOWN = 0;
    public static final int EVENT_DEVICE_ADDED = 529;
    /**
     * Declared out of numeric order: 531 comes before 530, and 532 is never used. Check the
     * values, not the order of the lines, before picking a code for a new event.
     */
    public static final int EVENT_LINK_STATE_CHANGED = 531;
    public static final int EVENT_SCAN_FINISHED = 530;
    public static final int EVENT_SERVICE_STATE_CHANGED = 533;
    public static final int EVENT_BOND_STATE_CHANGED = 534;
    public static final int EVENT_PAIRING_REQUESTED = 535;
    public static final int EVENT_BTADAPTER_ACTION_STATE_CHANGED = 537;
    /**
     * Declared between 537 and 544 although its value is 560, so this block is not sorted by value
     * either.
     */
    public static final int EVENT_CONNECTIVITY_ACTION_STATE_CHANGED = 560;
    public static final int EVENT_BTADAPTER_ACTION_CONNECTION_STATE_CHANGED = 544;
    public static final int EVENT_GATT_ACTION_CONNECTION_STATE_CHANGED = 545;
    public static final int EVENT_RSSI_RECEIVED = 546;
    public static final int EVENT_MSG_ACCESSORY_ERROR = 547;
    public static final int EVENT_SAP_AGENT_ERROR = 548;
    public static final int EVENT_SERVICE_UUID_FETCHED = 549;
    public static final int EVENT_RSSI_OUT_OF_RANGE_ALERT = 550;
    public static final int EVENT_RSSI_IN_RANGE_ALERT = 551;
    public static final int EVENT_CHANGE_RSSI = 552;

    public static final int EVENT_CM_SERVICE_STATE = 553;

    /**
     * The four Wi-Fi P2P events take the consecutive codes 576 to 579.
     */
    public static final int EVENT_WIFIP2P_ENABLED = 576;
    public static final int EVENT_WIFIP2P_DISABLED = 577;
    public static final int EVENT_WIFIP2P_CONNECTION_ERROR = 578;
    public static final int EVENT_WIFIP2P_CONNECTION_STATE_CHANGED = 579;

    /**
     * The codes from here to the end run 769 to 772, kept apart from the 5xx events above.
     */
    public static final int EVENT_USER_UNLOCKED = 769;

    public static final int EVENT_PLUGIN_UPDATE_FINISH_IN_TUHM = 770;

    public static final int EVENT_SAP_ADDED = 771;

    public static final int EVENT_SCREEN_STATE_CHANGED = 772;

}
