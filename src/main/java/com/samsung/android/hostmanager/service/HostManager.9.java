package com.samsung.android.hostmanager.service;
import android.app.Service;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.numbersync.common.NSLog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the host side and connected wearables: request methods send JSON messages through
 * JSONSender, and the on* callbacks pass replies unchanged to mIUHostManager.
 */
public class HostManager extends Service {
    private static final String TAG;
    private IWConnectionManager mWearableConnectionManager;
    private IUHostManager mIUHostManager;
    private HMSetupHandler mHMSetupHandler;

    /**
     * Returns true only when a status request was handed to JSONSender. Returns false when
     * ICHostManager has no instance or the device's connection type is 2.
     */
    public boolean getWearableInfo(String address) {
        String device_id = address;
        // Connection type 2 is SCS; requests are only sent over other connections
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
            return false;
        }
        return true;
    }
    /**
     * Sends one status request to each device in a single list, never to both lists. The second
     * list is read only when the first is null or empty. Returns false when neither list has a
     * device.
     */
    public boolean getWearableInfo() {
        // BT-connected devices (6) take precedence over SCS-connected devices (0)
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        // Every loop runs only on a non-empty list, so the empty initial value is always
        // overwritten before it is sent.
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            // The size is read once, so a list that changes during the loop is not re-measured.
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.i(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                // The instance is checked on every pass. If it turns null partway through, earlier
                // devices have already been sent the request, but the method still returns false.
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
                    return false;
                } else {
                    // Unlike the single-address overload, this path does not check
                    // getConnectedType, so every listed device gets the request.
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.i(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }

        return true;
    }
    /**
     * Same rule as the single-address status request: no message is sent when there is no
     * ICHostManager instance or the connection type is 2.
     */
    public boolean getWearableBatteryUsageInfo(String address) {
        String device_id = address;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_BATTERY_USAGE_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
            return false;
        }
        return true;
    }

    /**
     * The request is keyed by package name, not device address, and skips the connection-type
     * check. The only precondition is an ICHostManager instance.
     */
    public boolean getWearableAppPackageSize(String packageName) {
        String package_name = packageName;
        if (ICHostManager.getInstance() != null) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_PACKAGE_SIZE_REQ,
                    package_name);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "ICHostManager == null. Don't send getWearableAppPackageSize to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Same list order and early-return rules as the no-argument status request, with the
     * battery-usage message instead.
     */
    public boolean getWearableBatteryUsageInfo() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_BATTERY_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_BATTERY_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Passes the arguments straight to mIUHostManager, with no connection check.
     */
    public void getSOSSolutionInstallstate(String appName, String appID, int install, int available) {
        mIUHostManager.getSOSSolutionInstallstate(appName, appID, install, available);
    }

    /**
     * Reply path: the battery-card result is forwarded as received.
     */
    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation wearableBatteryStatusInfo) {
        Log.d(TAG, "onBatteryCardBatteryUsageInfo");
        mIUHostManager.onBatteryCardBatteryUsageInfo(wearableBatteryStatusInfo);
    }

    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
        mIUHostManager.onWearableStatusInfo(wearableStatusInfo);
    }

    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryStatusInfo) {
        Log.d(TAG, "onWearableBatteryUsageInfo");
        mIUHostManager.onWearableBatteryUsageInfo(wearableBatteryStatusInfo);
    }

    /**
     * The address argument is never read. The card-battery request goes to every device in
     * whichever list is chosen, the first list taking precedence.
     */
    public boolean getBatteryInfoForCard(String address) {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getBatteryInfoForCard to Gear.");
                    return false;
                } else {
                    // The message carries the device's own BT address, not the address passed in.
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_CARD_BATTERY_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getBatteryInfoForCard to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_CARD_BATTERY_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same list order and early-return rules as the other no-argument requests, sending the
     * RAM-usage message.
     */
    public boolean getWearableRamUsageInfo() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamStatusInfo) {
        Log.d(TAG, "onWearableRamUsageInfo");
        mIUHostManager.onWearableRamUsageInfo(wearableRamStatusInfo);
    }

    public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
        Log.d(TAG, "onWearableRamCleanedInfo");
        mIUHostManager.onWearableRamCleanedInfo(wearableRamCleanedInfo);
    }

    /**
     * Address-targeted RAM-usage request. It returns false with nothing sent when there is no
     * ICHostManager instance or the connection type is 2.
     */
    public boolean getWearableRamUsageInfo(String address) {
        String device_id = address;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Address-targeted smart-manager request, with the same ICHostManager and connection-type-2
     * guard as the other single-address requests.
     */
    public boolean getWearableSmartManagerInfo(String address) {
        String device_id = address;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_SMART_MANAGER_REQ,
                    device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send getWearableRamUsageInfo to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Broadcast form: the first list takes precedence, the second is used only when the first is
     * null or empty, and the method returns false when both are empty.
     */
    public boolean getWearableSmartManagerInfo() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableSmartManagerInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_SMART_MANAGER_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send getWearableSmartManagerInfo to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_SMART_MANAGER_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
        Log.d(TAG, "onWearableSmartManagerInfo");
        mIUHostManager.onWearableSmartManagerInfo(wearableSmartManagerInfo);
    }

    /**
     * Forwards the number-sync setup result string unchanged.
     */
    public void onNumberReceiveSyncSetupRes(String result) {
        NSLog.d(TAG,"onNumberSyncSetupRes", ">> Enter");
        mIUHostManager.onNumberReceiveSyncSetupRes(result);
    }

    /**
     * Address-targeted storage-clean request, with the same guard as the other single-address
     * requests.
     */
    public boolean sendWearableStorageCleanNow(String deviceId) {
        String device_id = deviceId;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ, device_id);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
            return false;
        }
        return true;
    }

    /**
     * Sends the storage-clean request to each device in one list, using the same precedence and
     * early-return rules as the other broadcast requests.
     */
    public boolean sendWearableStorageCleanNow() {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ, device_id);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Package names go out as a JSON array alongside the device id. The list's order is kept in
     * the array.
     */
    public boolean sendWearableRamCleanNow(String deviceId, List<String> packageName) {
        String device_id = deviceId;
        if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(device_id) != 2) {
            List<String> data = packageName;
            // The array is built after the guard passes, so nothing is serialized when the request
            // is refused.
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_REQ, device_id, new JSONArray(data));
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
            return false;
        }
        return true;
    }

    /**
     * The same package list is sent to every device in the chosen list. A new JSONArray is built
     * for each device from the same source list.
     */
    public boolean sendWearableRamCleanNow(List<String> packageName) {
        ArrayList<ScmWearableDevice> connectionManagerDeviceListBT = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> connectionManagerDeviceListSCS = mWearableConnectionManager.getConnectedDeviceList(0);;
        String device_id = "";

        if (connectionManagerDeviceListBT != null && connectionManagerDeviceListBT.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListBT.size(); size > i; i++) {
                device_id = connectionManagerDeviceListBT.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListBT.get(i).getBTAddress() = " + connectionManagerDeviceListBT.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    // Each device's message wraps the caller's list again, so changes to that list
                    // between iterations would show up in later messages.
                    List<String> data = packageName;
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_REQ, device_id, new JSONArray(data));
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else if (connectionManagerDeviceListSCS != null && connectionManagerDeviceListSCS.size() > 0) {
            for (int i = 0, size = connectionManagerDeviceListSCS.size(); size > i; i++) {
                device_id = connectionManagerDeviceListSCS.get(i).getBTAddress();
                Log.d(TAG, "getconnectedDeviceList()::connectionManagerDeviceListSCS.get(i).getBTAddress() = " + connectionManagerDeviceListSCS.get(i).getBTAddress());
                if(ICHostManager.getInstance() == null) {
                    Log.d(TAG, "SCS connected. Don't send sendWearableStorageCleanNow to Gear.");
                    return false;
                } else {
                    List<String> data = packageName;
                    JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_REQ, device_id, new JSONArray(data));
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the device is unsupported or no manager exists. A non-null result always
     * has mHMSetupHandler set as its listener before it is returned.
     */
    private IBackupRestoreManager getBnRManager(String device_id) {
        IBackupRestoreManager mBnR = null;
        try {
            mBnR = ManagerUtils.getBackupRestoreManager(device_id);
            if (mBnR != null) {
                // The listener is set here so backup and restore callbacks reach mHMSetupHandler,
                // not whatever listener the manager held before.
                mBnR.setListener(mHMSetupHandler);
            }
        } catch (DeviceNotSupportedException e) {
            // The exception is only printed. Callers see it only as a null return and must check
            // for null.
            e.printStackTrace();
        }
        return mBnR;
    }

}
