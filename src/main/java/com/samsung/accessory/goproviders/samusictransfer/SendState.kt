package com.samsung.accessory.goproviders.samusictransfer

import androidx.annotation.IntDef

/**
 * Music transfer to Gear is defined as below.
 * MANUAL : Sending music to Gear based on user selection.
 * AUTO : Sending music to Gear automatically.
 */
@IntDef(flag = false, value = [SendState.NONE, SendState.MANUAL, SendState.AUTO])
@Retention(AnnotationRetention.SOURCE)
annotation class SendState {
    companion object {
        const val NONE = 0
        const val MANUAL = 1
        const val AUTO = 2
    }
}
