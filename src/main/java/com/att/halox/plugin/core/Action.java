/*
 * Ties each broadcast action constant to its string from Constants and offers a reverse lookup by
 * string.
 */
package com.att.halox.plugin.core;

public enum Action {
    DELIVERY_ATS_TOKEN(Constants.DELIVERY_ATS_TOKEN),
    DELIVERY_EAP_AKA_TOKEN(Constants.DELIVERY_EAP_AKA_TOKEN),
    ;

    private final String value;

    private Action(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans the constants in order for an exact match, e.g. "BRC_DELIVERY_ATS_TOKEN" returns
     * DELIVERY_ATS_TOKEN; a null, empty or unknown string throws IllegalArgumentException.
     */
    public static Action fromValue(String value) {
        String stringValue = value;
        if ("".equals(stringValue) || stringValue == null)
            throw new IllegalArgumentException(value);

        Action actions[] = values();
        int i = 0;

        do {
            if (i >= actions.length)
                throw new IllegalArgumentException(value);
            if (actions[i].value.equals(stringValue))
                return actions[i];
            i++;
        } while (true);
    }
}
