/*
 * Holds a static, mutable lookup from integer forecast codes to icon codes, filled once when the
 * class loads with 47 entries. The entries cover every code from 0 to 47 except 44, so get(44)
 * returns null. Both the "" fallback and the "TWC" provider entry point at this same map instance,
 * so a change to it affects both.
 */
package com.samsung.android.weather.domain.content.forecastprovider.code;

import java.util.HashMap;

public class TWCCodeTable {
    // Key = TWC Forecast Code, Value = Galaxy Icon Code
    public static HashMap<Integer, Integer> TABLE = new HashMap<>();


    static {
        // Puts are grouped by resulting icon value rather than by source code, and each key
        // appears once, so their order does not matter. For example 31, 32, 33 and 34 all yield 0.
        TABLE.put(32, 0);
        TABLE.put(34, 0);
        TABLE.put(31, 0);
        TABLE.put(33, 0);
        TABLE.put(28, 1);
        TABLE.put(27, 1);
        TABLE.put(30, 1);
        TABLE.put(29, 1);
        TABLE.put(26, 2);
        TABLE.put(20, 3);
        TABLE.put(21, 3);
        TABLE.put(22, 3);
        TABLE.put(9, 5);
        TABLE.put(11, 5);
        // 12 gives 4 while the neighbouring 9 and 11 give 5, so adjacent forecast codes do not
        // imply adjacent icons.
        TABLE.put(12, 4);
        // 40 maps to 21, well above the icon values around it, so code 40 gets a different icon
        // from 39 and 45, which give 7.
        TABLE.put(40, 21);
        TABLE.put(39, 7);
        TABLE.put(45, 7);
        TABLE.put(3, 8);
        TABLE.put(37, 9);
        TABLE.put(38, 9);
        TABLE.put(47, 9);
        TABLE.put(14, 10);
        TABLE.put(13, 11);
        TABLE.put(41, 12);
        TABLE.put(46, 12);
        TABLE.put(42, 13);
        TABLE.put(43, 13);
        TABLE.put(16, 14);
        TABLE.put(5, 15);
        TABLE.put(6, 15);
        TABLE.put(7, 15);
        TABLE.put(8, 15);
        TABLE.put(10, 15);
        TABLE.put(35, 15);
        TABLE.put(15, 16);
        TABLE.put(17, 16);
        TABLE.put(18, 16);
        TABLE.put(36, 17);
        TABLE.put(25, 18);
        TABLE.put(23, 19);
        TABLE.put(24, 19);
        TABLE.put(4, 20);
        TABLE.put(19, 22);
        // Codes 0, 1 and 2 share icon 23, the highest icon value in this table.
        TABLE.put(0, 23);
        TABLE.put(1, 23);
        TABLE.put(2, 23);
    }
}
