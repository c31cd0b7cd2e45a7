/*
 * Reply to managePushToken, carrying only the fields inherited from ResponseBase.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

public class ManagePushTokenResponse extends ResponseBase {
    public ManagePushTokenResponse() {
    }
}
