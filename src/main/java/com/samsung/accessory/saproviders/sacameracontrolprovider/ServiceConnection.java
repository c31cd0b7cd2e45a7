/*
 * Bridges a remote accessory peer and the phone's camera app. JSON messages arriving on the
 * accessory socket are parsed in onReceive and routed by parseReceivedMessageFromConsumer, either
 * to local actions (launching the camera, Wi-Fi display control, storing peer address and popup
 * state) or to the camera as integer codes through aidlCallbackList. Replies go the other way
 * through the typed sendMessageToConsumer overloads, which hand a Bundle to mInnerHandle so that
 * JSON encoding and the socket send happen on that handler's thread. initialization must supply
 * the provider service and Wi-Fi display controller before messages arrive, because most branches
 * use them without null checks. Files reach the peer through SAFileTransfer on a worker thread,
 * and a lost connection cancels transfers, ends screen sharing and stops the service.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the accessory SDK socket, so the SDK calls onReceive, onError and
 * onServiceConnectionLost on it, and the inherited send() carries every outgoing JSON reply.
 */
public class ServiceConnection extends SASocket {

    /**
     * Read once when the class loads. When false, checkPhoneState refuses every launch or
     * screen-sharing request and answers the peer with NOT_SUPPORT_CONTROLLER.
     */
    private static final boolean CAMERA_SUPPORT_WATCH_CONTROL =
            SemFloatingFeature.getInstance()
                    .getBoolean("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_CONTROLLING_WATCH");
    /**
     * Every message in both directions is a JSON object whose "msgId" holds the command and whose
     * optional "value" holds its argument; a string value may itself be a nested JSON object.
     */
    private static final String JSON_KEY_MSG_ID = "msgId";
    private static final String JSON_KEY_VALUE = "value";
    private static final String JSON_KEY_MAC = "MAC";
    private static final String JSON_KEY_CLOSE_REOPEN_STATUS = "closeReopenPopup";
    /**
     * Keys inside the SET_TOUCH_FOCUS value object; each coordinate must parse as a double above
     * zero or the request is dropped.
     */
    private static final String JSON_KEY_TOUCH_FOCUS_X = "touchX";
    private static final String JSON_KEY_TOUCH_FOCUS_Y = "touchY";

    public static final String JSON_VALUE_KEY_IS_SUPPORTED = "isSupported";
    public static final String JSON_VALUE_KEY_RECORDING_FILE_PATH = "recordingFilePath";
    public static final String JSON_VALUE_KEY_THUMBNAIL_PATH = "thumbnailPath";
    public static final String JSON_VALUE_KEY_CAPTURE_PATH = "capturePath";
    public static final String JSON_VALUE_KEY_LENS_STATE = "lensState";
    public static final String JSON_VALUE_KEY_FLASH_STATE = "flashState";
    public static final String JSON_VALUE_KEY_TIMER_STATE = "timerState";
    public static final String JSON_VALUE_KEY_ZOOM_LEVEL = "zoomLevel";
    public static final String JSON_VALUE_KEY_ZOOM_MIN = "zoomMin";
    public static final String JSON_VALUE_KEY_ZOOM_MAX = "zoomMax";
    public static final String JSON_VALUE_KEY_ZOOM_STEP = "zoomStep";
    public static final String JSON_VALUE_KEY_PREVIEW_WIDTH = "previewWidth";
    public static final String JSON_VALUE_KEY_PREVIEW_HEIGHT = "previewHeight";
    public static final String JSON_VALUE_KEY_POPUP_TYPE = "popupType";
    public static final String JSON_VALUE_KEY_POPUP_SHOWN = "popupShown";
    public static final String JSON_VALUE_KEY_TIMESTAMP = "timestamp";
    public static final String JSON_VALUE_KEY_MODE_NAME = "modeName";
    public static final String IS_PHONE_STORAGE_AVAILABLE  = "is_phone_storage_available";

    /**
     * Static, so popup state from a NOTIFY_POPUP_SHOWN message is shared by every instance. It is
     * read later when NOTIFY_CAMERA_CONTROLLER_APP_LAUNCHED decides whether to send
     * CAMERA_IS_OPENED. Both start at 0.
     */
    private static int mPopupType = 0;
    private static int mPopupShown = 0;
    /**
     * Replaced in the constructor by a Handler tied to the constructing thread's Looper;
     * onServiceConnectionLost posts to it.
     */
    public Handler handler = null;
    public String deviceName = null;
    public String mavenVersion = "1.0.16";
    public String subProviderVersion = "14";
    /**
     * Stored from NOTIFY_MAC_ADDRESS, NOTIFY_CAMERA_CONTROLLER_APP_LAUNCHED or the MAC key of
     * REQ_CAMERA_APP_START, and passed to isMirroredWithOtherDevice so that sharing with this same
     * peer is not reported as mirroring with another device.
     */
    public String macAddressOfPeer = null;
    /**
     * Taken from the closeReopenPopup key of REQ_CAMERA_APP_START; launchCameraWithScreenLockCheck
     * compares it with 1 to pick the launch path.
     */
    public int mCloseReopenPopup = 0;
    public SAFileTransfer saFileTransfer = null;
    public ProviderServiceImpl providerServiceImpl = null;
    public WifiDisplayCtrl wifiDisplayCtrl = null;
    public AidlCallbackList aidlCallbackList = null;
    public Context mContext = null;
    /**
     * Cached front-camera autofocus support, 1 or 0, refreshed when the app-launched message
     * arrives with the screen on; sendAFStateToConsumer reports it for the front camera only.
     * Static, so shared by all instances.
     */
    private static int mFrontCameraAFState = 1;

    public static final String ON_CAMERA_STARTED = "on-camera-started";
    public static final String ON_CAMERA_TERMINATED = "on-camera-terminated";
    public static final String ON_PICTURE_TAKEN = "on-picture-taken";
    public static final String ON_START_RECORDING = "on-start-recording";
    public static final String ON_PAUSE_RECORDING = "on-pause-recording";
    public static final String ON_RESUME_RECORDING = "on-resume-recording";
    public static final String ON_STOP_RECORDING = "on-stop-recording";
    public static final String ON_SET_CAMERA_STATE = "on-set-camera-state";
    public static final String ON_SET_CURRENT_STATES = "on-set-current-states";
    public static final String ON_START_CAPTURE = "on-start-capture";
    public static final String ON_STOP_CAPTURE = "on-stop-capture";
    public static final String ON_ERROR = "on-error";
    public static final String ON_CANCEL_CAPTURE = "on-cancel-capture";
    public static final String ON_SET_LENS_STATE = "on-set-lens-state";
    public static final String ON_SET_FLASH_STATE = "on-set-flash-state";
    public static final String ON_SET_TIMER_STATE = "on-set-timer-state";
    public static final String ON_SET_ZOOM_LEVEL = "on-set-zoom-level";
    public static final String ON_SET_ZOOM_RANGE = "on-set-zoom-range";
    public static final String ON_SET_PREVIEW_STATE = "on-set-preview-state";
    public static final String ON_SET_SPECIAL_STATES = "on-set-special-states";
    public static final String ON_SET_WFD_FREQUENCY = "on-wfd-frequency";
    public static final String ON_TIMER_START = "on_timer_start";
    public static final String ON_CANCEL_TIMER = "on-cancel-timer";
    public static final String ON_UPDATE_THUMBNAIL = "on-update-thumbnail";
    public static final String ON_UPDATE_THUMBNAIL2 = "on-update-thumbnail2";
    public static final String ON_DISPLAY_ROTATION = "on-display-rotation";
    public static final String ON_SET_ORIENTATION_STATE = "on-set-orientation-state";
    public static final String ON_COUNT_BURST = "on-count-burst";
    public static final String ON_START_BURST_MODE = "on-start-burst";
    public static final String ON_STOP_BURST_MODE = "on-stop-burst";
    public static final String ON_FOLD_STATE = "on-fold-state";
    public static final String ON_START_QUICK_TAKE_RECORDING = "on-start-quick-take-recording";
    public static final String ON_LOCK_QUICK_TAKE_RECORDING = "on-lock-quick-take-recording";
    public static final String ON_COMPLETE_QUICK_TAKE_RECORDING =
            "on-complete-quick-take-recording";
    public static final String ON_PRESENTATION_INITIALIZED = "on-presentation-initialized";
    public static final String ON_FOLDED_DEVICE_STATE = "on-folded-device-state";
    /**
     * Autofocus value reported for any camera other than the front one, and the initial value of
     * mFrontCameraAFState.
     */
    public static final int AF_STATE_DEFAULT = 1;

    /**
     * Most of the REQ_, SET_ and NOTIFY_ ids from here on are matched against the incoming msgId
     * in parseReceivedMessageFromConsumer. SCREEN_LOCKED and SCREEN_UNLOCKED go the other way,
     * sent to the peer after a camera launch.
     */
    public static final String REQ_CAMERA_TERMINATE = "request-camera-terminate";
    public static final String REQ_TAKE_PICTURE = "request-take-picture";
    public static final String REQ_START_RECORD = "request-start-recording";
    public static final String REQ_RESUME_RECORD = "request-resume-recording";
    public static final String REQ_PAUSE_RECORD = "request-pause-recording";
    public static final String REQ_STOP_RECORD = "request-stop-recording";
    public static final String REQ_CURRENT_STATES = "request-current-states";
    public static final String REQ_CANCEL_TIMER = "request-cancel-timer";
    public static final String REQ_ANGLE_CHANGE_EVENT = "request-angle-change-event";
    public static final String REQ_START_BURST_MODE = "request-start-burst";
    public static final String REQ_STOP_BURST_MODE = "request-stop-burst";
    public static final String REQ_STOP_SINGLE_TAKE_CAPTURE  = "request-stop-single-take-capture";
    public static final String SET_LENS_STATE = "set-lens-state";
    public static final String SET_FLASH_STATE = "set-flash-state";
    public static final String SET_TIMER_STATE = "set-timer-state";
    public static final String SET_ZOOM_LEVEL = "set-zoom-level";
    public static final String NOTIFY_PROVIDER_LAUNCHED = "notify-provider-launched";
    public static final String NOTIFY_PROVIDER_TERMINATED = "notify-provider-terminated";
    public static final String TIZEN_SVC_MSG_CAMERA_APP_STARTED = "tizen-svc-msg-camera-app-started";
    public static final String NOTIFY_CAMERA_CONTROLLER_APP_LAUNCHED =
            "notify-camera-controller-app-launched";
    public static final String NOTIFY_CAMERA_CONTROLLER_APP_TERMINATED = "notify-camera-controller-app-terminated";
    public static final String NOTIFY_SUCCESS_MIRRORING = "notify-success-mirroring";
    public static final String SCREEN_LOCKED = "screen-locked";
    public static final String SCREEN_UNLOCKED = "screen-unlocked";
    public static final String NOTIFY_POPUP_SHOWN = "notify-popup-shown";
    public static final String NOTIFY_CAMERA_CONTROLLER_WIDGET_TERMINATED =
            "notify-camera-controller-widget-terminated";
    public static final String NOTIFY_CAMERA_CONTROLLER_WIDGET_LAUNCHED =
            "notify-camera-controller-widget-launched";
    public static final String ON_SET_SUPPORTED = "on-set-supported";
    public static final String REQ_WFD_DISCONNECT = "request-wfd-disconnect";
    public static final String TIZEN_SVC_MSG_CAMERA_APP_TERMINATED = "tizen-svc-msg-camera-app-terminated";
    public static final String REQ_SWITCH_TO_PHOTO = "request-switch-to-photo";
    /**
     * The zoom step requests carry no value; they map to separate camera codes for increase and
     * decrease.
     */
    public static final String NOTIFY_INCREASE_ZOOM_VALUE = "increase-zoom-value";
    public static final String NOTIFY_DECREASE_ZOOM_VALUE = "decrease-zoom-value";

    // from watch msg
    public static final String NOTIFY_MAC_ADDRESS = "notify-mac-address";
    /**
     * Unlike the ids forwarded as bare codes, REQ_CAMERA_APP_START and REQ_WFD_ON are handled
     * before the aidlCallbackList null check, so they work even when the camera app has not bound.
     */
    public static final String REQ_CAMERA_APP_START = "request-camera-start";
    public static final String REQ_WFD_ON = "request-wfd-on";
    /**
     * Its value is a JSON object with touchX and touchY, forwarded to the camera as doubles.
     */
    public static final String SET_TOUCH_FOCUS = "set-touch-focus";

    /**
     * PHONE_IS_VIDEO_CALL, PHONE_IS_MIRRORED and NOT_SUPPORT_CONTROLLER are the refusal replies
     * checkPhoneState sends to the peer before returning false.
     */
    public static final String PHONE_IS_VIDEO_CALL = "phone-video-call";   // video call
    public static final String PHONE_IS_MIRRORED = "phone-mirrored-with-other";      // other mirroring
    public static final String NOT_SUPPORT_CONTROLLER = "phone-camera-not-support-controller";
    public static final String REQ_WIFI_DISPLAY_ON = "request-wifi-display-on";
    public static final String WFD_DISCONNECTED = "wfd-disconnected";
    /**
     * Sent with the SDK error code as an int value when a transfer completes with a nonzero code.
     */
    public static final String FILE_TRANSFER_FAILED = "file-transfer-failed";
    public static final String ERROR_CODE = "error-code";
    /**
     * Sent by sendAFStateToConsumer with value 1 or 0.
     */
    public static final String CAMERA_AF_SUPPORTED = "camera-af-supported";
    /**
     * Sent with no value when the camera is already in the foreground unbound and a reopen popup
     * of type 1 has not been shown yet.
     */
    public static final String CAMERA_IS_OPENED = "camera-is-opened";

    /**
     * Used as Message.what so mInnerHandle knows which Bundle getter to read and which JSON type
     * to put under "value".
     */
    public final int SC_SEND_TO_CONSUMER_INT = 1;
    public final int SC_SEND_TO_CONSUMER_DOUBLE = 2;
    public final int SC_SEND_TO_CONSUMER_STRING = 3;
    public final int SC_SEND_TO_CONSUMER_BOOLEAN = 4;


    /**
     * Read once at class load from the floating feature table.
     */
    public static final boolean FRAMEWORK_SUPPORT_HALF_FOLDED_MODE =
            SemFloatingFeature.getInstance()
                    .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_HALF_FOLDED_MODE");

    /**
     * Also fixed at class load. From API level R on it reads the foldable-type flag, below R the
     * display-switch flag. getApiVersion is static, so it can run inside this static initializer.
     */
    public static final boolean FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH =
            getApiVersion() >= Build.VERSION_CODES.R
                    ? SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")
                    : SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH");

    /**
     * Both are set only through apiVersion(). Because they are static, every instance sees the
     * value last written by any of them; sCameraVersion stays 0 until that call, which sends
     * launchCameraWithScreenLockCheck down the wifiDisplayLaunchCamera path.
     */
    public static int sApiVersion = 0;
    public static int sCameraVersion = 0;
    public ServiceConnection() {
        // The class name is passed to the SASocket constructor. Field initializers, including the
        // transfer listener and mInnerHandle, have already run by the time the body executes.
        super(ServiceConnection.class.getName());

        Debug.logd(new Exception(), "");
        // new Handler() with no Looper argument binds to the Looper of the thread running this
        // constructor, so that thread must have one.
        handler = new Handler();
    }

    /**
     * Must run before messages are handled. If either argument is null it returns early and stores
     * nothing, so providerServiceImpl, wifiDisplayCtrl, saFileTransfer and mContext all stay null.
     * The listener handed to SAFileTransfer is a field initialized before the constructor body, so
     * it is never null here.
     */
    public void initialization(ProviderServiceImpl providerService, WifiDisplayCtrl wfdCtrl) {
        if (providerService == null) {
            Debug.loge(new Exception(), "Handle of ProviderService is not existed. So, It is failed to " +
                       "handle service connection.");
            return;
        }

        if (wfdCtrl == null) {
            Debug.loge(new Exception(), "Handle of wifiDisplayCtrl is not existed. So, It will be " +
                       "failed to set wifidisplay on.");
            return;
        }

        providerServiceImpl = providerService;
        wifiDisplayCtrl = wfdCtrl;
        saFileTransfer = new SAFileTransfer(providerServiceImpl, saFileTransferEventListener);
        // mContext feeds the call-state checks, the screen wake-up, the activity start and the
        // thumbnail directory.
        mContext = providerService.getContextfromProvider();
    }

    /**
     * A null argument keeps the previous list. While the list is null, every forwarded camera
     * command in parseReceivedMessageFromConsumer is dropped after one error log.
     */
    public void setAidlCallbackList(AidlCallbackList callbackListHandler) {
        if (callbackListHandler == null) {
            Debug.loge(new Exception(), "aidlCallbackListHandler is null. So, It will be failed to use aidl callback " +
                       "function list.");
            return;
        }

        Debug.logd(new Exception(), "");
        aidlCallbackList = callbackListHandler;
    }

    /**
     * Stored name is sent to the camera later by sendSCMSuccessToCamera; it is null until this is
     * called.
     */
    public void setRemoteDeviceName(String name) {
        Debug.logd(new Exception(), "deviceName : " + name);
        deviceName = name;
    }

    public String getGearMacAddress() {
        Debug.logd(new Exception(), "macAddressOfPeer : " + macAddressOfPeer);
        return macAddressOfPeer;
    }

    /**
     * Progress and request events are only logged. Completion with a nonzero errorCode is the one
     * case the peer hears about, as FILE_TRANSFER_FAILED carrying that code; for example errorCode
     * 3 becomes {"msgId":"file-transfer-failed","value":3}.
     */
    private SAFileTransfer.EventListener saFileTransferEventListener =
            new SAFileTransfer.EventListener() {
                @Override
                public void onProgressChanged(int transId, int progress) {
                    Debug.logd(new Exception(), "transId: " + transId + ", progress: " + progress);
                }

                @Override
                public void onTransferRequested(int transId, String fileName) {
                    Debug.logd(new Exception(), "transId: " + transId + ", fileName: " + fileName);
                }

                @Override
                public void onTransferCompleted(int transId, String fileName, int errorCode) {
                    Debug.logd(new Exception(), "transId: " + transId + ", fileName: " + fileName
                                                + " errorCode: " + errorCode);
                    if (errorCode != 0) {
                        Debug.logw(new Exception(), "Indicates that transfer has been cancelled" + errorCode);
                        sendMessageToConsumer(FILE_TRANSFER_FAILED, errorCode);
                    }
                }

                @Override
                public void onCancelAllCompleted(int errorCode) {
                    Debug.logd(new Exception(), "errorCode: " + errorCode);
                    if (errorCode == 0) {
                        Debug.logw(new Exception(), "Indicates that transfer has been cancelled.");
                    }
                }
            };

    @Override
    protected void onServiceConnectionLost(int reason) {
        Debug.logd(new Exception(), "");
        cancelAllOfSendingFiles();
        if (wifiDisplayCtrl == null) {
            Debug.loge(new Exception(), "wifiDisplayCtrl is null.");
        } else {
            wifiDisplayCtrl.disconnectWifiDisplay();
            wifiDisplayCtrl.wifiDisplayFeatureOff();
        }

        if (aidlCallbackList != null) {
            Debug.logd(new Exception(), "to close camera");
            aidlCallbackList.sendMessageToCamera(10000);
        }

        if (providerServiceImpl != null) {
            Debug.logd(new Exception(), "providerServiceImpl is NOT NULL.");
            providerServiceImpl.dismissPresention();
            providerServiceImpl.serviceConnectionLost();
            providerServiceImpl.stopServiceBySelf();
        }

        // The log line runs later on the Looper this instance was built on, not inside the SDK
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Debug.logd(new Exception(), "Service connection is lost.");
            }
        });

    }

    @Override
    public void onError(int channelId, String errorString, int error) {
        Debug.logd(new Exception(), errorString);
    }

    @Override
    public void onReceive(int channelId, byte[] data) {
        Debug.logd(new Exception(), "");
        /* get message from consumer */
        if (data == null || data.length <= 0) {
            Debug.loge(new Exception(), "Received data is null or empty.");
            return;
        }

        String message = new String(data);
        Debug.logd(new Exception(),
                   "@@@ Channel Id: [" + channelId + "], @@@ Received data: [" + message + "]");

        String msgId = null;
        String msgValue = null;
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            Debug.loge(new Exception(), "jsonObject is null");
            return;
        }

        try {
            // getString throws when msgId is absent; msgId then stays null and the length check
            // below rejects the message.
            msgId = jsonObject.getString(JSON_KEY_MSG_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optString gives an empty string, not null, when "value" is absent, so the MAC address
        // checks below treat an empty value as no address.
        msgValue = jsonObject.optString(JSON_KEY_VALUE);

        if (msgId == null || msgId.length() <= 0) {
            Debug.loge(new Exception(), "Received command is null or empty.");
            return;
        }

        // Called from the socket's receive callback, so every branch of the dispatcher runs on
        // that callback's thread.
        parseReceivedMessageFromConsumer(msgId,msgValue);
    }

    /**
     * Pausing shows presentation 1 before pausing sharing. Resuming shows presentation 2 only if
     * the display is still connected, so a resume after a dropped link updates nothing on screen.
     */
    public void pauseWFD(){
        Debug.logd(new Exception(), "");
        providerServiceImpl.showPresention(1);
        wifiDisplayCtrl.setSreenSharingStatusPause();
    }

    public void resumeWFD(){
        Debug.logd(new Exception(), "");
        wifiDisplayCtrl.setSreenSharingStatusResume();

        if(wifiDisplayCtrl.isConnected()){
            providerServiceImpl.showPresention(2);
        }

    }

    /**
     * Matched in two groups. The first ids (app launched, camera start, WFD on/off, popup shown,
     * MAC address, widget launched) act locally and do not need aidlCallbackList. The rest are
     * forwarded to the camera as integer codes, some with a Bundle, and only when aidlCallbackList
     * is set. An id matching neither group is ignored without a log.
     */
    public void parseReceivedMessageFromConsumer(String msgId, String msgValue) {
        if (msgId.equals(NOTIFY_CAMERA_CONTROLLER_APP_LAUNCHED)) {
            Debug.logw(new Exception(), "NOTIFY_CAMERA_CONTROLLER_APP_LAUNCHED");

            // Static setup on WifiDisplayCtrl runs before the value check, so it happens even when
            // the message carries no address.
            WifiDisplayCtrl.setProviderServiceImpl();

            // The value here is the bare peer address string. Empty means no address, and then
            // nothing else happens for this message.
            if (msgValue == null || msgValue.length() <= 0) {
                Debug.logw(new Exception(), "NOTIFY_CAMERA_CONTROLLER_APP_LAUNCHED - " +
                                            "Received data is null or empty. It means that there is no mac address.");
            } else {
                Debug.logw(new Exception(), "Gear mac address : " + msgValue);
                // The address is stored before checkPhoneState because that check passes
                // macAddressOfPeer to isMirroredWithOtherDevice; storing it later would compare
                // against the previous or a null address.
                providerServiceImpl.checkFoldstate();
                macAddressOfPeer = msgValue;
                if(!checkPhoneState()){
                    return;
                }

                if (providerServiceImpl.isScreenOn()) {
                    // Refreshes the cached autofocus flag that sendAFStateToConsumer later reports
                    // for the front camera.
                    mFrontCameraAFState = providerServiceImpl.isFrontCameraSupportAF() ? 1 : 0;


                    /* check the foreground app */
                    if (providerServiceImpl.isCameraForegroundApp()) {
                        // Camera in the foreground but not bound. With popup type 1 not yet shown
                        // (say type 1, shown 0) the peer gets CAMERA_IS_OPENED instead of a
                        // launch; any other pair, such as 1 and 1 or 0 and 0, launches.
                        if (!ProviderServiceImpl.isCamereBinded) {
                            Debug.logw(new Exception(), "normal camera is launched");
                            Debug.logw(new Exception(), "mPopupType : " + mPopupType + "mPopupShown : " + mPopupShown);
                            // reopen popup type whose popup has not been shown yet
                            if (mPopupType == 1 && mPopupShown == 0) {
                                Debug.logw(new Exception(), "app is launched for the first time , show reopen popup.");
                                sendMessageToConsumer(CAMERA_IS_OPENED, null);
                            } else {
                                launchCameraWithScreenLockCheck();
                            }
                        }else{
                            Debug.logw(new Exception(), "simple camera is already launched");
                            if (aidlCallbackList != null) {
                                // Already bound, so it asks the camera with code 10005, the same
                                // code REQ_CURRENT_STATES uses, rather than launching again.
                                aidlCallbackList.sendMessageToCamera(10005);
                            }
                        }
                    } else {
                        launchCameraWithScreenLockCheck();
                    }
                } else {
                    Debug.loge(new Exception(), "Screen is not ON when REQ_CAMERA_APP_START, wake up screen");
                    // With the screen off the launch is deferred: the provider is flagged to
                    // launch the camera and asked to wake the device.
                    providerServiceImpl.setNeedLaunchCamera(true);
                    providerServiceImpl.wakeUpFromAOD(mContext);
                }
            }
            return;
        } else if (msgId.equals(REQ_CAMERA_APP_START)) {
            Debug.logw(new Exception(), "REQ_CAMERA_APP_START");
            // The value is a JSON object with keys MAC and closeReopenPopup. If parsing fails, for
            // example on an empty value, or MAC is missing, both fields keep their earlier values,
            // because getString throws before getInt runs. Unlike the app-launched branch, the
            // phone checks and the launch still proceed.
            if (msgValue == null) {
                Debug.logw(new Exception(), "REQ_CAMERA_APP_START - " +
                                            "Received data is null or empty. It means that there is no mac address.");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(msgValue);
                    macAddressOfPeer = jsonObject.getString(JSON_KEY_MAC);
                    mCloseReopenPopup = jsonObject.getInt(JSON_KEY_CLOSE_REOPEN_STATUS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            providerServiceImpl.checkFoldstate();
            if (!checkPhoneState()) {
                return;
            }

            if (providerServiceImpl.isScreenOn()) {
                launchCameraWithScreenLockCheck();
            } else {
                Debug.loge(new Exception(), "Screen is not ON when REQ_CAMERA_APP_START, wake up screen");
                providerServiceImpl.setNeedLaunchCamera(true);
                providerServiceImpl.wakeUpFromAOD(mContext);
            }
            return;
        } else if (msgId.equals(REQ_WFD_ON)) {
            Debug.logw(new Exception(), "REQ_WFD_ON");
            WifiDisplayCtrl.setProviderServiceImpl();
            if (!checkPhoneState()) {
                return;
            }
            Debug.logw(new Exception(), "Enable phone WFD and SCM");
            wifiDisplayCtrl.wifiDisplayFeatureOn();
            wifiDisplayCtrl.stopSearchWifiDisplayDevice();
            wifiDisplayCtrl.startSearchWifiDisplayDevice();
            providerServiceImpl.dismissPresention();
            return;
        } else if (msgId.equals(REQ_WFD_DISCONNECT)) {
            Debug.logw(new Exception(), "REQ_WFD_DISCONNECT");
            // No phone-state check here. Sharing with a different device is left alone; otherwise
            // the display is disconnected and switched off, the presentation dismissed and, if
            // bound, the camera sent code 10000.
            if (wifiDisplayCtrl.isMirroredWithOtherDevice(macAddressOfPeer)) {
                Debug.logd(new Exception(), "mirroring with other device, don't disconnet wfd.");
            } else {
                wifiDisplayCtrl.disconnectWifiDisplay();
                wifiDisplayCtrl.wifiDisplayFeatureOff();
                providerServiceImpl.dismissPresention();
                if (aidlCallbackList != null) {
                    aidlCallbackList.sendMessageToCamera(10000);
                }
            }
            return;
        } else if (msgId.equals(NOTIFY_POPUP_SHOWN)) {
            Debug.logw(new Exception(), "NOTIFY_POPUP_SHOWN");

            // The value must be a JSON object. An empty value makes the JSONObject constructor
            // throw, leaving jsonObject null and ending the branch.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msgValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                Debug.loge(new Exception(), "jsonObject is null");
                return;
            }

            // A missing key leaves its value at 0. Only negative numbers are rejected, so
            // {"popupType":1} stores type 1 and shown 0.
            int popupType = 0;
            int popupShown = 0;
            try {
                popupType = jsonObject.getInt(JSON_VALUE_KEY_POPUP_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                popupShown = jsonObject.getInt(JSON_VALUE_KEY_POPUP_SHOWN);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (popupType < 0 || popupShown < 0) {
                Debug.loge(new Exception(), "popupType and popupShown value is wrong!!");
                return;
            }
            Debug.logw(new Exception(), "popupType : " + popupType + "popupShown : " + popupShown);

            // This branch has no return. After storing, control reaches the aidlCallbackList check
            // and then matches none of the ids below.
            mPopupType = popupType;
            mPopupShown = popupShown;

        } else if (msgId.equals(NOTIFY_MAC_ADDRESS)) {
            Debug.logd(new Exception(), "NOTIFY_MAC_ADDRESS");
            if (msgValue == null || msgValue.length() <= 0) {
                Debug.logw(new Exception(), "NOTIFY_MAC_ADDRESS - " +
                                            "Received data is null or empty. It means that there is no mac address.");
            } else {
                macAddressOfPeer = msgValue;
            }
            return;
        } else if (msgId.equals(NOTIFY_CAMERA_CONTROLLER_WIDGET_LAUNCHED)) {
            Debug.logw(new Exception(), "NOTIFY_CAMERA_CONTROLLER_WIDGET_LAUNCHED");

            // This starts an explicit component. If that activity is not installed, it is logged.
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.samsung.cameracontroltestactivity",
                                                 "com.samsung.cameracontroltestactivity.MainActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(cn);
            // mContext comes from the provider and is not an Activity, and startActivity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Debug.loge(new Exception(), "Activity is not found : " + cn);
            }
            return;
        }

        // Every id from here on only forwards a code to the camera, so without the callback list
        // none of them can act.
        if (aidlCallbackList == null) {
            Debug.loge(new Exception(),"aidlCallbackList is not existed. So, It will be failed " +
                                       "to send messages to camera application.");
            return;
        }

        if (msgId.equals(REQ_CAMERA_TERMINATE)) {
            Debug.logw(new Exception(), "REQ_CAMERA_TERMINATE");
            aidlCallbackList.sendMessageToCamera(10000);
            return;
        } else if (msgId.equals(REQ_TAKE_PICTURE)) {
            Debug.logw(new Exception(), "REQ_TAKE_PICTURE");
            aidlCallbackList.sendMessageToCamera(10001);
            return;
        } else if (msgId.equals(REQ_START_RECORD)) {
            Debug.logw(new Exception(), "REQ_START_RECORD");
            aidlCallbackList.sendMessageToCamera(10002);
            return;
        } else if (msgId.equals(REQ_PAUSE_RECORD)) {
            Debug.logw(new Exception(), "REQ_PAUSE_RECORD");
            aidlCallbackList.sendMessageToCamera(10003);
            return;
        } else if (msgId.equals(REQ_RESUME_RECORD)) {
            Debug.logw(new Exception(), "REQ_RESUME_RECORD");
            aidlCallbackList.sendMessageToCamera(10023);
            return;
        } else if (msgId.equals(REQ_STOP_RECORD)) {
            Debug.logw(new Exception(), "REQ_STOP_RECORD");
            aidlCallbackList.sendMessageToCamera(10004);
            return;
        } else if (msgId.equals(REQ_CURRENT_STATES)) {
            Debug.logw(new Exception(), "REQ_CURRENT_STATES");
            aidlCallbackList.sendMessageToCamera(10005);
            return;
        } else if (msgId.equals(REQ_SWITCH_TO_PHOTO)) {
            Debug.logw(new Exception(), "REQ_SWITCH_TO_PHOTO");
            aidlCallbackList.sendMessageToCamera(10024);
            return;
        } else if (msgId.equals(SET_LENS_STATE)) {
            Debug.logw(new Exception(), "SET_LENS_STATE");
            aidlCallbackList.sendMessageToCamera(10011);
            return;
        } else if (msgId.equals(SET_FLASH_STATE)) {
            Debug.logw(new Exception(), "SET_FLASH_STATE");

            Bundle bundle = new Bundle();
            // The flash and timer values are passed through as the raw strings the peer sent;
            // their meaning is left to the camera.
            bundle.putString("flash-state", msgValue);
            aidlCallbackList.sendMessageToCamera(10012, bundle);
            return;
        } else if (msgId.equals(SET_TIMER_STATE)) {
            Debug.logw(new Exception(), "SET_TIMER_STATE");
            Bundle bundle = new Bundle();
            bundle.putString("timer-state", msgValue);
            aidlCallbackList.sendMessageToCamera(10021, bundle);
            return;
        } else if (msgId.equals(REQ_CANCEL_TIMER)) {
            Debug.logw(new Exception(), "REQ_CANCEL_TIMER");
            aidlCallbackList.sendMessageToCamera(10025);
            return;
        } else if (msgId.equals(REQ_START_BURST_MODE)) {
            Debug.logw(new Exception(), "REQ_START_BURST_MODE");
            aidlCallbackList.sendMessageToCamera(10029);
            return;
        } else if (msgId.equals(REQ_STOP_BURST_MODE)){
            Debug.logw(new Exception(), "REQ_STOP_BURST_MODE");
            aidlCallbackList.sendMessageToCamera(10030);
            return;
        } else if (msgId.equals(SET_ZOOM_LEVEL)) {
            Debug.logw(new Exception(), "SET_ZOOM_LEVEL");
            Bundle bundle = new Bundle();
            // The value must be a decimal string; for example "2.5" becomes zoom-level 2.5 in the
            // Bundle sent with code 10013.
            bundle.putDouble("zoom-level", Double.parseDouble(msgValue));
            aidlCallbackList.sendMessageToCamera(10013, bundle);
            return;
        } else if (msgId.equals(SET_TOUCH_FOCUS)) {
            Debug.logw(new Exception(), "SET_TOUCH_FOCUS");
            Debug.loge(new Exception(), "value : " + msgValue);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msgValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                Debug.loge(new Exception(), "jsonObject is null");
                return;
            }
            double touchX = 0;
            double touchY = 0;
            try {
                touchX = jsonObject.getDouble(JSON_KEY_TOUCH_FOCUS_X);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                touchY = jsonObject.getDouble(JSON_KEY_TOUCH_FOCUS_Y);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both coordinates must be strictly positive. A missing key leaves 0, so
            // {"touchX":0.4} without touchY is rejected, while {"touchX":0.4,"touchY":0.7} is
            // forwarded with code 10022.
            if (touchX <= 0 || touchY <= 0) {
                Debug.loge(new Exception(), "Touch focus cooridate is wrong!!");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putDouble("touch-x", touchX);
            bundle.putDouble("touch-y", touchY);
            aidlCallbackList.sendMessageToCamera(10022, bundle);
            return;
        } else if (msgId.equals(NOTIFY_SUCCESS_MIRRORING)) {
            Debug.logw(new Exception(), "NOTIFY_SUCCESS_MIRRORING");
        } else if (msgId.equals(NOTIFY_PROVIDER_LAUNCHED)) {
            Debug.logw(new Exception(), "NOTIFY_PROVIDER_LAUNCHED");
            aidlCallbackList.sendMessageToCamera(10014);
            return;
        } else if (msgId.equals(NOTIFY_PROVIDER_TERMINATED)) {
            Debug.logw(new Exception(), "NOTIFY_PROVIDER_TERMINATED");
            aidlCallbackList.sendMessageToCamera(10015);
            return;
        } else if (msgId.equals(NOTIFY_CAMERA_CONTROLLER_APP_TERMINATED)) {
            Debug.logw(new Exception(), "NOTIFY_CAMERA_CONTROLLER_APP_TERMINATED");
            aidlCallbackList.sendMessageToCamera(10017);
            return;
        } else if (msgId.equals(NOTIFY_CAMERA_CONTROLLER_WIDGET_TERMINATED)) {
            Debug.logw(new Exception(), "NOTIFY_CAMERA_CONTROLLER_APP_TERMINATED");
            aidlCallbackList.sendMessageToCamera(10020);
            return;
        } else if (msgId.equals(REQ_ANGLE_CHANGE_EVENT)) {
            Debug.logw(new Exception(), "REQ_ANGLE_CHANGE_EVENT");
            Bundle bundle = new Bundle();
            // The value must be an integer string, stored under a Bundle key equal to the message
            // id itself.
            bundle.putInt("request-angle-change-event", Integer.parseInt(msgValue));
            aidlCallbackList.sendMessageToCamera(10032, bundle);
            return;
        } else if (msgId.equals(REQ_STOP_SINGLE_TAKE_CAPTURE)) {
            Debug.logw(new Exception(), "REQ_STOP_SINGLE_TAKE_CAPTURE");
            aidlCallbackList.sendMessageToCamera(10035);
            return;
        } else if (msgId.equals(NOTIFY_INCREASE_ZOOM_VALUE)) {
            Debug.logw(new Exception(), "NOTIFY_INCREASE_ZOOM_VALUE");
            aidlCallbackList.sendMessageToCamera(10033);
            return;
        } else if (msgId.equals(NOTIFY_DECREASE_ZOOM_VALUE)) {
            Debug.logw(new Exception(), "NOTIFY_DECREASE_ZOOM_VALUE");
            aidlCallbackList.sendMessageToCamera(10034);
            return;
        } else if (msgId.equals(IS_PHONE_STORAGE_AVAILABLE)) {
            Debug.logw(new Exception(), "IS_PHONE_STORAGE_AVAILABLE");
            aidlCallbackList.sendMessageToCamera(10037);
        }
    }

    /**
     * Records the versions reported by the camera side into the shared static fields;
     * sCameraVersion later picks the launch path in launchCameraWithScreenLockCheck.
     */
    public void apiVersion(int cameraVersion, int apilevel) {

        Debug.logd(new Exception(), "cameraVersion ==" + cameraVersion);
        Debug.logd(new Exception(), "apiVersion ==" + apilevel);
        sApiVersion = apilevel;
        sCameraVersion = cameraVersion;
    }

    /**
     * The Wi-Fi direct frequency is sent to the peer first, then the popup status is handed to the
     * display controller, then the camera is launched. With mCloseReopenPopup 1 and sCameraVersion
     * 4 the camera is sent code 10036 instead of a launch, and if the list is unbound nothing is
     * launched; with version 3, or any popup value other than 1, wifiDisplayLaunchCamera runs.
     */
    public void launchCameraWithScreenLockCheck() {
        Debug.logd(new Exception(), "launchCameraWithScreenLockCheck");
        sendFrequencyToConsumer();
        wifiDisplayCtrl.closeReopenPopupStatus(mCloseReopenPopup);
        if (mCloseReopenPopup == 1 && sCameraVersion <= 3) {
            wifiDisplayCtrl.wifiDisplayLaunchCamera();
        } else if (mCloseReopenPopup == 1 && sCameraVersion > 3) {
            Debug.logd(new Exception(), "REQ_STOP_AND_SWITCH_TO_PHOTO");
            if (aidlCallbackList != null) {
                aidlCallbackList.sendMessageToCamera(10036);
            } else {
                Debug.logd(new Exception(), "Binding has not done with phone camera");
            }
        } else {
            wifiDisplayCtrl.wifiDisplayLaunchCamera();
        }

        // Only a locked screen that also has a secure keyguard yields SCREEN_LOCKED; a locked
        // non-secure screen or an unlocked one yields SCREEN_UNLOCKED. Either way the message
        // carries no value.
        if (wifiDisplayCtrl.isScreenLocked() && wifiDisplayCtrl.isSecureKeyguardLocked()) {
            Debug.logw(new Exception(), "camera control app should be set secure.");
            sendMessageToConsumer(SCREEN_LOCKED, null);
        } else {
            Debug.logw(new Exception(), "camera control app should be set normal.");
            sendMessageToConsumer(SCREEN_UNLOCKED, null);
        }

    }

    /**
     * Runs its checks in order and stops at the first failure, sending one refusal message and
     * returning false: feature flag off, then video call, then mirroring with a device other than
     * macAddressOfPeer, then any Wi-Fi direct connection (also reported as PHONE_IS_MIRRORED).
     * Only when all pass does it return true and send nothing.
     */
    private boolean checkPhoneState() {
        Debug.logd(new Exception(), "checkPhoneState");
        Debug.logd(new Exception(), "CAMERA_SUPPORT_WATCH_CONTROL: " + CAMERA_SUPPORT_WATCH_CONTROL);
        if (!CAMERA_SUPPORT_WATCH_CONTROL) {
            Debug.loge(new Exception(), "Current Phone Camera NOT support camera-controller.");
            sendMessageToConsumer(ServiceConnection.NOT_SUPPORT_CONTROLLER, null);
            return false;
        }
        // The SDK level only changes what is logged; VoIP call state is included up to and
        // including S.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            Debug.logi(new Exception(), "isOtherVTCallOngoing : "
                    + CallState.isOtherVTCallOngoing(mContext)
                    + " isVTCallOngoing: " + CallState.isVTCallOngoing(mContext));
        } else {
            Debug.logi(new Exception(), "isOtherVTCallOngoing : "
                    + CallState.isOtherVTCallOngoing(mContext)
                    + " isVTCallOngoing: " + CallState.isVTCallOngoing(mContext)
                    + " isVoIPCallOngoing : " + CallState.isVoIPCallOngoing());
        }
        if (CallState.isVideoCall(mContext)) {
            Debug.logd(new Exception(), "video call");
            sendMessageToConsumer(ServiceConnection.PHONE_IS_VIDEO_CALL, null);
            return false;
        }

        if (wifiDisplayCtrl.isMirroredWithOtherDevice(macAddressOfPeer)) {
            Debug.logd(new Exception(), "already mirroring with other device");
            sendMessageToConsumer(ServiceConnection.PHONE_IS_MIRRORED, null);
            return false;
        }

        if(wifiDisplayCtrl.wifiDirectConnectionStatus()) {
            sendMessageToConsumer(ServiceConnection.PHONE_IS_MIRRORED, null);
            return false;
        }
        return true;
    }

    /**
     * Only mavenVersion goes to the camera, as provider-version with code 10031;
     * subProviderVersion appears in the log alone.
     */
    public void sendProviderVersionToCamera() {
        Debug.logd(new Exception(), "sendProviderVersionToCamera");
        if (aidlCallbackList == null) {
            Debug.loge(new Exception(), "aidlCallbackList is not existed.");
            return;
        }

        Debug.logd(new Exception(), "mavenVersion :" + mavenVersion + " subProviderVersion: " + subProviderVersion);
        Bundle bundle = new Bundle();
        bundle.putString("provider-version", mavenVersion);
        aidlCallbackList.sendMessageToCamera(10031, bundle);
    }

    public void sendFrequencyToConsumer(){
        Debug.logd(new Exception(), "sendFrequencyToConsumer");
        // getWifiDrectFrequency runs before the static wifiDirectFrequency is read. The
        // sendMessageToConsumer overload used, and so the JSON value type, follows that field's
        // declared type.
        wifiDisplayCtrl.getWifiDrectFrequency();
        sendMessageToConsumer(ServiceConnection.ON_SET_WFD_FREQUENCY, WifiDisplayCtrl.wifiDirectFrequency);
    }

    public void sendSCMSuccessToCamera() {
        Debug.logtemp(new Exception(), "sendSCMSuccessToCamera");
        if (aidlCallbackList == null) {
            Debug.loge(new Exception(), "aidlCallbackList is not existed.");
            return;
        }

        Bundle bundle = new Bundle();
        // deviceName is whatever setRemoteDeviceName last stored, possibly null.
        bundle.putString("device-name", deviceName);
        aidlCallbackList.sendMessageToCamera(10018, bundle);
    }

    /**
     * Any camera other than the front one is reported as AF_STATE_DEFAULT (1). The front camera
     * uses the cached flag, so if the front camera lacked autofocus when the app-launched message
     * was handled, isFrontCamera true sends 0.
     */
    public void sendAFStateToConsumer(boolean isFrontCamera) {
        Debug.logd(new Exception(),"sendAFStateToConsumer, isFrontCamera: " + isFrontCamera
                 + " mFrontCameraAFState: " + mFrontCameraAFState);
        int isAFSupported = AF_STATE_DEFAULT;

        if (isFrontCamera) {
            isAFSupported = mFrontCameraAFState;
        }
        Debug.logd(new Exception(), "isAFSupported: " + isAFSupported);
        sendMessageToConsumer(CAMERA_AF_SUPPORTED, isAFSupported);
    }

    /**
     * Created without a Looper argument while the instance is constructed, so it runs on that
     * thread's Looper. Every outgoing reply is encoded and written to the socket there, one at a
     * time in the order the sendMessageToConsumer calls queued them.
     */
    Handler mInnerHandle = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Debug.logd(new Exception(), "handleMessage");

            Bundle bundle = msg.getData();
            if (bundle == null) {
                Debug.loge(new Exception(), "Bundle data is not existed.");
                return;
            }

            JSONObject jsonObject = new JSONObject();

            // The msgId is always written; the value is typed by msg.what. For example
            // SC_SEND_TO_CONSUMER_INT with camera-af-supported and 1 yields
            // {"msgId":"camera-af-supported","value":1}.
            String messageID = bundle.getString(JSON_KEY_MSG_ID);
            Debug.logd(new Exception(), "messageID: " + messageID);

            switch (msg.what) {
                case SC_SEND_TO_CONSUMER_INT:
                    int valueInt = bundle.getInt(JSON_KEY_VALUE);

                    try {
                        jsonObject.put(JSON_KEY_MSG_ID, messageID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        jsonObject.put(JSON_KEY_VALUE, valueInt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SC_SEND_TO_CONSUMER_DOUBLE:
                    double valueDouble =
                            bundle.getDouble(JSON_KEY_VALUE);

                    try {
                        jsonObject.put(JSON_KEY_MSG_ID, messageID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        jsonObject.put(JSON_KEY_VALUE, valueDouble);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SC_SEND_TO_CONSUMER_STRING:
                    String valueString =
                            bundle.getString(JSON_KEY_VALUE);

                    try {
                        jsonObject.put(JSON_KEY_MSG_ID, messageID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A null or empty string leaves "value" out, so
                    // sendMessageToConsumer(SCREEN_LOCKED, null) sends just
                    // {"msgId":"screen-locked"}.
                    if (valueString != null && valueString.length() > 0) {
                        try {
                            jsonObject.put(JSON_KEY_VALUE, valueString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SC_SEND_TO_CONSUMER_BOOLEAN:
                    boolean valueBoolean =
                            bundle.getBoolean(JSON_KEY_VALUE);

                    try {
                        jsonObject.put(JSON_KEY_MSG_ID, messageID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        jsonObject.put(JSON_KEY_VALUE, valueBoolean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            // The JSON text is encoded with the platform default charset, mirroring how onReceive
            // decodes incoming bytes.
            byte[] dataToSend = jsonObject.toString().getBytes();
            if (dataToSend != null && dataToSend.length > 0) {
                try {
                    Debug.logd(new Exception(), "send message : " + messageID);
                    // Always writes on the channel id the provider returns for index 0. An
                    // IOException is logged and the message is dropped without a retry.
                    send(providerServiceImpl.getServiceChannelId(0), dataToSend);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Debug.logd(new Exception(), "send message : " + messageID + " finished");
            } else {
                Debug.loge(new Exception(), "Data to send is null.");
                return;
            }
        }
    };

    /**
     * The four overloads differ only in the Bundle type and msg.what. Each rejects a null or empty
     * id, then queues the work on mInnerHandle instead of writing, so any thread may call them. A
     * literal null value resolves to the String overload, because the other three take primitives.
     */
    public void sendMessageToConsumer(String message, int value) {
        Debug.logd(new Exception(), "messageID : " + message);
        if (message == null) {
            Debug.logd(new Exception(), "message is not existed.");
            return;
        }

        if (message.length() < 1) {
            Debug.logd(new Exception(), "length of message is 0.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(JSON_KEY_MSG_ID, message);
        bundle.putInt(JSON_KEY_VALUE, value);
        Message msg = mInnerHandle.obtainMessage();
        msg.what= SC_SEND_TO_CONSUMER_INT;
        msg.setData(bundle);
        mInnerHandle.sendMessage(msg);
    }

    public void sendMessageToConsumer(String message, double value) {
        Debug.logd(new Exception(), "messageID : " + message);
        if (message == null) {
            Debug.logd(new Exception(), "message is not existed.");
            return;
        }

        if (message.length() < 1) {
            Debug.logd(new Exception(), "length of message is 0.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(JSON_KEY_MSG_ID, message);
        bundle.putDouble(JSON_KEY_VALUE, value);
        Message msg = mInnerHandle.obtainMessage();
        msg.what= SC_SEND_TO_CONSUMER_DOUBLE;
        msg.setData(bundle);
        mInnerHandle.sendMessage(msg);
    }

    public void sendMessageToConsumer(String message, String value) {
        Debug.logd(new Exception(), "messageID : " + message);
        if (message == null) {
            Debug.logd(new Exception(), "message is not existed.");
            return;
        }

        if (message.length() < 1) {
            Debug.logd(new Exception(), "length of message is 0.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(JSON_KEY_MSG_ID, message);
        bundle.putString(JSON_KEY_VALUE, value);
        Message msg = mInnerHandle.obtainMessage();
        msg.what= SC_SEND_TO_CONSUMER_STRING;
        msg.setData(bundle);
        mInnerHandle.sendMessage(msg);
    }

    public void sendMessageToConsumer(String message, boolean value) {
        Debug.logd(new Exception(), "messageID : " + message);
        if (message == null) {
            Debug.logd(new Exception(), "message is not existed.");
            return;
        }

        if (message.length() < 1) {
            Debug.logd(new Exception(), "length of message is 0.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(JSON_KEY_MSG_ID, message);
        bundle.putBoolean(JSON_KEY_VALUE, value);
        Message msg = mInnerHandle.obtainMessage();
        msg.what= SC_SEND_TO_CONSUMER_BOOLEAN;
        msg.setData(bundle);
        mInnerHandle.sendMessage(msg);
    }

    /**
     * A null path, missing SAFileTransfer or missing peer agent each stop the call before a thread
     * starts. The send runs on a new thread, which logs how long the send call took; errors thrown
     * by it are only logged, and completion or failure arrives later through the transfer
     * listener.
     */
    public void sendFileToConsumer(String fileUrl) {
        Debug.logd(new Exception(), "");
        if (fileUrl == null) {
            Debug.loge(new Exception(), "fileUrl is not existed.");
            return;
        }

        if (saFileTransfer == null) {
            Debug.loge(new Exception(), "saFileTransfer handle is not existed.");
            return;
        }

        final SAPeerAgent peerAgent = providerServiceImpl.getPeerAgent();
        if (peerAgent == null) {
            Debug.loge(new Exception(),
                       "Transferring file is failed because saPeerAgent handle is not existed.");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Debug.logd(new Exception(), "saFileTransfer.send(peerAgent, fileUrl)");
                try {
                    Debug.logd(new Exception(), "start send file)");
                    long startTime = System.currentTimeMillis();
                    saFileTransfer.send(peerAgent, fileUrl);
                    long endTime = System.currentTimeMillis() -startTime;
                    Debug.logd(new Exception(), "end send file)");
                    Debug.logd(new Exception(), "send file time is " + endTime);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The outcome of the cancel arrives through onCancelAllCompleted, which only logs it.
     */
    public void cancelAllOfSendingFiles() {
        Debug.logd(new Exception(), "");
        if (saFileTransfer == null) {
            Debug.loge(new Exception(), "saFileTransfer handle is not existed.");
            return;
        }
        saFileTransfer.cancelAll();
    }

    /**
     * Writes a thumbnail into the app files directory named thumb_ plus the current milliseconds,
     * then returns its path. The bitmap is halved in each dimension and rotated 90 degrees, so
     * 800x600 becomes 400x300 and then 300x400, and is saved as JPEG at quality 100. A null bitmap
     * returns null.
     */
    public String createThumbnailFile(Bitmap thumbnailBitmap) {
        FileOutputStream thumbnailOutputStream = null;
        File localThumbFile = null;

        if (thumbnailBitmap == null) {
            Debug.loge(new Exception(), "Bitmap is null.");
            return null;
        }

        Debug.logd(new Exception(), "");

        localThumbFile =
                new File(mContext.getFilesDir().getAbsolutePath() + "/thumb_"
                         + System.currentTimeMillis() + ".jpg");
        Debug.logd(new Exception(), localThumbFile.getAbsolutePath());

        try {
            Debug.logd(new Exception(), localThumbFile.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Debug.logd(new Exception(), "");
            // Two calls in the same millisecond pick the same name; createNewFile then returns
            // false, which is not checked, and the stream overwrites the existing file.
            localThumbFile.createNewFile();
            thumbnailOutputStream = new FileOutputStream(localThumbFile);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbnailBitmap,
                                                            thumbnailBitmap.getWidth() / 2, thumbnailBitmap.getHeight() / 2, true);
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                                                       scaledBitmap.getHeight(),
                                                       matrix, false);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbnailOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released even when scaling or
            // compressing throws.
            if (thumbnailOutputStream != null) {
                try {
                    Debug.logd(new Exception(), "");
                    thumbnailOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Debug.logd(new Exception(), "");
        try {
            // The canonical path is preferred and the absolute path is the fallback. A path is
            // returned even if writing failed above, so a caller cannot tell from the result
            // whether the file holds an image.
            return localThumbFile.getCanonicalPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localThumbFile.getAbsolutePath();
    }

    /**
     * Static so the static feature-flag initializer can call it during class loading.
     */
    static public int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
