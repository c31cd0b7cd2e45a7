/*
 * Derives a network type string from the domain a user ID contains, turns a network type into one
 * of four ADOBE_ labels, and strips the dummy domain suffixes from a user ID. The three static
 * methods share only the constants and the lookup map, and each can be called on its own.
 */
package com.att.halox.common.beans;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccountTypes {
    public static final String ATT_DOMAIN = "@att.com";
    public static final String SLID_DOMAIN = "@slid.dum";
    public static final String DTV_DOMAIN = "@dtv";
    public static final String DTV_DUM = "@dtv.dum";
    public static final String DUM = ".dum";
    public static final String ATT_WORLD_DOMAIN = "@attworld.com";
    public static final String BELLSOUTH_DOMAIN = "@myaccount.bellsouth.net";
    /**
     * These are removed as literal text, so the dots match only a dot;
     * SLID_DOMAIN and DTV_DUM come before DUM and DTV_DOMAIN so the longer suffixes are removed
     * first.
     */
    public static final String[] dummyDomains = new String[]{SLID_DOMAIN, DTV_DUM, DUM, DTV_DOMAIN, ATT_WORLD_DOMAIN, BELLSOUTH_DOMAIN};
    public static final String DEFAULT_NETWORK_TYPE = "SLID.DUM";
    public static final String DTV_NETWORK_TYPE = "DTV";
    public static final String SLIDDUM_NETWORK_TYPE = "SLID.DUM";
    public static final String ATTWORLD_NETWORK_TYPE = "ATTWORLD";
    public static final String MYACCOUNT_BELLSOUTH_NET_NETWORK_TYPE = "MYACCOUNT.BELLSOUTH.NET";
    public static final String ADOBE_USERID = "UserId";
    public static final String ADOBE_SLID = "SLID";
    public static final String ADOBE_DIRECTV_ID = "DIRECTVID";
    public static final String ADOBE_CTN = "CTN";

    private static final Map<String, String> accountTypeMap = new HashMap<String, String>() {
        {
            put(DTV_DOMAIN, DTV_NETWORK_TYPE);
            put(SLID_DOMAIN, SLIDDUM_NETWORK_TYPE);
            put(ATT_WORLD_DOMAIN, ATTWORLD_NETWORK_TYPE);
            put(BELLSOUTH_DOMAIN, MYACCOUNT_BELLSOUTH_NET_NETWORK_TYPE);
        }
    };

    /**
     * Matching uses contains, not endsWith, so a key anywhere in the ID counts. A null or empty
     * ID, or one with no key, gets DEFAULT_NETWORK_TYPE, which equals SLIDDUM_NETWORK_TYPE.
     */
    public static String getAccountTypeByUserIdDomain(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Set<Map.Entry<String, String>> entries = accountTypeMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                if (userId.contains(key)) {
                    return entry.getValue();
                }
            }
        }
        return DEFAULT_NETWORK_TYPE;
    }

    /**
     * A null networkType makes the String switch throw NullPointerException. ATTWORLD, and any
     * value not listed, falls to ADOBE_CTN.
     */
    public static String getAdobeAccountType(String networkType) {
        switch (networkType) {
            case DTV_NETWORK_TYPE:
                return ADOBE_DIRECTV_ID;
            case SLIDDUM_NETWORK_TYPE:
                return ADOBE_SLID;
            case MYACCOUNT_BELLSOUTH_NET_NETWORK_TYPE:
                return ADOBE_USERID;
            default:
                return ADOBE_CTN;
        }
    }


    public static String removeDummyUserIdDomain(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            for (String dummyDomain : dummyDomains) {
                userId = userId.replace(dummyDomain, "");
            }
            // String.split drops trailing empty strings, so "a@" yields one element and is
            // returned unchanged. "a@b@c" yields three and is rebuilt as "a@b", dropping
            // everything after the second '@'.
            String[] split = userId.split("@");
            if (split.length >= 2) {
                userId = split[0] + "@" + split[1];
            }
        }
        return userId;
    }

}
