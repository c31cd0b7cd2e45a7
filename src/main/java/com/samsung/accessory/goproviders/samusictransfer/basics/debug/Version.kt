package com.samsung.accessory.goproviders.samusictransfer.basics.debug

/**
 * Function forms of the [version] shown in the log tags.
 */
fun getVersion(): String = version

fun setVersion(value: String) {
    version = value
}
