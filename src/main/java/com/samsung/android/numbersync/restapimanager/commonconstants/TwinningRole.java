/*
 * Twinning roles. getValue returns the mixed-case text "Primary" or "Secondary" rather than the
 * constant name.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

public enum TwinningRole {
    PRIMARY("Primary"),
    SECONDARY("Secondary");

    private final String stringValue;

    TwinningRole(String s) {
        stringValue = s;
    }

    public String getValue() {
        return stringValue;
    }
}
