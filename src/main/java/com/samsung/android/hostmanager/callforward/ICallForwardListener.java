package com.samsung.android.hostmanager.callforward;

public interface ICallForwardListener {
    /**
     * Update status of call forward setting
     * @param deviceId  'Target' Wearable device Id
     * @param wait      'true' is waiting that device's status. 'false' is complete status.
     */
    void onProgress(String deviceId, boolean wait);

    /**
     * Inform the error status, if data is failed to set
     * @param deviceId          'Target' Wearable device Id
     * @param state             'true' is enable state of call forward. 'false' is disable state of call forward
     * @param defaultPhoneType  Default phone type of Host.
     */
    void onSetCallForwardError(String deviceId, boolean state, int defaultPhoneType);
}
