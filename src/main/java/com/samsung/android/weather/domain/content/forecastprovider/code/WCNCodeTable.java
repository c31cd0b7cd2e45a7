/*
 * Holds a fixed many-to-one lookup from integer keys to a smaller set of integer values in a
 * public static HashMap. A static initializer fills it once, when the class is first initialized,
 * so callers read it with TABLE.get(key).
 */
package com.samsung.android.weather.domain.content.forecastprovider.code;

import java.util.HashMap;

public class WCNCodeTable {
    /**
     * get returns null for any key not put below, such as 33, so unboxing that result straight
     * into an int throws NullPointerException.
     */
    public static HashMap<Integer, Integer> TABLE = new HashMap<>();

    static {
        TABLE.put(0, 0);
        TABLE.put(1, 1);
        TABLE.put(2, 2);
        // Keys and values are separate number spaces. 18, 32, 49 and 53 through 58 all give 3,
        // while key 3 itself gives 7.
        TABLE.put(18, 3);
        TABLE.put(32, 3);
        TABLE.put(49, 3);
        TABLE.put(53, 3);
        TABLE.put(54, 3);
        TABLE.put(55, 3);
        TABLE.put(56, 3);
        TABLE.put(57, 3);
        TABLE.put(58, 3);
        TABLE.put(7, 4);
        TABLE.put(8, 4);
        TABLE.put(21, 4);
        TABLE.put(301, 4);
        TABLE.put(10, 5);
        TABLE.put(11, 5);
        TABLE.put(12, 5);
        TABLE.put(24, 5);
        TABLE.put(25, 5);
        TABLE.put(3, 7);
        TABLE.put(4, 8);
        TABLE.put(14, 10);
        TABLE.put(15, 10);
        TABLE.put(26, 10);
        TABLE.put(302, 10);
        TABLE.put(13, 12);
        TABLE.put(16, 13);
        TABLE.put(27, 13);
        TABLE.put(28, 13);
        TABLE.put(6, 15);
        TABLE.put(19, 15);
        TABLE.put(17, 16);
        TABLE.put(5, 20);
        TABLE.put(9, 21);
        TABLE.put(22, 21);
        TABLE.put(23, 21);
        TABLE.put(20, 22);
        TABLE.put(29, 22);
        TABLE.put(30, 22);
        TABLE.put(31, 22);
    }
}
