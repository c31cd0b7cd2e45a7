/*
 * execute parses mData into ClocksList and stops with false, sending nothing, when there is no
 * clock list or no SetupManager for the device. Otherwise it writes clocklist.xml, the favorite
 * order when present, and the setting, image and result files; only the image files are written
 * with writeFileData's last flag set to true. It then checks on disk that clocklist.xml and every
 * named image exist. Only then are setup types 1 and 11 processed, and a success or failure
 * response goes to the watch as an unsecured message.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.ClocksList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;

import org.json.JSONObject;

/**
 * Stores the clock list the watch sent (clocklist.xml, the favorite order, the clocks' setting,
 * image and result files) in the device data folder, reloads the clocks, and answers the watch.
 */
public class HandleClockList extends JSONCommand {
    private static final String TAG = HandleClockList.class.getSimpleName();
    private static final String CLOCK_LIST = "clocklist.xml";
    private static final String CLOCK_ORDER = "clocklist_order.xml";

    private final String mDeviceId;
    private final JSONObject mData;

    public HandleClockList(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        ClocksList clocksList = ClocksList.fromJson(mData);
        // A missing clock list fails before the SetupManager lookup, so no file is touched and no
        // response is sent.
        if (clocksList.getClockList() == null) {
            Log.e(TAG, "handleClockList() clocklist is null!!!");
            return false;
        }
        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
        if (setupMgr == null) {
            Log.e(TAG, "handleClockList() setupmgr is null!!!");
            return false;
        }

        setupMgr.writeFileToDeviceDataFolder(CLOCK_LIST, clocksList.getClockList());
        // The order file is written only for non-empty favorite data; otherwise any
        // clocklist_order.xml already stored is left as it is.
        if (clocksList.getFavoriteXmlData() != null && !clocksList.getFavoriteXmlData().isEmpty()) {
            setupMgr.writeFileToDeviceDataFolder(CLOCK_ORDER, clocksList.getFavoriteXmlData());
        }
        JSONControllerUtils.writeFileData(setupMgr, clocksList.getSettingNameStringArray(), clocksList.getSettingDataStringArray(), false);
        JSONControllerUtils.writeFileData(setupMgr, clocksList.getImageNameStringArray(), clocksList.getImageDataStringArray(), true);
        JSONControllerUtils.writeFileData(setupMgr, clocksList.getResultNameStringArray(), clocksList.getResultDataStringArray(), false);

        // Success is judged by the files present after writing: clocklist.xml must exist and, when
        // image names were sent, each of them too. With images a.png and b.png where only a.png
        // exists, the loop stops at b.png and result becomes false.
        boolean result = setupMgr.isFileExists(CLOCK_LIST);
        if (clocksList.getImageNameStringArray() != null) {
            for (String imageName : clocksList.getImageNameStringArray()) {
                if (!setupMgr.isFileExists(imageName)) {
                    result = false;
                    break;
                }
            }
        }
        // Setup info is processed only on success, so a failed transfer does not trigger
        // processing of a partial set of files.
        if (result) {
            setupMgr.manageSetupInfo(1);
            setupMgr.manageSetupInfo(11);
        }
        Log.d(TAG, "handleClockList() result = " + result);
        // The response carries "success" or "failure" with an empty last field. Past the early
        // checks execute returns true in both cases, so the outcome reaches the watch only through
        // this message.
        JSONObject msg = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_LIST_RES, mDeviceId, result ? "success" : "failure", "");
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
        return true;
    }
}
