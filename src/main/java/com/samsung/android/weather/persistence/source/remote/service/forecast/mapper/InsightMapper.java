/*
 * Contract that maps a parsed response of type T, plus a channel string, into a web insight
 * entity.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.web.WXWebInsight;

public interface InsightMapper<T> {

    WXWebInsight getInsightContent(T gson, String channel);
}
