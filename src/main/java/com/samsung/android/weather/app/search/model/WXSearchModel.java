/*
 * Three feature switches read by the search screen; isSupportTheme decides whether
 * bindViewPagerTabs shows the tabs.
 */
package com.samsung.android.weather.app.search.model;

public interface WXSearchModel {
    boolean isSupportTheme();
    boolean isSupportNotice();
    boolean isSupportRecommend();
}
