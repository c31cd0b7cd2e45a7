/*
 * Obtains an authentication token at startup and hands it to HttpProvider, reporting every failure
 * through the TokenAuthenticationListener given to initialize. initialize records the client
 * settings in VariableKeeper, rebuilds HaloCoreSDK, then checks the network and SIM and requests
 * an EAP-AKA token from the shared OAuthContext. A failed EAP request is retried at most once per
 * initialize, controlled by secondEAPCall; after that the code falls back to a SNAP token plus a
 * push token. All token requests are asynchronous, so results arrive in listener callbacks rather
 * than as return values.
 */
package com.att.cso.numbersync.MKapp.halo.core;

import android.content.Context;
import android.text.TextUtils;

import com.att.cso.numbersync.MKapp.halo.app.MyApplication;
import com.att.cso.numbersync.MKapp.halo.authentication.HttpProvider;
import com.att.cso.numbersync.MKapp.halo.authentication.TokenAuthenticationListener;
import com.att.cso.numbersync.MKapp.halo.constants.Constants;
import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.att.cso.numbersync.MKapp.halo.push.PushTokenUtil;
import com.att.cso.numbersync.MKapp.halo.util.EapAkaTokenCacheManager;
import com.att.cso.numbersync.MKapp.halo.util.LogUtil;
import com.att.cso.numbersync.MKapp.halo.util.SystemUtil;
import com.att.cso.numbersync.MKapp.halo.util.Utils;
import com.att.cso.numbersync.MKapp.halo.util.VariableKeeper;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.EapAkaTokenListener;
import com.att.halox.common.oauth.OAuthContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point to Halo SDK, initialize the SDK and call EAP and Snap
 */
public class EAPAuthnSDK {

    /**
     * Single shared instance; the retry flag below lives here, so initialize resets it on each
     * call.
     */
    private static EAPAuthnSDK eapAuthnSDKInstance;
    /**
     * Kept from initialize because makeSecondEAPCall takes no parameter and must reach the same
     * context when it retries or falls back.
     */
    private Context context;
    /**
     * Receives every failure from this class; on success it is passed to HttpProvider.initialize
     * instead of being called here.
     */
    TokenAuthenticationListener tokenListener;
    /**
     * The constructor sets the lab SIM, but initialize always replaces it with the production SIM,
     * so each fetch started by initialize uses the production value.
     */
    private EapAkaSIM eapAkaSIM;
    /**
     * True means an EAP failure may still trigger makeSecondEAPCall; false sends the next failure
     * straight to the SNAP fallback.
     */
    private boolean secondEAPCall = true;

    private EAPAuthnSDK() {
        eapAkaSIM = EapAkaSIM.SIM_LAB;
    }

    /**
     * The null check is repeated inside the lock, so only one instance is built.
     */
    public static EAPAuthnSDK getEAPAuthnInstance() {
        if (null == eapAuthnSDKInstance) {
            synchronized (EAPAuthnSDK.class) {
                if (null == eapAuthnSDKInstance) {
                    eapAuthnSDKInstance = new EAPAuthnSDK();
                }
            }
        }
        return eapAuthnSDKInstance;
    }

    /**
     * Both fetch paths go through this accessor, so a missing HaloCoreSDK context surfaces as an
     * IllegalArgumentException rather than a NullPointerException.
     */
    private OAuthContext getOAuthnContex() {
        if (HaloCoreSDK.oAuthContext != null) {
            return HaloCoreSDK.oAuthContext;
        } else {
            throw new IllegalArgumentException("HaloCoreSDK is not initialized, Please initialize and EAPAuthnSDK and setup environment!!!");
        }
    }

    /**
     * @param context  Any application context
     * @param clientId client id
     */
    public void initialize(Context context, String clientId, XEnv xenv, TokenAuthenticationListener tokenAuthenticationListener) {
        // Delegates with a null redirect URI, which the full overload stores in VariableKeeper
        // unchanged.
        initialize(context, clientId, null, xenv, tokenAuthenticationListener);
    }

    /***
     * Initialize HaloSDK flow
     * @param context Any application context
     * @param clientId client id
     */
    public void initialize(Context context, String clientId, String redirectURI, XEnv xenv, TokenAuthenticationListener tokenAuthenticationListener) {
        this.context = context;
        VariableKeeper.client_id = clientId;
        VariableKeeper.redirect_uri = redirectURI;
        // The environment is always set to production here, whatever environment is passed in.
        VariableKeeper.environment = Constants.PROD_name;
        eapAkaSIM = EapAkaSIM.SIM_PROD;
        this.tokenListener = tokenAuthenticationListener;
        // Reset so that every initialize call gets its own single retry, even after an earlier
        // flow used it up.
        secondEAPCall = true;
        initHaloCoreSDK();
    }

    private void initHaloCoreSDK() {
        LogUtil.log("Initialize HaloCoreSDK.." + VariableKeeper.environment);
        // Cleared before the new HaloCoreSDK is built, so getOAuthnContex only sees a context that
        // exists after this construction and throws if there is none.
        HaloCoreSDK.oAuthContext = null;
        new HaloCoreSDK(context);
        fetchEAPTokenAndCache(context);
    }

    private void fetchEAPTokenAndCache(final Context context) {
        // Fails fast with a listener error before any token request is made when there is no
        // connectivity.
        if (!Utils.isNetworkAvailable(context)) {
            LogUtil.log("No Internet Connectivity: SDK can't be initialized");
            tokenListener.onFailure(new ErrorResponse("No Internet Connectivity: SDK can't be initialized"));
            return;
        }

        // An empty SIM type ends the flow here, before either the EAP or the SNAP path is tried.
        if (TextUtils.isEmpty(Utils.checkSimType(context))) {
            tokenListener.onFailure(new ErrorResponse("EAPToken error: No Valid SIM found"));
            return;
        }

        LogUtil.log("Fetch EAP TOKEN on launch");

        OAuthContext oAuthContext = getOAuthnContex();
        oAuthContext.loadEapAkaToken(context, new EapAkaTokenListener() {

                    @Override
                    public void onSuccess(EapAkaToken eapAkaToken) {
                        LogUtil.log("Fetch EAP TOKEN on launch success");
                        LogUtil.log("EAP aka token Success");
                        // The token is kept both in VariableKeeper and in the cache;
                        // makeSecondEAPCall reads the cached copy to decide whether a retry is
                        // worthwhile.
                        VariableKeeper.eapToken = eapAkaToken.getAka_token();
                        EapAkaTokenCacheManager.saveUpdateAkaToken(context, eapAkaToken.getAka_token());

                        /*
                         * EAP token is now cached so initialize the HttpProvider module
                         */
                        HttpProvider.initialize(eapAkaToken.getAka_token(), "", "", tokenListener);
                    }

                    @Override
                    public void onFailed(EapAkaError error) {
                        // The log step is wrapped so that a null or unreadable error cannot stop
                        // the retry or fallback decision below.
                        try {
                            LogUtil.log("Fetch EAP TOKEN failure");
                            LogUtil.log("EAP TOKEN failure = " + error.getError_msg());
                        } catch (Exception e) {
                            LogUtil.log("Exception: EAP TOKEN failure: Either error response is null or not parseable value");
                        }

                        // Example: first failure with the flag true leads to makeSecondEAPCall,
                        // which sets it false and, with an empty cache, fetches again; if that
                        // second attempt also fails, the flag is false and SNAP is fetched, so
                        // each initialize makes at most two EAP requests.
                        if (secondEAPCall) {
                            LogUtil.log("Making second call to get the EAP TOKEN................");
                            makeSecondEAPCall();
                        } else {
                            LogUtil.log("Fetching SNAP token as a fallback for EAP TOKEN failure");
                            fetchSnapToken(context);
                        }
                    }

                }, eapAkaSIM, SystemUtil.getDeviceImsi(context),
                SystemUtil.getDeviceId(context));

    }

    private void makeSecondEAPCall() {
        // The flag is cleared before branching, so a failure of the retry it may start goes to
        // SNAP and cannot loop.
        secondEAPCall = false;
        LogUtil.log("Second call to get EAP TOKEN");
        // Retries only when no cached token exists. A non-empty cached token skips the retry and
        // falls back to SNAP.
        if (EapAkaTokenCacheManager.getAkaToken(context) == null || EapAkaTokenCacheManager.getAkaToken(context).equals("")) {
            fetchEAPTokenAndCache(context);
        } else {
            fetchSnapToken(context);
        }
    }

    private void fetchSnapToken(final Context context) {
        // The SNAP app id depends on the SIM type; a type that matches neither known constant ends
        // the flow with a failure.
        String appId = "";
        String simType = Utils.checkSimType(context);
        if (simType.equalsIgnoreCase(Constants.SIM_TYPE_FN)) {
            appId = Constants.APP_ID_FOR_SNAP_TOKEN_FOR_FN;
        } else if (simType.equalsIgnoreCase(Constants.SIM_TYPE_CONSUMER)) {
            appId = Constants.APP_ID_FOR_SNAP_TOKEN_FOR_CONSUMER;
        } else {
            tokenListener.onFailure(new ErrorResponse("SNAP error: No SIM found for SNAP call"));
            return;
        }

        // A freshly generated random string is supplied with each SNAP request.
        SnapApiRequestBean requestBean = new SnapApiRequestBean("identity", 1, appId, "", Utils.generateRandomString());

        DeviceAuthsvcRequestBean deviceAuthsvcRequestBean = new DeviceAuthsvcRequestBean("", "", "", "", "", "",
                "YOUR_DEVICE_APP_ID", Constants.DEVICE_OS_ANDROID, "", "", "", "", "",
                null, null, "", "", null, "",
                Utils.generateRandomString(), "", "");

        getOAuthnContex().getSnapToken(context, deviceAuthsvcRequestBean, requestBean, new AuthsvcRequestListener() {
            @Override
            public void onSuccess(AuthsvcResponse authsvcResponse) {
                String snapTokenValue;
                try {
                    // The token is read from the "data" field of the raw response; malformed JSON
                    // or a missing key throws JSONException, which reports a failure and stops
                    // before any push token lookup.
                    snapTokenValue = new JSONObject(authsvcResponse.getFullSuccessResponse()).getString("data");

                    LogUtil.log("SNAP Token received");
                    MyApplication.snapToken = snapTokenValue;
                } catch (JSONException e) {
                    LogUtil.log(">>> Exception >>>" + e.getMessage());
                    tokenListener.onFailure(new ErrorResponse("JSONException in SNAP Token"));
                    return;
                }

                // The push token from PushTokenUtil takes priority, and the MyApplication value is
                // used only when that one is empty.
                String pushToken = PushTokenUtil.getInstance(context).getPushToken();
                LogUtil.log(">>>>>Push Token from Shared Prefs>> " + pushToken);

                if (TextUtils.isEmpty(pushToken)) {
                    pushToken = MyApplication.pushToken;
                }

                LogUtil.log(">>>>>Push Token from Application property >> " + MyApplication.pushToken);


                // On this path HttpProvider gets an empty EAP token together with the SNAP and
                // push tokens, the reverse of the EAP success path.
                if (!TextUtils.isEmpty(pushToken)) {
                    HttpProvider.initialize("", snapTokenValue, pushToken, tokenListener);
                } else {
                    LogUtil.log(">>>>> Push Token is empty, SDK flow cannot continue, try re-initialize the SDK");
                    tokenListener.onFailure(new ErrorResponse("Push Token is empty, SDK flow cannot " +
                            "continue, try re-initialize the SDK"));
                }

            }

            @Override
            public void onFailed(AuthsvcError error) {
                try {
                    if (error != null) {

                        // An error code containing "101" also shows the no-cellular-network dialog
                        // before the failure is reported; a null error code throws and is handled
                        // by the catch below.
                        if (error.getError_code().contains("101")) {
                            Utils.showNoCellularNetworkErrorModal(context);
                        }

                        LogUtil.log(error.toString());
                        ErrorResponse errorResponse = new ErrorResponse(error.toString());
                        tokenListener.onFailure(errorResponse);
                    } else {
                        LogUtil.log("Failure in getting SNAP Token");
                        tokenListener.onFailure(new ErrorResponse("Failure in getting SNAP Token"));
                    }
                } catch (Exception e) {
                    // Any exception while building the error report still reaches the listener as
                    // a generic failure, so the caller is always told that this fallback has
                    // failed.
                    LogUtil.log("Exception in getting SNAP Token: " + e.getMessage());
                    tokenListener.onFailure(new ErrorResponse("Unexpected error: Exception in getting SNAP response"));
                }
            }

        });

    }
}
