/*
 * Lists the five states a companion service can report.
 */
package com.samsung.android.esimmanager.subscription.flow.data;

public enum CompanionServiceStatus {
    ACTIVATED,
    ACTIVATING,
    DEACTIVATED,
    DEACTIVATED_NO_REUSE,
    NOT_SUBSCRIBED
}
