/*
 * Builds and parses the binary feature-exchange packets traded with one connected wearable. Every
 * packet has the same four-byte header: total length, main command, sub command and message type,
 * followed by an optional payload. parse walks a received buffer packet by packet and routes each
 * through process to a per-main-command handler. The handler either stores the peer's answer and
 * pushes derived settings to the DataExchangeController and WearableState, or builds a reply
 * packet. Replies are joined by getBytes and written in one call through the DataExchanger, and a
 * feature-exchange success event fires when the counted items match what the service profile
 * version expects. Separate send methods build fixed four-byte Wi-Fi P2P control packets.
 */
package com.samsung.android.hostmanager.connectionmanager.sap;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Each instance serves one peer: mAddress is read once in the constructor and is the key for every
 * controller and WearableState call made here.
 */
public class DataBuilder {
    private static String TAG = "DataBuilder";
    private static String PACKAGE_NAME = "com.samsung.ble.BleAutoConnectService";
    //MainCommand
    public final static int MAIN_GENERIC_INFORMATION = 1;
    /**
     * Main command values sit in the second byte of every packet. process only dispatches 1, 2 and
     * 6; a packet with any other main command adds nothing to the success count and produces no
     * reply.
     */
    public final static int MAIN_BLUETOOTH_CONTROL = 2;
    public final static int MAIN_WIFIP2P_CONTROL = 6;

    //MessageCommand
    public final static int REQUEST = 1;
    /**
     * Message types sit in the fourth byte. Reply packets built by the get* methods always carry
     * RESPONSE, while sendConnectWifiP2p and sendResDisconnectWifiP2p write whatever value the
     * caller passes.
     */
    public final static int RESPONSE = 2;
    public final static int RESPONSE_ERROR = 3;
    public final static int NOTIFICATION = 4;

    //SubCommand - 1. GenericInformation Class
    public final static int SUB_PLATFORM_NAME = 1;
    /**
     * Sub command numbers are only meaningful together with the main command. For example, 1 means
     * platform name under main command 1 but Bluetooth version under main command 2.
     */
    public final static int SUB_PLATFORM_VERSION = 2;
    public final static int SUB_MANUFACTURER = 3;
    public final static int SUB_PDU_VERSION = 4;
    public final static int SUB_SUPPORTED_NETWORK_TYPES = 5;

    //SubCommand - 2. Bluetooth Control Class
    public final static int SUB_BLUETOOTH_VERSION = 1;
    public final static int SUB_MAC_ADDRESS = 2;
    public final static int SUB_BLUETOOTH_PROFILES = 3;
    public final static int SUB_BLUETOOTH_COD = 4;
    public final static int SUB_SUPPORTED_SERVICES = 5;
    public final static int SUB_GET_RANDOM_LE_ADDRESS = 6;
    public final static int SUB_BLUETOOTH_RSSI = 7;

    /**
     * These codes occupy bits 3 and 4 of the supported-services byte. processMainBluetooth masks
     * that byte with 0x18, so the result is always one of these four; for example 0x1D & 0x18 =
     * 0x18, which is NON_RPA.
     */
    public final static int LE_ADDR_TYPE_PUBLIC = 0x00;
    public final static int LE_ADDR_TYPE_STATIC_RANDOM = 0x08;
    public final static int LE_ADDR_TYPE_RPA = 0x10;
    public final static int LE_ADDR_TYPE_NON_RPA = 0x18;

    /**
     * These Bluetooth control sub commands are handled in processMainBluetooth or fall through it,
     * and none of them changes the feature-exchange success count.
     */
    public final static int SUB_PAN_CONFIGURATION_ON = 0x11;
    public final static int SUB_PAN_CONFIGURATION_OFF = 0x12;
    public final static int SUB_PAN_CONNETION = 0x13;
    public final static int SUB_MANUALLAY_DISCONNECTED = 0x14;
    public final static int SUB_SWITCH_DISCONNECTED = 0x15;
    public final static int SUB_READY_HFP_SLOT = 0x20;
    public final static int SUB_OTHER_DEIVCE_USING_HFP_SLOT = 0x21;
    public final static int SAP_PDU_BT_CMD_HFP_OPTIONAL = 0x23;
    public final static int SUB_USER_CANCEL_HFP_CONNECTION = 0x22;

    //SubCommand - 6. WIFI_P2P Connectivity Class
    public final static int SUB_WIFIP2P_PROTOCOL_VERSION = 1;
    /**
     * Within this class only the MAC address exchange (a RESPONSE with payload, or a
     * RESPONSE_ERROR) counts toward feature-exchange success; the other sub commands trigger
     * controller actions or replies.
     */
    public final static int SUB_WIFIP2P_MAC_ADDRESS = 2;
    public final static int SUB_WIFIP2P_IP_ADDRESS = 3;
    public final static int SUB_WIFIP2P_CONNECTION = 17;
    public final static int SUB_WIFIP2P_DISCONNECTION = 18;
    public final static int SUB_WIFIP2P_CANCEL_CONNECTION = 19;
    public final static int SUB_WIFIP2P_IP_ADDRESS_ASSIGNED = 20;

    /**
     * Obtained from the WearableState singleton in the constructor; it receives the user-cancel
     * flag, the optional-HFP flag and LE address type data learned from the peer.
     */
    private WearableState mWearableState = null;

    /**
     * Peer address taken from the DataExchanger. setGearLEAddressType does nothing but log when it
     * is null.
     */
    private String mAddress = null;
    /**
     * Filled from the peer's RESPONSE packets in processMainGeneric; a later response for the same
     * sub command overwrites the earlier value.
     */
    private String platformName = null;
    private String platformVersion = null;
    private String manufacturer = null;
    /**
     * Holds the local PDU version last produced by getPDUVersion, not a value received from the
     * peer.
     */
    private String pduVersion = null;
    /**
     * Space-separated tokens from the peer's network-type response. It stays null until such a
     * response with payload arrives, and the two network-type string builders treat null as "no
     * types".
     */
    private String[] supportedNetworkTypes = null;
    /**
     * Peer's version code copied from the first payload byte of a SUB_BLUETOOTH_VERSION response.
     */
    private int bluetoothVersion = BLUETOOTH_VER_UNKOWN;
    private String macAddress = null;
    private String[] profiles = null;
    private String[] rssi = null;
    /**
     * Only the first payload byte of the peer's response is kept, widened from a signed byte.
     */
    private int COD = 0;
    /**
     * Flags decoded from bits 0 to 2 of the peer's supported-services byte; index 1 drives
     * getAutoLockServiceString.
     */
    private boolean[] supportedServices = new boolean[4];

    /**
     * Static, so it is shared by all instances, and each constructor overwrites it with its
     * exchanger's value. sendRequestData and getRandomLEAddressSupport call equals on it directly
     * and so need it non-null, while parse checks for null first.
     */
    private static String mServiceProfileVersion = null;

    //Device Type
    public final static int BLUETOOTH_VER_UNKOWN = 0;
    /**
     * Version codes are carried as a single payload byte. getLocalBluetoothVersion only ever
     * returns BLUETOOTH_VER_41 or BLUETOOTH_VER_42.
     */
    public final static  int BLUETOOTH_VER_30 = 1;
    public final static int BLUETOOTH_VER_40_LE = 2;
    public final static int BLUETOOTH_VER_40_DUAL = 3;
    public final static int BLUETOOTH_VER_40_P = 4;
    public final static int BLUETOOTH_VER_41 = 5;
    public final static int BLUETOOTH_VER_42 = 6;

    /**
     * These labels are used only to make version codes readable in logs via
     * convertBluetoothVersionType.
     */
    private final static String STR_DEVICE_TYPE_CLASSIC = "DEVICE_TYPE_CLASSIC";
    private final static String STR_DEVICE_TYPE_LE = "DEVICE_TYPE_LE";
    private final static String STR_DEVICE_TYPE_DUAL = "DEVICE_TYPE_DUAL";
    private final static String STR_DEVICE_TYPE_DUAL_SAMSUNG = "DEVICE_TYPE_DUAL_SAMSUNG";
    private final static String STR_DEVICE_TYPE_DUAL_4_1 = "DEVICE_TYPE_DUAL_4_1";
    private final static String STR_DEVICE_TYPE_DUAL_4_2 = "DEVICE_TYPE_DUAL_4_2";


    /**
     * The controller receives every setting derived from the peer, and the exchanger is the
     * transport that every outgoing packet goes through.
     */
    private DataExchangeController mDataExchangeController;
    private DataExchanger mDataExchanger;

    /**
     * mDataExchanger must be assigned before getAddress is called on it. Reading the profile
     * version here replaces the static value seen by every other instance.
     */
    public DataBuilder(DataExchanger dataExchanger, DataExchangeController dataExchangeController) {
        mDataExchangeController = dataExchangeController;
        mDataExchanger = dataExchanger;
        mWearableState = WearableState.getInstance(ConnectionManager.getContext());
        mAddress = mDataExchanger.getAddress();
        mServiceProfileVersion = dataExchanger.getServiceProfileVersion();
    }

    /**
     * Maps a version code to a log label, for example 6 gives DEVICE_TYPE_DUAL_4_2. Codes outside
     * 1 to 6, including BLUETOOTH_VER_UNKOWN, give "DEVICE_TYPE_UNKOWN" through the default
     * branch.
     */
    private static String convertBluetoothVersionType(int bluetoothVersion) {
        String deviceType = "UNKOWN";

        deviceType = STR_DEVICE_TYPE_DUAL_SAMSUNG;

        switch(bluetoothVersion) {
            case BLUETOOTH_VER_30:
                deviceType = STR_DEVICE_TYPE_CLASSIC;
                break;
            case BLUETOOTH_VER_40_LE:
                deviceType = STR_DEVICE_TYPE_LE;
                break;
            case BLUETOOTH_VER_40_DUAL:
                deviceType = STR_DEVICE_TYPE_DUAL;
                break;
            case BLUETOOTH_VER_40_P:
                deviceType = STR_DEVICE_TYPE_DUAL_SAMSUNG;
                break;
            case BLUETOOTH_VER_41:
                deviceType = STR_DEVICE_TYPE_DUAL_4_1;
                break;
            case BLUETOOTH_VER_42:
                deviceType = STR_DEVICE_TYPE_DUAL_4_2;
                break;
            default:
                deviceType = "DEVICE_TYPE_UNKOWN";
                break;
        }

        return deviceType.equals("UNKOWN") ? STR_DEVICE_TYPE_DUAL_SAMSUNG : deviceType;
    }

    /**
     * SDK_INT greater than 22 means API level 23 or later, which reports BLUETOOTH_VER_42. Older
     * levels report BLUETOOTH_VER_41, and that choice decides the PDU version from getPDUVersion
     * and whether getSupportedServices sets the static random address bit.
     */
    public static int getLocalBluetoothVersion() {
        int bluetoothVersion;

        if (android.os.Build.VERSION.SDK_INT > 22) {
            bluetoothVersion = BLUETOOTH_VER_42;
            DLog.d(TAG,"M OS over - BLUETOOTH_VER_42");
        } else {
            DLog.d(TAG,"under L OS MR- should not enter here");
            bluetoothVersion = BLUETOOTH_VER_41;
        }

        return bluetoothVersion;
    }

	/* BasicInformation */

    public void sendRequestData() {
        // Opens the exchange from this side. When the device supports BLE, the random LE address
        // support entry is first handed to the controller. The list then receives two packets,
        // plus four more when the profile version equals "2.0", and the joined bytes go out in one
        // sendBytes call.
        List<byte[]> devicePackets = new ArrayList<byte[]>();
        if (BluetoothUtil.isSupportBLEDevice()) {
            mDataExchangeController.setRandomLEAddressSupport(mAddress, getRandomLEAddressSupport());
        }
        devicePackets.add(new byte[]{});
        devicePackets.add(new byte[]{});

        if (mServiceProfileVersion.equals("2.0")) {
            devicePackets.add(new byte[]{});
            devicePackets.add(new byte[]{});
            devicePackets.add(new byte[]{});
            devicePackets.add(new byte[]{});
        }
        byte[] bytes = getBytes(devicePackets);
        if (bytes != null) {
            DLog.v(TAG, "data is vaild. so sendBytes");
            mDataExchanger.sendBytes(bytes);
        }
    }

    /**
     * Works in two passes: it first sums all packet lengths, then copies the packets back to back
     * in list order. For example, packets of 5 and 9 bytes give a 14-byte array with the second
     * packet starting at index 5. An empty list returns null, which makes callers skip sending.
     */
    private byte[] getBytes(List<byte[]> devicePackets) {
        byte[] bytes = null;
        if (devicePackets.size() > 0) {
            int length = 0;

            for (int i = 0, e = devicePackets.size(); i < e; i++) {
                length += devicePackets.get(i).length;
            }

            bytes = new byte[length];
            int index = 0;
            for (byte[] devicePacket : devicePackets) {
                byte[] sentbytes = devicePacket;

                for (byte sentbyte : sentbytes) {
                    bytes[index] = sentbyte;
                    index++;
                }
            }
        }
        return bytes;
    }

    public void sendDisconnectedNotification(boolean isSwitchDisconnected) {
        byte[] bytes = new byte[]{};
        if(isSwitchDisconnected) {
            bytes[2] = SUB_SWITCH_DISCONNECTED;
        }
        mDataExchanger.sendBytes(bytes);
    }

    public void sendAvailableHFPSlotNotification() {
        mDataExchanger.sendBytes(new byte[]{});
    }


    public void sendUnavailableHFPSlotNotification() {
        mDataExchanger.sendBytes(new byte[]{});
    }

    /**
     * Returns false if any exception escapes while walking the buffer, such as the buffer ending
     * partway through a header or payload. In that case sendData is never reached, so no replies
     * built from earlier packets in the same buffer are sent.
     */
    public boolean parse(byte[] buffer) {
        List<byte[]> deviceInfoPackets = new ArrayList<byte[]>();

        boolean result = true;

        byte[] data = null;

        int featureExchangeSuccessCount = 0;
        try {
            int offset = 0;
            while (offset < buffer.length) {
                // The length byte counts the four header bytes too, so offset advances past the
                // header here and past the payload in the copy loop, landing exactly on the next
                // packet's length byte.
                int packetLength = buffer[offset++];
                byte mainCommand = buffer[offset++];
                byte subCommand = buffer[offset++];
                byte typeofCommand = buffer[offset++];

                int dataLength = packetLength - 4;

                // A length of 4 or less means a header-only packet: data stays null and the
                // handlers take their no-payload paths. For example, a length byte of 9 with
                // header 1,1,2 copies a 5-byte platform name payload.
                if (dataLength > 0) {
                    data = new byte[dataLength];
                    for (int i = 0; i < dataLength; i++, offset++) {
                        data[i] = buffer[offset];
                    }
                }

                featureExchangeSuccessCount += process(mainCommand, subCommand, typeofCommand, data, deviceInfoPackets);
                // Resetting data keeps a later header-only packet from being handed the previous
                // packet's payload.
                if (data != null) {
                    data = null;
                }
            }
            // Replies for all packets in the buffer are sent together in one write, after the
            // whole buffer has been processed.
            sendData(deviceInfoPackets);
            DLog.d(TAG, "Parse, featureExchangeSuccessCount: "+featureExchangeSuccessCount);
            // Success needs an exact total: 4 items for profile "2.0", otherwise 2. The items are
            // the network-types entry, a known Bluetooth version response, a supported-services
            // response and the Wi-Fi P2P MAC answer. A null version or any other total, including
            // one larger than expected, fires no event.
            if(mServiceProfileVersion != null){
                if(mServiceProfileVersion.equals("2.0")){
                    if(featureExchangeSuccessCount == 4){
                        mDataExchanger.sendFeatureExchangeSuccessEvent();
                    }
                }
                else {
                    if(featureExchangeSuccessCount == 2){
                        mDataExchanger.sendFeatureExchangeSuccessEvent();
                    }
                }
            }
        } catch (Exception e) {
            DLog.w(TAG, "Parse, Exception Occured: "+e.getMessage());
            result = false;
        }
        // Clearing the reply list happens whether or not parsing failed.
        deviceInfoPackets.clear();
        return result;
    }

    /**
     * Responses are decoded as UTF-8 into fields, and requests are answered by adding a locally
     * built packet to devicePackets. Only SUB_SUPPORTED_NETWORK_TYPES adds to the count, and it
     * adds 1 for every message type, even with no payload: a count of 0 passed in comes back as 1.
     */
    private int processMainGeneric(int subCommand, int typeofCommand, byte[] data, List<byte[]> devicePackets, int featureExchangeSuccessCount){
        String value = null;
        if (subCommand == SUB_PLATFORM_NAME) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch block
                        // exists only to satisfy the checked exception.
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    platformName = value;
                    DLog.d(TAG, "platformName: " + value);
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "platformName requested");
                byte[] bytes = getPlatformName();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
            }
        } else if (subCommand == SUB_PLATFORM_VERSION) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    try {
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    platformVersion = value;
                    DLog.d(TAG, "platformVersion: " + value);
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "platformVersion requested");
                byte[] bytes = getPlatformVersion();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
            }
        } else if (subCommand == SUB_MANUFACTURER) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    try {
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    manufacturer = value;
                    DLog.d(TAG, "manufacturer: " + value);
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "manufacturer requested");
                byte[] bytes = getManufacturer();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
            }
        } else if (subCommand == SUB_PDU_VERSION) {
            // Only requests are answered for the PDU version; a RESPONSE from the peer is not
            // stored.
            if (typeofCommand == REQUEST) {
                DLog.d(TAG, "PDU Version requested");
                byte[] bytes = getPDUVersion();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
            }
        } else if (subCommand == SUB_SUPPORTED_NETWORK_TYPES) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    try {
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    DLog.d(TAG, "supportedNetworkTypes: " + value);
                    if (value != null) {
                        // Splits on single spaces, so "wifi cellular" gives two tokens. Repeated
                        // spaces produce empty tokens, which simply match nothing.
                        supportedNetworkTypes = value.split(" ");
                    }
                    // Both entries are recomputed from supportedNetworkTypes. If decoding yielded
                    // null, the previous array, or none at all, decides them.
                    mDataExchangeController.setCellularNetworkType(mAddress, getCellularNetworkTypeString());
                    mDataExchangeController.setWifiNetworkType(mAddress, getWifiNetworkTypeString());
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "SUB_SUPPORTED_NETWORK_TYPES :Currently not supported, add support");
            } else if (typeofCommand == RESPONSE_ERROR) {
                DLog.w(TAG, "SUB_SUPPORTED_NETWORK_TYPES : RESPONSE_ERROR");
            }
            featureExchangeSuccessCount = featureExchangeSuccessCount + 1;
        }
        return featureExchangeSuccessCount;
    }

    /**
     * Each sub command either stores a peer answer, replies to a request or triggers a controller
     * or exchanger action. Only a SUB_BLUETOOTH_VERSION response with a known version, and a
     * SUB_SUPPORTED_SERVICES response with payload, raise the count; every early return hands the
     * count back unchanged.
     */
    private int processMainBluetooth(int subCommand, int typeofCommand, byte[] data, List<byte[]> devicePackets, int featureExchangeSuccessCount){
        String value = null;

        if (subCommand == SUB_BLUETOOTH_VERSION) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    // A non-null data array always holds at least one byte, because parse
                    // allocates it only when the payload length is positive.
                    bluetoothVersion = data[0];
                    DLog.d(TAG, "bluetoothVersion: " + convertBluetoothVersionType(bluetoothVersion));
                    // An unknown version is stored but does not count as a completed exchange
                    // item.
                    if (bluetoothVersion == BLUETOOTH_VER_UNKOWN) {
                        return featureExchangeSuccessCount;
                    }
                    featureExchangeSuccessCount = featureExchangeSuccessCount + 1;
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "bluetoothVersion requested");
                byte[] bytes = getBluetoothVersion();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_MAC_ADDRESS) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    try {
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    if (value != null) {
                        macAddress = value;
                        DLog.d(TAG, "macAddress: " + value);
                    } else {
                        return featureExchangeSuccessCount;
                    }
                } else {
                    return featureExchangeSuccessCount;
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "macAddress requested");
                byte[] bytes = getMacAddress();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_BLUETOOTH_PROFILES) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    try {
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    if (value != null) {
                        profiles = value.split(" ");
                        for (int i = 0; i < profiles.length; i++) {
                            DLog.d(TAG, "profiles[" + i + "]: " + profiles[i]);
                        }
                    } else {
                        return featureExchangeSuccessCount;
                    }
                } else {
                    return featureExchangeSuccessCount;
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "profiles requested");
                byte[] bytes = getProfiles();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_BLUETOOTH_COD) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    COD = data[0];
                    DLog.d(TAG, COD + "");
                }
                return featureExchangeSuccessCount;
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "COD requested");
                byte[] bytes = getCOD();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_SUPPORTED_SERVICES) {
            if (typeofCommand == RESPONSE) {
                if (data != null) {
                    if (supportedServices == null) {
                        return featureExchangeSuccessCount;
                    }
                    // Example: a first payload byte of 0x0B sets flags 0 and 1, clears flag 2, and
                    // yields address type 0x08, which is STATIC_RANDOM.
                    supportedServices[0] = (data[0] & 0x01) != 0;
                    supportedServices[1] = (data[0] & 0x02) != 0;
                    supportedServices[2] = (data[0] & 0x04) != 0;
                    int addressType = (data[0] & 0x18);
                    DLog.d(TAG, "supportedServices[0]:BLE auto connection:" + supportedServices[0]);
                    DLog.d(TAG, "supportedServices[2]:Auto lock:" + supportedServices[1]);
                    DLog.d(TAG, "supportedServices[3]:AT command power saving:" + supportedServices[2]);
                    DLog.d(TAG, "supportedServices[4][3]:Address Type:" + addressType);
                    // The address type is recorded first, then the auto-lock entry is built from
                    // supportedServices[1] as just decoded.
                    setGearLEAddressType(mAddress, addressType);
                    mDataExchangeController.setAutoLockService(mAddress, getAutoLockServiceString());
                    featureExchangeSuccessCount = featureExchangeSuccessCount + 1;
                }
            } else if (typeofCommand == REQUEST) {
                DLog.d(TAG, "supportedServices requested");
                byte[] bytes = getSupportedServices();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_GET_RANDOM_LE_ADDRESS) {
            if (typeofCommand == REQUEST) {
                DLog.d(TAG, "Random LE address Requested");
                // When the connection manager reports no random LE support, the request gets no
                // reply at all.
                if (mDataExchangeController.getConnectionManager().isRandomLESupported()) {
                    byte[] bytes = getRandomLEAddress();
                    if (bytes != null) {
                        devicePackets.add(bytes);
                    }
                }
                return featureExchangeSuccessCount;
            } else if (typeofCommand == RESPONSE) {
                DLog.d(TAG, "If Random LE address supported by wearable, add support");
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_BLUETOOTH_RSSI) {
            if (typeofCommand == RESPONSE) {
                DLog.d(TAG, "RSSI_OFFSET value is defined and used as a fixed.");
                return featureExchangeSuccessCount;
            }
        } else if (subCommand == SUB_PAN_CONFIGURATION_ON) {
            // PAN is configured only on REQUEST; other message types for this sub command are
            // ignored.
            if (typeofCommand == REQUEST) {
                configurePan(mAddress);
            }
            return featureExchangeSuccessCount;
        } else if (subCommand == SUB_PAN_CONFIGURATION_OFF) {
            return featureExchangeSuccessCount;
        } else if (subCommand == SUB_MANUALLAY_DISCONNECTED) {
            if (typeofCommand == RESPONSE) {
                DLog.d(TAG, "manually-disconnected");
                manualDisconnect();
            }
            return featureExchangeSuccessCount;
        } else if (subCommand == SUB_USER_CANCEL_HFP_CONNECTION) {
            // Only a REQUEST sets the user-cancel flag in WearableState; any other message type is
            // just logged.
            if (typeofCommand == REQUEST) {
                mWearableState.setUserCancelStatus(true);
                DLog.d(TAG, "SUB_USER_CANCEL_HFP_CONNECTION setUserCancel");
            } else {
                DLog.w(TAG, "SUB_USER_CANCEL_HFP_CONNECTION :: never enter here");
            }
            return featureExchangeSuccessCount;
        } else if (subCommand == SAP_PDU_BT_CMD_HFP_OPTIONAL) {
            // Every message type other than REQUEST marks HFP as optional for the wearable.
            if (typeofCommand == REQUEST) {
                DLog.i(TAG, "SAP_PDU_BT_CMD_HFP_OPTIONAL :: REQUEST ");
            } else {
                DLog.d(TAG, "SAP_PDU_BT_CMD_HFP_OPTIONAL :: RESPONSE");
                mWearableState.setIsHfpOptional(true);
            }
            return featureExchangeSuccessCount;
        }
        return featureExchangeSuccessCount;
    }

    /**
     * Handles Wi-Fi P2P control packets. The MAC address exchange is the only counted item: a
     * RESPONSE with payload stores the peer's address, and a RESPONSE_ERROR stores an empty
     * string. The remaining sub commands forward connection, disconnection, cancel and IP address
     * events to the controller or answer the peer.
     */
    private int processMainWifip2p(int subCommand, int typeofCommand, byte[] data, List<byte[]> devicePackets, int featureExchangeSuccessCount){
        String value = null;
        if (subCommand == SUB_WIFIP2P_MAC_ADDRESS) {
            if(typeofCommand == REQUEST){
                byte[] bytes = getWifiP2pMacAddress();
                if (bytes != null) {
                    devicePackets.add(bytes);
                }
            }else if(typeofCommand == RESPONSE){
                if (data != null) {
                    try {
                        value = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        DLog.w(TAG, "catched * " + e.getMessage());
                    }
                    DLog.d(TAG, value+"");
                    // The decoded value is passed through generateWifiP2pMacAddressString before
                    // storage, so a null value is stored as the text "null".
                    value = generateWifiP2pMacAddressString(value);
                    DLog.d(TAG, value+"");
                    mDataExchangeController.setWifiP2pMacAddress(mAddress, value);
                }else {
                    return featureExchangeSuccessCount;
                }
                featureExchangeSuccessCount = featureExchangeSuccessCount + 1;
            }else if(typeofCommand == RESPONSE_ERROR){
                DLog.w(TAG, "RESPONSE_ERROR of wifi p2p mac exchange received.");
                // An error answer still completes this item, so the success total can reach its
                // threshold.
                mDataExchangeController.setWifiP2pMacAddress(mAddress, "");
                featureExchangeSuccessCount = featureExchangeSuccessCount + 1;
            }
        } else if (subCommand == SUB_WIFIP2P_CONNECTION) {
            if (typeofCommand == REQUEST) {
                // A peer-initiated connect is forwarded to the controller tagged REQUEST.
                connectWifiP2p(DataBuilder.REQUEST);
                DLog.wifiP2p(TAG, "connectWifiP2p from Watch device side.");
            } else if (typeofCommand == RESPONSE) {
                DLog.d(TAG, "Response of wifi p2p connection received.");
            }
        } else if (subCommand == SUB_WIFIP2P_DISCONNECTION) {
            if (typeofCommand == REQUEST) {
                DLog.wifiP2p(TAG, "Request of wifi p2p disconnection received.");
                // The peer's disconnect request is answered at once: RESPONSE if the controller
                // permits disconnecting this address, otherwise RESPONSE_ERROR.
                if(mDataExchangeController.isPermitDisconnect(mAddress)) {
                    sendResDisconnectWifiP2p(RESPONSE);
                }else {
                    sendResDisconnectWifiP2p(RESPONSE_ERROR);
                }
            } else if (typeofCommand == RESPONSE) {
                DLog.wifiP2p(TAG, "Response of wifi p2p disconnection received.");
                mDataExchangeController.wifiP2pDisconnectResponse(mAddress, RESPONSE);
            } else if (typeofCommand == RESPONSE_ERROR) {
                DLog.wifiP2p(TAG, "RESPONSE_ERROR of wifi p2p disconnection received.");
                mDataExchangeController.wifiP2pDisconnectResponse(mAddress, RESPONSE_ERROR);
            }
        } else if(subCommand == SUB_WIFIP2P_IP_ADDRESS) {
            // A received IP address is handed to the controller to start the accessory Wi-Fi
            // connection; without a payload nothing happens.
            if (typeofCommand == RESPONSE && data != null) {
                try {
                    value = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    DLog.w(TAG, "catched * " + e.getMessage());
                }
                DLog.m(TAG, value+"");
                mDataExchangeController.connectSAAccessoryWifi(mAddress, value);
            }
        } else if(subCommand == SUB_WIFIP2P_CANCEL_CONNECTION) {
            // Both a normal and an error answer to a cancel request report the cancellation to the
            // controller.
            if (typeofCommand == RESPONSE || typeofCommand == RESPONSE_ERROR) {
                mDataExchangeController.notifyWifiP2pConnectionCanceled(mAddress);
            }
        } else if(subCommand == SUB_WIFIP2P_IP_ADDRESS_ASSIGNED) {
            if (typeofCommand == NOTIFICATION && data != null) {
                try {
                    value = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    DLog.w(TAG, "catched * " + e.getMessage());
                }
                // When the shared device check reports true, the notified address is only logged;
                // otherwise it starts the same accessory Wi-Fi connection as an IP address
                // response.
                if(SharedCommonUtils.isSamsungDevice()) {
                    DLog.d(TAG, "wifiP2p ip address (ignored for Samsung) : " + value);
                } else {
                    DLog.d(TAG, value + "");
                    mDataExchangeController.connectSAAccessoryWifi(mAddress, value);
                }
            }
        }
        return featureExchangeSuccessCount;
    }

    /**
     * Each call starts from 0, so the result is this one packet's contribution, 0 or 1, and parse
     * sums these results. Unknown main commands return 0.
     */
    private int process(int mainCommand, int subCommand, int typeofCommand, byte[] data, List<byte[]> devicePackets) {
        int featureExchangeSuccessCount = 0;
        if (mainCommand == MAIN_GENERIC_INFORMATION) {
            DLog.d(TAG, "Enter the method when mainCommand is MAIN_GENERIC_INFORMATION. ");
            featureExchangeSuccessCount = processMainGeneric(subCommand, typeofCommand, data, devicePackets, featureExchangeSuccessCount);
        } else if (mainCommand == DataBuilder.MAIN_BLUETOOTH_CONTROL) {
            DLog.d(TAG, "Enter the method when mainCommand is MAIN_BLUETOOTH_CONTROL. ");
            featureExchangeSuccessCount = processMainBluetooth(subCommand, typeofCommand, data, devicePackets, featureExchangeSuccessCount);
        } else if (mainCommand == DataBuilder.MAIN_WIFIP2P_CONTROL) {
            DLog.d(TAG, "Enter the method when mainCommand is MAIN_WIFIP2P_CONTROL.");
            featureExchangeSuccessCount = processMainWifip2p(subCommand, typeofCommand, data, devicePackets, featureExchangeSuccessCount);
        }
        return featureExchangeSuccessCount;
    }

    /**
     * Entries use a KEY#VALUE form, for example "AUTO_LOCK_SERVICE#TRUE" when the peer set bit 1
     * of its supported-services byte.
     */
    public String getAutoLockServiceString() {
        String entry = "";
        if(supportedServices[1]) {
            entry += "AUTO_LOCK_SERVICE" + "#" + "TRUE";
        }else {
            entry += "AUTO_LOCK_SERVICE" + "#" + "FALSE";
        }
        return entry;
    }

    /**
     * Only an array of exactly three values produces an entry; for example {"-5","0","3"} gives
     * "RSSI_OFFSET#-5_0_3". Any other length returns an empty string.
     */
    public String getRssiOffsetString(String[] rssi) {
        String entry = "";
        if(rssi.length == 3) {
            entry += "RSSI_OFFSET"+ "#" + rssi[0] + "_" + rssi[1] + "_" + rssi[2];
        }
        DLog.d(TAG, "str : " + entry);
        return entry;
    }

    /**
     * TRUE only when the static profile version equals "2.0"; that field must be non-null here.
     */
    public String getRandomLEAddressSupport() {
        String entry = "";
        if(mServiceProfileVersion.equals("2.0")){
            entry += "RANDOM_LE_ADDRESS_SUPPORT" + "#" + "TRUE";
        }else{
            entry += "RANDOM_LE_ADDRESS_SUPPORT" + "#" + "FALSE";
        }
        return entry;
    }

    /**
     * Matching is exact and case-sensitive on the token "cellular". A null array, or no peer
     * response yet, gives CELLULAR#FALSE.
     */
    private String getCellularNetworkTypeString() {
        String entry = "";
        boolean cellularSvc = false;
        if (supportedNetworkTypes != null) {
            for (int i = 0; i < supportedNetworkTypes.length; i++) {
                if (supportedNetworkTypes[i].equals("cellular")) {
                    cellularSvc = true;
                    break;
                }
            }
        }

        if(cellularSvc) {
            entry += "CELLULAR" + "#" + "TRUE";
        }else {
            entry += "CELLULAR" + "#" + "FALSE";
        }

        return entry;
    }

    /**
     * Same as the cellular check, but for the exact token "wifi".
     */
    private String getWifiNetworkTypeString() {
        String entry = "";
        boolean wifiSvc = false;
        if (supportedNetworkTypes != null) {
            for (int i = 0; i < supportedNetworkTypes.length; i++) {
                if (supportedNetworkTypes[i].equals("wifi")) {
                    wifiSvc = true;
                    break;
                }
            }
        }

        if(wifiSvc) {
            entry += "WIFI_SERVICE" + "#" + "TRUE";
        }else {
            entry += "WIFI_SERVICE" + "#" + "FALSE";
        }

        return entry;
    }

    /**
     * Builds a RESPONSE packet with header {length, 1, 1, 2} followed by the UTF-8 bytes of
     * "Android". Those 7 bytes make a total length of 11.
     */
    private byte[] getPlatformName() {

        byte[] value = null;
        byte[] data = null;
        try {
            value = "Android".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w(TAG, "catched * " + e.getMessage());
        }

        if (value == null) {
            return null;
        }

        int valueLength = value.length;
        int dataLength = 4 + valueLength;

        data = new byte[dataLength];

        data[0] = (byte) dataLength;
        data[1] = DataBuilder.MAIN_GENERIC_INFORMATION;
        data[2] = DataBuilder.SUB_PLATFORM_NAME;
        data[3] = DataBuilder.RESPONSE;

        // Copying one byte per call at offset i + 4 places the payload directly after the four
        // header bytes.
        for (int i = 0; i < valueLength; i++) {
            System.arraycopy(value, i, data, i + 4, 1);
        }

        return data;
    }

    /**
     * SDK_INT is sent as decimal text, so API level 33 becomes "33" and a 6-byte packet.
     */
    private byte[] getPlatformVersion() {
        byte[] value = null;

        int versionSdk = android.os.Build.VERSION.SDK_INT;

        try {
            value = String.valueOf(versionSdk).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w(TAG, "catched * " + e.getMessage());
        }

        if (value == null) {
            return null;
        }

        byte[] data = null;

        int valueLength = value.length;
        int dataLength = 4 + valueLength;

        data = new byte[dataLength];

        data[0] = (byte) dataLength;
        data[1] = DataBuilder.MAIN_GENERIC_INFORMATION;
        data[2] = DataBuilder.SUB_PLATFORM_VERSION;
        data[3] = DataBuilder.RESPONSE;

        for (int i = 0; i < valueLength; i++) {
            System.arraycopy(value, i, data, i + 4, 1);

        }

        return data;
    }

    /**
     * Sends Build.MANUFACTURER. When it matches the literal compared here, ignoring case, and
     * BluetoothUtil reports no BLE support, an empty name is sent instead, giving a header-only
     * 4-byte packet.
     */
    private byte[] getManufacturer() {


        String manuf = android.os.Build.MANUFACTURER;

        if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") &&
                !BluetoothUtil.isSupportBLEDevice()) {
            DLog.m(TAG, "[MASS] this is for MASS model");
            manuf = "";
        }

        byte[] value = null;

        try {
            value = manuf.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w(TAG, "catched * " + e.getMessage());
        }

        if (value == null) {
            return null;
        }

        byte[] data = null;

        int valueLength = value.length;
        int dataLength = 4 + valueLength;

        data = new byte[dataLength];

        data[0] = (byte) dataLength;
        data[1] = DataBuilder.MAIN_GENERIC_INFORMATION;
        data[2] = DataBuilder.SUB_MANUFACTURER;
        data[3] = DataBuilder.RESPONSE;

        for (int i = 0; i < valueLength; i++) {
            System.arraycopy(value, i, data, i + 4, 1);
        }

        return data;
    }

    /**
     * Yields "1.5" on API level 23 and later and "1.6" on older levels, because
     * getLocalBluetoothVersion returns BLUETOOTH_VER_41 there. Either way the packet is 7 bytes.
     */
    private byte[] getPDUVersion() {
        pduVersion = "1.5";

        if (getLocalBluetoothVersion() <= BLUETOOTH_VER_41) {
            pduVersion = "1.6";
        }


        DLog.d(TAG, "getPDUVersion, PDU Version : "+pduVersion);

        byte[] value = null;

        try {
            value = pduVersion.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w(TAG, "catched * " + e.getMessage());
        }

        if (value == null) {
            return null;
        }

        byte[] data = null;

        int valueLength = value.length;
        int dataLength = 4 + valueLength;

        data = new byte[dataLength];

        data[0] = (byte) dataLength;
        data[1] = DataBuilder.MAIN_GENERIC_INFORMATION;
        data[2] = DataBuilder.SUB_PDU_VERSION;
        data[3] = DataBuilder.RESPONSE;

        for (int i = 0; i < valueLength; i++) {
            System.arraycopy(value, i, data, i + 4, 1);
        }

        return data;
    }

    /**
     * A fixed 5-byte packet whose single payload byte is 5 or 6, taken from
     * getLocalBluetoothVersion.
     */
    private byte[] getBluetoothVersion() {
        byte[] ret = new byte[5];
        ret[0] = (byte) 5;
        ret[1] = DataBuilder.MAIN_BLUETOOTH_CONTROL;
        ret[2] = DataBuilder.SUB_BLUETOOTH_VERSION;
        ret[3] = DataBuilder.RESPONSE;
        ret[4] = (byte) getLocalBluetoothVersion();
        return ret;
    }

    private byte[] getMacAddress() {
        byte[] data = null;

        String value = "";

        // getDefaultAdapter returns null on hardware without Bluetooth. The NullPointerException
        // that follows is caught below, so the reply becomes a header-only packet.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        try {
            value = adapter.getAddress();
        } catch (Exception e) {
            DLog.w(TAG, "getMacAddress() = " + e.getMessage());
            value = "";
        }

        if (value != null) {
            byte[] valueBytes = null;

            try {
                valueBytes = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                DLog.w(TAG, "catched * " + e.getMessage());

            }

            if (valueBytes == null) {
                return null;
            }

            // The payload length is taken from the String's char count, which equals its UTF-8
            // byte count for an ASCII colon-and-hex MAC text.
            int valueLength = value.length();
            int dataLength = 4 + valueLength;

            data = new byte[dataLength];

            data[0] = (byte) dataLength;
            data[1] = DataBuilder.MAIN_BLUETOOTH_CONTROL;
            data[2] = DataBuilder.SUB_MAC_ADDRESS;
            data[3] = DataBuilder.RESPONSE;


            for (int i = 0; i < valueLength; i++) {
                System.arraycopy(valueBytes, i, data, i + 4, 1);
            }
        }

        return data;
    }

    /**
     * Computes the services byte, which is only logged: bits 0 to 2 are always set, giving 0x07.
     * Bit 3 (0x08) is added when the local version is BLUETOOTH_VER_41 and random LE is supported,
     * giving 0x0F. In that case, on BLE-capable devices, the controller is also told the wearable
     * was notified.
     */
    private byte[] getSupportedServices() {
        byte service = (byte) 0;

        // BLE auto connection
        service = (byte) (service | 0x01);
        // BLE auto lock
        service = (byte) (service | 0x02);
        service = (byte) (service | 0x04);

        //adding RANDOM LE Address Support
        if ((getLocalBluetoothVersion() == BLUETOOTH_VER_41) && (mDataExchangeController.getConnectionManager().isRandomLESupported())) {
            service = (byte) (service | LE_ADDR_TYPE_STATIC_RANDOM);
            if (BluetoothUtil.isSupportBLEDevice()) {
                mDataExchangeController.setIsGearNotifiedRandomLeTrueFlag(mAddress);
            }
        }
        DLog.d(TAG, "Feature Exchange, Supported Services : "+service);

        return new byte[]{};
    }

    private byte[] getProfiles() {
        byte[] data = null;
        return data;
    }

    private byte[] getCOD() {
        return new byte[]{};
    }

    /**
     * When no request in the buffer produced a reply, getBytes returns null and nothing is sent,
     * so a buffer of pure responses triggers no outgoing write.
     */
    private void sendData(List<byte[]> devicePackets) {
        byte[] bytes = getBytes(devicePackets);
        if (bytes != null) {
            DLog.v(TAG, ">> send response data to WCM for FE");
            mDataExchanger.sendBytes(bytes);
        }
    }

    /**
     * Replies with the host LE address text from the connection manager. A null address means the
     * request gets no reply.
     */
    private byte[] getRandomLEAddress() {
        byte[] data = null;

        String value = mDataExchangeController.getConnectionManager().getHostLEAddress();

        if (value == null) {
            DLog.w(TAG, "Random LE Address is null");
            return data;
        } else {
            DLog.d(TAG, "Random LE Address is : " + value);
        }

        byte[] valueBytes = null;

        try {
            valueBytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w(TAG, "catched * " + e.getMessage());
        }

        if (valueBytes == null) {
            return null;
        }

        int valueLength = valueBytes.length;

        int dataLength = 4 + valueLength;

        data = new byte[dataLength];
        data[0] = (byte) dataLength;
        data[1] = MAIN_BLUETOOTH_CONTROL;
        data[2] = SUB_GET_RANDOM_LE_ADDRESS;
        data[3] = RESPONSE;

        for (int i = 0; i < valueLength; i++) {
            System.arraycopy(valueBytes, i, data, i + 4, 1);
        }

        return data;
    }

    private void configurePan(String deviceId) {
        mDataExchangeController.configurePan(deviceId);
    }

    private void manualDisconnect() {
        mDataExchanger.manualDisconnect();
    }

    /**
     * A public type stores the "PUBLIC" name for the address, and a static random type sets the
     * address mapping. RPA and NON_RPA are only logged, and unknown codes log as PUBLIC without
     * changing any state.
     */
    public void setGearLEAddressType(String address, int addressType){
        Event.AddressType addr = null;
        if (address != null) {
            switch (addressType) {
                case LE_ADDR_TYPE_PUBLIC:
                    addr = Event.AddressType.PUBLIC;
                    mWearableState.setGearLEAddress(address, addr.name());
                    break;
                case LE_ADDR_TYPE_STATIC_RANDOM:
                    addr = Event.AddressType.STATIC_RANDOM;
                    mWearableState.setLEaddressMapping(address);
                    break;
                case LE_ADDR_TYPE_RPA:
                    addr = Event.AddressType.RPA;
                    break;
                case LE_ADDR_TYPE_NON_RPA:
                    addr = Event.AddressType.NON_RPA;
                    break;
                default:
                    addr = Event.AddressType.PUBLIC;
                    break;
            }
            DLog.d(TAG, "Gear(" + address + ") LE address type : " + addr.name());
        } else {
            DLog.d(TAG, "Address is null");
        }
    }

    private void connectWifiP2p(int reqOrRes) {
        mDataExchangeController.connectWifiP2p(mAddress, reqOrRes);
    }

    /**
     * Builds a header-only packet carrying the caller's message type; for example RESPONSE gives
     * {4, 6, 17, 2}.
     */
    public void sendConnectWifiP2p(int reqOrRes) {
        byte[] data = new byte[4];

        data[0] = (byte) 4;
        data[1] = MAIN_WIFIP2P_CONTROL;
        data[2] = SUB_WIFIP2P_CONNECTION;
        data[3] = (byte) reqOrRes;
        for(int i=0; i<data.length; i++) {
            DLog.v(TAG, ">> send request data[" + i + "]: " + data[i]);
        }

        mDataExchanger.sendBytes(data);
    }

    public void sendReqDisconnectWifiP2p() {
        mDataExchanger.sendBytes(new byte[]{});
    }

    /**
     * Header-only disconnect answer {4, 6, 18, reqOrRes}; processMainWifip2p passes RESPONSE or
     * RESPONSE_ERROR.
     */
    public void sendResDisconnectWifiP2p(int reqOrRes) {
        byte[] data = new byte[4];
        data[0] = (byte) 4;
        data[1] = MAIN_WIFIP2P_CONTROL;
        data[2] = SUB_WIFIP2P_DISCONNECTION;
        data[3] = (byte) reqOrRes;

        mDataExchanger.sendBytes(data);
    }

    public void sendReqCancelConnectWifiP2p() {
        mDataExchanger.sendBytes(new byte[]{});
    }

    public void sendReqWifiP2pIpAddress() {
        mDataExchanger.sendBytes(new byte[]{});
    }

    /**
     * Replies with the host P2P MAC text from getHostP2pMacAddress, which gets its value from the
     * Wi-Fi MAC. A null address means the request gets no reply.
     */
    private byte[] getWifiP2pMacAddress() {
        String wifiP2pMacAddr =  getHostP2pMacAddress();

        if(wifiP2pMacAddr == null){
            DLog.w(TAG, "");
            return null;
        }

        byte[] valueBytes = null;

        try {
            valueBytes = wifiP2pMacAddr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w(TAG, "catched * " + e.getMessage());
        }
        if (valueBytes == null) {
            return null;
        }

        byte[] data = null;

        int valueLength = valueBytes.length;
        int dataLength = 4 + valueLength;

        data = new byte[dataLength];

        data[0] = (byte) dataLength;
        data[1] = MAIN_WIFIP2P_CONTROL;
        data[2] = SUB_WIFIP2P_MAC_ADDRESS;
        data[3] = RESPONSE;

        for (int i = 0; i < valueLength; i++) {
            System.arraycopy(valueBytes, i, data, i + 4, 1);

        }
        return data;
    }

    private String getHostWifiMacAddress() {
        // The system service is fetched through the application context taken from
        // ConnectionManager. A null connection info returns null, and so does no reply downstream.
        WifiManager manager = (WifiManager) ConnectionManager.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();

        if (info == null){
            return null;
        }

        return info.getMacAddress();
    }

    /**
     * Expects colon-separated text such as "aa:bb:cc:dd:ee:ff". The first octet is parsed as hex
     * and ORed with 0x02 (0xaa stays 0xaa), and the fifth is XORed with 0x80 (0xee becomes 0x6e).
     * Both are passed to Formatters, and the results are joined with the untouched middle
     * ":bb:cc:dd:" and tail ":ff".
     */
    private String getHostP2pMacAddress() {
        String wifiAddress = getHostWifiMacAddress();

        if (wifiAddress == null) {
            return null;
        }

        String p2pAddress = "";

        Formatter fm1 = new Formatter();
        Formatter fm2 = new Formatter();
        try {
            fm1.format("", Integer.parseInt(
                    wifiAddress.substring(0, 2), 16) | 0x02);

            fm2.format("", Integer.parseInt(
                    wifiAddress.substring(12, 14), 16) ^ 0x80);

            p2pAddress = fm1.toString() + wifiAddress.substring(2, 12) +
                    fm2.toString() + wifiAddress.substring(14, wifiAddress.length());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both Formatters are closed in finally, so they are released even when parsing
            // throws.
            if (fm1 != null) {
                fm1.close();
            }
            if (fm2 != null) {
                fm2.close();
            }
        }

        // Lower-casing with a fixed English locale keeps the result independent of the device's
        // default locale.
        String p2pAddress2 = p2pAddress.toLowerCase(Locale.ENGLISH);

        return p2pAddress2;
    }

    /**
     * Returns the value concatenated onto an empty string, so a null argument becomes the text
     * "null".
     */
    public String generateWifiP2pMacAddressString(String value){
        String str = "";
        str += value;
        return str;
    }

}
