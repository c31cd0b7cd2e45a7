/*
 * Reactive contract that fetches a video list for a locale and emits it as one WXWebContent.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

public interface WXVideoService extends WXRemoteService {
    Single<WXWebContent> getVideoList(String locale);
}
