/*
 * Groups the converters for TWC responses: local weather to R1, search and autocomplete to R2, CMS
 * partner playlists to R5, and map-URL location points to R3. The type parameters are declared in
 * the order R1, R2, R5, R3, so implementations bind them positionally in that order. getMapURL
 * takes a location-point response plus an R3 value and returns an R3 array.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCLocationPointForMapURLGson;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;
import com.samsung.android.weather.persistence.network.mapper.sub.CmsPlaylistMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.LocalMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.MapUrlMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.SearchMapper;

public interface TWCMapper<R1, R2, R5, R3> extends LocalMapper<TWCCommonLocalGSon, R1>, SearchMapper<TWCSearchGSon, R2>, CmsPlaylistMapper<TwcV3CmsPartnerPlaylist, R5>, MapUrlMapper<TWCLocationPointForMapURLGson, R3> {
}
