/*
 * Handles a TTS list message from a connected device: it parses the payload into a TTSList and
 * saves the raw "ttslist" XML string as ttslist.xml through the device's SetupManager. It then
 * writes the paired setting files (as text) and image files (Base64-decoded to bytes), followed by
 * any result files. Next it checks that ttslist.xml and every listed image are present in the
 * device folder. Finally it replies with MGR_TTS_LIST_RES carrying "success" or "failure"; names
 * with a directory part are skipped by isFileName.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.util.Base64;

import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.TTSList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;

import org.json.JSONObject;

import java.io.File;

public class HandleTTSList extends JSONCommand {

    private static final String TAG =  HandleTTSList.class.getSimpleName();

    private final String mDeviceId;
    private final JSONObject mData;

    public HandleTTSList(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        // TTSList supplies the name and data arrays, while xmlData is the "ttslist" field read
        // separately, so the stored ttslist.xml is the string exactly as it arrived.
        TTSList ttsl = TTSList.fromJson(mData);
        Log.d(TAG, "handleTTSList() TTSlist = " + ttsl.getTTSList());
        String xmlData=(String)JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_TTS_LIST_REQ, mData, "ttslist");

        ttsl.printSettingList(TAG);
        ttsl.printImageList(TAG);
        ttsl.printResultList(TAG);

        // The SetupManager is looked up by device id, and every write and existence check below
        // goes through it, so all files land in that device's data folder.
        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
        setupMgr.writeFileToDeviceDataFolder("ttslist.xml", xmlData);

        // Setting and image entries share one index, so both name arrays must be non-null and
        // equal in length; otherwise no setting or image file is written, but result files and the
        // reply still follow.
        if (ttsl.getSettingNameStringArray() != null && ttsl.getImageNameStringArray() != null && (ttsl.getSettingNameStringArray().length == ttsl
                .getImageNameStringArray().length)) {

            Log.d(TAG, "handleTTSList() setting_name.length = " + ttsl.getSettingNameStringArray().length);

            for (int i = 0, count = ttsl.getSettingNameStringArray().length; i < count; i++) {
                // The literal string "null" marks an entry that has no setting file; equals is
                // called on the element, so the element itself is expected to be non-null.
                if (!ttsl.getSettingNameStringArray()[i].equals("null")
                        && isFileName(ttsl.getSettingNameStringArray()[i])) {
                    android.util.Log.d(TAG, "handleTTSList() TTS : have setting file");
                    setupMgr.writeFileToDeviceDataFolder(ttsl.getSettingNameStringArray()[i],
                            ttsl.getSettingDataStringArray()[i]);
                }

                if (isFileName(ttsl.getImageNameStringArray()[i])) {
                    // Image payloads travel as Base64 text and are stored as decoded bytes, unlike
                    // setting data, which is written as the string it arrived as.
                    byte[] a = Base64.decode(ttsl.getImageDataStringArray()[i], Base64.DEFAULT);
                    setupMgr.writeFileToDeviceDataFolder(ttsl.getImageNameStringArray()[i], a);
                }
            }
        }
        // Result files are all-or-nothing: if any result name has a directory part, none are
        // written, while a null name array passes the check and is handed on as is.
        if (areFileNames(ttsl.getResultNameStringArray())) {
            JSONControllerUtils.writeFileData(setupMgr, ttsl.getResultNameStringArray(), ttsl.getResultDataStringArray(), false);
        }
        // Success is judged by what exists in the folder, not by what was written in this call;
        // with no image names the loop runs zero times and imageFilechecker stays true.
        boolean isTTSExists = setupMgr.isFileExists("ttslist.xml");
        boolean imageFilechecker = true;

        for (int i = 0, count = ttsl.getImageNameStringArray() != null ? ttsl
                .getImageNameStringArray().length : 0; i < count; ++i) {
            if (!setupMgr.isFileExists(ttsl.getImageNameStringArray()[i])) {
                imageFilechecker = false;
                break;
            }
        }

        Log.d(TAG, "handleTTSList() isTTSExists-" + isTTSExists + ", imageFilechecker-"
                + imageFilechecker);

        if (isTTSExists && imageFilechecker) {
            Log.d(TAG, "handleTTSList() TTS data received successfully");
            Log.d(TAG, "handleTTSList() COPYING setting files to SD card..");
            JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TTS_LIST_RES, mDeviceId, "success", 0);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        } else {
            Log.d(TAG, "handleTTSList() fail to receive TTS data");
            JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TTS_LIST_RES, mDeviceId, "failure", 0);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        }
        // Returns true in both branches, so a failure is reported only through the reply message.
        return true;
    }

    /**
     * A name passes only when File.getName returns it unchanged, meaning it has no separator; for
     * example "dir/a.png" yields "a.png", which differs, so it fails; "." and ".." are rejected,
     * and null passes.
     */
    private static boolean isFileName(String name) {
        return name == null || (name.equals(new File(name).getName()) && !".".equals(name) && !"..".equals(name));
    }

    /**
     * Fails on the first bad name; a null or empty array passes.
     */
    private static boolean areFileNames(String[] names) {
        if (names != null) {
            for (String name : names) {
                if (!isFileName(name)) {
                    return false;
                }
            }
        }
        return true;
    }

}
