/*
 * Holds package-name constants: one single name and several arrays that group packages, mostly by
 * reference to PackageName constants, plus a nested class of literal names and an extra key.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.constant;

import com.samsung.android.hostmanager.notification.define.PackageName;

public class PackageList {

    public static final String SHOW_ON_DEVICE_PACKAGE_NAME = "com.sec.spp.push";

    /**
     * Like every array here, final fixes only the reference; the entries themselves can still be
     * reassigned at runtime.
     */
    public static final String[] IGNORE_PACKAGES = new String[]{
            PackageName.Samsung.Application.SYSTEM_UI,
            PackageName.Samsung.Application.GEO_LOOKOUT
    };

    public static final String[] KNOX_EMAIL_PACKAGES = new String[]{
            PackageName.Samsung.Application.EMAIL_OLD_UI,
            PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER,
            PackageName.Samsung.Application.EMAIL_OLD
    };

    public static final String[] COVER_CONDITION_PACKAGES = new String[]{
            PackageName.Samsung.Application.SOUND_DETECTOR_FOR_T
    };

    /**
     * SOUND_DETECTOR_FOR_T appears here and in COVER_CONDITION_PACKAGES, so a lookup in either
     * array matches that package.
     */
    public static final String[] MUTE_PENDING_EXCEPTION_PACKAGES = new String[]{
            PackageName.ThirdParty.WE_CHAT,
            PackageName.ThirdParty.QQ,
            PackageName.Samsung.Application.SOUND_DETECTOR_FOR_T,
            PackageName.Samsung.Application.ACCESSIBILITY
    };

    public static final String[] ATT_EMAIL_PACKAGES = new String[]{
            PackageName.Microsoft.OUTLOOK,
            PackageName.Google.GMAIL
    };

    /**
     * Eight packages, drawn from the Samsung, third-party and Google groups of PackageName.
     */
    public static final String[] SUPPORT_VOIP_PACKAGES = new String[]{
            PackageName.Samsung.Internal.KNOX_MESSENGER,
            PackageName.ThirdParty.KAKAO_TALK,
            PackageName.ThirdParty.FACEBOOK_MESSANGER,
            PackageName.ThirdParty.NAVER_LINE,
            PackageName.ThirdParty.WHATS_APP,
            PackageName.ThirdParty.TELEGRAM,
            PackageName.Google.HANGOUT,
            PackageName.Google.DUO
    };

    /**
     * Holds literal strings instead of PackageName references; EXTRA_PACKAGENAME is a key name,
     * not a package, and the other two fields give one package and a two-element package array.
     */
    public static class ExceptionPackage {
        public static final String EXTRA_PACKAGENAME = "NOTIFICATION_PACKAGE_NAME";
        public static final String DIRECTBOOT_MESSAGE_NOTIFICATION = "com.android.phone";
        public static final String[] DCM_PROVIDER_PACKAGENAME = new String[]{
                "com.sec.android.app.saareamailprovider",
                "com.sec.android.app.saspmodemailerprovider"
        };
    }

}
