/*
 * Groups checked exception types as static nested classes so callers can throw and catch each
 * failure kind by type. None holds extra state, and only ImageDecodingException accepts a message.
 */
package com.samsung.android.sdk.smp.exception;

public class InternalException {
    public static class InvalidDataException extends Exception {

    }

    public static class WrongMarketingDataException extends Exception {
    }

    public static class AppIconNotfoundException extends Exception {
    }

    public static class LocaleNotMatchException extends Exception {
    }

    public static class DBException extends Exception {
    }

    public static class InvalidArgumentException extends Exception {
    }

    public static class IllegalPushChannelException extends Exception {

    }

    public static class ImageDecodingException extends Exception {
        /**
         * The no-argument form lets a throw site raise it without detail text.
         */
        public ImageDecodingException() {
            super();
        }

        public ImageDecodingException(String detailedMessage) {
            super(detailedMessage);
        }
    }

    public static class NotSupportedTypeException extends Exception {

    }
}
