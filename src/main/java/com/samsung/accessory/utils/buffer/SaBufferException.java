package com.samsung.accessory.utils.buffer;

/**
 * Data does not fit the buffer it is to be put in.
 */
public class SaBufferException extends Exception {
    public SaBufferException(String message) {
        super(message);
    }
}
