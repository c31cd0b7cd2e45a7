/*
 * Answers automatic music transfer requests from a connected device through two receivers
 * registered with the shared MessageManager. A send request is checked against whether a transfer
 * is already running, the auto-enabled preference and the request's sendable flag. A rejected
 * request is answered with a finished broadcast; an accepted one has its file paths turned into
 * media store ids and passed to FileTransferManager. A start request, or a user save of playlist
 * choices, queues work on a handler running on the service thread. That handler stores the
 * selection, builds track and playlist lists from shared preferences and the media store, and
 * replies with a StartMessage.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.list.ListItemId;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistTrackSupportFormatQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.service.message.SendRequestMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.StartMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Playlist;
import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Track;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;
import com.samsung.accessory.goproviders.samusictransfer.utils.ContentResolverWrapper;
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.MessageUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.FeatureLogger;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Save and start requests do their preference and media store work on the worker handler; send
 * requests are handled directly inside onReceive.
 */
class AutoTransferManager implements TransferService.Releasable {
    private static final String TAG = AutoTransferManager.class.getSimpleName();
    /**
     * Bundle key that save() uses to hand the playlist id array to the MSG_SAVE case.
     */
    private static final String KEY_PLAYLIST_IDS = "key_playlist_ids";
    /**
     * MSG_SAVE stores the chosen playlists, and MSG_SEND builds and sends a StartMessage; for
     * MSG_SEND, msg.obj carries the reply message id.
     */
    private static final int MSG_SAVE = 1;
    private static final int MSG_SEND = 2;
    private final Context mContext;
    private final Handler mWorkerHandler;
    private final MessageManager mMessageManager;
    private final FileTransferManager mFileTransferManager;
    /**
     * Asked whether Samsung Music is present, which decides between the user's stored playlists
     * and the recently added list.
     */
    private DeviceManager mDeviceManager;
    private final MessageReceiver mSendRequestReceiver = new MessageReceiver() {

        @Override
        public String getMessageId() {
            return "musictransfer-send-req";
        }

        @Override
        public void onReceive(MessageManager messageManager, String receivedData) {
            // These three values are read before the JSON is parsed. The free space value is only
            // logged and never used in the decision below.
            boolean isSending = mFileTransferManager.isSending();
            boolean isAutoEnabled = TransferPreferenceUtils.isAutoEnabled(mContext);
            long storageMBytes = TransferPreferenceUtils.getFreeSpaceMb(mContext);

            SendRequestMessage message = new SendRequestMessage();
            try {
                message.fromJSON(receivedData);
                // The delay from the request is applied before the checks below, so it is set even
                // when the request is then rejected.
                mFileTransferManager.setSendingDelayMillis(message.getSendDelayMillis());
                boolean isSendable = message.isSendable();
                iLog.d(TAG, "SendRequestReceiver isSending: " + isSending
                        + ", isAutoEnabled: " + isAutoEnabled + ", isSendable: "
                        + isSendable + ", freeSpace:" + storageMBytes + "MB");

                // Both rejection branches send the same finished intent. A request that arrives
                // during a running transfer is answered this way and does not start a second one.
                if (isSending) {
                    Intent intent = new Intent("samusictransfer_FINISHED");
                    BroadcastHelper.sendBroadcast(mContext, intent);
                } else if (!isAutoEnabled || !isSendable) {
                    Intent intent = new Intent("samusictransfer_FINISHED");
                    BroadcastHelper.sendBroadcast(mContext, intent);
                } else {
                    List<MessageUtils.JSONTrack> list = message.getList();
                    int numOfFiles = list.size();
                    // An empty track list returns with no finished broadcast and no send; the
                    // storage-limit flag is only logged.
                    if (numOfFiles == 0) {
                        boolean isExceedStorageLimit = message.getExceedStorageLimit();
                        iLog.d(TAG, "SendRequestReceiver - exceedStorageLimit : "
                                + isExceedStorageLimit);
                        return;
                    }

                    String[] filePaths = new String[numOfFiles];
                    for (int i = 0; i < numOfFiles; i++) {
                        MessageUtils.JSONTrack track = list.get(i);
                        String filePath = track.getFilePath();
                        filePaths[i] = filePath;
                    }

                    // With null selection and args this deletes every row of the SendTracks table
                    // before the new batch is started.
                    mContext.getContentResolver().delete(TransferConstants.SendTracks.CONTENT_URI, null,
                            null);
                    // If the paths cannot be mapped to ids, nothing is sent and the send state is
                    // left as it was.
                    long[] audioIds = MediaDbUtils.getAudioIds(mContext, filePaths);
                    if (audioIds != null) {
                        mFileTransferManager.sendFiles(audioIds);
                        // Send state 2 is recorded only after sending started. The feature log
                        // gets the file count as a string, for example "3" for three tracks.
                        TransferPreferenceUtils.setSendState(mContext, 2);
                        FeatureLogger.insertLog(mContext, "G046", String.valueOf(numOfFiles), null);
                    } else {
                        iLog.e(TAG, "mSendRequestReceiver : audioIds is null. don't send auto");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replies under the id "musictransfer-start-rsp", while the save path uses
     * "musictransfer-start-ind" for the same kind of StartMessage.
     */
    private final MessageReceiver mStartRequestReceiver = new MessageReceiver() {

        @Override
        public String getMessageId() {
            return "musictransfer-start-req";
        }

        @Override
        public void onReceive(MessageManager messageManager, String receivedData) {
            Message msg = mWorkerHandler.obtainMessage();
            msg.what = MSG_SEND;
            msg.obj = "musictransfer-start-rsp";
            // Removing any pending MSG_SEND first means a burst of requests yields one reply. This
            // also replaces a send queued by a save, so the single reply carries the current
            // lists.
            mWorkerHandler.removeMessages(MSG_SEND);
            mWorkerHandler.sendMessage(msg);
        }
    };

    public AutoTransferManager(Context context, MessageManager messageManager,
                               FileTransferManager fileTransferManager) {
        mContext = context;
        mMessageManager = messageManager;
        mMessageManager.registerMessageReceiver(mSendRequestReceiver);
        mMessageManager.registerMessageReceiver(mStartRequestReceiver);
        mFileTransferManager = fileTransferManager;
        mDeviceManager = DeviceManager.getInstance(context);
        // The handler shares the service thread's looper, so save and start work runs in order
        // with other work posted to that thread.
        mWorkerHandler = new WorkerHandler(TransferService.ServiceThread.getLooper());
    }

    /**
     * Playlist ids may be null; the log then shows 0. The ids are stored later on the worker
     * thread, not in this call.
     */
    public void save(long[] playlistIds) {
        String playlistInfo = UiUtils.getGearName(mContext);
        iLog.d(TAG, new StringBuilder().append("save").append(" - playlistIds:")
                .append((playlistIds != null) ? playlistIds.length : 0)
                .append(", gearName: ").append(playlistInfo).toString());

        // Without Samsung Music only the recently added list is transferred
        if (!mDeviceManager.hasSamsungMusic()) {
            playlistIds = new long[] { ListItemId.RECENTLY_ADDED };
        }

        Message msg = mWorkerHandler.obtainMessage();
        msg.what = MSG_SAVE;
        Bundle data = new Bundle();
        data.putLongArray(KEY_PLAYLIST_IDS, playlistIds);
        msg.setData(data);
        // Pending save messages are dropped so only the latest choice is stored.
        mWorkerHandler.removeMessages(MSG_SAVE);
        mWorkerHandler.sendMessage(msg);
        Toast.makeText(mContext, mContext.getString(R.string.auto_save_explanation),
                Toast.LENGTH_LONG).show();
    }

    private final class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            iLog.d(TAG, "handleMessage case: " + msg.what);
            List<Track> trackList = null;
            List<Playlist> playlistList = null;
            Boolean hasSamsungMusic = false;

            switch (msg.what) {
                case MSG_SAVE:
                    Bundle bundle = msg.getData();
                    // Null when save() was given null while Samsung Music was present.
                    long[] selectedPlaylistIds = bundle.getLongArray(KEY_PLAYLIST_IDS);

                    String[] selectedPlaylistNames = UiUtils.getPlaylistNames(mContext,
                            selectedPlaylistIds);
                    TransferPreferenceUtils.setAutoTransferPlaylistInfo(mContext,
                            selectedPlaylistIds, selectedPlaylistNames);

                    // Preferences are already updated at this point. An empty name list stops
                    // here, so no start indication is sent for it.
                    if (selectedPlaylistNames.length == 0) {
                        return;
                    }

                    Message saveMsg = mWorkerHandler.obtainMessage();
                    saveMsg.what = AutoTransferManager.MSG_SEND;
                    saveMsg.obj = "musictransfer-start-ind";
                    mWorkerHandler.removeMessages(AutoTransferManager.MSG_SEND);
                    mWorkerHandler.sendMessage(saveMsg);

                    break;
                case MSG_SEND:
                    // Checked again at send time instead of reusing the result from save().
                    hasSamsungMusic = mDeviceManager.hasSamsungMusic(true);

                    if (hasSamsungMusic) {
                        trackList = getTracks();
                    } else {
                        // Without Samsung Music the stored selection is overwritten with the
                        // recently added entry before reading tracks, and playlistList stays null.
                        trackList = getRecentlyAddedPlaylists();
                    }
                    if (hasSamsungMusic) {
                        playlistList = getPlaylists();
                    }

                    String messageId = (String) msg.obj;
                    String result = "success";

                    String autoTransfer = "";
                    // For example, if every stored playlist has no playable tracks, the list is
                    // empty and the device is told "disable".
                    if (trackList == null || trackList.size() == 0) {
                        autoTransfer = "disable";
                    } else {
                        autoTransfer = "enable";
                    }

                    StartMessage message = new StartMessage(messageId, result, autoTransfer,
                            trackList, playlistList);
                    mMessageManager.send(message);
                    iLog.w(TAG, "handleMessage hasSamsungMusic=" + hasSamsungMusic);

                    break;
                default:
                    iLog.w(TAG, "invalid what:" + msg.what);
                    break;
            }
        }

        /**
         * Reads the stored playlist count; the default of -1 makes the loop skip and returns an
         * empty list. Each id may be stored as int or long, and a ClassCastException falls back to
         * getLong cast to int. For example, with size 2 and ids 5 and -1, only playlist 5's tracks
         * are returned and an error is logged for the second.
         */
        private List<Track> getTracks() {
            SharedPreferences pref = mContext.getSharedPreferences("com.samsung.accessory.goproviders_music_preferences",
                    Context.MODE_PRIVATE);
            int pSize = pref.getInt("music_auto_transfer_playlists_size", -1);

            List<Track> list = new ArrayList<Track>();
            int pId;
            for (int p = 0; p < pSize; ++p) {
                try {
                    pId = pref.getInt(
                            "music_auto_transfer_playlists_ids_" + p, -1);
                } catch (ClassCastException e) {
                    pId = (int) pref
                            .getLong("music_auto_transfer_playlists_ids_" + p, -1);
                }

                if (pId != -1) {
                    List<Track> trackList = getPlaylistTracks(pId);
                    if (trackList != null) {
                        list.addAll(trackList);
                    }
                } else {
                    iLog.e(TAG, "getTracks invalid checked playlist");
                }
            }
            iLog.d(TAG, "getTrack track size: " + list.size());
            return list;
        }

        /**
         * Writes the single recently added id and its localized name through
         * TransferPreferenceUtils, then reads the tracks back through getTracks from the music
         * preferences file.
         */
        private List<Track> getRecentlyAddedPlaylists() {
            long playlistIds[] = new long[] { ListItemId.RECENTLY_ADDED };
            String playlistNames[] = new String[] {
                    mContext.getResources().getString(R.string.recently_added) };
            TransferPreferenceUtils.setAutoTransferPlaylistInfo(mContext,
                    playlistIds, playlistNames);
            return getTracks();
        }

        /**
         * Uses the same count and id loop as getTracks but yields one Playlist per valid id, with
         * its stored name or null. A playlist with no rows still appears, with a null track list,
         * where getTracks would add nothing.
         */
        private List<Playlist> getPlaylists() {
            SharedPreferences pref = mContext.getSharedPreferences("com.samsung.accessory.goproviders_music_preferences",
                    Context.MODE_PRIVATE);
            int pSize = pref.getInt("music_auto_transfer_playlists_size", -1);

            List<Playlist> list = new ArrayList<Playlist>();
            int pId;
            for (int p = 0; p < pSize; ++p) {
                try {
                    pId = pref.getInt(
                            "music_auto_transfer_playlists_ids_" + p, -1);
                } catch (ClassCastException e) {
                    pId = (int) pref
                            .getLong("music_auto_transfer_playlists_ids_" + p, -1);
                }

                if (pId != -1) {
                    String pName = pref.getString(
                            "music_auto_transfer_playlists_name_" + p, null);

                    List<Track> trackList = getPlaylistTracks(pId);
                    list.add(new Playlist(pId, pName, trackList));

                } else {
                    iLog.w(TAG, "getPlaylists invalid checked playlist");
                }
            }
            iLog.d(TAG, "getPlaylists playlists size: " + list.size());
            return list;
        }

        /**
         * Returns null for id -1, a null cursor or zero rows, and otherwise one Track per row in
         * cursor order. The cursor is closed by the try-with-resources block on every path.
         */
        public List<Track> getPlaylistTracks(long playlistId) {
            iLog.d(TAG, "getPlaylistTracks - playlistId : " + playlistId);
            if (playlistId == -1) {
                return null;
            }
            List<Track> list = new ArrayList<Track>();

            PlaylistTrackSupportFormatQueryArgs queryArgs = new PlaylistTrackSupportFormatQueryArgs(
                    mContext, playlistId);

            try (Cursor cursor = ContentResolverWrapper.query(mContext, queryArgs);) {
                if (cursor == null) {
                    iLog.d(TAG, "cursor is null");
                    return null;
                }
                int count = cursor.getCount();
                if (count == 0) {
                    iLog.d(TAG, "count is 0");
                    cursor.close();
                    return null;
                }
                // Column indexes are looked up once, before the loop, and reused for every row.
                int dataIndex = cursor
                        .getColumnIndex("_data");
                int sizeIndex = cursor
                        .getColumnIndex("_size");
                int titleIndex = cursor
                        .getColumnIndex("title");
                int albumIdIdex = cursor
                        .getColumnIndex("album_id");

                // Safe because zero rows returned earlier; the do-while reads the first row before
                // advancing.
                cursor.moveToFirst();
                do {
                    String data = cursor.getString(dataIndex);
                    long size = cursor.getLong(sizeIndex);
                    String title = cursor.getString(titleIndex);
                    long albumId = cursor.getLong(albumIdIdex);

                    Track track = new Track(title, data, albumId, size);

                    list.add(track);
                } while (cursor.moveToNext());
            }
            iLog.d(TAG, "getPlaylistTracks - trackList size: " + list.size());
            return list;
        }
    }

    /**
     * The body is empty, so nothing here is torn down when the service calls release.
     */
    @Override
    public void release() {
    }
}
