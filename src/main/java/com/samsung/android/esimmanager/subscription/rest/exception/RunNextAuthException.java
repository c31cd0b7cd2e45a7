/*
 * Unchecked exception with the three usual RuntimeException constructors, so methods can throw it
 * without a throws clause.
 */
package com.samsung.android.esimmanager.subscription.rest.exception;

public class RunNextAuthException extends RuntimeException {

    public RunNextAuthException() {
    }

    public RunNextAuthException(String message) {
        super(message);
    }

    public RunNextAuthException(Throwable cause) {
        super(cause);
    }

}
