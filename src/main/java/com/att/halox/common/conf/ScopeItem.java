/*
 * Lists the authorization scopes as enum constants whose values are the lowercase scope strings,
 * so ScopeItem_email gives "email".
 */
package com.att.halox.common.conf;

/**
 * Enum with scopes used in authorization
 */
public enum ScopeItem {
    ScopeItem_openid("openid"),
    ScopeItem_address("address"),
    ScopeItem_name("name"),
    ScopeItem_gender("gender"),
    ScopeItem_picture("picture"),
    ScopeItem_phone("phone"),
    ScopeItem_profile("profile"),
    ScopeItem_email("email");
    private final String value;

    public String getValue() {
        return value;
    }
    ScopeItem(String v) {
        value = v;
    }

    /**
     * The lookup is case-sensitive: "email" returns ScopeItem_email, but "Email", null or ""
     * throws. With no toString override, toString gives the name "ScopeItem_email", not the value.
     */
    public static ScopeItem fromValue(String v) {
        if ("".equals(v) || v == null) throw new IllegalArgumentException(v);
        for (ScopeItem customEnum : ScopeItem.values()) {
            if (customEnum.value.equals(v)) {
                return customEnum;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
