/*
 * Runs as a WorkManager job that refreshes the list of synced watches from the number-sync server
 * and, on success, stores it and raises a notification. doWork calls callToRefreshSyncedWatchList,
 * which takes the server address and access token from a NumberSyncAuthentication instance. It
 * writes them into the shared RestApiConfig settings and starts the synced-watch-list request with
 * an inner callback. The callback either hands the returned twinning relations to
 * FNNumberSyncNotificationUtil or logs the error. doWork reports success no matter how the request
 * ends.
 */
package com.samsung.android.gearoplugin.activity.numbersync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.samsung.android.gearoplugin.activity.numbersync.common.FNNumberSyncNotificationUtil;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.numbersync.authentication.NumberSyncAuthentication;
import com.samsung.android.numbersync.authentication.eventhandler.AuthCompletionListener;
import com.samsung.android.numbersync.authentication.model.NumberSyncAuthInfo;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.NumberSyncTwinning;
import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;

import java.util.List;

public class SyncedWatchListWorker extends Worker implements AuthCompletionListener {
    private static final String TAG = SyncedWatchListWorker.class.getSimpleName();
    private Context mContext;
    /**
     * Passed to CommonHeaders as its time-to-live argument for the request built in
     * callToRefreshSyncedWatchList.
     */
    private static final int RETROFIT_TIME_TO_LIVE = 6000;
    /**
     * Prefixed to the access token to form the first CommonHeaders value; for example, a token abc
     * becomes "Bearer abc".
     */
    private static final String RETROFIT_AUTHORIZATION_BEARER_PREFIX = "Bearer ";

    public SyncedWatchListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
        NSLog.i(TAG, "SyncedWatchListWorker", "constructor");
    }

    @NonNull
    @Override
    public Result doWork() {
        NSLog.i(TAG, "SyncedWatchListWorker", "doWork");

        callToRefreshSyncedWatchList();

        // Success is returned whether or not the server request succeeds, so WorkManager does not
        // retry this work after a failed refresh.
        return Result.success();
    }

    private void callToRefreshSyncedWatchList() {
        NSLog.i(TAG, "callToRefreshSyncedWatchList", ">> Enter");

        // mContext is set in the constructor; this fallback uses the application context if it is
        // ever null.
        if (mContext == null) {
            NSLog.i(TAG, "callToRefreshSyncedWatchList", "mContext is null");
            mContext = HMApplication.getAppContext();
        }

        // The worker registers itself as the AuthCompletionListener, but its callbacks are empty,
        // so only the values read directly below are used.
        final NumberSyncAuthentication numberSyncAuthentication =
                new NumberSyncAuthentication(mContext, this);
        NSLog.i(TAG, "callToRefreshSyncedWatchList", "created NumberSyncAuthentication instance");

        // RestApiConfig fields are static shared state; the base URL and headers are written here
        // before the request is created.
        RestApiConfig.setBaseUrl(numberSyncAuthentication.getFqdnUrl());
        RestApiConfig.COMMON_HEADERS = new CommonHeaders(
                RETROFIT_AUTHORIZATION_BEARER_PREFIX + numberSyncAuthentication.getAccessToken(),
                RETROFIT_TIME_TO_LIVE, "", SharedCommonUtils.getIMEI(mContext));
        // The outcome of the request arrives through GetTwinningRelationsCallback; only the
        // executed flag is logged here.
        boolean syncedWatchListServerCall = NumberSyncTwinning.getSyncedWatchList(new GetTwinningRelationsCallback()).isExecuted();
        NSLog.i(TAG, "callToRefreshSyncedWatchList", "syncedWatchListServerCall.isExecuted: " + syncedWatchListServerCall);
    }

    /**
     * No action is taken on these authentication events; the worker relies on getFqdnUrl and
     * getAccessToken read in callToRefreshSyncedWatchList.
     */
    @Override
    public void onComplete(NumberSyncAuthInfo userAuthInfo, ErrorResponse errorResponse) {
    }

    @Override
    public void onGettingNewAccessToken(NumberSyncAuthInfo numberSyncAuthInfo) {
    }

    /**
     * Handles the result of getSyncedWatchList, saving relations and showing the notification only
     * on success.
     */
    private class GetTwinningRelationsCallback implements RestApiCallback<List<TwinningRelation>> {
        public void onSuccess(List<TwinningRelation> syncRelations) {
            // syncRelations must be non-null here, since its size is logged before any other use.
            NSLog.i(TAG, "GetTwinningRelationsCallback", "onSuccess Entered and syncRelations size: " + syncRelations.size());

            FNNumberSyncNotificationUtil fnNumberSyncNotificationUtil = new FNNumberSyncNotificationUtil();
            fnNumberSyncNotificationUtil.saveConnectedDeviceInfo(syncRelations);
            // Show FirstNet Number Sync Notification.
            fnNumberSyncNotificationUtil.showFNNumberSyncNotification();
            NSLog.i(TAG, "GetTwinningRelationsCallback", ">> Complete <<");
        }

        /**
         * Errors are only logged: no relations are saved and no notification is shown.
         */
        public void onFailure(com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse errorResponse) {
            NSLog.i(TAG, "GetTwinningRelationsCallback", "onFailure");
            String errorMsg = "httpCode: " + errorResponse.getHttpCode() + " message: " + errorResponse.getMessage() + " errorID: " + errorResponse.getErrorId();
            NSLog.i(TAG, "GetTwinningRelationsCallback", "onFailure -- errorMsg: " + errorMsg);
        }
    }
}
