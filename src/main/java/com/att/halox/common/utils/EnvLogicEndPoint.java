/*
 * Declares one accessor per server operation, each returning that operation's endpoint as a
 * String. Request code can therefore take URLs from whichever implementation EnvSelector.endPoint
 * holds, instead of fixing them itself.
 */
package com.att.halox.common.utils;

/**
 * Implementations must supply every method. The names mix the Endpoint and EndPoint spellings, and
 * Endpoint4UpdatelPin and Endpoint4UpdatePin are two separate methods, so each call has to match
 * its name exactly.
 */
public interface EnvLogicEndPoint
{
    String Endpoint4RequestToken();

    String Endpoint4UserRegistration();

    String EndPoint4UpdateDeviceInfo();

    String EndPoint4RegisterSFDevice();

    String EndPoint4PendingPush();

    String EndPoint4SelfApprovalPush();

    String EndPoint4SelfPushPolling();

    String Endpoint4UpdatelPin();

    String Endpoint4UpdatePin();

    String Endpoint4loadAccessTokenByIPW();

    String Endpoint4loadAccessTokenByCode();

    String Endpoint4FNForgotPwdSendVerifyOTP();

    String Endpoint4FNForgotPwdApplyChange();

    String Endpoint4LoadAccessTokenByCertCode();

    String Endpoint4CertEapPassWDAuthentication();

    String Endpoint4loadAccessTokenByRefreshToken();

    String Endpoint4CertPassWDAuthentication();

    String Endpoint4AAIDPassWDAuthentication();

    String Endpoint4XIDPinAuthentication();

    String Endpoint4CredentialVerifiIdentity();

    String Endpoint4DeviceAuthentication();

    String Endpoint4Consent();

    String EndPoint4ConsentedAppList();

    String Endpoint4ChangePassword();

    String Endpoint4ChangePasswordMKHaloE();

    String Endpoint4FirstNetRevoke();

    String Endpoint4FirstNetRevokeAccessToken();

    String Endpoint4loadAuthorizationCodeByAccessToken();

    String Endpoint4LogOut();

    String Endpoint4loadFirstNet_IDPs();

    String Endpoint4loadUserInfor();

    String EndPoint4SecretKey();

    String EndPoint4SnapApi();

    String EndPoint4CommonLogging();
}
