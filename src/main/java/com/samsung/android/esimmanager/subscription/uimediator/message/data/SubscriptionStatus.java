/*
 * Subscription state reported by a service check, including NO_DATA and NO_REUSE outcomes.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum SubscriptionStatus {
    NEED_TO_SUBSCRIBE,
    ALREADY_SUBSCRIBED,
    NO_DATA,
    NO_REUSE,
}
