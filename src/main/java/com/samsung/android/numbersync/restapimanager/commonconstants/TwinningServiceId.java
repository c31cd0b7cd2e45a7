/*
 * Service ids. getValue returns the lower-case text "cloudemsi" or "mssi" rather than the constant
 * name.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

public enum TwinningServiceId {
    CLOUD_EMSI("cloudemsi"),
    MSSI("mssi");

    private final String stringValue;

    TwinningServiceId(String s) {
        stringValue = s;
    }

    public String getValue() {
        return stringValue;
    }
}
