/*
 * Reads the product name system property once, when the class loads, and sorts the device into
 * product families by name prefix or exact name. FLAG_SUPPORT_SVIEW_COVER_V2 is true when any of
 * the four family checks matches.
 */
package com.samsung.accessory.goproviders.sacontext;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class SAContextSystemRes {
    private static String buildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.name");
    /**
     * Static initialisers run in textual order, so buildcarrier is already set when these checks
     * run.
     */
    public static final boolean FLAG_SUPPORT_SVIEW_COVER_V2 = (isHProject() || isFProject() || isMs01Project() || isKProject());

    public static boolean isHProject() {
        // Mixes prefix tests with exact names, e.g. "hlte..." matches by prefix while "ASH" must
        // match exactly.
        return (buildcarrier.startsWith("h3g") || buildcarrier.startsWith("ha3g")
                || buildcarrier.startsWith("hlte") || buildcarrier.equals("Madrid")
                || buildcarrier.equals("ASH") || buildcarrier.equals("SC-01F") || buildcarrier.equals("SCL22"));
    }

    public static boolean isFProject() {
        return buildcarrier.startsWith("flte");
    }

    public static boolean isMs01Project() {
        return buildcarrier.startsWith("ms013g") || buildcarrier.startsWith("ms01lte");
    }

    public static boolean isKProject() {
        return buildcarrier.startsWith("k3g") || buildcarrier.startsWith("klte");
    }
}
