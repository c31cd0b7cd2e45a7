/*
 * Checked exception for a location callback that delivered no location object.
 */
package com.samsung.android.weather.infrastructure.system.location.exception;

public class LocationEmptyException extends Exception {
    public LocationEmptyException() {
    }

    public LocationEmptyException(String message) {
        super(message);
    }
}
