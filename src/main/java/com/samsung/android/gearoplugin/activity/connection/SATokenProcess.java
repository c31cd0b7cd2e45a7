/*
 * Decides whether this device needs an account access token requested, validated or refreshed, and
 * writes the results back to stored preferences. startSATokenProcess reads the tokens, server URL
 * and setting value stored for the device under scs_pref_HM and scs_pref_WMS. It then either
 * launches the account app's token request through requestActivityInterfaceAccessToken or starts
 * CheckValidationThreadInUI to validate the tokens off the UI thread. The hosting activity must
 * pass its results to onActivityResult, which stores the returned account data, requests a WMS
 * token or sends the connection setting, and restarts the process after popups.
 * checkBatteryOptimizingSetting separately asks for a battery optimization exemption and remembers
 * when the user cancels.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData.PrefKeyList;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SATokenProcess {
    private static final String TAG = SATokenProcess.class.getSimpleName();
    /**
     * Token requests and the battery popup are started with startActivityForResult on this
     * activity, so its onActivityResult must forward to this object's onActivityResult.
     */
    private Activity mActivity;
    private ITokenListener mListener;
    /**
     * Fetched in the constructor; checkIsSendSCSSetting fetches it again if it is null.
     */
    private HostManagerInterface mHostManagerInterface;
    /**
     * Cached once at construction. When true, tokens can be requested from the account app; when
     * false, only stored tokens and SCSConnectionManager refreshes are used.
     */
    private boolean mIsSamsungDevice;
    /**
     * Key for the per-device preference reads and writes done through HostManagerInterface, and
     * for the wearable feature checks.
     */
    private String mDeviceId;

    public void setListener(ITokenListener listener) {
        mListener = listener;
    }

    public interface ITokenListener {
        void onRequestToken(int id);
    }

    public SATokenProcess(String deviceId, Activity context) {
        mDeviceId = deviceId;
        mActivity = context;
        mHostManagerInterface = HostManagerInterface.getInstance();
        mIsSamsungDevice = SharedCommonUtils.isSamsungDevice();
    }

    /**
     * forcedLaunch makes a new token request even when a setting value is already stored;
     * onActivityResult passes true after the 1999 and 1998 popups return OK.
     */
    public void startSATokenProcess(final boolean forcedLaunch) {
        HostManagerInterface.getInstance().HMlogging(TAG, "SCS::UI::SATokenProcess()");

        // With no connectivity nothing is checked or requested, and no retry is scheduled here.
        if (!HostManagerUtils.getConnectivityStatus(HostManagerApplication.getAppContext())) {
            Log.d(TAG, "SCS::Network is not available.");
            return;
        }

        // Read before the sign-in check because, when mIsSamsungDevice is false, a stored HM
        // access token is what counts as being signed in.
        String accessTokenHM = HostManagerInterface.getInstance().getPreferenceWithFilename
                (mDeviceId, "scs_pref_HM", "access_token");
        /* check for Samsung phone or other cases first  */
        if ((mIsSamsungDevice && !SamsungAccountUtils.isSignedIn(mActivity))
                || (!mIsSamsungDevice && accessTokenHM == null)) {
            Log.d(TAG, "SCS::SA unsigned : return");
            return;
        }
        String accessTokenWMS = HostManagerInterface.getInstance().getPreferenceWithFilename
                (mDeviceId, "scs_pref_WMS", "access_token");

        String apiServerUrl = HostManagerInterface.getInstance().getPreferenceWithFilename
                (mDeviceId, "scs_pref_HM", "api_server_url");

        // Full token values are logged only in debuggable builds; other builds log only the server
        // URL.
        if (SharedCommonUtils.DEBUGGABLE()) {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS:: hmToken = " + accessTokenHM
                    + ", wmsToken = " + accessTokenWMS + ", api_server_url = " + apiServerUrl);
        } else {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS::apiServerUrl = " + apiServerUrl);
        }

        String settingValueofHM = HostManagerInterface.getInstance().getPreferenceWithFilename
                (mDeviceId, "scs_pref_HM", "scs_setting_value");
        HostManagerInterface.getInstance().HMlogging(TAG, "SCS::SATokenProcess() " +
                "settingValueofHM = " + settingValueofHM +
                " forced flag : " + forcedLaunch);

        // A null setting value or forcedLaunch requests a fresh token, but only when
        // mIsSamsungDevice is true; otherwise nothing happens. "true" (any case) leads to
        // validation or a new request, and any other stored value does nothing.
        if (settingValueofHM == null || forcedLaunch) { /* first time or forcedLaunch */
            if (mIsSamsungDevice) {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::SATokenProcess()" +
                        " the first time to request token");

                // Request code 111 marks an initial request; onActivityResult reacts to a failed
                // or cancelled 111 by sending the connection setting with false.
                requestActivityInterfaceAccessToken(111);
            }
        } else if ("true".equalsIgnoreCase(settingValueofHM)) { /* setting_value is "true" */
            if (mIsSamsungDevice) {
                // Validation needs both the token and the server URL, so missing either one falls
                // back to a fresh 111 request instead of validating.
                if (TextUtils.isEmpty(accessTokenHM) || TextUtils.isEmpty(apiServerUrl)) {
                    Log.d(TAG, "SCS::SATokenProcess() HM Token value has some problem, HMToken : "
                            + (SharedCommonUtils.DEBUGGABLE() ? accessTokenHM
                            : (TextUtils.isEmpty(accessTokenHM) ? "empty" : "exists"))
                            + " apiServerUrl : " + apiServerUrl);
                    requestActivityInterfaceAccessToken(111);
                } else { /* HM token exists : validation check */
                    Log.d(TAG, "SCS::SATokenProcess() HM Token exists : validation check" +
                            " (if WMS token exists, check it too)");
                    // Validation calls the server, so it runs on a separate thread. The WMS token
                    // may be null here; it is then not validated, and the legacy path treats it as
                    // invalid.
                    new CheckValidationThreadInUI(accessTokenHM, accessTokenWMS, apiServerUrl).start();
                }
            } else { /* non-samsung phone */
                // No token can be requested from the account app on this path, so the thread only
                // starts when the stored tokens are complete; otherwise the method ends with no
                // log entry.
                boolean isValidTokens = false;
                if (!TextUtils.isEmpty(accessTokenHM) && !TextUtils.isEmpty(apiServerUrl)) {
                    isValidTokens = true;
                }
                /* without Gear SA Client support, the WMS token is required as well */
                if (!Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account")) {
                    Log.d(TAG, "If Gear Supports Gear SA Client feature," +
                            " doesn't need to check validation for WMS token");
                    // Example: a wearable without the feature, with an HM token and URL but an
                    // empty WMS token, gives true && false = false, and no validation runs.
                    isValidTokens = isValidTokens && !TextUtils.isEmpty(accessTokenWMS);
                }
                if (isValidTokens) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "SCS::SATokenProcess()" +
                            " HM & WMS Token exists : validation check for both");
                    new CheckValidationThreadInUI(accessTokenHM, accessTokenWMS, apiServerUrl).start();
                }
            }
        } else {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS::SATokenProcess()" +
                    " no need to check validation or request token");
        }
    }

    /**
     * Validates the stored HM token against the API server, then chooses a follow-up: a new token
     * request, a refresh through SCSConnectionManager, a WMS token request or the connection
     * setting.
     */
    private class CheckValidationThreadInUI extends Thread {

        private String savedToken = null;
        private String savedTokenWMS = null;
        private String api_server_url = null;
        /**
         * Left false when the validation call throws, so an exception is handled the same as an
         * invalid token.
         */
        private boolean isValid = false;
        private boolean isValidWMS = false;

        public CheckValidationThreadInUI(String token, String tokenWMS, String apiUrl) {
            super("THR:CheckValidationThreadInUI");
            if (SharedCommonUtils.DEBUGGABLE()) {
                Log.d(TAG, "SCS::UI::CheckValidationThreadInUI::"
                        + "accessTokenHM = " + token + ", accessTokenWMS = "
                        + tokenWMS + ", apiServerUrl = " + apiUrl);
            } else {
                Log.d(TAG, "SCS::CheckValidataionThreadInUI::apiServerUrl = " + apiUrl);
            }

            this.savedToken = token;
            this.savedTokenWMS = tokenWMS;

            this.api_server_url = apiUrl;
            // A null URL falls back to the activity's own scs_pref_HM preferences and then to a
            // default host. In the calls shown here the URL is already non-empty, so this only
            // matters for a null argument.
            if (api_server_url == null) {
                SharedPreferences sp = mActivity.getSharedPreferences(
                        "scs_pref_HM", Context.MODE_PRIVATE);
                if (sp != null) {
                    this.api_server_url = sp.getString(
                            "api_server_url", "api.samsungosp.com");
                }
            }
            // A daemon thread does not keep the JVM alive, so a pending network validation never
            // blocks exit on its own.
            setDaemon(true);
        }

        @Override
        public void run() {
            // Read once per run; it decides whether only the HM token matters or the WMS token as
            // well.
            boolean isGearSAClientSupported = Utilities.isSupportFeatureWearable(
                    mDeviceId, "support.samsung.account");

            Log.d(TAG, "SATokenProcess() starts, support Gear SA Client feature : "
                    + isGearSAClientSupported);

            try {
                isValid = SamsungAccountUtils.getUserIdAndTokenValidation(
                        HostManagerApplication.getAppContext(), savedToken, api_server_url,
                        SARequestAppInfo.SERVICE_ID.HM);
                HostManagerInterface.getInstance().HMlogging(TAG,
                        "SCS::UI::CheckValidationThreadInUI::isValid = " + isValid);
            } catch (Exception e) {
                HostManagerInterface.getInstance().HMlogging(TAG, e.getMessage());
            }
            if (isGearSAClientSupported) {
                /* check only HM token */
                checkValidationForGearSAClient();
            } else {
                /* legacy HM & WMS token check */
                checkValidationForLegacy();
            }
        }

        /**
         * Only the HM result counts here, and a valid token needs no action. If it is invalid, a
         * 113 request carrying the expired token is made when mIsSamsungDevice is true; otherwise
         * the HM token is refreshed through SCSConnectionManager.
         */
        private void checkValidationForGearSAClient() {
            Log.d(TAG, "checkValidationForGearSAClient() starts");
            if (mIsSamsungDevice) {
                if (!isValid) { /* invalid */
                    /* send requestAccessToken */
                    requestActivityInterfaceAccessToken(113);
                }
            } else {
                /* other devices except Samsung devices */
                if (!isValid) {
                    Log.d(TAG, "SCS::isValid = " + isValid
                            + "refreshing token for HM for other devices");
                    SCSConnectionManager cm = new SCSConnectionManager(mActivity);
                    cm.refreshToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "scs_pref_HM");
                }
            }
        }

        /**
         * Used for wearables that need both tokens. A stored WMS token is validated first, then
         * the HM result and mIsSamsungDevice select the action.
         */
        private void checkValidationForLegacy() {
            try {
                if (savedTokenWMS != null) { /* WMS Token exists */
                    isValidWMS = SamsungAccountUtils.getUserIdAndTokenValidation(
                            HostManagerApplication.getAppContext(), savedTokenWMS,
                            api_server_url, SARequestAppInfo.SERVICE_ID.WMS);
                    // Clearing wms_token_requested lets the valid-HM branch below ask for a new
                    // WMS token, because that branch only asks while the flag is not "true".
                    if (!isValidWMS) {
                        mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                                "scs_pref_HM", "wms_token_requested",
                                "");
                    }
                } /* if NO WMS Token, isValidWMS = false */
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::UI::CheckValidationThreadInUI::isValid = "
                        + isValid + ", " + isValidWMS);
                if (mIsSamsungDevice) {
                    if (!isValid) { /* invalid only HM Token */
                        requestActivityInterfaceAccessToken(113);
                    } else { /* valid HM, request WMS token */
                        String wmsTokenRequested = mHostManagerInterface.getPreferenceWithFilename(mDeviceId,
                                "scs_pref_HM", "wms_token_requested");

                        Log.d(TAG, "SCS::WMStokenRequested = " + wmsTokenRequested);
                        /* check whether WMS token is requested or not */
                        if (!"true".equals(wmsTokenRequested)) {
                            /* first time to request WMS token */
                            Log.d(TAG, "SCS::request new WMS token...");

                            // The flag is set before the request so later runs do not ask again
                            // while it stays "true". Example: the flag is "" after an invalid WMS
                            // token, becomes "true", and one GET_WMS_TOKEN request follows.
                            mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                                    "wms_token_requested", "true");

                            // The request mode is turned into the numeric code that requestToken
                            // takes.
                            int requestIdToPublicServer = SARequestAppInfo.requestModeToCode(
                                    SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN);

                            mHostManagerInterface.requestToken(requestIdToPublicServer, mDeviceId);
                        }
                    }
                } else { /* other devices */
                    Log.d(TAG, "SCS::Checking HM & WMS Token validation for other devices.. : "
                            + isValid + ", " + isValidWMS);
                    // Without the account app both tokens must be valid before the connection
                    // setting is sent. A missing WMS token leaves isValidWMS false, so that case
                    // always ends in refreshHostManagerToken.
                    if (isValid && isValidWMS) {
                        Log.d(TAG, "SCS::HM & WMS tokens ALL valid - send them to WMS/SAP/CM");
                        mHostManagerInterface.request3GConnectionSetting(true);
                    } else {
                        Log.d(TAG, "SCS::isValid && isValidWMS = " + (isValid && isValidWMS)
                                + "refreshing token for HM and WMS for other devices");
                        SCSConnectionManager cm = new SCSConnectionManager(mActivity);
                        cm.refreshHostManagerToken();
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from the WMS validation, ends the check with only a
                // log entry.
                e.printStackTrace();
                HostManagerInterface.getInstance().HMlogging(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds the account app's access-token intent and starts it for a result on mActivity, so the
     * outcome reaches onActivityResult with requestID as its request code. The additional extra
     * names extra account fields to return alongside the token.
     */
    private void requestActivityInterfaceAccessToken(final int requestID) {
        String[] tmpAdditionals = new String[] { "user_id", "login_id",
                "login_id_type", "mcc",
                "cc", "api_server_url", "birthday",
                "auth_server_url", "refresh_token"
                 };

        Log.d(TAG, "SCS::UI::requestActivityIFAccessToken() requestID = " + requestID);
        // Sign-in is checked again here because the validation thread may call this some time
        // after startSATokenProcess; when signed out, nothing is launched.
        if (SamsungAccountUtils.isSignedIn(mActivity)) {
            Intent accessTokenIntent = new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN");
            accessTokenIntent.putExtra("client_id", "YOUR_CLIENT_ID");
            accessTokenIntent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
            accessTokenIntent.putExtra("additional", tmpAdditionals);
            accessTokenIntent.putExtra("progress_theme", "light");
            // Only 113 requests attach the stored HM token as expired_access_token; 111 requests
            // carry no such extra.
            if (requestID == 113) { // refresh case
                String currentAccessToken = HostManagerInterface.getInstance().getPreferenceWithFilename
                        (mDeviceId, "scs_pref_HM", "access_token");

                if (SharedCommonUtils.DEBUGGABLE()) {
                    Log.d(TAG, "SCS::UI::requestActivityIFAccessToken() currentAccessToken = " + currentAccessToken);
                } else {
                    Log.d(TAG, "SCS::requestActivityIFAccessToken() put currentAccessToken as Expired token");
                }
                accessTokenIntent.putExtra("expired_access_token", currentAccessToken);
            }
            // If the launch throws, the exception is only printed and no result reaches
            // onActivityResult.
            try {
                mActivity.startActivityForResult(accessTokenIntent, requestID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "requestActivityInterfaceAccessToken() AccountManager manager is null!!!");
        }
    }

    /**
     * Returns true only for the exact stored string "true", so a missing key gives false.
     * onActivityResult uses it to send the setting for a failed 111 request only once.
     */
    public boolean checkIsSendSCSSetting() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        String is_send_setting = mHostManagerInterface.getPreferenceWithFilename(
                mDeviceId, "scs_pref_HM", "is_send_scs_setting");
        Log.d(TAG, "SCS::UI::checkIsSendSCSSetting() isSend = " + is_send_setting);
        return "true".equals(is_send_setting);
    }

    /**
     * Receives the results of the popups and of the access token requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. On OK, 1999 and 1998 restart the process with
        // forcedLaunch; 5001 handles the battery popup; 111 and 113 fall through to the token
        // handling below; any other code is ignored.
        Log.d(TAG, "onActivityResult() starts... requestCode : " + requestCode + " resultCode : " + resultCode);

        if (requestCode == 1999) {
            if (resultCode == Activity.RESULT_OK) {
                startSATokenProcess(true);
            }
            return;
        } else if (requestCode == 1998) {
            if (resultCode == Activity.RESULT_OK) {
                startSATokenProcess(true);
            }
            // For 1998, result code -3 shows a one-button dialog built from the error strings; OK
            // only dismisses it, and nothing is retried.
            if (resultCode == -3) {
                final CommonDialog networkErrorDialog = new CommonDialog(mActivity,
                        1, 0,
                        1);

                networkErrorDialog.createDialog();
                networkErrorDialog.setTitle(mActivity.getResources().getString(R.string.title_dialog_pm_error));
                networkErrorDialog.setMessage(mActivity.getResources().getString(R.string.sa_network_error_text));

                networkErrorDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkErrorDialog.dismiss();
                    }
                });
                networkErrorDialog.show();
            }
            return;
        } else if (requestCode == 5001) {
            // Battery optimization popup
            HostManagerInterface.getInstance().HMlogging(TAG,
                    "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP");
            if (resultCode == Activity.RESULT_OK) {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::OK");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                HostManagerInterface.getInstance().HMlogging(TAG,
                        "SCS::onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP::CANCELED");
                // Remembering the cancel stops checkBatteryOptimizingSetting from showing the
                // popup again, and nothing in this class resets the flag.
                SharedPreferences.Editor editor = mActivity.getSharedPreferences("scs_pref_DOZE",
                        Context.MODE_PRIVATE).edit();
                editor.putBoolean("isCanceled", true);
                editor.apply();
            }
            return;
        } else if ((requestCode != 113)
                && (requestCode != 111)) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            HostManagerInterface.getInstance().HMlogging(TAG,
                    "SCS::UI::SCS_REQUEST_ID_GET_HM_ACCESSTOKEN::onActivityResult() RESULT_OK");
            SamsungAccountData dataSA = SamsungAccountData.createSADataFromResult(data.getExtras());
            HostManagerInterface.getInstance().HMlogging(TAG, "HMData : " + dataSA.toString());

            // Each PrefKeyList field of the result is written into the device's scs_pref_HM,
            // replacing the access token and server URL that startSATokenProcess reads on its next
            // run.
            for (PrefKeyList key : PrefKeyList.values()) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(
                        mDeviceId, "scs_pref_HM",
                        key.toString(), dataSA.get(key));
            }

            /* WMS token request */
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId,
                    "scs_pref_HM", "wms_token_requested", "true");
            // wms_token_requested is set to "true" just above even when this branch makes no WMS
            // request, so the legacy check will not ask for one while the flag stays "true".
            if (Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account")) {
                Log.d(TAG, "result() If wearable support new Gear SA Client, no need to request WMS token");
                /* if wearable support Gear SA Client, then request3GConnectionSetting */
                HostManagerInterface.getInstance().request3GConnectionSetting(true);
            } else {
                int requestIdToPublicServer = SARequestAppInfo.requestModeToCode(
                        SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN);
                HostManagerInterface.getInstance().requestToken(requestIdToPublicServer, mDeviceId);
            }

            // The new access token is also passed on to SCSSubscriber.
            String accessToken = dataSA.get(PrefKeyList.ACCESS_TOKEN);
            SCSSubscriber.getInstance().onReceivedToken(accessToken);
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            HostManagerInterface.getInstance().HMlogging(TAG,
                    "SCS::UI::SCS_REQUEST_ID_GET_HM_ACCESSTOKEN::onActivityResult() RESULT_FAILED");

            // A failed initial request (111) sends the connection setting as false only once,
            // because is_send_scs_setting is stored as "true" first; a failed 113 changes nothing.
            if (requestCode == 111) {
                if (!checkIsSendSCSSetting()) { // not set 3G setting yet
                    HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId,
                            "scs_pref_HM", "is_send_scs_setting", "true");
                    HostManagerInterface.getInstance().request3GConnectionSetting(false);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            HostManagerInterface.getInstance().HMlogging(TAG,
                    "SCS::UI::SCS_REQUEST_ID_GET_HM_ACCESSTOKEN::onActivityResult() RESULT_CANCELED");

            // A cancelled 111 sends false every time, without the once-only flag used for
            // failures; a cancelled 113 is ignored.
            if (requestCode == 111) {
                HostManagerInterface.getInstance().request3GConnectionSetting(false);
            }
        }
    }

    /**
     * Asks the user to exempt the package from battery optimization until they cancel once. Below
     * API 23 nothing happens, since isIgnoringBatteryOptimizations does not exist there.
     */
    public void checkBatteryOptimizingSetting() {
        Intent intent = new Intent();
        PowerManager powerManager = (PowerManager)
                mActivity.getSystemService(Context.POWER_SERVICE);
        boolean isIgnored;
        if (Build.VERSION.SDK_INT >= 23) {
            isIgnored = powerManager.isIgnoringBatteryOptimizations(
                    "com.samsung.accessory");
            HostManagerInterface.getInstance().HMlogging(TAG, "CM::SCS::isIgnored(" +
                    "com.samsung.accessory" + ") = " + isIgnored);
            // The popup opens only when the package is not yet exempt and the cancel flag written
            // by onActivityResult is unset; its result comes back with request code 5001.
            if (!isIgnored && !mActivity.getSharedPreferences("scs_pref_DOZE",
                    Context.MODE_PRIVATE).getBoolean("isCanceled", false)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + "com.samsung.accessory"));
                mActivity.startActivityForResult(intent, 5001);
            }
        }
    }
}
