package com.sec.iux.lib.common.utils.general;

/**
 * Array helpers of the IUX library.
 */
public class ArrayUtils {
    /** Moves the element at index from to index to, shifting the elements in between by one. */
    public static <T> void arrayChangePos(T[] array, int from, int to) {
        if (array == null || from == to || from < 0 || to < 0 || from >= array.length || to >= array.length) {
            return;
        }
        T moved = array[from];
        if (from > to) {
            System.arraycopy(array, to, array, to + 1, from - to);
        } else {
            System.arraycopy(array, from + 1, array, from, to - from);
        }
        array[to] = moved;
    }
}
