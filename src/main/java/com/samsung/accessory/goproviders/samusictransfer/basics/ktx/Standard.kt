package com.samsung.accessory.goproviders.samusictransfer.basics.ktx

import android.content.res.Resources
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The reified type is captured in an anonymous TypeToken, so generic targets such as List<Foo>
 * keep their element type instead of erasing it.
 */
inline fun <reified T> String.restore(): T {
    return Gson().fromJson(this, object: TypeToken<T>(){}.type)
}

fun Any.toStr(): String {
    return Gson().toJson(this)
}

fun Any.simpleTag(): String {
    return this::class.java.simpleName + "@" + Integer.toHexString(this.hashCode())
}

/**
 * Uses the system display density, not an activity's resources; at density 2.75, 10 dp gives 27 px
 * after truncation.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

// Pads the start of the string with three spaces per indent level.
// [indent] count of indent.
// @receiver [String]
// @return [String] Modified string
fun String.prependIndent(indent: Int): String {
    // Pads to the original length plus three spaces per level, so indent 2 on "ab" yields six
    // spaces then "ab"; zero or negative indent returns the string unchanged.
    return padStart((indent * 3) + this.length)
}
