package com.samsung.accessory.goproviders.samusictransfer.basics.ktx

/**
 * Call form of [Any.simpleTag] that takes the object as its argument; "null" for no object.
 */
fun simpleTag(obj: Any?): String = obj?.simpleTag() ?: "null"
