/*
 * Answers a wearable's request to know whether the phone has a pressure sensor. On the matching
 * request message it checks for the sensor, starts the accessory service, and broadcasts a
 * response holding a TRUE or FALSE status string internally.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseData;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgent;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgentManager;

public class BarometerStatusSyncConnector {
    private static final String TAG = "SHealth_Provider - " + "BarometerStatusSyncConnector";
    /**
     * Starts false and is only updated when the SensorManager exists. Without one, the reply
     * reports false on the first request, or repeats the last value found on a later one.
     */
    private boolean isBarometerSupported;
    /**
     * Stays null if the application context was null when the object was built.
     */
    SensorManager mSensorManager;

    public BarometerStatusSyncConnector() {
        Context mContext = ShealthProvidersApplication.getAppContext();
        if (mContext != null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    private void startSAPService() {
        WLOG.i(TAG, "startSAPService()");
        Intent startResponseServiceIntent = new Intent(ShealthProvidersApplication.getAppContext(), HealthSAgent.class);
        // Passes the current time along with the intent that targets HealthSAgent.
        HealthSAgentManager.getInstance().startSAPServiceV2(System.currentTimeMillis(), startResponseServiceIntent);
    }

    /**
     * The accessory service is started before the response is built and broadcast.
     */
    private void checkBarometerStatus() {
        WLOG.i(TAG, "checkBarometerStatus()");

        if (mSensorManager != null) {
            isBarometerSupported = (mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null);
            WLOG.i(TAG, "checkBarometerStatus() : isBarometerSupported = " + isBarometerSupported);
        } else {
            WLOG.e(TAG, "checkBarometerStatus() : SensorManager is Null");
        }
        startSAPService();

        WearableResponseData response = new WearableResponseData();
        // The response code is always 0. Only the message string tells supported from unsupported.
        response.setReponseCode(0L);
        if (isBarometerSupported) {
            response.setResponseMessage("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_TRUE");
        } else {
            response.setResponseMessage("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_FALSE");
        }
        WLOG.i(TAG, "checkBarometerStatus() : WearableResponseData = " + response);

        Intent internalIntent = new Intent("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL");
        internalIntent.putExtra("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_EXTRA_DATA", response);
        FunctionUtil.sendDataToInternal(internalIntent);
    }

    /**
     * Calls equals on the request message, so a null message throws NullPointerException. Any
     * other message is ignored and gets no reply.
     */
    public void parseIncomingMessage(final WearableRequestData request) {
        WLOG.i(TAG, "parseIncomingMessage() : RequestMessage = " + request.getRequestMessage());

        if (request.getRequestMessage().equals("DATA_TYPE_GEAR2_TO_HOST_BAROMETER_STATUS_REQUEST")) {
            checkBarometerStatus();
        }
    }
}
