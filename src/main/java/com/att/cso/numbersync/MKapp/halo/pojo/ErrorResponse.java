package com.att.cso.numbersync.MKapp.halo.pojo;

/**
 * Why the Halo token flow failed, as a message.
 */
public class ErrorResponse {
    private final String message;

    public ErrorResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse{message='" + message + "'}";
    }
}
