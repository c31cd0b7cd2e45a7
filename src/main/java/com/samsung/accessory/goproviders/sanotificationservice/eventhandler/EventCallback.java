/*
 * Single method through which registered event handlers receive each dispatched Message.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.os.Message;

public interface EventCallback {
    void onReceivedEvent(Message msg);
}
