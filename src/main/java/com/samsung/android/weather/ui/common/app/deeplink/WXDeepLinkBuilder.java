/*
 * Fluent builder for deep links: each setter returns the builder so calls can chain, and build()
 * produces the WXDeepLink.
 */
package com.samsung.android.weather.ui.common.app.deeplink;

public interface WXDeepLinkBuilder {

    WXDeepLinkBuilder setExternalFrom(int from);

    WXDeepLinkBuilder setInternalFrom(int from);

    WXDeepLinkBuilder setPackageName(String packageName);

    WXDeepLinkBuilder setWidgetId(int widgetId);

    WXDeepLinkBuilder setKey(String key);

    WXDeepLinkBuilder setFlag(int flag);

    WXDeepLink build();
}
