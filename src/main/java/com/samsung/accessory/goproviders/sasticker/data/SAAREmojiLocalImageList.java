/*
 * Turns images handed over in an Intent, either one data URI or several ClipData items, into
 * SAAREmojiLocalImage records that hold a file path, title, size, id and modified time. Each URI
 * goes through getUritoLocalImageList: Google Photos URIs are first rewritten to a MediaStore URI,
 * and video media URIs are rejected. A file path is then found from a MediaStore DATA query, or by
 * copying the content of a known app provider into a per-URI folder under the app's files
 * directory. Metadata comes from MediaStore for that path, or from the file itself when MediaStore
 * has no row. getDeletedImageList builds records from "folder@name" strings instead.
 */
package com.samsung.accessory.goproviders.sasticker.data;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SAAREmojiLocalImageList {
    private static final String TAG = SAAREmojiLocalImageList.class.getSimpleName();

    /**
     * Has slashes at both ends because it is joined straight onto getFilesDir() and a hash folder
     * name with no separator in between.
     */
    private static final String TEMP_DIR_NAME = "/sagallery_resize_image_tmp/";
    private static final String COM_GOOGLE_ANDROID_APPS_PHOTOS_CONTENTPROVIDER = "com.google.android.apps.photos.contentprovider";
    /**
     * The column name queried on app provider URIs to learn the shared file's name; the same name
     * is used for the local copy.
     */
    private static final String DISPLAY_NAME = "_display_name";

    //Third party app provider URI
    private static final String SAMSUNGMESSAGE_PROVIDER_URI = "com.samsung.android.withtalk.file";
    private static final String SAMSUNGNOTES_PROVIDER_URI = "com.samsung.android.app.notes.shareprovider";
    private static final String WHATSAPP_PROVIDER_URI = "com.whatsapp";

    public static ArrayList<SAAREmojiLocalImage> getLocalImageList(Context context, Intent intent) {

        Uri uri = null;
        ArrayList<SAAREmojiLocalImage> localImageList = null;
        // The single-URI path is taken only when there is data and no ClipData; an Intent with
        // both goes to the ClipData branch, and one with neither reaches it too and returns null.
        if (intent.getData() != null && intent.getClipData() == null) {
            if (intent.getData() == null) {
                SAEmojiStickerLog.i(TAG, "getLocalImageList() No Image URI - finish");
                return null;
            }
            SAEmojiStickerLog.i(TAG, "getLocalImageList() ALLOW_MULTIPLE not support");

            uri = intent.getData();
            SAAREmojiLocalImage localImage = getUritoLocalImageList(context, uri);
            localImageList = new ArrayList<SAAREmojiLocalImage>();
            // The result of the single-URI lookup is added even when it is null, so this branch
            // can return a one-element list holding null rather than an empty list.
            localImageList.add(0, localImage);
        } else {
            //Get Local Image list
            SAEmojiStickerLog.i(TAG, "getLocalImageList() ALLOW_MULTIPLE support");
            ClipData data = intent.getClipData();

            ArrayList<Uri> uriList = new ArrayList<Uri>();
            if (data != null) {
                // Only each item's URI is read; an item with no URI adds null, which the list
                // overload later skips.
                for (int i = 0; i < data.getItemCount(); i++) {
                    uri = data.getItemAt(i).getUri();
                    uriList.add(uri);
                }
            }

            // Returning null here, rather than an empty list, tells callers that the Intent
            // carried no URIs at all.
            if (uriList.size() == 0) {
                SAEmojiStickerLog.i(TAG, "getLocalImageList() UriList data is null!");
                return null;
            }

            localImageList = getUritoLocalImageList(context, uriList);
            // An empty list here means every URI was rejected or unresolved; it is still returned,
            // not turned into null.
            if (localImageList.size() == 0) {
                SAEmojiStickerLog.i(TAG, "getLocalImageList() paths is empty!");
            }
        }

        return localImageList;
    }

    /**
     * <pre>
     * Uri list is converted to local image information and saved to a list
     * </pre>
     *
     * @param uriList All selected URIs
     */
    public static ArrayList<SAAREmojiLocalImage> getUritoLocalImageList(Context context, ArrayList<Uri> uriList) {
        ArrayList<SAAREmojiLocalImage> localImageList = new ArrayList<SAAREmojiLocalImage>();
        // Order of the input is kept, and URIs that resolve to null are dropped, so the result may
        // be shorter than uriList.
        for (int i = 0; i < uriList.size(); i++) {
            SAAREmojiLocalImage localImage = getUritoLocalImageList(context, uriList.get(i));
            if (localImage == null)
                continue;
            localImageList.add(localImage);
        }
        SAEmojiStickerLog.i(TAG, "getUritoLocalImageList: localImageList: " + localImageList.size());
        return localImageList;
    }

    public static SAAREmojiLocalImage getUritoLocalImageList(Context context, Uri uri) {
        if (uri == null)
            return null;

        // Google Photos URIs wrap a MediaStore URI in their path; unwrapping it first lets the
        // MediaStore query below find the real file.
        if (isFromGooglePhoto(uri)) {
            uri = checkGoogleUriImage(uri);
        }

        String uriPath = uri.getPath();
        SAAREmojiLocalImage localImage = null;

        if (uriPath != null && uriPath.contains("/external/video/media/")) {
            SAEmojiStickerLog.i(TAG, "getUritoLocalImageList() path contains /external/video/media/!");
            return null;
        }

        String filePath = null;

        // Check provider Uri directly
        if (isFromAppProviderUri(uri)) {
            filePath = getFilePathFromAppProviderUri(context, uri);
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Any query failure is swallowed, leaving filePath null so the scheme fallback
                // below decides the result.
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        SAEmojiStickerLog.e(TAG, "getUritoLocalImageList() Cursor close error!");
                    }
            }
        }

        if (filePath == null) {
            // Not supported Specific URIs(MediaProvider, etc..)
            String uriScheme = uri.getScheme();
            if ("file".equals(uriScheme)) {
                return getFileUritoLocalImageList(uri);
            } else {
                return null;
            }
        }
        // The path is matched against MediaStore first so the record gets its MediaStore id and
        // metadata when one exists.
        localImage = getPathtoLocalImageList(context, filePath);
        if (localImage == null) {
            // If the DB does not contain information, retrieve it directly from the file system.
            localImage = getPathtoLocalImageListFromFileSystem(filePath);
        }
        SAEmojiStickerLog.i(TAG, "getUritoLocalImageList() localImage = " + localImage);
        return localImage;
    }

    public static boolean isFromGooglePhoto(Uri uri) {
        String authority = uri.getAuthority();

        return TextUtils.equals(authority, COM_GOOGLE_ANDROID_APPS_PHOTOS_CONTENTPROVIDER);
    }

    /**
     * Check third party provider
     *
     * @NOTE If other provider supporting normal file uri is found,
     * please update isFromAppProviderUri() and getFilePathFromAppProviderUri()
     *
     * @param uri to validate
     *
     * @return boolean result
     */
    private static boolean isFromAppProviderUri(Uri uri) {
        // Matching uses contains on the authority, so any authority that includes one of these
        // strings also counts as a match.
        return (uri.getAuthority() != null &&
                (uri.getAuthority().contains(SAMSUNGNOTES_PROVIDER_URI) ||
                        uri.getAuthority().contains(SAMSUNGMESSAGE_PROVIDER_URI) ||
                               uri.getAuthority().contains(WHATSAPP_PROVIDER_URI)));
    }

    private static String getFilePathFromAppProviderUri(Context context, Uri uri) {
        String filePath = null;

        Cursor cursor = null;
        String displayName = null;
        try {
            // A null projection returns all columns, so the display-name column is looked up by
            // name and read only if present.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getColumnIndex(DISPLAY_NAME) > -1)
                    displayName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            }
        } catch (Exception e) {
            SAEmojiStickerLog.e(TAG, "getFilePathFromAppProviderUri() query failed!" + e.toString());
            // A failed query returns null at once; the finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    SAEmojiStickerLog.e(TAG, "getFilePathFromAppProviderUri() Cursor close error!");
                    e.printStackTrace();
                }
        }

        if (displayName != null) {
            // Each source URI gets its own folder under the temp folder, so files with the same
            // display name do not overwrite each other.
            File shareDir = new File(context.getFilesDir().toString() + TEMP_DIR_NAME
                    + Integer.toHexString(uri.toString().hashCode()));
            if (!shareDir.isDirectory()) {
                boolean makeDir = shareDir.mkdirs();
                SAEmojiStickerLog.i(TAG, "getFilePathFromAppProviderUri() makeDir: " + makeDir);
            }

            // Only the last name segment is used so the copy stays inside the temp folder
            File shareImage = new File(shareDir, new File(displayName).getName());
            try (InputStream ris = context.getContentResolver().openInputStream(uri);
                FileOutputStream fw = new FileOutputStream(shareImage);) {
                // The copy loop runs only when the resolver returns a FileInputStream; the output
                // file has already been created by the FileOutputStream either way.
                if (ris instanceof FileInputStream) {
                    FileInputStream inputStream = (FileInputStream) ris;
                    // Reads go through an 8000-byte buffer, and only the bytes actually read
                    // (size) are written each time.
                    byte[] buffer = new byte[8000];
                    int size = 0;

                    while ((size = inputStream.read(buffer)) != -1) {
                        fw.write(buffer, 0, size);     // Writing the file
                    }
                }
                // The path of the local copy is the result; it goes on to the MediaStore and
                // file-system lookups in getUritoLocalImageList.
                filePath = Uri.fromFile(shareImage).getPath();
            } catch (IOException e) {
                SAEmojiStickerLog.e(TAG, "getFilePathFromAppProviderUri() IOException caught while opening or reading stream" + e.getLocalizedMessage());
                // On an I/O error the partial copy is deleted and filePath stays null, so the
                // caller treats the URI as unresolved.
                if (shareImage.exists()) {
                    boolean res = shareImage.delete();
                    SAEmojiStickerLog.i(TAG, "getFilePathFromAppProviderUri() delete res: " + res);
                }
            }
        }

        return filePath;
    }

    private static SAAREmojiLocalImage getFileUritoLocalImageList(Uri uri) {
        String filePath = uri.getPath();
        // A record is produced only when the file exists; otherwise null is returned.
        File file = new File(filePath);
        SAAREmojiLocalImage localImage = null;
        if (file.exists()) {
            localImage = new SAAREmojiLocalImage();
            localImage.path = filePath;
            localImage.title = file.getName();
            // An id of -1 marks a record that did not come from MediaStore.
            localImage.id = -1;
            // lastModified is in milliseconds and is divided to seconds to match MediaStore's
            // DATE_MODIFIED, e.g. 1700000000123 gives 1700000000.
            localImage.modifyDate = file.lastModified() / 1000;
            localImage.size = file.length();
        }
        return localImage;
    }

    /**
     * <pre>
     * Get Local Image Information From the Path
     * </pre>
     */
    public static SAAREmojiLocalImage getPathtoLocalImageList(Context context, String path) {
        SAAREmojiLocalImage localImage = null;
        Cursor cursor = null;

        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATE_MODIFIED};

        // The path is passed as a bound argument, so quotes or other special characters in it are
        // not read as SQL.
        String selectClause = MediaStore.MediaColumns.DATA + " = ?";
        String[] selectArgs = {path};

        try {
            cursor = context.getContentResolver().query(externalUri, projection, selectClause, selectArgs, null);
            SAEmojiStickerLog.wi(TAG, "getPathtoLocalImageList() cursor = " + cursor);
            if (cursor != null) {
                // Setting the position to -1 lets the single moveToNext below land on the first
                // row; only that row is used, even if several match.
                cursor.moveToPosition(-1);

                int dataIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int displayNameIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                int sizeIdx = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                int idIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int dateModifiedIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                if (cursor.moveToNext()) {
                    localImage = new SAAREmojiLocalImage();

                    // Each column is read only if its index is found; a missing DISPLAY_NAME gives
                    // the title "Unknown", while other missing columns leave the field at its
                    // default.
                    if (dataIdx >= 0) {
                        localImage.path = cursor.getString(dataIdx);
                    }
                    if (displayNameIdx >= 0) {
                        localImage.title = cursor.getString(displayNameIdx);
                    } else {
                        localImage.title = "Unknown";
                    }
                    if (sizeIdx >= 0) {
                        localImage.size = cursor.getLong(sizeIdx);
                    }

                    if (idIdx >= 0) {
                        localImage.id = cursor.getLong(idIdx);
                    }

                    if(dateModifiedIdx >=0) {
                        localImage.modifyDate = cursor.getLong(dateModifiedIdx);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SAEmojiStickerLog.e(TAG, "getPathtoLocalImageList() Cursor close error!");
                }

            }
        }
        // Null means either no matching row or a failed query; the caller then falls back to the
        // file system.
        return localImage;
    }

    /**
     * Create and return object Image
     *
     * @return return list object image
     */
    public static ArrayList<SAAREmojiLocalImage> getDeletedImageList(Context context, ArrayList<String> deletedPath) {
        ArrayList<SAAREmojiLocalImage> localImageList = new ArrayList<SAAREmojiLocalImage>();
        for (int i = 0; i < deletedPath.size(); i++) {
            SAAREmojiLocalImage localImage = new SAAREmojiLocalImage();
            String[] path = deletedPath.get(i).split("@");
            // Entries with no "@" or with more than one are skipped, so the result can be shorter
            // than deletedPath.
            if (2 == path.length) {
                // replace changes every ".png" in the name to ".gif", not only the extension.
                localImage.path = path[0] + "/" + path[1].replace(".png", ".gif");
                localImage.title = path[0] + "/" + path[1].replace(".png", ".gif");
                // Size is set to zero; id and modifyDate are never set for these records.
                localImage.size = 0L;
                localImageList.add(localImage);
            }
        }
        SAEmojiStickerLog.wi(TAG, "getDeletedImageList() LocalImageList = " + localImageList.size());
        return localImageList;
    }

    /**
     * <pre>
     * Get Local Image Information From local Folder
     * </pre>
     */
    private static SAAREmojiLocalImage getPathtoLocalImageListFromFileSystem(String path) {
        File file = new File(path);
        SAAREmojiLocalImage localImage = null;
        // Same fields and rules as getFileUritoLocalImageList, but taking a plain path; a missing
        // file gives null.
        if (file.exists()) {
            localImage = new SAAREmojiLocalImage();
            localImage.path = path;
            localImage.title = file.getName();
            localImage.id = -1;
            localImage.modifyDate = file.lastModified() / 1000;
            localImage.size = file.length();
        }
        SAEmojiStickerLog.wi(TAG, "getPathtoLocalImageListFromFileSystem() localImage = " + localImage);
        return localImage;
    }

    public static Uri checkGoogleUriImage(Uri uri) {
        if (uri != null && isFromGooglePhoto(uri)) {
            String uriPath = uri.getPath();

            // The wrapped MediaStore URI is matched inside the decoded path; Google Photos URIs
            // without it are returned unchanged.
            if (uriPath != null && uriPath.contains("content://media/external/images/media/")) {
                String originArrName = "media";
                // Skip "media" and the following "/"
                int searchStrIndex = uriPath.lastIndexOf(originArrName) + originArrName.length() + 1;
                String nameSuffix = uriPath.substring(searchStrIndex);
                int texLen = nameSuffix.indexOf("/");
                // A "/" must follow the id; in the example indexOf gives 2 and the id is "42", but
                // with no later "/" indexOf returns -1 and substring throws.
                String tempIdStr = nameSuffix.substring(0, texLen);

                String originUriStr = "content://media/external/images/media/" + tempIdStr;
                uri = Uri.parse(originUriStr);
            }
        }

        return uri;
    }
}
