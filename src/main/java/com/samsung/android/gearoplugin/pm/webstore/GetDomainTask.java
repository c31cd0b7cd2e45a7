/*
 * Looks up the web-store domain for the current mobile country code and reports it back through a
 * handler. doInBackground builds a getDomain.as request URL from the configured host and the MCC.
 * It then parses the JSON reply, stores the domain in the shared MobileWebStoreConfig, and saves
 * domain and MCC as per-device preferences. Network and parsing failures go to the registered
 * web-store event listener. onPostExecute then sends message 1 with the link when the config holds
 * one, or 2 otherwise, to the handler the config returns for this device ID.
 */
package com.samsung.android.gearoplugin.pm.webstore;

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

    private static final String TAG = GetDomainTask.class.getSimpleName();
    private Context mContext;
    private String deviceID;
    /**
     * Shared with the caller: doInBackground writes the domain into it and onPostExecute reads the
     * link back from the same object.
     */
    private MobileWebStoreConfig mConfig;

    public GetDomainTask(Context context, String devicId, MobileWebStoreConfig config) {
        mContext = context;
        deviceID = devicId;
        mConfig = config;
    }

    @Override
    protected MobileWebStoreConfig doInBackground(Void... params) {

        Thread.currentThread().setName("AST:PLG:GetDomainTask");

        Log.d(TAG,"GetDomainTask doInBackground");

        HttpsURLConnection conn = null;

        Log.d(TAG, "execute getdomain");

        // input for the webstore server is the MCC code

        String mcc = CommonUtils.getMCCFromTestconfig();
        // A test-config MCC takes priority. Otherwise the MCC comes from SharedCommonUtils, and a
        // null or empty value becomes "" so the query ends in "mcc=" rather than "mcc=null".
        if (mcc == null) {
            mcc = SharedCommonUtils.getMCC(mContext);
            if (TextUtils.isEmpty(mcc)) {
                mcc = "";
            }
        }
        String getDomainURLTestConfig = CommonUtils.getDomainUrlForWebStore();
        Log.d(TAG, "getDomainForWebStore getDomainURLTestConfig:" + getDomainURLTestConfig);
        String Url = "https://" + getDomainURLTestConfig + "/api/getDomain.as" + "?mcc=" + mcc;
        Log.d(TAG, "GetDomainTask doInBackground Excuting normal API for M OS and higher.");

        InputStream is = null;
        try {
            Log.d(TAG, "getDomain : " + Url);
            URL urlDomain = new URL(Url);
            conn = (HttpsURLConnection) urlDomain.openConnection();

            conn.setRequestMethod("GET");

            conn.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());

            // 40000 ms each: connecting, and each read, may wait up to 40 seconds before a
            // SocketTimeoutException, which the IOException branch reports as "unknown".
            conn.setConnectTimeout(40000);
            conn.setReadTimeout(40000);

            int responseCode = conn.getResponseCode();
            // Non-200 responses are only logged: the config link is left as it was and no listener
            // event is fired.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                String strResponse = MobileWebStoreUtils.convertHttpStreamToString(is);
                Log.d(TAG, "getDomainForWebStore() strResponse" + strResponse);
                Log.d(TAG, "domain response success.");
                JSONObject object = new JSONObject(strResponse);
                // getString throws JSONException when a key is missing, so all three keys must be
                // present. A missing key skips setURLLink and both preference writes.
                String returnCode = object.getString("returnCode");
                String errorCode = object.getString("errorCode");
                String domain = object.getString("domain");
                mConfig.setURLLink(domain);
                HostManagerInterface.getInstance().PMlogging(TAG,"GetDomainTask returnCode :" + returnCode);
                Log.d(TAG,"GetDomainTask doInBackground errorCode" + errorCode);
                HostManagerInterface.getInstance().PMlogging(TAG,"GetDomainTask domain :" + domain);
                // Domain and MCC are both stored under the device ID in bnr_hm_shared_preference,
                // recording which MCC produced this domain.
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceID, "bnr_hm_shared_preference",
                        "web_store_Domain", domain);
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceID, "bnr_hm_shared_preference",
                        "web_store_mcc", mcc);

            } else {
                Log.d(TAG, "domain response fail.");
                Log.d(TAG, "Http error " + responseCode);
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();

            // UnknownHostException must be caught before its superclass IOException and is
            // reported as "timeout". Every other failure is reported as "unknown", and each report
            // is sent only when a listener is registered.
            Log.d(TAG, "domain response timeout.");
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
        } catch(Exception e){
            e.printStackTrace();
            if(MobileWebStoreUtils.getWebStoreEventListener() != null) {
                MobileWebStoreUtils.getWebStoreEventListener().getMainURLEvent("unknown");
            }
        }
        finally {

            // Closing happens on every path; a failure to close is printed and does not change the
            // result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                conn.disconnect();
        }

        Thread.currentThread().setName("AST:PLG");
        return mConfig;
    }

    @Override
    protected void onPostExecute(MobileWebStoreConfig result) {
        Message msg = Message.obtain();
        // Checks the config rather than whether the request succeeded, so a link already present
        // from earlier still yields message 1.
        if (mConfig.getURLLink() != null) {
            msg.what = 1;
        } else {
            msg.what = 2;
        }
        msg.obj = mConfig.getURLLink();
        // The handler is looked up per device ID; message 1 carries the domain string and message
        // 2 carries null.
        mConfig.getWebstoreHandler(deviceID).sendMessage(msg);
        super.onPostExecute(result);
    }

}
