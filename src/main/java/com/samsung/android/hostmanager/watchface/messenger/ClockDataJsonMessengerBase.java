/*
 * Declares the contract every clock-data messenger must fulfil on top of JSONReceiver2. It covers
 * registering a receiver for watch-face modify results, uninstalling a watch face, and sending
 * setting results for install, modify, preview and stylize steps. It also covers clock-order,
 * idle-clock, date-string, stylize-begin and screenshot-prepare requests for a device. It holds no
 * state and no method bodies, so each subclass supplies every method; the factory in this package
 * implements it by forwarding each call to another implementation.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import com.samsung.android.hostmanager.jsoncontroller.JSONReceiver2;

import org.json.JSONObject;

public abstract class ClockDataJsonMessengerBase extends JSONReceiver2 {

    public abstract boolean registerWatchFaceModifyResultReceiver(WatchFaceModifyResultReceiver receiver);

    public abstract boolean uninstallWatchFace(String deviceID, String appID, String clockID);

    public abstract void sendSettingResultXML_Install(String clockType, String path, String filename, String upackedDirPath, String deviceID);
    public abstract void sendSettingResultXML_Modify(String clockType, String clockID, String xmlFilePath, String clockdataFilePath, String deviceID);
    public abstract void sendSettingResultData_UpdatePreview(String dataPath, String clockID, String theme, String clockType, String deviceID);
    public abstract void sendSettingResultData_StyliezeEnd(final String path, final boolean previewSupported);
    public abstract void sendSettingResultData_Stylieze(String dataPath, String clockID, int targetPart, int targetProp, String deviceID);
    public abstract void sendClockOrderXml(String deviceID);
    public abstract void reqSetIdleClock(String pkgName, String deviceID);
    public abstract void reqClocksOrderInfo(String deviceID);
    public abstract void reqClocksOrderTypeInfo(String deviceID);
    public abstract void sendClockDateStringReq(String deviceID);
    public abstract void handleClockOrderSyncInitRes(JSONObject jsonObject, String deviceID);
    public abstract void sendStylizeBeginReq(String deviceID, String clockID);
    public abstract void sendScreenshotPrepareReq(String deviceID, String clockID);


}
