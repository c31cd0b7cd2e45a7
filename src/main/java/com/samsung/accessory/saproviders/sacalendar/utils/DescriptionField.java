/*
 * Removes a trailing marker block from an event description so only the user's note remains. The
 * version-0 block is a sticker block, optionally preceded by the "for SamsungCalendar" header. The
 * version-1 block is the "§§§ " header followed by an encoded block. The detected version picks
 * the regex, and the text before the first match is returned.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

/**
 * This class is used to retrieve the note from an encoded description value.
 */
public class DescriptionField {

    private static final String CALENDAR_DESCRIPTION_STICKER_ID_PREFIX = "【STICKER】";
    private static final String CALENDAR_DESCRIPTION_STICKER_ID_SUFFIX = "【/STICKER】";

    private static final String SINGLE_NEW_LINE =  System.getProperty("line.separator");
    private static final String DOUBLE_NEW_LINE =  SINGLE_NEW_LINE + SINGLE_NEW_LINE;
    //version 0
    private static final String REGEX_VER_0 =  "("
            + SINGLE_NEW_LINE + "|" + DOUBLE_NEW_LINE +
            ")?(for SamsungCalendar"
            + "\\s*)?"
            + CALENDAR_DESCRIPTION_STICKER_ID_PREFIX + ".*" + CALENDAR_DESCRIPTION_STICKER_ID_SUFFIX + "$";

    private static final String CALENDAR_DESCRIPTION_HEADER = "for SamsungCalendar";
    private static final String CALENDAR_DESCRIPTION_HEADER_V1 = "§§§ ";
    private static final String CALENDAR_DESCRIPTION_ENCODED_PREFIX = "【ENC】";
    private static final String CALENDAR_DESCRIPTION_ENCODED_SUFFIX = "【/ENC】";

    /**
     * Between the header and the encoded prefix, .*\s* allows text and line breaks. The block must
     * also end the string because of the $ anchor.
     */
    private static final String REGEX_VER_1_OR_HIGHER =  "("
            + SINGLE_NEW_LINE + "|" + DOUBLE_NEW_LINE
            + ")?" + CALENDAR_DESCRIPTION_HEADER_V1  + ".*\\s*" +
            CALENDAR_DESCRIPTION_ENCODED_PREFIX + ".*" + CALENDAR_DESCRIPTION_ENCODED_SUFFIX + "$";

    public static String decodeNote(String description) {
        String note;
        switch(getEncodeVersion(description)) {
            case -1:
                // A null description, or one with no recognised block, is returned unchanged.
                note = description;
                break;
            case 0:
                note = decode(description, REGEX_VER_0);
                break;
            case 1:
                note = decode(description, REGEX_VER_1_OR_HIGHER);
                break;
            default:
                note = "";
                break;
        }
        return note;
    }

    private static String decode(String description, String regex) {
        // If the whole description is the marker block, split leaves only trailing empty strings,
        // which it drops. The array is then empty, and "" is returned.
        String[] split = description.split(regex);
        if (split.length > 0) {
            return split[0];
        } else {
            return "";
        }
    }

    private static int getEncodeVersion(String description) {
        if(description == null) {
            return -1;
        }
        else if(description.matches("[\\S\\s]*" + REGEX_VER_0)) {
            return 0;
        }
        else if(description.matches("[\\S\\s]*" + REGEX_VER_1_OR_HIGHER)) {
            return 1;
        }
        return -1;
    }
}
