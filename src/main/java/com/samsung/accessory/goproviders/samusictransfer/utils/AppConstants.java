/*
 * Shared constants: an undefined sentinel, a default free-space size, activity request codes,
 * intent extra and bundle argument keys, a default send delay, and intent action strings.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

public class AppConstants {

    public static final int UNDEFINED = -1;

    /**
     * 64 * 1024 * 1024 = 67,108,864 bytes, which is 64 MiB and well within int range.
     */
    public static final int DEFAULT_FREE_SPACE_STORAGE = 64 * 1024 * 1024;

    /**
     * The codes are distinct so that results from different launched screens can be told apart.
     */
    public interface RequestCode {
        int SEARCH_TRACK = 0;
        int AUTO_MODE_SELECT = 1;
        int POWER_CONSUMPTION = 2;
    }

    public interface Extra {
        String SEND_TRACK_IDS = "extra_send_track_ids";
        String CHECKED_ITEM_IDS = "extra_checked_item_ids";
    }

    public interface BundleArgs{
        String TITLE = "args_title";
        String KEY_WORD = "args_key_word";
        String REQUIRED_PERMISSIONS  = "required_permissions";
    }


    /**
     * 4000 milliseconds, which is four seconds.
     */
    public static final long SENDING_DELAY_MILLIS_DEFAULT = 4000;


    public interface Action {
        /**
         * Each dialog action below is PREFIX followed by a suffix; for example, SHOW_FAILED is
         * this package prefix plus action_show_failed_dialog.
         */
        String PREFIX = "com.samsung.accessory.goproviders.samusictransfer.";

        /**
         * Unlike the dialog actions, UPS_MODE is not built from PREFIX and sits under a different
         * package namespace.
         */
        String UPS_MODE = "com.samsung.android.gearrplugin.wearable.upsmode";

        public interface Dialog {

            String SHOW_AUTO_TRANSFER = PREFIX + "action_auto_transfer_dialog";
            String SHOW_LOW_MEMORY_TRANSFER = PREFIX + "action_show_low_memory_manual_dialog";
            String SHOW_LOW_MEMORY_MESSAGE = PREFIX + "action_show_low_memory_auto_dialog";
            String SHOW_UN_SUPPORT_FORMAT_FILE_CHECK_AUTO = PREFIX + "action_show_unformat_file_check_dialog_auto";
            String SHOW_UN_SUPPORT_FORMAT_FILE_CHECK_SHARE = PREFIX + "action_show_unformat_file_check_dialog_share";
            String SHOW_FAILED = PREFIX + "action_show_failed_dialog";
            String SHOW_COOL_DOWN = PREFIX + "action_cool_down_dialog";
            String SHOW_DUPLICATE_TRACK = PREFIX + "action_duplicate_track_dialog";

        }
    }
}
