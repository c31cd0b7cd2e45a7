/*
 * Groups compile-time string constants for each forecast provider: provider codes, API keys,
 * partner codes, and privacy, feedback and terms link templates. With SOURCE retention the
 * annotation types leave no trace in class files. Only their constant values are used, and the
 * compiler inlines them where they are referenced.
 */
package com.samsung.android.weather.domain.content.forecastprovider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ForecastProvider {

    /**
     * Codes stored as a provider name and compared by the is...() checks in ForecastProviderInfo.
     * WeatherNewsJapanV3 holds JPN while WeatherNewsJapan holds JPN_V4. Default is the empty
     * string, which isAccuWeather() treats the same as AccuWeather.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {
        String TheWeatherChannel = "TWC";
        String WeatherNewsKorea = "KOR";
        String WeatherNewsJapanV3 = "JPN";
        String WeatherNewsJapan = "JPN_V4";
        String AccuWeather = "ACC";
        String WeatherNewsChina = "WCN";
        String HuafengAccu = "HUA";
        String ChinaMeteoAdmin = "CMA";
        String Default = "";
    }

    /**
     * Default holds the same value as TheWeatherChannel. There is a single WeatherNews entry
     * rather than one for each WeatherNews code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiKey {
        String Default = "YOUR_TWC_API_KEY";
        String TheWeatherChannel = "YOUR_TWC_API_KEY";
        String AccuWeather = "YOUR_ACC_API_KEY";
        String WeatherNews = "YOUR_WNI_API_KEY";
        String HuafengAccu = "YOUR_HUA_API_KEY";
        String ChinaMeteoAdmin = "YOUR_CMA_API_KEY";
    }

    /**
     * Keyed by provider abbreviation rather than by the Name codes. WNI, WJP and WCN have empty
     * partner codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PartnerCode {
        String TWC = "YOUR_TWC_PARTNER_CODE";
        String WNI = "";
        String WJP = "";
        String WCN = "";
        String ACC = "YOUR_ACC_PARTNER_CODE";
        String HUA = "YOUR_HUA_PARTNER_CODE";
        String CMA = "YOUR_CMA_PARTNER_CODE";
    }

    /**
     * DEFAULT is a template with two %s slots and TWC is a template with one. The other entries
     * are fixed addresses, and CMA is empty.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PPLink {
        String DEFAULT = "https://terms.account.samsung.com/contents/legal/%s/%s/pp.html";
        String TWC = "https://weather.com/%s/partners";
        String WNI = "http://www.kr-weathernews.com/mweb/html/privateInfo.html";
        String WJP = "http://jp-weathernews.com/v/wl/privacypolicy.html";
        String WCN = "http://web.cn-weathernews.cn/privacypolicy.cgi";
        String ACC = "https://www.accuweather.com/en/privacy";
        String HUA = "https://m.weathercn.com/privacy.do?partner=1000001080_hfaw&id=58212&p_source=&p_type=jump&language=zh-cn";
        String CMA = "";
    }

    /**
     * Judging by their query keys, the WNI, WJP and WCN templates take latitude, longitude and
     * city name in that order. ACC takes three slots for language, device and version. HUA and CMA
     * are empty.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackLink {
        String TWC = "https://weather.com/%s/samsungfeedback/";
        String WNI = "http://www.kr-weathernews.com/m2/wrongcity.cgi?lat=%s&lon=%s&cityname=%s";
        String WJP = "http://www.jp-weathernews.com/v/wl/wrongcity.fcgi?lat=%s&lon=%s&cityname=%s";
        String WCN = "http://web.cn-weathernews.cn/wrongcity.cgi?lat=%s&lon=%s&cityname=%s";
        String ACC = "https://feedback.accuweather.com/?language=%s&device=samsung_%s&version=widget_%s";
        String HUA = "";
        String CMA = "";
    }

    /**
     * Only WCN and HUA have a terms link; the other entries are empty.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TermsAndConditionLink {
        String TWC = "";
        String WNI = "";
        String WJP = "";
        String WCN = "http://www.cn-weathernews.cn/termofuse.cgi";
        String ACC = "";
        String HUA = "https://m.weathercn.com/legal.do?partner=1000001080_hfaw&id=58212&p_source=&p_type=jump&language=zh-cn";
        String CMA = "";
    }
}
