package com.samsung.android.gearoplugin.activity.notification.util;

import android.text.TextPaint;
import android.text.TextUtils;

public class NotificationTextUtil {

    /**
     * Gets the prefix character for span.
     *
     * @param paint
     *            the paint
     * @param text
     *            the text
     * @param prefix
     *            the prefix
     * @return the prefix char for span
     */
    public static char[] getPrefixCharForSpan(TextPaint paint, CharSequence text, char[] prefix) {
        // Returns the characters of text to span so that the match of prefix covers whole rendered
        // clusters, or null. The span is widened so it never cuts through a glyph made of several
        // chars.
        char[] temp = null;
        int strLength = text.length();
        int count = 0;
        int i = 0;
        int pos = -1;
        int start = 0;
        int end = 0;

        // Returns null when text is empty or prefix is null. It also returns null when prefix
        // holds no surrogate or complex-script char, or when prefix is not found in text.
        if (strLength == 0 || prefix == null) {
            return null;
        }

        float[] widths = new float[strLength];
        char[] buffer = new char[strLength];

        // i ends at the first surrogate or complex-script char in prefix, and that char's script
        // decides below how the span start is found.
        for (i = 0; i < prefix.length && !isCombinedCode(prefix[i]); i++)
            ;

        if (i == prefix.length) {
            return null;
        }

        pos = indexOfWordPrefix(text, prefix);

        if (pos >= 0 && pos < strLength) {
            TextUtils.getChars(text, 0, strLength, buffer, 0);
            // widths gets one advance per char. Chars drawn as part of a previous glyph get zero,
            // and the loops below use that to find cluster boundaries.
            paint.getTextRunAdvances(buffer, 0, strLength, 0, strLength, false, widths, 0);
        } else {
            return null;
        }

        if (isIndianChar(prefix[i])) {
            start = pos;
            // For Indic scripts the start steps back two chars for each halant found just before
            // it. For example, halants at 4, 2 and 0 take start from 5 to -1, and then null is
            // returned.
            for (; start > 0 && isHalant(buffer[start - 1]); start -= 2)
                ;

            if (start < 0) {
                return null;
            }

            end = pos;
        } else {
            start = pos;
            // Other scripts step back over zero-width chars, so the span starts at the base char
            // they attach to.
            for (; start > 0 && widths[start] == 0; start--)
                ;

            end = start;
        }

        // end may extend past the matched prefix while the next char has zero width or follows a
        // halant, so trailing marks stay in the span.
        end += prefix.length;
        for (; end < strLength && (widths[end] == 0 || isHalant(buffer[end - 1])); end++)
            ;

        count = end - start;
        temp = new char[count];
        for (i = 0; i < count; i++) {
            temp[i] = buffer[start + i];
        }
        return temp;
    }

    private static boolean isCombinedCode(char c) {
        return Character.isSurrogate(c)//The character is a Unicode surrogate code unit
                || isIndianChar(c)//The character is Indian
                || isThaiChar(c)//The character is Thai
                || isKhmerChar(c)//The character is khmer
                || isMyanmarChar(c)//The character is MyanmarChar
                || isLaoChar(c);//The character is lao
    }

    /**
     * Returns the index of the first case-insensitive occurrence of
     * {@code subWord} in {@code str}, or -1 if there is none.
     */
    private static int indexOfWordPrefix(CharSequence str, char[] subWord) {
        int s = str.length();
        int sw = subWord.length;

        if (sw == 0 || s < sw) {
            return -1;
        }

        int i = 0;
        int j = 0;
        for (i = 0; i < s; i++) {
            // Stops once the remaining text is shorter than subWord.
            if (i + sw > s) {
                return -1;
            }

            // Case-insensitive, comparing upper-case forms char by char. For example, "Hello" with
            // "LL" gives 2.
            for (j = 0; j < sw && Character.toUpperCase(str.charAt(i + j)) == Character.toUpperCase(subWord[j]); j++)
                ;
            if (j == sw) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks if is halant.
     *
     * @return true, if is halant
     */
    private static boolean isHalant(char c) {
        if (c == '\u094d' || c == '\u09cd' || c == '\u0a4d' || c == '\u0acd' || c == '\u0bcd' || c == '\u0c4d'
                || c == '\u0ccd' || c == '\u0d4d' || c == '\u0ddf' || c == '\u0b4d') {
            return true;
        }

        return false;
    }

    /**
     * Checks if is indian char.
     *
     * @return true, if is indian char
     */
    private static boolean isIndianChar(char c) {
        if (c >= '\u0900' && c < '\u0dff') {
            return true;
        }

        return false;
    }

    /**
     * Returns true if this Khmer character {@code ch} is in the <i>Khmer</i>
     * block.
     */
    private static boolean isKhmerChar(char ch) {
        return (ch >= '\u1780' && ch <= '\u17F9');
    }

    /**
     * Returns true if this Lao character {@code ch} is in the <i>Lao</i> block.
     */
    private static boolean isLaoChar(char ch) {
        return (ch >= '\u0E81' && ch <= '\u0EDD') || (ch >= '\uE001' && ch <= '\uE018');
    }

    /**
     * Returns true if this Myanmar character {@code ch} is in the
     * <i>Myanmar</i> block.
     */
    private static boolean isMyanmarChar(char ch) {
        return (ch >= '\u1000' && ch <= '\u1097');
    }

    private static boolean isThaiChar(char c) {
        if (c >= '\u0e01' && c < '\u0e5b') {
            return true;
        }

        return false;
    }
}
