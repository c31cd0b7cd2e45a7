/*
 * Fetches web banners in three steps: it gathers device, locale, carrier and app details into a
 * MembersBannerParam, builds a timestamped token from them, and sends everything as headers
 * through the service from MembersRetrofitServiceProvider. The injected mapper turns the response
 * into WXWebBanners. getBanner calls getParam on every request, so these details are read again
 * each time rather than stored.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.banner.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.persistence.source.remote.retrofit.banner.MembersRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerMapper;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerService;
import com.samsung.android.weather.persistence.source.remote.service.banner.members.MembersBannerParam;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.util.WXAppVerifier;

import io.reactivex.Single;

import java.nio.charset.StandardCharsets;

public final class MembersRetrofitServiceImpl implements WXInHouseBannerService {
    private final WXInHouseBannerMapper mapper;
    private final Context context;

    public MembersRetrofitServiceImpl(Context context, WXInHouseBannerMapper mapper) {
        this.mapper = mapper;
        this.context = context;
    }

    @Override
    public Single<WXWebBanners> getBanner(int server) {
        MembersBannerParam param = getParam(context);
        // One millisecond timestamp feeds both the token and the x-mbrs-ts header, so the two
        // always carry the same value.
        long timestamp = System.currentTimeMillis();
        String secret = param.getAppId() + ":" + param.getSecretKey() + ":" + timestamp;
        // The token is the Base64 of appId:secretKey:timestamp in UTF-8, with no trailing '='
        // padding and no line breaks, so it fits in one header value.
        String authorization = Base64.encodeToString(secret.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP);

        // Header values are built here: language "EN" with country "us" becomes "en_US"; the
        // network header is MNC then MCC joined by '/'; the app header joins app id, version code
        // and package name with '/'.
        return MembersRetrofitServiceProvider.getService(server).getBanners(param.getLanguage().toLowerCase() + "_" + param.getCountry().toUpperCase(),
                authorization,
                param.getSalesCode().toUpperCase(),
                param.getMnc() + "/" + param.getMcc(),
                param.getModel() + "/" + param.getOsVer(),
                param.getAppId() + "/" + param.getVersionCode() + "/" + param.getPackageName(),
                "" + timestamp).map(mapper::banners);
    }

    private MembersBannerParam getParam(Context context) {
        String mcc = WXTelephonyInterface.get().getMCC(context);
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank telephony MCC falls
        // back to the system property value; the MNC below follows the same rule.
        if (TextUtils.isEmpty(mcc)) {
            mcc = WXPropertiesInterface.get().getMcc();
        }

        String mnc = WXTelephonyInterface.get().getMNC(context);
        if (TextUtils.isEmpty(mnc)) {
            mnc = WXPropertiesInterface.get().getMnc();
        }

        return new MembersBannerParam()
                .setAppId("YOUR_APP_ID")
                .setSecretKey(WXAppVerifier.getFingerprint(context, "com.sec.android.daemonapp", "X509", "SHA-256"))
                .setCountry(WXLocaleInterface.get().getLocale(context).getCountry())
                .setLanguage(WXLocaleInterface.get().getLocale(context).getLanguage())
                .setMcc(mcc)
                .setMnc(mnc)
                .setOsVer(Build.VERSION.RELEASE)
                .setPackageName("com.sec.android.daemonapp")
                .setModel(WXSystemFeature.getModel())
                .setVersionCode("" + WeatherContext.getConfiguration().getVersionCode())
                .setSalesCode(WeatherContext.getConfiguration().getSalesCode());

    }
}
