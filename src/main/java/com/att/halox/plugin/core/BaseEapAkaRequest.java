/*
 * Builds the HTTP headers and JSON body of an EAP-AKA authentication request from a device IMSI
 * and device id. Subclasses supply their service-specific field through addLastParameter, which
 * buildRequestData calls while it assembles the single request object.
 */
package com.att.halox.plugin.core;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.att.halox.plugin.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEapAkaRequest implements EapAkaRequest {
    private String device_imsi;
    private String device_id;

    public BaseEapAkaRequest(String imsi, String deviceId){
        this.device_imsi=imsi;
        this.device_id=deviceId;
    }

    @Override
    public void applyHeader(Map<String, String> headers) {
        // A null map is ignored, and any existing values for these four header names are replaced.
        if (headers==null) return;

        headers.put("Content-Type","application/json");
        headers.put("Content-Encoding","gzip");
        headers.put("Accept-Encoding","gzip");
        headers.put("Accept","*/*");
    }
    /**
     * Hook for subclasses, called after "method" and before "device-name" are put, with the
     * serviceName given to buildRequestData.
     */
    public abstract void addLastParameter(JSONObject reqData,String servicename);
    @Override
    public String buildRequestData(String serviceName) {
        JSONArray reqArray = new JSONArray();
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("os-type",0);

            byte[] dId = null;
            try {
                //without a device id the "device-id" field is left out
                if(device_id!=null){
                    dId = device_id.getBytes("UTF-8");
                }else{
                    Log.e("BaseEapAkaRequest", "device id is empty in your application,please make sure you have device id ");
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.LogMe(e.getMessage());
            }
            if(dId!=null){
                // The device id is sent as Base64 of its UTF-8 bytes; trim removes the line break
                // that Base64.DEFAULT appends.
                reqObj.put("device-id", Base64.encodeToString(dId, Base64.DEFAULT).trim());
            }
            reqObj.put("method", "3gppAuthentication");

            addLastParameter(reqObj,serviceName);

            reqObj.put("device-name",android.os.Build.MANUFACTURER);

            reqObj.put("device-type",0);
            reqObj.put("imsi-eap", EakAkaUtil.buildImsiEap(device_imsi));

        } catch (JSONException e) {
            // On a JSON error the fields put so far are kept, and the object is still sent.
            LogUtil.e("BaseEapAkaRequest",e.getMessage());
        }
        // The single object is wrapped in an array, so the body text starts with "[".
        reqArray.put(reqObj);
        LogUtil.d("BaseEapAkaRequest","the EapAkaRequest data is:"+reqArray.toString());
        return reqArray.toString();
    }


}
