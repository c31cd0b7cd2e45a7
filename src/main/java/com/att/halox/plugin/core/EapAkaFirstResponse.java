/*
 * Handles the backend's first reply in an EAP-AKA exchange. It reads a JSON array, takes the
 * aka-challenge from its first object, repacks it into a RAND/AUTN buffer and gets a SIM response
 * for it. When the app holds neither the privileged phone-state permission nor carrier privileges,
 * the response comes from an EapService, either reused from the parameter or bound here and stored
 * back on it. Otherwise the response comes from TelephonyManager.getIccAuthentication. A
 * successful SES response goes to the listener, and failures are reported through TheResponse as
 * messages starting with aka_error_start.
 */
package com.att.halox.plugin.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.att.csoiam.mobilekey.lib.EapService;
import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.itool.SystemUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EapAkaFirstResponse implements NetWorkResponse {
    private final Context mContext;
    private final EapAkaParameter mParameter;
    private final EapAkaProcessor.TheResponse mResponse;
    /**
     * Not final because the constructor may replace the default manager with one bound to a
     * subscription.
     */
    private TelephonyManager mTelephonyManager;
    public EapAkaFirstResponse(Context context, EapAkaParameter parameter, EapAkaProcessor.TheResponse response){
        this.mResponse = response;
        this.mParameter = parameter;
        this.mContext = context;
        this.mTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A subId of 0 keeps the default manager. Any other value rebinds it, so the
        // carrier-privilege check and getIccAuthentication act on that subscription.
        if (parameter.getSubId() != 0) {
            this.mTelephonyManager = this.mTelephonyManager.createForSubscriptionId(parameter.getSubId());
        }
    }

    @Override
    public String onResponse(String responseData, ResponseHandlerListener listener) {
        // An empty backend reply ends the flow here, before any JSON parsing is tried.
        if(SystemUtil.isTxtEmpty(responseData)){
            mResponse.doResponse(mParameter, "aka_error_start:The response of backend is null in the first call.");
            return null;
        }
        // An error message coming from the backend or an earlier step is passed on unchanged, so
        // the caller sees the original text.
        if(responseData.contains("aka_error_start")){
            mResponse.doResponse(mParameter, responseData);
            return null;
        }
        try {
            // This stays null unless the direct SIM path runs. The EapService paths deliver their
            // result only through the listener or TheResponse, so onResponse returns null for
            // them.
            String response = null;
            JSONArray jsonArray = new JSONArray(responseData);
            LogUtil.LogMe("the size of it:"+jsonArray.length());
            // Only the first object of the array is read, and any further objects are ignored.
            if(jsonArray.length() > 0){
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String response_code = "";
                // A missing key leaves an empty string. Only aka-challenge is required;
                // response-code and message-id are only logged.
                if(jsonObject.has("response-code")){
                    response_code = jsonObject.getString("response-code");
                }
                String message_id = "";
                if(jsonObject.has("message-id")){
                    message_id = jsonObject.getString("message-id");
                }
                String aka_challenge = "";
                if(jsonObject.has("aka-challenge")){
                    aka_challenge = jsonObject.getString("aka-challenge");
                }
                LogUtil.LogMe("response_code:"+response_code+",message_id:"+message_id+",aka_challenge:"+aka_challenge);
                if(SystemUtil.isTxtEmpty(aka_challenge)){
                    mResponse.doResponse(mParameter, "aka_error_start:The aka_challenge is null in the first call.");
                    return null;
                }
                // buildAkaChallenge returns null when the decoded challenge is shorter than 48
                // bytes, which is reported just below.
                String aka_correctChallenge = buildAkaChallenge(aka_challenge);
                if(SystemUtil.isTxtEmpty(aka_correctChallenge)){
                    mResponse.doResponse(mParameter, "aka_error_start:The aka_correctChallenge is null in the first call.");
                    return null;
                }

                // The direct getIccAuthentication path is taken only with the privileged
                // permission or carrier privileges. Otherwise the challenge is sent to the
                // EapService.
                if(ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PRIVILEGED_PHONE_STATE")
                        != PackageManager.PERMISSION_GRANTED && !mTelephonyManager.hasCarrierPrivileges()) {
                    // A helper left on the parameter by an earlier call is reused instead of
                    // binding again.
                    if(mParameter.getEapServiceHelper()!=null){
                        EapService eapService = mParameter.getEapServiceHelper().getEapService();
                        String responseChallenge = eapService.loadChallengeResponse(aka_correctChallenge);
                        LogUtil.LogMe("eapService.loadChallengeResponse !");
                        String sesResponse = EakAkaUtil.getSESResponse(responseChallenge,
                                EakAkaUtil.buildImsiEap(mParameter.getDevice_imsi()));
                        LogUtil.LogMe("eapService.loadChallengeResponse !!");
                        // A missing listener or a null SES response is treated as an error.
                        // Through TheResponse this also disconnects the stored helper.
                        if (listener != null && sesResponse != null) {
                            LogUtil.LogMe("eapService.loadChallengeResponse !!!");
                            listener.onResult(sesResponse);
                        }else{
                            LogUtil.LogMe("eapService.loadChallengeResponse !!!!");
                            Log.e(this.getClass().getSimpleName(),"the error in xxxxxxxxxx");
                            mResponse.doResponse(mParameter, "aka_error_start:the error in xxxxxxxxxx :");
                        }
                    }else {
                        // The helper is saved on the parameter before binding. That lets
                        // TheResponse disconnect it on a later error and lets the next call reuse
                        // it.
                        EapServiceHelper eapService = new EapServiceHelper(mContext);
                        mParameter.setEapServiceHelper(eapService);
                        /**
                         * Bind the Eap(UICC) Service
                         */
                        try {
                            eapService.bindEapService(new EapServiceListener() {
                                @Override
                                public void onEapServiceBound(EapService eapServiceRemote) {
                                    try {
                                        LogUtil.LogMe("eapService.loadChallengeResponse 22");
                                        String responseChallenge = eapServiceRemote.loadChallengeResponse(aka_correctChallenge);
                                        LogUtil.LogMe("eapService.loadChallengeResponse 33");
                                        String sesResponse = EakAkaUtil.getSESResponse(responseChallenge,
                                                EakAkaUtil.buildImsiEap(mParameter.getDevice_imsi()));
                                        LogUtil.LogMe("eapService.loadChallengeResponse 44");
                                        if (listener != null && sesResponse != null) {
                                            LogUtil.LogMe("eapService.loadChallengeResponse 55");
                                            listener.onResult(sesResponse);
                                        }else{
                                            Log.e(this.getClass().getSimpleName(),"the error in yyyyyyyyy");
                                            mResponse.doResponse(mParameter, "aka_error_start:the error in yyyyyyyyy :");
                                        }
                                    } catch (RemoteException e) {
                                        mResponse.doResponse(mParameter,
                                                "aka_error_start:The aka_correctChallenge exception :"+e.getMessage());
                                        if(eapService!=null) {
                                            eapService.disconnect();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A failure while binding is reported and the new helper is
                            // disconnected.
                            mResponse.doResponse(mParameter,
                                    "aka_error_start:The aka_correctChallenge exception :"+e.getMessage());
                            eapService.disconnect();
                        }
                    }
                } else {
                    // The privileged path asks the USIM application directly, using the EAP-AKA
                    // auth type. The result is both passed to the listener and returned.
                    response = getIccAuthN(EakAkaUtil.buildImsiEap(mParameter.getDevice_imsi()),
                            aka_correctChallenge,
                            TelephonyManager.AUTHTYPE_EAP_AKA,
                            TelephonyManager.APPTYPE_USIM);
                    if(listener!=null && response!=null){
                        listener.onResult(response);
                    }else if(response==null){
                        mResponse.doResponse(mParameter,
                                "aka_error_start:The SIM authentication response is null in the first call.");
                    }
                }
                return response;
            }else{
                mResponse.doResponse(mParameter,
                        "aka_error_start:The response json array from backend is empty in the first call.");
                return null;
            }
        } catch (JSONException e) {
            mResponse.doResponse(mParameter,
                    "aka_error_start:The exception in the first call of EapAka,Error is:"+e.getMessage());
            return null;
        } catch (RemoteException e) {
            mResponse.doResponse(mParameter,
                    "aka_error_start:The exception in the first call of EapAka,Error is:"+e.getMessage());
            return null;
        }
    }

    private String buildAkaChallenge(String based64encodedValue){
        // Null or empty input yields null. The literal-first equals call also copes with null.
        if(!"".equals(based64encodedValue) && based64encodedValue!=null ){
            byte[] decoded = com.att.halox.plugin.core.Base64.decode(based64encodedValue);
            // both copies below read up to index 47
            if(decoded.length < 48){
                return null;
            }
            LogUtil.LogMe("the length of decoded is:"+decoded.length);
            // The 34-byte buffer holds: [0]=16, [1..16]=decoded[12..27], [17]=16,
            // [18..33]=decoded[32..47]. For a 48-byte decode, bytes 0..11 and 28..31 are dropped.
            byte[] buffer = new byte[34];
            int index = 12;//set index to the start of RAND
            buffer[0] = 0x10;//setup the RAND length-16 byte
            for (int temp=1; temp < 17; temp++) {
                buffer[temp] = decoded[index++];
            }
            index = 32;//set index to the start of authn
            buffer[17] = 0x10;//setup the authn length-16 byte
            int temp2 = 18;
            while(temp2 < 34){
                buffer[temp2++] = decoded[index++];
            }

            printme(buffer);

            // The buffer is encoded back to Base64 because getIccAuthN passes it as the data
            // string to getIccAuthentication.
            String result = new String(com.att.halox.plugin.core.Base64.encode(buffer));
            LogUtil.LogMe("the decoded value is:"+result);

            return result;
        }
        return null;
    }

    private void printme(byte[] bytes){
        if(bytes!=null && bytes.length!=0){
            for (byte b : bytes){
            }
        }
    }

    /**
     * Running getIccAuthentication method
     * @param authType - Use AUTHTYPE_EAP_AKA for EAP-AKA
     * @param appType - Use APPTYPE_USIM for UICC cards and APPTYPE_SIM for SIM cards
     * @param data - It is advised to pass the base64-encoded RAND and AUTN here.
     * @return challenge-response
     */
    private String getIccAuthN(String imsi_eap, String data, int authType, int appType){
        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN...authType is:"+authType+",appType is:"+appType+",data:"+data);
        // Below API 24 (N), or with empty data or an empty EAP identity, the method returns null.
        // onResponse then reports this as a null SIM authentication response.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                "".equals(data) || data == null || "".equals(imsi_eap) || imsi_eap==null){
            LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN...Build.VERSION.SDK_INT  is:"+
                    Build.VERSION.SDK_INT+",it is less than 24 or data is null.give up...");
            return null;
        }
        // Non-positive types are rejected. onResponse always passes the TelephonyManager AUTHTYPE
        // and APPTYPE constants.
        if (appType <= 0 || authType <= 0){
            LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN..invalid appType and authType");
            return null;
        }
        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN. Build.VERSION.SDK_INT  is:"+Build.VERSION.SDK_INT );
        String response = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.LogMe("going to run getIccAuthentication with aka-challenge:"+data);
            try {
                // Any exception from the SIM call or from building the SES response is logged and
                // turned into null instead of being thrown.
                String response_authentication = mTelephonyManager.getIccAuthentication(appType, authType, data);
                LogUtil.LogMe("getIccAuthentication running is done,response_authentication is "+(response_authentication == null ? "null" : "present")+",let`s build final SES response .......");
                // The SIM answer is combined with the EAP identity built from the device IMSI to
                // form the final SES response.
                response = EakAkaUtil.getSESResponse(response_authentication, imsi_eap);
            }catch (Exception e){
                LogUtil.LogMe("crashing in getIccAuthN:"+e.getMessage());
                response = null;
            }
        }
        //You can use TelephonyManager#getIccAuthentication API to get the SIM authentication when receive an AoTR.
        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN,final SES response :"+response);
        return response;
    }
}
