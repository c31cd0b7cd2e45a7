/*
 * Keeps a phone-side copy of per-device gallery background images in step with the watch, and
 * maintains the gallery background XML. Images live under the device folder's Gallery directory,
 * with one subfolder per clock type as built by getHistoryBGPath. Local adds and deletes change
 * that folder and then send a request message through JSONSender. The three ...FromWMS methods
 * take incoming names and data, check the target path with isInsideGalleryFolder before writing or
 * deleting, and answer with a success or failure code. The XML methods update, remove or merge
 * per-package background entries through HMHomeBackgroundXML. A single lazily created instance is
 * shared and holds no state of its own.
 */
package com.samsung.android.hostmanager.wallpaper;

import android.graphics.Bitmap;
import android.util.Base64;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.define.WatchAppsInfo;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WallpaperManager {

    private static final String TAG = WallpaperManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static WallpaperManager instance;

    private WallpaperManager() {
    }

    public static WallpaperManager getInstance() {
        if (instance == null) {
            instance = new WallpaperManager();
        }
        return instance;
    }

    /**
     * Reads an already stored gallery image for the clock type, Base64-encodes its bytes and sends
     * them in a gallery add request. Returns true once the message has been handed to JSONSender.
     * Any exception while reading, encoding, building or sending the message is logged and gives
     * false, so no message goes out in that case.
     */
    public boolean restoreHistoryBGToWMS(String deviceID, String clockType, String fileName) {
        Log.d(TAG, "restoreHistoryBGToWMS() - clockName : " + clockType
                + ", fileName : " + fileName);

        // The file name is appended directly to the clock type folder path, which ends with a
        // separator.
        String filePath = getHistoryBGPath(deviceID, clockType) + fileName;
        File imageFile = new File(filePath);

        try {
            // Base64.DEFAULT output contains line breaks, so the receiver must accept wrapped
            // Base64.
            String imageTransferString = Base64.encodeToString(
                    FileUtils.getBytesFromFile(imageFile), Base64.DEFAULT);
            JSONObject payload = JSONUtil.toJSON(
                    HMMessage.MGR_WATCH_GALLERY_ADD_REQ, deviceID, clockType, fileName,
                    imageTransferString);
            JSONSender.getInstance().sendNotSecureMessage(payload.toString());
            return true;
        } catch (IOException e) {
            Log.d(TAG, "IOException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "Exception");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes ".." segments and follows links,
     * then requires the target to be strictly below the Gallery folder. For example,
     * ".../Gallery/digital/../../x" resolves outside the folder and gives false. The appended
     * separator keeps a sibling such as ".../GalleryOld/a" from matching, and it also rejects the
     * Gallery folder itself. A resolution error gives false.
     */
    private boolean isInsideGalleryFolder(String deviceID, String path) {
        try {
            String galleryPath = new File(WatchFaceUtil.getGMDeviceFolderFullPath(
                    HMApplication.getAppContext(), deviceID) + "Gallery").getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(galleryPath + File.separator);
        } catch (IOException e) {
            Log.d(TAG, "IOException");
            return false;
        }
    }

    /**
     * Builds "<device folder>Gallery/<clockType>/" with a trailing separator, so callers can
     * append a file name directly. The device folder string is joined to "Gallery" with no
     * separator added here. An empty clockType yields ".../Gallery//", which canonicalizes to the
     * Gallery folder itself.
     */
    public String getHistoryBGPath(String deviceID, String clockType) {
        String homeBGPath = WatchFaceUtil.getGMDeviceFolderFullPath(
                HMApplication.getAppContext(), deviceID);
        homeBGPath = homeBGPath + "Gallery" + File.separator + clockType + File.separator;

        return homeBGPath;
    }

    /**
     * subPath is joined directly to the device folder, so it must carry its own leading and
     * trailing separators as FileUtils expects.
     */
    public String[] getHomeBGImageNames(String deviceID, String subPath) {
        Log.d(TAG, "getHomeBGImageNames() - subPath : " + subPath);
        String filePath = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(),
                deviceID)
                + subPath;

        return FileUtils.getFileNameList(filePath);
    }

    /**
     * Copies the image at src into the clock type's gallery folder under fileName, then notifies
     * the watch with an add request carrying the original file bytes in Base64.
     */
    public void setAddGalleryImage(String deviceID, String clockType, String fileName, String src) {
        Log.d(TAG, "setAddGalleryImage() - clockName : " + clockType
                + ", fileName : " + fileName + ", imagePath : " + src);

        String historyBGPath = getHistoryBGPath(deviceID, clockType);
        String imageFileName = historyBGPath + fileName;
        Log.d(TAG, "setAddGalleryImage() - imageFilePath : " + historyBGPath
                + ", imageFileName : " + imageFileName);

        String bgImage = null;

        try {
            File file = new File(src);
            byte[] imageByte = FileUtils.getBytesFromFile(file);
            // When the source cannot be read or decoded, the image stays null, and the add request
            // is still sent with a null image.
            Bitmap bitmap = null;
            if (imageByte != null) {
                bitmap = CommonUtils.getBitmapFromBytearray(imageByte);
            }
            if (bitmap != null) {
                // The stored copy is written from the decoded bitmap, but the message carries the
                // unmodified source bytes, not a re-encoding of this copy.
                CommonUtils.saveImageFile(bitmap, imageFileName, 2);
                bgImage = Base64.encodeToString(imageByte, Base64.DEFAULT);
                // Releases the bitmap's pixel memory right after use. It must not be touched after
                // this line.
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Logs the folder contents for diagnosis only. It has no effect on the result.
        printFileList(historyBGPath);

        JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_ADD_REQ,
                deviceID, clockType,
                fileName, bgImage);
        // Requests a collection before sending, after the bitmap and its byte array are no longer
        // needed.
        System.gc();

        JSONSender.getInstance().sendNotSecureMessage(payload.toString());
    }

    /**
     * Decodes Base64 image data to a bitmap and saves it to filePath. Returns the save result, or
     * false when decoding yields no bitmap or the Base64 is malformed.
     */
    private boolean saveGalleryImg(String filePath, String encodedImage) {
        Log.d(TAG, "saveGalleryImg() - filePath : " + filePath);

        Boolean result = false;

        try {
            Bitmap bitmap = CommonUtils.getBitmapFromBytearray(Base64.decode(encodedImage,
                    Base64.DEFAULT));
            // A null bitmap from bad data is not saved and leaves the result false. Errors from
            // Base64 decoding are caught below.
            if (bitmap != null) {
                result = CommonUtils.saveImageFile(bitmap, filePath, 2);
                bitmap.recycle();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stores an image received for the clock type under fileName. When isResponse is set, it sends
     * an add response with code 0 on success, 1 when data is null, and 2 when the path check or
     * the save fails. When isResponse is false, the same work happens with no reply.
     */
    public void getAddGalleryImageFromWMS(String fileName, String clockType,
            String data, String deviceID, boolean isResponse) {
        Log.d(TAG, "getAddGalleryImageFromWMS() - clockName : " + clockType
                + ", fileName : " + fileName);

        // fileName comes from the incoming message, so it may contain separators or ".."; the
        // containment check below guards the resulting path.
        String filePath = getHistoryBGPath(deviceID, clockType) + fileName;

        if (data == null) {
            Log.d(TAG, "data is null");
            if (isResponse) {
                JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_ADD_RES,
                        deviceID, "failure",
                        1);
                JSONSender.getInstance().sendNotSecureMessage(payload.toString());
            }
            return;
        }

        // The && short-circuits, so nothing is decoded or written when the path falls outside the
        // Gallery folder.
        boolean ret = isInsideGalleryFolder(deviceID, filePath)
                && saveGalleryImg(filePath, data);
        if (ret) {
            Log.d(TAG, "saveGalleryImage is success");
            if (isResponse) {
                JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_ADD_RES,
                        deviceID, "success",
                        0);
                JSONSender.getInstance().sendNotSecureMessage(payload.toString());
            }
        } else {
            Log.d(TAG, "saveGalleryImage is failure");
            if (isResponse) {
                JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_ADD_RES,
                        deviceID, "failure",
                        2);
                JSONSender.getInstance().sendNotSecureMessage(payload.toString());
            }
        }
        // filePath names a file, not a folder. listFiles on a file returns null, so only the path
        // line is logged.
        printFileList(filePath);
    }

    /**
     * listFiles returns null when the path is not a directory or cannot be read. Both that and an
     * empty folder log only the path line.
     */
    private void printFileList(String filePath) {
        Log.d(TAG, "printFileList() - fileDir : " + filePath);
        File[] files = new File(filePath).listFiles();
        if (files != null && files.length > 0) {
            for (File tempFile : files) {
                Log.d(TAG, "fileName : " + tempFile.getName());
            }
        }
    }

    /**
     * Deletes each named file from the clock type's gallery folder, then sends one delete request
     * listing every name. Names are taken as given and the per-file delete results are not
     * checked. A null list does nothing and sends no message.
     */
    public void setDeleteGalleryImage(String deviceID, String clockType, List<String> deleteFileList) {
        Log.d(TAG, "setDeleteGalleryImage() - clockName : " + clockType);

        String filePath = getHistoryBGPath(deviceID, clockType);

        if (deleteFileList != null) {
            int deleteFileCount = deleteFileList.size();
            // The names are copied into an array because JSONUtil.getJSONArray is given a String
            // array here.
            String[] deleteFileArray = new String[deleteFileCount];
            for (int i = 0; i < deleteFileCount; i++) {
                Log.d(TAG, "data[" + i + "] = " + deleteFileList.get(i));
                FileUtils.deleteFileInFolder(filePath, deleteFileList.get(i));
                deleteFileArray[i] = deleteFileList.get(i);
            }

            JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_DEL_REQ,
                    deviceID, clockType,
                    JSONUtil.getJSONArray(deleteFileArray));
            JSONSender.getInstance().sendNotSecureMessage(payload.toString());

            printFileList(filePath);
        }
    }

    /**
     * Deletes the named images from the clock type's folder and reports the outcome in delete
     * responses. Each name that fails the path check or the delete triggers an immediate failure
     * response with code 1.
     */
    public void getDeletedGalleryImagesFromWMS(String deviceID, String clockType,
            String[] deleteImageNames) {
        Log.d(TAG, "getDeletedGalleryImagesFromWMS() - clockName : " + clockType);

        String filePath = getHistoryBGPath(deviceID, clockType);

        boolean result = false;

        if (deleteImageNames != null) {
            for (String deleteImageName : deleteImageNames) {
                // result is overwritten on each pass, so after the loop it reflects only the last
                // name. For example, names {a, b} where a fails and b succeeds send failure 1 for
                // a and then a final success.
                result = isInsideGalleryFolder(deviceID, filePath + deleteImageName)
                        && FileUtils.deleteFileInFolder(filePath, deleteImageName);
                if (result == false) {
                    JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_DEL_RES,
                            deviceID, "failure",
                            1);
                    JSONSender.getInstance().sendNotSecureMessage(payload.toString());
                }
            }
        }

        // A null or empty array leaves result false, so a failure response with code -1 is sent
        // even though nothing was attempted.
        if (result == true) {
            JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_DEL_RES,
                    deviceID, "success",
                    0);
            JSONSender.getInstance().sendNotSecureMessage(payload.toString());
        } else {
            JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_DEL_RES,
                    deviceID, "failure",
                    -1);
            JSONSender.getInstance().sendNotSecureMessage(payload.toString());
        }

        printFileList(filePath);
    }

    /**
     * Handles a gallery list for a clock type. It acknowledges with a sync success response first,
     * then clears local state and asks for each listed image again. The local .png files and the
     * shared gallery XML are removed before the image requests go out.
     */
    public void getGalleryListFromWMS(final String clockType,
            final String[] galleryFileList, String deviceID) {
        Log.d(TAG, "getGalleryListFromWMS() - clockName : " + clockType);

        /* send sync response message */
        JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_SYNC_RES,
                clockType, deviceID, "success");
        JSONSender.getInstance().sendNotSecureMessage(payload.toString());

        /* delete all gallery images before request gallery images */
        Log.d(TAG, "delete HistoryBG about " + clockType);
        String filePath = getHistoryBGPath(deviceID, clockType);
        // The folder path is checked before the bulk delete. An empty clockType resolves to the
        // Gallery folder itself, fails the check, and leaves every clock type's images in place.
        if (isInsideGalleryFolder(deviceID, filePath)) {
            FileUtils.deleteFileExtensionInFolder(filePath, ".png");
        }

        /* remove the gallery xml as well */
        Log.d(TAG, "delete HistoryBG list for digital");
        String path = ClockUtils.getGMDeviceFolderFullPath(
                HMApplication.getAppContext(), deviceID)
                + "/Gallery/";
        // This XML covers all clock types, so it is removed whatever clockType is being synced.
        FileUtils.deleteFileInFolder(path, "HomeBackground_Gallery.xml");

        /* requst gallery files */
        if (galleryFileList == null) {
            Log.d(TAG, clockType + " has no HistoryBG.");
        } else {
            // A null list means the watch has no gallery images for this type, and no requests are
            // sent after the local clear.
            requestGalleryImage(clockType, galleryFileList, deviceID);
        }

        printFileList(filePath);
    }

    /*
     * Asks the watch to send each of the listed gallery images.
     */
    private void requestGalleryImage(
            String clockType, final String galleryFileList[], String deviceID) {
        Log.d(TAG, "requestGalleryImage() - clockName : " + clockType);
        // One request message is sent per entry. An empty array sends none.
        for (String galleryFile : galleryFileList) {
            JSONObject payload = JSONUtil.toJSON(HMMessage.MGR_WATCH_GALLERY_IMG_SEND_REQ,
                    deviceID, clockType, galleryFile);
            JSONSender.getInstance().sendNotSecureMessage(payload.toString());
        }
    }

    /**
     * fileName is a path relative to the device folder and is joined without a separator.
     */
    public boolean isExistedFile(String deviceID, String fileName) {
        Log.d(TAG, "isExistedFile() - filePath : " + fileName);
        return FileUtils.isExistedFile(ClockUtils.getGMDeviceFolderFullPath(
                HMApplication.getAppContext(), deviceID)
                + fileName);
    }

    /**
     * Applies deleteAllHistoryBG to the digital, photo and u1 folders in that order, then deletes
     * the shared gallery XML locally. The XML is deleted whether or not isSend is set.
     */
    public void clearAllHistoryBGFolder(String deviceId, boolean isSend) {
        Log.d(TAG, "clearAllHistoryBGFolder()");

        deleteAllHistoryBG(deviceId, "digital",
                getHistoryBGPath(deviceId, "digital"), isSend);
        deleteAllHistoryBG(deviceId, "photo",
                getHistoryBGPath(deviceId, "photo"), isSend);
        deleteAllHistoryBG(deviceId, "u1",
                getHistoryBGPath(deviceId, "u1"), isSend);

        String path = ClockUtils.getGMDeviceFolderFullPath(
                HMApplication.getAppContext(), deviceId)
                + "/Gallery/";

        FileUtils.deleteFileInFolder(path, "HomeBackground_Gallery.xml");
    }

    /**
     * Lists every entry in filePath. With isSend false, each entry is deleted locally and no
     * message is sent. With isSend true, nothing is deleted here; the collected names go to
     * setDeleteGalleryImage, which deletes them and sends one delete request to the watch. A
     * missing or unreadable folder gives no names, so nothing happens.
     */
    public void deleteAllHistoryBG(String deviceID, String clockType, String filePath,
            boolean isSend) {
        Log.d(TAG, "deleteAllHistoryBG() - historyBGPath : " + filePath + ", sendGear : " + isSend);
        File[] files = new File(filePath).listFiles();

        ArrayList<String> tempFileList = new ArrayList<String>();

        if (files != null && files.length > 0) {
            for (File tempFile : files) {
                Log.d(TAG, "fileName : " + tempFile.getName());
                tempFileList.add(tempFile.getName());

                if (!isSend) {
                    tempFile.delete();
                }
            }
        }

        // Skipping an empty list keeps an empty delete request from being sent for a folder with
        // no files.
        if (isSend && !tempFileList.isEmpty() && tempFileList.size() > 0) {
            setDeleteGalleryImage(deviceID, clockType, tempFileList);
        }
    }

    /**
     * Syncs one package's entry in the gallery background XML with its current background names.
     * Nothing changes when the clock type is null or not gallery-capable. Only the first name in
     * the list decides the branch: one containing "extended_wallpaper_" updates the entry with the
     * whole list, and anything else, including a null list, removes the package's entry.
     */
    public void updateHomeBackgroundXML(String deviceID, String packageName) {
        String clockType = ClockUtils.getClockType(deviceID, packageName);
        Log.d(TAG, "updateHomeBackgroundXML() - clockType : " + clockType);

        if (clockType == null || ClockUtils.isSupportedGallery(clockType) == false) {
            return;
        }

        ArrayList<String> resultList = ClockUtils.getBackgroundName(deviceID, packageName);

        if (resultList != null && resultList.get(0).contains(
                "extended_wallpaper_")) {
            String xmlPath = ClockUtils.getGMDeviceFolderFullPath(
                    HMApplication.getAppContext(), deviceID)
                    + ClockUtils.GALLERY_FOLDER
                    + "HomeBackground_Gallery.xml";
            // The XML is loaded, changed in memory, and only persisted by writeBackgroundXML, so
            // both calls are needed.
            HMHomeBackgroundXML hmHomeBackgroundXML = new HMHomeBackgroundXML(xmlPath);
            hmHomeBackgroundXML.updateBackground(packageName, resultList);
            hmHomeBackgroundXML.writeBackgroundXML();
        } else {
            removeHomeBackgroundXML(deviceID, packageName);
        }
    }

    /**
     * Drops the package's entry from the gallery background XML and writes the file back.
     */
    public void removeHomeBackgroundXML(String deviceID, String packageName) {
        String xmlPath = ClockUtils.getGMDeviceFolderFullPath(
                HMApplication.getAppContext(), deviceID)
                + ClockUtils.GALLERY_FOLDER
                + "HomeBackground_Gallery.xml";
        HMHomeBackgroundXML hmHomeBackgroundXML = new HMHomeBackgroundXML(xmlPath);
        hmHomeBackgroundXML.removeBackground(packageName);
        hmHomeBackgroundXML.writeBackgroundXML();
    }

    /**
     * Merges entries from the XML at backupPath into the XML at restoredDeviceBackupXMLPath and
     * writes the result once after the loop. Each backed-up package's gallery names are copied
     * over. Digital photo clock entries are copied only when the restored watch app list still
     * contains that clock; otherwise they are removed from the target.
     */
    public void restoreBackgroudXML(String restoredDeviceBackupXMLPath,
            String backupPath, IBackupRestoreManager bnrManager) {
        Log.d(TAG, "restoreBackgroudXML()");
        HMHomeBackgroundXML mHMHomeBackgroundXML = new HMHomeBackgroundXML(
                restoredDeviceBackupXMLPath);

        HMHomeBackgroundXML mHMHomeBackgroundXML2 = new HMHomeBackgroundXML(
                backupPath);
        int backupXMLCount = mHMHomeBackgroundXML2.getClockCount();
        Log.d(TAG, "backupXMLCount : " + backupXMLCount);

        for (int i = 0; i < backupXMLCount; i++) {
            if (ClockUtils.isDigitalPhotoClock(mHMHomeBackgroundXML2.getPackageName(i))) {
                Log.d(TAG, "preloaded digital clock");

                // The app list file is read again for each matching entry, since
                // checkPreloadDigitalClock keeps no cached result.
                if (checkPreloadDigitalClock(bnrManager)) {
                    Log.d(TAG, "preloaded digital clock is existed.");
                    mHMHomeBackgroundXML.updateBackground(
                            mHMHomeBackgroundXML2.getPackageName(i),
                            mHMHomeBackgroundXML2.getGalleryName(i));
                } else {
                    Log.d(TAG, "preloaded digital clock is deleted.");
                    mHMHomeBackgroundXML.removeBackground(
                            mHMHomeBackgroundXML2.getPackageName(i));
                }
            } else {
                mHMHomeBackgroundXML.updateBackground(
                        mHMHomeBackgroundXML2.getPackageName(i),
                        mHMHomeBackgroundXML2.getGalleryName(i));
            }
        }

        mHMHomeBackgroundXML.writeBackgroundXML();
    }

    /**
     * Reads wapplist.xml from the backup internal path and reports whether it lists the package
     * "com.samsung.watch-face-editor-digital-photo". A missing file, or an error before any item
     * is parsed, leaves the list empty and gives false. An exception thrown out of the reader is
     * only printed.
     */
    private boolean checkPreloadDigitalClock(IBackupRestoreManager bnrManager) {
        Log.d(TAG, "checkPreloadDigitalClock()");

        String filePath = BackupRestoreUtils.getInternalPathForDeviceType(
                HMApplication.getAppContext(), bnrManager)
                + File.separator
                + "wapplist.xml";
        ArrayList<WatchAppsInfo> mWatchAppList = new ArrayList<WatchAppsInfo>();
        try {
            readWappListXML(filePath, mWatchAppList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int count = mWatchAppList.size();
        Log.d(TAG, "FileName: " + "wapplist.xml"
                + " filePath: " + filePath + " count:" + count);
        boolean isExisted = false;
        for (int j = 0; j < count; j++) {
            if ("com.samsung.watch-face-editor-digital-photo".equals(
                    mWatchAppList.get(j).getPackageName())) {
                isExisted = true;
                break;
            }
        }

        return isExisted;
    }

    /**
     * Parses each "item" element of the XML at inPath into a WatchAppsInfo and appends it to
     * mWappList. A missing file returns with the list unchanged. PreCheckSettingsCondition and
     * AppCategory are optional, with defaults false and "unused". Every other field is read
     * without a presence check, so an item missing one ends parsing through the generic catch, and
     * the items parsed before it stay in the list. Boolean fields are true only for the text
     * "true" in any case.
     */
    private void readWappListXML(String inPath, ArrayList<WatchAppsInfo> mWappList) throws Exception {
        File inFile = new File(inPath);
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        Document doc = null;
        NodeList nodeList = null;
        BufferedInputStream fis = null;
        Log.d(TAG, "readXML file = " + inFile);
        if (inFile.exists()) {
            try {
                fis = new BufferedInputStream(new FileInputStream(inFile));
                dbf = DocumentBuilderFactory.newInstance();
                db = dbf.newDocumentBuilder();
                doc = db.parse(fis);
                // getElementsByTagName searches all descendants, so nested "item" elements are
                // also parsed as entries.
                nodeList = doc.getElementsByTagName("item");
                Log.d(TAG, "nodelist size = " + nodeList.getLength());
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element item = (Element) nodeList.item(i);
                    String appName = item.getElementsByTagName("AppName")
                            .item(0).getTextContent();
                    String className = item.getElementsByTagName(
                            "ClassName").item(0).getTextContent();
                    String packageName = item.getElementsByTagName(
                            "PackageName").item(0).getTextContent();
                    String imageFileName = item.getElementsByTagName(
                            "ImageFileName").item(0).getTextContent();
                    String settingFileName = item.getElementsByTagName(
                            "SettingFileName").item(0).getTextContent();
                    String preloadStr = item.getElementsByTagName(
                            "PreLoad").item(0).getTextContent();
                    String version = item.getElementsByTagName("Version")
                            .item(0).getTextContent();
                    boolean preInstalled = "true".equalsIgnoreCase(preloadStr);
                    String isAppWidgetStr = item.getElementsByTagName(
                            "IsAppWidget").item(0).getTextContent();
                    boolean isAppWidget = "true".equalsIgnoreCase(isAppWidgetStr);
                    NodeList preCheckSettingsCondition =
                            item.getElementsByTagName("PreCheckSettingsCondition");
                    boolean preCheckSettingConditionState = false;
                    if (preCheckSettingsCondition.getLength() > 0) {
                        String preCheckSettingStr = preCheckSettingsCondition.item(0)
                                .getTextContent();
                        preCheckSettingConditionState = "true".
                                equalsIgnoreCase(preCheckSettingStr);
                        Log.d(TAG, "preCheckSettingConditionState"
                                + preCheckSettingConditionState);
                    }
                    String appCategory = "unused";
                    NodeList appCategoryNodeList =
                            item.getElementsByTagName("AppCategory");
                    if (appCategoryNodeList != null
                            && appCategoryNodeList.getLength() > 0
                            && appCategoryNodeList.item(0) != null) {
                        appCategory = item.getElementsByTagName("AppCategory")
                                .item(0).getTextContent();
                    }
                    String isRemovableStr = item.getElementsByTagName(
                            "IsRemovable").item(0).getTextContent();
                    boolean isRemovable = "true".equalsIgnoreCase(isRemovableStr);
                    mWappList.add(new WatchAppsInfo(appName, packageName,
                            className, imageFileName, settingFileName,
                            isAppWidget, preInstalled,
                            preCheckSettingConditionState,
                            version, appCategory, isRemovable));
                }
                Log.d(TAG, "readXML() installedClockList size = " + mWappList.size());
                fis.close();
                // already closed; keeps the finally block from closing it again
                fis = null;
                // The early return skips the catch blocks. The finally block still runs, but finds
                // fis already null.
                return;
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                // Closes the stream only when parsing failed part way. An IOException from this
                // close is thrown to the caller.
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }
}
