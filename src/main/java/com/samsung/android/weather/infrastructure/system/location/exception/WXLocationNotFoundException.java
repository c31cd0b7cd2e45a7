/*
 * Checked exception for a lookup that finds no provider or no usable cached location.
 */
package com.samsung.android.weather.infrastructure.system.location.exception;

public class WXLocationNotFoundException extends Exception {
    public WXLocationNotFoundException() {
    }

    public WXLocationNotFoundException(String message) {
        super(message);
    }
}
