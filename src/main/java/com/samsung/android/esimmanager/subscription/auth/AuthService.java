/*
 * Bundles the per-method authentication services chosen for one session. Each slot starts null and
 * is filled through its setter, so callers get null for any method the vendor's set does not
 * include. AuthServiceFactory fills it, and setRestBase then passes one RestBase to whichever
 * services are already present.
 */
package com.samsung.android.esimmanager.subscription.auth;

import com.samsung.android.esimmanager.subscription.auth.cnb.service.CnbService;
import com.samsung.android.esimmanager.subscription.auth.eapaka.service.EapAkaService;
import com.samsung.android.esimmanager.subscription.auth.ipauth.service.IpAuthService;
import com.samsung.android.esimmanager.subscription.auth.oauth2.OAuth2Service;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdService;
import com.samsung.android.esimmanager.subscription.auth.sharedtoken.service.SharedTokenService;
import com.samsung.android.esimmanager.subscription.auth.smsotp.service.SmsOtpService;
import com.samsung.android.esimmanager.subscription.rest.RestBase;

public class AuthService {

    private EapAkaService mEapAkaService;
    private OpenIdService mOpenIdService;
    private OAuth2Service mOAuth2Service;
    private CnbService mCnbService;
    private SmsOtpService mSmsOtpService;
    private IpAuthService mIpAuthService;
    private SharedTokenService mSharedTokenService;

    /**
     * Getters return null until the matching setter has run: the Samsung path in the factory
     * leaves OAuth2 and IP auth unset, and the Ericsson path leaves OpenID, CNB, SMS OTP and
     * shared token unset.
     */
    public EapAkaService getEapAkaService() {
        return mEapAkaService;
    }

    public void setEapAkaService(EapAkaService eapAkaService) {
        mEapAkaService = eapAkaService;
    }

    public OpenIdService getOpenIdService() {
        return mOpenIdService;
    }

    public void setOpenIdService(OpenIdService openIdService) {
        mOpenIdService = openIdService;
    }

    public OAuth2Service getOAuth2Service() {
        return mOAuth2Service;
    }

    public void setOAuth2Service(OAuth2Service oAuth2Service) {
        this.mOAuth2Service = oAuth2Service;
    }

    public CnbService getCnbService() {
        return mCnbService;
    }

    public void setCnbService(CnbService cnbService) {
        mCnbService = cnbService;
    }

    public SmsOtpService getSmsOtpService() {
        return mSmsOtpService;
    }

    public void setSmsOtpService(SmsOtpService smsOtpService) {
        mSmsOtpService = smsOtpService;
    }

    public IpAuthService getIpAuthService() {
        return mIpAuthService;
    }

    public void setIpAuthService(IpAuthService ipAuthService) {
        mIpAuthService = ipAuthService;
    }

    public SharedTokenService getSharedTokenService() {
        return mSharedTokenService;
    }

    public void setSharedTokenService(SharedTokenService sharedTokenService) {
        this.mSharedTokenService = sharedTokenService;
    }

    /**
     * Only services set before this call receive the RestBase, and null slots are skipped, so a
     * service set afterwards is not reached by this call. The shared-token slot is not passed the
     * RestBase here.
     */
    public void setRestBase(RestBase restBase) {
        if (mEapAkaService != null) mEapAkaService.setRestBase(restBase);
        if (mOpenIdService != null) mOpenIdService.setRestBase(restBase);
        if (mOAuth2Service != null) mOAuth2Service.setRestBase(restBase);
        if (mCnbService != null) mCnbService.setRestBase(restBase);
        if (mSmsOtpService != null) mSmsOtpService.setRestBase(restBase);
        if (mIpAuthService != null) mIpAuthService.setRestBase(restBase);
    }

}
