/*
 * AsyncTask that asks the web store's getDomain API which domain serves the phone's country, keyed
 * by MCC. doInBackground resolves the MCC, then fetches and parses the JSON reply. It stores the
 * domain in the shared MobileWebStoreConfig and in per-device preferences, and reports failures to
 * the web store event listener when one is registered. onPostExecute then posts a message to the
 * config's handler for this device saying whether a domain link is present.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class GetDomainTask extends AsyncTask<Void, Void, MobileWebStoreConfig> {

    private static final String TAG = "GPM::" + GetDomainTask.class.getSimpleName();

    private Context mContext;

    private String deviceID;

    private MobileWebStoreConfig mConfig;

    public GetDomainTask(Context context, String deviceID, MobileWebStoreConfig config) {
        this.mContext = context;
        this.deviceID = deviceID;
        this.mConfig = config;
    }

    @Override
    protected MobileWebStoreConfig doInBackground(Void... params) {
        Thread.currentThread().setName("AST:PLG:GetDomainTask");
        Log.i(TAG, "GetDomainTask doInBackground");
        HttpsURLConnection urlConnection = null;
        InputStream inputStream = null;
        String strResponse = null;
        int responseCode = -1;
        String mcc = null;
        Log.i(TAG, "execute getdomain");

        // A test-config MCC takes precedence. Only when it is null is the phone's MCC used, and an
        // empty one becomes "", so the query ends in "mcc=" with no value.
        mcc = CommonUtils.getMCCFromTestconfig(); // Get the MCC from testconfig.

        if(mcc == null) {
            mcc = SharedCommonUtils.getMCC(mContext);

            if (TextUtils.isEmpty(mcc)) {
                mcc = "";
            }
        }

        String getDomainURL = CommonUtils.getDomainUrlForWebStore();

        Log.i(TAG, "getDomainForWebStore getDomainURLTestConfig:" + getDomainURL);

        final String urlPath = "https://" + getDomainURL + "/api/getDomain.as?mcc=" + mcc;

        Log.i(TAG, "GetDomainTask doInBackground Excuting normal API for M OS and higher.");

        try {
            Log.i(TAG, "getDomain : " + urlPath);
            URL url = new URL(urlPath);
            urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            // Both connect and read time out after 40 seconds.
            urlConnection.setConnectTimeout(40000);
            urlConnection.setReadTimeout(40000);

            // getResponseCode sends the request itself, so no explicit connect call is needed.
            responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) { // 200
                inputStream = urlConnection.getInputStream();

                strResponse = MobileWebStoreUtils.convertHttpStreamToString(inputStream);
                Log.i(TAG, "getDomainForWebStore() strResponse" + strResponse);
                Log.i(TAG, "domain response success.");
                JSONObject responseJson = new JSONObject(strResponse);

                // getString throws JSONException when a key is absent, so a reply lacking
                // returnCode, errorCode or domain stores nothing and reports "unknown".
                final String returnCode = responseJson.getString("returnCode");
                final String errorCode = responseJson.getString("errorCode");
                final String domain = responseJson.getString("domain");

                // The domain is set on the config before the preference writes, so onPostExecute
                // still sees it if a later step throws.
                mConfig.setURLLink(domain);
                HostManagerInterface.getInstance().PMlogging(TAG, "GetDomainTask returnCode :" + returnCode);
                Log.i(TAG, "GetDomainTask doInBackground errorCode" + errorCode);
                HostManagerInterface.getInstance().PMlogging(TAG, "GetDomainTask domain :" + domain);
                // The domain and the MCC used to obtain it are saved together in the preference
                // file for this deviceID.
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceID, "bnr_hm_shared_preference", "web_store_Domain", domain);
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceID, "bnr_hm_shared_preference", "web_store_mcc", mcc);

            } else {
                // A non-200 status is only logged: no listener event is sent, and the config keeps
                // whatever link it already had.
                Log.i(TAG, "domain response fail.");
                Log.i(TAG, "Http error " + responseCode);
            }
        } catch (UnknownHostException ue) {
            // Only UnknownHostException is reported to the listener as "timeout". It and
            // UnsupportedEncodingException are IOException subtypes, so they must be caught before
            // IOException.
            ue.printStackTrace();
            Log.i(TAG, "domain response timeout.");
            if(MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("timeout");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        } finally {
            // Cleanup runs on every path, so the stream and connection are released even after an
            // error.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        Thread.currentThread().setName("AST:PLG");

        return mConfig;
    }

    @Override
    protected void onPostExecute(MobileWebStoreConfig config) {

        Message GetDomain = Message.obtain();
        // what is 1 when the config carries a link and 2 otherwise, and obj holds that link, which
        // is null in the second case.
        if (mConfig.getURLLink() != null)
            GetDomain.what = 1;
        else
            GetDomain.what = 2;

        GetDomain.obj=mConfig.getURLLink();
        // The handler is looked up per device from the config, and the message is sent from the
        // main thread, where onPostExecute runs.
        mConfig.getWebstoreHandler(deviceID).sendMessage(GetDomain);

        super.onPostExecute(config);
    }
}
