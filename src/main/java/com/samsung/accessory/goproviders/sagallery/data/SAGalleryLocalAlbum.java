/*
 * Builds the list of image albums shown to the user by grouping rows of the device's image media
 * table by bucket and counting them. The public findAlbums() creates an insertion-ordered map,
 * fills it through the private findAlbums(internal, albums) for external storage only, and returns
 * its values. The private method reads every image row into a temporary map keyed by constructId,
 * then on Samsung devices moves a fixed list of bucket ids to the front before appending the rest
 * in name order. The media provider's version code is read once in the constructor and decides
 * whether a favorites column is queried.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SAGalleryLocalAlbum {

    /**
     * Every album key starts with this prefix plus ':'; the promotion step near the end rebuilds
     * keys by hand, so its format must stay the same as constructId's.
     */
    public static final String BUCKET_ID_PREFIX = "SAGalleryLocalAlbum";
    public static final String TAG = SAGalleryLocalAlbum.class.getSimpleName();
    /**
     * Queried instead of the standard MediaStore URI on Samsung devices above API 28, whatever the
     * internal flag says.
     */
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");
    private final String mUnknownAlbumName = "Unknown";
    /**
     * Stays -1 when the provider package is not found, and -1 is below 809, so the favorites
     * column is then never requested.
     */
    private int mediaDBVersion = -1;

    Context mContext;
    protected ContentResolver mResolver;

    public SAGalleryLocalAlbum(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
        mediaDBVersion = getMediaDBVersionCode(mContext);
    }

    /**
     * Returns the versionCode of the media provider package, or -1 when the lookup throws
     * NameNotFoundException.
     */
    private int getMediaDBVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.android.providers.media", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "couldn't get the versionCode for com.android.providers.media");
        }
        return versionCode;
    }

    @SuppressWarnings("deprecation")
    private void findAlbums(boolean internal, LinkedHashMap<String, AlbumData> albums) {
        Cursor cursor = null;
        LinkedHashMap<String, AlbumData> tmpAlbums = new LinkedHashMap<String, SAGalleryLocalAlbum.AlbumData>();

        Uri baseUri = internal ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Uri imageTable;
        // When this branch is taken baseUri is ignored, so the internal flag only changes the key
        // suffix and not the table that is read.
        if (SAGalleryAppFeatures.isSamsungDevice() && (Build.VERSION.SDK_INT > 28)) {
            imageTable = AUTHORITY_URI;
        } else {
            imageTable = baseUri;
        }

        String[] projection;
        // The extra column is requested only under the same condition that the per-row favorites
        // check tests again inside the loop.
        if (SAGalleryAppFeatures.isSamsungDevice() && (mediaDBVersion >= 809))
            projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media._ID,
                    "is_favorite"
            };
        else
            projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media._ID
            };

        try {
            // No selection, so every image row is read; sorting by upper-cased bucket name makes
            // the LinkedHashMap hold buckets in case-insensitive alphabetical order, since it
            // keeps insertion order.
            cursor = mResolver.query(imageTable, projection, null, null,
                    "UPPER(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ")");
            if (cursor != null) {
                // Placing the cursor before the first row lets the while loop visit row 0 with its
                // first moveToNext.
                cursor.moveToPosition(-1);
                int columnIndex_Data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int columnIndex_ID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int columnIndex_Name = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int columnIndex_DateTaken = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int columnIndex_AlbumId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                boolean isFavoriteAlbumFound = false;

                // Without a bucket ID no row can be grouped, so the loop is skipped and tmpAlbums
                // stays empty.
                if (columnIndex_ID < 0) {
                    Log.i(TAG,"can't find the ID column!");
                } else {
                    while(cursor.moveToNext()){
                        // A favorite row is counted twice: once in the favorites album here and
                        // once below in its own bucket.
                        if (SAGalleryAppFeatures.isSamsungDevice() && (mediaDBVersion >= 809)) {
                            int isFavoriteIdx = cursor.getColumnIndex("is_favorite");
                            if(isFavoriteIdx >= 0 && cursor.getInt(isFavoriteIdx) == 1){
                                // For example, an external bucket id "123" gives
                                // "SAGalleryLocalAlbum:123", an internal one
                                // "SAGalleryLocalAlbum:123:i".
                                String key = constructId(internal, SAGalleryAppFeatures.FAVORITE_IMAGE_BUCKET_ID);
                                // The first favorite row in name order supplies the favorites
                                // album's thumbnail; later ones only raise its count, and its
                                // updated field is never set, so it stays 0.
                                if(!isFavoriteAlbumFound){
                                    AlbumData albumData = new AlbumData();
                                    albumData.id = key;
                                    if (columnIndex_Data >= 0) {
                                        albumData.thumbnailUrl = cursor.getString(columnIndex_Data);
                                    }
                                    albumData.title = mContext.getString(R.string.favorite_album);
                                    if (columnIndex_AlbumId >= 0)
                                        albumData.thumbnailId = cursor.getLong(columnIndex_AlbumId);
                                    albumData.count++;
                                    tmpAlbums.put(key, albumData);
                                    isFavoriteAlbumFound = true;
                                }else{
                                    tmpAlbums.get(key).count++;
                                }
                            }

                        }

                        String strAlbumId = cursor.getString(columnIndex_ID);
                        String key = constructId(internal, strAlbumId);

                        // The first row of a bucket creates its entry and supplies thumbnail and
                        // title; later rows of the same bucket only increment count.
                        AlbumData albumData = tmpAlbums.get(key);
                        if(null == albumData) {
                            albumData = new AlbumData();
                            albumData.id = key;

                            String titleAlbum = "";
                            if (columnIndex_Data >= 0) {
                                albumData.thumbnailUrl = cursor.getString(columnIndex_Data);
                                // The title derived from the file path is used only when the
                                // display-name column exists but holds null.
                                titleAlbum = SAGalleryAppFeatures.getTitleAlbum(albumData.thumbnailUrl);
                            }
                            if (columnIndex_Name >= 0) {
                                albumData.title = cursor.getString(columnIndex_Name);
                                if (null == albumData.title)
                                    albumData.title = titleAlbum;
                            } else
                                albumData.title = mUnknownAlbumName;

                            if (columnIndex_AlbumId >= 0)
                                albumData.thumbnailId = cursor.getLong(columnIndex_AlbumId);

                            albumData.count++;
                            Log.i(TAG,albumData.title + " found");
                            tmpAlbums.put(key, albumData);
                        }else{
                            tmpAlbums.get(key).count++;
                        }
                        // updated keeps the earliest DATE_TAKEN of the bucket, with 0 read as
                        // unset: rows 500, 300, 800 give 500, then min(500,300)=300, then
                        // min(300,800)=300. A row with 0 sets updated to 0, and the next row's
                        // value then replaces it.
                        if (columnIndex_DateTaken >= 0) {
                            long time = cursor.getLong(columnIndex_DateTaken);
                            if (albumData.updated != 0) {
                                time = Math.min(albumData.updated, time);
                            }

                            albumData.updated = time;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the cursor is released on both success and failure.
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.i(TAG,"Cursor close error!");
                }
            }
        }

        // Each matching album is moved into albums first, in this fixed order, and removed from
        // tmpAlbums so it is not added again. These keys have no ":i" suffix, so they only match
        // external albums.
        if(SAGalleryAppFeatures.isSamsungDevice()){
            String idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.FAVORITE_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.CAMERA_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            // The SD card camera bucket id is computed from the context on every call rather than
            // being a constant.
            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.getSdCardCameraBucketId(mContext);
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.COVER_CAMERA_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.getSdCardCoverCameraBucketId(mContext);
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.GEAR_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.GEAR_360_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.SCREENSHOT_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.DOWNLOAD_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.ANIMATED_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }

            idKey = BUCKET_ID_PREFIX + ":" + SAGalleryAppFeatures.COLLAGE_IMAGE_BUCKET_ID;
            if (tmpAlbums.get(idKey) != null) {
                albums.put(idKey, tmpAlbums.get(idKey));
                tmpAlbums.remove(idKey);
            }
        }

        // The remaining albums follow the promoted ones in their sorted order; putting an existing
        // key would replace its value but keep its position.
        for (Map.Entry<String, AlbumData> entry : tmpAlbums.entrySet()) {
            albums.put(entry.getKey().toString(), entry.getValue());
        }

    }

    /**
     * Keys are the prefix, ':', the bucket id, and ":i" only for internal storage.
     */
    public static String constructId(boolean internal, String id) {
        // To differentiate albums from internal and external storage with same id.
        return BUCKET_ID_PREFIX + ":" + id + (internal ? ":i" : "");
    }

    /**
     * Builds a fresh map on each call and only scans external storage; the returned collection is
     * the map's values view in insertion order.
     */
    public Collection<AlbumData> findAlbums() {
        Log.i(TAG,"finding albums");
        LinkedHashMap<String, AlbumData> albums = new LinkedHashMap<String, SAGalleryLocalAlbum.AlbumData>();

        findAlbums(false, albums);
        Log.i(TAG,"found " + albums.size() + " items.");

        return albums.values();
    }

    /**
     * Summary of one bucket as filled by findAlbums; all fields are public and set directly while
     * the cursor is read.
     */
    public static class AlbumData {
        public String id;
        public String title;
        /**
         * Number of image rows in the bucket; a favorite image is counted in both its own bucket
         * and the favorites album.
         */
        public int count;
        /**
         * Earliest DATE_TAKEN seen for the bucket, or 0 when none was read.
         */
        public long updated;
        /**
         * Local media data path
         */
        public String thumbnailUrl;

        /**
         * Local media ID for MediaStore query
         */
        public long thumbnailId;
    }
}
