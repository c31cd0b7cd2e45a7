/*
 * Carries the ids, verification code and optional state of an account link request.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class RequestLink {
    private String canTypeId;
    private String capsuleId;
    private String providerId;
    private String verificationCode;
    private String state;

    public RequestLink(String canTypeId, String capsuleId, String providerId,
                       String verificationCode, String state) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.providerId = providerId;
        this.verificationCode = verificationCode;
        // A null or empty state leaves the field null, so an empty string is never stored.
        if (!TextUtils.isEmpty(state)) {
            this.state = state;
        }
    }
}
