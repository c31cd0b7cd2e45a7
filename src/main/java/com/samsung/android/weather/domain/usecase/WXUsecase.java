/*
 * Holds the shared WXDomainInjection that every use-case singleton reads when it is first built,
 * so initialize must come before any use-case get(). clearInstance drops each listed singleton and
 * then the injection, which resets the whole use-case layer.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.WXDomainInjection;

public class WXUsecase {

    private static WXDomainInjection mInjection;

    public static void initialize(WXDomainInjection injection) {
        mInjection = injection;
    }

    public static WXDomainInjection getInjection() {
        return mInjection;
    }

    public static void clearInstance() {
        WXUDataCheck.clearInstance();
        WXUDelete.clearInstance();
        WXUFetch.clearInstance();
        WXUCurrentLocation.clearInstance();
        WXUMapContent.clearInstance();
        WXUForecast.clearInstance();
        WXUAlert.clearInstance();
        WXUWebContent.clearInstance();
        WXUOrder.clearInstance();
        WXUPrivacyAgreement.clearInstance();
        WXURefresh.clearInstance();
        WXURestore.clearInstance();
        WXUSearch.clearInstance();
        WXUStoreCheck.clearInstance();
        WXUSetting.clearInstance();
        WXUWidget.clearInstance();
        WXURemoteConfig.clearInstance();
        // Until initialize runs again, a use-case get() that builds a new instance would call a
        // provider on a null injection and throw NullPointerException.
        mInjection = null;
    }
}
