/*
 * Slides a view vertically to show or hide it, with a 200 ms delay and a 400 ms eased animation.
 */
package com.samsung.android.weather.app.locations.view;

import android.view.View;

import com.samsung.android.weather.ui.common.widget.vi.SineInOut90;

public class WXLocationsBottomAnimator {

    public static void animate(View target, int size, int visibility) {
        target.clearAnimation();
        // Showing jumps to offset size and slides to 0, becoming visible at start. Hiding slides
        // down by size, then sets GONE. Each branch clears the other branch's action so an
        // interrupted animation cannot leave the wrong visibility.
        if (visibility == View.VISIBLE) {
            target.setTranslationY(size);
            target.animate().setInterpolator(new SineInOut90())
                    .setDuration(400)
                    .setStartDelay(200)
                    .translationY(0)
                    .withStartAction(() -> target.setVisibility(View.VISIBLE))
                    .withEndAction(null);
        } else {
            target.animate().setInterpolator(new SineInOut90())
                    .setDuration(400)
                    .setStartDelay(200)
                    .translationY(size)
                    .withStartAction(null)
                    .withEndAction(() -> target.setVisibility(View.GONE));
        }
    }
}
