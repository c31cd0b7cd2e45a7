/*
 * Handles the connection-exchange JSON traffic between the phone-side host and a connected
 * wearable. It registers the message ids it accepts, routes each incoming message by id to a
 * handler, and sends requests and replies back through JSONSender. Many handlers wrap their work
 * in a command object and hand it to a CommandQueue; the others write files through the device's
 * SetupManager, update encrypted SharedPreferences or broadcast intents directly. On connect the
 * queue is rebuilt and the watch information request is queued first. The ready-for-restore,
 * sync-all and apps-icon paths read the shared sync_required preference to choose between an
 * initial-data sync, an internal initial-done and a ready-for-restore request. A static background
 * HandlerThread re-encodes preview images off the calling thread, and disconnects of devices with
 * backup and restore support are posted to a main-looper handler.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileInfo;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.commands.CommandQueue;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.GetInitialDataRequest;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.GetWatchInformation;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.GetWearableRamUsageStatus;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.GetWearableStatus;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleAppsInfoList;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleClockList;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleFontList;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleRequestIntent;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleResponseGetWearableStatus;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleSyncInitSetting;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleTTSList;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleTextTemplateUpdateRequest;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleWappList;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleWatchInformation;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.HandleWearableDeviceStatus;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.SendHostStatusToWearableDevice;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.SendInitSyncSettingValue;
import com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange.StatusExchangeDone;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.AppsIcon;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.CreateClocksList;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.CreateWatchfaceList;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.LaunchRemoteBrowser;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.UpdateAppList;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.service.samsungaccount.RemoteConnSettingManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.wifiapcollector.WifiAPCollectorBase;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.ProviderUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.uhm.framework.appregistry.GmContentProviderContract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

public class ConnectionExchangeJSONReceiver
        extends JSONReceiver2
        implements IConnectionExchangeJSONReceiver {

    private static final String TAG = ConnectionExchangeJSONReceiver.class.getSimpleName();
    /**
     * Starts true. setWearableInitialConnection sets it to the inverse of the socket's initialed
     * flag, and MGR_SETUPWIZARD_EULA_FINISHED_RES sets it back to true. requestAppsIconRequest
     * reads it to pick its icon path. Being volatile, a write from one thread is seen by reads on
     * any other.
     */
    private volatile boolean mIsEulaPassedDevice = true;
    /**
     * Holds the last "data" value from MGR_FIRST_CONNECTION_RES. A reply that lacks that field
     * leaves the previous value in place, so it is reused.
     */
    private volatile boolean isInitialedWatch = false;
    /**
     * Public and static. Each onWearableConnected sets it to true, and nothing in this class sets
     * it back to false.
     */
    public static boolean isReConnected = false;
    /**
     * At most one receiver is held here. requestAppsIconRequest unregisters any earlier one before
     * it creates a new one, and the receiver clears this field to null after it handles its
     * broadcast.
     */
    private AppsIconBroadcastReceiver mRespReceiver = null;

    /**
     * Created in onCreate and replaced on every connect by getWatchInformation. Handlers other
     * than sendGetInitialDataRequest use it without a null check, so onCreate must run before
     * messages are dispatched.
     */
    private CommandQueue mCommandQueue;
    /**
     * Stays null when no main looper is available. In that case onWearableDisconnected posts no
     * backup-and-restore message.
     */
    private BnRHandler mBnRHandler;

    /**
     * Broadcast with result=true when MGR_SILENT_DISCONNECT_RES arrives.
     */
    private static final String ACTION_RESPONSE_SUPPORT_BACKGROUND_UPDATE = "com.samsung.android.watchmanager.ACTION_RESPONSE_SUPPORT_BACKGROUND_UPDATE";

    /**
     * Typed as the base class; getInstance casts it back to this class.
     */
    private static JSONReceiver2 instance;

    /**
     * Assigned on the secondary thread only after its looper is prepared, so it can still be null
     * for a short time after class load. handleReadyForRestore checks for null and skips posting
     * in that case.
     */
    private static Handler mConnectionExchangeJSONHandler;
    static {
        // Create Seconday thread.
        final HandlerThread secondaryThread = new HandlerThread(TAG + " SecondaryThread") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                // The no-argument Handler binds to the looper of the calling thread. Because
                // onLooperPrepared runs on the secondary thread, posted work runs there and not on
                // the main thread.
                mConnectionExchangeJSONHandler = new Handler();
            }
        };
        secondaryThread.start();
    }

    /**
     * Written by requestAppsIconRequest and read by handleAfterAppsIconReceived to choose the step
     * that follows once icons arrive.
     */
    private volatile IConnectionExchangeJSONReceiver.AppsIconReqType mIconReqType;

    private ConnectionExchangeJSONReceiver() {
    }

    /**
     * Creates the single instance lazily on first call, and each later call returns that same
     * object.
     */
    public static ConnectionExchangeJSONReceiver getInstance() {
        if (instance == null) {
            instance = new ConnectionExchangeJSONReceiver();
        }

        return (ConnectionExchangeJSONReceiver) instance;
    }

    /**
     * Reads the persisted flag through JSONControllerUtils, not a field of this object, so the
     * value lasts beyond the life of this object.
     */
    public boolean getIsNeedToGetAppInfo() {
        return JSONControllerUtils.readPrefNeedToGetAppInfo();
    }

    public boolean getIsEulaPassed() {
        return mIsEulaPassedDevice;
    }

    public void setIsEulaPassed(boolean isPassed) {
        HMLog.i(TAG, "uu::setIsEulaPassed = " + isPassed);
        mIsEulaPassedDevice = isPassed;
    }

    @Override
    public void onCreate() {
        // The base class setup runs before the BnR handler and a fresh CommandQueue are created.
        super.onCreate();

        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            mBnRHandler = new BnRHandler(mainLooper);
        }

        mCommandQueue = new CommandQueue();
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        JSONController.WorkType workType = JSONController.WorkType.CURRENT_THREAD;
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_INFO_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_STATUS_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_HOST_STATUS_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WAPPS_LIST_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MSG_INITIAL_DONE.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_STATUS_EXCHANGE_DONE.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId(), workType);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_LIST_REQ.getMsgId(), workType);
        mMessageMap.put(Watchfaces.MGR_CREATE_CLOCKS_LIST_REQ.getMsgId(), workType);
        mMessageMap.put(Watchfaces.MGR_CREATE_WATCHFACE_LIST_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_UPDATE_CHECKLIST_IND.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_FONT_LIST_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_TTS_LIST_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE_REQ_FROM_GEAR.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_UPDATE_REQ_FROM_GEAR.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_FIRST_CONNECTION_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SYNC_ALL_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_EULA_SCREEN_LAUNCHED_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_APPS_INFO_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_APPS_ICON_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_GET_APP_ICON_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_GET_WF_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_ANDROID_INTENT_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_ANDROID_LAUNCH_REMOTE_BROWSER_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_CONNECT_EULA_STATE_REQ.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_D2D_SYNC_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId(), workType);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SILENT_DISCONNECT_RES.getMsgId(), workType);

        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String msgFrom, JSONObject data) {
        // Branches are tested in order and the first match wins. An id with no matching branch is
        // ignored. The sync-all branch compares with endsWith, while the other branches use
        // equals.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_INFO_RES.getMsgId())) {
            handleWatchInformation(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_STATUS_RES.getMsgId())) {
            // Queues the status response command, then sets the OS version info on the setup
            // manager straight away on the calling thread.
            HandleResponseGetWearableStatus(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_HOST_STATUS_REQ.getMsgId())) {
            handleHostStatusRequest(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_STATUS_EXCHANGE_DONE.getMsgId())) {
            handleStatusExchangeDone(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {
            // Starts the restore-readiness sequence; see handleReadyForRestore for how
            // sync_required picks the next request.
            handleReadyForRestore(deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MSG_INITIAL_DONE.getMsgId())) {
            handleInitialDone(deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_DEVICE_STATUS_RES.getMsgId())) {
            handleWearableDeviceStatus(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId())) {
            handleSyncInitSetting(deviceId);
        } else if (msgId.endsWith(JSONUtil.HMMessage.MGR_SYNC_ALL_RES.getMsgId())) {
            handleSyncAll(deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_FIRST_CONNECTION_RES.getMsgId())) {
            handleFirstConnection(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_EULA_SCREEN_LAUNCHED_RES.getMsgId())) {
            // Logged only; no state changes and no reply is sent.
            Log.i(TAG, "onDataAvailable() MGR_EULA_SCREEN_LAUNCHED_RES");
        } else if (msgId.equals(Watchfaces.MGR_CLOCKS_LIST_REQ.getMsgId())) {
            handleClockList(data, deviceId);
        } else if (msgId.equals(Watchfaces.MGR_CREATE_CLOCKS_LIST_REQ.getMsgId())) {
            handleCreateClockList(data, deviceId);
        } else if (msgId.equals(Watchfaces.MGR_CREATE_WATCHFACE_LIST_RES.getMsgId())) {
            handleCreateWatchfaceList(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_GET_WF_RES.getMsgId())) {
            handleGetWatchFace(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WAPPS_LIST_REQ.getMsgId())) {
            handleWappList(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_UPDATE_CHECKLIST_IND.getMsgId())) {
            handleUpdateAppList(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_FONT_LIST_REQ.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_FONT_LIST_REQ");
            handleFontList(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_TTS_LIST_REQ.getMsgId())) {
            handleTTSList(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_APPS_INFO_RES.getMsgId())) {
            handleAppsInfoList(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_APPS_ICON_RES.getMsgId())) {
            handleAppsIcon(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_GET_APP_ICON_RES.getMsgId())) {
            handleGetAppIcon(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_RES.getMsgId())) {
            handleWidgetOrderResponse(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE_REQ_FROM_GEAR.getMsgId())) {
            // This request and MGR_TEXT_TEMPLATE_IN_EDIT_MODE below both end in the same edit-mode
            // broadcast.
            handleTextTemplateEditModeRequest();
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_UPDATE_REQ_FROM_GEAR.getMsgId())) {
            handleTextTemplateUpdateRequest(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_TEXT_TEMPLATE_IN_EDIT_MODE");
            handleTextTemplateEditModeRequest();
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_RAM_USAGE_RES.getMsgId())) {
            getWearableRamUsageStatus(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_STORAGE_CAEAN_NOW_RES.getMsgId())) {
            // A storage clean-now response only triggers a fresh wearable info request through
            // IUHostManager.
            getWearableInfo();
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_RES.getMsgId())) {
            // The cleaned amount is reported first, and fresh RAM usage is requested after it.
            getWearableRamCleaned(data, deviceId);
            getWearableRamUsageInfo();
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_RES.getMsgId())) {
            handleNotificationWhileWearingGear(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_ANDROID_INTENT_REQ.getMsgId())) {
            handleRequestIntent(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_ANDROID_LAUNCH_REMOTE_BROWSER_REQ.getMsgId())) {
            handleRequestLaunchBrowser(data, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_CONNECT_EULA_STATE_REQ.getMsgId())) {
            // The agreement state is echoed to the sender named in msgFrom. It is wrapped in a
            // general app-message delivery response and sent through the non-secure send path.
            int SCAgree = 0;

            Context appContext = HMApplication.getAppContext();

            SCAgree = CommonUtils.isSamsungConnectPPAgreed(appContext);
            JSONObject json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES,
                    JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_CONNECT_EULA_STATE_RES, msgFrom, SCAgree);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_D2D_SYNC_RES.getMsgId())) {
            // no handling for this response
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId())) {
            Log.i(TAG, "onDataAvailable() MGR_SETUPWIZARD_EULA_FINISHED_RES");
            // Marks the EULA as passed before the attach broadcast goes out, so getIsEulaPassed
            // already returns true by then.
            setIsEulaPassed(true);
            notifyNewDeviceAfterOOBE(deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_SILENT_DISCONNECT_RES.getMsgId())) {
            HMLog.i(TAG, "onDataAvailable() MGR_SILENT_DISCONNECT_RES");
            // Tells the package named by getTuhmPackageName that background update is supported.
            // Only receivers holding the access permission get it.
            Intent intent = new Intent(ACTION_RESPONSE_SUPPORT_BACKGROUND_UPDATE);
            intent.putExtra("result", true);
            intent.putExtra("packageName", "com.samsung.android.gearrplugin");
            intent.setPackage(HMApplication.getTuhmPackageName());
            HMApplication.getAppContext().sendBroadcast(intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

    }

    /**
     * The className, iconData and appCategory fields are all required. A missing one throws
     * JSONException, which is logged, and nothing is written. The name is className plus ".png",
     * for example "Clock" gives "Clock.png", and it is rejected unless it is a plain file name.
     * Base64 data that is not empty is decoded into the device data folder. After that, WATCH_APP
     * posts message 9101 and WATCH_WIDGET posts 9102 to HMSetupHandler; any other category writes
     * the file only.
     */
    private void handleGetAppIcon(JSONObject body, String deviceId) {
        HMLog.d(TAG, " handleGetAppIcon");

        try {
            String name = body.getString("className") + ".png";
            String iconData = body.getString("iconData");
            String appCategory = body.getString("appCategory");
            if (!isPlainFileName(name)) {
                HMLog.e(TAG, "invalid icon name " + name);
                return;
            }
            SetupManager setup = ManagerUtils.getSetupMgr(deviceId);
            if (setup != null) {
                HMLog.d(TAG, "name " + name);
                // Empty iconData writes no file and posts no message.
                if (!TextUtils.isEmpty(iconData)) {
                    try {
                        setup.writeFileToDeviceDataFolder(name, Base64.decode(iconData, Base64.DEFAULT));

                        if (appCategory.equals("WATCH_APP")) {
                            Message eSimMsg = HMSetupHandler.getInstance().obtainMessage(9101);
                            HMSetupHandler.getInstance().sendMessage(eSimMsg);
                        } else if (appCategory.equals("WATCH_WIDGET")) {
                            Message complicationMsg = HMSetupHandler.getInstance().obtainMessage(9102);
                            HMSetupHandler.getInstance().sendMessage(complicationMsg);
                        }
                    } catch (IllegalArgumentException e) {
                        // Invalid Base64 makes Base64.decode throw IllegalArgumentException, and
                        // it propagates out of this handler to the caller of onDataAvailable.
                        throw e;
                    }
                }
            } else {
                HMLog.e(TAG, "setupmgr is null!!!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HMLog.e(TAG, "exception when save image data");
        }
    }

    /**
     * Rejects any name that contains '/' or '\\', and any name that File.getName would shorten.
     * For example "a.png" passes, while "icons/a.png" and "..\\a.png" fail. This keeps writes
     * inside the device data folder.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && new File(name).getName().equals(name);
    }

    public void setDBData(Context context, String deviceId, String modelName) {
        JSONControllerUtils.setDBData(context, deviceId, modelName);
    }

    /**
     * Builds three-state values where 0 means unknown, 1 disabled and 2 supported. ONE_NUMBER
     * comes from the enabled profile's state, compared without regard to case, and is 0 when there
     * is no profile. HAS_ES parses the stored es_support string with Boolean.valueOf, so "true"
     * gives 2, any other non-null text gives 1 and a missing value gives 0. ENABLE is 1 when the
     * 3G setting is on, otherwise 0.
     */
    private void updateMDECContentProvider(String deviceId, String btName) {
        HMLog.i(TAG, "updateMDECContentProvider() deviceId = " + deviceId + ", origBTName = " + btName);
        ProfileInfo profile = ProfileManager.getInstance().getEnabledProfile();
        String oneNumberState = profile != null ? profile.getOneNumberState() : null;
        int oneNumberValue = 0;
        if ("SUPPORT".equalsIgnoreCase(oneNumberState)) {
            oneNumberValue = 2;       // 2: support
        } else if ("NOT_SUPPORT".equalsIgnoreCase(oneNumberState)) {
            oneNumberValue = 1;       // 1: disable
        } // 0: default value (unknown)
        String hasES = PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(), "esim_operator_info", "es_support");
        int hasEsValue = 0;
        if (hasES != null) {
            if (Boolean.valueOf(hasES)) {
                hasEsValue = 2;   // 2: support
            } else {
                hasEsValue = 1;   // 1: disable
            }
        }                     // 0: default (unknown)

        int threeGSetValue = RemoteConnSettingManager.getThreeGSettingValue() ? 1 : 0;

        // A device without the voicecall feature gets its provider rows deleted instead of
        // written.
        if (!StatusUtils.isSupportFeatureWearable(deviceId, "voicecall")) {
            GmContentProviderContract.Gears.delete(HMApplication.getAppContext());
        } else {
            ContentValues contentValue = new ContentValues();
            contentValue.put("DEVICE_NAME", btName);
            contentValue.put("ACTIVATE", 1);
            contentValue.put("BT_ID", deviceId);
            // WIFI_MAC is written as an explicit null value instead of being left out.
            contentValue.put("WIFI_MAC", (String)null);
            contentValue.put("ENABLE", threeGSetValue);
            contentValue.put("SERVICE_TYPE", "calllog message");
            contentValue.put("ONE_NUMBER", oneNumberValue);
            contentValue.put("HAS_ES", hasEsValue);
            GmContentProviderContract.Gears.insert(HMApplication.getAppContext(), deviceId, contentValue);
        }
    }

    @Override
    public void onWearableConnected(String deviceId) {
        HMLog.d(TAG, "onWearableConnected");
        // Set before the queue is rebuilt. Every connect counts as a reconnect here, including the
        // first one.
        isReConnected = true;
        getWatchInformation(deviceId);
    }

    @Override
    public void onWearableDisconnected(String deviceId, int disconnectCause) {
        if (StatusUtils.isSupportFeatureWearable(deviceId, "support.backuprestore")) {
            if (mBnRHandler != null) {
                mBnRHandler.obtainMessage(BnRHandler.DISCONNECT, deviceId).sendToTarget();
            }
        } else {
            HMLog.d(TAG, "onConnectionLost BnR not supported !!!!");
        }

        if (WifiAPCollectorBase.INSTANCE != null && !WifiAPCollectorBase.isIdle()) {
            WifiAPCollectorBase.INSTANCE.onWearableDisconnected();
        }

        /* when gear is disconnected, reset 'requested' app icon request state */
        String preIconStatus = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "pref_app_icon_msg", deviceId + "_status");
        // Only a "requested" status is reset to "none", so a later icon request starts fresh. Any
        // other stored value, such as "done", is left as it is.
        if (TextUtils.equals("requested", preIconStatus)) {
            HMLog.d(TAG, "onWearableDisconnected() apps icon is requested but gear is disconnected before get the response");
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "pref_app_icon_msg", deviceId + "_status", "none");
        }
    }

    /**
     * Shuts the previous queue down and then replaces it. Everything queued after this goes to the
     * new queue, and the watch information request is the first command in it.
     */
    private void getWatchInformation(String deviceId) {
        if (mCommandQueue != null) {
            mCommandQueue.shutdown();
        }

        mCommandQueue = new CommandQueue();
        mCommandQueue.queueCommand(new GetWatchInformation(deviceId));
    }

    private void handleRequestLaunchBrowser(JSONObject message, String deviceId)
    {
        HMLog.d(TAG, "handleRequestLaunchBrowser():: starts... deviceID = " + deviceId);

        // The URL from the message is opened with ACTION_VIEW.
        LaunchRemoteBrowser url = LaunchRemoteBrowser.fromJson(message);

        // launch local browser
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.getUrl()));
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context and not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Wake up phone screen if sleep.
        CommonUtils.wakeUpScreen(HMApplication.getAppContext());

        try {
            // Any failure here, such as no app that can handle the URI, is logged and swallowed,
            // so the message is simply dropped.
            HMApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            HMLog.d(TAG, "handleRequestLaunchBrowser()::Exception = " + e.toString());
            e.printStackTrace();
        }

    }

    private void handleRequestIntent(JSONObject message, String deviceId)
    {
        HMLog.d(TAG, "handleRequestIntent()::deviceID = " + deviceId);
        mCommandQueue.queueCommand(new HandleRequestIntent(deviceId, message));
    }

    private void handleWatchInformation(JSONObject message, String deviceId)
    {
        WFLog.dw(TAG, "handleWatchInformation() MGR_WATCH_INFO_RES starts...");
        mCommandQueue.queueCommand(new HandleWatchInformation(deviceId, message, this));
    }

    /**
     * First asks the status manager to refresh the host status, then queues sending it with the
     * request's "type" field. If the device is not supported, the status manager stays null and
     * the refresh is skipped, but the send is still queued.
     */
    private void handleHostStatusRequest(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleHostStatusRequest() starts...");

        // ST DB Manage
        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (statusManager != null) {
            statusManager.getHostDevice().requestGetHostStatus();
        }

        String data = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_HOST_STATUS_REQ, message, "type");
        try {
            sendHostStatusToWearableDevice(data, deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleStatusExchangeDone(JSONObject message, String deviceId)
    {
        HMLog.i(TAG, "handleStatusExchangeDone() starts...");
        // The queue itself is passed into the command, so the command can queue more work onto the
        // same queue.
        mCommandQueue.queueCommand(new StatusExchangeDone(deviceId, message, mCommandQueue, this));
    }

    /**
     * Runs when the wearable reports it is ready for restore. It clears the full-sync and FOTA
     * flags and stores DB data for the saved model. It then broadcasts the connect intent, checks
     * WiFi monitoring and chooses the next sync step from sync_required. After that it updates the
     * provider, records the device type, refreshes the message list and posts the preview re-save.
     */
    private void handleReadyForRestore(final String deviceId)
    {
        boolean needToGetAppInfo = JSONControllerUtils.readPrefNeedToGetAppInfo();
        HMLog.i(TAG, "handleReadyForRestore() needToGetAppInfo = " + needToGetAppInfo);

        SAPHolder.getSocketByDeviceId(deviceId);
        // Resets the stored host-manager connection type to -1. The socket lookup on the line
        // before has its result ignored.
        SAPHolder.setHostManagerConnectionType(-1);

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("is_fullsync_needed", "false");
        edit.apply();

        // The model saved in bnr_deviceinfo, or "" when none was saved, is passed to setDBData.
        String model = prefs.getString("MODEL", "");
        setDBData(HMApplication.getAppContext(), deviceId, model);

        // The empty device id selects the common temp preference file instead of a per-device one.
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), "", "hm_common_temp_pref", "fota_install_now", "false");

        HandleSetupWizardReadyForRestoreRes(deviceId);

        checkDQAMonitoringState(HMApplication.getAppContext(), deviceId);

        SharedPreferences bnr_deviceInfo = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        // The values are read as follows: -1 means the key is missing; 1 or 2 request watch face
        // resources and, for an initialed gear, queue GetInitialDataRequest with that same value;
        // 0 checks whether the earlier data sync finished. Any other stored value skips this whole
        // block.
        int sync_required = bnr_deviceInfo.getInt("sync_required", -1);
        boolean initialedGear = ICHostManager.getInstance().isGearInitialed(deviceId);
        if (sync_required != -1) {
            if (sync_required == 1 || sync_required == 2) {
                WatchFaceModelHostLinker.getInstance().sendRequestWatchFaceResource(deviceId, false);
                if (initialedGear) {
                    mCommandQueue.queueCommand(new GetInitialDataRequest(deviceId, sync_required));
                }
            } else if (sync_required == 0) {
                // is_data_sync_completed defaults to true when missing. If it is false,
                // sync_required is raised to 1 and a full request is queued, for example stored 0
                // with false leads to GetInitialDataRequest(deviceId, 1).
                boolean is_data_synced = bnr_deviceInfo.getBoolean("is_data_sync_completed", true);
                if (!is_data_synced) {
                    HMLog.d(TAG, "CM::is_data_synced = " + is_data_synced + "...start full sync again.");
                    SharedPreferences.Editor prefsEdit = bnr_deviceInfo.edit();
                    prefsEdit.putInt("sync_required", 1);
                    prefsEdit.apply();

                    mCommandQueue.queueCommand(new GetInitialDataRequest(deviceId, 1));

                } else {
                    // When the data sync is complete, initial-done is run internally, except on an
                    // isSCSConnection connection.
                    if (!ICHostManager.getInstance().isSCSConnection(deviceId)) {
                        JSONControllerUtils.callInitialDoneInternally(deviceId);
                    }
                }
            }
        } else {
            // With no sync_required stored, a forced app-info request goes out when app info is
            // still needed; otherwise only watch face resources are requested.
            if (needToGetAppInfo) {
                sendForceGetInitialDataRequest(deviceId);
            } else {
                WatchFaceModelHostLinker.getInstance().sendRequestWatchFaceResource(deviceId, false);
            }
        }

        String origBTName = CommonUtils.getOriginalBTName(deviceId);
        updateMDECContentProvider(deviceId, origBTName);

        SharedPreferences partnerPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("connectedDevicesByType", 0);
        SharedPreferences.Editor partnerEdit = partnerPref.edit();

        // The device type is looked up, and the ready-for-restore timer reset, before the type is
        // stored under the device id in connectedDevicesByType.
        String deviceType = StatusUtils.getDeviceType(deviceId);
        ICHostManager.getInstance().resetReadyForRestoreTimer(deviceId);

        partnerEdit.putString(deviceId, deviceType);
        partnerEdit.apply();

        // For an initialed gear, widgets are marked as not disabled and the text and call-reject
        // template tables are reset.
        if (initialedGear) {
            HMLog.d(TAG, "updatePreference not_disable_widget");
            PrefUtils.updatePreference(HMApplication.getAppContext(), deviceId, "widget_disable", "not_disable_widget");
            resetDataTableMessage();
        }

        try {
            // A RemoteException is logged, and the rest of the sequence still runs.
            IUHostManager.getInstance().sendMessageListToWMS(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Re-save the watch face preview images on the secondary thread
        if (mConnectionExchangeJSONHandler != null) {
            final Runnable fixRunnable = new Runnable() {
                @Override
                public void run() {
                    HMLog.d(TAG, "will call fixInvalidPreviewContents : runnable : " + this);
                    fixInvalidPreviewContents(deviceId);
                }
            };

            HMLog.d(TAG, "fixInvalidPreviewContents : posting runnable : " + fixRunnable);
            // Runs on the secondary HandlerThread, so decoding and re-encoding the images does not
            // block the caller.
            mConnectionExchangeJSONHandler.post(fixRunnable);
        }
    }

    /**
     * Acts only when the "is_wifi_monitoring" preference parses as true. If WiFi is then
     * connected, the flag is cleared for this device and a monitor response with true is sent. If
     * WiFi is not connected, the flag stays set and a later ready-for-restore checks again.
     */
    private void checkDQAMonitoringState(Context context, String deviceId) {
        String isRequested = PrefUtils.getPreference(context, "is_wifi_monitoring");
        if (isRequested != null && !isRequested.isEmpty() && Boolean.valueOf(isRequested)) {

            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            HMLog.d(TAG, "checkDQAMonitoringState()::wifi = " + wifi.isConnected());
            if (wifi.isConnected()) {
                PrefUtils.updatePreference(HMApplication.getAppContext(), deviceId, "is_wifi_monitoring", "false");

                JSONObject jsonData = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WIFI_NETWORK_MONITOR_RES, deviceId, wifi.isConnected());
                JSONSender.getInstance().sendNotSecureMessage(jsonData.toString());
            }
        } else {
            HMLog.d(TAG, "checkDQAMonitoringState()::is_requested = " + isRequested);
        }
    }

    /**
     * Sends the apps order, the widgets order (only with support.widgets), the supported-apps
     * request and the clocks order. It then refreshes every setup category with onlySendClockList
     * false, queues the initial sync settings in secure mode and syncs the SOS agreement status.
     */
    private void handleInitialDone(String deviceId) {
        HMLog.d(TAG, "handleInitialDone() starts...");

        /* Upload appslist to wearable device */
        JSONObject appsOrder = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(appsOrder.toString());

        if (StatusUtils.isSupportFeatureWearable(deviceId, "support.widgets")) {
            HMLog.d(TAG, "handleInitialDone() DEVICE_FEATURE_SUPPORT_WIDGETS");

            /* Upload Widget order list */
            JSONObject widgetOrder = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_REQ, deviceId);
            JSONSender.getInstance().sendNotSecureMessage(widgetOrder.toString());
        }

        // Logged only. The supported-apps request below is sent without any feature check, and it
        // is the one request here that goes through the secure send path.
        HMLog.d(TAG, "handleInitialDone() DEVICE_FEATURE_SUPPORT_RUNESTONE_IN_WATCH");

        /* Upload RunestoneApps list */
        JSONObject runeStoneOrder = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNESTONE_SUPPORTED_APPS_REQ, null, deviceId);
        JSONSender.getInstance().sendSecureMessage(runeStoneOrder.toString());

        /* Upload clocklist to wearable device */
        JSONObject clocksOrder = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(clocksOrder.toString());

        refreshSetupManagerAllData(false, deviceId);

        jsonSendInitSyncSettingValue(true, deviceId);
        HMLog.d(TAG, "handleInitialDone() syncAgreementSOSStatus.");
        SettingsJSONReceiver.getInstance().syncAgreementSOSStatus(deviceId);
    }

    private void handleSyncInitSetting(String deviceId)
    {
        HMLog.i(TAG, "handleSyncInitSetting() starts... needToGetAppInfo = " + JSONControllerUtils.readPrefNeedToGetAppInfo());
        mCommandQueue.queueCommand(new HandleSyncInitSetting(deviceId));
    }

    /**
     * Acts only when sync_required is missing (-1). If app info is not needed, it records that the
     * ready-for-restore request was sent and then sends it. If app info is needed, it only clears
     * that flag and sends nothing. Any stored sync_required value makes this a no-op.
     */
    private void handleSyncAll(String deviceId) {

        boolean needToGetAppInfo = JSONControllerUtils.readPrefNeedToGetAppInfo();
        HMLog.i(TAG, "handleSyncAll() MGR_SYNC_ALL_RES::needToGetAppInfo = " + needToGetAppInfo);

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        int syncRequired = prefs.getInt("sync_required", -1);
        HMLog.d(TAG, "NCM::handleSyncAll() MGR_SYNC_ALL_RES...sync_required = " + syncRequired);
        if (syncRequired == -1) {
            if (!needToGetAppInfo) {
                JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(true);
                JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, deviceId).toString());
            } else {
                JSONControllerUtils.writePrefNeedToGetAppInfo(false);
            }
        }
    }

    @Override
    public void requestGetWearableStatus(String data, String deviceId) {
        HMLog.i(TAG, "ST::requestGetWearableStatus():: type: " + data);

        if (deviceId == null) {
            HMLog.e(TAG, "ST::deviceId is null. we can not sync status.");
            return;
        }
        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (statusManager == null) {
            HMLog.e(TAG, "ST::requestGetWearableStatus::statusManager is null");
            return;
        }

        mCommandQueue.queueCommand(new GetWearableStatus(deviceId, data, statusManager));
    }

    /**
     * The status command is queued, and the OS version check then runs at once on this thread
     * instead of through the queue.
     */
    private void HandleResponseGetWearableStatus(JSONObject message, String deviceId) {
        HMLog.i(TAG, "ST::HandleResponseGetWearableStatus() starts..");
        mCommandQueue.queueCommand(new HandleResponseGetWearableStatus(deviceId, message));
        checkTizenOSVersionForWatchface(deviceId);
    }

    /**
     * Does nothing when no setup manager exists for the device.
     */
    private void checkTizenOSVersionForWatchface(String deviceId) {
        WFLog.dw(TAG, "HandleResponseGetWearableStatus() checkTizenOSVersionForWatchface");

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        if (setupMgr != null) {
            setupMgr.setTizenOSVersionInfo();
        }
    }

    private void sendHostStatusToWearableDevice(String type, String deviceId) {
        HMLog.i(TAG, "ST::SendHostStatusToWearableDevice()::deviceId = " + deviceId);

        mCommandQueue.queueCommand(new SendHostStatusToWearableDevice(deviceId, type));
    }

    private void handleClockList(JSONObject data, String deviceId) {
        WFLog.dw(TAG, "handleClockList() starts..  MGR_CLOCKS_LIST_REQ");
        mCommandQueue.queueCommand(new HandleClockList(deviceId, data));
    }

    /**
     * Exits only when the setting-name array exists but is empty; a null array carries on. It
     * writes create_clocklist.xml, builds the per-clock settings XML files and replies "success"
     * or "failure". No reply is sent when the device has no setup manager.
     */
    private void handleCreateClockList(JSONObject data, String deviceId) {
        WFLog.dw(TAG, "HandleCreateClockList() starts...  MGR_CREATE_CLOCKS_LIST_REQ");
        CreateClocksList createClocksList = CreateClocksList.fromJson(data);
        WFLog.dw(TAG, "HandleCreateClockList() - clocklist : " + createClocksList.getClockList());

        if (createClocksList.getSettingNameStringArray() != null && createClocksList.getSettingNameStringArray().length == 0) {
            WFLog.e(TAG, "setting_name.length is 0!!!, exit HandleCreateClockList().");
            return;
        }

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        if (setupMgr != null) {
            setupMgr.writeFileToDeviceDataFolder("create_clocklist.xml", createClocksList.getClockList());
            // The existence check runs after the write and before the settings XML files are
            // built, so the reply shows only whether create_clocklist.xml was written.
            boolean isClockExists = setupMgr.isFileExists("create_clocklist.xml");
            setupMgr.createClockSettigsXmls(data, Watchfaces.MGR_CREATE_CLOCKS_LIST_REQ, "settinganmearray", "settingdataarray");
            WFLog.dw(TAG, "isClockExists : " + isClockExists);
            String value = isClockExists ? "success" : "failure";

            // The response JSON is built here and sent back to the wearable.
            JSONObject jsonObject = MsgUtil.toJSON(Watchfaces.MGR_CREATE_CLOCKS_LIST_RES, deviceId, value, 0);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        }
    }

    /**
     * Uses the same write and settings build as handleCreateClockList, but has no empty-array
     * check and sends no reply.
     */
    private void handleCreateWatchfaceList(JSONObject data, String deviceId) {
        WFLog.dw(TAG, "handleCreateWatchfaceList() starts...  MGR_CREATE_WATCHFACE_LIST_RES");
        CreateWatchfaceList createWatchfaceList = CreateWatchfaceList.fromJson(data);
        WFLog.dw(TAG, "HandleCreateWatchfaceList() - clocklist : " + createWatchfaceList.getClockList());

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        if (setupMgr != null) {
            setupMgr.writeFileToDeviceDataFolder("create_clocklist.xml", createWatchfaceList.getClockList());
            setupMgr.createClockSettigsXmls(data, Watchfaces.MGR_CREATE_WATCHFACE_LIST_RES, "settingnamearray", "settingdataarray");
        }
    }

    public void handleWappList(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleWappList() starts...");
        mCommandQueue.queueCommand(new HandleWappList(deviceId, message));
    }

    /**
     * Needs both a setup manager and a non-null "data" string. The edit-enabled flag is parsed and
     * stored first. The raw XML is then saved as widgetlist_order.xml, and message 4007 carrying
     * the deviceId goes to HMSetupHandler.
     */
    public void handleWidgetOrderResponse(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleWidgetOrderResponse() starts...");

        if (JSONUtil.HMMessage.MGR_WIDGETS_ORDER_RES != null) {
            String widgetsOrder = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WIDGETS_ORDER_RES, message, "data");
            HMLog.d(TAG, "handleWidgetOrderResponse() widgetsOrder: " + widgetsOrder);
            SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
            if (setupMgr != null && widgetsOrder != null) {
                getRestrictWidget(widgetsOrder);
                setupMgr.writeFileToDeviceDataFolder("widgetlist_order.xml", widgetsOrder);

                Message msg = HMSetupHandler.getInstance().obtainMessage(4007);

                Bundle b = new Bundle();
                b.putString("deviceId", deviceId);
                msg.setData(b);

                msg.sendToTarget();
            }
        }
    }

    /**
     * Uses the text of the first widgetEditEnabled element, or "1" when there is no such element.
     * For example, <widgetEditEnabled>0</widgetEditEnabled> stores "0". The value is written to
     * bnr_hm_shared_preference only after a successful parse, so any parse failure leaves the
     * earlier stored value in place.
     */
    public void getRestrictWidget(String widgetOrder) {
        NodeList nl = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so no external entity gets resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // If the parser rejects the feature, parsing still goes ahead with entity
                // expansion turned off.
                HMLog.d(TAG, "getRestrictWidget disallow-doctype-decl not supported");
            }
            dbf.setExpandEntityReferences(false);
            ByteArrayInputStream bais = new ByteArrayInputStream(widgetOrder.getBytes("UTF-8"));
            org.w3c.dom.Document dom = dbf.newDocumentBuilder().parse(bais);

            String widgetEditEnabledValue = "1";
            nl = dom.getElementsByTagName("widgetEditEnabled");

            if (nl == null || nl.getLength() == 0) {
                HMLog.d(TAG, "getRestrictWidget null");
            } else {
                widgetEditEnabledValue = nl.item(0).getTextContent();
                HMLog.d(TAG, "getRestrictWidget widgetEditEnabled = " + widgetEditEnabledValue);
            }

            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("widgetEditEnabled", widgetEditEnabledValue);
            edit.apply();
        } catch (ParserConfigurationException e) {
            HMLog.e(TAG, "ParserConfigurationException e = " + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleAppsInfoList(JSONObject message, String deviceId) {
        HMLog.d(TAG, "handleAppsInfoList() starts...");
        mCommandQueue.queueCommand(new HandleAppsInfoList(deviceId, message, this));
    }

    /**
     * Each name and data pair is written through writeFileData when a setup manager exists.
     * isSuccess is only logged. handleAfterAppsIconReceived runs either way, so the status
     * preference and broadcasts move on even when nothing was saved.
     */
    public void handleAppsIcon(JSONObject message, String deviceId) {
        AppsIcon appsIcon = AppsIcon.fromJson(message);
        appsIcon.setDeviceId(deviceId);
        HMLog.d(TAG, "handleAppsIcon() image_name.length " + appsIcon.getImageNameStringArray().length
                + " image_data.length " + appsIcon.getImageDataStringArray().length);

        boolean isSuccess = true;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        if (setupMgr != null) {
            JSONControllerUtils.writeFileData(setupMgr, appsIcon.getImageNameStringArray(), appsIcon.getImageDataStringArray(), true);
        } else {
            isSuccess = false;
            HMLog.e(TAG, "handleAppsIcon() setupmgr is null!!!");
        }
        HMLog.d(TAG, "handleAppsIcon() isSuccess ? " + isSuccess);
        handleAfterAppsIconReceived(deviceId);
    }

    /**
     * Writes only the lists that are not empty, each to its own XML file. A new clock list also
     * refreshes the clock list DB. Nothing is written when the setup manager is missing.
     */
    public void handleUpdateAppList(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleUpdateAppList() starts...");
        UpdateAppList updateAppList = UpdateAppList.fromJson(message);

        HMLog.e(TAG, "handleUpdateAppList() clocklist is empty ? " + TextUtils.isEmpty(updateAppList.getClockList())
                + " wapplist is empty? " + TextUtils.isEmpty(updateAppList.getWappList())
                + " fontlist is empty? " + TextUtils.isEmpty(updateAppList.getFontList()));

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        if (setupMgr != null) {
            if (!TextUtils.isEmpty(updateAppList.getClockList())) {
                setupMgr.writeFileToDeviceDataFolder("clocklist.xml", updateAppList.getClockList());
                WatchFaceModelHostLinker.getInstance().setClockListDB();
            }
            if (!TextUtils.isEmpty(updateAppList.getWappList())) {
                setupMgr.writeFileToDeviceDataFolder("wapplist.xml", updateAppList.getWappList());
            }
            if (!TextUtils.isEmpty(updateAppList.getFontList())) {
                setupMgr.writeFileToDeviceDataFolder("fontlist.xml", updateAppList.getFontList());
            }
        } else {
            HMLog.e(TAG, "handleUpdateAppList() setupmgr is null!!!");
        }
    }

    public void handleFontList(JSONObject message, String deviceId) {
        HMLog.d(TAG, "handleFontList() starts..");
        mCommandQueue.queueCommand(new HandleFontList(deviceId, message));
        HMLog.i(TAG, "handleFontList() requestFontListXML...END");
    }

    public void handleTTSList(JSONObject message, String deviceId) {
        HMLog.d(TAG, "handleTTSList() starts...");
        mCommandQueue.queueCommand(new HandleTTSList(deviceId, message));
        HMLog.i(TAG, "handleTTSList() requestTTSListXML...END");
    }

    public void jsonSendInitSyncSettingValue(boolean secureMode, String deviceId) {
        mCommandQueue.queueCommand(new SendInitSyncSettingValue(deviceId, secureMode));
    }

    /**
     * Takes the current configuration locale and passes it through
     * handleUnsupportableLocaleUpdate. It then sends the locale's toString form, such as "en_US",
     * with the forced app-info list request.
     */
    public void sendForceGetInitialDataRequest(String deviceId) {
        Context appContext = HMApplication.getAppContext();
        Locale current = appContext.getResources().getConfiguration().locale;

        current = SharedCommonUtils.handleUnsupportableLocaleUpdate(current);
        JSONObject getInitData = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FORCE_APPINFO_LIST_REQ, deviceId, current.toString());
        JSONSender.getInstance().sendNotSecureMessage(getInitData.toString());
        HMLog.d(TAG, "sendForceGetInitialDataRequest start");
    }

    private void handleTextTemplateEditModeRequest() {
        HMLog.i(TAG, "() handleTextTemplateEditModeRequest() starts...");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.app.watchmanager.texttemplate.edit");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * The explicit component limits delivery to FmmConnectionReceiver inside this app, and the
     * device id goes along as the "device_id" extra.
     */
    private void notifyNewDeviceAfterOOBE(String deviceId) {
        HMLog.i(TAG, "notifyNewDeviceAfterOOBE for FMM module");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.gearplugin.fmm.action.ATTACHED_NEW_DEVICE");
        intent.putExtra("device_id", deviceId);
        intent.setComponent(new ComponentName(HMApplication.getAppContext(), "com.samsung.android.hostmanager.fmm.receiver.FmmConnectionReceiver"));
        HMApplication.getAppContext().sendBroadcast(intent);
    }

    private void handleTextTemplateUpdateRequest(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleTextTemplateUpdateRequest() starts...");
        mCommandQueue.queueCommand(new HandleTextTemplateUpdateRequest(deviceId, message));
    }


    /**
     * The flag only changes the first steps. With true, categories 1 through 5 are handled. With
     * false, category 6 is handled and then 2 through 5, so the order is 6,2,3,4,5. Both paths
     * then finish with 8, 9 and 10. Nothing runs when the device has no setup manager.
     */
    public void refreshSetupManagerAllData(boolean onlySendClockList, String deviceID) {
        HMLog.d(TAG, "refreshSetupManagerInfo() ");
        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);
        if (mSetupManager == null) {
            HMLog.d(TAG, "refreshSetupManagerInfo()::setupmgr is null. ");
            return;
        }

        if (onlySendClockList) {
            for (int i = 1; i <= 5; i++) {
                mSetupManager.manageSetupInfo(i);
            }
        } else {
            mSetupManager.manageSetupInfo(6);
            for (int i = 2; i <= 5; i++) {
                mSetupManager.manageSetupInfo(i);
            }
        }

        mSetupManager.manageSetupInfo(8);

        mSetupManager.manageSetupInfo(9);

        mSetupManager.manageSetupInfo(10);

    }

    private void handleWearableDeviceStatus(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleWearableDeviceStatus() starts...");
        mCommandQueue.queueCommand(new HandleWearableDeviceStatus(deviceId, message));
    }

    /**
     * Reports the cleaned amount only when the status manager has wearable status. A missing
     * "cleaned" field is reported as 0. The package name is only logged.
     */
    private void getWearableRamCleaned(JSONObject message, String deviceId) {
        HMLog.i(TAG, "getWearableRamCleaned() starts...");

        String packageName = ICHostManager.getInstance().getPackageNameByDeviceID(deviceId);

        DeviceInfo deviceInfo = null;
        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (statusManager != null) {
            deviceInfo = statusManager.getWearableStatus();
        }

        HMLog.d(TAG, "getWearableRamCleaned():: deviceID = " + deviceId);
        HMLog.d(TAG, "getWearableRamCleaned():: packageName = " + packageName);

        WearableRamCleanedInfo info;

        HMLog.d(TAG, "getWearableRamCleaned():: data = " + message);

        if (null != deviceInfo) {
            Integer cleaned = (Integer) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WEARABLE_RAM_CAEAN_NOW_RES, message, "cleaned");
            if (null == cleaned) {
                cleaned = 0;
            }
            info = new WearableRamCleanedInfo(deviceId, cleaned);
            ICHostManager.getInstance().onWearableRamCleanedInfo(info);
        } else {
            HMLog.d(TAG, "getWearableRamUsageStatus() wearableDeviceInfo is null");
        }

    }

    private void getWearableRamUsageStatus(JSONObject message, String deviceId) {
        HMLog.i(TAG, "getWearableRamUsageStatus() starts...");
        mCommandQueue.queueCommand(new GetWearableRamUsageStatus(deviceId, message));
    }

    /**
     * A RemoteException or a NullPointerException from the host manager call is logged and
     * swallowed.
     */
    private void getWearableInfo() {
        HMLog.i(TAG, "getWearableInfo() starts..");

        try {
            IUHostManager.getInstance().getWearableInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void getWearableRamUsageInfo() {
        HMLog.i(TAG, "getWearableRamUsageInfo() starts...");
        try {
            IUHostManager.getInstance().getWearableRamUsageInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-boolean "data" keeps the previous isInitialedWatch. The result is then
     * applied through setWearableInitialConnection.
     */
    private void handleFirstConnection(JSONObject message, String deviceId) {
        HMLog.d(TAG, "handleFirstConnection() starts ... ");

        Boolean isInitialed = (Boolean) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_FIRST_CONNECTION_RES, message, "data");
        if (null != isInitialed) {
            isInitialedWatch = isInitialed;
        }

        HMLog.d(TAG, "handleFirstConnection() Is first connection = " + isInitialedWatch);
        setWearableInitialConnection(deviceId, isInitialedWatch);

    }

    /**
     * The wear status goes to the settings setup when both it and the setup manager exist. The
     * preference and the change broadcast are updated in every case, with the same value, which
     * may be null.
     */
    private void handleNotificationWhileWearingGear(JSONObject message, String deviceId) {
        HMLog.i(TAG, "handleNotificationWhileWearingGear() starts...");
        Integer status = (Integer) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_RES,
                message, "wear_status");
        HMLog.i(TAG, "handleNotificationWhileWearingGear() [show] show_while_wearing_gear_res wear_status : " + status);
        // Both the result of getSetupMgr and the SettingsSetup it returns are checked for null.
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        SettingsSetup settingMgr = setupMgr != null ? setupMgr.getSettingsSetup() : null;
        if (settingMgr != null) {
            settingMgr.setGearWearOnOff(status);
            HMLog.d(TAG, "handleNotificationWhileWearingGear() [show] SetupManager: setGearWearOnOff() "
                    + settingMgr.getGearWearOnOff());
        } else {
            HMLog.e(TAG, "handleNotificationWhileWearingGear() settingsSetup is null!");
        }
        PrefUtils.updateGearWearOnOffPref(HMApplication.getAppContext(), "value", status);
        BroadcastUtil.notifyGearWearOnOffChanged(HMApplication.getAppContext(), status);
    }

    @Override
    public void setWearableInitialConnection(String deviceId, boolean initialConnecion) {
        HMSAPSASocket socket = SAPHolder.getSocketByDeviceId(deviceId);
        socket.isInitialedGear = initialConnecion;

        setIsEulaPassed(!(socket.isInitialedGear));

        HMLog.i(TAG, "Current Gear is EULA passed state : " + !(socket.isInitialedGear));

        if (initialConnecion) {
            HMLog.i(TAG, "setWearableInitialConnection: initial=" + initialConnecion);
            resetWatchAppList(deviceId);
            resetSOSData();
            SamsungAccountController.getInstance().clearSCSPref();
            SCloudBNRManagerThroughGear.getInstance().handleOOBEInitRequest(deviceId);
            createNotificationManagerAtOOBE(deviceId, socket);
            resetWatchfacePreference(deviceId);
        }
    }

    /**
     * When the device type is unknown, the MODEL value from FileLoadedStatus is used instead. The
     * key follows the pattern type_id_isFileLoaded, for example "watch_AA_isFileLoaded", or
     * type_isFileLoaded when the id is empty. Any exception is logged and the remaining resets are
     * skipped.
     */
    private void resetWatchfacePreference(String deviceId) {
        try {
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            String deviceType  = StatusUtils.getDeviceType(deviceId);
            if (deviceType == null || deviceType.isEmpty()) {
                String modelName = prefs.getString("MODEL", "");
                deviceType = modelName;
                WFLog.e(TAG, "resetWatchfacePreference() - deviceType was NULL. deviceType : " + deviceType);
            }
            if (deviceId != null && !deviceId.isEmpty()) {
                edit.putString(deviceType + "_" + deviceId + "_isFileLoaded", "");
            } else {
                WFLog.e(TAG, "resetWatchfacePreference deviceId is null");
                edit.putString(deviceType + "_isFileLoaded", "");
            }
            edit.apply();

            SharedPreferences prefRes = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("preference_category", Context.MODE_PRIVATE);
            SharedPreferences.Editor edtRes = prefRes.edit();
            // The device id is added straight after the key with no separator, and the category
            // list version is set back to 0.
            edtRes.putInt("preference_category." + "category_list_version" + deviceId, 0);
            edtRes.apply();
        } catch (Exception e) {
            WFLog.e(TAG, "resetWatchfacePreference() - " + e.getMessage());
        }
    }

    private void resetDataTableMessage() {
        HMLog.i(TAG, "reset Data Table when reset Gear");
        SATextTemplateProvider textProvider = new SATextTemplateProvider(HMApplication.getAppContext());
        textProvider.resetDataTable();

        // Call Reject reset data table
        SACallRejectTemplateProvider callRejectProvider = new SACallRejectTemplateProvider(HMApplication.getAppContext());
        callRejectProvider.resetDataTable();
    }

    /**
     * Clears the SOS agreement, timer and silent-call preferences, re-enables the first
     * fall-detection prompt by storing 1, removes all SOS contacts and turns SOS and fall
     * detection off.
     */
    private void resetSOSData() {
        HMLog.i(TAG, "reset SOS Data when reset Gear");
        Context context = HMApplication.getAppContext();
        ProviderUtils.putDBInt(context, "PrefSafetyAgreementsDoNotAgain", 0);
        ProviderUtils.putDBInt(context, "pref_show_firt_access_fall_detection_dialog_popup", 1);
        SOSUtil.removeAllSOSContact(HMApplication.getAppNormalContext());
        ProviderUtils.putDBInt(context, "send_help_delay_timer_pref", 0);
        ProviderUtils.putDBString(context, "send_help_silent_call_pref", "none");
        ProviderUtils.putDBString(context, "pref_fall_detection_silent_call", "none");
        SOSUtil.setSOSOnOff(HMApplication.getAppNormalContext(), false);
        SOSUtil.setFallDetectOnOff(HMApplication.getAppNormalContext(), false);
    }

    /**
     * Any exception is logged, including the case where no setup manager exists.
     */
    private void resetWatchAppList(String deviceId) {
        HMLog.i(TAG, "reset Watch app list");
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        try {
            setupmgr.resetMyAppsXML();
        } catch (Exception e) {
            e.printStackTrace();
            HMLog.e(TAG, "resetWatchAppList : " + e.toString());
        }
    }

    /**
     * If the product id cannot be read, the exception is logged and null is passed to
     * createNotificationManager.
     */
    private void createNotificationManagerAtOOBE(String deviceId, HMSAPSASocket socket) {
        String mWearableProductID = null;
        try {
            mWearableProductID = socket.getConnectedPeerAgent().getAccessory().getProductId();
        } catch (Exception e) {
            e.printStackTrace();
            HMLog.e(TAG, "createNotificationManagerAtOOBE : " + e.toString());
        }
        ManagerUtils.createNotificationManager(deviceId, mWearableProductID);
    }

    public void setupWizardEULAFinish(String btMac, String deviceId) {
        HMLog.d(TAG, "setupWizardEULAFinish !!! ");

        // Sends the finished request with the value 1 and the Bluetooth address to the wearable.
        JSONObject result = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_REQ, deviceId, 1, btMac);
        JSONSender.getInstance().sendNotSecureMessage(result.toString());
    }

    /**
     * Reads a flag stored per device type, defaulting to false. A known device type without
     * support.backuprestore always returns true.
     */
    public boolean getIsRestoreEulaPassNeededDevice(String deviceId) {
        HMLog.d(TAG, "getIsRestoreEualPassNeededDevice() deviceID = " + deviceId);
        boolean ret = false;
        String deviceType = StatusUtils.getDeviceType(deviceId);

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_RestoreEulaPassNeededDevicesByType", Context.MODE_PRIVATE);
        ret = prefs.getBoolean(deviceType, false);

        /* If the device doesn't support the BnR feature, the restore EULA is treated as passed. */
        HMLog.d(TAG, "checking the deviceType" + deviceType);
        if ((deviceType != null) && !StatusUtils.isSupportFeatureWearable(deviceId, "support.backuprestore")) {
            HMLog.d(TAG, "Diabling the Restore screen because this device does not support BnR feature");
            ret = true;
        }

        HMLog.d(TAG, "getIsRestoreEulaPassNeededDevice() deviceType = " + deviceType + ", ret = " + ret);
        return ret;
    }

    /**
     * Queues a "connect" status request first, then asks the status manager, when one exists, to
     * refresh the host status.
     */
    public void startResumeConnect(String deviceId) {
        HMLog.d(TAG, "startResumeConnect() deviceID = " + deviceId);

        IStatusManager statusManager = null;
        try {
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        /* send request to get status info */
        requestGetWearableStatus("connect", deviceId);
        if (statusManager != null) {
            statusManager.getHostDevice().requestGetHostStatus();
        }
    }

    /**
     * A one-time receiver for OOBE_FLOW_CONTINUE_REQUEST. It runs the icon-received steps for its
     * device, then unregisters the receiver held in the outer field and sets that field to null. A
     * field that is already null or unregistered is logged and ignored.
     */
    private class AppsIconBroadcastReceiver extends BroadcastReceiver {
        private String mDeviceId;
        AppsIconBroadcastReceiver(String deviceId) {
            mDeviceId = deviceId;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            HMLog.d(TAG, "AppsIconBroadcastReceiver.onReceive() starts..");
            handleAfterAppsIconReceived(mDeviceId);
            try {
                HMApplication.getAppContext().unregisterReceiver(mRespReceiver);
            } catch (IllegalArgumentException | NullPointerException e) {
                HMLog.w(TAG, "unregisterReceiver() IllegalArgumentException");
            } finally {
                mRespReceiver = null;
            }
        }
    }

    private void HandleSetupWizardReadyForRestoreRes(String deviceID) {
        HMLog.d(TAG, "HandleSetupWizardReadyForRestoreRes() BTAddress = " + deviceID);

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        // The address extra is set before the name lookup, so if the name lookup fails, the
        // broadcast still carries the address.
        intent.putExtra("ConnectedType", SAPHolder.getConnectedType(deviceID));

        try {
            intent.putExtra("deviceAddress", deviceID);
            intent.putExtra("deviceName", CommonUtils.getBTName(deviceID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

        // Message 4006 carrying the deviceId follows the broadcast, on HMSetupHandler.
        Message msg = HMSetupHandler.getInstance().obtainMessage(4006);

        Bundle b = new Bundle();
        b.putString("deviceId", deviceID);
        msg.setData(b);

        msg.sendToTarget();
    }

    /**
     * Only DISCONNECT messages are posted here, and msg.what is not checked. The handler asks
     * whether the device id in msg.obj is connected again and only logs the answer.
     */
    private static class BnRHandler extends Handler {
        public static final int DISCONNECT = 1;

        public BnRHandler(Looper lp) {
            super(lp);
        }

        @Override
        public void handleMessage(Message msg) {
            HMLog.d(TAG, "BnRHandler handleMessage");
            super.handleMessage(msg);

            HMLog.d(TAG, "checking the getConnectedDeviceID1::" + msg.obj);
            boolean connectionStatus = false;
            try {
                connectionStatus = IUHostManager.getInstance().isConnected((String) msg.obj);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (connectionStatus) {
                HMLog.d(TAG, "In connecting state so autobackup will not happen");
            }
        }
    }

    /**
     * Runs once per device. The patched flag is set before any image is processed, so a failure
     * partway through is not retried. Each listed PNG in the model folder is decoded and written
     * back to the same path as a PNG. Files that are missing or cannot be decoded are skipped.
     */
    private void fixInvalidPreviewContents(String deviceId) {
        Bitmap bm;

        Context ctx = HMApplication.getAppContext();

        //Solis
        if (!PrefUtils.getPreBooleanWithFilename(ctx, deviceId, "PrefSettings", "isWatchInvalidImagePatched")) {
            if (ClockUtils.isSolis(deviceId)) {
                HMLog.d(TAG, "fixInvalidPreviewContents()");
                PrefUtils.setPreferenceWithFilename(ctx, deviceId, "PrefSettings", "isWatchInvalidImagePatched", true);

                String imgModelFolder = "U03" + File.separator;

                String[] imgList = new String[] { "u03_complication_date_data_kr.png",
                                                  "u03_complication_date_data_tw.png",
                                                  "u03_complication_date_data_jp.png",
                                                  "u03_complication_date_data_hk.png",
                                                  "u03_complication_date_data_en.png",
                                                  "u03_complication_date_data_cn.png",
                                                  "u03_complication_date_data.png" };

                String imagePath = ClockUtils.getClockRscFolderFullPath(ctx, deviceId) + imgModelFolder;
                for (String i : imgList) {
                    String imageFullPath = imagePath + i;
                    HMLog.i(TAG, "Will decode " + imageFullPath);
                    bm = BitmapFactory.decodeFile(imageFullPath);
                    if (bm != null) {
                        FileOutputStream out = null;
                        File file = new File(imageFullPath);


                        try {
                            // createNewFile does nothing when the file already exists, and
                            // FileOutputStream truncates it before the bitmap is written.
                            file.createNewFile();
                            out = new FileOutputStream(file);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestAppsIconRequest(String deviceId, AppsIconReqType iconReqType) {
        HMLog.d(TAG, "requestAppsIconRequest() starts, type : " + iconReqType.toString());
        mIconReqType = iconReqType;

        if (!getIsEulaPassed()) {
            if (StatusUtils.isSupportFeatureWearable(deviceId, "support.fullresource.request")) {
                HMLog.d(TAG, "requestAppsIconRequest()::Resource will be passed by wifi direct. do not send apps icon request");
                if (mRespReceiver != null) {
                    try {
                        HMApplication.getAppContext().unregisterReceiver(mRespReceiver);
                    } catch (IllegalArgumentException e) {
                        HMLog.w(TAG, "unregisterReceiver() IllegalArgumentException");
                    }
                }
                mRespReceiver = new AppsIconBroadcastReceiver(deviceId);
                IntentFilter filter = new IntentFilter();
                filter.addAction("OOBE_FLOW_CONTINUE_REQUEST");
                HMApplication.getAppContext().registerReceiver(mRespReceiver, filter);

                WatchFaceModelHostLinker.getInstance().sendRequestWatchFaceResource(deviceId, false);

                HMLog.d(TAG, "get icon watch-face");
                String packageName = "com.samsung.watchface";
                JSONObject data = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_APP_ICON_REQ, packageName, packageName);
                IUHostManager.getInstance().sendJSONDataFromApp(deviceId, 9101, data.toString());
                return;
            }
        }

        JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ICON_REQ, deviceId, "all").toString());
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "pref_app_icon_msg", deviceId + "_status", "requested");
    }

    /**
     * Stores whether the gear is initialed as need_to_show_esim and broadcasts that icons and
     * clock images are ready. It then marks the status "done" and acts on the stored request type.
     * NORMAL_FULL_SYNC runs initial-done internally, RE_SYNC_AFTER_OOBE_FAILED sends a
     * ready-for-restore request, and any other type stops here. syncRequired is only logged.
     */
    public void handleAfterAppsIconReceived(String deviceId) {
        boolean isInitialed = ICHostManager.getInstance().isGearInitialed(deviceId);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "pref_app_icon_msg", "need_to_show_esim", String.valueOf(isInitialed));
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("MGR_APPS_ICON_RES"));

        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE"));

        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "pref_app_icon_msg", deviceId + "_status", "done");

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        int syncRequired = prefs.getInt("sync_required", -1);
        HMLog.d(TAG, "handleAppsIcon() sync_required : "
                + syncRequired + " initialed : " + isInitialed + " iconType : " + mIconReqType.toString());

        switch (mIconReqType) {
            case NORMAL_FULL_SYNC :
                JSONControllerUtils.callInitialDoneInternally(deviceId);
                break;
            case RE_SYNC_AFTER_OOBE_FAILED :
                JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_REQ, deviceId).toString());
                break;
            default :
                break;
        }
    }

    /**
     * Unlike the other handlers, this one checks the queue for null and logs instead of queueing.
     */
    public void sendGetInitialDataRequest(String deviceId, int smartSync) {
        if (null != mCommandQueue) {
            mCommandQueue.queueCommand(new GetInitialDataRequest(deviceId, smartSync));
            HMLog.d(TAG, "sendGetInitialDataRequest start");
        } else {
            HMLog.d(TAG, "Null mCommandQueue");
        }
    }

    /**
     * Checks the name before it reads iconData. packageName is read only after the file is
     * written, so a missing packageName leaves the file saved but sends no message 1004.
     */
    private void handleGetWatchFace(JSONObject body, String deviceId) {
        WFLog.dw(TAG, " handleGetWatchFace - MGR_GET_WF_RES");
        try {
            String name = body.getString("className") + ".png";
            if (!isPlainFileName(name)) {
                WFLog.e(TAG, "invalid icon name " + name);
                return;
            }
            String iconData = body.getString("iconData");
            SetupManager setup = ManagerUtils.getSetupMgr(deviceId);
            if (setup != null) {
                WFLog.dw(TAG, "name " + name);
                if(!TextUtils.isEmpty(iconData)) {
                    try {
                        setup.writeFileToDeviceDataFolder(name, Base64.decode(iconData, Base64.DEFAULT));
                        Bundle b = new Bundle();
                        b.putString("packageName", body.getString("packageName"));
                        Message msg = HMSetupHandler.getInstance().obtainMessage(1004);
                        msg.setData(b);
                        HMSetupHandler.getInstance().sendMessage(msg);
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } else {
                WFLog.e(TAG, "setupmgr is null!!!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            WFLog.e(TAG, "exception when save image data");
        }
    }
}
