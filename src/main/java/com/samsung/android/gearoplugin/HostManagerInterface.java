/*
 * Connects the app with a host manager backend service in both directions. Outgoing calls go
 * through the inherited mIUHostManager proxy: most methods forward their arguments, print the
 * failure, and return a fixed fallback when the proxy is missing or the call throws. Incoming
 * events reach the IHostManagerListener stub in mIHMListener. It packs each event into an
 * android.os.Message with a numeric what code and posts it to the Handler a screen stored through
 * a set method, so the work runs on that Handler's thread. Some events also update WFModelManager,
 * preferences or callback lists directly. JSON sends made while the proxy is null are queued with
 * addConnCallbackToQ and replayed after init.
 */
package com.samsung.android.gearoplugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.gearoplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.util.DigitalDateStrPreference;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.FileDeleteLog;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interface to interact with Service for Adapter Requests/Callbacks.
 * Routes events from the host manager backend to the app's registered handlers: listener fields
 * keep one Handler per event kind, so registering again replaces the previous Handler. Each call
 * checks mIUHostManager (inherited) for null first and only logs a RemoteException, so the caller
 * then gets the method's fallback value (false, null or -1).
 * None of the Handler and list fields below is assigned where it is declared, so each is null
 * until something sets it, and callers must check for null before use.
 */
public class HostManagerInterface extends BaseHostManagerInterface {

    private static final String TAG = "HostManagerInterface";

    /**
     * Receives APP_INSTALL_WHAT (102) from onGearAppsInstall, with the installed package name in
     * obj. syncAppInstallInfo stores it, but only while the proxy is connected.
     */
    private Handler syncAppSuggestion;
    /**
     * Receives message 9998 from sendWearableRequestToAppWithStringData, with the string under
     * "tacCode". removeNymberSyncWearableTACResListener clears it only when it is passed this same
     * Handler.
     */
    private Handler mNumberSyncWearableTACListerner;

    /**
     * Receives message 9991 from onNumberReceiveSyncSetupRes, with the code under "syncCode".
     */
    private Handler mNumberSyncSetupResListener;

    /**
     * Receives message 4025 from sendWearableRequestToAppWithIntData, with the int under "state".
     * A non-zero value first makes ActivityStackManager finish activities.
     */
    private Handler mUPSHandlerListener;

    /**
     * Receives message 4049, with the backend string under "result".
     */
    private Handler mUpsOnOffResponseListener;

    /**
     * Extra observer for watch face events. notifyWatchfaceChanged posts the raw message ID here,
     * in addition to whichever Handler the dispatch switch picks, so this Handler sees every watch
     * face change whatever screen is open.
     */
    private Handler watchFaceChangedHandler;

    /**
     * Receives the bare message 7797 from sendWearableRequestToApp. The string-data variant of
     * 7797 goes to mWaitForOperatorInfoHandler instead, so the two fields split one ID by payload
     * type.
     */
    private Handler mOperatorInfoDataHandler;
    /**
     * Receives 7797 with the backend string under "result". It pairs with
     * mOperatorInfoDataHandler, which gets the same ID without data.
     */
    private Handler mWaitForOperatorInfoHandler;

    /**
     * Bundle keys a receiver can use to read the payload of message 5054 from
     * onWearablePackageSizeApp. That method writes the same literal strings, so changing one side
     * means changing the other.
     */
    public static final String PACKAGE_NAME = "packageName";
    public static final String PACKAGE_SIZE = "packageSize";
    /**
     * What codes for sync replies, each with its payload boxed in obj. REFRESH_APPS_WHAT is used
     * by both onGearAppsForYouInfo and onGearWatchFaceInfo, which post to different Handlers.
     * APP_SYNC_WHAT is used by onAppSyncInfo and APP_INSTALL_WHAT by onGearAppsInstall.
     */
    public static final int REFRESH_APPS_WHAT = 100;
    public static final int APP_SYNC_WHAT = 101;
    public static final int APP_INSTALL_WHAT = 102;

    // Constants for Backup Restore
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
    /**
     * RESTORE_SETTINGS_PROGRESS_UPDATE and RESTORE_COMPLETE equal the literals 4098 and 4099 that
     * onRestoreProgressUpdate and onSystemRestoreComplete post to mRestoreHandler.
     * SCLOUD_DATA_RECEIVED is the what set by onCloudBNRInfo. A Handler stored with
     * setRestoreListener can switch on these constants instead of the literals.
     */
    public static final int RESTORE_COMPLETE = 4099;
    public static final int SCLOUD_DATA_RECEIVED = 4100;

    /**
     * Receives 1001 and 1010, each with an empty Bundle. Before the message is sent, the matching
     * date or time string is written to DigitalDateStrPreference, so the message carries no text
     * itself.
     */
    private Handler mSetDateStringListener;
    /**
     * Receives 9200 from sendStubAppInstallResult, with packageName, state, progress and
     * from_where in the Bundle.
     */
    private Handler mInstallListener;
    /**
     * Receives 9201 from sendMultipleUninstallResult, with the success and failure package arrays.
     */
    private Handler mUninstallListener;
    private Handler mWatchFaceInstallCompleteListener;
    /**
     * Receives 1501 with the removed package under "PackageName". WFModelManager has already been
     * told of the uninstall by then.
     */
    private Handler mWatchFaceUninstallListener;
    /**
     * Receives 5053 with the WearableRamCleanedInfo parcelable. It is the only target for that
     * code.
     */
    private Handler mRamCleanedListener;
    /**
     * Both bond-state Handlers receive what 100, carrying the same Bundle with BTAddress, type and
     * state, so two screens can follow pairing at the same time.
     */
    private Handler mCMBondStateChangedSetupListener;
    private Handler mCMBondStateChangedSetupListener2;
    /**
     * Receives the bare message 3001 when a scan finishes. The device name the backend passes is
     * dropped.
     */
    private Handler mCMScanFinishedSetupListener;
    /**
     * Receives 3000 for each found device. The address travels under "mac", not under the
     * parameter name btMac.
     */
    private Handler mCMDeviceScanResultSetupListener;
    private Handler mWatchfaceSettingsUpdateListener;
    /**
     * Receives 4005 and 4006 after the two connect Handlers, the bare 4041, and 4044 with the
     * progress int under "progress_value".
     */
    private Handler mMainActivitySetupListener;
    /**
     * Shared by many events: bare 4002 or 4002 with "wakeupvalue", 4008 with "AppName", 4021 with
     * "palmOver", 4022 with "palmSwipe", 4026 with "state", and 5035 with the WearableStatusInfo.
     * Replacing it moves all of these to the new Handler.
     */
    private Handler mSettingsSetupListener;
    /**
     * Receives 1003 and 1005 to 1009 bare, and 1004 with the package under "packageName". Each of
     * these IDs also reaches watchFaceChangedHandler through notifyWatchfaceChanged.
     */
    private Handler mClockSetupListener;
    /**
     * Receives the bare message 4018.
     */
    private Handler mFontsSetupListener;
    private Handler mIMESetupListener;
    /**
     * Receives both 4007 and 4048. Either one also sets the isWidgetListChanged widget preference
     * to true, even when this field is null.
     */
    private Handler mMyAppsSetupListener;
    /**
     * Receives the bare message 5041.
     */
    private Handler mMyAppsXMLSetupListener;
    /**
     * Receives 4028. WFModelManager.onLocaleChanged runs on the same event whether or not this
     * Handler is set.
     */
    private Handler mLocaleChangedSetupListener;
    /**
     * Receives 5052 with WearableSmartManagerInfo. removeSmartManagerSetupListener clears it only
     * for the same Handler instance.
     */
    private Handler mSmartManagerSetupListener;
    /**
     * Receives an empty message whose what is 1 or 0, matching the boolean passed to
     * sendUpdateForWidgetsMenu.
     */
    private Handler mWidgetVisibilityUpdateHandler;

    /**
     * Receives what 0 with the badge count boxed in obj.
     */
    private Handler mUpdateBadgeHandler;
    /**
     * Receives what 0 with the FOTA badge count boxed in obj.
     */
    private Handler mUpdateFOTABadgeCountHandler;
    /**
     * Receives 7051 from two sources. getSOSSolutionInstallstate sends it with the Solution_*
     * keys, and the string-data path sends it with an empty Bundle, so the receiver must tell them
     * apart by the Bundle's content.
     */
    private Handler mADTCheckListener;

    /**
     * Receives bare 4003 and 4004, then 4004 with "RESULT" and 4035 from the string path, and 4016
     * with "callState" from the int path.
     */
    private Handler mFindMyWearableSetupListener;
    /**
     * Receives 4014 with the Bundle parsed from the connection payload, 4034 with "RESULT" and
     * 4051 with "RANDOM".
     */
    private Handler mControlRemotelyFMGSetupListener;

    /**
     * Receives clock, watch face and wapp results from the single-type uninstall callbacks. It
     * also receives track type 2 results from onWearableAppUninstallResultReceived.
     */
    private Handler mUninstallClockHandler;
    /**
     * Receives track type 4 results: 1994 on success, 1998 for reason 3, and 1995 for any other
     * reason.
     */
    private Handler mUninstallFontHandler;
    /**
     * Receives track type 6 results: 1999 on success, 1998 for reason 3, and 2000 for any other
     * reason.
     */
    private Handler mUninstallIMEHandler;
    /**
     * Receives track type 3 results, only from onWearableAppUninstallResultReceived: 1992, 1998
     * for reason 3, or 1993.
     */
    private Handler mUninstallWappHandler;

    /**
     * Callback lists fed by updateWatchStyleDataset, updateAppCategoryDataset and
     * updateStoreBannerDataset. Each stays null until its first add or remove call creates it as a
     * CopyOnWriteArrayList.
     */
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mWatchStyleDataListeners;
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mAppCategoryDataListeners;
    private List<ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper>> mStoreBannerDataListeners;
    /**
     * Receives the bare message 1309.
     */
    private Handler mClockPreviewUpdateListener;

    /**
     * Receives 5049 with WearableBatteryUsageInfo and 5054 with a package name and size. For 5054
     * it takes priority over mSmartManagerInfoListener, which only gets 5054 when this field is
     * null.
     */
    private Handler mBatteryUsageSetupListener;
    /**
     * Receives 5051 with WearableRamUsageInfo.
     */
    private Handler mRamUsageSetupListener;
    /**
     * Receives 1002 with the package under "pkgName". WFModelManager.onDetailSettingChanged has
     * already run by then.
     */
    private Handler mClockSettingsMainListener;
    /**
     * Receives 7770. The BatteryCardBatteryInformation parcelable is stored under the key
     * "WearableBatteryUsageInfo".
     */
    private Handler mBatteryCardInfoListener;
    /**
     * Combined listener. It receives 5035, 5049, 5051 and 5052 alongside their own Handlers, and
     * receives 5054 only when mBatteryUsageSetupListener is null.
     */
    private Handler mSmartManagerInfoListener;
    /**
     * Receives 9996 with the number under "wearableNumber".
     */
    private Handler mWearableNumberResListener;
    /**
     * Receives 4005 and 4006 directly, before mConnectSetupListener and
     * mMainActivitySetupListener.
     */
    private Handler mConnectListener;
    /**
     * Receives 8002 with the backend string under "backup_items". It is stored by
     * setBackupHandlerListener.
     */
    private Handler mBackupRestoreListener;
    /**
     * Receives a message with what 0 that holds the sosname, sosnumber and soscontactid string
     * lists.
     */
    private Handler mSOSContactsListListener;
    /**
     * Receives 5070 when the update is an initial one and 5071 otherwise.
     */
    private Handler mSOSRequestUpdatedListener;
    /**
     * Receives 5072 when the update is an initial one and 5073 otherwise.
     */
    private Handler mFallDetectionUpdatedListener;
    /**
     * Receives 8004 with "restore_items". It is stored by setRestoreHandlerListener, not by
     * setRestoreListener, which fills mRestoreHandler instead.
     */
    private Handler mRestoreListener;
    /**
     * Receives 9910 with the backend string under "result".
     */
    private Handler mWatchInfoUpdatedListener;
    private Handler mPairedDeviceSetupListener;

    /**
     * Restore-progress target stored by setRestoreListener. It receives 4098 progress, 4099
     * completion, SCLOUD_DATA_RECEIVED with cloud backup info, and what 2 from onCloudBNRFinished.
     */
    private Handler mRestoreHandler;

    /**
     * Receives most eSIM events: bare codes, string payloads spread into keys by
     * parseMultipleData, int payloads, and the operator and subscription responses built from
     * parcelable response objects.
     */
    private Handler mESimActivationListener;

    /**
     * Receives the bare messages 4029, 4036, 4037, 4046 and 4047.
     */
    private Handler mCallForwardingListener;

    /**
     * Both receive 5049 with their own copy of the Bundle holding WearableBatteryUsageInfo. Only
     * the detail Handler has a matching remove method.
     */
    private Handler mSmartManagerBatteryListener;
    private Handler mSmartManagerBatteryDetailListener;

    /**
     * Receives 9001 and 9003 with the same key "isInstalled", so the receiver must tell them apart
     * by what.
     */
    private Handler mMainPageListener;
    /**
     * Receives 9002 with the string under "isInstalled".
     */
    private Handler mAppsPageListener;
    /**
     * Receives 9900 to 9907 and 9909. 9901 stores the string under "state" and all the others
     * under "result".
     */
    private Handler mSettingListener;
    /**
     * Receives 4014 with the Bundle parsed from the key:value payload; it is messaged at the end
     * of the string-data dispatch.
     */
    private Handler mConnectionsGroupListener;
    /**
     * Receives the bare message 9197.
     */
    private Handler mListUpdateListener;
    /**
     * Receives 5062 with the boolean under "ErrorLog".
     */
    private Handler mReportDiagnosticListener;
    /**
     * Receives a what 0 message with the boolean under "data".
     */
    private Handler mNotiTickerListener;
    /**
     * Receives the bare 9101. getImageByteArray sends request 9101 when an app icon image is
     * missing.
     */
    private Handler mGetAppIconListener;
    /**
     * Receives the bare 9102. getImageByteArray sends request 9102 when a widget icon image is
     * missing.
     */
    private Handler mGetWidgetIconListener;

    /**
     * Reply Handler for syncGearAppsForYouInfo. It receives REFRESH_APPS_WHAT with a boolean in
     * obj.
     */
    private Handler syncGearAppsForYouInfoListener;

    /**
     * Reply Handlers for syncGearWatchFaceInfo and syncAppsyncCompleted. They receive
     * REFRESH_APPS_WHAT and APP_SYNC_WHAT, each with a boolean in obj.
     */
    private Handler syncGearWatchFaceInfoListener;
    private Handler syncAppsyncCompletedInfoListener;
    /**
     * Receives 6000 with RESULT, LATITUDE, LONGITUDE, TIME and ADDRESS.
     */
    private Handler mLocationHandler;

    /**
     * Receives 4005 and 4006 through a direct send in sendWearableRequestToApp, after
     * mConnectListener.
     */
    private Handler mConnectSetupListener;
    /**
     * The single callback object the backend calls into. getHMListener hands it to the base class,
     * and startSystemRestore(String, int) registers it under its hash code. Its methods run on
     * whatever thread delivers the backend call, so most only copy arguments into a Bundle and
     * post a Message, leaving UI work to each Handler's Looper. When the target Handler is null,
     * the event is logged or dropped without notice.
     */
    private final IHostManagerListener mIHMListener = new IHostManagerListener.Stub() {
            // Target for the 1981 to 1986 install messages. It is local to this stub and starts as
            // null, so those callbacks do nothing until it is set.
            private Handler mInstallHandler = null;

            // Sends 7051 to mADTCheckListener with the install and availability states and the
            // solution name and app ID. With no Handler the event is only logged, and the log
            // names another listener.
            @Override
            public void getSOSSolutionInstallstate(String solutionName, String solutionAppId, int installState, int availableState) {
                Log.i(HostManagerInterface.TAG, "onWearableStatusInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mADTCheckListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mADTCheckListener, 7051);
                    Bundle args = new Bundle();
                    args.putInt("Solution_info_install", installState);
                    args.putInt("Solution_info_available", availableState);
                    args.putString("Solution_app_id", solutionAppId);
                    args.putString("Solution_name", solutionName);
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
            }

            // Forwards the sync code as message 9991. With no Handler it is dropped and only
            // logged.
            @Override
            public void onNumberReceiveSyncSetupRes(String syncCode) {
                NSLog.d(HostManagerInterface.TAG, "onNumberReceiveSyncSetupRes", "received from HostManager backend app");
                if (HostManagerInterface.this.mNumberSyncSetupResListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mNumberSyncSetupResListener, 9991);
                    Bundle args = new Bundle();
                    args.putString("syncCode", syncCode);
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.d(HostManagerInterface.TAG, "mBatteryUsageSetupListener is null, can't call setInstallingState()");
            }

            // Posts 1981 with the package under "hPackageName" and the error code under
            // "returnCode". Unlike its neighbours it logs nothing when mInstallHandler is null.
            // The 1981 to 1986 group uses "hPackageName" wherever a package is sent, so one
            // handleMessage can read it the same way.
            @Override 
            public void packageInstalled(String strPackageName, int nErrorCode) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "packageInstalled() called from HostManager backend with package:" + strPackageName + " installStatus:" + nErrorCode);
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1981);
                    Bundle param = new Bundle();
                    param.putString("hPackageName", strPackageName);
                    param.putInt("returnCode", nErrorCode);
                    msg.setData(param);
                    msg.sendToTarget();
                }
            }

            // Posts 1982 with the package and its status under "state".
            @Override 
            public void setInstallingState(String strPackageName, int nStatus) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "setInstallingState() called from HostManager backend app");
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1982);
                    Bundle param = new Bundle();
                    param.putString("hPackageName", strPackageName);
                    param.putInt("state", nStatus);
                    msg.setData(param);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mInstallHandler is null, can't call setInstallingState()");
            }

            // Posts 1983 with the state in arg1, -1 in arg2 and no Bundle, so the receiver must
            // read msg.arg1 rather than getData.
            @Override 
            public void setConnectedState(int nConnectedState) throws RemoteException {
                if (this.mInstallHandler != null) {
                    Message.obtain(this.mInstallHandler, 1983, nConnectedState, -1).sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mInstallHandler is null, can't call setConnectedState()");
            }

            // Posts 1984, linking a file path to its transfer ID under "filePath" and "id".
            @Override 
            public void setFileTransferId(String filePath, int transferId) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "setFileTransferId(" + filePath + "," + transferId + ")");
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1984);
                    Bundle param = new Bundle();
                    param.putString("filePath", filePath);
                    param.putInt("id", transferId);
                    msg.setData(param);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "installHandler is null");
            }

            // Posts 1985 with the transfer ID boxed as an Integer in obj rather than in a Bundle,
            // and logs nothing either way.
            @Override 
            public void handleFileTransferComplete(int nTransferId) throws RemoteException {
                if (this.mInstallHandler != null) {
                    Message.obtain(this.mInstallHandler, 1985, Integer.valueOf(nTransferId)).sendToTarget();
                }
            }

            // Posts 1986 with the package under "hPackageName" and the path under "filePath".
            @Override 
            public void createInstallStateObject(String packageName, String filePath) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "setConsumerAppFilePath(" + packageName + "," + filePath + ")");
                if (this.mInstallHandler != null) {
                    Message msg = Message.obtain(this.mInstallHandler, 1986);
                    Bundle param = new Bundle();
                    param.putString("hPackageName", packageName);
                    param.putString("filePath", filePath);
                    msg.setData(param);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "installHandler is null");
            }

            // Only logs; no Handler is told of this event.
            @Override 
            public void onSystemRestoreReady() throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onSystemRestoreReady");
            }

            // Posts RESTORE_SETTINGS_PROGRESS_UPDATE (4098) to mRestoreHandler with desc,
            // progress, stage, app_count and app_number. With no Handler the update is dropped
            // without a log.
            @Override 
            public void onRestoreProgressUpdate(String strDesc, int nProgress, int nStage, int appCount, int appNumber) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onRestoreProgressUpdate");
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRestoreHandler, 4098);
                    Bundle bundle = new Bundle();
                    bundle.putString("desc", strDesc);
                    bundle.putInt("progress", nProgress);
                    bundle.putInt("stage", nStage);
                    bundle.putInt("app_count", appCount);
                    bundle.putInt("app_number", appNumber);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Posts RESTORE_COMPLETE when mRestoreHandler is set. AppRatingSettings.addCount then
            // runs with the application context in every case, even with no Handler registered.
            @Override 
            public void onSystemRestoreComplete() throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onSystemRestoreComplete");
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message.obtain(HostManagerInterface.this.mRestoreHandler, 4099).sendToTarget();
                }
                AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 2, true);
            }

            // Maps the reason to a what code for mUninstallClockHandler. Reason 1 gives 1990 and
            // reason 3 gives 1998, both with the package in obj; reason 2 gives 1991 with no obj;
            // other reasons post nothing. The first string parameter is not read. Example: reason
            // 3 for package p sends what 1998 with obj p.
            @Override 
            public void onClockUninstallResultReceived(String str, String bPackageName, int reason) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onClockUninstallResultReceived -- reson : " + reason + ", bPackageName: " + bPackageName);
                if (reason == 1) {
                    Message msgSuccess = Message.obtain();
                    msgSuccess.what = 1990;
                    msgSuccess.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 3) {
                    Message msgSuccess2 = Message.obtain();
                    msgSuccess2.what = 1998;
                    msgSuccess2.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess2);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 2) {
                    Message msgFailure = Message.obtain();
                    msgFailure.what = 1991;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgFailure);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                }
            }

            // Same scheme for watch faces. Reason 1 sends 2001 with the package in obj, reason 2
            // sends 2002 without it, and other reasons send nothing. Both go to
            // mUninstallClockHandler.
            @Override 
            public void onWatchFacesUninstallResultReceived(String str, String bPackageName, int reason) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onWatchFacesUninstallResultReceived -- reason : " + reason + ", bPackageName: " + bPackageName);
                if (reason == 1) {
                    Message msgSuccess = Message.obtain();
                    msgSuccess.what = 2001;
                    msgSuccess.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 2) {
                    Message msgFailure = Message.obtain();
                    msgFailure.what = 2002;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgFailure);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallHandler is null");
                    }
                }
            }

            // Reason 1 gives 1992 and reason 3 gives 1998, both with the package; reason 2 gives
            // 1993 without it. The message goes to mUninstallClockHandler, not to
            // mUninstallWappHandler.
            @Override 
            public void onWappUninstallResultReceived(String str, String bPackageName, int reason) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onWappsUninstallResultReceived -- reson : " + reason + ", bPackageName: " + bPackageName);
                if (reason == 1) {
                    Message msgSuccess = Message.obtain();
                    msgSuccess.what = 1992;
                    msgSuccess.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 3) {
                    Message msgSuccess2 = Message.obtain();
                    msgSuccess2.what = 1998;
                    msgSuccess2.obj = bPackageName;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgSuccess2);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                } else if (reason == 2) {
                    Message msgFailure = Message.obtain();
                    msgFailure.what = 1993;
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msgFailure);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null");
                    }
                }
            }

            // Combined uninstall result. The track type picks the Handler and its pair of codes,
            // and the reason picks the code: for types 2, 3, 4 and 6, reason 1 gives the success
            // code, reason 3 gives 1998, and any other reason gives the failure code. Example:
            // trackType 4 with reason 9 sets what 1995 and posts to mUninstallFontHandler, with
            // the package in obj.
            @Override 
            public void onWearableAppUninstallResultReceived(String str, String packageName, int trackType, int reason) throws RemoteException {
                StringBuilder sb = new StringBuilder();
                sb.append("onWearableAppUninstallResultReceived(");
                sb.append(packageName);
                sb.append(", ");
                sb.append(trackType);
                sb.append(", ");
                sb.append(reason);
                sb.append(")");
                Log.i(HostManagerInterface.TAG, sb.toString());
                // One pooled Message serves every branch. obj holds the package name even for
                // failure codes, unlike onClockUninstallResultReceived, which leaves obj empty on
                // failure.
                Message msg = Message.obtain();
                msg.obj = packageName;
                // Track type 2 uses the clock codes 1990 and 1991 and posts to
                // mUninstallClockHandler. These match onClockUninstallResultReceived, so one
                // Handler can treat both sources the same way.
                if (trackType == 2) {
                    if (reason == 1) {
                        msg.what = 1990;
                    } else if (reason == 2) {
                        msg.what = 1991;
                    } else if (reason != 3) {
                        msg.what = 1991;
                    } else {
                        msg.what = 1998;
                    }
                    if (HostManagerInterface.this.mUninstallClockHandler != null) {
                        HostManagerInterface.this.mUninstallClockHandler.sendMessage(msg);
                        return;
                    }
                    Log.i(HostManagerInterface.TAG, "mUninstallClockHandler is null; can not update uninstall progress UI.");
                } else if (trackType == 3) {
                    if (reason == 1) {
                        msg.what = 1992;
                    } else if (reason == 2) {
                        msg.what = 1993;
                    } else if (reason != 3) {
                        msg.what = 1993;
                    } else {
                        msg.what = 1998;
                    }
                    if (HostManagerInterface.this.mUninstallWappHandler != null) {
                        HostManagerInterface.this.mUninstallWappHandler.sendMessage(msg);
                        return;
                    }
                    Log.i(HostManagerInterface.TAG, "mUninstallWappHandler is null; can not update uninstall progress UI.");
                } else if (trackType == 4) {
                    if (reason == 1) {
                        msg.what = 1994;
                    } else if (reason == 2) {
                        msg.what = 1995;
                    } else if (reason != 3) {
                        msg.what = 1995;
                    } else {
                        msg.what = 1998;
                    }
                    if (HostManagerInterface.this.mUninstallFontHandler != null) {
                        HostManagerInterface.this.mUninstallFontHandler.sendMessage(msg);
                        return;
                    }
                    Log.i(HostManagerInterface.TAG, "mUninstallFontHandler is null; can not update uninstall progress UI.");
                } else if (trackType != 5) {
                    // Track type 6 uses 1999 and 2000 and posts to mUninstallIMEHandler.
                    if (trackType == 6) {
                        if (reason == 1) {
                            msg.what = 1999;
                        } else if (reason == 2) {
                            msg.what = 2000;
                        } else if (reason != 3) {
                            msg.what = 2000;
                        } else {
                            msg.what = 1998;
                        }
                        if (HostManagerInterface.this.mUninstallIMEHandler != null) {
                            HostManagerInterface.this.mUninstallIMEHandler.sendMessage(msg);
                            return;
                        }
                        Log.i(HostManagerInterface.TAG, "mUninstallIMEHandler is null; can not update uninstall progress UI.");
                    } else {
                        msg.what = 1989;
                    }
                } else {
                    if (reason == 1) {
                        msg.what = 1996;
                    } else if (reason == 2) {
                        msg.what = 1997;
                    } else if (reason != 3) {
                        msg.what = 1997;
                    } else {
                        msg.what = 1998;
                    }
                }
            }

            // Starts UnknownSourceInstallDialog from the application context, with the package
            // under "h_packageName" and the device under "deviceID". The flags integer is passed
            // unchanged to setFlags.
            @Override 
            public void showUnknownSourceInstallDialog(String packageName, String deviceId) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "showUnknownSourceInstallDialog() request received");
                Context context = HostManagerApplication.getAppContext();
                Intent mActivityIntent = new Intent(context, UnknownSourceInstallDialog.class);
                mActivityIntent.putExtra("h_packageName", packageName);
                mActivityIntent.putExtra("deviceID", deviceId);
                mActivityIntent.setFlags(276824064);
                HostManagerApplication.getAppContext().startActivity(mActivityIntent);
            }

            // Posts 6000 to mLocationHandler with the result code, coordinates, timestamp and
            // address in one Bundle.
            @Override 
            public void onWearableLocationResultReceived(int result, double latitude, double longitude, long time, String address) {
                Log.i(HostManagerInterface.TAG, "onWearableLocationResultReceived: " + result + ", lat/long: " + latitude + "/" + longitude);
                if (HostManagerInterface.this.mLocationHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESULT", result);
                    bundle.putDouble("LATITUDE", latitude);
                    bundle.putDouble("LONGITUDE", longitude);
                    bundle.putLong("TIME", time);
                    bundle.putString("ADDRESS", address);
                    Message msg = Message.obtain();
                    msg.what = 6000;
                    msg.setData(bundle);
                    HostManagerInterface.this.mLocationHandler.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mLocationHandler is null");
            }

            // Message.obtain(handler) leaves what at 0, so the receiver identifies this event only
            // by its Handler and the "data" boolean. The Bundle is built before the null check and
            // dropped when there is no Handler.
            @Override 
            public void showNotiTickerToApp(boolean data) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "[App]showNotiTickerToApp() request received");
                Handler handler = HostManagerInterface.this.mNotiTickerListener;
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", data);
                Log.i(HostManagerInterface.TAG, "mNotiTickerListener = " + HostManagerInterface.this.mNotiTickerListener);
                if (handler != null) {
                    Message msg = Message.obtain(handler);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Dispatch for backend requests with no payload. The switch picks one Handler by
            // message ID, some cases also notify WFModelManager, watchFaceChangedHandler or
            // preferences, and the chosen Handler finally gets an empty message whose what equals
            // nMessageID. Unknown IDs do nothing, and hPackageName is not read. Example: 4048
            // falls through into 4007, sets isWidgetListChanged and posts 4048 to
            // mMyAppsSetupListener.
            @Override 
            public void sendWearableRequestToApp(String hPackageName, int nMessageID) throws RemoteException {
                Handler actionListener = null;
                switch (nMessageID) {
                    case 1003:
                        actionListener = HostManagerInterface.this.mClockSetupListener;
                        // The WFModelManager step runs only when
                        // WatchfaceUtils.isNewWatchfaceSupport is true. The listener lookup and
                        // notifyWatchfaceChanged run either way.
                        if (WatchfaceUtils.isNewWatchfaceSupport) {
                            WFModelManager.getInstance().onEnteredCustomizeScreenFormWatch();
                        }
                        // watchFaceChangedHandler gets the same ID right away, before the final
                        // send to mClockSetupListener at the end of the method.
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mClockSetupListener = " + HostManagerInterface.this.mClockSetupListener);
                        break;
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                        actionListener = HostManagerInterface.this.mClockSetupListener;
                        // Both model notifications receive the raw ID, so the model can tell the
                        // five cases apart.
                        if (WatchfaceUtils.isNewWatchfaceSupport) {
                            WFModelManager.getInstance().onNotifyWatchFaceChanged(nMessageID);
                            WFModelManager.getInstance().onNotifyToShareViaOnWatchFaceChanged(nMessageID);
                        }
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mClockSetupListener = " + HostManagerInterface.this.mClockSetupListener);
                        break;
                    case 1309:
                        actionListener = HostManagerInterface.this.mClockPreviewUpdateListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mClockPreviewUpdateListener = " + HostManagerInterface.this.mClockPreviewUpdateListener);
                        break;
                    case 1311:
                        // actionListener stays null here, so only WFModelManager learns of 1311.
                        WFModelManager.getInstance().onWatchfacesSettingsUpdated();
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mWatchfaceSettingsUpdateListener = " + HostManagerInterface.this.mWatchfaceSettingsUpdateListener);
                        break;
                    case 4002:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener);
                        break;
                    case 4003:
                    case 4004:
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mFindMyWearableSetupListener = " + HostManagerInterface.this.mFindMyWearableSetupListener);
                        break;
                    case 4005:
                    case 4006:
                        actionListener = HostManagerInterface.this.mConnectSetupListener;
                        HostManagerInterface.getInstance().HMlogging(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mConnectSetupListener = " + HostManagerInterface.this.mConnectSetupListener);
                        // 4005 and 4006 are sent straight to mConnectListener and then to
                        // mConnectSetupListener. actionListener is then replaced with
                        // mMainActivitySetupListener, so up to three Handlers get the same ID, in
                        // that order.
                        if (HostManagerInterface.this.mConnectListener != null) {
                            Log.i(HostManagerInterface.TAG, "mConnectListener called");
                            Message.obtain(HostManagerInterface.this.mConnectListener, nMessageID).sendToTarget();
                        }
                        if (HostManagerInterface.this.mConnectSetupListener != null) {
                            Log.i(HostManagerInterface.TAG, "mConnectSetupListener called");
                            Message.obtain(HostManagerInterface.this.mConnectSetupListener, nMessageID).sendToTarget();
                        }
                        // This assignment replaces the mConnectSetupListener picked above. That
                        // Handler was already messaged directly, so it is not messaged twice.
                        actionListener = HostManagerInterface.this.mMainActivitySetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mMainActivitySetupListener = " + HostManagerInterface.this.mMainActivitySetupListener);
                        break;
                    case 4018:
                        actionListener = HostManagerInterface.this.mFontsSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mFontsSetupListener = " + HostManagerInterface.this.mFontsSetupListener);
                        break;
                    case 4028:
                        actionListener = HostManagerInterface.this.mLocaleChangedSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mLocaleChangedSetupListener = " + HostManagerInterface.this.mLocaleChangedSetupListener);
                        // The model refresh runs even when no locale Handler is registered.
                        WFModelManager.getInstance().onLocaleChanged();
                        break;
                    case 4029:
                    case 4036:
                    case 4037:
                    case 4046:
                    case 4047:
                        actionListener = HostManagerInterface.this.mCallForwardingListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mCallForwardingListener = " + HostManagerInterface.this.mCallForwardingListener);
                        break;
                    case 4041:
                        actionListener = HostManagerInterface.this.mMainActivitySetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mMainActivitySetupListener = " + HostManagerInterface.this.mMainActivitySetupListener);
                        break;
                    case 4048:
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ");
                        // falls through: the apps order request also refreshes the apps list
                    case 4007:
                        actionListener = HostManagerInterface.this.mMyAppsSetupListener;
                        // The preference write runs for both 4048 and 4007, whether or not
                        // mMyAppsSetupListener is set.
                        HostManagerUtils.updateWidgetPreference(HostManagerApplication.getAppContext(), "isWidgetListChanged", true);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mMyAppsSetupListener = " + HostManagerInterface.this.mMyAppsSetupListener);
                        break;
                    case 5041:
                        actionListener = HostManagerInterface.this.mMyAppsXMLSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mLocaleChangedSetupListener = " + HostManagerInterface.this.mMyAppsXMLSetupListener);
                        break;
                    case 6100:
                    case 6102:
                    case 6125:
                    case 6132:
                    case 6133:
                    case 6136:
                    case 6139:
                    case 6145:
                    case 6146:
                    case 6147:
                    case 6149:
                        // All these eSIM codes go bare to mESimActivationListener, with no extra
                        // work.
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        break;
                    case 7797:
                        EsimLog.d(HostManagerInterface.TAG, "mOperatorInfoDataHandler called : " + HostManagerInterface.this.mOperatorInfoDataHandler);
                        // 7797 is posted here directly and actionListener stays null, so the final
                        // send does not repeat it.
                        if (HostManagerInterface.this.mOperatorInfoDataHandler != null) {
                            Message.obtain(HostManagerInterface.this.mOperatorInfoDataHandler, nMessageID).sendToTarget();
                        }
                        break;
                    case 9101:
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_GET_APP_ICON");
                        actionListener = HostManagerInterface.this.mGetAppIconListener;
                        break;
                    case 9102:
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_GET_WIDGET_ICON");
                        actionListener = HostManagerInterface.this.mGetWidgetIconListener;
                        break;
                    case 9197:
                        actionListener = HostManagerInterface.this.mListUpdateListener;
                        Log.i(HostManagerInterface.TAG, "SetQMListUpdateRequestToApp() message ID = " + nMessageID + ", mMyAppsSetupListener = " + HostManagerInterface.this.mListUpdateListener);
                        break;
                    default:
                        break;
                }
                // No Bundle is attached, so receivers see only the what code.
                if (actionListener != null) {
                    Message msg = Message.obtain(actionListener, nMessageID);
                    msg.sendToTarget();
                }
            }

            // Same dispatch as sendWearableRequestToApp, but a Bundle travels with the message:
            // each case stores data under its own key or parses it into several keys. The Bundle
            // is created even for IDs with no case and is then discarded. Some IDs overlap with
            // the plain variant but are routed differently: the string form of 7797 goes to
            // mWaitForOperatorInfoHandler, and 4004 adds "RESULT".
            @Override 
            public void sendWearableRequestToAppWithStringData(String hPackageName, int nMessageID, String data) throws RemoteException {
                Handler actionListener = null;
                Bundle bundle = new Bundle();
                switch (nMessageID) {
                    case 1001:
                        actionListener = HostManagerInterface.this.mSetDateStringListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSetDateStringListener = " + HostManagerInterface.this.mSetDateStringListener + " data = " + data);
                        // The date string is saved under digital_date_str and the message carries
                        // an empty Bundle. Case 1010 does the same with digital_time_str.
                        new DigitalDateStrPreference(HostManagerApplication.getAppContext()).put("digital_date_str", data);
                        break;
                    case 1002:
                        actionListener = HostManagerInterface.this.mClockSettingsMainListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mClockSettingsMainListener = " + HostManagerInterface.this.mClockSettingsMainListener + ", data =" + data);
                        bundle.putString("pkgName", data);
                        // The model is told first, then watchFaceChangedHandler, then
                        // mClockSettingsMainListener at the end of the method.
                        WFModelManager.getInstance().onDetailSettingChanged(data);
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        break;
                    case 1004:
                        actionListener = HostManagerInterface.this.mClockSetupListener;
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        bundle.putString("packageName", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppwithstring() JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE data = " + data + ", mClockSetupListener = " + HostManagerInterface.this.mClockSetupListener);
                        break;
                    case 1010:
                        actionListener = HostManagerInterface.this.mSetDateStringListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSetDateStringListener = " + HostManagerInterface.this.mSetDateStringListener + " data = " + data);
                        new DigitalDateStrPreference(HostManagerApplication.getAppContext()).put("digital_time_str", data);
                        break;
                    case 1501:
                        actionListener = HostManagerInterface.this.mWatchFaceUninstallListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mWatchFaceUninstallListener = " + HostManagerInterface.this.mWatchFaceUninstallListener + ", data =" + data);
                        bundle.putString("PackageName", data);
                        // The model is told of the uninstall before the listener message is sent.
                        WFModelManager.getInstance().onWatchfaceUninstallComplete(data);
                        break;
                    case 1502:
                        // 1502, 2000, 2001 and 2005 leave actionListener null. Only WFModelManager
                        // is told, plus watchFaceChangedHandler for 2000 and 2001.
                        WFModelManager.getInstance().onWatchfaceInstallComplete(data);
                        break;
                    case 2000:
                        WFLog.d(HostManagerInterface.TAG, "mClockSetupListener called : " + HostManagerInterface.this.mClockSetupListener + " data: " + data);
                        WFModelManager.getInstance().onIdleWatchFaceUpdated(data);
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        break;
                    case 2001:
                        WFLog.d(HostManagerInterface.TAG, "mClockSetupListener called : " + HostManagerInterface.this.mClockSetupListener + " data: " + data);
                        WFModelManager.getInstance().onWatchFaceIconUpdatedWearable(data);
                        HostManagerInterface.this.notifyWatchfaceChanged(nMessageID);
                        break;
                    case 2005:
                        WFLog.d(HostManagerInterface.TAG, "mClockSetupListener called : " + HostManagerInterface.this.mClockSetupListener + " data: " + data);
                        WFModelManager.getInstance().onNewWatchFaceListChanged(data);
                        break;
                    case 4004:
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mFindMyWearableSetupListener = " + HostManagerInterface.this.mFindMyWearableSetupListener + ", data =" + data);
                        bundle.putString("RESULT", data);
                        break;
                    case 4008:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        bundle.putString("AppName", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener + " data = " + data);
                        break;
                    // Handles a change to the connection setting. The key:value payload is parsed,
                    // its setting_value decides two stored preferences and a logged transition,
                    // and the Bundle goes to mControlRemotelyFMGSetupListener here and to
                    // mConnectionsGroupListener at the end. Both messages are given the same
                    // Bundle instance. Example: "setting_value:true/end_progress:false" stores
                    // true in both preference files and logs "off_to_on".
                    case 4014: {
                        Handler actionListenerSetups = HostManagerInterface.this.mSettingsSetupListener;
                        Log.i(HostManagerInterface.TAG, "SCS::mConnectionsGroupListener set");
                        actionListener = HostManagerInterface.this.mConnectionsGroupListener;
                        Log.i(HostManagerInterface.TAG, "SCS::mConnectionsGroupListener data : " + data);
                        parseMultipleData(bundle, data);
                        // Boolean.valueOf returns true only for "true" in any letter case and
                        // false for null or any other text, so a missing setting_value or
                        // end_progress reads as false.
                        boolean is3GSettingValue = Boolean.valueOf(bundle.getString("setting_value")).booleanValue();
                        boolean isEndProgress = Boolean.valueOf(bundle.getString("end_progress")).booleanValue();
                        String errorCode = bundle.getString("error_code");
                        Log.i(HostManagerInterface.TAG, "mConnectionsGroupListener.handleMessage() settingValue : " + is3GSettingValue + " endProgress : " + isEndProgress + " errorCode : " + errorCode);
                        String deviceID = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
                        // The stored value is fetched from the backend by device ID and only
                        // logged for comparison; it does not affect what is written below.
                        boolean ThreeGSettingPref = HostManagerInterface.this.getThreeGSettingValue(deviceID);
                        HostManagerInterface.getInstance().HMlogging(HostManagerInterface.TAG, "value from pref : " + ThreeGSettingPref + " value from msg : " + is3GSettingValue);
                        // apply() queues each write asynchronously. Both preference files receive
                        // the same value.
                        SharedPreferences.Editor threeGSetting = HostManagerApplication.getAppContext().getSharedPreferences("remoteconnectionpreference", 0).edit();
                        threeGSetting.putBoolean("threeGvalueFromsettings", is3GSettingValue);
                        threeGSetting.apply();
                        SharedPreferences.Editor cRsetting = HostManagerApplication.getAppContext().getSharedPreferences("findMyDeviceControlRemotelyPref", 0).edit();
                        cRsetting.putBoolean("findMyDeviceControlRemotelyPref", is3GSettingValue);
                        cRsetting.apply();
                        // Logs the direction of the change: "off_to_on" when the new value is true
                        // and "on_to_off" otherwise, even when the value did not change.
                        LoggerUtil.insertLog(HostManagerApplication.getAppContext(), "G009", is3GSettingValue ? "off_to_on" : "on_to_off");
                        if (HostManagerInterface.this.mControlRemotelyFMGSetupListener != null) {
                            Log.i(HostManagerInterface.TAG, "mControlRemotelyFMGSetupListener JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE msg sent");
                            Message msg2 = Message.obtain();
                            msg2.what = 4014;
                            msg2.setData(bundle);
                            HostManagerInterface.this.mControlRemotelyFMGSetupListener.sendMessage(msg2);
                        }
                        break;
                    }
                    case 4021:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        bundle.putString("palmOver", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener + " data = " + data);
                        break;
                    case 4022:
                        actionListener = HostManagerInterface.this.mSettingsSetupListener;
                        bundle.putString("palmSwipe", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mSettingsSetupListener = " + HostManagerInterface.this.mSettingsSetupListener + " data = " + data);
                        break;
                    case 4034:
                        // 4034 and 4051 both reach mControlRemotelyFMGSetupListener but with
                        // different keys, "RESULT" and "RANDOM".
                        actionListener = HostManagerInterface.this.mControlRemotelyFMGSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mControlRemotelyFMGSetupListener = " + actionListener + ", data =" + data);
                        bundle.putString("RESULT", data);
                        break;
                    case 4035:
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mFindMyWearableSetupListener = " + actionListener + ", data =" + data);
                        break;
                    case 4049:
                        // Stores the reply under "result" for the UPS on/off requester.
                        actionListener = HostManagerInterface.this.mUpsOnOffResponseListener;
                        Log.i(HostManagerInterface.TAG, "mUpsOnOffResponseListener:" + data);
                        bundle.putString("result", data);
                        break;
                    case 4051:
                        actionListener = HostManagerInterface.this.mControlRemotelyFMGSetupListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mControlRemotelyFMGSetupListener = " + actionListener + ", data =" + data);
                        bundle.putString("RANDOM", data);
                        break;
                    case 6104:
                    case 6134:
                        // These eSIM IDs carry key:value pairs that parseMultipleData spreads into
                        // the Bundle. A payload without a slash adds no keys at all.
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        parseMultipleData(bundle, data);
                        break;
                    case 6106:
                    case 6107:
                    case 6108:
                    case 6109:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        parseMultipleData(bundle, data);
                        break;
                    case 6111:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        parseMultipleData(bundle, data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mESimActivationListener = " + HostManagerInterface.this.mESimActivationListener + ", data = " + data);
                        break;
                    case 6115:
                        // 6115 and 6117 go to the eSIM Handler with the string data ignored.
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        break;
                    case 6117:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID);
                        break;
                    case 6118:
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        parseMultipleData(bundle, data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mESimActivationListener = " + HostManagerInterface.this.mESimActivationListener + ", data = " + data);
                        break;
                    case 7051:
                        actionListener = HostManagerInterface.this.mADTCheckListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mADTCheckListener =" + HostManagerInterface.this.mADTCheckListener);
                        break;
                    case 7797:
                        EsimLog.d(HostManagerInterface.TAG, "mSettingsSetupListener called : " + HostManagerInterface.this.mWaitForOperatorInfoHandler + " data: " + data);
                        // The string variant of 7797 targets mWaitForOperatorInfoHandler, with the
                        // data under "result".
                        actionListener = HostManagerInterface.this.mWaitForOperatorInfoHandler;
                        bundle.putString("result", data);
                        break;
                    case 7800:
                    case 7801:
                    case 7802:
                        EsimLog.d(HostManagerInterface.TAG, "mESimActivationListener called : " + HostManagerInterface.this.mESimActivationListener + " data: " + data);
                        actionListener = HostManagerInterface.this.mESimActivationListener;
                        parseMultipleData(bundle, data);
                        break;
                    case 8002:
                        // Backup and restore replies (8002 and 8004) carry the raw backend string.
                        // The matching requests are the 8001 and 8003 JSON messages built by the
                        // backup and restore methods of this class.
                        actionListener = HostManagerInterface.this.mBackupRestoreListener;
                        bundle.putString("backup_items", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mBackupListener = " + HostManagerInterface.this.mBackupRestoreListener + " data = " + data);
                        break;
                    case 8004:
                        actionListener = HostManagerInterface.this.mRestoreListener;
                        bundle.putString("restore_items", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mRestoreListener = " + HostManagerInterface.this.mRestoreListener + " data = " + data);
                        break;
                    case 9001:
                    case 9003:
                        // 9001 and 9003 share one Handler and one key, so the receiver tells them
                        // apart by what.
                        actionListener = HostManagerInterface.this.mMainPageListener;
                        bundle.putString("isInstalled", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mMainPageListener = " + HostManagerInterface.this.mMainPageListener + " data = " + data);
                        break;
                    case 9002:
                        actionListener = HostManagerInterface.this.mAppsPageListener;
                        bundle.putString("isInstalled", data);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mAppsPageListener = " + HostManagerInterface.this.mAppsPageListener + " data = " + data);
                        break;
                    case 9900:
                        // Settings replies 9900 to 9909 all go to mSettingListener; only 9901
                        // stores its string under "state".
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9901:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("state", data);
                        break;
                    case 9902:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9903:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9904:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9905:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9906:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9907:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9909:
                        actionListener = HostManagerInterface.this.mSettingListener;
                        bundle.putString("result", data);
                        break;
                    case 9910:
                        actionListener = HostManagerInterface.this.mWatchInfoUpdatedListener;
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData() message ID = " + nMessageID + ", mWatchInfoUpdatedListener = " + actionListener + ", data =" + data);
                        bundle.putString("result", data);
                        break;
                    case 9996:
                        // The number sync replies log through NSLog and use their own keys,
                        // "wearableNumber" and "tacCode".
                        actionListener = HostManagerInterface.this.mWearableNumberResListener;
                        bundle.putString("wearableNumber", data);
                        NSLog.d(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData()", "message ID = " + nMessageID + ", mWearableNumberResListener = " + HostManagerInterface.this.mWearableNumberResListener + " data = " + data);
                        break;
                    case 9998:
                        actionListener = HostManagerInterface.this.mNumberSyncWearableTACListerner;
                        bundle.putString("tacCode", data);
                        NSLog.d(HostManagerInterface.TAG, "sendWearableRequestToAppWithStringData()", "message ID = " + nMessageID + ", mNumberSyncWearableTACListerner = " + HostManagerInterface.this.mNumberSyncWearableTACListerner + " data = " + data);
                        break;
                    default:
                        break;
                }
                // The message carries whatever the case stored in the Bundle, which is empty for
                // cases that store nothing.
                if (actionListener != null) {
                    Message msg = Message.obtain(actionListener, nMessageID);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Splits "key:value/key:value" pairs into the bundle.
            private void parseMultipleData(Bundle bundle, String data) {
                // Fills the Bundle from pairs separated by "/", with ":" between key and value.
                // The payload must contain at least one "/", so a lone pair such as "a:1" is
                // ignored. A pair is kept only if it splits into exactly two parts: "t:12:30"
                // gives three and is dropped, and "k:" gives one because String.split drops
                // trailing empty strings. Example: "a:1/b:2/c" stores a=1 and b=2 and skips c. A
                // repeated key keeps its last value.
                String[] split;
                if (!TextUtils.isEmpty(data) && data.contains("/") && (split = data.split("/")) != null) {
                    for (String pair : split) {
                        if (!TextUtils.isEmpty(pair) && pair.contains(":")) {
                            String[] datainfo = pair.split(":");
                            if (datainfo != null && datainfo.length == 2) {
                                bundle.putString(datainfo[0], datainfo[1]);
                            }
                        }
                    }
                }
            }

            // Int-payload dispatch written as nested ifs. 4002 sends "wakeupvalue" to
            // mSettingsSetupListener, 4016 "callState" to mFindMyWearableSetupListener, 4025
            // "state" to mUPSHandlerListener, 4026 "state" to mSettingsSetupListener, 4044
            // "progress_value" to mMainActivitySetupListener, and 6131 "gear_battery_level" or
            // 6151/6154 "result" to mESimActivationListener. Other IDs send nothing. Example: 4025
            // with value 1 finishes activities first, then posts state 1.
            @Override 
            public void sendWearableRequestToAppWithIntData(String hPackageName, int nMessageID, int nValue) throws RemoteException {
                Handler actionListener = null;
                Bundle bundle = new Bundle();
                if (nMessageID != 4002) {
                    if (nMessageID == 4016) {
                        actionListener = HostManagerInterface.this.mFindMyWearableSetupListener;
                        bundle.putInt("callState", nValue);
                        Log.i(HostManagerInterface.TAG, "sendWearableRequestToAppWithIntData() message ID = " + nMessageID + ", mConnectSetupListener = " + actionListener);
                    } else if (nMessageID != 4025) {
                        if (nMessageID != 4026) {
                            if (nMessageID != 4044) {
                                if (nMessageID != 6131) {
                                    if ((nMessageID == 6151 || nMessageID == 6154) && HostManagerInterface.this.mESimActivationListener != null) {
                                        actionListener = HostManagerInterface.this.mESimActivationListener;
                                        bundle.putInt("result", nValue);
                                    }
                                } else if (HostManagerInterface.this.mESimActivationListener != null) {
                                    actionListener = HostManagerInterface.this.mESimActivationListener;
                                    bundle.putInt("gear_battery_level", nValue);
                                }
                            } else {
                                Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = :" + nValue);
                                actionListener = HostManagerInterface.this.mMainActivitySetupListener;
                                bundle.putInt("progress_value", nValue);
                            }
                        } else {
                            // 4026 picks the Handler only when one exists; the log runs in both
                            // cases.
                            if (HostManagerInterface.this.mSettingsSetupListener != null) {
                                actionListener = HostManagerInterface.this.mSettingsSetupListener;
                                bundle.putInt("state", nValue);
                            }
                            Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                        }
                    } else {
                        Log.i(HostManagerInterface.TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = :" + nValue);
                        // Any non-zero state calls finishAllActivity with "MainInfoActivity"
                        // before the Handler is told; zero skips that call.
                        if (nValue != 0) {
                            ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                        }
                        actionListener = HostManagerInterface.this.mUPSHandlerListener;
                        bundle.putInt("state", nValue);
                    }
                } else {
                    Log.i(HostManagerInterface.TAG, "Interface");
                    actionListener = HostManagerInterface.this.mSettingsSetupListener;
                    bundle.putInt("wakeupvalue", nValue);
                    Log.i(HostManagerInterface.TAG, "sendWearableRequestToApp() message ID = " + nMessageID + ", mConnectSetupListener = " + HostManagerInterface.this.mSettingsSetupListener);
                }
                if (actionListener != null) {
                    Message msg = Message.obtain(actionListener, nMessageID);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Posts 3000 for each scan result. The address travels under "mac", and the other
            // three strings under their own names.
            @Override 
            public void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedState, String extra) {
                StringBuilder sb = new StringBuilder();
                sb.append("Device Found! sendCMDeviceScanResultToApp() deviceName = ");
                sb.append(deviceName);
                sb.append(" btMac = ");
                sb.append(btMac);
                sb.append(" pairedState = ");
                sb.append(pairedState);
                sb.append(" extra = ");
                sb.append(extra);
                Log.i(HostManagerInterface.TAG, sb.toString());
                Bundle data = new Bundle();
                data.putString("deviceName", deviceName);
                data.putString("mac", btMac);
                data.putString("pairedState", pairedState);
                data.putString("extra", extra);
                Handler handler = HostManagerInterface.this.mCMDeviceScanResultSetupListener;
                if (handler != null) {
                    Message msg = Message.obtain(handler, 3000);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            }

            // Builds one Bundle and gives it to both bond-state Handlers as what 100. The log goes
            // through HMlogging, which writes to the backend when it is connected.
            @Override 
            public void sendCMBondStateChangedToApp(String btAddress, int type, int state) {
                HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
                hostManagerInterface.HMlogging(HostManagerInterface.TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + btAddress + "type = " + type + " state = " + state);
                Bundle data = new Bundle();
                data.putString("BTAddress", btAddress);
                data.putInt("type", type);
                data.putInt("state", state);
                sendCMBountStateToApp(HostManagerInterface.this.mCMBondStateChangedSetupListener, data);
                sendCMBountStateToApp(HostManagerInterface.this.mCMBondStateChangedSetupListener2, data);
            }

            // Posts what 100 with the given Bundle, or skips the send when the Handler is null, so
            // either bond listener may be unset.
            private void sendCMBountStateToApp(Handler handler, Bundle data) {
                if (handler != null) {
                    Message msg = Message.obtain(handler, 100);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            }

            // Posts the bare message 3001; the device name argument is not used.
            @Override 
            public void sendCMScanFinishedToApp(String deviceName) {
                Log.i(HostManagerInterface.TAG, "sendCMScanFinishedToApp()");
                Handler handler = HostManagerInterface.this.mCMScanFinishedSetupListener;
                if (handler != null) {
                    Message.obtain(handler, 3001).sendToTarget();
                }
            }

            // Watch face list and order updates go straight to WFModelManager on the calling
            // thread, with no Handler in between. The list is cast to ArrayList before it is
            // passed on.
            @Override 
            public void onWatchFaceListUpdated(List<ClocksSetup> clocksSetUp) throws RemoteException {
                WFModelManager.getInstance().onWatchFaceListUpdated((ArrayList) clocksSetUp);
            }

            @Override 
            public void onWatchFaceOrderListUpdated(List<ClocksOrderSetup> clocksOrderSetup) throws RemoteException {
                WFModelManager.getInstance().onWatchFaceOrderListUpdated((ArrayList) clocksOrderSetup);
            }

            @Override 
            public void onDBAndResultXMLUpdated() throws RemoteException {
                WFModelManager.getInstance().onDBAndResultXMLUpdated();
            }

            // Screenshot bytes and stylize URIs are passed to WFModelManager unchanged, on the
            // calling thread.
            @Override 
            public void onScreenshotReceived(byte[] buf) throws RemoteException {
                WFLog.d(HostManagerInterface.TAG, "onScreenshotReceived() : ");
                WFModelManager.getInstance().onScreenshotReceived(buf);
            }

            @Override 
            public void on3rdWatchFaceStylizeItemReceived(String destinationUri) throws RemoteException {
                WFLog.d(HostManagerInterface.TAG, "on3rdWatchFaceStylizeItemReceived() : " + destinationUri);
                WFModelManager.getInstance().on3rdWatchFaceStylizeItemReceived(destinationUri);
            }

            // Posts 9201 with the "successList" and "failureList" string arrays. Either array may
            // be null and is stored as given.
            @Override 
            public void sendMultipleUninstallResult(String[] successList, String[] failureList) throws RemoteException {
                if (HostManagerInterface.this.mUninstallListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mUninstallListener, 9201);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("successList", successList);
                    bundle.putStringArray("failureList", failureList);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Posts 9200 with the package, the result under "state", the progress, and the origin
            // under "from_where".
            @Override 
            public void sendStubAppInstallResult(String packageName, int result, int progress, int from_where) throws RemoteException {
                if (HostManagerInterface.this.mInstallListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mInstallListener, 9200);
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", packageName);
                    bundle.putInt("state", result);
                    bundle.putInt("progress", progress);
                    bundle.putInt("from_where", from_where);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Posts 5062 with the flag under "ErrorLog". It is dropped with a log when
            // mReportDiagnosticListener is null.
            @Override 
            public void onReportDiagnosticInfo(boolean strErrorLog) {
                Log.i(HostManagerInterface.TAG, "onReportDiagnosticInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mReportDiagnosticListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mReportDiagnosticListener, 5062);
                    Bundle args = new Bundle();
                    args.putBoolean("ErrorLog", strErrorLog);
                    Log.i(HostManagerInterface.TAG, "mReportDiagnosticListener");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerSetupListener is null, can't call setInstallingState()");
            }

            // Accepts the device list and does nothing with it.
            @Override 
            public void onGetWearableStatus(List<DeviceInfo> deviceInfos) throws RemoteException {
            }

            // Sends 5035 with the same WearableStatusInfo to mSettingsSetupListener and to
            // mSmartManagerInfoListener. Each gets its own Message and Bundle, and a missing first
            // Handler does not stop the second.
            @Override 
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableStatusInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mSettingsSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mSettingsSetupListener, 5035);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableStorageInfo", wearableStatusInfo);
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5035);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableStorageInfo", wearableStatusInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            // Sends 5049 to up to four Handlers in a fixed order: battery usage, smart manager
            // battery, battery detail, then smart manager info. Each gets its own Message and
            // Bundle; a null Handler is logged and skipped without stopping the rest.
            @Override 
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableBatteryUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mBatteryUsageSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mBatteryUsageSetupListener, 5049);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mBatteryUsageSetupListener");
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mBatteryUsageSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerBatteryListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerBatteryListener, 5049);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryListener");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerBatteryDetailListener != null) {
                    Message msg3 = Message.obtain(HostManagerInterface.this.mSmartManagerBatteryDetailListener, 5049);
                    Bundle args3 = new Bundle();
                    args3.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryDetailListener");
                    msg3.setData(args3);
                    msg3.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSmartManagerBatteryDetailListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg4 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5049);
                    Bundle args4 = new Bundle();
                    args4.putParcelable("WearableBatteryUsageInfo", wearableBatteryUsageInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener");
                    msg4.setData(args4);
                    msg4.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            // Posts 7770 to mBatteryCardInfoListener. The parcelable uses the key
            // "WearableBatteryUsageInfo" although its type is BatteryCardBatteryInformation.
            @Override 
            public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryCardBatteryInfo) {
                Log.i(HostManagerInterface.TAG, "onBatteryCardBatteryUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mBatteryCardInfoListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mBatteryCardInfoListener, 7770);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableBatteryUsageInfo", batteryCardBatteryInfo);
                    Log.i(HostManagerInterface.TAG, "onBatteryCardBatteryUsageInfo");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mBatteryCardInfoListener is null, can't call setInstallingState()");
            }

            // Sends 5051 to the RAM usage Handler and to the smart manager info Handler; each is
            // messaged independently.
            @Override 
            public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamUsageInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mRamUsageSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRamUsageSetupListener, 5051);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableRamUsageInfo", wearableRamUsageInfo);
                    Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo");
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mRamUsageSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5051);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableRamUsageInfo", wearableRamUsageInfo);
                    Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo mSmartManagerInfoListener");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            // Posts 5053 with the cleaned-RAM info. Only mRamCleanedListener receives it.
            @Override 
            public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mRamCleanedListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRamCleanedListener, 5053);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableRamCleanedInfo", wearableRamCleanedInfo);
                    Log.i(HostManagerInterface.TAG, "onWearableRamUsageInfo");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mRamCleanedListener is null, can't call setInstallingState()");
            }

            // Sends 5052 to mSmartManagerSetupListener and to mSmartManagerInfoListener; each is
            // messaged independently.
            @Override 
            public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
                Log.i(HostManagerInterface.TAG, "onWearableSmartManagerInfo() called from HostManager backend app");
                if (HostManagerInterface.this.mSmartManagerSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mSmartManagerSetupListener, 5052);
                    Bundle args = new Bundle();
                    args.putParcelable("WearableSmartManagerInfo", wearableSmartManagerInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerSetupListener");
                    msg.setData(args);
                    msg.sendToTarget();
                } else {
                    Log.i(HostManagerInterface.TAG, "mSmartManagerSetupListener is null, can't call setInstallingState()");
                }
                if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5052);
                    Bundle args2 = new Bundle();
                    args2.putParcelable("WearableSmartManagerInfo", wearableSmartManagerInfo);
                    Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }

            // Unlike the other smart manager callbacks, only one Handler gets 5054:
            // mBatteryUsageSetupListener when it is set, otherwise mSmartManagerInfoListener.
            @Override 
            public void onWearablePackageSizeApp(String packageName, String packageSize) {
                Log.i(HostManagerInterface.TAG, "onWearablePackageSizeApp() called from HostManager backend app");
                if (HostManagerInterface.this.mBatteryUsageSetupListener != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mBatteryUsageSetupListener, 5054);
                    Bundle args = new Bundle();
                    args.putString("packageName", packageName);
                    args.putString("packageSize", packageSize);
                    Log.i(HostManagerInterface.TAG, "onWearablePackageSizeApp");
                    msg.setData(args);
                    msg.sendToTarget();
                    return;
                } else if (HostManagerInterface.this.mSmartManagerInfoListener != null) {
                    Message msg2 = Message.obtain(HostManagerInterface.this.mSmartManagerInfoListener, 5054);
                    Bundle args2 = new Bundle();
                    args2.putString("packageName", packageName);
                    args2.putString("packageSize", packageSize);
                    Log.i(HostManagerInterface.TAG, "onWearablePackageSizeApp");
                    msg2.setData(args2);
                    msg2.sendToTarget();
                    return;
                } else {
                    Log.i(HostManagerInterface.TAG, "mBatteryUsageSetupListener and mSmartManagerInfoListener is null, can't call setInstallingState()");
                }
            }

            // Chooses 5070 when isInit is true and 5071 otherwise. isInit still goes into the
            // Bundle, along with the request ID and the value.
            @Override 
            public void onSOSRquestUpdated(String requestId, boolean isInit, boolean strValue) {
                Log.i(HostManagerInterface.TAG, "onSOSRquestUpdated() called from HostManager backend app");
                if (HostManagerInterface.this.mSOSRequestUpdatedListener != null) {
                    Message msg = null;
                    if (isInit) {
                        msg = Message.obtain(HostManagerInterface.this.mSOSRequestUpdatedListener, 5070);
                    } else {
                        msg = Message.obtain(HostManagerInterface.this.mSOSRequestUpdatedListener, 5071);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInit", isInit);
                    bundle.putString("requestId", requestId);
                    bundle.putBoolean("value", strValue);
                    Log.i(HostManagerInterface.TAG, "mSOSRquestUpdatedListener : requestId=" + requestId + " isInit=" + isInit + " value=" + strValue);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mSOSRquestUpdatedListener is null, can't call");
            }

            // Same scheme as onSOSRquestUpdated, using 5072 and 5073.
            @Override
            public void onFallDetectionUpdated(String requestId, boolean isInit, boolean value) {
                Log.i(HostManagerInterface.TAG, "onFallDetectionUpdated() called from HostManager backend app");
                if (HostManagerInterface.this.mFallDetectionUpdatedListener != null) {
                    Message msg = null;
                    if (isInit) {
                        msg = Message.obtain(HostManagerInterface.this.mFallDetectionUpdatedListener, 5072);
                    } else {
                        msg = Message.obtain(HostManagerInterface.this.mFallDetectionUpdatedListener, 5073);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInit", isInit);
                    bundle.putString("requestId", requestId);
                    bundle.putBoolean("value", value);
                    Log.i(HostManagerInterface.TAG, "mFallDetectionUpdatedListener : requestId=" + requestId + " isInit=" + isInit + " value=" + value);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                }
                Log.i(HostManagerInterface.TAG, "mFallDetectionUpdatedListener is null, can't call");
            }

            // Packs the three lists under sosname, sosnumber and soscontactid. The casts expect
            // ArrayList instances, and null lists are stored as null. The Message keeps what 0.
            @Override 
            public void sendSOSContactsPrefToApp(List<String> sosContactsName, List<String> sosContactsNumber, List<String> sosContactsID) {
                Log.i(HostManagerInterface.TAG, "sendSOSContactsPrefToApp" + sosContactsName + " " + sosContactsNumber);
                if (sosContactsName != null && sosContactsNumber != null && sosContactsID != null) {
                    Log.i(HostManagerInterface.TAG, "sosContactsList size is: " + sosContactsName.size() + " , " + sosContactsNumber.size());
                } else {
                    Log.i(HostManagerInterface.TAG, "sosContactsList is null");
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("sosname", (ArrayList) sosContactsName);
                bundle.putStringArrayList("sosnumber", (ArrayList) sosContactsNumber);
                bundle.putStringArrayList("soscontactid", (ArrayList) sosContactsID);
                Log.i(HostManagerInterface.TAG, "mSOSContactsListListener = " + HostManagerInterface.this.mSOSContactsListListener);
                if (HostManagerInterface.this.mSOSContactsListListener != null) {
                    Log.i(HostManagerInterface.TAG, "sending sosContactsList");
                    Message msg = Message.obtain(HostManagerInterface.this.mSOSContactsListListener);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // These four callbacks accept the call and do nothing.
            @Override 
            public void onSpecialAppInstallStatus(Bundle appStatus) throws RemoteException {
            }

            @Override 
            public void sendConnectionMessageToApp(String strDeviceId, String strDeviceName, int result, int request, int networkType, String hostDeviceId, String hfpAddr, String info) throws RemoteException {
            }

            @Override 
            public void reservedListener01() {
            }

            @Override 
            public void onSHealthSupportInfo(Bundle shealthList) throws RemoteException {
            }

            // obtainMessage ties APP_SYNC_WHAT and the boxed boolean to
            // syncAppsyncCompletedInfoListener, and sendMessage queues it there.
            @Override 
            public void onAppSyncInfo(boolean openWebStore) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onAppSyncInfo() openwebStore:" + openWebStore);
                if (HostManagerInterface.this.syncAppsyncCompletedInfoListener != null) {
                    Log.i(HostManagerInterface.TAG, " onAppSyncInfo() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncAppsyncCompletedInfoListener.obtainMessage(APP_SYNC_WHAT, Boolean.valueOf(openWebStore));
                    HostManagerInterface.this.syncAppsyncCompletedInfoListener.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, " onAppSyncInfo() listener NULL");
            }

            // Posts what 0 with the count boxed in obj; strResult is only logged.
            @Override 
            public void onUpdateBadgeRecevied(int count, String strResult) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onUpdateBadgeRecevied : [Count:" + count + "]result:" + strResult + "]");
                if (HostManagerInterface.this.mUpdateBadgeHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = Integer.valueOf(count);
                    if (HostManagerInterface.this.mUpdateBadgeHandler != null) {
                        HostManagerInterface.this.mUpdateBadgeHandler.sendMessage(msg);
                    } else {
                        Log.i(HostManagerInterface.TAG, "mUninstallHandler is null");
                    }
                }
            }

            // Posts REFRESH_APPS_WHAT with the boolean boxed in obj.
            @Override 
            public void onGearAppsForYouInfo(boolean strResult) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onGearAppsForYouInfo() refresh:" + strResult);
                if (HostManagerInterface.this.syncGearAppsForYouInfoListener != null) {
                    Log.i(HostManagerInterface.TAG, " onGearAppsForYouInfo() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncGearAppsForYouInfoListener.obtainMessage(REFRESH_APPS_WHAT, Boolean.valueOf(strResult));
                    HostManagerInterface.this.syncGearAppsForYouInfoListener.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, " onGearAppsForYouInfo() listener NULL");
            }

            // Posts APP_INSTALL_WHAT to syncAppSuggestion, with the package name as obj.
            @Override 
            public void onGearAppsInstall(String installedPackageName) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onGearAppsInstall() installedPackageName:" + installedPackageName);
                if (HostManagerInterface.this.syncAppSuggestion != null) {
                    Log.i(HostManagerInterface.TAG, " onGearAppsInstall() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncAppSuggestion.obtainMessage(APP_INSTALL_WHAT, installedPackageName);
                    HostManagerInterface.this.syncAppSuggestion.sendMessage(msg);
                    return;
                }
                Log.i(HostManagerInterface.TAG, " onGearAppsInstall() listener NULL");
            }

            // Posts REFRESH_APPS_WHAT to the watch face sync Handler when one is set.
            // WFModelManager.onWatchFacePromotionUpdated then runs in every case.
            @Override 
            public void onGearWatchFaceInfo(boolean strResult) throws RemoteException {
                Log.i(HostManagerInterface.TAG, " onGearWatchFaceInfo() refresh:" + strResult);
                if (HostManagerInterface.this.syncGearWatchFaceInfoListener != null) {
                    Log.i(HostManagerInterface.TAG, " onGearWatchFaceInfo() listener PRESENT");
                    Message msg = HostManagerInterface.this.syncGearWatchFaceInfoListener.obtainMessage(REFRESH_APPS_WHAT, Boolean.valueOf(strResult));
                    HostManagerInterface.this.syncGearWatchFaceInfoListener.sendMessage(msg);
                } else {
                    Log.i(HostManagerInterface.TAG, " onGearWatchFaceInfo() listener NULL");
                }
                WFModelManager.getInstance().onWatchFacePromotionUpdated();
            }

            // Posts what 0 with the badge count in obj. Without a Handler the call is dropped
            // without a log.
            @Override 
            public void onUpdateFOTABadgeCount(int badgeCount) throws RemoteException {
                Log.i(HostManagerInterface.TAG, "onUpdateFOTABadgeCount : [badgeCount:" + badgeCount + "]");
                if (HostManagerInterface.this.mUpdateFOTABadgeCountHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = Integer.valueOf(badgeCount);
                    HostManagerInterface.this.mUpdateFOTABadgeCountHandler.sendMessage(msg);
                }
            }

            // The only callback here that returns a value: the backend queries this process, and
            // the answer comes from HostManagerUtils using the application context.
            @Override 
            public int getUsingModileNetworkStatus() throws RemoteException {
                return HostManagerUtils.getUsingModileNetworkStatus(HostManagerApplication.getAppContext());
            }

            // Posts SCLOUD_DATA_RECEIVED with the backup list copied into a new ArrayList, which
            // putParcelableArrayList requires, and the detail under "backupToRestore".
            @Override
            public void onCloudBNRInfo(List<CloudBackupInfo> cloudBackupInfoList, CloudBackupInfo cloudBackupDetail) {
                Log.i(HostManagerInterface.TAG, "onCloudBNRInfo mRestoreHandler : " + HostManagerInterface.this.mRestoreHandler);
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRestoreHandler);
                    msg.what = SCLOUD_DATA_RECEIVED;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", new ArrayList<>(cloudBackupInfoList));
                    bundle.putParcelable("backupToRestore", cloudBackupDetail);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }

            // Posts what 2 with no data; none of the three arguments is forwarded.
            @Override
            public void onCloudBNRFinished(int bnrUnexpectedEnd, boolean isTransferResult, int transferPercent) {
                Log.i(HostManagerInterface.TAG, "onCloudBNRFinished");
                if (HostManagerInterface.this.mRestoreHandler != null) {
                    Message msg = Message.obtain(HostManagerInterface.this.mRestoreHandler);
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }

            // Posts 6101 with the operator capability flags. es_address is added only when
            // es_support and online_support are both true and the list has more than one entry.
            // Example: two addresses with both flags true are included, while a one-entry or null
            // list is left out.
            @Override
            public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse ESInfo) {
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - mESimActivationListener is null.");
                    return;
                }
                Log.i(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - result : " + ESInfo.getResult() + " / resultCode : " + ESInfo.getResultCode());
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6101);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putBoolean("es_support", ESInfo.getEsSupport());
                bundle.putBoolean("online_support", ESInfo.getOnlineSupport());
                bundle.putBoolean("qr_support", ESInfo.getQrSupport());
                bundle.putBoolean("offline_support", ESInfo.getOfflineSupport());
                bundle.putBoolean("result_callfork_status", ESInfo.getCallforking());
                bundle.putBoolean("extendedAuth_support", ESInfo.getExtendedAuthSupport());
                if (ESInfo.getEsSupport() && ESInfo.getOnlineSupport()) {
                    ArrayList esAddressArr = ESInfo.getESAddress();
                    if (esAddressArr != null && esAddressArr.size() > 1) {
                        Log.i(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - esAddress : " + esAddressArr + ", esAddress.size() : " + esAddressArr.size());
                        bundle.putStringArrayList("es_address", ESInfo.getESAddress());
                    } else {
                        Log.i(HostManagerInterface.TAG, "sendOperatorInfoToAppForTest() - esAddress is null or size invalid");
                    }
                }
                msg.setData(bundle);
                Log.i(HostManagerInterface.TAG, "bundle: " + bundle.toString());
                msg.sendToTarget();
            }

            // Uses the same 6101 layout as the test variant, plus supported_Gear and
            // operator_name, so the receiver can read both with one code path. The same es_address
            // rule applies, without its logging.
            @Override
            public void sendOperatorInfoToApp(SetOperatorInfoResponse ESInfo, int gearType) {
                Log.i(HostManagerInterface.TAG, "sendOperatorInfoToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6101);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putBoolean("es_support", ESInfo.getEsSupport());
                bundle.putBoolean("online_support", ESInfo.getOnlineSupport());
                bundle.putBoolean("qr_support", ESInfo.getQrSupport());
                bundle.putBoolean("offline_support", ESInfo.getOfflineSupport());
                bundle.putBoolean("result_callfork_status", ESInfo.getCallforking());
                bundle.putBoolean("extendedAuth_support", ESInfo.getExtendedAuthSupport());
                bundle.putInt("supported_Gear", gearType);
                bundle.putString("operator_name", ESInfo.getOperatorName());
                if (ESInfo.getEsSupport() && ESInfo.getOnlineSupport()) {
                    ArrayList<String> esAddressArr = ESInfo.getESAddress();
                    if (esAddressArr != null && esAddressArr.size() > 1) {
                        bundle.putStringArrayList("es_address", ESInfo.getESAddress());
                    }
                }
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // Start and change subscription both post 6103 with identical keys, so the receiver
            // cannot tell them apart by what or by keys.
            @Override
            public void sendStartSubscriptionToApp(StartSubscriptionResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, "sendStartSubscriptionToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6103);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            @Override
            public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, "sendChangeSubscriptionToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6103);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // Posts 6105 with the shared request keys plus check_service_data.
            @Override
            public void sendServiceStatusToApp(CheckServiceStatusResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, "sendServiceStatusToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6105);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putParcelableArrayList("check_service_data", ESInfo.getCheckServiceDataList());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // Posts 6126 with the shared keys: result, result_code, methodType, url, headers, body
            // and cookies.
            @Override
            public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, " sendCheckEligibleOnlyToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6126);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // Posts 6144 with the shared request keys plus es_err_code.
            @Override
            public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse ESInfo) {
                Log.i(HostManagerInterface.TAG, " sendRefreshPushTokenResponseToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message msg = Message.obtain(HostManagerInterface.this.mESimActivationListener, 6144);
                Bundle bundle = new Bundle();
                bundle.putString("result", ESInfo.getResult());
                bundle.putInt("result_code", ESInfo.getResultCode());
                bundle.putString("methodType", ESInfo.getMethodtype());
                bundle.putString("url", ESInfo.getURL());
                bundle.putParcelableArrayList("headers", ESInfo.getHeaders());
                bundle.putString("body", ESInfo.getBody());
                bundle.putParcelableArrayList("cookies", ESInfo.getCookies());
                bundle.putString("es_err_code", ESInfo.getErrCode());
                msg.setData(bundle);
                msg.sendToTarget();
            }

            // Stores the string in the widgets_app_pref file under is_stress_widget; no Handler is
            // told.
            @Override
            public void setWidgetStressValue(String isWidgetStressPresent) {
                Log.i(HostManagerInterface.TAG, " setWidgetStressValue() isWidgetStressPresent: " + isWidgetStressPresent);
                HostManagerUtils.putPrefString(HostManagerApplication.getAppContext(), "widgets_app_pref", "is_stress_widget", isWidgetStressPresent);
            }

            // Turns the boolean into an empty message with what 1 for true and 0 for false.
            @Override
            public void sendUpdateForWidgetsMenu(boolean value) {
                Log.i(HostManagerInterface.TAG, " sendUpdateForWidgetsMenu() value: " + value);
                if (HostManagerInterface.this.mWidgetVisibilityUpdateHandler != null) {
                    if (value) {
                        HostManagerInterface.this.mWidgetVisibilityUpdateHandler.sendEmptyMessage(1);
                    } else {
                        HostManagerInterface.this.mWidgetVisibilityUpdateHandler.sendEmptyMessage(0);
                    }
                } else {
                    Log.i(HostManagerInterface.TAG, "mWidgetVisibilityUpdateHandler is null!!");
                }
            }

            // Posts the bare message 6129 to the eSIM Handler, or logs an error when none is set.
            @Override
            public void sendSimChangeEventToApp() {
                Log.i(HostManagerInterface.TAG, "sendSimChangeEventToApp()");
                if (HostManagerInterface.this.mESimActivationListener == null) {
                    Log.e(HostManagerInterface.TAG, "mESimActivationListener is null.");
                    return;
                }
                Message.obtain(HostManagerInterface.this.mESimActivationListener, 6129).sendToTarget();
            }

            // Calls every registered store banner callback with the wrapper and data type 0. The
            // list is a CopyOnWriteArrayList, so the loop walks a snapshot: a callback that
            // removes itself or adds another does not change this pass.
            @Override
            public void updateStoreBannerDataset(StoreBannerPromotionWrapper wrapper) {
                if (HostManagerInterface.this.mStoreBannerDataListeners == null) {
                    Log.i(HostManagerInterface.TAG, "updateStoreBannerDataset: list null");
                    return;
                }
                for (Iterator iterator = HostManagerInterface.this.mStoreBannerDataListeners.iterator(); iterator.hasNext();) {
                    ContentFeedHelper.DataCallback callback = (ContentFeedHelper.DataCallback) iterator.next();
                    callback.updateDataset(wrapper, 0);
                }
            }

            // Passes the list and the caller's dataType unchanged to every watch style callback. A
            // null field means no add or remove call has been made yet, so there is nobody to
            // tell.
            @Override
            public void updateWatchStyleDataset(List<WatchStylePromotionWrapper> data, int dataType) {
                if (HostManagerInterface.this.mWatchStyleDataListeners == null) {
                    Log.i(HostManagerInterface.TAG, "updateStoreBannerDataset: list null");
                    return;
                }
                for (Iterator iterator = HostManagerInterface.this.mWatchStyleDataListeners.iterator(); iterator.hasNext();) {
                    ContentFeedHelper.DataCallback callback = (ContentFeedHelper.DataCallback) iterator.next();
                    callback.updateDataset(data, dataType);
                }
            }

            // Same as updateWatchStyleDataset, but for the app category callbacks.
            @Override
            public void updateAppCategoryDataset(List<WatchStylePromotionWrapper> data, int dataType) {
                if (HostManagerInterface.this.mAppCategoryDataListeners == null) {
                    Log.i(HostManagerInterface.TAG, "updateStoreBannerDataset: list null");
                    return;
                }
                for (Iterator iterator = HostManagerInterface.this.mAppCategoryDataListeners.iterator(); iterator.hasNext();) {
                    ContentFeedHelper.DataCallback callback = (ContentFeedHelper.DataCallback) iterator.next();
                    callback.updateDataset(data, dataType);
                }
            }
        };

    /**
     * Single Instance method.
     * Creates new instance if not created else return the existing one.
     *
     * @return The instance for HostManagerInterface.
     */
    public static HostManagerInterface getInstance() {
        // Creates the instance with a double check. The static field is inherited, so it may hold
        // another BaseHostManagerInterface subclass; the instanceof test replaces such an instance
        // with a new HostManagerInterface. The class-level lock and the repeated test stop two
        // racing callers from each creating one. Past the checks, the cast is valid.
        if ((mHostManagerInterface == null)
                || !(mHostManagerInterface instanceof HostManagerInterface)) {
            synchronized (HostManagerInterface.class) {
                if ((mHostManagerInterface == null)
                        || !(mHostManagerInterface instanceof HostManagerInterface)) {
                    mHostManagerInterface = new HostManagerInterface();
                }
            }
        }
        return ((HostManagerInterface) mHostManagerInterface);
    }

    /**
     * Registers a listener for watch style promotion data.
     *
     * @param dataCallback Watch style data callback to register.
     */
    public void addWatchStyleListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        // Lists are created lazily on first use as copy-on-write lists, so the binder thread can
        // iterate them while add and remove run on another thread.
        if (mWatchStyleDataListeners == null) {
            mWatchStyleDataListeners = new CopyOnWriteArrayList<>();
        }

        // Duplicates are allowed: a callback added twice receives each update twice and must be
        // removed twice.
        mWatchStyleDataListeners.add(dataCallback);
    }

    /**
     * Removes a registered listener for watch style promotion data.
     *
     * @param dataCallback Watch style data callback to remove.
     */
    public void removeWatchStyleListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        // Creating the list here turns a remove on a fresh object into a no-op instead of a
        // NullPointerException. remove drops only the first matching entry.
        if (mWatchStyleDataListeners == null) {
            mWatchStyleDataListeners = new CopyOnWriteArrayList<>();
        }

        mWatchStyleDataListeners.remove(dataCallback);
    }


    /**
     * Registers a listener for store banner promotion data.
     *
     * @param dataCallback Store banner data callback to register.
     */
    public void addStoreBannerListener(final ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper> dataCallback) {
        if (mStoreBannerDataListeners == null) {
            mStoreBannerDataListeners = new CopyOnWriteArrayList<>();
        }

        // Same rules as the watch style list: created on first use, duplicates allowed, and only
        // the first match removed.
        mStoreBannerDataListeners.add(dataCallback);
    }

    /**
     * Removes a registered listener for store banner promotion data.
     *
     * @param dataCallback Store banner data callback to remove.
     */
    public void removeStoreBannerListener(final ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper> dataCallback) {
        if (mStoreBannerDataListeners == null) {
            mStoreBannerDataListeners = new CopyOnWriteArrayList<>();
        }

        mStoreBannerDataListeners.remove(dataCallback);
    }


    /**
     * Registers a listener for app category data.
     *
     * @param dataCallback App category data callback to register.
     */
    public void addAppCategoryListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        if (mAppCategoryDataListeners == null) {
            mAppCategoryDataListeners = new CopyOnWriteArrayList<>();
        }

        // Same rules again, for the app category callbacks.
        mAppCategoryDataListeners.add(dataCallback);
    }


    /**
     * Removes a registered listener for app category data.
     *
     * @param dataCallback App category data callback to remove.
     */
    public void removeAppCategoryListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        if (mAppCategoryDataListeners == null) {
            mAppCategoryDataListeners = new CopyOnWriteArrayList<>();
        }

        mAppCategoryDataListeners.remove(dataCallback);
    }

    /**
     * Returns the backend's answer; a RemoteException gives false.
     */
    public boolean backupWearable(String deviceId, String filepathName, int from) {
        try {
            return mIUHostManager.backupWearable(deviceId, filepathName, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true on every path, including a null proxy or a failed call, so the result does not
     * report the install outcome.
     */
    public boolean installApp(String deviceID, String apppath, int from) {
        Log.i(TAG, ": installApp()" + deviceID + " ,apppath:" + apppath);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.installApp(deviceID, apppath, from);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns true on every path; a RemoteException is printed and ignored.
     */
    public boolean uninstallApp(String deviceID, String packageName, int from) {
        Log.i(TAG, ": uninstallApp()" + deviceID + " ,packageName" + packageName + ", from=" + from);
        try {
            mIUHostManager.uninstallApp(deviceID, packageName, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void uninstallApps(String deviceID, List<UninstallApp> packageName) {

        try {
            Log.i(TAG, "uninstallApps");
            mIUHostManager.uninstallApps(deviceID, packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the backend's result, or false when the proxy is null or the call throws.
     */
    public boolean reinstallApp(int from, String apppath) {
        Log.i(TAG, ": reinstallApp()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.reinstallApp(from, apppath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.i(TAG, "Reinstall request coundn't be sent to HostManager");
            return false;
        }
        return false;
    }

    /**
     * Returns true on every path. clockWidgetClass is passed through as the third argument.
     */
    public boolean uninstallWatchFace(String deviceID, String packageName, String clockWidgetClass) {
        Log.i(TAG, ": uninstallWatchFace() : " + deviceID + " ,packageName : " + packageName + " ,clockType : " + clockWidgetClass);
        try {
            mIUHostManager.uninstallWatchFace(deviceID, packageName, clockWidgetClass);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void removeInstallingTizenApp(String deviceID) {
        Log.i(TAG, ": removeInstallingTizenApp()");
        try {
            mIUHostManager.removeInstallingTizenApp(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the call throws.
     */
    public long getInstallingTizenTimeStamp(String deviceID) {
        Log.i(TAG, ": getInstallingTizenTimeStamp()");

        try {
            return mIUHostManager.getInstallingTizenTimeStamp(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void installTizenAppWithId(String deviceID, String wgtFilePath, int from) {
        Log.i(TAG, ": installTizenApp() : wgtFilePath : " + wgtFilePath + " ,from : " + from);
        try {
            mIUHostManager.installTizenAppWithId(deviceID, wgtFilePath, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The status getters return the backend's object or null. They catch NullPointerException as
     * well as RemoteException, so null can come from either failure or from a missing proxy.
     */
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHostStatus();
            } else {
                Log.e(TAG, "ST::getHostStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.i(TAG, "ST::getWearableStatus()" + "::deviceID=" + deviceID);

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableStatus(deviceID);
            } else {
                Log.e(TAG, "ST::getWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the backend's list, or null when the proxy is missing or the call throws, so callers
     * must handle null as well as an empty list.
     */
    public List<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "ST::getAllWearableStatus()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllWearableStatus();
            } else {
                Log.e(TAG, "ST::getAllWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the backend's answer, or false when the proxy is null or the call throws.
     */
    public boolean getSOSInfo(String deviceID, String apppkgname) {
        Log.i(TAG, "ST::getSOSInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSOSInfo(deviceID, apppkgname);
            } else {
                Log.e(TAG, "ST::getSOSInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableInfo() {
        Log.i(TAG, "ST::getWearableInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableInfo();
            } else {
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards eachStart unchanged. With a null proxy it only logs an error.
     */
    public void initSmp(boolean eachStart) {
        Log.i(TAG, "ST::initSmp()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.initSmp(eachStart);
            } else {
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public boolean getBatteryInfoForCard(String device) {
        Log.i(TAG, " inside getbatteryInfoForCard()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBatteryInfoForCard(device);
            } else {
                Log.e(TAG, "ST::getBatteryInfoForCard::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The boolean wearable-info getters here return the backend's answer, or false when they
     * cannot ask. The stub methods onWearableBatteryUsageInfo, onWearableRamUsageInfo,
     * onWearableSmartManagerInfo, onWearablePackageSizeApp and onBatteryCardBatteryUsageInfo are
     * what post such data to Handlers.
     */
    public boolean getWearableBatteryUsageInfo() {
        Log.i(TAG, "ST::getWearableBatteryUsageInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableBatteryUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableBatteryUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableAppPackageSize(String packagename) {
        Log.i(TAG, "ST::getWearableAppPackageSize() : " + packagename);

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableAppPackageSize(packagename);
            } else {
                Log.e(TAG, "ST::getWearableAppPackageSize::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableRamUsageInfo() {
        Log.i(TAG, "ST::getWearableRamUsageInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableRamUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableRamUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableSmartManagerInfo() {
        Log.i(TAG, "ST::getWearableSmartManagerInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableSmartManagerInfo();
            } else {
                Log.e(TAG, "ST::getWearableSmartManagerInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the backend's answer, or false without a proxy or on failure.
     */
    public boolean sendWearableStorageCleanNow() {
        Log.i(TAG, "ST::sendWearableStorageCleanNow()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.sendWearableStorageCleanNow();
            } else {
                Log.e(TAG, "ST::sendWearableStorageCleanNow::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the package list through; returns false when the proxy is missing or the call throws.
     */
    public boolean sendWearableRamCleanNow(List<String> packageNames) {
        Log.i(TAG, "ST::sendWearableRamCleanNow()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.sendWearableRamCleanNow(packageNames);
            } else {
                Log.e(TAG, "ST::sendWearableRamCleanNow::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the proxy is missing or the call throws.
     */
    public SettingsSetup getSettingsSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSettingsSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null deviceID is replaced by the current device ID from HostManagerUtils before the call,
     * so callers may pass null to mean the current device.
     */
    public ArrayList<ClocksSetup> getClocksSetup(String deviceID) {
        Log.i(TAG, "getClocksSetup " + deviceID);
        if (deviceID == null) {
            deviceID = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        }
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getClocksSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same null-device replacement as getClocksSetup.
     */
    public ArrayList<ClocksOrderSetup> getClocksOrderSetup(String deviceId) {
        if (deviceId == null) {
            deviceId = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        }
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getClocksOrderSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same null-device replacement as getClocksSetup, for the hidden order list.
     */
    public ArrayList<ClocksOrderSetup> getHiddenClocksOrderSetup(String deviceId) {
        if (deviceId == null) {
            deviceId = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        }
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHiddenClocksOrderSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void recoveryClocksSetupList(String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.recoveryClocksSetupList(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no null check: a missing proxy raises NullPointerException, which is caught, so the
     * result is null.
     */
    public String getDefaultClockPkgName(String deviceID) {
        try {
            return mIUHostManager.getDefaultClockPkgName(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls getDefaultPDClassName on the backend; returns null on a missing proxy or a failure.
     */
    public String getDefaultPDgClassName() {
        try {
            return mIUHostManager.getDefaultPDClassName();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes one key/value setting for the device. A missing proxy is caught as
     * NullPointerException, and the write is lost.
     */
    public void setSettingsSetup(String deviceid, String key, String value) {
        try {
            mIUHostManager.setSettingsSetup(deviceid, key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the widget list or null. getImageByteArray uses it to find which widget owns a
     * missing image.
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        Log.i(TAG, "getMyWidgetsSetup deviceID: " + deviceID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMyWidgetsSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMyWidgetOrder(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getRunestoneSupportedAppList(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getRunestoneStatus() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getRunestoneStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getMenuStatus() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMenuStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns an empty list, not null, when the proxy is missing or the call throws; the backend
     * itself may still return null.
     */
    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMyAppsSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The fonts, TTS and IME getters share the empty-list fallback of getMyAppsSetup.
     */
    public ArrayList<FontsSetup> getFontsSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getFontsSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<TTSSetup> getTTSSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTTSSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<IMESetup> getIMESetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getIMESetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike its neighbours, this getter returns null on failure.
     */
    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAppsOrderSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the clock date string as JSON message 1301 with no payload. Because it goes through
     * sendJSONDataFromApp, a null proxy leads to a reconnect and a queued resend.
     */
    public void getClockDateString(String deviceID) {
        Log.i(TAG, "(App)HostManagerInterface.java::getClockDateString()");
        sendJSONDataFromApp(deviceID, 1301, null);
    }

    /**
     * Marks as shown exactly the clocks whose package name equals idleClockPkgName, ignoring case,
     * and marks all others hidden, then stores the list through the overload. Example: packages a,
     * B and c with idle name "b" leave only B shown. create becomes clockActivate, so true
     * suppresses the follow-up JSON message. idleClockPkgName must not be null.
     */
    public void setClocksSetup(String deviceID, Context context, final String idleClockPkgName, boolean create) {
        android.util.Log.i(TAG, "setClocksSetup: inside for search functionality idleClockPkgName  : " + idleClockPkgName);
        ArrayList<ClocksSetup> clockSetupList = ClockUtils.getClockSetupList(context);
        for (ClocksSetup state : clockSetupList) {
            if (idleClockPkgName.equalsIgnoreCase(state.getPackageName())) {
                state.setShownState(true);
            } else {
                state.setShownState(false);
            }
        }
        setClocksSetup(deviceID, clockSetupList, idleClockPkgName, create);
    }

    /**
     * Stores the list first; only when clockActivate is false is JSON message 1302 also sent, with
     * the provider string as data. If the store call throws, the JSON message is not sent.
     */
    public void setClocksSetup(String siapServiceId, ArrayList<ClocksSetup> clockList, String clockProviderList, boolean clockActivate) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setClocksSetup()" );
            mIUHostManager.setClocksSetup(siapServiceId, clockList, clockProviderList);
            if(!clockActivate)
            sendJSONDataFromApp(siapServiceId, 1302, clockProviderList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setClocksOrderSetup(String siapServiceId, ArrayList<ClocksOrderSetup> sAData) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setClocksOrderSetup()" );
            mIUHostManager.setClocksOrderSetup(siapServiceId, sAData);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload checks the proxy first and calls setClocksOrderSetup2 with separate app and
     * widget orders.
     */
    public void setClocksOrderSetup(String siapServiceId, List<ClocksOrderSetup> appsOrder, List<ClocksOrderSetup> widgetsOrder) {
        if (mIUHostManager != null) {
            try {
                Log.i(TAG, "(App)HostManagerInterface.java::setClocksOrderSetup()2" );
                mIUHostManager.setClocksOrderSetup2(siapServiceId, appsOrder, widgetsOrder);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These set methods call the proxy without checking it. A null proxy raises
     * NullPointerException, which is caught, so the data is not stored and the caller is not told.
     */
    public void setMyAppsSetup(String siapServiceId, ArrayList<MyAppsSetup> list) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setMyAppsSetup()" );
            mIUHostManager.setMyAppsSetup(siapServiceId, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setAppsOrderSetup(String siapServiceId, ArrayList<AppsOrderSetup> list) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setAppsOrderSetup()" );
            mIUHostManager.setAppsOrderSetup(siapServiceId, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setHideAppsInMyAppSetup(String siapServiceId, ArrayList<HideAppsSetup> list) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setHideAppsInMyAppSetup()" );
            mIUHostManager.setHideAppsInMyAppSetup(siapServiceId, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void orderMyAppsSetupData(String siapServiceId, boolean showFirstWidget) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::orderMyAppsSetupData()" );
            mIUHostManager.orderMyAppsSetupData(siapServiceId, showFirstWidget);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setWidgetsOrderSetup(String siapServiceId, ArrayList<WidgetOrderList> widgetList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setWidgetsOrderSetup()" );
            mIUHostManager.setWidgetsOrderSetup(siapServiceId, widgetList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the app list, the type string and the active flag through unchanged.
     */
    public void setRunestoneSupportedAppsSetup(String siapServiceId,ArrayList<SupportedApp> appList, String supportAppType, boolean runestoneActive) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setRunestoneSupportedAppsSetup()" );
            mIUHostManager.setRunestoneSupportedAppsSetup(siapServiceId, appList, supportAppType,runestoneActive);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setFontsSetup(String siapServiceId, ArrayList<FontsSetup> fontList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setFontsSetup()" );
            mIUHostManager.setFontsSetup(siapServiceId, fontList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setIMESetup(String siapServiceId, ArrayList<IMESetup> imeSetupList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setIMESetup()" );
            mIUHostManager.setIMESetup(siapServiceId, imeSetupList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the Handler that sendWearableRequestToApp messages directly for 4005 and 4006.
     */
    public void setConnectSetupListener(Handler handler) {
        Log.i(TAG, "mMainSetupListener" );
        mConnectSetupListener = handler;
    }

    /**
     * Stores the first Handler messaged for 4005 and 4006.
     */
    public void setConnectListener(Handler handler) {
        Log.i(TAG, "mConnectListener = "+handler);
        mConnectListener = handler;
    }

    /**
     * Stores the target for 5041.
     */
    public void setMyAppsXMLSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsXMLSetupListener = "+handler);
        mMyAppsXMLSetupListener = handler;
    }

    /**
     * Stores the target for 4028.
     */
    public void setLocaleChagnedSetupListener(Handler handler) {
        Log.i(TAG, "mLocaleChangedSetupListener = "+handler);
        mLocaleChangedSetupListener = handler;
    }

    /**
     * Stores the target for 1001 and 1010, which carry no string; the string is saved in
     * DigitalDateStrPreference instead.
     */
    public void setDateStringListener(Handler handler) {
        Log.i(TAG, "setDateStringListener = "+handler);
        mSetDateStringListener = handler;
    }

    /**
     * Stores the target for 1501.
     */
    public void setWatchFaceUninstallListener(Handler handler) {
        Log.i(TAG, "setWatchFaceUninstallListener = "+handler);
        mWatchFaceUninstallListener = handler;
    }

    /**
     * Stores the target for 1003 to 1009.
     */
    public void setClockSetupListener(Handler handler) {
        Log.i(TAG, "mClockSetupListener = "+handler);
        mClockSetupListener = handler;
    }

    /**
     * Stores the target for 1309.
     */
    public void setClockPreviewUpdateListener(Handler handler) {
        Log.i(TAG, "mClockPreviewUpdateListener = "+handler);
        mClockPreviewUpdateListener = handler;
    }


    public void setWatchfaceSettingsUpdateListener(Handler handler) {
        Log.i(TAG, "setWatchfaceSettingsUpdateListener = "+handler);
        mWatchfaceSettingsUpdateListener = handler;
    }

    /**
     * Stores the target for 4007 and 4048.
     */
    public void setMyAppsSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsSetupListener = "+handler);
        mMyAppsSetupListener = handler;
    }

    /**
     * Stores the target for 9197.
     */
    public void setUpListUpdateListener(Handler handler) {
        Log.i(TAG, "mListUpdateHandler = "+handler);
        mListUpdateListener = handler;
    }

    /**
     * Stores the target for 9001 and 9003.
     */
    public void setMainPageListener(Handler handler) {
        Log.i(TAG, "setMainPageListener = "+handler);
        mMainPageListener = handler;
    }

    /**
     * Stores the target for 9002.
     */
    public void setAppsPageListener(Handler handler) {
        Log.i(TAG, "setAppsPageListener = "+handler);
        mAppsPageListener = handler;
    }

    /**
     * Stores the target for 4018.
     */
    public void setFontsSetupListener(Handler handler) {
        Log.i(TAG, "mFontsSetupListener = "+handler);
        mFontsSetupListener = handler;
    }

    public void setIMESetupListener(Handler handler) {
        Log.i(TAG, "mIMESetupListener = "+handler);
        mIMESetupListener = handler;
    }

    /**
     * Stores the target for the bare 7797.
     */
    public void setOperatorInfoDataHandler(Handler handler) {
        Log.i(TAG, "setOperatorInfoDataHandler = "+handler);
        mOperatorInfoDataHandler = handler;
    }

    /**
     * mSettingsSetupListener serves about a dozen codes, so replacing it moves all of them to the
     * new Handler.
     */
    public void setSettingsSetupListener(Handler handler) {
        Log.i(TAG, "mSettingsSetupListener = "+handler);
        mSettingsSetupListener = handler;
    }

    /**
     * Clears the field only if the given Handler is the one stored, so a screen that has been
     * replaced cannot unregister the newer screen's Handler. Every remove method below uses the
     * same identity check.
     */
    public void removeSmartManagerSetupListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = "+handler);
        if (mSmartManagerSetupListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerSetupListener = null;
        }
    }

    /**
     * Stores the combined smart manager Handler that receives 5035, 5049, 5051, 5052 and the
     * fallback 5054.
     */
    public void setSmartManagerCardInfoListener(Handler handler) {
        Log.i(TAG, "setSmartManagerCardInfoListener = "+handler);
        mSmartManagerInfoListener = handler;
    }

    public void removeSmartManagerCardInfoListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerCardInfoListener = "+handler);
        if (mSmartManagerInfoListener == handler) {
            Log.i(TAG, "removeSmartManagerCardInfoListener removing");
            mSmartManagerInfoListener = null;
        }
    }

    /**
     * Stores the battery detail target for 5049.
     */
    public void setSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "setSmartManagerBatteryDetailListener = "+handler);
        mSmartManagerBatteryDetailListener = handler;
    }

    public void removeSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = "+handler);
        if (mSmartManagerBatteryDetailListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerBatteryDetailListener = null;
        }
    }


    /**
     * Stores the target for 5062.
     */
    public void setReportDiagnosticListener(Handler handler) {
        Log.i(TAG, "setReportDiagnosticListener = "+handler);
        mReportDiagnosticListener = handler;
    }

    public void removeReportDiagnosticListener(Handler handler) {
        Log.i(TAG, "removeReportDiagnosticListener = "+handler);
        if (mReportDiagnosticListener == handler) {
            Log.i(TAG, "removeReportDiagnosticListener removing");
            mReportDiagnosticListener = null;
        }
    }


    /**
     * Stores the target for 5070 and 5071.
     */
    public void setSOSRquestUpdatedListener(Handler handler) {
        Log.i(TAG, "setSOSRquestUpdatedListener = "+handler);
        mSOSRequestUpdatedListener = handler;
    }

    public void removeSOSRquestUpdatedListener(Handler handler) {
        Log.i(TAG, "removeSOSRquestUpdatedListener = "+handler);
        if (mSOSRequestUpdatedListener == handler) {
            Log.i(TAG, "removeSOSRquestUpdatedListener removing");
            mSOSRequestUpdatedListener = null;
        }
    }

    /**
     * Stores the target for 5072 and 5073.
     */
    public void setFallDetectionUpdatedListener(Handler handler) {
        Log.i(TAG, "setFallDetectionUpdatedListener = "+handler);
        mFallDetectionUpdatedListener = handler;
    }

    public void removeFallDetectionUpdatedListener(Handler handler) {
        Log.i(TAG, "removeFallDetectionUpdatedListener = "+handler);
        if (mFallDetectionUpdatedListener == handler) {
            Log.i(TAG, "removeFallDetectionUpdatedListener removing");
            mFallDetectionUpdatedListener = null;
        }
    }


    /**
     * Stores the 7051 target for both the solution-state and the string-data sources.
     */
    public void setADTCheckListenerListener(Handler handler) {
        Log.i(TAG, "mADTCheckListener = "+handler);
        mADTCheckListener = handler;
    }

    /**
     * Stores the target for 7770.
     */
    public void setBatteryCardInfoListener(Handler handler) {
        Log.i(TAG, "setBatteryCardInfoListener = "+handler);
        mBatteryCardInfoListener = handler;
    }

    /**
     * Stores the target for 5049 and for the preferred 5054.
     */
    public void setBatteryUsageSetupListener(Handler handler) {
        Log.i(TAG, "setBatteryUsageSetupListener = "+handler);
        mBatteryUsageSetupListener = handler;
    }

    /**
     * Stores the target for 9991.
     */
    public void setNumberSyncSetupResListener(Handler handler) {
        NSLog.d(TAG, "setNumberSyncSetupResListener",">> Enter");
        mNumberSyncSetupResListener = handler;
    }

    public void removeNumberSyncSetupResListener(Handler handler) {
        NSLog.d(TAG, "removeNumberSyncSetupResListener",">> Enter");
        if (mNumberSyncSetupResListener == handler) {
            NSLog.d(TAG, "removeNumberSyncSetupResListener","removing");
            mNumberSyncSetupResListener = null;
        }
    }

    /**
     * Stores the target for 9996.
     */
    public void setNumberSyncWearableNumberResListener(Handler handler) {
        NSLog.d(TAG, "setNumberSYncWearablenUmberResListener",">> Enter");
        mWearableNumberResListener = handler;
    }

    public void removeNumberSyncWearableNumberResListener(Handler handler) {
        NSLog.d(TAG, "removeNumberSyncWearableNumberResListener",">> Enter");
        if (mWearableNumberResListener == handler) {
            NSLog.d(TAG, "removeNumberSyncWearableNumberResListener","removing");
            mWearableNumberResListener = null;
        }
    }

    /**
     * Stores the target for 9998.
     */
    public void setNymberSyncWearableTACResListener(Handler handler) {
        NSLog.d(TAG, "setNymberSyncWearableTACResListener",">> Enter");
        mNumberSyncWearableTACListerner = handler;
    }

    public void removeNymberSyncWearableTACResListener(Handler handler) {
        NSLog.d(TAG, "removeNymberSyncWearableTACResListener",">> Enter");
        if (mNumberSyncWearableTACListerner == handler) {
            NSLog.d(TAG, "removeNymberSyncWearableTACResListener","removing");
            mNumberSyncWearableTACListerner = null;
        }
    }




    /**
     * Stores the smart manager battery target for 5049; it has no matching remove method.
     */
    public void setSmartManagerBatteryListener(Handler handler) {
        Log.i(TAG, "setSmartManagerBatteryListener = "+handler);
        mSmartManagerBatteryListener = handler;
    }

    /**
     * Stores the target for 5051.
     */
    public void setRamUsageSetupListener(Handler handler) {
        Log.i(TAG, "setRamUsageSetupListener = "+handler);
        mRamUsageSetupListener = handler;
    }

    /**
     * Stores the target for 5053.
     */
    public void setRamCleanedListener(Handler handler) {
        Log.i(TAG, "setRamCleanedListener = "+handler);
        mRamCleanedListener = handler;
    }

    /**
     * Stores the target for 5052, logging the proxy state as well.
     */
    public void setSmartManagerSetupListener(Handler handler) {
        Log.i(TAG, "mIUHostManager "+mIUHostManager);
        Log.i(TAG, "setSmartManagerSetupListener = "+handler);
        mSmartManagerSetupListener = handler;
    }

    /**
     * Stores the target for 4014.
     */
    public void setConnectionsGroupListener(Handler handler) {
        Log.i(TAG, "mConnectionsGroupListener = "+handler);
        mConnectionsGroupListener = handler;
    }

    /**
     * Stores the target for 1002.
     */
    public void setClockSettingsMainListener(Handler handler) {
        Log.i(TAG, "mClockSettingsMainListener = "+handler);
        mClockSettingsMainListener = handler;
    }

    /**
     * Stores the target for the 9101 reply.
     */
    public void setGetAppIconListener(Handler handler) {
        Log.i(TAG, "setGetAppIconListener = "+handler);
        mGetAppIconListener = handler;
    }

    /**
     * Stores the target for the 9102 reply.
     */
    public void setGetWidgetIconListener(Handler handler) {
        Log.i(TAG, "setGetWidgetIconListener = "+handler);
        mGetWidgetIconListener = handler;
    }

    /**
     * Stores the target for 4003, 4004, 4016 and 4035.
     */
    public void setFindMyWearableSetupListener(Handler handler) {
        Log.i(TAG, "mFindMyWearableSetupListener = "+handler);
        this.mFindMyWearableSetupListener = handler;
    }

    /**
     * Stores the target for 4034, 4051 and the second 4014 message.
     */
    public void setControlRemotelyFMGSetupListener(Handler handler) {
        Log.i(TAG, "mControlRemotelyFMGSetupListener = "+handler);
        this.mControlRemotelyFMGSetupListener = handler;
    }

    /**
     * Stores the target for 3000.
     */
    public void setCMDeviceScanResultSetupListener(Handler handler) {
        Log.i(TAG, "setCMDeviceScanResultSetupListener = "+handler);
        this.mCMDeviceScanResultSetupListener = handler;
    }

    /**
     * Stores the target for 3001.
     */
    public void setCMScanFinishedSetupListener(Handler handler) {
        Log.i(TAG, "setCMScanFinishedSetupListener = "+handler);
        this.mCMScanFinishedSetupListener = handler;
    }

    /**
     * Stores the first bond-state target for what 100.
     */
    public void setCMBondStateChangedSetupListener(Handler cMBondStateChangedSetupListener) {
        Log.i(TAG, "setCMScanFinishedSetupListener = " + cMBondStateChangedSetupListener);
        this.mCMBondStateChangedSetupListener = cMBondStateChangedSetupListener;
    }

    /**
     * Stores the second bond-state target; both receive the same Bundle.
     */
    public void setCMBondStateChangedSetupListener2(Handler cMBondStateChangedSetupListener2) {
        Log.i(TAG, "setCMScanFinishedSetupListener2 = " + cMBondStateChangedSetupListener2);
        this.mCMBondStateChangedSetupListener2 = cMBondStateChangedSetupListener2;
    }

    public void setPairedDeviceSetupListener(Handler pairedDeviceSetupListener) {
        Log.i(TAG,"SCS::UI::setPairedDeviceSetupListener = "+ pairedDeviceSetupListener);
        this.mPairedDeviceSetupListener = pairedDeviceSetupListener;
    }

    /**
     * Stores the target for 4005, 4006, 4041 and 4044; the parameter name differs from the field
     * it sets.
     */
    public void setMainActivitySetupListener(Handler pairedDeviceSetupListener) {
        Log.i(TAG,"mMainActivitySetupListener = "+ pairedDeviceSetupListener);
        this.mMainActivitySetupListener = pairedDeviceSetupListener;
    }

    /**
     * Returns the current eSIM Handler, which may be null, so a caller can check whether one is
     * registered.
     */
    public Handler getESimActivationSetupListener() {
        return mESimActivationListener;
    }

    /**
     * Stores the target for most eSIM codes and for the operator and subscription responses.
     */
    public void setESimActivationSetupListener(Handler eSimActivationListener) {
        Log.i(TAG, "mESimActivationListener = " + eSimActivationListener);
        this.mESimActivationListener = eSimActivationListener;
    }

    /**
     * Stores the target for 4029, 4036, 4037, 4046 and 4047.
     */
    public void setCallForwardingListener(Handler callForwardingListener) {
        Log.i(TAG, "mCallForwardingListener = " + callForwardingListener);
        this.mCallForwardingListener = callForwardingListener;
    }

    /**
     * Stores the target for 4025.
     */
    public void setUPSHandlerListener(Handler mUPSHandlerListener) {
        Log.i(TAG, "setUPSHandlerListener = " + mUPSHandlerListener);
        this.mUPSHandlerListener = mUPSHandlerListener;
    }

    /**
     * Stores the 8002 target in mBackupRestoreListener.
     */
    public void setBackupHandlerListener(Handler mBackupHandlerListener) {
        Log.i(TAG, "mBackupListener = "+ mBackupHandlerListener);
        this.mBackupRestoreListener = mBackupHandlerListener;
    }

    /**
     * Stores the 8004 target in mRestoreListener. Restore progress uses a separate field, set by
     * setRestoreListener.
     */
    public void setRestoreHandlerListener(Handler mBackupHandlerListener) {
        Log.i(TAG, "mRestoreListener = "+ mBackupHandlerListener);
        this.mRestoreListener = mBackupHandlerListener;
    }

    /**
     * Stores the target for 4049.
     */
    public void setUpsModeOnOffResponseListener(Handler upsOnOffResponseListener) {
        Log.i(TAG, "setUpsModeOnOffResponseListener = " + upsOnOffResponseListener);
        this.mUpsOnOffResponseListener = upsOnOffResponseListener;
    }

    /**
     * Stores the target for 9900 to 9909.
     */
    public void setSettingHandler(Handler settingListener) {
        Log.i(TAG, "setSettingHandler = " + settingListener);
        this.mSettingListener = settingListener;
    }

    /**
     * Stores the observer that notifyWatchfaceChanged posts to.
     */
    public void setWatchFaceChangedHandler(Handler handler) {
        Log.i(TAG, "setWatchFaceChangedHandler = " + handler);
        this.watchFaceChangedHandler = handler;
    }

    /**
     * Posts the raw message ID as what to watchFaceChangedHandler. The dispatch calls it for 1002,
     * 1003, 1004, 1005 to 1009, 2000 and 2001, so the receiver sees the original ID.
     */
    public void notifyWatchfaceChanged(int msgX) {
        WFLog.dw(TAG , "notifyWatchfaceChanged: " + msgX);
        if(watchFaceChangedHandler != null) {
            Log.i(TAG, "notifyWatchfaceChanged: notifying to handler!");
            Message.obtain(watchFaceChangedHandler, msgX).sendToTarget();
        }
    }

    /**
     * Queues a callback that resends the JSON message, then starts the connection with init. The
     * callback goes through sendJSONDataFromApp again, so if the proxy is still null when it runs,
     * another callback is queued.
     */
    protected void connectHostManager(final String deviceID, final int messageID, final String data){
        Log.i(TAG, "connectHostManager() starts it is for sending json message");
        this.addConnCallbackToQ(new OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected()::mIUHostManager.sendJSONDataFromApp()" + " - messageID : " + messageID);
                HostManagerInterface.this.sendJSONDataFromApp(deviceID, messageID, data);
            }
        }, 0);
        init(HostManagerApplication.getAppContext());
    }

    /**
     * Asks the backend to set up its observer; with a null proxy nothing happens.
     */
    public void initObserver(){
        if(this.mIUHostManager != null) {
            try {
                this.mIUHostManager.initObserver();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false unless the backend reports an error; a null proxy or a failed call also gives
     * false.
     */
    public boolean isXmlLoadError() {
        boolean isError = false;
        Log.i(TAG, "getEsimTestModeStatus()");
        try {
            if(this.mIUHostManager != null) {
                isError = this.mIUHostManager.isXmlLoadError();
                Log.i(TAG, "isError + "+isError );
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isError;
    }

    /**
     * Returns null when the proxy is missing or the call throws.
     */
    public String[] getOperatorList(final String deviceID) {
        String[] protidersList = null;
        Log.i(TAG, "getEsimTestModeStatus()");
        try {
            if(this.mIUHostManager != null) {
                protidersList = this.mIUHostManager.getOperatorList(deviceID);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return protidersList;
    }

    /**
     * Returns false when the proxy is missing or the call throws.
     */
    public boolean getEsimTestModeStatus() {
        boolean status = false;
        Log.i(TAG, "getEsimTestModeStatus()");
        try {
            if(this.mIUHostManager != null) {
                status = this.mIUHostManager.getEsimTestModeStatus();
                Log.i(TAG, "status + "+status );
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    public void sendEsimTestMsgFromApp(final int msg) {
        Log.i(TAG, "sendEsimTestMsgFromApp()");
        try {
            if(this.mIUHostManager != null) {
                this.mIUHostManager.sendEsimTestMsgFromApp(msg);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the proxy is missing or the call throws.
     */
    public String getOperatorName_esimTest() {
        String providerName = null;
        Log.i(TAG, "getOperatorName_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                providerName = this.mIUHostManager.getOperatorName_esimTest();
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return providerName;
    }

    public String getSubscriptionType_esimTest() {
        String subscription = null;
        Log.i(TAG, "getSubscriptionType_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                subscription = this.mIUHostManager.getSubscriptionType_esimTest();
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return subscription;
    }

    public void setOperatorName_esimTest(final String operatorName) {
        Log.i(TAG, "setOperatorName_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                this.mIUHostManager.setOperatorName_esimTest(operatorName);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSubscriptionType_esimTest(final String subscription) {
        Log.i(TAG, "setSubscriptionType_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                this.mIUHostManager.setSubscriptionType_esimTest(subscription);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "1.0" when the proxy is missing or the call throws.
     */
    public String getXmlVersion(final String deviceID) {
        Log.i(TAG, "getXmlVersion()");
        try {
            if(this.mIUHostManager != null) {
                return this.mIUHostManager.getXmlVersion(deviceID);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * Send JSON to Host Manager<br>
     *
     * @param deviceID Device Id
     * @param messageID Message Id
     * @param data JSON string
     */
    public void sendJSONDataFromApp(final String deviceID, final int messageID, final String data) {
        // With a proxy the message goes straight to the backend. With a null proxy,
        // connectHostManager queues this same call for replay after reconnecting. A
        // RemoteException is printed and the message is not retried.
        Log.i(TAG, "(App)HostManagerInterface.java::sendJSONDataFromApp() deviceID = " + deviceID
                + " messageID = " + messageID + " data = " + data);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendJSONDataFromApp(deviceID, messageID, data);
            } else {
                Log.e(TAG, "mIUHostManager is null");
                connectHostManager(deviceID, messageID, data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send JSON to Host Manager<br>
     *
     * @param id Id
     * @param deviceID Device Id
     * @param messageID Message Id
     * @param data JSON string
     */
    public void sendJSONDataFromApp(final int id ,final String deviceID, final int messageID, final String data) {
        // Same as the three-argument form but calls sendJSONDataFromAppWithId. The reconnect retry
        // is queued inline rather than through connectHostManager.
        Log.i(TAG, "sendJSONDataFromAppWithId (App)HostManagerInterface.java::sendJSONDataFromApp() deviceID = " + deviceID
                + " messageID = " + messageID + " data = " + data);

        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendJSONDataFromAppWithId(id,deviceID, messageID, data);
            } else {
                Log.e(TAG, "mIUHostManager is null");
                // The queued retry calls this overload again, so after a reconnect the id is
                // passed to the service.
                addConnCallbackToQ(new OnConnectedCb() {
                    @Override
                    public void onConnected() {
                        HostManagerInterface.this.sendJSONDataFromApp(id, deviceID, messageID, data);
                    }
                }, 0);
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs its arguments; nothing is sent.
     */
    public void requestAppinfoAgain(String deviceID, int messageID) {
        Log.i(TAG, "(App)HostManagerInterface.java::requestAppinfoAgain() deviceID = " + deviceID
                + " messageID = " + messageID);
    }

    /**
     * Passes the six values straight through. With a null proxy the result is dropped without a
     * retry, unlike sendJSONDataFromApp.
     */
    public void sendSettingResultJSONDataFromAppForInstall(String deviceID, int messageID, String clockType,
            String packageName, String className, String language) {
        Log.i(TAG, "(App)HostManagerInterface.java::sendSettingResultJSONDataFromAppForInstall() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType
                + " packageName = " + packageName + " label = " + className
                + " fileName = " + language);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendSettingResultJSONDataFromAppForInstall(deviceID, messageID, clockType, packageName, className,
                        language);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the install variant, but for modify results.
     */
    public void sendSettingResultJSONDataFromAppForModify(String deviceID, int messageID, String clockType,
            String packageName, String className, String language) {
        Log.i(TAG, "(App)HostManagerInterface.java::sendSettingResultJSONDataFromAppForModify() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType
                + " packageName = " + packageName + " label = " + className
                + " fileName = " + language);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendSettingResultJSONDataFromAppForModify(deviceID, messageID, clockType, packageName, className,
                        language);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stylize begin, modify and end requests are forwarded only while the proxy is set. The
     * indexes go through unchanged.
     */
    public void sendStyleizeJSONDataFromAppForModify(final String deviceID,
                                                     final String data,
                                                     final String pkgName,
                                                     int selectionIndex,
                                                     int candidateIndex) {
        WFLog.d(TAG, "sendStyleizeJSONDataFromAppForModify packageName = " + pkgName
            + " selectionIndex = " + selectionIndex
            + " candidateIndex = " +candidateIndex);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendStyleizeJSONDataFromAppForModify(deviceID, data, pkgName, selectionIndex, candidateIndex);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendStyleizeEndJSONDataFromAppForModify(final String pkgName, final boolean isAccept) {
        WFLog.d(TAG, "sendStyleizeEndJSONDataFromAppForModify packageName = " + pkgName
            + " packageName = " + pkgName
            + " save = " + isAccept);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendStyleizeEndJSONDataFromAppForModify(pkgName, isAccept);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendStyleizeBeginReqJSONDataFromApp(final String deviceID, final String pkgName) {
        WFLog.d(TAG, "sendStyleizeBeginReqJSONDataFromApp " + pkgName);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendStyleizeBeginReqJSONDataFromApp(deviceID, pkgName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the current device ID. When that ID is null, the restore is not started and a
     * SYSTEM_RESTORE_FAILED broadcast is sent through BroadcastHelper with the
     * ACCESS_UNIFIED_HOST_MANAGER permission string.
     */
    public void startSystemRestore(int type) {
        String deviceID = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        Log.i(TAG, "startSystemRestore for deviceId = " + deviceID);
        if (deviceID != null) {
            try {
                this.mIUHostManager.startSytemRestore(deviceID, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
            BroadcastHelper
                    .sendBroadcast(HostManagerApplication.getAppContext(),
                            new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"),
                            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Registers mIHMListener under the decimal string of its hash code, then starts the restore.
     * Both calls are skipped when the proxy is null.
     */
    public void startSystemRestore(String deviceID, int type) {
        try {
            Log.i(TAG, "Listener::(UHM)IUHostManager.java::registerListener() = "+mIHMListener);
            if(this.mIUHostManager != null) {
                this.mIUHostManager.registerListener(String.valueOf(mIHMListener.hashCode()), mIHMListener);
                this.mIUHostManager.startSytemRestore(deviceID, type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerGearLogs(String deviceID) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.registerGearLogs(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerITEventForTpkInstallation(String mCurrentDeviceID) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.registerITEventForTpkInstallation(mCurrentDeviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startReset(String deviceID) {
        Log.i(TAG, "startReset()");
        try {
            if (this.mIUHostManager != null) {
                mIUHostManager.startReset(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this sets mRestoreHandler, the target of 4098, 4099, SCLOUD_DATA_RECEIVED
     * and what 2.
     */
    public void setRestoreListener(Handler handler) {
        Log.i(TAG, "setRestoreListener = " + handler);
        this.mRestoreHandler = handler;
    }

    /**
     * Gives the base class the single stub instance. The field is final, so every call returns the
     * same object.
     */
    @Override
    protected IHostManagerListener getHMListener() {
        Log.i(TAG, "iu::gearoplugin getHMListener = "+mIHMListener);
        return mIHMListener;
    }

    /**
     * Returns the application's package name, or null when the application context is not yet
     * available.
     */
    @Override
    protected String getPackageName() {
        Context ctx = HostManagerApplication.getAppContext();
        String appName = ctx != null ? ctx.getPackageName() : null;
        Log.i(TAG, "iu::mContext.getApplicationContext().getPackageName() = "+  appName);
        return appName;
    }

    /**
     * One Handler receives clock, watch face and wapp results from the single-type uninstall
     * callbacks.
     */
    public void setUninstallClockHandler(Handler uninstallHandler) {
        Log.i(TAG, "setUninstallClockHandler = " + uninstallHandler);
        this.mUninstallClockHandler = uninstallHandler;
    }

    /**
     * Only onWearableAppUninstallResultReceived posts to this Handler, for track type 3.
     */
    public void setUninstallWappHandler(Handler mUninstallWappHandler) {
        this.mUninstallWappHandler = mUninstallWappHandler;
    }

    /**
     * Returns the inherited lastRequestedConnType as stored.
     */
    public int getLastRequestedConnectionType(){
        return lastRequestedConnType;
    }

    public void setUpdateBadgeHandler(Handler mUpdateBadgeHandler) {
        this.mUpdateBadgeHandler = mUpdateBadgeHandler;
    }

    public void setUpdateFOTABadgeCountHandler(Handler mUpdateFOTABadgeCountHandler) {
        this.mUpdateFOTABadgeCountHandler = mUpdateFOTABadgeCountHandler;

    }

    public void setLocationHandler(Handler mLocationHandler) {
        this.mLocationHandler = mLocationHandler;
    }

    /**
     * Unlike the other methods, this lets RemoteException and IOException reach the caller.
     */
    public String getWappListPackageName(String packageName, String DeviceId) throws IOException, RemoteException {
        return this.mIUHostManager.getWappListPackageName(packageName, DeviceId);
    }

    private void saveUnknownSourcesPermission(final boolean isPermit) {
        Log.i(TAG, "saveUnknownSourcesPermission() called with isPermit=" + isPermit );
        if(this.mIUHostManager != null) {
            try {
                this.mIUHostManager.saveUnknownSourcesPermission(isPermit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            Log.i(TAG, "saveUnknownSourcesPermission():: mIUHostManager is null, unknonwn source permission in backend will not be updated.");
        }
    }

    /**
     * Returns true when the proxy is null but false when the call throws, so the two failure cases
     * give opposite answers.
     */
    public boolean getIsRestoreEulaPassNeededDevice(String deviceId){
        Log.i(TAG,"getIsRestoreEulaPassNeededDevice() deviceId:" + deviceId);
        if(this.mIUHostManager == null) {
            return true;
        }
        try {
            return this.mIUHostManager.getIsRestoreEulaPassNeededDevice(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updatePreference(String entry, String key, String value) {
        if(this.mIUHostManager != null) {
            try {
                this.mIUHostManager.updatePreference(entry, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when the proxy is missing or the call throws.
     */
    public String getPreference(String entry, String key) {
        if(this.mIUHostManager != null) {
            try {
                return this.mIUHostManager.getPreference(entry, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public boolean getPreferenceBoolean(String key){
        try {
            return this.mIUHostManager.getPreferenceBoolean(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches an image from the backend. If none comes back, it sends a request for it and still
     * returns null. The app list is searched first for an entry with a matching image name, which
     * sends JSON request 9101 with that app's package and class; only if no app matches are the
     * widgets searched, which sends 9102. Only the first match is requested. 9101 and 9102 are
     * also the IDs that sendWearableRequestToApp routes to mGetAppIconListener and
     * mGetWidgetIconListener.
     */
    public byte[] getImageByteArray(String deviceId,String imageName) {
        Log.i(TAG,"getImageByteArray() imageFileName = "+imageName);
        byte[] rawData = null;
        try {
            if(this.mIUHostManager != null) {
                rawData = this.mIUHostManager.getImageByteArray(deviceId,imageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is printed too, so every failure leads to the request path
            // below.
            e.printStackTrace();
        }
        if(rawData == null){
            // Request the icon from the watch as an app icon; otherwise try the widgets
            boolean isAppIcon = false;
            // getMyAppsSetup gives an empty list on failure; the null check covers a null list
            // returned by the backend.
            List<MyAppsSetup> allAppInfo = getMyAppsSetup(deviceId);
            if(allAppInfo!=null){
                for (MyAppsSetup setup : allAppInfo) {
                    if(setup.getImageName()!=null && setup.getImageName().equals(imageName)){
                        isAppIcon = true;
                        sendJSONDataFromApp(deviceId, 9101, JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_APP_ICON_REQ, setup.getPackageName(), setup.getClassName()).toString());
                        break;
                    }
                }
            }

            if(!isAppIcon) {
                Log.i(TAG, "icon null is not an app icon.");
                List<MyWidgetsSetup> allWidgetInfo = getMyWidgetsSetup(deviceId);
                if(allWidgetInfo!=null){
                    for (MyWidgetsSetup setup : allWidgetInfo) {
                        if(setup.getmImageFileName()!=null && setup.getmImageFileName().equals(imageName)){
                            sendJSONDataFromApp(deviceId, 9102,
                                        JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_APP_ICON_ONLY_WIDGET_REQ, setup.getmPackageName(), setup.getmClassName(),
                                                "widget").toString());
                            break;
                        }
                    }
                }
            }
        }
        return rawData;
    }

    /***************************************************************************************************************
     * Checks over the remote Host Manager whether the device is connected with BT.
     *
     * @param btAddress String parameter containing the BT address of the connected device.
     * @return true
     *       if the device is connected
     *     false
     *       if it is not connected or the Host Manager is not available
     */
    @Override
    public boolean isConnectedWithBT(String btAddress) {
        // Returns the backend's answer. Any exception or a null proxy gives false.
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.isConnectedWithBT(btAddress);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /***************************************************************************************************************
     * Checks over the remote Host Manager whether the device is connected.
     * On a remote failure the stored connection state of the device is used instead.
     *
     * @param btAddress String parameter containing the BT address of the connected device.
     * @return true
     *       if the device is connected
     *     false
     *       if it is not connected or the address is empty
     */
    @Override
    public boolean isConnected(String btAddress) {
        // An empty or null address returns false without a call. When the call throws, the stored
        // connection state for that address decides, and a stored value of 2 counts as connected.
        // A null proxy skips the call and returns false without that check.
        boolean ret = false;
        if (!TextUtils.isEmpty(btAddress)) {
            try {
                if (mIUHostManager != null) {
                    ret = mIUHostManager.isConnected(btAddress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            }
        } else {
            Log.i(TAG, "btAddress is null");
        }
        return ret;
    }

    /**
     * Has no null check, so a null proxy throws NullPointerException and takes the stored-state
     * fallback. Unlike isConnected, this can return true while the proxy is null.
     */
    public boolean isSAPServiceConnected(String btAddress) {
        boolean ret = false;
        if (!TextUtils.isEmpty(btAddress)) {
            try {
                ret = mIUHostManager.isSAPServiceConnected(btAddress);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), btAddress) == 2) {
                    ret = true;
                }
            }
        } else {
            Log.i(TAG, "btAddress is null");
        }
        return ret;
    }

    /***************************************************************************************************************
     * Method to get the number of contacts stored on the Gear.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @return Integer value of the number of contacts.
     *          -1 in case the value could not be fetched.
     */
    @Override
    public int getNumberOfContacts(String deviceID) {
        // -1 means the count could not be fetched.
        Log.i(TAG, "getNumberOfContacts() deviceID = "+deviceID);
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getNumberOfGearContacts(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************************************************************************
     * Method to get the setting options of a connected device.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @param settingFileName Name of the file for which the settings need to be fetched.
     * @return The settings string, or null if it could not be fetched.
     */
    @Override
    public String getAppSettingString(String deviceID, String settingFileName) {
        // Returns null when the proxy is missing or the call throws.
        Log.i(TAG, "getAppSettingString() settingFileName = "+settingFileName+", deviceID = "+deviceID);

        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getAppSettingString(deviceID, settingFileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************************************************************************
     * Method to push a result file to HM.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @param settingFileName Name of the result file.
     * @param data is result data
     */
    @Override
    public void pushResultFileToHM(String deviceID, String settingFileName, String data) {
        // The backend call takes the file name, the data, then the device ID, a different order
        // from this method's parameters.
        Log.i(TAG, "pushSettingFileToHM() settingFileName = "+settingFileName+", data = "+data);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.pushResultFileToHM(settingFileName, data, deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Unregisters the push service.
     */
    @Override
    public void unregisterPushService() {
        Log.i(TAG, "unregisterPushService()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.unregisterPushService();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to register the push service.
     *
     * @param isBound Boolean value passed on to the Host Manager.
     */
    @Override
    public void registerPushService(boolean isBound) {
        Log.i(TAG, "registerPushService()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.registerPushService(isBound);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This getter and the text input getters below return null or -1 when the proxy is missing or
     * the call throws.
     */
    @Override
    public String[] getHomeBGImageNames(String deviceID, String category) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getHomeBGImageNames()");

        String[] result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getHomeBGImageNames(deviceID, category);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ArrayList<String> getTextinputNames(String deviceID, int conversationId) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");

        ArrayList<String> result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputNames(deviceID, conversationId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTextinputString(String deviceID, String selectedTitle, int conversationId) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputString(deviceID, selectedTitle, conversationId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTextinputStringCheckedValue(String deviceID, String selectedTitle, int conversationId, int flag) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputString()");
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputStringCheckedValue(deviceID, selectedTitle, conversationId, flag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getTextupdateCount(String deviceID, int conversationId) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextupdateCount(deviceID, conversationId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getTextinputCheckedIndex(String deviceID, int conversationId, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputCheckedIndex(deviceID, conversationId, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTextinputBody(String deviceID, int conversationId, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getTextinputBody(deviceID, conversationId, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Despite the get prefix, getTextinputDelete and getTextinputUpdate return nothing and only
     * forward the request.
     */
    @Override
    public void getTextinputDelete(String deviceID, int conversationId, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getTextinputDelete(deviceID, conversationId, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTextinputUpdate(String deviceID, int conversationId, String body, int index) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getTextinputUpdate(deviceID, conversationId, body, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to send a message list to WMS.
     *
     * @param sendMessage TTM Message.
     * @param priorty not used.
     */
    @Override
    public void sendMessageListToWMS(String sendMessage, int priorty) {
        // priorty is not forwarded; only the message string reaches the backend.
        if (mIUHostManager != null) {
            try {
                mIUHostManager.sendMessageListToWMS(sendMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***************************************************************************************************************
     * Method to set gallery image file path.
     *
     * @param deviceId is id of device address.
     * @param category is category of gallery image.
     * @param imageName is name of image file
     * @param imagePath is directory path.
     */
    @Override
    public void setAddGalleryImage(String deviceId, String category, String imageName, String imagePath) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::setAddGalleryImage()");
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setAddGalleryImage(deviceId, category, imageName, imagePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDeleteGalleryImage(String deviceId, String category, List<String> imageNames) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setDeleteGalleryImage(deviceId, category, imageNames);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the proxy is missing or the call throws.
     */
    @Override
    public boolean isExistedFile(String fileType, String category) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.isExistedFile(fileType ,category);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***************************************************************************************************************
     * Method to register Notification ticker listener.
     *
     * @param tickerListener Handler to be used for notifications.
     */
    @Override
    public void setNotiTicker(android.os.Handler tickerListener) {
        // Stores the Handler that showNotiTickerToApp posts to, as what 0 with "data".
        Log.i(TAG, "mNotiTickerListener");
        mNotiTickerListener = tickerListener;
    }


    /***************************************************************************************************************
     * Method to register the SOS contacts list listener.
     *
     * @param sosContactsListListener Handler to be used
     */
    @Override
    public void setSOSContactsListener(android.os.Handler sosContactsListListener) {
        // Stores the Handler that sendSOSContactsPrefToApp posts the three contact lists to.
        Log.i(TAG, "mSOSContactsListListener");
        mSOSContactsListListener = sosContactsListListener;
    }


    /***************************************************************************************************************
     * Method to send resume connect request.
     *
     * @param deviceId is ids of device address
     */
    @Override
    public void resumeConnect(String deviceId) {
        Log.i(TAG, "resumeConnect()::deviceId = " + deviceId);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.resumeConnect(deviceId);
            } else {
                Log.e(TAG, "resumeConnect()::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to get if CMProxy module is connected or not.
     */
    @Override
    public boolean getConnectedCMProxyState() {
        // Returns false when the proxy is missing or the call throws.
        boolean ret = false;

        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getConnectedCMProxyState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getIsfirstConnection() {
        Log.i(TAG, "getIsfirstConnection()");
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getIsfirstConnection();
            } else {
                Log.i(TAG, "getIsfirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getIsfirstConnection is " + ret);
        return ret;
    }

    @Override
    public void setIsFirstConnection(boolean isFirst) {
        Log.i(TAG, "setIsFirstConnection is " + isFirst);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsFirstConnection(isFirst);
            } else {
                Log.i(TAG, "setIsFirstConnection mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getIsGearResetNeeded() {
        Log.i(TAG, "RESET::getIsGearResetNeeded()");
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getIsGearResetNeeded();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "RESET::getIsgearResetNeeded is " + ret);
        return ret;
    }

    @Override
    public void setIsGearResetNeeded(boolean isNeeded) {
        Log.i(TAG, "RESET::setIsGearResetNeeded is " + isNeeded);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsGearResetNeeded(isNeeded);
            } else {
                Log.i(TAG, "setIsGearResetNeeded mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to initialize connection type.
     */
    @Override
    public void initConnType() {
        // Has no null check; a missing proxy is caught as NullPointerException.
        Log.i(TAG, "initConnType()");
        try {
            mIUHostManager.initConnType();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to get the apps data of a device.
     */
    @Override
    public String[] getAppsData(String deviceId) {
        // Returns null when the proxy is missing or the call throws.
        Log.i(TAG, "getAppsData()");
        String[] applist = null;
        try {
            if (mIUHostManager != null) {
                applist = mIUHostManager.getAppsData(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return applist;
    }

    /***************************************************************************************************************
     * Method to get fota badge count string.
     */
    @Override
    public String getFotaBadgeCount() {
        // Returns an empty string when the proxy is missing or the call throws.
        String ret = "";
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getFotaBadgeCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /***************************************************************************************************************
     * Method to get value of shared preference in UHM
     */
    @Override
    public String getPreferenceWithFilename(String sharedPreferenceName, String key, String defValue) {
        // defValue only reaches the backend. When the call cannot be made, the result is an empty
        // string, not defValue.
        String ret = "";
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getPreferenceWithFilename(sharedPreferenceName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getPreferenceStringFromCe(String fileName, String key) {
        String ret = "";
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getPreferenceStringFromCe(fileName, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getPreferenceBooleanFromCe(String fileName, String key) {
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.getPreferenceBooleanFromCe(fileName, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * true means the call returned without an exception.
     */
    @Override
    public boolean setPreferenceStringToCe(String filename, String key, String value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setPreferenceStringToCe(filename, key, value);
                return  true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setPreferenceBooleanToCe(String filename, String key, boolean value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setPreferenceBooleanToCe(filename, key, value);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean getHMPrefBoolean(String sharedPreferenceName, String key, boolean defaultValue) {
        // Falls back to defaultValue when the proxy is missing or the call fails.
        boolean ret = defaultValue;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getHMPrefBoolean(sharedPreferenceName, key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * defValue is sent to the backend as a string, but on failure the result is false whatever
     * defValue holds.
     */
    @Override
    public boolean getPreBooleanWithFilename(String sharedPreferenceName, String key, String defValue) {
        boolean ret = false;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getPreBooleanWithFilename(sharedPreferenceName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /***************************************************************************************************************
     * Method to Send JSON Data to UHM from APP.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @param type Integer value of each JSON type constants that need to be used while sending JSON data.
     * @param jsonData String value containing the JSON data.
     */
    @Override
    public void sendJSONDataFromUHM(String deviceID, int type, String jsonData) {
        // Uses the same backend call as sendJSONDataFromApp but without its reconnect queue. A
        // null proxy is caught, and the message is lost.
        Log.i(TAG, "(UHM)HostManagerInterface.java::sendJSONDataFromUHM() deviceID = "+deviceID+" messageID = "+type+" data = "+jsonData);
        try {
            mIUHostManager.sendJSONDataFromApp(deviceID, type, jsonData);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to getIsEulaPassed from UHM.
     *
     * @return Boolean value STATUS Success/Failure.
     */
    @Override
    public boolean getIsEulaPassed() {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getIsEulaPassed();
            } else {
                Log.e(TAG,"getIsEulaPassed() : mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "(UHM)HostManagerInterface.java::getIsEulaPassed() return result = "+result);
        return result;
    }

    /***************************************************************************************************************
     * Method to sendEULAFinishMessage from UHM.
     *
     * @param uiMode String value passed with the EULA finish message
     */
    public void sendEULAFinishMessage(String uiMode) {
        Log.i(TAG, "(UHM)HostManagerInterface.java::sendEULAFinishMessage()"+"... mIUHostManager = "+mIUHostManager);


        try {
            if (mIUHostManager != null) {
                Log.i(TAG, "(UHM)HostManagerInterface::sendEULAFinishMessage() body");
                mIUHostManager.sendEULAFinishMessage(uiMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************
     * Method to send a token request to HM.
     *
     * @param requestId token request Id
     * @param partnerId partner Id
     */
    @Override
    public void requestToken(int requestId, String partnerId) {
        // Calls the backend's requestTokenWithReqCode, so the request ID travels with the partner
        // ID.
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestTokenWithReqCode(requestId, partnerId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "requestToken()::mHostManager is null.");
        }
    }

    @Override
    public void requestGearAsThingSettings(boolean is_on) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestGearAsThingSettings(is_on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
                Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    @Override
    public void requestTrackerSettings(boolean is_on) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestTrackerSettings(is_on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
                Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    public void request3GConnectionSetting(boolean is_on) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.request3GConnectionSettings(is_on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
                Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    /**
     * The dispatch for 4014 passes a device ID as the key. Returns false on a missing proxy or a
     * failure.
     */
    public boolean getThreeGSettingValue(String key) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getThreeGSettingValue(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }
        return false;
    }

    /**
     * Returns true only when the call returned without throwing.
     */
    @Override
    public boolean setPreferenceWithFilename (String sharedPreferenceName, String key, String value, String type) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceWithFilename(sharedPreferenceName, key, value, type);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setPreferenceBooleanWithFilename (String sharedPreferenceName, String key, String subKey, boolean type) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceBooleanWithFilename(sharedPreferenceName, key, subKey, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPreferenceIntWithFilename (String sharedPreferenceName, String key, String subKey, int value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceIntWithFilename(sharedPreferenceName, key, subKey, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 on failure, whatever defValue holds.
     */
    @Override
    public int getPreferenceIntWithFilename (String sharedPreferenceName, String key, String defValue) {
        int ret = 0;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getPreferenceIntWithFilename(sharedPreferenceName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void removeValueToPref(String sharedPreferenceName, String key){
        if (mIUHostManager != null) {
            try {
                mIUHostManager.removeValueToPref(sharedPreferenceName, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the backend's boolean, or false when it cannot be asked.
     */
    @Override
    public boolean setPreference (String sharedPreferenceName, String key, String httpUrl, String auth_url, String value) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.setPreference(sharedPreferenceName, key, httpUrl, auth_url, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***************************************************************************************************************
     * API to send request auth code to UHM..
     *
     * @param genUrl String object containing URL for obtaining access token..
     */

    @Override
    public void requestAuthCode(String genUrl) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCode(genUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***************************************************************************************************************
     * API to send request auth code with a request code to UHM..
     *
     * @param reqCode request code
     * @param genURL String object containing URL for obtaining access token..
     * @param accessToken access token
     * @return true if the request was sent.
     */

    @Override
    public boolean requestAuthCode(int reqCode, String genURL, String accessToken) {
        // Returns true when the request was handed to the backend without an exception.
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCodeWithReqCode(reqCode, genURL, accessToken);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***************************************************************************************************************
     * Method to get the installed version of a Gear app.
     *
     * @return The version string, or null if it could not be fetched.
     */
    @Override
    public String checkInstalledGearAppVersion(String appID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.checkInstalledGearAppVersion(appID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***************************************************************************************************************
     * Method to get installed App Type.
     *
     * @param pkgName String  Value of Package Name.
     * @param deviceID String Value of DeviceID.
     * @return installedApp Type.
     */
    @Override
    public int getinstalledAppType(String pkgName, String deviceID) {
        // Returns -1 when the proxy is missing or the call throws.
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getinstalledAppType(pkgName, deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }
        return -1;
    }

    @Override
    public String getSIMCarrier(String key1, String key2) {
        Log.i(TAG, "getSIMCarrier()");
        String result = null;
        try {
            if(mIUHostManager != null){
                result = mIUHostManager.getSIMCarrier(key1, key2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************************************************************************
     * Method to get the packages installed on the Gear.
     *
     * @param deviceID String parameter containing the BT address of the connected device.
     * @return is a list of installed packages.
     */
    @Override
    public List<String> getAllInstalledGearPackages(String deviceID) {
        // Returns null when the proxy is missing or the call throws.
        Log.i(TAG, "getAllInstalledAppInfo()");
        List<String> tamerlaneData = null;
        try {
            if (mIUHostManager != null) {
                tamerlaneData = mIUHostManager.getAllInstalledGearPackages(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tamerlaneData;
    }
    /***************************************************************************************************************
     * Method to request a sync of the Gear apps-for-you info.
     *
     * @param prodResHandler Handler to be stored as the listener; the sync is only requested when it is not null.
     */
    @Override
    public void syncGearAppsForYouInfo(Handler prodResHandler) {

        // The Handler is stored only while the proxy is connected, and the request is sent only
        // for a non-null Handler, so passing null clears the stored Handler without a request.
        // onGearAppsForYouInfo posts REFRESH_APPS_WHAT to the stored Handler.
        Log.i(TAG, " syncGearAppsForYouInfo ");
        try {
            if (mIUHostManager != null) {
                syncGearAppsForYouInfoListener = prodResHandler;
                if (syncGearAppsForYouInfoListener != null) {
                    mIUHostManager.syncGearAppsForYouInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern: the Handler becomes syncAppSuggestion, which onGearAppsInstall posts to.
     */
    public void syncAppInstallInfo(Handler syncAppSuggestion) {
        Log.i(TAG, " syncAppInstallInfo ");
        try {
            if (mIUHostManager != null) {
                this.syncAppSuggestion = syncAppSuggestion;
                if (this.syncAppSuggestion != null) {
                    mIUHostManager.syncAppInstallInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the watch face Handler, then calls the backend's syncGearAppsForYouInfo, the same
     * request syncGearAppsForYouInfo sends. The request goes out even for a null Handler.
     */
    public void syncGearWatchFaceInfo(Handler syncGearWatchFaceInfoListener) {
        Log.i(TAG, " syncGearWatchFaceInfo ");
        try {
            if (mIUHostManager != null) {
                this.syncGearWatchFaceInfoListener = syncGearWatchFaceInfoListener;
                mIUHostManager.syncGearAppsForYouInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the Handler used by onAppSyncInfo, and calls syncAppsyncCompleted only for a non-null
     * Handler.
     */
    public void syncAppsyncCompleted(Handler syncAppsyncCompletedInfoListener) {
        Log.i(TAG, " syncAppsyncCompleted ");
        try {
            if (mIUHostManager != null) {
                this.syncAppsyncCompletedInfoListener = syncAppsyncCompletedInfoListener;
                if (this.syncAppsyncCompletedInfoListener != null) {
                    mIUHostManager.syncAppsyncCompleted();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the proxy is missing or the call throws.
     */
    public boolean isDataExchanging() {
        Log.i(TAG, "isDataExchanging()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isDataExchanging();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void sendPermissionForJSONRequest(String appId, String deviceName) {
        Log.i(TAG, " sendPermissionForJSONRequest");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendPermissionForJSONRequest(appId, deviceName);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The promotion parsers return null when the proxy is missing or the call throws.
     */
    public ArrayList<AppInfoPromotion> getParseInfo(String path) {
        Log.i(TAG, "getParseInfo()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getParseInfo(path);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String path) {
        Log.i(TAG, "getParseInfo()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchFaceParseInfo(path);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<WatchFacePromotion> getWatchFacePromotionData(int type) {
        Log.i(TAG, "getWatchFacePromotionData()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchFacePromotionData(type);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the proxy is missing or the call throws.
     */
    public byte[] getBytesSettingItemList(String type) {
        WFLog.i(TAG, "getSettingItemList() " + type);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBytesSettingItemList(type);
            } else {
                WFLog.d(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void fetchAppsForYouFromVolleyForcefully() {
        Log.i(TAG, "fetchAppsForYouFromVolleyForcefully");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.fetchAppsForYouFromVolleyForcefully();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setWatchfaceTestModeUpdate(boolean type) {
        Log.i(TAG, "watchfaceTestModeUpdate : " + type);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setWatchfaceTestModeUpdate(type);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getWatchfaceTestModeUpdate() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchfaceTestModeUpdate();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void fetchWatchFaceFromVolleyForcefully() {
        Log.i(TAG, "fetchWatchFaceFromVolleyForcefully");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.fetchWatchFaceFromVolleyForcefully();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearWebStoreInstalledAppNames() {
        Log.i(TAG, "clearWebStoreInstalledAppNames");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearWebStoreInstalledAppNames();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAppInstalled(String appId) {
        Log.i(TAG, "isappInstalled");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isappInstalled(appId);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void procHandleReactivationLock(int requestID, String imei) {
        Log.i(TAG, "sendReactivationLockMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleReactivationLock(requestID, imei);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void procHandleGearAuthCode(int requestID, String imei) {
        Log.i(TAG, "sendGearAuthCodeMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleGearAuthCode(requestID, imei);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null filter skips the call; a null proxy is only logged.
     */
    public void doGSIMStatusLog(String filter){
        Log.i(TAG, "doGSIMStatusLog");
        try {
            if( mIUHostManager != null ){
                if( filter != null ){
                    mIUHostManager.doGSIMStatusLog(filter);
                }
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }

    }

    public void getCloudBNRInfo(){
        Log.i(TAG, "getCloudBNRInfo");
        try {
            if( mIUHostManager != null ){
                mIUHostManager.getCloudBNRInfo();
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void doCloudBNRBackup() {
        Log.i(TAG, "doCloudBNRBackup");
        try {
            if( mIUHostManager != null ){
                mIUHostManager.doCloudBNRBackup();
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void doCloudBNRRestore(String deviceId, boolean makeTask){
        Log.i(TAG, "doCloudBNRRestore");
        try {
            if( mIUHostManager != null ){
                mIUHostManager.doCloudBNRRestore( deviceId, makeTask );
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void setCloudBNRAutobackup(boolean autobackup) {
        Log.i(TAG, "setCloudBNRAutobackup");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setCloudBNRAutobackup(autobackup);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs locally while disconnected and through the backend once connected, so nothing is lost
     * before the connection exists.
     */
    public void HMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.logging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without a proxy or on failure.
     */
    public boolean isBackupAvailable(String deviceAddress) {
        boolean isBackupAvailable = false;
        if( mIUHostManager == null ){
            return isBackupAvailable;
        }

        try {
            isBackupAvailable = mIUHostManager.isBackupAvailable(deviceAddress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isBackupAvailable;
    }

    //Check if the clock package exists in setup.
    public boolean checkClockPackageExistInSetup(String packageName, String className) {
        // Returns false without a proxy or on failure.
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.checkClockPackageExistInSetup(packageName, className);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores the target for the string variant of 7797.
     */
    public void setWaitForOperatorInfoHandler(Handler waitForOperatorInfoHandler) {
        EsimLog.d(TAG, "setWaitForOperatorInfoHandler");
        this.mWaitForOperatorInfoHandler = waitForOperatorInfoHandler;
    }

    /**
     * Stores the Handler that sendUpdateForWidgetsMenu posts 1 or 0 to.
     */
    public void setWidgetListener(Handler handler) {
        Log.i(TAG, "setWidgetListener widgetVisibilityHandler: " + handler);
        this.mWidgetVisibilityUpdateHandler = handler;
    }
    /**
     * Stores the target for 9910.
     */
    public void setWatchInfoUpdatedListener(Handler watchinfoHandler) {
        Log.i(TAG, "setWatchInfoUpdatedListener watchInfoHandler: " + watchinfoHandler);
        this.mWatchInfoUpdatedListener = watchinfoHandler;
    }

    public void sendIntentRes(String action, String uri, String appId, String deviceName, int requestId) {
        Log.i(TAG, "sendIntentRes()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendIntentRes(action,uri,appId,deviceName,requestId);
            } else {
                Log.i(TAG, "sendIntentRes IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.i(TAG, "sendIntentRes exception:");
            e.printStackTrace();
        }
    }

    public void notifyWatchFaceSetting(String watchfaceId) {
        Log.i(TAG, "notifyWatchFaceSetting()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.notifyWatchFaceSetting(watchfaceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows HMlogging: a local log while disconnected, a backend log otherwise.
     */
    public void PMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.PMlogging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same local-or-backend rule as HMlogging.
     */
    public void SMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.SMlogging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setNextWatchface(String id,String name){
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setNextWatchface(id,name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setNextIdleWatchface(ArrayList<String> id,String name){
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setNextIdleWatchface(id,name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The backup and restore requests here share one shape: a JSON object with "msgId" and
     * sometimes "data", sent through sendJSONDataFromApp. Backup requests use ID 8001, restore and
     * device-list requests 8003, and progress responses 8005. Example: this method sends
     * {"msgId":"bnr_backup_get_items"} on 8001. Replies come in as 8002 and 8004 through
     * sendWearableRequestToAppWithStringData.
     */
    public void getBackupItems( String gearDevice ){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_get_items");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    /**
     * data holds the caller's array of backup items as given, on ID 8001.
     */
    public void startBackup( String gearDevice, JSONArray arr){
        Log.i(TAG, "(App)HostManagerInterface.java::startBackup()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_start");
            message.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() );
    }

    public void cancelBackup(String gearDevice){
        Log.i(TAG, "(App)HostManagerInterface.java::cancelBackup()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_cancel");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    /**
     * Backup progress goes on 8005, with the caller's object under "data".
     */
    public void startBackupResponse( String gearDevice, JSONObject progressData){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_progress");
            message.put("data", progressData);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8005, message.toString() ) ;
    }
    /**
     * Restore progress uses the same 8005 ID as backup progress and differs only in msgId.
     */
    public void startRestoreResponse( String gearDevice, JSONObject progressData){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_progress");
            message.put("data", progressData);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8005, message.toString() ) ;
    }

    /**
     * Asks for the restore device list on 8003.
     */
    public void getRestoreDevicesAndDetails( String gearDevice ){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_get_devices_list_info");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() ) ;
    }

    public void startRestoreThroughGear( String gearDevice, JSONArray arr){
        Log.i(TAG, "(App)HostManagerInterface.java::startRestoreThroughGear()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_start");
            message.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() );
    }

    public void cancelRestoreThroughGear(String gearDevice){
        Log.i(TAG, "(App)HostManagerInterface.java::cancelRestoreThroughGear()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_cancel");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() ) ;
    }

    public void deleteSelectedDevices(String gearDevice, JSONArray arr){
        Log.i(TAG, "(App)HostManagerInterface.java::deleteSelectedDevices()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_delete_device");
            message.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() ) ;
    }

    public void getAutoBackupStatus( String gearDevice ){
        Log.i(TAG, "(App)HostManagerInterface.java::getAutoBackupStatus()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_auto_backup_status");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    /**
     * The boolean chooses between bnr_auto_backup_set_on and bnr_auto_backup_set_off; both go on
     * 8001.
     */
    public void setAutoBackupStatus( String gearDevice, boolean isChecked ){
        Log.i(TAG, "(App)HostManagerInterface.java::getAutoBackupStatus()");
        JSONObject message = new JSONObject();
        try {
            if(isChecked ){
                message.put("msgId", "bnr_auto_backup_set_on");
            }else{
                message.put("msgId", "bnr_auto_backup_set_off");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    /**
     * Returns -1 when the proxy is missing or the call throws.
     */
    public int getCurrentBNRStatus() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRStatus()");
        if( mIUHostManager != null ) {
            try {
                return mIUHostManager.getCurrentBNRStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns without notice when the proxy is null.
     */
    public void setUserAgreementStatusForChinaModel(boolean isChecked, String deviceName) {
        Log.i(TAG, "setUserAgreementStatusForChinaModel is called.");
        if (mIUHostManager == null) {
            return;
        }
        try {
            mIUHostManager.setUserAgreementStatusForChinaModel(isChecked, deviceName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the proxy is missing or the call throws.
     */
    public boolean isUserConfirmationAgreedForChinaModel(String deviceName) {
        com.samsung.android.hostmanager.log.Log.i(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        if (mIUHostManager == null) {
            return false;
        }
        try {
            return mIUHostManager.isUserConfirmationAgreedForChinaModel(deviceName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkSCloudGDPRError() {
        Log.i(TAG, "getSCloudGDPRError()");
        if (mIUHostManager == null) {
            return;
        }
        try {
            mIUHostManager.checkSCloudGDPRError();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads getCurrentBNRPhs1State from the backend; returns -1 when it cannot.
     */
    public int getCurrentBNRState() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRState()");
        if (mIUHostManager == null) {
            return -1;
        }

        try {
            return mIUHostManager.getCurrentBNRPhs1State();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void clearPreference(String appId) {
        try {
            mIUHostManager.clearPreference(appId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearPreferenceFromCe(String appId) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearPreferenceFromCe(appId);
            } else {
                Log.i(TAG, "clearPreferenceFromCe()::mHostManager is null.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isRemovable(String appId) {
        try {
            return mIUHostManager.isRemovable(appId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void executeApp(String appId) {
        try {
            mIUHostManager.executeApp(appId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void settingFullSync(String appId) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.settingFullSync(appId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the backend's result, or false.
     */
    public boolean settingSync(int actionType, String uri, String value, String deviceName) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSync(actionType, uri, value, deviceName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void installStubApp(String deviceID, String AppName, int deviceType) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.installStubApp(deviceID, AppName, deviceType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<String> getInstallStubAppList() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getInstallStubAppList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean settingSyncWithAttribute(int devicetype, String deviceID, String VALUE_ID, String value, String attribute)
    {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncWithAttribute(devicetype, deviceID, VALUE_ID, value, attribute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This overload forwards a list value through settingSyncList.
     */
    public boolean settingSync(int devicetype, String deviceID, String VALUE_ID, ArrayList<String> value)
    {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncList(devicetype, deviceID, VALUE_ID, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  false;
    }
    /**
     * The settings-group getters below return the backend object, or null when the proxy is
     * missing or the call throws.
     */
    public SoundSetting getSoundSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSoundSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DisplaySetting getDisplaySetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getDisplaySetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AdvancedFeatures getAdvancedFeatures() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAdvancedFeatures();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Accessibility getAccessibility() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAccessibility();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public SamsungKeyboard getSamsungKeyboard() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSamsungKeyboard();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TTSSettings getTTSSettings() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTTSSettings();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when the proxy is missing or the call throws.
     */
    public boolean isSupport2X3Type() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isSupport2X3Type();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public AppsSetting getAppsSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAppsSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public WatchfaceSetting getWatchfaceSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchfaceSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * While disconnected, every level is written locally with Log.e; the level only matters once
     * the backend handles the call.
     */
    public void eSIMlogging(String loglevel, String tagName, String message) {
        try {
            if (mIUHostManager == null) {
                Log.e(tagName, message);
            } else {
                mIUHostManager.eSIMlogging(loglevel, tagName, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the file-delete log (hostmanager.log.FileDeleteLog) at the given level: "error",
     * "info", anything else debug.
     */
    public void fileDeletelogging(String loglevel, String tagName, String message) {
        // String.valueOf turns a null level into "null", which takes the debug branch instead of
        // throwing. This method never uses the proxy.
        switch (String.valueOf(loglevel)) {
            case "error":
                FileDeleteLog.e(tagName, message);
                break;
            case "info":
                FileDeleteLog.i(tagName, message);
                break;
            default:
                FileDeleteLog.d(tagName, message);
        }
    }

    /**
     * When connected, the call goes to the backend with the level unchanged. When disconnected,
     * "info" and "error" map to SearchLog.i and SearchLog.e, and anything else to SearchLog.d.
     */
    public void searchLogging(String loglevel, String tagName, String message) {
        try {
            if (mIUHostManager == null) {
                switch (loglevel) {
                    case "info":
                        SearchLog.i(tagName, message);
                        break;
                    case "error":
                        SearchLog.e(tagName, message);
                        break;
                    default:
                        SearchLog.d(tagName, message);
                }
            } else {
                mIUHostManager.searchLogging(loglevel, tagName, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSelectedList(String deviceID, int hiddenList) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setSelectedList(deviceID, hiddenList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestAppsIcon(String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestAppsIcon(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void syncAppsInfoFromPlugin(String deviceID, int syncRequiredType) {
        Log.i(TAG, "syncAppsInfoFromPlugin deviceID: " + deviceID + " syncRequiredType: " + syncRequiredType);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.syncAppsInfoFromPlugin(deviceID, syncRequiredType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
  public void cmdSATokenTestMode(String deviceID, int cmdSaTestMode) {
        Log.i(TAG, "cmdSATokenTestMode() command : "+cmdSaTestMode);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.cmdSATokenTestMode(deviceID, cmdSaTestMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the proxy is missing or the call throws.
     */
    public List<QuickSettingItem> getQuickSetting() {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getQuickSetting();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when the proxy is missing or the call throws.
     */
    public String getSmartManagerCardInfoFromSP(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSmartManagerCardInfoFromSP(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void prepareNotificationBackup (String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.prepareNotificationBackup(deviceID);
            } else {
                Log.e(TAG, "prepareNotificationBackup() - mIUHostManager==null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Register Install application callback interface
     *
     * @param listener instance that will receive Callbacks
     */

    public void setInstallListener(Handler listener) {
        // Stores the target for 9200 from sendStubAppInstallResult.
        Log.i(TAG, "setInstallListener");
        this.mInstallListener = listener;
    }

    /**
     * Register Uninstall application callback interface
     *
     * @param listener instance that will receive Callbacks
     */

    public void setMultipleUninstallHandler(Handler listener) {
        Log.i(TAG, "setMultipleUninstallHandler");
        // Stores the target for 9201 from sendMultipleUninstallResult.
        this.mUninstallListener = listener;
    }

    public void requestWatchCMCSetting(String deviceID, int category, String setting) {
        // Logs through HMlogging before forwarding.
        HostManagerInterface.getInstance().HMlogging(TAG, "requestWatchCMCSetting() toValue : " + setting + " mIUHostManager : " + mIUHostManager);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestWatchCMCSetting(deviceID, category, setting);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The watch face getters below return null when the proxy is missing or the call throws.
     */
    public ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo(String deviceID) {
        WFLog.d(TAG, "getWatchFaceListWithUpdateInfo");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchFaceListWithUpdateInfo(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ClocksSetup getIdleWatchFace() {
        WFLog.d(TAG, "getIdleWatchFace");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getIdleWatchFace();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty or null device ID returns null without a call.
     */
    public ClocksSetup getWatchFace(String deviceId) {
        WFLog.d(TAG, "getWatchFace");
        try {
            if (mIUHostManager != null) {
                if (!TextUtils.isEmpty(deviceId))
                    return mIUHostManager.getWatchFace(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() {
        WFLog.d(TAG, "getWatchFaceOrderList");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchFaceOrderList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() {
        WFLog.d(TAG, "getHiddenWatchFaceOrderList");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHiddenWatchFaceOrderList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<CategoryLists> getWatchFaceCategoryLists() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchFacCategoryLists();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ClockCustomSettingByteData getClockCustomSettingByteData(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getClockCustomSettingByteData(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateDBAndResultXML(ResultDataAll res, String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.updateDBAndResultXML(res, deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * deviceID is only logged; the backend receives just the watch face string.
     */
    public void setIdleWatchFaceToGear(String deviceID, String Watch) {
        WFLog.d(TAG, "setIdleWatchFaceToGear " + deviceID + " , " + Watch);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIdleWatchFaceToGear(Watch);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a watch face image as JSON message 1004 built by JSONUtil. 1004 is also the ID that
     * the string-data dispatch routes to mClockSetupListener.
     */
    public void getWFImageByteArray(String deviceID, String Package, String Class, String Type) {
        WFLog.d(TAG, "getWFImageByteArray deviceID = " + deviceID + "   Package = " + Package + "     class = " + Class + "     type = " + Type);
        sendJSONDataFromApp(deviceID, 1004,
                JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_WF_REQ, deviceID, Package, Class, Type)
                        .toString());
    }

    /**
     * The TAG parameter hides the class constant, so the caller's tag is used in both branches.
     */
    public void WFlogging(String TAG, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(TAG, message);
            } else {
                mIUHostManager.WFlogging(TAG, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearSAPrefData() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearSAPrefData();
            }
            // The closing log is written through HMlogging even when the proxy was null.
            HostManagerInterface.getInstance().HMlogging(TAG, "clearSAPrefData() ended...");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestScreenshotPrepareToGear(String deviceID, String mSelectedWatchFaceId) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestScreenshotPrepareToGear(deviceID, mSelectedWatchFaceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "requestScreenshotPrepareToGear()::mHostManager is null.");
        }
    }


    public boolean getValue(int command) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getValue(command);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "getValue()::mHostManager is null.");
        }
        return false;
    }

    /**
     * A null proxy is caught as NullPointerException, together with RemoteException.
     */
    public void sendSALoginInfo() {
        try {
            mIUHostManager.sendSALoginInfo();
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, including one from a null proxy, is logged rather than thrown.
     */
    public void getContentFeedPromotions(int type, List<String> resultKeys, List<String> resultValues) {
        try {
            mIUHostManager.getContentFeedPromotions(type, resultKeys, resultValues);
        } catch (Exception e) {
            Log.i(TAG, "getContentFeedPromotions: error: ", e);
        }
    }

    public void sendMarkedValueToGear(String deviceID, boolean value, int type) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.sendMarkedValueToGear(deviceID, value, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRunestoneValueChangeFromGM(boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setRunestoneValueChangeFromGM(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the proxy is missing or the call throws.
     */
    public int getDataManagementValue() {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getDataManagementValue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns an empty string when the proxy is missing or the call throws.
     */
    public String getDataManagementLabel() {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getDataManagementLabel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public void setDataManagementValue(boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setDataManagementValue(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These maintenance calls catch Exception, so a failure is only logged.
     */
    public void cancelRestoreProgressNotification() {
        Log.i(TAG, "cancelRestoreProgressNotification() called -----> ");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.cancelRestoreProgressNotification();
            } else {
                Log.e(TAG, "cancelRestoreProgressNotification() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in cancelRestoreProgressNotification()", e);
        }
    }

    public void resetOOBEOptimizationData() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.resetOOBEOptimizationData();
            } else {
                Log.e(TAG, "resetOOBEOptimizationData() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in resetOOBEOptimizationData() - " + e.getMessage(), e);
        }
    }

    public void getCloudBNRInfoOOBEOptimization() {
        Log.i(TAG, "getCloudBNRInfoOOBEOptimization");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getCloudBNRInfoOOBEOptimization();
            } else {
                Log.e(TAG, "getCloudBNRInfoOOBEOptimization() - mIUHostManager is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in getCloudBNRInfoOOBEOptimization() - " + e.getMessage(), e);
        }
    }

    /**
     * Returns the backend's table. A new ConditionalComplication's table is returned instead when
     * the proxy is missing, the backend returns null, or any exception occurs.
     */
    public HashMap<String, Boolean> getConditionalComplicationTable() {
        WFLog.d(TAG, "getConditionalComplicationTable");
        try {
            if (mIUHostManager != null) {
                ConditionalComplication conditionalComplication = mIUHostManager.getConditionalComplication();
                if (conditionalComplication != null)
                    return conditionalComplication.getConditionalWatchfaceItemHashMap();
            } else {
                WFLog.e(TAG, "getConditionalComplicationTable() - mIUHostManager is null");
            }
        } catch (Exception e) {
            WFLog.e(TAG, "exception in getConditionalComplicationTable() - " + e.getMessage());
        }
        return new ConditionalComplication().getConditionalWatchfaceItemHashMap();
    }

    public void updateSALoggingStatusPrefString(String key, String detectTime) {
        Log.i(TAG, "updateSALoggingStatusPrefString(key: "+key + ", detail: " + detectTime+")");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.updateSALoggingStatusPrefString(key, detectTime);
            } else {
                Log.e(TAG, "updateSALoggingStatusPrefString() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in updateSALoggingStatusPrefString() - " + e.getMessage(), e);
        }
    }

    public void updateSALoggingStatusPrefLong(String key, long time) {
        Log.i(TAG, "updateSALoggingStatusPrefLong(key: "+key + ", value: " + time+")");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.updateSALoggingStatusPrefLong(key, time);
            } else {
                Log.e(TAG, "updateSALoggingStatusPrefLong() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in updateSALoggingStatusPrefString() - " + e.getMessage(), e);
        }
    }

    /**
     * While disconnected, queues a retry with a delay value of 500 and calls init. The retry calls
     * this method again, so it keeps queuing until the proxy is set.
     */
    public void registerStatusPreferenceWithSamsungAnalytics() {
        Log.i(TAG, "registerStatusPreferenceWithSamsungAnalytics() called -----> ");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.registerStatusPreferenceWithSamsungAnalytics();
            } else {
                Log.e(TAG, "registerStatusPreferenceWithSamsungAnalytics() - mIUHostManager == null");
                // Retry once the service connection is established
                addConnCallbackToQ(new OnConnectedCb() {
                    @Override
                    public void onConnected() {
                        Log.i(TAG, "registerStatusPreferenceWithSamsungAnalytics() - onConnected");
                        registerStatusPreferenceWithSamsungAnalytics();
                    }
                }, 500);
                init(HostManagerApplication.getAppContext());
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in registerStatusPreferenceWithSamsungAnalytics() - " + e.getMessage(), e);
        }
    }

    /**
     * Returns false when the proxy is missing or the call throws.
     */
    public boolean isLoadingUiForResourceSync() {
        WFLog.d(TAG, "isLoadingUiForResourceSync() called -----> ");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isLoadingUiForResourceSync();
            } else {
                WFLog.e(TAG, "isLoadingUiForResourceSync() - mIUHostManager == null");
            }
        } catch (Exception e) {
            WFLog.e(TAG, "exception in isLoadingUiForResourceSync() - " + e.getMessage());
        }
        return false;
    }

    public void requestGearLog() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestGearLog();
            } else {
                WFLog.e(TAG, "requestGearLog() - mIUHostManager == null");
            }
        } catch (Exception e) {
            WFLog.e(TAG, "exception in requestGearLog() - " + e.getMessage());
        }
    }
}
