/*
 * Holds static helpers for the number sync screens. They resolve which watch is current, cache
 * per-device capability and work-start flags in encrypted SharedPreferences files named after the
 * device id, and parse server error bodies. They also build the data models the failed screen
 * receives, and drive navigation, back handling, a daily WorkManager refresh job, notifications
 * and host-manager broadcasts. Most helpers that touch per-device storage call getDeviceId first,
 * so the file they read or write depends on which fallback source answered at that moment.
 */
package com.samsung.android.gearoplugin.activity.numbersync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.common.FNNumberSyncNotificationUtil;
import com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch.SyncedWatch;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.BTDisconnectedMobilePlanFragment;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.numbersync.authentication.NumberSyncAuthentication;
import com.samsung.android.numbersync.common.FNNumberSyncFailedApiDataModel;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberSyncUtil {
    private static final String TAG = "NumberSyncUtil";
    private static final String PREF_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    private static final String PREFIX_FOLDER = "hmStatus";
    /**
     * These three keys describe the error body getErrorTypeFromErrorResponse expects: a top-level
     * "response" object that holds "error" and "error_description" strings.
     */
    private static final String ERROR_RESPONSE_JSON_KEY_RESPONSE = "response";
    private static final String ERROR_RESPONSE_JSON_KEY_ERROR = "error";
    private static final String ERROR_RESPONSE_JSON_KEY_ERROR_DESCRIPTION = "error_description";

    /**
     * The start and cancel methods both use this name, so cancelUniqueWork removes exactly the job
     * that enqueueUniquePeriodicWork created.
     */
    private static final String REFRESH_SYNCED_WATCH_LIST_PERIODIC_WORK_UNIQUE_NAME = "ns_refresh_synced_watch_list_work";

    /**
     * Resolves the current watch id by trying four sources in order and stopping at the first
     * value that is neither null nor blank. The sources are the common plugin preference,
     * HostManagerUtils, the connected "Gear" device from WearableDeviceFactory, and the encrypted
     * backup preference. If every source fails, the result can still be blank or null, so callers
     * must cope with both.
     */
    public static String getDeviceId(Context context) {
        // Only this first lookup uses the caller's context. The later fallbacks use application
        // contexts, so they work even when a short-lived context is passed in.
        String getDeviceIdFromCommonPrefs = context.getSharedPreferences("PREF_COMMON_INFO_PLUGIN", Context.MODE_PRIVATE)
                .getString("device_address", "");
        NSLog.i(TAG,"NumberSyncUtil.getDeviceId","deviceId from common shared preference: "+getDeviceIdFromCommonPrefs);
        String deviceId;
        deviceId = getDeviceIdFromCommonPrefs;
        // trim() makes a whitespace-only id count as missing, so "  " falls through to the next
        // source just like "".
        if(deviceId == null || deviceId.trim().isEmpty()){
            deviceId = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
            NSLog.i(TAG, "getDeviceId", "deviceId was empty, now deivceId is: " + deviceId);
        }

        if(deviceId == null || deviceId.trim().isEmpty()){
            NSLog.i(TAG, "getDeviceId", "deviceId is empty, now getting deviceID from WearableDeviceFactory");
            deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            NSLog.i(TAG, "getDeviceId", "deviceId was empty, now deivceId is: " + deviceId);
        }
        if(deviceId == null || deviceId.trim().isEmpty()){

            NSLog.i(TAG, "getDeviceId", "deviceID is still empty, now getting device from BNR");
            SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            // Here the default is null rather than "", so a missing entry at this last step makes
            // the method return null.
            deviceId = sp.getString("DEVICE_ADDRESS", null);
            NSLog.i(TAG, "getDeviceId", "deviceId was empty, now deivceId is: " + deviceId);
        }

        NSLog.i(TAG, "NumberSyncUtil.getDeviceId", "returning deviceId: "+deviceId);
        return deviceId;
    }

    /**
     * Returns true only when the access token, refresh token, FQDN URL and token endpoint are all
     * set. Only the exact empty string counts as absent, because each test is "".equals(value)
     * negated.
     */
    public static boolean isAuthInfoExist(NumberSyncAuthentication numberSyncAuthentication){
        NSLog.i(TAG, "isAuthInfoExist", ">> Enter");
        if(!"".equals(numberSyncAuthentication.getAccessToken()) && !"".equals(numberSyncAuthentication.getRefreshToken())
                && !"".equals(numberSyncAuthentication.getFqdnUrl()) && !"".equals(numberSyncAuthentication.getTokenEndpoint())){
            NSLog.i(TAG, "isAuthInfoExist", "returning true");
            return true;
        }
        NSLog.i(TAG, "isAuthInfoExist", "returning false");
        return false;
    }

    /**
     * Extracts the "error" field from a JSON error message and returns "N/A" when it cannot. For
     * example, {"response":{"error":"invalid_grant","error_description":"x"}} yields
     * "invalid_grant".
     */
    public static String getErrorTypeFromErrorResponse(ErrorResponse errorResponse){
        String errorType = "N/A";
        NSLog.i(TAG, "handleErrorResponse", ">> Enter");
        String errorMessage = errorResponse.getMessage();
        NSLog.i(TAG, "handleErrorResponse", "errorMessage: "+errorMessage);
        try {
            JSONObject errorMessageJsonObject = new JSONObject(errorMessage);
            // The result of get() is cast directly, so a "response" value that is not a JSON
            // object throws ClassCastException, which the catch below does not handle.
            JSONObject responseJsonObject = (JSONObject) errorMessageJsonObject.get(ERROR_RESPONSE_JSON_KEY_RESPONSE);
            // errorType is assigned before the description is read. If only "error_description" is
            // missing, the JSONException is caught but the error value already read is still
            // returned.
            errorType = responseJsonObject.getString(ERROR_RESPONSE_JSON_KEY_ERROR);
            String errorDescription = responseJsonObject.getString(ERROR_RESPONSE_JSON_KEY_ERROR_DESCRIPTION);
            NSLog.i(TAG, "handleErrorResponse", "errorType: "+errorType+" error_description: "+errorDescription);
        } catch (JSONException e) {
            e.printStackTrace();
            NSLog.i(TAG, "handleErrorResponse", "parsing to json object error: "+ e.getMessage());
        }
        NSLog.i(TAG, "handleErrorResponse", "returning error type: "+ errorType);
        return errorType;
    }

    /**
     * Reads the watch's "numbersync.solution" feature and stores true only for an exact,
     * case-sensitive match of the accepted solution string. A null or any other value stores
     * false.
     */
    public static void saveFirstNetNumberSyncCapability(Context context, String deviceId) {
        boolean isFirstNetNumberSyncSupported = false;
        String supportType = Utilities.getSupportFeatureWearable(deviceId, "numbersync.solution");
        NSLog.i(TAG, "saveFirstNetNumberSyncCapability", "saving deviceID: "+ deviceId);
        NSLog.i(TAG, "saveFirstNetNumberSyncCapability", "saving value of numbersync.solution "+ supportType);
        if(supportType != null ){
            if(supportType.equals("HALO")){
                isFirstNetNumberSyncSupported = true;
            }
        }else{
            NSLog.i(TAG, "saveFirstNetNumberSyncCapability", "supportType (capability) is null, saving FirstNet capability as false");
        }
        saveFirstNetNumberSyncCapabilityInSharedPreference(context, deviceId, isFirstNetNumberSyncSupported);
    }

    /**
     * Each device gets its own encrypted preference file named "NumberSyncCapability " plus the
     * id; device "X1" maps to "NumberSyncCapability X1". A null id becomes the literal text "null"
     * in the name.
     */
    private static void saveFirstNetNumberSyncCapabilityInSharedPreference(Context context, String deviceId, boolean isFirstNetNumberSyncSupported) {
        String filename = "NumberSyncCapability"+" "+deviceId;
        NSLog.i(TAG, "saveFirstNetNumberSyncCapability", "filename: "+ filename);
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("NumberSyncSolution", isFirstNetNumberSyncSupported);
        // apply() writes to disk asynchronously, but later reads through the same
        // SharedPreferences instance already see the new value.
        editor.apply();
        NSLog.i(TAG, "saveFirstNetNumberSyncCapability", "saving FirstNetNumberSyncCapability as: "+ isFirstNetNumberSyncSupported);
    }

    /**
     * Gives the live capability answer straight from the watch feature value, without touching the
     * cache. It uses the same string test as saveFirstNetNumberSyncCapability, so the two always
     * agree on the same input.
     */
    private static boolean isNumberSyncCapibilityHalo(String deviceId){
        NSLog.i(TAG, "isNumberSyncCapibilityHalo", ">> Enter");
        String supportType = Utilities.getSupportFeatureWearable(deviceId, "numbersync.solution");
        NSLog.i(TAG, "isNumberSyncCapibilityHalo", "numbersync.solution value: "+ supportType);
        if (supportType != null ){
            if(supportType.equals("HALO")){
                NSLog.i(TAG, "isNumberSyncCapibilityHalo", "supportType (numbersync.solution) is HALO, returning true");
                return true;
            }
        }else{
            NSLog.i(TAG, "isNumberSyncCapibilityHalo", "supportType (numbersync.solution) is null");
        }
        NSLog.i(TAG, "isNumberSyncCapibilityHalo", "returning false");
        return false;
    }

    /**
     * Returns the live capability and keeps the per-device cache in step with it. For example, if
     * the cached value is false and the live value is true, the cache is rewritten to true and
     * true is returned; if they agree, nothing is written.
     */
    public static boolean isFirstNetNumberSyncCapable(Context context, String deviceId) {
        // A null context is replaced so that the encrypted-context lookup below never receives
        // null.
        if(context == null){
            NSLog.i(TAG, "isFirstNetNumberSyncCapable", "context was null, so putting HostManagerApplication.getAppContext() as context");
            context = HostManagerApplication.getAppContext();
        }
        String filename = "NumberSyncCapability"+" "+deviceId;
        NSLog.i(TAG, "isFirstNetNumberSyncCapable", "filename: "+ filename);
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(filename, Context.MODE_PRIVATE);
        boolean isFirstNetNumberSyncSupported = sp.getBoolean("NumberSyncSolution", false);
        boolean isNumberSyncCapibilityHalo = NumberSyncUtil.isNumberSyncCapibilityHalo(deviceId);
        // the stored capability is stale, refresh it from the current capability
        if(!(isNumberSyncCapibilityHalo==isFirstNetNumberSyncSupported)){
            NSLog.i(TAG, "isFirstNetNumberSyncCapable", "isNumberSyncCapibilityHalo != isFirstNetNumberSyncSupported");
            // Re-deriving the value through saveFirstNetNumberSyncCapability reads the feature a
            // second time. The local value is then set from the first reading, so the return does
            // not wait for the asynchronous write.
            saveFirstNetNumberSyncCapability(context, deviceId);
            isFirstNetNumberSyncSupported = isNumberSyncCapibilityHalo;
        }
        NSLog.i(TAG, "isFirstNetNumberSyncCapable", "returning "+ isFirstNetNumberSyncSupported);
        return isFirstNetNumberSyncSupported;
    }

    /**
     * Opens FailedScreenFragment as a second-level screen. The model travels as a Parcelable under
     * "fnNumberSyncFailedApiDataModel" inside a Bundle stored under
     * "fnNumberSyncFailedApiDataModelBundle", so the fragment has to unwrap both keys. The log
     * line dereferences the model, so a null model throws before any navigation happens.
     */
    public static void gotoFailedScreenFragment(FragmentActivity fragmentActivity, FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiDataModel) {
        NSLog.i(TAG, "gotoFailedScreenFragment" , "errorID: "+fnNumberSyncFailedApiDataModel.getErrorID()+ " api requested code: "+ fnNumberSyncFailedApiDataModel.getErrorCode());
        Navigator.startSecondLvlFragment(fragmentActivity, FailedScreenFragment.class, fragment -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("fnNumberSyncFailedApiDataModel", fnNumberSyncFailedApiDataModel);
            fragment.putExtra("fnNumberSyncFailedApiDataModelBundle", bundle);
        });
        NSLog.i(TAG, "gotoFailedScreenFragment", ">> Complete <<");
    }

    public static void gotoEsimProfileScreen(Context context, String deviceId){
        NSLog.i(TAG, "gotoEsimProfileScreen", "navigating to esim profile screen, devideId: "+deviceId);
        ActivityLauncher.launchManageProfile(context, deviceId);
    }

    /**
     * Opens the screen shown when the watch is not reachable over Bluetooth, with no extra
     * arguments.
     */
    public static void gotoBTDisconnectedScreen(Context context){
        NSLog.i(TAG, "gotoBTDisconnectedScreen", "navigating to BT disconnected screen");
        Navigator.startSecondLvlFragment(context, BTDisconnectedMobilePlanFragment.class);
    }

    /**
     * Performs a linear scan for a watch whose twinning relation id equals the target, using
     * equals. A watch with a null relation id throws NullPointerException, and an empty list
     * returns false.
     */
    public static boolean isTargetDeviceExist(String targetDeviceTwinningRelationId, ArrayList<SyncedWatch> syncedWatchList){
        boolean isTargetDeviceFound = false;
        for (int i = 0; i < syncedWatchList.size(); i++) {
            if (syncedWatchList.get(i).getTwinningRelationId().equals(targetDeviceTwinningRelationId)){
                isTargetDeviceFound = true;
                NSLog.i(TAG, "isTargetDeviceExist", "targetDevice found: "+ targetDeviceTwinningRelationId);
                break;
            }
        }
        NSLog.i(TAG, "isTargetDeviceExist", "returning isTargetDeviceFound:"+ isTargetDeviceFound);
        return isTargetDeviceFound;
    }

    /**
     * Returns the index of the first watch with a matching twinning relation id. It returns 0 both
     * for a match at index 0 and for no match at all, and isTargetDeviceExist is what tells those
     * two cases apart.
     */
    public static int getTargetDeviceIndex(String targetDeviceTwinningRelationId, ArrayList<SyncedWatch> syncedWatchList){
        int targetIndex=0;
        for (int i = 0; i < syncedWatchList.size(); i++) {
            if (syncedWatchList.get(i).getTwinningRelationId().equals(targetDeviceTwinningRelationId)){
                targetIndex = i;
                NSLog.i(TAG, "getTargetDeviceIndex", "targetDevice found: "+ targetDeviceTwinningRelationId+" index:"+i);
                break;
            }
        }
        NSLog.i(TAG, "getTargetDeviceIndex", "returning target index:"+ targetIndex);
        return targetIndex;
    }

    /**
     * Each of these factories fills a fresh failed-API model with the event id, the originating
     * fragment, a fixed error code and a REST API type tag. The factories differ only in which
     * extra fields they set: relation id, status or previous TAC code. This one sets no relation
     * id and uses the "noCodeProvided" error code.
     */
    public static FNNumberSyncFailedApiDataModel getTwinningRelationEligibilityRetryEventData(String eventId, String fragmentFrom) {
        FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiDataModel = new FNNumberSyncFailedApiDataModel();
        fnNumberSyncFailedApiDataModel.setErrorID(eventId);
        fnNumberSyncFailedApiDataModel.setErrorCode("noCodeProvided");
        fnNumberSyncFailedApiDataModel.setRestApiType("FnNumberSyncTwinningRelationEligibilityApi");
        fnNumberSyncFailedApiDataModel.setFragmentFrom(fragmentFrom);
        return fnNumberSyncFailedApiDataModel;
    }

    /**
     * Carries both the relation id and the status that were being applied, so both values are
     * available on the failed screen.
     */
    public static FNNumberSyncFailedApiDataModel getUpdateTwinningRelationRetryEventData(String eventId, String twinningRelationshipId, String twinningRelationStatus, String fragmentFrom) {
        FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiDataModel = new FNNumberSyncFailedApiDataModel();
        fnNumberSyncFailedApiDataModel.setErrorID(eventId);
        fnNumberSyncFailedApiDataModel.setErrorCode("PD-PU-RIDST-");
        fnNumberSyncFailedApiDataModel.setRestApiType("FnNumberSyncUpdateApi");
        fnNumberSyncFailedApiDataModel.setTwinningRelationId(twinningRelationshipId);
        fnNumberSyncFailedApiDataModel.setTwinningRelationStatus(twinningRelationStatus);
        fnNumberSyncFailedApiDataModel.setFragmentFrom(fragmentFrom);
        return fnNumberSyncFailedApiDataModel;
    }

    /**
     * Carries only the relation id; no status is set for the delete case.
     */
    public static FNNumberSyncFailedApiDataModel getDeleteTwinningRelationRetryEventData(String eventId, String twinningRelationshipId, String fragmentFrom) {
        FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiDataModel = new FNNumberSyncFailedApiDataModel();
        fnNumberSyncFailedApiDataModel.setErrorID(eventId);
        fnNumberSyncFailedApiDataModel.setErrorCode("PD-DE-RID-");
        fnNumberSyncFailedApiDataModel.setRestApiType("FnNumberSyncDeleteApi");
        fnNumberSyncFailedApiDataModel.setTwinningRelationId(twinningRelationshipId);
        fnNumberSyncFailedApiDataModel.setFragmentFrom(fragmentFrom);
        return fnNumberSyncFailedApiDataModel;
    }

    /**
     * The list fetch needs no relation data, so only the id, code, type and origin are set.
     */
    public static FNNumberSyncFailedApiDataModel getTwinningRelationsData(String eventId, String fragmentFrom) {
        FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiDataModel = new FNNumberSyncFailedApiDataModel();
        fnNumberSyncFailedApiDataModel.setErrorID(eventId);
        fnNumberSyncFailedApiDataModel.setErrorCode("PD-GE-RsC-");
        fnNumberSyncFailedApiDataModel.setRestApiType("FnNumberSyncGetTwinningList");
        fnNumberSyncFailedApiDataModel.setFragmentFrom(fragmentFrom);
        return fnNumberSyncFailedApiDataModel;
    }

    /**
     * Keeps the TAC code from the failed create attempt in the previous-TAC-code field.
     */
    public static FNNumberSyncFailedApiDataModel createTwinningRelationData(String eventId, String fragmentFrom, String tacCode) {
        FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiDataModel = new FNNumberSyncFailedApiDataModel();
        fnNumberSyncFailedApiDataModel.setErrorID(eventId);
        fnNumberSyncFailedApiDataModel.setErrorCode("PD-PO-R-");
        fnNumberSyncFailedApiDataModel.setRestApiType("FnNumberSyncCreateTwinningRelationApi");
        fnNumberSyncFailedApiDataModel.setFragmentFrom(fragmentFrom);
        fnNumberSyncFailedApiDataModel.setPreviousTacCode(tacCode);
        return fnNumberSyncFailedApiDataModel;
    }

    /**
     * Compares the phone's API level against Android N (API 24). For example, API 23 returns true
     * and API 24 or higher returns false.
     */
    public static boolean isDeviceOsOlderThanHaloSDKMinVersion(){
        NSLog.i(TAG, "isDeviceOsOlderThanHaloSDKMinVersion", "Checking device OS version before starting authentication");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            NSLog.i(TAG, "isDeviceOsOlderThanHaloSDKMinVersion", "Device OS " + Build.VERSION.SDK_INT + " which is less than the minimum OS version required by Halo SDK.");
            return true;
        } else {
            NSLog.i(TAG, "isDeviceOsOlderThanHaloSDKMinVersion", "Device OS " + Build.VERSION.SDK_INT + " which is sufficient enough to access Halo SDK.");
            return false;
        }
    }

    /**
     * Builds a back-press callback that is enabled from the moment it is created. The callback
     * keeps the activity and device id it was built with and uses them on every back press.
     */
    public static OnBackPressedCallback getDefaultBackButtoncallback(Activity fragmentActivity, String mDeviceId){
        NSLog.i(TAG, "OnBackPressedCallback", ">> Hit <<");
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The Bluetooth check here goes through WatchfaceUtils, not the
                // isDeviceConnectedByBT in this class, so the device id passed in is not what
                // decides the branch.
                if(!WatchfaceUtils.isDeviceConnectedByBT(fragmentActivity)){
                    NSLog.i(TAG, "onBackPressedCallback -> BTDisconnectedMobilePlanFragment", "navigating to BTDisconnectedMobilePlanFragment");
                    Navigator.startSecondLvlFragment(fragmentActivity, BTDisconnectedMobilePlanFragment.class);
                }else{//if BT is connected, launch the esim profile screen
                    NSLog.i(TAG, "onBackPressedCallback -> launchMobileNetworkActivity", "navigating to ProfileActivity");
                    gotoEsimProfileScreen(fragmentActivity, mDeviceId);
                }
                // The back stack is finished after the next screen's navigation call has been
                // made.
                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();
            }
        };
        NSLog.i(TAG, "OnBackPressedCallback", ">> Complete <<");
        return onBackPressedCallback;
    }

    /**
     * Returns true only when the host manager reports the resolved device as connected and its
     * connection type code is exactly 1. Any other code gives false even while connected; for
     * example, connected with type 2 returns false.
     */
    public static boolean isDeviceConnectedByBT(Context context){
        String deviceId = NumberSyncUtil.getDeviceId(context);
        boolean isConnected = HostManagerInterface.getInstance().isConnected(deviceId);
        NSLog.i(TAG, "isDeviceConnectedByBT", "isConnected: "+isConnected);
        int connType = HostManagerUtils.getConnectedType(deviceId);
        NSLog.i(TAG, "isDeviceConnectedByBT", "connType: "+connType);
        NSLog.i(TAG, "isDeviceConnectedByBT", "returning: "+(isConnected && connType == 1));
        return isConnected && connType == 1;
    }

    /**
     * Schedules the synced-watch refresh every 24 hours, only while a network is connected. A
     * per-device stored flag skips the enqueue once it has been done. KEEP leaves an
     * already-queued job with the same name untouched, so calling this again after the flag is
     * lost does not create a second job.
     */
    public static void startUniquePeriodicWorkToRefreshSyncWatchList(Context context) {
        NSLog.i(TAG, "startUniquePeriodicWorkToRefreshSyncWatchList", ">> Enter");
        if(!getNumberSyncUniqueWorkStartStatus(context)){
            NSLog.i(TAG, "startUniquePeriodicWorkToRefreshSyncWatchList", "NS periodic work is not started yet");
            PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(
                    SyncedWatchListWorker.class, 24L, TimeUnit.HOURS)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(REFRESH_SYNCED_WATCH_LIST_PERIODIC_WORK_UNIQUE_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicWork);
            // The flag is stored after the enqueue call, so a crash between the two leaves the
            // flag false. The next call then enqueues again, which KEEP turns into a no-op.
            saveNumberSyncUniqueWorkStartStatus(context, true);
        }else{
            NSLog.i(TAG, "startUniquePeriodicWorkToRefreshSyncWatchList", "NS periodic work is already started!");
        }

        NSLog.i(TAG, "startUniquePeriodicWorkToRefreshSyncWatchList", ">> Complete <<");

    }

    /**
     * Cancels the job and clears the flag, so a later start call enqueues a new job. Clearing the
     * flag goes through getDeviceId, so it affects the file of whichever device is current at that
     * moment.
     */
    public static void cancelUniquePeriodicWorkToRefreshSyncWatchList(Context context) {
        NSLog.i(TAG, "cancelUniquePeriodicWorkToRefreshSyncWatchList", ">> Enter");
        WorkManager.getInstance(context).cancelUniqueWork(REFRESH_SYNCED_WATCH_LIST_PERIODIC_WORK_UNIQUE_NAME);
        saveNumberSyncUniqueWorkStartStatus(context, false);
        NSLog.i(TAG, "cancelUniquePeriodicWorkToRefreshSyncWatchList", ">> Complete <<");
    }

    /**
     * Stores the work-start flag in an encrypted file named
     * "fn_ns_periodic_work_start_status_filename " plus the current device id. This method and the
     * getter each resolve the id on their own, so an id change between calls means they read and
     * write different files.
     */
    private static void saveNumberSyncUniqueWorkStartStatus(Context context, boolean status) {
        NSLog.i(TAG, "saveNumberSyncUniqueWorkStartStatus", ">> Enter");
        String deviceId = getDeviceId(context);
        NSLog.i(TAG, "saveNumberSyncUniqueWorkStartStatus", "deviceId: "+deviceId+" status: "+status);
        String filename = "fn_ns_periodic_work_start_status_filename"+" "+deviceId;
        SharedPreferences sp = FileEncryptionUtils
                .getEncryptionContext(context).getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("fn_ns_periodic_work_start_status", status);
        editor.apply();
        NSLog.i(TAG, "saveNumberSyncUniqueWorkStartStatus", ">> Complete <<");
    }

    /**
     * A missing file or key reads as false, which makes the start method enqueue the work.
     */
    private static boolean getNumberSyncUniqueWorkStartStatus(Context context) {
        NSLog.i(TAG, "getNumberSyncUniqueWorkStartStatus", ">> Enter");
        String filename = "fn_ns_periodic_work_start_status_filename"+" "+getDeviceId(context);
        SharedPreferences sp = FileEncryptionUtils
                .getEncryptionContext(context).getSharedPreferences(filename, Context.MODE_PRIVATE);
        boolean isPeriodicWorkStarted = sp.getBoolean("fn_ns_periodic_work_start_status", false);
        NSLog.i(TAG, "getNumberSyncUniqueWorkStartStatus", "returning isPeriodicWorkStarted: "+isPeriodicWorkStarted);
        return isPeriodicWorkStarted;
    }

    /**
     * Each call creates a new notification helper and does not keep it. Any state it needs has to
     * come from storage rather than from an earlier instance.
     */
    public static void showFNNumberSyncNotification() {
        NSLog.i(TAG, "showFNNumberSyncNotification", ">> Enter");
        FNNumberSyncNotificationUtil fnNumberSyncNotificationUtil = new FNNumberSyncNotificationUtil();
        fnNumberSyncNotificationUtil.showFNNumberSyncNotification();
        NSLog.i(TAG, "showFNNumberSyncNotification", ">> Complete <<");
    }

    /**
     * The relations are saved before the notification is shown, so the notification is built from
     * the updated list rather than the previous one.
     */
    public static void updateCacheAndShowFNNumberSyncNotification(List<TwinningRelation> twinningRelations) {
        NSLog.i(TAG, "updateCacheAndShowFNNumberSyncNotification", ">> Enter");
        FNNumberSyncNotificationUtil fnNumberSyncNotificationUtil = new FNNumberSyncNotificationUtil();
        fnNumberSyncNotificationUtil.saveConnectedDeviceInfo(twinningRelations);
        fnNumberSyncNotificationUtil.showFNNumberSyncNotification();
        NSLog.i(TAG, "updateCacheAndShowFNNumberSyncNotification", ">> Complete <<");
    }

    public static void cancelFNNumberSyncNotification() {
        NSLog.i(TAG, "cancelFNNumberSyncNotification", ">> Enter");
        FNNumberSyncNotificationUtil fnNumberSyncNotificationUtil = new FNNumberSyncNotificationUtil();
        fnNumberSyncNotificationUtil.cancelFNNumberSyncNotification();
        NSLog.i(TAG, "cancelFNNumberSyncNotification", ">> Complete <<");
    }

    /**
     * Passes the device id and result straight to the host manager and does nothing else.
     */
    public static void sendFNNumberSyncSetupCompletedBroadcast(String deviceID, boolean isDoneSuccessfully){
        NSLog.i(TAG, "sendFNNumberSyncSetupCompletedBroadcast", ">> Enter");
        IUHostManager.getInstance().sendFNNumberSyncSetupCompleted(deviceID, isDoneSuccessfully);
    }

    /**
     * Stores the flag as the string "true" or "false" under "fn_numbersync_activation_state" in
     * the device's "PrefSettings" file, using the application context. Readers must parse the
     * string rather than read a boolean.
     */
    public static void saveFNNumberSyncActivationState(String deviceID, boolean isActivated){
        NSLog.i(TAG, "saveFNNumberSyncActivationState", "deviceID: "+deviceID+" state: "+isActivated);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "fn_numbersync_activation_state", String.valueOf(isActivated));
        NSLog.i(TAG, "saveFNNumberSyncActivationState", ">> Complete <<");
    }

    /**
     * The preference is written before the host manager is told, so the stored register state is
     * already updated when sendNumberSyncRegister runs.
     */
    public static void saveFNNumberSyncRegisterStateAndSendBroadcast(String deviceID, boolean isRegisterEnabled){
        NSLog.i(TAG, "saveFNNumberSyncRegisterStateAndSendBroadcast", ">> Enter");
        NSLog.i(TAG, "saveFNNumberSyncRegisterStateAndSendBroadcast", "deviceID: "+deviceID+" state: "+isRegisterEnabled);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "number_sync_register", String.valueOf(isRegisterEnabled));
        IUHostManager.getInstance().sendNumberSyncRegister(deviceID, isRegisterEnabled);
        NSLog.i(TAG, "saveFNNumberSyncRegisterStateAndSendBroadcast", ">> Complete <<");
    }

    /**
     * Follows the same write-then-send order as the register method, storing the value under
     * "number_sync_state" and then sending the on/off state.
     */
    public static void saveFNNumberSyncTwinningStateAndSendBroadcast(String deviceID, boolean isTwinningEnabled){
        NSLog.i(TAG, "saveFNNumberSyncTwinningStateAndSendBroadcast", ">> Enter");
        NSLog.i(TAG, "saveFNNumberSyncTwinningStateAndSendBroadcast", "deviceID: "+deviceID+" state: "+isTwinningEnabled);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings", "number_sync_state", String.valueOf(isTwinningEnabled));
        IUHostManager.getInstance().sendNumberSyncOnOff(deviceID, isTwinningEnabled);
        NSLog.i(TAG, "saveFNNumberSyncTwinningStateAndSendBroadcast", ">> Complete <<");
    }
}
