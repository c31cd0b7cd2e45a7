/*
 * Holds the provider URI, the column name and the fragment marker used to build and read the
 * per-SIM settings query.
 */
package com.samsung.accessory.saproviders.samessage;

public class GlobalSettingConstant {
    public static final String URI_GLOBAL_SETTING_NATIVE =
            "content://com.sec.ims.settings/global";
    public static final String COLUMN_BOT_API_VERSION = "bot_rcc07_version";
    public static final String SIMSLOT = "simslot";
}
