/*
 * Turns weather alerts into ContentValues rows and inserts them in a single content provider
 * batch. setAlerts reads the location key and alert list from a Weather, builds one insert per
 * alert through getContentValues, and applies them together under the authority of the target URI.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXAlertToCVMapper {

    /**
     * Each row carries the owning weather key so that alert rows can be matched to their location;
     * the other columns copy the WXAlert getters one to one.
     */
    public static ContentValues getContentValues(WXAlert wxAlert, String key) {
        ContentValues values = new ContentValues();
        values.put("COL_WEATHER_KEY", key);
        values.put("COL_ALERT_DETAIL_KEY", wxAlert.getDetailKey());
        values.put("COL_ALERT_DESCRIPTION", wxAlert.getEventDescription());
        values.put("COL_ALERT_SEVERITY_CODE", wxAlert.getSeverityCode());
        values.put("COL_ALERT_EXPIRE_TIME", wxAlert.getExpireTime());
        values.put("COL_ALERT_ISSUE_TIME", wxAlert.getIssueTime());
        values.put("COL_ALERT_ISSUE_TIMEZONE", wxAlert.getIssueTimeZone());
        values.put("COL_ALERT_LINK_URL", wxAlert.getLinkURL());
        return values;
    }

    public static void setAlerts(final ContentResolver resolver, final Weather weather) {
        try {
            final List<WXAlert> alerts = weather.getAlerts();
            ArrayList<ContentProviderOperation> opList = new ArrayList<>();

            String locationKey = weather.getLocation().getKey();
            Uri uri = WXContentUri.getWeatherLifeInfoUri();
            for (WXAlert alert : alerts) {
                ContentValues values = getContentValues(alert, locationKey);
                opList.add(ContentProviderOperation.newInsert(uri)
                        .withValues(values)
                        .build());
            }
            // An empty alert list still reaches applyBatch, with no operations; any exception here
            // or above is caught and dropped, so the caller gets no result or error.
            resolver.applyBatch(uri.getAuthority(), opList);
        } catch (Exception ignore) {
        }
    }
}
