/*
 * Runs an account sign-in step for a web store permission request and then reports its outcome to
 * the store server. onCreate copies the device id, cID and permission fields from the launching
 * intent into static fields, resolves the store base URL from host manager preferences, and
 * subscribes an observer for the access token. When isSamsungDevice reports false, onStart opens
 * SAWebViewActivity to get a token, and a successful return shows a loading dialog that waits for
 * the token. closeActivity reads the stored token, sets the login result and finishes. onDestroy
 * always starts sendHttpPostRequestTask, which posts the static fields to the setPermission
 * endpoint.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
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

/**
 * The request data is kept in static fields because the static nested task has no reference to
 * this instance and reads them when it runs after onDestroy.
 */
public class WebStoreSamsungAccountLoginActivity extends Activity {
    static final String TAG = WebStoreSamsungAccountLoginActivity.class.getSimpleName();

    /**
     * Milliseconds (20 seconds), counted from the RESULT_OK return of the web view, before the
     * loading dialog gives up waiting for a token.
     */
    private static int ACCESS_TOKEN_TIME_OUT = 20000;
    private Bundle launchBundle;
    private static String Code;
    /**
     * Holds "0" for success or "1" for failure; it stays null until a path decides, and the task
     * then treats null as "1".
     */
    private static String loginResult;
    private static String Connect;
    private static String CID;
    private static String mDeviceId;
    private static String URLLINK;
    private static String PermissionGroupLabel;
    private static String PermissionLabel;

    private static String accessTokenValue;
    private static String acl;

    /**
     * Static; reset in onCreate so each launch starts with its own timeout close enabled.
     */
    private static boolean isCloseActivtyStarts = false;
    /**
     * Keeps onStart, which runs again when the web view returns, from launching a second sign-in.
     */
    private boolean mSignInStarted = false;
    private CommonDialog mPageLoadingDialog;
    private Activity mContext = null;

    /**
    * To receive the access token
    */

    private SCSObserver mSCSObserver = new SCSObserver() {
        @Override
        public void onReceivedToken(String token) {
            Log.i(TAG, "onReceivedToken :" + (token != null));
            // Stores the token, then unsubscribes so that only the first token is handled. The
            // one-second delay comes before closeActivity reads the token back from preferences.
            MobileWebStoreUtils.setLoginInfo(mContext, token);
            SCSSubscriber.getInstance().unsubscribe(this);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run the postdelayed");
                    closeActivity();
                }
            }, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, Configuration.ORIENTATION_PORTRAIT);
        mContext = this;
        // The static fields outlive earlier instances, so they are cleared here; otherwise a
        // previous launch's token or result would be posted for this request.
        isCloseActivtyStarts = false;
        loginResult = null;
        accessTokenValue = null;
        acl = null;
        mDeviceId = getIntent().getStringExtra("deviceId");
        launchBundle = getIntent().getBundleExtra("bundle");
        // This cID is replaced by the bundle's cID whenever a bundle is present.
        CID = getIntent().getStringExtra("cID");

        final BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
        if (hostManagerInterface!=null && hostManagerInterface.IsAvailable()){
            Log.i(TAG,"Hostmanager URLLINK "+URLLINK);
            // Runs only when the host manager is already available; the assignment is synchronous,
            // so the stored domain is prefixed here.
            URLLINK = "https://" + HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "web_store_Domain");
        } else {
            Log.i(TAG,"Hostmanager is null");
            URLLINK = null;
            // URLLINK stays null until the host manager connects, so the bundle check below sees
            // no domain and rejects the bundle link. For that reason the callback checks the
            // bundle link again itself.
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    String domainLink = "https://" + HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "web_store_Domain");
                    String requestedLink = launchBundle != null ? launchBundle.getString("URLLINK") : null;
                    // A bundle link is used only if it is https and its host matches the domain's
                    // host; in any other case the stored domain is used.
                    URLLINK = isWebStoreLink(requestedLink, domainLink) ? requestedLink : domainLink;
                    Log.i(TAG,"Hostmanager URLLINK "+URLLINK);
                }
            },0);
        }

        if (launchBundle != null) {
            CID = launchBundle.getString("cID");
            Connect = launchBundle.getString("Connect");
            PermissionGroupLabel = launchBundle.getString("PermissionGroupLabel");
            PermissionLabel = launchBundle.getString("PermissionLabel");
            String requestedLink = launchBundle.getString("URLLINK");
            // When the host manager is available, a bundle link over https with the same host as
            // the stored domain replaces URLLINK. A plain http link on that host is rejected
            // because of its scheme, and the domain URL is kept.
            if (isWebStoreLink(requestedLink, URLLINK)) {
                URLLINK = requestedLink;
            } else {
                Log.i(TAG, "URLLINK from bundle does not match web store domain");
            }
            Code = launchBundle.getString("Code");
        }

        // Subscribing here, before onStart starts the sign-in, means a token that arrives while
        // the web view is open is still received.
        SCSSubscriber.getInstance().subscribe(mSCSObserver);
        setPageLoadingDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart called");
        if (!SharedCommonUtils.isSamsungDevice() && !mSignInStarted) {
            mSignInStarted = true;
            Log.i(TAG, "SCS::UI::Other devices : at least one of them doesn't exist : request new ones");
            Log.i(TAG, "SCS::Redirect to SCS for other devices...uid : " + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            Intent welcomeIntent = new Intent(mContext, SAWebViewActivity.class);
            welcomeIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            // Request code 1998 is the only one that onActivityResult acts on; any other code
            // falls through the outer switch without effect.
            startActivityForResult(welcomeIntent, 1998);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"onActivityResult result code:"+resultCode);
        switch (requestCode) {
            case 1998 :
                switch (resultCode) {
                    case Activity.RESULT_OK :
                        // To show the Loading Dialog
                        if (!mPageLoadingDialog.isShowing()) {
                            mPageLoadingDialog.show();
                        }

                        // Start the timer to wait for Access token
                        // If the token doesn't arrive close the activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run(){
                                Log.i(TAG, "Access Token not arrived. Dissmissing the loading dialog");
                                    // Skips the timeout close when closeActivity has already run
                                    // from the token observer, or when the dialog is no longer
                                    // showing, for example after onStop dismissed it.
                                    if (!isCloseActivtyStarts && (mPageLoadingDialog.isShowing())) {
                                        closeActivity();
                                    }
                                }
                            }, ACCESS_TOKEN_TIME_OUT);
                        break;
                    // network error
                    case -3 :
                        // Unlike the cancel case, this path leaves the activity open behind an
                        // error dialog. The failure result set below is posted once the activity
                        // is later destroyed.
                        final CommonDialog ERRORDialog = new CommonDialog(mContext, 1, 0, 1);
                        ERRORDialog.createDialog();
                        ERRORDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
                        ERRORDialog.setMessage(getResources().getString(R.string.sa_network_error_text));
                        //prepare the variables so that Login result is treated as Fail
                        accessTokenValue = null;
                        acl = null;
                        loginResult = Integer.toString(1);
                        ERRORDialog.setOkBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ERRORDialog.dismiss();
                            }
                        });
                        ERRORDialog.show();
                        break;
                    case Activity.RESULT_CANCELED :
                    //prepare the variables so that Login result is treated as Fail
                        Log.i(TAG, "In Samsung Account WebView back key is press case ");
                        // Clears the token and API URL and marks failure, so the post that finish
                        // triggers through onDestroy reports "1".
                        accessTokenValue = null;
                        acl = null;
                        loginResult = Integer.toString(1);
                        finish();
                        break;
                }
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog only when the activity is merely stopping; when it is finishing,
        // closeActivity has already handled the dialog.
        if (!isFinishing() && !isDestroyed()) {
            if ( mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                mPageLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy called");
        // Runs on every destroy, whichever way the activity closed. The task reads the static
        // fields when it executes, so it sends whatever result the last path set.
        new sendHttpPostRequestTask().execute();
        SCSSubscriber.getInstance().unsubscribe(mSCSObserver);
        // Dropping the observer after unsubscribing keeps a late token callback from reaching this
        // destroyed activity through this field.
        mSCSObserver = null;
        super.onDestroy();
    }

    private void closeActivity() {
        Log.i(TAG, "closeActivity starts");
        // Set first, so that the pending timeout runnable sees it and does not close the activity
        // a second time.
        isCloseActivtyStarts = true;

        //get the accessToken and API server URL. and assign the loginResult
        accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename( mDeviceId, "scs_pref_HM", "access_token");
        acl = HostManagerInterface.getInstance().getPreferenceWithFilename( mDeviceId, "scs_pref_HM", "api_server_url");
        Log.i(TAG, "closeActivity accessTokenValue :" + (accessTokenValue != null));
        Log.i(TAG, "closeActivity accessTokenValue :" + acl);
        // Success depends only on whether a token is stored; acl may still be null and is posted
        // as it is.
        if (accessTokenValue != null ){
            loginResult = Integer.toString(0);
        } else {
            loginResult = Integer.toString(1);
        }

        Log.i(TAG, "closeActivity starts success loginResult"+loginResult);
        if (!isFinishing() && !isDestroyed()) {
            if ( mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                mPageLoadingDialog.dismiss();
            }
        }
        finish();
    }

    /**
     * Returns true only when both arguments are non-null, link uses the https scheme, and its host
     * equals the host of domainLink, ignoring case. The scheme of domainLink is not checked.
     */
    private static boolean isWebStoreLink(String link, String domainLink) {
        if (link == null || domainLink == null) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && host.equalsIgnoreCase(Uri.parse(domainLink).getHost());
    }

    private void setPageLoadingDialog() {
        // Created once in onCreate but shown only after a RESULT_OK from the web view.
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
    }

    /**
     * Static nested task that holds no activity reference; all of its inputs come from the outer
     * class's static fields.
     */
    public static class sendHttpPostRequestTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread().setName("AST:PLG:sendHttpPostRequestTask");
            Log.i(TAG, "sendHttpPOSTTask doInBackground");
            OutputStream out = null;
            HttpsURLConnection urlConnection = null;
            // Built when the task runs, from whatever URLLINK holds at that moment.
            String setPermissionURL = URLLINK + "/api/setPermission.as";
            if(loginResult==null){
                loginResult = Integer.toString(1);
            }

            Log.i(TAG, "sendHttpPOSTTask doInBackground setPermission URL =" + setPermissionURL);
            Log.i(TAG, "sendHttpPOSTTask doInBackground CID"+CID);
            Log.i(TAG, "sendHttpPOSTTask doInBackground Connect:"+Connect);
            Log.i(TAG, "sendHttpPOSTTask doInBackground loginResult:"+loginResult);
            Log.i(TAG, "sendHttpPOSTTask doInBackground PermissionCode:"+Code);
            Log.i(TAG, "sendHttpPOSTTask doInBackground PermissionGroupLabel:"+PermissionGroupLabel);
            Log.i(TAG, "sendHttpPOSTTask doInBackground PermissionLabel:"+PermissionLabel);
            Log.i(TAG, "sendHttpPOSTTask doInBackground accessTokenValue:"+(accessTokenValue != null));
            Log.i(TAG, "sendHttpPOSTTask doInBackground acl:"+acl);

            Log.i(TAG, "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os");

            try {
                // normal API flow
                URL url = new URL(setPermissionURL);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // Uses a socket factory taken from the system certificate setup returned by
                // HostManagerUtils, in place of the connection's default factory.
                urlConnection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());

                // Enable POST Mode.
                urlConnection.setDoOutput(true);

                // Prepare query contains POST Information.
                String POSTMessage = new Uri.Builder()
                        .appendQueryParameter("cID", CID)
                        .appendQueryParameter("Connect", Connect)
                        .appendQueryParameter("LoginResult", loginResult)
                        .appendQueryParameter("PermissionCode", Code)
                        .appendQueryParameter("PermissionGroupLabel", PermissionGroupLabel)
                        .appendQueryParameter("PermissionLabel", PermissionLabel)
                        .appendQueryParameter("at", accessTokenValue)
                        .appendQueryParameter("acl", acl)
                        .build().getEncodedQuery();

                // Open connection for sending data
                out = urlConnection.getOutputStream();
                // The body is the form-encoded query string built above, written as UTF-8.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(out, "UTF-8"));
                writer.write(POSTMessage);
                writer.flush();
                writer.close();
                out.close();

                // Reading the response code completes the request. A response other than 200 is
                // not logged and is not retried.
                int HttpResult = urlConnection.getResponseCode();
                if (HttpResult == HttpsURLConnection.HTTP_OK) {
                    Log.i(TAG, "SendPermission is sent successfully");
                }
            } catch (UnknownHostException e) {
                // Every failure is only printed. The task still returns null, so the result is
                // lost with no retry.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Restores the shared pool thread's name after the custom name set at the start of the
            // task.
            Thread.currentThread().setName("AST:PLG");
            return null;
        }
    }
}
