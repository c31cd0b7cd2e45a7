/*
 * Unchecked exception for a token that could not be saved, built with no detail, a message or a
 * cause.
 */
package com.samsung.android.esimmanager.subscription.auth.exception;

public class TokenCanNotBeSavedException extends RuntimeException {

    public TokenCanNotBeSavedException() {}

    public TokenCanNotBeSavedException(String message) {
        super(message);
    }

    public TokenCanNotBeSavedException(Throwable cause) {
        super(cause);
    }
}
