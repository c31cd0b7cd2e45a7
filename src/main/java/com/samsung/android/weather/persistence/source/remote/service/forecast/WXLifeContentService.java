/*
 * Reactive contract for life content: one call fetches the banner form, the other fetches content
 * for a given language, each emitting one WXWebContent.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

public interface WXLifeContentService extends WXRemoteService {

    Single<WXWebContent> getLifeContentBanner();

    Single<WXWebContent> getLifeContent(String language);
}
