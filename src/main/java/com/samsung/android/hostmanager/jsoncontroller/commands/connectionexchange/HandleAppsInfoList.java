/*
 * Turns one JSON payload from the watch into files in the device data folder, then processes setup
 * info. execute parses mData into AppsInfo and looks up the device's SetupManager. It writes the
 * five list strings through write and the setting and result name/data arrays through
 * JSONControllerUtils.writeFileData with its last flag false. All writes come before the
 * manageSetupInfo calls, and the icon request to the receiver comes last of all.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import com.samsung.android.hostmanager.jsoncontroller.IConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.AppsInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.setup.SetupManager;

import org.json.JSONObject;

/**
 * Stores the application lists the watch sent (clocks, watch apps, fonts, IMEs, widgets and
 * their setting and result files), reloads them, and asks the watch for the icons.
 */
public class HandleAppsInfoList extends JSONCommand {
    private static final String TAG = HandleAppsInfoList.class.getSimpleName();

    private final String mDeviceId;
    private final JSONObject mData;
    private final IConnectionExchangeJSONReceiver mReceiver;

    public HandleAppsInfoList(String deviceId, JSONObject data, IConnectionExchangeJSONReceiver receiver) {
        mDeviceId = deviceId;
        mData = data;
        mReceiver = receiver;
    }

    /**
     * Null or empty data is skipped, so a list the watch left out leaves any file already stored
     * under that name untouched rather than replacing it with an empty one.
     */
    private static void write(SetupManager setupMgr, String fileName, String data) {
        if (data != null && !data.isEmpty()) {
            setupMgr.writeFileToDeviceDataFolder(fileName, data);
        }
    }

    @Override
    public boolean execute() {
        AppsInfo appsInfo = AppsInfo.fromJson(mData);
        // AppsInfo.fromJson has already run here. Without a SetupManager nothing is written, no
        // icon request is made and false is returned.
        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
        if (setupMgr == null) {
            Log.e(TAG, "handleAppsInfoList() setupmgr is null!!!");
            return false;
        }
        write(setupMgr, "clocklist.xml", appsInfo.getClockList());
        write(setupMgr, "wapplist.xml", appsInfo.getWappList());
        write(setupMgr, "fontlist.xml", appsInfo.getFontList());
        write(setupMgr, "imelist.xml", appsInfo.getImeList());
        write(setupMgr, "widgetlist.xml", appsInfo.getWidgetList());
        JSONControllerUtils.writeFileData(setupMgr, appsInfo.getSettingNameStringArray(), appsInfo.getSettingDataStringArray(), false);
        JSONControllerUtils.writeFileData(setupMgr, appsInfo.getResultNameStringArray(), appsInfo.getResultDataStringArray(), false);

        // Setup types 1, 2, 8, 10 and 12 are processed once each, in this order, after every file
        // has been written.
        for (int setupType : new int[]{1, 2, 8, 10, 12}) {
            setupMgr.manageSetupInfo(setupType);
        }
        Log.d(TAG, "handleAppsInfoList() lists stored, requesting icons");
        // write and writeFileData report no result here, so execute returns true once a
        // SetupManager exists, whatever the individual writes did.
        mReceiver.requestAppsIconRequest(mDeviceId, IConnectionExchangeJSONReceiver.AppsIconReqType.NORMAL_FULL_SYNC);
        return true;
    }
}
