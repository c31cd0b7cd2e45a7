/*
 * Sends a permission report for a watch app to a web store as an HTTPS form POST, and looks up the
 * store's domain first when none is stored. Callers fill static fields through the instance
 * setters and then call sendSetPermissionToServer. That method may read a local config file, takes
 * the domain from preferences or starts getDomainTask, and then either broadcasts a login-activity
 * intent or starts sendHttpPostRequestTask. getDomainTask.onPostExecute makes the same send
 * decision once its lookup succeeds. All request data lives in static fields shared by every
 * instance and task, so setters must run before the send call, and a later call overwrites values
 * that an earlier task may still read.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPostRequestForPermission {
    private static final String TAG = SendPostRequestForPermission.class.getSimpleName();
    /**
     * These fields are shared by all instances and tasks; the setters write them and background
     * threads read them when the POST is built.
     */
    private static String PermissionGroupLebel;
    private static String PermissionLabel;
    private static String acl;
    private static String URLLINK;
    private static String CID;
    private static String Connect;
    private static String accessToken;
    /**
     * Only ever set to "0", and only when a token is available; otherwise it keeps its previous
     * value, which starts as null.
     */
    private static String loginResult;
    private static String code;
    public static final int LOLLIPOP_MR1 = 22;
    private static boolean loginRequired = false;
    /**
     * Token read from the local config file; empty means none, and a non-empty value replaces
     * accessToken inside the POST task.
     */
    private static String configAccessToken = "";
    private static final String TEST_WEB_STORE_FOLDER = "test_web_store";
    private static final String PARAMETERS_FILE_LOCAL_PATH = TEST_WEB_STORE_FOLDER + File.separator + "test_config.txt";
    /**
     * Kept across calls so a later send can see whether a lookup is still running instead of
     * starting another one.
     */
    private static getDomainTask mgetDomainTask = new getDomainTask();
    public void setGearAppsUrl(String CIDNO){
        CID = CIDNO;
    }
    /**
     * Connect may end up holding the GM state number rather than the state passed in; see
     * checkGMStateAndReason.
     */
    public  void setConnect(String state, final String deviceId){
        Connect = checkGMStateAndReason(state, deviceId);
    }
    public  void setPermissionGroupLebel(String text){
        PermissionGroupLebel = text;
    }

    public void setPermissionLabel(String name){
        PermissionLabel = name;
    }
    public void setAcl(String permAcl){
        acl = permAcl;
    }
    public void setAccessToken(String permaccessToken){
        accessToken = permaccessToken;
    }
    public void setLoginRequired(boolean callLoginRequired){
        loginRequired = callLoginRequired;
    }
    public void setCode(String coderep){
        code = coderep;
    }
    /**
     * Returns reason unchanged for "-400" and "-1001". Otherwise it asks the device's package
     * manager for its GM state and returns reason only when that state is 1, else the state as
     * text. With a null manager the state stays 0, so reason "5" yields "0"; with state 1 it
     * yields "5". reason must not be null.
     */
    public String checkGMStateAndReason(String reason, final String deviceID) {
            IPackageManager pm = CommonUtils.getPackageManager(deviceID);
            int state = 0;
            if (!reason.equals("-400") && !reason.equals("-1001")) {
                String result = reason;
                if (pm != null) {
                    state = pm.checkGMState();
                    Log.d(TAG, "GM status : " + state);
                } else {
                    Log.d(TAG, "pm is null");
                }
                if (state == 1) {
                    result = reason;
                } else {
                    // GM is not normal: report the GM state instead of the reason.
                    result = Integer.toString(state);
                }
                return result;
            } else {
                return reason;
            }
        }
    /**
     * The config file is read first so that its access token is in place before the token checks
     * below.
     */
    public void sendSetPermissionToServer(Context context, String deviceID) {
        Log.d(TAG, "sendSetPermissionToServer");
        File testWebStore = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + TEST_WEB_STORE_FOLDER);
        Log.d(TAG," sendSetPermissionToServer() testWebStore.exists(): " + testWebStore.exists());

        // The config file is read only on builds whose version name contains "ENG" and that have
        // the test_web_store folder on external storage.
        if (isEngBuild() && testWebStore.exists()){
            File localParametersFile=new File(Environment
                    .getExternalStorageDirectory()
                    + File.separator
                    + PARAMETERS_FILE_LOCAL_PATH);
            Log.d(TAG,"sendSetPermissionToServer() localParametersFile.exists()" + localParametersFile.exists());
            if (localParametersFile.exists()){
                processLinebyLine(localParametersFile);
            }
        }
        URLLINK = PrefUtils.getWebStoreDomianPref(context, "web_store_Domain");
        // With no stored domain the lookup runs in the background and URLLINK stays null or empty
        // here, so the send below is skipped and getDomainTask.onPostExecute performs it instead.
        if (URLLINK == null || (URLLINK != null && URLLINK.equals(""))) {
            // an AsyncTask can run only once, so a finished one is replaced
            if(mgetDomainTask ==null || mgetDomainTask.getStatus() == AsyncTask.Status.FINISHED) {
                mgetDomainTask = new getDomainTask();
            }
            // A task that is already running will send when it finishes, so it is not started
            // twice; a pending task is started.
            if(mgetDomainTask.getStatus() != AsyncTask.Status.RUNNING) {
                mgetDomainTask.execute();
            }
        } else {
            URLLINK = "https://" + URLLINK;
        }

        if (URLLINK != null && !URLLINK.equals("")) {
            // When login is required and there is no token, the data goes to the login activity by
            // broadcast instead of being posted.
            if (loginRequired && accessToken == null) {
                Log.d(TAG, "sendSetPermissionToServer() launchSamsungAccountLoginActivity");
                launchSamsungAccountLoginActivity(deviceID);
            } else {
                // With no token of either kind, a POST goes out only when no permission code is
                // set, login is not required and a CID exists; loginResult is then left as it was.
                if (accessToken == null && configAccessToken.equals("")) {
                    if (code == null && !loginRequired && CID != null) {
                        new sendHttpPostRequestTask()
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // A token from the setter or the config file marks the login as succeeded with
                    // "0".
                    loginResult = Integer.toString(0);
                    new sendHttpPostRequestTask()
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

    }
    /**
     * Builds and sends the form POST from the static fields on a pool thread; the response body is
     * never read, and failures are only printed with no retry.
     */
    public static class sendHttpPostRequestTask extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread().setName("AST:sendHttpPostRequestTask");

            Log.d(TAG, "sendHttpPOSTTask doInBackground");
            OutputStream os = null;
            HttpsURLConnection conn = null;
            String setPermissionUrl = URLLINK + "/api/setPermission.as";
            Log.d(TAG, "sendHttpPOSTTask doInBackground setPermission URL =" + setPermissionUrl);

            Log.d(TAG, "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os and higher");
            File localParametersFile=new File(Environment
                    .getExternalStorageDirectory()
                    + File.separator
                    + PARAMETERS_FILE_LOCAL_PATH);

            try {
                conn = (HttpsURLConnection) new URL(setPermissionUrl).
                        openConnection();
                conn.setRequestMethod("POST");
                // The socket factory comes from SecurityUtils.createSystemCertificates rather than
                // the connection's default.
                conn.setSSLSocketFactory(SecurityUtils.createSystemCertificates().
                        getSocketFactory());
                conn.setDoOutput(true);
                if (!configAccessToken.equals("")) {
                    accessToken = configAccessToken;
                }
                // Connection is rechecked at send time, so a device that disconnected after
                // setConnect overrides the stored Connect value.
                if (WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear") == null) {
                    // No Gear connected: report the connection as terminated.
                    Connect = Integer.toString(-1001);
                }
                Log.d(TAG, "sendHttpPOSTTask doInBackground CID=" + CID);
                Log.d(TAG, "sendHttpPOSTTask doInBackground Connect=" + Connect);
                Log.d(TAG, "sendHttpPOSTTask doInBackground loginResult=" +
                        loginResult);
                Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionCode=" +
                        code);
                Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionGroupLebel=" +
                        PermissionGroupLebel);
                Log.d(TAG, "sendHttpPOSTTask doInBackground PermissionLabel=" +
                        PermissionLabel);
                Log.d(TAG, "sendHttpPOSTTask doInBackground accessTokenValue=" +
                        (accessToken != null ? "<hidden>" : null));
                Log.d(TAG, "sendHttpPOSTTask doInBackground acl=" +
                        acl);

                // Uri.Builder percent-encodes names and values and joins them with "&", giving a
                // body such as "cID=...&Connect=...".
                String postData = new Uri.Builder()
                        .appendQueryParameter("cID", CID)
                        .appendQueryParameter("Connect", Connect)
                        .appendQueryParameter("LoginResult", loginResult)
                        .appendQueryParameter("PermissionCode", code)
                        .appendQueryParameter("PermissionGroupLabel", PermissionGroupLebel)
                        .appendQueryParameter("PermissionLabel", PermissionLabel)
                        .appendQueryParameter("at", accessToken)
                        .appendQueryParameter("acl", acl)
                        .build().getEncodedQuery();
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(postData);
                writer.flush();
                writer.close();
                os.close();
                // getResponseCode completes the exchange; only HTTP 200 is logged, and other codes
                // pass silently.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    Log.d(TAG, "SendPermission is sent successfully");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Thread.currentThread().setName("AST:HM");
            return null;
        }
    }

    private static String convertHttpStreamToString(InputStream inputStream) {
        // The delimiter "\\A" matches only the start of input, so the whole stream is read as one
        // token; an empty stream gives "".
        Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Passes each line of the config file to the string overload; a missing file is only printed
     * and the defaults stay in place.
     */
    private static void processLinebyLine(File localParametersFile) {
        Scanner AparamFileScanner = null;
        try {
            AparamFileScanner = new Scanner(localParametersFile);
            while (AparamFileScanner.hasNextLine()) {
                String line = AparamFileScanner.nextLine();
                processLinebyLine(line);
            }
            AparamFileScanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    private static void processLinebyLine(String aLine) {
        Scanner sLine = new Scanner(aLine);
        // Splits on "=": "UrlLink=host" gives parameter "UrlLink" and value "host". "UrlLink=" has
        // no second token, so the catch sets an empty value. In "a=b=c" only "b" is used.
        sLine.useDelimiter("=");
        if (sLine.hasNext()) {
            String parameter = null;
            String value = "";
            try {
                parameter = sLine.next();
                value = sLine.next();
                setValuesForParameters(parameter, value);
            } catch (NoSuchElementException e) {
                setValuesForParameters(parameter, "");
            }
        } else {
            Log.d("TAG", "Empty or invalid line. Unable to process.");
        }
    }
    /**
     * Only the exact, case-sensitive keys "UrlLink" and "accessTokenValue" are applied, and any
     * other key is ignored; parameter is never null here because hasNext returned true.
     */
    private static void setValuesForParameters(String parameter, String value) {

        if (parameter.equals("UrlLink")) {
            URLLINK = value;
        }
        if (parameter.equals("accessTokenValue")) {
            configAccessToken = value;
        }


    }
    /**
     * Passes the pending data to the login activity through a broadcast, without the access token
     * or acl; deviceId may be null when onPostExecute calls this with nothing connected.
     */
    private static void launchSamsungAccountLoginActivity(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("cID", CID);
        bundle.putString("Connect", Connect);
        bundle.putString("PermissionGroupLabel", PermissionGroupLebel);
        bundle.putString("PermissionLabel", PermissionLabel);
        bundle.putString("URLLINK", URLLINK);
        bundle.putString("Code", code);
        Intent intent = new Intent("com.samsung.android.gearplugin.launch.WEB_STORE_LOGIN_ACTIVITY");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("bundle", bundle);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(),intent);

    }

    /**
     * Looks up the store domain for the device's MCC off the main thread; the resolved domain, or
     * null, goes to onPostExecute.
     */
    public static class getDomainTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            Thread.currentThread().setName("AST:getDomainTask");
            // An MCC from the test config takes precedence; otherwise the device MCC is used, or
            // "" when there is none, which makes the query "mcc=".
            String mcc = CommonUtils.getMCCFromTestconfig();
            if (mcc == null) {
                mcc = SharedCommonUtils.getMCC(HMApplication.getAppContext());
                if (TextUtils.isEmpty(mcc)) {
                    mcc = "";
                }
            }
            String getDomainURLTestConfig = CommonUtils.getDomainUrlForWebStore();
            int currentOSVersion = Build.VERSION.SDK_INT;
            Log.d(TAG, "getDomainForWebStore curreentOSVersion:" + currentOSVersion);
            Log.d(TAG, "getDomainForWebStore getDomainURLTestConfig:" + getDomainURLTestConfig);
            String getDomainURL = "https://" + getDomainURLTestConfig +
                    "/api/getDomain.as?mcc=" + mcc;
            String strResponse = "";
            String Domain1 = null;
            File localParametersFile = new File(Environment
                    .getExternalStorageDirectory()
                    + File.separator
                    + PARAMETERS_FILE_LOCAL_PATH);
                    Log.d(TAG, "getDomainTask doInBackground Excuting normal API for M OS and higher.");
                    HttpsURLConnection urlConnection = null;
                    InputStream inputStream = null;
                    try {
                        urlConnection = (HttpsURLConnection) new URL(getDomainURL).openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setSSLSocketFactory(SecurityUtils.createSystemCertificates().
                                getSocketFactory());
                        int statusCode = urlConnection.getResponseCode();
                        // Only HTTP 200 is parsed; any other status leaves Domain1 null, so
                        // nothing is sent afterwards.
                        if (statusCode == 200) {
                            inputStream = urlConnection.getInputStream();
                            strResponse = convertHttpStreamToString(inputStream);
                            Log.d(TAG, "getDomainForWebStore() strResponse" + strResponse);
                            JSONObject jsonResponse = new JSONObject(strResponse);
                            // getString throws JSONException when a key is missing, and returnCode
                            // and errorCode are read first, so a missing one leaves Domain1 null
                            // even when domain is present. Both codes are only logged, never
                            // checked.
                            String returnCode = jsonResponse.getString("returnCode");
                            String errorCode = jsonResponse.getString("errorCode");
                            Domain1 = jsonResponse.getString("domain");
                            Log.d(TAG, "getDomainTask doInBackground returnCode" + returnCode);
                            Log.d(TAG, "getDomainTask doInBackground errorCode" + errorCode);
                            Log.d(TAG, "getDomainTask doInBackground domain" + Domain1);
                            // Saving the domain lets later sends skip the lookup; the MCC that was
                            // used is saved alongside it.
                            PrefUtils.updateWebStoreDomainPref(HMApplication.getAppContext(),
                                    "web_store_Domain",
                                    Domain1);
                            PrefUtils.updateWebStoreDomainPref(HMApplication.getAppContext(),
                                    "web_store_mcc",
                                    mcc);
                            // URLLINK is set here on the worker thread so that the POST task
                            // started from onPostExecute finds it.
                            URLLINK = "https://" + Domain1;
                        } else {
                            Log.d(TAG, "Http error " + statusCode);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
            Thread.currentThread().setName("AST:HM");
            return Domain1;
        }

        /**
         * Runs on the main thread after the lookup and applies the same send rules as
         * sendSetPermissionToServer. When the lookup failed and no domain was resolved, nothing
         * is sent.
         */
        protected void onPostExecute(String Domain1) {
            if (Domain1 == null) {
                Log.d(TAG, "getDomainTask onPostExecute no domain");
                return;
            }
            if (loginRequired && accessToken == null) {
                // No device ID is carried into the task, so the device connected at this moment is
                // used.
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                launchSamsungAccountLoginActivity(deviceId);
            } else {
                if (accessToken == null && configAccessToken.equals("")) {
                    if (code == null && !loginRequired && CID != null) {
                        new sendHttpPostRequestTask()
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    loginResult = Integer.toString(0);
                    new sendHttpPostRequestTask()
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
    /**
     * Looks for "ENG", case-sensitively, in the app's own version name rather than the platform
     * build type; a failed package lookup counts as not ENG.
     */
    private static boolean isEngBuild() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = HMApplication.getAppContext().getPackageManager()
                    .getPackageInfo(HMApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        }

        String versionName = packageInfo.versionName;
        Log.d(TAG, "GM Version :" + versionName);
        if (versionName != null && versionName.contains("ENG")) {
            return true;
        } else return false;
    }
}
