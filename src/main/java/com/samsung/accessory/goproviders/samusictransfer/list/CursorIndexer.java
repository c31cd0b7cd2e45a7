package com.samsung.accessory.goproviders.samusictransfer.list;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

/**
 * The sections of a sorted list cursor, one per index character, found by the first letter of
 * the indexed column.
 */
public class CursorIndexer extends AlphabetIndexer {
    private final String[] mIndexChars;

    /**
     * @param cursor       the list cursor, sorted by the indexed column
     * @param columnIndex  the column read for the first letters
     * @param indexChars   the index characters, in the cursor's sort order
     * @param profileCount rows at the start of the cursor that belong to no section
     */
    public CursorIndexer(Cursor cursor, int columnIndex, String[] indexChars, int profileCount) {
        super(cursor, columnIndex, join(indexChars));
        mIndexChars = indexChars;
    }

    private static String join(String[] indexChars) {
        StringBuilder builder = new StringBuilder();
        for (String c : indexChars) {
            if (c != null && !c.isEmpty()) {
                builder.append(c.charAt(0));
            }
        }
        return builder.toString();
    }

    public String[] getIndexChars() {
        return mIndexChars;
    }
}
