/*
 * String constants for the detail text attached to client-side failure feedback, plus a one-letter
 * client-error prefix.
 */
package com.samsung.android.sdk.smp.feedback;

public class FeedbackDetail {
    public static final String PREFIX_CLIENT_ERROR = "C";
    /**
     * Each value is the literal text that gets recorded, so renaming a constant is harmless but
     * editing its value changes the recorded detail.
     */
    public static final String FAIL_TO_CONNECT_TARGET = "fail_to_connect_target";
    public static final String FILE_IO_ERROR = "file_io_error";
    public static final String APPID_ERROR = "appid_error";
    public static final String TXT_FILE_NOT_FOUND_ERROR = "txt_file_not_found";
    public static final String DB_ERROR = "dberror";
    public static final String APP_ICON_NOT_FOUND = "app_icon_not_cound";
    public static final String IMAGE_DECODE_FAIL = "img_decode_fail";
    public static final String CONTENTS_URL_NOT_FOUND = "contents_url_not_found";
}
