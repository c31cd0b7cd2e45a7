package com.samsung.accessory.goproviders.samusictransfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.DefaultPermission;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;
import com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The music transfer agent: requests the watch sends on its socket and the answers sent back on channel 1001. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WatchSocket socket = new WatchSocket();
    private TransferService service;

    /** A connected socket to the watch that records what the phone sends on it. */
    static class WatchSocket extends ServiceSocket {
        final BlockingQueue<String> sent = new LinkedBlockingQueue<>();

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public void send(int channelId, byte[] data) {
            sent.add(channelId + " " + new String(data));
        }
    }

    /** The phone's media store (MediaStore's audio table), which Robolectric does not provide. */
    public static class MediaStoreAudio extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, artist TEXT,"
                    + " album_id INTEGER, _size INTEGER, mime_type TEXT, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("audio", projection, selection, args, null, null, null);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private void track(long id, String title, int isMusic) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("title", title);
        row.put("_data", "/sdcard/Music/" + id + ".mp3");
        row.put("album_id", 7);
        row.put("_size", 1000 + id);
        row.put("mime_type", "audio/mpeg");
        row.put("is_music", isMusic);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Before
    public void connectWatch() {
        service = new TransferService(app);
        service.onServiceConnectionResponse(null, socket, 0);
    }

    private void connected() throws Exception {
        assertEquals("musictransfer-available-space-req", nextReply().getString("msgId"));
    }

    @After
    public void release() {
        service.releaseAgent();
    }

    private void watchSends(String json) {
        socket.onReceive(1001, json.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject nextReply() throws Exception {
        String sent = socket.sent.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply reached the watch", sent);
        assertTrue(sent, sent.startsWith("1001 "));
        return new JSONObject(sent.substring(5));
    }

    @Test
    public void aSettingRequestIsAnsweredWithTheAutoSendState() throws Exception {
        connected();
        TransferPreferenceUtils.setAutoEnabled(app, true);

        watchSends("{\"msgId\":\"musictransfer-setting-req\"}");

        JSONObject reply = nextReply();
        assertEquals("musictransfer-setting-rsp", reply.getString("msgId"));
        assertEquals("on", reply.getString("auto"));
    }

    @Test
    public void theWatchCapabilitiesAreStoredAndAnsweredWithTheSetting() throws Exception {
        connected();
        TransferPreferenceUtils.setAutoEnabled(app, false);

        watchSends("{\"msgId\":\"capability-feature-ind\",\"features\":["
                + "{\"id\":\"musictransfer/autoSend\",\"version\":2,\"storageLimit\":4096},"
                + "{\"id\":\"musictransfer/freeSpace\",\"version\":1,\"freeSpace\":3221225472}]}");

        JSONObject reply = nextReply();
        assertEquals("musictransfer-setting-ind", reply.getString("msgId"));
        assertEquals("off", reply.getString("auto"));
        assertEquals(2, TransferPreferenceUtils.getAutoSendVersion(app));
        assertEquals(4, TransferPreferenceUtils.getAutoSendStorageLimit(app)); // stored in MB, read in GB
        assertEquals(3072, TransferPreferenceUtils.getFreeSpaceMb(app));
    }

    @Test
    public void aManualSendAnnouncesTheChosenMusicTracksToTheWatch() throws Exception {
        connected();
        shadowOf(app).grantPermissions(DefaultPermission.REQUIRED_PERMISSION);
        Robolectric.setupContentProvider(MediaStoreAudio.class, "media");
        track(1, "Song", 1);
        track(2, "", 1);
        track(3, "Ringtone", 0);

        service.onStartCommand(new Intent("com.samsung.accessory.goproviders.samusictransfer.service.action.SEND_MANUAL")
                .putExtra("track_ids", new long[] {1, 2, 3}));

        JSONObject announce = nextReply();
        assertEquals("musictransfer-manual-start-ind", announce.getString("msgId"));
        JSONArray list = announce.getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("Song", list.getJSONObject(0).getString("title"));
        assertEquals("/sdcard/Music/1.mp3", list.getJSONObject(0).getString("filename"));
        assertEquals(1001, list.getJSONObject(0).getLong("size"));
        assertEquals(1, TransferPreferenceUtils.getSendState(app));
        try (Cursor queued = app.getContentResolver().query(TransferConstants.SendTracks.CONTENT_URI,
                new String[] {"title", "status"}, null, null, null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("Song", queued.getString(0));
            assertEquals(1, queued.getInt(1));
            assertEquals(1, queued.getCount());
        }
    }

    @Test
    public void aManualSendWithoutMusicTracksEndsWithAToast() throws Exception {
        connected();
        shadowOf(app).grantPermissions(DefaultPermission.REQUIRED_PERMISSION);
        Robolectric.setupContentProvider(MediaStoreAudio.class, "media");
        track(3, "Ringtone", 0);

        service.onStartCommand(new Intent("com.samsung.accessory.goproviders.samusictransfer.service.action.SEND_MANUAL")
                .putExtra("track_ids", new long[] {3}));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.couldnt_add_tracks_to_watch), ShadowToast.getTextOfLatestToast());
        boolean finished = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            finished |= "samusictransfer_FINISHED".equals(sent.getAction());
        }
        assertTrue(finished);
    }

    @Test
    public void aNoSpaceCancelShowsTheLowMemoryDialog() {
        List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("com.samsung.android.companionapps.musictransfer.action.show_low_memory_auto_dialog"));

        watchSends("{\"msgId\":\"musictransfer-cancel-req\",\"reason\":\"NO-SPACE\"}");

        assertEquals(List.of("com.samsung.android.companionapps.musictransfer.action.show_low_memory_auto_dialog"), actions);
    }

    @Test
    public void aLaunchSettingRequestWakesThePhoneAndOpensTheTransferScreen() {
        watchSends("{\"msgId\":\"musictransfer-launch-setting-req\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransferMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void switchingAutoTransferOffTellsTheWatch() throws Exception {
        connected();
        TransferPreferenceUtils.setAutoEnabled(app, false);

        service.onStartCommand(new Intent("com.samsung.accessory.goproviders.samusictransfer.service.action.CHAGE_AUTO_ENABLED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        JSONObject reply = nextReply();
        assertEquals("musictransfer-setting-ind", reply.getString("msgId"));
        assertEquals("off", reply.getString("auto"));
    }

    @Test
    public void theWatchFreeSpaceIsStoredAndAZeroAnswerIsAskedAgain() throws Exception {
        connected();
        watchSends("{\"msgId\":\"musictransfer-available-space-rsp\",\"freeSpace\":1610612736}");
        assertEquals(1536, TransferPreferenceUtils.getFreeSpaceMb(app));

        watchSends("{\"msgId\":\"musictransfer-available-space-rsp\",\"freeSpace\":0}");
        service.onStartCommand(new Intent("com.samsung.accessory.goproviders.samusictransfer.service.action.CHECK_FREE_SPACE"));

        assertEquals("musictransfer-available-space-req", nextReply().getString("msgId"));
    }

    @Test
    public void theFreeSpaceIsAskedAgainWhileTheWatchHasNotAnswered() throws Exception {
        connected();

        service.onStartCommand(new Intent("com.samsung.accessory.goproviders.samusictransfer.service.action.CHECK_FREE_SPACE"));

        assertEquals("musictransfer-available-space-req", nextReply().getString("msgId"));
    }

    @Test
    public void theDuplicateDialogListsEachTrackTheWatchAlreadyHas() throws Exception {
        connected();
        shadowOf(app).grantPermissions(DefaultPermission.REQUIRED_PERMISSION);
        Robolectric.setupContentProvider(MediaStoreAudio.class, "media");
        track(1, "Song", 1);
        track(2, "Other song", 1);
        List<Intent> dialogs = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialogs.add(intent);
            }
        }, new IntentFilter("com.samsung.android.companionapps.musictransfer.action.duplicate_track_dialog"));
        service.onStartCommand(new Intent("com.samsung.accessory.goproviders.samusictransfer.service.action.SEND_MANUAL")
                .putExtra("track_ids", new long[] {1, 2}));
        assertEquals("musictransfer-manual-start-ind", nextReply().getString("msgId"));

        // The watch has track 2 and one that is no longer on the phone.
        watchSends("{\"msgId\":\"musictransfer-manual-start-rsp\",\"list\":["
                + "{\"title\":\"Gone\",\"filename\":\"/sdcard/Music/9.mp3\",\"albumid\":7,\"size\":1009},"
                + "{\"title\":\"Other song\",\"filename\":\"/sdcard/Music/2.mp3\",\"albumid\":7,\"size\":1002}]}");

        assertEquals(1, dialogs.size());
        List<String> duplicates = new ArrayList<>();
        for (SendItemInfo info : dialogs.get(0).<SendItemInfo>getParcelableArrayListExtra(ManualTransferManager.DUPLICATE_INFO)) {
            duplicates.add(info.mSourceId);
        }
        List<String> toSend = new ArrayList<>();
        for (SendItemInfo info : dialogs.get(0).<SendItemInfo>getParcelableArrayListExtra(ManualTransferManager.SEND_INFO)) {
            toSend.add(info.mSourceId);
        }
        assertEquals(List.of("2"), duplicates);
        assertEquals(List.of("1"), toSend);
    }
}
