/*
 * Starts a manual transfer and reacts to the other side's answer about duplicates. sendFiles
 * resolves the chosen ids against the media database, keeps the results in mSendItemInfoList,
 * bulk-inserts one row per track into the send-tracks provider, and sends a manual-start
 * indication through MessageManager. The reply, under message id "musictransfer-manual-start-rsp",
 * reaches mStartResponseReceiver, which the constructor registers. With no duplicates it passes
 * every stored id to FileTransferManager. Otherwise it trims the duplicates from the stored list
 * and broadcasts both lists locally. mSendItemInfoList is the state shared between the outgoing
 * request and the reply, so the reply acts on whatever list the last sendFiles call left.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.list.query.AllTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.service.message.ManualStartMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Track;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;
import com.samsung.accessory.goproviders.samusictransfer.utils.ContentResolverWrapper;
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ManualTransferManager {
    private static final String TAG = ManualTransferManager.class.getSimpleName();
    public static final String DUPLICATE_INFO = "duplicate_info";
    public static final String SEND_INFO = "send_info";
    private final Context mContext;
    private final MessageManager mMessageManager;
    /**
     * Items of the current manual send. Each sendFiles call clears and refills this list, and the
     * reply handler removes entries from it when duplicates are reported.
     */
    private final List<SendItemInfo> mSendItemInfoList = new ArrayList<>();
    private final FileTransferManager mFileTransferManager;
    private final MessageReceiver mStartResponseReceiver = new MessageReceiver() {
        @Override
        public void onReceive(MessageManager messageManager, String message) {
            // Returns early while FileTransferManager reports a send in progress, so this reply
            // neither starts another send nor trims the list during a transfer.
            if (mFileTransferManager.isSending()) {
                iLog.d(TAG, "mStartResponseReceiver: onReceive. but isSending() is true");
                LogDumpUtil.errorLog(mContext, "mStartResponseReceiver: onReceive. but isSending() is true");
                return;
            }
            try {
                handleManualTransfer(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Parses the reply and applies its send delay before choosing a path. Example: five items
        // are stored and the reply names two duplicates, both found in the media database and both
        // among the stored ids. duplicateInfo then gets 2 entries, the stored list shrinks to 3,
        // and both lists go out in the broadcast instead of a send.
        private void handleManualTransfer(String message) throws JSONException {
            ManualStartMessage manualStartMessage = new ManualStartMessage();
            manualStartMessage.fromJSON(message);
            mFileTransferManager.setSendingDelayMillis(manualStartMessage.getSendDelayMillis());

            List<Track> duplicatedTrackList = manualStartMessage.getDuplicatedTrackList();
            int errorSize = duplicatedTrackList.size();
            iLog.d(TAG, "onReceive size: " + errorSize);

            if (errorSize == 0) {
                mFileTransferManager.sendFiles(getAudioIds(mSendItemInfoList));
            }
            else {
                List<SendItemInfo> duplicateInfo = new ArrayList<>();
                List<SendItemInfo> sendItemInfo = new ArrayList<>();

                fillDuplicateAndRemoveInfoList(duplicatedTrackList, duplicateInfo, sendItemInfo);

                // The entries collected in sendItemInfo were taken from mSendItemInfoList itself,
                // so this leaves SEND_INFO holding only the items not reported as duplicates.
                mSendItemInfoList.removeAll(sendItemInfo);
                iLog.d(TAG, "onReceive duplicateInfo size : " + duplicateInfo.size() + ", sendInfo size: " + mSendItemInfoList.size());

                Intent broadcastSendFileAction = new Intent("com.samsung.android.companionapps.musictransfer.action.duplicate_track_dialog");

                Bundle bundle = new Bundle();
                // Both lists are created as ArrayList, which is why the casts to ArrayList
                // succeed.
                bundle.putParcelableArrayList(DUPLICATE_INFO, (ArrayList<? extends Parcelable>) duplicateInfo);
                bundle.putParcelableArrayList(SEND_INFO, (ArrayList<? extends Parcelable>) mSendItemInfoList);
                broadcastSendFileAction.putExtras(bundle);

                // Delivered only within this app's process. The receiver for the duplicate-dialog
                // action reads DUPLICATE_INFO and SEND_INFO from the extras.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastSendFileAction);
            }
        }

        // Resolves the duplicate paths to media ids in one lookup. It adds one SendItemInfo per
        // resolvable duplicate to duplicateInfo, and the first stored item with the same id to
        // sendItemInfo. When the map is null, both lists stay empty, and the broadcast then
        // carries no duplicates and the full stored list.
        private void fillDuplicateAndRemoveInfoList(List<Track> duplicatedTrackList, List<SendItemInfo> duplicateInfo, List<SendItemInfo> sendItemInfo) {
            HashMap<String, Long> pathIdHashMap = MediaDbUtils.getAudioPathToIdMap(mContext, getFilePaths(duplicatedTrackList));
            if (pathIdHashMap != null) {
                int duplicatedTrackSize = duplicatedTrackList.size();
                // Every duplicate in the list is visited, and its id is looked up by path.
                for (int i = 0; i < duplicatedTrackSize; i++) {
                    Track duplicatedTrack = duplicatedTrackList.get(i);
                    // This is null when the path is not in the map, and then the track is skipped.
                    Long audioId = pathIdHashMap.get(duplicatedTrack.mFilename);
                    if (audioId == null) {
                        continue;
                    }
                    duplicateInfo.add(new SendItemInfo(String.valueOf(audioId), duplicatedTrack.mTitle,
                            duplicatedTrack.mFilename, duplicatedTrack.mAlbumId, duplicatedTrack.mSize));

                    int mSendItemInfoSize = mSendItemInfoList.size();
                    for (int j = 0; j < mSendItemInfoSize; j++) {
                        SendItemInfo track = mSendItemInfoList.get(j);
                        // mSourceId is stored as a string, so it is parsed back to a Long and
                        // compared with equals, which compares values where == would compare Long
                        // references.
                        if (Long.valueOf(track.mSourceId).equals(audioId)) {
                            sendItemInfo.add(track);
                            break;
                        }
                    }
                }
            }
        }

        // Converts the stored string ids back to longs in list order. An empty list gives an empty
        // array.
        private long[] getAudioIds(List<SendItemInfo> sendItemInfoList) {
            long[] trackIds = new long[sendItemInfoList.size()];
            int idx = 0;
            for (SendItemInfo sendItemInfo : sendItemInfoList) {
                trackIds[idx++] = Long.valueOf(sendItemInfo.mSourceId);
            }

            return trackIds;
        }

        // Paths follow the order of the duplicate list and are the keys used to look ids up
        // afterwards.
        private String[] getFilePaths(List<Track> duplicatedTrackList) {
            String[] filePaths = new String[duplicatedTrackList.size()];
            int idx = 0;
            for (Track track : duplicatedTrackList) {
                filePaths[idx++] = track.mFilename;
            }
            return filePaths;
        }

        @Override
        public String getMessageId() {
            return "musictransfer-manual-start-rsp";
        }
    };

    /**
     * The receiver is stored under its message id, so the reply is routed here from then on.
     */
    public ManualTransferManager(Context context, MessageManager messageManager, FileTransferManager fileTransferManager) {
        mContext = context;
        mMessageManager = messageManager;
        mMessageManager.registerMessageReceiver(mStartResponseReceiver);
        mFileTransferManager = fileTransferManager;
    }

    /**
     * On a failed lookup this shows a toast, broadcasts "samusictransfer_FINISHED" and returns
     * without sending any message. A lookup fails when the ids are null or empty, or when a chunk
     * finds no rows.
     */
    public void sendFiles(long[] trackIds) {
        iLog.d(TAG, "sendFiles size " + trackIds.length);

        TransferPreferenceUtils.setSendState(mContext, 1);

        // Cleared first, so a failed lookup leaves the list empty rather than holding the previous
        // send's items.
        mSendItemInfoList.clear();
        List<SendItemInfo> sendItemInfos = getSendItemInfosInArray(trackIds);
        if (sendItemInfos == null) {
            iLog.e(TAG, "sendFiles - sendItemInfos is null, error toast");
            LogDumpUtil.errorLog(mContext, "sendFiles - sendItemInfos is null, error toast");
            Toast.makeText(mContext, R.string.couldnt_add_tracks_to_watch, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent("samusictransfer_FINISHED");
            BroadcastHelper.sendBroadcast(mContext, intent);
            return;
        }

        List<Track> sendingTrackList = new ArrayList<>();
        mSendItemInfoList.addAll(sendItemInfos);
        ContentResolver contentResolver = mContext.getContentResolver();

        iLog.d(TAG, "sendFiles : size: " + sendItemInfos.size());

        List<ContentValues> contentValuesList = new ArrayList<>();
        for (SendItemInfo sendItemInfo : sendItemInfos) {
            // The outgoing Track carries title, path, album id and size but not the media id. The
            // reply therefore names duplicates by path, and fillDuplicateAndRemoveInfoList maps
            // those paths back to ids.
            sendingTrackList.add(new Track(sendItemInfo.mTitle, sendItemInfo.mFileName, sendItemInfo.mAlbumId, sendItemInfo.mSize));

            ContentValues value = new ContentValues();
            value.put("audio_id", sendItemInfo.mSourceId);
            value.put("title", sendItemInfo.mTitle);
            value.put("album_id", sendItemInfo.mAlbumId);
            value.put("status", 1);
            contentValuesList.add(value);
        }

        // The inserted-row count is only logged; the start message is sent whatever the count.
        int insertedRow = contentResolver.bulkInsert(TransferConstants.SendTracks.CONTENT_URI, contentValuesList.toArray(new ContentValues[0]));
        iLog.d(TAG, "sendFiles : bulkInsert " + insertedRow);

        ManualStartMessage manualStartMessage = new ManualStartMessage("musictransfer-manual-start-ind", sendingTrackList);
        mMessageManager.send(manualStartMessage);
    }

    /**
     * Queries the ids in chunks of at most 990 and collects the rows of every chunk. It returns
     * null when the input is null or empty, or when any chunk's cursor is null or empty; rows
     * gathered from earlier chunks are then discarded. Ids filtered out by the selection are
     * dropped silently, so the result can be shorter than the input and follows cursor order.
     */
    private List<SendItemInfo> getSendItemInfosInArray(long[] trackIds) {
        if (trackIds == null || trackIds.length == 0) {
            iLog.d(TAG, "getSendItemInfosInArray audioIds is null or length is 0");
            return null;
        }

        int maxCount;
        // Number of ids queried per chunk
        final int queryLimit = 990;

        final ContentResolver contentResolver = mContext.getContentResolver();

        final int audioIdsLength = trackIds.length;

        iLog.d(TAG, "getSendItemInfosInArray audioIdsLength: " + audioIdsLength);

        List<SendItemInfo> sendItemInfos = new ArrayList<>(audioIdsLength);
        for (int i = 0, len; i < audioIdsLength; i += maxCount) {
            // Takes a full chunk unless fewer ids remain. Example with 2000 ids: at i=0 and i=990
            // it takes 990, and at i=1980 it takes 1980+990>2000, so 2000-1980=20.
            maxCount = i + queryLimit > audioIdsLength ? audioIdsLength - i : queryLimit;
            len = (Math.max(maxCount, 0)); // Worked as query array size
            if (len <= 0) {
                iLog.d(TAG, "getSendItemInfosInArray len: " + len);
                return null;
            }

            // Builds "title != '' AND is_music=1 AND _id IN (?,?,…)" with one placeholder per id
            // in the chunk, and binds the ids through selectionArgs.
            StringBuilder where = new StringBuilder();
            where.append("title != '' AND is_music=1");
            where.append(" AND ");
            where.append("_id" + " IN (");

            String[] audioIdsItem = new String[len];
            for (int j = 0; j < len; j++) {
                where.append("?,");
                audioIdsItem[j] = String.valueOf(trackIds[(i + j)]);
            }
            where.deleteCharAt(where.lastIndexOf(","));
            where.append(')');


            QueryArgs qArgs = new AllTrackQueryArgs();
            // The cursor is read by index, so this order must match the getLong and getString
            // indexes below.
            qArgs.projection = new String[]{
                    "_id", /* 0 */
                    "title", /* 1 */
                    "_data",  /* 2 */
                    "album_id",  /* 3 */
                    "_size", /* 4 */
            };
            qArgs.selection = where.toString();
            qArgs.selectionArgs = audioIdsItem;
            qArgs.updateBundle();

            // try-with-resources closes the cursor on the early return as well.
            try (Cursor cursor = ContentResolverWrapper.query(mContext, qArgs)) {
                if (cursor == null || cursor.getCount() == 0) {
                    iLog.d(TAG, "getSendItemInfosInArray cursor: " + cursor);
                    return null;
                }

                // The cursor is known to be non-empty here, so the do-while reads every row
                // starting from the first.
                cursor.moveToFirst();
                do {
                    SendItemInfo sendItemInfo = new SendItemInfo(
                            String.valueOf(cursor.getLong(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getLong(3),
                            cursor.getLong(4));
                    iLog.d(TAG, "getSendItemInfosInArray : " + sendItemInfo);
                    sendItemInfos.add(sendItemInfo);
                } while(cursor.moveToNext());
            }
        }

        return sendItemInfos;
    }
}
