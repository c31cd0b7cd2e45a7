/*
 * Maps each supported project to the fixed string id it is known by, with a reverse lookup from
 * that string back to the constant.
 */
package com.att.halox.common.beans;

public enum ProjectId {

    ANY_OF_ALL("ANY_ATT_PROJECT"),
    CCID("ccid"),
    MK_HALOB("MobileKey_HaloB"),
    MK_HALOC("MobileKey_HaloC"),
    MK_HALOE("MobileKey_HaloE"),
    MK_HALOFN("MobileKey_HaloFirstNet"),
    MK_HALOCR("MobileKey_HaloCr");


    private String value;
    ProjectId(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Throws IllegalArgumentException for null or "". Otherwise it compares with exact,
     * case-sensitive equals, so "ccid" gives CCID while "CCID" matches nothing and returns null.
     */
    public static ProjectId fromValue(String v) {
        if("".equals(v) || v == null) {
            throw new IllegalArgumentException(v);
        } else {
            for(ProjectId c: ProjectId.values()) {
                if(c != null && (v.equals(c.getValue()))) {
                    return c;
                }
            }
        }
        return null;
    }
}
