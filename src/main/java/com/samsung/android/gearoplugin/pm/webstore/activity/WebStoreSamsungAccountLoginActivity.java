/*
 * Runs account sign-in for a web store permission request and, when the activity is destroyed,
 * posts the outcome to the store's setPermission API. onCreate stores the intent's device id,
 * client id and an optional bundle of permission fields in static fields, reads the store domain
 * from host-manager preferences, and subscribes an SCS observer. On non-Samsung devices onStart
 * asks SAWebViewActivity for tokens. A result of OK shows a loading dialog and starts a 20-second
 * timeout. Either the token arriving at the observer or the timeout calls closeActivity.
 * closeActivity reads the stored access token and sets loginResult, and then finishes. onDestroy
 * starts the AsyncTask, which reads those static fields.
 */
package com.samsung.android.gearoplugin.pm.webstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.connection.SCSObserver;
import com.samsung.android.gearoplugin.activity.connection.SCSSubscriber;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public class WebStoreSamsungAccountLoginActivity extends Activity {

    static final String TAG = WebStoreSamsungAccountLoginActivity.class
            .getSimpleName();
    private Bundle bundle;
    /**
     * These are static because the static nested task cannot reach instance fields, and it runs
     * after the activity is destroyed.
     */
    private static String mDeviceId;
    private static String CID;
    private static String accessTokenValue;
    private static String acl;
    private static String Connect;
    private static String PermissionGroupLabel;
    private static String PermissionLabel;
    private static String URLLINK;
    private static String Code;
    private Activity mContext;
    private CommonDialog mPageLoadingDialog;
    /**
     * Set when closeActivity begins, so the timeout runnable does not close the activity a second
     * time. It is reset in onCreate.
     */
    private static boolean isCloseActivtyStarts = false;
    /**
     * 20 * 1000 = 20000 ms, the wait after a successful sign-in result before giving up on the
     * token.
     */
    private static int ACCESS_TOKEN_TIME_OUT = 20 * 1000; // 20 second
    /**
     * "0" when an access token was found and "1" otherwise. It stays null until a result is known,
     * and the task turns a null into "1".
     */
    private static String loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // The static results outlive earlier instances, so they are reset here; otherwise a new
        // sign-in could post an old token or result.
        isCloseActivtyStarts = false;
        loginResult = null;
        accessTokenValue = null;
        acl = null;
        mDeviceId = getIntent().getStringExtra("deviceId");
        bundle = getIntent().getBundleExtra("bundle");
        CID = getIntent().getStringExtra("cID");

        BaseHostManagerInterface mInflowHmI = BaseHostManagerInterface
                .getObject();
        // When the host manager is ready, the domain is read at once. Otherwise a callback is
        // queued that sets URLLINK to the bare domain when the host manager connects.
        if (mInflowHmI != null && mInflowHmI.IsAvailable()) {
            Log.d(TAG, "Hostmanager URLLINK " + URLLINK);
            URLLINK = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(mDeviceId,
                            "bnr_hm_shared_preference", "web_store_Domain");
        } else {
            Log.d(TAG, "Hostmanager is null");
            HostManagerInterface.getInstance().addConnCallbackToQ(
                    new BaseHostManagerInterface.OnConnectedCb() {
                        
                        @Override
                        public void onConnected() {
                            URLLINK = HostManagerInterface
                                    .getInstance()
                                    .getPreferenceWithFilename(mDeviceId,
                                            "bnr_hm_shared_preference",
                                            "web_store_Domain");
                            Log.d(TAG, "Hostmanager URLLINK " + URLLINK);
                        }
                    }, 0);
        }

        URLLINK = "https://" + URLLINK;
        // Bundle values replace the intent's cID and the derived URLLINK; Bundle.getString gives
        // null for a missing key.
        if (bundle != null) {
            CID = bundle.getString("cID");
            Connect = bundle.getString("Connect");
            PermissionGroupLabel = bundle.getString("PermissionGroupLabel");
            PermissionLabel = bundle.getString("PermissionLabel");
            URLLINK = bundle.getString("URLLINK");
            Code = bundle.getString("Code");
        }

        // subscribe
        SCSSubscriber.getInstance().subscribe(mSCSObserver);

        setPageLoadingDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart called");

        // Only non-Samsung devices launch SAWebViewActivity with GET_TOKEN_ALL. Request code 1998
        // is the one onActivityResult checks.
        if (!SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG,
                    "SCS::UI::Other devices : at least one of them doesn't exist : request new ones");
            // The ANDROID_ID is only written to the log.
            String UUID = Settings.Secure.getString(
                    mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d(TAG, "SCS::Redirect to SCS for other devices...uid : " + UUID);
            Intent redirectIntent = new Intent(mContext,
                    SAWebViewActivity.class);
            redirectIntent.putExtra("requestMode",
                    SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(redirectIntent, 1998);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult result code:" + resultCode);
        if (requestCode == 1998) {
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. -3 is handled as a network
            // error, and any other code is ignored.
            switch (resultCode) {
            case -1:

                if (!mPageLoadingDialog.isShowing()) {
                    mPageLoadingDialog.show();
                }
                // close the activity if the access token does not arrive in time
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,
                                "Access Token not arrived. Dissmissing the loading dialog");
                        if (!isCloseActivtyStarts
                                && mPageLoadingDialog.isShowing()) {
                            closeActivity();
                        }
                    }
                }, ACCESS_TOKEN_TIME_OUT);

                break;
            // Cancel records failure "1" and finishes. onDestroy still posts, with LoginResult=1
            // and no token.
            case 0: {
                Log.d(TAG,
                        "In Samsung Account WebView back key is press case ");
                accessTokenValue = null;
                acl = null;
                loginResult = Integer.toString(1);
                finish();
            }
                break;

            // A network error records failure but does not finish the activity; the dialog's OK
            // button only dismisses the dialog.
            case -3: {
                CommonDialog networkErrorDialog = new CommonDialog(mContext,
                        1, 0, 1);
                networkErrorDialog.createDialog();
                networkErrorDialog.setTitle(getResources().getString(
                        R.string.title_dialog_pm_error));
                networkErrorDialog.setMessage(getResources().getString(
                        R.string.sa_network_error_text));

                accessTokenValue = null;
                acl = null;
                loginResult = Integer.toString(1);
                networkErrorDialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        networkErrorDialog.dismiss();
                    }
                });
                networkErrorDialog.show();
            }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Stores the token through setLoginInfo and unsubscribes, so only the first token is handled.
     * It then closes after 1000 ms. closeActivity reads the token back from preferences, not from
     * this parameter.
     */
    private SCSObserver mSCSObserver = new SCSObserver() {
        @Override
        public void onReceivedToken(String token) {
            Log.d(TAG, "onReceivedToken :" + (token != null ? "received" : "null"));

            MobileWebStoreUtils.setLoginInfo(mContext, token);

            SCSSubscriber.getInstance().unsubscribe(this);

            // close activity after completing onReceivedToken method call
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run the postdelayed");
                    closeActivity();
                }
            }, 1000);

        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // When stopped without finishing, a showing loading dialog is dismissed, which also
        // disables the timeout's close.
        if (!isFinishing() && !isDestroyed()) {
            if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                mPageLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy called");
        // Calling Asynctask to send the permisssions when activity ends
        sendHttpPostRequestTask mTask = new sendHttpPostRequestTask();
        mTask.execute();
        SCSSubscriber.getInstance().unsubscribe(mSCSObserver);
        mSCSObserver = null;
        super.onDestroy();
    }

    /**
     * The flag is set first to block the timeout path. loginResult is "0" when the access_token
     * preference is non-null and "1" otherwise; api_server_url becomes the acl parameter.
     */
    private void closeActivity() {
        Log.d(TAG, "closeActivity starts");
        isCloseActivtyStarts = true;
        accessTokenValue = HostManagerInterface.getInstance()
                .getPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                        "access_token");

        acl = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mDeviceId, "scs_pref_HM", "api_server_url");

        Log.d(TAG, "closeActivity accessTokenValue :" + (accessTokenValue != null ? "present" : "null"));
        Log.d(TAG, "closeActivity accessTokenValue :" + acl);
        if (accessTokenValue != null) {
            loginResult = Integer.toString(0);
        } else {
            loginResult = Integer.toString(1);
        }
        Log.d(TAG, "closeActivity starts success loginResult" + loginResult);
        // The dialog is dismissed only while the activity is neither finishing nor destroyed.
        if (!isFinishing() && !isDestroyed()) {
            if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                mPageLoadingDialog.dismiss();
            }
        }
        finish();
    }

    private static String resolveStoreBaseUrl(String link, String domain) {
        String storeUrl = "https://" + domain;
        if (link != null && domain != null) {
            Uri linkUri = Uri.parse(link);
            Uri storeUri = Uri.parse(storeUrl);
            if ("https".equalsIgnoreCase(linkUri.getScheme())
                    && linkUri.getHost() != null
                    && linkUri.getHost().equalsIgnoreCase(storeUri.getHost())) {
                return link;
            }
        }
        return storeUrl;
    }

    private void setPageLoadingDialog() {
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(
                R.string.ss_loading_ing_abb));
    }

    /**
     * A static class, so it holds no reference to the activity; it takes all its inputs from the
     * static fields.
     */
    public static class sendHttpPostRequestTask extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread().setName("AST:PLG:sendHttpPostRequestTask");
            Log.d(TAG, "sendHttpPOSTTask doInBackground");
            URL url1 = null;
            HttpsURLConnection conn1 = null;
            OutputStream os = null;
            String query = null;

            if (loginResult == null) {
                loginResult = Integer.toString(1);
            }
            // The domain is read again here, so a base URL from the bundle is kept only when its
            // host matches this stored domain.
            String storeDomain = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(mDeviceId,
                            "bnr_hm_shared_preference", "web_store_Domain");
            String urlString = resolveStoreBaseUrl(URLLINK, storeDomain)
                    + "/api/setPermission.as";
            Log.d(TAG, "sendHttpPOSTTask doInBackground setPermission URL =" + urlString);
            Log.d(TAG, "sendHttpPOSTTask doInBackground CID" + CID);
            Log.d(TAG, "sendHttpPOSTTask doInBackground Connect:" + Connect);
            Log.d(TAG, "sendHttpPOSTTask doInBackground loginResult:" + loginResult);
            Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionCode:" + Code);
            Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionGroupLabel:" + PermissionGroupLabel);
            Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionLabel:" + PermissionLabel);
            Log.d(TAG, "sendHttpPOSTTask doInBackground accessTokenValue:"
                    + (accessTokenValue != null ? "present" : "null"));
            Log.d(TAG, "sendHttpPOSTTask doInBackground acl:" + acl);

            Log.d(TAG,
                    "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os");
            try {
                url1 = new URL(urlString);
                conn1 = (HttpsURLConnection) url1.openConnection();
                conn1.setRequestMethod("POST");
                // TLS uses the socket factory from HostManagerUtils.createSystemCertificates.
                conn1.setSSLSocketFactory(HostManagerUtils
                        .createSystemCertificates().getSocketFactory());
                conn1.setDoOutput(true);
                // The fields become a form-encoded body, and getEncodedQuery gives
                // "cID=..&Connect=.." with no leading '?'.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("cID", CID)
                        .appendQueryParameter("Connect", Connect)
                        .appendQueryParameter("LoginResult", loginResult)
                        .appendQueryParameter("PermissionCode", Code)
                        .appendQueryParameter("PermissionGroupLabel",
                                PermissionGroupLabel)
                        .appendQueryParameter("PermissionLabel", PermissionLabel)
                        .appendQueryParameter("at", accessTokenValue)
                        .appendQueryParameter("acl", acl);
                query = builder.build().getEncodedQuery();

                os = conn1.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                // getResponseCode sends the request and waits for the reply. A non-200 reply is
                // not logged or retried.
                int responseCode = conn1.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    Log.d(TAG, "SendPermission is sent successfully");
                }

            } catch (UnknownHostException e) {
                // Failures are only printed, so the permission result is simply lost when the post
                // fails.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed again here in case an exception skipped the close above.
                // disconnect then frees the connection.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn1 != null) {
                    conn1.disconnect();
                }
            }
            // Pool threads are reused by AsyncTask, so the generic name is restored after the
            // work.
            Thread.currentThread().setName("AST:PLG");
            return null;
        }
    }
}
