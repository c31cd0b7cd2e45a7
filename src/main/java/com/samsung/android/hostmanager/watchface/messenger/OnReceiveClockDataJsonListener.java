/*
 * Callback contract for events taken from clock-data messages. It covers clock order and
 * order-type results, the time string, widget and idle-clock results, install, modify, uninstall
 * and icon-update requests, unique-clock changes, stylize-begin, third-party complication
 * resources, screenshots, shuffle and setting notifications. Most methods carry a device ID; the
 * result, screenshot and notify callbacks do not.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import org.json.JSONObject;

public interface OnReceiveClockDataJsonListener {

    void onReceiveClockOrderSyncInitRes(boolean result);

    void onReceiveClockOrderList(String deviceId);

    void onReceiveClockOrderTypeInfoData(boolean result);

    void onReceiveTimeString(String result);

    void onReceiveClockSetWidgetRequest(String deviceId);

    void onReceiveClockSetIdleRes(String deviceId);

    void onReceiveNewAppInstalledRes(String deviceId);

    void onReceiveUninstallWatchFaceReq(String deviceId);

    void onReceiveUninstallWatchFaceRes(String deviceId);

    void onReceiveWatchFaceInstallReq(String deviceId, String appId, String clockId);

    void onReceiveWatchFaceModifyReq(String deviceId, String appId, String clockId);

    /**
     * This is the only method in the interface that returns a value, a boolean supplied by the
     * implementer.
     */
    boolean onReceiveWatchFaceIconUpdateReq(String deviceId, String appId);

    void onReceiveUniqueClockAddReq(String deviceId);

    void onReceiveUniqueClockDelReq(String deviceId);

    void onReceiveUniqueClockSettingReq(String deviceId, String appId);

    void onReceiveWatchFaceStyleBeginRes(String deviceId, String appId);

    void onReceive3rdCompProviderResourceUpdate(final JSONObject jsonObject,final String deviceId);

    void onReceiveClockListForRecover(String deviceId);

    /**
     * The screenshot arrives as a raw byte array with no device ID attached.
     */
    void onReceiveScreenshotReceived(byte[] byteArray);

    void onReceiveShuffleCurrentWatchface(String deviceId);

    void onReceiveNotifyWatchFaceSetting();

    void onSetSendProviderListRequestEnable();

}
