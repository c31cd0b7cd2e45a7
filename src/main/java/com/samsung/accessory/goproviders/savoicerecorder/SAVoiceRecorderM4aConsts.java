/*
 * Box names and sizes for M4A parsing: four-character box types and an 8-byte header made of size
 * plus name.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

public class SAVoiceRecorderM4aConsts {

    public static final int SMALL_SEG = 4;

    public static final int NAME_PLUS_LENGTH = 8;

    public static final String MOOV = "moov";
    public static final String UDTA = "udta";
    public static final String MEMO = "memo";
    public static final String BOOK = "book";
    public static final String STTD = "sttd";

}
