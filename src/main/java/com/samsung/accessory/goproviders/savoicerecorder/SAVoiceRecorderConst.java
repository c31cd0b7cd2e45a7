/*
 * Shared constants for the voice recorder: output path and file scheme pieces, file extensions,
 * setting keys, a default language, a dialog fragment tag and a storage permission request code.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

public interface SAVoiceRecorderConst {
    String OUTPUT_PATH = "/.output/";
    String FILE_SCHEME = "file://";
    String PCM_EXTENSION = ".pcm";
    String M4A_EXTENSION = ".m4a";
    String TEXT_EXTENSION = ".txt";
    String KEY_DATA_STATE = "voicerecorder_dataState";
    String KEY_LANGUAGE = "voicerecorder_language";
    String LANGUAGE_US = "eng-USA";
    String FRAGMENT_DIALOG = "FRAGMENT_DIALOG";
    int PERMISSION_STORAGE = 1;
}
