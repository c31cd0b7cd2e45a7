/*
 * Sets equal start and end margins on chosen views so that content narrows on wider windows.
 * calWidthScale maps width and height bands to the fraction of the width kept for content, and
 * calHorizontalSpaceOuter turns the leftover into one side margin. When the container is laid out
 * with no layout pending, the margins are written at once; otherwise a one-shot layout-change
 * listener writes them on the next layout. As a LifecycleCallbacks, the class registers a measure
 * action on a fragment's OneUiConstraintLayout that rewrites margins when they no longer match the
 * computed value.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.setMargins
import com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle.LifecycleCallbacks
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiConstraintLayout
import java.lang.ref.WeakReference

class FlexibleSpaceManager(
    fragment: Fragment
) : LifecycleCallbacks {
    /**
     * The measure action reaches the fragment only through this weak reference, so it does nothing
     * once the fragment has been collected or has no OneUiConstraintLayout view.
     */
    private val fragmentRef = WeakReference(fragment)

    override fun onViewCreated(fragment: Fragment, savedInstanceState: Bundle?, isCached: Boolean) {
        // Stops without registering anything when the view is not a OneUiConstraintLayout or it
        // reports no flexible views.
        val flexibleSpaceViews = (fragment.view as? OneUiConstraintLayout)?.getFlexibleSpaceViews() ?: return
        if (flexibleSpaceViews.isEmpty()) return
        // Register measure action
        (fragment.view as? OneUiConstraintLayout)?.addMeasureAction { _, _, _ ->
            fragmentRef.get()?.let {
                (it.view as? OneUiConstraintLayout)
            }?.let { fragmentView ->
                val curWidth = fragmentView.measuredWidth
                val curHeight = fragmentView.measuredHeight
                // The margin comes from the root's size in this measure pass, not from each
                // child's size.
                val defHorizontalSpace = calHorizontalSpaceOuter(curWidth, curHeight)
                var invalidate = false
                flexibleSpaceViews.forEach {
                    val lp = it.layoutParams
                    // A view without margin layout params counts as having zero margins, so it is
                    // marked for update whenever the computed margin is nonzero.
                    val lpHorizontalSpaceStart: Int = if (lp is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(lp) else 0
                    val lpHorizontalSpaceEnd: Int = if (lp is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(lp) else 0
                    // invalidate becomes true if any view's start or end margin differs from the
                    // computed margin, and then every listed view is rewritten.
                    if (lpHorizontalSpaceStart != defHorizontalSpace || lpHorizontalSpaceEnd != defHorizontalSpace) {
                        invalidate = true
                        return@forEach
                    }
                }
                "flexible".run {
                    // The line is logged only in dev builds or when the app log level admits INFO.
                    if (DEV || appLogLevel <= Log.INFO) {
                        Log.i(Logger.buildTag(this), "invalidate=$invalidate, margin=$defHorizontalSpace, width=$curWidth, height=$curHeight".prependIndent(0))
                    }
                }
                if (invalidate) {
                    // Margins are written at once only when a finished layout exists and none is
                    // pending. Otherwise the listener below writes them after the next layout and
                    // removes itself first, so it runs once with the margin captured here.
                    if (ViewCompat.isLaidOut(fragmentView) && !fragmentView.isLayoutRequested) {
                        flexibleSpaceViews.forEach { it.setMargins(defHorizontalSpace, null, defHorizontalSpace, null) }
                    } else {
                        fragmentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                flexibleSpaceViews.forEach { it.setMargins(defHorizontalSpace, null, defHorizontalSpace, null) }
                            }
                        })
                    }
                }
            }
        }
    }

    companion object {
        fun calWidthScale(width: Int, height: Int): Float {
            // The bands in px are compact [0, 480dp), medium [480dp, 589dp), expand [589dp, 960dp)
            // and large [960dp, 1919dp] inclusive. Tall means the height is above 411dp.
            fun isCompact(): Boolean { return width in 0 until 480.dpToPx() }
            fun isMedium(): Boolean { return width in 480.dpToPx() until 589.dpToPx() }
            fun isExpand(): Boolean { return width in 589.dpToPx() until 960.dpToPx() }
            fun isOLarge(): Boolean { return width in 960.dpToPx() .. 1919.dpToPx() }
            fun isTall(): Boolean { return height > 411.dpToPx() }

            // is_compact
            // --> flexibleSpace = 0%
            if (isCompact()) {
                // do nothing
            }
            // is_medium
            // --> flexibleSpace = 0%
            else if (isMedium()) {
                // A medium width keeps scale 1.0 whether or not the view is tall.
                if (isTall()) {
                    // do nothing
                }
            }
            // is_expand and taller than 411dp
            // --> flexibleSpace = 10%
            else if (isExpand()) {
                // An expand width that is not tall falls through to 1.0.
                if (isTall()) {
                    return 0.90f
                }
            }
            // is_large
            // --> flexibleSpace = 25%
            else if (isOLarge()) {
                return 0.75f
            }
            // any other width, including a negative one
            // --> flexibleSpace = 50%
            else {
                // This branch takes negative widths and widths above the 1919dp bound.
                return 0.5f
            }
            // Compact, medium and short expand widths reach this line, which gives zero side
            // margin.
            return 1.0f
        }

        fun calHorizontalSpaceOuter(width: Int, height: Int): Int {
            // The space not kept for content is split equally between the two sides and truncated.
            // For example, a scale of 0.75 with width 1200 gives (1200 - 900) / 2 = 150.
            return ((width - calWidthScale(width, height) * width) / 2).toInt()
        }

        fun applyFlexibleSpace(view: View, @IdRes vararg flexibleViewIds: Int) {
            // Reset the margin after measurement.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // The root view's measured size drives the margin for every listed child.
                val defHorizontalSpace = calHorizontalSpaceOuter(view.measuredWidth, view.measuredHeight)
                flexibleViewIds.forEach {
                    // Each id is looked up inside view, and the same margin is set as both its
                    // start and end margins.
                    view.findViewById<View>(it).setMargins(defHorizontalSpace, null, defHorizontalSpace, null)
                }
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        // The margin is recomputed from the size at the time of this layout, not
                        // from the size when the listener was added.
                        val defHorizontalSpace = calHorizontalSpaceOuter(v.measuredWidth, v.measuredHeight)
                        flexibleViewIds.forEach {
                            v.findViewById<View>(it).setMargins(defHorizontalSpace, null, defHorizontalSpace, null)
                        }
                    }
                })
            }
        }

        fun applyFlexibleSpace(root: View, view: View, defaultSpace: Int) {
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                val curWidth = root.measuredWidth
                val curHeight = root.measuredHeight
                // At scale 1.0 the outer space would be zero, so both branches add defaultSpace to
                // the outer margin. For example, scale 0.75, width 1200 and defaultSpace 16 give
                // 150 + 16 = 166.
                val defHorizontalSpace = if (calWidthScale(curWidth, curHeight) == 1.0f) {
                    defaultSpace
                } else {
                    calHorizontalSpaceOuter(curWidth, curHeight) + defaultSpace
                }
                view.setMargins(defHorizontalSpace, null, defHorizontalSpace, null)
            } else {
                root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        val curWidth = v.measuredWidth
                        val curHeight = v.measuredHeight
                        val defHorizontalSpace = if (calWidthScale(curWidth, curHeight) == 1.0f) {
                            defaultSpace
                        } else {
                            calHorizontalSpaceOuter(curWidth, curHeight) + defaultSpace
                        }
                        // The margin is set on view, while the size is read from root at the time
                        // of this layout.
                        view.setMargins(defHorizontalSpace, null, defHorizontalSpace, null)
                    }
                })
            }
        }
    }
}
