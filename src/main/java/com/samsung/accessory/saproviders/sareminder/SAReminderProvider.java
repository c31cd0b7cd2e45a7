/*
 * Receives accessory messages through ContentProvider.call and passes them straight to the
 * SAReminderProviderImpl agent, without JobScheduler. A call with method "gear-method-command" and
 * arg "gear-message" is turned into an intent holding the message id, sequence number, JSON file
 * path and raw bytes. startProviderImpl then flattens that intent into the same bundle layout that
 * SAReminderJobService.scheduleJob builds, and requests the agent. The row-based provider methods
 * store and return nothing. getReminderInterfaceVersion reads an integer from another package's
 * manifest metadata.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.sareminder.contract.SAIntentContract;
import com.samsung.accessory.saproviders.sareminder.utils.SAJsonUtils;
import com.samsung.accessory.saproviders.sareminder.utils.SALog;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAReminderProvider extends ContentProvider {
    private static final String TAG = "SAReminderProvider";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        SALog.i(TAG, "call! " + method + " " + arg);

        // Any other method or arg falls through and returns null without doing any work.
        if ("gear-method-command".equals(method)) {
            if ("gear-message".equals(arg)) {
                Intent intent = new Intent(getContext(), SAReminderProviderImpl.class);
                intent.setAction(SAIntentContract.Action.DEVICE_DATA_RECEIVED);
                // Callers must pass extras for this method and arg pair, because the bundle is
                // read without a null check.
                String msgId = extras.getString(SAIntentContract.Extra.MSG_ID);
                if (!TextUtils.isEmpty(msgId)) {
                    intent.putExtra(SAIntentContract.Extra.MSG_ID, msgId);
                }
                // getInt yields 0 for an absent key, so 0 passes this check and is copied. Only a
                // negative value is dropped, and startProviderImpl then reads it back as 0.
                int seqNum = extras.getInt(SAIntentContract.Extra.SEQUENCE_NUMBER);
                if (seqNum > -1) {
                    intent.putExtra(SAIntentContract.Extra.SEQUENCE_NUMBER, seqNum);
                }
                String path = extras.getString("json_file_uri");
                if(!TextUtils.isEmpty(path)) {
                    intent.putExtra("json_file_uri", path);
                }
                // The raw bytes are copied even when a file path was given, and startProviderImpl
                // ignores them in that case.
                intent.putExtra(SAIntentContract.Extra.REP_DATA, extras.getByteArray(SAIntentContract.Extra.REP_DATA));
                startProviderImpl(intent);
            }
        }
        // The caller always gets null; the real work happens later, once the agent request
        // completes.
        return null;
    }

    private Bundle startProviderImpl(Intent intent) {
        Bundle out = new Bundle();

        Bundle data = intent.getExtras();
        // On the path from call this branch is not reached, because putExtra of the raw data
        // always creates the extras bundle.
        if (data == null) {
            SALog.e(TAG, "onStartCommand() extras : " + intent.getExtras());
            return null;
        }
        out.putString(SAIntentContract.Extra.MSG_ID, data.getString(SAIntentContract.Extra.MSG_ID));
        out.putString("action", intent.getAction());

        String filePath = intent.getStringExtra("json_file_uri");
        SAJsonUtils.deleteOldCacheFile(getContext());
        // The path takes precedence over the raw bytes, as it does in
        // SAReminderJobService.scheduleJob.
        if(!TextUtils.isEmpty(filePath)) {
            out.putString("json_file_uri", filePath);
        } else {
            byte[] repDataArr = data.getByteArray(SAIntentContract.Extra.REP_DATA);
            String path = SAJsonUtils.writeRepDataToCache(getContext(), repDataArr);
            out.putString(SAIntentContract.Extra.REP_DATA_PATH, path);
        }
        out.putInt(SAIntentContract.Extra.SEQUENCE_NUMBER, data.getInt(SAIntentContract.Extra.SEQUENCE_NUMBER));

        final Bundle bundle = out;
        SAAgentV2.requestAgent(getContext(), SAReminderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                SAReminderProviderImpl service = (SAReminderProviderImpl) agent;
                service.setOnListener(new SAReminderProviderImpl.Listener() {
                    // The listener only logs here; unlike the job path, there is nothing to
                    // release.
                    @Override
                    public void onFinish() {
                        SALog.i(TAG, "onFinish");
                    }
                });
                service.onStartCommand(bundle);
                SALog.i(TAG, "onAgentAvailable");
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the message is only logged and is not retried.
                SALog.e(TAG, "ERROR _____");
            }
        });
        return null;
    }

    /**
     * Returns the gear support interface version declared in the Reminder application's metadata,
     * or 0 if it is not available.
     *
     * @param context context
     * @return interface version supported by the Reminder application
     */
    public static int getReminderInterfaceVersion(Context context) {
        int val = 0;
        try {
            // If the package is not installed this call throws, and the catch below leaves the
            // result at 0.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.samsung.android.app.reminder",
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                // A manifest without this key also gives 0.
                val = bundle.getInt("com.samsung.android.app.reminder.gearSupportInterfaceVersion", 0);
            }

        } catch (Exception e) {
            SALog.i(TAG, "Caught non-fatal exception while retrieving apiKey: " + e);
        }

        return val;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Data moves only through call; insert, delete, update, query and getType keep no data.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
