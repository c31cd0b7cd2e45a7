/*
 * Three-state support flag, with UNKNOWN kept apart from NOT_SUPPORT.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum ServiceSupport {
    SUPPORT,
    NOT_SUPPORT,
    UNKNOWN,
}
