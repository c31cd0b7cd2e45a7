/*
 * Asks the remote source for app update information and reduces the reply to one integer code,
 * computed on the io scheduler. The singleton is created under a class lock with a second null
 * check, so racing first callers share one instance.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class WXUStoreCheck {

    WXRemoteDataSource remoteDataSource;

    private static WXUStoreCheck INSTANCE;

    private WXUStoreCheck(WXRemoteDataSource dataSource) {
        remoteDataSource = dataSource;
    }

    private boolean isForced(WXUpdateCheckInfo info) {
        // Each link in the chain is checked for null, so a reply without an update section counts
        // as not forced.
        return info != null && info.getUpdateInfo() != null && info.getUpdateInfo().isForced();
    }

    private int getResult(WXUpdateCheckInfo info) {
        // The result code is parsed with Integer.valueOf, so a non-numeric code throws
        // NumberFormatException and the Single fails. Example: code "2" with a forced flag gives
        // 3, code "2" without it gives 2, and "0" gives 1.
        if (2 == Integer.valueOf(info.getResultCode())) {
            return isForced(info) ? 3 : 2;
        }
        return 1;
    }

    /**
     * Checks whether an app update is available
     *
     * @return returns 1 for no update, 2 for normal update, 3 for forced update
     */
    public Single<Integer> checkUpdate(String appId, String cv, int lang, String storefront, String deviceLocale,
                                       String deviceModel, String osVer, String mcc, int am) {

        return remoteDataSource.getAppUpdateInfo(appId, cv, lang, storefront, deviceLocale, deviceModel, osVer, mcc, am)
                .map(info -> getResult(info))
                .subscribeOn(Schedulers.io());
    }

    public static WXUStoreCheck get() {
        if (INSTANCE == null) {
            synchronized(WXUStoreCheck.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXUStoreCheck(WXUsecase.getInjection().provideRemoteRepository());
                }
            }
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
