/*
 * Plain checked exception, built with or without a message.
 */
package com.samsung.android.weather.domain.usecase.exception;

public class AlertException extends Exception {

    public AlertException() {
    }

    public AlertException(String message) {
        super(message);
    }
}
