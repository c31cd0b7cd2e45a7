/*
 * Reactive contract that emits an array of radar strings for a place and time zone.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

public interface WXRadarService extends WXRemoteService {
    Single<String[]> getRadar(String placeId, String timezone);
}
