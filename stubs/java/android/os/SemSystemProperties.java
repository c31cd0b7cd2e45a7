// Stand-in for the vendor framework's SemSystemProperties: reads the phone's system properties through AOSP SystemProperties.
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return SystemProperties.getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    /** The country of the phone's carrier configuration; empty when the phone sets none. */
    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code", "");
    }

    /** The phone's sales (carrier) code; empty when the phone sets none. */
    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code", "");
    }
}
