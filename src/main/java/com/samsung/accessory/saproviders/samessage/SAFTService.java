/*
 * Copies a message attachment or a resized thumbnail into a cache directory and sends it to the
 * connected peer through SAFileTransfer, as a started service. onStartCommand hands the intent to
 * sendFiles, which copies the file via redirection and queues the copy's path in mPaths;
 * sendFilesToPeer then starts one transfer per queued path, keeping each transfer id in mSendId
 * and in the "files_list" preferences. The onTransferCompleted callback deletes the copy, drops
 * the id from both stores, and either sends what remains or stops the service. A
 * space-not-available error cancels the other transfers, clears the stored ids and stops the
 * service after a five-second delay.
 */
package com.samsung.accessory.saproviders.samessage;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Transfer callbacks arrive through the EventListener methods below, registered when
 * createFileTransfer builds SAFileTransfer with this service as listener.
 */
public class SAFTService extends Service implements SAFileTransfer.EventListener {
    public static String INTENT_EXTRA_PATH = "path";
    public static String INTENT_EXTRA_NAME = "name";
    public static String INTENT_EXTRA_MSG_ID = "msgId";
    private static final String PREF = "files_list";
    private static final int SELF_STOP_TIMEOUT = 5000;
    private static final String TAG = "GM/SAFTService";
    private static final String APP_FT_FILES = "app_ft_files";
    private static final Uri MMS_PART_URI = Uri.parse("content://mms/part");
    /**
     * Values held in mSendStatus and read through getSendStatus; onProgressChanged ignores
     * progress unless the status is STATE_SENDING.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_LOW_MEMORY = 4;
    private int mSendStatus = STATE_IDLE;
    private SAFileTransfer mSAFileTransfer = null;
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Maps each transfer id returned by SAFileTransfer.send to the path it is sending;
     * sendFilesToPeer checks its values so a path already in flight is not sent twice.
     */
    HashMap<Integer, String> mSendId = new HashMap<>();
    /**
     * Id of the most recently completed transfer, which notifyLowMemory skips when cancelling; it
     * starts at Integer.MIN_VALUE so that no id is skipped before any transfer completes.
     */
    int mFileCmpltdID = Integer.MIN_VALUE;
    /**
     * Queue size taken at the last sendFilesToPeer call; failed transfers are counted in
     * mSentFileCount against it to decide when to stop.
     */
    int mTotalcount;
    int mSentFileCount;
    int mStartId;
    private SAPeerAgent mPeerAgent;
    private Toast mToast;
    /**
     * Allows one error toast per batch: the toast handler clears it and sendFiles sets it again
     * when a new file is queued.
     */
    private boolean mNeedToast = true;

    private HandlerThread mSelfStopHandlerThread = null;
    private Handler mSelfStopHandler = null;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the service, and toasts requested from transfer callbacks are shown on that
     * thread.
     */
    private final Handler mToastHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int resid;

            switch (msg.what) {
            case SAFileTransfer.ERROR_SPACE_NOT_AVAILABLE:
                resid = R.string.unable_to_send;
                break;
            case 9:
                resid = R.string.cancel_sending;
                break;
            default:
                resid = R.string.sending_failed;
                break;
            }
            showToast(resid);
            mNeedToast = false;
        }

    };
    /**
     * stopSelfResult only stops the service if mStartId is still the latest start id, so a start
     * request that arrives after the timer was posted keeps the service alive.
     */
    private final Runnable mSelfStopTimer = new Runnable() {
        @Override
        public void run() {
            stopSelfResult(mStartId);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service with a null intent after it is killed,
        // which the branch below handles by reloading the pending paths from preferences.
        int res = START_STICKY;
        Log.d(TAG, "onStartCommand of SAft");
        mStartId = startId;
        // The rebuilt intent below carries no name extra, so redirection returns null and
        // sendFiles adds nothing; the reloaded paths are sent unchanged by sendFilesToPeer.
        if (intent == null) {
            SharedPreferences pref = getSharedPreferences(PREF, Context.MODE_PRIVATE);
            Map<String, ?> fileMap = pref.getAll();

            if (fileMap != null && fileMap.size() > 0) {
                mPaths = new ArrayList<>();
                Iterator<String> itr = fileMap.keySet().iterator();
                while (itr.hasNext()) {
                    mPaths.add((String) fileMap.get(itr.next()));
                }

                Intent extraIntent = new Intent();
                extraIntent.putExtra(INTENT_EXTRA_PATH, mPaths.get(0));
                sendFiles(extraIntent);
            } else {
                // No pending paths were stored, so there is nothing to resume.
                stopSelf();
                return START_NOT_STICKY;
            }
        } else {
            sendFiles(intent);
        }
        // Runs for every start, including one whose path could not be copied; with an empty queue
        // sendFilesToPeer marks the status completed and stops the service.
        sendFilesToPeer();
        return res;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        unregisterSAFileTransfer();
        // Quits the looper of the self-stop thread so the thread ends along with the service.
        if (mSelfStopHandlerThread != null) {
            mSelfStopHandlerThread.getLooper().quit();
            mSelfStopHandlerThread = null;
        }
        super.onDestroy();
    }

    private void showToast(int resid) {
        // Cancelling the previous toast keeps only the latest message on screen.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getApplicationContext(), resid, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void sendFiles(Intent intent) {
        String path = intent.getStringExtra(INTENT_EXTRA_PATH);
        // redirection returns the path of the cached copy, or null when a name extra is missing,
        // the source is already the cached file, or the copy fails; only a non-empty result is
        // queued.
        path = redirection(
                path,
                intent.getStringExtra(INTENT_EXTRA_NAME),
                intent.getLongExtra(INTENT_EXTRA_MSG_ID, -1));
        if (!TextUtils.isEmpty(path)) {
            mPaths.add(path);
            mSentFileCount = 0;
            mNeedToast = true;
            // New work cancels any pending self-stop so the service is not stopped while the new
            // file is being sent.
            if (mSelfStopHandler != null) {
                mSelfStopHandler.removeCallbacks(mSelfStopTimer);
            }
            setSendStatus(STATE_SENDING);
        }
    }

    private void sendFilesToPeer() {
        Log.d(TAG, "sendFilesToPeer");

        // Nothing queued, either because every transfer finished or because no copy could be made.
        if (mPaths == null || mPaths.size() <= 0) {
            setSendStatus(STATE_COMPLETED);
            mSentFileCount = 0;
            stopSelf();
            return;
        }
        if (SAAccessoryConfig.isEngBuild()) {
            Log.d(TAG, "mPaths are : " + mPaths.toString());
        }

        // Example: with two paths queued, mTotalcount becomes 2, and two failed transfers bring
        // mSentFileCount to 2, which stops the service.
        mTotalcount = mPaths.size();
        Log.d(TAG, "sendFilesToPeer mTotalCount : " + mTotalcount);
        createFileTransfer();
        setSendStatus(STATE_SENDING);

        SharedPreferences pref = getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // The peer agent is fetched again on every call; with no service manager instance or no
        // peer, no transfer starts but the editor is still committed.
        if (SASapServiceManager.getInstance() != null) {
            mPeerAgent = SASapServiceManager.getInstance().getPeerAgentFromService();
        }
        Log.w(TAG, "mSAFileTransfer : " + mSAFileTransfer);

        if (mSAFileTransfer != null && mPeerAgent != null) {
            for (String fileName : mPaths) {
                try {
                    // The loop stops at the first path that already has a transfer id, so only
                    // paths queued before it are sent in this pass.
                    if (mSendId.containsValue(fileName)) {
                        Log.d(TAG, "already sending just return.");
                        break;
                    }
                    Log.d(TAG, "final sending");
                    int id = mSAFileTransfer.send(mPeerAgent, fileName);
                    Log.d(TAG, "send id : " + id);
                    // Stores the id as a string key and the path as the value, which lets
                    // onTransferCompleted map an id back to its file and lets a sticky restart
                    // rebuild the queue.
                    editor.putString(String.valueOf(id), fileName);

                    mSendId.put(id, fileName);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        editor.commit();
    }

    private void createFileTransfer() {
        Log.d(TAG, "createFileTransfer");

        // Only builds a transfer object when none exists; if SAft initialization fails or no agent
        // is available the field stays null and sendFilesToPeer starts no transfer.
        if (mSAFileTransfer == null) {
            SAft saft = new SAft();
            try {
                saft.initialize(SAFTService.this);
            } catch (SsdkUnsupportedException e) {
                if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED)
                    Log.e(TAG, "SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                else if (e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED)
                    Log.e(TAG, "SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                else
                    Log.e(TAG, "SsdkUnsupportedException e.getType() : " + e.getType());
                e.printStackTrace();
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            if (SASapServiceManager.getInstance() != null
                    && SASapServiceManager.getInstance().getSAAgent() != null) {
                Log.d(TAG, "getSAAgent() is" + SASapServiceManager.getInstance().getSAAgent());

                mSAFileTransfer = new SAFileTransfer(
                        SASapServiceManager.getInstance().getSAAgent(),
                        SAFTService.this);
            }
        }
    }

    private void notifyLowMemory() {
        // Holds the mSendId lock while iterating so the removal in onTransferCompleted cannot
        // change the map during the cancel loop.
        synchronized (mSendId) {
            if (mSAFileTransfer != null && !mSendId.isEmpty()) {
                for (int tId : mSendId.keySet()) {
                    Log.w(TAG, "cancel id : " + tId);
                    // The id of the last completed transfer is skipped; every other id is
                    // cancelled once.
                    if (tId != mFileCmpltdID) {
                        mSAFileTransfer.cancel(tId);
                    }
                }
            }
            mSendId.clear();
        }
        setSendStatus(STATE_LOW_MEMORY);
        mSentFileCount = 0;
        // Clearing the preferences drops every pending path, so a later sticky restart finds
        // nothing to resend.
        getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().clear().commit();
        scheduleSelfStop();
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    private void setSendStatus(int status) {
        Log.d(TAG, "setSendStatus : " + status);
        mSendStatus = status;
    }

    /**
     * Only drops the reference; a later createFileTransfer builds a new SAFileTransfer.
     */
    void unregisterSAFileTransfer() {
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    private void scheduleSelfStop(int delay) {
        Log.w(TAG, "scheduleSelfStop");
        // The handler thread is created on first use and reused until onDestroy quits it.
        if (mSelfStopHandlerThread == null || mSelfStopHandler == null) {
            mSelfStopHandlerThread = new HandlerThread("SAFTServcieHandlerThread");
            mSelfStopHandlerThread.start();
            Looper looper = mSelfStopHandlerThread.getLooper();
            if (looper != null) {
                mSelfStopHandler = new Handler(looper);
            }
        }
        if (mSelfStopHandler != null) {
            // Removing before posting keeps at most one pending timer and restarts the countdown
            // from the latest call.
            mSelfStopHandler.removeCallbacks(mSelfStopTimer);
            mSelfStopHandler.postDelayed(mSelfStopTimer, delay);
        }
    }

    private void scheduleSelfStop() {
        scheduleSelfStop(SELF_STOP_TIMEOUT);
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        Log.i(TAG, "onProgressChanged transId : " + id + ", Progress : " + progress);
        if (getSendStatus() != STATE_SENDING) {
            Log.w(TAG, "mSendStatus : " + mSendStatus);
            return;
        }
        // Ids not in mSendId are only logged; progress is not otherwise tracked.
        if (!mSendId.containsKey(id)) {
            Log.w(TAG, "mSendId is stranger");
        }
    }

    private void removeFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                boolean isDel = file.delete();
                Log.d(TAG, "sendfile finish finish.. delete file : " + isDel);
            }
        }
    }

    @Override
    public void onTransferCompleted(int id, String fileName, int errorCode) {
        Log.d(TAG, "onTransferCompleted id : " + id + ", result : " + errorCode);

        String path = null;
        boolean isExist = false;
        int index = -1;
        SharedPreferences pref = getSharedPreferences(PREF, Context.MODE_PRIVATE);
        Map<String, ?> fileMap = pref.getAll();

        // Looks up the path by transfer id in preferences rather than using the fileName argument;
        // an unknown id gives a null path, which matches no queue entry and deletes nothing.
        path = (String) fileMap.get(String.valueOf(id));
        Iterator<String> itr = mPaths.iterator();
        while (itr.hasNext()) {
            String keyPath = itr.next();
            index++;
            // Paths are compared ignoring case and only the first match is removed; removing by
            // index and breaking at once ends the iteration before the iterator is used again on
            // the changed list.
            if (path != null && keyPath.equalsIgnoreCase(path)) {
                mPaths.remove(index);
                isExist = true;
                break;
            }
        }
        removeFile(path);

        SharedPreferences.Editor editor = pref.edit();
        editor.remove(String.valueOf(id));
        editor.commit();

        // Recorded before any low-memory handling so notifyLowMemory does not cancel the transfer
        // that just ended.
        mFileCmpltdID = id;
        if (errorCode == 0) {
            mSentFileCount++;
            Log.d(TAG, "SUCCESS mSentFileCount : " + mSentFileCount);
            Log.d(TAG, "sendFilesToPeer remained mPaths are : " + mPaths.toString());
            mSendId.remove(id);

            // Stops when the finished path was not queued or the queue is now empty; otherwise
            // sendFilesToPeer runs again, and paths still in mSendId are not resent.
            if (!isExist || mPaths.size() <= 0) {
                setSendStatus(STATE_COMPLETED);
                mSentFileCount = 0;
                stopSelf();
            } else {
                Log.d(TAG, "sendFilesToPeer remained mPaths are : " + mPaths.toString());
                sendFilesToPeer();
            }

        } else {
            if (errorCode == SAFileTransfer.ERROR_SPACE_NOT_AVAILABLE) {
                Log.d(TAG, "ERROR_SPACE_NOT_AVAILABLE");
                notifyLowMemory();
                // The low-memory toast is posted even when an earlier error already showed one in
                // this batch.
                mToastHandler.sendEmptyMessage(errorCode);
            } else {
                Log.e(TAG, "onTransferCompleted ErrorCode : " + errorCode);
                // Failures count toward the batch total like successes, so the service stops once
                // every transfer in the batch has reported.
                mSentFileCount++;
                if (mNeedToast) {
                    mToastHandler.sendEmptyMessage(errorCode);
                }
                if (mSentFileCount == mTotalcount) {
                    mSentFileCount = 0;
                    stopSelf();
                }
            }
        }
        synchronized (mSendId) {
            mSendId.remove(id);
        }

    }

    @Override
    public void onTransferRequested(int id, String fileName) {
        Log.d(TAG, "onTransferRequested(), transId = " + id + " path = " + fileName);
    }

    @Override
    public void onCancelAllCompleted(int errorCode) {
        Log.d(TAG, "onCancelAllCompleted(), errorCode = " + errorCode);
    }

    /**
     * Example: with msgId 42 and name "a.jpg" the copy goes to the cache directory under
     * "SAProviders/FileTransfer/", then a type folder, then "42/a.jpg"; with msgId -1 the type and
     * id folders are left out.
     */
    public String redirection(String filePathName, String fileName, long msgId) {

        if (TextUtils.isEmpty(filePathName) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        String resultFileName = null;

        String directoryCommon = getCacheDir().getAbsolutePath() + "/SAProviders";
        Log.d(TAG, "commonDir = " + directoryCommon);

        String dirPath = directoryCommon + File.separatorChar
                + "FileTransfer" + File.separatorChar ;
        String type = SAEventType.NAME[0];
        // The folder type comes from the source path: paths containing "app_ft_files" use the
        // thumbnail branch below, all others are copied from the MMS part table.
        if (filePathName.contains(APP_FT_FILES)) {
            type = SAEventType.NAME[8];
        }
        if (msgId != -1) {
            dirPath += type + File.separatorChar + msgId + File.separatorChar ;
        }

        Log.d(TAG, "specificDir = " + dirPath);

        File direcotry = new File(dirPath);
        // mkdirs returns true only when it creates the directory, so the .nomedia marker is
        // written once, when the folder is first made.
        if (direcotry.mkdirs()) {
            File nomedia = new File(dirPath + ".nomedia");
            try {
                nomedia.createNewFile();
                Log.d(TAG, "makeDirectoryToCopyImage, created .nomedia file");
            } catch (IOException e) {
                Log.d(TAG, "makeDirectoryToCopyImage, cannot create .nomedia file");
                e.printStackTrace();
            }
        }

        if (direcotry.exists()) {
            File originFile = new File(filePathName);
            String directoryPath = dirPath;

            // A source that already sits at the target path is not copied or sent again.
            if (filePathName.equals(directoryPath + fileName)) {
                return null;
            }

            File temp = new File(directoryPath + fileName);
            // A name containing parent-directory segments could resolve outside dirPath; such
            // names are rejected before any file is written.
            if (!isInsideDirectory(direcotry, temp)) {
                Log.e(TAG, "redirection, file name is not inside directory");
                return null;
            }
            if (!temp.exists()) {
                try {
                    // Compares by reference, which matches because type is assigned the array
                    // element itself in the branch above.
                    if (type == SAEventType.NAME[8]) {
                        Uri thumbUri = SATelephonyDbUtils.getFtThumbnailUri(msgId);
                        copyResizeFile(getApplicationContext(), thumbUri, temp.getPath());
                    } else {
                        Uri copyMmsUri = getMmsPartUri(
                                getApplicationContext(), originFile.getPath());
                        copyFile(copyMmsUri, temp.getPath());
                    }
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "OutOfMemoryError occured!");
                    return null;
                }
                // Both copy helpers log their failures instead of throwing, so the existence check
                // is how a failed copy is detected.
                if (!temp.exists()) {
                    Log.e(TAG, "redirection, copy failed");
                    return null;
                }
            } else {
                Log.d(TAG, "same file already exits, send without saving");
            }

            resultFileName = temp.toString();

            if (SAAccessoryConfig.isEngBuild()) {
                Log.d(TAG, "redirection file path = " + resultFileName);
            }
        }

        return resultFileName;
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Appending the separator keeps a sibling such as ".../FileTransfer2" from passing as
            // inside ".../FileTransfer"; canonical paths resolve "..", and an IOException counts
            // as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void copyFile(Uri fromFileName, String toFileName) {
        InputStream in = null;
        FileOutputStream out = null;
        // A null Uri, from a failed part lookup, writes nothing, so no target file is created.
        if (fromFileName != null) {
            try {
                in = getApplicationContext().getContentResolver().openInputStream(fromFileName);
                out = new FileOutputStream(toFileName);
                if (in == null) {
                    Log.e(TAG, "copyFile inputStream is null");
                    return;
                }

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Deletes the partial output so redirection sees no file and returns null.
                new File(toFileName).delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "IOException occured!");
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(TAG, "IOException occured!");
                    }
                }
            }
        }
    }

    private void copyResizeFile(Context context, Uri fromFileName, String toFileName) {
        // The output stream creates the target file before resizing, so the file exists even when
        // no data is written.
        try (FileOutputStream out = new FileOutputStream(toFileName)) {
            if (fromFileName != null) {
                byte[] data = SAUriImage.doImageResizing(context, fromFileName);
                if (data != null) {
                    out.write(data);
                } else {
                    Log.e(TAG, "doImageResizing data is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "copyResizeFile e : " + e.getMessage());
        }
    }

    public static Uri getMmsPartUri(Context context, String dataPath) {
        Uri ret = null;
        String id;
        Cursor partsCursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // Finds the MMS part whose _data column equals dataPath; only the first row's _id is
            // used.
            partsCursor = cr.query(MMS_PART_URI, new String[] {
                    "_id"
            }, "_data is ?", new String[] {
                    dataPath
            }, null);

            if (partsCursor != null && partsCursor.moveToFirst()) {
                id = partsCursor.getLong(0) + "";
                Log.d(TAG, "id = " + id);

                Uri partUri = Uri.withAppendedPath(MMS_PART_URI, id);
                ret = partUri;
            } else {
                Log.e(TAG, "getMmsPartUri Cursor is null");
                // No matching part row; the finally block still closes the cursor before this null
                // is returned.
                return null;
            }
        } finally {
            if (partsCursor != null) {
                partsCursor.close();
            }
        }
        Log.d(TAG, "Uri = " + ret);
        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
