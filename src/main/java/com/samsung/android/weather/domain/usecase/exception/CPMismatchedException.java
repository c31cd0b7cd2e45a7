/*
 * Checked exception that holds only an optional detail message.
 */
package com.samsung.android.weather.domain.usecase.exception;

public class CPMismatchedException extends Exception {

    public CPMismatchedException() {
    }

    public CPMismatchedException(String message) {
        super(message);
    }
}
