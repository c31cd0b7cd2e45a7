/*
 * Handles input-method (IME) messages exchanged with a connected wearable, and copies
 * learned-words files from a words-transfer content provider into a per-device folder.
 * initMessageMap registers four message ids, and onDataAvailable dispatches each one to its
 * handler. A list request writes the IME list XML and the decoded image, settings and result files
 * into the device data folder, then replies success or failure depending on which files exist. A
 * files request broadcasts to, or starts, the words-transfer service; its copy-done broadcast
 * reaches the receiver registered in onCreate, which copies dynamic.lm and learned.json and then
 * sends a file request naming dynamic.lm. onCreate must run before those broadcasts arrive, and
 * onDestroy unregisters the receiver.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class IMEJSONReceiver extends JSONReceiver2{

    private static final String TAG = IMEJSONReceiver.class.getSimpleName();
    /**
     * Shared singleton holder typed as the base class, so getInstance casts it back; volatile
     * makes a written reference visible to other threads.
     */
    private static volatile JSONReceiver2 instance = null;

    /**
     * Action of the intent that sendWordsRequestIntent either broadcasts or uses to start the
     * words-transfer service.
     */
    private final String ACTION_EVT_WORDS_TRANSFER_REQUEST =
        "com.samsung.android.hostmanager.action.EVT_WORDS_TRANSFER_REQUEST";
    private static final String AUTHORITY_WORDSPROVIDER = "com.samsung.android.app.wordstransfer";
    /**
     * The only action registered in onCreate, and the only one that triggers the copy in
     * mReceiver.
     */
    private final String ACTION_WORDS_COPY_DONE =
        "com.samsung.android.hostmanager.action.WORDS_COPY_DONE";
    /**
     * Copies the two words files only for the copy-done action; a null or any other action is just
     * logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            if (null != action) {
                Log.d(TAG, "G1G2switch:: HMSAPProviderService receive action = " + action);

                if (action.equals(ACTION_WORDS_COPY_DONE)) {
                    // Both extras default to true, so a broadcast that carries neither is treated
                    // as both files existing and goes on to the copy.
                    boolean isSIPLmFileExsts = intent.getBooleanExtra(
                            "isSIPLmFileExsts", true);
                    boolean isSIPJsonFileExists = intent.getBooleanExtra("isSIPJsonFileExists",
                            true);
                    Log.i(TAG, "WordsTransfer::onReceive() " + ACTION_WORDS_COPY_DONE + ". "
                            + ", isSIPLmFileExsts=" + isSIPLmFileExsts
                            + ", isSIPJsonFileExists=" + isSIPJsonFileExists);


                    // If either file is reported missing, a failure with reason 1 goes to the
                    // connected device found by type, and nothing is copied.
                    if (!isSIPLmFileExsts || !isSIPJsonFileExists) {
                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        sendSwiftFilesRes(deviceId, "failure", 1);
                        return;
                    } else {
                        String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        String mGearType = StatusUtils.getDeviceType(mDeviceId);
                        // The destination is filesDir, then "/", then the address path with the
                        // device type appended directly with no separator, then the fixed app
                        // subdirectory.
                        String mDeviceName = "/"+ CommonUtils.getAddressPath(HMApplication.getAppContext(),true);
                        String filepath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath();
                        String mDirDestPath = filepath + mDeviceName+mGearType+"/app_SwiftKey";
                        ContentResolver resolver = context.getContentResolver();
                        File file = new File(mDirDestPath);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level; a failure is only
                            // logged, and both copies below are still attempted.
                            boolean mResult = file.mkdir();
                            Log.d(TAG, "WordsTransfer::onReceive() "
                                    + file.getAbsolutePath() + " directory creation "
                                    + (mResult ? "Success" : "Failed"));

                        }

                        String dynamicLm = "content://com.samsung.android.app.wordstransfer/swift/dynamic.lm";
                        Uri mLmFileUri = Uri.parse(dynamicLm);
                        ParcelFileDescriptor lmPdf = null;
                        try {
                            // Opened read-only through the content resolver; on
                            // FileNotFoundException the descriptor stays null, and the else branch
                            // below logs it.
                            lmPdf = resolver.openFileDescriptor(mLmFileUri, "r");
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }

                        if (lmPdf != null) {
                            FileDescriptor lmfdSuper = lmPdf.getFileDescriptor();
                            copyFile(lmfdSuper, mDirDestPath + "/dynamic.lm");

                            try {
                                lmPdf.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Log.i(TAG, "WordsTransfer::onReceive() dynamic.lm copy done To HM. "
                                    + mDirDestPath + "/dynamic.lm ========================");
                        } else {
                            Log.e(TAG, "WordsTransfer::onReceive() lmPdf is Null =====================");
                        }

                        // Repeats the directory check, so a directory that now exists is left as
                        // it is before the second copy.
                        if (!file.exists()) {
                            boolean mResult = file.mkdir();
                            Log.d(TAG, "WordsTransfer::onReceive() "
                                    + file.getAbsolutePath() +" directory creation " + (mResult == false ? "Failed" : "Success"));
                        }

                        String learnedjson = "content://com.samsung.android.app.wordstransfer/swift/learned.json";
                        Uri mJsonFileUri = Uri.parse(learnedjson);
                        ParcelFileDescriptor jsonPdf = null;
                        try {
                            // Same pattern as the dynamic.lm copy: a missing provider file leaves
                            // jsonPdf null and only an error is logged.
                            jsonPdf = resolver.openFileDescriptor(mJsonFileUri, "r");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (jsonPdf != null) {
                            FileDescriptor jsonfdSuper = jsonPdf.getFileDescriptor();
                            copyFile(jsonfdSuper, mDirDestPath + "/learned.json");

                            try {
                                jsonPdf.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "WordsTransfer::onReceive() learned.json copy done in " + mDirDestPath
                                    + "/learned.json ========================");
                        } else {
                            Log.e(TAG, "WordsTransfer::onReceive() jsonPdf is Null  ========================");
                         }
                        // The request always names the dynamic.lm path, and sendIMEFileReqMessage
                        // returns early when that file is absent, so no request goes out if the lm
                        // copy produced no file, even when learned.json was copied.
                        sendIMEFileReqMessage(mDirDestPath+"/dynamic.lm",
                                WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
                    }
                } else {
                    Log.d(TAG, "onReceive() Unknown action: " + action);
                }
            } else {
                Log.d(TAG, "onReceive() Invalid action.");
            }
        }
    };

    private IMEJSONReceiver() {
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object stored in
     * instance.
     */
    public static IMEJSONReceiver getInstance() {
        if (instance == null) {
            instance = new IMEJSONReceiver();
        }

        return (IMEJSONReceiver)instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered on the application context, so the receiver stays active until onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WORDS_COPY_DONE);
        HMApplication.getAppContext().registerReceiver(mReceiver, filter);
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // All four ids map to CURRENT_THREAD, and the entries are added to the inherited
        // mMessageMap that is returned.
        JSONController.WorkType type = JSONController.WorkType.CURRENT_THREAD;
        mMessageMap.put(JSONUtil.HMMessage.MGR_IME_LIST_REQ.getMsgId(), type);
        mMessageMap.put(JSONUtil.HMMessage.MGR_IME_SWIFT_FILES_REQ.getMsgId(), type);
        mMessageMap.put(JSONUtil.HMMessage.MGR_IME_JSON_FILE_RES.getMsgId(), type);
        mMessageMap.put(JSONUtil.HMMessage.MGR_IME_SET_REQ.getMsgId(), type);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgID, String appId, JSONObject message) {
        Log.d(TAG, "onDataAvailable() starts... msgId : " + msgID);

        if (msgID.equals(JSONUtil.HMMessage.MGR_IME_LIST_REQ.getMsgId())) {
            HandleIMEList(message, deviceId);
        } else if (msgID.equals(JSONUtil.HMMessage.MGR_IME_SWIFT_FILES_REQ.getMsgId())) {
            // A files request only triggers the service; the reply is sent later, either by the
            // receiver on failure or by the JSON-file response branch.
            sendWordsRequestIntent();
        } else if (msgID.equals(JSONUtil.HMMessage.MGR_IME_JSON_FILE_RES.getMsgId())) {
            // A JSON-file response from the device is answered with a files response of success
            // and reason 0.
            sendSwiftFilesRes(deviceId, "success", 0);
        } else if (msgID.equals(JSONUtil.HMMessage.MGR_IME_SET_REQ.getMsgId())) {
            // Any parser, IO or transformer exception from the set request is printed and
            // swallowed, and no reply is sent.
            try {
                HandleIMESetRequest(message, deviceId);
            } catch (ParserConfigurationException pce) {
                pce.printStackTrace();
            } catch (SAXException saxe) {
                saxe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (TransformerFactoryConfigurationError tfce) {
                tfce.printStackTrace();
            } catch (TransformerException te) {
                te.printStackTrace();
            }
        }

        Log.d(TAG, "onDataAvailable() end... msgId : " + msgID);
    }

    @Override
    public void onWearableConnected(String deviceId) {

    }

    @Override
    public void onWearableDisconnected(String deviceId, int socketId) {

    }

    @Override
    public void onDestroy() {
        // Android throws IllegalArgumentException if the receiver was never registered, so this
        // relies on onCreate having run.
        HMApplication.getAppContext().unregisterReceiver(mReceiver);
    }

    public void HandleIMEList(JSONObject message, String deviceID) {
        Log.d(TAG, "HandleIMEList data.length= " + (message != null ? message.length() : "Null"));

        // A null message returns before anything is written, so no list response is sent.
        if (null == message) {
            return;
        }

        String IMElist = (String)JSONUtil.fromJSON(message, "imelist");
        Log.d(TAG, "HandleIMEList() IMElist = " + IMElist);


        // The six arrays are read as parallel name/data pairs under these exact keys, and each
        // pair is indexed together below.
        JSONArray array_setting_name = (JSONArray)JSONUtil.fromJSON(message, "settinganmearray");
        JSONArray array_setting_data = (JSONArray)JSONUtil.fromJSON(message, "settingdataarray");
        JSONArray array_image_name = (JSONArray)JSONUtil.fromJSON(message, "imagenamearray");
        JSONArray array_image_data = (JSONArray)JSONUtil.fromJSON(message, "imagedataarray");
        JSONArray array_result_name = (JSONArray)JSONUtil.fromJSON(message, "resultnamearray");
        JSONArray array_result_data = (JSONArray)JSONUtil.fromJSON(message, "resultdataarray");

        String setting_name[] = null;
        String setting_data[] = null;
        String image_name[] = null;
        String image_data[] = null;
        String result_name[] = null;
        String result_data[] = null;

        setting_name = JSONUtil.getStringArray(array_setting_name);
        setting_data = JSONUtil.getStringArray(array_setting_data);
        image_name = JSONUtil.getStringArray(array_image_name);
        image_data = JSONUtil.getStringArray(array_image_data);
        result_name = JSONUtil.getStringArray(array_result_name);
        result_data = JSONUtil.getStringArray(array_result_data);


        if (setting_name != null && setting_data != null) {
            // Math.min bounds the index, so pairs of unequal length are logged only up to the
            // shorter array.
            for (int i = 0; i < Math.min(setting_name.length, setting_data.length); i++) {
                Log.d(TAG, "HandleIMEList() setting_name[" + i + "] = " + setting_name[i] + " :: setting_data = " + setting_data[i]);
            }
        }

        if (image_name != null && image_data != null) {
            for (int i = 0; i < Math.min(image_name.length, image_data.length); i++) {
                Log.d(TAG, "HandleIMEList() image_name[" + i + "] = " + image_name[i] + " :: image_data.length() = " + (image_data[i] != null ? image_data[i].length() : "Null"));

            }
        }

        if (result_name != null && result_data != null) {
            for (int i = 0; i < Math.min(result_name.length, result_data.length); i++) {
                Log.d(TAG, "HandleIMEList() result_name[" + i + "] = " + result_name[i] + " :: result_data = " + result_data[i]);
            }
        }

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        // imelist.xml is written before any other file, and its presence later decides part of the
        // reply.
        setupMgr.writeFileToDeviceDataFolder("imelist.xml",IMElist);

        // Images are written only when setting_name and image_name have equal lengths; for
        // example, three setting names with two image names write no images, so the check below
        // fails unless those images already exist.
        if (setting_name != null && image_name != null && (setting_name.length == image_name.length)) {

            Log.d(TAG, "setting_name.length = " + setting_name.length);

            int length = setting_name.length;
            for (int i = 0; i < length; i++) {
                // Entries without image data are skipped entirely, settings included.
                if (image_data != null && i < image_data.length && image_data[i] != null) {
                    // The literal string "null" in a setting name marks an entry that has an image
                    // but no settings file.
                    if (setting_name[i].equals("null")) {
                        Log.d(TAG, "IME : no setting file");
                        // Android Base64.decode throws IllegalArgumentException on malformed
                        // input; it is not caught here, so it leaves onDataAvailable.
                        byte[] decodedImageByte = Base64.decode(image_data[i], Base64.DEFAULT);
                        if (isInsideDataFolder(image_name[i])) {
                            setupMgr.writeFileToDeviceDataFolder(image_name[i], decodedImageByte);
                        }
                    } else {
                        Log.d(TAG, "IME : have setting file");
                        byte[] decodedImageByte = Base64.decode(image_data[i], Base64.DEFAULT);

                        // The settings text is written only when its data exists and its name
                        // passes isInsideDataFolder.
                        if(setting_data != null && i < setting_data.length && setting_data[i] != null && isInsideDataFolder(setting_name[i])) {
                            setupMgr.writeFileToDeviceDataFolder(setting_name[i],setting_data[i]);
                        }
                        if (isInsideDataFolder(image_name[i])) {
                            setupMgr.writeFileToDeviceDataFolder(image_name[i], decodedImageByte);
                        }
                    }
                }
            }
        }

        if (result_name != null && result_data != null) {
            Log.d(TAG, "result_name.length = " + result_name.length + ", result_data.length = " + result_data.length);
            // Results are written only when both arrays are non-empty and of equal length; for
            // example, two names with one data entry writes none of them.
            if (result_name.length > 0 && result_data.length > 0 && (result_name.length == result_data.length)) {
                int length = result_name.length;

                for (int i = 0; i < length; i++) {
                    // Entries with a null or unsafe name are skipped silently, without affecting
                    // the reply.
                    if (result_name[i] != null && isInsideDataFolder(result_name[i])) {
                        Log.d(TAG, "result_name[" + i + "] = " + result_name[i]);
                        setupMgr.writeFileToDeviceDataFolder(result_name[i], result_data[i]);
                    }
                }
            }
        } else {
            Log.d(TAG, "result_name is NULL");
        }

        boolean isIMEExists = setupMgr.isFileExists("imelist.xml");
        boolean bImagefilechecker = true;
        /* Checking whether all of the received images have been written */
        int image_length = (image_name != null)? image_name.length : 0;
        for (int i = 0; i < image_length; i++) {
            // Every image name must be safe and present on disk; one failing entry stops the loop
            // and makes the reply a failure, and with no image names only imelist.xml decides.
            boolean imagechecker = isInsideDataFolder(image_name[i]) && setupMgr.isFileExists(image_name[i]);

            if (imagechecker == false) {
                bImagefilechecker = false;
                break;
            }
        }

        Log.d(TAG, "isIMEExists-" + isIMEExists + ", imageFilechecker-" + bImagefilechecker);
        if ( (isIMEExists && bImagefilechecker) || (isIMEExists && bImagefilechecker)) {
            Log.d(TAG, "IME data received successfully");
            Log.d(TAG, "COPYING setting files to SD card..");

            // The success reply carries reason 0 and is sent through the non-secure channel, the
            // same channel the failure reply below uses.
            JSONObject sendJObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_IME_LIST_RES, deviceID, "success", 0);
            JSONSender.getInstance().sendNotSecureMessage(sendJObj.toString());

        } else {
            Log.d(TAG, "fail to receive IME data");

            // send failure to gear.
            JSONObject sendJObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_IME_LIST_RES, deviceID, "failure", 0);
            JSONSender.getInstance().sendNotSecureMessage(sendJObj.toString());
        }

        Log.i(TAG, "requestIMEListXML...END");
    }

    /**
     * If the service is running, the action is broadcast to it; otherwise the same intent is used
     * to start the service, so it receives the action either way.
     */
    void sendWordsRequestIntent() {
        Log.d(TAG, "WordsTransfer::sendWordsRequestIntent()");
        Intent evtSWARequest = new Intent();
        evtSWARequest.setAction(ACTION_EVT_WORDS_TRANSFER_REQUEST);
        boolean isRunning = CommonUtils.isServiceRunning(
            HMApplication.getAppContext(),
            "com.samsung.android.app.wordstransfer.WordsTransferService");
        Log.d(TAG, "WordsTransfer::sendWordsRequestIntent() isRunning = "
                + isRunning);
        if (isRunning == true)
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(),
                    evtSWARequest);
        else
            ServiceHelper.startService(HMApplication.getAppContext(), evtSWARequest);
    }

    /**
     * Sends nothing when the path is null or the file does not exist on this side.
     */
    public void sendIMEFileReqMessage(String mFIlePath, String deviceId) {
        Log.d(TAG, "WordsTransfer::sendIMEFileReqMessage("+mFIlePath+","+deviceId+")");

        if (mFIlePath == null) {
            Log.e(TAG,
                    "WordsTransfer::sendIMEFileReqMessage() filePath is Null !!");
            return;
        }
        File file = new File(mFIlePath);

        // If file is not present in HM, return
        if (!file.exists()) {
            Log.e(TAG, "WordsTransfer::sendIMEFileReqMessage() "
                    + mFIlePath + " file not exits !!");
            return;
        }

        // The file name is chosen by substring: any path containing "dynamic.lm" sends that name,
        // and every other path sends "learned.json", so ".../learned.json" sends "learned.json".
        String mWordsFile = "dynamic.lm";
        if (!mFIlePath.contains(mWordsFile)) {
            mWordsFile = "learned.json";
        }
        JSONObject reqmsg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_IME_LM_FILE_REQ,deviceId, mWordsFile);
        JSONSender.getInstance().sendNotSecureMessage(reqmsg.toString());
    }

    public void sendSwiftFilesRes(String deviceid,String result,int reason) {
        // The result string and reason code are passed through unchanged into the response
        // message.
        JSONObject response = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_IME_SWIFT_FILES_RES,deviceid, result, reason);
        JSONSender.getInstance().sendNotSecureMessage(response.toString());
    }

    private void HandleIMESetRequest(JSONObject message,String deviceID)throws ParserConfigurationException,
            SAXException,IOException, TransformerFactoryConfigurationError,TransformerException{
        // className is taken from the message and handed directly to changeIdleIME, without any
        // check here.
        String className = (String)JSONUtil.fromJSON(message, "className");
        Log.d(TAG,"message.fromJSON OK");
        SetupManager sm = ManagerUtils.getSetupMgr(deviceID);
        // The idle IME is changed before manageSetupInfo and before the handler message is posted,
        // so both of them run after the change.
        sm.changeIdleIME(className);
        sm.manageSetupInfo(9);

        // Obtaining the message from the same handler it is sent to ties the message to that
        // handler.
        Message msg = HMSetupHandler.getInstance().obtainMessage(4024);
        HMSetupHandler.getInstance().sendMessage(msg);
    }

    public void sendIMESet(String className,String deviceID) {
        // When isSCSConnection reports true for the device, nothing is sent and the call only
        // logs.
        if (ICHostManager.getInstance().isSCSConnection(deviceID)) {
            Log.d(TAG, "SCS::sendFontSet::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
            return;
        }
        JSONObject message = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_IME_SET_REQ,deviceID,className);
        JSONSender.getInstance().sendNotSecureMessage(message.toString());
    }

    /**
     * Accepts only non-empty relative names with no ".." segment when split on "/"; "img/a.png"
     * passes, while "/a.png", "../a.png" and "a/../b" are rejected.
     */
    private static boolean isInsideDataFolder(String name) {
        if (name == null || name.isEmpty() || new File(name).isAbsolute()) {
            return false;
        }
        for (String part : name.split("/")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null descriptor skips the copy and returns false; otherwise the method reads the source
     * and writes the destination path.
     */
    private boolean copyFile(FileDescriptor targetFileDescriptor, String destFile) {
        Log.i(TAG, "WordsTransfer::copyFile() " + "targetFileDescriptor = "
                + targetFileDescriptor + ", destFile = " + destFile);

        FileInputStream in = null;
        FileOutputStream out = null;
        boolean ret = false;

        if (targetFileDescriptor != null) {
            try {
                in = new FileInputStream(targetFileDescriptor);
                // FileOutputStream truncates an existing destination file, so each copy replaces
                // what an earlier run left there.
                out = new FileOutputStream(destFile);

                byte[] buf = new byte[1024];
                int len;
                // The file is copied in 1024-byte chunks until read returns -1, and each write
                // uses only the len bytes actually read.
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The streams are closed again in finally so they are released when an exception
                // skips the closes above; a second close of an already closed stream has no
                // effect.
                if (in != null) {
                    try {
                      in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // reported as done whenever a descriptor was given, even if copying failed
            ret = true;
        }
        Log.i(TAG, "WordsTransfer::copyFile() " + "result = " + ret);
        return ret;
    }

}
