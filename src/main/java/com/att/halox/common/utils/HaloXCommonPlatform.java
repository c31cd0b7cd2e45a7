/*
 * Implements the OAuthContext entry point as one process-wide object built on HaloXCommonCore.
 * getOAuthContextInstance checks an XConfig and builds the single instance, and
 * destroyOAuthContext drops it so the next call builds a fresh one. Most public operations first
 * switch on the inherited mProjectId and throw IllegalArgumentException for projects they do not
 * support. They then hand the request to a static HttpProvider call, EapAkaTokenManager,
 * HaloXUtils, or an anonymous BaseAuthsvcLogic subclass that fills request properties.
 * getSnapToken binds the process to a cellular network before calling HttpProvider.sendSnapApi,
 * and for some projects feeds the result back into EapAkaDeviceAuthentication.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.CertEapPasswordAuthBean;
import com.att.halox.common.beans.CertOAuthATforRTBean;
import com.att.halox.common.beans.CertOAuthInfoBean;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.DeviceType;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.beans.IDPsResponse;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.PushDataBean;
import com.att.halox.common.beans.RemoveAppConsentBean;
import com.att.halox.common.beans.SecretKeyBean;
import com.att.halox.common.beans.SelfApprovalPollingBean;
import com.att.halox.common.beans.SelfApprovalPushBean;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.SnapApiResponseBean;
import com.att.halox.common.beans.TotpBean;
import com.att.halox.common.beans.UpdateInfoBean;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.beans.UserRegistrationBean;
import com.att.halox.common.beans.UserRegistrationMKBean;
import com.att.halox.common.beans.VerifiIdentityRequestBean;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.beans.XID_PinAuthsvcRequestBean;
import com.att.halox.common.brv.MKFirebaseMessagingService;
import com.att.halox.common.conf.API4HaloE;
import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.conf.GlobalSessionListener;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.conf.RemoteTimeProvider;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.XConfig;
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
import com.att.halox.common.core.SnapApiListener;
import com.att.halox.common.core.SnapRequestListener;
import com.att.halox.common.core.TotpListener;
import com.att.halox.common.core.UpdateInfoApiListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.UserRegistrationListener;
import com.att.halox.common.core.VerifiIdentityListener;
import com.att.halox.common.core.WebViewResponseListener;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.oauth.AuthorizeResponse;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.oauth.UserInforResponse;
import com.att.halox.common.pluginBoss.RemoteConfigurations.HaloXRemoteConfig;
import com.att.halox.common.pluginBoss.brv.BrvAction;
import com.att.halox.common.pluginBoss.brv.ReceiveDeviceSessions;
import com.att.halox.common.rsa.Base32;
import com.att.halox.common.rsa.HaloXRSA;
import com.att.halox.common.rsa.HaloXSecurityAgent;
import com.dorrira.OpenCarrierDetector.CarrierIDDetecter;
import com.dorrira.OpenCarrierDetector.MobileCarrierID;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;
import com.dalvarel.YesHttp.core.YesHttpError;
import com.dalvarel.itool.SystemUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete platform object whose constructor is private, so instances come only from
 * getOAuthContextInstance. Project-specific behavior throughout is chosen by mProjectId, inherited
 * from HaloXCommonCore and set at construction from XConfig.ConfigProjectId().
 */
public class HaloXCommonPlatform extends HaloXCommonCore implements OAuthContext {

    /**
     * Singleton holder shared by every caller in the process; null until the first successful
     * getOAuthContextInstance and null again after destroyOAuthContext.
     */
    private static OAuthContext authContext;
    /**
     * One time provider per instance; getRemoteTimeProvider returns this same object and ignores
     * the Context it is given.
     */
    private final RemoteTimeProvider remoteTimeProvider = new HaloXTimeProvider();
    /**
     * Revoker returned by loadFN_Revoker; both methods pass the token and client credentials
     * straight to HttpProvider without any project or null checks of their own.
     */
    private final FirstNetRevoker firstNetRevoker = new FirstNetRevoker() {

        @Override
        public void revokeAccessToken(String theToken, String client_id, String client_secret) {
            HttpProvider.revokeAccessToken(theToken, client_id, client_secret);
        }

        @Override
        public void revokeRefreshToken(String theToken, String client_id, String client_secret) {
            HttpProvider.revokeRefreshToken(theToken, client_id, client_secret);
        }
    };

    /**
     * Private so construction goes only through the checked, synchronized path in
     * getOAuthContextInstance; every argument is forwarded unchanged to HaloXCommonCore.
     */
    private HaloXCommonPlatform(Context mContext, ProjectId mProjectId, XEnv mEnvironment, XLogger xlogger,
            CCLanguage mLanguage, XConfig xConfig) {
        super(mContext, mProjectId, mEnvironment, xlogger, mLanguage, xConfig);
    }

    /**
     * The argument checks run on every call, even when an instance already exists, so a null
     * config, project id or app information throws each time. Once the instance exists it is
     * reused, and a later call with a different xConfig changes nothing apart from passing those
     * checks.
     */
    public static OAuthContext getOAuthContextInstance(XConfig xConfig) {
        if (xConfig == null) {
            throw new IllegalArgumentException("xConfig is null!");
        } else {
            xConfig.ConfigContext();
        }
        if (xConfig.ConfigProjectId() == null) {
            throw new IllegalArgumentException("xConfig.ConfigProjectId() is null!");
        } else if (xConfig.appInformation() == null) {
            throw new IllegalArgumentException("xConfig.appInformation() is null!");
        } else {
            // Double-checked creation: the outer test skips the lock once the instance exists, and
            // the inner test under the class lock stops two threads that both saw null from
            // building two instances.
            if (authContext == null) {
                synchronized (HaloXCommonPlatform.class) {
                    if (authContext == null) {
                        // Assigned from a static method, so haloAppInfor is static state; it is
                        // written each time a new instance is built, from the same appInformation
                        // whose current language goes to the constructor.
                        haloAppInfor = xConfig.appInformation();
                        authContext = new HaloXCommonPlatform(xConfig.ConfigContext(), xConfig.ConfigProjectId(),
                                xConfig.ConfigXEnv(), xConfig.ConfigXLogger(), xConfig.appInformation().getCurrentLanguage(), xConfig);
                        // The API version is reported back to the config only when a new instance
                        // is created, not on calls that reuse the existing one.
                        xConfig.RcvHaloXCommonAPIVersion(new APIVersion());
                    }
                }
            }
            return authContext;
        }
    }

    /**
     * An empty user id or password, or a null callback, ends the call with only a log entry, so
     * the caller receives no callback at all. client_id and client_secret pass through unchecked,
     * and there is no project switch, so this runs for any mProjectId.
     */
    @Override
    public void loadAccessTokenByIPW(String userid, String passwd, String client_id, String client_secret,
            AccessTokenResponse accessTokenResponse) {
        if (SystemUtil.isTxtEmpty(userid) || SystemUtil.isTxtEmpty(passwd) || accessTokenResponse == null) {
            LogUtils.e(getClass().getSimpleName(),
                    "userid or passwd or accessTokenResponse or accessTokenConfiguration is null in loadAccessTokenByIPW!");
            return;
        }
        HttpProvider.loadAccessTokenByIPW(userid, passwd, client_id, client_secret, accessTokenResponse);
    }

    @Override
    public void loadAccessTokenByRefreshToken(Context context, AccessTokenByRTBean accessTokenByRTBean,
            AccessTokenResponse accessTokenResponse) {
        // Convenience overload that forwards with no extra POST parameters.
        loadAccessTokenByRefreshToken(context, accessTokenByRTBean, accessTokenResponse, null);
    }

    @Override
    public void loadAccessTokenByRefreshToken(Context context, AccessTokenByRTBean accessTokenByRTBean,
            AccessTokenResponse accessTokenResponse, Map<String, String> extraPostParams) {
        // Unlike the password grant, missing inputs here throw instead of returning quietly.
        // accessTokenByRTBean itself must be non-null, because its getters are called before
        // anything checks it.
        if (accessTokenResponse == null || SystemUtil.isTxtEmpty(accessTokenByRTBean.getRefreshToken()) ||
                SystemUtil.isTxtEmpty(accessTokenByRTBean.getClient_id())) {
            throw new IllegalArgumentException(
                    "refreshToken, client_id, client_secret,or accessTokenResponse may null!");
        }
        // CCID additionally needs a client secret. Its block has no break, so after that check it
        // falls into the shared break of the MK_ cases and goes on to the request. Any other
        // project throws here, and a null mProjectId throws NullPointerException from the enum
        // switch, so neither reaches HttpProvider.
        switch (mProjectId) {
            case CCID: {
                if (SystemUtil.isTxtEmpty(accessTokenByRTBean.getClient_secret())) {
                    throw new IllegalArgumentException(
                            "refreshToken, client_id, client_secret,or accessTokenResponse may null !");
                }
            }
            case MK_HALOFN:
            case MK_HALOE:
            case MK_HALOC:
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadAccessToken by refreshToken");
        }
        // extraPostParams may be null, as the three-argument overload passes it.
        HttpProvider.AccessTokenByRefreshToken(context, accessTokenByRTBean, accessTokenResponse,
                extraPostParams);
    }

    @Override
    public void loadAccessTokenByCode(Context context, String userId,
            final ClientAppInforBean appInforBean, AccessTokenResponse tokenResponse) {
        // Forwards with null extra parameters to the five-argument overload.
        loadAccessTokenByCode(context, userId, appInforBean, tokenResponse, null);
    }

    @Override
    public void loadAccessTokenByCode(Context context, String userId,
            ClientAppInforBean appInforBean,
            AccessTokenResponse tokenResponse, Map<String, String> extraPostParams) {
        // The four supported projects share one path, but the checks differ in strength: a missing
        // bean or callback only logs and returns, while a null userId throws.
        switch (mProjectId) {
            case MK_HALOFN:
            case MK_HALOC:
            case MK_HALOE:
            case CCID:
                if (appInforBean == null) {
                    LogUtils.e(getClass().getSimpleName(), "appInforBean is null in loadAccessToken!");
                    return;
                }
                if (tokenResponse == null) {
                    LogUtils.e(getClass().getSimpleName(), "tokenResponse is null in loadAccessToken!");
                    return;
                }
                if (userId == null) {
                    throw new IllegalArgumentException("appInforBean.getCode() is null.");
                }
                // extraPostParams may be null here, as the four-argument overload supplies.
                HttpProvider.loadAccessToken(context, userId, appInforBean, tokenResponse, extraPostParams);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByCode");
        }
    }

    @Override
    public void loadAuthorizationCode(String access_token, ClientAppInforBean clientAppInfor,
            AuthorizeResponse authorizeResponse) {
        loadAuthorizationCode(access_token, clientAppInfor, authorizeResponse, null);
    }

    @Override
    public void loadAuthorizationCode(String access_token, ClientAppInforBean clientAppInfor,
            AuthorizeResponse authorizeResponse, Map<String, String> extraPostParams) {
        // Only CCID and MK_HALOFN may request an authorization code; other projects throw even
        // when every argument is valid.
        switch (mProjectId) {
            case CCID:
            case MK_HALOFN:
                if (SystemUtil.isTxtEmpty(access_token) || authorizeResponse == null ||
                        clientAppInfor == null) {
                    LogUtils.e(getClass().getSimpleName(),
                            "access_token or authorizeResponse or clientConfiguration is null in loadAuthorizationCodeByAccessToken!");
                    return;
                }
                // Replaces any response types the caller set on clientAppInfor with the code type
                // alone, and the change stays on the caller's object after the call.
                clientAppInfor.setResponse_type(new ResponseType[] { ResponseType.ResponseType_CODE });
                HttpProvider.loadAuthorizationCode(access_token, authorizeResponse, clientAppInfor,
                        extraPostParams);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadAuthorizationCodeByAccessToken");
        }
    }

    @Override
    public void loadUserInfor(String accessToken, UserInforResponse userInforResponse) {
        // A null token or callback logs and returns without any callback; only null is tested, so
        // an empty token is still sent.
        switch (mProjectId) {
            case MK_HALOFN:
            case CCID:
                if (accessToken == null) {
                    LogUtils.e(getClass().getSimpleName(), "accessToken is null in loadUserInfor!");
                    return;
                }
                if (userInforResponse == null) {
                    LogUtils.e(getClass().getSimpleName(), "userInforResponse is null in loadUserInfor!");
                    return;
                }
                HttpProvider.loadUserInfor(accessToken, userInforResponse);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadUserInfor");
        }
    }

    @Override
    public boolean isCarrierSupport(Context context, String device_imsi) {
        // The first six IMSI digits are the lookup key, so empty input or anything shorter than
        // six characters returns false before the substring calls. For example, an IMSI of
        // 123456789012345 is looked up as 123456.
        if (SystemUtil.isTxtEmpty(device_imsi) || device_imsi.length() < 6) {
            return false;
        } else if (context == null) {
            return false;
        } else if (ProjectId.CCID.equals(mProjectId)) {
            if ((new CarrierIDDetecter().DetectMyCarrierID(device_imsi.substring(0, 6))) != null) {
                return true;
            } else {
                return false;
            }
        } else {
            // Every non-CCID project accepts only the single carrier constant compared below, not
            // just any recognized carrier.
            MobileCarrierID carrier = new CarrierIDDetecter().DetectMyCarrierID(device_imsi.substring(0, 6));
            return MobileCarrierID.US_ATT.equals(carrier);
        }
    }

    @Override
    public boolean isDeviceSupport(Context context, String device_imsi) {
        // A null context throws here, whereas isCarrierSupport returns false for it. device_imsi
        // is consulted only in the MK_HALOFN branch.
        if (context == null) {
            throw new IllegalArgumentException("context is null in isDeviceSupport!");
        } else {
            DeviceType type = DeviceType.getDeviceType(context);
            // CCID accepts phones only. MK_HALOFN accepts phones and tablets and then defers to
            // HaloXUtils.isFNDevice. Every other project and device type yields false.
            switch (mProjectId) {
                case CCID: {
                    if (DeviceType.MOBILE.equals(type)) {
                        return true;
                    }
                    return false;
                }

                case MK_HALOFN: {
                    if (DeviceType.MOBILE.equals(type) || DeviceType.TABLET.equals(type)) {
                        return HaloXUtils.isFNDevice(context, device_imsi);
                    } else {
                        return false;
                    }
                }
                default:
                    return false;
            }
        }
    }

    @Override
	public void EapAkaDeviceAuthentication(Context context, final DeviceAuthsvcRequestBean deviceAuthNAuthsvcRequestBean,
			AuthsvcRequestListener requestListener) {
		EapAkaDeviceAuthentication(context, deviceAuthNAuthsvcRequestBean, requestListener, null);
	}

	/**
	 * The bean must be non-null, since each supported case reads its policy id unguarded. A policy
	 * id set by the caller is always kept; only a null one is replaced by the project default.
	 */
	@Override
	public void EapAkaDeviceAuthentication(Context context,
			final DeviceAuthsvcRequestBean deviceAuthNAuthsvcRequestBean, AuthsvcRequestListener requestListener,
			Map<String, String> extraPostParams) {
		switch (mProjectId) {
        // This block has no break and falls into the CCID case. The policy id is already set by
        // then, so the second null test does nothing and the result is the same default.
        case MK_HALOFN: {
            if (deviceAuthNAuthsvcRequestBean.getPolicyId() == null) {
                deviceAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:EAPAuth");
            }
        }
		case CCID: {
			if (deviceAuthNAuthsvcRequestBean.getPolicyId() == null) {
				deviceAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:EAPAuth");
			}
			break;
		}
		case MK_HALOE:
			if (deviceAuthNAuthsvcRequestBean.getPolicyId() == null) {
				deviceAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:EAPAuth");
			}
			break;
		// MK_HALOC's default differs from the other projects' value only in the letter case of its
		// final segment.
		case MK_HALOC:
			if (deviceAuthNAuthsvcRequestBean.getPolicyId() == null) {
				deviceAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapAuth");
			}
			break;
		default:
			throw new IllegalArgumentException("invalid ProjectId in DeviceAuthentication");
		}
		// Device authentication puts no user credentials into its properties. The anonymous
		// subclass adds only one fixed test entry, and a JSONException there is logged rather than
		// propagated.
		new BaseAuthsvcLogic() {
			@Override
			public void LoadParameters(JSONObject propertyparams) {
				try {
					propertyparams.put("testParameter", "testParameter");
				} catch (JSONException e) {
					LogUtils.e("HaloXcommonPlatform", "JSONException in DeviceAuthentication :" + e.getMessage());
				}
			}
		}.runSvcLogic(context, LOGIC_PART.DeviceAuthentication, deviceAuthNAuthsvcRequestBean, requestListener, extraPostParams);

	}

    @Override
	public void XID_PassWordAuthentication(Context context,
			final AaidPwdAuthsvcRequestBean aaidPwAuthNAuthsvcRequestBean, AuthsvcRequestListener requestListener) {
		XID_PassWordAuthentication(context, aaidPwAuthNAuthsvcRequestBean, requestListener, null);
	}

	@Override
	public void XID_PassWordAuthentication(Context context,
			final AaidPwdAuthsvcRequestBean aaidPwAuthNAuthsvcRequestBean, AuthsvcRequestListener requestListener,
			Map<String, String> extraPostParams) {
		// The bean must be non-null. Each project fills in its own default policy id only when the
		// caller left it null.
		switch (mProjectId) {
        case CCID:{
            if (aaidPwAuthNAuthsvcRequestBean.getPolicyId() == null) {
                aaidPwAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapPassAuth");
            }
            break;
        }
        case MK_HALOFN:{
            if (aaidPwAuthNAuthsvcRequestBean.getPolicyId() == null) {
                aaidPwAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapPassAuth");
            }
            break;
        }
		// MK_HALOE has no break and falls into MK_HALOC. MK_HALOE has just filled the policy id,
		// so the MK_HALOC null test is skipped and MK_HALOE keeps the eapPassAuth default rather
		// than passAuth.
		case MK_HALOE:
			if (aaidPwAuthNAuthsvcRequestBean.getPolicyId() == null) {
				aaidPwAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapPassAuth");
			}
		case MK_HALOC:
			if (aaidPwAuthNAuthsvcRequestBean.getPolicyId() == null) {
				aaidPwAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:passAuth");
			}
			break;
		default:
			throw new IllegalArgumentException("invalid ProjectId in AAIDPassWDAuthentication");
		}
		// Response mode is forced to fragment for every supported project, replacing any value the
		// caller set.
		aaidPwAuthNAuthsvcRequestBean.setResponse_mode("fragment");
		new BaseAuthsvcLogic() {
			@Override
			public void LoadParameters(JSONObject propertyparams) {
				try {
					// User id and password are written first, so they are present even if a later
					// extra entry fails.
					propertyparams.put("userID", aaidPwAuthNAuthsvcRequestBean.getUserID());
					propertyparams.put("password", aaidPwAuthNAuthsvcRequestBean.getPassword());
					// Entries from the bean's own extra map are merged into the properties,
					// skipping empty keys and empty values. A key equal to userID or password
					// would overwrite the credentials just written. This map is separate from the
					// extraPostParams argument, which goes to runSvcLogic unchanged.
					if (aaidPwAuthNAuthsvcRequestBean.getExtraPostParams() != null
							&& !aaidPwAuthNAuthsvcRequestBean.getExtraPostParams().isEmpty()) {
						for (String key : aaidPwAuthNAuthsvcRequestBean.getExtraPostParams().keySet()) {
							if (!SystemUtil.isTxtEmpty(key)) {
								String value = aaidPwAuthNAuthsvcRequestBean.getExtraPostParams().get(key);
								if (!SystemUtil.isTxtEmpty(value)) {
									propertyparams.put(key, value);
								}
							}
						}
					}
				} catch (JSONException e) {
					// A JSONException stops the merge; it is logged, and the entries already put
					// remain in the property object.
					LogUtils.e("JSONException", e.getMessage());
				}
			}
		}.runSvcLogic(context, LOGIC_PART.AAIDPassWDAuthentication, aaidPwAuthNAuthsvcRequestBean, requestListener,
				extraPostParams);
	}

    @Override
    public void XID_PinAuthentication(Context context, final XID_PinAuthsvcRequestBean xidPinAuthsvcRequestBean,
            AuthsvcRequestListener requestListener) {
        XID_PinAuthentication(context, xidPinAuthsvcRequestBean, requestListener, null);
    }

    @Override
    public void XID_PinAuthentication(Context context, final XID_PinAuthsvcRequestBean xidPinAuthsvcRequestBean,
            AuthsvcRequestListener requestListener, Map<String, String> extraPostParams) {
        // Same shape as the password flow, but only CCID, MK_HALOFN and MK_HALOE are allowed, and
        // all three share one default policy id; MK_HALOC throws here.
        switch (mProjectId) {
            case CCID:{
                if (xidPinAuthsvcRequestBean.getPolicyId() == null) {
                    xidPinAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapPassAuth");
                }
                break;
            }
            case MK_HALOFN:{
                if (xidPinAuthsvcRequestBean.getPolicyId() == null) {
                    xidPinAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapPassAuth");
                }
                break;
            }
            case MK_HALOE:{
                if (xidPinAuthsvcRequestBean.getPolicyId() == null) {
                    xidPinAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:eapPassAuth");
                }
                break;
            }
            default:
                throw new IllegalArgumentException("invalid ProjectId in xIDPinAuthentication");
        }

        xidPinAuthsvcRequestBean.setResponse_mode("fragment");
        new BaseAuthsvcLogic() {
            @Override
            public void LoadParameters(JSONObject propertyparams) {
                try {
                    // The PIN goes into the property object under mkPIN alongside userID; no
                    // caller-supplied extra entries are merged in this flow.
                    propertyparams.put("userID", xidPinAuthsvcRequestBean.getUserID());
                    propertyparams.put("mkPIN", xidPinAuthsvcRequestBean.getMkPIN());
                } catch (JSONException e) {
                    LogUtils.e("JSONException in XIDPinAuthentication", e.getMessage());
                }
            }
        }.runSvcLogic(context, LOGIC_PART.XID_PinAuthentication, xidPinAuthsvcRequestBean, requestListener, extraPostParams);
    }

    @Override
    public void UserRegistration(UserRegistrationBean user, UserRegistrationListener userRegistrationListener) {
        // The explicit null test turns a missing project id into IllegalArgumentException; without
        // it, the enum switch below would throw NullPointerException instead.
        if (mProjectId == null) {
            throw new IllegalArgumentException("invalid ProjectId in UserRegistration");
        }
        switch (mProjectId) {
            case MK_HALOFN:
            case MK_HALOE:
                HttpProvider.userRegistration(user, userRegistrationListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in UserRegistration");
        }
    }

    @Override
    public void UserRegistrationMKE(UserRegistrationMKBean user, UserRegistrationListener userRegistrationListener) {
        if (mProjectId == null) {
            throw new IllegalArgumentException("invalid ProjectId in UserRegistrationMKE");
        }
        switch (mProjectId) {
            case MK_HALOFN:
            case MK_HALOE:
                HttpProvider.userRegistrationMKE(user, userRegistrationListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in UserRegistrationMKE");
        }
    }

    @Override
    public void UpdatePinFirstNetMK(UpdatePinRequestBean updatePinRequestBean,
            FNUpdatePinListener updatePinListener) {
        // Calling equals on the constant means a null mProjectId takes the throwing path instead
        // of causing a NullPointerException. The listener is not checked.
        if (!ProjectId.MK_HALOFN.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in UpdatePinFirstNetMK");
        } else if (updatePinRequestBean == null) {
            throw new IllegalArgumentException("UpdatePinRequestBean is null in UpdatePinFirstNetMK");
        } else {
            HttpProvider.UpdatePinFNMK(updatePinRequestBean, updatePinListener);
        }
    }

    @Override
    public void loadEapAkaToken(final Context context, final EapAkaTokenListener akaListener,
            final EapAkaSIM sim_env, String sim_imsi, String device_id) {
            // The short overload passes no package list and subscription id 0 to
            // EapAkaTokenManager; neither overload checks the project id or any argument.
            EapAkaTokenManager.LaunchEapAkaTokenLogic(context, akaListener, sim_env, sim_imsi,
                    device_id, null, 0);
    }

    @Override
    public void loadEapAkaToken(final Context context, final EapAkaTokenListener akaListener,
            final EapAkaSIM sim_env, String sim_imsi, String device_id, String[] HSIMPackagesList,
            int subscriptionId) {
        EapAkaTokenManager.LaunchEapAkaTokenLogic(context, akaListener, sim_env, sim_imsi,
                device_id, HSIMPackagesList, subscriptionId);
    }

    @Override
    public void CredentialVerifiIdentity(VerifiIdentityRequestBean verifiIdentityRequestBean,
            VerifiIdentityListener verifiIdentityListener) {
        // Only CCID; both arguments are passed on without null checks.
        switch (mProjectId) {
            case CCID:
                HttpProvider.CredentialVerifiIdentity(verifiIdentityRequestBean, verifiIdentityListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in CredentialVerifiIdentity");
        }
    }

    @Override
    public void loadFirstNet_IDPs(String clientID, IDPsResponse iDPsResponse) {
        // Only MK_HALOFN. A null callback throws, but a null clientID is passed through.
        if (!ProjectId.MK_HALOFN.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in loadFirstNet_IDPs");
        } else if (iDPsResponse == null) {
            throw new IllegalArgumentException("iDPsResponse is null in loadFN_IDPs");
        } else {
            HttpProvider.loadIDPs(clientID, iDPsResponse);
        }
    }

    @Override
    public void LogOut(String access_token) {
        LogOut(access_token, null);
    }

    @Override
	public void LogOut(String access_token, Map<String, String> extraPostParams) {
		// Only MK_HALOC and MK_HALOFN; an empty token throws instead of being sent.
		switch (mProjectId) {
        case MK_HALOC:
        case MK_HALOFN:
            if (SystemUtil.isTxtEmpty(access_token)) {
                throw new IllegalArgumentException("access_token is null in LogOut");
            } else {
				HttpProvider.Logout(access_token, extraPostParams);
			}
            break;
        default: throw new IllegalArgumentException("invalid ProjectId in LogOut");
		}
	}

    @Override
    public void LogOut4HaloC(final Context context,final LogoutRequestBean logoutRequestBean) {
        LogOut4HaloC(context,logoutRequestBean,null);
    }

    @Override
	public void LogOut4HaloC(Context context, LogoutRequestBean logoutRequestBean,
			Map<String, String> extraPostParams) {
		switch (mProjectId) {
			case MK_HALOC:
				// The bean must be non-null, since its token is read before any other check; an
				// empty token throws.
				if (SystemUtil.isTxtEmpty(logoutRequestBean.getAccess_token())) {
                    throw new IllegalArgumentException("access_token is null in LogOut");
                } else {
					HttpProvider.LogOut4HaloC(context, logoutRequestBean, extraPostParams);
				}
				break;

			default:
				throw new IllegalArgumentException("invalid ProjectId in LogOut");
		}
	}

    @Override
    public void ChangePasswordFN(ChangePwdBean changePwdBean,
            FNChangePasswordListener fNChangePasswordListener) {
        // The bean is checked before the project, so a null bean throws for every project,
        // supported or not.
        if (changePwdBean == null) {
            throw new IllegalArgumentException("changePwdBean is null in ChangePassword flow");
        } else {
            switch (mProjectId) {
                case MK_HALOFN:
                case MK_HALOE:
                    HttpProvider.ChangePasswordFirstNet(changePwdBean, fNChangePasswordListener);
                    break;
                default:
                    throw new IllegalArgumentException("invalid ProjectId in ChangePasswordFN");
            }
        }
    }

    @Override
    public void ChangePasswordMKHaloE(ChangePwdMKHaloE changePwdMKHaloE,
            MKeChangePasswordListener mKeChangePasswordListener) {
        // Same order of checks as ChangePasswordFN, but only MK_HALOE is accepted.
        if (changePwdMKHaloE == null) {
            throw new IllegalArgumentException("changePwdMKHaloE is null in ChangePasswordMKHaloE flow");
        } else {
            switch (mProjectId) {
                case MK_HALOE:
                    HttpProvider.ChangePasswordMKHaloE(changePwdMKHaloE, mKeChangePasswordListener);
                    break;
                default:
                    throw new IllegalArgumentException("invalid ProjectId in ChangePasswordMKHaloE");
            }
        }
    }

    @Override
    public void ForgetPwdFNSendOTP(SendOTPBean sendOTPBean, FNOTPListener fNOTPListener) {
        // No project check: both forgot-password steps run for any mProjectId, and only the bean
        // is required to be non-null.
        if (sendOTPBean == null) {
            throw new IllegalArgumentException("sendOTPBean is null in ForgetPwdFNOTP flow");
        } else {
            HttpProvider.sendFNOTP(sendOTPBean, fNOTPListener);
        }
    }

    @Override
    public void ForgetPwdFNApplyChange(ForgotPasswordBean forgotPasswordBean,
            ForgotPasswordListener forgotPasswordListener) {
        if (forgotPasswordBean == null) {
            throw new IllegalArgumentException("forgotPasswordBean is null in ForgetPwdFNApplyChange flow");
        } else {
            HttpProvider.ForgetPwdFNApplyChange(forgotPasswordBean, forgotPasswordListener);
        }

    }

    @Override
    public void loadHaloELogic(final Activity activity, final API4HaloE haloE) {
        // Only MK_HALOE; a null activity or haloE throws before HaloXUtils.processHaloELogic runs.
        switch (mProjectId) {
            case MK_HALOE:{
                if (activity == null || haloE == null) {
                    throw new IllegalArgumentException("activity or API4HaloE instance is null!");
                } else {
                    HaloXUtils.processHaloELogic(activity, haloE);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadHaloELogic");
        }
    }

    @Override
    public FirstNetRevoker loadFN_Revoker() {
        // Returns the same revoker instance on every call, for any project.
        return firstNetRevoker;
    }

    @Override
    public void runPlugin(final Context context, final String packageName, final String tag, final Object obj) {
        // Plugin lookup and invocation run inside a HeavyTaskRunner task. This method returns
        // void, so a failure inside the plugin does not reach the caller.
        HeavyTaskRunner.runTask(new Tasker() {

            @Override
            public void onTask() {
                DefaultPluginManager.getHaloXPluginManager(context).invokePlugin(context, packageName, tag, obj);
            }
        });
    }

    @Override
    public void destroyOAuthContext() {
        // Clearing the holder first means the next getOAuthContextInstance builds a new instance,
        // while this object stays reachable through any references callers still hold.
        authContext = null;
        // Plugins are torn down only for the DROID_SMART_DEVICE release, using the context stored
        // in this instance.
        if (ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)) {
            DefaultPluginManager.getHaloXPluginManager(mContext).destroyPlugin(mContext);
        }
        onCleanApp();
    }

    @Override
    public void registerPushNotificationListener(Context mContext,
            FireBaseNotificationListener fireBaseNotificationListener) {
        // A null listener is ignored and leaves any previously registered listener in place.
        if (fireBaseNotificationListener == null) {
            return;
        }
        // Stored before the two processing calls below, so it is already in place when they run.
        this.fireBaseNotificationListener = fireBaseNotificationListener;
        MKFirebaseMessagingService.processRefreshedToken();
        MKFirebaseMessagingService.processReceivedData();
    }

    @Override
    public void certIDPwdAuthenticationHaloE(Activity activity, CertPasswordAuthBean certPasswordAuthBean,
            WebViewResponseListener requestListener) {
        // Both the web-view and NoWV variants of this ID/password flow accept MK_HALOE and
        // MK_HALOC; the other cert flows below accept only MK_HALOE.
        switch (mProjectId) {
            case MK_HALOE:
            case MK_HALOC:
                HttpProvider.CertOAuthIDPwd(activity, certPasswordAuthBean, requestListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in certIDPwdAuthenticationHaloE");
        }
    }
    @Override
    public void certIDPwdAuthenticationHaloENoWV (
            Activity activity,
            CertPasswordAuthBean certPasswordAuthBean,
            WebResponseCallBack requestListener) {
        switch (mProjectId) {
            case MK_HALOE:
            case MK_HALOC:
                HttpProvider.CertOAuthIDPwdNoWV(activity, certPasswordAuthBean, requestListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in certIDPwdAuthenticationHaloE");
        }
    }

    @Override
    public HaloXRemoteConfig getHaloXRemoteConfig(Context context) {
        return HaloXRemoteConfigImpl.getInstance(context);
    }

    @Override
    public void loadAccessTokenByCodeCertOAuth(Activity activity, CertOAuthInfoBean appInforBean,
            WebViewResponseListener tokenResponse) {
        loadAccessTokenByCodeCertOAuth(activity,appInforBean,tokenResponse,null);
    }

    @Override
    public void loadAccessTokenByCodeCertOAuth(Activity activity, CertOAuthInfoBean appInforBean,
            WebViewResponseListener tokenResponse, Map<String, String> extraPostParams) {
        // The three-argument overload arrives here with null extra parameters; the NoWV variant
        // has no such overload and always takes the map.
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.CertOAuthLoadAccessToken(activity, appInforBean, tokenResponse, extraPostParams);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByCodeCertOAuth");
        }
    }
    @Override
    public void loadAccessTokenByCodeCertOAuthNoWV(Activity activity, CertOAuthInfoBean appInforBean,
            WebResponseCallBack tokenResponse,Map<String, String> extraPostParams) {
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.CertOAuthLoadAccessTokenNoWV(activity, appInforBean, tokenResponse, extraPostParams);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByCodeCertOAuth");
        }
    }

    @Override
    public void loadAccessTokenByRTCertOAuth(Activity activity, CertOAuthATforRTBean appInforBean,
            WebViewResponseListener tokenResponse) {
        switch (mProjectId) {
        case MK_HALOE:
            HttpProvider.CertOAuthLoadAccessTokenByRT(activity, appInforBean, tokenResponse);
            break;
        default:
            throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByRTCertOAuth");
        }
    }
    @Override
    public void loadAccessTokenByRTCertOAuthNoWV(Activity activity, CertOAuthATforRTBean appInforBean,
            WebResponseCallBack tokenResponse) {
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.CertOAuthLoadAccessTokenByRTNoWV(activity, appInforBean, tokenResponse);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByRTCertOAuth");
        }
    }

    @Override
    public CorePINHelper getPINHelper(Context mContext, String source) {
        // Uses the caller-supplied context and source, not the context held by this instance.
        return CorePINHelper.getInstance(mContext, source);
    }

    @Override
    public void certEapIdPwdAuthHaloE(Activity activity, CertEapPasswordAuthBean certEapPasswordAuthBean,
            WebViewResponseListener requestListener) {
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.CertOAuthEapIDPwd(activity, certEapPasswordAuthBean, requestListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in certEapIdPwdAuthHaloE");
        }
    }
    @Override
    public void certEapIdPwdAuthHaloENoWV(
            Activity activity,
            CertEapPasswordAuthBean certEapPasswordAuthBean,
            WebResponseCallBack requestListener) {
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.CertOAuthEapIDPwdNoWV(activity, certEapPasswordAuthBean, requestListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in certEapIdPwdAuthHaloE");
        }
    }

    @Override
    public void UpdatePin(UpdatePinRequestBean updatePinRequestBean,
            UpdatePinMKListener updatePinListener) {
        // Only MK_HALOE, whereas UpdatePinFirstNetMK accepts only MK_HALOFN; no argument here is
        // null-checked.
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.UpdatePin(updatePinRequestBean, updatePinListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in UpdatePin");
        }
    }

    @Override
    public HaloXRSA getSecurityProvider(Context mContext) {
        return HaloXSecurityAgent.getHaloXRSAInstance(mContext);
    }

    @Override
    public RemoteTimeProvider getRemoteTimeProvider(Context mContext) {
        return remoteTimeProvider;
    }

    @Override
    public void HaloXUniversalEventLogging(Context context, String accessToken, Map<String, String> loggingDatas) {
        // No project check; universal event logging runs for any project.
        HttpProvider.doUniversalEventLogging(context, accessToken, loggingDatas);
    }

    @Override
    public void HaloXResponseTimeLogging(Context context, String accessToken, String usrName, long resposeTime) {
        // The response time is sent as a decimal string under respTime together with usrName; for
        // example 250 becomes "250". The map then follows the same path as any universal event.
        Map<String, String> map = new HashMap<String, String>();
        map.put("respTime", resposeTime+"");
        map.put("usrName", usrName);
        HaloXUniversalEventLogging(context,accessToken,map);
    }

    @Override
    public void loadGlobalHaloXSessions(Context context,String my_credential,GlobalSessionListener globalSessionListener) {
        // The listener is set before the broadcast goes out, so it is already in place when a
        // receiver responds.
        ReceiveDeviceSessions.setGlobalSessionListener(globalSessionListener);
        Intent intent = new Intent("com.att.halox.common.DefaultBroadCastReceiver");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach apps in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The receiver gets the caller's credential, the LOAD_SESSIONS action value and the
        // requesting package name as extras.
        intent.putExtra("MY_CREDENTIAL",my_credential);
        intent.putExtra("LOGIC_ACTION", BrvAction.LOAD_SESSIONS.getValue());
        intent.putExtra("REQUESTER_PKGNAME",context.getPackageName());
        // Only receivers that hold the named permission get this broadcast.
        context.sendBroadcast(intent,"com.att.csoiam.mobilekey.permission.ICCA");
    }

    @Override
    public void getTOTP(Context context,final TotpBean totpBean,final TotpListener listener) {
        // Only MK_HALOE. The OTP is produced inside a HeavyTaskRunner task, and the listener is
        // called from within that task.
        switch (mProjectId) {
            case MK_HALOE:
                HeavyTaskRunner.runTask(new Tasker() {
                    @Override
                    public void onTask() {
                        try {
                            // Each of the three checked failures from generateOTP is logged and
                            // passed to onFailure, and onSuccess is called only when generation
                            // returns. listener and totpBean must be non-null, since neither is
                            // checked.
                            String TOTP = TOTPHelper.generateOTP(totpBean);
                            listener.onSuccess(TOTP);
                        } catch (Base32.DecodingException e) {
                            yeslog.e(Base32.DecodingException.class.getName() + e.getMessage());
                            listener.onFailure(e);
                        } catch (NoSuchAlgorithmException e) {
                            yeslog.e("NoSuchAlgorithmException:===<"+ e.getMessage());
                            listener.onFailure(e);
                        } catch (InvalidKeyException e) {
                            yeslog.e("InvalidKeyException:===<"+ e.getMessage());
                            listener.onFailure(e);
                        }
                    }
                });
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in getTOTP");
        }
    }
    @Override
    public void getSecret(Context context,SecretKeyBean secretKeyBean,
            SecretKeyListener secretKeyListener) {
        // Only MK_HALOE.
        switch (mProjectId) {
            case MK_HALOE:
                HttpProvider.getClientSecret(context,secretKeyBean, secretKeyListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in getTOTP");
        }
    }

    @Override
    public void updateDeviceInfo(Context context,UpdateInfoBean updateInfoBean,
            UpdateInfoApiListener responseListener) {
        // Only MK_HALOFN and MK_HALOE.
        switch (mProjectId) {
            case MK_HALOFN:
            case MK_HALOE:
                HttpProvider.updateDeviceInfo(context,updateInfoBean,responseListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in getTOTP");
        }
    }

    @Override
    public void registerSFDeviceAPI(String accessToken, RegisterSFDeviceListener mRegisterSFDeviceListener) {
        // Only MK_HALOFN.
        switch (mProjectId) {
            case MK_HALOFN:
                HttpProvider.registerSFDeviceAPI(accessToken,mRegisterSFDeviceListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in registerSFDevice");
        }
    }

    @Override
    public void loadCodebyTokenauthenticator(Context context, final String atsToken, final String refresh_token, final AaidPwdAuthsvcRequestBean aaidPwAuthNAuthsvcRequestBean, AuthsvcRequestListener requestListener) {
        loadCodebyTokenauthenticator(context, atsToken, refresh_token, aaidPwAuthNAuthsvcRequestBean, requestListener,null);
    }

    @Override
    public void loadCodebyTokenauthenticator(Context context, final String atsToken, final String refresh_token, final AaidPwdAuthsvcRequestBean aaidPwAuthNAuthsvcRequestBean, AuthsvcRequestListener requestListener, Map<String, String> extraPostParams) {
        // All four projects share one path and one default policy id, and the bean must be
        // non-null. It reuses the AAIDPassWDAuthentication logic part, so it differs from the
        // password flow only in the properties it adds.
        switch (mProjectId) {
            case CCID:
            case MK_HALOFN:
            case MK_HALOE:
            case MK_HALOC:
                if (aaidPwAuthNAuthsvcRequestBean.getPolicyId() == null) {
                    aaidPwAuthNAuthsvcRequestBean.setPolicyId("urn:ibm:security:authentication:asf:tokenAuthenticator");
                }
                aaidPwAuthNAuthsvcRequestBean.setResponse_mode("fragment");
                new BaseAuthsvcLogic() {
                    @Override
                    public void LoadParameters(JSONObject propertyparams) {
                        try {
                            // clientID, refreshToken and atsToken are each added only when
                            // non-empty, so a call with none of them adds no properties.
                            if (!SystemUtil.isTxtEmpty(aaidPwAuthNAuthsvcRequestBean.getClient_id())) {
                                propertyparams.put("clientID", aaidPwAuthNAuthsvcRequestBean.getClient_id());
                            }
                            if (!SystemUtil.isTxtEmpty(refresh_token)) {
                                propertyparams.put("refreshToken", refresh_token);
                            }
                            if (!SystemUtil.isTxtEmpty(atsToken)) {
                                propertyparams.put("atsToken", atsToken);
                            }
                        } catch (JSONException e) {
                            LogUtils.e("JSONException in loadCodebyTokenauthenticator", e.getMessage());
                        }
                    }
                }.runSvcLogic(context, LOGIC_PART.AAIDPassWDAuthentication, aaidPwAuthNAuthsvcRequestBean, requestListener, extraPostParams);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in loadCodebyTokenauthenticator");
        }
    }

    @Override
    public void sendPushResponse(Context context, PushDataBean pushData, WebViewResponseListener responseListener) {
        // sendPushResponse, selfPushApproval and sendPushPolling all accept MK_HALOFN and MK_HALOE
        // and forward without argument checks.
        switch (mProjectId) {
            case MK_HALOFN:
            case MK_HALOE:
                HttpProvider.sendPushAcknowledgement(context, pushData, responseListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in sendPushResponse");
        }
    }

    @Override
    public void selfPushApproval(Context context, SelfApprovalPushBean selfApprovalPushBean, SelfApprovalPushListener responseListener) {
        switch (mProjectId) {
            case MK_HALOFN:
            case MK_HALOE:
                HttpProvider.sendPushApproval(context, selfApprovalPushBean, responseListener);
                break;
            default:
                throw new IllegalArgumentException("invalid ProjectId in selfPushApproval");
        }
    }

    @Override
	public void sendPushPolling(Context context, SelfApprovalPollingBean selfApprovalPollingBean,
			SelfApprovalPollingListener responseListener) {
		switch (mProjectId) {
		case MK_HALOFN:
		case MK_HALOE:
			HttpProvider.sendPushPolling(context, selfApprovalPollingBean, responseListener);
			break;
		default:
			throw new IllegalArgumentException("invalid ProjectId in selfPushApproval");
		}
	}

	@Override
	public void getMCC_MNC(Context context, String device_imsi, ResponseListener responseListener) {
		// A null context throws before the project switch.
		if (context == null) {
			throw new IllegalArgumentException("context is null in isDeviceSupport!");
		}

		DeviceType type = DeviceType.getDeviceType(context);
		switch (mProjectId) {
		case MK_HALOE: {
			// For MK_HALOE on a device that is neither a phone nor a tablet, the call throws the
			// same IllegalArgumentException as an unsupported project.
			if (DeviceType.MOBILE.equals(type) || DeviceType.TABLET.equals(type)) {
				String mcc_mnc = HaloXUtils.getMCC_MNC(device_imsi);
				// An empty lookup result goes to onFailure; the listener must be non-null.
				if (SystemUtil.isTxtEmpty(mcc_mnc)) {
					responseListener.onFailure("");
				} else {
					// The first three characters form one value and the next three the other, so a
					// non-empty result must be at least six characters long. For example, 123456
					// yields 123 and 456, and any characters after the sixth are dropped.
					responseListener.onSuccess(mcc_mnc.substring(0, 3),
							mcc_mnc.substring(3, 6));
				}
			} else {
				throw new IllegalArgumentException("invalid ProjectId in getMCC_MNC");
			}
			break;
		}
		default:
			throw new IllegalArgumentException("invalid ProjectId in getMCC_MNC");
		}

	}

	@Override
	public void getSnapToken(final Context context, final DeviceAuthsvcRequestBean deviceAuthNAuthsvcRequestBean,
			final SnapApiRequestBean snapApiRequestBean, final AuthsvcRequestListener authsvcRequestListener) {
		getSnapToken(context, deviceAuthNAuthsvcRequestBean, snapApiRequestBean, authsvcRequestListener, null);
	}

	@Override
	public void getSnapToken(final Context context, final DeviceAuthsvcRequestBean deviceAuthNAuthsvcRequestBean,
			final SnapApiRequestBean snapApiRequestBean, final AuthsvcRequestListener authsvcRequestListener,
			final Map<String, String> extraPostParams) {
		// SNAP requests must travel over cellular. If the active network already has a cellular
		// transport, the request goes out at once; otherwise a cellular network is requested and
		// the process is bound to it when one appears. Any exception during this setup calls
		// onFailed with a null error, so listeners must accept null.
		if (context == null) {
			throw new IllegalArgumentException("context is null in sampleSnapApi!");
		}
		try {
			// When HaloXUtils.isSIMReady is false, the listener fails at once with error code 101.
			if (HaloXUtils.isSIMReady(context)) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// The request is built up front but used only when the active network is not
				// cellular.
				NetworkRequest.Builder builder = new NetworkRequest.Builder();
				builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
				Network activeNetwork = connectivityManager.getActiveNetwork();
				boolean can_process_SNAPnow = false;
				// No active network, or an active network without a cellular transport, leads to
				// the request-and-wait path below.
				if (activeNetwork != null) {
					NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
					if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
						can_process_SNAPnow = true;
					}
				}
				if (can_process_SNAPnow) {
					submitSnapRequest(context, deviceAuthNAuthsvcRequestBean, snapApiRequestBean,
							authsvcRequestListener, extraPostParams);
				} else {
					// onAvailable binds the whole process to the cellular network before
					// submitting, so all traffic of this process uses that network until it is
					// unbound.
					final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

						@Override
						public void onAvailable(Network network) {
							connectivityManager.bindProcessToNetwork(network);
							submitSnapRequest(context, deviceAuthNAuthsvcRequestBean, snapApiRequestBean,
									authsvcRequestListener, extraPostParams);
						}

						// Reports the same 101 error used elsewhere in this method.
						@Override
						public void onUnavailable() {
							LogUtils.e(getClass().getSimpleName(), "could not bind to cellular for SNAP calls");
							AuthsvcError error = new AuthsvcError();
							error.setError_code("101");
							error.setError_description("No Cellular Network available");
							authsvcRequestListener.onFailed(error);
						}

					};
					// The callback stays registered after this call; only the timed tasks below
					// remove it.
					connectivityManager.requestNetwork(builder.build(), networkCallback);
					// A separate single-thread scheduler checks the binding after 7 seconds. If
					// the process is then bound to a cellular network, an unbind and unregister is
					// scheduled 60 seconds later, so cellular use lasts about 67 seconds from the
					// request. Otherwise it unbinds, unregisters and fails with error 101.
					final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
					executor.schedule(new Runnable() {

						public void run() {
							// The bound network reflects the bind done in onAvailable; it is null
							// if no cellular network arrived within the 7 seconds.
							Network network = connectivityManager.getBoundNetworkForProcess();
							if (network != null
									&& connectivityManager.getNetworkCapabilities(network).hasTransport(
											NetworkCapabilities.TRANSPORT_CELLULAR)) {
								executor.schedule(new Runnable() {
									public void run() {
										connectivityManager.bindProcessToNetwork(null);
										connectivityManager.unregisterNetworkCallback(networkCallback);
									}
								}, 60, TimeUnit.SECONDS); // stop processing over
															// cellular after 1
															// minute
							} else {
								// Unbinding with null returns the process to the default network
								// before the failure is reported.
								connectivityManager.bindProcessToNetwork(null);
								connectivityManager.unregisterNetworkCallback(networkCallback);
								LogUtils.e(getClass().getSimpleName(),
										"could not bind to cellular for SNAP calls");
								AuthsvcError error = new AuthsvcError();
								error.setError_code("101");
								error.setError_description("No Cellular Network available");
								authsvcRequestListener.onFailed(error);
							}
						}
					}, 7, TimeUnit.SECONDS); // wait 7 seconds before concluding
												// cellular data not being used
				}
			} else {
				LogUtils.e(getClass().getSimpleName(), "cellular network not available for SNAP calls");
				AuthsvcError error = new AuthsvcError();
				error.setError_code("101");
				error.setError_description("No Cellular Network available");
				authsvcRequestListener.onFailed(error);
			}
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), "exception invoking SNAP: " + e.getMessage());
			authsvcRequestListener.onFailed(null);
		}

	}

	/**
	 * Sends the SNAP call and routes a success by project. MK_HALOE hands the raw response to the
	 * listener, and MK_HALOFN wraps status, nonce and data in a JSON success response. Every other
	 * project feeds the data back into EapAkaDeviceAuthentication as the MSP token.
	 */
	private void submitSnapRequest(final Context context, final DeviceAuthsvcRequestBean deviceAuthNAuthsvcRequestBean,
			SnapApiRequestBean snapApiRequestBean, final AuthsvcRequestListener authsvcRequestListener,
			final Map<String, String> extraPostParams) {
		HttpProvider.sendSnapApi(context, deviceAuthNAuthsvcRequestBean, snapApiRequestBean, new SnapApiListener() {
			@Override
			public void onSuccess(SnapApiResponseBean _snapApiResponseBean) {
				// getClass() inside this callback is the anonymous SnapApiListener class, so its
				// log tag differs from this platform class's name.
				LogUtils.i(getClass().getSimpleName(), "Snap call success");
				// For MK_HALOE, the listener passed to getSnapToken must be a SnapRequestListener;
				// any other type fails with ClassCastException inside this callback.
				if (ProjectId.MK_HALOE.equals(mProjectId)) {
					((SnapRequestListener)authsvcRequestListener).onSuccess(_snapApiResponseBean);
				}else if (ProjectId.MK_HALOFN.equals(mProjectId)) {
					yeslog.d(">>SnapAPI Success");
					JSONObject snapResponse = new JSONObject();
					try {
						snapResponse.put("status", _snapApiResponseBean.getStatus());
						snapResponse.put("nonce", _snapApiResponseBean.getNonce());
						snapResponse.put("data", _snapApiResponseBean.getData());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// org.json removes a key that is put with null. If every value is null, or the
					// first put fails, the object stays empty and the listener gets no callback.
					// If a later put fails, a partial response is still delivered.
					if (snapResponse.length() != 0) {
						AuthsvcResponse m_authsvcResponse = new AuthsvcResponse();
						m_authsvcResponse.setFullSuccessResponse(snapResponse.toString());
						authsvcRequestListener.onSuccess(m_authsvcResponse);
					}
				} else {
					// The caller's bean is changed: SNAP data becomes the MSP token and the EAP
					// token is cleared. Device authentication then reruns with the same listener
					// and extra parameters, and it throws for a project it does not support.
					deviceAuthNAuthsvcRequestBean.setMspToken(_snapApiResponseBean.getData());
					deviceAuthNAuthsvcRequestBean.setEapToken(null);
					EapAkaDeviceAuthentication(context, deviceAuthNAuthsvcRequestBean, authsvcRequestListener,
							extraPostParams);
				}
			}

			@Override
			public void onFailure(Object FailureResponse) {
				yeslog.d(">>SnapAPI Failure");
				// The failure object must be a YesHttpError; its message becomes the full failed
				// response on a fresh AuthsvcError.
				YesHttpError error = (YesHttpError) FailureResponse;
				AuthsvcError m_authsvcError = new AuthsvcError();
				m_authsvcError.setFullFailedResponse(error.getMessage());
				authsvcRequestListener.onFailed(m_authsvcError);
			}
		});

	}


    @Override
    public void checkConsent(Context context, AppConsentInfoBean appConsentInfoBean,ConsentInfoResponseListener consentListResponseListener) {
        // All four consent methods are limited to MK_HALOFN and throw before any network call when
        // the project differs or their main argument is null; the listener is not checked.
        if (!ProjectId.MK_HALOFN.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in CheckConsentFirstNetMK");
        } else if (appConsentInfoBean == null) {
            throw new IllegalArgumentException("appConsentListBean is null in checkConsent");
        } else {
            HttpProvider.checkConsentAppSecond(context, appConsentInfoBean, consentListResponseListener);
        }
    }

    @Override
    public void consentRequestPermissionResponse(Context context, AppConsentPermissionBean appConsentPermissionBean,ConsentPermissionResponseListener consentPermissionResponseListener) {
        if (!ProjectId.MK_HALOFN.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in CheckConsentFirstNetMK");
        } else if (appConsentPermissionBean == null) {
            throw new IllegalArgumentException("appConsentListBean is null in checkConsent");
        } else {
            HttpProvider.consentRequestPermissionResponse(context, appConsentPermissionBean, consentPermissionResponseListener);
        }
    }

    @Override
    public void consentedAppPermissionList(Context context, String accessToken,
                                           ConsentedAppResponseListener consentedAppResponseListener) {
        // A null token throws here, but an empty one is passed on.
        if (!ProjectId.MK_HALOFN.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in CheckConsentFirstNetMK");
        } else if (accessToken == null) {
            throw new IllegalArgumentException("accessToken is null in checkConsent");
        } else {
            HttpProvider.consentedAppPermissionList(context, accessToken, consentedAppResponseListener);
        }
    }

    @Override
    public void removeConsentedApp(Context context, RemoveAppConsentBean appConsentBean, RemoveConsentResponseListener consentResponseListener) {
        if (!ProjectId.MK_HALOFN.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in removeConsentedApp");
        } else if (appConsentBean == null) {
            throw new IllegalArgumentException("appConsentBean is null in removeConsentedApp");
        } else {
            HttpProvider.removeConsentedApp(context, appConsentBean, consentResponseListener);
        }
    }

    @Override
    public BiometricUtility getBiometricUtility(Activity mActivity,BiometricResponseListener biometricRespnseListener) {
        // Builds a new BiometricUtility on every call, with no project check.
        return new BiometricUtility(mActivity,biometricRespnseListener);
    }
    
    @Override
    public void getPendingPushData(Context context, String access_token, String session_id,
    		PendingPushListener responseListener,Map<String, String> extraPostParams) {
    	// Only MK_HALOE; none of the other arguments is checked before the request.
    	if (!ProjectId.MK_HALOE.equals(mProjectId)) {
            throw new IllegalArgumentException("invalid ProjectId in getPendingPushData");
        }
    	HttpProvider.getPendingPush(context, access_token, session_id, responseListener, extraPostParams);
    }
}
