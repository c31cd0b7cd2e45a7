/*
 * Keeps an in-memory list of the wearable devices that a content provider holds for the current
 * plugin package, and pushes registration and connection changes to SessionManager. The single
 * instance is built when the class loads: it registers a content observer, reads the initial list,
 * subscribes to HealthSAgent peer-agent events, and posts a message that sends the full current
 * state. After that, every content change and every peer-agent add or remove runs
 * onChangeReceived, which re-reads the provider, diffs the result against the held list by id,
 * reports what changed and then refills the list. The device list is guarded by
 * mDeviceListLockObject, while the peer-agent ids, which decide whether a row marked 2 keeps that
 * status, sit in a copy-on-write list that is read without the lock.
 */
package com.samsung.accessory.goproviders.shealthproviders.device;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.healthconnectivity.SessionManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b> Monitor device status and send device status to service application. </b>
 */
public class DeviceStatusMonitorInternal {

    /**
     * Provider table that is queried for devices and watched by the observer; getDeviceListFromCp
     * and getDeviceListFromCpForLog each parse it again on every call.
     */
    private static final String CP_ADDRESS = "content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device";
    private static final String TAG = "SHealth_Provider - " + DeviceStatusMonitorInternal.class.getSimpleName();
    /**
     * Assigned in the static block, so it exists as soon as the class is loaded, and getInstance
     * returns it from then on.
     */
    private static DeviceStatusMonitorInternal mInstance;
    /**
     * Monitor for reads and rewrites of mDeviceInfoList; onChangeReceived holds it across the
     * provider query, the diff and the refill, so the locked readers never see a half-updated
     * list.
     */
    private final Object mDeviceListLockObject = new Object();
    /**
     * Last known devices for the current plugin package; it is the baseline that each new provider
     * read is diffed against, and onChangeReceived replaces its contents wholesale.
     */
    private List<DeviceInfo> mDeviceInfoList;
    /**
     * Ids of peer agents that HealthSAgent reported as available, matched against each row's
     * bt_id; a copy-on-write list, so provider parsing can iterate it while agent events add or
     * remove entries.
     */
    private List<String> mAvailablePeerAgentIdList;

    static {
        // Construction runs during class loading, so the loading thread needs a Looper: the
        // constructor creates a DataSendHandler through the no-argument Handler constructor, which
        // binds to the current thread's Looper.
        mInstance = new DeviceStatusMonitorInternal();
    }

    private DeviceStatusMonitorInternal() {
        WLOG.i(TAG, "DeviceStatusMonitorInternal()");
        mDeviceInfoList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
        mAvailablePeerAgentIdList = new CopyOnWriteArrayList<>();

        // The observer is registered before the first read, so provider changes from this point on
        // reach onChangeReceived.
        addCpObserve(CP_ADDRESS);
        synchronized (mDeviceListLockObject) {
            // The peer-agent list is still empty here, so any row the provider marks 2 is stored
            // as 1 at first. It becomes 2 only after HealthSAgent reports its agent and
            // onChangeReceived re-reads. A failed query returns null and leaves the empty
            // synchronized list in place.
            List<DeviceInfo> deviceInfoList = getDeviceListFromCp();
            if (deviceInfoList != null) {
                mDeviceInfoList = deviceInfoList;
            }
        }
        // Agent add and remove events go to onReceiveAgentUpdateEvent, which updates the peer list
        // and re-reads the provider.
        HealthSAgent.setAgentUpdateListener(new HealthSAgent.AgentUpdateListener() {
            @Override
            public void onUpdated(int event, String agentId) {
                DeviceStatusMonitorInternal.this.onReceiveAgentUpdateEvent(event, agentId);
            }
        });
        // Posting instead of calling directly defers the initial broadcast until this constructor
        // and the static initializer have finished, so handleMessage finds mInstance assigned.
        new DataSendHandler().sendEmptyMessage(0);
    }

    /**
     * <b> This method is used to get instance of DeviceStatusMonitorInternal class.</b>
     * @return DeviceStatusMonitorInternal object
     */
    public static DeviceStatusMonitorInternal getInstance() {
        return mInstance;
    }

    /**
     * Event 1 adds agentId unless it is already present, and event 2 removes the first entry equal
     * to it. Only an actual change triggers onChangeReceived, so repeated adds and removals of
     * unknown ids cause no provider re-read. Any other event value is only logged.
     */
    private void onReceiveAgentUpdateEvent(int event, String agentId) {
        int i;
        if (event == 1) {
            boolean foundDevice = false;
            // Linear scan that keeps the peer list free of duplicates.
            for (String availableDeviceId : mAvailablePeerAgentIdList) {
                if (availableDeviceId.equals(agentId)) {
                    foundDevice = true;
                    break;
                }
            }
            if (!foundDevice) {
                WLOG.i(TAG, "onReceiveAgentUpdateEvent() added : " + agentId);
                mAvailablePeerAgentIdList.add(agentId);
                onChangeReceived();
            }
        } else if (event == 2) {
            i = 0;
            // Removes by position and returns at once after the removal, so the loop never
            // continues with a shifted index.
            while (i < mAvailablePeerAgentIdList.size()) {
                if (mAvailablePeerAgentIdList.get(i).equals(agentId)) {
                    WLOG.i(TAG, "onReceiveAgentUpdateEvent() removed : " + agentId);
                    mAvailablePeerAgentIdList.remove(i);
                    onChangeReceived();
                    return;
                }
                i++;
            }
        } else {
            WLOG.e(TAG, "onReceiveAgentUpdateEvent() invalid : " + event);
        }
    }

    /**
     * Logs and drops a null device; otherwise it forwards the given register status to
     * SessionManager together with the device's name, id and package.
     */
    private boolean onReceiveRegisterChangeEvent(DeviceInfo deviceInfo, int status) {
        if (deviceInfo == null) {
            WLOG.e(TAG, "Invalid deviceInfo. ");
            return false;
        }
        sendRegisterStatus(deviceInfo, status);
        return false;
    }

    /**
     * Logs and drops a null device; otherwise it reports the given connection status together with
     * the device's current suspended mode.
     */
    private boolean onReceiveConnectionChangeEvent(DeviceInfo deviceInfo, int status) {
        if (deviceInfo == null) {
            WLOG.e(TAG, "Invalid deviceInfo. ");
            return false;
        }
        sendDeviceStatus(deviceInfo, status);
        return false;
    }

    /**
     * <b> This method is used to get the connected deviceinfo of the given device type.</b>
     * @param deviceType device type to look for
     * @return DeviceInfo, or null if no such device is connected
     */
    public DeviceInfo getConnectedDevice(int deviceType) {
        // Returns the first device in list order whose connection status is 2 and whose type
        // matches; when several devices match, only the earliest is returned.
        synchronized (mDeviceListLockObject) {
            for (DeviceInfo deviceInfo : mDeviceInfoList) {
                if (deviceInfo.getConnectionStatus() == 2 && deviceInfo.getDeviceType() == deviceType) {
                    return deviceInfo;
                }
            }
            return null;
        }
    }

    /**
     * <b> This method is used to get connected device list.</b>
     * @return List<DeviceInfo>
     */
    public List<DeviceInfo> getConnectedDeviceList() {
        // Matching entries are copied into a new list under the lock, so callers can iterate the
        // result without holding mDeviceListLockObject; the DeviceInfo objects in it are the same
        // ones the monitor holds.
        List<DeviceInfo> deviceInfoList = new ArrayList<>();

        synchronized (mDeviceListLockObject) {
            for (DeviceInfo deviceInfo : mDeviceInfoList) {
                if (deviceInfo.getConnectionStatus() == 2) {
                    deviceInfoList.add(deviceInfo);
                }
            }
        }
        WLOG.i(TAG, "getConnectedDeviceList() deviceInfoList.size() : " + deviceInfoList.size());

        // An empty result starts a background provider re-check and still returns the empty list
        // at once; this caller does not see any devices that the re-check finds.
        if (deviceInfoList.size() == 0) {
            WLOG.i(TAG, "getConnectedDeviceList() Check cp");
            // This code is added to check if connected Device isn't found.
            ExecutorService deviceCheckService = Executors.newSingleThreadExecutor();
            // getDeviceListFromCpForLog returns true when at least one row for this plugin has
            // status 1 or 2, and only then does the full diff in onChangeReceived run.
            deviceCheckService.execute(new Runnable() {
                @Override
                public void run() {
                    if (DeviceStatusMonitorInternal.this.getDeviceListFromCpForLog()) {
                        DeviceStatusMonitorInternal.this.onChangeReceived();
                    }
                }
            });
            // shutdown lets the task already submitted finish and then ends the single worker
            // thread, so repeated calls do not accumulate idle threads.
            deviceCheckService.shutdown();
        }
        return deviceInfoList;
    }

    /**
     * Sends the device's id, its package, the given status and its current suspended mode; the
     * trailing true is passed to SessionManager unchanged.
     */
    private void sendDeviceStatus(DeviceInfo deviceInfo, int connectionStatus) {
        WLOG.i(TAG, "sendDeviceStatus() deviceInfo : " + FunctionUtil.getUnidentifiableString(deviceInfo.getId())
                + ", connectionStatus : " + connectionStatus+ ", getSuspendedMode : " + deviceInfo.getSuspendedMode());
        SessionManager.getInstance().sendConnectionStatus(deviceInfo.getId(),
                deviceInfo.getSupportPackageName(), connectionStatus, deviceInfo.getSuspendedMode(), true);
    }

    private void sendRegisterStatus(DeviceInfo deviceInfo, int registerStatus) {
        WLOG.i(TAG, "sendRegisterStatus()  registerStatus : " + registerStatus);
        SessionManager.getInstance().sendRegisterStatus(deviceInfo.getName(), deviceInfo.getId(),
                deviceInfo.getSupportPackageName(), registerStatus);
    }

    /**
     * <b> This method is used to send current device status to the service application.</b>
     */
    public void sendCurrentDeviceStatus() {
        // Sends the stored connection status and suspended mode of every held device, connected or
        // not, while holding the lock so the list cannot be rewritten during the loop.
        synchronized (mDeviceListLockObject) {
            WLOG.i(TAG, "sendCurrentDeviceStatus ");
            for (DeviceInfo deviceInfo : mDeviceInfoList) {
                SessionManager.getInstance().sendConnectionStatus(deviceInfo.getId(),
                        deviceInfo.getSupportPackageName(), deviceInfo.getConnectionStatus(), deviceInfo.getSuspendedMode(), true);
            }
        }
    }

    /**
     * <b> This method is used to send current register status to the service application.</b>
     */
    public void sendCurrentRegisterStatus() {
        // Every held device is reported with register status 12, the same value onChangeReceived
        // sends for a newly registered device.
        synchronized (mDeviceListLockObject) {
            WLOG.i(TAG, "sendCurrentRegisterStatus ");
            for (DeviceInfo deviceInfo : mDeviceInfoList) {
                SessionManager.getInstance().sendRegisterStatus(deviceInfo.getName(), deviceInfo.getId(),
                        deviceInfo.getSupportPackageName(), 12);
            }
        }
    }

    /**
     * <b> This method is used to set suspended status of the given device.</b>
     * @param deviceId id of the device
     * @param checkSuspendedStatus suspended status bits to change
     * @param isOn whether the bits are set or cleared
     */
    public void setSuspendedStatus(String deviceId, int checkSuspendedStatus, boolean isOn) {
        // A null id only logs and returns. Each entry whose id matches gets the given bits set or
        // cleared, and only a real change to its suspended mode is reported, along with its
        // unchanged connection status, so repeating the same call sends nothing.
        synchronized (mDeviceListLockObject) {
            WLOG.i(TAG, "setSuspendedStatus() deviceId : " + FunctionUtil.getUnidentifiableString(deviceId) + ", checkSuspendedStatus : "
                    + checkSuspendedStatus + ", isOn : " + isOn);
            if (deviceId == null) {
                WLOG.e(TAG, "setSuspendedStatus() device id is null");
                return;
            }
            for (int i = 0; i < mDeviceInfoList.size(); i++) {
                if (deviceId.equals(mDeviceInfoList.get(i).getId())) {
                    int suspendedStatus = getCheckedSuspendedStatus(mDeviceInfoList.get(i).getSuspendedMode(), checkSuspendedStatus, isOn);
                    if (mDeviceInfoList.get(i).getSuspendedMode() != suspendedStatus) {
                        DeviceInfo deviceInfo = mDeviceInfoList.get(i);
                        deviceInfo.setSuspendedMode(suspendedStatus);
                        onReceiveConnectionChangeEvent(deviceInfo, deviceInfo.getConnectionStatus());
                    }
                }
            }
        }
    }

    /**
     * With isOn the bits are ORed in; otherwise the previous value is ANDed with their complement,
     * since x ^ -1 equals ~x. For example, previous 1 with bits 4 on gives 5, and previous 5 with
     * bits 4 off gives 1.
     */
    private int getCheckedSuspendedStatus(int prevSuspendStatus, int checkSuspendedStatus, boolean isOn) {
        WLOG.i(TAG,
                "getCheckedSuspendedStatus() prevSuspendStatus : " + prevSuspendStatus + ", checkSuspendedStatus : " + checkSuspendedStatus + ", isOn : "
                        + isOn);
        // Set or clear the given bits in the previous status
        if (isOn) {
            return checkSuspendedStatus | prevSuspendStatus;
        }
        return (checkSuspendedStatus ^ -1) & prevSuspendStatus;
    }

    /**
     * Rows belonging to other plugin packages, or missing a name, a model name or an id, are
     * skipped. On any exception, null is returned instead of the error being
     * thrown.
     */
    private List<DeviceInfo> getDeviceListFromCp() {
        Cursor cursor = null;
        WLOG.i(TAG, "getDeviceListFromCp : content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");
        Uri wearableActiveUri = Uri.parse(CP_ADDRESS);
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        try {
            // Queries all rows and columns with no selection, so all filtering happens row by row
            // below.
            cursor = ShealthProvidersApplication.getAppContext().getContentResolver().query(wearableActiveUri, null, null, null, null);
            if (cursor == null) {
                WLOG.w(TAG, "getDeviceListFromCp : cursor is null or 0");
            } else {
                while (cursor.moveToNext()) {
                    String wearablePkgName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String wearableName = cursor.getString(cursor.getColumnIndex("device_name"));
                    String wearableId = cursor.getString(cursor.getColumnIndex("bt_id"));
                    int lastLaunch = cursor.getInt(cursor.getColumnIndex("last_launch"));
                    int deviceStatus = cursor.getInt(cursor.getColumnIndex("connected"));
                    // The model name comes from FunctionUtil.getModelName applied to
                    // device_fixed_name; it becomes the DeviceInfo's name and is the key for
                    // getDeviceType, while device_name is only null-checked and logged.
                    String wearableFixedName = FunctionUtil.getModelName(cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                    String wearableReservedStatus = cursor.getString(cursor.getColumnIndex("reserved_a"));
                    // Checks run in this order: package mismatch, then a missing name or model
                    // name, then a missing bt_id; a row that fails a check is logged and skipped.
                    if (!FunctionUtil.getCurrentPluginPackageName().equals(wearablePkgName)) {
                        WLOG.i(TAG, "getDeviceListFromCp() This device is not current manager support device. wearableFixedName : " + wearableFixedName
                                + ", wearablePkgName : " + wearablePkgName);
                    } else if (wearableName == null || wearableFixedName == null) {
                        WLOG.w(TAG, "getDeviceListFromCp() wearableName is null " + wearableName + ", " + wearableFixedName);
                    } else if (wearableId == null) {
                        WLOG.w(TAG, "getDeviceListFromCp() wearableId is null ");
                    } else {
                        DeviceInfo deviceInfo;
                        WLOG.i(TAG, "getDeviceListFromCp() wearablePkgName : " + wearablePkgName + ", wearableFixedName : " + wearableFixedName
                                + ", deviceStatus : " + deviceStatus + ", wearableReservedStatus : " + wearableReservedStatus + ", wearableId : "
                                + FunctionUtil.getUnidentifiableString(wearableId) + ", lastLaunch : " + lastLaunch + ", wearableName : "
                                + wearableName);
                        // Only statuses 1 and 2 produce an entry; any other value reaches default,
                        // where continue moves on to the next cursor row without adding anything.
                        switch (deviceStatus) {
                            case 1:
                                // getSuspendedStatus turns the reserved_a column into suspended
                                // mode 4 or 0.
                                deviceInfo = getDeviceInfo(wearableFixedName, wearableId, getDeviceType(wearableFixedName), wearablePkgName, 1, getSuspendedStatus(wearableReservedStatus));
                                break;
                            case 2:
                                // Connected devices count as connected only when a peer agent is available
                                boolean isInstalled = false;
                                // The row's bt_id is compared with the agent ids. For example, a
                                // row with status 2 whose bt_id is not in the list is stored with
                                // status 1, so getConnectedDevice will not return it.
                                for (String peerAgentId : mAvailablePeerAgentIdList) {
                                    if (wearableId.equals(peerAgentId)) {
                                        isInstalled = true;
                                        break;
                                    }
                                }
                                if (isInstalled) {
                                    deviceInfo = getDeviceInfo(wearableFixedName, wearableId, getDeviceType(wearableFixedName), wearablePkgName, 2, getSuspendedStatus(wearableReservedStatus));
                                    break;
                                } else {
                                    WLOG.e(TAG, "getDeviceListFromCp() Current device is not installed samsung health : "
                                            + FunctionUtil.getUnidentifiableString(wearableId));
                                    deviceInfo = getDeviceInfo(wearableFixedName, wearableId, getDeviceType(wearableFixedName), wearablePkgName, 1, getSuspendedStatus(wearableReservedStatus));
                                    break;
                                }
                            default:
                                WLOG.i(TAG, "getDeviceListFromCp() This device status is invalid. wearableFixedName : " + wearableFixedName
                                        + ", deviceStatus : " + deviceStatus);
                                continue;
                        }
                        StringBuilder logMessage = new StringBuilder().append("getDeviceListFromCp() Add DeviceList. deviceType : ").append(deviceInfo.getDeviceType()).append(", Name(BT Device) : ").append(deviceInfo.getName()).append(", Id  : ");
                        String unidentifiableString = FunctionUtil.getUnidentifiableString(deviceInfo.getId());
                        logMessage.append(unidentifiableString).append(", getSupportPackageName  : ").append(deviceInfo.getSupportPackageName()).append(", getConnectionStatus  : ").append(deviceInfo.getConnectionStatus()).append(", getSuspendedMode  : ").append(deviceInfo.getSuspendedMode());

                        WLOG.i(TAG, logMessage.toString());
                        deviceInfoList.add(deviceInfo);
                    }
                }
            }
            // A null cursor still gives an empty list, not null. Null comes back only after a
            // caught exception, and onChangeReceived and the constructor both treat it as keeping
            // the current list.
            return deviceInfoList;
        } catch (Exception exception) {
            WLOG.logThrowable(TAG, exception);
            deviceInfoList = null;
        } finally {
            if (cursor != null) {
                // The cursor is closed on the normal return and on the exception path alike.
                cursor.close();
            }
        }
        return deviceInfoList;
    }

    /**
     * Only the exact string "SCS" gives 4, the bit onChangeReceived tracks; null or any other
     * value gives 0.
     */
    private int getSuspendedStatus(String wearableReservedStatus) {
        if (wearableReservedStatus == null) {
            return 0;
        }
        return wearableReservedStatus.equals("SCS") ? 4 : 0;
    }

    /**
     * Repeats the row parsing of getDeviceListFromCp without storing anything and reports whether
     * at least one row passed the package and name checks with status 1 or 2. Unlike that method,
     * it does not skip rows with a null bt_id and does not consult the peer-agent list. A null
     * cursor gives false; after an exception, the flag as set so far is returned.
     */
    private boolean getDeviceListFromCpForLog() {
        WLOG.i(TAG, "getDeviceListFromCpForLog() . For debug : content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");
        Uri wearableActiveUri = Uri.parse(CP_ADDRESS);
        Cursor cursor = null;
        boolean isUpdated = false;
        try {
            cursor = ShealthProvidersApplication.getAppContext().getContentResolver().query(wearableActiveUri, null, null, null, null);
            if (cursor == null) {
                WLOG.w(TAG, "getDeviceListFromCpForLog : cursor is null or 0");
                return false;
            }
            isUpdated = false;
            while (cursor.moveToNext()) {
                String wearablePkgName = cursor.getString(cursor.getColumnIndex("package_name"));
                String wearableName = cursor.getString(cursor.getColumnIndex("device_name"));
                String wearableId = cursor.getString(cursor.getColumnIndex("bt_id"));
                int lastLaunch = cursor.getInt(cursor.getColumnIndex("last_launch"));
                int deviceStatus = cursor.getInt(cursor.getColumnIndex("connected"));
                String wearableFixedName = FunctionUtil.getModelName(cursor.getString(cursor.getColumnIndex("device_fixed_name")));
                String wearableReservedStatus = cursor.getString(cursor.getColumnIndex("reserved_a"));
                if (!FunctionUtil.getCurrentPluginPackageName().equals(wearablePkgName)) {
                    WLOG.i(TAG, "getDeviceListFromCpForLog() This device is not current manager support device. wearableFixedName : " + wearableFixedName
                            + ", wearablePkgName : " + wearablePkgName);
                } else if (wearableName == null || wearableFixedName == null) {
                    WLOG.w(TAG,
                            "getDeviceListFromCpForLog() wearableName is null " + wearableName + ", " + wearableFixedName);
                } else {
                    WLOG.i(TAG, "getDeviceListFromCpForLog() wearablePkgName : " + wearablePkgName + ", wearableFixedName : " + wearableFixedName
                            + ", deviceStatus : " + deviceStatus + ", wearableId : " + FunctionUtil.getUnidentifiableString(wearableId) + ", lastLaunch : "
                            + lastLaunch + ", wearableName : " + wearableName);
                    DeviceInfo deviceInfo;
                    switch (deviceStatus) {
                        case 1:
                            deviceInfo = getDeviceInfo(wearableFixedName, wearableId, getDeviceType(wearableFixedName), wearablePkgName, 1, getSuspendedStatus(wearableReservedStatus));
                            break;
                        case 2:
                            deviceInfo = getDeviceInfo(wearableFixedName, wearableId, getDeviceType(wearableFixedName), wearablePkgName, 2, getSuspendedStatus(wearableReservedStatus));
                            break;
                        default:
                            WLOG.i(TAG, "getDeviceListFromCpForLog() This device status is invalid. wearableFixedName : " + wearableFixedName
                                    + ", deviceStatus : " + deviceStatus);
                            continue;
                    }
                    StringBuilder logMessage = new StringBuilder().append("getDeviceListFromCpForLog() Add DeviceList. deviceType : ").append(deviceInfo.getDeviceType()).append(", Name(BT Device) : ").append(deviceInfo.getName()).append(", Id  : ");
                    String unidentifiableString = FunctionUtil.getUnidentifiableString(deviceInfo.getId());
                    logMessage.append(unidentifiableString).append(", getSupportPackageName  : ").append(deviceInfo.getSupportPackageName()).append(", getConnectionStatus  : ").append(deviceInfo.getConnectionStatus()).append(", getSuspendedMode  : ").append(deviceInfo.getSuspendedMode());
                    WLOG.i(TAG, logMessage.toString());
                    isUpdated = true;
                }
            }

            return isUpdated;
        } catch (Exception exception) {
            WLOG.e(TAG, "getDeviceListFromCpForLog() exception. e : " + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isUpdated;
    }

    /**
     * Searches DeviceInformationBackward first and DeviceInformation second, so a model name
     * present in both takes the type from the backward entry; a name in neither gives -1.
     */
    private int getDeviceType(String wearableFixedName) {
        for (Constants.DeviceInformationBackward deviceFixedName : Constants.DeviceInformationBackward.values()) {
            if (deviceFixedName.getModelName().equals(wearableFixedName)) {
                return deviceFixedName.getHealthDeviceType();
            }
        }
        for (Constants.DeviceInformation deviceFixedName2 : Constants.DeviceInformation.values()) {
            if (deviceFixedName2.getModelName().equals(wearableFixedName)) {
                return deviceFixedName2.getHealthDeviceType();
            }
        }
        return -1;
    }

    private DeviceInfo getDeviceInfo(String deviceName, String deviceId, int deviceType, String supportPackageName) {
        return getDeviceInfo(deviceName, deviceId, deviceType, supportPackageName, 2, 0);
    }

    private DeviceInfo getDeviceInfo(String deviceName, String deviceId, int deviceType, String supportPackageName, int connectionStatus) {
        return getDeviceInfo(deviceName, deviceId, deviceType, supportPackageName, 2, connectionStatus);
    }

    /**
     * Builds a DeviceInfo from the name, id, type and package, then sets the connection status and
     * suspended mode on it.
     */
    private DeviceInfo getDeviceInfo(String deviceName, String deviceId, int deviceType, String supportPackageName, int connectionStatus, int suspendedMode) {
        DeviceInfo deviceInfo = new DeviceInfo(deviceName, deviceId, deviceType, supportPackageName);
        deviceInfo.setConnectionStatus(connectionStatus);
        deviceInfo.setSuspendedMode(suspendedMode);
        return deviceInfo;
    }

    /**
     * Bound to a main-looper Handler, so onChange and the provider query in onChangeReceived run
     * on the main thread. The one-argument override only calls super, so a re-read starts only
     * when onChange(boolean, Uri) arrives with a non-null uri.
     */
    private ContentObserver mWearableConnectedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            WLOG.i(DeviceStatusMonitorInternal.TAG, "mWearableConnectedObserver_onChange() : " + uri);
            if (uri == null) {
                WLOG.e(DeviceStatusMonitorInternal.TAG, "uri is null");
            } else {
                DeviceStatusMonitorInternal.this.onChangeReceived();
            }
        }
    };

    /**
     * Registers the observer with notifyForDescendants set to true, so changes to URIs below the
     * device table also arrive. Failures are logged and give false, and the constructor ignores
     * the result.
     */
    private boolean addCpObserve(String uri) {
        WLOG.i(TAG, "addCPObserve : " + uri);
        if (uri == null) {
            return false;
        }
        try {
            ShealthProvidersApplication.getAppContext().getContentResolver().registerContentObserver(Uri.parse(uri), true, mWearableConnectedObserver);
            return true;
        } catch (Exception exception) {
            WLOG.e(TAG, "Exception happen. in addCPObserve : " + uri + " : " + exception.getMessage());
            return false;
        }
    }

    /**
     * Re-reads the provider under the lock and diffs the result against the held list by id. A
     * failed read returns early and keeps the old list. A smaller new list reports a removal, a
     * larger one a registration, and an equal size compares each id the two lists share; the held
     * list is refilled with the new entries afterwards.
     */
    private void onChangeReceived() {
        synchronized (mDeviceListLockObject) {
            List<DeviceInfo> deviceInfoList = getDeviceListFromCp();
            if (deviceInfoList == null) {
                return;
            }
            // The branch depends only on the list sizes, so a removal and a registration in the
            // same change leave the sizes equal and fall to the id-by-id comparison, which reports
            // only ids present in both lists.
            if (mDeviceInfoList.size() > deviceInfoList.size()) {
                // Only the first removed device is reported
                for (DeviceInfo deviceInfo : mDeviceInfoList) {
                    boolean isDeviceRemoved = true;
                    for (DeviceInfo newInfo : deviceInfoList) {
                        if (deviceInfo.getId().equals(newInfo.getId())) {
                            isDeviceRemoved = false;
                        }
                    }
                    if (isDeviceRemoved) {
                        // A removed device that was at status 2 is first reported with connection
                        // status 1 and then unregistered with register status 10; devices at any
                        // other status get only the register event.
                        if (deviceInfo.getConnectionStatus() == 2) {
                            onReceiveConnectionChangeEvent(deviceInfo, 1);
                        }
                        onReceiveRegisterChangeEvent(deviceInfo, 10);
                        break;
                    }
                }
            } else if (mDeviceInfoList.size() < deviceInfoList.size()) {
                // Only the first newly registered device is reported
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    boolean isDeviceRegistered = true;
                    for (DeviceInfo oldInfo : mDeviceInfoList) {
                        if (oldInfo.getId().equals(deviceInfo.getId())) {
                            isDeviceRegistered = false;
                        }
                    }
                    if (isDeviceRegistered) {
                        // The registration goes out before the connection event, and the
                        // connection event is sent only when the new device is at status 2.
                        onReceiveRegisterChangeEvent(deviceInfo, 12);
                        if (deviceInfo.getConnectionStatus() == 2) {
                            onReceiveConnectionChangeEvent(deviceInfo, deviceInfo.getConnectionStatus());
                        }
                        break;
                    }
                }
            } else {
                for (DeviceInfo preDevice : mDeviceInfoList) {
                    for (DeviceInfo newDevice : deviceInfoList) {
                        if (preDevice.getId().equals(newDevice.getId())) {
                            // A changed connection status is reported with the new value; when the
                            // status is the same, suspended bit 4 is recomputed instead.
                            if (preDevice.getConnectionStatus() != newDevice.getConnectionStatus()) {
                                onReceiveConnectionChangeEvent(newDevice, newDevice.getConnectionStatus());
                            } else {
                                // Bit 4 of the previous mode is set when the new mode is exactly 4
                                // and cleared otherwise. For example, previous 0 with new 4 gives
                                // 4, and previous 4 with new 0 gives 0; both differ from the
                                // previous value, so each is reported.
                                int suspendedStatus = getCheckedSuspendedStatus(preDevice.getSuspendedMode(), 4, 4 == newDevice.getSuspendedMode());
                                if (suspendedStatus != preDevice.getSuspendedMode()) {
                                    // The recomputed mode is written into the new entry because
                                    // that entry, not preDevice, becomes the held one after the
                                    // refill below.
                                    newDevice.setSuspendedMode(suspendedStatus);
                                    onReceiveConnectionChangeEvent(newDevice, newDevice.getConnectionStatus());
                                } else {
                                    WLOG.i(TAG, "Current device is not changed. " + FunctionUtil.getUnidentifiableString(newDevice.getId()));
                                }
                            }
                        }
                    }
                }
            }
            // The existing list object is cleared and refilled instead of being replaced, so the
            // other methods keep reading the same reference.
            mDeviceInfoList.clear();
            for (DeviceInfo deviceInfo : deviceInfoList) {
                mDeviceInfoList.add(deviceInfo);
            }
        }
    }

    /**
     * Runs on the Looper of the thread that created it; each message resends the register status
     * of every held device and then their connection status.
     */
    private static class DataSendHandler extends Handler {
        private DataSendHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Register status goes out before connection status, the same order onChangeReceived
            // uses for a newly registered device.
            DeviceStatusMonitorInternal.mInstance.sendCurrentRegisterStatus();
            DeviceStatusMonitorInternal.mInstance.sendCurrentDeviceStatus();
        }
    }
}
