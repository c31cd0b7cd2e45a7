/*
 * Contract for building a provider's home, category, privacy, report and terms links as Uri
 * values.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

import android.net.Uri;

/**
 * WXWebLink
 */

public interface WXWebLink {
    /**
     * KEY_UNIT and KEY_PARTNER are used by ACCWebLink and the default link; KEY_TEMP and KEY_PAR
     * are used by TWCWebLink.
     */
    String KEY_UNIT = "unit";
    String KEY_TEMP = "temp";
    String KEY_PAR = "par";
    String KEY_PARTNER = "partner";

    Uri getHomeUri(String cityId, int tempUnit, String detailUrl);
    Uri getCategoryUri(String categoryUrl, int tempUnit, String detailUrl);

    Uri getPrivacyUri(String locale, String providerName);
    Uri getReportUri(String defaultEmail, String device, String radiusOrNull, String cityId, String key);
    Uri getTnCUri();
}
