/*
 * Callbacks for a media app that gives no response or is replaced mid-wait.
 */
package com.samsung.accessory.goproviders.samusic.mediasession;

public interface SAMediaAppResponseListener {
    void onNoResponseFromMediaApp(String packageName);
    void onMediaAppChangedOnWaitingResponse(String packageName);
}
