/*
 * Tracks service state: activated, activating, deactivated, or never subscribed.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum ServiceStatus {
    ACTIVATED,
    ACTIVATING,
    DEACTIVATED,
    NOT_SUBSCRIBED,
}
