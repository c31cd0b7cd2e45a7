/*
 * Maps fixed plugin id strings to enum constants in both directions: getValue and toString return
 * the id string, and fromValue finds the constant for a string. The id string is what is used
 * outside, while the constant name is only the Java handle, and the two differ for the first
 * constant.
 */
package com.att.halox.common.bridge;

public enum PluginBridgeClassName {

    /**
     * The id starts with a lowercase letter while the constant name does not, so
     * fromValue("AppCrashLogUploaderPluginId") throws, and so does the built-in
     * valueOf("appCrashLogUploaderPluginId"); use fromValue with the id or valueOf with the name.
     */
    AppCrashLogUploaderPluginId("appCrashLogUploaderPluginId"),
    LogHotPluginSupport("LogHotPluginSupport"),
    /**
     * From here on each id equals its constant name, numbered 001 to 060 with three-digit zero
     * padding, so for these fromValue and valueOf accept the same string.
     */
    PluginIdDefaultValue001("PluginIdDefaultValue001"),
    PluginIdDefaultValue002("PluginIdDefaultValue002"),
    PluginIdDefaultValue003("PluginIdDefaultValue003"),
    PluginIdDefaultValue004("PluginIdDefaultValue004"),
    PluginIdDefaultValue005("PluginIdDefaultValue005"),
    PluginIdDefaultValue006("PluginIdDefaultValue006"),
    PluginIdDefaultValue007("PluginIdDefaultValue007"),
    PluginIdDefaultValue008("PluginIdDefaultValue008"),
    PluginIdDefaultValue009("PluginIdDefaultValue009"),
    PluginIdDefaultValue010("PluginIdDefaultValue010"),
    PluginIdDefaultValue011("PluginIdDefaultValue011"),
    PluginIdDefaultValue012("PluginIdDefaultValue012"),
    PluginIdDefaultValue013("PluginIdDefaultValue013"),
    PluginIdDefaultValue014("PluginIdDefaultValue014"),
    PluginIdDefaultValue015("PluginIdDefaultValue015"),
    PluginIdDefaultValue016("PluginIdDefaultValue016"),
    PluginIdDefaultValue017("PluginIdDefaultValue017"),
    PluginIdDefaultValue018("PluginIdDefaultValue018"),
    PluginIdDefaultValue019("PluginIdDefaultValue019"),
    PluginIdDefaultValue020("PluginIdDefaultValue020"),
    PluginIdDefaultValue021("PluginIdDefaultValue021"),
    PluginIdDefaultValue022("PluginIdDefaultValue022"),
    PluginIdDefaultValue023("PluginIdDefaultValue023"),
    PluginIdDefaultValue024("PluginIdDefaultValue024"),
    PluginIdDefaultValue025("PluginIdDefaultValue025"),
    PluginIdDefaultValue026("PluginIdDefaultValue026"),
    PluginIdDefaultValue027("PluginIdDefaultValue027"),
    PluginIdDefaultValue028("PluginIdDefaultValue028"),
    PluginIdDefaultValue029("PluginIdDefaultValue029"),
    PluginIdDefaultValue030("PluginIdDefaultValue030"),
    PluginIdDefaultValue031("PluginIdDefaultValue031"),
    PluginIdDefaultValue032("PluginIdDefaultValue032"),
    PluginIdDefaultValue033("PluginIdDefaultValue033"),
    PluginIdDefaultValue034("PluginIdDefaultValue034"),
    PluginIdDefaultValue035("PluginIdDefaultValue035"),
    PluginIdDefaultValue036("PluginIdDefaultValue036"),
    PluginIdDefaultValue037("PluginIdDefaultValue037"),
    PluginIdDefaultValue038("PluginIdDefaultValue038"),
    PluginIdDefaultValue039("PluginIdDefaultValue039"),
    PluginIdDefaultValue040("PluginIdDefaultValue040"),
    PluginIdDefaultValue041("PluginIdDefaultValue041"),
    PluginIdDefaultValue042("PluginIdDefaultValue042"),
    PluginIdDefaultValue043("PluginIdDefaultValue043"),
    PluginIdDefaultValue044("PluginIdDefaultValue044"),
    PluginIdDefaultValue045("PluginIdDefaultValue045"),
    PluginIdDefaultValue046("PluginIdDefaultValue046"),
    PluginIdDefaultValue047("PluginIdDefaultValue047"),
    PluginIdDefaultValue048("PluginIdDefaultValue048"),
    PluginIdDefaultValue049("PluginIdDefaultValue049"),
    PluginIdDefaultValue050("PluginIdDefaultValue050"),
    PluginIdDefaultValue051("PluginIdDefaultValue051"),
    PluginIdDefaultValue052("PluginIdDefaultValue052"),
    PluginIdDefaultValue053("PluginIdDefaultValue053"),
    PluginIdDefaultValue054("PluginIdDefaultValue054"),
    PluginIdDefaultValue055("PluginIdDefaultValue055"),
    PluginIdDefaultValue056("PluginIdDefaultValue056"),
    PluginIdDefaultValue057("PluginIdDefaultValue057"),
    PluginIdDefaultValue058("PluginIdDefaultValue058"),
    PluginIdDefaultValue059("PluginIdDefaultValue059"),
    PluginIdDefaultValue060("PluginIdDefaultValue060");

    /**
     * Set once in the constructor; fromValue compares against this field, not against name().
     */
    private final String value;

    PluginBridgeClassName(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans all 62 constants in declaration order and returns the first whose id equals v exactly,
     * case included; for example "PluginIdDefaultValue007" returns the constant with ordinal 8.
     * Null and "" throw IllegalArgumentException before the loop, the null case with a null
     * message, and an unmatched string throws after the loop, so the method never returns null.
     */
    public static PluginBridgeClassName fromValue(String v) {
        if ("".equals(v) || v == null) throw new IllegalArgumentException(v);
        for (PluginBridgeClassName customEnum : PluginBridgeClassName.values()) {
            if (customEnum.value.equals(v)) {
                return customEnum;
            }
        }
        throw new IllegalArgumentException(v);
    }

    @Override
    public String toString() {
        // Returning the id means string concatenation and String.valueOf give
        // "appCrashLogUploaderPluginId" for the first constant rather than its name.
        return value;
    }
}
