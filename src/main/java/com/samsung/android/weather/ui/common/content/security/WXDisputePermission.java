/*
 * Decides per sales code whether the web link and radar features are blocked, combining remote
 * dispute entries with the local operator and CSC configuration. blockWebLink and blockRadar check
 * in the same order: a remote blocking entry for the content wins at once, otherwise the local
 * rule decides, and a local block can still be lifted by a remote non-blocking (cancel) entry.
 * blockRadar without a flag computes blockWebLink first, and a blocked web link keeps radar
 * blocked even when a remote cancel entry matches. Every remote check goes through
 * checkDisputeContent, which scans the dispute contents of the remote config.
 */
package com.samsung.android.weather.ui.common.content.security;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.config.WXDisputeContent;
import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.domain.usecase.WXURemoteConfig;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXCscFeatureInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.List;

public class WXDisputePermission {
    public static boolean isRestrictedOperator(Context context, final String CSC_SALES_CODE) {
        return WXPropertiesInterface.get().isRestrictedOperator(context, CSC_SALES_CODE);
    }

    public static boolean isForcedRestrictedOperator(Context context, final String CSC_SALES_CODE) {
        return WXPropertiesInterface.get().isForcedRestrictedOperator(context, CSC_SALES_CODE);
    }

    public static boolean isRestrictedCsc() {
        return !WeatherContext.getConfiguration().enableWebLink();
    }

    public static boolean isDisputedContentRemote(final String DISPUTED_CONTENT, final String SALES_CODE) {
        return checkDisputeContent(DISPUTED_CONTENT, SALES_CODE, false);
    }

    public static boolean cancelDisputedContentRemote(final String DISPUTED_CONTENT, final String SALES_CODE) {
        return checkDisputeContent(DISPUTED_CONTENT, SALES_CODE, true);
    }

    /**
     * Example: with no remote "WebLink" block for the code, a local block and a remote cancel
     * entry listing "weblink" for the same code, the cancel check returns true and this method
     * returns false.
     */
    public static boolean blockWebLink(Context context, final String CSC_SALES_CODE) {
        boolean isRestricted = isDisputedContentRemote("WebLink", CSC_SALES_CODE);
        if (isRestricted) {
            return true;
        }

        isRestricted = blockWebLinkLocal(context, CSC_SALES_CODE);
        if (!isRestricted) {
            return false;
        }

        isRestricted = cancelDisputedContentRemote("WebLink", CSC_SALES_CODE);
        return !isRestricted;
    }

    public static boolean blockRadar(Context context, final String CSC_SALES_CODE) {
        return blockRadar(context, CSC_SALES_CODE, blockWebLink(context, CSC_SALES_CODE));
    }

    /**
     * Radar stays blocked when blockWebLink is true, even if a remote cancel entry matches; a
     * remote cancel only unblocks radar when web links are allowed.
     */
    public static boolean blockRadar(Context context, final String CSC_SALES_CODE, boolean blockWebLink) {
        boolean isRestricted = isDisputedContentRemote("Radar", CSC_SALES_CODE);
        if (isRestricted) {
            return true;
        }

        isRestricted = blockRadarLocal(context, CSC_SALES_CODE, blockWebLink);
        if (!isRestricted) {
            return false;
        }

        isRestricted = cancelDisputedContentRemote("Radar", CSC_SALES_CODE);
        return blockWebLink || !isRestricted;
    }

    /**
     * A forced operator blocks with no further checks; otherwise either the optional operator
     * restriction or a CSC that disables web links blocks, and a disagreement between those two is
     * only logged, not resolved.
     */
    public static boolean blockWebLinkLocal(Context context, final String CSC_SALES_CODE) {
        boolean isForced = isForcedRestrictedOperator(context, CSC_SALES_CODE);
        if (isForced) {
            return true;
        }

        boolean isOptionalRestrictedOperator = isRestrictedOperator(context, CSC_SALES_CODE);
        boolean isRestrictedCsc = isRestrictedCsc();
        if (isOptionalRestrictedOperator && !isRestrictedCsc) {
            SLog.e("", "Csc feature(CscFeature_Weather_SupportWebLink) has to set " +
                    "false when network operator does not allow web link");
        }else if (!isOptionalRestrictedOperator && isRestrictedCsc) {
            SLog.e("", "Csc feature(CscFeature_Weather_SupportWebLink) has to set " +
                    "true when network operator allows web link");
        }

        return (isOptionalRestrictedOperator || isRestrictedCsc);
    }

    /**
     * Blocks radar when isMEA reports true, when the operator is forced restricted, or when the
     * given web-link result is blocked; remote entries are not consulted here.
     */
    public static boolean blockRadarLocal(Context context, final String CSC_SALES_CODE, boolean blockWebLink) {
        return WXCscFeatureInterface.get().isMEA() ||
                isForcedRestrictedOperator(context, CSC_SALES_CODE) ||
                blockWebLink;
    }

    /**
     * Returns true only when some entry of the required kind has a sales code equal to SALES_CODE
     * (case-sensitive) and lists CONTENT_STR ignoring case; an empty CONTENT_STR, a missing config
     * or no entries give false, and a null SALES_CODE never matches.
     */
    private static boolean checkDisputeContent(final String CONTENT_STR,
                                               final String SALES_CODE, boolean isCancel) {
        if (TextUtils.isEmpty(CONTENT_STR)) {
            return false;
        }

        WXRemoteConfig remoteConfig =
                WXURemoteConfig.get().getConfig(true);
        List<WXDisputeContent> contents = null;
        if (remoteConfig != null) {
            contents = remoteConfig.getDisputeContents();
        }

        if (contents == null || contents.isEmpty()) {
            SLog.i("", "No remote dispute contents defined");
            return false;
        }

        for (WXDisputeContent content : contents) {
            // A dispute check looks at blocking entries, a cancel check at non-blocking ones
            boolean isBlocked = content.isBlockContent();
            if (!isCancel) {
                // After this inversion isBlocked is true for entries of the wrong kind, and those
                // are skipped below.
                isBlocked = !isBlocked;
            }

            if (isBlocked) {
                continue;
            }

            String salesCode = content.getSalesCode();
            if (TextUtils.isEmpty(salesCode) || !salesCode.equals(SALES_CODE)) {
                continue;
            }
            List<String> list = content.getContents();
            if (list == null || list.isEmpty()) {
                continue;
            }

            for (String contentName : list) {
                if (CONTENT_STR.compareToIgnoreCase(contentName) == 0) {
                    SLog.i("", "Remote] Match found!");
                    return true;
                }
            }
        }

        SLog.i("", "Remote] No match found!");
        return false;
    }
}
