/*
 * Names the ten push event kinds: agreement, plan choice, service on or off, config, subscription
 * end, eligibility, provisioning, download readiness.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum PushEventType {
    AGREEMENT_COMPLETED,
    PLAN_SELECTION_COMPLETED,
    SERVICE_ACTIVATED,
    SERVICE_DEACTIVATED,
    CONFIG_CHANGED,
    SUBSCRIPTION_UNSUBSCRIBED,
    SUBSCRIPTION_EXPIRED,
    ELIGIBILITY_CHANGED,
    PROVISIONING_COMPLETED,
    READY_TO_DOWNLOAD_PROFILE,
}
