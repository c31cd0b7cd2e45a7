/*
 * Keeps a static, mutable registry that maps a provider name string to a ForecastProviderInfo
 * built through its Builder. Each entry bundles a display name, API key, privacy, report and terms
 * URL templates, a partner code, a condition-code-to-icon table, a web link object, a locale
 * provider, a rectifier and an evaluator. The static initializer fills the map once when the class
 * loads, so the built-in entries exist before any call to getInfo. register and unregister then
 * change that same shared map at runtime, and getInfo falls back to the entry stored under the
 * empty string for any name it cannot resolve.
 */
package com.samsung.android.weather.domain.content.forecastprovider;

import com.samsung.android.weather.domain.content.forecastprovider.code.AccuCodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.code.CMACodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.code.HUACodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.code.TWCCodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.code.WCNCodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.code.WJPCodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.code.WNICodeTable;
import com.samsung.android.weather.domain.content.forecastprovider.evaluation.ChinaEvaluator;
import com.samsung.android.weather.domain.content.forecastprovider.evaluation.GlobalEvaluator;
import com.samsung.android.weather.domain.content.forecastprovider.evaluation.JapanEvaluator;
import com.samsung.android.weather.domain.content.forecastprovider.evaluation.KoreaEvaluator;
import com.samsung.android.weather.domain.content.forecastprovider.language.ACCAPILanguage;
import com.samsung.android.weather.domain.content.forecastprovider.language.TWCAPILanguage;
import com.samsung.android.weather.domain.content.forecastprovider.language.WJPAPILanguage;
import com.samsung.android.weather.domain.content.forecastprovider.language.WXAPILanguage;
import com.samsung.android.weather.domain.content.forecastprovider.rectifier.ChinaRectifier;
import com.samsung.android.weather.domain.content.forecastprovider.rectifier.GlobalRectifier;
import com.samsung.android.weather.domain.content.forecastprovider.rectifier.JapanRectifier;
import com.samsung.android.weather.domain.content.forecastprovider.rectifier.KoreaRectifier;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.ACCWebLink;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.CMAWebLink;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.HUAWebLink;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.TWCWebLink;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.WCNWebLink;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.WJPWebLink;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.WNIWebLink;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.HashMap;

public class ForecastProviderManager {
    /**
     * Keys are provider names and values are the configurations handed out by getInfo. The entry
     * under "" acts as the fallback, so removing or replacing it changes what every unknown name
     * resolves to. The field is package-private and not final, so same-package code can reach or
     * reassign it directly.
     */
    static HashMap<String, ForecastProviderInfo> PROVIDERS = new HashMap<>();

    /**
     * Entries are added in a fixed order, and a later put under an existing key would replace the
     * earlier value. The report URL strings are format templates with %s placeholders, and their
     * query names show their argument order, for example lat, lon, cityname in the KOR and JPN
     * templates.
     */
    static
    {
        // Default provider, returned for unknown provider names
        PROVIDERS.put("",
        new ForecastProviderInfo.Builder()
        .setName("TWC")
        .setApiKey("YOUR_TWC_API_KEY")
        .setPrivacyUrl("https://terms.account.samsung.com/contents/legal/%s/%s/pp.html")
        .setReportUrl("https://weather.com/%s/samsungfeedback/")
        .setPartnerCode("samsung_widget")
        .setTnCUrl("")
        .setIconTable(TWCCodeTable.TABLE)
        .setWebLink(new TWCWebLink())
        .setLocaleProvider(new TWCAPILanguage())
        .setRectifier(new GlobalRectifier())
        .setEvaluator(new GlobalEvaluator())
        .build());

        // Global Forecast Providers
        PROVIDERS.put("ACC",
        new ForecastProviderInfo.Builder()
        .setName("ACC")
        .setApiKey("YOUR_ACC_API_KEY")
        .setPrivacyUrl("https://terms.account.samsung.com/contents/legal/%s/%s/pp.html")
        .setReportUrl("https://feedback.accuweather.com/?language=%s&device=samsung_%s&version=widget_%s")
        .setPartnerCode("sam2018")
        .setTnCUrl("")
        .setIconTable(AccuCodeTable.TABLE)
        .setWebLink(new ACCWebLink())
        .setLocaleProvider(new ACCAPILanguage())
        .setRectifier(new GlobalRectifier())
        .setEvaluator(new GlobalEvaluator())
        .build());

        // Carries the same settings as the "" fallback but is a separate instance, so
        // getInfo("TWC") and getInfo("unknown") return equal but distinct objects that share the
        // same TWCCodeTable.TABLE map.
        PROVIDERS.put("TWC",
        new ForecastProviderInfo.Builder()
        .setName("TWC")
        .setApiKey("YOUR_TWC_API_KEY")
        .setPrivacyUrl("https://terms.account.samsung.com/contents/legal/%s/%s/pp.html")
        .setReportUrl("https://weather.com/%s/samsungfeedback/")
        .setPartnerCode("samsung_widget")
        .setTnCUrl("")
        .setIconTable(TWCCodeTable.TABLE)
        .setWebLink(new TWCWebLink())
        .setLocaleProvider(new TWCAPILanguage())
        .setRectifier(new GlobalRectifier())
        .setEvaluator(new GlobalEvaluator())
        .build());

        // Regional Forecast Providers
        PROVIDERS.put("KOR",
        new ForecastProviderInfo.Builder()
        .setName("KOR")
        .setApiKey("WeatherWidget")
        .setPrivacyUrl("https://terms.account.samsung.com/contents/legal/%s/%s/pp.html")
        .setReportUrl("http://www.kr-weathernews.com/m2/wrongcity.cgi?lat=%s&lon=%s&cityname=%s")
        .setPartnerCode("")
        .setTnCUrl("")
        .setIconTable(WNICodeTable.TABLE)
        .setWebLink(new WNIWebLink())
        .setLocaleProvider(new WXAPILanguage())
        .setRectifier(new KoreaRectifier())
        .setEvaluator(new KoreaEvaluator())
        .build());

        // Configured identically to the "JPN" entry below, so both names resolve to the same
        // behaviour through separate objects.
        PROVIDERS.put("JPN_V4",
        new ForecastProviderInfo.Builder()
        .setName("JPN_V4")
        .setApiKey("WeatherWidget")
        .setPrivacyUrl("https://terms.account.samsung.com/contents/legal/%s/%s/pp.html")
        .setReportUrl("http://www.jp-weathernews.com/v/wl/wrongcity.fcgi?lat=%s&lon=%s&cityname=%s")
        .setPartnerCode("")
        .setTnCUrl("")
        .setIconTable(WJPCodeTable.TABLE)
        .setWebLink(new WJPWebLink())
        .setLocaleProvider(new WJPAPILanguage())
        .setRectifier(new JapanRectifier())
        .setEvaluator(new JapanEvaluator())
        .build());

        PROVIDERS.put("JPN",
        new ForecastProviderInfo.Builder()
        .setName("JPN")
        .setApiKey("WeatherWidget")
        .setPrivacyUrl("https://terms.account.samsung.com/contents/legal/%s/%s/pp.html")
        .setReportUrl("http://www.jp-weathernews.com/v/wl/wrongcity.fcgi?lat=%s&lon=%s&cityname=%s")
        .setPartnerCode("")
        .setTnCUrl("")
        .setIconTable(WJPCodeTable.TABLE)
        .setWebLink(new WJPWebLink())
        .setLocaleProvider(new WJPAPILanguage())
        .setRectifier(new JapanRectifier())
        .setEvaluator(new JapanEvaluator())
        .build());

        // Unlike the entries above, its privacy URL has no placeholders and it sets a non-empty
        // terms-of-use URL.
        PROVIDERS.put("WCN",
        new ForecastProviderInfo.Builder()
        .setName("WCN")
        .setApiKey("WeatherWidget")
        .setPrivacyUrl("http://web.cn-weathernews.cn/privacypolicy.cgi")
        .setReportUrl("http://web.cn-weathernews.cn/wrongcity.cgi?lat=%s&lon=%s&cityname=%s")
        .setPartnerCode("")
        .setTnCUrl("http://www.cn-weathernews.cn/termofuse.cgi")
        .setIconTable(WCNCodeTable.TABLE)
        .setWebLink(new WCNWebLink())
        .setLocaleProvider(new WXAPILanguage())
        .setRectifier(new ChinaRectifier())
        .setEvaluator(new ChinaEvaluator())
        .build());

        // Privacy and report URLs are empty strings here, so anything formatting or opening them
        // gets no usable address for this provider.
        PROVIDERS.put("CMA",
        new ForecastProviderInfo.Builder()
        .setName("CMA")
        .setApiKey("YOUR_CMA_API_KEY")
        .setPrivacyUrl("")
        .setReportUrl("")
        .setPartnerCode("1000001000")
        .setTnCUrl("")
        .setIconTable(CMACodeTable.TABLE)
        .setWebLink(new CMAWebLink())
        .setLocaleProvider(new WXAPILanguage())
        .setRectifier(new ChinaRectifier())
        .setEvaluator(new ChinaEvaluator())
        .build());

        // Pairs the HUA icon table with ACCAPILanguage, whose code table has the same contents as
        // AccuCodeTable.
        PROVIDERS.put("HUA",
        new ForecastProviderInfo.Builder()
        .setName("HUA")
        .setApiKey("YOUR_HUA_API_KEY")
        .setPrivacyUrl("https://m.weathercn.com/privacy.do?partner=1000001080_hfaw&id=58212&p_source=&p_type=jump&language=zh-cn")
        .setReportUrl("")
        .setPartnerCode("1000001080_hfaw")
        .setTnCUrl("https://m.weathercn.com/legal.do?partner=1000001080_hfaw&id=58212&p_source=&p_type=jump&language=zh-cn")
        .setIconTable(HUACodeTable.TABLE)
        .setWebLink(new HUAWebLink())
        .setLocaleProvider(new ACCAPILanguage())
        .setRectifier(new ChinaRectifier())
        .setEvaluator(new ChinaEvaluator())
        .build());
    }

    /**
     * HashMap.get returns null both for an absent key and for a key mapped to null, and get(null)
     * is allowed, so all these cases take the fallback branch. Example: getInfo("XYZ") logs the
     * error and returns the TWC-configured "" entry, while getInfo("ACC") returns the ACC entry.
     * If "" has itself been unregistered, the fallback result is null.
     */
    public static ForecastProviderInfo getInfo(String providerName) {
        if (PROVIDERS.get(providerName) == null) {
            SLog.e("","Invalid Forecast Provider Name");
            return PROVIDERS.get("");
        }

        return PROVIDERS.get(providerName);
    }

    /**
     * Overwrites any existing entry with the same name, including a built-in one or the ""
     * fallback. Registering a null info makes getInfo treat that name as unknown.
     */
    public static void register(String providerName, ForecastProviderInfo info) {
        PROVIDERS.put(providerName, info);
    }

    /**
     * After removing a built-in name, getInfo for that name returns the "" entry. Removing ""
     * leaves unknown names resolving to null.
     */
    public static void unregister(String providerName) {
        PROVIDERS.remove(providerName);
    }
}
