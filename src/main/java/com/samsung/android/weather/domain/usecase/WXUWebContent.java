/*
 * Serves web content from a JSON local cache and fetches it from the remote source when the cache
 * is missing or stale. Entries stay fresh for one hour after their update time. Each emitted
 * result is written back to the cache, and the content type decides both the remote call and the
 * cache key.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;

import io.reactivex.Maybe;
import io.reactivex.Single;

public class WXUWebContent {

    WXRemoteDataSource mRemoteDataSource;
    WXJsonLocalDataSource mJsonDataSource;
    /**
     * Types 1 and 4 always share these fixed cache keys; other types use the caller's parameter as
     * the key.
     */
    public static String LIFE_CONTENT_ATF_KEY = "life_content_atf";
    public static String VIDEO_KEY = "video";

    private static WXUWebContent INSTANCE;

    private WXUWebContent(WXRemoteDataSource remoteDataSource, WXJsonLocalDataSource jsonDataSource) {
        mRemoteDataSource = remoteDataSource;
        mJsonDataSource = jsonDataSource;
    }

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long UPDATE_CYCLE = 60 * 60 * 1000L;

    public Maybe<WXWebContent> get(final int type, final String param, final long now) {
        return Maybe.fromCallable(() -> mJsonDataSource.isExist(getKey(type, param)))
                .flatMap(isExist ->
                        isExist ? mJsonDataSource.get(getKey(type, param), WXWebContent.class) :
                                getRemoteSource(type, param).toMaybe()
                ).flatMap(result -> {
                    // Example: updateTime 1,000,000 with now 4,000,000 gives 4,600,000 > now, so
                    // the cached copy is used; with now 5,000,000 the content is fetched again. A
                    // freshly fetched result also passes through this check, so one whose update
                    // time is already an hour old triggers a second remote fetch.
                    if ((result.getUpdateTime() + UPDATE_CYCLE) > now) {
                        return Maybe.just(result);
                    }
                    return getRemoteSource(type, param).toMaybe();
                })
                .doOnSuccess(result -> mJsonDataSource.update(getKey(type, param), result));
    }

    public int remove(final int type, final String key) {
        return mJsonDataSource.remove(getKey(type, key));
    }

    /**
     * This overload uses the raw key and skips the type-to-key mapping.
     */
    public int remove(final String key) {
        return mJsonDataSource.remove(key);
    }

    public int clear() {
        return mJsonDataSource.clear();
    }

    private Single<WXWebContent> getRemoteSource(final int type, final String param) {
        // Only types 1, 2 and 4 have a remote source. Type 2 is the only one that passes the
        // parameter on to the remote call.
        switch(type) {
            case 1:
                return mRemoteDataSource.getVideoList();
            case 2:
                return mRemoteDataSource.getLifeContent(param);
            case 4:
                return mRemoteDataSource.getLifeContentBanner();
            default:
                return null;
        }
    }

    private String getKey(final int type, final String key) {
        switch(type) {
            case 1:
                return VIDEO_KEY;
            case 4:
                return LIFE_CONTENT_ATF_KEY;
            default:
                return key;
        }
    }

    public static WXUWebContent get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUWebContent(WXUsecase.getInjection().provideRemoteRepository(), WXUsecase.getInjection().provideJsonDataSource());
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
