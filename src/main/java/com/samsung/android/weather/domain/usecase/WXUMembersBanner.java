/*
 * Serves members banners from a JSON cache stored under KEY, fetching from the remote source only
 * when needed. getBanner returns the cached banners while their expire time is later than the
 * caller's timeStamp. Otherwise it removes the stale entry, fetches with cTsc, and caches the
 * response only when it holds at least one banner. The cache check runs synchronously on the
 * calling thread, while the remote fetch is subscribed on the io scheduler.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public class WXUMembersBanner {
    WXRemoteDataSource mRemoteDataSource;
    WXJsonLocalDataSource mLocalJsonDataSource;
    public static final String KEY = "members_banner";

    private WXUMembersBanner(WXRemoteDataSource remoteDataSource, WXJsonLocalDataSource localJsonDataSource) {
        mRemoteDataSource = remoteDataSource;
        mLocalJsonDataSource = localJsonDataSource;
    }

    private Maybe<WXWebBanners> getBannerFromLocal(long timeStamp) {
        return Maybe.fromCallable(() -> mLocalJsonDataSource.isExist(KEY))
                .map(isExist -> {
                    if (isExist) {
                        WXWebBanners banners = mLocalJsonDataSource.get(KEY, WXWebBanners.class).blockingGet();
                        if (banners.getExpireTime() > timeStamp) {
                            return banners;
                        }
                    }
                    return null;
                });
    }

    public Maybe<WXWebBanners> getBanner(long timeStamp, int cTsc) {
        if (mLocalJsonDataSource.isExist(KEY)) {
            WXWebBanners banners = mLocalJsonDataSource.get(KEY, WXWebBanners.class).blockingGet();
            // The comparison is strict, so an expire time equal to timeStamp counts as stale; e.g.
            // expire 1000 with timeStamp 1000 goes to the remote source.
            if (banners.getExpireTime() > timeStamp) {
                return Maybe.just(banners);
            }
            // The stale entry is removed before fetching, so a fetch that fails or returns no
            // banners leaves no cache, and the next call goes remote again.
            mLocalJsonDataSource.remove(KEY);
        }

        return mRemoteDataSource.getMembersBanner(cTsc)
                .doOnSuccess(banners -> {
                    // Empty banner lists are never cached, so they are requested again on every
                    // call.
                    if (banners.getBanners().size() > 0) {
                        mLocalJsonDataSource.update(KEY, banners);
                    }
                })
                .subscribeOn(Schedulers.io())
                .toMaybe();
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXUMembersBanner INSTANCE;

    /**
     * Lazily pairs the injected remote and JSON sources; this class has no clearInstance, so the
     * first instance stays for the life of the process.
     */
    public static WXUMembersBanner get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUMembersBanner(
                    WXUsecase.getInjection().provideRemoteRepository(),
                    WXUsecase.getInjection().provideJsonDataSource());
        }
        return INSTANCE;
    }
}
