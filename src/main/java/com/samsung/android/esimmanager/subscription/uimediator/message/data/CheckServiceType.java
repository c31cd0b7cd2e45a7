/*
 * Selects which check runs: online service config, one-number check, or offline config.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum CheckServiceType {
    SERVICE_CONFIG,
    CHECK_ONE_NUMBER,
    SERVICE_CONFIG_OFFLINE,
}
