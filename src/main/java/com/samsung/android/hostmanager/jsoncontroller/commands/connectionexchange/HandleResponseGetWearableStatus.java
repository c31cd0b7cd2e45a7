/*
 * Stores a wearable-status response for one device. The payload is parsed into a WearableStatus
 * and its XML is logged with the serial number masked. The model name is recorded in shared
 * preferences and on the status manager, and the unmasked XML is written to WearableStatus.xml
 * under a per-model hmStatus folder. Afterwards, the status manager, if present, refreshes and
 * syncs wearable devices, and a "sync" response also updates setup info.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.WearableStatus;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

public class HandleResponseGetWearableStatus extends JSONCommand {
    private static final String TAG = HandleResponseGetWearableStatus.class.getSimpleName();

    private final String mDeviceId;
    private final JSONObject mData;

    public HandleResponseGetWearableStatus(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        // A DeviceNotSupportedException leaves statusMgr null; the steps that use it are then
        // skipped instead of aborting the command.
        IStatusManager statusMgr = null;
        try {
            statusMgr = ManagerUtils.getStatusManager(mDeviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        WearableStatus status = WearableStatus.fromJson(mData);
        String statusData = status.getData();
        // Empty or null data skips logging, the preference and the file write, but the refresh,
        // sync and setup steps below still run.
        if (!TextUtils.isEmpty(status.getData())) {
            Log.i(TAG, "ST::moldelName::" + status.getModelName());
            // Mask the serial number before logging the status
            String statusDataAfter = statusData;
            try {
                // Example: for "<serialNumber>AB12</serialNumber>", start lands just after the
                // opening tag and end on the closing tag, so "AB12" becomes "********".
                // String.replace swaps every occurrence of that text in the string. An empty
                // serial or a missing closing tag leaves the text unmasked, and only the log line
                // uses this copy.
                int start = statusData.indexOf("<serialNumber>");
                if (start != -1) {
                    start += "<serialNumber>".length();
                    int end = statusData.indexOf("</serialNumber>");
                    if (end > start) {
                        statusDataAfter = statusData.replace(statusData.substring(start, end), "********");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Log.i(TAG, "ST::status::" + statusDataAfter);
            // The path joins the encryption-context files directory, an address path from
            // CommonUtils, "hmStatus" and the model name.
            String MODEL_NAME_PATH = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + "hmStatus" + File.separator + status.getModelName();

            SharedPreferences deviceTypeSP = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("hmStatus_deviceType", 0);
            // The first model name stored for a device ID is kept; later responses do not
            // overwrite it.
            if (deviceTypeSP.getString(mDeviceId, null) == null) {
                SharedPreferences.Editor editor = deviceTypeSP.edit();
                editor.putString(mDeviceId, status.getModelName());
                editor.apply();
            }

            if (statusMgr != null) {
                statusMgr.setModelName(status.getModelName());
            }
            File file = new File(MODEL_NAME_PATH);
            if (!file.exists()) {
                // mkdir creates only the last folder level; parent.mkdirs below creates any
                // missing levels and returns false if the folder already exists.
                if (file.mkdir()) {
                    Log.i(TAG, "ST::HandleResponseGetWearableStatus::folder is created::" + file.getAbsolutePath());
                } else {
                    Log.i(TAG, "ST::HandleResponseGetWearableStatus::folder creating failure");
                }
            }
            File DataFile = new File(file + File.separator + "WearableStatus.xml");
            File parent = DataFile.getParentFile();
            if (parent != null) {
                Log.i(TAG, "ST::HandleResponseGetWearableStatus::mkdirs result=" + parent.mkdirs());
            }
            FileOutputStream fos = null;
            OutputStream stream = null;
            try {
                fos = new FileOutputStream(DataFile);
                stream = new BufferedOutputStream(fos);
                Log.i(TAG, "writeFileToDeviceDataFolder() fos = " + stream);
                // The unmasked XML is written using the platform default charset.
                stream.write(statusData.getBytes());
                stream.flush();
                // Closing the buffered stream also closes fos, so the second close has no further
                // effect.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw th;
            }
        }
        if (statusMgr != null) {
            statusMgr.refreshWearableDevices();
            statusMgr.syncWearableStatus();
        }
        // Only a "sync" response calls manageSetupInfo, and only when the device has a
        // SetupManager.
        if ("sync".equalsIgnoreCase(status.getType())) {
            SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
            if (setupMgr != null) {
                setupMgr.manageSetupInfo(2);
            }
        }

        return true;
    }
}
