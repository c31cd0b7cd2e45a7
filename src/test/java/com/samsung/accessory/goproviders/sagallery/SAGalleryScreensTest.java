package com.samsung.accessory.goproviders.sagallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gallery settings screens as the user opens them from the transfer main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAGalleryScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE);

    /** The phone's media store of external images, which Robolectric does not provide. */
    public static class MediaStoreImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String where = uri.getPathSegments().contains("external") ? selection : "0";
            return db.query("images", projection, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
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

    @Test
    public void theAlbumPickedInTheListIsSavedForSyncByDone() throws Exception {
        settings.edit().clear().commit();
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");
        for (int id = 1; id <= 2; id++) {
            ContentValues row = new ContentValues();
            row.put("_data", "/sdcard/Pictures/Trip/" + id + ".jpg");
            row.put("bucket_id", "42");
            row.put("bucket_display_name", "Trip");
            row.put("datetaken", 1000L * id);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        SAGalleryAlbumListActivity albums = Robolectric.buildActivity(SAGalleryAlbumListActivity.class).setup().get();
        ListView list = albums.findViewById(R.id.list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        View trip = list.getAdapter().getView(0, null, list);
        assertEquals("Trip", ((TextView) trip.findViewById(R.id.textview_album_name)).getText().toString());
        assertEquals("2", ((TextView) trip.findViewById(R.id.textview_album_image_count)).getText().toString());
        trip.performClick();
        albums.findViewById(R.id.action_done).performClick();

        assertTrue(albums.isFinishing());
        assertTrue(SAGallerySettings.getAlbumSettings(settings).isAlbumEnabled("SAGalleryLocalAlbum:42"));
    }

    @Test
    public void theImageLimitPickedIsSaved() {
        settings.edit().clear().commit();
        SAGalleryImageLimitActivity limit = Robolectric.buildActivity(SAGalleryImageLimitActivity.class).setup().get();

        limit.findViewById(R.id.photos_limit_50).performClick();

        assertEquals(50, SAGallerySettings.getAlbumSettings(settings).getImageLimitNumber());
    }
}
