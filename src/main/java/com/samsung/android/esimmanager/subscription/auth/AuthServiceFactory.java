/*
 * Builds an AuthService with the service implementations matching the entitlement server.
 * getInstance picks a family: a TS.43 setup or vendor codes 1, 3, 4 or 5 get the Samsung set, code
 * 2 gets the Ericsson set, and other codes throw IllegalArgumentException. For the Samsung set,
 * the constructor registers reflective constructors of each EAP-AKA and OpenID implementation
 * keyed by protocol version, and createSamsungAuth picks the closest version at or below the
 * entitlement version reported by the info manager.
 */
package com.samsung.android.esimmanager.subscription.auth;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.cnb.service.SamsungCnbService;
import com.samsung.android.esimmanager.subscription.auth.eapaka.service.EapAkaService;
import com.samsung.android.esimmanager.subscription.auth.eapaka.service.ericsson.EricssonEapAkaService;
import com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v1_11.SamsungEapAkaService;
import com.samsung.android.esimmanager.subscription.auth.ipauth.service.EricssonIpAuthService;
import com.samsung.android.esimmanager.subscription.auth.oauth2.EricssonOAuth2Service;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdService;
import com.samsung.android.esimmanager.subscription.auth.openid.service.v1_12.SamsungOpenIdService;
import com.samsung.android.esimmanager.subscription.auth.openid.service.v6_00.TS43OpenIdService;
import com.samsung.android.esimmanager.subscription.auth.sharedtoken.service.SamsungSharedTokenService;
import com.samsung.android.esimmanager.subscription.auth.smsotp.service.SamsungSmsOtpService;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung;
import com.samsung.android.esimmanager.subscription.flow.samsung.v5_00.FlowTS43;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.lang.reflect.Constructor;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class AuthServiceFactory {

    /**
     * Keys sort in descending order because the comparator reverses compareTo, so iterating keySet
     * runs from highest version to lowest; the fallback search in createSamsungAuth depends on
     * that order.
     */
    private Map<DefaultArtifactVersion, Constructor<?>> mSamsungAkaMap = new TreeMap<>(
        new Comparator<DefaultArtifactVersion>() {
            @Override
            public int compare(DefaultArtifactVersion o1, DefaultArtifactVersion o2) {
                return o2.compareTo(o1);
            }
        });

    /**
     * Same descending order as the AKA map, for the OpenID implementations.
     */
    private Map<DefaultArtifactVersion, Constructor<?>> mSamsungOpenIdMap = new TreeMap<>(
        new Comparator<DefaultArtifactVersion>() {
            @Override
            public int compare(DefaultArtifactVersion o1, DefaultArtifactVersion o2) {
                return o2.compareTo(o1);
            }
        });

    /**
     * Each entry maps a version to a (Handler, ITelephonyManagerWrapper) constructor. A
     * NoSuchMethodException is only printed, and every put after the failing lookup is skipped,
     * leaving the maps partly filled; createSamsungAuth copes through its catch fallbacks.
     */
    public AuthServiceFactory() {
        // Initialize AKA service map
        try {
            mSamsungAkaMap.put(FlowSamsung.VERSION, SamsungEapAkaService.class
                .getConstructor(Handler.class, ITelephonyManagerWrapper.class));
            mSamsungAkaMap
                .put(com.samsung.android.esimmanager.subscription.flow.samsung.v1_12.FlowSamsung
                        .VERSION,
                    com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v1_12.SamsungEapAkaService.class
                        .getConstructor(Handler.class, ITelephonyManagerWrapper.class));
            mSamsungAkaMap
                .put(FlowTS43.VERSION,
                    com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v4_00.SamsungEapAkaService.class
                        .getConstructor(Handler.class, ITelephonyManagerWrapper.class));
            // Initialize OPEN_ID service map
            mSamsungOpenIdMap.put(new DefaultArtifactVersion("1.12"), SamsungOpenIdService.class
                .getConstructor(Handler.class, ITelephonyManagerWrapper.class));
            mSamsungOpenIdMap
                .put(new DefaultArtifactVersion("1.13"),
                    com.samsung.android.esimmanager.subscription.auth.openid.service.v1_13.SamsungOpenIdService.class
                        .getConstructor(Handler.class, ITelephonyManagerWrapper.class));
            mSamsungOpenIdMap
                .put(com.samsung.android.esimmanager.subscription.flow.samsung.v6_00.FlowTS43
                        .VERSION,
                    TS43OpenIdService.class
                        .getConstructor(Handler.class, ITelephonyManagerWrapper.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Vendor and TS.43 support are read from the shared info manager on each call, so the result
     * follows the configuration current at that moment.
     */
    public AuthService getInstance(Context context, Handler handler,
            ITelephonyManagerWrapper telephonyManagerWrapper) {

        // TS.43 support is checked first, so it selects the Samsung set whatever vendor code is
        // configured.
        if (FlowManager.getsInfoManager().isSupportTS43()) {
            SubsLog.d("ES_SAMSUNG - create auth module for TS.43");
            return createSamsungAuth(context, handler, telephonyManagerWrapper);
        }

        switch (FlowManager.getsInfoManager().getEntitlementServerVendor()) {
            case 1:
            case 3:
            case 4:
            case 5:
                SubsLog.d("ES_SAMSUNG - create auth module");
                return createSamsungAuth(context, handler,
                    telephonyManagerWrapper);

            case 2:
                SubsLog.d("ES_VENDOR_ERICSSON - create auth module");
                return createEricssonAuth(context, handler, telephonyManagerWrapper);

            default:
                SubsLog.e("Vendor["
                    + FlowManager.getsInfoManager().getEntitlementServerVendor()
                    + "] do not use auth module");
                // Vendor codes other than 1 to 5 end here; callers get an exception rather than a
                // null AuthService.
                throw new IllegalArgumentException("NOT Supported Vendor");
        }
    }

    private AuthService createSamsungAuth(Context context, Handler handler,
            ITelephonyManagerWrapper telephonyManagerWrapper) {
        DefaultArtifactVersion entitlementVersion = FlowManager.getsInfoManager().getEntitlementVersion();

        // Without an exact match, take the highest version not above the requested one,
        // or the lowest known version if none qualifies
        DefaultArtifactVersion akaVersion = null;
        // Example with keys 3, 2, 1 iterated in that order: a request for 2 matches exactly; 2.5
        // stops at 2, the first key not above it; 0.5 never breaks, so the loop ends holding 1,
        // the lowest key. If the map is empty the version stays null.
        if (mSamsungAkaMap.keySet().contains(entitlementVersion)) {
            akaVersion = entitlementVersion;
        } else {
            Iterator<DefaultArtifactVersion> iter = mSamsungAkaMap.keySet().iterator();
            while (iter.hasNext()) {
                akaVersion = iter.next();
                if (entitlementVersion.compareTo(akaVersion) >= 0) {
                    break;
                }
            }
        }

        DefaultArtifactVersion openIdVersion = null;
        // Same selection as for EAP-AKA, run separately, so the two services may end up on
        // different versions.
        if (mSamsungOpenIdMap.keySet().contains(entitlementVersion)) {
            openIdVersion = entitlementVersion;
        } else {
            Iterator<DefaultArtifactVersion> iter = mSamsungOpenIdMap.keySet().iterator();
            while (iter.hasNext()) {
                openIdVersion = iter.next();
                if (entitlementVersion.compareTo(openIdVersion) >= 0) {
                    break;
                }
            }
        }

        SubsLog.s("create Samsung auth version" + " : " + "aka - " + akaVersion
            + " openid - " + openIdVersion);

        AuthService authService = new AuthService();
        // Shared token, CNB and SMS OTP have a single implementation and are built directly; only
        // OpenID and EAP-AKA go through the version maps, and the OAuth2 and IP auth slots stay
        // null on this path.
        authService.setSharedTokenService(new SamsungSharedTokenService(context, handler));

        // A null version, a missing entry or a failing constructor all land in the catch, which
        // falls back to the OpenID implementation registered for 1.12.
        try {
            authService.setOpenIdService((OpenIdService)mSamsungOpenIdMap.get(openIdVersion)
                .newInstance(handler,
                    telephonyManagerWrapper));
        } catch (Exception e) {
            authService.setOpenIdService(new SamsungOpenIdService(handler,
                telephonyManagerWrapper));
        }

        authService.setCnbService(new SamsungCnbService(context, handler,
            telephonyManagerWrapper));
        authService.setSmsOtpService(new SamsungSmsOtpService(context, handler,
            telephonyManagerWrapper));

        try {
            // Same fallback, here to the EAP-AKA implementation registered under the v1_11
            // FlowSamsung.VERSION key.
            authService.setEapAkaService((EapAkaService)mSamsungAkaMap.get(akaVersion)
                .newInstance(handler,
                    telephonyManagerWrapper));
        } catch (Exception e) {
            authService.setEapAkaService(new SamsungEapAkaService(handler,
                telephonyManagerWrapper));
        }

        return authService;
    }

    /**
     * The Ericsson set has no version lookup: EAP-AKA, OAuth2 and IP authentication only, leaving
     * OpenID, CNB, SMS OTP and shared token null.
     */
    private AuthService createEricssonAuth(Context context, Handler handler,
            ITelephonyManagerWrapper telephonyManagerWrapper) {
        AuthService authService = new AuthService();
        authService.setEapAkaService(new EricssonEapAkaService(handler, telephonyManagerWrapper));
        authService.setOAuth2Service(new EricssonOAuth2Service(handler, telephonyManagerWrapper));
        authService.setIpAuthService(new EricssonIpAuthService(context, handler,
            telephonyManagerWrapper));
        return authService;
    }
}
