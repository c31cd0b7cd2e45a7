/*
 * Always returns null for any resolver and key, without querying anything, so callers must handle
 * a null list.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;

import com.samsung.android.weather.domain.entity.condition.WXIndex;

import java.util.List;

public class WXCursor2WebMenuMapper {
    public static List<WXIndex> getWebMenu(ContentResolver cr, String key) {
        return null;
    }
}
