/*
 * Checked exception with an optional detail message and no other state.
 */
package com.samsung.android.weather.domain.usecase.exception;

public class AdLoadFailException extends Exception {

    public AdLoadFailException() {
    }

    public AdLoadFailException(String message) {
        super(message);
    }
}
