/*
 * Sends a batch of audio tracks to a peer device one file at a time through the accessory
 * file-transfer SDK. It keeps each track's state in a send-tracks content table and reports
 * progress and results to registered callbacks. The public calls only post messages to
 * FileTransferHandler, which runs on the service thread's looper and owns the queue, the counters
 * and the id of the transfer in flight. SDK events arrive through mEventListener, which turns them
 * into messages for that same handler. Each file goes over a Wi-Fi peer when one is found and over
 * Bluetooth otherwise. A batch ends on completion, cancel, error or lack of space, and each of
 * these clears the table, resets the handler and asks the connection manager to disconnect Wi-Fi
 * Direct.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.IntDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.AbstractObservers;
import com.samsung.accessory.goproviders.samusictransfer.list.query.AllTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository;
import com.samsung.accessory.goproviders.samusictransfer.service.message.CancelRequestMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.SendStopMessage;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;
import com.samsung.accessory.goproviders.samusictransfer.utils.ContentResolverWrapper;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Owns one sending session at a time. A new sendFiles call replaces any batch already running.
 */
class FileTransferManager implements TransferService.Releasable {

    private static final String TAG = FileTransferManager.class.getSimpleName();

    /**
     * Added as a query parameter to the bulk-insert URI in MSG_SEND, with DELETE as its value.
     */
    private static final String PARAM_DELETE_BEFORE_INSERT = "delete_before_insert";
    private static final String DELETE = "delete";

    /**
     * The codes only need to be distinct. Callers use removeMessages by code to collapse duplicate
     * requests before sending, so two equal codes would cancel each other's messages.
     */
    private static final int MSG_SEND = 0;
    private static final int MSG_SEND_NEXT = 1;
    private static final int MSG_PROGRESS_CHANGED = 2;
    private static final int MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED = 4;
    private static final int MSG_CANCEL = 3;
    private static final int MSG_RETRY = 6;
    private static final int MSG_ERROR = 5;
    private static final int MSG_NO_SPACE = 7;

    /**
     * Records which link carried the last file. Once a file has gone over Bluetooth, sendNextFile
     * keeps using Bluetooth for the rest of the batch, and reset puts this back to NONE.
     */
    @IntDef(flag = false, value = {
            TransferType.NONE,
            TransferType.BLUETOOTH,
            TransferType.WIFI
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface TransferType {
        int NONE = 0;
        int BLUETOOTH = 1;
        int WIFI = 2;
    }

    private final Context mContext;
    private final TransferService.ConnectionManager mConnectionManager;
    private final MessageManager mMessageManager;
    private final FileTransferWrapper mFileTransferWrapper;
    private final FileTransferHandler mFileTransferHandler;
    private final SendFilesCallbackObserver mSendFilesCallbackObserver;

    /**
     * Field initializers run before the constructor body, so mEventListener is already set when
     * the wrapper is built. mContext must be assigned before the handler is created because the
     * handler's constructor reads it.
     */
    public FileTransferManager(Context context, SAAgentV2 agent, TransferService.ConnectionManager connectionManager, MessageManager messageManager) {
        mContext = context;
        mConnectionManager = connectionManager;
        mMessageManager = messageManager;
        mFileTransferWrapper = new FileTransferWrapper(agent, mEventListener);
        mFileTransferHandler = new FileTransferHandler(TransferService.ServiceThread.getLooper());
        mSendFilesCallbackObserver = new SendFilesCallbackObserver();
    }

    @Override
    public void release() {
        // The observers are cleared first, so the cancel below reaches no callbacks. It still
        // sends the cancel message to the peer, empties the table and disconnects Wi-Fi Direct,
        // all on the calling thread.
        mSendFilesCallbackObserver.clear();
        mFileTransferHandler.cancel();
        mFileTransferHandler.removeCallbacksAndMessages(null);
    }

    /**
     * sourceIds must not be null because its length is logged. The query and the batch set-up
     * happen later on the handler's looper.
     */
    public void sendFiles(long[] sourceIds) {
        iLog.d(TAG, "sendFiles length: " + sourceIds.length);
        Message message = mFileTransferHandler.obtainMessage();
        message.what = MSG_SEND;
        message.obj = sourceIds;
        mFileTransferHandler.sendMessage(message);
    }

    public void cancel() {
        // Dropping a pending cancel first folds repeated cancel requests into one teardown.
        mFileTransferHandler.removeMessages(MSG_CANCEL);
        mFileTransferHandler.sendEmptyMessage(MSG_CANCEL);
    }

    public void retry() {
        // Re-sends the file at the head of the queue. sendFileInternal ignores the retry when that
        // file is already the current transfer.
        mFileTransferHandler.removeMessages(MSG_RETRY);
        mFileTransferHandler.sendEmptyMessage(MSG_RETRY);
    }

    public boolean isSending() {
        // Set to true in MSG_SEND once the queue is filled, and back to false by reset.
        // mEventListener also reads it to drop completions that arrive after a session has ended.
        return mIsSending;
    }

    public void registerSendFilesCallback(ICoreTransferService.IServiceSendFilesCallback callback) {
        mSendFilesCallbackObserver.add(callback);
    }

    public void unregisterSendFilesCallback(ICoreTransferService.IServiceSendFilesCallback callback) {
        mSendFilesCallbackObserver.remove(callback);
    }

    public void setSendingDelayMillis(long sendingDelayMillis) {
        iLog.d(TAG, "setSendingDelayMillis sendingDelayMillis " + sendingDelayMillis);
        mSendingDelayMillis = sendingDelayMillis;
    }

    /**
     * Looks up the ids in chunks and joins the results. For example, 2000 ids give the ranges
     * 0–989 and 990–1979 with count 990 each, then start 1980 with end 2970, which is beyond the
     * length, so count becomes 20. Ids with no matching track are simply missing from the result,
     * and null or empty input gives an empty list.
     */
    private List<SendItemInfo> getSendItemInfoListInArray(long[] sourceIds) {
        List<SendItemInfo> itemInfoList = new ArrayList<>();
        if (sourceIds == null || sourceIds.length == 0) {
            return itemInfoList;
        }

        int length = sourceIds.length;
        int end;
        // Query the tracks in chunks of at most 990 ids
        for (int start = 0; start < length; start = end) {
            int count = 990;
            end = start + 990;
            if (end > length) {
                count = length - start;
            }
            if (count <= 0) {
                return itemInfoList;
            }

            StringBuilder selection = new StringBuilder();
            selection.append("_id");
            selection.append(" IN (");
            String[] selectionArgs = new String[count];
            for (int i = 0; i < count; i++) {
                selection.append("?,");
                selectionArgs[i] = String.valueOf(sourceIds[start + i]);
            }
            // Strips the trailing comma so that three ids produce "_id IN (?,?,?)" once the
            // closing parenthesis is added.
            selection.deleteCharAt(selection.lastIndexOf(","));
            selection.append(')');

            QueryArgs args = new AllTrackQueryArgs();
            args.selection = selection.toString();
            args.selectionArgs = selectionArgs;
            itemInfoList.addAll(getSendItemInfoList(args));
        }
        return itemInfoList;
    }

    /**
     * The projection order fixes the column indices read below: 0 is the id, 1 the title, 2 the
     * file path, 3 the album id and 4 the size. A null or empty cursor yields an empty list, and
     * try-with-resources closes the cursor on every path.
     */
    private List<SendItemInfo> getSendItemInfoList(QueryArgs args) {
        List<SendItemInfo> itemInfoList = new ArrayList<>();
        args.projection = new String[]{"_id", "title", "_data", "album_id", "_size"};
        args.updateBundle();
        try (Cursor cursor = ContentResolverWrapper.query(mContext, args)) {
            if (cursor == null || cursor.getCount() == 0) {
                return itemInfoList;
            }

            cursor.moveToFirst();
            // Rows come back in the order of the query, which need not match the order of the
            // requested ids. Files are sent in this order.
            do {
                String sourceId = cursor.getString(0);
                String title = cursor.getString(1);
                String fileName = cursor.getString(2);
                long albumId = cursor.getLong(3);
                long size = cursor.getLong(4);
                itemInfoList.add(new SendItemInfo(sourceId, title, fileName, albumId, size));
                iLog.d(TAG, "sourceId:" + sourceId + ", title:" + title + ", fileName:" + fileName + ", albumId:" + albumId + ", size:" + size);
            } while (cursor.moveToNext());
        }
        return itemInfoList;
    }

    /**
     * All session state is changed on this handler's looper. The event listener reads mCurrentId
     * and mReplacedId directly, but it changes state only by posting messages.
     */
    private class FileTransferHandler extends Handler {

        private static final int NOTIFY_DELAY_TIME = 500;
        private final ContentResolver mContentResolver;
        private final Queue<SendItemInfo> mQueue;
        private final List<SendItemInfo> mCompletedItems;
        /**
         * The item last handed to the SDK. sendFileInternal uses it to avoid starting the same
         * head item twice.
         */
        private SendItemInfo mCurrentItemInfo;
        /**
         * Transfer id returned by the SDK for the file in flight. It is null when nothing has been
         * started, and -1 when the send could not be started.
         */
        private Integer mCurrentId;
        /**
         * Id of a transfer cancelled because a new batch replaced it. reset does not clear it, so
         * a late completion for that id can still be recognised and dropped.
         */
        private Integer mReplacedId;
        /**
         * Number of tracks found by the query, which can be fewer than the ids requested.
         */
        private int mTotalCount;
        /**
         * Counts files that were skipped because they were missing or empty. Those files are still
         * added to mCompletedItems, so the success count is completed minus failed.
         */
        private int mFailedCount;
        /**
         * Overall batch percentage. MSG_PROGRESS_CHANGED computes it and the periodic notify
         * publishes it.
         */
        private int mProgress;
        @TransferType
        private int mTransferType;
        private String mGearName;

        /**
         * Creates the handler on the given {@link Looper}.
         */
        public FileTransferHandler(Looper looper) {
            super(looper);
            mContentResolver = mContext.getContentResolver();
            mQueue = new ArrayDeque<>();
            mCompletedItems = new ArrayList<>();
            mTotalCount = 0;
            mFailedCount = 0;
            mProgress = 0;
            mTransferType = TransferType.NONE;
            mGearName = UiUtils.getGearName(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND:
                    // Any earlier batch is discarded, including its pending messages and its
                    // transfer in flight, before the new one is queued.
                    if (mCurrentId != null) {
                        mFileTransferWrapper.cancel(mCurrentId);
                        mReplacedId = mCurrentId;
                    }
                    // reset also removes every pending message of the previous batch, including
                    // its periodic progress notify. It also zeroes the counters and sets
                    // mIsSending to false.
                    reset();

                    List<SendItemInfo> itemInfoList = getSendItemInfoListInArray((long[]) msg.obj);
                    iLog.d(TAG, "MSG_SEND - itemInfoList:" + itemInfoList.size());

                    // When no tracks are found nothing is inserted or sent, and the handler stays
                    // in its reset state.
                    if (itemInfoList.isEmpty()) {
                        return;
                    }

                    mTotalCount = itemInfoList.size();
                    Uri uri = TransferConstants.SendTracks.CONTENT_URI.buildUpon()
                            .appendQueryParameter(PARAM_DELETE_BEFORE_INSERT, DELETE)
                            .build();

                    int i = 0;
                    ContentValues[] valuesArray = new ContentValues[itemInfoList.size()];
                    for (SendItemInfo itemInfo : itemInfoList) {
                        ContentValues values = new ContentValues();
                        values.put("audio_id", itemInfo.mSourceId);
                        values.put("title", itemInfo.mTitle);
                        values.put("album_id", itemInfo.mAlbumId);
                        // Every track starts with status 1. MSG_PROGRESS_CHANGED moves the head to
                        // 2 and MSG_SEND_NEXT moves it to 3.
                        values.put("status", 1);
                        valuesArray[i++] = values;
                    }

                    int addedItemCount = mContentResolver.bulkInsert(uri, valuesArray);
                    iLog.d(TAG, "Added " + addedItemCount + " items");

                    // The head of the queue is always the file being sent. It is removed only in
                    // MSG_SEND_NEXT, so peek returns the current item everywhere else.
                    mQueue.addAll(itemInfoList);
                    mIsSending = true;
                    PreferenceRepository.get(mContext).setIsSending(true);

                    sendNextFile();
                    // Starts the progress notify loop at once. The loop then reschedules itself
                    // every NOTIFY_DELAY_TIME while the queue is not empty.
                    sendEmptyMessageDelayed(MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED, 0);
                    break;

                case MSG_SEND_NEXT:
                    // Removes the item that just finished or was skipped, marks its row with
                    // status 3 and counts it as completed.
                    SendItemInfo prevItemInfo = mQueue.poll();
                    if (prevItemInfo != null) {
                        ContentValues values = new ContentValues();
                        values.put("status", 3);
                        mContentResolver.update(TransferConstants.SendTracks.CONTENT_URI, values,
                                "audio_id=?",
                                new String[]{prevItemInfo.mSourceId});
                        mCompletedItems.add(prevItemInfo);
                    }

                    int completedCount = mCompletedItems.size();
                    iLog.d(TAG, "MSG_SEND_NEXT - failedCount:" + mFailedCount + ", completedCount:" + completedCount + ", mTotalCount:" + mTotalCount);
                    // For example, with mTotalCount 3, the third finished file makes
                    // completedCount 3. The callbacks then get 100% for that file and a completed
                    // count of 3 minus mFailedCount, with result code 1.
                    if (mTotalCount == completedCount) {
                        if (completedCount > 0) {
                            SendItemInfo itemInfo = mCompletedItems.get(completedCount - 1);
                            mSendFilesCallbackObserver.notifyOnProgress(itemInfo.mFileName, 100, completedCount, mTotalCount);
                        }

                        int successCount = completedCount - mFailedCount;
                        mMessageManager.send(new SendStopMessage("complete", String.valueOf(successCount)));
                        mSendFilesCallbackObserver.notifyOnCompleted(successCount, mTotalCount, 1);
                        mConnectionManager.disconnectWifiDirect();

                        clearSendTrackList();
                        // reset runs last because the counts above must be read before it zeroes
                        // them.
                        reset();
                    } else {
                        sendNextFile();
                    }
                    break;

                case MSG_PROGRESS_CHANGED:
                    // Progress always belongs to the head item, because the listener has already
                    // filtered out events from other transfer ids.
                    SendItemInfo sendItemInfo = mQueue.peek();
                    if (sendItemInfo != null) {
                        int progress = msg.arg1;
                        ContentValues values = new ContentValues();
                        values.put("status", 2);
                        mContentResolver.update(TransferConstants.SendTracks.CONTENT_URI, values,
                                "audio_id=?",
                                new String[]{sendItemInfo.mSourceId});
                        // The finished files plus the fraction of the current one, over the total.
                        // For example, 2 done, 50% on the third and a total of 4 gives (2 + 0.5) /
                        // 4 × 100 = 62.
                        mProgress = (int) (((mCompletedItems.size() + (progress / 100.0)) / mTotalCount) * 100.0);
                    }
                    break;

                case MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED:
                    // Limits progress callbacks to one every 500 ms however often the SDK reports.
                    // The loop stops by itself once the queue is empty.
                    SendItemInfo itemInfo = mQueue.peek();
                    if (itemInfo != null) {
                        mSendFilesCallbackObserver.notifyOnProgress(itemInfo.mFileName, mProgress, mCompletedItems.size(), mTotalCount);
                        sendEmptyMessageDelayed(MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED, NOTIFY_DELAY_TIME);
                    }
                    break;

                case MSG_CANCEL:
                    iLog.d(TAG, "MSG_CANCEL");
                    cancel();
                    break;

                case MSG_ERROR:
                    iLog.d(TAG, "MSG_ERROR - currentId:" + mCurrentId);

                    // The transfer in flight is cancelled before teardown. Result code 3 reports
                    // the error to the callbacks, and the peer is told how many files succeeded
                    // and how many failed.
                    if (mCurrentId != null) {
                        mFileTransferWrapper.cancel(mCurrentId);
                    }

                    // The success count leaves out skipped files, for example 5 completed with 1
                    // skipped reports 4.
                    mSendFilesCallbackObserver.notifyOnCompleted(mCompletedItems.size() - mFailedCount, mTotalCount, 3);
                    mMessageManager.send(new CancelRequestMessage("sending-error", new String[]{String.valueOf(mCompletedItems.size() - mFailedCount), String.valueOf(mFailedCount)}));
                    clearSendTrackList();
                    reset();
                    mConnectionManager.disconnectWifiDirect();
                    break;

                case MSG_RETRY:
                    sendNextFile();
                    break;

                // Runs the same teardown as a user cancel, so callbacks see result code 2. It then
                // broadcasts a local intent so a low-memory dialog can be shown.
                case MSG_NO_SPACE :
                    iLog.d(TAG, "MSG_NO_SPACE currentId: " + mCurrentId);
                    cancel();
                    mConnectionManager.disconnectWifiDirect();

                    Intent intentToShowNoSpaceDialog = new Intent("com.samsung.android.companionapps.musictransfer.action.show_low_memory_manual_dialog");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentToShowNoSpaceDialog);
                    break;
            }
        }

        /**
         * Picks the link for the head item. Bluetooth is used directly once a previous file went
         * over it; otherwise Wi-Fi is tried first, which includes the first file of a batch.
         */
        private void sendNextFile() {
            String log = "sendNextFile : mTransferType " + mTransferType;
            SendItemInfo sendItemInfo = mQueue.peek();
            if (sendItemInfo != null) {
                log += ", path: " + LogDumpUtil.encodeStringResource(sendItemInfo.mFileName);
            }
            iLog.d(TAG, log);
            LogDumpUtil.sendHistoryLog(mContext, log);

            if (mTransferType == TransferType.BLUETOOTH) {
                sendWithBluetooth();
            } else { // TransferType.WIFI or TransferType.NONE
                sendWithWifi();
            }
        }

        /**
         * When no Wi-Fi peer agent is returned, it falls back to Bluetooth for this file.
         */
        private void sendWithWifi() {
            mConnectionManager.getWifiPeerAgentsAsync(new TransferService.OnGetPeerAgentsListener() {
                @Override
                public void onResult(SAPeerAgent peerAgent) {
                    if (peerAgent == null) {
                        sendWithBluetooth();
                    } else {
                        sendFileInternal(peerAgent, TransferType.WIFI);
                    }
                }
            });
        }

        /**
         * When no Bluetooth peer agent is returned, it only logs and queues no message. The batch
         * then waits for a retry, a cancel or a new sendFiles call.
         */
        private void sendWithBluetooth() {
            mConnectionManager.getBlueToothPeerAgentsAsync(new TransferService.OnGetPeerAgentsListener() {
                @Override
                public void onResult(SAPeerAgent peerAgent) {
                    if (peerAgent == null) {
                        iLog.e(TAG, "bluetooth peerAgent is null");
                    } else {
                        sendFileInternal(peerAgent, TransferType.BLUETOOTH);
                    }
                }
            });
        }

        /**
         * Runs from the peer-agent callback. It stores the link actually used, so the next file
         * follows the rule in sendNextFile.
         */
        private void sendFileInternal(SAPeerAgent peerAgent, @TransferType int transferType) {
            iLog.d(TAG, "sendFileInternal peerAgent " + LogDumpUtil.getPeerAgentLog(peerAgent) + ", type: " + transferType);
            mTransferType = transferType;

            SendItemInfo itemInfo = mQueue.peek();
            if (itemInfo == null) {
                return;
            }

            // Returns when the head item is the same object already handed to the SDK, so a retry
            // does not start a second transfer of the same file.
            if (mCurrentItemInfo != null && mCurrentItemInfo.mSourceId == itemInfo.mSourceId) {
                return;
            }

            File file = new File(itemInfo.mFileName);
            boolean skipped;
            // A file that is missing or has length 0 is not sent. It is counted as failed, and
            // MSG_SEND_NEXT moves on to the next item.
            if (file.exists() && file.length() != 0) {
                mCurrentId = mFileTransferWrapper.send(peerAgent, itemInfo.mFileName);
                mCurrentItemInfo = itemInfo;
                skipped = false;
                // A -1 id means the SDK object could not be created or refused the send. The
                // pending progress notify is dropped so that no update follows the error teardown.
                if (mCurrentId == -1) {
                    mFileTransferHandler.removeMessages(MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED);
                    mFileTransferHandler.removeMessages(MSG_ERROR);
                    mFileTransferHandler.sendEmptyMessage(MSG_ERROR);
                }
            } else {
                mFailedCount++;
                mFileTransferHandler.removeMessages(MSG_SEND_NEXT);
                mFileTransferHandler.sendEmptyMessage(MSG_SEND_NEXT);
                skipped = true;
            }

            iLog.d(TAG, "sendFileInternal - mCurrentId:" + mCurrentId + ", type:" + mTransferType + ", skipped:" + skipped);
        }

        /**
         * Removes every pending message on this handler and clears all per-batch state. It also
         * stores the not-sending flag in preferences, while mReplacedId is left untouched.
         */
        private void reset() {
            iLog.d(TAG, "reset");
            removeCallbacksAndMessages(null);
            mQueue.clear();
            mCompletedItems.clear();
            mProgress = 0;
            mFailedCount = 0;
            mTotalCount = 0;
            mCurrentId = null;
            mTransferType = TransferType.NONE;
            mIsSending = false;
            mCurrentItemInfo = null;
            PreferenceRepository.get(mContext).setIsSending(false);
        }

        /**
         * Cancels the transfer in flight and reports result code 2 with the counts before reset
         * zeroes them. The peer receives a user-cancel message with the success and failure
         * counts.
         */
        private void cancel() {
            iLog.d(TAG, "cancel - mCurrentId:" + mCurrentId);
            if (mCurrentId != null) {
                mFileTransferWrapper.cancel(mCurrentId);
            }

            mSendFilesCallbackObserver.notifyOnCompleted(mCompletedItems.size() - mFailedCount, mTotalCount, 2);
            mMessageManager.send(new CancelRequestMessage("user-cancel", new String[]{String.valueOf(mCompletedItems.size() - mFailedCount), String.valueOf(mFailedCount)}));
            clearSendTrackList();
            reset();
            mConnectionManager.disconnectWifiDirect();
        }

        private void clearSendTrackList() {
            // Deletes every row in the send-tracks table, not only the rows of this batch.
            mContentResolver.delete(TransferConstants.SendTracks.CONTENT_URI, null, null);
        }
    }

    /**
     * SDK callbacks only filter by transfer id and post messages, so state changes stay on the
     * handler's looper.
     */
    private final SAFileTransfer.EventListener mEventListener = new SAFileTransfer.EventListener() {
        @Override
        public void onProgressChanged(int id, int progress) {
            // Drops progress from any transfer other than the current one, such as one that was
            // replaced or cancelled.
            if (mFileTransferHandler.mCurrentId == null || mFileTransferHandler.mCurrentId != id) {
                iLog.w(TAG, "onProgressChanged - invalid transId:" + id + ", mCurrentId:" + mFileTransferHandler.mCurrentId);
                return;
            }

            Message message = mFileTransferHandler.obtainMessage();
            message.what = MSG_PROGRESS_CHANGED;
            message.arg1 = progress;
            mFileTransferHandler.sendMessage(message);
            iLog.d(TAG, "EventListener - onProgressChanged progress:" + progress);
        }

        @Override
        public void onTransferCompleted(int id, String fileName, int errorCode) {
            iLog.d(TAG, "onTransferCompleted - transId:" + id + ", fileName:" + fileName + ", result:" + errorCode);

            // Drops completions that arrive after reset, for example when a cancel or an error has
            // already ended the session.
            if (!mIsSending) {
                iLog.w(TAG, "onTransferCompleted - mIsSending is false. transId:" + id + ", result:" + errorCode);
                return;
            }

            // A completion for a transfer cancelled because a new batch replaced it is dropped.
            if (mFileTransferHandler.mReplacedId != null && mFileTransferHandler.mReplacedId == id) {
                iLog.w(TAG, "onTransferCompleted - replaced transId:" + id + ", result:" + errorCode);
                return;
            }

            // A completion for any other id than the current one is treated as a failure of the
            // whole batch, not ignored, and ends the session through MSG_ERROR.
            if (mFileTransferHandler.mCurrentId == null || mFileTransferHandler.mCurrentId != id) {
                String logMessage = "onTransferCompleted - invalidTransId : transId:" + id + ", mCurrentId:" + mFileTransferHandler.mCurrentId + ", fileName[" + LogDumpUtil.encodeStringResource(fileName) + "] result:" + errorCode;
                iLog.e(TAG, logMessage);
                LogDumpUtil.errorLog(mContext, logMessage);
                mFileTransferHandler.removeMessages(MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED);
                mFileTransferHandler.removeMessages(MSG_ERROR);
                mFileTransferHandler.sendEmptyMessage(MSG_ERROR);
                return;
            }

            String logMessage = null;
            // Code 0 moves on to the next file. Code 11 leads to the no-space teardown, and any
            // other code ends the whole batch as an error.
            switch (errorCode) {
                case 0:
                    // The pending MSG_SEND_NEXT is removed first so that a single completion
                    // advances the queue only once.
                    mFileTransferHandler.removeMessages(MSG_SEND_NEXT);
                    mFileTransferHandler.sendEmptyMessage(MSG_SEND_NEXT);
                    break;
                case 11: // SAFileTransfer.ERROR_SPACE_NOT_AVAILABLE
                    mFileTransferHandler.removeMessages(MSG_NO_SPACE);
                    mFileTransferHandler.sendEmptyMessage(MSG_NO_SPACE);
                    logMessage = "onTransferCompleted - SAFileTransfer.ERROR_SPACE_NOT_AVAILABLE transId:" + id + ", fileName[" + LogDumpUtil.encodeStringResource(fileName) + "] result:" + errorCode;
                    break;
                default:
                    iLog.w(TAG, "onTransferCompleted - error result:" + errorCode);
                    mFileTransferHandler.removeMessages(MSG_NOTIFY_PROGRESS_CHANGED_WITH_DELAYED);
                    mFileTransferHandler.removeMessages(MSG_ERROR);
                    mFileTransferHandler.sendEmptyMessage(MSG_ERROR);
                    logMessage = "onTransferCompleted - Error transId:" + id + ", fileName[" + LogDumpUtil.encodeStringResource(fileName) + "] result:" + errorCode;
            }

            // Only the no-space and error branches set logMessage, so success writes nothing to
            // the error log.
            if (logMessage != null && !logMessage.isEmpty()){
                LogDumpUtil.errorLog(mContext, logMessage);
            }
        }

        @Override
        public void onCancelAllCompleted(int errorCode) {
            iLog.e(TAG, "onCancelAllCompleted - errorCode:" + errorCode);
        }

        @Override
        public void onTransferRequested(int id, String fileName) {
            iLog.d(TAG, "onTransferRequested - id:" + id + ", s:" + fileName);
        }
    };

    /**
     * Creates the SDK file-transfer object lazily and keeps SDK failures from reaching the
     * handler, returning -1 or ignoring the call instead.
     */
    private final class FileTransferWrapper {
        private final SAAgentV2 mAgent;
        private final SAFileTransfer.EventListener mEventListener;
        private SAFileTransfer mFileTransfer;

        public FileTransferWrapper(SAAgentV2 agent, SAFileTransfer.EventListener eventListener) {
            mAgent = agent;
            mEventListener = eventListener;
        }

        /**
         * Initialises the SDK and builds the transfer object on first use. When
         * SsdkUnsupportedException is thrown, mFileTransfer stays null and the next call tries
         * again, with type 1 and type 2 logged under their own names.
         */
        private SAFileTransfer getFileTransfer() {
            if (mFileTransfer == null) {
                try {
                    SAft saft = new SAft();
                    saft.initialize(mContext);
                    mFileTransfer = new SAFileTransfer(mAgent, mEventListener);
                } catch (SsdkUnsupportedException e) {
                    if (e.getType() == 1) {
                        iLog.e(TAG, "SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                    } else if (e.getType() == 2) {
                        iLog.e(TAG, "SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                    } else {
                        iLog.e(TAG, "SsdkUnsupportedException e.getType() : " + e.getType());
                    }
                    e.printStackTrace();
                }
            }

            return mFileTransfer;
        }

        /**
         * Returns -1 when the SDK object is not available. The caller treats -1 as an error for
         * the whole batch.
         */
        public int send(SAPeerAgent peerAgent, String fileName) {
            SAFileTransfer fileTransfer = getFileTransfer();
            int id = -1;
            if (fileTransfer != null) {
                id = fileTransfer.send(peerAgent, fileName);
            }

            iLog.d(TAG, "send - id:" + id);
            return id;
        }

        /**
         * Does nothing when the SDK object was never created. An IllegalArgumentException for an
         * unknown id is logged and swallowed, so cancelling an id that has already finished does
         * not throw.
         */
        public void cancel(int id) {
            iLog.d(TAG, "cancel - id:" + id + ", fileTransfer : " + (mFileTransfer == null));
            if (mFileTransfer == null) {
                return;
            }

            try {
                mFileTransfer.cancel(id);
            } catch (IllegalArgumentException e) {
                iLog.w(TAG, "wrong - id:" + id);
            }
        }
    }

    private final class SendFilesCallbackObserver extends AbstractObservers<ICoreTransferService.IServiceSendFilesCallback> {
        /**
         * Calls every registered callback in turn and always returns false.
         */
        public boolean notifyOnProgress(String fileName, int progress, int trackCount, int trackTotalCount) {
            for (ICoreTransferService.IServiceSendFilesCallback callback : mObserver) {
                callback.onProgress(fileName, progress, trackCount, trackTotalCount);
            }

            return false;
        }

        /**
         * Passes the counts on to every callback. The existing comment below lists the result
         * codes used by the handler: 1 on completion, 2 on cancel or no space and 3 on error.
         */
        public boolean notifyOnCompleted(int completedTrackCount, int allSendingTrackCount, int resultCode) {
            for (ICoreTransferService.IServiceSendFilesCallback callback : mObserver) {
                callback.onCompleted(completedTrackCount, allSendingTrackCount, resultCode);
            }

            iLog.d(TAG, "notifyOnCompleted result: " + resultCode);
            // 1: success, 2: cancel, 3: error
            if (resultCode == 2 ||
                    resultCode == 3 ||
                    resultCode == 1) {
                TransferPreferenceUtils.setSendState(mContext, 0);
            }

            return false;
        }
    }

    /**
     * Defaults to 4000 ms and is changed only through setSendingDelayMillis.
     */
    private long mSendingDelayMillis = 4_000L;
    /**
     * Written on the handler's looper and read by isSending and by mEventListener.
     */
    private boolean mIsSending;
}
