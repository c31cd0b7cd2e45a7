/*
 * Fades a visible view in from fully transparent over 400 ms after the given delay; a null view or
 * one that is not visible is left untouched.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.util;

import android.view.View;

public class OnboardingUtil {
    public static void setCommonAnimation(View button, long startDelay) {
        if (button != null && button.getVisibility() == View.VISIBLE) {
            button.setAlpha(0);
            button.animate().alpha(1).setDuration(400).setStartDelay(startDelay).start();
        }
    }
}
