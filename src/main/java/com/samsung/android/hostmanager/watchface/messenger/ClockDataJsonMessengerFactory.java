/*
 * Routes watch-face messaging between the phone side and a connected wearable to one of two
 * implementations. Each call checks WatchFaceUtil.isNewWatchfaceSupport() and, if it is true, uses
 * the WatchFaceModelHost singleton's messenger, otherwise the ClockSettingsJSONReceiver singleton.
 * initMessageMap fills the inherited mMessageMap with the message IDs this messenger handles. The
 * target is looked up again on every call, so a change in the support flag applies from the next
 * call on. When no target is found, void calls do nothing and boolean calls return false.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import com.samsung.android.hostmanager.jsoncontroller.ClockSettingsJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHost;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Holds no state of its own beyond the inherited message map; every operation is handed to
 * whichever implementation getClockDataJsonMessenger picks at that moment.
 */
public class ClockDataJsonMessengerFactory extends ClockDataJsonMessengerBase {

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // Every ID below gets this same work type; an ID that needs a different work type must be
        // put with its own value rather than this shared variable.
        JSONController.WorkType workingThread = JSONController.WorkType.CURRENT_THREAD;
        // Keys are the message ID strings from getMsgId. ConcurrentHashMap.put replaces the value
        // for an ID already present, so repeated calls leave one entry per ID, and a null ID or
        // value would throw NullPointerException.
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_INSTALL_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_INSTALL_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_MODIFY_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_MODIFY_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_UNINSTALL_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_ADD_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_ICON_UPDATE_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_CLOCKSLIST_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_ORDER_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_GET_DATESTRING_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_WIDGET_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_IDLE_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WAPPS_INSTALL_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_SCREENSHOT_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_STYLIZE_BEGIN_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_STYLIZE_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_STYLIZE_END_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_3RD_COMP_RESOURCE_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_SHUFFLE_CURRENT_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_LAUNCH_WATCHFACES_TAB_FROM_HOME_REQ.getMsgId(),workingThread);
        mMessageMap.put(Watchfaces.MGR_LAUNCH_WATCHFACES_TAB_FROM_SETTING_REQ.getMsgId(),workingThread);

        // Returns the inherited map itself rather than a copy, so entries put here are visible to
        // anything else holding mMessageMap.
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(final String peerAgentName, final String channel_Id,final String function_Id,final JSONObject jsonobject) {
        // Incoming data goes to the implementation chosen now; if that is null, the message is
        // dropped with no error or log.
        ClockDataJsonMessengerBase clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.onDataAvailable(peerAgentName, channel_Id,function_Id, jsonobject);
        }
    }

    @Override
    public void onWearableConnected(String peerAgentName) {
        // Connection events follow the same routing, so only the implementation active at the
        // moment of connecting sees this event.
        ClockDataJsonMessengerBase clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.onWearableConnected(peerAgentName);
        }
    }

    @Override
    public void onWearableDisconnected(String peerAgentName, int connectTypeUnknown) {
        // Passes connectTypeUnknown through unchanged; this class gives it no meaning of its own.
        ClockDataJsonMessengerBase clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.onWearableDisconnected(peerAgentName, connectTypeUnknown);
        }
    }


    /**
     * Picks the target for each forwarding method. For example, with the new support flag true it
     * returns WatchFaceModelHost.getInstance().getClockDataJsonMessenger(); with it false it
     * returns ClockSettingsJSONReceiver.getInstance(). Callers null-check the result before using
     * it.
     */
    private ClockDataJsonMessengerBase getClockDataJsonMessenger(){
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            clockDataJsonMessenger = WatchFaceModelHost.getInstance().getClockDataJsonMessenger();
        }else {
            clockDataJsonMessenger = ClockSettingsJSONReceiver.getInstance();
        }
        return clockDataJsonMessenger;
    }

    @Override
    public boolean uninstallWatchFace(String deviceID, String appID, String clockID) {
        // Stays false when the legacy path finds no receiver instance, so callers cannot tell that
        // case apart from a failed uninstall.
        boolean ret =false;
        if(WatchFaceUtil.isNewWatchfaceSupport()) {
            // Unlike the other methods, the new path calls uninstallWatchFace on the model host
            // itself rather than on the messenger it provides.
            ret = WatchFaceModelHost.getInstance().uninstallWatchFace(deviceID, appID, clockID);
        }else {
            ClockDataJsonMessengerBase clockDataJsonMessenger;
            // The legacy path uses the receiver directly instead of getClockDataJsonMessenger,
            // since the new-support branch has already been ruled out.
            clockDataJsonMessenger = ClockSettingsJSONReceiver.getInstance();
            if(clockDataJsonMessenger != null){
                ret = clockDataJsonMessenger.uninstallWatchFace(deviceID, appID, clockID);
            }
        }
        return ret;
    }

    @Override
    public void sendSettingResultXML_Install(String clockType, String path, String filename,String upackedDirPath, String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // The install result is forwarded with its arguments in the same order; upackedDirPath is
        // passed as given.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.sendSettingResultXML_Install(clockType, path, filename, upackedDirPath,deviceID);
        }
    }

    @Override
    public void sendSettingResultXML_Modify(String clockType, String clockID, String xmlFilePath, String clockdataFilePath, String appID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // Modify results carry both the XML path and the clock data file path, and both go on
        // unchanged to the chosen implementation.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.sendSettingResultXML_Modify(clockType, clockID, xmlFilePath, clockdataFilePath, appID);
        }
    }

    @Override
    public void sendSettingResultData_UpdatePreview(String dataPath, String clockID, String theme, String clockType, String appID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // Preview updates follow the same null-tolerant forwarding, so nothing is sent when no
        // implementation is available.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.sendSettingResultData_UpdatePreview(dataPath, clockID, theme, clockType, appID);
        }
    }

    @Override
    public void sendSettingResultData_StyliezeEnd(String dataPath, boolean previewSupported) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // Ends a stylize session; previewSupported is passed as given, and any session state lives
        // in the chosen implementation, not here.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.sendSettingResultData_StyliezeEnd(dataPath, previewSupported);
        }
    }

    @Override
    public void sendSettingResultData_Stylieze(String dataPath, String clockID, int targetPart,int targetProp, String appID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // targetPart and targetProp are plain ints that this class forwards without checking their
        // range.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.sendSettingResultData_Stylieze(dataPath, clockID, targetPart, targetProp, appID);
        }
    }

    @Override
    public void sendClockOrderXml(String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // Sending the clock order for a device relies on the implementation chosen now, which may
        // differ from the one that received earlier order data.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.sendClockOrderXml(deviceID);
        }
    }

    @Override
    public void reqSetIdleClock(String pkgName, String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // Asks the chosen implementation to set the idle clock by package name for the given
        // device.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.reqSetIdleClock(pkgName, deviceID);
        }
    }

    @Override
    public void reqClocksOrderInfo(String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        // Order-info and order-type requests go out separately; each one looks up its own target.
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.reqClocksOrderInfo(deviceID);
        }
    }

    @Override
    public void reqClocksOrderTypeInfo(String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            clockDataJsonMessenger.reqClocksOrderTypeInfo(deviceID);
        }
    }

    @Override
    public void sendClockDateStringReq(String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        clockDataJsonMessenger = getClockDataJsonMessenger();
        // Null-checked like the others, so the date string request is skipped silently when no
        // target exists.
        if (clockDataJsonMessenger != null) {
            clockDataJsonMessenger.sendClockDateStringReq(deviceID);
        }
    }

    @Override
    public void handleClockOrderSyncInitRes(JSONObject jsonObject, String deviceID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        clockDataJsonMessenger = getClockDataJsonMessenger();
        // The sync-init response object is handed over as is; any parsing happens in the chosen
        // implementation.
        if (clockDataJsonMessenger != null) {
            clockDataJsonMessenger.handleClockOrderSyncInitRes(jsonObject, deviceID);
        }
    }

    @Override
    public void sendStylizeBeginReq(String deviceID, String clockID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        clockDataJsonMessenger = getClockDataJsonMessenger();
        // Opens a stylize session on the target; sendSettingResultData_StyliezeEnd later closes it
        // through whichever implementation is active then.
        if (clockDataJsonMessenger != null) {
            clockDataJsonMessenger.sendStylizeBeginReq(deviceID, clockID);
        }
    }

    @Override
    public void sendScreenshotPrepareReq(String deviceID, String clockID) {
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        clockDataJsonMessenger = getClockDataJsonMessenger();
        // Screenshot preparation is forwarded by device and clock ID alone.
        if (clockDataJsonMessenger != null) {
            clockDataJsonMessenger.sendScreenshotPrepareReq(deviceID, clockID);
        }
    }

    @Override
    public boolean registerWatchFaceModifyResultReceiver(WatchFaceModifyResultReceiver receiver) {
        // Remains false when no implementation is available, so the receiver is not registered
        // anywhere in that case.
        boolean ret = false;
        ClockDataJsonMessengerBase clockDataJsonMessenger;
        clockDataJsonMessenger = getClockDataJsonMessenger();
        if(clockDataJsonMessenger != null){
            // The receiver is registered only with the implementation active now; if the support
            // flag changes later, that implementation keeps it and the newly chosen one does not
            // have it.
            ret = clockDataJsonMessenger.registerWatchFaceModifyResultReceiver(receiver);
        }
        return ret;
    }

}
