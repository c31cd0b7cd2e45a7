/*
 * Runs the device authentication step as a chain of candidate methods: shared token, EAP-AKA,
 * OpenID Connect, OAuth 2.0, cellular-network-based, SMS OTP and IP auth. setPriorityOfAuthType
 * fills an ordered priority list from the entitlement authentication entries, and runNextAuthType
 * posts the start event of whatever type peek returns to an internal handler. Each per-type
 * handler then drives its service through numbered events and reports to the flow handler as
 * message 1 carrying an AuthResponse. On failure a type is removed from the list and the next one
 * starts. When none is left, an AUTH_FAIL or SERVER_FAIL response goes out.
 */
package com.samsung.android.esimmanager.subscription.auth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.cnb.model.CnbResult;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResult;
import com.samsung.android.esimmanager.subscription.auth.data.AuthType;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.auth.eapaka.model.EapAkaResult;
import com.samsung.android.esimmanager.subscription.auth.exception.TokenCanNotBeSavedException;
import com.samsung.android.esimmanager.subscription.auth.oauth2.model.OAuth2Result;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdData;
import com.samsung.android.esimmanager.subscription.auth.smsotp.model.SmsOtpResult;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapAkaTokenMessage;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.EntitlementAuthentication;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.StatefulHandler;

import java.util.List;

/**
 * Event values are grouped by tens, one group per type (0-3 shared token, 10-14 EAP-AKA, 20-27
 * OpenID, 30-34 OAuth2, 40-44 CNB, 50-56 SMS OTP, 60-64 IP auth), plus 71 and 72 for overall
 * failure; AuthHandler routes on these ranges, so a new event must fall inside its type's range.
 */
public class AuthManager {
    /**
     * Serves two roles: the list size at which the current type is the last candidate, and the
     * arg1 marker on a fail event meaning "report arg2 with obj instead of trying another type".
     */
    private static final int LAST_AUTH_ITEM_SIZE = 1;
    /**
     * Built on the flow handler's looper, so auth events and flow events are handled one at a time
     * on the same thread.
     */
    private final Handler mAuthHandler;
    private AuthService mAuthService;
    /**
     * Holds the types still to try; the type returned by peek is the one currently running, and it
     * stays there until its fail path removes it.
     */
    private AuthTypePriorityList mAuthTypePriorityList = new AuthTypePriorityList();
    /**
     * Receives every result as message 1 and supplies the flow state stamped on each AuthResponse.
     */
    private StatefulHandler mFlowHandler;

    /**
     * Get auth handler to generate auth related message.
     * @return Auth handler.
     */
    public Handler getAuthHandler() {
        return mAuthHandler;
    }

    /**
     * Constructor for AuthManager.
     * @param context
     *        Application context.
     * @param flowHandler
     *        Handler to supervise overall flow state.
     * @param telephonyManagerWrapper
     *        Wrapper for telephony services.
     */
    public AuthManager(Context context, StatefulHandler flowHandler, ITelephonyManagerWrapper telephonyManagerWrapper) {
        // The handler is created before the service factory runs so the services can be given it
        // and post their results back into this class.
        mAuthHandler = new AuthHandler(flowHandler.getLooper());
        mFlowHandler = flowHandler;
        try {
            mAuthService = new AuthServiceFactory().getInstance(context, mAuthHandler, telephonyManagerWrapper);
        } catch (IllegalArgumentException e) {
            // When the factory rejects its arguments, the flow is told the request is not valid,
            // and mAuthService stays unassigned.
            mFlowHandler.obtainMessage(1,
                    AuthResponse.builder().result(AuthResult.NOT_VALID_REQUEST).build()).sendToTarget();
        }
    }

    /**
     * Get authentication type priority list.
     * @return Authentication type priority list.
     */
    public AuthTypePriorityList getAuthTypePriorityList() {
        return mAuthTypePriorityList;
    }

    /**
     * Restart the authentication flow after an authentication failure.
     */
    public void reAuthenticateWithAuthFail() {
        // Unlike requestAuthenticate, this skips the saved-token check and always clears stored
        // auth data and starts over from the first type.
        startAuthFlow();
    }

    /**
     * Start authentication with existing token or without token.
     */
    public void requestAuthenticate() {
        // A saved token short-circuits the whole chain: the flow gets SUCCESS straight away and no
        // service is contacted.
        if (isTokenSaved()) {
            SubsLog.d("Use the saved token");
            sendSuccessResultToClient();
        } else {
            startAuthFlow();
        }
    }

    /**
     * Check whether a token of the last used token type is saved.
     * @return true if the OAuth 2 access token or the auth token is saved.
     */
    private boolean isTokenSaved() {
        // Only a flow that ended in OAuth2 success records OAUTH_2 as the last token type, so that
        // case checks the OAuth access token and every other case checks the plain auth token.
        if (PreferenceHelper.getLastTokenType() == TokenType.OAUTH_2.ordinal()) {
            return PreferenceHelper.getOAuthAccessToken() != null;
        } else {
            return PreferenceHelper.getAuthToken() != null;
        }
    }

    /**
     * Prepare authentication flow and send triggering event.
     */
    private void startAuthFlow() {
        // Stored tokens are cleared first, so a half-finished or stale token cannot be taken as a
        // success by a later isTokenSaved check.
        PreferenceHelper.clearAuthData();
        try {
            // Any exception while building the list, for example from a missing entitlement list,
            // is turned into event 71 so the flow still gets an AUTH_FAIL answer.
            setPriorityOfAuthType();
            runNextAuthType();
        } catch (Exception e) {
            SubsLog.d("authPriorityList information is wrong : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(71);
        }
    }

    /**
     * Send the start event for the next authentication type.
     */
    private void runNextAuthType() {
        // peek leaves the type in the list; each fail handler removes it before calling back here,
        // which is how the chain advances.
        AuthType nextAuthType = mAuthTypePriorityList.peek();
        if (nextAuthType != null) {
            mAuthHandler.sendEmptyMessage(nextAuthType.getStartAuthEvent(nextAuthType));
        } else {
            // An empty list means no usable type remains, so the overall AUTH_FAIL event is posted
            // with no error code.
            mAuthHandler.sendEmptyMessage(71);
        }
        SubsLog.s("runNextAuthType - AuthType : " + nextAuthType);
    }

    /**
     * run next authentication after fail.
     * @param failMsg failMsg to be sent.
     * @param errorCode errorCode for failMsg.
     */
    public void runNextAuthAfterPrevAuthFail(int failMsg, EsErrorCode errorCode) {
        // Trace with list [EAP_AKA, OPEN_ID]: size is 2, so a bare EAP-AKA fail event (13) is
        // posted; its handler removes EAP_AKA and starts OpenID. With list [OPEN_ID] alone, event
        // 25 goes out with arg1 1, arg2 failMsg and obj errorCode; its handler removes OPEN_ID and
        // reposts failMsg with the error code.
        AuthType prevAuthType = mAuthTypePriorityList.peek();
        if (prevAuthType != null) {
            if (mAuthTypePriorityList.size() == LAST_AUTH_ITEM_SIZE) {
                mAuthHandler.obtainMessage(prevAuthType.getFailAuthEvent(prevAuthType), LAST_AUTH_ITEM_SIZE,
                        failMsg, errorCode).sendToTarget();
            } else {
                mAuthHandler.sendEmptyMessage(prevAuthType.getFailAuthEvent(prevAuthType));
            }
        } else {
            // No type is running, so the caller's fail event is posted directly with the error
            // code as obj.
            mAuthHandler.obtainMessage(failMsg, errorCode).sendToTarget();
        }
    }

    /**
     * Start authentication with eap payload.
     * @param challenge Eap payload challenge.
     */
    public void reAuthenticateWithChallenge(String challenge) {
        // The list is rebuilt but stored auth data is not cleared, and the EAP-AKA start event
        // (10) is bypassed. The challenge goes straight to event 11, which skips cookie clearing
        // and the initial request and answers the given payload.
        try {
            setPriorityOfAuthType();
            mAuthHandler.obtainMessage(11, challenge).sendToTarget();
        } catch (Exception e) {
            SubsLog.d("authPriorityList information is wrong : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(71);
        }
    }

    /**
     * Request oauth2 token to server.
     * @param code Authorization code.
     */
    public void requestOAuthAccessToken(String code) {
        // All request methods only post an event, so the work runs later on the handler's looper,
        // in posting order, and not on the caller's thread; this one is consumed by the OAuth2
        // handler.
        mAuthHandler.obtainMessage(32, code).sendToTarget();
    }

    /**
     * Request and receive a response of a token request to/from server.
     * @param openIdData openIdData.
     */
    public void requestOpenIdAccessToken(OpenIdData openIdData) {
        mAuthHandler.obtainMessage(22, openIdData).sendToTarget();
    }

    /**
     * Request and receive a response of token request of continuous flow to/from server.
     * @param token Token.
     */
    public void requestOpenIdToken(String token) {
        mAuthHandler.obtainMessage(23, token).sendToTarget();
    }

    /**
     * Request handling of the open id error url.
     * @param errorUrl Error url.
     */
    public void requestOpenIdErrorUrl(String errorUrl) {
        mAuthHandler.obtainMessage(26, errorUrl).sendToTarget();
    }

    /**
     * Send the initial sms otp request with the msisdn.
     * @param msisdn Msisdn.
     */
    public void requestSmsOtpInitialRequest(String msisdn) {
        // Carries the MSISDN the user entered after the flow was asked for it by event 50.
        mAuthHandler.obtainMessage(52, msisdn).sendToTarget();
    }

    /**
     * Send the second sms otp request with the received code.
     * @param code Code.
     */
    public void requestSmsOtpSecondRequest(String code) {
        // Carries the code received by SMS after the flow was asked for it by event 53.
        mAuthHandler.obtainMessage(54, code).sendToTarget();
    }

    /**
     * Cancel sms otp authentication; handled as a sms otp failure.
     */
    public void requestSmsOtpCancel() {
        // Event 56 is posted with arg1 0, so a cancel removes SMS OTP and moves on to the next
        // type; if the list then turns out empty, the result is the overall AUTH_FAIL.
        mAuthHandler.sendEmptyMessage(56);
    }

    public void setRestBase(RestBase restBase) {
        // Delegates to mAuthService, so it is usable only after the constructor has assigned the
        // service.
        mAuthService.setRestBase(restBase);
    }

    /**
     * Handles events 0-3 for the shared token type, which takes its token from a receiver and does
     * not make its own network request.
     */
    private void handleSharedTokenFlow(Message msg) {
        // Every per-type handler starts with this guard: when the service for the type is absent,
        // the head entry is dropped and the next type is started, whatever event arrived.
        if (mAuthService.getSharedTokenService() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            case 0:
                SubsLog.d("START_SHARED_TOKEN");
                // The receiver is registered before the first token read, so a token that arrives
                // later can trigger event 2 and a fresh read.
                mAuthService.getSharedTokenService().registerSharedTokenReceiver();
                mAuthHandler.obtainMessage(1, mAuthService.getSharedTokenService().getToken())
                        .sendToTarget();
                break;
            case 1:
                // Three fixed strings are status markers; any other value is taken as the token
                // itself.
                String receiveToken = ((String) msg.obj);
                SubsLog.s("RECEIVE_SHARED_TOKEN - token : " + receiveToken);
                switch (receiveToken) {
                    // Both markers are reported as "NotSupported", which makes the fail path below
                    // put EAP-AKA at the front of the list.
                    case "NotProcess":
                    case "NotSupported":
                        SubsLog.d("RECEIVE_SHARED_TOKEN - not supported : " + receiveToken);
                        mAuthHandler.obtainMessage(3, "NotSupported")
                                .sendToTarget();
                        break;
                    // Nothing is posted here; the flow waits for the receiver path (event 2) to
                    // read the token again.
                    case "InProgress":
                        SubsLog.d("InProgress, wait for response");
                        break;
                    default:
                        SubsLog.d("SUCCESS_SHARED_TOKEN");
                        // The receiver is unregistered before the token is saved, so no later
                        // token read re-enters this flow after success.
                        mAuthService.getSharedTokenService().unregisterSharedTokenReceiver();
                        try {
                            PreferenceHelper.putAuthToken(receiveToken);
                            sendSuccessResultToClient();
                        } catch (TokenCanNotBeSavedException e) {
                            // An unsaveable token posts event 3 with no obj and arg1 0, so the
                            // next type runs without EAP-AKA being added.
                            mAuthHandler.sendEmptyMessage(3);
                        }
                        break;
                }
                break;
            // Fail path: removes the shared-token entry and stops listening for further tokens.
            case 3:
                mAuthTypePriorityList.remove();
                mAuthService.getSharedTokenService().unregisterSharedTokenReceiver();
                // Marked as the last candidate by runNextAuthAfterPrevAuthFail, so the stored fail
                // event is reported instead of trying anything else.
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                    break;
                }
                String infoForRerun = (String) msg.obj;
                // setAuthTypeListForSamsungDevice leaves EAP-AKA out when shared token was already
                // listed, so it is put back first here to act as the fallback when shared token is
                // not supported.
                if ("NotSupported".equals(infoForRerun)) {
                    mAuthTypePriorityList.addFirst(AuthType.EAP_AKA);
                }
                runNextAuthType();
                break;
            // A new token read is requested whenever the registered receiver signals, which is how
            // an "InProgress" wait ends.
            case 2:
                SubsLog.d("RECEIVE_IMS_INTENT");
                mAuthHandler.obtainMessage(1, mAuthService.getSharedTokenService().getToken())
                        .sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * Handles EAP-AKA events 10-14. The service posts 11 or 12 with payload data, 14 on success
     * and 13 on failure.
     */
    private void handleEapAkaFlow(Message msg) {
        if (mAuthService.getEapAkaService() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            // Cookies are cleared before the initial request, so no session from an earlier
            // attempt is carried into this one.
            case 10:
                SubsLog.d("START_EAP_AKA_SERVICE");
                PreferenceHelper.clearCookie();
                mAuthService.getEapAkaService().initialAuthN();
                break;
            // Reached both from the service's initial response and directly from
            // reAuthenticateWithChallenge with a server challenge as obj.
            case 11:
                SubsLog.d("SUCCESS_INIT_REQUEST");
                String initRequestData = (String) msg.obj;
                mAuthService.getEapAkaService().eapPayloadAuthN(5, initRequestData);
                break;
            case 12:
                SubsLog.d("EAP_PAYLD_WITH_USIM");
                mAuthService.getEapAkaService().eapPayloadAuthN(2, (String) msg.obj);
                break;
            case 14:
                SubsLog.d("SUCCESS_EAP_AKA");
                EapAkaResult eapAkaResult = (EapAkaResult) msg.obj;
                try {
                    PreferenceHelper.putAuthToken(eapAkaResult.getAccessToken());
                    sendSuccessResultToClient();
                } catch (TokenCanNotBeSavedException e) {
                    // A token that cannot be saved is treated as an EAP-AKA failure with arg1 0,
                    // so the next type is tried. If EAP_AKA was the only entry, the list becomes
                    // empty and runNextAuthType posts 71.
                    mAuthHandler.sendEmptyMessage(13);
                }
                break;
            case 13:
                SubsLog.d("FAIL_EAP_AKA");
                mAuthTypePriorityList.remove();
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                } else {
                    runNextAuthType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles OpenID events 20-27; events 22, 23 and 26 come from the public request methods, the
     * rest from the service.
     */
    private void handleOpenIdFlow(Message msg) {
        if (mAuthService.getOpenIdService() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            case 20:
                SubsLog.d("START_OPEN_ID");
                PreferenceHelper.clearCookie();
                mAuthService.getOpenIdService().executeOpenId();
                break;
            case 22:
                SubsLog.d("REQUEST_OPEN_ID_ACCESS_TOKEN");
                OpenIdData openIdData = (OpenIdData) msg.obj;
                mAuthService.getOpenIdService().requestAccessToken(openIdData);
                break;
            case 26:
                SubsLog.d("REQUEST_OPEN_ID_ERROR_URL");
                String errorUrl = (String) msg.obj;
                mAuthService.getOpenIdService().requestErrorUrl(errorUrl);
                break;
            case 23:
                SubsLog.d("REQUEST_OPEN_ID_TOKEN");
                String codeFromEs = (String) msg.obj;
                mAuthService.getOpenIdService().requestToken(codeFromEs);
                break;
            // Pages the service needs shown are forwarded as they are, only stamped with the
            // current flow state; the flow is expected to answer through requestOpenIdAccessToken,
            // requestOpenIdToken or requestOpenIdErrorUrl.
            case 21:
                SubsLog.d("SEND_WEB_DATA_FOR_OPEN_ID");
                AuthResponse needWebViewResponse = (AuthResponse) msg.obj;
                needWebViewResponse.setFlowState(mFlowHandler.getState());
                mFlowHandler.obtainMessage(1, needWebViewResponse).sendToTarget();
                break;
            // An error page is forwarded the same way, and the priority list is left unchanged
            // here.
            case 27:
                SubsLog.d("FAIL_WITH_ERROR_WEB_DATA");
                AuthResponse errorWebData = (AuthResponse) msg.obj;
                errorWebData.setFlowState(mFlowHandler.getState());
                mFlowHandler.obtainMessage(1, errorWebData).sendToTarget();
                break;
            case 24:
                SubsLog.d("SUCCESS_OPEN_ID");
                String token = (String) msg.obj;
                try {
                    PreferenceHelper.putAuthToken(token);
                    sendSuccessResultToClient();
                } catch (TokenCanNotBeSavedException e) {
                    // Save failure becomes event 25 with arg1 0, which removes OpenID and
                    // continues with the next type.
                    mAuthHandler.sendEmptyMessage(25);
                }
                break;
            case 25:
                SubsLog.d("FAIL_OPEN_ID");
                mAuthTypePriorityList.remove();
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                } else {
                    runNextAuthType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles OAuth2 events 30-34; the flow supplies the authorization code through
     * requestOAuthAccessToken, which posts event 32.
     */
    private void handleOAuth2(Message msg) {
        if (mAuthService.getOAuth2Service() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            case 30:
                SubsLog.d("START_OAUTH2");
                PreferenceHelper.clearCookie();
                mAuthService.getOAuth2Service().executeOAuth2();
                break;
            case 32:
                SubsLog.d("REQUEST_OAUTH2_ACCESS_TOKEN");
                String codeFromEs = (String) msg.obj;
                mAuthService.getOAuth2Service().requestToken(codeFromEs);
                break;
            case 31:
                SubsLog.d("SEND_WEB_DATA_FOR_OAUTH2");
                AuthResponse needWebViewResponse = (AuthResponse) msg.obj;
                needWebViewResponse.setFlowState(mFlowHandler.getState());
                mFlowHandler.obtainMessage(1, needWebViewResponse).sendToTarget();
                break;
            case 33:
                SubsLog.d("SUCCESS_OAUTH2");
                OAuth2Result oAuth2Result = (OAuth2Result) msg.obj;
                // Recording OAUTH_2 as the last token type makes isTokenSaved check the OAuth
                // access token on the next requestAuthenticate call.
                PreferenceHelper.putLastTokenType(TokenType.OAUTH_2);
                PreferenceHelper.putOAuthAccessToken(oAuth2Result.getAccessToken());
                PreferenceHelper.putOAuthAccessTokenValidity(oAuth2Result.getValidity());
                PreferenceHelper.putOAuthRefreshToken(oAuth2Result.getRefreshToken());
                PreferenceHelper.putOAuthTokenMessage(oAuth2Result.getTokenMessage());
                sendSuccessResultToClient();
                break;
            // This fail path is reached only when the service or runNextAuthAfterPrevAuthFail
            // posts 34, since the success branch has no save-failure path of its own.
            case 34:
                SubsLog.d("FAIL_OAUTH2");
                mAuthTypePriorityList.remove();
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                } else {
                    runNextAuthType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles cellular-network-based events 40-44; the network check reports back by posting one
     * of the three events passed to it.
     */
    private void handleCnbFlow(Message msg) {
        if (mAuthService.getCnbService() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            case 40:
                SubsLog.d("START_CNB");
                PreferenceHelper.clearCookie();
                // When the device is limited to mobile data already, the network check is skipped
                // and the request starts at once.
                if (FlowManager.getsInfoManager().isMobileDataOnly()) {
                    mAuthHandler.sendEmptyMessage(41);
                } else {
                    // network ready / fail / mobile data required events
                    mAuthService.getCnbService().isMobileDataOnlyUsed(41, 43, 44);
                }
                break;
            case 41:
                SubsLog.d("CNB_NETWORK_READY");
                String httpPort = FlowManager.getsInfoManager().getOperatorInfo().getCnbHttpPort();
                SubsLog.d("CNB port : " + httpPort);
                // The initial request is sent over the configured HTTP port; both the success and
                // the fail path later switch the URL back with setHttpsProtocolOnUrl.
                mAuthService.getCnbService().setHttpProtocolOnUrl(httpPort);
                mAuthService.getCnbService().initialRequest();
                break;
            case 42:
                SubsLog.d("SUCCESS_HHE");
                // Network use is widened again only when this flow could have narrowed it, that
                // is, when the device is not already mobile-data-only; the fail path does the
                // same.
                if (!FlowManager.getsInfoManager().isMobileDataOnly()) {
                    mAuthService.getCnbService().useAllNetworkConnection();
                }
                mAuthService.getCnbService().setHttpsProtocolOnUrl(null);
                CnbResult cnbResult = (CnbResult) msg.obj;
                try {
                    PreferenceHelper.putAuthToken(cnbResult.getToken());
                    sendSuccessResultToClient();
                } catch (TokenCanNotBeSavedException e) {
                    // Save failure becomes event 43, so the same network and URL reset runs before
                    // the next type is tried.
                    mAuthHandler.sendEmptyMessage(43);
                }
                break;
            case 43:
                SubsLog.d("FAIL_CNB");
                if (!FlowManager.getsInfoManager().isMobileDataOnly()) {
                    mAuthService.getCnbService().useAllNetworkConnection();
                }
                mAuthService.getCnbService().setHttpsProtocolOnUrl(null);
                mAuthTypePriorityList.remove();
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                } else {
                    runNextAuthType();
                }
                break;
            // The list is left as it is, so CNB stays at the head while the flow asks the user to
            // turn mobile data on.
            case 44:
                SubsLog.d("NEED_MOBILE_DATA_ON_FOR_CNB");
                AuthResponse response = AuthResponse.builder()
                        .result(AuthResult.MOBILE_DATA_REQUIRED)
                        .flowState(mFlowHandler.getState())
                        .build();
                mFlowHandler.obtainMessage(1, response).sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * Handles SMS OTP events 50-56; the flow must supply the MSISDN (52) and then the received
     * code (54) in that order.
     */
    private void handleSmsOtpFlow(Message msg) {
        if (mAuthService.getSmsOtpService() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            // No service call is made at start; the flow is first asked for the MSISDN with
            // SMS_OTP_MSISDN_REQUIRED.
            case 50:
                SubsLog.d("START_SMS_OTP");
                PreferenceHelper.clearCookie();
                AuthResponse smsOtpResponse = AuthResponse.builder()
                        .result(AuthResult.SMS_OTP_MSISDN_REQUIRED).build();
                smsOtpResponse.setFlowState(mFlowHandler.getState());
                mFlowHandler.obtainMessage(1, smsOtpResponse).sendToTarget();
                break;

            case 52:
                SubsLog.d("RECEIVE_SMS_OTP_MSISDN");
                String msisdn = (String) msg.obj;
                mAuthService.getSmsOtpService().initialRequest(msisdn);
                break;

            // Responses built by the service that need user input are forwarded to the flow with
            // the current state attached; 53 asks for the OTP code.
            case 51:
                SubsLog.d("REQUEST_SMS_OTP_MSISDN");
                AuthResponse needSmsOtpMsisdnResponse = (AuthResponse) msg.obj;
                needSmsOtpMsisdnResponse.setFlowState(mFlowHandler.getState());
                mFlowHandler.obtainMessage(1, needSmsOtpMsisdnResponse)
                        .sendToTarget();
                break;

            case 53:
                SubsLog.d("REQUEST_SMS_OTP_CODE");
                AuthResponse needSmsOtpResponse = (AuthResponse) msg.obj;
                needSmsOtpResponse.setFlowState(mFlowHandler.getState());
                mFlowHandler.obtainMessage(1, needSmsOtpResponse)
                        .sendToTarget();
                break;

            case 54:
                SubsLog.d("RECEIVE_SMS_OTP_CODE");
                String code = (String) msg.obj;
                mAuthService.getSmsOtpService().secondRequest(code);
                break;

            // Success is reported as SMS_OTP_SUCCESS_NOTI rather than SUCCESS, so the flow can
            // handle it differently.
            case 55:
                SubsLog.d("SUCCESS_SMS_OTP");
                SmsOtpResult smsOtpResult = (SmsOtpResult) msg.obj;
                try {
                    PreferenceHelper.putAuthToken(smsOtpResult.getToken());
                    sendSmsOtpSuccessResultToClient();
                } catch (TokenCanNotBeSavedException e) {
                    mAuthHandler.sendEmptyMessage(56);
                }
                break;

            case 56:
                SubsLog.d("FAIL_SMS_OTP");
                mAuthTypePriorityList.remove();
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                } else {
                    runNextAuthType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles IP auth events 60-64. It shares the network-check pattern of CNB, but here 63 means
     * network ready and 62 means failure.
     */
    private void handleIpAuthFlow(Message msg) {
        if (mAuthService.getIpAuthService() == null) {
            mAuthTypePriorityList.remove();
            runNextAuthType();
            return;
        }

        switch (msg.what) {
            case 60:
                SubsLog.d("START_IP_AUTH");
                PreferenceHelper.clearCookie();
                // The network check is skipped either when the device is mobile-data-only or when
                // OAuth uses IP auth and OAUTH2 is listed. In both cases 63 is posted and IP auth
                // runs at once.
                if (FlowManager.getsInfoManager().isMobileDataOnly()) {
                    mAuthHandler.sendEmptyMessage(63);
                } else if (FlowManager.getsInfoManager().isOauthUsingIpauth() &&
                        mAuthTypePriorityList.contains(AuthType.OAUTH2)) {
                    mAuthHandler.sendEmptyMessage(63);
                } else {
                    // network ready / fail / mobile data required events
                    mAuthService.getIpAuthService().isMobileDataOnlyUsed(63, 62, 64);
                }
                break;
            // Only the network-ready event is logged with a free-text message; it starts the
            // actual IP auth request.
            case 63:
                SubsLog.d("Network ready, starting IP auth");
                mAuthService.getIpAuthService().executeIpAuth();
                break;
            case 61:
                SubsLog.d("SUCCESS_IP_AUTH");
                if (!FlowManager.getsInfoManager().isMobileDataOnly()) {
                    mAuthService.getIpAuthService().useAllNetworkConnection();
                }
                String token = (String) msg.obj;
                try {
                    PreferenceHelper.putAuthToken(token);
                    sendSuccessResultToClient();
                } catch (TokenCanNotBeSavedException e) {
                    mAuthHandler.sendEmptyMessage(62);
                }
                break;
            // Fail path: resets network use as on success, removes IP_AUTH and then either reports
            // the stored failure or starts the next type.
            case 62:
                if (!FlowManager.getsInfoManager().isMobileDataOnly()) {
                    mAuthService.getIpAuthService().useAllNetworkConnection();
                }
                mAuthTypePriorityList.remove();
                if (msg.arg1 == LAST_AUTH_ITEM_SIZE) {
                    mAuthHandler.obtainMessage(msg.arg2, msg.obj).sendToTarget();
                } else {
                    runNextAuthType();
                }
                break;
            case 64:
                SubsLog.d("NEED_MOBILE_DATA_ON_FOR_IP_AUTH");
                AuthResponse response = AuthResponse.builder()
                        .result(AuthResult.MOBILE_DATA_REQUIRED)
                        .flowState(mFlowHandler.getState())
                        .build();
                mFlowHandler.obtainMessage(1, response).sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * Build the authentication type priority list from the entitlement authentication info.
     */
    protected void setPriorityOfAuthType() {
        // The list is cleared before refilling, so repeated calls never stack entries. Types are
        // added in the order the entitlement entries appear, skipping those not marked used.
        List<EntitlementAuthentication> authentications =
                FlowManager.getsInfoManager().getEntitlementAuthentication();
        mAuthTypePriorityList.clear();

        // Samsung devices consider only shared token, EAP-AKA and OpenID, and non-Samsung devices
        // only SMS OTP, IP auth, CNB, OAuth2 and OpenID. Other names are ignored.
        if (FlowManager.getsInfoManager().isSamsungDevice()) {
            setAuthTypeListForSamsungDevice(authentications);
        } else {
            setAuthTypeListForNonSamsungDevice(authentications);
        }
    }

    private void setAuthTypeListForSamsungDevice(List<EntitlementAuthentication> authentications) {
        SubsLog.d("setAuthTypeListForSamsungDevice");
        for (EntitlementAuthentication auth : authentications) {
            if (!auth.isUsed()) {
                continue;
            }
            SubsLog.s("auth index[" + auth.getIndex() + "] / name[" + auth.getName() + "]");
            switch (auth.getName()) {
                // Example: used entries [SHARED TOKEN, EAP-AKA] give [SHARED_TOKEN] when the OS
                // version check passes. Otherwise shared token is skipped and the result is
                // [EAP_AKA].
                case "SHARED TOKEN":
                    if (FlowManager.getsInfoManager().isOsVersionPieOrMore()) {
                        mAuthTypePriorityList.add(AuthType.SHARED_TOKEN);
                    } else {
                        SubsLog.d("sharedtoken is not supported under android P : " + Build.VERSION.SDK_INT);
                    }
                    break;
                // The contains check only sees entries added earlier, so this exclusion depends on
                // SHARED TOKEN coming before EAP-AKA in the entitlement list.
                case "EAP-AKA":
                    if (FlowManager.getsInfoManager().isOsVersionLollipopOrMore()
                            && !mAuthTypePriorityList.contains(AuthType.SHARED_TOKEN)) {
                        mAuthTypePriorityList.add(AuthType.EAP_AKA);
                    }
                    break;
                // OpenID is listed on Samsung devices only when alternative auth is supported;
                // non-Samsung devices add it unconditionally.
                case "OpenID Connect":
                    if (FlowManager.getsInfoManager().isSupportAlternativeAuth()) {
                        mAuthTypePriorityList.add(AuthType.OPEN_ID);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setAuthTypeListForNonSamsungDevice(List<EntitlementAuthentication> authentications) {
        SubsLog.d("setAuthTypeListForNonSamsungDevice");
        for (EntitlementAuthentication auth : authentications) {
            if (!auth.isUsed()) {
                continue;
            }
            SubsLog.s("auth index[" + auth.getIndex() + "] / name[" + auth.getName() + "]");
            switch (auth.getName()) {
                case "SMS OTP":
                    mAuthTypePriorityList.add(AuthType.SMS_OTP);
                    break;
                case "IP Auth":
                    mAuthTypePriorityList.add(AuthType.IP_AUTH);
                    break;
                case "Cellular Network Based":
                    mAuthTypePriorityList.add(AuthType.CNB);
                    break;
                // OAuth2 needs a preceding type, which is added first unless already present.
                // Example: a single used "OAuth2.0" entry with isOauthUsingIpauth true gives
                // [IP_AUTH, OAUTH2]. With it false the result is [EAP_AKA, OAUTH2].
                case "OAuth2.0":
                    if (FlowManager.getsInfoManager().isOauthUsingIpauth()) {
                        if (!mAuthTypePriorityList.contains(AuthType.IP_AUTH)) {
                            mAuthTypePriorityList.add(AuthType.IP_AUTH);
                        }
                    } else {
                        if (!mAuthTypePriorityList.contains(AuthType.EAP_AKA)) {
                            mAuthTypePriorityList.add(AuthType.EAP_AKA);
                        }
                    }
                    mAuthTypePriorityList.add(AuthType.OAUTH2);
                    break;
                case "OpenID Connect":
                    mAuthTypePriorityList.add(AuthType.OPEN_ID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every plain success ends here; the response carries the flow state read at send time.
     */
    private void sendSuccessResultToClient() {
        SubsLog.d("SUCCESS_AUTH");
        mFlowHandler.obtainMessage(1,
                AuthResponse.builder().result(AuthResult.SUCCESS).flowState(mFlowHandler.getState()).build())
                .sendToTarget();
    }

    private void sendSmsOtpSuccessResultToClient() {
        SubsLog.d("SUCCESS SMS OTP AUTH");
        mFlowHandler.obtainMessage(1,
                AuthResponse.builder().result(AuthResult.SMS_OTP_SUCCESS_NOTI).flowState(mFlowHandler.getState()).build())
                .sendToTarget();
    }

    /**
     * Checks a stored EAP-AKA token message and clears all stored auth data whenever it is
     * rejected. Rejection happens when the aka token is empty, when the device id in it differs
     * from the Base64 of the current primary device id, or on any exception.
     */
    public boolean isValidEapAkaTokenMessage(String tokenMessage) {
        try {
            Gson gson = new Gson();
            // A null input makes Gson return null, and the getter call below then throws, which
            // the catch turns into a false result.
            EapAkaTokenMessage tokenMessageObject = gson.fromJson(tokenMessage, EapAkaTokenMessage.class);

            if (TextUtils.isEmpty(tokenMessageObject.getAkaToken())) {
                SubsLog.e("akaToken is empty");
                PreferenceHelper.clearAuthData();
                return false;
            }

            String deviceIdForTokenGet = tokenMessageObject.getDeviceId();
            String deviceIdForCheck = StrUtils.stringToBase64(
                    FlowManager.getsInfoManager().getPrimaryDeviceId());

            SubsLog.s("device id : aka : " + deviceIdForTokenGet + " / cur : " + deviceIdForCheck);
            // A token obtained on another device id is rejected, so a changed primary device id
            // forces a fresh authentication.
            if (!deviceIdForTokenGet.equals(deviceIdForCheck)) {
                SubsLog.e("device id is changed. Aka toke is invalid. Need re-auth");
                PreferenceHelper.clearAuthData();
                return false;
            }
            return true;
        } catch (Exception e) {
            SubsLog.e("Exception : " + e.getMessage());
            PreferenceHelper.clearAuthData();
            return false;
        }
    }

    /**
     * Dispatches auth events by value range to the per-type handlers and turns 71 and 72 into the
     * final failure response to the flow.
     */
    private class AuthHandler extends Handler {
        AuthHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // shared token events
                case 0:
                case 1:
                case 2:
                case 3:
                    handleSharedTokenFlow(msg);
                    break;
                // eap-aka events
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    handleEapAkaFlow(msg);
                    break;
                // open id events
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    handleOpenIdFlow(msg);
                    break;
                // oauth2 events
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    handleOAuth2(msg);
                    break;
                // cnb events
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                    handleCnbFlow(msg);
                    break;
                // sms otp events
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                    handleSmsOtpFlow(msg);
                    break;
                // ip auth events
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                    handleIpAuthFlow(msg);
                    break;
                // The error code is taken from obj, which is null when 71 was posted as an empty
                // message, as runNextAuthType and startAuthFlow do.
                case 71:
                    SubsLog.d("FAIL_AUTH");
                    mFlowHandler.obtainMessage(1,
                            AuthResponse.builder()
                                    .result(AuthResult.AUTH_FAIL)
                                    .flowState(mFlowHandler.getState())
                                    .esErrorCode((EsErrorCode) msg.obj)
                                    .build())
                            .sendToTarget();
                    break;
                // Differs from 71 only in reporting SERVER_FAIL; it is reached when a caller
                // passes 72 as the fail message to runNextAuthAfterPrevAuthFail.
                case 72:
                    SubsLog.d("FAIL_SERVER_ERROR");
                    mFlowHandler.obtainMessage(1,
                            AuthResponse.builder()
                                    .result(AuthResult.SERVER_FAIL)
                                    .flowState(mFlowHandler.getState())
                                    .esErrorCode((EsErrorCode) msg.obj)
                                    .build())
                            .sendToTarget();
                    break;
                default:
                    break;
            }
        }
    }
}
