/*
 * Predicate that getBrowserToUse uses to pick a preferred browser from the installed list.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs;

public interface BrowserMatcher {
    /**
     * Tests browserPackageInfo for match
     */
    boolean matches(BrowserAttributes browserPackageInfo);
}
