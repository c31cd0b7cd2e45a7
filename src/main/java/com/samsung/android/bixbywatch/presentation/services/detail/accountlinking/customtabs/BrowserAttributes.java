/*
 * Value object describing an installed browser by its package name, its version name and whether
 * it offers a Custom Tabs service; BrowserFinder creates these and BrowserMatcher tests them.
 * Equality and hashing use all three fields, so two entries for the same package differ when their
 * versions or their Custom Tabs support differ.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs;

import android.content.pm.PackageInfo;

public class BrowserAttributes {
    public final String mPackageName;
    public final String mVersion;
    public final Boolean mUseCustomTab;

    private static final int PRIME_HASH_FACTOR = 199;

    public BrowserAttributes(PackageInfo packageInfo, boolean useCustomTab) {
        this(packageInfo.packageName, packageInfo.versionName, useCustomTab);
    }

    public BrowserAttributes(String packageName, String version, boolean useCustomTab) {
        this.mPackageName = packageName;
        this.mVersion = version;
        this.mUseCustomTab = useCustomTab;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BrowserAttributes)) {
            return false;
        }
        BrowserAttributes obj = (BrowserAttributes) o;
        return mPackageName.equals(obj.mPackageName) && mVersion.equals(obj.mVersion) && (mUseCustomTab == obj.mUseCustomTab);
    }

    @Override
    public int hashCode() {
        // Fields are mixed in order with the factor 199: result = (199 * packageHash +
        // versionHash) * 199 + (1 or 0).
        int result = mPackageName.hashCode();
        result = PRIME_HASH_FACTOR * result + mVersion.hashCode();
        result = PRIME_HASH_FACTOR * result + (mUseCustomTab ? 1 : 0);
        return result;
    }
}
