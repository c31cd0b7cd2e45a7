/*
 * Callback that receives a finished response of the requested Response subtype.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

public interface CallbackResponse<T extends Response> {
    void onResponse(T response);
}
