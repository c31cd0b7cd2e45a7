/*
 * Lifecycle contract for presenters: start, stop, pause, resume and destroy.
 */
package com.samsung.android.bixbywatch.presentation.base;

public interface BasePresenter {
    void start();
    void stop();
    void pause();
    void resume();
    void destroy();
}
