/*
 * Holds setup-wizard constants: two request codes, an auto-update setting key with three option
 * values, and the ChinaSecondaryFunctionType enum keyed by integer id. The enum's enumFromId maps
 * an id back to its constant and falls back to NONE for any unmatched id, so callers can turn a
 * stored or passed id into a type without handling errors.
 */
package com.samsung.android.gearoplugin.activity.setupwizard

object SetupWizardConst {

    const val REQUEST_CODE_CDM_BEFORE_CONTINUE = 99

    /**
     * Each constant carries a distinct id; ids 100 to 109 are contiguous, and NONE uses -1, which
     * lies outside that range.
     */
    enum class ChinaSecondaryFunctionType(val id: Int) {
        NONE(-1),
        BASIC_COLLECTION_PERSONAL_INFORMATION(100),
        BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION(101),
        BNR_COLLECTION_PERSONAL_INFORMATION(102),
        DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION(103),
        DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION(104),
        SOS_COLLECTION_SENSITIVE_INFORMATION(105),
        SOS_SHARING_PERSONAL_INFORMATION(106),
        SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION(107),
        SCS_COLLECTION_PERSONAL_INFORMATION(108),
        SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION(109);

        companion object {
            /**
             * A when-match over every constant except NONE. For example, 104 yields
             * DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION, while -1, 110 or any other
             * unmatched id yields NONE, so it never throws. A new constant must also be added
             * here, or its id will map to NONE.
             */
            fun enumFromId(id: Int): ChinaSecondaryFunctionType {
                return when (id) {
                    BASIC_COLLECTION_PERSONAL_INFORMATION.id -> BASIC_COLLECTION_PERSONAL_INFORMATION
                    BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id -> BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION
                    BNR_COLLECTION_PERSONAL_INFORMATION.id -> BNR_COLLECTION_PERSONAL_INFORMATION
                    DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION.id -> DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION
                    DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id -> DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION
                    SOS_COLLECTION_SENSITIVE_INFORMATION.id -> SOS_COLLECTION_SENSITIVE_INFORMATION
                    SOS_SHARING_PERSONAL_INFORMATION.id -> SOS_SHARING_PERSONAL_INFORMATION
                    SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id -> SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION
                    SCS_COLLECTION_PERSONAL_INFORMATION.id -> SCS_COLLECTION_PERSONAL_INFORMATION
                    SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id -> SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION
                    else -> NONE
                }
            }
        }
    }

    const val REQUEST_CODE_VERIFY_AGE = 999
    /**
     * Key name paired with the three AUTO_UPDATE_OPTION values below, which are 1001 to 1003 and
     * distinct from each other.
     */
    const val AUTO_UPDATE_SETTING_OPTION = "auto_update_option"
    const val AUTO_UPDATE_OPTION_NEVER = 1001
    const val AUTO_UPDATE_OPTION_WIFI_ONLY = 1002
    const val AUTO_UPDATE_OPTION_WIFI_OR_DATA = 1003
}
