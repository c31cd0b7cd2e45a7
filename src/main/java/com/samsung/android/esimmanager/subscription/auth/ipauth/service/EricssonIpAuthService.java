/*
 * Runs IP-based authentication against the carrier REST service and reports the outcome to the
 * auth handler as numbered messages. executeIpAuth sends an asynchronous request carrying the
 * device id. On an accepted code its callback posts message 61 with a JSON token message. When
 * OAuth through IP auth is enabled and the code is 1005, it instead stores the decoded app
 * metadata, which the OAuth2 service later reads, and posts 62. setRestBase must be called before
 * executeIpAuth; the network calls are forwarded to a NetworkManager.
 */
package com.samsung.android.esimmanager.subscription.auth.ipauth.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthBase;
import com.samsung.android.esimmanager.subscription.auth.NetworkManager;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.RestService;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthTokenMessage;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EricssonIpAuthService extends AuthBase implements IpAuthService {

    /**
     * Set only by setRestBase. While it is null the request throws, and that is reported as
     * message 62.
     */
    private RestService mRestService;
    private NetworkManager mNetworkManager;

    public EricssonIpAuthService(Context context, Handler publisher, ITelephonyManagerWrapper telephonyManagerWrapper) {
        super(publisher, telephonyManagerWrapper);
        mNetworkManager = new NetworkManager(context, publisher, telephonyManagerWrapper);
    }

    @Override
    public void executeIpAuth() {
        SubsLog.d("Ericsson - executeIpAuth()");
        // Only the first element of the response list is inspected.
        Callback<List<IpAuthResponse>> callback = new Callback<List<IpAuthResponse>>() {
            @Override
            public void onResponse(Call<List<IpAuthResponse>> call, Response<List<IpAuthResponse>> response) {
                try {
                    // 1000: IP auth accepted, 1005: invalid IP auth
                    if(response.isSuccessful()
                            && response.body().get(0).getResponseCode() == 1000) {

                        String tokenMessage = createTokenMessage(response.body().get(0), getDeviceId());
                        mAuthHandler.obtainMessage(61, tokenMessage).sendToTarget();

                    } else { // Response is not successful
                        if(FlowManager.getsInfoManager().isOauthUsingIpauth()
                                && response.body().get(0).getResponseCode() == 1005
                                && response.body().size() > 0){
                            // Save application metadata

                            if(response.body().get(0).getAppMetaData() != null){
                                // The metadata arrives base64-encoded. It is decoded and stored as
                                // a string so the OAuth2 service can parse it from preferences
                                // with Gson.
                                String appMetaData = new String(StrUtils.base64ToBytes(response.body().get(0).getAppMetaData()));
                                SubsLog.s("appMetaData : " + appMetaData);
                                PreferenceHelper.putEricssonAppMetaData(appMetaData);
                                SubsLog.d("Ericsson - INVALID IP AUTH - Saved appMetaData - Try OAuth");

                                mAuthHandler.sendEmptyMessage(62);
                            }else{
                                SubsLog.d("Ericsson - IP Auth - No appMetaData : " + response.body().get(0).getResponseCode());
                                // The REST service's error handler receives the call, this
                                // callback and the response.
                                mRestService.authErrorHandle(call, this, response);
                            }
                        } else {
                            SubsLog.d("Ericsson - IP Auth Response is not successful : " + response.body().get(0).getResponseCode());
                            mRestService.authErrorHandle(call, this, response);
                        }
                    }
                } catch (Exception e) {
                    // A null body or an empty list throws and lands here, posting 62, the same
                    // message sent after metadata is saved.
                    SubsLog.d("Ericsson - IP Auth Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(62);
                }
            }

            @Override
            public void onFailure(Call<List<IpAuthResponse>> call, Throwable t) {
                SubsLog.d("Ericsson IP Auth server connection failed");

                // A failure whose cause is an XmlPullParserException is treated like a bad reply
                // and posts 62; other failures go to the error handler with no response.
                if(t.getCause() instanceof XmlPullParserException){
                    mAuthHandler.sendEmptyMessage(62);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };

        try {
            // The value 1 and the device id are passed to IpAuthRequest.make; anything thrown
            // while building or sending posts 62.
            mRestService.asyncIpAuthRequest(IpAuthRequest.make(1, getDeviceId()), callback);
        } catch (Exception e) {
            SubsLog.d("Ericsson - InitialRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(62);
        }
    }

    /**
     * Serialises the first response element plus the device id into the JSON string posted with
     * message 61.
     */
    private String createTokenMessage(IpAuthResponse ipAuthResponse, String deviceId) {
        Gson gson = new Gson();
        IpAuthTokenMessage tokenMessage = new IpAuthTokenMessage(ipAuthResponse, deviceId);

        return gson.toJson(tokenMessage);
    }

    @Override
    public void isMobileDataOnlyUsed(int slotId, int priority, int mobileDataServiceId) {
        // Delegated unchanged to the NetworkManager built in the constructor.
        mNetworkManager.isMobileDataOnlyUsed(slotId, priority, mobileDataServiceId);
    }

    @Override
    public void useAllNetworkConnection() {
        mNetworkManager.useAllNetworkConnection();
    }

    @Override
    public void setRestBase(RestBase restBase) {
        // Any RestBase that is not a RestService throws ClassCastException here.
        mRestService = (RestService) restBase;
    }
}
