/*
 * Callback interfaces for the asynchronous SDK calls: Success carries a typed result and Error
 * carries a message string.
 */
package com.samsung.android.sdk.smp;

public interface SmpCallback {
    interface Success<T> {
        void onSuccess(T data);
    }

    interface Error {
        /**
         * see {@link SmpConfiguration#setNotifChannel(android.content.Context, SmpConfiguration.ChannelInfo, SmpCallback.Success, SmpCallback.Error)}
         */
        void onError(String message);
    }
}
