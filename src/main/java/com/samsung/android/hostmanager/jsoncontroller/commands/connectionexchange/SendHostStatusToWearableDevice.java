/*
 * Reads a status file from the app's encrypted file storage and sends its text, with a setup flag,
 * as a host-status response to one wearable device. The device id and type are fixed at
 * construction. execute() builds the path, reads the file in full, and hands one secure JSON
 * message to the shared sender.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends the content of HostStatus.xml to the device "mDeviceId".
 */
public class SendHostStatusToWearableDevice extends JSONCommand {


    private static final String TAG = SendHostStatusToWearableDevice.class.getSimpleName();
    private final String mDeviceId;
    private final String mType;

    public SendHostStatusToWearableDevice(final String deviceId, final String type) {
        mDeviceId = deviceId;
        mType = type;
    }

    /**
     * Reads the whole status file into a string and sends it with the pre-install "finished" flag;
     * returns false when the file is too large or cannot be read.
     */
    @Override
    public boolean execute() {
        InputStream in = null;
        StringBuilder builder = new StringBuilder();
        // The path is the encrypted context's files directory, then the address path segment, then
        // hmStatus and HostStatus.xml.
        String filePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() +
                File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + "hmStatus" + File.separator + "HostStatus.xml";

        final File file = new File(filePath);
        // The file may be missing; opening it then throws FileNotFoundException, an IOException
        // caught below.
        Log.d(TAG, "ST::SendHostStatusToWearableDevice::filePath=" + filePath + " " + file.exists());
        try {
            in = new BufferedInputStream(new FileInputStream(file));

            // The buffer is sized from available(); an empty file gives a zero-length buffer, read
            // returns 0, and an empty body is sent.
            int size = in.available();
            // Files over 10,000,000 bytes are refused; the finally block still closes the stream.
            if (size > 10000000) {
                Log.e(TAG, "SendHostStatusToWearableDevice:: InputStream too large !!!!!! Failed to send apps order...");
                return false;
            }
            byte buffer[] = new byte[size];

            int readBytes;
            while ((readBytes = in.read(buffer)) > 0) {
                // Each chunk is decoded with the platform default charset.
                builder.append(new String(buffer, 0, readBytes));
            }
            // read the "finished" flag of the pre-installed apk setup
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("preapkinstall", Context.MODE_PRIVATE);
            // A missing key counts as finished, so the flag defaults to true.
            boolean finished = pref.getBoolean("finished", true);

            // The flag is sent as the string "true" or "false", along with the device id and type
            // given at construction.
            JSONSender.getInstance().sendSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_STATUS_RES, mDeviceId,
                    builder.toString(), mType, finished + "").toString());

        } catch (IOException e) {
            // A missing or unreadable file is logged, nothing is sent, and false is returned.
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // True means the message was handed to the sender, not that the device received it.
        return true;
    }


}
