/*
 * Robolectric tests for SAGalleryTransferFTService's exchange with a watch on channel 4444, from
 * the auto-sync start request to the image list it answers with, and the handling of a list the
 * watch accepts. MediaStoreImages serves an images table under the media authority and image()
 * fills it. watch() builds an SAPeerAgent from parcels so that the socket can report a connected
 * peer. connectWatch hands the service a socket whose send queues each message as its channel, a
 * space and the payload text. The tests feed JSON to onReceive and read either that queue or the
 * local broadcasts.
 */
package com.samsung.accessory.goproviders.sagallery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;
import com.samsung.android.sdk.accessory.SAPeerAccessory;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery transfer agent (the app started, as its power-saving check reads the host's preferences): the watch's auto-sync start request and the image list sent back on channel 4444. */
@RunWith(RobolectricTestRunner.class)
public class SAGalleryTransferFTServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    private SAGalleryTransferFTService service;
    private SAGalleryTransferFTService.FTSenderConnection socket;

    /** The phone's media store (MediaStore's images table, honouring the SQL limit argument), which Robolectric does not provide. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * create(null) opens an in-memory SQLite database, so each provider instance starts with
         * an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " date_modified INTEGER, bucket_id TEXT, is_favorite INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // In the Bundle form of query, the selection, sort order and limit are read from the
            // QUERY_ARG keys. Selection arguments from the bundle are not applied.
            return db.query("images", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION), null, null, null,
                    args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The plain form passes the selection arguments through and applies no limit.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row is stored as given, and the returned Uri is the table URI rather than one
            // for the new row.
            db.insert("images", null, values);
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // update and delete change nothing and report 0 rows.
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

    /**
     * Writes each field into a Parcel in the order the SDK's parcel readers take them, rewinds,
     * and reads the object back. The accessory is built first because the agent's parcel embeds
     * it.
     */
    private static SAPeerAgent watch() {
        Parcel p = Parcel.obtain();
        p.writeLong(1);
        p.writeString("acc");
        p.writeString("AA:BB:CC:DD:EE:FF");
        p.writeString("Galaxy Watch");
        p.writeString("p");
        p.writeString("v");
        p.writeInt(2); // Bluetooth
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        // Reading starts at the current position, so without rewinding it would begin after the
        // last written field.
        p.setDataPosition(0);
        SAPeerAccessory accessory = SAPeerAccessory.CREATOR.createFromParcel(p);
        // Each Parcel is recycled only after its object has been read out of it.
        p.recycle();

        Parcel q = Parcel.obtain();
        q.writeInt(9);
        q.writeString("peer");
        q.writeString("container");
        q.writeString("Gallery");
        q.writeString("1.0");
        q.writeParcelable(accessory, 0);
        q.writeInt(0);
        q.writeInt(1);
        q.setDataPosition(0);
        SAPeerAgent agent = new SAPeerAgent(q);
        q.recycle();
        return agent;
    }

    /**
     * Inserts one image row whose path and display name are made from the id. For example, id 2
     * gives /sdcard/DCIM/2.jpg and 2.jpg, which is how the list entries are checked later.
     */
    private void image(long id, String bucket, long size, long modified) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", "/sdcard/DCIM/" + id + ".jpg");
        row.put("_display_name", id + ".jpg");
        row.put("_size", size);
        row.put("date_modified", modified);
        row.put("bucket_id", bucket);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Before
    public void connectWatch() {
        // Registering under the media authority makes
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI, and so image(), reach MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");
        service = new SAGalleryTransferFTService(app);
        SAPeerAgent watch = watch();
        // This anonymous subclass of the inner connection always reports itself connected to the
        // built watch peer, and it records each send instead of transmitting it.
        socket = service.new FTSenderConnection() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public SAPeerAgent getConnectedPeerAgent() {
                return watch;
            }

            @Override
            public void send(int channelId, byte[] data) {
                sent.add(channelId + " " + new String(data));
            }
        };
        // The service receives the watch and the socket with result 0 before any message arrives.
        service.onServiceConnectionResponse(watch, socket, 0);
    }

    @Test
    public void theWatchChargingStartIsAnsweredWithTheNewestImagesOfTheChosenAlbums() throws Exception {
        // Album 42 holds images 1, 2 and 3, modified at 100, 300 and 200. Album 9 holds image 4,
        // the newest at 400.
        image(1, "42", 10, 100);
        image(2, "42", 20, 300);
        image(3, "42", 30, 200);
        image(4, "9", 40, 400);
        SAGallerySettings settings = SAGallerySettings.getAlbumSettings(
                app.getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE));
        // Only album local:42 is enabled, the limit is two images and auto sync is locked on. All
        // three are written through SAGallerySettings into the SAGalleryTransferPreference
        // preferences.
        settings.setAlbumEnabled("local:42", true);
        settings.setImageLimitNumber(2);
        settings.writeAutoSyncLocked(true);

        socket.onReceive(4444, "{\"msgId\":\"gallerytransfer-start-req\",\"tID\":5}".getBytes());
        // idleFor moves the main looper clock on by one second so delayed work runs. The answer is
        // then awaited with a timed poll rather than read at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String reply = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer reached the watch", reply);
        // Each recorded entry is the channel, a space and the JSON, so characters 0 to 3 are the
        // channel and the JSON starts at index 5.
        assertEquals("4444", reply.substring(0, 4));
        JSONObject answer = new JSONObject(reply.substring(5));
        assertEquals("gallerytransfer-start-rsp", answer.getString("msgId"));
        assertEquals(5, answer.getInt("tID"));
        assertEquals("enable", answer.getString("result"));
        JSONArray list = answer.getJSONArray("list");
        // Image 4 is newest but its album is not enabled, so it is left out. Images 2, 3 and 1
        // sort by date_modified as 300, 200 and 100, and the limit of 2 keeps images 2 and 3.
        // Image 3's size of 30 is carried in the list.
        assertEquals(2, list.length());
        assertEquals("/sdcard/DCIM/2.jpg", list.getJSONObject(0).getString("filename"));
        assertEquals("/sdcard/DCIM/3.jpg", list.getJSONObject(1).getString("filename"));
        assertEquals(30, list.getJSONObject(1).getLong("size"));
    }

    @Test
    public void anAcceptedListWithNothingNewTellsTheUserOnlyForTheCurrentTransaction() {
        List<String> shown = new ArrayList<>();
        // Records the action of every local broadcast named image_already_saved; this broadcast is
        // the notice the test checks for.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getAction());
            }
        }, new IntentFilter("image_already_saved"));
        // The start request makes 5 the current transaction, and its reply is not read here.
        socket.onReceive(4444, "{\"msgId\":\"gallerytransfer-start-req\",\"tID\":5}".getBytes());

        // The accepted list names a file that matches none of the images, since this test inserts
        // none; %d takes the transaction id.
        String accepted = "{\"msgId\":\"gallerytransfer-send-req\",\"tID\":%d,\"result\":\"success\","
                + "\"list\":[{\"filename\":\"/sdcard/DCIM/gone.jpg\",\"size\":3}]}";
        socket.onReceive(4444, String.format(accepted, 4).getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        // With tID 4, which is not the current transaction, no notice is broadcast.
        assertEquals(List.of(), shown);

        socket.onReceive(4444, String.format(accepted, 5).getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        // The same list with the current tID 5 broadcasts the notice exactly once.
        assertEquals(List.of("image_already_saved"), shown);
    }
}
