/*
 * Single callback that takes a device ID and a message string, named for reporting a sent message.
 */
package com.samsung.android.hostmanager.watchface.messenger;

public interface OnSendMessengeListener {

    void onSent(String deviceId, String messenge);
}
