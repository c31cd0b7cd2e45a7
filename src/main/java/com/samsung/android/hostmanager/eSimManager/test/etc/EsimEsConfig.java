/*
 * Lazily created singleton that registers this device with a remote test configuration server,
 * registers a scenario number for it, and deletes the registration again. Every request sends a
 * JSON body built from a parameter map on a new background thread. The thread logs the response
 * code and body, and nothing is returned to the caller. The IMEI and the per-device URL are filled
 * in only on API 26 and above, so on older versions both stay null.
 */
package com.samsung.android.hostmanager.eSimManager.test.etc;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class EsimEsConfig {
    private static final String TAG = "EsimEsConfig";
    /**
     * Cleared by destroyData, so the next getInstance builds a fresh object with the default base
     * URL and reads the IMEI again.
     */
    private static EsimEsConfig instance = null;

    private Context mContext;
    private TelephonyManager mTelephonyManager;
    private String mImei = null;

    /**
     * Base URL to which every endpoint path is appended, so it must end with a slash. setEsURL
     * affects registerScenario and registerTerminalDevice, but not mImeiURL, which is computed
     * once here.
     */
    String mEsURL = "https://es-server.example/";
    String mImeiURL = null;

    private EsimEsConfig() {
        mContext = HMApplication.getAppContext();
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getImei exists only from API level 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mImei = mTelephonyManager.getImei();
            // For IMEI "123" this is the base URL + "config/device/123/". deleteTerminalDevice
            // targets it.
            mImeiURL = mEsURL + "config/device/" + mImei + "/";
        }
    }

    public static EsimEsConfig getInstance() {
        if (instance == null) {
            instance = new EsimEsConfig();
        }

        return instance;
    }

    public void destroyData() {
        EsimLog.d(TAG, "destroyData()");

        // The delete request runs asynchronously, so it may still be in flight after the instance
        // is reset.
        deleteTerminalDevice();

        instance = null;
    }

    public void setEsURL(String esURL) {
        mEsURL = esURL;
    }

    public void registerScenario(int scenario) {
        String apiURL = mEsURL + "config/scenario/";
        // LinkedHashMap keeps the parameters in put order while they are copied into the JSON
        // body.
        Map<String, Object> params = new LinkedHashMap<>();

        params.put("terminal_id", mImei);
        // Body example: {"terminal_id": <IMEI>, "scenario_num": 3}.
        params.put("scenario_num", scenario);

        EsimLog.d(TAG, "URL : " + apiURL + ", param : scenario_num " + Integer.toString(scenario));

        urlConnectionRequest(apiURL, params, "POST");
    }

    public void registerTerminalDevice() {
        String apiURL = mEsURL + "config/device/";
        Map<String, Object> params = new LinkedHashMap<>();

        params.put("terminal_id", mImei);
        EsimLog.d(TAG, "URL : " + apiURL + ", param : terminal_id " + mImei);

        urlConnectionRequest(apiURL, params, "POST");
    }

    public void deleteTerminalDevice() {
        Map<String, Object> params = new LinkedHashMap<>();

        // An empty map still produces a "{}" body, which is written with the DELETE.
        urlConnectionRequest(mImeiURL, params, "DELETE");
    }

    private void urlConnectionRequest(final String sUrl, final Map<String, Object> params, final String method) {

        // Network I/O runs on its own thread. Every exception is logged there and none reaches the
        // caller.
        new Thread(new Runnable() {
            public void run() {

                OutputStream os = null;
                HttpURLConnection conn = null;
                BufferedReader reader = null;

                try {
                    conn = (HttpURLConnection) new URL(sUrl).openConnection();

                    conn.setRequestMethod(method);
                    conn.setRequestProperty("Content-Type", "application/json; utf-8");
                    conn.setRequestProperty("Accept", "application/json");
                    // setDoOutput(true) is required before getOutputStream can be used to send the
                    // body.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    JSONObject jsonObject = new JSONObject();

                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        jsonObject.put(param.getKey(), param.getValue());
                    }

                    os = conn.getOutputStream();

                    if (os != null) {
                        os.write(jsonObject.toString().getBytes());
                        os.flush();

                        // getResponseCode waits for the reply. For error statuses getInputStream
                        // throws IOException, which is then logged by the catch below.
                        EsimLog.d(TAG, "Response Code : " + Integer.toString(conn.getResponseCode()));

                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String line = null;

                        while ((line = reader.readLine()) != null) {
                            EsimLog.d(TAG, line);
                        }

                    } else {
                        EsimLog.e(TAG, "outputStream is null");
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                } finally {
                    // Streams are closed before the connection is released with disconnect.
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
