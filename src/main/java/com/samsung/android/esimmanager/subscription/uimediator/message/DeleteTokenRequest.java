/*
 * Carries no data and does not extend Request.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

public class DeleteTokenRequest {
}
