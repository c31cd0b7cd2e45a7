/*
 * A lazily created singleton holds one FileTransfer listener, handed out by
 * getFileTransferListener. On a completed transfer the listener keeps only error-free files whose
 * name is in SETTING_FILES. It reads each such file as UTF-8 and passes its name and text to
 * SettingManager.writeXml. The other callbacks only log or do nothing.
 */
package com.samsung.android.hostmanager.setting;

import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Takes the settings files the watch sends by file transfer (sound_setting.xml,
 * display_setting.xml, ...) into the settings the SettingManager keeps.
 */
public class SettingFileReceiver {
    private static final String TAG = SettingFileReceiver.class.getSimpleName();
    /**
     * Names are compared exactly, case included, against the file name without its directory:
     * /data/x/sound_setting.xml is taken, Sound_Setting.xml is not.
     */
    private static final List<String> SETTING_FILES = Arrays.asList("sound_setting.xml", "display_setting.xml",
            "advanced_features.xml", "accessibility.xml", "quickSetting.xml", "samsungKeyboard.xml",
            "ttsSettings.xml", "appSetting.xml", "watchfaceSetting.xml", "watchInfo.xml");
    private static SettingFileReceiver sInstance;

    private final HMSAPSASocket.FileTransfer mFileTransferListener = new HMSAPSASocket.FileTransfer() {
        @Override
        public void onProgressChanged(int transId, int percentage) {
        }

        @Override
        public void onTransferComplete(String direction, int transId, String path, int error) {
            // A null path or any non-zero error code ends the callback silently; failures are
            // logged only in onFileTransferFailed.
            if (path == null || error != 0) {
                return;
            }
            File file = new File(path);
            if (!SETTING_FILES.contains(file.getName())) {
                return;
            }
            try {
                // The whole file is read into memory at once. A read or writeXml failure is logged
                // and that file is dropped, with no retry.
                String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                SettingManager.getInstance().writeXml(file.getName(), xml);
                Log.d(TAG, "onTransferComplete() " + file.getName() + " taken");
            } catch (Exception e) {
                Log.e(TAG, "onTransferComplete() " + e.toString());
            }
        }

        @Override
        public void onFileTransferFailed(int transId, String fileName, String errorName) {
            Log.e(TAG, "onFileTransferFailed() " + fileName + " : " + errorName);
        }

        @Override
        public void onFileRequested(int transId, String fileName) {
        }
    };

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SettingFileReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new SettingFileReceiver();
        }
        return sInstance;
    }

    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        return mFileTransferListener;
    }
}
