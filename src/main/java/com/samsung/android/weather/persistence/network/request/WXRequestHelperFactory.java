/*
 * Chooses and prepares a forecast request helper for each weather provider. Each overload is
 * picked at compile time by the provider-specific mapper, diagnosis and reviser types. It stores
 * the caller's API key in that provider's static Retrofit service factory, then returns the
 * matching helper's getInstance result. The plain and Rx overloads make identical calls and differ
 * only in their declared return interface. Two further methods return the app-store and banner
 * helpers, which take only a mapper and set no key.
 */
package com.samsung.android.weather.persistence.network.request;

import com.samsung.android.weather.persistence.network.WXAppUpdateRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.diagmon.acc.ACCDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.acc.ACCReviser;
import com.samsung.android.weather.persistence.network.diagmon.cma.CMADiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.cma.CMAReviser;
import com.samsung.android.weather.persistence.network.diagmon.hua.HUADiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.hua.HUAReviser;
import com.samsung.android.weather.persistence.network.diagmon.twc.TWCDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.twc.TWCReviser;
import com.samsung.android.weather.persistence.network.diagmon.wcn.WCNDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.wcn.WCNReviser;
import com.samsung.android.weather.persistence.network.diagmon.wjp.WJPDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.wjp.WJPReviser;
import com.samsung.android.weather.persistence.network.diagmon.wni.WNIDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.wni.WNIReviser;
import com.samsung.android.weather.persistence.network.mapper.ACCMapper;
import com.samsung.android.weather.persistence.network.mapper.BannerMapper;
import com.samsung.android.weather.persistence.network.mapper.CMAMapper;
import com.samsung.android.weather.persistence.network.mapper.HUAMapper;
import com.samsung.android.weather.persistence.network.mapper.StoreMapper;
import com.samsung.android.weather.persistence.network.mapper.TWCMapper;
import com.samsung.android.weather.persistence.network.mapper.WCNMapper;
import com.samsung.android.weather.persistence.network.mapper.WJPMapper;
import com.samsung.android.weather.persistence.network.mapper.WNIMapper;
import com.samsung.android.weather.persistence.network.request.accu.retrofit.AccuRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.request.cma.retrofit.CmaRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.request.hua.retrofit.HuaRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.request.twc.retrofit.TwcRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.request.wcn.retrofit.WcnRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.request.wjp.retrofit.WjpRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.ssl.WXTrustManager;

/**
 * Holds no state of its own; every method is static, and the only state it touches is the API key
 * held statically by each provider's service factory.
 */
public class WXRequestHelperFactory {
    /**
     * Create the TWC request helper
     *
     * @param apiKey   API key passed to the TWC service factory
     * @param mapper   Mapping abstract data to local data
     * @param digMon   TWC network API diagnosis
     * @param reviser  TWC reviser
     */
    public static <R1, R2, R5>WXForecastRequestHelper<R1, R2, Object, Object, R5> createRequestHelper(String apiKey,
                                                                                                      TWCMapper<R1, R2, R5, String> mapper,
                                                                                                      TWCDiagnosis digMon,
                                                                                                      TWCReviser<R1, R2> reviser) {

        // The key is stored before the helper is obtained; for the ACC factory shown below, a key
        // only reaches requests if it is set before that factory first builds its shared HTTP
        // client.
        TwcRetrofitServiceFactory.setApiKey(apiKey);
        // The mapper's third type argument becomes the fifth slot of the returned helper, so a
        // TWCMapper<A, B, C, String> yields a helper typed <A, B, Object, Object, C> with slots
        // three and four fixed to Object.
        return TWCRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create the ACC request helper
     *
     * @param apiKey   API key passed to the ACC service factory
     * @param mapper   Mapping abstract data to local data
     * @param digMon   ACC network API diagnosis
     * @param reviser  ACC reviser
     */
    public static <R1, R2, R5> WXForecastRequestHelper<R1, R2, Object, Object, R5> createRequestHelper(String apiKey,
                                                                                                       ACCMapper<R1, R2> mapper,
                                                                                                       ACCDiagnosis digMon,
                                                                                                       ACCReviser<R1, R2> reviser) {

        // Replaces the query-parameter entry only for a non-empty key; an empty or null key leaves
        // the previous entry in place.
        AccuRetrofitServiceFactory.setApiKey(apiKey);
        // The mapper and reviser bind only R1 and R2; R5 is bound by no argument, so Java infers
        // it from the type the caller assigns the result to.
        return ACCURequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create the WNI request helper
     *
     * @param apiKey   API key passed to the WNI service factory
     * @param mapper   Mapping abstract data to local data
     * @param digMon   WNI network API diagnosis
     * @param reviser  WNI reviser
     */
    public static <R1, R2, R3, R4, R5>WXForecastRequestHelper<R1, R2, R3, R4, R5> createRequestHelper(String apiKey,
                                                                                                      WNIMapper<R1, R2,  R3, R4, R5> mapper,
                                                                                                      WNIDiagnosis digMon,
                                                                                                      WNIReviser<R1> reviser) {

        // Of these overloads, only WNI carries all five type parameters through unchanged from
        // mapper to helper.
        WniRetrofitServiceFactory.setApiKey(apiKey);
        // The reviser is typed on R1 alone, unlike the TWC and ACC revisers, which take R1 and R2.
        return WNIRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create the WJP request helper
     *
     * @param apiKey   API key passed to the WJP service factory
     * @param mapper   R1: Daily Forecast
     *                 R2: Current
     *                 R3: Hourly forecast
     *                 R5: alert
     */
    public static <R1, R2, R3, R5> WXForecastRequestHelper<R1, R2, Object, R3, R5> createRequestHelper(String apiKey,
                                                                                                       WJPMapper<R1, R2, R3, R5> mapper,
                                                                                                       WJPDiagnosis digMon,
                                                                                                       WJPReviser<R1> reviser) {
        // The WJP helper's javadoc assigns R1 to daily forecast, R2 to current, R3 to hourly and
        // R5 to alerts, and R3 lands in the helper's fourth slot with the third fixed to Object.
        WjpRetrofitServiceFactory.setApiKey(apiKey);
        // The diagnosis and reviser passed here are handed on unchanged; this method adds nothing
        // beyond setting the key.
        return WJPRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create the WCN request helper
     *
     * @param apiKey   API key passed to the WCN service factory
     */
    public static <R1, R2, R3, R5> WXForecastRequestHelper<R1, R2, Object, R3, R5> createRequestHelper(String apiKey,
                                                                                                       WCNMapper<R1, R2, R3> mapper,
                                                                                                       WCNDiagnosis digMon,
                                                                                                       WCNReviser<R1> reviser) {

        // As with WJP, the mapper's R3 becomes the helper's fourth type argument.
        WcnRetrofitServiceFactory.setApiKey(apiKey);
        // WCNMapper binds R1 to R3, while R5 is bound by no argument and comes from the call
        // site's target type.
        return WCNRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create the HUA request helper
     *
     * @param apiKey   API key passed to the HUA service factory
     */
    public static <R1, R2, R3, R5> WXForecastRequestHelper<R1, R2, Object, R3, R5> createRequestHelper(String apiKey,
                                                                                                       HUAMapper<R1, R2> mapper,
                                                                                                       HUADiagnosis digMon,
                                                                                                       HUAReviser<R1> reviser) {

        // HUAMapper binds only R1 and R2, so R3 and R5 are both inferred from the variable the
        // result is assigned to.
        HuaRetrofitServiceFactory.setApiKey(apiKey);
        // Because R3 and R5 are free, a caller can assign this result to a helper typed with any
        // fourth and fifth arguments without a cast.
        return HUARequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create the CMA request helper
     *
     * @param apiKey   API key passed to the CMA service factory
     */
    public static <R1, R2> WXForecastRequestHelper<R1, R2, Object, Object, Object> createRequestHelper(String apiKey,
                                                                                                       CMAMapper<R1, R2> mapper,
                                                                                                       WXTrustManager trustManager,
                                                                                                       CMADiagnosis digMon, CMAReviser<R1> reviser) {
        // CMA is the only provider whose overloads take a WXTrustManager, and it sits between the
        // mapper and the diagnosis in the argument list.
        CmaRetrofitServiceFactory.setApiKey(apiKey);
        // The trust manager is forwarded to the helper together with the diagnosis and reviser;
        // the returned helper fixes its last three slots to Object.
        return CMARequestHelper.getInstance(mapper, trustManager, digMon, reviser);
    }

    /**
     * Create TWC Rx request helper object
     */
    public static <R1, R2, R3, R5> WXForecastRxRequestHelper<R1, R2, Object, Object, R5> createRxRequestHelper(String apiKey,
                                                                                                               TWCMapper<R1, R2, R3, String> mapper,
                                                                                                               TWCDiagnosis digMon,
                                                                                                               TWCReviser<R1, R2> reviser) {

        // The same key-then-instance order as the plain TWC overload applies here, because the Rx
        // variants share its setup.
        TwcRetrofitServiceFactory.setApiKey(apiKey);
        // This is the same getInstance call as the plain overload, which compiles only if that
        // return type can be used as both WXForecastRequestHelper and WXForecastRxRequestHelper.
        // Here the mapper's third argument is R3, and R5 is left to inference.
        return TWCRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create ACC Rx request helper object
     */
    public static <R1, R2, R5> WXForecastRxRequestHelper<R1, R2, Object, Object, R5> createRxRequestHelper(String apiKey,
                                                                                                           ACCMapper<R1, R2> mapper,
                                                                                                           ACCDiagnosis digMon,
                                                                                                           ACCReviser<R1, R2> reviser) {

        // The Rx variant depends on the same single key stored in the ACC factory as the plain
        // variant.
        AccuRetrofitServiceFactory.setApiKey(apiKey);
        // The arguments and call match the plain ACC overload exactly; only the declared return
        // interface differs.
        return ACCURequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create WNI Rx request helper object
     */
    public static <R1, R2, R3, R4, R5> WXForecastRxRequestHelper<R1, R2, R3, R4, R5> createRxRequestHelper(String apiKey,
                                                                                                           WNIMapper<R1, R2, R3, R4, R5> mapper,
                                                                                                           WNIDiagnosis digMon,
                                                                                                           WNIReviser<R1> reviser) {

        // The plain and Rx overloads share the key in WniRetrofitServiceFactory, so the most
        // recent call's non-empty key is the one stored.
        WniRetrofitServiceFactory.setApiKey(apiKey);
        // All five type parameters flow from the mapper to the Rx helper, as in the plain WNI
        // overload.
        return WNIRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create WJP Rx request helper object
     */
    public static <R1, R2, R3, R5> WXForecastRxRequestHelper<R1, R2, Object, R3, R5> createRxRequestHelper(String apiKey,
                                                                                                           WJPMapper<R1, R2, R3, R5> mapper,
                                                                                                           WJPDiagnosis digMon,
                                                                                                           WJPReviser<R1> reviser) {

        // The plain and Rx overloads share the key in WjpRetrofitServiceFactory.
        WjpRetrofitServiceFactory.setApiKey(apiKey);
        return WJPRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create WCN Rx request helper object
     */
    public static <R1, R2, R3, R5> WXForecastRxRequestHelper<R1, R2, Object, R3, R5> createRxRequestHelper(String apiKey,
                                                                                                           WCNMapper<R1, R2, R3> mapper,
                                                                                                           WCNDiagnosis digMon,
                                                                                                           WCNReviser<R1> reviser) {

        // The plain and Rx overloads share the key in WcnRetrofitServiceFactory.
        WcnRetrofitServiceFactory.setApiKey(apiKey);
        return WCNRequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create HUA Rx request helper object
     */
    public static <R1, R2, R3, R5> WXForecastRxRequestHelper<R1, R2, Object, R3, R5> createRxRequestHelper(String apiKey,
                                                                                                           HUAMapper<R1, R2> mapper,
                                                                                                           HUADiagnosis digMon,
                                                                                                           HUAReviser<R1> reviser) {

        // The plain and Rx overloads share the key in HuaRetrofitServiceFactory.
        HuaRetrofitServiceFactory.setApiKey(apiKey);
        return HUARequestHelper.getInstance(mapper, digMon, reviser);
    }

    /**
     * Create CMA Rx request helper object
     */
    public static <R1, R2> WXForecastRxRequestHelper<R1, R2, Object, Object, Object> createRxRequestHelper(String apiKey,
                                                                                                           CMAMapper<R1, R2> mapper,
                                                                                                           WXTrustManager trustManager,
                                                                                                           CMADiagnosis digMon, CMAReviser<R1> reviser) {
        // The CMA Rx overload also takes the trust manager and forwards it exactly as the plain
        // one does.
        CmaRetrofitServiceFactory.setApiKey(apiKey);
        return CMARequestHelper.getInstance(mapper, trustManager, digMon, reviser);
    }

    /**
     * Unlike the provider overloads, this method sets no API key and takes no diagnosis or
     * reviser.
     */
    public static WXAppUpdateRequestHelper createAppUpdateRequestHelper(StoreMapper storeMapper) {
        return WXAppStoreRequestHelper.getInstance(storeMapper);
    }

    /**
     * The declared return type is the concrete BannersRequestHelper rather than an interface.
     */
    public static BannersRequestHelper createBannersRequestHelper(BannerMapper bannerMapper) {
        return BannersRequestHelper.getInstance(bannerMapper);
    }
}
