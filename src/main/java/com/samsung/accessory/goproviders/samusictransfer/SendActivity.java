/*
 * Receives audio shared from other apps, either one item or several, or an in-app manual send
 * request, and turns it into media track ids that are handed to the transfer service. onCreate
 * shows a spinner and binds the host manager asynchronously. Only in that callback are the
 * connection type checked and the intent parsed, so nothing is sent before the connection is
 * known. Shared items pass a format check that may show a dialog or a toast instead of sending.
 * The send callback is registered between onResume and onPause. Its first progress event dismisses
 * the spinner. Disconnect and "finished" broadcasts each close the activity.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver;
import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.SendFragment;
import com.samsung.accessory.goproviders.samusictransfer.service.CHostManagerHelper;
import com.samsung.accessory.goproviders.samusictransfer.service.ICoreTransferService;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.ui.AppBar;
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.ToastHandler;
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.LogUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;

import java.util.ArrayList;

public class SendActivity extends BaseActivity {
    private static final String TAG = SendActivity.class.getSimpleName();

    /**
     * These hold the same strings as Intent.ACTION_SEND and Intent.ACTION_SEND_MULTIPLE. Matching
     * is done with equals against the incoming action.
     */
    private static final String ACTION_SEND = "android.intent.action.SEND";
    private static final String ACTION_SEND_MULTIPLE = "android.intent.action.SEND_MULTIPLE";
    /**
     * Public so other code can start this activity with a long[] under "extra_send_track_ids",
     * which skips the media lookup and format check below.
     */
    public static final String ACTION_MANUAL_SEND = "com.samsung.accessory.goproviders.samusictransfer.MANUAL_SEND";

    private CHostManagerHelper mCHostManagerHelper;
    private ToastHandler mToastHandler;
    /**
     * Both receivers are created with the activity so the same instances can be registered in
     * onCreate and unregistered in onDestroy.
     */
    private final DeviceConnectionReceiver mDeviceConnectionReceiver = new DeviceConnectionReceiver();
    private final FinishedReceiver mFinishedReceiver = new FinishedReceiver();
    /**
     * Stays visible from onCreate until the first onProgress callback, a cancel or onDestroy.
     * onResume reads its visibility to decide whether to finish.
     */
    private ProgressDialog mProgressDialog;

    private GearMessageReceiver mGearMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SAMTransferLogUtil.insertSALog("409");
        // Added as lifecycle callbacks here and removed in onDestroy, so the two calls must stay
        // paired.
        mGearMessageReceiver = new GearMessageReceiver(this);
        addActivityLifeCycleCallbacks(mGearMessageReceiver);
        mProgressDialog = new TransferProgressDialog(this);
        // Shown before the layout is set, so the spinner covers the time spent waiting for the
        // asynchronous host manager result.
        mProgressDialog.show();

        setContentView(R.layout.music_transfer_activity_send);
        setSupportActionBar(this.<Toolbar>findViewById(R.id.toolbar));
        AppBar appBar = new AppBar(this);
        appBar.setTitle(getString(R.string.add_tracks));
        appBar.setDisplayHomeAsUpEnabled(false);

        mToastHandler = new ToastHandler(this);
        mCHostManagerHelper = new CHostManagerHelper(getApplicationContext());
        mCHostManagerHelper.getHostManagerAsync(new CHostManagerHelper.OnGetCHostManagerListener() {
            @Override
            public void onResult(ICHostManagerInterface ichmi) {
                iLog.d(TAG,
                        "OnGetCHostManagerListener:onResult - getIntent() " + getIntent());

                // Types 3, -1 and 2 each map to a message and end the activity. Any other type
                // leaves resId at -1 and sending goes ahead.
                int type = mCHostManagerHelper.getConnectedType(ichmi);
                int resId = -1;
                switch (type) {
                    case 3:
                        resId = R.string.power_saving_mode_on_gear;
                        break;
                    case -1:
                        resId = R.string.sagallery_connect_your_watch_to_your_phone;
                        break;
                    case 2:
                        resId = R.string.remotely_conntected_to_gear;
                        break;
                }

                Context context = getApplicationContext();
                if (resId != -1) {
                    iLog.d(TAG, "onResult - type:" + type);
                    mToastHandler.showToast(resId);
                    LogUtils.errorLog(context, "OnGetCHostManagerListener : onResult type "
                            + type + " -> finish()");
                    // Returning after finish() keeps the intent from being parsed, so no track is
                    // sent for these connection types.
                    finish();
                    return;
                }

                Intent intent = getIntent();
                if (intent == null) {
                    iLog.e(TAG, "onResult - getIntent() is null... skip...");
                    return;
                }

                String action = intent.getAction();
                long[] trackIds = null;

                if (ACTION_SEND.equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null || !bundle.containsKey(Intent.EXTRA_STREAM)) {
                        String logMsg = "ACTION_SEND - EXTRA_STREAM is empty : bundle " + bundle;
                        iLog.e(TAG, logMsg);
                        LogUtils.errorLog(context, logMsg);
                        return;
                    }

                    Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
                    if (uri == null) {
                        String logMsg = "ACTION_SEND - uri is empty : bundle " + bundle;
                        iLog.e(TAG, logMsg);
                        LogUtils.errorLog(context, logMsg);
                        return;
                    }

                    // A result of 0 is taken as "not found". The lookup is then retried with the
                    // uri's file path through the array-based query.
                    long id = MediaDbUtils.getAudioId(context, uri);

                    if (id == 0) {
                        String path = uri.getPath();
                        long[] ids = MediaDbUtils.getAudioIds(context, new String[]{path});
                        if (ids != null) {
                            // Only one path was passed, so only the first returned id is relevant.
                            id = ids[0];
                        }

                        if (ids == null || id == 0) {
                            String logMsg = "ACTION_SEND - audioId=0: uri " + uri + ", path " + path;
                            iLog.e(TAG, logMsg);
                            LogUtils.errorLog(context, logMsg);
                            return;
                        }
                    }

                    trackIds = new long[]{id};
                } else if (ACTION_SEND_MULTIPLE.equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null || !bundle.containsKey(Intent.EXTRA_STREAM)) {
                        String logMsg =
                                "ACTION_SEND_MULTIPLE - EXTRA_STREAM empty : bundle " + bundle;
                        iLog.e(TAG, logMsg);
                        LogUtils.errorLog(context, logMsg);
                        return;
                    }

                    ArrayList<Uri> uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                    if (uris == null || uris.size() == 0) {
                        String logMsg = "ACTION_SEND_MULTIPLE - uris null/empty" + uris;
                        iLog.e(TAG, logMsg);
                        LogUtils.errorLog(context, logMsg);
                        return;
                    }

                    // Only the first id is checked. If it is 0, the whole list is resolved again
                    // by file path and replaces the uri-based result. For example, three uris
                    // where the first resolves to 0 are all looked up again by path.
                    trackIds = MediaDbUtils.getAudioIds(context, uris);
                    if (trackIds == null || trackIds[0] == 0) {
                        String[] paths = new String[uris.size()];
                        int i = 0;
                        for (Uri uri : uris) {
                            paths[i++] = uri.getPath();
                        }

                        trackIds = MediaDbUtils.getAudioIds(context, paths);
                    }
                } else if (ACTION_MANUAL_SEND.equals(action)) {
                    // May be null when the extra is absent; trackIds then stays null and nothing
                    // is sent.
                    trackIds = intent.getLongArrayExtra("extra_send_track_ids");
                }

                // show unsupported format dialog
                if ((ACTION_SEND.equals(action) || ACTION_SEND_MULTIPLE.equals(action)) && trackIds != null && handleUnSupportedFormat(context, trackIds)) {
                    return;
                }

                iLog.d(TAG, "onResult - action:" + action + ", trackIds:"
                        + (trackIds != null ? trackIds.length : 0));

                if (trackIds != null) {
                    // The null selection deletes every row of the transfer table before the new
                    // send starts.
                    SendActivity.this.getContentResolver().delete(MusicContents.MusicTransfer.CONTENT_URI, null, null);
                    ServiceSendUtils.sendFilesManual(context, trackIds);
                }
            }
        });

        // A fresh SendFragment replaces the container on every onCreate, under its TAG so it can
        // be found later.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.list_content, new SendFragment(), SendFragment.TAG)
                .commit();

        mDeviceConnectionReceiver.setOnDeviceDisconnectListener(new DeviceConnectionReceiver.OnDeviceDisconnectListener() {
            @Override
            public void onDisconnected() {
                finish();
            }
        });
        mFinishedReceiver.setOnFinishedListener(new FinishedReceiver.OnFinishedListener() {
            @Override
            public void onFinished() {
                finish();
            }
        });
        // Both receivers are unregistered in onDestroy, so they must be registered exactly once
        // here.
        registerReceiver(mDeviceConnectionReceiver,
                new IntentFilter("com.samsung.android.uhm.db.CONNECTION_UPDATED"));

        registerReceiver(mFinishedReceiver,
                new IntentFilter("samusictransfer_FINISHED"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callback is only registered while resumed, so progress events that arrive while
        // paused do not reach this activity.
        ServiceSendUtils.registerSendFilesCallback(this, mSendFilesCallback);

        // If the stored send state is 0 and the spinner is no longer showing, because it was
        // dismissed by progress or canceled, returning to this screen closes it.
        if (TransferPreferenceUtils.getSendState(this) == 0 && !mProgressDialog.isShowing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        ServiceSendUtils.unregisterSendFilesCallback(this, mSendFilesCallback);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity window goes away, which avoids a
        // leaked-window error from Android.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        unregisterReceiver(mDeviceConnectionReceiver);
        unregisterReceiver(mFinishedReceiver);
        removeActivityLifeCycleCallbacks(mGearMessageReceiver);
        // Releases the helper whose asynchronous lookup was started in onCreate.
        mCHostManagerHelper.release();
    }

    /**
     * Applies the same start and end margin to the list container. The cast relies on the
     * container's parent being a LinearLayout. A measured margin of 0 or less leaves the current
     * margins untouched.
     */
    @Override
    protected void setFlexibleWidthMargin() {
        FrameLayout contentsLayout = findViewById(R.id.list_content);
        if (contentsLayout == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentsLayout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int widthMargin = SAGalleryAppFeatures.measureWidthMargin(this);
        if (widthMargin > 0) {
            layoutParams.setMarginStart(widthMargin);
            layoutParams.setMarginEnd(widthMargin);
        }
    }

    /**
     * Returns false only when every requested id has a supported path, so the caller goes on to
     * send. A true result tells the caller to stop. It builds "_id IN (...)" from the ids; for {5,
     * 9} that gives "_id IN (5,9)".
     */
    private boolean handleUnSupportedFormat(Context context, long[] requestedIds) {
        iLog.d(TAG, "handleUnSupportedFormat");

        final Uri uri = MusicContents.Audio.Tracks.CONTENT_URI;
        final String[] projection = {"_id", "_data"};
        StringBuilder selection = new StringBuilder();
        int length = 0;
        selection.append("_id");
        selection.append(" IN (");
        for (long id : requestedIds) {
            // length counts the ids appended so far, so a comma goes before every id except the
            // first.
            if (++length > 1) {
                selection.append(",");
            }
            selection.append(id);
        }
        selection.append(")");
        ArrayList<Long> filteredIdList = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection.toString(), null, null)) {
            if (cursor == null) {
                // With no cursor, true is returned: nothing is sent, and the activity stays open
                // without a dialog.
                return true;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);

                // An id whose path fails isSupportType is dropped, as is any id with no row in the
                // tracks table, since only returned rows are counted.
                if (UiUtils.isSupportType(path)) {
                    filteredIdList.add(id);
                }
            }
        }

        int putDataLength = filteredIdList.size();

        // Compares counts. For example, 3 requested and 3 supported returns false, and 0 supported
        // shows a toast and finishes. 3 requested with 2 supported falls through to the dialog
        // with those 2 ids. Duplicate requested ids come back as one row, so they also reach the
        // dialog.
        if (putDataLength == requestedIds.length) {
            return false;
        } else if (putDataLength == 0) {
            mToastHandler.showToast(R.string.unsupported_files_wont_added_to_watch);
            finish();
            return true;
        }

        Bundle bundle = new Bundle();
        // The dialog receives result code 10007 and the supported ids under "checked_item_ids".
        bundle.putInt("extra_result_code", 10007);
        bundle.putLongArray("checked_item_ids",
                UiUtils.toArray(filteredIdList));

        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup keeps a second copy of the dialog from being stacked if one is already
        // attached, for example after the activity is recreated.
        if (fm.findFragmentByTag("com.samsung.accessory.goproviders.samusictransfer.action_show_unformat_file_check_dialog_share") == null) {
            AlertDialogFragment.newInstance(bundle)
                    .show(fm, "com.samsung.accessory.goproviders.samusictransfer.action_show_unformat_file_check_dialog_share");
        }

        return true;
    }

    /**
     * Shows a spinner with a "connecting" message. Back can cancel it but a touch outside cannot,
     * and a cancel counts as "not showing" in onResume.
     */
    private static class TransferProgressDialog extends ProgressDialog {
        private TransferProgressDialog(Context context) {
            super(context);
            setMessage(context.getString(R.string.connecting_to_watch));
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_spinner));
        }
    }

    private final ICoreTransferService.IServiceSendFilesCallback mSendFilesCallback = new ICoreTransferService.IServiceSendFilesCallback() {
        @Override
        public void onProgress(String tag, int index, int total, int progress) {
            // Only the first progress event finds the dialog showing and dismisses it; later
            // events do nothing here.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onCompleted(int result, int sendCount, int failCount) {
        }
    };
}
