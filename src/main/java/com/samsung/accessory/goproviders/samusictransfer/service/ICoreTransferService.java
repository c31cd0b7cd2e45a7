/*
 * Defines how callers register and unregister callbacks that receive byte and file progress for a
 * send and a final outcome with file counts.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICoreTransferService {

    void registerSendFilesCallback(IServiceSendFilesCallback callback);

    void unregisterSendFilesCallback(IServiceSendFilesCallback callback);

    //-----------------------------------------------------------
    interface IServiceSendFilesCallback {
        void onProgress(String title, int sendBytes, int totalBytes, int sendFiles);

        void onCompleted(
                @Result int result,
                int successFiles,
                int totalFiles
        );

        /**
         * Source-only int constants for the result argument of onCompleted, checked by annotation
         * tooling.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Result {
            int COMPLETED = 1;
            int CANCELED = 2;
            int FAILED = 3;
        }
    }
}
