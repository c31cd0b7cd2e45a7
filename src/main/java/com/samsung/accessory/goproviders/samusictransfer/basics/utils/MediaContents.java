/*
 * Builds content URIs, column names, sort orders and SQL fragments for querying audio tracks,
 * playlists, albums, artists and folders. Most URI getters return the platform MediaStore URI
 * unless DeviceManager reports support for user or default playlists, in which case they switch to
 * the restricted music authority. The favorite playlist id is found lazily, by looking up the
 * playlist whose name depends on the installed native player's version code, and is cached in a
 * volatile static shared by all callers. Helper methods add or test the limit,
 * delete_before_insert and notifyChange query parameters on URIs.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.util.Log;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.AppConstantsKt;
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.DefaultPermission;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.PermissionCheckUtil;

public class MediaContents {
    /**
     * These non-constant finals are assigned in the static block below rather than inline.
     */
    public static final String MEDIA_PROVIDER_CONTENT_AUTHORITY_SLASH;
    public static final String MUSIC_TRANSFER_PROVIDER_CONTGENT_AUTHORITY_SLASH;
    public static final int PLAYED_LIST_LIMIT = 100;
    public static final String MUSIC_AUTHORITY;
    /**
     * Padded with spaces on both sides so it can be concatenated directly after a sort column and
     * before a direction.
     */
    public static final String LEXICOGRAPHICAL_ORDER = " COLLATE LOCALIZED ";
    public static final String REORDER_NAME = "Reorder playlist";
    public static final String DELETE = "delete";
    public static final String PARAM_DELETE_BEFORE_INSERT = "delete_before_insert";
    public static final String PARAM_LIMIT = "limit";
    public static final int SQLITE_MAX_VARIABLE_NUMBER = 990;
    private static final String TAG = "MediaContents";
    private static final String QUICK_LIST = "Quick list";
    private static final String FAVORITE_LIST_NAME = "FavoriteList#328795!432@1341";
    private static final String MUSIC_RESTRICT_AUTHORITY_SLASH = "content://com.sec.android.app.music.restricted/";
    private static final String PARAM_NOTIFY_CHANGE = "notifyChange";
    private static final String DISABLE = "disable";

    private static final String NATIVE_MUSIC_PLAYER_PACKAGE_NAME = "com.sec.android.app.music";

    /**
     * Cached favorite playlist row id; any negative value means not yet resolved, so lookups are
     * retried until one succeeds.
     */
    private static volatile long sFavoriteListId = -1;
    private static final Object sFavoriteListToken = new Object();

    static {
        // Order matters here: the transfer URI is built from MUSIC_AUTHORITY, which would still be
        // null if assigned after it.
        MUSIC_AUTHORITY = "com.samsung.android." + AppConstantsKt.GEAR_MODEL_NAME + ".musictransfer.transfer.provider";
        MUSIC_TRANSFER_PROVIDER_CONTGENT_AUTHORITY_SLASH = "content://" + MUSIC_AUTHORITY + "/";
        MEDIA_PROVIDER_CONTENT_AUTHORITY_SLASH = "content://" + "media" + "/external/";
    }

    /**
     * A parameter present with an empty value still counts, because getQueryParameter returns an
     * empty string rather than null.
     */
    public static boolean hasLimitParam(Uri uri) {
        return uri.getQueryParameter(PARAM_LIMIT) != null;
    }

    /**
     * The limit is appended as given, without numeric validation.
     */
    public static Uri getLimitAppendedUri(Uri uri, String limit) {
        return uri.buildUpon().appendQueryParameter(PARAM_LIMIT, limit).build();
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the id is cached, and
     * the second read stops two threads both querying. It still returns -1 when context is null,
     * permission is missing or no playlist matches.
     */
    public static long getFavoriteListId(Context context) {
        if (sFavoriteListId < 0) {
            synchronized (sFavoriteListToken) {
                if (sFavoriteListId < 0) {
                    if (context == null) {
                        Log.d(TAG, "try to getFavorietListId but id is minus value and context is null. Please check your logic");
                    } else {
                        updateFavoriteListIdFromName(context);
                    }
                }
            }
        }
        return sFavoriteListId;
    }

    /**
     * Queries the external playlists table for the row whose name equals getFavoriteListName, with
     * secFilter=include appended, and stores its _id in the shared cache.
     */
    private static boolean updateFavoriteListIdFromName(Context context) {
        if (!PermissionCheckUtil.hasPermission(context, DefaultPermission.REQUIRED_PERMISSION)) {
            Log.e(TAG, "updateFavoriteListIdFromName no permission");
            // Resets the cache so later callers retry once the permission is granted.
            sFavoriteListId = -1;
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Audio.Playlists.EXTERNAL_CONTENT_URI.buildUpon()
                            .appendQueryParameter("secFilter", "include")
                            .build(),
                    new String[]{BaseColumns._ID}, Playlists.NAME + "= ?", new String[]{getFavoriteListName(context)}, null);
            // A null or empty cursor leaves the cache unchanged, so the next getFavoriteListId
            // call queries again.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // If several playlists share the name, the first row returned wins.
            sFavoriteListId = cursor.getLong(0);
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A version code below 8 picks QUICK_LIST; this includes -1, returned when the native player
     * is not installed.
     */
    public static String getFavoriteListName(Context context) {
        int versionCode = getNativeMusicPlayerVersionCode(context);
        return versionCode < 8 ? QUICK_LIST : FAVORITE_LIST_NAME;
    }

    /**
     * Returns -1 instead of throwing when the package is not found.
     */
    private static int getNativeMusicPlayerVersionCode(Context context) {
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(NATIVE_MUSIC_PLAYER_PACKAGE_NAME, PackageManager.GET_META_DATA);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "NameNotFoundException : " + e.toString());
        }

        return versionCode;
    }

    public static Uri getMediaContentUri() {
        return Uri.parse(MEDIA_PROVIDER_CONTENT_AUTHORITY_SLASH + "audio/media");
    }

    public static String transUnknownString(Context context, String columnName) {
        // Both null and the literal "<unknown>" are replaced by the localized string wrapped in
        // angle brackets; for example a resource value of Unknown yields "<Unknown>".
        if (columnName == null || "<unknown>".equals(columnName)) {
            Resources res = context.getResources();
            String unknownStr = res.getString(R.string.unknown);
            return "<" + unknownStr + ">";
        }
        return columnName;
    }

    public static boolean isNotifyDisabledUri(Uri uri) {
        // Only the exact value "disable" counts; a missing parameter gives false.
        return DISABLE.equals(uri.getQueryParameter(PARAM_NOTIFY_CHANGE));
    }

    public static Uri getDeleteBeforeInsertUri(Uri uri) {
        Uri.Builder builder = uri.buildUpon();
        // The parameter is appended, not replaced, so calling this twice gives a URI with two
        // values.
        builder.appendQueryParameter(PARAM_DELETE_BEFORE_INSERT, DELETE);
        return builder.build();
    }

    public interface AudioColumns extends Audio.AudioColumns {
        String RECENTLY_PLAYED = "recently_played";
        String MOST_PLAYED = "most_played";
        String RECENTLY_ADDED_REMOVE_FLAG = "recently_added_remove_flag";
    }

    public interface TrackColumns extends AudioColumns {
    }

    public static final class Tracks implements TrackColumns {
        public static final Uri CONTENT_URI;
        public static final String DEFAULT_SORT_ORDER;

        static {
            DEFAULT_SORT_ORDER = Audio.Media.TITLE;
            // Always the platform external media URI, independent of DeviceManager.
            CONTENT_URI = getContentUri();
        }

        private static Uri getContentUri() {
            return Audio.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public interface PlaylistsColumns extends Audio.PlaylistsColumns {
    }

    public static final class Playlists implements BaseColumns, PlaylistsColumns {
        public static final String DEFAULT_SORT_ORDER = "name";

        public interface ListId {
            /**
             * Negative sentinel ids for the built-in list headers and lists, running from -16 to
             * -10.
             */
            long USER_PLAYLIST_HEADER = -16;
            long DEFAULT_PLAYLIST_HEADER = -15;
            long RECENTLY_ADDED = -14;
            long RECENTLY_PLAYED = -13;
            long MOST_PLAYED = -12;
            long FAVORITE_TRACKS = -11;
            long DEFAULT_PLAYLIST_BASE_ID = -10;
        }

        /**
         * Uses the restricted music provider's playlists path only when user playlists are
         * supported; otherwise the MediaStore playlists table.
         */
        public static Uri getContentUri(Context context) {
            Uri uri = Audio.Playlists.EXTERNAL_CONTENT_URI;
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            if (deviceManager.supportUserPlaylist()) {
                uri = Uri.parse(MUSIC_RESTRICT_AUTHORITY_SLASH + "audio/playlists");
            }
            Log.d(TAG, "Playlists - getContentUri uri: " + uri);
            return uri;
        }

        /**
         * Without default-playlist support this falls back to Tracks.CONTENT_URI, the whole track
         * table, instead of a recently-played view.
         */
        public static Uri getRecentlyPlayedContentUri(Context context) {
            Uri uri = Tracks.CONTENT_URI;
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            if (deviceManager.supportDefaultPlaylist()) {
                String path = "audio/media" + "/" + AudioColumns.RECENTLY_PLAYED;
                uri = Uri.parse(MUSIC_RESTRICT_AUTHORITY_SLASH + path);
            }
            return uri;
        }

        /**
         * Same fallback as above: the full track table unless default playlists are supported.
         */
        public static Uri getMostPlayedContentUri(Context context) {
            Uri uri = Tracks.CONTENT_URI;
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            if (deviceManager.supportDefaultPlaylist()) {
                String path = "audio/media" + "/" + AudioColumns.MOST_PLAYED;
                uri = Uri.parse(MUSIC_RESTRICT_AUTHORITY_SLASH + path);
            }
            return uri;
        }

        /**
         * Same fallback rule, with the recently_added path under the restricted authority.
         */
        public static Uri getRecentlyAddedContentUri(Context context) {
            Uri uri = Tracks.CONTENT_URI;
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            if (deviceManager.supportDefaultPlaylist()) {
                String path = "audio/media" + "/" + "recently_added";
                uri = Uri.parse(MUSIC_RESTRICT_AUTHORITY_SLASH + path);
            }
            return uri;
        }

        public static final class Members implements TrackColumns {
            public static final String DEFAULT_SORT_ORDER;
            public static final String _ID;
            public static final String AUDIO_ID;
            public static final String PLAY_ORDER;

            static {
                // Column names are taken from MediaStore so queries on either provider use the
                // same keys; rows sort by play order by default.
                _ID = MediaStore.Audio.Playlists.Members._ID;
                AUDIO_ID = MediaStore.Audio.Playlists.Members.AUDIO_ID;
                PLAY_ORDER = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
                DEFAULT_SORT_ORDER = PLAY_ORDER;
            }

            /**
             * The favorite id is resolved first, which may query and cache it, even when
             * user-playlist support then replaces the result with the restricted favorite_tracks
             * path. With no resolved id, -1 is passed as the list id.
             */
            public static final Uri getContentFavoriteUri(Context context) {
                Uri base = getContentUri(context, getFavoriteListId(context));
                DeviceManager deviceManager = DeviceManager.getInstance(context);
                if (deviceManager.supportUserPlaylist()) {
                    base = Uri.parse(MUSIC_RESTRICT_AUTHORITY_SLASH + "audio/media" + "/" + "favorite_tracks");
                }

                return base;
            }

            /**
             * For example listId 5 with user-playlist support gives the restricted path
             * audio/playlists/5/members; otherwise MediaStore's members URI for the external
             * volume.
             */
            public static final Uri getContentUri(Context context, long listId) {
                Uri uri = Audio.Playlists.Members.getContentUri("external", listId);

                DeviceManager deviceManager = DeviceManager.getInstance(context);
                if (deviceManager.supportUserPlaylist()) {
                    String path = "audio/playlists" + "/" + listId + "/members";
                    uri = Uri.parse(MUSIC_RESTRICT_AUTHORITY_SLASH + path);
                }
                Log.d(TAG, "Members - getContentUri id: " + listId + ", uri: " + uri);
                return uri;
            }
        }

    }

    public interface ArtistColumns extends Audio.ArtistColumns {
        String ALBUM_ID = "album_id";
    }

    public static final class Artists implements BaseColumns, ArtistColumns {
        public static final String DEFAULT_SORT_ORDER = "artist";

        public static Uri getContentUri() {
            return Audio.Artists.EXTERNAL_CONTENT_URI;
        }

        public static final class Albums implements AlbumColumns {
        }
    }

    public interface AlbumColumns extends Audio.AlbumColumns {
    }

    public static final class Albums implements BaseColumns, AlbumColumns {
        public static final String DEFAULT_SORT_ORDER = "album";

        public static Uri getContentUri() {
            return Audio.Albums.EXTERNAL_CONTENT_URI;
        }
    }

    public static class AlbumArt implements AlbumArtColumns {
        /**
         * Reading MEDIA_PROVIDER_CONTENT_AUTHORITY_SLASH initializes MediaContents first, so the
         * prefix is set when this URI is parsed.
         */
        public static final Uri MEDIA_PROVIDER_CONTENT_URI = Uri.parse(MediaContents.MEDIA_PROVIDER_CONTENT_AUTHORITY_SLASH + "audio/albumart");
    }

    public interface AlbumArtColumns {
        String ALBUM_ID = "album_id";
    }

    public interface FolderColumns {
        String DATA = MediaStore.Audio.Media.DATA;
        String BUCKET_ID = "bucket_id";
        String BUCKET_DISPLAY_NAME = "bucket_display_name";
        String ALBUM_ID = "album_id";
    }
    public static final class Folders implements BaseColumns, FolderColumns {
        public static final String DEFAULT_SORT_ORDER = BUCKET_DISPLAY_NAME;

        /**
         * Computed once at class initialization from the current external storage path.
         */
        public static final String CONVERTED_BUCKET_DISPLAY_NAME = getConvertedColumnOfBucketDisplayName();

        private static final Uri MEDIA_PROVIDER_CONTENT_URI = Uri.parse(MEDIA_PROVIDER_CONTENT_AUTHORITY_SLASH + "audio/media/music_folders");

        public static final class Members implements TrackColumns {
            public static final String DEFAULT_SORT_ORDER = DISPLAY_NAME;
        }

        public static Uri getContentUri() {
            return MEDIA_PROVIDER_CONTENT_URI;
        }

        private static String getConvertedColumnOfBucketDisplayName() {
            // Lowercasing before hashCode means the bucket id compared in SQL is the Java String
            // hash of the lowercased path, which may be negative.
            String internalStorageBucketName = Environment.getExternalStorageDirectory().getPath().toLowerCase();
            // The CASE contains one ? placeholder, so any query using this column must supply one
            // extra selection argument, the display name shown for the storage root bucket.
            return "CASE WHEN " +
                    FolderColumns.BUCKET_ID +
                    "=" +
                    internalStorageBucketName.hashCode() +
                    " THEN ? ELSE " +
                    FolderColumns.BUCKET_DISPLAY_NAME +
                    " END AS " +
                    FolderColumns.BUCKET_DISPLAY_NAME;
        }
    }


    public static class FileFormat {
        /**
         * Extracts the lowercased file extension: removing dots from _data gives the set of
         * characters rtrim strips, which leaves the path up to and including the last dot, and
         * replacing that prefix leaves the extension. For example /a/Song.MP3 gives /a/Song. then
         * MP3, then mp3.
         */
        public static final String EXTENSION = " lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), '')) ";
        /**
         * The five values match the five ? placeholders in both selections below and must be
         * passed as their selection arguments.
         */
        public static final String[] SUPPORT_SELECTION_ARGS = new String[]{"mp3", "m4a", "aac", "ogg", "wma"};
        public static final String EXTENSION_SELECTION = " lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  IN (?,?,?,?,?) ";
        public static final String EXTENSION_NOT_SELECTION = " lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  NOT IN (?,?,?,?,?)";
    }

    public interface Query {
        /**
         * Excludes rows with an empty title and rows not flagged as music.
         */
        String DEFAULT_SELECTION = "title != '' AND is_music=1";
    }
}
