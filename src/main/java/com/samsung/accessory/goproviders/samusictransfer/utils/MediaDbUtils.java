/*
 * Looks up audio rows through the ContentResolver: it maps file paths and content uris to media
 * ids, maps a uri to a file path, sums track sizes and counts rows of the send-tracks table. Each
 * method runs its own query and closes its cursor with try-with-resources, and no state is kept
 * between calls. Lookups that can carry many values, by path or by id, split them into IN clauses
 * of at most 990 placeholders each. Nothing matched shows up as 0 from the single uri or path id
 * lookups, and as null from the path-to-id map, the path-based id array and the send counts.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents;
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaDbUtils {
    private static final String TAG = MediaDbUtils.class.getSimpleName();

    private MediaDbUtils() {
    }

    /**
     * Ids come from getAudioPathToIdMap, so they follow HashMap iteration order, not the order of
     * filePaths. Paths with no media row are dropped, and duplicate paths yield one id. Null is
     * returned instead of an empty array when nothing matched or the input was null or empty.
     */
    public static long[] getAudioIds(Context context, String[] filePaths) {
        HashMap<String, Long> audioPathToIdMap = getAudioPathToIdMap(context, filePaths);
        if (audioPathToIdMap == null) {
            iLog.e(TAG, "getAudioIds : filePaths size " + (filePaths == null ? "null" : filePaths.length) + ", return size 0");
            return null;
        }
        int idArraySize = audioPathToIdMap.size();
        if (idArraySize == 0) {
            iLog.e(TAG, "getAudioIds : filePaths size " + filePaths.length + ", pathToIdMap size 0");
            return null;
        }
        long[] audioIds = new long[idArraySize];
        int i = 0;
        for (Map.Entry<String, Long> entry : audioPathToIdMap.entrySet()) {
            audioIds[i++] = entry.getValue();
        }
        return audioIds;
    }

    /**
     * One id per uri, in the order given; 0 where the uri has no row in the media database.
     */
    public static long[] getAudioIds(Context context, List<Uri> uris) {
        long[] audioIds = new long[uris.size()];
        int i = 0;
        for (Uri uri : uris) {
            audioIds[i++] = getAudioId(context, uri);
        }
        return audioIds;
    }

    /**
     * Sum of the sizes in bytes of the given tracks, read from the media database in chunks of at
     * most 990 ids; ids with no row add nothing.
     */
    public static long getTotalSize(Context context, List<Long> audioIds) {
        long totalSize = 0;
        if (audioIds == null || audioIds.isEmpty()) {
            return totalSize;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Example with 2000 ids: start takes 0, 990 and 1980, giving sublists of 990, 990 and 20
        // ids. Each sublist builds a selection like _id IN (?,?,...) with one string argument per
        // id. Because IN matches a row once, an id listed twice adds its size only once.
        for (int start = 0; start < audioIds.size(); start += 990) {
            List<Long> chunk = audioIds.subList(start, Math.min(start + 990, audioIds.size()));
            StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
            String[] selectionArgs = new String[chunk.size()];
            for (int i = 0; i < chunk.size(); i++) {
                selection.append(i == 0 ? "?" : ",?");
                selectionArgs[i] = String.valueOf(chunk.get(i));
            }
            selection.append(')');
            try (Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Media.SIZE}, selection.toString(), selectionArgs, null)) {
                // A null cursor adds nothing for that chunk, and the loop goes on to the next one.
                while (cursor != null && cursor.moveToNext()) {
                    totalSize += cursor.getLong(0);
                }
            }
        }
        iLog.d(TAG, "getTotalSize : count " + audioIds.size() + ", size " + totalSize);
        return totalSize;
    }

    /**
     * Keys are the DATA values read from the cursor, not the input strings, and a path matched
     * more than once keeps the last id put. An empty result is returned as null, the same as for a
     * null or empty input.
     */
    public static HashMap<String, Long> getAudioPathToIdMap(Context context, String[] filePaths) {
        HashMap<String, Long> pathToIdMap = new HashMap<>();
        if (filePaths == null || filePaths.length == 0) {
            iLog.e(TAG, "getAudioPathToIdMap - filePaths is empty ");
            return null;
        }
        int curTrackPos = 0;
        int batchSize = filePaths.length;
        // Paths are queried in chunks of at most 990 to stay within the SQL variable limit
        int queryDbPathCount = 990;
        while (curTrackPos < batchSize) {
            int nextQueryCount = curTrackPos + queryDbPathCount;
            // Shrinks the final chunk to the paths that remain. With 2000 paths, positions 0 and
            // 990 query 990 paths each. At 1980, 1980+990=2970 exceeds 2000 by 970, so 990-970=20
            // paths are queried, and the loop ends at 2000.
            queryDbPathCount = nextQueryCount > batchSize ? queryDbPathCount - (nextQueryCount - batchSize) : queryDbPathCount;
            int queryDbPathCount2 = queryDbPathCount;
            if (queryDbPathCount2 <= 0) {
                return null;
            }
            final String[] FETCH_DATA_COLUMNS = new String[]{MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA};
            StringBuilder selection = new StringBuilder();
            selection.append(MediaStore.Audio.Media.DATA)
                    .append(" IN (");
            String[] selectionArgs = new String[queryDbPathCount2];
            for (int i = 0; i < selectionArgs.length; i++) {
                selection.append("?,");
                selectionArgs[i] = String.valueOf(filePaths[curTrackPos + i]);
            }
            // Each placeholder was appended with a trailing comma, so the last comma is removed
            // before the list is closed.
            selection.deleteCharAt(selection.lastIndexOf(","));
            selection.append(')');
            ContentResolver contentResolver = context.getContentResolver();
            // This query goes to MediaContents.Tracks.CONTENT_URI, while getTotalSize and
            // getAudioId by path use the external MediaStore audio table.
            try (Cursor cursor = contentResolver.query(MediaContents.Tracks.CONTENT_URI, FETCH_DATA_COLUMNS, selection.toString(), selectionArgs, null)) {
                // A chunk that matches nothing is skipped; matches from other chunks are kept.
                if (cursor == null || cursor.getCount() == 0) {
                    curTrackPos += queryDbPathCount2;
                    continue;
                }
                int srcAudioIdColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int srcPathColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                cursor.moveToFirst();
                do {
                    long id = cursor.getLong(srcAudioIdColumnIndex);
                    String path = cursor.getString(srcPathColumnIndex);
                    pathToIdMap.put(path, id);
                    iLog.d(TAG, "track id: " + id + ", path: " + path);
                } while (cursor.moveToNext());
            }
            curTrackPos += queryDbPathCount2;
        }
        return pathToIdMap.isEmpty() ? null : pathToIdMap;
    }

    /**
     * Returns a two-element list, with the success count at index 0 and the total row count at
     * index 1. It returns null when the send-tracks query gives no cursor or no rows.
     */
    public static List<Integer> getSendInfoCount(Context context) {
        List<Integer> list = new ArrayList<>();
        final String[] FETCH_DATA_COLUMNS = new String[]{"status"};
        ContentResolver contentResolver = context.getContentResolver();

        int successCount = 0;
        int totalCount = 0;
        try (Cursor cursor = contentResolver.query(TransferConstants.SendTracks.CONTENT_URI, FETCH_DATA_COLUMNS, null, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    // status 3 marks a successfully sent track
                    if (cursor.getInt(0) == 3) {
                        successCount++;
                    }

                    totalCount++;
                } while (cursor.moveToNext());
            } else {
                return null;
            }
        }
        list.add(successCount);
        list.add(totalCount);
        iLog.d(TAG, "getSendInfoCount successCount : " + successCount + ", totalCount : " + totalCount);
        return list;
    }

    /**
     * Queries the given uri itself and takes the _ID of its first row. It returns 0 when there is
     * no row or the query throws IllegalStateException; other exceptions reach the caller.
     */
    public static long getAudioId(Context context, Uri uri) {
        final String[] FETCH_DATA_COLUMNS = new String[]{MediaStore.Audio.Media._ID};
        ContentResolver contentResolver = context.getContentResolver();
        long audioId = 0;

        try (Cursor cursor = contentResolver.query(uri, FETCH_DATA_COLUMNS, null, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                audioId = cursor.getLong(0);
            } else {
                iLog.e(TAG, "getAudioId : no exist item for uri " + uri);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return audioId;
    }

    /**
     * A file uri yields its path part directly, and a content uri is resolved through the DATA
     * column of its first row. Any other scheme, a null scheme, a missing row or an exception from
     * the query gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        String scheme = uri.getScheme();

        if ("file".equalsIgnoreCase(scheme)) {
            filePath = uri.getPath();
        } else if ("content".equalsIgnoreCase(scheme)) {
            final String[] FETCH_DATA_COLUMNS = new String[]{MediaStore.Audio.Media.DATA};
            ContentResolver contentResolver = context.getContentResolver();

            try (Cursor cursor = contentResolver.query(uri, FETCH_DATA_COLUMNS, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
            } catch (Exception e) {
                iLog.e(TAG, "getPathFromUri: " + e.toString());
            }
        }

        return filePath;
    }

    /**
     * Finds the row in the external audio table whose DATA equals path exactly. The first row's id
     * is used if several match, and 0 means no match or a logged exception.
     */
    public static long getAudioId(Context context, String path) {
        Uri audiosUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final String[] FETCH_COLUMNS = new String[]{MediaStore.Audio.Media._ID};
        String where = MediaStore.Audio.Media.DATA + "=?";
        String[] args = new String[]{path};
        ContentResolver contentResolver = context.getContentResolver();
        long audioId = 0;

        try (Cursor cursor = contentResolver.query(audiosUri, FETCH_COLUMNS, where, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                audioId = cursor.getLong(0);
            }
        } catch (Exception e) {
            iLog.e(TAG, "getAudioId" + e.toString());
        }

        return audioId;
    }
}
