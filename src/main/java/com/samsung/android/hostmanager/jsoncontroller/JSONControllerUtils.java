/*
 * Static helpers used around wearable message handling. Two boolean flags are kept in one
 * shared-preferences file opened through an encryption context. Other helpers run a fixed sequence
 * of SetupManager refresh steps, delete per-device clock result files, and insert or update the
 * device registry row and then settle the auto-switch setting. The rest write named files from
 * parallel string arrays and feed an initial-done message back through JSONController's internal
 * dispatch. Nothing is cached between calls; each method reopens the preferences, directory or
 * database it needs.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class JSONControllerUtils {

    private static final String TAG = JSONControllerUtils.class.getSimpleName();

    /**
     * Both keys live in the "bnr_hm_shared_preference" file that the four methods below open.
     */
    public static final String PREF_NEED_TO_GET_APP_INFO = "need_to_get_app_info";
    public static final String PREF_IS_SENDED_READY_FOR_RESTORE_REQ = "is_sended_ready_for_restore_req";
    
    /**
     * @param isNeed {@link Boolean}
     */
    public static void writePrefNeedToGetAppInfo(boolean isNeed) {
        // Readers open the same file through the same encryption context, so they see what is
        // written here.
        Context eContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences sp = eContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(PREF_NEED_TO_GET_APP_INFO, isNeed);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this call already returns the new value.
        edit.apply();
    }

    public static boolean readPrefNeedToGetAppInfo() {
        Context eContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences sp = eContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        // Returns false when the flag has never been written.
        boolean isNeed = sp.getBoolean(PREF_NEED_TO_GET_APP_INFO, false);
        return isNeed;
    }

    /**
     * @param isSended {@link Boolean}
     */
    public static void writePrefIsSendedReadyForRestoreReq(boolean isSended) {
        Context eContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences sp = eContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(PREF_IS_SENDED_READY_FOR_RESTORE_REQ, isSended);
        edit.apply();
    }

    public static boolean readPrefIsSendedReadyForRestoreReq() {
        Context eContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences sp = eContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        boolean isSended = sp.getBoolean(PREF_IS_SENDED_READY_FOR_RESTORE_REQ, false);
        return isSended;
    }

    /**
     * With true, manageSetupInfo runs for 1, 2, 3, 4, 5, then 8, 9, 10. With false, 6 replaces 1,
     * giving 6, 2, 3, 4, 5, 8, 9, 10.
     */
    public static void refreshSetupManagerAllData(final boolean bSendIdleClockToGear, final String deviceID) {
        Log.d(TAG, "refreshSetupManagerInfo() ");
        
        final SetupManager sm = ManagerUtils.getSetupMgr(deviceID);
        // When no setup manager exists for the device, nothing is refreshed.
        if(sm == null) {
            Log.d(TAG, "refreshSetupManagerInfo()::setupmgr is null. ");
            return;            
        }

        if(bSendIdleClockToGear) {
            // including idle clock
            for(int i = 1; i <= 5; i++) {
                sm.manageSetupInfo(i);
            }
        } else {
            sm.manageSetupInfo(6);
            for(int i = 2; i <= 5; i++) {
                sm.manageSetupInfo(i);
            }
        }

        sm.manageSetupInfo(8);
        sm.manageSetupInfo(9);
        sm.manageSetupInfo(10);
        
    }

    public static void clearAppClockResultData(final String deviceID) {
        WFLog.dw(TAG, "clearAppClockResultData() ");
        final String ID = StatusUtils.getDeviceType(deviceID);
        final Context encContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        final String _result_xml = "settings_result.xml";
        // The directory is the encryption context's files dir, then the address path from
        // CommonUtils, then the device type, joined without a separator before the type.
        final File dir = new File(encContext.getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + ID);
        
        if(dir.exists() && dir.isDirectory()) {
            File[] list = dir.listFiles();
            if(list == null) {
                return;
            }
            
            // Starts at -1 so that the first increment yields 0, matching the index of f in list.
            // Skipped files are counted too, and the number is used only in the log.
            int file_count = -1;
            for(final File f : list) {
                file_count++;

                // The settings result file is kept
                if (f != null && f.getName().equals(_result_xml)) {
                    continue;
                }

                // "settings_result.xml" also ends with "_result.xml", which is why it is skipped
                // above. A file is logged only when delete succeeds, so failed deletions pass
                // silently.
                if( f != null &&
                    (f.getName().endsWith("_result.xml") ||
                     f.getName().endsWith("_result_user_sampler.xml") ||
                     f.getName().endsWith("_sampler.png")) &&
                    f.delete())  {

                    WFLog.d(TAG, "clearAppClockResultData() removing package result file to reset app setting!! "+
                            " file["+file_count+"] = "+f.getPath()+", "+f.getName());
                }
            }
        }
    }

    private static void decideAutoSwitchVisibility(final Context context, final List<DeviceRegistryData> listRegData) {
        Log.d(TAG, "decideAutoSwitchVisibility()");

        if (listRegData == null) {
            return;
        }

        int listCount = 0;
        for (int i = 0 ; i < listRegData.size() ; i++) {
            // Counts rows whose isConnected is nonzero. With one or no such row, the setting is
            // left alone.
            if (listRegData.get(i).isConnected != 0) {
                listCount += 1;
            }
        }

        Log.d(TAG, "decideAutoSwitchVisibility()::listConut = " + listCount);

        if (listCount > 1) {
            // "empty" acts as the marker for a missing key. Only then is true written and pushed,
            // so an existing value, true or false, is kept; for example, two counted rows and no
            // key write "true".
            String initialValue = SettingsDBProvider.Helper.getString(context.getContentResolver(), "auto_switch", "empty");

            Log.d(TAG, "decideAutoSwitchVisibility()::initialValue = " + initialValue);

            if ("empty".equals(initialValue)) {
                SettingsDBProvider.Helper.putString(context.getContentResolver(), "auto_switch", String.valueOf(true));
                // set autoswitch as true when dual connection, and no related db value exist.
                IUHostManager.getInstance().setAutoSwitchOffOn(null, true);
            }
        }
    }

    /**
     * Inserts a registry row when the device id has none, and otherwise updates the first row's
     * connection state to 2. In both cases it then settles auto-switch once the gear is
     * initialized.
     */
    public static void setDBData(final Context context, final String deviceID, final String modelName) {
        boolean autoSwitchDefaultSupported = false;
        boolean autoSwitchFeature = false;

        RegistryDbManagerWithProvider mDbMgr = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> result = mDbMgr.queryDevicebyDeviceIdRegistryData(deviceID, context);

        autoSwitchFeature = StatusUtils.isSupportFeatureWearable(deviceID, "support.connection.autoconnection");

        HMLog.d(TAG, "CM::setDBData()::autoSwitchFeature = " + (autoSwitchFeature ? 1 : 0));

        // This API get BT Name
        String origBTName = CommonUtils.getOriginalBTName(deviceID);
        String aliasName = SharedCommonUtils.getAliasName(deviceID);

        if (result.size() == 0) {
            HMLog.d(TAG, "device [" + deviceID + "] does not exist in DB, lets add");
            // connectedState becomes 2 when connected and 1 when not. It stays 0 if the remote
            // call throws.
            int connectionType = 1;
            // check if the deviceID is actually connected.
            int connectedState = 0;
            try {
                boolean isConnected = IUHostManager.getInstance().isConnected(deviceID);
                if (isConnected)
                    connectedState = 2;
                else
                    connectedState = 1;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            HMLog.d(TAG, "CM::device = " + deviceID + ", connectedState = " + connectedState + ", autoSwitch  = "
                    + (autoSwitchFeature ? true : autoSwitchDefaultSupported));
            DeviceRegistryData regData = new DeviceRegistryData(context.getPackageName(), aliasName, origBTName, deviceID,
                    connectionType, connectedState, modelName, autoSwitchFeature ? 1 : 0);
            // A null result from the first add leads to one retry with the constructor that takes
            // an extra "false" argument.
            if (mDbMgr.addDeviceRegistryData(regData, context) == null) {
                HMLog.d(TAG, "CM::device is not added...");
                regData = new DeviceRegistryData(context.getPackageName(),
                        aliasName, origBTName, deviceID, connectionType,
                        connectedState, "false", modelName, autoSwitchFeature ? 1 : 0);
                mDbMgr.addDeviceRegistryData(regData, context);
            }

            // A new manager writes the connection type again after either add path.
            new RegistryDbManagerWithProvider().updateDeviceConnectionType(deviceID, connectionType, context);
        } else {
            // The alias takes priority, and the first row's stored name is used only when the
            // alias is null.
            String deviceName = aliasName;
            if (deviceName == null) {
                deviceName = result.get(0).deviceName;
            }

            HMLog.d(TAG, "device [" + deviceID + "] already in DB, dbName : " + result.get(0).deviceFixedName + "origBTName :" + origBTName);
            CommonUtils.updateDeviceConnectionState(deviceID, deviceName, origBTName, 2, modelName,
                    autoSwitchFeature ? 1 : 0, context);
        }

        // Auto switch visibility is decided once the gear is initialized.
        if(SAPHolder.isGearInitialed(deviceID)) {
            // All rows are fetched through the auto-switch query, not just this device's row.
            List<DeviceRegistryData> listRegData = mDbMgr.queryDevicebyAutoSwitchFeatureRegistryData(context);

            decideAutoSwitchVisibility(context, listRegData);
        }
    }

    /**
     * Pairs name[i] with data[i]. Null names, names with no matching data index, and data equal to
     * the literal string "null" are skipped; for example, names [a, b, c] with data [x, "null"]
     * writes only a.
     */
    public static void writeFileData(SetupManager setupMgr, final String[] name, final String[] data, boolean isImage) {
        if (name == null || data == null) {
            return;
        }

        Log.d(TAG, "name.length : " + name.length + ", data.length : " + data.length);

        // Empty arrays write nothing.
        if (name.length <= 0 || data.length <= 0) {
            return;
        }

        for (int i = 0 ; i < name.length ; i++) {
            if (name[i] != null) {
                Log.d(TAG, "name[" + i + "] : " + name[i]);

                if (i < data.length && !data[i].equals("null")) {
                    if (isImage) {
                        try {
                            // Image data is Base64-decoded. Bad input throws
                            // IllegalArgumentException, which propagates out and stops the loop,
                            // and files already written stay in place.
                            byte[] data1 = Base64.decode(data[i], Base64.DEFAULT);

                            setupMgr.writeFileToDeviceDataFolder(name[i], data1);
                        } catch (IllegalArgumentException e) {
                            throw e;
                        }
                    } else {
                        setupMgr.writeFileToDeviceDataFolder(name[i], data[i]);
                    }
                }
            }
        }
    }

    public static void callInitialDoneInternally(String deviceId) {
        HMLog.d(TAG, "CM::callInitialDoneInternally()::deviceID = " + deviceId);

        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MSG_INITIAL_DONE, deviceId);
        // The message goes through the normal dispatch, later, on the main thread. If the
        // controller has not been created or has been destroyed, it is dropped.
        JSONController.getInstance().callMessageInternally(deviceId, json.toString());
    }
}
