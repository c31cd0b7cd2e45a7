/*
 * Implements Animator.AnimatorListener with empty callbacks, so subclasses override only the ones
 * they need. The start callback calls a no-argument onAnimationStart hook, which is deferred by
 * the animator's start delay through a main-looper post.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.util;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;

public class BaseAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
        long startDelay = animation.getStartDelay();

         // With no start delay, the no-arg hook is called right away.
         if (startDelay > 0) {
            // For example, a 500 ms start delay runs the hook 500 ms after this callback, on the
            // main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAnimationStart();
                }
            }, startDelay);
        } else {
            onAnimationStart();
        }
    }

    /**
     * No-op by default; subclasses override it to act once the start delay has passed.
     */
    protected void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
