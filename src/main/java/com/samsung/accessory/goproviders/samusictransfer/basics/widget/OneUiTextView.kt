/*
 * Scales the XML text size by the system font scale, clamped into a min/max font level range,
 * whenever the layout sets either level, and can color the first case-insensitive occurrence of a
 * search string inside the displayed text. The constructor reads the TextAppearance textSize
 * first, then the FontSize levels, which getFontScale maps through the FontLevel table, and only
 * then passes attrs to the two helpers. setText(text, matchText, color) cleans up the match
 * string, locates it and wraps it in a ForegroundColorSpan, falling back to plain text otherwise.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import java.util.regex.Pattern

class OneUiTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(
    context,
    attrs,
    defStyleAttr
) {
    private val oneUiHelper: OneUiHelper = OneUiHelper(this)
    private val flexibleHelper: FlexibleHelper = FlexibleHelper(this)

    init {
        // Holds the bare textSize number, for example 14 for 14sp, or null when the attribute is
        // absent, which skips all rescaling below; the also block recycles the array in both
        // cases.
        val defaultSize = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TextAppearance, 0, 0
        ).let {
            it.peekValue(R.styleable.TextAppearance_android_textSize)?.let { value ->
                TypedValue.complexToFloat(value.data) }.also {
                    _ -> it.recycle()
            } }
        context.theme.obtainStyledAttributes(attrs, R.styleable.FontSize, 0, 0).apply {
            if (defaultSize != null) {
                // -1 means the level was not set; any other value outside 1..8 falls back to scale
                // 1.0 in getFontScale.
                val maxFontScale = getInteger(R.styleable.FontSize_maxFontLevel, -1).let {
                    if (it != -1) getFontScale(it)
                    else null
                }
                val minFontScale = getInteger(R.styleable.FontSize_minFontLevel, -1).let {
                    if (it != -1) getFontScale(it)
                    else null
                }
                // With neither level set the XML size stays as it is and the system scales it the
                // usual way.
                if (maxFontScale != null || minFontScale != null) {
                    var currentFontScale = this@OneUiTextView.resources.configuration.fontScale
                    // Clamps the system font scale into the configured range. For example, with
                    // max level 6 (1.5) and a system scale of 2.0, a 14sp default becomes 21dp.
                    currentFontScale = when {
                        // For example, min level 3 (1.0) with a system scale of 0.9 raises the
                        // scale to 1.0, so 14sp becomes 14dp.
                        minFontScale != null && currentFontScale < minFontScale ->
                            minFontScale
                        maxFontScale != null && currentFontScale > maxFontScale ->
                            maxFontScale
                        else -> currentFontScale
                    }
                    // DIP is used because the clamped scale is already folded into the number; an
                    // SP size would be multiplied by the system scale a second time.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultSize * currentFontScale)
                }
            }
        }.recycle()
        // The helpers are initialized only after the size is fixed.
        oneUiHelper.init(attrs)
        flexibleHelper.init(attrs)
    }

    /**
     * Linear lookup by level number; unknown levels such as 0 or 9 give SMALL's 1.0.
     */
    private fun getFontScale(fontLevel: Int): Float {
        return when (fontLevel) {
            FontLevel.TINY.value -> FontLevel.TINY.fontScale
            FontLevel.EXTRA_SMALL.value -> FontLevel.EXTRA_SMALL.fontScale
            FontLevel.SMALL.value -> FontLevel.SMALL.fontScale
            FontLevel.MEDIUM.value -> FontLevel.MEDIUM.fontScale
            FontLevel.LARGE.value -> FontLevel.LARGE.fontScale
            FontLevel.EXTRA_LARGE.value -> FontLevel.EXTRA_LARGE.fontScale
            FontLevel.HUGE.value -> FontLevel.HUGE.fontScale
            FontLevel.EXTRA_HUGE.value -> FontLevel.EXTRA_HUGE.fontScale
            else -> FontLevel.SMALL.fontScale
        }
    }

    /**
     * value is the level number written in XML; fontScale is the multiplier applied to the default
     * text size.
     */
    private enum class FontLevel(val value: Int, val fontScale: Float) {
        TINY(1, 0.8f),
        EXTRA_SMALL(2, 0.9f),
        SMALL(3, 1.0f),
        MEDIUM(4, 1.1f),
        LARGE(5, 1.3f),
        EXTRA_LARGE(6, 1.5f),
        HUGE(7, 1.7f),
        EXTRA_HUGE(8, 2.0f)
    }

    /**
     * When no color is passed, the accent color is looked up from resources on each call.
     */
    fun setText(text: CharSequence?, matchText: CharSequence?, @ColorInt matchedColor: Int = ResourcesCompat.getColor(context.resources, R.color.music_transfer_basics_accent, null)) {
        val safeText = text ?: ""

        if (matchText != null) {
            // collapse whitespace runs and drop a leading space before matching
            val pattern = Pattern.compile("[  ]+")
            // Works on the string form of matchText, so any spans on it are dropped.
            var correctedRecommendString = pattern.matcher(matchText.toString()).replaceAll(" ")
            if (correctedRecommendString.isNotEmpty() && correctedRecommendString[0] == ' ') {
                correctedRecommendString = correctedRecommendString.substring(1)
            }

            // Example: text "Hello World" with matchText " world" gives "world" at index 6,
            // colored over 6..11; the span length comes from the corrected string, not from
            // matchText.
            val index = safeText.toString().indexOf(correctedRecommendString, ignoreCase = true)

            // A match string that is empty after correction is found at index 0 and produces a
            // zero-length span.
            if (index != -1) {
                try {
                    val sb = SpannableString(text)
                    sb.setSpan(
                        ForegroundColorSpan(matchedColor),
                        index,
                        index + correctedRecommendString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Returning here skips the plain setText below.
                    super.setText(sb)
                    return
                } catch (e: Exception) {
                    // On failure the error is logged and the method falls through to show the
                    // uncolored text.
                    Log.e(Logger.buildTag("OneUiTextView"), """error while highlighting matched string. fullText : $safeText, colorText : $correctedRecommendString""".prependIndent(0),
                    e
                    )
                }
            }
        }

        // Reached when matchText is null, has no match, or the span could not be set; a null text
        // is shown as empty.
        super.setText(safeText)
    }
}
