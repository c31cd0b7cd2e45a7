/*
 * Subclasses make, release and report the link to the accessory, and the base class builds its
 * flows on those calls. initializeDeviceOnly chains asynchronous steps: it connects, asks the
 * shared AccessoryController's RequestController for device info on success, then writes the
 * answer to the accessory DB.
 */
package com.samsung.accessory.fotaprovider.controller;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.fotaprovider.log.Log;
import com.welveza.db.file.AccessoryInfoAdapter;

/**
 * Connects the provider to the accessory.
 */
public abstract class ConnectionController {

    public interface ConnectionResultCallback {
        void onSuccess();

        void onFailure();
    }

    public abstract void makeConnection();

    public abstract void makeConnection(ConnectionResultCallback connectionResultCallback);

    public abstract void releaseConnection();

    public abstract boolean isConnected();

    /**
     * On disconnection of the accessory the connection is dropped.
     */
    public void releaseDevice() {
        // Only the link is dropped; nothing else is reset here.
        releaseConnection();
    }

    /**
     * Connects and reads the accessory's information into the accessory DB, without starting an
     * update.
     */
    public void initializeDeviceOnly() {
        // AccessoryController.setInstance must already have run, because the success path reads
        // getInstance without a null check.
        makeConnection(new ConnectionResultCallback() {
            @Override
            public void onSuccess() {
                AccessoryController.getInstance().getRequestController().initializeDeviceInfo(new RequestController.RequestCallback.Result() {
                    @Override
                    public void onSuccess(ConsumerInfo consumerInfo) {
                        // A successful answer with null info is ignored, and nothing is written to
                        // the DB.
                        if (consumerInfo != null) {
                            new AccessoryInfoAdapter().updateAccessoryDB(consumerInfo.getAccessoryInfo());
                            Log.I("accessory info is initialized");
                        }
                    }

                    @Override
                    public void onFailure(RequestError requestError) {
                        // A failure at either step is only logged: there is no retry, and no
                        // result reaches the caller.
                        Log.W("fail to initialize accessory info: " + requestError);
                    }
                });
            }

            @Override
            public void onFailure() {
                Log.W("fail to connect accessory");
            }
        });
    }
}
