/*
 * A LottieAnimationView that loads its composition from a JSON file in the app assets without
 * waiting for the parse, and calls back once the composition is set. It also offers a preset for
 * restarting, endless playback.
 */
package com.samsung.android.weather.ui.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.io.IOException;

public class WXLottieAnimationView extends LottieAnimationView {

    public WXLottieAnimationView(Context context) {
        this(context, null, 0);
    }

    public WXLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives this view after the loaded composition has been applied.
     */
    public interface onCallback {
        void onReady(WXLottieAnimationView view);
    }

    /**
     * The asset is opened synchronously, and parsing runs through LottieCompositionFactory's task.
     * Its success listener sets the composition before calling the callback. A parse failure is
     * only logged, and the callback is not called.
     */
    public void setAnimation(String animFile, onCallback callback) {

        if (getContext().getAssets() == null) {
            return;
        }

        try {
            LottieCompositionFactory.fromJsonInputStream(getContext().getAssets().open(animFile), null)
                    .addListener(result -> {
                        setComposition(result);
                        if (callback != null) {
                            callback.onReady(this);
                        }
                    })
                    .addFailureListener(throwable -> SLog.d("", "Lottie addFailureListener : " + throwable.toString()));

        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked IllegalStateException that names
            // the file.
            throw new IllegalStateException("Unable to find file " + animFile, e);
        }
    }

    /**
     * Plays at normal speed over frames 0 to 240, restarts from the beginning with no end, and
     * resets progress to the first frame.
     */
    public void loadDefaultSetting() {
        setSpeed(1.0f);
        setMinFrame(0);
        setMaxFrame(240);
        // Set loop animation
        setRepeatMode(LottieDrawable.RESTART);
        setRepeatCount(LottieDrawable.INFINITE);
        setProgress(0.0f);
    }
}
