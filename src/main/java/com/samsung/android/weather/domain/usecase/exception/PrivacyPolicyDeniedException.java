/*
 * Checked exception with no fields beyond its optional detail message.
 */
package com.samsung.android.weather.domain.usecase.exception;

public class PrivacyPolicyDeniedException extends Exception {

    public PrivacyPolicyDeniedException() {
    }

    public PrivacyPolicyDeniedException(String message) {
        super(message);
    }
}
