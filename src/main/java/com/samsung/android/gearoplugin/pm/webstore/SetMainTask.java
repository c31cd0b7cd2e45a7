/*
 * Sends a form-encoded POST to a web store "setMain.as" endpoint off the main thread and reports
 * the outcome through the store's event listener. doInBackground resolves the server address,
 * filling it from a per-device saved preference when absent, and writes defaults into the shared
 * MobileWebStoreConfig. It then posts the config's values and, on HTTP 200, hands the response
 * stream to MobileWebStoreUtils.getCIDfromresonse together with that config. Failures send
 * "unknown" or "timeout" events from the background thread. The success flag stored at the end of
 * doInBackground is read by onPostExecute, which AsyncTask runs afterwards on the main thread, to
 * decide whether to send a page URL.
 */
package com.samsung.android.gearoplugin.pm.webstore;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

class SetMainTask extends AsyncTask<Void, Void, MobileWebStoreConfig> {

    private static final String TAG = SetMainTask.class.getSimpleName();
    private Context mContext = null;
    private String deviceID;
    /**
     * Supplies every request parameter and is modified by this task (URL link, access token, volt
     * model, API version). The same object is returned as the task result.
     */
    private MobileWebStoreConfig mConfig;
    /**
     * Written only at the end of doInBackground and read in onPostExecute. It stays false if the
     * task returns early because no URL link could be found.
     */
    private boolean mSucceeded = false;

    public SetMainTask(Context mContext, String deviceId, MobileWebStoreConfig config) {
        this.mContext = mContext;
        deviceID = deviceId;
        mConfig = config;
    }

    @Override
    protected MobileWebStoreConfig doInBackground(Void... arg0) {

        // The thread name is set back to "AST:PLG" on the early return below and after a failed
        // request.
        Thread.currentThread().setName("AST:PLG:sendHttpPostTask");
        Log.d(TAG, "sendHttpPOSTTask doInBackground");

        // When the config has no link, the domain saved for this device in preferences is used
        // instead; if that lookup also gives null, an error event is sent and the task ends.
        if (mConfig.getURLLink() == null) {
            Log.d(TAG, "sendHttpPOSTTask getURLLink is null case.");
            mConfig.setURLLink(HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "bnr_hm_shared_preference",
                    "web_store_Domain"));
            Log.d(TAG, "sendHttpPOSTTask getURLLink : " + mConfig.getURLLink());
            if (mConfig.getURLLink() == null) {
                if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                    MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
                }
                Thread.currentThread().setName("AST:PLG");
                return mConfig;
            }
        }

        String entranceApi = null;
        if (!mConfig.getURLLink().contains("https://") && !mConfig.getURLLink().contains("http://")) {
            entranceApi = "https://" + mConfig.getURLLink();
        } else {
            entranceApi = mConfig.getURLLink();
        }

        entranceApi += ("/api/setMain.as");
        Log.d(TAG, "sendHttpPostTask doInBackground() enrerance API is :" + entranceApi);
        int currentOSVersion = Build.VERSION.SDK_INT;
        Log.d(TAG, "sendHttpPostTask doInBackground() currentOSVersion=" + currentOSVersion);
        Log.d(TAG,
                "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os and higher");

        HttpsURLConnection connect = null;
        InputStream is = null;
        OutputStream os = null;


        // Despite its name, this is true only when the server answered 200 and response parsing
        // returned without throwing.
        boolean exceptionFlag = false;

        try {
            URL url = new URL(entranceApi);
            connect = (HttpsURLConnection) url.openConnection();
            connect.setRequestMethod("POST");
            // TLS sockets for this connection come from the context built by
            // HostManagerUtils.createSystemCertificates.
            connect.setSSLSocketFactory(HostManagerUtils
                    .createSystemCertificates().getSocketFactory());
            // Both timeouts are 40000 ms, that is 40 seconds for connecting and 40 seconds for
            // reading.
            connect.setConnectTimeout(40000);
            connect.setReadTimeout(40000);
            // Needed so the connection accepts the request body written below.
            connect.setDoOutput(true);

            // This check only logs; it does not change what is sent.
            if (mConfig.getAccessTokenValue() == null
                    || TextUtils.isEmpty(mConfig.getAccessTokenValue())) {
                Log.d(TAG, "Token is empty. need to login.");
            } else {
                Log.d(TAG, "Token value is existed.already Logined.");
            }

            // A non-empty config token replaces the access token sent as "at".
            // getConfigAccessTokenValue must not return null, or the resulting exception ends in
            // the generic catch with an "unknown" event.
            if (!mConfig.getConfigAccessTokenValue().equals("")) {
                mConfig.setAccessTokenValue(mConfig.getConfigAccessTokenValue());
            }

            // Defaults are written back into the shared config, so later users of the same object
            // see "N" and "5.0".
            if (mConfig.getVoltModel().equals("")) {
                mConfig.setVoltModel("N");
            }

            if (mConfig.getWebApiVersion().equals("")) {
                mConfig.setWebApiVersion("5.0");
            }

            // The builder is used only to percent-encode the pairs. getEncodedQuery then yields a
            // body such as "mcc=a&mnc=b&..." in this order.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("mcc", mConfig.getMcc())
                    .appendQueryParameter("mnc", mConfig.getMnc())
                    .appendQueryParameter("csc", mConfig.getCsc())
                    .appendQueryParameter("deviceModel", mConfig.getDeviceModel())
                    .appendQueryParameter("openApiVersion", mConfig.getApiLevel())
                    .appendQueryParameter("gosversion", mConfig.getgOSVersion())
                    .appendQueryParameter("manufacturer", mConfig.getsDeviceName())
                    .appendQueryParameter("at", mConfig.getAccessTokenValue())
                    .appendQueryParameter("acl", mConfig.getAclValue())
                    .appendQueryParameter("preloadApp", mConfig.getPreLoadAppsList())
                    .appendQueryParameter("postloadApp", mConfig.getPostLoadAppsList())
                    .appendQueryParameter("deviceId", mConfig.getDevice_ID())
                    .appendQueryParameter("duid", mConfig.getHashDuid())
                    .appendQueryParameter("webApiVersion", mConfig.getWebApiVersion())
                    .appendQueryParameter("debugStaticUrl", mConfig.getDebugStaticURL())
                    .appendQueryParameter("voltModel", mConfig.getVoltModel())
                    .appendQueryParameter("managerVersion", mConfig.getManagerVersion())
                    .appendQueryParameter("gearSerial", mConfig.getGearSerial())
                    .appendQueryParameter("deviceLocale", mConfig.getDeviceLocale())
                    .appendQueryParameter("timezoneOffset", mConfig.getTimezoneOffset());


            String query = builder.build().getEncodedQuery();

            // Opening the output stream starts the connection; the body is written as UTF-8.
            os = connect.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The query carries the access token, so its content is not logged
            HostManagerInterface.getInstance().PMlogging(TAG, "setMain Parameter set");

            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            // Reading the response code completes the request and returns the server's status.
            int responseCode = connect.getResponseCode();
            HostManagerInterface.getInstance().PMlogging(TAG, "setMain resposneCode :" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connect.getInputStream();
                // exceptionFlag is set only after this returns, so an exception thrown while
                // parsing is treated as a failure.
                MobileWebStoreUtils.getCIDfromresonse(is, mContext, deviceID, mConfig);
                exceptionFlag = true;
            } else {
                exceptionFlag = false;
                Log.d(TAG, "Http error " + responseCode);
                if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                    MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
                }
            }
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            Log.d(TAG, "sendHttpTask timeout.");
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("timeout");
            }
            exceptionFlag = false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            exceptionFlag = false;
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            exceptionFlag = false;
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (Exception e) {
            e.printStackTrace();
            exceptionFlag = false;
            if (MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } finally {
            // Close the connections
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ie1) {
                    ie1.printStackTrace();
                }
            }
            if (connect != null) {
                connect.disconnect();
            }
        }

        // Copied to the field so that onPostExecute, which runs later on another thread, can tell
        // success from failure.
        mSucceeded = exceptionFlag;
        if (!exceptionFlag) {
            // Set the name of the Thread to Plugin Main
            Thread.currentThread().setName("AST:PLG");
        }

        return mConfig;
    }

    @Override
    protected void onPostExecute(MobileWebStoreConfig config) {
        Log.d(TAG, "onPostExecute()sendHttpPostTask");

        // The page URL is sent only after a successful request. Debug requests get the debug page
        // URL instead of the main one.
        if (mSucceeded && MobileWebStoreUtils.getWebStoreEventListener() != null) {
            // Comparing from the literal side keeps a null getFromWhere value from throwing; null
            // falls through to the main page URL.
            if ("debug".equals(mConfig.getFromWhere())) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent(mConfig.getDebugModePageURL());
            } else {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent(mConfig.getMainPageURL());
            }
        }
        // Logged on every call, even when no URL was sent because the request failed or no
        // listener is set.
        Log.d(TAG, "send getMain URL.");
    }
}
