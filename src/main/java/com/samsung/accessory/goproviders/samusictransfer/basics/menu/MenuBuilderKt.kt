/*
 * Sets the menu resource that MenuBuilder inflates on every onCreateOptionsMenu. Call it before
 * the first create.
 */
@file:JvmName("MenuBuilderKt")

package com.samsung.accessory.goproviders.samusictransfer.basics.menu

import androidx.annotation.MenuRes

fun MenuBuilder.build(@MenuRes menuResId: Int) {
    this.menuResId = menuResId
}
