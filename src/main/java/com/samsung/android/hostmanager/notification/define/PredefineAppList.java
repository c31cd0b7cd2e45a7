/*
 * Holds fixed groups of app identifiers used by the notification code: some entries are short
 * virtual keys such as "email", "messages", "alarm", "calendar" and "call", and the rest are
 * package names from PackageName. The public lists come from Arrays.asList or
 * Collections.singletonList, so calling add or remove on them throws
 * UnsupportedOperationException. The two static getters build new mutable ArrayLists from several
 * of these groups. The nested enum ties message-app package names to short logging codes and looks
 * them up case-insensitively.
 */
package com.samsung.android.hostmanager.notification.define;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PredefineAppList {
    /**
     * These are virtual keys, not package names; "messages" also appears in
     * NUMBER_SYNC_NORMAL_PACKAGE and SHOULD_SEND_ONOFF_STATUS, and getThirdPartyMessagePackages
     * appends it as well.
     */
    public static final List<String> VIRTUAL_NORMAL_PACKAGES =
            Arrays.asList("email", "messages");
    public static final List<String> VIRTUAL_ALERT_PACKAGES = Arrays.asList("alarm",
            "calendar", "call");
    public static final List<String> ALARM_PACKAGES =
            Arrays.asList(PackageName.Samsung.Application.ALARM, PackageName.Samsung.Application.ALARM_CHINA);

    public static final List<String> CALENDAR_PACKAGES = Arrays.asList(PackageName.Samsung.Application.CALENDAR,
            PackageName.Samsung.Application.CALENDAR_OLD);

    /**
     * Mixes the virtual key "call" with real package names, so a contains check matches either
     * form; DIALER and DIALER_OLD are also in CALL_PACKAGES.
     */
    public static final List<String> INCOMING_CALL_PACKAGES =
            Arrays.asList("call", PackageName.Samsung.Application.CALL,
                    PackageName.Google.DIALER, PackageName.Google.DIALER_OLD);

    public static final List<String> CALL_PACKAGES = Arrays.asList(PackageName.Google.CALL, PackageName.Google.CALL_UI,
            PackageName.Google.DIALER, PackageName.Google.DIALER_OLD, PackageName.Google.INCOMING_CALL,
            PackageName.SKT.T_DIALER, PackageName.KT.WHO_WHO);
    public static final List<String> EMAIL_PACKAGES =
            Arrays.asList(PackageName.Samsung.Application.EMAIL_OLD, PackageName.Samsung.Application.EMAIL_OLD_UI,
                    PackageName.Samsung.Application.EMAIL_OLD_SYNC, PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER);
    public static final List<String> MESSAGE_PACKAGES = Arrays.asList(PackageName.Samsung.Application.MESSAGE,
            PackageName.Samsung.Application.MESSAGE_OLD);
    /**
     * Private, so code outside this class can only reach these entries through
     * getThirdPartyMessagePackages.
     */
    private static final List<String> THIRD_PARTY_MMS_PACKAGE =
            Arrays.asList(PackageName.Google.MESSAGE, PackageName.ThirdParty.MESSAGE_HTC,
                    PackageName.ThirdParty.MESSAGE_LG, PackageName.ThirdParty.MESSAGE_PANTECT,
                    PackageName.ThirdParty.MESSAGE_SONY_ERICSSON);
    public static final List<String> NUMBER_SYNC_NORMAL_PACKAGE =
            Collections.singletonList("messages");

    public static List<String> NEED_COMBINE_WITH_CALL_PACKAGES =
            Arrays.asList("missedcall", "voicemail");

    public static final List<String> SHOULD_SEND_ONOFF_STATUS =
            Arrays.asList("call", "messages",
                    "calendar", "alarm");

    public static final List<String> ALWAYS_ALLOWED_APP_LIST = Arrays.asList("com.samsung.android.gearrplugin",
            PackageName.Samsung.Application.GEO_LOOKOUT, PackageName.Samsung.Application.SYSTEM_UI);

    /**
     * Lists all ten enum constants in declaration order; getLoggingName scans values() and does
     * not read this list.
     */
    public static final List<ImportantMessageApp> IMPORTANT_MESSAGE_APP_LIST =
            Arrays.asList(ImportantMessageApp.Message, ImportantMessageApp.MessageOld, ImportantMessageApp.WhatsApp, ImportantMessageApp.KakaoTalk,
                    ImportantMessageApp.FacebookMessenger, ImportantMessageApp.Line, ImportantMessageApp.Telegram,
                    ImportantMessageApp.WeChat, ImportantMessageApp.GoogleMessage, ImportantMessageApp.GoogleHangout);

    public static final List<String> INVISIBLE_APP_LIST = Collections.singletonList(PackageName.Samsung.Watch.EMAIL);

    /**
     * Returns a new list on every call, so callers can change it without touching the constants;
     * duplicates are kept. Order is 2 virtual keys, 4 email packages, 2 message packages and the
     * Docomo provider, for 9 entries.
     */
    public static ArrayList<String> getNormalAppList() {
        ArrayList<String> normalAppList = new ArrayList<String>();
        normalAppList.addAll(VIRTUAL_NORMAL_PACKAGES);
        normalAppList.addAll(PredefineAppList.EMAIL_PACKAGES);
        normalAppList.addAll(PredefineAppList.MESSAGE_PACKAGES);
        normalAppList.add(PackageName.Docomo.EMAIL_PROVIDER);
        return normalAppList;
    }

    /**
     * Builds 5 third-party packages, then the 2 entries of MESSAGE_PACKAGES, then "messages",
     * giving 8 entries in a new list on each call.
     */
    public static ArrayList<String> getThirdPartyMessagePackages() {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(THIRD_PARTY_MMS_PACKAGE);
        list.addAll(MESSAGE_PACKAGES);
        list.add("messages");
        return list;
    }

    public enum ImportantMessageApp {
        /**
         * Message and MessageOld share the code "a", so both package names give the same logging
         * name.
         */
        Message(PackageName.Samsung.Application.MESSAGE, "a"),
        MessageOld(PackageName.Samsung.Application.MESSAGE_OLD, "a"),
        WhatsApp(PackageName.ThirdParty.WHATS_APP, "b"),
        KakaoTalk(PackageName.ThirdParty.KAKAO_TALK, "c"),
        FacebookMessenger(PackageName.ThirdParty.FACEBOOK_MESSANGER, "d"),
        Line(PackageName.ThirdParty.NAVER_LINE, "e"),
        Telegram(PackageName.ThirdParty.TELEGRAM, "f"),
        WeChat(PackageName.ThirdParty.WE_CHAT, "g"),
        GoogleMessage(PackageName.Google.MESSAGE, "h"),
        GoogleHangout(PackageName.Google.HANGOUT, "i");

        String packageName;
        String loggingName;

        ImportantMessageApp(String packageName, String loggingName) {
            this.packageName = packageName;
            this.loggingName = loggingName;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Scans constants in declaration order and the first case-insensitive match wins; for
         * example PackageName.ThirdParty.TELEGRAM in upper case yields "f". An unmatched or null
         * argument returns "", because equalsIgnoreCase(null) returns false.
         */
        public static String getLoggingName(String packageName) {
            String loggingName = "";
            for (ImportantMessageApp importantMessageApp : values()) {
                if (importantMessageApp.getPackageName().equalsIgnoreCase(packageName)) {
                    loggingName = importantMessageApp.loggingName;
                    break;
                }
            }
            return loggingName;
        }
    }
}
