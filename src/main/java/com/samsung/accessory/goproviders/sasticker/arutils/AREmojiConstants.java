/*
 * Constants shared by the sticker sync code: preference file and key names, sync-state and
 * sync-result codes, batch limits, content URI patterns for the sticker center provider, broadcast
 * actions, logging ids and transfer status strings. Because it is an interface, a class that
 * implements it can use these names without qualifying them.
 */
package com.samsung.accessory.goproviders.sasticker.arutils;

public interface AREmojiConstants {

    String STICKER_TYPE_BITMOJI = "bitmoji";
    String STICKER_TYPE_AR = "arsticker";
    String PACKAGE_NAME_PREF = "package_name_sticker_pref";
    String LATEST_PACKAGE_NAME = "sticker_latest_package_name";
    String ADDED_PACKAGE_NAME = "sticker_added_package_name";
    String STICKER_LAST_SYNCED_EMOJI_LIST = "sticker_last_synced_emoji_list";
    String STICKER_LATEST_SYNCED_EMOJI = "sticker_latest_synced_emoji";
    String STICKER_RESET_ALL_PREVIOUS_EMOJI = "sticker_reset_all_previous_emoji";
    String IS_LATER_CLICKED = "sticker_is_later_clicked";
    String IS_LATER_CLICKED_TIME = "sticker_is_later_clicked_time";

    /**
     * The "to gear" pair and the "from sticker" pair reuse the values 0 and 1, so a stored number
     * only means something next to the field it came from; EMOJI_STORED adds 2 to the second
     * scale.
     */
    int EMOJI_NOT_SYCED_TO_GEAR = 0;
    int EMOJI_SYNCED_TO_GEAR = 1;
    int EMOJI_NOT_SYCED_FROM_STICKER = 0;
    int EMOJI_SYNCED_FROM_STICKER = 1;
    int EMOJI_STORED = 2;
    /**
     * Taken together the two limits allow 3 × 15 = 45 stickers in one send.
     */
    int MAX_PACKAGES_TO_SEND = 3;
    int MAX_STICKERS_TO_SEND_IN_A_PACKAGE = 15;
    /**
     * Sync result codes sit in the 1000 range; SYNC_NO_STICKER (1001) is declared last but
     * numbered between the existing and delete codes.
     */
    int SYNC_EXIST_STICKER = 1000;
    int SYNC_BITMOJI_ALL_DELETE_STICKER = 1002;
    int SYNC_AREMOJI_ALL_DELETE_STICKER = 1003;
    int SYNC_AREMOJI_RESET_STICKER = 1004;
    int SYNC_NO_STICKER = 1001;

    String AUTHORITY = "com.samsung.android.stickercenter.provider";
    String STICKER_CENTER_PACKAGE_NAME = "com.samsung.android.stickercenter";
    String AR_EMOJI_PACKAGE_URI = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/*";
    String AR_EMOJI_PREVIEW_IMAGE_URI = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/%s/*";
    String AR_EMOJI_GIF_FILE_URI = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/%s/LG/#%s";
    String AR_EMOJI_PACKAGE_NAME = "com.samsung.android.aremoji";

    String STICKER_PROVIDER_SYNC_NOTIFICATION_BLOCK_BROADCAST = "com.samsung.accessory.goproviders.sasticker.notification.notificationblock";
    String STICKER_PROVIDER_SYNC_NOTIFICATION_SHOW_BROADCAST = "com.samsung.accessory.goproviders.sasticker.notification.notificationshow";
    String STICKER_PROVIDER_SYNC_START_BROADCAST = "com.samsung.accessory.goproviders.sasticker.notification.stickerupdatestart";
    String STICKER_PROVIDER_SYNC_NOTIFICATION_BLOCK_BROADCAST_STOP = "com.samsung.accessory.goproviders.sasticker.notification.stopnotificationblock";

    /**
     * Logging ids are kept as strings, not ints.
     */
    String SA_LOGGING_NOTIFICATION_SCREEN_ID = "820";
    String SA_LOGGING_NOTIFICATION_UPDATE_BUTTON_CLICK = "8225";
    String SA_LOGGING_NOTIFICATION_LATER_BUTTON_CLICK = "8226";

    String SA_LOGGING_NOTIFICATION_UPDATE_BUTTON_CLICK_TEXT = "Sticker_manualsync_Update";
    String SA_LOGGING_NOTIFICATION_LATER_BUTTON_CLICK_TEXT = "Sticker_manualsync_Later";


    int PICK_IMAGE_REQUEST = 1;
    String TAG_AR_EMOJI = "AR_EMOJI_";
    String AR_EMOJI_DATA_SYNC_MODE_AUTO = "auto";
    String AR_EMOJI_DATA_SYNC_MODE_MANUAL = "manual";
    String IS_AR_EMOJI_DATA_CHANGED_AFTER_LAST_SYNC = "is_ar_emoji_data_changed_after_last_sync";
    String TRANSFER_COMPLETE = "complete";
    String TRANSFER_CANCEL = "cancel";

    String STICKER_PROVIDER_TRANSFER_PREF = "sticker_provider_transfer_pref";
    String SYNC_RSP_SUCCESS = "success";

}
