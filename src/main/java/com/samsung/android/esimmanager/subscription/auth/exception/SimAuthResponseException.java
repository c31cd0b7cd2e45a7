/*
 * Unchecked exception for a failed SIM authentication response, built with no detail, a message or
 * a cause.
 */
package com.samsung.android.esimmanager.subscription.auth.exception;

public class SimAuthResponseException extends RuntimeException {

    public SimAuthResponseException() {}

    public SimAuthResponseException(String message) {
        super(message);
    }

    public SimAuthResponseException(Throwable cause) {
        super(cause);
    }
}
