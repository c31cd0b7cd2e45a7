/*
 * Static helpers for the music transfer screens: labels for unknown media fields, opening a player
 * for an audio item, size and list conversions, playlist name lookup, mapping the last connected
 * watch type to a GearName constant, and checking file extensions against the supported formats.
 * getPlaylistNames chooses per id between string resources and a content provider query.
 * isSupportType relies on getExtension. The watch name and the extension set are each computed
 * once and kept in static fields.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.provider.Settings;

import java.util.Arrays;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;

public class UiUtils {
    private static final String TAG = "UiUtils";

    private static final StringBuilder sFormatBuilder = new StringBuilder();
    private static final Formatter sFormatter = new Formatter(sFormatBuilder);
    private static final Object[] sTimeArgs = new Object[5];
    private static final String FREE_SPACE_VALUE = "free_space_value";
    private static final String SUPPORT_FREE_SPACE = "support_free_space";
    /**
     * Set by getGearName together with sIsLoadGearName. It stays null when the device type matches
     * none of the known values.
     */
    private static String sGearName;
    private static boolean sIsLoadGearName = false;
    /**
     * Built on the first isSupportType call from the supported format list.
     */
    private static HashSet<String> supportedExtensionSet = null;

    public static String transUnknownString(Context context, String filed) {
        // A null field or the MediaStore unknown marker is replaced by the localized unknown
        // string wrapped in angle brackets. Any other value is returned unchanged.
        if (filed == null || MediaStore.UNKNOWN_STRING.equals(filed)) {
            StringBuilder sb = new StringBuilder();
            sb.append('<').append(context.getResources().getString(R.string.unknown)).append('>');
            filed = sb.toString();
        }

        return filed;
    }

    public static void playSoundPlayer(Context context, long fileId, String mimeType) {
        // The file id is appended to the external audio content URI, so the viewer receives a
        // content URI rather than a file path.
        Uri mUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileId);
        iLog.d(TAG, "openFiles - URI:" + mUri + ", id:" + fileId);

        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setDataAndType(mUri, mimeType);
        // NEW_TASK lets the activity start from a non-Activity context. The read grant lets the
        // receiving app open the content URI.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(mIntent);
    }

    public static long convertToMB(long KbSize) {
        // Divides by 1024 twice with integer division: 5242880 becomes 5, and anything below
        // 1048576 becomes 0.
        return (KbSize / 1024) / 1024;
    }

    /**
     * Unboxes each element, so a null element throws NullPointerException. toArray below gives the
     * same result by iterating the list.
     */
    public static long[] convertListToArray(List<Long> list) {
        int size = list.size();
        long[] longArray = new long[size];
        for (int loop = 0; loop < size; loop++) {
            longArray[loop] = list.get(loop);
        }
        return longArray;
    }

    public static long[] toArray(List<Long> list) {
        long[] array = new long[list.size()];
        int i = 0;
        for (Long value : list) {
            array[i] = value;
            i++;
        }
        return array;
    }

    public static String getGearName(Context context) {
        // The first call decides the name for the rest of the process, even if a different watch
        // connects later or the first lookup matched nothing.
        if (sIsLoadGearName) {
            return sGearName;
        }
        // Reads the last connected device type with an empty default, which matches none of the
        // branches below.
        final String deviceType = Settings.System.getString(context, "last_connnected_device_type", "");
        iLog.d(TAG, "getGearName isLoadGearName: " + sIsLoadGearName + ", GearName: " + sGearName
                + ", device_type: " + deviceType);
        // Several model strings map to one GearName constant: for example, Galaxy Watch maps to
        // GEARS4 and Galaxy Watch Active2 maps to GEARSPORT.
        if ("Galileo".equals(deviceType)
                || "Gear S4".equals(deviceType)
                || "Galaxy Watch".equals(deviceType)) {
            sGearName = GearName.GEARS4;
        } else if ("Gear POP".equals(deviceType)
                || "Gear Sport".equals(deviceType)
                || "Galaxy Watch Active".equals(deviceType)
                || "Galaxy Watch Active2".equals(deviceType)
                || "Galaxy Pulse".equals(deviceType)) {
            sGearName = GearName.GEARSPORT;
        } else if ("Gear C".equals(deviceType)
                || "Gear S3".equals(deviceType)) {
            sGearName = GearName.GEARS3;
        } else if ("Gear S2".equals(deviceType)) {
            sGearName = GearName.GEARS2;
        }
        sIsLoadGearName = true;

        return sGearName;
    }

    public static String[] getPlaylistNames(Context context, long[] ids) {
        iLog.d(TAG, "getPlaylistNames -  playlistIds size:" + ids.length);
        String[] names = new String[ids.length];
        int index = 0;
        for (long id : ids) {
            // Ids below -10 are built-in lists named by string resources
            if (id < -10L) {
                names[index++] = context.getResources().getString(ListUtils.getListItemTextResId(id));
            } else {
                // Other ids are looked up in the playlists provider, so an entry is null where no
                // row matches.
                names[index++] = getPlaylistName(context, id);
            }
        }
        iLog.d(TAG, "getPlaylistNames playlistNames size: " + names.length);
        return names;
    }

    /**
     * Queries the playlists URI by _id for the name column and returns the first row's value. It
     * returns null when the cursor is null or empty. The cursor is closed in finally even if
     * reading fails.
     */
    private static String getPlaylistName(Context context, long id) {
        String ret = null;
        String[] projection = {
                "name"
        };

        String selection = "_id=?";
        String[] selectionsArgs = {
                String.valueOf(id)
        };

        Uri uri = MediaContents.Playlists.getContentUri(context);
        Cursor c = context.getContentResolver().query(uri, projection, selection, selectionsArgs, null);
        try {
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                ret = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        iLog.d(TAG, "getPlaylistName playlistName: " + ret);
        return ret;
    }

    public static boolean isSupportType(String fileName) {
        if (supportedExtensionSet == null) {
            supportedExtensionSet = new HashSet<>(Arrays.asList(MediaContents.FileFormat.SUPPORT_SELECTION_ARGS));
        }
        // Matching is exact on the lowercased extension from getExtension, so a name without an
        // extension is checked as the empty string.
        return supportedExtensionSet.contains(getExtension(fileName));
    }

    public static String getExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }

        final int idx = fileName.lastIndexOf(".");
        // idx below 1 covers a missing dot (-1) and a leading dot (0), so .hidden and mp3 both
        // give an empty string. Song.MP3 gives mp3, a.b.flac gives flac, and song. gives an empty
        // string.
        if (idx < 1) {
            return "";
        }

        return fileName.substring(idx + 1).toLowerCase();
    }

    /**
     * These are the values getGearName can return, each equal to one of the device type strings it
     * tests.
     */
    public interface GearName {
        public String GEARS2 = "Gear S2";
        public String GEARS3 = "Gear S3";
        public String GEARS4 = "Gear S4";
        public String GEARSPORT = "Gear Sport";
    }
}
