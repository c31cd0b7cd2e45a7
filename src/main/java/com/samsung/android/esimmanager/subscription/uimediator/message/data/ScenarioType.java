/*
 * Distinguishes three flows: on-device, QR code, and offline.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum ScenarioType {
    ON_DEVICE,
    QR_CODE,
    OFFLINE,
}
