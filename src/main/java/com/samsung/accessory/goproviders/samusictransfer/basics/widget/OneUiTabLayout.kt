/*
 * Scrollable tab layout that sizes tabs from an even split of its width. When every label plus
 * spacing on both sides fits that share, all tabs get the share; otherwise each tab grows to its
 * own label width where that is larger.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout
import com.samsung.accessory.goproviders.R

import kotlin.LazyThreadSafetyMode

class OneUiTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr) {
    private val tabSpacing by lazy(LazyThreadSafetyMode.NONE) { resources.getDimensionPixelSize(R.dimen.music_transfer_tab_spacing) }

    init {
        tabMode = TabLayout.MODE_SCROLLABLE
    }

    /**
     * Starts from an even split of the width, e.g. 1080 px over 4 tabs gives 270 px each; with no
     * tabs there is nothing to size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (tabCount == 0) return
        val tabWidth = measuredWidth / tabCount

        var isTextOverflow = false
        for (index in 0..tabCount) {
            getTabAt(index)?.let { tab ->
                val text = tab.seslGetTextView()
                // A 200 px label with 40 px spacing needs 280 px, which overflows a 270 px share;
                // one overflowing tab is enough.
                if (tabWidth < text.measuredWidth + tabSpacing + tabSpacing) {
                    isTextOverflow = true
                }
            }
            if (isTextOverflow) break
        }

        (0..tabCount).forEach {
            getTabAt(it)?.let { tab ->
                val text = tab.seslGetTextView()
                val newTabWidth = text.measuredWidth + tabSpacing + tabSpacing
                // After an overflow, a 150 px label keeps 270 px while the 200 px one gets 280 px.
                tab.view.minimumWidth = if (isTextOverflow) maxOf(tabWidth, newTabWidth) else tabWidth
            }
        }
    }
}
