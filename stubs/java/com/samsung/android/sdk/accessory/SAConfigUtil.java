// Stand-in for the accessory SDK's log helper that masks device identifiers.
package com.samsung.android.sdk.accessory;

final class SAConfigUtil {
    private SAConfigUtil() {
    }

    /** Shows an identifier and an address with all but their last four characters hidden. */
    static String printForLog(String accessoryId, String address) {
        return "[" + mask(accessoryId) + ", " + mask(address) + "]";
    }

    private static String mask(String value) {
        if (value == null) {
            return "null";
        }
        int keep = Math.min(4, value.length());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - keep)).toString();
    }
}
