/*
 * Creates translate, scale and alpha animations and starts them on a view, making the view visible
 * as each one begins. Each build method configures and returns an animation, and each start method
 * uses it. Translate and scale keep their end state after finishing. The translate start is
 * deferred by a delay through a Handler, while scale and alpha start at once. The alpha start also
 * decides the view's final visibility from the target alpha.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.util

import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.samsung.android.gearoplugin.util.Log

object AnimationUtils {
    val TAG: String = AnimationUtils::class.java.getSimpleName()

    fun startTranslateAnimation(view: View,
                                fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float, duration: Long,
                                animationDelay: Long, interpolator: Interpolator?) {
        Log.i(TAG, "ANIM::startScaleAnimation()::delay = $animationDelay")
        val animation = buildTransAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, duration, interpolator)
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        val handler = Handler()
        handler.postDelayed({
            Log.i(TAG, "ANIM::startScaleAnimation()::start")
            // Visibility is changed inside the posted block, so the view stays in its old state
            // until the delay expires.
            view.visibility = View.VISIBLE
            view.startAnimation(animation)
        }, animationDelay)
    }

    fun buildTransAnimation(fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float, duration: Long,
                             interpolator: Interpolator?): TranslateAnimation {
        val animation = TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
        animation.setInterpolator(interpolator)
        animation.setDuration(duration)
        // fillAfter keeps the view at the end offset once the animation finishes instead of
        // jumping back.
        animation.setFillAfter(true)
        return animation
    }

    fun startScaleAnimation(view: View,
                            fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Long, interpolator: Interpolator?,
                            animationListener: Animation.AnimationListener?) {
        Log.i(TAG, "ANIM::startScaleAnimation() starts...")
        val animation = buildScaleAnimation(fromX, toX, fromY, toY, duration, interpolator)
        if (animationListener != null) {
            animation.setAnimationListener(animationListener)
        }
        view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }

    fun buildScaleAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Long, interpolator: Interpolator?): ScaleAnimation {
        // Both pivots are 0.5 relative to the view itself, so scaling happens around its center;
        // for example, 0 to 1 grows outward from the middle.
        val animation = ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // A null interpolator is skipped, so the animation's default interpolator stays in effect.
        if (interpolator != null) {
            animation.setInterpolator(interpolator)
        }
        animation.setDuration(duration)
        animation.setFillAfter(true)
        return animation
    }

    fun startAlphaAnimation(view: View?, fromAlpha: Float, toAlpha: Float, duration: Long, interpolator: Interpolator?) {
        Log.i(TAG, "ANIM::startAlphaAnimation() starts...")
        // No fillAfter is set here, so the alpha returns to normal after the animation ends; the
        // end listener's visibility change is what lasts.
        val animation = AlphaAnimation(fromAlpha, toAlpha)
        animation.setInterpolator(interpolator)
        animation.setDuration(duration)
        // Any nonzero target counts as showing. For example, toAlpha 0.3 leaves the view VISIBLE
        // at the end, while 0 makes it INVISIBLE, which keeps its layout space.
        val show = toAlpha != 0f
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                view?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (show) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.INVISIBLE
                }
            }
        })
        Log.i(TAG, "ANIM::startAlphaAnimation()::start")
        // The view is made visible before starting so a fade-out starts from a shown view. With a
        // null view, the method only logs.
        view?.visibility = View.VISIBLE
        view?.startAnimation(animation)
    }
}
