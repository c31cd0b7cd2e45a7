/*
 * Sends a device and account profile as a form-encoded POST to a web store's setMain endpoint on a
 * background thread, then reports a page URL to the web store event listener. doInBackground works
 * out the domain, fills in defaults on the shared MobileWebStoreConfig and writes its fields as
 * the request body. On HTTP 200 it passes the response stream, context, device ID and config to
 * MobileWebStoreUtils and sets mSucceeded. onPostExecute reads that flag and the same config
 * instance, so what it reports depends on what the background phase wrote into them.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore;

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
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

class SetMainTask extends AsyncTask<Void, Void, MobileWebStoreConfig> {
    private static final String TAG = "GPM::" + "SetMainTask";
    private String deviceID;
    private MobileWebStoreConfig mConfig;
    private Context mContext;
    /**
     * Written only on the background thread after a 200 response has been passed on for parsing.
     * AsyncTask runs onPostExecute after doInBackground returns, so the flag carries the outcome
     * to the main thread.
     */
    private boolean mSucceeded = false;
    public SetMainTask(Context context, String device_id, MobileWebStoreConfig config) {
        this.mContext = context;
        this.deviceID = device_id;
        this.mConfig = config;
    }

    protected MobileWebStoreConfig doInBackground(Void... params) {
        // The thread keeps this name during the request and is renamed to AST:PLG before the
        // early-exit return and the final return.
        Thread.currentThread().setName("AST:PLG:sendHttpPostTask");
        Log.i(TAG, "sendHttpPOSTTask doInBackground");
        HttpsURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        // When the config has no link, it falls back to the stored domain preference for this
        // device; if that is also null, an error event is sent and the task ends.
        if(this.mConfig.getURLLink()==null){
            Log.i(TAG, "sendHttpPOSTTask getURLLink is null case.");
            this.mConfig.setURLLink(HostManagerInterface.getInstance().getPreferenceWithFilename(this.deviceID, "bnr_hm_shared_preference", "web_store_Domain"));
            Log.i(TAG, "sendHttpPOSTTask getURLLink : "+ this.mConfig.getURLLink());
            if(this.mConfig.getURLLink()==null){
                if(MobileWebStoreUtils.getWebStoreEventListener()!=null)
                    MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
                Thread.currentThread().setName("AST:PLG");
                return this.mConfig;
            }
        }
        String domainURL = "https://";
        // The scheme check looks for either scheme anywhere in the link, not only as a prefix. A
        // bare domain gets https prepended, a link that already has http or https is used
        // unchanged, and the endpoint path is then appended in both cases.
        if(!this.mConfig.getURLLink().contains("https://") && !this.mConfig.getURLLink().contains("http://")){
            domainURL += this.mConfig.getURLLink();
        }else {
            domainURL = this.mConfig.getURLLink();
        }
        domainURL += "/api/setMain.as";
        // The SDK level is only logged; no branch depends on it.
        int currentOSVersion = Build.VERSION.SDK_INT;
        Log.i(TAG, "sendHttpPostTask doInBackground() enrerance API is :" + domainURL);
        Log.i(TAG, "sendHttpPostTask doInBackground() currentOSVersion=" + currentOSVersion);
        Log.i(TAG, "sendHttpPostRequestTask for Permissions Excuting Noraml API for M Os and higher");
        try {
            URL url = new URL(domainURL);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Certificates come from HostManagerUtils' system certificate context, and the connect
            // and read timeouts are 40000 ms, that is 40 seconds each.
            connection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            connection.setConnectTimeout(40000);
            connection.setReadTimeout(40000);
            // Output must be enabled before getOutputStream is called for the POST body.
            connection.setDoOutput(true);
            //For login
            if(this.mConfig.getAccessTokenValue() != null && !TextUtils.isEmpty(this.mConfig.getAccessTokenValue()))
                Log.i(TAG, "Token value is existed.already Logined.");
            else
                Log.i(TAG, "Token is empty. need to login.");
            //in case of login and main url Applied.
            if(!this.mConfig.getConfigAccessTokenValue().equals("")){
                // A non-empty token from the config replaces the stored token, so the at parameter
                // below carries it.
                this.mConfig.setAccessTokenValue(this.mConfig.getConfigAccessTokenValue());
            }

            // Empty voltModel and webApiVersion default to N and 5.0. They are written back into
            // the shared config, so any later reader sees the defaults too.
            if(this.mConfig.getVoltModel().equals("")){
                this.mConfig.setVoltModel("N");
            }
            //api version empty case.
            if(this.mConfig.getWebApiVersion().equals("")){
                this.mConfig.setWebApiVersion("5.0");
            }
            // The builder has no scheme or path and serves only to percent-encode the pairs.
            // getEncodedQuery therefore yields a body such as mcc=1&mnc=2, with spaces and symbols
            // escaped.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("mcc", this.mConfig.getMcc())
                    .appendQueryParameter("mnc", this.mConfig.getMnc())
                    .appendQueryParameter("csc", this.mConfig.getCsc())
                    .appendQueryParameter("deviceModel", this.mConfig.getDeviceModel())
                    .appendQueryParameter("openApiVersion", this.mConfig.getApiLevel())
                    .appendQueryParameter("gosversion", this.mConfig.getgOSVersion())
                    .appendQueryParameter("manufacturer", this.mConfig.getsDeviceName())
                    .appendQueryParameter("at", this.mConfig.getAccessTokenValue())
                    .appendQueryParameter("acl", this.mConfig.getAclValue())
                    .appendQueryParameter("preloadApp", this.mConfig.getPreLoadAppsList())
                    .appendQueryParameter("postloadApp", this.mConfig.getPostLoadAppsList())
                    .appendQueryParameter("deviceId", this.mConfig.getDevice_ID())
                    .appendQueryParameter("duid", this.mConfig.getHashDuid())
                    .appendQueryParameter("webApiVersion", this.mConfig.getWebApiVersion())
                    .appendQueryParameter("debugStaticUrl", this.mConfig.getDebugStaticURL())
                    .appendQueryParameter("voltModel", this.mConfig.getVoltModel())
                    .appendQueryParameter("managerVersion",this.mConfig.getManagerVersion())
                    .appendQueryParameter("gearSerial",this.mConfig.getGearSerial())
                    .appendQueryParameter("deviceLocale", this.mConfig.getDeviceLocale())
                    .appendQueryParameter("timezoneOffset",this.mConfig.getTimezoneOffset());

            String query = builder.build().getEncodedQuery();
            os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // access token is masked in the log
            HostManagerInterface.getInstance().PMlogging(TAG, "setMain Parameter :"+query.replaceAll("(^|&)at=[^&]*", "$1at=***"));
            // The unmasked query goes on the wire. The regex above only changes the logged copy,
            // for example turning mcc=1&at=xyz&acl=2 into mcc=1&at=***&acl=2.
            writer.write(query);
            writer.flush();
            // Closing the writer completes the body before getResponseCode sends the request and
            // waits for the status line, within the read timeout.
            writer.close();
            os.close();
            int restCode = connection.getResponseCode();
            HostManagerInterface.getInstance().PMlogging(TAG, "setMain resposneCode :"+restCode);
            // Any status other than 200 sends an error event, and onPostExecute then reports no
            // page URL.
            if (restCode == 200) {
                is = connection.getInputStream();
                // This is the same config object that onPostExecute later reads its page URLs
                // from.
                MobileWebStoreUtils.getCIDfromresonse(is,mContext, deviceID, this.mConfig);
                mSucceeded = true;
                return this.mConfig;
            } else {
                Log.i(TAG, "Http error " + restCode);
                if(MobileWebStoreUtils.getWebStoreEventListener()!=null)
                    MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // A failed host lookup is the only case reported as timeout. Every other exception,
            // including IOException subclasses, is reported as unknown.
            Log.i(TAG, "sendHttpTask timeout.");
            if(MobileWebStoreUtils.getWebStoreEventListener()!=null)
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("timeout");
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // before the IOException handler, but it sends the same event.
            e.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener()!=null)
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
        } catch (IOException e2) {
            e2.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener()!=null)
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
        } catch (Exception e3) {
            e3.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener()!=null)
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
        } finally {
            // The finally block runs on every path, including the 200 return above, so both
            // streams are closed and the connection is released before the result is delivered.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e42) {
                    e42.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        Thread.currentThread().setName("AST:PLG");
        // After any failure the config is still returned, but onPostExecute sends nothing because
        // mSucceeded is still false.
        return this.mConfig;
    }

    /**
     * The page URL is reported only after a successful request; a failure has already sent its
     * error event from the background.
     */
    protected void onPostExecute(MobileWebStoreConfig params) {
        Log.i(TAG, "onPostExecute()sendHttpPostTask");
        if(mSucceeded && MobileWebStoreUtils.getWebStoreEventListener()!=null){
            // The choice reads this.mConfig rather than the params argument, which is the same
            // instance returned by doInBackground. A fromWhere of exactly debug selects the debug
            // page URL; any other value, including null, selects the main page URL.
            if("debug".equals(this.mConfig.getFromWhere())){
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent(this.mConfig.getDebugModePageURL());
            }else{
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent(this.mConfig.getMainPageURL());
            }
        }
        Log.i(TAG, "send getMain URL.");
    }
}
