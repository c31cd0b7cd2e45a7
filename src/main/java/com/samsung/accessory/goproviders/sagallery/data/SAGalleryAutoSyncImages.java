/*
 * Builds the list of local images to auto-sync from the albums enabled in the transfer
 * preferences, newest first and capped at the configured image limit. It reads the enabled album
 * set, turns each entry into a bucket_id term joined by OR, and queries the media provider. When
 * isSamsungDevice() is true and the favorite bucket id appears in that clause, favorites are
 * gathered first. A second query then fills the remaining slots from the selected buckets,
 * skipping ids already taken. Both passes share one cursor variable and one result list.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.util.ArrayList;
import java.util.HashSet;

public class SAGalleryAutoSyncImages {
    private static final String TAG = SAGalleryAutoSyncImages.class.getSimpleName();
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");

    Context mContext = null;

    public SAGalleryAutoSyncImages(Context context) {
        mContext = context;
    }

    public ArrayList<SAGalleryLocalImage> getAutoSyncImages() {
        // Album choices and the image limit are read from the private
        // "SAGalleryTransferPreference" shared preferences.
        SAGallerySettings settings = SAGallerySettings.getAlbumSettings(mContext.getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE));
        HashSet<String> albumList = settings.mEnabledAlbums;

        // No enabled album returns null, not an empty list, so callers must handle both null and
        // an empty result.
        if (albumList.size() == 0)
            return null;

        Cursor cursor = null;
        int maxCount = settings.getImageLimitNumber();
        StringBuilder clause = new StringBuilder();
        clause.append("(");
        // Each entry is split on ':' and its second part is used as the bucket id, e.g. "x:123"
        // adds bucket_id = '123'; entries without a ':' add no term.
        for (String albumId : albumList) {
            String[] str = albumId.split(":");
            // Length 1 means only the opening "(" is present, so no OR goes before the first term.
            if (clause.length() > 1) {
                clause.append(" OR ");
            }
            if (str.length > 1) {
                Log.i(TAG, "adding: " + str[1]);
                clause.append("bucket_id = '" + str[1] + "'");
            }
        }
        clause.append(")");
        Log.i(TAG, clause.toString());

        Uri samsungMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Above API level 28, when isSamsungDevice() is true, queries go to AUTHORITY_URI instead
        // of the standard external images URI.
        if (SAGalleryAppFeatures.isSamsungDevice() && Build.VERSION.SDK_INT > 28) {
            samsungMediaUri = AUTHORITY_URI;
        }
            String[] mProjection = {
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.Media.DATE_MODIFIED
            };

        ArrayList<SAGalleryLocalImage> galleryImageList = new ArrayList<SAGalleryLocalImage>();

        try {
            // The favorite pass ignores the bucket clause and selects rows with IS_FAVORITE = 1,
            // newest first, with LIMIT maxCount added to the sort order string.
            if (SAGalleryAppFeatures.isSamsungDevice() && clause.toString().contains(SAGalleryAppFeatures.FAVORITE_IMAGE_BUCKET_ID)) {
                StringBuilder temp = new StringBuilder();
                temp.append(MediaStore.Images.ImageColumns.IS_FAVORITE + "= 1");
                cursor = mContext.getContentResolver().query(samsungMediaUri, mProjection, temp.toString(), null, MediaStore.Images.Media.DATE_MODIFIED + " DESC" + " LIMIT " + maxCount);
                if (cursor != null) {
                    // Placing the cursor before the first row lets the moveToNext loop visit every
                    // row, the first one included.
                    cursor.moveToPosition(-1);
                    int pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    int sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    int _IDCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int modifyTimestampCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                    while (cursor.moveToNext()) {
                        SAGalleryLocalImage image = new SAGalleryLocalImage();

                        if (pathCol >= 0) {
                            image.path = cursor.getString(pathCol);
                        }
                        if (nameCol >= 0) {
                            image.title = cursor.getString(nameCol);
                        } else {
                            // When the provider gives no display name column, the title falls back
                            // to "Unknown".
                            image.title = "Unknown";
                        }

                        if (sizeCol >= 0) {
                            image.size = cursor.getLong(sizeCol);
                        }
                        if (_IDCol >= 0) {
                            image.id = cursor.getLong(_IDCol);
                        }
                        if (modifyTimestampCol >= 0) {
                            image.modifyDate = cursor.getLong(modifyTimestampCol);
                        }
                        // Rows with size 0, or with no size column, are dropped, so fewer than
                        // maxCount images may come back.
                        if (image.size > 0) {
                            galleryImageList.add(image);
                            Log.i(TAG, "favorite album - add data, path=" + image.path);
                        }
                    }
                    // Closed here so the cursor variable can be reused by the second query below.
                    cursor.close();
                }
            }
            // The second pass runs only when favorites did not fill the limit, e.g. a limit of 20
            // with 20 favorites skips it.
            if (galleryImageList.size() != maxCount) {
                // This branch requires isSamsungDevice() to be false, so the favorite pass never
                // ran and the list is still empty; the limit is passed as a query argument rather
                // than in the sort order.
                if (!SAGalleryAppFeatures.isSamsungDevice() && Build.VERSION.SDK_INT > 28) {
                    Bundle queryArgs = new Bundle();
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, clause.toString());
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, Integer.toString(maxCount));
                    cursor = mContext.getContentResolver().query(samsungMediaUri, mProjection, queryArgs, null);
                } else {
                    // Skip images already taken from the favorite album
                    if (galleryImageList.size() > 0) {
                        // Excludes ids from the favorite pass, e.g. ids 5 and 9 append " AND (_id
                        // NOT IN (5,9))".
                        clause.append(" AND (_id NOT IN (");
                        clause.append(galleryImageList.get(0).id);
                        for (int i = 1; i < galleryImageList.size(); i++) {
                            clause.append("," + galleryImageList.get(i).id);
                        }
                        clause.append("))");
                    }
                    // The limit is only the free slots, e.g. a limit of 20 with 2 favorites asks
                    // for 18 rows.
                    cursor = mContext.getContentResolver().query(samsungMediaUri, mProjection, clause.toString(), null, MediaStore.Images.Media.DATE_MODIFIED + " DESC" + " LIMIT " + (maxCount - galleryImageList.size()));
                }
                if (cursor != null) {
                    cursor.moveToPosition(-1);
                    int pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    int sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    int _IDCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int modifyTimestampCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                    while (cursor != null && cursor.moveToNext()) {
                        SAGalleryLocalImage image = new SAGalleryLocalImage();

                        if (pathCol >= 0) {
                            image.path = cursor.getString(pathCol);
                        }
                        if (nameCol >= 0) {
                            image.title = cursor.getString(nameCol);
                        } else {
                            image.title = "Unknown";
                        }

                        if (sizeCol >= 0) {
                            image.size = cursor.getLong(sizeCol);
                        }
                        if (_IDCol >= 0) {
                            image.id = cursor.getLong(_IDCol);
                        }
                        if (modifyTimestampCol >= 0) {
                            image.modifyDate = cursor.getLong(modifyTimestampCol);
                        }
                        if (image.size > 0) {
                            // Rows that isContain reports as already in the list are logged and
                            // not added a second time.
                            if (!SAGalleryLocalImage.isContain(galleryImageList, image)) {
                                galleryImageList.add(image);
                                Log.i(TAG, "local album - add data, path=" + image.path);
                            } else {
                                Log.i(TAG, "local album - already added, data path=" + image.path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the stack trace is printed and the images gathered so far are still
            // returned.
            e.printStackTrace();
        } finally {
            // This closes whichever cursor the variable holds last, which is also the favorite
            // cursor when the second pass was skipped.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.i(TAG, "Cursor close error!");
                }
            }
        }

        return galleryImageList;
    }
}
