/*
 * Factory functions that build configured translate, scale and alpha view animations from
 * caller-supplied values, so callers only attach and start them. The three builders are
 * independent and keep no state between calls.
 */
package com.samsung.android.gearoplugin.util

import android.view.animation.AlphaAnimation
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimationHelper {
    /**
     * A null interpolator is assigned as given. The four-float TranslateAnimation constructor
     * treats the offsets as absolute pixel deltas, and fillAfter false returns the view to its
     * original placement when the animation ends.
     */
    fun buildTransAnimation(
        fromXValue: Float,
        toXValue: Float,
        fromYValue: Float,
        toYValue: Float,
        duration: Long,
        startOffset: Long,
        interpolator: Interpolator?
    ): TranslateAnimation {
        val translateAnimation = TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue)
        translateAnimation.interpolator = interpolator
        translateAnimation.duration = duration
        translateAnimation.startOffset = startOffset
        translateAnimation.fillAfter = false
        return translateAnimation
    }

    /**
     * Pivot values are 0.5 on both axes with pivot type 1. fillAfter keeps the final scale once
     * the animation ends, and a null interpolator leaves the animation's default. Unlike the other
     * two builders, it takes no start offset.
     */
    fun buildScaleAnimation(
            fromXValue: Float,
            toXValue: Float,
            fromYValue: Float,
            toYValue: Float,
            duration: Long, interpolator: Interpolator?
    ): ScaleAnimation {
        val scaleAnimation =
            ScaleAnimation(fromXValue, toXValue, fromYValue, toYValue, 1, 0.5f, 1, 0.5f)
        if (interpolator != null) {
            scaleAnimation.interpolator = interpolator
        }
        scaleAnimation.duration = duration
        scaleAnimation.fillAfter = true
        return scaleAnimation
    }

    /**
     * fillAfter is left unset, so the alpha after the end follows the Animation default. A null
     * interpolator keeps the default interpolator.
     */
    fun buildAlphaAnimation(
            fromAlpha: Float,
            toAlpha: Float,
            duration: Long,
            startOffset: Long,
            interpolator: Interpolator?
    ): AlphaAnimation {
        val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
        if (interpolator != null) {
            alphaAnimation.interpolator = interpolator
        }
        alphaAnimation.startOffset = startOffset
        alphaAnimation.duration = duration
        return alphaAnimation
    }
}
