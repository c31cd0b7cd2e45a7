/*
 * Builds the forecast request helper for the provider that the configuration marks as active. The
 * provider's name selects a matching set of mapper, diagnosis and reviser objects, which are
 * passed with the provider's API key to WXRequestHelperFactory. Each call creates new instances,
 * and nothing is cached or shared between calls. Names that match no case fall through to the TWC
 * set.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

import android.content.Context;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.request.WXRequestHelperFactory;
import com.samsung.android.weather.persistence.network.ssl.WXTrustManager;
import com.samsung.android.weather.persistence.source.remote.diagmon.acc.ACCDiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.acc.ACCReviserImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.cma.CMADiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.cma.CMAReviserImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.hua.HUADiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.hua.HUAReviserImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.twc.TWCDiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.twc.TWCReviserImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.wcn.WCNDiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.wcn.WCNReviserImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.wjp.WJPDiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.wjp.WJPReviserImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.wni.WNIDiagnosisImpl;
import com.samsung.android.weather.persistence.source.remote.diagmon.wni.WNIReviserImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.ACCMapperImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.CMAMapperImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.HUAMapperImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.TWCMapperImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.WCNMapperImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.WJPMapperImpl;
import com.samsung.android.weather.persistence.source.remote.mapper.WNIMapperImpl;

public class WXRetrofitForecastHelperFactory {
    /**
     * context goes to every mapper except ACC's. trustManager is used only for CMA, and
     * configuration also supplies the disputed-area flags for some revisers.
     */
    public static WXForecastRxRequestHelper getForecastHelper(Context context, WXConfiguration configuration, WXTrustManager trustManager) {

        // The active provider id from configuration is resolved to its info record, whose name and
        // API key drive everything below.
        ForecastProviderInfo cpInfo = ForecastProviderManager.getInfo(configuration.getActiveCp());

        WXForecastRxRequestHelper rxForecastRequestHelper;
        // A switch on a String throws NullPointerException when the value is null, so the info
        // record must carry a name.
        switch (cpInfo.getName()) {
            // The ACC mapper is built without a context, while its reviser receives both
            // disputed-area flags from configuration.
            case "ACC":
                ACCMapperImpl accMapperImpl = new ACCMapperImpl();
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        accMapperImpl,
                        new ACCDiagnosisImpl(),
                        new ACCReviserImpl(configuration.isDisputedArea(), configuration.isLimitedDisputedArea())
                );
                break;
            // WCN also passes both disputed-area flags to its reviser, as ACC and TWC do.
            case "WCN":
                WCNMapperImpl wcnMapperImpl = new WCNMapperImpl(context);
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        wcnMapperImpl,
                        new WCNDiagnosisImpl(),
                        new WCNReviserImpl(configuration.isDisputedArea(), configuration.isLimitedDisputedArea())
                );
                break;

            // CMA alone uses the overload that takes the trust manager, and its reviser takes no
            // configuration flags.
            case "CMA":
                CMAMapperImpl cmaMapperImpl = new CMAMapperImpl(context);
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        cmaMapperImpl,
                        trustManager,
                        new CMADiagnosisImpl(),
                        new CMAReviserImpl()
                );
                break;
            // JPN and JPN_V4 share one setup, so both names get helpers configured the same way.
            case "JPN":
            case "JPN_V4":
                WJPMapperImpl wjpMapperImpl = new WJPMapperImpl(context);
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        wjpMapperImpl,
                        new WJPDiagnosisImpl(),
                        new WJPReviserImpl()
                );
                break;
            // The KOR name is served by the WNI mapper, diagnosis and reviser classes.
            case "KOR":
                WNIMapperImpl wniMapperImpl = new WNIMapperImpl(context);
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        wniMapperImpl,
                        new WNIDiagnosisImpl(),
                        new WNIReviserImpl()
                );
                break;
            // The HUA reviser takes no arguments, unlike the disputed-area revisers.
            case "HUA":
                HUAMapperImpl huaMapperImpl = new HUAMapperImpl(context);
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        huaMapperImpl,
                        new HUADiagnosisImpl(),
                        new HUAReviserImpl()
                );
                break;
            case "TWC":
            // Any unmatched name lands here along with the explicit TWC case, so an unknown
            // provider gets the TWC helper without any error.
            default:
                TWCMapperImpl twcMapperImpl = new TWCMapperImpl(context);
                rxForecastRequestHelper = WXRequestHelperFactory.createRxRequestHelper(
                        cpInfo.getApiKey(),
                        twcMapperImpl,
                        new TWCDiagnosisImpl(),
                        new TWCReviserImpl(configuration.isDisputedArea(), configuration.isLimitedDisputedArea())
                );
                break;
        }

        // Every switch path assigns the helper before its break, so it is always initialised here.
        return rxForecastRequestHelper;
    }
}
