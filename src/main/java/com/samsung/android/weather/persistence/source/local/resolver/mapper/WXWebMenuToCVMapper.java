/*
 * Turns a weather record's web menus into content-provider rows and inserts them as one batch.
 * getContentValues builds one row per menu and tags it with the location key. setWebMenu collects
 * one insert operation per menu for the life-info URI and applies them together, logging a failure
 * rather than throwing it.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WXWebMenuToCVMapper {
    public static ContentValues getContentValues(WXWebMenu menu, String key) {
        ContentValues values = new ContentValues();
        values.put("COL_WEATHER_KEY", key);
        values.put("COL_WEB_MENU_TYPE", menu.getType());
        values.put("COL_WEB_MENU_TITLE", menu.getTitle());
        values.put("COL_WEB_MENU_IMAGE", menu.getImage());
        values.put("COL_WEB_MENU_URL", menu.getUrl());
        values.put("COL_WEB_MENU_UPDATE_TIME", menu.getUpdateTime());
        return values;
    }

    public static void setWebMenu(ContentResolver resolver, Weather weather) {
        List<WXWebMenu> menuList = weather.getWebMenus();
        ArrayList<ContentProviderOperation> operations = new ArrayList();
        String key = weather.getLocation().getKey();
        Uri uri = WXContentUri.getWeatherLifeInfoUri();

        WXWebMenu menu;
        ContentValues values;
        // The loop's update clause adds the insert after the body has built values for the current
        // menu, so each menu gives exactly one insert. An empty menu list gives an empty batch.
        for(Iterator iterator = menuList.iterator(); iterator.hasNext(); operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build())) {
            menu = (WXWebMenu)iterator.next();
            values = getContentValues(menu, key);
        }

        try {
            // The authority is taken from the target URI, so the batch goes to the provider that
            // owns that URI. Any exception from the batch is only logged, and the caller is not
            // told the rows are missing.
            resolver.applyBatch(uri.getAuthority(), operations);
        } catch (Exception e) {
            SLog.e("", "setWebMenu] applyBatch failed : " + e.getLocalizedMessage());
        }

    }

    public WXWebMenuToCVMapper() {
    }
}
