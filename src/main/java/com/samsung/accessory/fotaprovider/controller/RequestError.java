package com.samsung.accessory.fotaprovider.controller;

/**
 * Why a request to the accessory failed; the code travels in messages between threads.
 */
public enum RequestError {
    ERROR_CONNECT(110),
    ERROR_COMMAND(120),
    ERROR_FILE_TRANSFER(130),
    ERROR_TIME_OUT(140),
    ERROR_CONNECTION_LOST(150),
    ERROR_LOW_MEMORY(160),
    ERROR_WRONG_MSGID(220),
    ERROR_JSON_EXCEPTION(230),
    ERROR_CONSUMER_RESULT(240),
    ERROR_CONSUMER_SCANNING(250),
    ERROR_CONSUMER_MODIFIED(260),
    ERROR_CONSUMER_MDM_BLOCKED(270);

    private final int errorCode;

    RequestError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns null for a code that names no error.
     */
    public static RequestError getRequestErrorByErrorCode(int errorCode) {
        for (RequestError requestError : values()) {
            if (requestError.errorCode == errorCode) {
                return requestError;
            }
        }
        return null;
    }
}
