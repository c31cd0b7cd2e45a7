/*
 * Names the five kinds of UI event, from operator info to push notifications.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum UIEventType {
    GET_OPERATOR_INFO,
    START_SUBSCRIPTION,
    CANCEL_SUBSCRIOTION,
    CHECK_SERVICE_STATUS,
    PUSH_EVENT_NOTIFICATION,
}
