/*
 * Empty request type: it holds no fields and does not extend Request.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

public class CancelSubscriptionRequest {
}
