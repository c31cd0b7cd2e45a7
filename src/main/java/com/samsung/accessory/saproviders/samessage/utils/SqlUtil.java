/*
 * Builds SQL WHERE fragments that test a column against a list of values, plus a short bracketed
 * id list for logging; the id variants join values bare with commas, while the String variants
 * wrap each value in double quotes.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.text.TextUtils;

import java.util.Iterator;

public class SqlUtil {
    public static final int SQL_VALUE_FALSE = 0;
    public static final int SQL_VALUE_TRUE = 1;

    public static int convertBooleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Zero and negative ids count as invalid; only positive ids pass.
     */
    public static boolean isValidId(long id) {
        return id > 0;
    }

    public static String getSelectionIdsIn(String column, Object[] ids) {
        return column + " IN (" + TextUtils.join(",", ids) + ")";
    }

    public static String getSelectionIdsIn(String column, Iterable<?> iterable) {
        String joinedIds;
        StringBuilder sb = new StringBuilder();
        sb.append(column);
        sb.append(" IN (");
        // A null iterable yields an empty list, so column "_id" gives "_id IN ()".
        if (iterable != null) {
            joinedIds = TextUtils.join(",", iterable);
        } else {
            joinedIds = "";
        }
        sb.append(joinedIds);
        sb.append(")");
        return sb.toString();
    }

    public static String getSelectionIdsNotIn(String column, Iterable<?> iterable) {
        return column + " NOT IN (" + TextUtils.join(",", iterable) + ")";
    }

    public static String getSelectionStringIn(String column, Iterable<?> iterable) {
        String prefix = column + " IN (\"";
        // The separator closes and reopens the quotes, so ["a","b"] on column "addr" becomes addr
        // IN ("a","b").
        return prefix + TextUtils.join("\",\"", iterable) + "\")";
    }

    public static String getSelectionStringNotIn(String column, Iterable<?> iterable) {
        String prefix = column + " NOT IN (\"";
        return prefix + TextUtils.join("\",\"", iterable) + "\")";
    }

    public static String getSummaryIdString(Iterable<?> iterable) {
        if (iterable == null) {
            return "";
        }
        Iterator<?> it = iterable.iterator();
        if (!it.hasNext()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append(it.next());
        // Counts ids already appended, since the first one is appended before the loop.
        int count = 1;
        while (it.hasNext()) {
            sb.append(", ");
            sb.append(it.next());
            // Show at most 10 ids
            if (++count >= 10) {
                if (it.hasNext()) {
                    sb.append(" ... ");
                }
                break;
            }
        }
        return sb.append(" ]").toString();
    }
}
