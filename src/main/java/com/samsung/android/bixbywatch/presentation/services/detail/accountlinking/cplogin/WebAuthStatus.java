package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.cplogin;

/**
 * Result codes for web authentication. getCode gives the numeric value, and INTERNAL_ERROR
 * deliberately sits apart at 100.
 */
public enum WebAuthStatus {
    SUCCESS(1),                  // Request completed
    SIGN_IN_REQUIRED(2),
    INVALID_PARAMETER(3),        // Parameter error
    ACCESS_DENIED(4),
    INVALID_CLIENT(5),
    NETWORK_ERROR(6),            // Network error
    ALREADY_IN_PROGRESS(7),      // Request is already in progress
    CANCELED(8),                 // User canceled request
    TIMEOUT(9),
    AGENT_UNAVAILABLE(10),
    INTERNAL_ERROR(100);         // Other error

    private int mCode;

    WebAuthStatus(int code) {
        this.mCode = code;
    }

    public int getCode() {
        return this.mCode;
    }
}
