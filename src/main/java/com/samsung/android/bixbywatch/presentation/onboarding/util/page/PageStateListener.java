package com.samsung.android.bixbywatch.presentation.onboarding.util.page;

public interface PageStateListener {
    /**
     * The user has completed the page and pressed next.
     */
    void onNext();

    /**
     * All the pages have completed.
     */
    void onComplete();

    /**
     * An error has occurred
     */
    void onError();

    /**
     * Called when the flow finishes.
     */
    void onFinish();

    /**
     * Passes true to disable progress.
     */
    void onProgress(boolean disable);
}
