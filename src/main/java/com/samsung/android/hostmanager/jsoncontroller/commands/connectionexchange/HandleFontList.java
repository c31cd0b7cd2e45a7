/*
 * Unpacks a font list message from a device and writes its font list XML, paired setting files,
 * decoded images and result files into that device's data folder through the device's
 * SetupManager. It then checks which of those files exist and sends a success or failure response
 * back through JSONSender. Parsing and logging come first, so a message without the font list XML
 * stops before anything is written.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.util.Base64;

import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.FontList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;

import org.json.JSONObject;

public class HandleFontList extends JSONCommand {
    private static final String TAG = HandleFontList.class.getSimpleName();

    private final String mDeviceId;
    private final JSONObject mData;

    public HandleFontList(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        FontList fontList = FontList.fromJson(this.mData);

        // A missing font list XML is the only parse outcome that aborts with false; any other
        // missing array just skips the writes that depend on it.
        if (fontList.getFontList() != null) {
            Log.d(TAG, "handleFontList() Fontlist = " + fontList.getFontList());
            fontList.printSettingList(TAG);
            fontList.printImageList(TAG);
        } else {
            Log.e(TAG, "handleFontList() fontlist is null!!!");
            return false;
        }

        // Files are stored per device, so the command needs the SetupManager registered for this
        // device id; without one nothing is written and no response is sent.
        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
        if (setupMgr == null) {
            Log.e(TAG, "handleFontList() setupmgr is null!!!");
            return false;
        }

        String fontListName = "fontlist.xml";
        String fontListData = fontList.getFontList();
        setupMgr.writeFileToDeviceDataFolder(fontListName, fontListData);

        // Setting and image arrays are paired by index, so they are written only when both exist
        // with equal length; otherwise only the XML and result files are stored.
        if (fontList.getSettingNameStringArray() != null && fontList.getImageNameStringArray() != null && fontList.getSettingNameStringArray().length == fontList.getImageNameStringArray().length) {
            int i;
            byte[] saliencyImageData;
            Log.d(TAG, "handleFontList() setting_name.length = " + fontList.getSettingNameStringArray().length);
            for (i = 0; i < fontList.getSettingNameStringArray().length; i++) {
                // The literal text "null" marks an entry with no setting file. For example,
                // setting names ["null","a.xml"] with images ["x.png","y.png"] write x.png, then
                // a.xml and y.png.
                if (!fontList.getSettingNameStringArray()[i].equals("null")) {
                    android.util.Log.d(TAG, "handleFontList() TTS : have setting file");
                    setupMgr.writeFileToDeviceDataFolder(fontList.getSettingNameStringArray()[i], fontList.getSettingDataStringArray()[i]);
                }
                saliencyImageData = Base64.decode(fontList.getImageDataStringArray()[i], 0);
                setupMgr.writeFileToDeviceDataFolder(fontList.getImageNameStringArray()[i], saliencyImageData);
            }
        }
        JSONControllerUtils.writeFileData(setupMgr, fontList.getResultNameStringArray(), fontList.getResultDataStringArray(), false);

        // Success needs fontlist.xml plus every named image to exist afterwards; setting and
        // result files are not part of the check.
        boolean isFontExists = setupMgr.isFileExists(fontListName);

        boolean imageFilechecker = true;
        // With no image name array the image check stays true, so success then rests on
        // fontlist.xml alone.
        if (fontList.getImageNameStringArray() != null) {
            for (int i = 0; i < fontList.getImageNameStringArray().length; i++) {
                if (!setupMgr.isFileExists(fontList.getImageNameStringArray()[i])) {
                    imageFilechecker = false;
                    break;
                }
            }
        }
        JSONObject msg = null;
        boolean result = isFontExists && imageFilechecker;

        Log.d(TAG, "handleFontList() isFontExists-" + isFontExists + ", imageFilechecker-" + imageFilechecker);

        if (result) {
            Log.d(TAG, "handleFontList() Font data received successfully");
            Log.d(TAG, "handleFontList() COPYING setting files to SD card..");

            msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FONT_LIST_RES, mDeviceId, "success", Integer.valueOf(0));
            JSONSender.getInstance().sendNotSecureMessage(msg.toString());
        } else {
            Log.d(TAG, "handleFontList() fail to receive Font data");

            msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FONT_LIST_RES, mDeviceId, "failure", Integer.valueOf(0));
            JSONSender.getInstance().sendNotSecureMessage(msg.toString());
        }
        // True only means the command reached the response; a failed transfer is reported to the
        // device through the failure message, not through this return value.
        return true;
    }
}
