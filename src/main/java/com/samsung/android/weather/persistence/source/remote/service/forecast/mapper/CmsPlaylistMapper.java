/*
 * Contract that turns a list of playlist items of type T into one web content entity.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.web.WXWebContent;

import java.util.List;

public interface CmsPlaylistMapper<T> {

    WXWebContent getVideoList(List<T> playlist);
}
