/*
 * Static helpers for watch face handling. They build per-device storage paths under the encrypted
 * files directory, choose locale- and background-specific preview image names, read and write
 * files, and parse strings with fallback values. Paths nest in a fixed order: getGMFolderFullPath,
 * then getGMDeviceFolderFullPath, then getClockRscFolderFullPath, and most image-name helpers
 * return names relative to the innermost folder. Persistent state lives in encrypted
 * SharedPreferences: the last connected device, conditional complications and resource-load
 * status. Two static flags cache whether the watch runs OS 5.5 or newer.
 * isRequiredToUpdateWatchfaceResources compares the watch's resource package version with the last
 * loaded one and copies category asset files when an update is needed.
 */
package com.samsung.android.hostmanager.watchface.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.Category;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.watchfacecategory.CategoryFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class WatchFaceUtil {
    private static final String TAG = "WatchFaceUtil";

    /**
     * Cached result of isNewWatchfaceSupport(). It is process-wide and public, so once set to true
     * it stays true for every device unless other code resets it.
     */
    public static boolean isNewWatchfaceSupport = false;

    /**
     * Set only after an OS version was actually read for a non-empty device id, so calls made
     * before any device id is known keep retrying the lookup.
     */
    private static boolean isCheckeckedOSversionAlready = false;
    public static final String MY_PHOTO_CLOCK_NAME = "photo";
    public static final String GALLERY_FOLDER_NAME = "Gallery";
    public static final String GALLERY_EXTENSION = ".png";
    /**
     * Lowest version accepted by matchVersion; for example, 1.5 and 2.0 pass and 1.4 fails.
     */
    public static final float MIN_VERSION = 1.5f;
    public static final float TAG_VERSION = 2.0f;
    public static final String CHARSET_NAME_UTF8 = "UTF-8";
    /**
     * Background-variant suffixes placed between a base image name and ".png";
     * removeBackgroundPostFix strips them and getBackgroundImageFileName swaps them.
     */
    public static final String BACKGROUND_COM_OFF_VI_OFF = "_com_off_vi_off";
    public static final String BACKGROUND_COM_ON_VI_OFF = "_com_on_vi_off";
    public static final String DIGITAL_COMP_NONE = "none";
    /**
     * Reads the saved OS version for the current or last connected device once and caches the
     * answer in the two static flags. Later calls return the cached value without touching
     * preferences.
     */
    public static boolean isNewWatchfaceSupport() {
        if (!isNewWatchfaceSupport && !isCheckeckedOSversionAlready) {
            String deviceID = getDeviceID();
            WFLog.d(TAG, "isNewWatchfaceSupport() : " + deviceID);
            if ( TextUtils.isEmpty(deviceID) == false) {
                double osVer = SharedCommonUtils.getSavedTizenOSVersionPref(HMApplication.getAppContext(), deviceID);
                // Versions 5.5 and above enable the new watch face format, which also selects
                // "CategoryLists_55.xml" in getCategoryFileName.
                if (osVer >= 5.5) {
                    isNewWatchfaceSupport = true;
                    WFLog.d(TAG, "isNewWatchfaceSupport() : "+ deviceID + "  isNewWatchfaceSupport = " + isNewWatchfaceSupport);
                }
                // Marks the check done whether or not the version qualified, so a device below 5.5
                // is never re-read in this process.
                isCheckeckedOSversionAlready = true;
            }
        }
        WFLog.d(TAG, "isNewWatchfaceSupport = " + isNewWatchfaceSupport);
        return isNewWatchfaceSupport;
    }

    /**
     * Prefers the id of a currently connected "Gear" device and falls back to the id stored by
     * setLastConnectedDevice. If neither exists, the result is the empty string.
     */
    public static String getDeviceID() {
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (TextUtils.isEmpty(deviceID)) {
            WFLog.e(TAG, "getDeviceID is null");
            deviceID = getLastConnectedDevice(HMApplication.getAppContext());
        }
        return deviceID;
    }

    /**
     * Returns "" when nothing was ever stored. The preference file and key match
     * setLastConnectedDevice exactly, so both must change together.
     */
    public static String getLastConnectedDevice(Context context){
        String deviceId = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("preference_new_watchface", Context.MODE_PRIVATE)
                .getString("preference_new_watchface.watchface_last_connected_device", "");

        WFLog.d(TAG, "getLastConnectedDevice()::"+ deviceId);
        return deviceId;
    }

    /**
     * apply() writes asynchronously, but the in-memory preferences are updated at once, so a
     * following getLastConnectedDevice in the same process sees the new id.
     */
    public static void setLastConnectedDevice(Context context, String deviceId){
        WFLog.d(TAG, "setLastConnectedDevice()::"+ deviceId);
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preference_new_watchface", Context.MODE_PRIVATE).edit();
        editor.putString("preference_new_watchface.watchface_last_connected_device", deviceId);
        editor.apply();
    }

    /**
     * Cuts the name at the first ".png" it finds, so "bg.png" gives "bg" and "a.png.bak" gives
     * "a". Returns null for null, empty or names without ".png".
     */
    private static String removeExtension(String fileName) {
        String fileNameWithoutExtension;
        if (fileName == null || fileName.isEmpty()) {
            WFLog.e(TAG, "removeExtension() - fileName : " + fileName);
            return null;
        }
        
        int extensionPoint = fileName.indexOf(GALLERY_EXTENSION);
        if (extensionPoint < 0) {
            WFLog.e(TAG, "removeExtension() - fileName : " + fileName);
            return null;
        }

        fileNameWithoutExtension = fileName.substring(0, extensionPoint);
        return fileNameWithoutExtension;
    }

    /**
     * Inserts the postfix before the extension; for example, ("clock.png", "_x") gives
     * "clock_x.png". Names without ".png" give null.
     */
    public static String addPostFix(String fileName, String postFix) {
        String newFileName;

        if (fileName == null || fileName.isEmpty() || !fileName.contains(GALLERY_EXTENSION)) {
            WFLog.e(TAG, "addPostFix() - fileName : " + fileName);
            return null;
        }

        newFileName = removeExtension(fileName);
        if ( newFileName == null)
            return null;

        return newFileName + postFix + GALLERY_EXTENSION;
    }

    /**
     * Builds "<model>_<deviceId>_watchfacePref", the model coming from
     * CommonUtils.getGearModelName; the two-argument overload swaps the fixed suffix for prefName.
     */
    public static String getWatchfacePrefFileName(String deviceid) {
        return CommonUtils.getGearModelName(deviceid) + "_" + deviceid +
                "_watchfacePref";
    }

    public static String getWatchfacePrefFileName(String deviceid, String prefName) {
        return CommonUtils.getGearModelName(deviceid) + "_" +
                deviceid + "_" + prefName;
    }

    /**
     * Keeps the text before the first background suffix; "bg_com_off_vi_off" gives "bg". Only one
     * of the two suffixes is removed, with "_com_off_vi_off" checked first, and split treats the
     * suffix as a regular expression, which is literal here because it holds only letters and
     * underscores.
     */
    public static String removeBackgroundPostFix(String fileName) {
        String prefixFileName = fileName;

        if (fileName.contains(BACKGROUND_COM_OFF_VI_OFF)) {
            prefixFileName = fileName.split(BACKGROUND_COM_OFF_VI_OFF)[0];
        } else if (fileName.contains(BACKGROUND_COM_ON_VI_OFF)) {
            prefixFileName = fileName.split(BACKGROUND_COM_ON_VI_OFF)[0];
        }
        return prefixFileName;
    }

    /**
     * Swaps the background variant of a preview image name. For example, "bg_com_off_vi_off.png"
     * with postfix "_com_on_vi_off" becomes "bg" and then "bg_com_on_vi_off.png". The new name is
     * used only if that file exists in the clock preview folder; otherwise, and when the name has
     * no ".png", the input name is returned unchanged.
     */
    public static String getBackgroundImageFileName(Context context, String deviceId, String filePath, String postfix) {
        String newFilePath = filePath;
        String fileName = null;

        WFLog.d(TAG,"getBackgroundImageFileName() - filePath : " + filePath);

        fileName = removeExtension(filePath);

        if (fileName == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return filePath;
        }

        String prefixFileName = removeBackgroundPostFix(fileName);
        WFLog.d(TAG, "prefixFilePath : " + prefixFileName);

        newFilePath = prefixFileName + postfix + GALLERY_EXTENSION;

        // The existence check resolves the name against this device's clock_preview folder, so
        // callers must pass names relative to that folder.
        if (FileUtils.isExistedFile(getClockRscFolderFullPath(context, deviceId) + newFilePath)) {
            WFLog.d(TAG,"getBackgroundImageFileName() - newFilePath" + newFilePath);
        } else {
            newFilePath = filePath;
            WFLog.e(TAG,"getBackgroundImageFileName() - image is not existed.");
        }

        return newFilePath;
    }

    /**
     * Joins the encrypted-context files directory and the address path from CommonUtils. No
     * separator is added after the address path, and callers append the next segment directly.
     */
    public static String getGMFolderFullPath(Context c) {
        String path = FileEncryptionUtils.getEncryptionContext(c).getFilesDir()
                + File.separator + CommonUtils.getAddressPath(c, true);

        return path;
    }

    /**
     * A null context is replaced by the application context. The device folder is named after the
     * device type, and the trailing separator lets callers append file names directly.
     */
    public static String getGMDeviceFolderFullPath(Context context, String deviceID) {
        String deviceType = null;
        if (context == null) {
            context = HMApplication.getAppContext();
        }

        deviceType = StatusUtils.getDeviceType(deviceID);
        // When StatusUtils knows no type for this id, the Gear model name stands in, so the folder
        // name can differ depending on which source has data.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = CommonUtils.getGearModelName(deviceID);
        }

        String deviceFolderPath = WatchFaceUtil.getGMFolderFullPath(context) + deviceType + File.separator;

        if(TextUtils.isEmpty(deviceType)) {
            WFLog.e(TAG, "GM_DEVICE_FOLDER_FULL_PATH:" + deviceFolderPath);
        }

        return deviceFolderPath;
    }

    public static String getDeviceType(String deviceID) {

        String deviceType = StatusUtils.getDeviceType(deviceID);
        WFLog.d(TAG, "getDeviceType:"+deviceType);

        return deviceType;

    }

    /**
     * Preview images live in "<device folder>clock_preview/". getBackgroundImageFileName,
     * getDrawableFromFile, getCountryImageFilepath and updateBackgroundImageForLiveWallpaper all
     * resolve names against this path.
     */
    public static String getClockRscFolderFullPath(Context context, String deviceID) {
        StatusUtils.getDeviceType(deviceID);

        String ClockRscFolderFullPath = getGMDeviceFolderFullPath(context, deviceID) + "clock_preview" + File.separator;

        WFLog.d(TAG, "CLOCK_RESOURCE_FOLDER_FULL_PATH:" + ClockRscFolderFullPath);


        return ClockRscFolderFullPath;
    }

    /**
     * Reverses addPostFix on a name; for example, ("clock_x.png", "_x") gives "clock.png". It
     * returns null unless the input contains both the postfix and ".png".
     */
    public static String removePostFix(String filePath, String postFix) {
        String fileName = null;

        if (filePath == null || filePath.isEmpty() || !filePath.contains(postFix) || !filePath.contains(GALLERY_EXTENSION)) {
            WFLog.e(TAG, "removePostFix() - fileName : " + filePath);
            return null;
        }

        // split interprets postFix as a regular expression and keeps only the text before its
        // first match.
        fileName = filePath.split(postFix)[0] + GALLERY_EXTENSION;
        return fileName;
    }

    /**
     * Returns -1 for null, empty or non-numeric input, so callers cannot tell these cases from the
     * literal string "-1".
     */
    public static int parseInteger(String value) {

        WFLog.i(TAG, "tryParse() - string : " + value);

        if (value == null || value.isEmpty()) {
            return (-1);
        }

        int number = -1;
        try {
            number = Integer.parseInt(value);
        } catch(NumberFormatException ex) {
            WFLog.e(TAG, "parseInteger : "+ ex);
        }
        return number;
    }

    /**
     * Float.valueOf throws NullPointerException for null and NumberFormatException for bad text;
     * both are caught, so the caller gets null in either case.
     */
    public static Float toFloat(String value) {
        Float result = null;
        try {
            result = Float.valueOf(value);
        } catch (NullPointerException e) {
            WFLog.e(TAG, "toFloat() - not a float value : " + value);
        } catch (NumberFormatException e) {
            WFLog.e(TAG, "toFloat() - not a float value : " + value);
        }

        return result;
    }

    /**
     * Integer.parseInt reports null input with NumberFormatException, so null also yields
     * defaultVal here without a separate check.
     */
    public static int tryParse(String value, int defaultVal) {
        WFLog.i(TAG, "tryParse() - string : " + value + " , defaultInteger : " + defaultVal);

        try {
            return Integer.parseInt(value);
        } catch(NumberFormatException ex) {
            WFLog.e(TAG, "tryParse : " + ex);
            return defaultVal;
        }
    }

    /**
     * The explicit null check is needed because Double.parseDouble(null) throws
     * NullPointerException, which the catch below would not handle.
     */
    public static double tryParse(String value, double defaultVal) {
        WFLog.i(TAG, "tryParse() - string : " + value + " , defaultDouble : " + defaultVal);

        if (value == null) {
            return defaultVal;
        }
        try {
            return Double.parseDouble(value);
        } catch(NumberFormatException ex) {
            WFLog.e(TAG, "tryParse : " + ex);
            return defaultVal;
        }
    }

    /**
     * Float.parseFloat(null) also throws NullPointerException instead of NumberFormatException,
     * hence the null guard before the try.
     */
    public static float tryParse(String value, float defaultVal) {
        WFLog.i(TAG, "tryParse() - string : " + value + " , defaultFloat : " + defaultVal);

        if (value == null) {
            return defaultVal;
        }
        try {
            return Float.parseFloat(value);
        } catch(NumberFormatException ex) {
            WFLog.e(TAG, "tryParse : " + ex);
            return defaultVal;
        }
    }

    /**
     * Produces a 360x360 ARGB bitmap that holds the input, scaled to 360x360 if needed, clipped to
     * the centred circle; the corners stay transparent. A null input still returns a blank, fully
     * transparent 360x360 bitmap.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmapimg) {
        WFLog.i(TAG, "getCroppedBitmap()");

        Bitmap output = Bitmap.createBitmap(360,
                360,
                Bitmap.Config.ARGB_8888);

        if (bitmapimg != null) {

            // Scaling ignores aspect ratio, so a 400x300 image is stretched to 360x360 before
            // clipping.
            if(bitmapimg.getWidth() != 360 ||
                    bitmapimg.getHeight() != 360) {
                bitmapimg = Bitmap.createScaledBitmap(bitmapimg, 360,
                        360,
                        true);

            }

            Path aPath = new Path();
            int centerXY = 360 / 2;
            // Centre 180 and radius 180 give a circle touching all four edges of the 360-pixel
            // square.
            aPath.addCircle(centerXY, centerXY, (centerXY > 180 ? 180 : centerXY), Path.Direction.CCW);

            Canvas canvas = new Canvas(output);

            canvas.clipPath(aPath);

            canvas.drawBitmap(bitmapimg, 0f, 0f, null);
        } else {
            WFLog.e(TAG, "getCroppedBitmap bitmap is null");
        }

        return output;
    }

    /**
     * Decodes a preview image from this device's clock_preview folder into a drawable. It returns
     * null when the name is empty or the file cannot be decoded.
     */
    public static BitmapDrawable getDrawableFromFile(Context mContext, String fileName, String deviceId){
        BitmapDrawable drawable = null;
        WFLog.i(TAG, "getBitmapFromFile() - fileName: " + fileName);

        if (fileName == null || fileName.isEmpty()) {
            WFLog.e(TAG, "getBitmapFromFile() - fileName is invaild.");
            return null;
        }

        String clockRscFolderFullPath = getClockRscFolderFullPath(mContext, deviceId);
        String CIReolvedPath = clockRscFolderFullPath + fileName;
        WFLog.i(TAG, "getBitmapFromFile() - imageFileFullPath : " + CIReolvedPath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap finalImg = BitmapFactory.decodeFile(CIReolvedPath, options);

        if(finalImg != null) {
            // Any name containing "wallpaper" is cropped to the round watch shape before wrapping.
            if (fileName.contains("wallpaper")) {
                finalImg = WatchFaceUtil.getCroppedBitmap(finalImg);
            }

            drawable = new BitmapDrawable(finalImg);
        } else {
            WFLog.e(TAG, "background file DOES NOT EXIST - " + fileName);
        }

        return drawable;
    }

    /**
     * Path is "<filesDir>/<addressPath><gearModelName>/<filePath>", which parallels
     * getGMDeviceFolderFullPath but takes the model name directly instead of resolving a device
     * type.
     */
    public static String getDataFileDir(String gearModelName, String filePath) {
        return FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() +
                File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + gearModelName +
                File.separator + filePath;
    }

    /**
     * Reads a device data file, located by StatusUtils.getDataFileDirAsType, as UTF-8 text. It
     * returns null when the file is missing or larger than the size limit.
     */
    public static String readFile(Context context, String fileName, String deviceId){
        File file = null;
        FileInputStream fis = null;
        StringBuilder stringBuilder = null;
        BufferedInputStream bis = null;
        int isSize = 0;
        WFLog.d(TAG, "readFile : " + fileName + " , " + deviceId);
        try {
            file = new File(StatusUtils.getDataFileDirAsType(context, fileName, deviceId));

            if (!file.exists()) {
                WFLog.e(TAG, "file is null!!!");
                return null;
            }

            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // available() on a freshly opened file stream is used as the file size to allocate the
            // read buffer.
            isSize = bis.available();

            // Files over 10,000,000 bytes are refused so the buffer below cannot grow to that
            // size.
            if (isSize > 10000000) {
                WFLog.e(TAG, "sendSettingResultXML_Modify() InputStream too large !!!!!! " +
                        "Failed to send sendSettingResultXML_Modify... isSize = " + isSize);
                bis.close();
                fis.close();
                return null;
            }

            byte[] b = new byte[isSize];
            stringBuilder = new StringBuilder();

            while((bis.read(b)) > 0) {
                stringBuilder.append(new String(b, CHARSET_NAME_UTF8));
            }

            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Because the finally block returns, its value replaces the try's return. After an
            // IOException the caller gets whatever text had been gathered, or null if reading
            // never started.
            if (stringBuilder != null) {
                return stringBuilder.toString();
            }
            return null;
        }
    }

    /**
     * folderName is passed where a device id is expected, so the file lands in that device's
     * folder. The string is encoded with the platform default charset and the write result is
     * discarded.
     */
    public static void writeFile(Context context, String folderName, String fileName, String data){
        WFLog.d(TAG, "writeFile for string: " + fileName);
        File file = getFile(WatchFaceUtil.getGMDeviceFolderFullPath(context, folderName), fileName);
        writeFile(file, data.getBytes());
    }

    /**
     * Same target folder as the string overload, but it reports whether the bytes were written.
     */
    public static boolean writeFile(Context context, String folderName, String fileName, byte[] data){
        WFLog.d(TAG, "writeFile for bytes : " + fileName);
        File file = getFile(WatchFaceUtil.getGMDeviceFolderFullPath(context, folderName), fileName);
        return writeFile(file, data);
    }

    /**
     * Re-encodes Base64 image data as a PNG file under the device folder plus filePath.
     * Base64.decode runs before the try, so malformed Base64 throws IllegalArgumentException to
     * the caller. Undecodable image bytes give a null bitmap whose failure inside the try is only
     * logged, and "Succeed" is logged in every case that returns.
     */
    public static void writePNGFile(Context context, String folderName, String filePath, String fileName, String data){
        WFLog.d(TAG, "writePNGFile for string: " + filePath + "/ " + fileName + "/ " + data);
        File file = getFile(WatchFaceUtil.getGMDeviceFolderFullPath(context, folderName) + filePath, fileName);

        byte[] imageAsBytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        OutputStream fileout = null;
        try {
            fileout = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fileout);
        } catch (Exception e) {
            WFLog.d(TAG, "writePNGFile : Failed");
            e.printStackTrace();
        } finally {
            if (fileout != null) {
                try {
                    fileout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WFLog.d(TAG, "writePNGFile : Succeed");
    }

    /**
     * Writes only when the new image differs from the saved one. It returns false for null or
     * empty data and for pixel-identical images, and otherwise returns the result of writeFile.
     */
    public static boolean writeFileWithCompare(Context context, String folderName, String fileName, byte[] data){
        WFLog.d(TAG, "writeFileWithCompare : " + fileName);
        if(data == null || data.length == 0){
            return false;
        }
        String filePath = WatchFaceUtil.getGMDeviceFolderFullPath(context, folderName) + fileName;
        File file = new File(filePath);

        if (file.exists()) {

            Bitmap savedBitmap = BitmapFactory.decodeFile(filePath);
            Bitmap newBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            if(savedBitmap != null){
                // sameAs compares dimensions, config and pixels; it is false when the new data
                // cannot be decoded, so undecodable bytes are still written. A saved file that
                // fails to decode also falls through to the write.
                if(savedBitmap.sameAs(newBitmap)){
                    WFLog.d(TAG, "writeFileWithCompare(): no differ between Received and saved");
                    return false;
                }
            }
        }
        else{
            WFLog.d(TAG, "writeFileWithCompare: File path is Not exist");
        }

        return writeFile(file, data);
    }

    /**
     * Returns false both when the file is absent and when the delete fails.
     */
    public static boolean deleteFile(String filePath) {

        WFLog.i(TAG, "deleteFile() - filePath : " + filePath);

        File file = new File(filePath);
        boolean result = false;

        if (file.exists()) {
            result = file.delete();
        } else {
            WFLog.e(TAG, "file does not exists!!!");
        }

        return result;
    }

    /**
     * Promotes a temporary XML to the result path. When result exists, gear_temp wins over temp:
     * it is renamed onto the result path and the other temp file is removed. If result does not
     * exist, nothing is touched.
     */
    public static void deleteTempFiles(String resultXmlPath, String tempXmlPath, String gearTempXmlPath) {
        WFLog.i(TAG, "deleteTempFiles() - resultXmlPath : " + resultXmlPath + " / tempXmlPath - " + tempXmlPath);
        WFLog.i(TAG, "deleteTempFiles() - gearTempXmlPath : " + gearTempXmlPath);

        boolean renamed = false;
        boolean deleted = false;

        File result = new File(resultXmlPath);
        File temp = new File(tempXmlPath);
        File gear_temp = new File(gearTempXmlPath);

        // result must be deleted first because File.renameTo may fail when the target already
        // exists.
        if(gear_temp.exists() && result.exists()){
            WFLog.d(TAG, "Change result.xml to gear_temp.xml");
            deleted = result.delete();
            renamed = gear_temp.renameTo(new File(resultXmlPath));
            temp.delete();
        }
        else if(result.exists() && temp.exists()){
            WFLog.d(TAG, "Change result.xml to temp.xml");
            deleted = result.delete();
            renamed = temp.renameTo(new File(resultXmlPath));
            gear_temp.delete();
        }

        WFLog.i(TAG, "deleteTempFiles() - renamed : " + renamed + " / deleted : " + deleted);
    }

    /**
     * Creates the directory chain if missing, but not the file itself; the caller's stream creates
     * it.
     */
    public static File getFile(String filePath, String fileName){
        File outFile = null;

        WFLog.d(TAG, "getFile : " + filePath + " " + fileName);
        File dir = new File(filePath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath() + File.separator + fileName;
        outFile = new File(path);

        return outFile;
    }

    /**
     * Writes the bytes, replacing any existing file, and returns true once write and flush
     * succeed. It returns false for null data or an IOException.
     */
    public static boolean writeFile(File file, byte[] data){

        boolean result = false;

        if(data == null)
            return false;

        try {
            // The old file is removed before opening, so a failed write leaves no file rather than
            // the previous content.
            if(file.exists())
            {
                file.delete();
            }
            OutputStream out = null;
            FileOutputStream fOut = new FileOutputStream(file);
            out = new BufferedOutputStream(fOut);

            try {
                out.write(data);
                out.flush();
                result = true;
            } finally {
                out.close();
            }
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True when version is at least MIN_VERSION.
     */
    public static boolean matchVersion(float version) {

        WFLog.d(TAG, "matchVersion() - version : " + version);
        return (MIN_VERSION <= version);
    }

    /**
     * Unparsable or null text counts as a mismatch; for example, "2.0" is true, "1.0" is false and
     * "abc" is false.
     */
    public static boolean matchVersion(String versionAttribute){

        boolean ret;
        Float version = toFloat(versionAttribute);
        if(version == null){
            WFLog.e(TAG, "matchVersion() - wrong versionAttribute : " + versionAttribute);
            return false;
        }
        ret = matchVersion(version.floatValue());

        return ret;
    }

    /**
     * Keeps only the text before the first '\n'. Other whitespace, spaces included, is kept, so "a
     * b\nc" gives "a b". Null or empty input gives null.
     */
    public static String removeSpace(String fileName){
        char[] chars = null;
        StringBuilder newFileName = null;

        if (fileName == null || fileName.isEmpty()) {
            return null;
        } else {
            chars = fileName.toCharArray();
            newFileName = new StringBuilder();
        }

        for (char c : chars){
            if(c == '\n'){
                break;
            }

            newFileName.append(c);
        }

        WFLog.d(TAG, "removeSpace() - newFileName : " + newFileName);
        return newFileName.toString();
    }

    /**
     * getIdentifier returns 0 when no string resource has that name, in which case the name itself
     * is returned as the text.
     */
    public static String getStringResourceByName(Context c, String aString) {
        String packageName = c.getPackageName();
        int resId = c.getResources().getIdentifier(aString, "string", packageName);

        return resId == 0 ? aString : c.getString(resId);
    }

    /**
     * Picks a language-specific variant of a preview image. For example, "face.png" under Korean
     * becomes "face_kr.png" when that file exists in the clock preview folder. Otherwise it falls
     * back as described at the final check.
     */
    public static String getCountryImageFilepath(Context c, String filePath, String deviceId){
        Configuration aConfiguration = c.getResources().getConfiguration();
        Locale aLocale = aConfiguration.locale;
        WFLog.d(TAG, "getCountryImageFilepath() - filePath : " + filePath + ", getLanguage() : " + aLocale.getLanguage() + ", getCountry() : " + aLocale.getCountry());

        String fileName = null;
        String newFilePath = filePath;

        fileName = removeExtension(filePath);
        if (fileName == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return filePath;
        }

        // The language comes from the resources configuration, but the region for English and
        // Chinese comes from Locale.getDefault(), so the two sources can disagree.
        String countryInfo = aLocale.getLanguage();
        if (countryInfo.equals("en")) {
            if (Locale.getDefault().getCountry().equals("GB")) {
                countryInfo = "en_GB";
            } else {
                countryInfo = "en_US";
            }
        } else if (countryInfo.equals("zh")) {
            if (Locale.getDefault().getCountry().equals("HK")) {
                countryInfo = "zh_HK";
            } else if (Locale.getDefault().getCountry().equals("TW")) {
                countryInfo = "zh_TW";
            } else {
                countryInfo = "zh_CN";
            }
        }

        // "en_GB" has no case and falls to the default, which leaves the name unchanged.
        switch(countryInfo){
            case "ja":
            case "ja_JP":
                newFilePath = fileName + "_jp.png";
                break;
            case "ko":
            case "ko_KR":
                newFilePath = fileName + "_kr.png";
                break;
            case "en_US":
                newFilePath = fileName + "_en.png";
                break;
            case "zh_CN":
                newFilePath = fileName + "_cn.png";
                break;
            case "zh_HK":
                newFilePath = fileName + "_hk.png";
                break;
            case "zh_TW":
                newFilePath = fileName + "_tw.png";
                break;
            default:
                newFilePath = filePath;
                break;
        }

        // When the chosen file is missing, an unmapped language (name unchanged) is redirected to
        // "_en.png" without checking that it exists. A mapped language whose variant is missing
        // reverts to the original name.
        if( !FileUtils.isExistedFile(getClockRscFolderFullPath(c, deviceId) + newFilePath)) {
            if( filePath.equals(newFilePath) ) {
                newFilePath = fileName + "_en.png";
            }
            else {
                WFLog.e(TAG, "Country Image file doesn't existed.");
                newFilePath = filePath;
            }
        }

        return newFilePath;
    }

    /**
     * Sends the message to the HMSetupHandler singleton, with the message type as its what code
     * and args as its data bundle; delivery happens on that handler's thread.
     */
    public static void sendMessageToUILayer(final int type, Bundle args) {
        final Message aMessage = HMSetupHandler.getInstance().obtainMessage(type);
        aMessage.setData(args);
        aMessage.sendToTarget();
    }

    /**
     * Writes each byte as two uppercase hex digits; for example, {0x0A, (byte)0xFF} gives "0AFF".
     * A null array throws inside the try and yields null.
     */
    public static String byteToString(byte[] bytearrays) {
        StringBuilder newString = new StringBuilder();
        try {
            for (byte a : bytearrays) {
                newString.append(String.format("%02X", a));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newString.toString();
    }

    /**
     * Output is zlib-wrapped deflate data from DeflaterOutputStream, not the gzip format;
     * decompress reads exactly this format back.
     */
    public static byte[] compress(String url) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compress
        try {
            OutputStream gzipOutputStream = new DeflaterOutputStream( bos );
            gzipOutputStream.write(url.getBytes(CHARSET_NAME_UTF8));
            // Closing finishes the deflater and flushes the final block into bos; reading bos
            // before this would give truncated data.
            gzipOutputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bos.toByteArray();
    }

    /**
     * Inflates data produced by compress in 8 KiB chunks and decodes the result as UTF-8.
     */
    public static String decompress(byte[] compressed) {
        InflaterInputStream gzipInputStream = new InflaterInputStream(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            byte[] buf = new byte[1024*8];
            int len = 0;
            while ((len = gzipInputStream.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(), CHARSET_NAME_UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            // Corrupt input surfaces as an IOException such as ZipException and is rethrown as
            // AssertionError, so callers see an Error rather than null.
            throw new AssertionError(e);
        } finally {
            try {
                gzipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson built here delegates Selections and ISelection to InterfaceAdapter, so values of those
     * declared types go through that adapter instead of Gson's default reflection.
     */
    public static Gson getInterfaceGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Selections.class, new InterfaceAdapter());
        builder.registerTypeAdapter(ISelection.class, new InterfaceAdapter());
        return builder.create();
    }

    /**
     * Returns "" when the asset cannot be opened or read, and null only if convertStreamToString
     * returns null.
     */
    public static String getStringFromAsset(Context context, String returnPath) {
        AssetManager assetManager = context.getAssets();

        InputStream is = null;
        String result = "";
        is = null;
        try {
            is = assetManager.open(returnPath);

            result = convertStreamToString(is);
        } catch (Exception e) {
            WFLog.e(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    WFLog.e(TAG, e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Reads the whole stream one byte at a time and closes it, so callers must not reuse the
     * stream. It returns null for a null stream.
     */
    public static String convertStreamToString(InputStream is) {
        if (is == null) return null;

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            int b = is.read();
            while (b != -1) {
                bo.write(b);
                b = is.read();
            }

        } catch (IOException e) {
            WFLog.e(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    WFLog.e(TAG, e.getMessage());
                }
            }
        }

        String res = null;
        try {
            // All bytes are collected before decoding, so multi-byte UTF-8 characters are never
            // split across reads.
            res = bo.toString(CHARSET_NAME_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            bo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (res == null) {
            try {
                res = bo.toString(CHARSET_NAME_UTF8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (res != null) {
            return res;
        } else {
            return null;
        }
    }

    /**
     * Copies in 1 KiB chunks and closes the output stream; the input stream is left open for the
     * caller to close.
     */
    public static void copyFile(InputStream newFile, OutputStream originFile) {
        WFLog.d(TAG, "copyAssetFile() : " + originFile);
        try {

            byte[] bytearray = new byte[1024];
            int length = 0;
            while ((length = newFile.read(bytearray)) != -1) {
                originFile.write(bytearray, 0, length);
            }
            originFile.close();
            originFile.flush();
            originFile.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a file through FileChannel.transferTo and returns true only when bytes were
     * transferred. Paths are trimmed, and null, blank or missing sources return false.
     */
    public static boolean copyFile(String inputPath, String outputPath) {
        WFLog.i(TAG, "copyFile src : " + inputPath + "    ...dst : " + outputPath);

        boolean result = false;
        if (inputPath == null || outputPath == null) {
            WFLog.d(TAG, "copyFile(" + inputPath + ", " + outputPath + ")-->result = " + result);
            return result;
        }

        inputPath = inputPath.trim();
        outputPath = outputPath.trim();

        if (inputPath.isEmpty() || outputPath.isEmpty()) {
            WFLog.d(TAG, "No such input file exists: " + inputPath);
            WFLog.d(TAG, "copyFile(" + inputPath + ", " + outputPath + ")-->result = " + result);
            return result;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;

        final File srcFile = new File(inputPath);

        if (srcFile.exists() == false) {
            WFLog.d(TAG, "copyFile(" + inputPath + ", " + outputPath + ")-->result = " + result);
            return result;
        }
        else
        {
            File dstFile = new File(outputPath);

            // An existing destination must be deleted first; if the delete fails the copy is
            // skipped and false is returned.
            if (dstFile.exists()) {
                if (!dstFile.delete()) {
                    WFLog.d(TAG, "It could not delete previous file located at: " + outputPath);
                } else {
                    result = true;
                }
            } else {
                result = true;
            }

            if (result) {
                dstFile.setReadable(true);
                // result is reset so that only a successful transfer below sets it back to true.
                result = false;
                try {
                    fis = new FileInputStream(srcFile);
                    fos = new FileOutputStream(dstFile);

                    // An empty source returns false, though opening the output stream has already
                    // created an empty destination file.
                    if (fis.available() > 0) {
                        srcChannel = fis.getChannel();
                        // dstChannel is assigned inside the call so the finally block can close
                        // it.
                        long transferSize = srcChannel.transferTo(0, srcChannel.size(), dstChannel = fos.getChannel());

                        if (transferSize > 0) {
                            WFLog.d(TAG, "Output file size: " + dstFile.length());
                            WFLog.d(TAG, "Output file saved at: " + outputPath);
                            result = true;
                        }
                    }
                } catch (IllegalArgumentException iae) {
                    result = false;
                    iae.printStackTrace();
                } catch (NonReadableChannelException nrce) {
                    result = false;
                    nrce.printStackTrace();
                } catch (NonWritableChannelException nwce) {
                    result = false;
                    nwce.printStackTrace();
                } catch (ClosedChannelException cce) {
                    result = false;
                    cce.printStackTrace();
                } catch (IOException ioe) {
                    result = false;
                    ioe.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    try {
                        if (dstChannel != null) {
                            dstChannel.close();
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    try {
                        if (srcChannel != null) {
                            srcChannel.close();
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        WFLog.d(TAG, "copyFile(" + inputPath + ", " + outputPath + ")-->result = " + result);
        return result;
    }

    /**
     * Exact match on the shuffle package name; packageName must be non-null.
     */
    public static boolean isShuffleWatchface(String packageName) {

        boolean result = false;
        if (packageName.equals("com.samsung.watchface-common-shuffle")) {
            result = true;
        }
        return result;
    }

    /**
     * True when the package name ends with "u1".
     */
    public static boolean imageCropSupportWatchFaces(String pckgName) {
        WFLog.d(TAG, "imageCropSupportWatchFaces : Package Name : " + pckgName);
        return pckgName.endsWith("u1");
    }

    /**
     * Saves under the folder of the currently connected Gear device, not the last connected one.
     * The file is "<filename>.png", any existing file is replaced, and false is returned on any
     * failure, including a null bitmap. PNG is lossless, so the quality value 100 is ignored.
     */
    public static Boolean saveBitmapToFile(Context context, Bitmap capturedImaged, String filename) {
        String gmDeviceFolderFullPath = WatchFaceUtil.getGMDeviceFolderFullPath(context, WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear") );
        String filePath = gmDeviceFolderFullPath + filename + ".png";
        WFLog.d(TAG, "saveBitmapToFile : filePath : " + filePath);
        File Folder = new File(filePath);

        if (Folder.exists()) {
            deleteFile(filePath);
        }
        try {
            OutputStream fout;
            fout = new FileOutputStream(Folder);
            capturedImaged.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
        } catch (Exception e) {
            WFLog.d(TAG, "saveBitmapToFile : Failed");
            e.printStackTrace();
            return false;
        }
        WFLog.d(TAG, "saveBitmapToFile : Succeed");
        return true;
    }

    /**
     * Builds the shuffle preview. It loads this package's saved preview, overlays the shuffle icon
     * with combineImages, crops the result to a circle, and saves it as
     * "com.samsung.watchface-common-shuffle.png" in the connected device's folder.
     */
    public static void combineShuffleWatchFaceImage(Context context, String deviceId, String Wf_PackageName) {
        WFLog.d(TAG, "combineShuffleWatchFaceImage() : WF Name : " + Wf_PackageName);

        String gmDeviceFolderFullPath = WatchFaceUtil.getGMDeviceFolderFullPath(context, deviceId);
        Bitmap watchfaceFinalBitmap = BitmapFactory.decodeFile(gmDeviceFolderFullPath + Wf_PackageName + ".png");
        Bitmap shuffleSmallWFImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.watchface_widget_ic_shuffle_manager_app);

        Bitmap combinedImage = WatchFaceUtil.combineImages(context, watchfaceFinalBitmap, shuffleSmallWFImage);

        Bitmap finalImg = WatchFaceUtil.getCroppedBitmap(combinedImage);
        Boolean result = saveBitmapToFile(context, finalImg, "com.samsung.watchface-common-shuffle");
        WFLog.d(TAG, "saveBitmapToFile :  " + result);
    }

    /**
     * Returns a square canvas sized to the first image's height, or to the
     * shuffle_watchface_image_Size dimension when that image is null. The first image is drawn,
     * tinted with the shuffle background colour, and the second image is drawn centred on top.
     */
    public static Bitmap combineImages(Context context, Bitmap watchFaceimg01, Bitmap watchFaceimg02) {
        Bitmap cs;
        int width, height;
        int smallImageSize = 0;

        WFLog.d(TAG, "combineImages()");

        if (watchFaceimg01 != null) {
            width = watchFaceimg01.getHeight();
            height = width;
        } else {
            width = context.getResources().getDimensionPixelSize(R.dimen.shuffle_watchface_image_Size);
            height = context.getResources().getDimensionPixelSize(R.dimen.shuffle_watchface_image_Size);
        }
        // The overlay size equals the canvas size, so for a 360-pixel canvas the rectangle is (0,
        // 0, 360, 360) and the icon covers the whole image.
        smallImageSize = height;

        cs = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);
        if (watchFaceimg01 != null)
            comboImage.drawBitmap(watchFaceimg01, 0f, 0f, null);

        Rect rect = comboImage.getClipBounds();

        int left = rect.centerX() - (smallImageSize / 2);
        int top = rect.centerY() - (smallImageSize / 2);
        int right = rect.centerX() + (smallImageSize / 2);
        int bottom = rect.centerY() + (smallImageSize / 2);

        rect = new Rect(left, top, right, bottom);

        // SRC_OVER blends the colour over everything drawn so far; the colour's alpha decides how
        // much of the first image shows through.
        comboImage.drawColor(context.getResources().getColor(R.color.watch_face_shuffle_bg), PorterDuff.Mode.SRC_OVER);
        // watchFaceimg02 must be non-null, since createScaledBitmap is called on it directly.
        comboImage.drawBitmap(Bitmap.createScaledBitmap(watchFaceimg02, smallImageSize,
                smallImageSize, true), null, rect, null);

        return cs;
    }

    /**
     * For bezels whose name contains "gold", copies the gold preview and the T04 live wallpaper
     * background over their default names. Each gold source is deleted only after its copy
     * succeeds.
     */
    public static void updateBackgroundImageForLiveWallpaper(String deviceId, String bezelType) {
        if (bezelType != null && bezelType.contains("gold")) {
            WFLog.d(TAG, "updateBackgroundImageForLiveWallpaper() - bezelColor : gold");
            Context c = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            String clockRscFolderFullPath = getClockRscFolderFullPath(c, deviceId);
            String NBBG = clockRscFolderFullPath + "com.samsung.watchface-noblesse-t4_gold" + ".png";
            File NBBGFolder = new File(NBBG);
            if (NBBGFolder.exists() && copyFile(NBBG, clockRscFolderFullPath + "com.samsung.watchface-noblesse-t4" + ".png")) {
                // The delete runs while building this log message, so dropping the log call would
                // also stop the deletion.
                WFLog.dw(TAG, "updateBackgroundImageForLiveWallpaper() - " +
                        "N_CLOCK_PACKAGE_NAME_LIVE_WALLPAPER_ROSEGOLD deleteSuccess : " + deleteFile(NBBG));
            }
            NBBG = clockRscFolderFullPath + "T04" + File.separator + "gw_watch_bg_livewallpaper_rosegold.png";
            NBBGFolder = new File(NBBG);
            if ( NBBGFolder.exists() && copyFile(NBBG, clockRscFolderFullPath + "T04" + File.separator + "gw_watch_bg_livewallpaper.png")) {
                WFLog.dw(TAG, "updateBackgroundImageForLiveWallpaper() - " +
                        "N_BG_LIVEWALLPAPER_ROSEGOLD deleteSuccess : " + deleteFile(NBBG));
            }
        }
    }

    /**
     * The JSON is parsed only for logging; the raw string is what gets stored, under a key ending
     * in the device id. Malformed JSON makes Gson throw before anything is saved.
     */
    public static void saveConditionalComplicationData(String comp, String deviceId) {
        if(comp != null) {
            Gson gson = new Gson();
            ConditionalComplication result = gson.fromJson(comp, ConditionalComplication.class);

            WFLog.dw(TAG, "saveConditionalComplicationData() " + result.toString());

            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("watchface_conditional_complication"
                            , Context.MODE_PRIVATE).edit();
            editor.putString("watchface_conditional_complication_list" + deviceId, comp);
            editor.apply();
        }
    }

    /**
     * Reads the key written by saveConditionalComplicationData; returns null when nothing is
     * stored or the value is empty.
     */
    public static ConditionalComplication getConditionalComplication(String deviceId){
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("watchface_conditional_complication", Context.MODE_PRIVATE);

        String json = prefs.getString("watchface_conditional_complication_list" + deviceId, "");

        if(!TextUtils.isEmpty(json)) {
            WFLog.d(TAG, "getConditionalComplication : " + json);
            Gson gson = new Gson();
            return gson.fromJson(json, ConditionalComplication.class);
        }
        return null;
    }

    /**
     * The file name depends on the cached OS check in isNewWatchfaceSupport(), so that check's
     * first successful call fixes which list is used.
     */
    public static String getCategoryFileName(){
        if( WatchFaceUtil.isNewWatchfaceSupport() ) {
            return "CategoryLists_55.xml";
        }
        return "CategoryLists.xml";
    }

    /**
     * Decides whether watch face resources must be refreshed for a device and, if so, copies the
     * category asset files into the device folder first. The watch's resource version is derived
     * from the file name stored in "bnr_deviceinfo", and the loaded version from
     * "FileLoadedStatus".
     */
    public static boolean isRequiredToUpdateWatchfaceResources(Context context, String mDeviceId) {
        WFLog.d(TAG, "isRequiredToUpdateWatchfaceResources : " + mDeviceId);
       String deviceType = StatusUtils.getDeviceType(mDeviceId);

        SharedPreferences bnrDevicePref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String gearWatchfaceFile = "";
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            // Without a device id, the key becomes plain "_WATCHFACE_VERSION".
            gearWatchfaceFile = bnrDevicePref.getString(mDeviceId + "_WATCHFACE_VERSION", "");
        } else {
            gearWatchfaceFile = bnrDevicePref.getString("_WATCHFACE_VERSION", "");
        }

        if (deviceType == null || deviceType.isEmpty()) {
            // The MODEL preference stands in when StatusUtils has no type, and the type found here
            // keys the loaded-version lookup below.
            deviceType = bnrDevicePref.getString("MODEL", "");
            WFLog.d(TAG, "isRequiredToUpdateWatchfaceResources() - deviceType was NULL. deviceType : " + deviceType);
        }

        String currentResourceFileName = "";
        SharedPreferences fileLoadedStatusPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            // The key is "<type>_<deviceId>_isFileLoaded", so a change of resolved type reads a
            // different entry and can force an update.
            currentResourceFileName = fileLoadedStatusPref.getString(deviceType + "_" + mDeviceId + "_isFileLoaded", "");
        } else {
            WFLog.d(TAG, "deviceId is null");
            currentResourceFileName = fileLoadedStatusPref.getString(deviceType + "_isFileLoaded", "");
        }

        WFLog.dw(TAG, "gearWatchfaceFile = " + gearWatchfaceFile);
        String gearVersion = getFileVersionName(gearWatchfaceFile);
        WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() " +
                "currentVersion =" + currentResourceFileName + ", gearVersion = " + gearVersion);

        boolean result = false;
        // An update is needed when nothing was loaded yet or the watch reports a different
        // version. For example, loaded "1.2.3" with watch file "resource_1.2.4.zip" gives "1.2.4",
        // so the result is true; an empty watch version alone does not trigger it here.
        if (currentResourceFileName.isEmpty() || (!gearVersion.isEmpty() && !gearVersion.equals(currentResourceFileName))) {
            result = true;
        }

        // Older gear software reports no version; update if resources were never loaded
        if (gearVersion.isEmpty() && !isResourceFileLoaded(context, mDeviceId)) {
            result = true;
            WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() old gear SW is connected");
        }

        WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() " + result);
        if (result) {
            // The copy happens as a side effect of this check, so calling it is not read-only.
            copyCategoryFilesToPlugin(context, mDeviceId, deviceType);
        }

        return result;
    }

    /**
     * Returns "" for unrecognised names, for "resource.zip" and for an empty stored path, whose
     * File name is "".
     */
    private static String getFileVersionName(String filePath) {
        String versionName = "";
        File file = new File(filePath);
        if (isValidName(file) && !"resource.zip".equals(file.getName())) {
            String fileName = file.getName();
            WFLog.dw(TAG, "fileName " + fileName);
            // Strips the "resource_" prefix (9 chars) and ".zip" suffix (4 chars);
            // "resource_1.2.3.zip" gives "1.2.3". "resource.zip" carries no version and gives "";
            // "full_resource.zip" gives "rce.", which is stored as the loaded version.
            versionName = fileName.substring(9, fileName.length() - 4);
        }
        WFLog.dw(TAG, "getFileVersionName " + versionName);
        return versionName;
    }

    /**
     * Accepts "resource_<something>.zip", "resource.zip" and "full_resource.zip"; a null file or
     * any other name is rejected.
     */
    private static boolean isValidName(File file) {
        boolean result = false;
        if (file != null) {
            String fileName = file.getName();
            // The length check requires at least one character between "resource_" and ".zip", so
            // "resource_7.zip" and "resource_12.zip" pass while "resource_.zip" is rejected.
            if (!fileName.isEmpty()
                    && ((fileName.startsWith("resource_")
                    && fileName.endsWith(".zip")
                    && fileName.length()-9-4>0)
                    || "resource.zip".equals(fileName) || "full_resource.zip".equals(fileName))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Load status is read from "<deviceId>_isFileLoadedStatus", so a null id reads the key
     * "null_isFileLoadedStatus". Only "success", in any letter case, counts as loaded, and a null
     * context counts as not loaded.
     */
    private static boolean isResourceFileLoaded(Context context, String deviceId){
        String ftState = "failure";
        if (context != null) {
            SharedPreferences preferences =
                    FileEncryptionUtils.getEncryptionContext(context)
                            .getSharedPreferences(
                                    "FileLoadedStatus",
                                    Context.MODE_PRIVATE);

            ftState = preferences.getString(
                    deviceId + "_isFileLoadedStatus",
                    "");
        }

        WFLog.dw(TAG, "ftState:"+ftState);
        return "success".equalsIgnoreCase(ftState);
    }

    /**
     * Copies "CategoryLists.xml" and "CategoryListVersion.txt" from the asset folder of the
     * device's Category into the folder that ClockUtils resolves for the device. Nothing is copied
     * when that folder path is null.
     */
    private static void copyCategoryFilesToPlugin(Context context, String deviceId,String deviceType) {
        WFLog.dw(TAG, "copyCategoryFilesToPlugin");
        String targetPath = ClockUtils.getGMDeviceFolderFullPath(context,deviceId);
        WFLog.dw(TAG, "copyCategoryFilesToPlugin targetPath:"+targetPath);
        if (targetPath == null) {
            WFLog.dw(TAG, "targetPath: targetPath is null");
            return;
        }
        Category category = new CategoryFactory().getCategoryInstance(deviceId,context);
        ClockUtils.CopyCategoryListAssetFile(context,category.getCategoryAssetFolder(), "CategoryLists.xml", targetPath);
        ClockUtils.CopyCategoryListAssetFile(context,category.getCategoryAssetFolder(),"CategoryListVersion.txt", targetPath);
    }
}
