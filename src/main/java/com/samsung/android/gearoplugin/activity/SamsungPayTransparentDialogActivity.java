/*
 * Runs as a dialog-only activity that acts on the "extra_data" string of each intent it receives,
 * whether from onCreate or onNewIntent, through checkAction. One branch builds a CA update prompt,
 * one shows a given notice or toggles the progress dialog, and one fetches an SA token and then
 * starts GearPayPluginService. The default branch gathers watch details, asks a server on a worker
 * thread for a download URI and, when one is available, offers an install or update dialog.
 * Background work mostly reaches the UI by sending Message objects to UiHandler, which shows and
 * dismisses mProgress and mAlertDialog and finishes the activity. Static counters track live
 * instances across the process and cap SA-token-expired retries.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.receiver.GearPayPluginReceiver;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Util.ApkUtils;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.service.galaxyapps.AppType;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.service.samsungaccount.SATokenHelper;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * All UI this activity shows is built at run time from CommonDialog objects, and most paths end by
 * finishing the activity.
 */
public class SamsungPayTransparentDialogActivity extends Activity {
    private static final String TAG =
            "SASamsungPay-" + "SamsungPayTransparentDialogActivity";

    /**
     * Set true by every onCreate and cleared only when onDestroy brings sInstanceCount back to 0.
     * It is public so other components can read whether any instance is still alive.
     */
    public static volatile boolean sIsDialogRunning = false;
    /**
     * Incremented in onCreate and decremented in onDestroy. For example, if two instances are
     * created and one is destroyed, the count is 1 and sIsDialogRunning stays true.
     */
    public static volatile int sInstanceCount = 0;
    /**
     * Static so it survives each re-entry into checkDownloadURI during SA-token-expired retries.
     * It is reset to 0 on a successful lookup, on giving up and on any other server result.
     */
    private static volatile int retryDownloadCount = 0;

    /**
     * Created lazily by showProgress and set to null by every dismissProgress, so the next
     * showProgress builds a fresh dialog.
     */
    private CommonDialog mProgress = null;
    /**
     * Holds the last install, update or notice dialog. The progress-hide path in UI_SHOW_DIALOG
     * reads it to choose between dismissing progress and closing the activity, and onDestroy
     * dismisses it.
     */
    private CommonDialog mAlertDialog = null;
    /**
     * Reused by showToast so that repeated calls replace the text of one toast instead of stacking
     * several.
     */
    private Toast mToast = null;
    /**
     * Values for Message.what that UiHandler switches on.
     */
    public static final int UI_DESTORY = 0;
    public static final int UI_UPDATEGEARPAY = 1;
    public static final int UI_UPDATECA = 2;
    public static final int UI_SHOW_DIALOG = 3;
    /**
     * Created while the activity is constructed, so the handler binds to the main thread's looper
     * and all dialog work in handleMessage runs there.
     */
    private UiHandler mUiHandler = new UiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate " + getIntent());
        super.onCreate(savedInstanceState);

        // Counted before checkAction runs, so sIsDialogRunning is already true while any dialog or
        // request started below is in progress.
        sInstanceCount++;
        sIsDialogRunning = true;
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Dispatch happens for the launching intent here and for later intents in onNewIntent.
        checkAction(getIntent());
        Log.i(TAG, "onCreate() - instance - " + this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance routes the new intent through the same dispatch. sInstanceCount is not
        // touched because no new instance exists.
        Log.i(TAG, "onNewIntent " + intent);
        super.onNewIntent(intent);
        checkAction(intent);
    }

    /**
     * Chooses one of four flows from the "extra_data" string. Any unknown or missing value falls
     * to the default download-check flow. A null intent does nothing.
     */
    void checkAction(Intent intent) {
        if (intent == null) {
            return;
        }

        String isExtraData = intent.getStringExtra("extra_data");
        Log.i(TAG, "checkAction() - " + isExtraData);

        // The prompt text is assembled here and carried to UiHandler in the "msg" key of the
        // message bundle.
        if (GearPayPluginReceiver.ACTION_UPDATE_CA.equals(isExtraData)) {
            Message message = new Message();
            message.what = UI_UPDATECA;
            Bundle bundle = new Bundle();
            String message_str = "New version of "+ GearPayStringProvider.getAppNameString(this) + " is available for you to keep using " + getString(R.string.common_samsungpay) + " on your Watch. Please connect to network and continue to update";
            bundle.putString("msg", message_str);
            message.setData(bundle);
            mUiHandler.sendMessage(message);
        } else if (GearPayPluginReceiver.ACTION_SHOW_DIALOG.equals(isExtraData)) {
            Message message = new Message();
            message.what = UI_SHOW_DIALOG;
            Bundle bundle = new Bundle();
            bundle.putString("title", intent.getStringExtra("title"));
            bundle.putString("msg", intent.getStringExtra("msg"));
            message.setData(bundle);
            // The "show" extra defaults to true. For example, show=false with no title or msg
            // gives arg1 0, which hides progress or closes the activity.
            message.arg1 = intent.getBooleanExtra("show", true) ? 1 : 0;
            Log.i(TAG, "ACTION_SHOW_DIALOG: " + message.arg1);
            mUiHandler.sendMessage(message);
        } else if (GearPayPluginReceiver.ACTION_GET_SA_TOKEN.equals(isExtraData)) {
            // Requests a token without refresh. On success it starts GearPayPluginService with an
            // enable check that asks for a download.
            requestSATokenData(false, (isSuccess) -> {
                if (isSuccess) {
                    Intent enableIntent = new Intent(this, GearPayPluginService.class);
                    enableIntent.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
                    enableIntent.putExtra("from", GearPayPluginReceiver.ACTION_FROM_SA_AUTH);
                    enableIntent.putExtra("needDownload", true);
                    enableIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    GearPayPluginService.startService(this, enableIntent);
                } else {
                    Toast.makeText(this, "there's a problem to get sa token", Toast.LENGTH_LONG).show();
                }
                // Finishes in both outcomes, so this flow never shows a dialog of its own beyond
                // the failure toast.
                finish();
            });
        } else {
            GearPayPluginService.printIntent(TAG, intent);
            // Fills a fresh GEAR_INFO from the bnr_deviceinfo preferences of the current watch,
            // then hands it to replaceGearInfo.
            GearPayPluginService.GEAR_INFO gi = new GearPayPluginService.GEAR_INFO();

            HostManagerInterface hmif = HostManagerInterface.getInstance();
            String device_id = HostManagerUtils.getCurrentDeviceID(this);
            // When no current device id is known, the DEVICE_ADDRESS entry of bnr_deviceinfo is
            // used as the id for every lookup below.
            if(device_id == null || TextUtils.isEmpty(device_id)) {
                device_id = hmif.getPreferenceWithFilename(
                        device_id, "bnr_deviceinfo", "DEVICE_ADDRESS");
            }
            gi.MODEL = hmif.getPreferenceWithFilename(
                    device_id, "bnr_deviceinfo", "MODEL");
            gi.SALES_CODE = hmif.getPreferenceWithFilename(
                    device_id, "bnr_deviceinfo", "SALES_CODE");
            gi.MODEL_NAME = hmif.getPreferenceWithFilename(
                    device_id, "bnr_deviceinfo", "MODEL_NAME");
            gi.SOFTWARE_VERSION = hmif.getPreferenceWithFilename(
                    device_id, "bnr_deviceinfo", "SOFTWARE_VERSION");
            // GEAR_OS comes from HostManagerUtils rather than from the stored preferences, unlike
            // the other fields.
            gi.GEAR_OS = HostManagerUtils.getGearOSVersion(getApplicationContext(), device_id);
            gi.COUNTRY_CODE = hmif.getPreferenceWithFilename(
                    device_id, "bnr_deviceinfo", "SPAY_COUNTRY_CODE");

            Log.i(TAG, "checkAction() - MODEL : "+ gi.MODEL +
                    ", SALES_CODE : " + gi.SALES_CODE +
                    ", MODEL_NAME : " + gi.MODEL_NAME +
                    ", SOFTWARE_VERSION : " + gi.SOFTWARE_VERSION +
                    ", GEAR_OS : " + gi.GEAR_OS +
                    ", COUNTRY_CODE: " + gi.COUNTRY_CODE);
            // When replaceGearInfo returns false, the details are read again over a bound
            // ICHostManagerInterface before checkDownloadURI. When it returns true,
            // checkDownloadURI runs at once.
            if(!GearPayPluginService.replaceGearInfo(gi)) {
                bindHostManager(this, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        ICHostManagerInterface bnrMgrIf = ICHostManagerInterface.Stub.asInterface(iBinder);

                        GearPayPluginService.GEAR_INFO gi = new GearPayPluginService.GEAR_INFO();
                        try {
                            // If the vendor cannot be read, the callback unbinds, finishes the
                            // activity and returns early, so checkDownloadURI is never called.
                            GearPayPluginService.vender = bnrMgrIf.getHostStatus().getDeviceFeature().get("vendor");
                        } catch (Exception e) {
                            e.printStackTrace();
                            unBindHostManager(SamsungPayTransparentDialogActivity.this, this);
                            finish();
                            return;
                        }
                        // Same fallback as in the unbound path. A RemoteException here is only
                        // logged and leaves the id as it was.
                        String device_id = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
                        if(device_id == null || TextUtils.isEmpty(device_id)) {
                            try {
                                device_id = bnrMgrIf.getPreferenceWithFilename(
                                        device_id, "bnr_deviceinfo", "DEVICE_ADDRESS");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        // One try covers all reads, so a RemoteException part way leaves later
                        // fields unset. For example, a failure on SALES_CODE keeps MODEL and
                        // leaves the rest null.
                        try {
                            gi.MODEL = bnrMgrIf.getPreferenceWithFilename(
                                    device_id, "bnr_deviceinfo", "MODEL");
                            gi.SALES_CODE = bnrMgrIf.getPreferenceWithFilename(
                                    device_id, "bnr_deviceinfo", "SALES_CODE");
                            gi.MODEL_NAME = bnrMgrIf.getPreferenceWithFilename(
                                    device_id, "bnr_deviceinfo", "MODEL_NAME");
                            gi.SOFTWARE_VERSION = bnrMgrIf.getPreferenceWithFilename(
                                    device_id, "bnr_deviceinfo", "SOFTWARE_VERSION");
                            // These three values go straight into the shared
                            // GearPayPluginService.gear_info. The first four fields go into gi and
                            // reach gear_info through replaceGearInfo below.
                            GearPayPluginService.gear_info.SERIAL_NUMBER = GearPayPluginService.getSerialNumberForGear(device_id, bnrMgrIf);
                            GearPayPluginService.gear_info.COUNTRY_CODE = GearPayPluginService.getContryCodeForGear(device_id, bnrMgrIf);
                            GearPayPluginService.gear_info.GEAR_OS = HostManagerUtils.getGearOSVersion(getApplicationContext(), device_id);
                            com.samsung.android.gearoplugin.service.Log.v(TAG, "SERIAL_NUMBER : " + GearPayPluginService.gear_info.SERIAL_NUMBER);
                            com.samsung.android.gearoplugin.service.Log.d(TAG, "GEAR_OS : " + GearPayPluginService.gear_info.GEAR_OS
                                    + " COUNTRY_CODE : " + GearPayPluginService.gear_info.COUNTRY_CODE);

                            // The country code is also written back as SPAY_COUNTRY_CODE so the
                            // unbound path can read it from bnr_deviceinfo next time.
                            gi.COUNTRY_CODE = GearPayPluginService.gear_info.COUNTRY_CODE;
                            bnrMgrIf.setPreferenceWithFilename(
                                    device_id, "bnr_deviceinfo", "SPAY_COUNTRY_CODE", GearPayPluginService.gear_info.COUNTRY_CODE);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // The return value is not checked here. The flow continues to
                        // checkDownloadURI whatever it returns.
                        GearPayPluginService.replaceGearInfo(gi);

                        // Null or empty values are skipped, so countryISO and gear_os keep
                        // whatever was stored before.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PrefSamsungPay", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
                        if(null != GearPayPluginService.gear_info.COUNTRY_CODE && !"".equals(GearPayPluginService.gear_info.COUNTRY_CODE)) {
                            editor.putString("countryISO", GearPayPluginService.gear_info.COUNTRY_CODE);
                        }
                        if(null != GearPayPluginService.gear_info.GEAR_OS && !"".equals(GearPayPluginService.gear_info.GEAR_OS)) {
                            editor.putString("gear_os", GearPayPluginService.gear_info.GEAR_OS);
                        }
                        editor.apply();

                        // The download check starts before unbinding. Its network call runs on its
                        // own thread, so it does not depend on this binding.
                        checkDownloadURI();
                        unBindHostManager(SamsungPayTransparentDialogActivity.this, this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        // Unbinding again after a disconnect is harmless because unBindHostManager
                        // swallows the exception from an unbind that is no longer registered.
                        unBindHostManager(SamsungPayTransparentDialogActivity.this, this);
                    }
                });
            } else {
                checkDownloadURI();
            }
        }
    }

    /**
     * Also re-entered from the SA-token-expired retry in getResponse. When
     * ApkUtils.needSelfInstall is false, the activity simply finishes.
     */
    void checkDownloadURI() {
        Log.i(TAG, "checkDownloadURI() called ----->");
        GearPayPluginService.refreshInitIfTest(this);

        if(ApkUtils.needSelfInstall(this)) {
            SharedPreferences pref = getSharedPreferences("PrefSamsungPay", MODE_PRIVATE | MODE_MULTI_PROCESS);
            // A token is fetched first when hasAndromeda is true, or on an isSamsungDevice device
            // whose stored "cc" is empty. For example, isSamsungDevice true with cc "" requests a
            // token, while cc "US" without andromeda goes straight to getResponse.
            boolean needToChangeSAToken = GearPayPluginService.hasAndromeda(getApplicationContext()) ||
                    (SharedCommonUtils.isSamsungDevice() && TextUtils.isEmpty(pref.getString("cc", "")));
            if(needToChangeSAToken) {
                requestSATokenData(false, (isSuccess) -> {
                    if (isSuccess) {
                        getResponse();
                    } else {
                        Toast.makeText(this, "there's a problem to get sa token", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            } else {
                getResponse();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs the store lookup on a named worker thread because getDownloadURI and buildIsoMCCMap
     * block. Results return to the UI through UiHandler messages.
     */
    private void getResponse() {
        Log.i(TAG, "getResponse() called ----->");

        new Thread(() -> {
            GearPayPluginService.CountryInfo countryInfo;
            try {
                // An IOException falls back to an empty CountryInfo, so the request is still sent
                // with whatever MCC and MNC that default holds.
                countryInfo = GearPayPluginService.buildIsoMCCMap(SamsungPayTransparentDialogActivity.this, GearPayPluginService.gear_info.COUNTRY_CODE);
            } catch (IOException e) {
                e.printStackTrace();
                countryInfo = new GearPayPluginService.CountryInfo();
            }

            Bundle dataBundle = new Bundle();
            dataBundle.putString("mnc", countryInfo.MNC);
            dataBundle.putString("mcc", countryInfo.MCC);

            // This message carries no title or msg, so UiHandler reads it as a progress toggle,
            // and arg1 1 shows the progress dialog before the blocking call.
            Message message = new Message();
            message.what = UI_SHOW_DIALOG;
            message.arg1 = 1;
            mUiHandler.sendMessage(message);

            HashMap Info = GearPayPluginService.ServerNetworkManager.getDownloadURI(SamsungPayTransparentDialogActivity.this, GearPayPluginService.gear_info, GearPayPluginService.OS.Android, dataBundle);
            // dismiss progress dialog
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The progress dialog is dismissed on the main looper, since dialogs must be touched
            // on the UI thread, whatever result follows.
            mainHandler.post(SamsungPayTransparentDialogActivity.this::dismissProgress);

            Log.d(TAG, "getResponse() - store downloadurl result = " + Info);
            // On AVAILABLE, the download URI, signature and version name are added to the same
            // bundle that already holds mcc and mnc, and UI_UPDATEGEARPAY shows the install or
            // update dialog.
            if(GearPayPluginService.ServerNetworkManager.APPSTORE_DOWNLOAD_CODE_AVAILABLE.equals(Info.get("resultCode"))) {
                Message msg = new Message();
                msg.what = UI_UPDATEGEARPAY;
                String url = (String) Info.get("downloadURI");
                String signature = (String) Info.get("signature");
                String versionName = (String) Info.get("versionName");
                dataBundle.putString("downloadURI", url);
                dataBundle.putString("signature", signature);
                dataBundle.putString("versionName", versionName);
                msg.setData(dataBundle);

                // A successful lookup clears the retry budget for the next SA-token expiry.
                retryDownloadCount = 0;
                if (mUiHandler != null) {
                    mUiHandler.sendMessage(msg);
                } else {
                    Log.i(TAG, "getResponse() - failed to send UI_UPDATEGEARPAY message");
                    finish();
                }

            } else if(GearPayPluginService.ServerNetworkManager.APPSTORE_DOWNLOAD_CODE_SA_TOKEN_EXPIRED.equals(Info.get("resultCode"))) {
                Log.w(TAG, "SA token expired, refresh SA token & retry");
                // Forces a token refresh and re-runs checkDownloadURI while fewer than three
                // retries have been used. Traced: the count goes 0 to 1, 1 to 2, 2 to 3, and a
                // fourth expiry at 3 resets it to 0, shows the failure toast and finishes.
                requestSATokenData(true, (isSuccess) -> {
                    if (isSuccess) {
                        if (retryDownloadCount < 3) {
                            retryDownloadCount++;
                            checkDownloadURI();
                        } else {
                            retryDownloadCount = 0;
                            GearPayUpdateUtils.showToast(this,
                                    getString(R.string.installation_failed_try_again_later));
                            finish();
                        }
                    } else {
                        retryDownloadCount = 0;
                        GearPayUpdateUtils.showToast(this,
                                getString(R.string.installation_failed_try_again_later));
                        finish();
                    }
                });

                // Sent right after the refresh request is posted, not after it completes. With
                // arg1 = 1, progress stays up while the token is refreshed and the retry runs.
                message = new Message();
                message.what = UI_SHOW_DIALOG;
                message.arg1 = 1;
                mUiHandler.sendMessage(message);

            } else {
                // Any other result code ends the flow: the retry count is reset, a failure toast
                // is shown and the activity finishes. The arg1 0 toggle then hides progress or
                // sends UI_DESTORY.
                retryDownloadCount = 0;
                GearPayUpdateUtils.showToast(this,
                        getString(R.string.installation_failed_try_again_later));
                finish();
                message = new Message();
                message.what = UI_SHOW_DIALOG;
                message.arg1 = 0;
                mUiHandler.sendMessage(message);
            }
        }, "THR:appStoreDownloadInfo").start();
    }

    /**
     * Binds to the ICHostManager action inside this app's own package. BIND_AUTO_CREATE starts the
     * service if needed, and BIND_WAIVE_PRIORITY keeps the binding from raising the service
     * process's priority.
     */
    public void bindHostManager(Context context, ServiceConnection serviceConnection) {
        Log.d(TAG, "bindHostManager() called ----->");
        Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        intent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
        intent.setPackage(context.getPackageName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE|Context.BIND_WAIVE_PRIORITY);
    }

    /**
     * Exceptions are logged and dropped, for example the IllegalArgumentException from unbinding a
     * connection that is no longer registered.
     */
    public void unBindHostManager(Context context, ServiceConnection serviceConnection) {
        Log.d(TAG, "unBindHostManager() called ----->");
        try {
            context.unbindService(serviceConnection);
        } catch(Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy() - instance - " + this);
        // The running flag is cleared only when the last live instance goes away.
        --sInstanceCount;
        if (sInstanceCount == 0) {
            sIsDialogRunning = false;
        }

        // Both dialogs are dismissed here so that no dialog window outlives the activity.
        dismissProgress();
        try {
            if(mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so a failed dismiss still drops the reference.
            mAlertDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Builds the progress dialog once per show cycle and makes it ignore outside touches. It is
     * shown only if not already visible, and callShowDialog also skips it when the activity is
     * finishing.
     */
    private void showProgress() {
        Log.i(TAG, "showProgress() called -----> " + this);
        if(mProgress == null) {
            mProgress = new CommonDialog(this, 0, 12, 0);
            mProgress.createDialog();
            mProgress.setCanceledOnTouchOutside(false);
        }

        if(!mProgress.isShowing()) {
            callShowDialog(this, mProgress);
        }
    }

    /**
     * Exceptions from dismiss are logged. mProgress is nulled in finally, so the next showProgress
     * always creates a new dialog.
     */
    private void dismissProgress() {
        Log.i(TAG, "dismissProgress() called -----> " + this);
        try {
            if(mProgress != null && mProgress.isShowing()) {
                Log.i(TAG, "dismissProgress() - progress was shown, dismissing it");
                mProgress.dismiss();
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        } finally {
            mProgress = null;
        }
    }

    /**
     * Uses the application context, and reuses mToast so that a second call only changes the text
     * of the toast already created.
     */
    protected void showToast(int res) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), getString(res), Toast.LENGTH_SHORT);
        } else {
            mToast.setText(res);
        }
        mToast.show();
    }

    /**
     * Posts to the main looper so SATokenHelper is always called from the main thread, even when
     * the caller is the getResponse worker thread. On success it stores authAppId, authToken,
     * authUrl and cc in PrefSamsungPay. On failure it blanks the first three but leaves cc. It
     * then reports only the success flag to the listener.
     */
    void requestSATokenData(boolean isRefresh,
                            IRequestSATokenDataListener iRequestSATokenDataListener) {
        Log.i(TAG, "requestSATokenData("+isRefresh+") called ----->");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            SATokenHelper.getInstance().requestSATokenData(this, isRefresh, (isSuccess, bundle) -> {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PrefSamsungPay",
                        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
                Log.i(TAG, "onReceivedTokenData() isSuccess : " + isSuccess + " : "+ bundle.getString("cc"));
                if (isSuccess) {
                    editor.putString("authAppId", "SA_CLIENT_ID_PLACEHOLDER");
                    editor.putString("authToken",
                            bundle.getString("access_token"));
                    editor.putString("authUrl",
                            bundle.getString("auth_server_url"));
                    editor.putString("cc",
                            bundle.getString("cc"));
                } else {
                    editor.putString("authAppId", "");
                    editor.putString("authToken", "");
                    editor.putString("authUrl", "");
                }
                editor.apply();
                iRequestSATokenDataListener.onSATokenDataResponse(isSuccess);
            });
        });
    }

    /**
     * Holds the activity weakly for dialog contexts, while finish, getString and the dialog fields
     * are used through the enclosing instance. Every case runs on the main looper.
     */
    private class UiHandler extends Handler {
        private final WeakReference<SamsungPayTransparentDialogActivity> mActivity;

        public UiHandler(SamsungPayTransparentDialogActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage() - " + msg.what);
            SamsungPayTransparentDialogActivity activity = mActivity.get();
            switch (msg.what) {
                // Every flow that closes itself through a dialog button or a timer ends here.
                case UI_DESTORY:
                    Log.i(TAG, "UI_DESTORY: start");
                    finish();
                    break;
                case UI_UPDATEGEARPAY:
                    Log.i(TAG, "UI_UPDATEGEARPAY: start");

                    Bundle bundle = msg.getData();
                    if(bundle != null) {
                        // The installed version-code string of the watch pay package feeds both
                        // sides of the force-update comparison below.
                        String forceUpdateCheckString = Utilities.getpackageVersionCode(activity, "com.samsung.android.samsungpay.gear");
                        int forceUpdateNumber = activity.getSharedPreferences("PrefSamsungPay", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                                .getInt("forceUpdateVersion", GearPayUpdateUtils.getForceUpdateVersion(forceUpdateCheckString));
                        // && binds tighter than ||, so this is an update when
                        // getBlockedByWrongVersion is true, or when the version string is
                        // non-empty and its force-update version differs from the stored
                        // forceUpdateVersion. With no stored value, getInt's default equals the
                        // computed value, so that comparison is false.
                        boolean isUpdate = GearPayPluginService.getBlockedByWrongVersion(activity)
                                || !TextUtils.isEmpty(forceUpdateCheckString)
                                        && GearPayUpdateUtils.getForceUpdateVersion(forceUpdateCheckString) != forceUpdateNumber;
                        String url = bundle.getString("downloadURI");
                        String signature = bundle.getString("signature");
                        // show dialog
                        CommonDialog install_deeplink_dialog = new CommonDialog(activity, 1, 0, 3);
                        install_deeplink_dialog.createDialog();
                        install_deeplink_dialog.setCanceledOnTouchOutside(false);
                        Log.i(TAG, "UI_UPDATEGEARPAY() - isUpdate: "+ isUpdate);

                        if (!isUpdate) {
                            final String appNameString = GearPayStringProvider.getAppNameString(activity);
                            install_deeplink_dialog.setTextToOkBtn(getString(R.string.install_gear_manager_positive_button));
                            install_deeplink_dialog.setTitle(String.format(activity.getString(R.string.install_samsung_pay), appNameString));
                            install_deeplink_dialog.setMessage(String.format(activity.getString(R.string.samsungpay_card_make_payment_simply),appNameString));
                            install_deeplink_dialog.setCancelBtnListener((view) -> {
                                Log.i(TAG, "UI_UPDATEGEARPAY() - cancel clicked for nonUpdate popup");
                                install_deeplink_dialog.dismiss();
                                Message msg1 = new Message();
                                msg1.what = UI_DESTORY;
                                mUiHandler.sendMessage(msg1);
                            });
                            // Starts the CA download with true in the boolean slot, shows the
                            // installing toast only when isSamsungDevice is true, dismisses the
                            // dialog at once and sends UI_DESTORY one second later.
                            install_deeplink_dialog.setOkBtnListener((view) -> {
                                Log.i(TAG, "UI_UPDATEGEARPAY() - ok clicked for nonUpdate popup");
                                DownloadAndInstallServiceHelper.startDownload(activity,
                                        GearPayStringProvider.getAppNameString(activity),
                                        "SamsungPayGear.apk", url,
                                        0L, signature, true, AppType.CA);
                                if (SharedCommonUtils.isSamsungDevice()) {
                                    GearPayUpdateUtils.showToast(activity,
                                            GearPayStringProvider.getInstallingToastString(activity));
                                }
                                postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Message msg1 = new Message();
                                        msg1.what = UI_DESTORY;
                                        mUiHandler.sendMessage(msg1);
                                    }
                                }, 1000);
                                install_deeplink_dialog.dismiss();
                            });

                        } else {
                            // The update flavour adds a "later" cancel label and lists the service
                            // to be updated under the message.
                            install_deeplink_dialog.setTextToCancelBtn(getString(R.string.button_later));
                            install_deeplink_dialog.setTextToOkBtn(getString(R.string.update_button));
                            install_deeplink_dialog.setTitle(getString(R.string.update_services));
                            install_deeplink_dialog.setMessage(getString(R.string.update_follow_services) + "\n\n" +
                                    "- " + getString(R.string.samsung_pay_app_name));
                            install_deeplink_dialog.setCancelBtnListener((view) -> {
                                Log.i(TAG, "UI_UPDATEGEARPAY() - cancel clicked for update popup");
                                install_deeplink_dialog.dismiss();
                                Message msg1 = new Message();
                                msg1.what = UI_DESTORY;
                                mUiHandler.sendMessage(msg1);
                            });
                            // Same as the install path, except that false is passed in
                            // startDownload's boolean slot.
                            install_deeplink_dialog.setOkBtnListener((view) -> {
                                Log.i(TAG, "UI_UPDATEGEARPAY() - ok clicked for update popup");
                                DownloadAndInstallServiceHelper.startDownload(activity,
                                        GearPayStringProvider.getAppNameString(activity),
                                        "SamsungPayGear.apk", url, 0L, signature, false, AppType.CA);
                                if(SharedCommonUtils.isSamsungDevice()) {
                                    GearPayUpdateUtils.showToast(activity,
                                            GearPayStringProvider.getInstallingToastString(activity));
                                }
                                postDelayed(() -> {
                                    Message msg1 = new Message();
                                    msg1.what = UI_DESTORY;
                                    mUiHandler.sendMessage(msg1);
                                }, 1000);
                                install_deeplink_dialog.dismiss();
                            });
                        }
                        // Stored before showing so that the progress-hide branch and onDestroy can
                        // see it.
                        mAlertDialog = install_deeplink_dialog;
                        callShowDialog(activity, mAlertDialog);
                    }
                    break;
                case UI_UPDATECA:
                    Log.i(TAG, "UI_UPDATECA: start");

                    Bundle data = msg.getData();
                    if( data != null) {
                        String msg_str = data.getString("msg");

                        // The OK handler re-reads the watch details from preferences into a local
                        // GEAR_INFO rather than using the shared gear_info, and does not go
                        // through the SA token steps.
                        CommonDialog ca_update_deeplink_dialog = new CommonDialog(activity, 1, 0, 1);
                        ca_update_deeplink_dialog.createDialog();
                        ca_update_deeplink_dialog.setCanceledOnTouchOutside(false);
                        ca_update_deeplink_dialog.setMessage(msg_str);
                        ca_update_deeplink_dialog.setOkBtnListener((view) -> {
                            Log.i(TAG, "UI_UPDATECA() - ok button clicked");

                            GearPayPluginService.GEAR_INFO gi = new GearPayPluginService.GEAR_INFO();
                            HostManagerInterface hmif = HostManagerInterface.getInstance();
                            String device_id = HostManagerUtils.getCurrentDeviceID(activity);
                            if (device_id == null || TextUtils.isEmpty(device_id)) {
                                device_id = hmif.getPreferenceWithFilename(device_id, "bnr_deviceinfo", "DEVICE_ADDRESS");
                            }
                            gi.MODEL = hmif.getPreferenceWithFilename(device_id, "bnr_deviceinfo", "MODEL");
                            gi.SALES_CODE = hmif.getPreferenceWithFilename(device_id, "bnr_deviceinfo", "SALES_CODE");
                            gi.MODEL_NAME = hmif.getPreferenceWithFilename(device_id, "bnr_deviceinfo", "MODEL_NAME");
                            gi.SOFTWARE_VERSION = hmif.getPreferenceWithFilename(device_id, "bnr_deviceinfo", "SOFTWARE_VERSION");
                            gi.GEAR_OS = HostManagerUtils.getGearOSVersion(getApplicationContext(), device_id);
                            gi.COUNTRY_CODE = hmif.getPreferenceWithFilename(device_id, "bnr_deviceinfo", "SPAY_COUNTRY_CODE");

                            Log.v(TAG, "UI_UPDATECA() - MODEL : " + gi.MODEL +
                                    " SALES_CODE : " + gi.SALES_CODE +
                                    " MODEL_NAME : " + gi.MODEL_NAME +
                                    " SOFTWARE_VERSION : " + gi.SOFTWARE_VERSION +
                                    " GEAR_OS : " + gi.GEAR_OS);

                            GearPayPluginService.refreshInitIfTest(activity);

                            // request deeplink url
                            new Thread(() -> {
                                // Created up front so an IOException from buildIsoMCCMap leaves
                                // this default in place.
                                GearPayPluginService.CountryInfo countryInfo = new GearPayPluginService.CountryInfo();
                                try {
                                    countryInfo = GearPayPluginService.buildIsoMCCMap(activity, gi.COUNTRY_CODE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                Bundle dataBundle = new Bundle();
                                dataBundle.putString("mnc", countryInfo.MNC);
                                dataBundle.putString("mcc", countryInfo.MCC);
                                HashMap response = GearPayPluginService.ServerNetworkManager.getDownloadURI(activity, gi,
                                        GearPayPluginService.OS.Android, dataBundle);
                                Log.d(TAG, "UI_UPDATECA() - store downloadurl result = " + response);

                                if (GearPayPluginService.ServerNetworkManager.APPSTORE_DOWNLOAD_CODE_AVAILABLE.equals(response.get("resultCode"))) {
                                    String url = (String) response.get("downloadURI");
                                    String signature = (String) response.get("signature");
                                    String versionName = (String) response.get("versionName");
                                    DownloadAndInstallServiceHelper.startDownload(activity,
                                            GearPayStringProvider.getAppNameString(activity),
                                            "SamsungPayGear.apk", url, 0L, signature, true, AppType.CA);
                                }
                                // post runs the Runnable on this handler's main looper, so the
                                // toast and the close message are issued from the UI thread.
                                post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if(SharedCommonUtils.isSamsungDevice()) {
                                            GearPayUpdateUtils.showToast(activity,
                                                    GearPayStringProvider.getInstallingToastString(activity));
                                        }
                                        Message msg1 = new Message();
                                        msg1.what = UI_DESTORY;
                                        mUiHandler.sendMessage(msg1);
                                    }
                                });
                            }, "THR:installing_samsung_pay").start();
                            // Runs right after the worker starts and shows this dialog again
                            // through callShowDialog unless the activity is finishing. The
                            // activity then closes when the worker's UI_DESTORY arrives.
                            callShowDialog(activity, ca_update_deeplink_dialog);
                        });
                        ca_update_deeplink_dialog.show();
                    }
                    break;
                case UI_SHOW_DIALOG:
                    Log.i(TAG, "UI_NOTICE_DIALOG: start");

                    Bundle dialog_bundle = msg.getData();
                    // Stops here if the message carries no data bundle.
                    if (dialog_bundle == null) {
                        Log.i(TAG, "UI_SHOW_DIALOG - no values");
                        break;
                    }
                    String title = dialog_bundle.getString("title");
                    String message = dialog_bundle.getString("msg");
                    boolean show = (msg.arg1 == 1);
                    boolean isShowing = false;

                    // Empty title and message mean a progress toggle. arg1 1 shows progress. arg1
                    // 0 only dismisses progress while an alert is still showing, otherwise it
                    // closes the activity. For example, a failed lookup with no alert sends arg1 0
                    // and ends in UI_DESTORY.
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                        Log.i(TAG, "UI_SHOW_DIALOG - its about progress - " + show);
                        if (show) {
                            showProgress();
                        } else {
                            if (mAlertDialog != null) {
                                isShowing = mAlertDialog.isShowing();
                            }
                            if (isShowing) {
                                dismissProgress();
                            } else {
                                Message msg1 = new Message();
                                msg1.what = UI_DESTORY;
                                mUiHandler.sendMessage(msg1);
                            }
                        }
                    } else {
                        Log.i(TAG, "UI_SHOW_DIALOG - showing alert");

                        // The button type depends only on whether a title is given. For example,
                        // an empty title with a non-empty message gives type 0.
                        int buttonType = (TextUtils.isEmpty(title)) ? 0 : 1;
                        CommonDialog notice_dialog = new CommonDialog(activity, buttonType,
                                0, 1);
                        notice_dialog.createDialog();
                        notice_dialog.setTitle(title);
                        notice_dialog.setCanceledOnTouchOutside(false);
                        notice_dialog.setMessage(message);
                        // Dismissing the notice with OK always closes the activity.
                        notice_dialog.setOkBtnListener((view) -> {
                            notice_dialog.dismiss();
                            Message msg1 = new Message();
                            msg1.what = UI_DESTORY;
                            mUiHandler.sendMessage(msg1);
                        });

                        callShowDialog(activity, notice_dialog);
                        // Recorded after showing so that a later progress-hide sees this notice
                        // and keeps the activity open.
                        mAlertDialog = notice_dialog;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Skips null dialogs and any activity already finishing, so no dialog is opened for an
     * activity that is on its way out.
     */
    private void callShowDialog(Activity parent, CommonDialog dialog) {
        if( dialog != null && !parent.isFinishing()) {
            dialog.show();
        }
    }
}
