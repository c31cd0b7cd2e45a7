package com.att.halox.common.oauth;

import android.app.Activity;
import android.content.Context;

import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.beans.CertEapPasswordAuthBean;
import com.att.halox.common.beans.CertOAuthATforRTBean;
import com.att.halox.common.beans.CertOAuthInfoBean;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.beans.IDPsResponse;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.beans.PushDataBean;
import com.att.halox.common.beans.RemoveAppConsentBean;
import com.att.halox.common.beans.SecretKeyBean;
import com.att.halox.common.beans.SelfApprovalPollingBean;
import com.att.halox.common.beans.SelfApprovalPushBean;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.TotpBean;
import com.att.halox.common.beans.UpdateInfoBean;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.beans.UserRegistrationBean;
import com.att.halox.common.beans.UserRegistrationMKBean;
import com.att.halox.common.beans.VerifiIdentityRequestBean;
import com.att.halox.common.beans.XID_PinAuthsvcRequestBean;
import com.att.halox.common.conf.API4HaloE;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.conf.GlobalSessionListener;
import com.att.halox.common.conf.RemoteTimeProvider;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.BiometricResponseListener;
import com.att.halox.common.core.ConsentInfoResponseListener;
import com.att.halox.common.core.ConsentPermissionResponseListener;
import com.att.halox.common.core.ConsentedAppResponseListener;
import com.att.halox.common.core.EapAkaTokenListener;
import com.att.halox.common.core.FNChangePasswordListener;
import com.att.halox.common.core.FNOTPListener;
import com.att.halox.common.core.FNUpdatePinListener;
import com.att.halox.common.core.FireBaseNotificationListener;
import com.att.halox.common.core.FirstNetRevoker;
import com.att.halox.common.core.ForgotPasswordListener;
import com.att.halox.common.core.MKeChangePasswordListener;
import com.att.halox.common.core.PendingPushListener;
import com.att.halox.common.core.RegisterSFDeviceListener;
import com.att.halox.common.core.RemoveConsentResponseListener;
import com.att.halox.common.core.ResponseListener;
import com.att.halox.common.core.SecretKeyListener;
import com.att.halox.common.core.SelfApprovalPollingListener;
import com.att.halox.common.core.SelfApprovalPushListener;
import com.att.halox.common.core.TotpListener;
import com.att.halox.common.core.UpdateInfoApiListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.UserRegistrationListener;
import com.att.halox.common.core.VerifiIdentityListener;
import com.att.halox.common.core.WebViewResponseListener;
import com.att.halox.common.pluginBoss.RemoteConfigurations.HaloXRemoteConfig;
import com.att.halox.common.rsa.HaloXRSA;
import com.att.halox.common.utils.BiometricUtility;
import com.att.halox.common.utils.inits.PinInitializer;

import java.util.Map;

/**
 * Entry point for the authentication, token, consent, push and logging calls. Most request methods
 * come in pairs, where the longer overload adds a map of extra headers for that call. Results
 * arrive through the listener passed in, so the methods return nothing.
 */
public interface OAuthContext {

  /**
   * Names the authentication flows by the bean they use: device, AAID and password, XID and pin,
   * plus the device-info update. Renaming a constant changes its name() and its position in the
   * ordering, so any code that stores or compares these values must change with it.
   */
  public static enum LOGIC_PART {
      DeviceAuthentication, AAIDPassWDAuthentication, XID_PinAuthentication, UpdateDeviceInfo}

  /*
   * Retrieves list of idp's to which client can authenticate provided by the FirstNet
   * */
  void loadFirstNet_IDPs(String loadIDPApi, IDPsResponse listener);

  /**
   * Authorize client.
   *
   * @param clientAppInfor     the client information
   * @param authorizeUrl the authorization endpoint
   * @param listener     the authorization listener
   */
  void loadAuthorizationCode(String authorizeUrl, ClientAppInforBean clientAppInfor,
                             AuthorizeResponse listener);

  /**
   * Authorize client.
   *
   * @param authorizeUrl  the authorization endpoint
   * @param clientAppInfo the client information
   * @param listener      the authorization listener
   * @param extraHeaders     headers to add to the call , if any
   */
  void loadAuthorizationCode(String authorizeUrl, ClientAppInforBean clientAppInfo,
                             AuthorizeResponse listener, Map<String, String> extraHeaders);

  /**
   * Request access token.
   *
   * @param clientId     the client id
   * @param clientSecret the client secret
   * @param authzCode    the authorization code
   * @param redirectUri  the redirect URI
   * @param listener     the token listener
   */
  @Deprecated
  void loadAccessTokenByIPW(String clientId, String clientSecret, String authzCode,
                            String redirectUri, AccessTokenResponse listener);

  /**
   * Request access token.
   *
   * @param authzCode     the authorization code
   * @param clientAppInfo the client information
   * @param listener      the token listener
   */
  void loadAccessTokenByCode(Context context, String authzCode, ClientAppInforBean clientAppInfo,
                             AccessTokenResponse listener);

  /**
   * Request access token.
   *
   * @param context      application context
   * @param authzCode    the authorization code
   * @param clientAppInfo  the client information
   * @param listener     the token listener
   * @param extraHeaders headers to add to the call , if any
   */
  void loadAccessTokenByCode(Context context, String authzCode, ClientAppInforBean clientAppInfo,
                             AccessTokenResponse listener, Map<String, String> extraHeaders);

  /**
   * Token Authentication using User XID and password
   *
   * @param context            Context of app
   * @param pwdAuthsvcReqBean Bean class for calling the token API
   * @param listener           listener to receive the API response
   */
  void XID_PassWordAuthentication(Context context,
                                  AaidPwdAuthsvcRequestBean pwdAuthsvcReqBean,
                                  AuthsvcRequestListener listener);

  /**
   * Token Authentication using User XID and password
   *
   * @param context            Context of app
   * @param pwdAuthsvcReqBean Bean class for calling the token API
   * @param listener           listener to receive the API response
   * @param extraHeaders          headers to add to the call , if any
   */
  void XID_PassWordAuthentication(Context context,
                                  AaidPwdAuthsvcRequestBean pwdAuthsvcReqBean,
                                  AuthsvcRequestListener listener,
                                  Map<String, String> extraHeaders);

  /*
  * Token Authentication using User XID and pin
  *
  * @param context Context of the app
  * @param XIDPinAuthReqBean Bean class for calling the pin authentication
  * @param listener listener to receive the API response
  * */
  void XID_PinAuthentication(Context context,
                             XID_PinAuthsvcRequestBean XIDPinAuthReqBean,
                             AuthsvcRequestListener listener);

  /**
   * Same request as the overload above, with extra headers added to the pin authentication call.
   */
  void XID_PinAuthentication(Context context,
                             XID_PinAuthsvcRequestBean XIDPinAuthReqBean,
                             AuthsvcRequestListener listener,
                             Map<String, String> extraHeaders);

  /**
   * Token Authentication using Device ID and Herd ID
   *
   * @param context
   * @param deviceAuthsvcReqBean
   * @param listener             listener to receive  the API response
   */
  void EapAkaDeviceAuthentication(Context context,
                                  DeviceAuthsvcRequestBean deviceAuthsvcReqBean,
                                  AuthsvcRequestListener listener);

  /**
   * Same request as the overload above, with extra headers added to the device authentication
   * call.
   */
  void EapAkaDeviceAuthentication(Context context,
                                  DeviceAuthsvcRequestBean deviceAuthsvcReqBean,
                                  AuthsvcRequestListener listener,
                                  Map<String, String> extraHeaders);

  /*
   * Request an EAP-AKA token
   *
   * @param context Context of the app
   * @param listener listener to receive the token
   * @param eapAkaSIM SIM used for EAP-AKA
   * */
  void loadEapAkaToken(Context context, EapAkaTokenListener listener, EapAkaSIM eapAkaSIM,
                       String first, String second);

  /**
   * Extends the five-argument form with a string array and an int count. Their meaning is fixed by
   * the implementation, so callers must keep count consistent with what that implementation
   * expects of values.
   */
  void loadEapAkaToken(Context context, EapAkaTokenListener listener, EapAkaSIM eapAkaSIM,
                       String first, String second, String[] values, int count);

  /*
   * First time User Registration
   *
   * @param userRegistrationmkBean  Bean class for user registration
   * */
  @Deprecated
  void UserRegistrationMKE(UserRegistrationMKBean userRegistrationmkBean,
                          UserRegistrationListener listener);

  /*
   * User Registration
   *
   * @param userRegistrationBean Bean Class for user registration
   * @param listener listener for analyze the response
   * */
  void UserRegistration(UserRegistrationBean userRegistrationBean,
                        UserRegistrationListener listener);

  /*
  * Update next pin
  *
  * @param nxtpinregbean Bean class for update next pin API
  * @param listener listener to analyze the response of the CheckMKPin API
  * */
  void UpdatePin(UpdatePinRequestBean nxtpinregbean,
                 UpdatePinMKListener listener);

  /*
  * Send the refresh token and get the access token
  *
  * @param context Context of app
  * @param atByRtBean Bean class for calling the refersh token
  * @param listener listener to receive the API response
  * */
  void loadAccessTokenByRefreshToken(Context context,
                                     AccessTokenByRTBean atByRtBean,
                                     AccessTokenResponse listener);

  /**
   * Same refresh-token exchange as the overload above, with extra headers added to the call. The
   * result still arrives through AccessTokenResponse.
   */
  void loadAccessTokenByRefreshToken(Context context,
                                     AccessTokenByRTBean atByRtBean,
                                     AccessTokenResponse listener,
                                     Map<String, String> extraHeaders);

  /*
  * Forget password send OTP API
  *
  * @param sendOTPBean  Bean class for send OTP Api call
  * @param listener listener for send OTP api
  * */
  void ForgetPwdFNSendOTP(SendOTPBean sendOTPBean,
                          FNOTPListener listener);

  /*
  *  Forget password change password API
  *
  *  @param forgotPasswordBean  Bean class of change password api
  *  @param listener listener to receive the Api call response
  * */
  void ForgetPwdFNApplyChange(ForgotPasswordBean forgotPasswordBean,
                              ForgotPasswordListener listener);

  /*
   * First Net change pwe change password API
   *
   * @param changePwedBean bean class for change password api
   * @param listener  listener ot receive the API call response
   * */
  void ChangePasswordMKHaloE(ChangePwdMKHaloE changePwedBean,
                             MKeChangePasswordListener listener);
  /*
   * First Net change post change password API
   *
   * @param changePwedBean bean class for change password api
   * @param listener  listener ot receive the API call response
   * */
  void ChangePasswordFN(ChangePwdBean changePwedBean,
                        FNChangePasswordListener listener);

  /*
  * First Net Update pin API
  *
  * @param updatepinRequest Bean calss for calling FirstNet change pin API
  * @param listener listener to analyse the API response
  * */
  void UpdatePinFirstNetMK(UpdatePinRequestBean updatepinRequest,
                           FNUpdatePinListener listener);

  /*
  * Loads the HaloE logic
  * */
  void loadHaloELogic(final Activity activity, final API4HaloE api);

  /*
  * It will get the totp value and the error value to the user
  *
  * @param context Context of the app
  * @param totpBean Bean class to fetch the TOTP
  * @param listener listener to receive the API response
  * */
  void getTOTP(Context context, TotpBean totpBean,
               TotpListener listener);
  /*
  * It will return secret value
  *
  *  @param context Context of the app
  *  @param secretkeybean Bean for getting secret api response
  *  @param listener listener to receive the API response
  * */
  void getSecret(Context context, SecretKeyBean secretkeybean,
                 SecretKeyListener listener);

  /*
  * It will return the security provider needed for the plugins
  *
  * @param context Context of the application
  * @return encryption and  decryption functionality
  * */
  HaloXRSA getSecurityProvider(Context context);
  /*
  * It will return the remote time provider needed for the plugins
  *
  * @param context Context of the application
  * @return Remote time
  * */
  RemoteTimeProvider getRemoteTimeProvider(Context context);

  /*
  * It will let the user know whether the device is supported or not
  *
  * @param context Context of the application
  * @param deviceModel device model string
  * @return true if device is supported else false
  * */
  boolean isDeviceSupport(Context context, String deviceModel);

  /*
  * It will let the user know whether the carrier is supported or not
  *
  * @param context Context of the application
  * @param MCCMNC  Carrier MCC and MNC number
  * @return true if carrier is supported else false
  * */
  boolean isCarrierSupport(Context context, String MCCMNC);

  /*
  * It will let the user know the current MCC_MNC and sliced number
  *
  * @param context Context of the application
  * @param QueryFor Name of the query
  * @param listener Response of the query
  * */
  void getMCC_MNC(Context context, String QueryFor, ResponseListener listener);
  /*
  * It will let the user select the carrier
  * @param context Context of the application
  * @param carrierID Carrier id to select
  * @return PinInitializer object to initiate the pin
  * */
  PinInitializer getPINHelper(Context context, String carrierID);


  /*
  * It will return the FirstNet revoke functionality to the user
  * @return FirstNet revoker
  * */
  FirstNetRevoker loadFN_Revoker();

  /**
   * Deprecated: this is the only UserInforResponse method here, so keep it until every caller has
   * moved off it.
   */
  @Deprecated
  void loadUserInfor(String userinforApi, UserInforResponse listener);

  /**
   * Takes an Activity rather than a plain Context, unlike most methods here, so it cannot be
   * called with an application context.
   */
  BiometricUtility getBiometricUtility(Activity context, BiometricResponseListener listener);

  /**
   * Request to load certificate OAuth from the server
   *
   * @param certOAuthInfoBean the Certificate OAuth info bean
   * @param wvListener        WebviewResponse Listener
   */
  void loadAccessTokenByCodeCertOAuth(Activity activity, CertOAuthInfoBean certOAuthInfoBean, WebViewResponseListener wvListener);

  /**
   * Request to load certificate OAuth from the server
   *
   * @param certOAuthInfoBean the Certificate OAuth info bean
   * @param wvListener        WebviewResponse Listener
   * @param extraHeaders         headers to add to the call , if any
   */
  void loadAccessTokenByCodeCertOAuth(Activity activity, CertOAuthInfoBean certOAuthInfoBean, WebViewResponseListener wvListener, Map<String, String> extraHeaders);

  /**
   * Request to load certificate OAuth from the server
   *
   * @param certOAuthInfoBean the Certificate OAuth info bean
   * @param callBack          callBack to return the authorization code
   * @param extraHeaders         headers to add to the call , if any
   */
  void loadAccessTokenByCodeCertOAuthNoWV(Activity activity, CertOAuthInfoBean certOAuthInfoBean, WebResponseCallBack callBack, Map<String, String> extraHeaders);

  /**
   * request for getting ATfor RT(Access token) to AT&T server
   *
   * @param certOAuthATforRTBean Certificate OAuth  bean for generating the Access token
   * @param wvListener           WebviewResponse Listener
   */
  void loadAccessTokenByRTCertOAuth(Activity activity, CertOAuthATforRTBean certOAuthATforRTBean, WebViewResponseListener wvListener);

  /**
   * request for getting ATfor RT(Access token) to AT&T server(With no WebView)
   *
   * @param certOAuthATforRTBean the Certificate OAuth  bean for generating the Access token
   * @param callBack             the callBack to return the authorization code
   */
  void loadAccessTokenByRTCertOAuthNoWV(Activity activity, CertOAuthATforRTBean certOAuthATforRTBean, WebResponseCallBack callBack);

  /*
   * request to load certid and password based authentication for the HaloE in AT&T server
   *
   * @param activity Activit of Application
   * @param certPasswordAuthBean CertPassword Authentication bean for calling HaloE cert-id password authentication
   * @param wvListener WebviewResponse Listener
   * */
  void certIDPwdAuthenticationHaloE(Activity activity, CertPasswordAuthBean certPasswordAuthBean, WebViewResponseListener wvListener);

  /*
   * request to load certid and password based authentication for the HaloE in AT&T server(with no WebView)
   *
   * @param activity Activit of application
   * @param certPasswordAuthBean CertPassword Authentication bean for calling HaloE cert-id password authentication
   * @param callBack  callBack for getting the responses
   * */
  void certIDPwdAuthenticationHaloENoWV(Activity activity, CertPasswordAuthBean certPasswordAuthBean, WebResponseCallBack callBack);

  /*
   * request to load Eap authentication for the HaloE in AT&T server
   *
   * @param activity Activit of Application
   * @param certEapPasswordAuthBean CertPassword Authentication bean for calling HaloE cert-id password authentication
   * @param wvListener WebviewResponse Listener
   * */
  void certEapIdPwdAuthHaloE(Activity activity, CertEapPasswordAuthBean certEapPasswordAuthBean, WebViewResponseListener wvListener);

  /*
   * request to load Eap authentication for the HaloE in AT&T server(with no WebView)
   *
   * @param activity Activit of application
   * @param certEapPasswordAuthBean Certeap password authentication bean for calling HaloE cert-id password authentication
   * @param callBack  callBack for getting the responses
   * */
  void certEapIdPwdAuthHaloENoWV(Activity activity, CertEapPasswordAuthBean certEapPasswordAuthBean, WebResponseCallBack callBack);

  /**
   * Logouts all sessions for the Authorization code.
   *
   * @param authorizationCode the authorization code
   */
  void LogOut(String authorizationCode);

  /**
   * Logouts all sessions for the Authorization code.
   *
   * @param authorizationCode the authorization code
   * @param extraHeaders         headers to add to the call , if any
   */
  void LogOut(String authorizationCode, Map<String, String> extraHeaders);

  /**
   * Logout for Halo C.
   *
   * @param context          application context
   * @param logoutRequestBean logout request bean
   */
  void LogOut4HaloC(Context context, LogoutRequestBean logoutRequestBean);


  /**
   * Logout for Halo C.
   *
   * @param context          application context
   * @param logoutRequestBean logout request bean
   * @param extraHeaders        headers to add to the call , if any
   */
  void LogOut4HaloC(Context context, LogoutRequestBean logoutRequestBean, Map<String, String>extraHeaders);

  /**
   * Get a list of the consented applications for a specific user.
   *
   * @param context  application context
   * @param userID   the user id
   * @param listener the listener
   */
  void consentedAppPermissionList(Context context, String userID, ConsentedAppResponseListener listener);

  /**
   * Check the consent status for a specific user and App.
   *
   * @param context              application context
   * @param appConsentInfoBean  the app consent info bean
   * @param listener             the listener
   */
  void checkConsent(Context context, AppConsentInfoBean appConsentInfoBean, ConsentInfoResponseListener listener);

  /**
   * patch the server with the permission User gave
   *
   * @param context                application context
   * @param appConsentPermissionBean the bean.
   * @param listener               the listener
   */
  void consentRequestPermissionResponse(Context context, AppConsentPermissionBean appConsentPermissionBean, ConsentPermissionResponseListener listener);

  /**
   * Remove the selected app from the consent list.
   *
   * @param context                application context
   * @param removeAppConsentBean the bean.
   * @param listener               the listener
   */
  void removeConsentedApp(Context context, RemoveAppConsentBean removeAppConsentBean, RemoveConsentResponseListener listener);

  /**
   * Calling backend to get push Data
   *
   * @param context  application context
   * @param clientID client id
   * @param deviceID device id
   * @param listener the listener
   * @param extraHeaders headers to add to the call , if any
   */
  void getPendingPushData(Context context, String clientID, String deviceID, PendingPushListener listener, Map<String,String> extraHeaders);

  /**
   * register push notification listener
   *
   * @param context  application context
   * @param listener the listener
   */
  void registerPushNotificationListener(Context context, FireBaseNotificationListener listener);

  /**
   * Send the push response to the backend
   *
   * @param context  application context
   * @param pushDataBean the push data
   * @param wvListener the listener
   */
  void sendPushResponse(Context context, PushDataBean pushDataBean, WebViewResponseListener wvListener);

  /**
   * In-app Push Approval prompt
   *
   * @param context  application context
   * @param userXIDBean the self approval push bean
   * @param selfApprovalSendListener the listener
   */
  void selfPushApproval(Context context, SelfApprovalPushBean userXIDBean, SelfApprovalPushListener selfApprovalSendListener);

  /**
   * In-app Push Approval prompt for polling
   *
   * @param context  application context
   * @param selfApprovalParamsBean the polling bean
   * @param selfApprovalPollingListener the listener
   */
  void sendPushPolling(Context context, SelfApprovalPollingBean selfApprovalParamsBean, SelfApprovalPollingListener selfApprovalPollingListener);

  /**
   * register SFDevice with backend
   *
   * @param deviceToken the deviceToken
   * @param listener the listener
   */
  void registerSFDeviceAPI(String deviceToken, RegisterSFDeviceListener listener);

  /**
   * Update the device info
   *
   * @param context  application context
   * @param updateInfoBean the update info bean
   * @param listener the listener
   */
  void updateDeviceInfo(Context context, UpdateInfoBean updateInfoBean, UpdateInfoApiListener listener);


  /*
  * Destroys the OAuth context
  * */
  void destroyOAuthContext();

  /**
   * SnapApi Request
   *
   * @param context             Context of the app
   * @param deviceAuthsvcReqBean Bean class for calling the token API
   * @param snapApiReqBean        SNAP api bean class
   * @param listener            listener to receive the API response
   */
  void getSnapToken(Context context,
                    DeviceAuthsvcRequestBean deviceAuthsvcReqBean,
                    SnapApiRequestBean snapApiReqBean,
                    AuthsvcRequestListener listener);

  /**
   * Same SNAP token request as the overload above, with extra headers added to the call. Both the
   * device bean and the SNAP bean are passed in.
   */
  void getSnapToken(Context context,
                    DeviceAuthsvcRequestBean deviceAuthsvcReqBean,
                    SnapApiRequestBean snapApiReqBean,
                    AuthsvcRequestListener listener,
                    Map<String, String> extraHeaders);

  /**
   * Verifi Identity Request with pin Number
   *
   * @param verifiIdentityReqBean Bean class for calling the Verifi Identity API
   * @param listener              listener to receive the API response
   */
  void CredentialVerifiIdentity(VerifiIdentityRequestBean verifiIdentityReqBean,
                                VerifiIdentityListener listener);


  /**
   * getHaloXRemoteConfig Property
   *
   * @param context Context of the app
   */
  HaloXRemoteConfig getHaloXRemoteConfig(Context context);


  /**
   * loading code by token AuthenticatorRequestApi
   *
   * @param context               Context of the app
   * @param authenticatorCode the code will recieve after initial authorization
   * @param clientID This is the client ID obtain as part of herd challange response
   * @param passwordAuthBean bean with the user entered password
   * @param listener listener to receive the API response
   */
  void loadCodebyTokenauthenticator(Context context,String authenticatorCode,String clientID, AaidPwdAuthsvcRequestBean passwordAuthBean,AuthsvcRequestListener listener);

  /**
   * loading code by token AuthenticatorRequestApi
   *
   * @param context               Context of the app
   * @param authenticatorCode the code will recieve after initial authorization
   * @param clientID This is the client ID obtain as part of herd challange response
   * @param passwordAuthBean bean with the user entered password
   * @param listener listener to receive the API response
   * @param extraHeaders List of the header to be addes to the call if any
   */
  void loadCodebyTokenauthenticator(Context context,String authenticatorCode,String clientID, AaidPwdAuthsvcRequestBean passwordAuthBean,AuthsvcRequestListener listener,Map<String, String> extraHeaders);

  // Pluggin

    void runPlugin (Context context, String pluginName, String action, Object object);

  //Logging information

  void HaloXResponseTimeLogging(Context context, String apiCalled,String responseMsg, long milisec);
  /**
   * The event name and a string map of attributes are passed through as given. The interface
   * itself sets no limit on size or keys.
   */
  void HaloXUniversalEventLogging(Context context, String eventName, Map<String, String> eventMap);

  /**
   * Results for the given user arrive through GlobalSessionListener.
   */
  void loadGlobalHaloXSessions(Context context, String userID, GlobalSessionListener listener);
}
