/*
 * Holds a static, mutable lookup from integer forecast codes to icon codes, filled once when the
 * class loads with 41 entries. Every code from 0 to 33 is present, plus 49 and 53 through 58. Any
 * other code, such as 50 or 34, gives null from get, and icon values here reach 22, above the
 * AccuCodeTable maximum of 19.
 */
package com.samsung.android.weather.domain.content.forecastprovider.code;

import java.util.HashMap;

public class CMACodeTable {
    // Key = CMA Forecast Code, Value = Galaxy Icon Code
    public static HashMap<Integer, Integer> TABLE = new HashMap<>();


    static {
        TABLE.put(0, 0);
        TABLE.put(1, 1);
        TABLE.put(2, 2);
        // 18, 32, 49 and 53 through 58 all resolve to 3, so get(55) returns 3.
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
        TABLE.put(10, 5);
        TABLE.put(11, 5);
        TABLE.put(12, 5);
        TABLE.put(24, 5);
        TABLE.put(25, 5);
        // Codes are not mapped in numeric order of their icon values, for example 3 gives 7 and 5
        // gives 20.
        TABLE.put(3, 7);
        TABLE.put(4, 8);
        TABLE.put(14, 10);
        TABLE.put(15, 10);
        TABLE.put(26, 10);
        TABLE.put(13, 12);
        TABLE.put(16, 13);
        TABLE.put(27, 13);
        TABLE.put(28, 13);
        TABLE.put(33, 13);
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
