/*
 * Column names for bot contact data, plus the sentinel bot type -1 that marks data as not coming
 * from a bot.
 */
package com.samsung.accessory.saproviders.samessage.utils;

public class BotConstant {
    public static final String COLUMN_BOT_NAME = "name";
    public static final String COLUMN_BOT_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_BOT_SUB_NUMBER = "sub_number";
    public static final String COLUMN_BOT_SUB_TITLE = "sub_title";
    public static final String COLUMN_BOT_TYPE = "bot_type";
    public static final String COLUMN_BOT_SERVICE_ID = "service_id";
    public static final String COLUMN_BOT_ADDR_URI = "addr_uri";

    /**
     * The default type of a new BotContact.
     */
    public static final int BOT_TYPE_NONE = -1;
}
