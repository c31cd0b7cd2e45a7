/*
 * Adapts the generic connection calls to the SAP backend agent. Connecting and releasing are
 * passed to the FotaSAAgentController singleton, and connection state is read from whether its
 * backend agent is available.
 */
package com.samsung.accessory.fotaprovider.controller.sap;

import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.accessory.fotaprovider.controller.sap.backend.FotaSAAgentController;

/**
 * SapConnectionController is the class
 * that controls connection to between FotaProvider and SAP.
 */
public final class SapConnectionController extends ConnectionController {

    @Override
    public void makeConnection() {
        // Passes null because this overload has no caller to notify of the connection result.
        FotaSAAgentController.getInstance().initializeFotaSAAgent(null);
    }

    @Override
    public void makeConnection(final ConnectionResultCallback connectionResultCallback) {
        FotaSAAgentController.getInstance().initializeFotaSAAgent(connectionResultCallback);
    }

    @Override
    public void releaseConnection() {
        FotaSAAgentController.getInstance().releaseFotaSAAgent();
    }

    @Override
    public boolean isConnected() {
        return FotaSAAgentController.getInstance().isBackendAgentAvailable();
    }
}
