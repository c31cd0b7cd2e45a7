/*
 * Checked exception that carries only an optional detail message.
 */
package com.samsung.android.weather.domain.usecase.exception;

public class AdRequestInfoEmptyException extends Exception {

    public AdRequestInfoEmptyException() {
    }

    public AdRequestInfoEmptyException(String message) {
        super(message);
    }
}
