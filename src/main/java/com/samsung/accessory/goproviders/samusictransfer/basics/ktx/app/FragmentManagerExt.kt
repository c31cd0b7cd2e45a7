package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Runs [body] in one transaction and commits it, synchronously when [now] is true.
 */
inline fun FragmentManager.commit(
    now: Boolean,
    allowStateLoss: Boolean = false,
    body: FragmentTransaction.() -> Unit
) {
    val transaction = beginTransaction()
    transaction.body()
    if (now) {
        if (allowStateLoss) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
    } else {
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
