/*
 * Handles a wapps list sent by a device. It turns the JSON into a WappsList and writes the clock
 * list, the setting files and the Base64-decoded images into that device's data folder through its
 * SetupManager. It then checks that wapplist.xml and every named image exist. When the XML is
 * present, setup is re-read from it. When the images are also present, the XML's non-preload
 * packages are logged and a success reply is sent; otherwise a failure reply goes out. Either way,
 * message 5041 is then posted to HMSetupHandler.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.os.Message;
import android.util.Base64;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.WappsList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HandleWappList extends JSONCommand {

    private static final String TAG = HandleWappList.class.getSimpleName();

    /**
     * Identifies the device whose SetupManager and data folder receive the files and whose id goes
     * into the reply.
     */
    private final String mDeviceId;
    private final JSONObject mData;

    public HandleWappList(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        boolean foundWappsXml = false;

        WappsList wppl = WappsList.fromJson(mData);
        Log.d(TAG, "handleWappList() wapplist = " + wppl.getWappListName() + " :: " + wppl
                .getClockList());
        wppl.printSettingList(TAG);
        wppl.printImageList(TAG);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);

        // isFileName returns true for null, so a null list name is still passed on to the write
        // call.
        if (isFileName(wppl.getWappListName())) {
            setupMgr.writeFileToDeviceDataFolder(wppl.getWappListName(), wppl.getClockList());
        }

        // Setting and image names are paired by index, so both arrays must exist and have equal
        // length. Otherwise no setting or image file is written, but the existence checks below
        // still run.
        if ((wppl.getSettingNameStringArray() != null) && (wppl.getImageNameStringArray() != null)) {
            if (wppl.getSettingNameStringArray().length == wppl.getImageNameStringArray().length) {
                Log.d(TAG, "setting_name.length in");

                for (int i = 0, count = wppl.getSettingNameStringArray().length; i < count; i++) {
                    // A setting entry whose name is the literal text "null" is skipped. The
                    // setting data array is indexed with the same i as the names.
                    if (!wppl.getSettingNameStringArray()[i].equals("null")
                            && wppl.getSettingDataStringArray() != null
                            && isFileName(wppl.getSettingNameStringArray()[i])) {
                        Log.d(TAG, "wapps : have setting file");
                        setupMgr.writeFileToDeviceDataFolder(wppl.getSettingNameStringArray()[i],
                                wppl.getSettingDataStringArray()[i]);
                    }
                    if (isFileName(wppl.getImageNameStringArray()[i])) {
                        // Image payloads arrive as Base64 text and are decoded with the default
                        // flags before being written as raw bytes.
                        byte[] a = Base64.decode(wppl.getImageDataStringArray()[i], Base64.DEFAULT);
                        setupMgr.writeFileToDeviceDataFolder(wppl.getImageNameStringArray()[i], a);
                    }
                }
            } else {
                Log.d(TAG, "setting_name.length != image_name.length");
            }
        } else {
            Log.d(TAG, "setting_name == null or image_name == null");
        }

        // This existence check runs after the writes above, so it also sees a wapplist.xml written
        // earlier in this call.
        foundWappsXml = setupMgr.isFileExists("wapplist.xml");
        boolean imageFilechecker = true;

        // With no image-name array, count is -1 and the loop never runs, so imageFilechecker stays
        // true. With names {a.png, b.png} where only a.png exists, the loop stops at i = 1 with
        // the flag false.
        for (int i = 0, count = wppl.getImageNameStringArray() == null ? -1 : wppl
                .getImageNameStringArray().length; i < count; ++i ) {
            if (!setupMgr.isFileExists(wppl.getImageNameStringArray()[i])) {
                imageFilechecker = false;
                break;
            }
        }

        ArrayList<MyAppsSetup> tempAppslist = setupMgr.getMyAppsSetupList();
        if (tempAppslist != null) {
            int size = tempAppslist.size();
            Log.d(TAG, "HandleWappList - before size : " + size);
        }
        if (foundWappsXml) {
            // Setup is re-read from the XML whenever it exists, even if an image is missing. The
            // list sizes before and after are logged for comparison.
            setupMgr.setDeviceSetupFromXML(2);
            tempAppslist = setupMgr.getMyAppsSetupList();
            if (tempAppslist != null) {
                int size = tempAppslist.size();
                Log.d(TAG, "HandleWappList - after size : " + size);
            } else {
                Log.d(TAG, "HandleWappList tempAppslist is null!!");
            }
        }

        // Success needs both the XML file and every listed image. Either one missing sends
        // "failure".
        if ((foundWappsXml) && (imageFilechecker)) {
            Log.d(TAG, "wapps data received successfully");

            Log.d(TAG, "HandleWappList() isInitialedGear = false");

            // The path is resolved for this device id, the same one used for the writes.
            File wappfile = new File(StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "wapplist.xml",
                    mDeviceId));

            Log.d(TAG, "file :: wappfile = " + wappfile);

            saveNonPreloadAppInfo(wappfile);
            JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPS_LIST_RES, mDeviceId, "success", 0);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        } else {
            Log.d(TAG, "fail to receive wapps data");
            JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPS_LIST_RES, mDeviceId, "failure", 0);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        }
        Log.i(TAG, "requestWappsListXML...END");

        // Posted after the reply on both the success and the failure path. execute always returns
        // true.
        Message msg = HMSetupHandler.getInstance().obtainMessage(5041);
        Log.d(TAG, "Message :: msg = " + msg);
        HMSetupHandler.getInstance().sendMessage(msg);
        return true;
    }

    private static boolean isFileName(String name) {
        // Accepts only a bare name with no directory part. "a.png" equals its own getName() and
        // passes. "dir/a.png" yields "a.png" and fails. "." and ".." are rejected explicitly,
        // while null passes.
        return name == null || (name.equals(new File(name).getName()) && !".".equals(name) && !"..".equals(name));
    }

    /**
     * Parses the given XML with DOM. For each item element it reads the first PreLoad child. When
     * that text equals "false", ignoring case, it logs the first PackageName. Nothing is stored or
     * returned.
     */
    private void saveNonPreloadAppInfo(File myPageXmlFile) {
        InputStream fis = null;
        Log.d(TAG, "saveNonPreloadAppInfo() ");
        try {
            fis = new BufferedInputStream(new FileInputStream(myPageXmlFile));

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);

            Log.d(TAG, "InputStream :: fis =  " + fis);
            Log.d(TAG, "Document :: doc =  " + doc);

            NodeList itemList = doc.getElementsByTagName("item");
            int nodeListLength = itemList.getLength();

            Log.d(TAG, "nodelist :: nodeListLength =  " + nodeListLength);

            for (int i = 0; i < nodeListLength; i++) {
                Element iteminfo = (Element) itemList.item(i);
                android.util.Log.d(TAG, "Element :: iteminfo =  " + iteminfo);
                NodeList PreloadNode = iteminfo.getElementsByTagName("PreLoad");
                // item(0) is null when an item has no PreLoad element, so getTextContent throws.
                // The generic catch below logs the error and ends the scan of the remaining items.
                String preLoad = PreloadNode.item(0).getTextContent();
                android.util.Log.d(TAG, "String :: preLoad =  " + preLoad);

                if (("false".equalsIgnoreCase(preLoad))) {
                    String packageName = iteminfo.getElementsByTagName("PackageName").item(0).getTextContent();
                    android.util.Log.d(TAG, "non-preload app package name = " + packageName);
                }
            }
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException e = " + e);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
            e.printStackTrace();
        } finally {
            // The stream is closed here so it is released whether parsing succeeded or threw. A
            // close failure is only printed.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
