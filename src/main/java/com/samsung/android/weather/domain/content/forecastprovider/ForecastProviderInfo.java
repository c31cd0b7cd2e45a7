/*
 * Describes one forecast provider built through Builder. The builder fills a Param, build() wraps
 * that Param, and every getter reads straight from it. The class also implements the web-link,
 * locale, rectifier and evaluator contracts by forwarding each call to the strategy stored in
 * Param. If that strategy was never set, the call throws IllegalArgumentException. The is...()
 * checks compare the stored name with ForecastProvider.Name codes, and the regional checks combine
 * them.
 */
package com.samsung.android.weather.domain.content.forecastprovider;

import android.net.Uri;

import com.samsung.android.weather.domain.content.forecastprovider.evaluation.WXEvaluator;
import com.samsung.android.weather.domain.content.forecastprovider.language.WXLocaleProvider;
import com.samsung.android.weather.domain.content.forecastprovider.rectifier.WXRectifier;
import com.samsung.android.weather.domain.content.forecastprovider.weblink.WXWebLink;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;

import io.reactivex.Maybe;

import java.util.HashMap;

public class ForecastProviderInfo implements WXWebLink, WXLocaleProvider, WXRectifier, WXEvaluator {
    /**
     * Holds every value and strategy, and is shared by reference with the Builder that created it.
     */
    Param param;

    public ForecastProviderInfo(Param param) {
        this.param = param;
    }

    public String getName() {
        return param.name;
    }

    public String getApiKey() {
        return param.apiKey;
    }

    public int getDailyDateNumber() {
        return param.dailyDateNumber;
    }

    public int getStartDailyDate() {
        return param.startDailyDate;
    }

    public int getHourlyTimeCount() {
        return param.hourlyTimeCount;
    }

    public int getHourlyPeriod() {
        return param.hourlyPeriod;
    }

    public String getPrivacyUrl() {
        return param.privacyUrl;
    }

    public String getReportUrl() {
        return param.reportUrl;
    }

    public String getPartnerCode() {
        return param.partnerCode;
    }

    public String getTnCUrl() {
        return param.tncUrl;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this info.
     */
    public HashMap<Integer, Integer> getIconTable() {
        return param.iconTable;
    }

    /**
     * Replaces the locale strategy after construction by writing into the shared Param, so later
     * getLanguage calls use the new provider.
     */
    public void setLocaleProvider(WXLocaleProvider localeProvider) {
        param.localeProvider = localeProvider;
    }

    /**
     * Forwards to the web-link strategy. All five web-link methods throw IllegalArgumentException
     * when the builder was given no web link.
     */
    @Override
    public Uri getHomeUri(String lang, int zoom, String loc) {
        if (param.webLink == null) {
            throw new IllegalArgumentException("web link not assigned");
        }
        return param.webLink.getHomeUri(lang, zoom, loc);
    }

    @Override
    public Uri getCategoryUri(String lang, int category, String loc) {
        if (param.webLink == null) {
            throw new IllegalArgumentException("web link not assigned");
        }
        return param.webLink.getCategoryUri(lang, category, loc);
    }

    @Override
    public Uri getPrivacyUri(String lang, String region) {
        if (param.webLink == null) {
            throw new IllegalArgumentException("web link not assigned");
        }
        return param.webLink.getPrivacyUri(lang, region);
    }

    @Override
    public Uri getReportUri(String lang, String lat, String lon, String locationName, String unit) {
        if (param.webLink == null) {
            throw new IllegalArgumentException("web link not assigned");
        }
        return param.webLink.getReportUri(lang, lat, lon, locationName, unit);
    }

    @Override
    public Uri getTnCUri() {
        if (param.webLink == null) {
            throw new IllegalArgumentException("web link not assigned");
        }
        return param.webLink.getTnCUri();
    }

    /**
     * Uses the same forwarding pattern for language lookup. A null locale provider throws instead
     * of returning a default.
     */
    @Override
    public String getLanguage(String cc, String region) {
        if (param.localeProvider == null) {
            throw new IllegalArgumentException("locale provider not assigned");
        }
        return param.localeProvider.getLanguage(cc, region);
    }

    /**
     * Delegates the choice of active provider for a configuration, and throws when no rectifier
     * was set.
     */
    @Override
    public String getActive(WXConfiguration config) {
        if (param.rectifier == null) {
            throw new IllegalArgumentException("rectifier not assigned");
        }
        return param.rectifier.getActive(config);
    }

    /**
     * Returns the evaluator's Maybe unchanged. Without an evaluator the call throws before any
     * Maybe is created.
     */
    @Override
    public Maybe evaluate(String cc, String loc, String region) {
        if (param.evaluator == null) {
            throw new IllegalArgumentException("evaluator not assigned");
        }
        return param.evaluator.evaluate(cc, loc, region);
    }

    public boolean isTheWeatherChannel() {
        return ForecastProvider.Name.TheWeatherChannel.equals(param.name);
    }

    /**
     * An empty-string name also counts as AccuWeather. A null name, left when setName was never
     * called, matches none of the checks.
     */
    public boolean isAccuWeather() {
        return ForecastProvider.Name.Default.equals(param.name)
                || ForecastProvider.Name.AccuWeather.equals(param.name);
    }

    public boolean isWeatherNewsKorea() {
        return ForecastProvider.Name.WeatherNewsKorea.equals(param.name);
    }

    public boolean isWeatherNewsJapan() {
        return ForecastProvider.Name.WeatherNewsJapan.equals(param.name);
    }

    public boolean isWeatherNewsJapanV3() {
        return ForecastProvider.Name.WeatherNewsJapanV3.equals(param.name);
    }

    public boolean isWeatherNewsChina() {
        return ForecastProvider.Name.WeatherNewsChina.equals(param.name);
    }

    public boolean isHuafengAccu() {
        return ForecastProvider.Name.HuafengAccu.equals(param.name);
    }

    public boolean isChinaMeteoAdmin() {
        return ForecastProvider.Name.ChinaMeteoAdmin.equals(param.name);
    }

    /**
     * Global means TWC or AccuWeather, so an info with an empty name also counts as global.
     */
    public boolean isGlobalProvider() {
        return isTheWeatherChannel() || isAccuWeather();
    }

    /**
     * China covers the WCN, HUA and CMA codes.
     */
    public boolean isChinaProvider() {
        return isWeatherNewsChina() || isHuafengAccu() || isChinaMeteoAdmin();
    }

    /**
     * Performs the same test as isWeatherNewsKorea.
     */
    public boolean isKoreaProvider() {
        return ForecastProvider.Name.WeatherNewsKorea.equals(param.name);
    }

    /**
     * Japan covers both the JPN and JPN_V4 codes.
     */
    public boolean isJapanProvider() {
        return isWeatherNewsJapan() || isWeatherNewsJapanV3();
    }

    /**
     * Field bag with package-private access. Ints left unset stay 0 and references left unset stay
     * null. The forwarding methods check for null only on the four strategies.
     */
    static class Param {
        String name;
        String apiKey;

        int dailyDateNumber;
        int startDailyDate;

        int hourlyTimeCount;
        int hourlyPeriod;

        String privacyUrl;
        String reportUrl;
        String partnerCode;
        String tncUrl;

        HashMap<Integer, Integer> iconTable;

        WXWebLink webLink;
        WXLocaleProvider localeProvider;
        WXRectifier rectifier;
        WXEvaluator evaluator;
    }

    /**
     * Each setter writes straight into one Param and returns the builder for chaining. Setters can
     * be called in any order and any of them may be skipped.
     */
    public static class Builder {
        Param param = new Param();

        public Builder setName(String name) {
            this.param.name = name;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.param.apiKey = apiKey;
            return this;
        }

        public Builder setDailyDateNumber(int dailyDateNumber) {
            this.param.dailyDateNumber = dailyDateNumber;
            return this;
        }

        public Builder setStartDailyDate(int startDailyDate) {
            this.param.startDailyDate = startDailyDate;
            return this;
        }

        public Builder setHourlyTimeCount(int hourlyTimeCount) {
            this.param.hourlyTimeCount = hourlyTimeCount;
            return this;
        }

        public Builder setHourlyPeriod(int hourlyPeriod) {
            this.param.hourlyPeriod = hourlyPeriod;
            return this;
        }

        public Builder setPrivacyUrl(String privacyUrl) {
            this.param.privacyUrl = privacyUrl;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            this.param.reportUrl = reportUrl;
            return this;
        }

        public Builder setPartnerCode(String partnerCode) {
            this.param.partnerCode = partnerCode;
            return this;
        }

        public Builder setTnCUrl(String tncUrl) {
            this.param.tncUrl = tncUrl;
            return this;
        }

        public Builder setIconTable(HashMap<Integer, Integer> iconTable) {
            this.param.iconTable = iconTable;
            return this;
        }

        public Builder setWebLink(WXWebLink webLink) {
            this.param.webLink = webLink;
            return this;
        }

        public Builder setLocaleProvider(WXLocaleProvider localeProvider) {
            this.param.localeProvider = localeProvider;
            return this;
        }

        public Builder setRectifier(WXRectifier rectifier) {
            this.param.rectifier = rectifier;
            return this;
        }

        public Builder setEvaluator(WXEvaluator evaluator) {
            this.param.evaluator = evaluator;
            return this;
        }

        /**
         * Hands over this builder's own Param rather than a copy. Setters called after build()
         * therefore also change the built info, and two build() calls share one Param.
         */
        public ForecastProviderInfo build() {
            return new ForecastProviderInfo(this.param);
        }
    }
}
