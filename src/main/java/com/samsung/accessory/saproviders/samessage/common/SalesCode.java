/*
 * Reads the device's CSC sales and country codes from Android system properties and tells whether
 * the sales code is in a given set. The sales code is read once when the class loads, and the
 * Korean flag and the TMB, TMK, DSH and ASR group flag are computed from it then, so later
 * property changes are not seen.
 */
package com.samsung.accessory.saproviders.samessage.common;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class SalesCode {
    // Must be initialized before the flags below, which compare against it
    private static final String sCurrentSalesCode;
    static {
        sCurrentSalesCode = SalesCode.getSalesCode();
    }
    public static boolean isKor = SalesCode.is("SKC", "KTC", "LUC", "KOO", "SKT", "SKO", "KTT", "KTO", "LGT", "LUO",
            "K06", "K01");
    private static boolean isTmoGroup = SalesCode.is("TMB", "TMK", "DSH", "ASR");

    /**
     * Returns true when any argument equals the cached sales code, and false for null or empty
     * input. For example, with code TMK, is("TMB", "TMK") matches the second entry and returns at
     * once.
     */
    public static boolean is(String ... codes) {
	boolean result = false;
	if (codes == null) return result;
	if (codes.length <= 0) return result;
	String[] candidates = codes;
	int count = candidates.length;
	for (int i = 0; i < count; ++i) {
	    if (!candidates[i].equals(sCurrentSalesCode)) continue;
	    result = true;
	    return result;
	}
	return result;
    }

    public static String getSalesCode() {
        return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
    }

    public static String getCurrentCountryCode() {
	return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.country_code");
    }

    public static boolean isKorModel() {
        if (isKor) {
            return true;
        }
        // Falls back to the country code, compared without regard to case; a null country code
        // gives false.
        return "KOREA".equalsIgnoreCase(SalesCode.getCurrentCountryCode());
    }

    public static boolean isTmoGroup() {
    return isTmoGroup;
    }
}
