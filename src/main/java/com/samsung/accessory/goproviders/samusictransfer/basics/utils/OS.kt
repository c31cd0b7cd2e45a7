/*
 * Compares the running platform's SDK level with a given version code, each helper being a single
 * comparison against Build.VERSION.SDK_INT, from equality to strict greater-than and less-than.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.utils

import android.os.Build

object OS {
    fun isEqual(versionCode: Int): Boolean = Build.VERSION.SDK_INT == versionCode

    /**
     * currentVersion >= lowest
     */
    fun isAtLeast(versionCode: Int): Boolean = Build.VERSION.SDK_INT >= versionCode

    /**
     * currentVersion <= highest
     */
    @Suppress("unused")
    fun isAtMost(versionCode: Int): Boolean = Build.VERSION.SDK_INT <= versionCode

    @Suppress("unused")
    fun isHigherThan(versionCode: Int): Boolean = Build.VERSION.SDK_INT > versionCode

    @Suppress("unused")
    fun isLowerThan(versionCode: Int): Boolean = Build.VERSION.SDK_INT < versionCode
}
