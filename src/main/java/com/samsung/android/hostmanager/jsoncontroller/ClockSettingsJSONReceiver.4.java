package com.samsung.android.hostmanager.jsoncontroller;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
    private static final String TAG;

    /**
     * Removes at most the first entry matching pkgName. If the list cannot be fetched, the
     * clock.xml rewrite is skipped, but the clock's png, settings and result files are still
     * deleted.
     */
    private void removeClocksSetupFromList(String pkgName, String deviceID) {
        WFLog.dw(TAG, "removeClocksSetupFromList() : " + pkgName);

        ArrayList<ClocksSetup> list = null;
        try {
            list = IUHostManager.getInstance().getClocksSetup(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (ClocksSetup clocksSetup : list) {
                if (clocksSetup.getPackageName().equals(pkgName)) {
                    // The My Photo clock also owns the photo background history, so that history
                    // is cleared along with the entry.
                    if (pkgName.equals("com.samsung.watch-face-editor-digital-my-photo")) {
                        WFLog.dw(TAG, "removeClocksSetupFromList() - "
                                + "My Photo Clock");
                        WallpaperManager
                                .getInstance()
                                .deleteAllHistoryBG(
                                        deviceID,
                                        "photo",
                                        WallpaperManager.getInstance().getHistoryBGPath(deviceID,
                                                "photo"), false);
                    }

                    // Removing inside a for-each is allowed here only because the break follows at
                    // once. Continuing the loop after remove would throw
                    // ConcurrentModificationException.
                    list.remove(clocksSetup);
                    WFLog.dw(TAG, "[" + pkgName + "] watchface removed");
                    break;
                }
            }
        }

        // setClocksSetup needs the package currently shown. If no remaining entry is shown, for
        // example when the removed clock was the shown one, the list is not written back.
        ClocksSetup idleClock = null;
        if (list != null) {
            for (ClocksSetup clocksSetup : list) {
                if (clocksSetup.getShownState()) {
                    idleClock = clocksSetup;
                    WFLog.dw(TAG,
                            "idleClock is " + clocksSetup.getPackageName());
                    break;
                }
            }
        }

        if (idleClock != null) {
            try {
                IUHostManager.getInstance().setClocksSetup(deviceID, list,
                        idleClock.getPackageName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG, "could not re-write clock.xml");
        }

        // Built as filesDir/<address path><device type>/<pkgName>. The three suffixes below name
        // that clock's preview, settings and result files.
        String clockFolderPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + StatusUtils.getDeviceType(deviceID) + File.separator + pkgName;

        deleteFile(clockFolderPath + ".png");
        deleteFile(clockFolderPath + "_settings.xml");
        deleteFile(clockFolderPath + "_result.xml");
    }

    @Override
    public void sendSettingResultXML_Install(String packageType, String packageName, String name, String sanitizedWatchName,
                                             String deviceID) {
        WFLog.dw(TAG, "sendSettingResultXML_Install() - clockType : " +
                packageType
                + " / packageName : " + packageName + " / label : " + name
                + " / fileName : " + sanitizedWatchName
                + " / deviceID : " + deviceID);

        // "pre-unique" clocks send only their package name and then request that clock as the idle
        // clock. Every other type sends its settings file contents and the base64 preview image.
        if (packageType.equals("pre-unique")) {
            JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_ADD_REQ
                    , deviceID
                    , packageName);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
            reqSetIdleClock(packageName, deviceID);
        } else {
            InputStream inputStream = null;
            StringBuilder sb = null;
            FileInputStream fileInputStream = null;
            try {
                File watchfaceIni = new File(StatusUtils.getDataFileDirAsType(
                        HMApplication.getAppContext(),
                        sanitizedWatchName,
                        deviceID));

                if (!watchfaceIni.exists()) {
                    // A missing settings file ends the install silently, with no message and no
                    // log.
                    return;
                }

                fileInputStream = new FileInputStream(watchfaceIni);
                inputStream = new BufferedInputStream(fileInputStream);

                int isSize = inputStream.available();

                // Files over 10,000,000 bytes are logged and dropped without sending anything. The
                // streams are closed here and again in finally, so they are closed twice.
                if (isSize > 10000000) {
                    WFLog.e(TAG, "sendSettingResultXML_Install()"
                            + " InputStream too large !!!!!! Failed to send sendSettingResultXML_Install... isSize = "
                            + isSize);
                    inputStream.close();
                    fileInputStream.close();
                    return;
                }

                // The buffer is sized from available(), so each read fills at most isSize bytes.
                // An empty file gives a zero-length array, read returns 0 at once, and sb stays
                // empty but non-null, so an install request with an empty settings string is still
                // sent.
                byte[] array = new byte[isSize];
                sb = new StringBuilder();

                while (inputStream.read(array) > 0) {
                    // The whole array is decoded on every pass, so a short read would append stale
                    // trailing bytes from the previous pass. A multi-byte UTF-8 character split
                    // across two reads would also be decoded wrongly.
                    sb.append(new String(array, "UTF-8"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // sb stays null only when an IOException hits before it is created; then nothing is
            // sent. A failure partway through reading still sends whatever was appended.
            if (sb != null) {
                String image = encodeImage(packageName, deviceID);
                JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_INSTALL_REQ
                        , deviceID
                        , packageName
                        , sb.toString()
                        , name
                        , image);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            }
        }
    }

    @Override
    public void sendSettingResultData_UpdatePreview(final String packageType, final String packageName, final String name,
                                                    final String sanitizedWatchName , final String deviceID) {
        WFLog.dw(TAG, "sendSettingResultData_UpdatePreview() - clockType : " +
                packageType
                + " / packageName : " + packageName + " / label : " + name
                + " / deviceID : " + deviceID
                + " / resultData : " + sanitizedWatchName);

         // This posts to the main looper with no delay, so the screenshot request is sent after
         // the caller returns, never inline.
         Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, 
                            Watchfaces.MGR_WATCHFACE_SCREENSHOT_REQ, null
                            ,deviceID, packageName, sanitizedWatchName, name);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }, 0);
    }

    @Override
    public void sendSettingResultXML_Modify(final String packageType, final String packageName, final String name, String sanitizedWatchName,
                                            final String deviceID) {
        WFLog.dw(TAG, "sendSettingResultXML_Modify() - clockType : " +
                packageType
                + " / packageName : " + packageName + " / label : " + name
                + " / fileName : " + sanitizedWatchName
                + " / deviceID : " + deviceID);

        InputStream inputStream = null;
        StringBuilder sb = null;
        FileInputStream fileInputStream = null;
        try {
            File watchfaceIni = new File(StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(),
                    sanitizedWatchName,
                    deviceID));
            // A missing file still schedules the delayed task below, which then sends nothing
            if (!watchfaceIni.exists()) {
                WFLog.e(TAG, "file is null!!!");
            } else {
                fileInputStream = new FileInputStream(watchfaceIni);
                inputStream = new BufferedInputStream(fileInputStream);

                int isSize = inputStream.available();

                if (isSize > 10000000) {
                    WFLog.e(TAG, "sendSettingResultXML_Modify()"
                            + " InputStream too large !!!!!! Failed to send sendSettingResultXML_Modify... isSize = "
                            + isSize);
                    inputStream.close();
                    fileInputStream.close();
                    return;
                }

                byte[] array = new byte[isSize];
                sb = new StringBuilder();

                while (inputStream.read(array) > 0) {
                    sb.append(new String(array, "UTF-8"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without new-watchface support, the send waits one second before running. encodeImage
        // runs inside the task, so it reads the preview PNG only after that delay.
        int delay = 1000;
        if (WatchFaceUtil.isNewWatchfaceSupport()) {
            delay = 0;
        }

        final StringBuilder finalSb = sb;
        Handler handler = new Handler(Looper.getMainLooper());
        // The task always runs on the main looper, even with a zero delay. The file is read on the
        // calling thread, and only the message building happens here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String image = encodeImage(packageName, deviceID);
                if (finalSb != null) {
                    if (packageType.equals("pre-unique")) {
                        JSONObject json = null;
                        // New-watchface devices get the unique-clock setting without an image.
                        // Older devices get the base64 preview attached.
                        if (WatchFaceUtil.isNewWatchfaceSupport()) {
                            json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ
                                    , deviceID
                                    , packageName
                                    , name
                                    , finalSb.toString()
                                    , null);
                        } else {
                            json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ
                                    , deviceID
                                    , packageName
                                    , name
                                    , finalSb.toString()
                                    , image);
                        }
                        JSONSender.getInstance().sendNotSecureMessage(json.toString());
                    } else {
                        JSONObject json = null;
                        if (WatchFaceUtil.isNewWatchfaceSupport()) {
                            // On new-watchface devices a modify is sent as a screenshot request
                            // through host message delivery, not as a modify request. The settings
                            // text goes in the slot that the preview method fills with
                            // sanitizedWatchName.
                            json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, 
                                    Watchfaces.MGR_WATCHFACE_SCREENSHOT_REQ, null
                                    ,deviceID, packageName, finalSb.toString(), name);
                        } else {
                            json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_MODIFY_REQ
                                    , deviceID
                                    , packageName
                                    , finalSb.toString()
                                    , name
                                    , image);

                        }
                        JSONSender.getInstance().sendNotSecureMessage(json.toString());
                    }
                }
            }
        }, delay);
    }

    /**
     * Returns null when the PNG cannot be read or FileUtils returns no bytes. Callers pass that
     * null straight into the message as the image field.
     */
    private String encodeImage(String packagename, String deviceID) {
        WFLog.dw(TAG, "encodeImage()");
        File imagePath = new File(StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(),
                packagename + ".png",
                deviceID));
        String encodedImage = null;

        try {
            // The file is looked up as packagename + ".png" in the device's data directory. This
            // is the same name that removeClocksSetupFromList deletes.
            byte[] array = FileUtils.getBytesFromFile(imagePath);
            if (array != null) {
                encodedImage = Base64.encodeToString(array, Base64.DEFAULT);
            } else {
                WFLog.e(TAG, "byte array is null!!!, image path is " + imagePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedImage;
    }

    @Override
    public void sendClockOrderXml(String deviceID) {
        WFLog.dw(TAG, "sendClockOrderXml() - deviceID : " +
                deviceID);

        InputStream inputStream = null;
        StringBuilder sb = null;
        FileInputStream fileInputStream = null;
        try {
            File watchfaceIni = new File(StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(),
                    "clocklist_order.xml",
                    deviceID));
            // If clocklist_order.xml is absent, no order response is sent at all.
            if (!watchfaceIni.exists()) {
                return;
            }
            fileInputStream = new FileInputStream(watchfaceIni);
            inputStream = new BufferedInputStream(fileInputStream);

            int isSize = inputStream.available();

            if (isSize > 10000000) {
                WFLog.e(TAG, "sendClockOrderXml()"
                        + " InputStream too large !!!!!! Failed to send sendSettingResultXML_Install... isSize = "
                        + isSize);
                inputStream.close();
                fileInputStream.close();
                return;
            }

            byte[] array = new byte[isSize];
            sb = new StringBuilder();

            while (inputStream.read(array) > 0) {
                sb.append(new String(array, "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (sb != null) {
            // The order file is forwarded unchanged as the clocks-order response. An empty file
            // sends an empty string.
            JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_RES, deviceID, sb.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

}
