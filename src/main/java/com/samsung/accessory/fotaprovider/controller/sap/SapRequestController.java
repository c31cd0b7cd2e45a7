/*
 * Turns each accessory request of the update flow (initialize, read device info, send the package
 * file, install, reset status) into a SAP request action and hands it to the shared
 * RequestSocketConnection singleton. The outcome is delivered through a SapRequestActionCallback
 * adapter built here. Each adapter unwraps a RequestResult into onSuccess with its ConsumerInfo,
 * or into onFailure with the RequestError. Only the file-transfer adapter forwards transfer start
 * and progress. Busy state is read from the same socket connection that carries the requests.
 */
package com.samsung.accessory.fotaprovider.controller.sap;

import com.samsung.accessory.fotaprovider.controller.RequestController;
import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestSocketConnection;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.SapRequestActionCallback;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.deviceinfo.RequestActionDeviceInfo;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.initdevice.RequestActionInitDevice;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.installpackage.RequestActionInstallPackage;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.resetstatus.RequestActionResetStatus;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendpackage.RequestActionSendPackage;
import com.samsung.android.fotaprovider.log.Log;

public final class SapRequestController extends RequestController {

    @Override
    public void initializeDeviceInfo(final RequestCallback.Result initializeDeviceInfoResultCb) {
        final RequestActionInitDevice requestActionInitDevice = new RequestActionInitDevice();
        // Attached before the request is handed over, so the action already carries its callback
        // when the socket connection starts handling it.
        requestActionInitDevice.setRequestActionCallback(getDefaultSapRequestActionCallback(initializeDeviceInfoResultCb));

        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        // No busy check is made here; callers that need one can ask isInProgress first.
        requestSocketConnection.requestSocketConnection(requestActionInitDevice);
    }

    @Override
    public void checkDeviceInfo(final DeviceInfoRequestCallback.Result checkDeviceInfoResultCb) {
        final RequestActionDeviceInfo requestActionDeviceInfo = new RequestActionDeviceInfo();
        // Uses the device-info adapter because its success callback is a
        // DeviceInfoRequestCallback.Result, a different type from the plain request result.
        requestActionDeviceInfo.setRequestActionCallback(getDeviceInfoRequestActionCallback(checkDeviceInfoResultCb));

        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        requestSocketConnection.requestSocketConnection(requestActionDeviceInfo);
    }

    @Override
    public void sendPackage(final String packageFilePath,
                            final RequestCallback.Result sendPackageResultCb, final RequestCallback.FileTransfer sendPackageFileTransferCb) {
        final RequestActionSendPackage requestActionSendPackage = new RequestActionSendPackage();
        // The path tells the send action which local package file to transfer to the accessory.
        requestActionSendPackage.setFilePath(packageFilePath);
        // Only this request gets the file-transfer adapter, so only package sending reports
        // transfer start and percent progress to the caller.
        requestActionSendPackage.setRequestActionCallback(getFileTransferRequestActionCallback(sendPackageResultCb, sendPackageFileTransferCb));

        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        requestSocketConnection.requestSocketConnection(requestActionSendPackage);
    }

    @Override
    public void installPackage(final InstallPackageRequestCallback.Result installPackageResultCb) {
        final RequestActionInstallPackage requestActionInstallPackage = new RequestActionInstallPackage();
        // The install result callback is passed as a plain RequestCallback.Result, so install
        // success and failure are unwrapped exactly like initialize and reset.
        requestActionInstallPackage.setRequestActionCallback(getDefaultSapRequestActionCallback(installPackageResultCb));

        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        requestSocketConnection.requestSocketConnection(requestActionInstallPackage);
    }

    @Override
    public void resetStatus(final RequestCallback.Result resetStatusResultCb) {
        final RequestActionResetStatus requestActionResetStatus = new RequestActionResetStatus();
        requestActionResetStatus.setRequestActionCallback(getDefaultSapRequestActionCallback(resetStatusResultCb));

        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        requestSocketConnection.requestSocketConnection(requestActionResetStatus);
    }

    @Override
    public boolean isInProgress() {
        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        // Reports the same socket busy flag that SapNotificationController checks before sending,
        // so it covers notification sends as well as these requests.
        return requestSocketConnection.isSocketProgress();
    }

    /**
     * Success needs both a non-null result and isSuccess(). A null or failed result goes to
     * onFailure with the RequestError, which may itself be null and is then logged as "Error:
     * null". The result callback is used without a null check, so callers must pass one.
     */
    private SapRequestActionCallback getDefaultSapRequestActionCallback(final RequestCallback.Result requestResultCallback) {
        return new SapRequestActionCallback() {

            @Override
            public void onResponse(final RequestResult requestResult, final RequestError requestError) {
                if (requestResult != null && requestResult.isSuccess()) {
                    requestResultCallback.onSuccess(requestResult.getConsumerInfo());
                } else {
                    Log.W("Error: " + requestError);
                    requestResultCallback.onFailure(requestError);
                }
            }

            @Override
            public void onFileTransferStart() {
                // Do nothing
            }

            @Override
            public void onFileProgress(final int percents) {
                // Do nothing
            }
        };
    }

    /**
     * Same success and failure rule as the default adapter, typed for
     * DeviceInfoRequestCallback.Result; transfer events are ignored.
     */
    private SapRequestActionCallback getDeviceInfoRequestActionCallback(final DeviceInfoRequestCallback.Result requestResultCallback) {
        return new SapRequestActionCallback() {

            @Override
            public void onResponse(final RequestResult requestResult, final RequestError requestError) {
                if (requestResult != null && requestResult.isSuccess()) {
                    requestResultCallback.onSuccess(requestResult.getConsumerInfo());
                } else {
                    Log.W("Error: " + requestError);
                    requestResultCallback.onFailure(requestError);
                }
            }

            @Override
            public void onFileTransferStart() {
                // Do nothing
            }

            @Override
            public void onFileProgress(final int percents) {
                // Do nothing
            }
        };
    }

    /**
     * Both callbacks must be non-null: the result one is called on response, and the transfer one
     * on every start and progress event.
     */
    private SapRequestActionCallback getFileTransferRequestActionCallback(final RequestCallback.Result requestResultCallback,
                                                                          final RequestCallback.FileTransfer requestFileTransferCallback) {
        return new SapRequestActionCallback() {
            @Override
            public void onResponse(final RequestResult requestResult, final RequestError requestError) {
                if (requestResult != null && requestResult.isSuccess()) {
                    requestResultCallback.onSuccess(requestResult.getConsumerInfo());
                } else {
                    Log.W("Error: " + requestError);
                    requestResultCallback.onFailure(requestError);
                }
            }

            @Override
            public void onFileTransferStart() {
                requestFileTransferCallback.onFileTransferStart();
            }

            @Override
            public void onFileProgress(final int percents) {
                // Percent values are forwarded as received, with no range check or rounding.
                requestFileTransferCallback.onFileProgress(percents);
            }
        };
    }
}
