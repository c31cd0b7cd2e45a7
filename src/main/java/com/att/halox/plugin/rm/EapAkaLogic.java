/*
 * Runs a two-step EAP-AKA token exchange for the device IMSI and device id carried by an
 * EapAkaParameter. process stores the parameter and starts runLogic, which sends a first HTTP call
 * that should answer with a Base64 challenge. buildAkaChallenge repacks that challenge and
 * getIccAuthN passes it to the SIM through TelephonyManager.getIccAuthentication, then shapes the
 * result with EakAkaUtil.getSESResponse. A second HTTP call sends that result and should answer
 * with a token. The token and most errors go to the plugin callback's listener when one exists;
 * otherwise they go out as broadcast intents.
 */
package com.att.halox.plugin.rm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.att.halox.plugin.core.Action;
import com.att.halox.plugin.core.Base64;
import com.att.halox.plugin.core.EakAkaUtil;
import com.att.halox.plugin.core.EapAkaParameter;
import com.att.halox.plugin.core.EapProcessor;
import com.att.halox.plugin.rm.json.JsonArray;
import com.att.halox.plugin.rm.json.JsonObject;
import com.att.halox.plugin.rm.json.JsonValue;
import com.att.halox.plugin.utils.LogUtil;

@Deprecated
public class EapAkaLogic implements EapProcessor {
    /**
     * Set on each process call and read again inside the asynchronous callbacks, so a second
     * process call before the replies arrive changes which callback and action those replies use.
     */
    private EapAkaParameter parameter ;
    private final Context mContext;
    private final TelephonyManager mTelephonyManager;
    /**
     * Both identifiers are copied from the parameter in process and sent with both HTTP calls; the
     * IMSI is also used to build the SIM request.
     */
    private String subscriberId_IMSI;
    private String uuid_deviceid;
    /**
     * Written in the first call's callback and passed as the last argument of the second call;
     * null here ends the flow.
     */
    private String response_authentication;
    /**
     * Only the broadcast that carries a successful token names this permission, so only receivers
     * holding it get that broadcast; the error broadcasts are sent without it.
     */
    private final String EAP_AKA_BRC_PERMISSION ="com.att.csoiam.mobilekey.permission.ICCA";
    /**
     * The TelephonyManager is fetched once here and reused for every SIM authentication in
     * getIccAuthN.
     */
    public EapAkaLogic(Context context){
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
    /**
     * Needs parameter, subscriberId_IMSI and uuid_deviceid to be set first, which process does
     * right before calling it.
     */
    private void runLogic(){
        LogUtil.LogMe("start to send EPAKAAuthNFirstCall....");
        // The first call sends the IMSI and device id, passed as the trailing arguments after the
        // anonymous callback.
        HttpRequestProvider.EPAKAAuthNFirstCall(parameter.getEnv(), mContext, new INetResponse() {
            @Override
            public void response(INetRequest request, JsonValue value) {
                LogUtil.LogMe("here is the response from EPAKAAuthNFirstCall:"+value.toJsonString());
               // Only an array reply is parsed; any other JSON value goes to the error branch at
               // the bottom of this callback, tagged testFlagC.
               if(value instanceof JsonArray)
               {
                   String response_code = "";
                   String message_id = "";
                   String aka_challenge = "";
                   JsonArray arrays = (JsonArray) value;
                   // Each JsonObject in the array overwrites all three values, so the last object
                   // wins; with no objects, aka_challenge stays "" and the check below rejects it.
                   for (int i = 0; i < arrays.size(); i++) {
                       Object myobject = arrays.get(i);
                       if (myobject instanceof JsonObject) {
                           JsonObject jsonObject = (JsonObject) myobject;
                           response_code = "" + jsonObject.getNum("response-code");
                           message_id = "" + jsonObject.getNum("message-id");
                           aka_challenge = jsonObject.getString("aka-challenge");
                       }
                   }
                   LogUtil.LogMe("here is the response_code:" + response_code);
                   LogUtil.LogMe("here is the message_id:" + message_id);
                   LogUtil.LogMe("here is the aka_challenge:" + aka_challenge);
                  // This failure is always reported by broadcast, even when a plugin listener
                  // exists.
                  if(aka_challenge==null|| "".equals(aka_challenge))
                  {
                      LogUtil.LogMe("invalid aka_challenge value!give up");
                      Intent PROCESS_SMS_M2M = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                      PROCESS_SMS_M2M.putExtra("error_msg","invalid aka_challenge.aka_challenge is null,"+value.toJsonString());
                      mContext.sendBroadcast(PROCESS_SMS_M2M);
                      return;
                  }
                       //call getIccAuthentication API to get response_authentication

                       if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N)
                       {
                           // On API levels below N the flow ends after this log line: no listener
                           // response and no broadcast are sent.
                           LogUtil.LogMe("the current  Build.VERSION  is less than "+Build.VERSION_CODES.N+",can not run getIccAuthentication API!,just give up.... ");
                       }else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N)
                       {
                           // buildAkaChallenge returns null for a challenge that decodes to under
                           // 48 bytes; getIccAuthN then returns null and the check below reports
                           // the failure.
                           String newAkaChallenge = buildAkaChallenge(aka_challenge);
                               // The SIM request uses the EAP-AKA auth type and the USIM app type,
                               // which pass the positive-value check in getIccAuthN.
                               response_authentication =   getIccAuthN(EakAkaUtil.buildImsiEap(subscriberId_IMSI),
                                       newAkaChallenge, TelephonyManager.AUTHTYPE_EAP_AKA,TelephonyManager.APPTYPE_USIM);

                       // Null covers three cases: a short challenge, a SIM that gave no answer,
                       // and a null from getSESResponse.
                       if(response_authentication==null)
                       {
                            LogUtil.LogMe("invalid response_authentication value or the mobile OS does not support EAP-AKA !give up");
                           // Listener-first rule used by every later report: if the callback and
                           // its listener both exist, the listener gets a string starting with
                           // "aka_error_start:"; otherwise an intent with an error_msg extra is
                           // broadcast.
                           if (null != parameter.getPluginCallBack() && null != parameter.getPluginCallBack().loadListener()) {
                               parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:invalid response_authentication value or the mobile OS does not support EAP-AKA");
                           }else{
                               Intent PROCESS_SMS_M2M = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                               PROCESS_SMS_M2M.putExtra("error_msg","invalid response_authentication value or the mobile OS does not support EAP-AKA");
                               mContext.sendBroadcast(PROCESS_SMS_M2M);
                           }
                           return;
                       }
                       LogUtil.LogMe("the final ses response_authentication value is ready");
                       // The second call carries the IMSI, the device id and the SIM-derived
                       // response, passed after the callback.
                       HttpRequestProvider.EPAKAAuthNSecondCall(
                               parameter.getEnv(),
                               mContext,
                               new INetResponse() {
                                   @Override
                                   public void response(final INetRequest request, final JsonValue value) {
                                       LogUtil.LogMe("here is the response from EPAKAAuthNSecondCall:" + value.toString());
                                       // Parsed the same way as the first reply: the last
                                       // JsonObject in the array supplies the code, the id and the
                                       // token.
                                       if (value instanceof JsonArray) {
                                           String response_code = "";
                                           String message_id = "";
                                           String aka_token = "";
                                           JsonArray arrays = (JsonArray) value;
                                           // The response code and message id are only logged
                                           // here; nothing branches on them.
                                           for (int i = 0; i < arrays.size(); i++) {
                                               Object myobject = arrays.get(i);
                                               if (myobject instanceof JsonObject) {
                                                   JsonObject jsonObject = (JsonObject) myobject;
                                                   response_code = "" + jsonObject.getNum("response-code");
                                                   message_id = "" + jsonObject.getNum("message-id");
                                                   aka_token = jsonObject.getString("aka-token");
                                               }
                                           }
                                           LogUtil.LogMe("here is the response_code:" + response_code);
                                           LogUtil.LogMe("here is the message_id:" + message_id);
                                           LogUtil.LogMe("here is the aka-token received");
                                           // The empty-string test comes first, but
                                           // "".equals(null) is false, so a null token still
                                           // reaches the null test.
                                           if("".equals(aka_token)||aka_token==null)
                                           {
                                               LogUtil.LogMe("aka-token is null give up!");
                                               // The error text includes the full reply, so the
                                               // receiver can inspect what the server sent.
                                               if (null != parameter.getPluginCallBack() && null != parameter.getPluginCallBack().loadListener()) {
                                                   LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack!");
                                                   parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:"+
                                                           value.toString()+",testFlagA, aka_token is empty,invalid response-code and invalid message-id,please try later!");
                                               }else{
                                                   LogUtil.LogMe("PluginCallBack is null, delivery aka-response by sendBroadcast!");
                                                   Intent PROCESS_SMS_M2M = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                                   PROCESS_SMS_M2M.putExtra("error_msg", value.toString()+",testFlagA, aka_token is empty,invalid response-code and invalid message-id,please try later!");
                                                   mContext.sendBroadcast(PROCESS_SMS_M2M);
                                               }

                                               return ;
                                           }
                                           // The token is delivered only when the action is
                                           // DELIVERY_EAP_AKA_TOKEN; for any other action a valid
                                           // token is neither sent to the listener nor broadcast.
                                           if (parameter.getAction() == Action.DELIVERY_EAP_AKA_TOKEN) {
                                               LogUtil.LogMe("delivery aka-token");
                                               if (null != parameter.getPluginCallBack() && null != parameter.getPluginCallBack().loadListener()) {
                                                   LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack A!");
                                                   parameter.getPluginCallBack().loadListener().onResponse(aka_token);
                                               }else{
                                                   LogUtil.LogMe("PluginCallBack is unavailable, delivery aka-response PluginCallBack A!");
                                                   Intent PROCESS_SMS_M2M = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                                   PROCESS_SMS_M2M.putExtra("aka_token",aka_token);
                                                   // The token travels as the aka_token extra, and the
                                                   // broadcast requires EAP_AKA_BRC_PERMISSION.
                                                   mContext.sendBroadcast(PROCESS_SMS_M2M, EAP_AKA_BRC_PERMISSION);
                                               }
                                           }

                                       }else{
                                           // Reached when the second reply is not an array; it is
                                           // reported with the testFlagB text.
                                           if (null != parameter.getPluginCallBack() && null != parameter.getPluginCallBack().loadListener()) {
                                               LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack B!");
                                               parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:"+value.toString() + " testFlagB,response is not a JsonArray");
                                           }else{
                                               LogUtil.LogMe("PluginCallBack is unavailable, delivery aka-response PluginCallBack B!");
                                               Intent PROCESS_SMS_M2M = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                               PROCESS_SMS_M2M.putExtra("error_msg", value.toString()+" testFlagB,response is not a JsonArray");
                                               mContext.sendBroadcast(PROCESS_SMS_M2M);
                                           }
                                       }
                                   }
                               }, subscriberId_IMSI, uuid_deviceid,response_authentication);
                           }
                   }else{
                   // Reached when the first reply is not an array; the reply text is passed on
                   // with the testFlagC marker.
                   LogUtil.LogMe("delivery error_msg:"+value.toJsonString());
                   if (null != parameter.getPluginCallBack() && null != parameter.getPluginCallBack().loadListener()) {
                       LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack C!");
                       parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:"+value.toJsonString() + " testFlagC,response is not a JsonArray in First Call!");
                   }  else{
                       LogUtil.LogMe("PluginCallBack is unavailable, delivery aka-response PluginCallBack C!");
                       Intent PROCESS_SMS_M2M = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                       PROCESS_SMS_M2M.putExtra("error_msg",value.toJsonString()+" testFlagC,response is not a JsonArray in First Call!");
                       mContext.sendBroadcast(PROCESS_SMS_M2M);
                   }
               }
            }
        }, subscriberId_IMSI, uuid_deviceid);
    }

    /**
     * Builds a 34-byte buffer: the byte 0x10, bytes 12..27 of the decoded challenge, the byte 0x10
     * again, then bytes 32..47. For example, a 48-byte decoded challenge gives 34 bytes, which
     * Base64-encode to 48 characters.
     */
    private String buildAkaChallenge(String aka_challenge) {
                    if ("".equals(aka_challenge) || aka_challenge == null) {
                        return null;
                    }

                    // Only the length of the decoded bytes is checked; bytes past index 47 are
                    // ignored.
                    byte[] value = Base64.decode(aka_challenge);
                    // RAND and AUTN are read from bytes 12..27 and 32..47
                    if (value.length < 48) {
                        return null;
                    }
                    LogUtil.LogMe("the length of decoded is:" + value.length);
                    // The size is 2 marker bytes plus two 16-byte blocks, which fills indexes
                    // 0..33 exactly.
                    byte[] newValue = new byte[2 + 16 + 16];

                    newValue[0] = 0x10;
                    // i runs 1..16 while j runs 12..27, so the first block ends just before index
                    // 17.
                    for (int i = 1, j = 12; j < 28; i++, j++) {
                        newValue[i] = value[j];
                    }
                    newValue[17] = 0x10;
                    // i runs 18..33 while j runs 32..47, which fills the last slot of the buffer.
                    for (int i = 18, j = 32; j < 48; i++, j++) {
                        newValue[i] = value[j];
                    }
                    printme(newValue);
                    // The encoded string is what getIccAuthN passes as data to
                    // getIccAuthentication.
                    String newAkaChallenge = new String(Base64.encode(newValue));
                    LogUtil.LogMe("the decoded value is:" + newAkaChallenge);
                    return newAkaChallenge;

    }

    /**
     * Logs each byte as a signed Java value, so bytes above 0x7F print as negative numbers.
     */
    private void printme(byte[] newValue) {
        if (newValue == null || newValue.length == 0) return;
        int j = 0;
        for (byte b : newValue) {
            LogUtil.LogMe("new_challenge[" + j++ + "]:" + b);
        }
    }


    /**
     * authType:
     * #define RIL_AUTH_3GPP_SIM 1
     * #define RIL_AUTH_3GPP2    2
     * #define RIL_AUTH_EAP_SIM  128
     * #define RIL_AUTH_EAP_AKA  129
     *
     * appType:
     * #define RIL_UNKNOWN 0
     * #define RIL_SIM  1
     * #define RIL_USIM 2
     * #define RIL_RUIM 3
     * #define RIL_CSIM 4
     * #define RIL_ISIM 5
     */
    private String getIccAuthN(String imsi, String data, int authType, int appType) {

        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN...authType is:" + authType+",appType is:"+appType+",data:"+data);

        // This repeats the API-level test done by the caller, and also rejects a null or empty
        // challenge or IMSI before the SIM is queried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || data == null || "".equals(data) || imsi == null || "".equals(imsi)) {
            LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN...Build.VERSION.SDK_INT  is:" + Build.VERSION.SDK_INT +
                    ",it is less than " + Build.VERSION_CODES.N+
                    " or data is null.give up...");
            return null;
        }
        // Values of zero or below are rejected without querying the SIM.
        if (authType <= 0 || appType <= 0) {
            LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN..invalid appType and authType");
            return null;
        }
        String response = null;

        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN. Build.VERSION.SDK_INT  is:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.LogMe("going to run getIccAuthentication with aka-challenge:" + data);
            // The argument order is app type first, then auth type, unlike this method's own
            // parameter order; the Android API returns the SIM's answer as a Base64 string, or
            // null when there is none.
            response = mTelephonyManager.getIccAuthentication(appType, authType, data);
            LogUtil.LogMe("getIccAuthentication running is done,let`s build final SES response .......");

            // The raw SIM answer is replaced by the value getSESResponse builds from it and the
            // IMSI, so the caller only ever sees that built value.
            String newKeyValue = EakAkaUtil.getSESResponse(response, imsi);
            response =newKeyValue;

        }
        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN,final SES response built");
        return response;

    }
    /**
     * Entry point of the exchange: stores the parameter and identifiers, then returns once the
     * first HTTP call has been issued, with results arriving later through the callbacks.
     */
    @Override
    public void process(EapAkaParameter myparameter) {
     this.parameter = myparameter;
        subscriberId_IMSI = myparameter.getDevice_imsi();
        uuid_deviceid = myparameter.getDevice_id();
     // Must run after the three assignments above, since runLogic reads those fields when it sends
     // the first call.
     runLogic();
    }

}
