/*
 * Lists the dialog kinds of the DM/DL UI as an enum. Callers can turn an integer back into a
 * constant by its ordinal through valueOf(int).
 */
package com.welveza.interfaces;

public interface XDMDialogInterface {

    public static enum DIALOG {
        XUI_DIALOG_NONE,

        XUI_DIALOG_DL_UPDATE_PLEASE_WAIT,
        XUI_DIALOG_DL_MEMORY_FULL,
        XUI_DIALOG_DL_INVALID_DELTA,
        XUI_DIALOG_DL_DOWNLOAD_RETRY_CONFIRM,
        XUI_DIALOG_DL_DOWNLOAD_FAILED,
        XUI_DIALOG_DL_DOWNLOAD_FAILED_NETWORK_DISCONNECTED,
        XUI_DIALOG_DL_DOWNLOAD_FAILED_WIFI_DISCONNECTED,
        XUI_DIALOG_DL_DOWNLOAD_FAILED_DELTA_OVER_SIZE,

        XUI_DIALOG_DM_ACCESSORY_CHECKING_FOR_UPDATE,
        XUI_DIALOG_DM_ACCESSORY_CONNECTION_FAILED,
        XUI_DIALOG_DM_ACCESSORY_UNABLE_NETWORK,
        XUI_DIALOG_DM_ACCESSORY_ROAMING_WIFI_DISCONNECTED,
        XUI_DIALOG_DM_ACCESSORY_LOW_MEMORY_DOWNLOAD_WATCH,
        XUI_DIALOG_DM_ACCESSORY_LOW_MEMORY_COPY_WATCH,
        XUI_DIALOG_DM_ACCESSORY_LOW_MEMORY_INSTALL_WATCH,
        XUI_DIALOG_DM_ACCESSORY_LOW_BATTERY_WATCH,
        XUI_DIALOG_DM_ACCESSORY_COPY_RETRY_LATER,
        XUI_DIALOG_DM_ACCESSORY_COPY_RETRY_CONFIRM,
        XUI_DIALOG_DM_ACCESSORY_COPY_FAILED,

        XUI_DIALOG_DM_ACCESSORY_INSTALL_FAILED,

        XUI_DIALOG_DM_ACCESSORY_SYSCOPE_SCANNING,
        XUI_DIALOG_DM_ACCESSORY_SYSCOPE_MODIFIED,
        XUI_DIALOG_DM_ACCESSORY_SYSCOPE_FAILED,

        XUI_DIALOG_DM_ACCESSORY_BLOCKED_BY_POLICY_FAILED,

        XUI_DIALOG_DM_CONNECTION_FAILED,
        XUI_DIALOG_DM_SERVER_PARTIALLY_OPEN;

        /**
         * values() returns a new array on each call, so the array is cached once for the integer
         * lookup.
         */
        private static final DIALOG[] values = values();

        /**
         * Looks up the constant by its ordinal, so the order of declaration is the mapping. For
         * example, 0 gives XUI_DIALOG_NONE and 1 gives XUI_DIALOG_DL_UPDATE_PLEASE_WAIT. A
         * negative or too-large value throws IllegalArgumentException that wraps the index error.
         */
        public static DIALOG valueOf(int value){
            try {
                return values[value];
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
