/*
 * Names whether a request subscribes, unsubscribes or changes an existing subscription.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum ChangeSubscriptionType {
    SUBSCRIBE,
    UNSUBSCRIBE,
    CHANGE_SUBSCRIPTION,
}
