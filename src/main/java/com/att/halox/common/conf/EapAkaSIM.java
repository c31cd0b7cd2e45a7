/*
 * Maps the two SIM types to the environment strings STAGE and PROD, and fromValue does the reverse
 * lookup by exact, case-sensitive match, throwing IllegalArgumentException for null, empty or
 * unknown input.
 */
package com.att.halox.common.conf;

/**
 * Enum with SIM type
 */
public enum EapAkaSIM {
    SIM_LAB("STAGE"),
    SIM_PROD("PROD");
    private final String value;
    public String getValue(){
        return value;
    }
    EapAkaSIM(String v) {
        value = v;
    }
    public static EapAkaSIM fromValue(String v) {
        if ("".equals(v) || v == null) throw new IllegalArgumentException(v);
        for (EapAkaSIM customEnum : EapAkaSIM.values()) {
            if (customEnum.value.equals(v)) {
                return customEnum;
            }
        }
        throw new IllegalArgumentException(v);
    }
    public String toString() {
        return value;
    }
}
