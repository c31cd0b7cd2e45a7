/*
 * Stores gallery settings in one SharedPreferences object: a set of enabled album ids mirrored in
 * memory, auto-sync flag and time, a first-run flag, a confirm-dialog flag, a rolling transaction
 * id and an image limit. getAlbumSettings hands out one instance per SharedPreferences object, so
 * callers sharing that object share one in-memory album set. Album-set changes lock
 * mEnabledAlbums, reload the stored set, change it, then commit a copy back. getSelectedAlbumsList
 * turns each enabled id into a display title through a MediaStore query in getAlbumIdtoAlbumTitle
 * and joins the titles with a separator that depends on the locale language.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SAGallerySettings {
    private static final String FIRST_AFETER_INSTALL = "First After Install";
    private static final String  TAG = SAGallerySettings.class.getSimpleName();
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");
    private static final String ALBUM_SET = "Enabled Album Set";
    private static final String ENABLE_AUTOSYNC = "AutoSync OnOff";
    private static final String LAST_SYNC_TIME = "Last Sync Time";
    private final SharedPreferences mSettings;
    /**
     * In-memory mirror of the ALBUM_SET string set, and also the lock that every album-set method
     * except getEnabledAlbumCount takes.
     */
    public final HashSet<String> mEnabledAlbums;
    /**
     * Volatile so the unlocked null check in getAlbumSettings sees a map that was published inside
     * the class lock.
     */
    private static volatile HashMap<SharedPreferences, SAGallerySettings> singletons;
    private static final String PREF_KEY_SHOULD_SHOW_AUTO_SYNC_CONFIRM_DIALOG = "ShouldShowAutoSyncConfirmDialog";
    private static final String IMAGE_LIMIT_NUMBER = "Image limit number";

    private static final String PREF_KEY_TRANSACTION_ID = "TransactionId";
    /**
     * Transaction ids cycle through 1 to 999 and then start again at 1.
     */
    private static final int TRANSACTION_ID_INITIAL = 1;
    private static final int TRANSACTION_ID_MAX = 999;

    /**
     * Returns the single instance tied to this SharedPreferences object, creating it on first use.
     * Creating the map and the check-then-put on it are both synchronized on the class, so a
     * key gets exactly one instance.
     */
    public static SAGallerySettings getAlbumSettings(SharedPreferences settings) {
        if (singletons == null) {
            synchronized (SAGallerySettings.class) {
                if (singletons == null) {
                    singletons = new HashMap<>();
                }
            }
        }
        synchronized (SAGallerySettings.class) {
            if (!singletons.containsKey(settings)) {
                singletons.put(settings, new SAGallerySettings(settings));
            }
            return singletons.get(settings);
        }
    }

    /**
     * Replaces the in-memory set with the stored one, so changes committed through the same
     * preferences since the last read become visible.
     */
    public void readEnabledAlbums() {
        synchronized (mEnabledAlbums) {
            readEnabledAlbumsLocked();
        }
    }

    /**
     *  @param albumId  check is enabled album or not.
     */
    public boolean isAlbumEnabled(final String albumId) {
        synchronized (mEnabledAlbums) {
            return mEnabledAlbums.contains(albumId);
        }
    }

    public boolean areAllEnabled(final Collection<String> albumIds) {
        synchronized (mEnabledAlbums) {
            return mEnabledAlbums.containsAll(albumIds);
        }
    }

    /**
     * Change the enabled setting for an album.
     */
    public void setAlbumEnabled(final String albumId, boolean enabled) {
        // isAlbumEnabled takes the lock itself, so this no-op check runs before this method takes
        // the lock for the write.
        boolean previouslyEnabled = isAlbumEnabled(albumId);
        if (previouslyEnabled == enabled) {
            return;
        }
        synchronized (mEnabledAlbums) {
            // Reloads before changing so the committed set is the stored set plus or minus this
            // one id.
            readEnabledAlbumsLocked();

            if (enabled) {
                mEnabledAlbums.add(albumId);
            } else {
                mEnabledAlbums.remove(albumId);
            }

            writeEnabledAlbumsLocked();
        }
    }

    /**
     * Reads the size without taking the lock that the other album methods use.
     */
    public int getEnabledAlbumCount() { return mEnabledAlbums.size(); }

    public void disableAllAlbums() {
        synchronized (mEnabledAlbums) {
            mEnabledAlbums.clear();
            // Commits an empty set rather than removing the key, so a later read returns an empty
            // set instead of falling back to null.
            writeEnabledAlbumsLocked();
        }
    }

    public void enableAllAlbums(Collection<String> albumIds) {
        synchronized (mEnabledAlbums) {
            mEnabledAlbums.clear();
            mEnabledAlbums.addAll(albumIds);
            writeEnabledAlbumsLocked();
        }
    }

    public void pruneObsoleteSettings(Collection<String> albumIds) {
        synchronized (mEnabledAlbums) {
            // Handle the case where there's nothing to do
            if (albumIds.containsAll(mEnabledAlbums)) {
                return;
            }

            // Example: enabled {a, b, c} and albumIds {a, c}; b is dropped and {a, c} is
            // committed.
            readEnabledAlbumsLocked();
            mEnabledAlbums.retainAll(albumIds);
            writeEnabledAlbumsLocked();
        }
    }

    /** Constructs a new SAGallerySettings object */
    private SAGallerySettings(SharedPreferences settings) {
        mSettings = settings;
        mEnabledAlbums = new HashSet<>();
        readEnabledAlbums();
    }

    /**
     * The Locked suffix means callers must already hold the mEnabledAlbums lock. A missing key
     * gives null, which leaves the set empty.
     */
    private void readEnabledAlbumsLocked() {
        Set<String> enabledAlbums = mSettings.getStringSet(ALBUM_SET, null);
        mEnabledAlbums.clear();
        if (enabledAlbums != null) {
            mEnabledAlbums.addAll(enabledAlbums);
        }
    }

    private void writeEnabledAlbumsLocked() {
        SharedPreferences.Editor editor = mSettings.edit();
        // Commits a fresh copy so the stored value is not the live set that later calls keep
        // changing. commit() writes synchronously and its boolean result is ignored.
        editor.putStringSet(ALBUM_SET, new HashSet<>(mEnabledAlbums));
        editor.commit();
    }

    public void writeAutoSyncLocked(boolean enabled){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(ENABLE_AUTOSYNC, enabled);
        editor.commit();
    }

    public boolean readAutoSyncLocked() {
         // Auto-sync reads as off until something is written.
         return mSettings.getBoolean(ENABLE_AUTOSYNC, false);
    }

    public void writeLastAutoSyncTimeLocked(long lastSyncTime){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putLong(LAST_SYNC_TIME, lastSyncTime);
        editor.commit();
    }

    public long readLastAutoSyncTimeLocked() {
         // Returns 0 when no sync time was ever written.
         return mSettings.getLong(LAST_SYNC_TIME, 0);
    }

    public void writeIsFirstAfterInstall(boolean writeEntry) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(FIRST_AFETER_INSTALL, writeEntry);
        editor.commit();
    }

    public boolean readIsFirstAfterInstallLocked() {
        // Defaults to true, so a fresh preference file reports first run until
        // writeIsFirstAfterInstall(false) is called.
        return mSettings.getBoolean(FIRST_AFETER_INSTALL, true);
    }

    /**
     * Builds a human-readable list of enabled album titles, or the media_none string when no title
     * resolves.
     */
    public String getSelectedAlbumsList(Context context) {
        StringBuilder albumsList = new StringBuilder();
        final HashSet<String> enabledAlbums;
        synchronized (mEnabledAlbums) {
            enabledAlbums = new HashSet<>(mEnabledAlbums);
        }
        for (Iterator<String> it = enabledAlbums.iterator(); it.hasNext();) {
            // Each stored id is expected to contain ':'; the part after the first ':' is the
            // bucket id. An id without ':' throws ArrayIndexOutOfBoundsException. The iteration
            // runs over a copy taken under the lock.
            String album = getAlbumIdtoAlbumTitle(context, it.next().split(":")[1]);
            // "ja" joins titles with an ideographic comma; every other language uses a comma and a
            // space.
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            // Ids whose lookup gives an empty title (no matching image, or a failed query) are
            // left out of the list.
            if(album != null && !"".equals(album)) {
               if(albumsList.length() > 0 ) {
                   if("ja".equals(lang)){
                       albumsList.append("、 ");
                   }else{
                       albumsList.append(", ");
                   }
               }
               if(SAGalleryAppFeatures.isSamsungDevice()) {
                   String sdcardpath = SAGalleryAppFeatures.getSdCardPath(context);
                   // Takes the last path segment of the SD card path. For example, a path ending
                   // in /ABCD-1234 gives ABCD-1234, and an album with that exact title is shown
                   // with the sd_card label.
                   String idx = sdcardpath.subSequence(sdcardpath.lastIndexOf("/") + 1, sdcardpath.length()).toString();
                   if (album.equals(idx)) {
                       album = context.getString(R.string.sd_card);
                   }
               }
               albumsList.append(album);
            }
        }
        if ("".equals(albumsList.toString())) {
            return context.getString(R.string.media_none);
        } else {
            return albumsList.toString();
        }
    }

    /**
     * Resolves a bucket id to a title from the first matching image row. Returns an empty string
     * when the query fails or matches nothing.
     */
    public String getAlbumIdtoAlbumTitle(Context context, String albumId) {
        Cursor cursore = null;
        String title = "";
        //  getting album name from albumId using MediaStore
        Uri MEDIA_IMAGE_URL;
        // The secmedia URI is used only when isSamsungDevice is true and the API level is exactly
        // 29.
        if (SAGalleryAppFeatures.isSamsungDevice() && Build.VERSION.SDK_INT == 29) {
            MEDIA_IMAGE_URL = AUTHORITY_URI;
        } else {
            MEDIA_IMAGE_URL = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        MEDIA_IMAGE_URL.buildUpon().appendQueryParameter("limit", "1").build();
        String[] projection = new String[] {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

        String selection;
        String[] selectionArgs = null;
        // The favorite bucket id, on devices where isSamsungDevice is true, is matched by the
        // IS_FAVORITE flag with no selection arguments. Every other id is matched by BUCKET_ID.
        if (SAGalleryAppFeatures.isSamsungDevice() &&
                albumId.equals(SAGalleryAppFeatures.FAVORITE_IMAGE_BUCKET_ID)) {
            selection = MediaStore.Images.Media.IS_FAVORITE + "= 1";
        } else {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            selectionArgs = new String[] {albumId};
        }
        try {
            cursore = context.
                    getContentResolver().query(MEDIA_IMAGE_URL,
                            projection,
                            selection,
                            selectionArgs,
                            null);
            // Only the first row is used because of the break. A null or empty cursor leaves title
            // as the empty string.
            while (cursore != null && cursore.moveToNext()) {
                final int columnIndex = cursore.getColumnIndex(MediaStore.Images.Media.DATA);
                // The camera and favorite buckets take fixed string resources whatever the row
                // holds.
                if (albumId.equals(SAGalleryAppFeatures.getBucketId(SAGalleryAppFeatures.CAMERA_IMAGE_BUCKET_NAME))) {
                    title = context.getString(R.string.camera_folder_name);
                } else if (albumId.equals(SAGalleryAppFeatures.FAVORITE_IMAGE_BUCKET_ID)) {
                    title = context.getString(R.string.favorite_album);
                } else {
                    // Column 0 is BUCKET_DISPLAY_NAME by the projection order. When it is null,
                    // the title is taken from the DATA file path instead.
                    title = cursore.getString(0);
                    if (title == null && columnIndex >= 0) {
                        title = SAGalleryAppFeatures.getTitleAlbum(cursore.getString(columnIndex));
                    }
                }
                break;
            }
        } catch (Exception e) {
            // Any failure is logged and the current title is returned, which is empty unless a row
            // was already read.
            e.printStackTrace();
        } finally {
             if (cursore != null) {
                 cursore.close();
             }
        }
        return title;
    }

    public boolean readShouldShowAutoSyncConfirmDialog() {
        if (mSettings != null) {
            return mSettings.getBoolean(PREF_KEY_SHOULD_SHOW_AUTO_SYNC_CONFIRM_DIALOG, true);
        }
        return true;
    }

    public void writeShouldShowAutoSyncConfirmDialog(boolean enabled) {
        if (mSettings != null) {
            SharedPreferences.Editor editor = mSettings.edit();
            if (editor != null) {
                editor.putBoolean(PREF_KEY_SHOULD_SHOW_AUTO_SYNC_CONFIRM_DIALOG, enabled);
                editor.commit();
            }
        }
    }

    /**
     * Synchronized on this instance so that read, increment and write happen as one step. Example:
     * stored 5 returns 5 and stores 6. Stored 999 returns 999 and stores 1. An unset key returns 1
     * and stores 2.
     */
    synchronized public int readTransactionId() {
        int transactionId = TRANSACTION_ID_INITIAL;

        if (mSettings != null) {
            transactionId = mSettings.getInt(PREF_KEY_TRANSACTION_ID, TRANSACTION_ID_INITIAL);

            int id = transactionId + 1;
            if (id > TRANSACTION_ID_MAX) {
                id = TRANSACTION_ID_INITIAL;
            }
            writeTransactionId(id);
        }
        return transactionId;
    }

    private void writeTransactionId(int transactionId) {
        if (mSettings != null) {
            SharedPreferences.Editor editor = mSettings.edit();
            if (editor != null) {
                editor.putInt(PREF_KEY_TRANSACTION_ID, transactionId);
                editor.commit();
            }
        }
    }

    public int getImageLimitNumber() {
        if (mSettings != null) {
            // 200 is the limit when nothing has been stored.
            return mSettings.getInt(IMAGE_LIMIT_NUMBER, 200);
        }
        return 200;
    }

    public void setImageLimitNumber(int number) {
        Log.i(TAG, "setImageLimitNumber");
        if (mSettings != null) {
            SharedPreferences.Editor editor = mSettings.edit();
            if (editor != null) {
                editor.putInt(IMAGE_LIMIT_NUMBER, number);
                editor.commit();
                Log.i(TAG, "setImageLimitNumber" + " number = " + number);
            }
        }
    }
}
