/*
 * Checked exception with an optional message and no added behaviour.
 */
package com.samsung.android.weather.domain.usecase.exception;

public class AlreadyRunningException extends Exception {

    public AlreadyRunningException() {
    }

    public AlreadyRunningException(String message) {
        super(message);
    }
}
