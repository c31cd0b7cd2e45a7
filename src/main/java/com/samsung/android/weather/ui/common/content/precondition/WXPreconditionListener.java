/*
 * Receives the chain's outcome; from is the tag given to the manager.
 */
package com.samsung.android.weather.ui.common.content.precondition;

public interface WXPreconditionListener {
    void onError(int resultCode, int from);

    void onSuccess(int from);
}
