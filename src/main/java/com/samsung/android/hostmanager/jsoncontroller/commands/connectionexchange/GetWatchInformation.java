/*
 * Sends the watch-information request to a wearable. execute first clears the need-to-get-app-info
 * preference. It then logs the device's country code when device info is available and decides
 * whether the watch face resources are loaded. It also works out the direct boot mode and sends
 * MGR_WATCH_INFO_REQ with the device id, the phone's Bluetooth address, the HM version, the
 * locale, the boot mode and the loaded flag. The loaded flag comes from a cached preference when
 * one exists; otherwise it is computed from a stored version entry and files on disk.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class GetWatchInformation extends JSONCommand {
    private static final String TAG = "GetWatchInformation";
    /**
     * This value is sent when the wearable lacks FBE support, when the user is unlocked, or when
     * the check throws.
     */
    private static final String DIRECT_BOOT_MODE_DISABLE = "disable";
    private final String mDeviceId;

    public GetWatchInformation(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @Override
    public boolean execute() {
        // This runs before any step that can fail, so the preference is cleared even if sending
        // fails.
        JSONControllerUtils.writePrefNeedToGetAppInfo(false);

        IStatusManager mgr = null;
        try {
            // A DeviceNotSupportedException leaves mgr null. Only the country-code logging is then
            // skipped; the request is still sent.
            mgr = ManagerUtils.getStatusManager(mDeviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        DeviceInfo deviceInfo = null;
        if(mgr != null) {
            deviceInfo = mgr.getWearableStatus();
        }

        Configuration configurationLocale = HMApplication.getAppContext().getResources().getConfiguration();
        String localeString = SharedCommonUtils.handleUnsupportableLocaleUpdate(configurationLocale.locale).toString();

        if (deviceInfo != null) {
            try {
                // Errors from the logging event are caught so that they cannot stop the request.
                new LoggerUtil.Builder(HMApplication.getAppContext(), "L101").setExtra(deviceInfo.getCountryCode()).buildAndSend();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        boolean isWatchfaceResourceLoaded = false;

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);

        if (sp != null) {
            // A missing key returns the empty default, which falls into the branch that computes
            // the flag.
            String transferStatus = sp.getString(mDeviceId + "_isFileLoadedStatus", "");
            if(transferStatus == null || transferStatus.isEmpty()){
                Log.d(TAG, "transferStatus is null");
                // Only a positive result is cached as "success". A negative result is not stored,
                // so the files are checked again on the next call.
                isWatchfaceResourceLoaded = isWatchfaceResourceLoaded(sp);
                if(isWatchfaceResourceLoaded){
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(mDeviceId + "_isFileLoadedStatus", "success");
                    editor.apply();
                }
            } else{
                // "success" or "true" counts as loaded. Any other stored value counts as not
                // loaded, and the files are not rechecked.
                if(transferStatus.equals("success") || transferStatus.equals("true")){
                    isWatchfaceResourceLoaded = true; //transfer is success
                } else{
                    isWatchfaceResourceLoaded = false; //transfer is in progress or failed
                }
            }
        }else{
            isWatchfaceResourceLoaded = false;
        }

        // Despite the method name, nothing is sent here; it only returns the mode string placed in
        // the message below.
        String directBootMode = sendDirectBootMode(HMApplication.getAppContext());

        try {
            // Any exception from getting the adapter, building the message or sending it makes
            // execute return false.
            JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_INFO_REQ, mDeviceId, BluetoothAdapter.getDefaultAdapter().getAddress(), CommonUtils.getHMVersion(), 1, localeString, directBootMode, isWatchfaceResourceLoaded);
            JSONSender.getInstance().sendNotSecureMessage(msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs the checks in order and returns false at the first one that fails. The checks are: the
     * stored version entry, the clock_preview folder, clocklist.xml, a non-empty clock setup list,
     * and the image file of each preloaded clock.
     */
    private boolean isWatchfaceResourceLoaded(SharedPreferences sp){
        final boolean isWatchfaceResourceLoaded = true;
        final boolean isWatchfaceResourceNotLoaded = false;

        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        String loadedFileVersion;

        // A null or empty id gives the key deviceType + "_isFileLoaded". Otherwise the id is
        // inserted, for example type "T" and id "d1" give "T_d1_isFileLoaded".
        if(mDeviceId == null || mDeviceId.isEmpty()){
            Log.d(TAG, "deviceId is null");
            loadedFileVersion = sp.getString(deviceType + "_isFileLoaded", null);
        } else{
            loadedFileVersion = sp.getString(deviceType + "_" + mDeviceId + "_isFileLoaded", null);
        }

        if (loadedFileVersion == null || loadedFileVersion.isEmpty()) {
            Log.d(TAG, "loadedFileVersion is null");
            return isWatchfaceResourceNotLoaded;
        } else {
            // The later paths are appended directly to this string with no separator added.
            String deviceGm = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), mDeviceId);
            String clockPreviewFolder= deviceGm + "clock_preview";
            File clockPreviewFolderfile = new File(clockPreviewFolder);
            if (!clockPreviewFolderfile.exists()) {
                Log.d(TAG, "clockPreviewFolderfile not exists");
                return isWatchfaceResourceNotLoaded;
            }

            String manifestFilePath = deviceGm + "clocklist.xml";
            File manifestFileFullPath = new File(manifestFilePath);
            if (!manifestFileFullPath.exists()) {
                return isWatchfaceResourceNotLoaded;
            }

            ArrayList<ClocksSetup> clocksSetup = HostManager.startGetClockSetup(mDeviceId);
            if (clocksSetup == null || clocksSetup.isEmpty()) {
                Log.e(TAG, "verifyClocksData() - clocksSetup is null!!!");
                return isWatchfaceResourceNotLoaded;
            } else {
                // Entries named "dummy" and entries that are not preloaded are skipped; only
                // preloaded images must exist on disk.
                for (int i = 0; i < clocksSetup.size(); i++) {
                    if (!clocksSetup.get(i).getClockImageName().equals("dummy")) {
                        if (clocksSetup.get(i).getPreloadedState() == true) {
                            String clockImageFullPath = deviceGm + clocksSetup.get(i).getClockImageName();
                            File ClockFileName = new File(clockImageFullPath);
                            if (!ClockFileName.exists()) {
                                return isWatchfaceResourceNotLoaded;
                            }
                        }
                    }
                }
            }
        }

        return isWatchfaceResourceLoaded;
    }

    /**
     * Returns "enable" only when the wearable supports FBE and the user is still locked; every
     * other outcome gives "disable".
     */
    private String sendDirectBootMode(Context context) {
        String notSupportedDirectBootMode = DIRECT_BOOT_MODE_DISABLE;
        String directBootMode = DIRECT_BOOT_MODE_DISABLE;
        try {
            boolean isWearableSupportFBE = FileEncryptionUtils.isWearableSupportFBE(context);

            Log.d(TAG, "[FBE] is wearable supported fbe? - " + (isWearableSupportFBE));

            if (isWearableSupportFBE) {
                String directBootModeForSupportFile = FileEncryptionUtils.isUserUnlocked(context) ? DIRECT_BOOT_MODE_DISABLE : "enable";
                Log.d(TAG, "[FBE] send device fbe status (unlocked/disable : locked/enable) - " + directBootModeForSupportFile);
                directBootMode = directBootModeForSupportFile;
            } else {
                directBootMode = notSupportedDirectBootMode;
            }
        } catch (Exception e) {
            Log.e(TAG,"sendDirectBootMode - " + e.toString());
            directBootMode = notSupportedDirectBootMode;
        }

        return directBootMode;
    }
}
