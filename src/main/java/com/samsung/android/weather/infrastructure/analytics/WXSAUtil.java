/*
 * Two static helpers: one maps a platform version number to a version string, the other checks a
 * provider code against a fixed set.
 */
package com.samsung.android.weather.infrastructure.analytics;

public class WXSAUtil{

    public static String getSEPVersion(int WXPLATFORMVERSION) {
        String sVersion = new String("8.5");
        // Order matters, because 2801 and above returns "10.1" before any later range is tried.
        // The ranges 2404-2500 and 2503-2600 match no branch and keep "8.5", so 2450 gives "8.5".
        if (2801 <= WXPLATFORMVERSION ) {
            sVersion = "10.1";
        } else if (2403 == WXPLATFORMVERSION) {
            sVersion = "8.1";
        } else if (2501 == WXPLATFORMVERSION) {
            sVersion = "8.2";
        } else if (2701 > WXPLATFORMVERSION && 2601 <= WXPLATFORMVERSION) {
            sVersion = "9.0";
        } else if (2801 > WXPLATFORMVERSION && 2701 <= WXPLATFORMVERSION) {
            sVersion = "9.5";
        } else if (2502 == WXPLATFORMVERSION) {
            // stays at the default "8.5"
        } else if (2403 > WXPLATFORMVERSION){
            sVersion = "8.0";
        }
        return sVersion;
    }

    static public boolean isAvailableCP(String cpType){
        // Returns true only for the eight listed codes, matched case-sensitively; null or empty
        // gives false, and so does "kor".
        if (cpType == null || cpType.isEmpty() || "".equals(cpType) || (
            !cpType.equals("TWC") && !cpType.equals("ACC") &&  !cpType.equals("KOR") &&
            !cpType.equals("JPN") && !cpType.equals("CMA") &&
            !cpType.equals("WCN") && !cpType.equals("HUA") && !cpType.equals("JPN_V4"))) {
            return false;
        }
        return true;
    }

}
