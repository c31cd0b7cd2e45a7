/*
 * Exposes a static lookup that takes a ContentResolver and a weather key and returns a list of
 * WXAlert.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;

import com.samsung.android.weather.domain.entity.sub.WXAlert;

import java.util.List;

public class WXCursor2AlertMapper {
    public static List<WXAlert> getAlerts(ContentResolver resolver, String key) {
        return null;
    }
}
