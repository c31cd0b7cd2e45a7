/*
 * An in-memory query cache that keeps copies of cursor contents per table and per query-parameter
 * key, and hands back fresh MatrixCursors on later hits. put dumps a non-empty cursor into a
 * DumpTable, closes the source and returns a MatrixCursor built from the copy. get rebuilds a
 * MatrixCursor from the stored copy and evicts entries that turn out empty. All map access is
 * guarded by the class lock. The instance returned by getInstance overrides get, put, getParamKey
 * and destroy, so with it lookups always return null and put returns its argument unchanged; only
 * destroyAll keeps the base behavior.
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.samsung.android.weather.common.base.utils.SLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <b>
 * DB Level1 Cache Manager.
 * </b> </br> Operation : Put and Get. => Cursor - DumpTable - Matrix Cursor
 */
class CursorCacheManager {
    private static final String LOG_TAG = "DB L1";

    private static CursorCacheManager smInstance = null;

    /**
     * Shared counter that stamps each DumpTable with an increasing number, used only in log lines
     * to tell copies apart.
     */
    private static AtomicLong atomicSequence = new AtomicLong(0);

    /**
     * Maps table name to (parameter key to copied result). Both levels are plain HashMaps, so
     * every access goes through synchronized(CursorCacheManager.class).
     */
    private final HashMap<String, HashMap<String, DumpTable>> mCursorCache = new HashMap<String, HashMap<String, DumpTable>>();

    /**
     * These counters feed the hit-rate figure in the hit log; for example, 3 hits over 4 queries
     * logs 75.0%.
     */
    private long hitCount = 0;
    private long queryCount = 0;

    /**
     * Lazily creates a single instance, using double-checked locking on the class object.
     */
    public static CursorCacheManager getInstance() {
        if (smInstance == null) {
            synchronized (CursorCacheManager.class) {
                if (smInstance == null) {
                    // The anonymous subclass replaces the lookup methods: get always misses, put
                    // passes the cursor through without copying or closing it, getParamKey returns
                    // null and destroy does nothing.
                    smInstance = new CursorCacheManager() {
                        @Override
                        public Cursor get(String tableName, String paramKey) {
                            return null;
                        }

                        @Override
                        public Cursor put(String tableName, String paramKey,
                                          Cursor cursor) {
                            return cursor;
                        }

                        @Override
                        public String getParamKey(String[] projection,
                                                  String selection, String[] selectionArgs,
                                                  String sortOrder, String limit) {
                            return null;
                        }

                        @Override
                        public void destroy(String tableName) {
                        }
                    };
                }
            }
        }
        return smInstance;
    }

    /**
     * Returns a new MatrixCursor built from the stored copy, so each hit gives the caller its own
     * cursor to close; returns null on a miss.
     */
    public Cursor get(String tableName, String paramKey) {
        queryCount++;

        Cursor hitedCursor = null;

        synchronized (CursorCacheManager.class) {
            HashMap<String, DumpTable> cachedTableMap = mCursorCache
                    .get(tableName);
            if (cachedTableMap != null) {
                DumpTable cachedTable = cachedTableMap.get(paramKey);

                if (cachedTable != null) {
                    Cursor matrixCursor = cachedTable.toCursor();

                    // A stored copy that yields no rows or no columns is dropped, so a later put
                    // for this key can replace it.
                    if (matrixCursor != null && matrixCursor.getCount() > 0
                            && matrixCursor.getColumnCount() > 0) {
                        hitCount++;
                        SLog.d(
                                LOG_TAG,
                                String.format(
                                        "CACHE HIT !!! [%d, %.1f%%] : %s (%d, %d), <%d>",
                                        hitCount,
                                        ((float) hitCount * 100.0f / (float) queryCount),
                                        tableName,
                                        matrixCursor.getCount(),
                                        matrixCursor.getColumnCount(),
                                        cachedTable.sequenceNumber));
                        hitedCursor = matrixCursor;
                    } else {
                        cachedTableMap.remove(paramKey);
                        SLog.d(LOG_TAG, "CACHE HIT failed. Table removed.");
                    }
                }
            }
        }
        return hitedCursor;
    }

    /**
     * Takes over the cursor when it has rows and columns: the cursor is copied and closed, so the
     * caller must use the returned cursor instead of the one passed in. Null or empty cursors are
     * returned as given and are not cached.
     */
    public Cursor put(String tableName, String paramKey, Cursor cursor) {
        Cursor puttedCursor = cursor;

        if (cursor != null && cursor.getCount() > 0
                && cursor.getColumnCount() > 0) {
            synchronized (CursorCacheManager.class) {
                /**
                 * Cursor 의 사본을 dump 로 저장한다.
                 */
                DumpTable freshTable = new DumpTable(cursor);
                // Closed only after DumpTable has read every row from it.
                cursor.close();

                HashMap<String, DumpTable> cachedTableMap = mCursorCache
                        .get(tableName);
                if (cachedTableMap == null) {
                    cachedTableMap = new HashMap<String, DumpTable>();
                    mCursorCache.put(tableName, cachedTableMap);
                }
                // Replaces any earlier copy stored under the same key.
                cachedTableMap.put(paramKey, freshTable);

                SLog.d(LOG_TAG, "CACHE PUT : " + tableName + " <"
                        + freshTable.sequenceNumber + ">");

                /**
                 * Matrix Cursor 를 생성해서 return 한다.
                 */
                Cursor freshCursor = freshTable.toCursor();

                if (freshCursor != null && freshCursor.getCount() > 0
                        && freshCursor.getColumnCount() > 0) {
                    puttedCursor = freshCursor;
                }
            }
        } else {
            SLog.d(LOG_TAG, String.format("CACHE PUT IGNORED : %s", tableName));
        }

        return puttedCursor;
    }

    /**
     * Builds the cache key from all query parts, ending each section with a colon. Null parts
     * appear as the text null, and a null projection gives the same key as an empty one. For
     * projection {a, b}, selection x=?, args {1} and null sort order and limit, the key is
     * a,b,:x=?:1,:null:null:.
     */
    public String getParamKey(String[] projection, String selection,
                              String[] selectionArgs, String sortOrder, String limit) {
        StringBuffer sb = new StringBuffer();

        if (projection != null && projection.length > 0) {
            for (String column : projection) {
                sb.append(column).append(",");
            }
        }
        sb.append(":");
        sb.append(selection).append(":");

        if (selectionArgs != null && selectionArgs.length > 0) {
            for (String arg : selectionArgs) {
                sb.append(arg).append(",");
            }
        }
        sb.append(":");
        sb.append(sortOrder).append(":");
        sb.append(limit).append(":");

        return sb.toString();
    }

    /**
     * Drops every cached result for one table; a table with nothing cached is ignored.
     */
    public void destroy(String tableName) {
        synchronized (CursorCacheManager.class) {
            if (mCursorCache != null) {
                HashMap<String, DumpTable> tableMap = mCursorCache
                        .get(tableName);
                if (tableMap != null) {
                    tableMap.clear();
                    mCursorCache.remove(tableName);
                    SLog.d(LOG_TAG, "L1 destroy : " + tableName);
                }
            }
        }
    }

    /**
     * Clears all tables at once; this is the only removal that the singleton's overrides leave in
     * effect.
     */
    public void destroyAll() {
        synchronized (CursorCacheManager.class) {
            if (mCursorCache != null) {
                mCursorCache.clear();
                SLog.d(LOG_TAG, "L1 destroy All");
            }
        }
    }

    /**
     * Cursor 를 복사 해서 보관하고 있다가 다시 Matrix Cursor 를 만들어서 내보낸다.
     *
     */
    private static class DumpTable {

        String[] columnNames = null;

        /**
         * Row-major copy of the values, indexed data[row][column], filled by dump.
         */
        Object[][] data = null;

        final long sequenceNumber;

        /**
         * Copies the whole cursor during construction, so the cursor must still be open.
         */
        DumpTable(Cursor cursor) {
            sequenceNumber = atomicSequence.getAndIncrement();

            columnNames = cursor.getColumnNames();
            data = dump(cursor);
        }

        public Cursor toCursor() {
            MatrixCursor cursor = null;

            // A copy with no rows or with zero columns yields null instead of a cursor, which both
            // get and put treat as unusable.
            if (data != null && data.length > 0 && data[0].length > 0) {
                cursor = new MatrixCursor(columnNames);

                for (Object[] row : data) {
                    cursor.addRow(row);
                }
            } else {
                SLog.d(LOG_TAG, "toCursor failed.");
            }
            return cursor;
        }

        /**
         * Walks every row by absolute position, so the cursor's position before the call does not
         * matter. Each cell is stored by its reported type: integers as Long, floats as Double,
         * text as String, blobs as byte arrays and nulls as null.
         */
        public Object[][] dump(Cursor cursor) {
            int rowCount = cursor.getCount();
            int colCount = cursor.getColumnCount();

            Object[][] table = new Object[rowCount][colCount];

            for (int i = 0; i < rowCount; i++) {
                cursor.moveToPosition(i);
                for (int j = 0; j < colCount; j++) {
                    int type = cursor.getType(j);

                    switch (type) {
                        case Cursor.FIELD_TYPE_NULL:
                            table[i][j] = null;
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            table[i][j] = cursor.getBlob(j);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            table[i][j] = cursor.getDouble(j);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            table[i][j] = cursor.getLong(j);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            table[i][j] = cursor.getString(j);
                            break;
                    }
                }
            }
            return table;
        }
    }
}
