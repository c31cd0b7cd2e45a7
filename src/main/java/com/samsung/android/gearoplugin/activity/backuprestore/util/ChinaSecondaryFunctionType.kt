/*
 * Names secondary functions by a stable integer id; enumFromId turns an id back into a constant,
 * so 2 gives BNR_COLLECTION_PERSONAL_INFORMATION.
 */
package com.samsung.android.gearoplugin.activity.backuprestore.util

enum class ChinaSecondaryFunctionType(val id: Int) {
    NONE(-1),
    BNR_COLLECTION_PERSONAL_INFORMATION(2);

    companion object {
        fun enumFromId(id: Int): ChinaSecondaryFunctionType {
            when (id) {
                ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION.id -> {
                    return ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION
                }
                ChinaSecondaryFunctionType.NONE.id -> return ChinaSecondaryFunctionType.NONE
            }
            // Any id with no match falls back to NONE, so 7 gives NONE, the same result as -1.
            return ChinaSecondaryFunctionType.NONE
        }
    }
}
