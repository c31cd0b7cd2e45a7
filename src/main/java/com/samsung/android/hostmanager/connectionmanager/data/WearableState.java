/*
 * Keeps the phone-side connection state for paired wearables in one process-wide instance. This
 * state covers a packed per-device profile state, the bonded and requested device sets, per-device
 * auto-connect sets, LE-to-BR address mappings and recovery counters. Persistent facts live in
 * encrypted SharedPreferences and are reloaded by initialize(): the last connected device, used
 * devices, feature-exchange items, SCS preferences and profile versions. Connection events enter
 * through setConnectedState(), which accepts only addresses first registered with
 * putRequestedDeviceList(); queries such as isConnected() and getServiceState() then decode the
 * packed state. Separate lock objects guard the profile state, the bonded list, the
 * supported-service map and the BR/EDR flags, while most other collections are changed without any
 * lock.
 */
package com.samsung.android.hostmanager.connectionmanager.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ParcelUuid;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothUuidFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WearableState {
    public static final int PASSED_STATUS = 100;
    public static final int PASSED_STATUS_INIT = 0;
    /**
     * Default value of mBtState, and the status that initDeviceSetForAC() writes into an
     * auto-connect set when it resets it.
     */
    public static final int BLUETOOTH_STATUS_NORMAL = -1;
    private static final String PREF_KEY_SCS_PREFERENCE_SET = "PREF_KEY_SCS_PREFERENCE_SET";
    private static final String PREF_NAME_SCS_CONNECTED_WEARABLE = "PREF_NAME_SCS_CONNECTED_WEARABLE";
    private static final String PREF_KEY_HFP_OPTIONAL = "PREF_KEY_HFP_OPTIONAL";
    private static final String PREF_NAME_DEVICE_FEATURE = "PREF_NAME_DEVICE_FEATURE";
    private static final String PREF_SAP_PROFILE_VERSION = "PREF_SAP_PROFILE_VERSION";
    private static final String PREF_WEARABLE_ADVERTISE_MODE = "PREF_WEARABLE_ADVERTISE_MODE";
    private static final String PREF_NAME_OTHER_COMPANY = "PREF_NAME_OTHER_COMPANY";
    private static final String PREF_KEY_USER_CANCEL_STATUS = "PREF_KEY_USER_CANCEL_STATUS";
    /**
     * Preferences file for the used-device set. Inside its own file it stores the set under
     * PREF_KEY_CONNECTED_WEARABLE, the same key the last-connected set uses in
     * PREF_NAME_CONNECTED_WEARABLE.
     */
    private static final String PREF_NAME_CONNECTED_WEARABLE_USED_DEVICES = "PREF_NAME_CONNECTED_WEARABLE_BLEACS";
    private static final String PREF_KEY_CONNECTED_WEARABLE = "PREF_KEY_CONNECTED_WEARABLE";
    /**
     * Link-feature value that setDeviceType() passes to setDeviceTypeAndDmtSupport.
     */
    public static final int BLUETOOTH_LINK_FEATURE_DUAL = 3;
    private static final String PREF_NAME_CONNECTED_WEARABLE = "PREF_NAME_CONNECTED_WEARABLE";
    private static String TAG = "WearableState";
    /**
     * Limits checked by isMaxRecovertTryCnt(): a recorded count at or above the limit means the
     * retries are used up, so SPP stops after two recorded attempts.
     */
    private static int SPP_MAX_RECOVERY_TRY_COUNT = 2;
    private static int SCS_MAX_RECOVERY_TRY_COUNT = 74;
    /**
     * Singleton created by getInstance(). updateCheckPassed(), updateConnectionStep() and
     * isMaxRecovertTryCnt() also go through this field, so those methods need getInstance() to
     * have run.
     */
    private static WearableState mWearableState;
    private static final int INVALID_ADDRESS = 0;
    /**
     * Count reported by the recovery getters for an address that has no recorded attempts.
     */
    private static final int RECOVERY_FIRST_CONNECTION_RETRY = 0;
    /**
     * Per-address flag telling whether a BR/EDR connection attempt is under way, guarded by
     * mBrEdrConnectionMutex. An address with no entry reads as false.
     */
    HashMap<String, Boolean> mBrEdrConnectionStateMap = new HashMap<>();
    /**
     * Per-address recovery attempt counts, one map for SPP and one for SCS. A missing key means
     * zero attempts, and initSppRecoveryState() or initScsRecoveryTryCnt() removes the key again.
     */
    private HashMap<String, Integer> mSPPRecoveryTryCount = null;
    private HashMap<String, Integer> mSCSRecoveryTryCount = null;
    /**
     * One flag shared by all devices, not one per address. initSppRecoveryState() clears it
     * whenever any device's SPP count is reset.
     */
    private boolean mCheckingSPPRetry = false;

    private static final String PREF_NAME_CONNECTED_DEVICE_BEFORE_UPDATE = "PREF_NAME_CONNECTED_DEVICE_BEFORE_UPDATE";
    private static final String PREF_KEY_CONNECTED_DEVICE_BEFORE_UPDATE = "PREF_KEY_CONNECTED_DEVICE_BEFORE_UPDATE";

    /**
     * Guards mConnectedProfileSet and mDeviceMap. initialize() also clears the other in-memory
     * collections while holding it.
     */
    private Object mMutex = new Object();
    private Context mContext = null;
    /**
     * Last BluetoothDevice object passed to setConnectedState() for each address.
     * getConnectedDevice() returns objects from here, and isConnected() is called with them.
     */
    private HashMap<String, BluetoothDevice> mDeviceMap = null;
    /**
     * In-memory flag per address saying whether feature-exchange data is valid. It is never
     * written to preferences, so initialize() resets it.
     */
    private HashMap<String, Boolean> mFeatureMap = null;
    /**
     * Packed profile state per address, one decimal digit per service type. The digit for a type
     * with ordinal k is the k-th digit from the least significant end, which lands at array index
     * NUM_SERVICE_TYPE - 1 - k after convertIntToArray().
     */
    private HashMap<String, Integer> mConnectedProfileSet = null;
    /**
     * Holds at most one address, mirrored in preferences, because putLastConnectedDeviceAddr()
     * clears the set before adding.
     */
    private Set<String> mLastConnectedDeviceSet = null;
    /**
     * Addresses that have ever been used, mirrored in the used-device preferences file.
     * removeUnbondedDeviceFromUsedDeviceSet() prunes those that are no longer bonded.
     */
    private Set<String> mUsedDeviceSet = null;
    /**
     * AutoConnectSet per BR address. Each entry may hold a GATT profile proxy, which
     * closeAutoConnectSet() releases when the entry is replaced through
     * putDeviceMacForACDeviceSet() or removed through removeACDeviceSet().
     */
    private HashMap<String, AutoConnectSet> mMultiACDeviceSet = null;
    /**
     * Addresses this class tracks state for; setConnectedState() drops events for any address that
     * is not in this set.
     */
    private Set<String> mRequestedDeviceList = null;
    /**
     * Bonded addresses from the adapter, each mapped to a ready-for-initial-connection flag that
     * starts as false. Guarded by mBondedListMutex.
     */
    private HashMap<String, Boolean> mBondedDeviceList = null;
    /**
     * SCS preference per address. At start-up only true entries are loaded from preferences, and
     * false entries exist only in memory after setScsPreference().
     */
    private HashMap<String, Boolean> mScsPreferenceMap = null;

    /**
     * Reverse mapping from a computed LE address to its BR address, filled by
     * setLEaddressMapping() and kept only in memory.
     */
    private HashMap<String, String> mAddressMap4LEBR = null;
    /**
     * Addresses whose SCS preference is true, persisted under PREF_KEY_SCS_PREFERENCE_SET.
     */
    private Set<String> mScsPreferenceSet = null;
    /**
     * Supported service type names per BR address, guarded by mSupportServiceListMutex. The stored
     * lists are handed out directly by getSupportableServices().
     */
    private HashMap<String, ArrayList<String>> mSupportableServicesMap = null;
    private String mManualConnectionAddr = null;
    private boolean mGearWearingState = false;
    private int mBtState = BLUETOOTH_STATUS_NORMAL;

    private Object mBondedListMutex = null;
    private Object mBrEdrConnectionMutex = new Object();

    /**
     * Set at the end of initialize(); removeUnbondedDeviceFromUsedDeviceSet() does nothing until
     * then.
     */
    private boolean mIsInitialized = false;
    /**
     * Number of digits in a packed state, set in initialize() to the ServiceType count minus two.
     * Only types whose ordinal is below this value have a digit; larger ordinals would produce a
     * negative array index.
     */
    private int NUM_SERVICE_TYPE = 0;
    /**
     * Per-address find-peer completion flag, used without a lock. An absent address reads as
     * false.
     */
    private HashMap<String, Boolean> mFindPeerMap = new HashMap<>();
    private Object mSupportServiceListMutex = new Object();

    /**
     * Allocates every collection before initialize() runs, since initialize() clears them and
     * reloads them from preferences. The context is kept for each encrypted preferences access.
     */
    public WearableState(Context context) {
        DLog.d(TAG, "Create WearableState");
        mConnectedProfileSet = new HashMap<>();
        mDeviceMap = new HashMap<>();
        mScsPreferenceMap = new HashMap<>();
        mFeatureMap = new HashMap<>();
        mLastConnectedDeviceSet = new HashSet<>();
        mUsedDeviceSet = new HashSet<>();
        mBondedDeviceList = new HashMap<>();
        mScsPreferenceSet = new HashSet<>();
        mMultiACDeviceSet = new HashMap<>();
        mSupportableServicesMap = new HashMap<>();
        mRequestedDeviceList = new HashSet<>();
        mMultiACDeviceSet = new HashMap<>();
        mAddressMap4LEBR = new HashMap<>();
        mBondedListMutex = new Object();
        mSPPRecoveryTryCount = new HashMap<>();
        mSCSRecoveryTryCount = new HashMap<>();
        mContext = context;
        initialize();
    }

    /**
     * Lazy singleton. It is synchronized so that concurrent first calls create only one instance;
     * the context passed on any later call is ignored.
     */
    synchronized public static WearableState getInstance(Context context) {
        if (mWearableState == null) {
            DLog.d(TAG, "getInstance - no instance. create object");
            mWearableState = new WearableState(context);
        }

        return mWearableState;
    }

    /**
     * Rebuilds all in-memory state from preferences and the adapter. It can run again after
     * construction and replaces the tracked sets each time.
     */
    public void initialize() {
        DLog.v(TAG, "Init WearableState");

        // Computed first because seeding the requested devices later in this method calls
        // setConnectedState(), which packs states using this digit count.
        NUM_SERVICE_TYPE = Event.ServiceType.values().length - 2;
        DLog.d(TAG, "NUM_SERVICE_TYPE: " + NUM_SERVICE_TYPE);
        // Clears in-memory state under mMutex. mBondedDeviceList, mFindPeerMap and the BR/EDR
        // flags are not cleared here, so their entries survive a re-initialisation.
        synchronized (mMutex) {
            mConnectedProfileSet.clear();
            mDeviceMap.clear();
            mUsedDeviceSet.clear();
            mLastConnectedDeviceSet.clear();

            mScsPreferenceSet.clear();
            mMultiACDeviceSet.clear();
            mAddressMap4LEBR.clear();
            mSupportableServicesMap.clear();
            mRequestedDeviceList.clear();

            mScsPreferenceMap.clear();
            mFeatureMap.clear();
            mSPPRecoveryTryCount.clear();
            mSCSRecoveryTryCount.clear();
        }

        // These assignments replace the set fields with the sets read from preferences; when the
        // key is absent, getPrefStringSet() supplies a new empty set.
        mLastConnectedDeviceSet = getLastConnectedDeviceFromPreference(); // Restore
        mUsedDeviceSet = getUsedDeviceList();
        mScsPreferenceSet = getScsPreferenceSet();
        initialiseScsPreferenceMap();
        // Must follow the restore above, because it walks the restored last-connected and used
        // sets.
        initRequestedDevices();
        initWearableState();
        // Set last, so that pruning of the used-device set only starts once the bonded list and
        // the sets have been loaded.
        mIsInitialized = true;
    }

    /**
     * Registers every last-connected and used address as requested, and putRequestedDeviceList()
     * seeds each one with an all-DISCONNECTED packed state. An address found in both sets is
     * registered once, because the second put sees a duplicate and returns early.
     */
    public void initRequestedDevices() {
        DLog.d(TAG, "initRequestedDevices");

        if (mLastConnectedDeviceSet == null) {
            DLog.w(TAG, "Nothing to be saved mLastConnectedDeviceSet");
        } else {
            DLog.d(TAG, "Number of Saved address: " + mLastConnectedDeviceSet.size());
            for (String address : mLastConnectedDeviceSet) {
                DLog.d(TAG, "set saved address from mLastConnectedDeviceSet: " + address);
                putRequestedDeviceList(address);
                // Only last-connected addresses get their LE address mapping restored here;
                // used-only addresses do not.
                initGearLEAddressType(address);
            }
        }
        for (String address : mUsedDeviceSet) {
            DLog.d(TAG, "set saved address from mUsedDeviceSet: " + address);
            putRequestedDeviceList(address);
        }
    }

    /**
     * Refreshes the bonded devices and then runs service discovery, but only while the adapter is
     * enabled. Discovery must come after the bonded refresh because it iterates
     * getBondedDevices(). When Bluetooth is off nothing is updated, and getSupportableServices()
     * can trigger this again later.
     */
    private void initWearableState() {
        DLog.d(TAG, "initWearableState service update... ");
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter.isEnabled()) {
            DLog.d(TAG, "initWearableState - BT on");
            updateBondedDevices();
            updateSupportableServices();
        } else {
            DLog.d(TAG, "initWearableState - BT off : will update again");
        }
    }

    /**
     * Runs setServiceDiscovery() for every address in the bonded list, rebuilding each
     * BluetoothDevice through DeviceConverter.
     */
    private void updateSupportableServices() {
        DLog.d(TAG, "Update Supportable Services...");
        CopyOnWriteArrayList<BluetoothDevice> bondedDevices = getBondedDevices();
        for (BluetoothDevice bondedDevice : bondedDevices) {
            setServiceDiscovery(bondedDevice);
        }
    }

    /**
     * Adds each adapter-bonded address to mBondedDeviceList without removing stale entries, and
     * addresses already listed keep their ready flag. Any exception, including one from a missing
     * default adapter, is logged and ends the refresh.
     */
    public void updateBondedDevices() {
        DLog.v(TAG, "update Bonded Devices...");
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
            if (bondedDevices != null) {
                for (BluetoothDevice bondedDevice : bondedDevices) {
                    DLog.d(TAG, "updateBondedDevices: adapter bonded device: " + bondedDevice.getAddress());
                    addAdapterBondedDevice(bondedDevice.getAddress());
                }
            }
        } catch (Exception e) {
            DLog.w(TAG, " : UpdateBondedDevices: problem occurs " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Merges one service event into the device's packed state and records the device object. The
     * caller gets no result; rejected events are only logged.
     */
    public void setConnectedState(BluetoothDevice device, Event.ServiceType type, Event.ServiceState state) {
        DLog.v(TAG, "Updating Connection State...");

        if (device == null) {
            DLog.w(TAG, "setConnectedState: unkwon device..");
            return;
        }

        // Checked before mMutex is taken, against the live requested set. putRequestedDeviceList()
        // adds the address before calling here, so its seeding call passes this check.
        if (!getRequestedDeviceList().contains(device.getAddress())) {
            DLog.w(TAG, "setConnectedState: Not Requested By HM - " + device.getAddress());
            return;
        } else {
            DLog.d(TAG, "setConnectedState: Requested By HM - " + device.getAddress());
        }

        String address = device.getAddress();
        int serviceStateCode = getCode(type, state);

        synchronized (mMutex) {


            // An UNKNOWN state is never stored; the method returns while holding the lock, and the
            // synchronized block releases it.
            if (state == Event.ServiceState.UNKNOWN) {
                DLog.w(TAG, "setConnectedState: state unknown, device address: " + address);
                return;
            }

            // First event for an address. ALL seeds every SPP and HFP digit as DISCONNECTED,
            // whatever state was reported. A per-type DISCONNECTING or DISCONNECTED event is
            // dropped, and any other per-type event seeds the state with its own code.
            if (!mConnectedProfileSet.containsKey(address)) {
                if (type == Event.ServiceType.ALL) {
                    DLog.d(TAG, "set BONDED(" + address + ")33330");
                    serviceStateCode = getCode(Event.ServiceType.ALL, Event.ServiceState.DISCONNECTED);
                } else if (state == Event.ServiceState.DISCONNECTING || state == Event.ServiceState.DISCONNECTED) {
                    DLog.w(TAG, "ignore CHANGED SERVICE STATE(" + address + ")");
                    return;
                } else {
                    DLog.d(TAG, "update BONDED and CHANGED SERVICE STATE(" + address + "): " + serviceStateCode);
                }
                mConnectedProfileSet.put(address, serviceStateCode);
            }

            // Digit-wise merge into the stored value. For example, with NUM_SERVICE_TYPE of 3, a
            // stored 333 and an event code of 10 decode to [3,3,3] and [0,1,0], giving 313.
            int updatedState = updateState(mConnectedProfileSet.get(address), serviceStateCode);
            mConnectedProfileSet.put(address, updatedState);
            mDeviceMap.put(address, device);
            DLog.d(TAG, "<" + state.toString() + "> device address: " + address + " / code: " + serviceStateCode);
        }
        // Called after mMutex is released; showState() takes the lock again only to log.
        showState();
    }

    /**
     * Drops used-device addresses that the adapter no longer lists as bonded, updating the
     * preferences through removeUsedDeviceAddr().
     */
    public void removeUnbondedDeviceFromUsedDeviceSet() {
        if(!mIsInitialized){
            return;
        }
        String [] tmpArray = null;

        if(mUsedDeviceSet != null && mUsedDeviceSet.size() > 0){
            // Iterates a copy, because removeUsedDeviceAddr() removes entries from mUsedDeviceSet
            // during the loop.
            tmpArray = mUsedDeviceSet.toArray(new String[mUsedDeviceSet.size()]);
        }
        if(tmpArray != null){
            for(String address : tmpArray){
                synchronized (mBondedListMutex) {
                    // An empty bonded list is read as unknown rather than as nothing bonded, so
                    // nothing is pruned while it is empty, for example when Bluetooth was off at
                    // start-up.
                    if(!mBondedDeviceList.isEmpty() && !mBondedDeviceList.containsKey(address)){
                        DLog.w(TAG, "mBondedDeviceList is not empty && unbonded device. remove : "+address);
                        removeUsedDeviceAddr(address);
                    }
                }
            }
        }
    }
    /**
     * Records a bonded address with its ready flag set to false. A repeated add leaves the
     * existing flag untouched.
     */
    public void addAdapterBondedDevice(String address) {
        synchronized (mBondedListMutex) {
            if (!this.mBondedDeviceList.containsKey(address)) {
                DLog.d(TAG, "Add Adapter Bonded Device: " + address);
                this.mBondedDeviceList.put(address, false);
            }
        }
    }

    /**
     * Removes the bonded entry and then the packed profile state. The mDeviceMap entry and the
     * requested-list membership stay in place.
     */
    public void removeAdapterBondedDevice(String address) {
        synchronized (mBondedListMutex) {
            if (this.mBondedDeviceList.containsKey(address)) {
                DLog.d(TAG, "remove Adapter Bonded Device: " + address);
                this.mBondedDeviceList.remove(address);
            }
        }

        // Runs outside mBondedListMutex, because removeConnectedDevice() takes mMutex on its own.
        removeConnectedDevice(address); // remove connected device information
    }

    /**
     * Forgets the packed state for an address. After this, getServiceState() returns UNKNOWN and
     * isConnected() returns false until the next seeding event arrives.
     */
    public void removeConnectedDevice(String address) {
        synchronized (mMutex) {
            if (mConnectedProfileSet.containsKey(address)) {
                DLog.d(TAG, "remove Connected Device: " + address);
                mConnectedProfileSet.remove(address);
            }
        }
    }

    /**
     * Looks up the device's address in the bonded list, so the device must be non-null.
     */
    public boolean isBonded(final BluetoothDevice device) {

        synchronized (mBondedListMutex) {
            return this.mBondedDeviceList.containsKey(device.getAddress());
        }
    }

    /**
     * Updates the ready flag only for addresses that are already bonded, and only on API level 24
     * or later, where Map.replace exists. On older releases the flag keeps its initial false.
     */
    public void setReadyToInitialConnection(String address, Boolean bReady) {
        synchronized (mBondedListMutex) {
            if (this.mBondedDeviceList.containsKey(address)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (this.mBondedDeviceList.get(address) != bReady) {
                        DLog.i(TAG, "setReadyToInitialConnection() : " + address + " = " + bReady);
                        this.mBondedDeviceList.replace(address, bReady);
                    }
                }
            }
        }
    }

    /**
     * Returns false for any address that is not in the bonded list.
     */
    public boolean isReadyToInitialConnection(final BluetoothDevice device) {
        synchronized (mBondedListMutex) {
            if (this.mBondedDeviceList.containsKey(device.getAddress())) {
                return this.mBondedDeviceList.get(device.getAddress()).booleanValue();
            } else {
                return false;
            }
        }
    }

    /**
     * Returns a new list built under the lock, so callers can iterate it while the bonded list
     * changes. Each entry comes from DeviceConverter.
     */
    public CopyOnWriteArrayList<BluetoothDevice> getBondedDevices() {
        DLog.v(TAG, "Get Bonded Devices...");
        CopyOnWriteArrayList<BluetoothDevice> deviceSet = new CopyOnWriteArrayList<>();

        synchronized (mBondedListMutex) {
            for (String address : this.mBondedDeviceList.keySet()) {
                DLog.d(TAG, "getBondedDevices: Bonded device: " + address);
                BluetoothDevice bluetoothDevice = DeviceConverter.getBluetoothDevice(address);
                deviceSet.add(bluetoothDevice);
            }

            return deviceSet;
        }
    }

    /**
     * Returns the first tracked device connected for the given type, or null if there is none.
     * HashMap order decides which device wins when several qualify; isConnected() re-enters mMutex
     * on the same thread.
     */
    public BluetoothDevice getConnectedDevice(Event.ServiceType type) {
        synchronized (mMutex) {
            for (String address : mConnectedProfileSet.keySet()) {
                if (isConnected(mDeviceMap.get(address), type)) {
                    return mDeviceMap.get(address);
                }
            }
            return null;
        }
    }

    /**
     * Decodes one service's digit from the packed state. It gives UNKNOWN for a null device, a
     * null address or an untracked address.
     */
    public Event.ServiceState getServiceState(BluetoothDevice device, Event.ServiceType type) {
        Event.ServiceState serviceState;

        if (device == null) {
            DLog.w(TAG, "Get Service State...: Device Null");
            serviceState = Event.ServiceState.UNKNOWN;
            return serviceState;
        }

        String address = device.getAddress();
        serviceState = Event.ServiceState.UNKNOWN;

        if (address == null) {
            DLog.w(TAG, "getServiceState ERROR -> address is null");
            return serviceState;
        }
        synchronized (mMutex) {
            if (mConnectedProfileSet == null || mConnectedProfileSet.get(address) == null) {
                return Event.ServiceState.UNKNOWN;
            }

            int[] state = convertIntToArray(mConnectedProfileSet.get(address));

            // The type's ordinal must be below NUM_SERVICE_TYPE. Digit values 1 to 4 map to fixed
            // states through these case labels, and 0 or any other value gives UNKNOWN.
            switch (state[NUM_SERVICE_TYPE - 1 - type.ordinal()]) {
                case 1:
                    serviceState = Event.ServiceState.CONNECTED;
                    break;
                case 2:
                    serviceState = Event.ServiceState.CONNECTING;
                    break;
                case 3:
                    serviceState = Event.ServiceState.DISCONNECTED;
                    break;
                case 4:
                    serviceState = Event.ServiceState.DISCONNECTING;
                    break;
                default:
                    serviceState = Event.ServiceState.UNKNOWN;
            }
        }
        return serviceState;
    }

    /**
     * Builds an event code with the state's ordinal in the type's digit. For example, a type with
     * ordinal 2 and a state with ordinal 3 give 300.
     */
    private int getCode(Event.ServiceType type, Event.ServiceState state) {
        int serviceCode = 0;

        // ALL writes the same state into both the SPP and the HFP digits. The doubles from
        // Math.pow are narrowed back to int by the compound assignment.
        if (type == Event.ServiceType.ALL) {
            int sum = 0;
            sum += Math.pow(10, Event.ServiceType.SPP.ordinal()) * state.ordinal();
            sum += Math.pow(10, Event.ServiceType.HFP.ordinal()) * state.ordinal();
            serviceCode = sum;
        } else {
            serviceCode = (int) Math.pow(10, type.ordinal()) * state.ordinal();
        }
        DLog.d(TAG, "getCode(" + type.name() + ", " + state.name() + ") : " + serviceCode);
        return serviceCode;
    }

    /**
     * Overwrites each digit of the current state with the matching digit of the event code. Digits
     * that are zero in the event code leave the current digit as it is.
     */
    private int updateState(int currentStates, int eventCode) {
        int[] state = convertIntToArray(currentStates);
        int[] codes = convertIntToArray(eventCode);

        for (int i = 0; i < NUM_SERVICE_TYPE; i++) {
            if (codes[i] != 0) {
                state[i] = codes[i];
            }
        }
        DLog.d(TAG, "updateState(" + currentStates + ", " + eventCode + ") : " + convertArrayToInt(state));
        return convertArrayToInt(state);
    }

    /**
     * Splits a number into NUM_SERVICE_TYPE decimal digits with the most significant first, so 313
     * with three digits gives [3,1,3]. Higher digits beyond that count are dropped.
     */
    private int[] convertIntToArray(int number) {
        int[] digits = new int[NUM_SERVICE_TYPE];
        for (int i = NUM_SERVICE_TYPE - 1; i >= 0; --i) {
            digits[i] = number % 10;
            number = number / 10;
        }

        return digits;
    }

    /**
     * Inverse of convertIntToArray(): [3,1,3] with three digits gives 3*100 + 1*10 + 3 = 313.
     */
    private int convertArrayToInt(int[] column) {
        int sum = 0;
        for (int i = 0; i < NUM_SERVICE_TYPE; i++) {
            sum += column[i] * (int) Math.pow(10, NUM_SERVICE_TYPE - 1 - i);
        }

        return sum;
    }

    /**
     * Reports whether the device is connected for the given type, with ALL meaning all of its
     * supported services. Returns false for untracked addresses. The device must be non-null.
     */
    public boolean isConnected(BluetoothDevice device, Event.ServiceType type) {
        String address = device.getAddress();

        if (address == null) {
            DLog.w(TAG, "isConnected ERROR -> address is null");
            return false;
        }
        synchronized (mMutex) {
            if (mConnectedProfileSet != null && mConnectedProfileSet.get(address) != null) {
                int[] state = convertIntToArray(mConnectedProfileSet.get(address));

                switch (type) {
                    case ALL:
                        // ALL depends on the supported-service list. If that list is empty, the
                        // device counts as not connected, and getSupportableServices() may first
                        // refresh every bonded device.
                        ArrayList<String> typeSet = getSupportableServices(address);
                        if (typeSet == null || typeSet.size() == 0) {
                            DLog.w(TAG, "isConnected : False(no service)");
                            return false;
                        }
                        boolean doneSPP = typeSet.contains(Event.ServiceType.SPP.name());
                        boolean doneHFP = typeSet.contains(Event.ServiceType.HFP.name());
                        // When HFP is optional, the global preference flag stops the HFP digit
                        // from deciding the result.
                        boolean isHFPOptional = getIsHfpOptional();

                        for (String eachTypeStr : typeSet) {
                            // A name that valueOf cannot parse is treated as ALL, which checks the
                            // SPP and HFP digits for the services the list contains.
                            Event.ServiceType eachType = Event.ServiceType.ALL;
                            try {
                                eachType = Event.ServiceType.valueOf(eachTypeStr);
                            } catch (Exception e) {
                                DLog.w(TAG, "Catched *" + e.getMessage());
                            }

                            boolean ret = true;
                            // Listed types other than SPP and HFP, such as WIFIP2P, hit no case,
                            // so they never make the result false.
                            switch (eachType) {
                                case SPP:
                                    if (state[NUM_SERVICE_TYPE - 1 - eachType.ordinal()] != Event.ServiceState.CONNECTED.ordinal()) {
                                        ret = false;
                                    }
                                    break;
                                case HFP:
                                    if (!isHFPOptional && state[NUM_SERVICE_TYPE - 1 - eachType.ordinal()] != Event.ServiceState.CONNECTED.ordinal()) {
                                        ret = false;
                                    }
                                    break;

                                case ALL:
                                    ret = true;
                                    if (doneSPP && state[NUM_SERVICE_TYPE - 1 - Event.ServiceType.SPP.ordinal()] != Event.ServiceState.CONNECTED.ordinal()) {
                                        ret = false;
                                    }

                                    if (doneHFP && !isHFPOptional) {
                                        if (ret && state[NUM_SERVICE_TYPE - 1 - Event.ServiceType.HFP.ordinal()] != Event.ServiceState.CONNECTED.ordinal()) {
                                            ret = false;
                                        }
                                    }
                                    break;
                            }

                            // Stops at the first listed service that is not connected. Reaching
                            // the end means every listed service passed.
                            if (ret == false) {
                                return false;
                            }
                        }
                        return true;
                    default:
                        // A single type counts as connected only when its digit equals the
                        // CONNECTED ordinal.
                        if (state[NUM_SERVICE_TYPE - 1 - type.ordinal()] == Event.ServiceState.CONNECTED.ordinal()) {
                            return true;
                        }
                }
            } else {
                DLog.w(TAG, "the device is not paired");
            }
        }
        return false;
    }

    /**
     * Mirror of isConnected(): with ALL, every listed service must be down, and an empty service
     * list gives false. The device must be non-null.
     */
    public boolean isDisconnected(BluetoothDevice device, Event.ServiceType type) {
        String address = device.getAddress();

        if (address == null) {
            DLog.w(TAG, "isDisconnected ERROR -> address is null");
            return false;
        }

        synchronized (mMutex) {
            if (mConnectedProfileSet != null && mConnectedProfileSet.get(address) != null) {
                int[] state = convertIntToArray(mConnectedProfileSet.get(address));

                switch (type) {
                    case ALL:
                        ArrayList<String> supportatbleServices = getSupportableServices(address);

                        if (supportatbleServices == null || supportatbleServices.size() == 0) {
                            DLog.w(TAG, "isDisconnected() - service list is empty");
                            return false;
                        }

                        for (String eachType : supportatbleServices) {
                            Event.ServiceType eachTypeTmp = Event.ServiceType.ALL;
                            try {
                                eachTypeTmp = Event.ServiceType.valueOf(eachType);
                            } catch (Exception e) {
                                DLog.w(TAG, "Catched *" + e.getMessage());
                            }

                            boolean ret = true;
                            switch (eachTypeTmp) {
                                case SPP:
                                    // For SPP and HFP, a digit holding either the DISCONNECTED or
                                    // the UNKNOWN ordinal counts as down.
                                    if (state[NUM_SERVICE_TYPE - 1 - eachTypeTmp.ordinal()] != Event.ServiceState.DISCONNECTED.ordinal()
                                            && state[NUM_SERVICE_TYPE - 1 - eachTypeTmp.ordinal()] != Event.ServiceState.UNKNOWN.ordinal()) {
                                        ret = false;
                                    }
                                    break;
                                case HFP:
                                    if (state[NUM_SERVICE_TYPE - 1 - eachTypeTmp.ordinal()] != Event.ServiceState.DISCONNECTED.ordinal()
                                            && state[NUM_SERVICE_TYPE - 1 - eachTypeTmp.ordinal()] != Event.ServiceState.UNKNOWN.ordinal()) {
                                        ret = false;
                                    }
                                    break;
                                case ALL:
                                    // An unparseable service name demands that both the SPP and
                                    // HFP digits equal DISCONNECTED exactly; UNKNOWN is not
                                    // accepted here.
                                    if (state[NUM_SERVICE_TYPE - 1 - Event.ServiceType.SPP.ordinal()] != Event.ServiceState.DISCONNECTED.ordinal()
                                            || state[NUM_SERVICE_TYPE - 1 - Event.ServiceType.HFP.ordinal()] != Event.ServiceState.DISCONNECTED.ordinal()) {
                                        ret = false;
                                    }
                                    break;
                            }

                            if (ret == false) {
                                return false;
                            }
                        }
                        return true;
                    default:
                        // A single type counts as disconnected only when its digit equals the
                        // DISCONNECTED ordinal.
                        if (state[NUM_SERVICE_TYPE - 1 - type.ordinal()] == Event.ServiceState.DISCONNECTED.ordinal()) {
                            return true;
                        }
                }
            } else {
                DLog.w(TAG, "the device is not paired");
            }
        }
        return false;
    }

    /**
     * Logs every tracked address with its packed state under mMutex.
     */
    public void showState() {
        synchronized (mMutex) {
            for (String address : mConnectedProfileSet.keySet()) {
                int profileState = mConnectedProfileSet.get(address);
                DLog.d(TAG, "====" + address + " / " + profileState + "====");
            }
        }
    }

    /**
     * Makes the address the only last-connected device and persists the set. It returns true
     * without writing when the address is already the stored one, and otherwise returns the commit
     * result.
     */
    public boolean putLastConnectedDeviceAddr(String addr) {
        DLog.d(TAG, "putLastConnectedDeviceAddr: " + addr);
        if (mLastConnectedDeviceSet == null) {
            DLog.w(TAG, "mPrefSet is null");
            return false;
        }
        if (mLastConnectedDeviceSet.contains(addr)) {
            DLog.w(TAG, "address already exist in mLastConnectedDeviceSet");
            return true;
        }
        DLog.d(TAG, "LastconnectedDeviceAddress have to be one. so remove all address");
        mLastConnectedDeviceSet.clear();

        if (!mLastConnectedDeviceSet.add(addr)) {
            DLog.w(TAG, "error: mLastConnectedDeviceSet.add");
        }

        return updatePrefStringSet(PREF_NAME_CONNECTED_WEARABLE, PREF_KEY_CONNECTED_WEARABLE, mLastConnectedDeviceSet);
    }


    /**
     * Removes an address from the used set and persists the result. An address that is absent
     * counts as success with no write.
     */
    public boolean removeUsedDeviceAddr(String addr) {
        DLog.d(TAG, "removeUsedDeviceAddr: " + addr);
        if (mUsedDeviceSet == null) {
            DLog.w(TAG, "mPrefSet is null");
            return false;
        }
        if (!mUsedDeviceSet.contains(addr)) {
            DLog.w(TAG, "address does not already exist in mPrefSet");
            return true;
        }

        if (!mUsedDeviceSet.remove(addr)) {
            DLog.w(TAG, "error: mPrefSet.remove");
        }
        return updatePrefStringSet(PREF_NAME_CONNECTED_WEARABLE_USED_DEVICES, PREF_KEY_CONNECTED_WEARABLE, mUsedDeviceSet);
    }

    /**
     * Empties the last-connected set when the given address is in it, then persists the empty set.
     * Any other address is left alone and true is returned.
     */
    public boolean removeLastConnectedDeviceAddr(String addr) {
        DLog.d(TAG, "removeLastConnectedDeviceAddr: " + addr);
        if (mLastConnectedDeviceSet == null) {
            DLog.w(TAG, "mPrefSet is null");
            return false;
        }
        if (!mLastConnectedDeviceSet.contains(addr)) {
            DLog.w(TAG, "address does not already exist in mPrefSet");
            return true;
        }

        if (!mLastConnectedDeviceSet.remove(addr)) {
            DLog.w(TAG, "error: mPrefSet.remove");
        }
        DLog.d(TAG, "LastconnectedDeviceAddress have to be one. so remove all address");
        mLastConnectedDeviceSet.clear();
        return updatePrefStringSet(PREF_NAME_CONNECTED_WEARABLE, PREF_KEY_CONNECTED_WEARABLE, mLastConnectedDeviceSet);
    }

    private Set<String> getLastConnectedDeviceFromPreference() {
        return getPrefStringSet(PREF_NAME_CONNECTED_WEARABLE, PREF_KEY_CONNECTED_WEARABLE);
    }

    /**
     * Stores one address in its own encrypted preferences file; commit() writes it to disk before
     * returning.
     */
    public void setConnectedDeviceBeforeUpdate(String address) {
        SharedPreferences lastConnected = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_CONNECTED_DEVICE_BEFORE_UPDATE, 0);
        SharedPreferences.Editor editor = lastConnected.edit();

        editor.putString(PREF_KEY_CONNECTED_DEVICE_BEFORE_UPDATE, address);

        editor.commit();
    }

    /**
     * Returns null when no address has been stored.
     */
    public String getConnectedDeviceBeforeUpdate() {
        String result = null;
        SharedPreferences lastConnected = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_CONNECTED_DEVICE_BEFORE_UPDATE, 0);

        result = lastConnected.getString(PREF_KEY_CONNECTED_DEVICE_BEFORE_UPDATE, null);

        return result;
    }

    public void removeConnectedDeviceBeforeUpdate() {
        SharedPreferences lastConnected = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_CONNECTED_DEVICE_BEFORE_UPDATE, 0);
        SharedPreferences.Editor editor = lastConnected.edit();

        editor.remove(PREF_KEY_CONNECTED_DEVICE_BEFORE_UPDATE);
        editor.commit();
    }

    /**
     * Returns the address of the single last-connected device after converting it through
     * DeviceConverter. It returns null when the set is empty or the conversion fails.
     */
    public String getLastConnectedDevice() {
        Set<String> devices =getLastConnectedDevices();
        Iterator<String> itor= devices.iterator();
        if (itor == null) {
            return null;
        }

        if (itor.hasNext()) {
            BluetoothDevice device = DeviceConverter.getBluetoothDevice(itor.next());
            if (device == null) {
                DLog.v(TAG, "device is null.");
                return null;
            }
            DLog.d(TAG, "getLastConnectedDevice: " + device.getAddress());
            return device.getAddress();

        }
        return null;
    }


    /**
     * Checks the in-memory last-connected set, not live connection state. The set holds at most
     * one address.
     */
    public boolean isConnectedDeviceAddr(String addr) {
        DLog.d(TAG, "isConnectedDeviceAddr: " + addr);
        if (addr == null) {
            return false;
        }

        return mLastConnectedDeviceSet.contains(addr);
    }

    /**
     * Returns the raw packed state, or 0 for a null or untracked address.
     */
    public int getConnectedDeviceCode(String address) {
        if (address == null) {
            return 0;
        }
        synchronized (mMutex) {
            Integer code = mConnectedProfileSet.get(address);
            return code == null ? 0 : code;
        }
    }

    /**
     * Returns a copy, so callers can iterate it while the field changes.
     */
    public Set<String> getLastConnectedDevices() {
        return new HashSet<>(mLastConnectedDeviceSet);
    }

    /**
     * Returns the one last-connected address, or null when there is none.
     */
    public String getACmodeDeviceAddress() {
        DLog.d(TAG, "getACmodeDeviceAddress");
        Set<String> deviceSet = getLastConnectedDevices();
        String address = null;

        if (deviceSet == null || deviceSet.isEmpty()) {
            return address;
        }

        Iterator<String> itor= deviceSet.iterator();
        if (itor == null) {
            return null;
        }

        if (itor.hasNext()) {
            address = itor.next();
            DLog.d(TAG, "getACmodeDeviceAddress - have address : " + address);
        }

        return address;
    }

    /**
     * Decides whether the address should auto-connect. A null or empty address gives false.
     */
    public Boolean getAutoConnectionMode(String address) {
        DLog.d(TAG, "requested getAutoConnectionMode");
        Boolean result = false;
        String targetAddress = address;
        AutoConnectSet temp = null;

        if (targetAddress == null || targetAddress.isEmpty())
            return result;

        // Reads the persisted set rather than mLastConnectedDeviceSet, so a stored address counts
        // even before initialize() restores it.
        Set<String> set = getLastConnectedDeviceFromPreference();

        if (set != null && set.size() > 0) {
            for (String storedAddress : set) {
                if (storedAddress.equals(targetAddress)) {
                    return true;
                }
            }
        }

        // Any stored before-update address makes this true for every non-empty address, not only
        // the stored one.
        if (getConnectedDeviceBeforeUpdate() != null) {
            return true;
        }

        // Otherwise the AutoConnectSet's flag decides; an address without a set gives false.
        if ((temp = getACDeviceSet(address)) == null)
            return result;

        result = temp.getAutoConnectionFlag();

        return result;
    }

    /**
     * Replaces the device's GEAR_LE_ADDRESS feature item with one holding the given LE address.
     * All other feature items for that BR address are kept.
     */
    public void setGearLEAddress(String gearAddress, String gearLEAddress) {
        DLog.d(TAG, "set gear(" + gearAddress + ") is " + gearLEAddress);
        String gearAddressPrefix = "GEAR_LE_ADDRESS#";
        String gearAddressStr = gearAddressPrefix + gearLEAddress;
        Set<String> newGearAddressList = new HashSet<>();
        Set<String> gearAddressList = getPrefStringSet(PREF_NAME_DEVICE_FEATURE, gearAddress);

        for (String gearAddrItem : gearAddressList) {
            if (gearAddrItem.startsWith("GEAR_LE_ADDRESS")) {
                continue;
            }
            newGearAddressList.add(gearAddrItem);
        }

        // The whole item is upper-cased, so getGearLEAddress() returns the LE address in upper
        // case.
        newGearAddressList.add(gearAddressStr.toUpperCase());
        putPrefStringSet(PREF_NAME_DEVICE_FEATURE, gearAddress, newGearAddressList);
    }

    /**
     * Returns the text after the first '#' of the first GEAR_LE_ADDRESS item. When no such item
     * exists, it returns the PUBLIC address-type name.
     */
    public String getGearLEAddress(String deviceId) {
        String gearLEAddress = null;
        Set<String> sapFeature = null;
        String[] gearLEAddressIndex = null;

        gearLEAddress = Event.AddressType.PUBLIC.name();
        sapFeature = getFeatureExchangeItem(deviceId);

        for (String item : sapFeature) {
            if (item.startsWith("GEAR_LE_ADDRESS")) {
                gearLEAddressIndex = item.split("#");
                gearLEAddress = gearLEAddressIndex[1];
                break;
            }
        }

        return gearLEAddress;
    }

    /**
     * For a device whose stored LE address is not PUBLIC, recomputes the mapping from the BR
     * address. setLEaddressMapping() then rewrites the stored item with the computed value.
     */
    public void initGearLEAddressType(String address) {
        if (address == null) {
            DLog.d(TAG, "Address is null");
            return;
        }

        String gearLEAddressType = getGearLEAddress(address);
        DLog.d(TAG, "Init gear(" + address + ") LE address type : " + gearLEAddressType);
        if (!Event.AddressType.PUBLIC.name().equals(gearLEAddressType)) {
            setLEaddressMapping(address);
        }
    }

    /**
     * Adds an address to the used set and persists the whole set. An existing address returns true
     * with no write.
     */
    public boolean putUsedDeviceList(String addr) {
        DLog.d(TAG, "putUsedDeviceList: " + addr);
        if (mUsedDeviceSet == null) {
            DLog.w(TAG, "mPrefSet is null");
            return false;
        }
        if (mUsedDeviceSet.contains(addr)) {
            DLog.w(TAG, "address already exist in mPrefSet");
            return true;
        }
        if (!mUsedDeviceSet.add(addr)) {
            DLog.w(TAG, "error: mUsedDeviceSet.add");
        }
        return updatePrefStringSet(PREF_NAME_CONNECTED_WEARABLE_USED_DEVICES, PREF_KEY_CONNECTED_WEARABLE, mUsedDeviceSet);
    }

    /**
     * Reads preferences on every call; an absent key gives an empty set.
     */
    public Set<String> getUsedDeviceList() {
        return getPrefStringSet(PREF_NAME_CONNECTED_WEARABLE_USED_DEVICES, PREF_KEY_CONNECTED_WEARABLE);
    }

    /**
     * Checks the persisted set, not mUsedDeviceSet.
     */
    public boolean isUsedDevice(String address) {
        Set<String> usedLits = getUsedDeviceList();
        if (usedLits == null)
            return false;
        return usedLits.contains(address);
    }

    /**
     * Replaces the device's AUTO_LOCK_SERVICE item. The value must be the full
     * "AUTO_LOCK_SERVICE#..." item, because the getter finds the item by that prefix and reads the
     * part after '#'.
     */
    public boolean setAutoLockService(String deviceId, String value) {
        Set<String> returnedFeatureExchangeData = null;
        Set<String> newFeatureExchangeData = null;

        newFeatureExchangeData = new HashSet<>();
        returnedFeatureExchangeData = getPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId);
        for (String item : returnedFeatureExchangeData) {
            if (item.startsWith("AUTO_LOCK_SERVICE")) {
                continue;
            }
            newFeatureExchangeData.add(item);
        }

        newFeatureExchangeData.add(value);

        return putPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId, newFeatureExchangeData);
    }

    /**
     * Same replace pattern for the RANDOM_LE_ADDRESS_SUPPORT item; the value is stored as given.
     */
    public boolean setRandomLEAddressSupport(String deviceId, String value) {
        Set<String> returnedFeatureExchangeData = null;
        Set<String> newFeatureExchangeData = new HashSet<>();
        returnedFeatureExchangeData = getPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId);

        for (String item : returnedFeatureExchangeData) {
            if (item.startsWith("RANDOM_LE_ADDRESS_SUPPORT")) {
                continue;
            }
            newFeatureExchangeData.add(item);
        }

        newFeatureExchangeData.add(value);

        return putPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId, newFeatureExchangeData);
    }

    /**
     * Same replace pattern for the CELLULAR item; getCellularNetworkType() expects the value in
     * "CELLULAR#TRUE" form.
     */
    public boolean setCellularNetworkType(String deviceId, String value) {
        Set<String> returnedFeatureExchangeData = null;
        Set<String> newFeatureExchangeData = new HashSet<>();
        returnedFeatureExchangeData = getPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId);

        for (String item : returnedFeatureExchangeData) {
            if (item.startsWith("CELLULAR")) {
                continue;
            }
            newFeatureExchangeData.add(item);
        }

        newFeatureExchangeData.add(value);

        return putPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId, newFeatureExchangeData);
    }

    /**
     * Same replace pattern for the WIFI_SERVICE item, which getWifiNetworkType() reads.
     */
    public boolean setWifiNetworkType(String deviceId, String value) {
        Set<String> returnedFeatureExchangeData = null;
        Set<String> newFeatureExchangeData = new HashSet<>();
        returnedFeatureExchangeData = getPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId);

        for (String item : returnedFeatureExchangeData) {
            if (item.startsWith("WIFI_SERVICE")) {
                continue;
            }
            newFeatureExchangeData.add(item);
        }

        newFeatureExchangeData.add(value);

        return putPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId, newFeatureExchangeData);
    }

    public Set<String> getFeatureExchangeItem(String address) {
        return getPrefStringSet(PREF_NAME_DEVICE_FEATURE, address);
    }

    /**
     * Removes every feature item stored for the address, including its stored LE address.
     */
    public boolean removeFeatureExchangeItem(String address) {
        return removePrefStringSet(PREF_NAME_DEVICE_FEATURE, address);
    }

    /**
     * Records validity in memory only; the result is false only when the map is missing.
     */
    public boolean setFeatureExchangeItemValid(String address,  boolean valid)
    {
        DLog.d(TAG, "setFeatureExchangeItemValid : " + valid);
        if(mFeatureMap == null){
            DLog.v(TAG, "mFeatureMap is null");
            return false;
        }

        mFeatureMap.put(address, valid);
        return true;
    }

    /**
     * An address with no recorded flag reads as false.
     */
    public boolean isFeatureExchangeItemValid(String address)
    {
        if(mFeatureMap == null || mFeatureMap.isEmpty())
            return false;
        else
            return Boolean.TRUE.equals(mFeatureMap.get(address));
    }

    /**
     * Returns false when nothing has been recorded for the address.
     */
    public boolean isFindPeerComplete(String address) {
        if (mFindPeerMap.isEmpty()) {
            return false;
        } else if(mFindPeerMap.get(address) == null) {
            DLog.w(TAG, "mFindPeerMap.get is null ");
            return false;
        }

        return mFindPeerMap.get(address);
    }

    public void setFindPeerComplete(String address, boolean value) {
        mFindPeerMap.put(address, value);
    }

    /**
     * Reads the first AUTO_LOCK_SERVICE item; only the exact text "TRUE" after the first '#' gives
     * true, so the comparison is case-sensitive.
     */
    public boolean getAutoLockService(String address) {
        for (String eachItem : getFeatureExchangeItem(address)) {
            DLog.d(TAG, "getAutoLockService: " + eachItem);
            if (eachItem.startsWith("AUTO_LOCK_SERVICE")) {
                String[] tmp = eachItem.split("#");
                return tmp[1].equals("TRUE") ? true : false;
            }
        }

        return false;
    }

    //SCS
    public boolean isScsSupported(String address) {
        // SCS counts as supported when either the cellular or the Wi-Fi feature item reads TRUE.
        boolean serviceSupported = getCellularNetworkType(address)
                || getWifiNetworkType(address);
        DLog.d(TAG, "isScsSupported: " + serviceSupported);
        return serviceSupported;
    }

    /**
     * Parsed like getAutoLockService(): the first CELLULAR item decides, and a missing item gives
     * false.
     */
    public boolean getCellularNetworkType(String address) {
        for (String eachItem : getFeatureExchangeItem(address)) {
            DLog.d(TAG, "getCellularNetworkType: " + eachItem);
            if (eachItem.startsWith("CELLULAR")) {
                String[] tmp = eachItem.split("#");
                return tmp[1].equals("TRUE") ? true : false;
            }
        }

        return false;
    }

    /**
     * Parsed like getAutoLockService() from the first WIFI_SERVICE item.
     */
    public boolean getWifiNetworkType(String address) {
        for (String eachItem : getFeatureExchangeItem(address)) {
            DLog.d(TAG, "getWifiNetworkType: " + eachItem);
            if (eachItem.startsWith("WIFI_SERVICE")) {
                String[] tmp = eachItem.split("#");
                return tmp[1].equals("TRUE") ? true : false;
            }
        }

        return false;
    }

    /**
     * Defaults to false when the flag has never been stored.
     */
    public boolean getUserCancelStatus() {
        SharedPreferences userCancel = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_OTHER_COMPANY, 0);
        return userCancel.getBoolean(PREF_KEY_USER_CANCEL_STATUS, false);
    }

    /**
     * The removal is applied first and the put is applied afterwards through the same editor, so
     * the stored value ends up as the given one.
     */
    public void setUserCancelStatus(boolean value) {
        SharedPreferences userCancel = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_OTHER_COMPANY, 0);
        SharedPreferences.Editor edit = userCancel.edit();
        edit.remove(PREF_KEY_USER_CANCEL_STATUS);
        edit.apply();

        edit.putBoolean(PREF_KEY_USER_CANCEL_STATUS, value);
        edit.apply();
    }

    /**
     * A single global flag, not per device, stored in the device-feature file under a fixed key.
     * isConnected() reads it to ignore the HFP digit.
     */
    public boolean getIsHfpOptional() {
        SharedPreferences HfpOptional = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_DEVICE_FEATURE, 0);

        return HfpOptional.getBoolean(PREF_KEY_HFP_OPTIONAL, false);
    }

    /**
     * Same remove-then-put sequence as setUserCancelStatus().
     */
    public void setIsHfpOptional(boolean value) {
        SharedPreferences hfp = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_NAME_DEVICE_FEATURE, 0);
        SharedPreferences.Editor edit = hfp.edit();
        edit.remove(PREF_KEY_HFP_OPTIONAL);
        edit.apply();
        edit.putBoolean(PREF_KEY_HFP_OPTIONAL, value);
        edit.apply();
    }

    /**
     * Derives the LE address from the BR address and records it in three places: the in-memory
     * reverse map, the AutoConnectSet if one exists, and the persisted feature item.
     */
    public boolean setLEaddressMapping(String address) {
        DLog.d(TAG, "setLEaddressMapping");
        String calculated_le_address = null;

        DLog.d(TAG, "Mapping LE address with BR address");
        calculated_le_address = BluetoothUtil.convertBRtoLEaddr(address);

        if (mAddressMap4LEBR == null) {
            DLog.d(TAG, "setLEaddressMapping : null" + calculated_le_address);
            return false;
        } else {
            mAddressMap4LEBR.put(calculated_le_address, address);

            // setStaticRandomAddress() does nothing when no AutoConnectSet exists yet.
            // putDeviceMacForACDeviceSet() later seeds it from the feature item written on the
            // next line.
            setStaticRandomAddress(calculated_le_address, address);
            setGearLEAddress(address, calculated_le_address);
        }

        return true;
    }

    /**
     * Returns the BR address mapped from an LE address, or null when nothing is mapped.
     */
    public String getBRaddressFromMap(String targetLEaddr) {
        if (mAddressMap4LEBR == null) {
            DLog.d(TAG, "getBRaddressFromMap : null" + targetLEaddr);
            return null;
        }
        if (mAddressMap4LEBR.isEmpty()) {
            DLog.d(TAG, "getBRaddressFromMap : empty" + targetLEaddr);
            return null;
        }

        return mAddressMap4LEBR.get(targetLEaddr);
    }

    // just same as GearLEAddress. But for multi device connection.
    public void setStaticRandomAddress(String randomLEAddr, String deviceBRaddr) {
        DLog.d(TAG, "setStaticRandomAddress : " + deviceBRaddr);
        AutoConnectSet deviceSet = getACDeviceSet(deviceBRaddr);
        if (deviceSet == null || !isContainDeviceSet(deviceBRaddr)) {
            DLog.d(TAG, "setStaticRandomAddress : autoConnectSet is null");
            return;
        }

        deviceSet.setStaticAddress(randomLEAddr);
        updateACdeviceSet(deviceBRaddr, deviceSet);
    }

    /**
     * Returns null when no AutoConnectSet exists for the BR address.
     */
    public String getStaticRandomAddress(String deviceBRaddr) {
        AutoConnectSet deviceSet = getACDeviceSet(deviceBRaddr);
        if (deviceSet == null) {
            return null;
        }
        return deviceSet.getStaticAddress();
    }

    /**
     * True only when the AutoConnectSet holds a static address other than PUBLIC, meaning the
     * device advertises on LE with a different address than its BR one.
     */
    public boolean isSeparatedLEaddrFromBR(String deviceBRaddr) {
        AutoConnectSet deviceSet = getACDeviceSet(deviceBRaddr);
        String result = null;
        DLog.d(TAG, "isSeparatedLEaddrFromBR : " + deviceBRaddr);
        if (deviceSet == null) {
            DLog.d(TAG, "isSeparatedLEaddrFromBR : autoConnectSet is null");
            return false;
        }

        result = deviceSet.getStaticAddress();
        if (result == null || result.equals(Event.AddressType.PUBLIC.name())) {
            return false;
        } else {
            DLog.d(TAG, "isSeparatedLEaddrFromBR : return true");
            return true;
        }
    }

    public boolean isSupportLEScanAC(String address) {
        return isSeparatedLEaddrFromBR(address);
    }

    /**
     * Swaps an LE device for its BR device when a mapping exists; otherwise it returns the device
     * it was given.
     */
    public BluetoothDevice convertBRdeviceFromLEdevice(BluetoothDevice device) {
        String BRaddr = null;
        BRaddr = getBRaddressFromMap(device.getAddress());
        if (BRaddr != null) {
            DLog.d(TAG, "convertBRdeviceFromLEdevice done!");
            device = BluetoothUtil.getBluetoothDevice(BRaddr);
        }

        return device;
    }

    /**
     * Swaps a BR device for the device at its stored static LE address when one is set; otherwise
     * it returns the device it was given.
     */
    public BluetoothDevice convertLEdeviceFromBRdevice(BluetoothDevice device) {
        String LEaddr = null;
        LEaddr = getStaticRandomAddress(device.getAddress());
        if (LEaddr != null) {
            DLog.d(TAG, "convertBRdeviceFromLEdevice done!");
            device = BluetoothUtil.getBluetoothDevice(LEaddr);
        }

        return device;
    }

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////// about shared preference. /////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    private boolean updatePrefStringSet(String prefName, String prefKey, Set<String> strSet) {
        SharedPreferences gearPairingTime = FileEncryptionUtils.getEncryptionContext(mContext).
                getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = gearPairingTime.edit();
        editor.remove(prefKey);
        editor.apply();

        editor.putStringSet(prefKey, strSet);
        return editor.commit();
    }

    /**
     * Overwrites the key with the given set and returns whether the commit succeeded.
     */
    private boolean putPrefStringSet(String prefName, String prefKey, Set<String> strSet) {
        SharedPreferences gearPairingTime = FileEncryptionUtils.getEncryptionContext(mContext).
                getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = gearPairingTime.edit();
        editor.putStringSet(prefKey, strSet);
        return editor.commit();
    }

    private boolean removePrefStringSet(String prefName, String prefKey) {
        SharedPreferences gearPairingTime = FileEncryptionUtils.getEncryptionContext(mContext).
                getSharedPreferences(prefName, 0);

        SharedPreferences.Editor editor = gearPairingTime.edit();
        editor.remove(prefKey);
        return editor.commit();
    }

    /**
     * Returns a new empty set for a missing key, so callers iterate the result without null
     * checks.
     */
    private Set<String> getPrefStringSet(String prefName, String prefKey) {
        SharedPreferences gearPairingTime = FileEncryptionUtils.getEncryptionContext(mContext).
                getSharedPreferences(prefName, 0);

        Set<String> emptySet = new HashSet<>();
        return gearPairingTime.getStringSet(prefKey, emptySet);
    }

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////// about AutoConnectSet. ////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    private void closeAutoConnectSet(AutoConnectSet deviceSet) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {

            // Close the GATT profile proxy held by this set.
            final int GATT = BluetoothProfile.GATT;
            mAdapter.closeProfileProxy(GATT, deviceSet.getBluetoothGatt());

            DLog.d(TAG, "putDeviceMacForACDeviceSet, call closeProfileProxy for Gatt instance");
            deviceSet.setBluetoothGatt(null);
        }
    }

    /**
     * Replaces any AutoConnectSet for the BR address with a fresh one. The fresh set is seeded
     * with the persisted LE address unless that address is PUBLIC.
     */
    public void putDeviceMacForACDeviceSet(String deviceBRMac) {
        DLog.d(TAG, "putDeviceMacForACDeviceSet, AutoConnectSet is already exist");
        if (mMultiACDeviceSet == null || deviceBRMac == null) {
            return;
        }
        AutoConnectSet deviceSet;
        String LEaddress = null;
        deviceSet = new AutoConnectSet();
        LEaddress = getGearLEAddress(deviceBRMac);
        DLog.d(TAG, "Init gear(" + deviceBRMac + ") LE address : " + LEaddress);
        if (!Event.AddressType.PUBLIC.name().equals(LEaddress)) {
            deviceSet.setStaticAddress(LEaddress);
        }
        AutoConnectSet prevACset = mMultiACDeviceSet.put(deviceBRMac, deviceSet);
        if (prevACset != null) {
            DLog.d(TAG, "putDeviceMacForACDeviceSet, AutoConnectSet is already exist");
            // The replaced set's GATT proxy is closed so that it is not leaked.
            closeAutoConnectSet(prevACset);
        }
    }

    /**
     * Resets an existing set's auto-connect progress: GATT try count 0, RSSI checker 0, status
     * BLUETOOTH_STATUS_NORMAL and check-passed -1. A missing set is ignored.
     */
    public void initDeviceSetForAC(String deviceBRMac) {
        AutoConnectSet deviceSet;
        deviceSet = getACDeviceSet(deviceBRMac);
        if (deviceSet != null) {
            DLog.d(TAG, "initDeviceSetForAC : Resetting the AC flags for multiAC");
            deviceSet.setGattObjectTryCnt(0);
            deviceSet.setRSSICheckerState(0);
            deviceSet.setCurrentStatus(BLUETOOTH_STATUS_NORMAL);
            deviceSet.setCheckPassed(-1);
            updateACdeviceSet(deviceBRMac, deviceSet);
        }
    }

    public AutoConnectSet getACDeviceSet(String deviceBRMac) {
        if (mMultiACDeviceSet == null || deviceBRMac == null) {
            return null;
        }
        return mMultiACDeviceSet.get(deviceBRMac);
    }

    /**
     * Stores the set under the address without closing any previous set's GATT proxy. deviceSet
     * must be non-null because it is logged first.
     */
    public void updateACdeviceSet(String deviceBRMac, AutoConnectSet deviceSet) {
        AutoConnectSet prevACset = null;

        if (mMultiACDeviceSet == null || deviceBRMac == null) {
            return;
        }

        DLog.d(TAG, "UpdateACdeviceSet : mMultiACDeviceSet.put() - deviceSet's Gatt is " + deviceSet.getBluetoothGatt());
        prevACset = mMultiACDeviceSet.put(deviceBRMac, deviceSet);
        if (prevACset != null) {
            DLog.d(TAG, "UpdateACdeviceSet : mMultiACDeviceSet.put() - gatt instance is " + prevACset.getBluetoothGatt());
        } else {
            DLog.v(TAG, "UpdateACdeviceSet : mMultiACDeviceSet.put() - prev gatt instance is not exist");
        }
    }

    /**
     * Returns true when the map or the address is null; otherwise it reports whether a set exists.
     */
    public boolean isContainDeviceSet(String deviceBRMac) {
        if (mMultiACDeviceSet == null || deviceBRMac == null) {
            return true;
        }
        return mMultiACDeviceSet.containsKey(deviceBRMac);
    }

    /**
     * Removes the set and closes its GATT proxy if one was stored.
     */
    public void removeACDeviceSet(String deviceBRMac) {
        AutoConnectSet deviceSet;
        if (mMultiACDeviceSet == null || deviceBRMac == null) {
            return;
        }
        deviceSet = mMultiACDeviceSet.remove(deviceBRMac);

        DLog.d(TAG, "removeACDeviceSet");

        if (deviceSet != null) {
            DLog.d(TAG, "removeACDeviceSet, removed AutoConnectSet is exist");
            closeAutoConnectSet(deviceSet);
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    ///////////////////// finish : about AutoConnectSet. /////////////////////////
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////// about mRequestedDeviceList. //////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    public boolean putRequestedDeviceList(String deviceBRMac) {
        DLog.d(TAG, "putRequestedDeviceList : "+deviceBRMac);
        if (mRequestedDeviceList == null) {
            DLog.w(TAG, "RequestedDeviceList is null");
            return false;
        }
        if (mRequestedDeviceList.contains(deviceBRMac)) {
            DLog.w(TAG, "address already exist in RequestedDeviceList");
            return false;
        }
        if (!mRequestedDeviceList.add(deviceBRMac)) {
            DLog.w(TAG, "error: RequestedDeviceList.add");
            return false;
        } else {
            // Runs after the add because setConnectedState() rejects addresses that are not yet
            // requested. ALL with DISCONNECTED seeds the packed state when the address has none.
            setConnectedState(DeviceConverter.getBluetoothDevice(deviceBRMac), Event.ServiceType.ALL, Event.ServiceState.DISCONNECTED);
        }

        return true;
    }

    /**
     * Returns the live set, not a copy, so callers see changes and can modify it.
     */
    public Set<String> getRequestedDeviceList() {
        return mRequestedDeviceList;
    }

    public boolean isRequestedDeviceList(String deviceBRMac) {
        DLog.d(TAG, "isRequestedDeviceList... ");
        if (mRequestedDeviceList == null) {
            DLog.w(TAG, "RequestedDeviceList is null");
            return false;
        }
        return mRequestedDeviceList.contains(deviceBRMac);
    }

    //////////////////////////////////////////////////////////////////////////////
    //////////////////// finish : about mRequestedDeviceList. ////////////////////
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////// about gear assigned SvcType list. //////////////////////
    //////////////////////////////////////////////////////////////////////////////
    private ArrayList<String> getDefaultServices() {
        ArrayList<String> serviceArray = new ArrayList<>();
        DLog.d(TAG, "SAP supported");
        serviceArray.add(Event.ServiceType.SPP.name());

        DLog.d(TAG, "Wifi P2p supported");
        serviceArray.add(Event.ServiceType.WIFIP2P.name());

        return serviceArray;
    }

   /**
    * Derives the device's supported services from its UUIDs and stores the resulting list. HFP is
    * offered only when the platform supports an HFP slot and the hands-free UUID is present.
    */
   public void setServiceDiscovery(BluetoothDevice device) {

        if (device == null) {
            DLog.w(TAG, "setServiceDiscovery - device is null");
            return;
        }

        ArrayList<String> serviceSet = new ArrayList<>();
        ParcelUuid[] uuids = null;
        boolean isHfpSupported = false;

       // A failure reading the UUIDs is logged and treated like having none, so HFP stays
       // unsupported.
       try{
            uuids = device.getUuids();
       } catch (Exception e){
           DLog.w(TAG, "setServiceDiscovery() : " + e);
       }

        DLog.d(TAG, "Device address: " + device.getAddress());

        if (uuids != null && BluetoothUtil.isSupportHfpSlot()) {
            DLog.d(TAG, "Number of Uuids: " + uuids.length);
            isHfpSupported = BluetoothUuidFactory.get().isUuidPresent(uuids, BluetoothUuidFactory.get().getHandFree());
        }

        Collections.addAll(serviceSet, BluetoothUtil.addSupportableServices(device, isHfpSupported));

        // An empty result leaves any earlier list for the device in place.
        if (serviceSet.size() > 0) {
            putSupportableServices(device.getAddress(), serviceSet);
        } else {
            DLog.w(TAG, "HFP & SAP not supported");
        }
    }

    /**
     * Stores a non-empty list; a null or empty list is ignored, so the previous entry stays.
     */
    public void putSupportableServices(String address, ArrayList<String> supportableServiceType) {
       synchronized (mSupportServiceListMutex) {
           if (supportableServiceType == null || supportableServiceType.size() == 0) {
               DLog.w(TAG, "no supportable services!! (WARNING: Not Updated)");
           } else {
               this.mSupportableServicesMap.put(address, supportableServiceType);
           }
       }
    }

    /**
     * Returns the stored list itself, not a copy. When nothing is stored and the device reports no
     * more than one UUID, it returns a new empty list.
     */
    public ArrayList<String> getSupportableServices(String address) {
        ArrayList<String> returnedServices = null;

        synchronized (mSupportServiceListMutex) {
            returnedServices = mSupportableServicesMap.get(address);
        }

        if (returnedServices == null || returnedServices.isEmpty()) {
            DLog.w(TAG, "No Supportable Service.");
            // When the device reports more than one UUID, a full bonded refresh with discovery
            // runs twice. The result is then read fresh from the map and can still be null, for
            // example while Bluetooth is off.
            if (haveUUIDs(address)) {
                DLog.w(TAG, "real Device have UUIDs. init again!!");
                initWearableState();
                if (returnedServices == null || returnedServices.isEmpty()) {
                    DLog.w(TAG, "Try again, secondly.");
                    initWearableState();
                    return mSupportableServicesMap.get(address);
                }
            } else {
                returnedServices = new ArrayList<>();
            }
        }
        return returnedServices;
    }

    /**
     * A device counts as having UUIDs only with more than one of them. A device with exactly one,
     * no UUIDs or a read failure gives false.
     */
    private boolean haveUUIDs(String address) {
        DLog.d(TAG, "haveUUIDs");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);

        if (device == null) {
            DLog.w(TAG, "device was null");
            return false;
        } else {
            ParcelUuid[] uuids = null;

           try{
                uuids = device.getUuids();
           } catch (Exception e){
                DLog.w(TAG, "haveUUIDs() : " + e);
           }

            if (uuids != null) {
                DLog.d(TAG, "Device address: " + device.getAddress() + " uuid cnt : " + uuids.length);
                if (uuids.length > 1) {
                    return true;
                }
            } else {
                DLog.d(TAG, "Device address: " + device.getAddress() + " No service");
            }
        }
        return false;
    }

    /**
     * May trigger the same refresh as getSupportableServices() and returns true only when HFP is
     * listed.
     */
    public boolean isHFPSupported(String address) {
        ArrayList<String> serviceCandidate = getSupportableServices(address);

        if (serviceCandidate == null || serviceCandidate.size() == 0) {
            DLog.w(TAG, "False(no service)");
            return false;
        }

        if (serviceCandidate.contains(Event.ServiceType.HFP.name())) {
            DLog.d(TAG, "HFP service is supported)");
            return true;
        } else {
            DLog.w(TAG, "HFP service is not supported)");
            return false;
        }
    }

    /**
     * An address with no recorded flag reads as false. The device must be non-null.
     */
    public boolean isBREDRConnecting(BluetoothDevice device) {
        synchronized (mBrEdrConnectionMutex) {

            if (mBrEdrConnectionStateMap == null) {
                return false;
            }

            if (mBrEdrConnectionStateMap.get(device.getAddress()) == null) {
                return false;
            }

            return mBrEdrConnectionStateMap.get(device.getAddress());
        }
    }

    /**
     * Sets the flag for one device and recreates the map if it is null.
     */
    public void setBREDRConnectingFlag(BluetoothDevice device, boolean state) {
        DLog.d(TAG, "BR/EDR Connecting Flag : " + state);
        synchronized (mBrEdrConnectionMutex) {
            if (mBrEdrConnectionStateMap == null) {
                mBrEdrConnectionStateMap = new HashMap<>();
            }

            mBrEdrConnectionStateMap.put(device.getAddress(), state);
        }
    }

    /**
     * Applies the flag to the single last-connected address. The device comes from the adapter
     * while it is enabled, and from DeviceConverter otherwise.
     */
    public void setBREDRConnectingFlagForAll(boolean state) {
        if (state) {
            DLog.v(TAG, "set BR/EDR Connecting Flag for all devices");
        } else {
            DLog.v(TAG, "unset BR/EDR Connecting Flag for all devices");
        }
        synchronized (mBrEdrConnectionMutex) {
            if (mBrEdrConnectionStateMap == null) {
                mBrEdrConnectionStateMap = new HashMap<>();
            }
            Set<String> lastDeviceSet = getLastConnectedDevices();
            Iterator<String> deviceMacItor= lastDeviceSet.iterator();

            if (deviceMacItor == null) {
                return;
            }

            while (deviceMacItor.hasNext()) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice bluetoothDevice = null;
                boolean canConnectAgain = false;
                try {
                    if (bluetoothAdapter.isEnabled()) {
                        bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceMacItor.next());
                        canConnectAgain = true;
                    }
                } catch (SecurityException e) {
                    DLog.d(TAG, "SecurityException : " + e.toString());
                } catch (Exception e) {
                    DLog.d(TAG, "Exception : " + e.toString());
                }

                if (!canConnectAgain) {
                    bluetoothDevice = DeviceConverter.getBluetoothDevice(deviceMacItor.next());
                }

                if (bluetoothDevice != null) {
                    DLog.d(TAG, "set BR/EDR Connecting Flag to mBrEdrConnectionStateMap : " + state + " to device:" + bluetoothDevice.getAddress());
                    mBrEdrConnectionStateMap.put(bluetoothDevice.getAddress(), state);
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    /////////////////// finish : about gear assigned SvcType list. ///////////////
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    /////////////////// about SCS Connection Preference. /////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    private void putScsPreferenceSet(String addr) {
        DLog.d(TAG, "putSCSPreferenceSet: " + addr);
        if (mScsPreferenceSet == null) {
            DLog.w(TAG, "mScsPreferenceSet is null");
            return;
        }
        if (mScsPreferenceSet.contains(addr)) {
            DLog.w(TAG, "address already exist in mScsPreferenceSet");
            return;
        }

        if (!mScsPreferenceSet.add(addr)) {
            DLog.w(TAG, "error: mScsPreferenceSet.add");
        }

        updatePrefStringSet(PREF_NAME_SCS_CONNECTED_WEARABLE, PREF_KEY_SCS_PREFERENCE_SET, mScsPreferenceSet);
    }

    /**
     * Removes an address from the persisted SCS set; an absent address causes no write.
     */
    private void removeScsPreferenceSet(String address) {
        DLog.d(TAG, "removeSCSPreferenceSet: " + address);
        if (mScsPreferenceSet == null) {
            DLog.w(TAG, "mPrefSet is null");
            return;
        }
        if (!mScsPreferenceSet.contains(address)) {
            DLog.w(TAG, "address does not already exist in mScsPreferenceSet");
            return;
        }

        if (!mScsPreferenceSet.remove(address)) {
            DLog.w(TAG, "error: mPrefSet.remove");
        }

        updatePrefStringSet(PREF_NAME_SCS_CONNECTED_WEARABLE, PREF_KEY_SCS_PREFERENCE_SET, mScsPreferenceSet);
    }

    private Set<String> getScsPreferenceSet() {
        return getPrefStringSet(PREF_NAME_SCS_CONNECTED_WEARABLE, PREF_KEY_SCS_PREFERENCE_SET);
    }


    /**
     * Records the preference in memory and keeps the persisted set in step: true adds the address,
     * false removes it. A null device or address gives false.
     */
    public boolean setScsPreference(BluetoothDevice device, boolean state) {
        if (device == null || device.getAddress() == null) {
            DLog.w(TAG, "device is null");
            return false;
        }
        String address = device.getAddress();
        DLog.v(TAG, "set SCS Preference (" + address + ")");
        this.mScsPreferenceMap.put(address, state);
        if (state) {
            DLog.d(TAG, "adding address to SCS Preference Set : (" + address + ")");
            putScsPreferenceSet(address);
        } else {
            DLog.d(TAG, "removing address from SCS Preference Set :(" + address + ")");
            removeScsPreferenceSet(address);
        }
        return true;
    }

    /**
     * Loads every persisted address as true; addresses set to false are not persisted, so they
     * read as unset after a restart.
     */
    private void initialiseScsPreferenceMap() {
        Set<String> scsPrefSet = getScsPreferenceSet();
        if (scsPrefSet == null) {
            DLog.w(TAG, "no saved prefernces...");
        } else {
            for (String item : scsPrefSet) {
                mScsPreferenceMap.put(item, true);
            }
        }
    }

    /**
     * An address with no recorded preference reads as false.
     */
    public boolean isScsPreference(String address) {
        Boolean preference;
        if (address == null) {
            DLog.w(TAG, "device is null");
            return false;
        }
        preference = mScsPreferenceMap.get(address);
        if (preference == null) {
            DLog.w(TAG, "SCS prefrence is not set");
            return false;
        }
        DLog.d(TAG, "SCS Preference (" + address + "): " + preference.toString());
        return preference;
    }
    //////////////////////////////////////////////////////////////////////////////
    /////////////////// finish : about SCS Connection Preference. ////////////////
    //////////////////////////////////////////////////////////////////////////////

    public String getWifiP2pMacAddress(String deviceId) {
        Set<String> sapWifiP2pMac = null;
        String wifiP2pMac = null;
        String[] wifiP2pMacIndex;

        sapWifiP2pMac = getFeatureExchangeItem(deviceId);
        for (String item : sapWifiP2pMac) {
            if (item.startsWith("WIFIP2P_MAC")) {
                wifiP2pMacIndex = item.split("#");
                wifiP2pMac = wifiP2pMacIndex[1];
                break;
            }
        }

        return wifiP2pMac;
    }


    /**
     * Replaces the WIFIP2P_MAC item; the value must be the full "WIFIP2P_MAC#..." item for the
     * getter to find it.
     */
    public void setWifiP2pMacAddress(String deviceId, String value) {
        Set<String> returnedFeatureExchangeData = null;
        Set<String> newFeatureExchangeData = new HashSet<>();

        returnedFeatureExchangeData = getPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId);
        for (String item : returnedFeatureExchangeData) {
            if (item.startsWith("WIFIP2P_MAC")) {
                continue;
            }
            newFeatureExchangeData.add(item);
        }
        newFeatureExchangeData.add(value);
        putPrefStringSet(PREF_NAME_DEVICE_FEATURE, deviceId, newFeatureExchangeData);
    }

    /**
     * Read from its own preferences file; it returns "UNKNOWN" when no PROFILE_VERSION item is
     * stored.
     */
    public String getWearableProfileVersion(String address) {
        Set<String> sapProfilerVersionFeature = getPrefStringSet(PREF_SAP_PROFILE_VERSION, address);
        String version = "UNKNOWN";

        for (String item : sapProfilerVersionFeature) {
            if (item.startsWith("PROFILE_VERSION")) {
                version = item.split("#")[1];
                break;
            }
        }

        DLog.v(TAG, "getWearableProfileVersion: " + version);
        return version;
    }

    /**
     * Writes the value unless an identical item is already stored. Any write replaces the whole
     * set, so older versions are dropped.
     */
    public void setWearableProfileVersion(String address, String value) {
        if (address == null) {
            DLog.w(TAG, "setWearableProfileVersion: address is null");
            return;
        }
        Set<String> returnedProfileVersionFeature = null;
        Set<String> newProfileVersionFeature = new HashSet<>();
        returnedProfileVersionFeature = getPrefStringSet(PREF_SAP_PROFILE_VERSION, address);
        DLog.d(TAG, "setWearableProfileVersion:  " + value);

        for (String item : returnedProfileVersionFeature) {
            if (item.equals(value)) {
                DLog.v(TAG, "setWearableProfileVersion: profile version with the same value is already set");
                return;
            }
        }

        newProfileVersionFeature.add(value);
        DLog.d(TAG, "setWearableProfileVersion: set the SAP profile version first time to shared preferences");
        putPrefStringSet(PREF_SAP_PROFILE_VERSION, address, newProfileVersionFeature);
    }

    public boolean removeWearableProfileVersion(String address) {
        return removePrefStringSet(PREF_SAP_PROFILE_VERSION, address);
    }

    /**
     * True once an item starting with the random-LE TRUE marker is stored for the address.
     */
    public boolean isGearNotifiedRandomLeTrueFlag(String address) {
        boolean isGearReceivedRandomLeTrue = false;
        Set<String> returnedAutoLockSource = getPrefStringSet(PREF_WEARABLE_ADVERTISE_MODE, address);

        for (String item : returnedAutoLockSource) {
            if (item.startsWith("IS_GEAR_NOTIFIED_RANDOM_LE_SUPPORT#TRUE")) {
                isGearReceivedRandomLeTrue = true;
                break;
            }
        }
        DLog.v(TAG, "isGearNotifiedRandomLeTrueFlag: " + isGearReceivedRandomLeTrue);
        return isGearReceivedRandomLeTrue;
    }

    /**
     * Once a TRUE marker is stored, later calls change nothing until
     * removeIsGearNotifiedRandomLeTrueFlag() clears the address.
     */
    public void setIsGearNotifiedRandomLeTrueFlag(String address, String value) {
        if (address == null) {
            DLog.w(TAG, "setIsGearNotifiedRandomLeTrueFlag: address is null");
            return;
        }
        Set<String> returnedGearRandomLeSupport = null;
        Set<String> newGearRandomLeSupport = new HashSet<>();
        returnedGearRandomLeSupport = getPrefStringSet(PREF_WEARABLE_ADVERTISE_MODE, address);
        DLog.v(TAG, "setIsGearReceivedRandomLeTrueFlag:  " + value);

        for (String item : returnedGearRandomLeSupport) {
            if (item.startsWith("IS_GEAR_NOTIFIED_RANDOM_LE_SUPPORT#TRUE")) {
                DLog.d(TAG, "setIsGearNotifiedRandomLeTrueFlag: PREF_WEARABLE_ADVERTISE_MODE is already set");
                return;
            }
        }

        newGearRandomLeSupport.add(value);
        DLog.d(TAG, "setIsGearNotifiedRandomLeTrueFlag: setting PREF_WEARABLE_ADVERTISE_MODE first time to shared preferences");
        putPrefStringSet(PREF_WEARABLE_ADVERTISE_MODE, address, newGearRandomLeSupport);
    }

    public boolean removeIsGearNotifiedRandomLeTrueFlag(String address) {
        DLog.d(TAG, "removeIsGearNotifiedRandomLeTrueFlag: address" + address);
        return removePrefStringSet(PREF_WEARABLE_ADVERTISE_MODE, address);
    }

    /**
     * Asks the platform, through the factory, to mark the device as dual link-type with DMT
     * support. It returns false for a null device, a disabled adapter or a missing platform
     * method.
     */
    public boolean setDeviceType(BluetoothDevice device) {
        boolean isSet = false;

        if (device == null) {
            DLog.w(TAG, "setDeviceType : device is null");
            return false;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            DLog.w(TAG, " : adapter is null or not enalbed");
            return false;
        }
        try {
            isSet = BluetoothDeviceFactory.get().setDeviceTypeAndDmtSupport(device, BLUETOOTH_LINK_FEATURE_DUAL, true);
        } catch (NoSuchMethodError exception) {
            DLog.w(TAG, "No Such method Error");
        } catch (NoSuchMethodException e) {
            DLog.w(TAG, "No Such method Exception");
        }

        return isSet;
    }

    /**
     * Passes the scan interval and window to the adapter through the factory. A disabled adapter
     * or a missing platform method makes this a no-op.
     */
    public void setConnectionScanParameter(int scan_interval, int scan_window) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            DLog.w(TAG, " setConnectionScanParameter: adapter is null or not enalbed");
            return;
        }
        try {
            BluetoothAdapterFactory.get().setConnectionScanParameter(btAdapter, scan_interval, scan_window);
        } catch (NoSuchMethodError exception) {
            DLog.w(TAG, "No Such method Error");
        } catch (NoSuchMethodException e) {
            DLog.w(TAG, "No Such method Exception");
        }

        return;
    }

    public String getManualConnectionAddr() {
        return mManualConnectionAddr;
    }

    public void setManualConnectionAddr(String addr) {
        mManualConnectionAddr = addr;
    }

    /**
     * Stores the check state in the device's AutoConnectSet and puts the set back. Devices without
     * a set are ignored.
     */
    public void updateCheckPassed(BluetoothDevice device, int state) {
        DLog.d(TAG, "mCheckPassed is updated. ");
        AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());

        if (deviceSet == null) {
            DLog.w(TAG, "updateCheckPassed : deviceSet is null. ");
            return;
        }
        deviceSet.setCheckPassed(state);
        mWearableState.updateACdeviceSet(device.getAddress(), deviceSet);
    }

    /**
     * Steps are stored in AutoConnectSet as their ordinals, so reordering these constants changes
     * the meaning of stored status values.
     */
    public enum ConnectionStep{
        CURRENT_STATUS_INIT,
        SPP_REQUEST_ING,
        SPP_REQUEST_COMPLETE,
        FIND_PEER_ING,
        FIND_PEER_COMPLETE,
        FEATURE_EXCHANGE_ING,
    }

    /**
     * Writes the step's ordinal as the device's current status; devices without an AutoConnectSet
     * are ignored.
     */
    public void updateConnectionStep(BluetoothDevice device, ConnectionStep step) {
        int status = step.ordinal();
        AutoConnectSet deviceSet = mWearableState.getACDeviceSet(device.getAddress());

        if (deviceSet == null) {
            DLog.w(TAG, "updateConnectionStep : deviceSet is null. ");
            return;
        }
        DLog.d(TAG, "Device : " + device.getAddress() + ", change from "+ deviceSet.getCurrentStatus() + " to " + status);

        deviceSet.setCurrentStatus(status);
        mWearableState.updateACdeviceSet(device.getAddress(), deviceSet);
    }

    public boolean getGearWearingState() {
        return mGearWearingState;
    }

    public void setGearWearingState(boolean state) {
        mGearWearingState = state;
    }

    /**
     * Resets one device's SPP count and also clears the shared SPP retry flag.
     */
    public void initSppRecoveryState(String deviceAddress) {
        mSPPRecoveryTryCount.remove(deviceAddress);
        mCheckingSPPRetry = false;
    }

    /**
     * A device with no entry starts at 1; otherwise its count goes up by one.
     */
    public void increaseSppRecoveryTryCnt(String deviceAddress) {
        int myCount = 0;

        if (mSPPRecoveryTryCount.containsKey(deviceAddress)) {
            myCount = mSPPRecoveryTryCount.get(deviceAddress);
            myCount++;
        } else {
            myCount = 1;
        }

        mSPPRecoveryTryCount.put(deviceAddress, myCount);
    }

    public int getSppRecoveryTryCnt(String deviceAddress) {
        if (!mSPPRecoveryTryCount.containsKey(deviceAddress))
            return RECOVERY_FIRST_CONNECTION_RETRY;
        else {
            return mSPPRecoveryTryCount.get(deviceAddress);
        }

    }

    public boolean getContinuingSPPRetry() {
        return mCheckingSPPRetry;
    }

    public void setContinuingSPPRetry(boolean state) {
        mCheckingSPPRetry = state;
    }

    public void initScsRecoveryTryCnt(String deviceAddress) {
        mSCSRecoveryTryCount.remove(deviceAddress);
    }

    /**
     * Same counting as increaseSppRecoveryTryCnt(), applied to SCS.
     */
    public void increaseScsRecoveryTryCnt(String deviceAddress) {
        int myCount = 0;

        if (mSCSRecoveryTryCount.containsKey(deviceAddress)) {
            myCount = mSCSRecoveryTryCount.get(deviceAddress);
            myCount++;
        } else {
            myCount = 1;
        }

        mSCSRecoveryTryCount.put(deviceAddress, myCount);
    }

    public int getScsRecoveryTryCnt(String deviceAddress) {
        if (!mSCSRecoveryTryCount.containsKey(deviceAddress))
            return RECOVERY_FIRST_CONNECTION_RETRY;
        else {
            return mSCSRecoveryTryCount.get(deviceAddress);
        }

    }

    /**
     * For SPP and SCS, compares the recorded count with that service's limit. Any other service
     * type always counts as exhausted, so no retries are allowed for it.
     */
    public boolean isMaxRecovertTryCnt(String deviceAddress, Event.ServiceType svcType) {
        if (svcType.equals(Event.ServiceType.SPP)) {
            if (mWearableState.getSppRecoveryTryCnt(deviceAddress) >= SPP_MAX_RECOVERY_TRY_COUNT) {
                return true;
            }
        } else if (svcType.equals(Event.ServiceType.SCS)) {
            if (mWearableState.getScsRecoveryTryCnt(deviceAddress) >= SCS_MAX_RECOVERY_TRY_COUNT) {
                return true;
            }
        } else {
            return true;
        }

        return false;

    }

    /**
     * Returns BLUETOOTH_STATUS_NORMAL until setLatestBtState() records a value.
     */
    public int getLatestBtState() {
        DLog.d(TAG, "getLatestBtState : " + mBtState);
        return mBtState;
    }

    public void setLatestBtState(int mState) {
        DLog.d(TAG, "setLatestBtState : " + mState);
        mBtState = mState;
    }
}
