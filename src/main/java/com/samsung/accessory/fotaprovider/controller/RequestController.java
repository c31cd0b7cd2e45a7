/*
 * Each request is asynchronous: methods take callbacks instead of returning a result, and a
 * success delivers the accessory's answer as ConsumerInfo.
 */
package com.samsung.accessory.fotaprovider.controller;

/**
 * Requests to the accessory; each reports its outcome to the given callback.
 */
public abstract class RequestController {

    public interface RequestCallback {
        interface Result {
            void onSuccess(ConsumerInfo consumerInfo);

            void onFailure(RequestError requestError);
        }

        interface FileTransfer {
            void onFileTransferStart();

            void onFileProgress(int percents);
        }
    }

    public interface DeviceInfoRequestCallback {
        /**
         * These subtypes add no methods; they only let checkDeviceInfo and installPackage require
         * a callback typed for their own request.
         */
        interface Result extends RequestCallback.Result {
        }
    }

    public interface InstallPackageRequestCallback {
        interface Result extends RequestCallback.Result {
        }
    }

    public abstract void initializeDeviceInfo(RequestCallback.Result initializeDeviceInfoResultCb);

    public abstract void checkDeviceInfo(DeviceInfoRequestCallback.Result checkDeviceInfoResultCb);

    /**
     * sendPackage takes a second callback for transfer start and progress, separate from the final
     * result.
     */
    public abstract void sendPackage(String packageFilePath, RequestCallback.Result sendPackageResultCb,
                                     RequestCallback.FileTransfer sendPackageFileTransferCb);

    public abstract void installPackage(InstallPackageRequestCallback.Result installPackageResultCb);

    public abstract void resetStatus(RequestCallback.Result resetStatusResultCb);

    public abstract boolean isInProgress();
}
