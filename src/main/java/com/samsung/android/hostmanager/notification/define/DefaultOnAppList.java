/*
 * Holds fixed lists of app identifiers: one base set for Samsung devices, one for other devices,
 * and add-on sets per region or carrier. Entries mix short lowercase tokens such as "call" and
 * "alarm" with constants from PackageName, so a membership test must be given whichever form the
 * list holds. Lists built with Arrays.asList are fixed-size, so set works but add or remove throws
 * UnsupportedOperationException; the singletonList ones reject any change.
 */
package com.samsung.android.hostmanager.notification.define;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The region and carrier lists overlap: WHATS_APP sits in five of them (AFRICA, EAST_SOUTH_ASIA,
 * EUROPE_CIS, MIDDLE_EAST, WEST_SOUTH_ASIA) and KAKAO_TALK sits in both KOREA and SKT_2. Joining a
 * base list with one or more of these lists without removing repeats therefore yields duplicate
 * entries.
 */
public class DefaultOnAppList {
    /**
     * Ten entries, two of which ("call" and SAMSUNG_PAY_GEAR) also appear in SAMSUNG_DEFAULT.
     */
    public static final List<String> NON_SAMSUNG_DEFAULT = Arrays.asList(
            new String[]{"call", PackageName.Google.CALENDAR, PackageName.Google.CALENDAR_OLD, PackageName.Google.CLOCK, PackageName.Google.CLOCK_OLD,
                    PackageName.Google.CONTACTS, PackageName.Google.GMAIL,
                    PackageName.Google.MESSAGE, PackageName.Google.MESSAGE_OLD, PackageName.Samsung.Service.SAMSUNG_PAY_GEAR});

    /**
     * Besides Samsung package constants, this list holds generic tokens ("alarm", "calendar",
     * "call", "email", "messages") and PackageName.Google.MESSAGE, so a non-Samsung messaging
     * entry is on by default here as well.
     */
    public static final List<String> SAMSUNG_DEFAULT = Arrays.asList(
            new String[]{"alarm", "calendar", PackageName.Samsung.Application.CALENDAR, PackageName.Samsung.Application.CALENDAR_OLD,
                    "call", "email", PackageName.Samsung.Application.EMAIL,
                    PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER, "messages", PackageName.Google.MESSAGE,
                    PackageName.Samsung.Application.REMINDER, PackageName.Samsung.Service.SAMSUNG_HEALTH,
                    PackageName.Samsung.Service.SAMSUNG_PAY, PackageName.Samsung.Service.SAMSUNG_PAY_GEAR, PackageName.Microsoft.OUTLOOK,
                    PackageName.Samsung.Internal.MOBILE_SINGLE, PackageName.Samsung.Internal.KNOX_PORTAL_UI,
                    PackageName.Samsung.Internal.KNOX_MESSENGER});

    //Korea
    public static final List<String> KOREA =  Collections.singletonList(PackageName.ThirdParty.KAKAO_TALK);
    //Africa
    public static final List<String> AFRICA =  Collections.singletonList(PackageName.ThirdParty.WHATS_APP);
    //China
    public static final List<String> CHINA =  Arrays.asList(PackageName.ThirdParty.QQ, PackageName.ThirdParty.WE_CHAT);
    //East South Asia
    public static final List<String> EAST_SOUTH_ASIA =  Arrays.asList(PackageName.ThirdParty.FACEBOOK_MESSANGER, PackageName.ThirdParty.NAVER_LINE, PackageName.ThirdParty.WHATS_APP);
    //Europe(CIS)
    public static final List<String> EUROPE_CIS =  Arrays.asList(PackageName.ThirdParty.VIVER, PackageName.ThirdParty.WHATS_APP);
    //Middle East
    public static final List<String> MIDDLE_EAST =  Arrays.asList(PackageName.ThirdParty.TELEGRAM, PackageName.ThirdParty.WHATS_APP);
    //US(America)
    public static final List<String> AMERICA =  Arrays.asList(PackageName.ThirdParty.FACEBOOK, PackageName.ThirdParty.FACEBOOK_MESSANGER);
    //West South Asia
    public static final List<String> WEST_SOUTH_ASIA =  Arrays.asList(PackageName.ThirdParty.WHATS_APP, PackageName.ThirdParty.FACEBOOK_MESSANGER);
    //SKT
    public static final List<String> SKT_2 =  Arrays.asList(PackageName.SKT.NATE_ON, PackageName.SKT.T_DIALER , PackageName.SKT.T_MESSAGE, PackageName.ThirdParty.KAKAO_TALK);

}
