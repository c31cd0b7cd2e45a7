// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Finds the image that a URI names: a file:// URI is read as the file, a content:// URI through
 * the content resolver's media columns.
 */
public class DataManager {
    private static final String TAG = "DataManager";

    private final Context mContext;

    public DataManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A path for uri, or null when uri is null or of a scheme that holds no image. */
    public Path findPathByUri(Uri uri, String type) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) && !ContentResolver.SCHEME_FILE.equals(scheme)) {
            return null;
        }
        if (type == null && ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            type = mContext.getContentResolver().getType(uri);
        }
        return new Path(uri.toString(), type);
    }

    /** The image named by path, or null when it cannot be found. */
    public MediaItem getMediaObject(Path path) {
        if (path == null) return null;
        Uri uri = Uri.parse(path.getUri());
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new LocalImage(path, uri.getPath(), mimeOf(path.getMimeType(), uri.getPath()), 0, 0L, 0d, 0d);
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_TAKEN};
        try (Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            String filePath = cursor.getString(0);
            String mimeType = cursor.isNull(1) ? path.getMimeType() : cursor.getString(1);
            int rotation = cursor.isNull(2) ? 0 : cursor.getInt(2);
            long dateTaken = cursor.isNull(3) ? 0L : cursor.getLong(3);
            return new LocalImage(path, filePath, mimeOf(mimeType, filePath), rotation, dateTaken, 0d, 0d);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private static String mimeOf(String mimeType, String filePath) {
        if (mimeType != null || filePath == null) return mimeType;
        String lower = filePath.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return null;
    }
}
