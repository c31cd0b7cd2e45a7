package com.samsung.android.gearoplugin.util;

/**
 * Encodes the characters that the watch face settings file keeps as markup (& < > " ') into
 * entities, and decodes them back.
 */
public class TextUtil {
    private static final String[][] SPECIAL_CHARS = {
            {"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}, {"'", "&apos;"}};

    public static String encodeSpecialChar(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (String[] pair : SPECIAL_CHARS) {
            result = result.replace(pair[0], pair[1]);
        }
        return result;
    }

    public static String decodeSpecialChar(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (int i = SPECIAL_CHARS.length - 1; i >= 0; i--) {
            result = result.replace(SPECIAL_CHARS[i][1], SPECIAL_CHARS[i][0]);
        }
        return result;
    }
}
