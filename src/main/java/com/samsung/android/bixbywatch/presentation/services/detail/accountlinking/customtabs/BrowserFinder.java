package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helper that picks a browser for opening account-linking pages. It has no instances.
 */
public class BrowserFinder {
    private static final String TAG = BrowserFinder.class.getSimpleName();

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    /**
     * Probe intent used to list every activity that can view a plain http link.
     */
    static final Intent BROWSER_INTENT = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://www.example.com"));

    private BrowserFinder() {}

    /**
     * This method will first try to find the exact match of first try the browser that matches
     * given BrowserMatcher, if it exists. If no such browser is found, then return any
     * Custom Tab supporting browser. If no such browser is found, then return any browser present
     * on the given device.
     *
     * @param context The {@link Context} to use for fetching {@link android.content.pm.PackageManager}.
     * @param browserMatcher BrowserMatcher to match required browser
     * @return BrowserAttributes of the Browser to be used
     */
    public static BrowserAttributes getBrowserToUse(Context context, BrowserMatcher browserMatcher) {
        BrowserAttributes browserPackageName = null;
        BrowserAttributes defaultBrowserPackageName = null;
        BrowserAttributes packageNameWithCustomTabs = null;
        // Priority order: the first browser the matcher accepts wins and ends the scan. Otherwise
        // the first Custom Tabs browser in query order is used, otherwise the first browser
        // listed. The result is null when no full browser is installed.
        for (BrowserAttributes browserAttributes : getAllBrowsers(context)) {
            // A null matcher is allowed and just skips the first tier.
            if ((browserMatcher != null) && browserMatcher.matches(browserAttributes)) {
                browserPackageName = browserAttributes;
                break;
            }
            if ((packageNameWithCustomTabs == null) && browserAttributes.mUseCustomTab) {
                packageNameWithCustomTabs = browserAttributes;
            }
            if (defaultBrowserPackageName == null) {
                defaultBrowserPackageName = browserAttributes;
            }
        }
        if (browserPackageName != null) {
            packageNameWithCustomTabs = browserPackageName;
        } else if (packageNameWithCustomTabs == null) {
            packageNameWithCustomTabs = defaultBrowserPackageName;
        }
        return packageNameWithCustomTabs;
    }

    public static List<BrowserAttributes> getAllBrowsers(Context context) {
        PackageManager pm = context.getPackageManager();
        List<BrowserAttributes> browserPackages = new ArrayList<>();

        // From API 23 (M), MATCH_ALL widens the query past default-only handlers.
        // GET_RESOLVED_FILTER is needed in every case because isFullBrowser reads info.filter.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PackageManager.MATCH_ALL | PackageManager.GET_RESOLVED_FILTER : PackageManager.GET_RESOLVED_FILTER;
        final List<ResolveInfo> allBrowsers = pm.queryIntentActivities(BROWSER_INTENT, flag);

        for (ResolveInfo info : allBrowsers) {
            // Only handlers whose filter accepts both http and https are kept.
            if (!isFullBrowser(info)) {
                continue;
            }

            PackageInfo packageInfo;
            try {
                // A package removed between the query and this lookup throws
                // NameNotFoundException. That entry is logged and skipped, and the rest of the
                // list is still processed.
                packageInfo = pm.getPackageInfo(info.activityInfo.packageName, PackageManager.GET_SIGNATURES);

                boolean useCustomTab = supportsCustomTabs(pm, info.activityInfo.packageName);

                if (useCustomTab) {
                    browserPackages.add(new BrowserAttributes(packageInfo, true));
                } else {
                    browserPackages.add(new BrowserAttributes(packageInfo, false));
                }
            } catch (PackageManager.NameNotFoundException e) {
                PLog.e(TAG, "getAllBrowsers", "NameNotFoundException");
                e.printStackTrace();
            }
        }
        return browserPackages;
    }

    private static boolean supportsCustomTabs(PackageManager pm, String packageName) {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(ACTION_CUSTOM_TABS_CONNECTION);
        // Binding the intent to one package makes resolveService answer for that browser only. A
        // non-null result means it exposes a Custom Tabs service.
        serviceIntent.setPackage(packageName);
        return (pm.resolveService(serviceIntent, 0) != null);
    }

    private static boolean isFullBrowser(ResolveInfo resolveInfo) {
        // filter is filled only because GET_RESOLVED_FILTER was requested. A filter with no
        // schemes is rejected here.
        if (!resolveInfo.filter.hasAction(Intent.ACTION_VIEW)
                || !resolveInfo.filter.hasCategory(Intent.CATEGORY_BROWSABLE)
                || resolveInfo.filter.schemesIterator() == null) {
            return false;
        }
        boolean supportsHttp = false;
        boolean supportsHttps = false;

        Iterator<String> schemes = resolveInfo.filter.schemesIterator();

        // Returns true as soon as both http and https have been seen, in any order. A filter
        // listing only one of them is not a full browser.
        while (schemes.hasNext()) {
            String scheme = schemes.next();
            supportsHttp |= SCHEME_HTTP.equals(scheme);
            supportsHttps |= SCHEME_HTTPS.equals(scheme);

            if (supportsHttp && supportsHttps) {
                return true;
            }
        }
        return false;
    }

    /*
    * return the default browser package name.
    */
    public static String getDefaultBrowsers(Context context){
        PLog.d(TAG, "getDefaultBrowsers", ">> Enter");
        // Resolves the handler the system would use by default for an http link
        // (MATCH_DEFAULT_ONLY).
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When no default is set, the system chooser is resolved instead; it is not among the
        // handlers listed for the intent, so an empty name, which matches no browser, is
        // returned in that case. Callers compare the result with equals.
        String packageName = "";
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (resolveInfo.activityInfo.packageName.equals(info.activityInfo.packageName)) {
                    packageName = info.activityInfo.packageName;
                    break;
                }
            }
        }
        PLog.d(TAG, "getDefaultBrowsers", "package name : " + packageName);
        return packageName;
    }
 }
