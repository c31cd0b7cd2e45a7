/*
 * Decodes MIME encoded words by walking the regex matches left to right. decodeEncodedWords copies
 * the text between matches and replaces each match with decodeWord's result, which turns B text
 * (Base64) or Q text (decodeQ) into bytes and reads them in the named charset. A null from
 * decodeWord means the word is kept as written. The only state is the previous match's end and
 * whether that match decoded, which controls dropping white space.
 */
package com.samsung.accessory.saproviders.samessage.mime4j.decoder;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes MIME encoded words (RFC 2047, "=?charset?B|Q?text?=") in attachment names. Words that
 * cannot be decoded are left as they are; white space between two encoded words is dropped.
 */
public class DecoderUtil {

    /**
     * Groups are charset, encoding letter and encoded text; none of them may contain '?', so a
     * word with '?' in its text is not matched and stays as written.
     */
    private static final Pattern ENCODED_WORD =
            Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

    private DecoderUtil() {
    }

    public static String decodeEncodedWords(String text) {
        // Null, or text without any "=?", is returned unchanged without running the regex.
        if (text == null || !text.contains("=?")) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        Matcher matcher = ENCODED_WORD.matcher(text);
        int previousEnd = 0;
        boolean previousWasEncoded = false;
        while (matcher.find()) {
            String between = text.substring(previousEnd, matcher.start());
            String decoded = decodeWord(matcher.group(1), matcher.group(2), matcher.group(3));
            // Text between two matches is dropped only when both words decode and it is blank. For
            // "x =?..?= =?..?= y", the "x " before the first word is kept, because no word came
            // before it, and the single space between the two words is removed.
            if (!(previousWasEncoded && decoded != null && between.trim().isEmpty())) {
                sb.append(between);
            }
            if (decoded != null) {
                sb.append(decoded);
                previousWasEncoded = true;
            } else {
                // An undecodable word is copied as written and clears the flag, so the blank text
                // after it is kept.
                sb.append(matcher.group(0));
                previousWasEncoded = false;
            }
            previousEnd = matcher.end();
        }
        // Whatever follows the last match, or the whole text when nothing matched, is appended.
        sb.append(text.substring(previousEnd));
        return sb.toString();
    }

    private static String decodeWord(String charset, String encoding, String encodedText) {
        // A "*language" suffix on the charset is cut off before the charset name is used.
        int languageIndex = charset.indexOf('*');
        if (languageIndex >= 0) {
            charset = charset.substring(0, languageIndex);
        }
        try {
            byte[] bytes;
            if ("B".equalsIgnoreCase(encoding)) {
                bytes = Base64.decode(encodedText, Base64.DEFAULT);
            } else {
                bytes = decodeQ(encodedText);
            }
            return new String(bytes, charset);
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            // Bad Base64, a bad Q escape, or an unknown or illegal charset name all end here as
            // null.
            return null;
        }
    }

    private static byte[] decodeQ(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // In Q text '_' stands for a space byte.
            if (c == '_') {
                out.write(' ');
            } else if (c == '=' && i + 2 < text.length()) {
                int high = Character.digit(text.charAt(i + 1), 16);
                int low = Character.digit(text.charAt(i + 2), 16);
                if (high < 0 || low < 0) {
                    throw new IllegalArgumentException("bad Q encoding");
                }
                // For "=C3", high is 12 and low is 3, so the byte written is 195.
                out.write((high << 4) | low);
                // This skips the two hex digits, and the loop's own increment moves past them.
                i += 2;
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }
}
