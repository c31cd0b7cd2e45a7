/*
 * Holds the shared vocabulary of the marketing package: JSON keys and type values, intent-extra
 * type codes, limits, retry delays and per-message resource paths. MarketingLink reads its link
 * keys, type values and DATA_TYPE codes from here when parsing and validating. The Popup and
 * Notification nested classes each pair their style type numbers with a range check and with
 * tables of the text and image resources each style uses. The path helpers build every resource
 * location under the app's files directory, keyed by mid.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;

public class MarketingData {
    /* Marketing message json tag value */
    public static final String MARKETING_TYPE_NOTI = "1";
    public static final String MARKETING_TYPE_POPUP = "2";
    static final String MARKETING_MSG = "marketing";
    static final String TEST_MSG = "test";
    static final String PASSIVE_MSG = "passive";

    /* json tag value */
    static final String MID = "mid";
    static final String RANDOM_RANGE = "random";
    static final String DISPLAY_TIME = "cardDisplayTime";
    static final String STYLE = "st";
    static final String FREQUENCY_CAPPING = "freq";
    static final String TTL = "ttl";
    static final String CONTENTS = "contents";
    static final String CONTENTS_FILENAME = "fname";
    static final String CONTENTS_BASE_URL = "bURL";

    /**
     * The LINK_* keys are read from each link object, while the LINK_TYPE_* values are compared
     * against the string stored under LINK_TYPE. For this reason LINK_URL and LINK_TYPE_URL can
     * share "url" without clashing.
     */
    static final String LINK_TYPE = "type";
    static final String LINK_PKG = "pkg";
    static final String LINK_REF = "ref";
    static final String LINK_URL = "url";
    static final String LINK_TYPE_APP = "app";
    static final String LINK_TYPE_URL = "url";
    static final String LINK_TYPE_API = "api";
    static final String LINK_TYPE_INTENT = "intent";
    static final String LINK_TYPE_IGNORE = "ignore";

    static final String INTENT_COMPONENT = "comp";
    static final String INTENT_ACTION = "action";
    static final String INTENT_DATA = "data";
    static final String INTENT_CLASS = "cls";
    static final String INTENT_EXTRA = "extra";

    static final String RESPONSE_KEY_STATUS = "status";
    static final String RESPONSE_KEY_TIP = "tip";
    static final String RESPONSE_KEY_SERVER_TIMESTAMP = "sts";

    /* Intent extra data types */
    static final int DATA_TYPE_BOOLEAN = 1;
    static final int DATA_TYPE_INT = 2;
    static final int DATA_TYPE_INT_ARRAY = 3;
    static final int DATA_TYPE_INT_ARRAYLIST = 4;
    static final int DATA_TYPE_LONG = 5;
    static final int DATA_TYPE_STRING = 6;
    static final int DATA_TYPE_STRING_ARRAY = 7;
    static final int DATA_TYPE_STRING_ARRAYLIST = 8;
    static final int DATA_TYPE_DOUBLE = 9;
    static final int DATA_TYPE_FLOAT = 10;
    static final int DATA_TYPE_SHORT = 11;

    /* For Marketing display response */
    static final int RESPONSE_DISPLAY_STATUS_CODE = 200;
    static final int RESPONSE_CANCEL_STATUS_CODE = 400;

    /* Resource */
    private static final String RESOURCE_PATH = "/ppmt";
    private static final String RES_IMAGE_PATH = "/img";
    private static final String RES_TEXT_PATH = "/txt";
    private static final String RES_TEXT_FILENAME = "text.txt";
    /**
     * Lower- and upper-case spellings are listed separately, so a mixed-case extension such as
     * "Jpg" is not among them.
     */
    static final String[] IMAGE_FILE_EXTENSIONS = { "jpg", "png", "bmp", "JPG", "PNG", "BMP" };

    /* Popup */
    public static class Popup {
        public static final int TYPE_TEXT_ONLY = 1;
        public static final int TYPE_IMAGE_ONLY = 2;
        public static final int TYPE_IMAGE_TEXT = 3;
        public static final int TYPE_WEB_VIEW = 4;

        /**
         * Colors are ARGB ints with alpha in the top byte. The two text colors are black with
         * alpha 0xde, so they are slightly translucent, while the other three are fully opaque.
         */
        public static final int DEFAULT_COLOR_BACKGROUND = 0xfffafafa;
        public static final int DEFAULT_COLOR_TEXT = 0xde000000;
        public static final int DEFAULT_COLOR_LINE = 0xffe6e6e6;
        public static final int DEFAULT_COLOR_BOTTOM = 0xfff5f5f5;
        public static final int DEFAULT_COLOR_BUTTON_TEXT= 0xde000000;

        static final int MAX_BUTTON_TEXT_LENGTH = 10;

        static final String POPUP_CONTENTS = "pop";
        /**
         * Shares the string "pop" with POPUP_CONTENTS, just as COLOR_BOTTOM shares "bottom" with
         * STYLE_BOTTOM_VISIBLE. The two are told apart only by the JSON object each is read from.
         */
        static final String STYLE_TYPE = "pop";
        static final String STYLE_COLOR = "color";
        static final String STYLE_BOTTOM_VISIBLE = "bottom";
        static final String STYLE_BUTTON_ALIGN = "btnalign";
        static final String STYLE_CLOSE_BUTTON_VISIBLE = "close";
        static final String COLOR_BACKGROUND = "bg";
        static final String COLOR_BODY_TEXT = "text";
        static final String COLOR_LINE = "line";
        static final String COLOR_BOTTOM = "bottom";
        static final String COLOR_BUTTON_TEXT = "btntext";
        static final String MAIN_IMG = "popupmain";
        static final String BODY_TEXT = "body";
        static final String BUTTON1 = "btn1";
        static final String BUTTON2 = "btn2";
        static final String BUTTON_TEXT = "text";
        static final String DISTURB = "disturb";
        static final String WEB = "web";

        /**
         * The four rows line up in order with TYPE_TEXT_ONLY through TYPE_WEB_VIEW. Text-only
         * needs the body text, image-only needs the main image, image-text needs both (split
         * across this table and IMG_RES), and web view needs only the web entry.
         */
        static final String[][] TXT_RES = {
                {BODY_TEXT},  {},  {BODY_TEXT}, {WEB}
        };

        static final String[][] IMG_RES = {
                {},  {MAIN_IMG},  {MAIN_IMG}, {}
        };

        /**
         * Accepts exactly 1 to 4, so 0 or 5 returns false.
         */
        public static boolean isSupportType(int type) {
            return type >= TYPE_TEXT_ONLY && type <= TYPE_WEB_VIEW;
        }
    }

    /* Notification */
    public static class Notification {
        public static final int E_TYPE_NONE = 1;
        public static final int E_TYPE_BIGIMAGE = 2;
        public static final int E_TYPE_BIGTEXT = 4;
        public static final int E_TYPE_VIEWFLIPPER = 5;

        public static final int F_TYPE_BASIC = 1;
        public static final int F_TYPE_BANNER = 2;
        public static final int F_TYPE_VIEWFLIPPER = 3;

        static final int MAX_FLIP_COUNT = 10;

        static final String STYLE_FOLDED = "f";
        static final String STYLE_EXPANDED = "e";

        static final String FLIPPING_PERIOD = "fp";
        static final String FLIPPING_ANIMATION = "fa";
        static final String CHANNEL = "chan";
        static final String TICKER = "ticker";
        static final String LARGEICON = "largeIcon";
        static final String SMALLICON = "smallIcon";
        static final String CONTENT_TITLE = "contentTitle";
        static final String CONTENT_TEXT = "contentText";
        static final String SUB_CONTENT_TEXT = "subContentText";
        static final String BANNER = "banner";
        static final String BIGPICTURE = "bigPicture";
        static final String FLIPPER_FOLDED = "flip_f";
        static final String FLIPPER_EXPANDED = "flip_e";

        /**
         * The three folded rows line up with F_TYPE_BASIC through F_TYPE_VIEWFLIPPER: basic uses
         * title, text and sub text, while banner and flipper carry no folded text.
         */
        static final String[][] FOLDED_TXT_RES = {
                { CONTENT_TITLE, CONTENT_TEXT, SUB_CONTENT_TEXT },  {},  {}
        };
        /**
         * The five expanded rows cover values 1 to 5, although isSupportType rejects 3. The row
         * for 5, the view flipper, needs only FLIPPER_EXPANDED from the image table.
         */
        static final String[][] EXPANDED_TXT_RES = {
                {},  { CONTENT_TITLE, CONTENT_TEXT },  { CONTENT_TITLE, CONTENT_TEXT },  { CONTENT_TITLE, CONTENT_TEXT },  {}
        };
        static final String[][] FOLDED_IMG_RES = {
                { SMALLICON, LARGEICON },  { BANNER },  { FLIPPER_FOLDED }
        };
        static final String[][] EXPANDED_IMG_RES = {
                {},  { SMALLICON, LARGEICON, BIGPICTURE },  { SMALLICON, LARGEICON, BIGPICTURE },  { SMALLICON, LARGEICON },  { FLIPPER_EXPANDED }
        };

        /**
         * Folded must be 1 to 3 and expanded must be one of 1, 2, 4 or 5. For example, (2, 4)
         * passes, while (2, 3) and (4, 1) fail.
         */
        public static boolean isSupportType(int folded, int expanded) {
            return (folded >= F_TYPE_BASIC && folded <= F_TYPE_VIEWFLIPPER)
                    && (expanded == E_TYPE_NONE
                    || expanded == E_TYPE_BIGIMAGE
                    || expanded == E_TYPE_BIGTEXT
                    || expanded == E_TYPE_VIEWFLIPPER);
        }
    }

    static final String USERDATA = "userdata";
    static final String CCTIME = "cctime";

    static final String PHONE_TYPE = "type1";
    static final String PHONE_TYPE_LOCALE = "lang1";
    static final String TABLET_TYPE = "type2";
    static final String TABLET_TYPE_LOCALE = "lang2";

    static final String MARKETING_TYPE = "marketingType";
    public static final String MARKETING_EXTRA = "extra";

    /**
     * LINK_KEY is the outer key whose array holds every link, whereas INTENT_ACTION ("action" too)
     * is read inside each array element, as in MarketingLink.parse.
     */
    static final String LINK_KEY = "action";
    static final String PLAYSTORE_REFERRER_KEY = "referrer";
    static final String REFERRER_KEY_MID = "mid";
    static final String REFERRER_KEY_UID = "uid";

    static final int DEFAULT_CCTIME = 0;
    /**
     * A cap of -1 is the default and marks frequency capping as off.
     */
    static final int DEFAULT_FREQ_CAPPING_OFF = -1;
    static final int DEFAULT_RANDOM_DISPLAY_RANGE = 60;

    static final int MID_MAX_LENGTH = 32;
    static final int USERDATA_MAX_LENGTH = 10240;
    static final int MSGTYPE_MAX_LENGTH = 20;

    public static final int MAX_LINK_COUNT = 5;

    /**
     * Seven days: 7*24*60*60 = 604800, then *1000L gives 604,800,000 ms. The long factor makes the
     * final product a long.
     */
    static final long MARKETING_SAVE_TIME_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * The three 30*60*1000L delays each equal 1,800,000 ms, that is 30 minutes between tries.
     */
    static final long REQUEST_RESOURCE_DELAY_MILLIS = 30 * 60 * 1000L;
    static final int REQUEST_RESOURCE_MAX_RETRY = 5;

    static final int GET_MARKETING_STATUS_MAX_RETRY = 3;

    public static final long DISPLAY_RETRY_DELAY_MILLIS = 30 * 60 * 1000L;
    public static final int DISPLAY_MAX_RETRY = 5;

    static final long API_CALL_RETRY_DELAY_MILLIS = 30 * 60 * 1000L;
    static final int API_CALL_MAX_RETRY = 5;

    /**
     * Returns the root files/ppmt directory of the application context, or null when the context
     * is null.
     */
    public static String getResDirectory(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext().getFilesDir().getPath() + RESOURCE_PATH;
    }

    /**
     * Both a null context and an empty mid yield null. For mid "abc" the result is
     * <filesDir>/ppmt/abc.
     */
    public static String getResDirectory(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            return null;
        }

        return context.getApplicationContext().getFilesDir().getPath() + RESOURCE_PATH + "/" + mid;
    }

    /**
     * The guard is repeated here because getResDirectory returns null for these inputs, and
     * concatenating that null would produce the string "null/img" instead of null.
     */
    static String getImgDirectory(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            return null;
        }

        return getResDirectory(context, mid) + RES_IMAGE_PATH;
    }

    /**
     * For mid "abc" the result is <filesDir>/ppmt/abc/txt/text.txt. Null context or empty mid
     * returns null, for the same reason as getImgDirectory.
     */
    static String getTxtFilePath(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            return null;
        }

        return getResDirectory(context, mid) + RES_TEXT_PATH + "/" + RES_TEXT_FILENAME;
    }
}
