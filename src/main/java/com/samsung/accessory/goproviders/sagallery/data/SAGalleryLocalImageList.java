/*
 * Turns the URIs carried by an incoming intent into SAGalleryLocalImage records for image files on
 * the device. getLocalImageList takes either the single data URI or every ClipData item, and
 * passes each URI through getUritoLocalImageList. That method unwraps Google Photos URIs and drops
 * video URIs. It then finds a filesystem path, either by copying content from certain app
 * providers into a private temp folder or by querying the "_data" column. The path is looked up in
 * the media store for name, size, id and modification date; when no row matches, File metadata
 * with id -1 is used instead.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryLoggerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;

public class SAGalleryLocalImageList {
    private static final String TAG = SAGalleryLocalImageList.class.getSimpleName();
    /**
     * Authorities are matched by substring in isFromAppProviderUri; URIs from them are resolved by
     * copying their content, not by reading a "_data" column.
     */
    private static final String SAMSUNGNOTES_PROVIDER_URI = "com.samsung.android.app.notes.shareprovider";
    private static final String WHATSAPP_PROVIDER_URI = "com.whatsapp";
    private static final String GOOGLE_FILES_ROVIDER_URI = "com.android.providers.media.documents";
    private static final String COM_GOOGLE_ANDROID_APPS_PHOTOS_CONTENTPROVIDER = "com.google.android.apps.photos.contentprovider";
    private static final String SHEALTH_PROVIDER_URI = "com.sec.android.app.shealth.fileprovider";
    private static final String SAMSUNGMESSAGE_PROVIDER_URI = "com.samsung.android.withtalk.file";
    private static final String DISPLAY_NAME = "_display_name";
    /**
     * Has slashes on both sides because it is appended to the files directory and then followed by
     * a per-URI folder name.
     */
    private static final String TEMP_DIR_NAME = "/sagallery_resize_image_tmp/";
    /**
     * Queried instead of the standard external images table on Samsung devices above API 28; see
     * getPathtoLocalImageList.
     */
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");
    /**
     * Kept as a string so isVideoUri can do a prefix test on the URI text.
     */
    private static final String VIDEO_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();


    /**
     * Returns null when the intent holds no usable URI at all; otherwise returns a list in the
     * order the URIs were found.
     */
    public static ArrayList<SAGalleryLocalImage> getLocalImageList(Context context, Intent intent) {
        Uri data;
        // ClipData needs API 16, so older versions read only getData. An intent with both data and
        // ClipData takes the multi-URI branch below, and the data URI is ignored.
        if ((Build.VERSION.SDK_INT < 16) || (intent.getData() != null &&
                intent.getClipData() == null)) {
            data = intent.getData();
            if (data == null) {
                Log.i(TAG, "No Image URI - finish");
                return null;
            }
            Log.i(TAG, "ALLOW_MULTIPLE not support");
            ArrayList<SAGalleryLocalImage> imageList = new ArrayList<>();
            imageList.add(0, getUritoLocalImageList(context, data));
            return imageList;
        }
        Log.i(TAG, "ALLOW_MULTIPLE support");
        ClipData clipData = intent.getClipData();
        ArrayList<Uri> uriList = new ArrayList<>();
        if (clipData != null) {
            // Items with no URI are still added; the single-URI lookup returns null for them, so
            // they drop out later.
            for (int index = 0; index < clipData.getItemCount(); index++) {
                uriList.add(clipData.getItemAt(index).getUri());
            }
        }
        if (uriList.size() == 0) {
            Log.i(TAG, "UriList data is null!");
            return null;
        }
        String uriListSize = String.valueOf(uriList.size());
        // The count is logged as text, so three URIs give "3".
        SAGalleryLoggerUtil.insertLog(context, "G041", null, uriListSize);
        ArrayList<SAGalleryLocalImage> paths = getUritoLocalImageList(context, uriList);
        // An empty list here means every URI was rejected. It is returned as is, unlike the null
        // returned above when the intent carried no URIs.
        if (paths == null || paths.size() == 0) {
            Log.i(TAG, "paths is empty!");
            return paths;
        }
        return paths;
    }

    /**
     * Keeps input order and skips URIs that resolve to null, so the result can be shorter than the
     * input.
     */
    public static ArrayList<SAGalleryLocalImage> getUritoLocalImageList(
            Context context, ArrayList<Uri> arrayList) {
        ArrayList<SAGalleryLocalImage> paths = new ArrayList<>();
        for(int i = 0; i < arrayList.size(); i++) {
            SAGalleryLocalImage image = getUritoLocalImageList(context, arrayList.get(i));
            if(image != null) {
                paths.add(image);
            }
        }
        return paths;
    }

    /**
     * Resolution order matters: the Google Photos URI is unwrapped first so that the video check
     * and path lookup see the media-store URI. The file-scheme fallback is tried only when neither
     * the provider copy nor the "_data" query gives a path.
     */
    public static SAGalleryLocalImage getUritoLocalImageList(Context context, Uri uri) {
        Cursor cursor = null;
        String path = null;
        if (uri == null) {
            return null;
        }
        Log.i(TAG, "getUritoLocalImageList: uri= " + uri);
        if (isFromGooglePhoto(uri)) {
            uri = checkGoogleUriImage(uri);
        }
        if (isVideoUri(uri)) {
            Log.i(TAG, "return because uri is of video.");
            return null;
        }

        if (isFromAppProviderUri(uri)) {
            path = getFilePathFromAppProviderUri(context, uri);
        } else {
            try {
                // Any exception during the query leaves the path null, so the URI falls through to
                // the file-scheme check below.
                cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        Log.i(TAG, "Cursor close error!");
                    }
                }
            }
        }
        // Without a path, only a file-scheme URI can still be resolved, by reading the file it
        // points at.
        if (path == null) {
            if ("file".equals(uri.getScheme())) {
                return getFileUritoLocalImageList(uri);
            }
            return null;
        }
        // The media-store row is preferred because it gives a real id. Paths it does not index,
        // such as the temp copies, get File metadata instead.
        SAGalleryLocalImage image = getPathtoLocalImageList(context, path);
        if (image != null) {
            return image;
        } else {
            return getPathtoLocalImageListFromFileSystem(path);
        }
    }

    /**
     * id -1 marks a record that was not found in the media store. lastModified is in milliseconds
     * and is divided by 1000 to match the seconds held in date_modified: for example, 5500 ms
     * becomes 5.
     */
    private static SAGalleryLocalImage getPathtoLocalImageListFromFileSystem(String path) {
        File file = new File(path);
        if (file.exists()) {
            SAGalleryLocalImage image = new SAGalleryLocalImage();
            image.path = path;
            image.title = file.getName();
            image.id = -1;
            image.modifyDate = file.lastModified() / 1000;
            image.size = file.length();
            return image;
        }
        return null;
    }

    /**
     * Same metadata rules as the filesystem fallback above, but the path is taken straight from
     * the file URI.
     */
    private static SAGalleryLocalImage getFileUritoLocalImageList(Uri uri) {
        String path = uri.getPath();
        File file = new File(path);
        if (file.exists()) {
            SAGalleryLocalImage image = new SAGalleryLocalImage();
            image.path = path;
            image.title = file.getName();
            image.id = -1;
            image.modifyDate = file.lastModified() / 1000;
            image.size = file.length();
            return image;
        }
        return null;
    }

    /**
     * Looks for the row whose "_data" equals the path exactly. The path is passed as a selection
     * argument, not inserted into the SQL. Returns null when no row matches or the query throws.
     * Columns the provider lacks are left at their defaults, except the title, which becomes
     * "Unknown".
     */
    public static SAGalleryLocalImage getPathtoLocalImageList(Context context, String path) {
        Cursor cursor = null;
        SAGalleryLocalImage image = null;
        Uri uri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if(SAGalleryAppFeatures.isSamsungDevice() && Build.VERSION.SDK_INT>28) {
            uri=AUTHORITY_URI;
        }
        try {
            String selection = "_data = ?";
            cursor = context.getContentResolver().query(uri, new String[]{"_data", "_display_name", "_size", "_id", "date_modified"}, selection, new String[]{path}, null);
            Log.i(TAG, "getPathtoLocalImageList cursor = " + cursor);
            if (cursor != null) {
                // Starting before the first row lets the first moveToNext land on row 0.
                cursor.moveToPosition(-1);
                int pathColunmIndex = cursor.getColumnIndex("_data");
                int nameColumnIndex = cursor.getColumnIndex("_display_name");
                int sizeColumnIndex = cursor.getColumnIndex("_size");
                int idColumnIndex = cursor.getColumnIndex("_id");
                int modifyDateColumnIndex = cursor.getColumnIndex("date_modified");
                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    image = new SAGalleryLocalImage();
                    if (pathColunmIndex >= 0) {
                        image.path = cursor.getString(pathColunmIndex);
                    }
                    if (nameColumnIndex >= 0) {
                        image.title = cursor.getString(nameColumnIndex);
                    } else {
                        image.title = "Unknown";
                    }
                    if (sizeColumnIndex >= 0) {
                        image.size = cursor.getLong(sizeColumnIndex);
                    }
                    if (idColumnIndex >= 0) {
                        image.id = cursor.getLong(idColumnIndex);
                    }
                    if (modifyDateColumnIndex >= 0) {
                        image.modifyDate = cursor.getLong(modifyDateColumnIndex);
                    }
                    // Only the first matching row is used, even if several rows share the path.
                    break;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Log.i(TAG, "Cursor close error!");
                }
            }
        }
        return image;
    }

    public static Uri checkGoogleUriImage(Uri uri) {
        if (uri != null && isFromGooglePhoto(uri)) {
            String path = uri.getPath();
            if (path.contains("content://media/external/images/media/")) {
                String substring = path.substring(path.lastIndexOf("media") + "media/".length());
                return Uri.parse("content://media/external/images/media/" + substring.substring(0, substring.indexOf("/")));
            }
        }
        return uri;
    }

    /**
     * A URI counts as video when its path embeds a media-store video URI, when its text has a
     * video media segment or starts with the external video URI, or when its extension maps to a
     * video MIME type.
     */
    private static boolean isVideoUri(Uri uri) {
        if (uri.getPath().contains("content://media/external/video/media/")) {
            return true;
        }
        String uriStr = uri.toString();
        String mimeType = URLConnection.guessContentTypeFromName(uriStr);
        if ((uriStr.contains("/external/video/media/") || uriStr.startsWith(VIDEO_EXTERNAL_CONTENT_URI)) || (mimeType != null && mimeType.startsWith("video"))) {
            return true;
        }
        return false;
    }

    public static boolean isFromGooglePhoto(Uri uri) {
        String authority = uri.getAuthority();
        return COM_GOOGLE_ANDROID_APPS_PHOTOS_CONTENTPROVIDER.equals(authority);
    }

    /**
     * Returns false for URIs without an authority, such as file URIs. The substring test also
     * accepts longer authorities that contain one of the listed names.
     */
    private static boolean isFromAppProviderUri(Uri uri) {
        String authority = uri.getAuthority();
        if (authority == null) {
            return false;
        }
        return authority.contains(SAMSUNGNOTES_PROVIDER_URI) ||
        authority.contains(SAMSUNGMESSAGE_PROVIDER_URI) ||
        authority.contains(WHATSAPP_PROVIDER_URI) ||
        authority.contains(GOOGLE_FILES_ROVIDER_URI) || authority.contains(SHEALTH_PROVIDER_URI);
    }

    /**
     * Queries all columns just to read the display name. Returns null when the query throws or no
     * display name is found; otherwise returns the path of a private copy of the content.
     */
    private static String getFilePathFromAppProviderUri(Context context, Uri uri) {
        Cursor cursor = null;
        String path = null;
        String fileName = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(DISPLAY_NAME) > -1) {
                fileName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            }
        } catch (Exception e) {
            Log.e(TAG, "query failed!" + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Log.i(TAG, "Cursor close error!");
                }
            }
        }
        if (fileName != null) {
            // Copy the shared content into a private temp file so it can be accessed by path; each
            // source URI gets its own folder, so files with the same name do not overwrite each other
            File tempDir = new File(context.getFilesDir().toString() + TEMP_DIR_NAME
                    + Integer.toHexString(uri.toString().hashCode()));
            if (!tempDir.isDirectory()) {
                tempDir.mkdirs();
            }
            // getName strips any directory parts from the display name, so "../../x.jpg" becomes
            // "x.jpg". The canonical check below still rejects names such as ".." that escape the
            // folder on their own.
            File tempCacheFile = new File(tempDir, new File(fileName).getName());
            if (!isInsideDirectory(tempDir, tempCacheFile)) {
                Log.e(TAG, "invalid file name: " + fileName);
                return null;
            }
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(tempCacheFile)) {
                if (inputStream instanceof FileInputStream) {
                    FileInputStream fileInputStream = (FileInputStream) inputStream;
                    // Each chunk is written with the count actually read, so the last partial
                    // buffer adds no padding bytes.
                    byte[] buffer = new byte[8000];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                }
                // Set only after the stream has been opened and copied without an IOException. On
                // failure the partly written file is deleted and the method returns null.
                path = Uri.fromFile(tempCacheFile).getPath();
            } catch (IOException e) {
                Log.e(TAG, "IOException caught while opening or reading stream", e);
                if (tempCacheFile.exists()) {
                    tempCacheFile.delete();
                }
            }
        }
        return path;
    }

    /**
     * The separator is appended so that a sibling folder with a longer name does not pass. For
     * example, "/a/bc/x" does not start with "/a/b/". An IOException while resolving either path
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
