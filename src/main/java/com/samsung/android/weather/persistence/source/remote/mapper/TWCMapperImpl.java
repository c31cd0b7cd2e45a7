/*
 * Turns parsed TWC JSON objects into the app's domain entities: location lists for search and
 * autocomplete, full Weather reports, radar map URLs and a short web content list of videos. local
 * and locals go through getWeather, which maps the location first, then the current observation
 * (time, current condition and its index list), the hourly and daily forecasts, the CMS web menus
 * and the alerts, and assembles them into one Weather. Time zone and DST come from static helpers
 * that read the location's DST start and end, its IANA name, or the offset at the end of a TWC
 * timestamp, and fall back to the device default. The pollen and running index builders clear the
 * lists they read from the gson objects, so mapping the same gson twice gives fewer indices the
 * second time.
 */
package com.samsung.android.weather.persistence.source.remote.mapper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.domain.content.forecastprovider.code.TWCAlertColorCode;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.condition.WXPrecipitation;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.observation.WXObservation;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCLocationPointForMapURLGson;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcAlert;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcV3alertsHeadlines;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDaynNightGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDrivingDifficultyIndexCurrentGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCForecastDayGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCObservationCurrentGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCPollenForecast12HourGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCRunWeatherIndex1HourGSon;
import com.samsung.android.weather.persistence.network.mapper.TWCMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.util.WXMapperUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no state besides the context, so each mapping call depends only on its argument, the
 * device locale and default time zone, and the current clock.
 */
public class TWCMapperImpl implements TWCMapper<Weather, List<WXLocation>, WXWebContent, String> {

    /**
     * Passed to WXMapperUtil.getTimeString when the sunrise and sunset text is formatted for the
     * current index list; no other method reads it.
     */
    Context context;

    /**
     * Takes three %s placeholders, filled in order with latitude, longitude and language; the
     * image size, level of detail and map product are fixed in the query.
     */
    private static final String URL_FORMAT_RADAR_IMG = "https://api.weather.com/v2/maps/dynamic?geocode=%s,%s&language=%s&h=320&w=568&lod=7&a=0&product=twcRadarHcMosaic&apiKey=YOUR_API_KEY";

    /**
     * This and the next two strings are compared against a forecast's precipType to route its pop
     * into the rain, snow or third probability slot.
     */
    private static final String PRECIP_TYPE_RAIN = "rain";
    private static final String PRECIP_TYPE_SNOW = "snow";
    private static final String PRECIP_TYPE_PRECIP = "precip";

    /**
     * 365 days in milliseconds (31536000 s × 1000). The long literal makes the product a long; as
     * two ints the product would overflow. isDaylight uses it to shift reversed DST bounds by a
     * year.
     */
    private static final long ONE_YEAR = 31536000 * 1000L;

    public TWCMapperImpl(Context context) {
        this.context = context;
    }

    @Override
    public String[] getMapURL(TWCLocationPointForMapURLGson gson, String language) {
        // The coordinates arrive as strings and are parsed with Float.valueOf, which throws
        // NumberFormatException on text that is not a number. Each value is then snapped to the
        // nearest 0.5 degree.
        float latitude = roundToHalfStepValue(Float.valueOf(gson.getTWCLocationPointGSon().getLocation()
                .getLatitude()));
        float longitude = roundToHalfStepValue(Float.valueOf(gson.getTWCLocationPointGSon().getLocation()
                .getLongitude()));
        // Returns a two-element array: the radar image URL and an empty second entry.
        return new String[]{
                String.format(URL_FORMAT_RADAR_IMG, String.valueOf(latitude), String.valueOf
                        (longitude), language), ""
        };
    }

    private float roundToHalfStepValue(float value) {
        // Math.round(float) returns an int, so the cast to float comes before the division to keep
        // the half step. For example, 37.56 gives round(75.12) = 75 and then 37.5, and 37.8 gives
        // round(75.6) = 76 and then 38.0. Rounding goes half up, so -122.25 gives round(-244.5) =
        // -244 and then -122.0.
        return (float) Math.round(value * 2) / 2;
    }

    @Override
    public List<WXLocation> search(TWCSearchGSon obj) {
        // search and autocomplete map the same response shape in the same way through
        // getLocationList.
        return getLocationList(obj);
    }

    @Override
    public List<WXLocation> autocomplete(TWCSearchGSon obj) {
        return getLocationList(obj);
    }

    @Override
    public Weather local(TWCCommonLocalGSon gson) {
        return getWeather(gson);
    }

    @Override
    public List<Weather> locals(List<TWCCommonLocalGSon> gsons) {
        // A null list gives null, not an empty list. Entries that map to null are dropped, so the
        // result can be shorter than the input.
        if (gsons == null) return null;

        List<Weather> weathers = new ArrayList<>();
        for (TWCCommonLocalGSon gson : gsons) {
            Weather weather = local(gson);
            if (weather != null) {
                weathers.add(weather);
            }
        }
        return weathers;
    }

    private List<WXLocation> getLocationList(TWCSearchGSon obj) {
        // Both a null response and a null location list give null. Callers must tell that case
        // apart from an empty result.
        if (obj == null) return null;

        List<TWCLocationGSon> gsons = obj.getTWCLocationGSon();
        if (gsons == null) return null;

        List<WXLocation> locationList = new ArrayList<>();
        for (TWCLocationGSon gson : gsons) {
            // Null entries are skipped rather than mapped, so the output order follows the input
            // without gaps.
            if (gson == null) continue;

            locationList.add(getLocation(gson));
        }
        return locationList;
    }

    private WXLocation getLocation(TWCLocationGSon gson) {
        // The key and the id are both set from the place id. The key later builds the default
        // redirect link in getWebUrl.
        String key = gson.getPlaceId();
        String locId = gson.getPlaceId();
        String lat = gson.getLatitude();
        String lng = gson.getLongitude();
        // Falls back to the admin district when no display name is given, so the city name and the
        // state name can end up equal.
        String name = gson.getDisplayName() != null ?
                gson.getDisplayName() : gson.getAdminDistrict();
        String province = gson.getAdminDistrict();
        String country = gson.getCountry();

        // Every searched location gets priority 0.
        return new WXLocation.Builder()
                .setPriority(0)
                .setKey(key)
                .setId(locId)
                .setLatitude(lat)
                .setLongitude(lng)
                .setCityName(name)
                .setStateName(province)
                .setCountryName(country)
                .build();
    }

    /**
     * Mapping order matters: the location is mapped first because its key is needed for the
     * current observation's fallback web URL. The hourly and daily forecasts then each get their
     * own link from the links object, or an empty string when that object is missing.
     */
    private Weather getWeather(TWCCommonLocalGSon gson) {
        if (gson == null) return null;

        TWCLinksGSon linksGson = gson.getTWCLinksGSon();
        TWCLocationPointGSon locationGson = gson.getTWCLocationPointGSon();
        WXLocation xLocation = null;
        if (locationGson != null) {
            xLocation = getLocation(locationGson.getLocation());
        }
        // The location key only matters when the links object has no web link; getWebUrl then
        // builds a redirect link from it.
        WXCurrentObservation xCurrent = getCurrentObservation(gson, xLocation.getKey());

        List<TWCForecastHourGSon> hourList = gson.getTWCHourlyForecastGSon().getTWCForecastHourGSons();
        List<WXHourlyObservation> xHourlies = getHourlyForecast(hourList, linksGson != null ? linksGson.getWebForecastHourly() : "");

        // The observation's maximum since 7 am is passed down as the fallback max temperature for
        // any forecast day whose own max temperature is null.
        int maxTemp = gson.getTWCObservationCurrentGSon().getTemperatureMaxSince7Am();
        List<TWCForecastDayGSon> dayGsons = gson.getTWCDailyForecastGSon().getTWCForecastGSons();
        List<WXDailyObservation> xDailies = getDailyForecast(dayGsons, maxTemp, linksGson != null ? linksGson.getWebForecastDaily10() : "");

        // getCmsPlaylist always returns a new ArrayList, never null, so the radar entry can be
        // appended on the next steps.
        List<WXWebMenu> menuList = getCmsPlaylist(gson);
        // The result is null when the response has no alert headlines, and Weather is built with
        // that null.
        List<WXAlert> alerts = getAlerts(gson, linksGson != null ? linksGson.getWebSevereLocalAlerts() : "");
        // The radar menu (type 5) always comes last, after up to three CMS menus of type 4. Its
        // URL is empty when there are no links.
        menuList.add(new WXWebMenu(5, "", "", linksGson != null ? linksGson.getWebRadar() : "", 0L));


        // The provider name is the fixed string "TWC" and hasIdx is always "1".
        Weather result = new Weather.Builder()
                .setLocation(xLocation)
                .setCurrentObservation(xCurrent)
                .setHasIdx("1")
                .setProviderName("TWC")
                .setHourlyObservations(xHourlies)
                .setDailyObservations(xDailies)
                .setWebMenus(menuList)
                .setAlerts(alerts)
                .build();

        SLog.d("", "" + result.toString());
        return result;
    }

    /**
     * Builds one WXAlert per headline alert, in response order. Returns null when the headlines
     * object is missing.
     */
    private List<WXAlert> getAlerts(TWCCommonLocalGSon gson, String alertUri) {
        TwcV3alertsHeadlines v3alertsHeadlines = gson.getV3alertsHeadlines();
        if (v3alertsHeadlines == null) return null;

        List<TwcAlert> twcAlerts = v3alertsHeadlines.getAlerts();
        List<WXAlert> alerts = new ArrayList<>();
        for (TwcAlert alert : twcAlerts) {
            String linkURL = "";
            // Without an alert page URL the link stays empty. Otherwise it comes from
            // appendDetailKeyToAlertURI, which returns null when the URI can't be built.
            if (!TextUtils.isEmpty(alertUri)) {
                linkURL = appendDetailKeyToAlertURI(alertUri, alert.getDetailKey());
            }

            // The color table is keyed by phenomena, significance and country. Every European
            // country code is collapsed to "EU", so one table row covers all of them.
            Integer severityCode = TWCAlertColorCode.TABLE.get(
                    new TWCAlertColorCode.colorCodeKey(
                            alert.getPhenomena(),
                            alert.getSignificance(),
                            TWCAlertColorCode.isEurope(alert.getCountryCode()) ? "EU" : alert.getCountryCode()
                    )
            );
            // When the table has no entry for the key, the alert's own severity code from the
            // response is used.
            if (severityCode == null) {
                severityCode = alert.getSeverityCode();
            } else {
                SLog.d("", "colorCode is null - phenomena : " + alert.getPhenomena() + " significance : " + alert.getSignificance());
            }

            // The UTC expire time is narrowed to an int with intValue, while the issue time and
            // its zone are kept as given.
            WXAlert wxAlert = new WXAlert.Builder()
                    .setDetailKey(alert.getDetailKey())
                    .setEventDescription(alert.getEventDescription())
                    .setSeverityCode(severityCode)
                    .setExpireTime(alert.getExpireTimeUTC().intValue())
                    .setIssueTime(alert.getIssueTimeLocal())
                    .setIssueTimeZone(alert.getIssueTimeLocalTimeZone())
                    .setlinkURL(linkURL)
                    .setPhenomena(alert.getPhenomena())
                    .setSignificance(alert.getSignificance())
                    .build();
            alerts.add(wxAlert);
        }
        return alerts;
    }

    /**
     * Adds detailKey=<key> to the query of the alert page URL and keeps any query that is already
     * there.
     */
    private String appendDetailKeyToAlertURI(String alertUriString, String detailKey) {
        String escapedDetailKey = "detailKey";
        try {
            // java.net.URI supplies the raw query, so existing percent-escapes stay as they are
            // and are not decoded and encoded again.
            URI alertUri = new URI(alertUriString);

            // append the detailKey to query
            StringBuilder sb = new StringBuilder(alertUri.getRawQuery() == null ? "" : alertUri.getRawQuery());
            // The '&' is added only when a query already exists. For example, "lang=en" with the
            // key "ab c" becomes "lang=en&detailKey=ab+c", because URLEncoder writes a space as
            // '+'.
            if (sb.length() > 0) {
                sb.append('&');
            }

            sb.append(URLEncoder.encode(escapedDetailKey, "UTF-8")).append('=').append(URLEncoder.encode(detailKey, "UTF-8"));

            // The query is set on the link as already encoded.
            Uri detailKeyAppendedAlertUri = Uri.parse(alertUriString).buildUpon().encodedQuery(sb.toString()).build();
            // The rebuilt URL keeps the scheme, host and path of the input and replaces only the
            // query.
            return detailKeyAppendedAlertUri.toString();
        } catch (Exception e) {
            // Any exception, such as a malformed URI, is logged and ends with null instead of a
            // link.
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Turns the CMS partner playlist into web menus of type 4. A missing playlist gives an empty
     * list.
     */
    private List<WXWebMenu> getCmsPlaylist(TWCCommonLocalGSon gson) {
        List<WXWebMenu> cmsNumPlaylist = new ArrayList<>();
        List<TwcV3CmsPartnerPlaylist> cmsPlayLists = gson.getV3CmsPartnerPlaylist();

        if (cmsPlayLists != null) {
            // Caps the menus at three: five entries give 3 menus and two entries give 2.
            int menuCount = 3;
            int listSize = cmsPlayLists.size();
            if (listSize < 3) {
                menuCount = cmsPlayLists.size();
            }

            for (int i = 0; i < menuCount; i++) {

                // The relative URL is appended to the weather.com host as is.
                String REDIR_URL = "https://weather.com" + cmsPlayLists.get(i).getUrl();
                // Each menu takes the entry's title, the first image variant (get0) and the
                // relative path joined to the fixed host. The last argument is 0L.
                WXWebMenu cmsWebMenu = new WXWebMenu(4,
                        cmsPlayLists.get(i).getTitle(),
                        cmsPlayLists.get(i).getVariants().get0(),
                        REDIR_URL,
                        0L);
                cmsNumPlaylist.add(cmsWebMenu);
            }
        }
        return cmsNumPlaylist;
    }

    /**
     * Returns null for a null list, even though an empty list was already allocated.
     */
    private List<WXDailyObservation> getDailyForecast(List<TWCForecastDayGSon> dayGsons, int maxSince7Am, String webUrl) throws NullPointerException {
        List<WXDailyObservation> dailies = new ArrayList<>();

        if (dayGsons == null) return null;

        // The two condition variables are declared outside the loop but are replaced on every
        // pass, so no value carries over from one day to the next.
        WXCondition xCondition = null;
        WXCondition xCondition2 = null;
        for (TWCForecastDayGSon gson : dayGsons) {

            // The day's time holds only the forecast epoch (seconds × 1000) and day/night flag 3.
            WXTime xTime = getTime(gson);

            List<WXIndex> indexList = new ArrayList<>();
            // The day precipitation index is added only when the day part exists. When it is
            // missing, the day condition has no precipitation index even though it uses the night
            // part below.
            WXPrecipitation precipitation = getPrecipitation(gson.getDay());
            if (precipitation != null) {
                WXIndex precipitationProbability = getIndex(0, 2, precipitation.getProbability(), null, precipitation.getProbabilityType(), webUrl);
                indexList.add(precipitationProbability);
            }
            // A day whose day part is missing (today, late in the day) takes its night part.
            TWCDaynNightGSon dayPart = gson.getDay() != null ? gson.getDay() : gson.getNight();
            // The max temperature falls back to the observation's maximum since 7 am when the
            // forecast gives none. For example, a null max with maxSince7Am 31 sets 31.
            xCondition = new WXCondition.Builder().setExternalCode(dayPart.getIconCode())
                    .setInternalCode(WXIconNumConverter.getCode("TWC", dayPart.getIconCode()))
                    .setTemp(dayPart.getTemp())
                    .setMaxTemp(gson.getMaxTemp() != null ? gson.getMaxTemp() : maxSince7Am)
                    .setMinTemp(gson.getMinTemp())
                    .setWeatherText(dayPart.getPhrase32char())
                    .setNarrative(dayPart.getNarrative())
                    .setIndexList(indexList)
                    .build();

            List<WXIndex> nightIndexList = new ArrayList<>();
            WXPrecipitation nightPrecipitation = getPrecipitation(gson.getNight());
            if (nightPrecipitation != null) {
                WXIndex nightPrecipitationProbability = getIndex(0, 2, nightPrecipitation.getProbability(), null, nightPrecipitation.getProbabilityType(), webUrl);
                nightIndexList.add(nightPrecipitationProbability);
            }
            // The night condition reads gson.getNight() directly with no fallback, so every
            // forecast day needs a night part.
            xCondition2 = new WXCondition.Builder().setExternalCode(gson.getNight().getIconCode())
                    .setInternalCode(WXIconNumConverter.getCode("TWC", gson.getNight().getIconCode()))
                    .setTemp(gson.getNight().getTemp())
                    .setMaxTemp(gson.getMaxTemp() != null ? gson.getMaxTemp() : maxSince7Am)
                    .setMinTemp(gson.getMinTemp())
                    .setWeatherText(gson.getNight().getPhrase32char())
                    .setNarrative(gson.getNight().getNarrative())
                    .setIndexList(nightIndexList)
                    .build();

            // The observation built from the day condition, time and web URL is unwrapped with
            // getParam to seed the daily builder. The night condition is attached after that.
            WXDailyObservation daily = new WXDailyObservation.DailyBuilder(
                    new WXObservation.Builder()
                            .setCondition(xCondition)
                            .setTime(xTime)
                            .setWebUrl(webUrl)
                            .build().getParam()
            )
                    .setNightCondition(xCondition2)
                    .build();

            dailies.add(daily);
        }
        return dailies;
    }

    private List<WXHourlyObservation> getHourlyForecast(List<TWCForecastHourGSon> gsons, String webUrl) throws NullPointerException {
        List<WXHourlyObservation> hourlies = new ArrayList<>();

        // A null list gives null. Otherwise each hour becomes one observation, in input order.
        if (gsons == null) return null;

        for (TWCForecastHourGSon gson : gsons) {
            // The hourly condition carries its own index list: wind, humidity, precipitation and,
            // when present, golf.
            WXCondition xCondition = getCondition(gson, webUrl);
            WXTime xTime = getTime(gson);

            WXHourlyObservation hourly = new WXHourlyObservation.Builder(
                    new WXObservation.Builder()
                            .setCondition(xCondition)
                            .setTime(xTime)
                            .setWebUrl(webUrl)
                            .build().getParam()
            ).build();

            hourlies.add(hourly);
        }
        return hourlies;
    }

    /**
     * Builds the current observation from the observation block: its time, its condition with the
     * full index list, and one web URL.
     */
    private WXCurrentObservation getCurrentObservation(TWCCommonLocalGSon gson, String locationKey) {
        if (gson == null) return null;

        // A missing links object or web link leads to a redirect link built from the location key.
        String webUrl = getWebUrl(gson.getTWCLinksGSon() != null ? gson.getTWCLinksGSon().getWeb() : null, locationKey);
        WXTime time = getTime(gson);
        WXCondition condition = getCurrentCondition(gson, webUrl);

        return new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(webUrl)
                .build();
    }

    private WXPrecipitation getPrecipitation(TWCDaynNightGSon gson) {
        if (gson == null) return null;

        // Routes pop to exactly one type. With precipType "snow" and pop 60, rain is 0, snow is 60
        // and the third slot is 0. With "precip" the 60 goes to the hail probability. Any other
        // type leaves all three at 0.
        int rainProbability = getRainProbability(gson.getPrecipType(), gson.getPop());
        int snowProbability = getSnowProbability(gson.getPrecipType(), gson.getPop());
        int hailProbability = getPreciptationProbability(gson.getPrecipType(), gson.getPop());

        // The overall probability is always the raw pop, whatever the type.
        int precipitationProbability = gson.getPop();
        // The total amount adds qpf and snowQpf, plus a hail amount that is always 0. For example,
        // "1.2" and "0.5" give 1.7.
        double rainAmount = WXMapperUtil.getDoubleValue(gson.getQpf());
        double snowAmount = WXMapperUtil.getDoubleValue(gson.getSnowQpf());
        double hailAmount = WXMapperUtil.getDoubleValue("0");
        double precipitationAmount = rainAmount + snowAmount + hailAmount;

        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(precipitationProbability)
                .setRainProbability(rainProbability)
                .setSnowProbability(snowProbability)
                .setHailProbability(hailProbability)
                .setPrecipitationAmount(precipitationAmount)
                .setRainAmount(rainAmount)
                .setSnowAmount(snowAmount)
                .setHailAmount(hailAmount)
                .build();
    }

    /**
     * Uses the same rules as the day/night version but reads the hourly fields. Only getIndexList
     * for hours calls it.
     */
    private WXPrecipitation getPrecipitation(TWCForecastHourGSon gson) {
        if (gson == null) return null;

        int rainProbability = getRainProbability(gson.getPrecipType(), gson.getPop());
        int snowProbability = getSnowProbability(gson.getPrecipType(), gson.getPop());
        int hailProbability = getPreciptationProbability(gson.getPrecipType(), gson.getPop());

        int precipitationProbability = gson.getPop();
        double rainAmount = WXMapperUtil.getDoubleValue(gson.getQpf());
        double snowAmount = WXMapperUtil.getDoubleValue(gson.getSnowQpf());
        double hailAmount = WXMapperUtil.getDoubleValue("0");
        double precipitationAmount = rainAmount + snowAmount + hailAmount;

        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(precipitationProbability)
                .setRainProbability(rainProbability)
                .setSnowProbability(snowProbability)
                .setHailProbability(hailProbability)
                .setPrecipitationAmount(precipitationAmount)
                .setRainAmount(rainAmount)
                .setSnowAmount(snowAmount)
                .setHailAmount(hailAmount)
                .build();
    }

    private WXPrecipitation getPrecipitation(TWCForecastDayGSon gson) {
        if (gson == null) return null;

        int precipitationProbability = gson.getDay().getPop();
        int rainProbability = -1;
        int snowProbability = -1;
        int hailProbability = -1;
        double rainAmount = -1;
        double snowAmount = -1;
        double hailAmount = -1;
        double precipitationAmount = -1;

        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(precipitationProbability)
                .setRainProbability(rainProbability)
                .setSnowProbability(snowProbability)
                .setHailProbability(hailProbability)
                .setPrecipitationAmount(precipitationAmount)
                .setRainAmount(rainAmount)
                .setSnowAmount(snowAmount)
                .setHailAmount(hailAmount)
                .build();
    }

    /**
     * This and the next two helpers return the second argument when the type matches and 0
     * otherwise. The match is case-sensitive and a null type never matches.
     */
    private static int getRainProbability(String precipType, int qpf) {
        return PRECIP_TYPE_RAIN.equals(precipType) ? qpf : 0;
    }

    private static int getSnowProbability(String precipType, int qpf) {
        return PRECIP_TYPE_SNOW.equals(precipType) ? qpf : 0;
    }

    private static int getPreciptationProbability(String precipType, int qpf) {
        return PRECIP_TYPE_PRECIP.equals(precipType) ? qpf : 0;
    }

    /**
     * Builds the current condition's index list in a fixed order: humidity, UV, sunrise and
     * sunset, the day and night precipitation pairs, pollen, running, driving difficulty, wind and
     * air quality. The observation, location, daily forecast, life index and aqi objects must all
     * be present.
     */
    private List<WXIndex> getIndexList(TWCCommonLocalGSon gson, String webUrl) {
        List<WXIndex> list = new ArrayList<>();

        if (gson != null) {
            TWCObservationCurrentGSon obGson = gson.getTWCObservationCurrentGSon();

            // Humidity and UV are each added twice with the same value: once with category 2 and
            // once with category 8.
            WXIndex humidity = getIndex(27, 2, obGson.getRelativeHumidity(), null, 0, webUrl);
            WXIndex humidityOnHome = getIndex(27, 8, obGson.getRelativeHumidity(), null, 0, webUrl);

            WXIndex uv = getIndex(1, 2, obGson.getUvIndex(), obGson.getUvDescription(), 0, webUrl);
            WXIndex uvAlone = getIndex(1, 8, obGson.getUvIndex(), obGson.getUvDescription(), 0, webUrl);

            TWCObservationCurrentGSon twcObservationCurrentGSon = gson.getTWCObservationCurrentGSon();

            TWCLocationGSon twcLocationGSon = gson.getTWCLocationPointGSon().getLocation();

            TimeZone localTimeZone = getLocalTimeZone(twcLocationGSon, twcObservationCurrentGSon);
            // Only the raw offset is turned into the zone string, so any DST shift is not part of
            // it.
            String timezone = WXMapperUtil.getTimeZone(localTimeZone.getRawOffset());

            // 999 and "--:--" remain when the response has no sunrise time. The same holds for
            // sunset below.
            long sunriseTime = 999L;
            String sunRise = "--:--";

            if (twcObservationCurrentGSon.getSunriseTimeUtc() != null &&
                    !twcObservationCurrentGSon.getSunriseTimeUtc().isEmpty()) {
                // The response gives epoch seconds; multiplying by 1000L gives milliseconds.
                // Long.parseLong throws on text that is not numeric.
                sunriseTime = Long.parseLong(twcObservationCurrentGSon.getSunriseTimeUtc()) * 1000L;
                sunRise = WXMapperUtil.getTimeString(context, sunriseTime, timezone);
            }

            long sunsetTime = 999L;
            String sunSet = "--:--";

            if (twcObservationCurrentGSon.getSunsetTimeUtc() != null &&
                    !twcObservationCurrentGSon.getSunsetTimeUtc().isEmpty()) {
                sunsetTime = Long.parseLong(twcObservationCurrentGSon.getSunsetTimeUtc()) * 1000L;
                sunSet = WXMapperUtil.getTimeString(context, sunsetTime, timezone);
            }

            WXIndex sunRiseIndex = getIndex(13, 2, (float) sunriseTime, sunRise, 0, webUrl);
            WXIndex sunSetIndex = getIndex(14, 2, (float) sunsetTime, sunSet, 0, webUrl);

            // Precipitation Probability
            TWCForecastDayGSon twcForecastDayGSon = gson.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);

            WXIndex precipitationProbability = null;
            WXIndex rainAmount = null;
            WXIndex nightPrecipitationProbability = null;
            WXIndex nightRainAmount = null;
            // Day values use types 0 (probability) and 47 (amount), and night values use 46 and
            // 48. Each pair is built only when its part exists.
            WXPrecipitation dayPrecipitation = getPrecipitation(twcForecastDayGSon.getDay());
            if (dayPrecipitation != null) {
                precipitationProbability
                        = getIndex(0, 2, dayPrecipitation.getProbability(), null, dayPrecipitation.getProbabilityType(), webUrl);
                rainAmount
                        = getIndex(47, 2, (float) dayPrecipitation.getAmount(), null, dayPrecipitation.getProbabilityType(), webUrl);
            }

            WXPrecipitation nightPrecipitation = getPrecipitation(twcForecastDayGSon.getNight());
            if (nightPrecipitation != null) {
                nightPrecipitationProbability
                        = getIndex(46, 2, nightPrecipitation.getProbability(), null, nightPrecipitation.getProbabilityType(), webUrl);
                nightRainAmount
                        = getIndex(48, 2, (float) nightPrecipitation.getAmount(), null, nightPrecipitation.getProbabilityType(), webUrl);
            }


            TWCPollenForecast12HourGSon obPollenGson = gson.getTWCLifeIndexPollenGSon().getTWCPollenForecast12HourGSon();
            // Can be null when all three pollen lists are missing or empty. A null index is still
            // added to the list further down.
            WXIndex pollen = getPollenIndex(obPollenGson, webUrl);

            TWCRunWeatherIndex1HourGSon twcRunWeatherIndex1HourGSon = gson.getTWCLifeIndexRunGSon().getTWCRunWeatherIndex1HourGSon();
            // Can be null when both running lists are missing or empty. It is added to the list as
            // is.
            WXIndex runningIndex = getRunningIndex(twcRunWeatherIndex1HourGSon, webUrl);

            TWCDrivingDifficultyIndexCurrentGSon twcDrivingDifficultyIndexCurrentGSon = gson.getTWCLifeIndexDriveGSon().getTWCDrivingDifficultyIndexCurrentGSon();

            // Driving difficulty links to the radar driving page when one is given. Otherwise it
            // shares the observation web URL.
            String drivingWebUrl = webUrl;
            TWCLinksGSon linksGson = gson.getTWCLinksGSon();
            if (linksGson != null && !TextUtils.isEmpty(linksGson.getWebRadarDrivingDifficulty())) {
                drivingWebUrl = linksGson.getWebRadarDrivingDifficulty();
            }
            WXIndex drivingDifficultyIndex = getDrivingDifficultyIndex(twcDrivingDifficultyIndexCurrentGSon, drivingWebUrl);

            // The wind index carries the speed as its value and the converted wind direction as
            // its level text.
            WXIndex windSpeedIndex = getIndex(18, 2, obGson.getWindSpeed(), WXMapperUtil.convertWindDirection(obGson.getWindDirection()), 0, webUrl);

            // The air quality index string becomes the value, the category becomes the level text
            // and the parsed category index becomes the level. Non-numeric strings throw
            // NumberFormatException.
            WXIndex airQuality = getIndex(26, 2, Float.valueOf(gson.getAqi().getGlobalAirQuality().getAirQualityIndex()),
                    gson.getAqi().getGlobalAirQuality().getAirQualityCategory(),
                    Integer.parseInt(gson.getAqi().getGlobalAirQuality().getAirQualityCategoryIndex()),
                    webUrl);

            list.add(humidity);
            list.add(humidityOnHome);
            list.add(uv);
            list.add(uvAlone);
            list.add(sunRiseIndex);
            list.add(sunSetIndex);

            // The probability and the amount of each part are added together or not at all,
            // because they come from the same precipitation object.
            if (precipitationProbability != null) {
                list.add(precipitationProbability);
                list.add(rainAmount);
            }

            if (nightPrecipitationProbability !=null) {
                list.add(nightPrecipitationProbability);
                list.add(nightRainAmount);
            }

            list.add(pollen);
            list.add(runningIndex);
            list.add(drivingDifficultyIndex);
            list.add(windSpeedIndex);
            list.add(airQuality);
        }
        return list;
    }

    /**
     * The hourly indices use category 0 where the current ones use 2, and wind takes its cardinal
     * direction text straight from the response.
     */
    private List<WXIndex> getIndexList(TWCForecastHourGSon gson, String webUrl) {
        List<WXIndex> list = new ArrayList<>();
        if (gson != null) {

            WXIndex windSpeed = getIndex(18, 0, gson.getWspd(), gson.getWdirCardinal(), 0, webUrl);
            WXIndex humidity = getIndex(27, 0, gson.getRh(), null, 0, webUrl);

            list.add(windSpeed);
            list.add(humidity);

            // For a non-null hour this is never null, so every hour gets the probability and
            // amount pair.
            WXPrecipitation precipitation = getPrecipitation(gson);
            if (precipitation != null) {
                WXIndex precipitationProbability
                        = getIndex(0, 0, precipitation.getProbability(), null, precipitation.getProbabilityType(), webUrl);
                WXIndex rainAmount
                        = getIndex(47, 0, (float) precipitation.getAmount(), null, precipitation.getProbabilityType(), webUrl);

                list.add(precipitationProbability);
                list.add(rainAmount);
            }

            // The golf index (type 44, category 1) is added only when the hour has one.
            if (gson.getGolfIndex() != null) {
                WXIndex golf = getIndex(44, 1, gson.getGolfIndex(), gson.getGolfCategory(), 0, webUrl);
                list.add(golf);
            }
        }
        return list;
    }

    /**
     * Every index is built here with an empty unit. Priority is left to the builder's default
     * unless a caller sets it afterwards.
     */
    private WXIndex getIndex(int type, int category, float value, String levelText, int level, String webUrl) {
        return new WXIndex.Builder().setType(type)
                .setCategory(category)
                .setLevel(level)
                .setLevelText(levelText)
                .setValue(value).setWebUrl(webUrl)
                .setUnit("")
                .build();
    }

    /**
     * Each pollen type reads only the first element of its index and category lists and then
     * clears both lists, so a second call on the same gson finds them empty. A null first value
     * becomes -1. All three types use index type 10 and category 1.
     */
    private WXIndex getPollenIndex(TWCPollenForecast12HourGSon gson, String webUrl) {
        List<Integer> grassPollenIndex = gson.getGrassPollenIndex();
        List<String> grassPollenCategory = gson.getGrassPollenCategory();

        WXIndex grassIndex = null;
        if (grassPollenIndex != null && grassPollenIndex.size() > 0) {
            int grassIndexInt = grassPollenIndex.get(0) != null ? grassPollenIndex.get(0) : -1;
            grassPollenIndex.clear();

            String grassLevelText = "";
            if (grassPollenCategory != null && grassPollenCategory.size() > 0) {
                grassLevelText = grassPollenCategory.get(0);
                grassPollenCategory.clear();
            }

            grassIndex = getIndex(10, 1, grassIndexInt, grassLevelText, 0, webUrl);
        }

        List<Integer> treePollenIndex = gson.getTreePollenIndex();
        List<String> treePollenCategory = gson.getTreePollenCategory();
        WXIndex treeIndex = null;
        if (treePollenIndex != null && treePollenIndex.size() > 0) {
            int treeIndexInt = treePollenIndex.get(0) != null ? treePollenIndex.get(0) : -1;
            treePollenIndex.clear();

            String treeLevelText = "";
            if (treePollenCategory != null && treePollenCategory.size() > 0) {
                treeLevelText = treePollenCategory.get(0);
                treePollenCategory.clear();
            }

            treeIndex = getIndex(10, 1, treeIndexInt, treeLevelText, 0, webUrl);
        }

        List<Integer> ragweedPollenIndex = gson.getRagweedPollenIndex();
        List<String> ragweedPollenCategory = gson.getRagweedPollenCategory();
        WXIndex ragweedIndex = null;
        if (ragweedPollenIndex != null && ragweedPollenIndex.size() > 0) {
            int ragweedIndexInt = ragweedPollenIndex.get(0) != null ? ragweedPollenIndex.get(0) : -1;
            ragweedPollenIndex.clear();

            String ragweedLevelText = "";
            if (ragweedPollenCategory != null && ragweedPollenCategory.size() > 0) {
                ragweedLevelText = ragweedPollenCategory.get(0);
                ragweedPollenCategory.clear();
            }

            ragweedIndex = getIndex(10, 1, ragweedIndexInt, ragweedLevelText, 0, webUrl);
        }

        // Picks the pollen reading with the highest value among ragweed, tree and grass. Ties go
        // to ragweed first, then tree. A type whose list is missing or empty is skipped; with
        // none, the result is null.
        WXIndex rtn = ragweedIndex;
        // For example, ragweed 2, tree 4 and grass 4 give tree, because grass must be strictly
        // greater to win.
        if (rtn == null || (treeIndex != null && rtn.getValue() < treeIndex.getValue())) rtn = treeIndex;
        if (rtn == null || (grassIndex != null && rtn.getValue() < grassIndex.getValue())) rtn = grassIndex;

        // The chosen pollen index gets priority 2.
        if (rtn != null) rtn.setPriority(2);

        return rtn;
    }

    /**
     * Follows the same first-element-then-clear rule as pollen for the long-run and short-run
     * lists. Both use index type 42 and category 1, and a null first value becomes -1.
     */
    private WXIndex getRunningIndex(TWCRunWeatherIndex1HourGSon gson, String webUrl) {
        List<Integer> longRunWeatherIndex = gson.getLongRunWeatherIndex();
        List<String> longRunWeatherCategory = gson.getLongRunWeatherCategory();

        WXIndex longRunIndex = null;
        if (longRunWeatherIndex != null && longRunWeatherIndex.size() > 0) {
            int longRunIndexInt = longRunWeatherIndex.get(0) != null ? longRunWeatherIndex.get(0) : -1;
            longRunWeatherIndex.clear();

            String longRunLevelText = "";
            if (longRunWeatherCategory != null && longRunWeatherCategory.size() > 0) {
                longRunLevelText = longRunWeatherCategory.get(0);
                longRunWeatherCategory.clear();
            }

            longRunIndex = getIndex(42, 1, longRunIndexInt, longRunLevelText, 0, webUrl);
        }

        List<Integer> shortRunWeatherIndex = gson.getShortRunWeatherIndex();
        List<String> shortRunWeatherCategory = gson.getShortRunWeatherCategory();
        WXIndex shortRunIndex = null;
        if (shortRunWeatherIndex != null && shortRunWeatherIndex.size() > 0) {
            int shortRunIndexInt = shortRunWeatherIndex.get(0) != null ? shortRunWeatherIndex.get(0) : -1;
            shortRunWeatherIndex.clear();

            String shortRunLevelText = "";
            if (shortRunWeatherCategory != null && shortRunWeatherCategory.size() > 0) {
                shortRunLevelText = shortRunWeatherCategory.get(0);
                shortRunWeatherCategory.clear();
            }

            shortRunIndex = getIndex(42, 1, shortRunIndexInt, shortRunLevelText, 0, webUrl);
        }

        // Uses the larger of the long-run and short-run values. On a tie the short-run index wins
        // because the comparison is <=. A missing or empty list is skipped; with neither, the
        // result is null.
        WXIndex rtn = longRunIndex;
        if (rtn == null || (shortRunIndex != null && rtn.getValue() <= shortRunIndex.getValue())) rtn = shortRunIndex;

        // The chosen running index gets priority 4.
        if (rtn != null) rtn.setPriority(4);

        return rtn;
    }

    /**
     * Wraps the current driving difficulty value and category as index type 30, category 1. The
     * gson must not be null.
     */
    private WXIndex getDrivingDifficultyIndex(TWCDrivingDifficultyIndexCurrentGSon gson, String webUrl) {
        float drivingDifficultyIndex = gson.getDrivingDifficultyIndex();
        String drivingDifficultyCategory = gson.getDrivingDifficultyCategory();

        WXIndex index = getIndex(30, 1, drivingDifficultyIndex, drivingDifficultyCategory, 0, webUrl);

        return index;
    }

    /**
     * The current time combines the observation's UTC validity (seconds × 1000), the raw-offset
     * zone string, a DST flag from the location's DST window, and sunrise and sunset in
     * milliseconds, or 999 when they are missing. The update time is the moment of mapping.
     */
    private WXTime getTime(TWCCommonLocalGSon gson) {
        TWCObservationCurrentGSon obGson = gson.getTWCObservationCurrentGSon();
        TWCLocationGSon location = gson.getTWCLocationPointGSon().getLocation();

        long epochTime = obGson.getValidTimeUtc() * 1000L;
        TimeZone localTimeZone = getLocalTimeZone(location, obGson);
        String timeZone = WXMapperUtil.getTimeZone(localTimeZone.getRawOffset());

        // DST is judged on its own from the DST window, so the zone string can be a standard-time
        // offset while isDst is true.
        boolean isDst = isDaylight(location.getDstStart(), location.getDstEnd());

        long sunRiseTime = 999L;
        long sunSetTime = 999L;

        if (obGson.getSunriseTimeUtc() != null && !obGson.getSunriseTimeUtc().isEmpty()) {
            sunRiseTime = Long.parseLong(obGson.getSunriseTimeUtc()) * 1000L;
        }
        if (obGson.getSunsetTimeUtc() != null && !obGson.getSunsetTimeUtc().isEmpty()) {
            sunSetTime = Long.parseLong(obGson.getSunsetTimeUtc()) * 1000L;
        }

        long updateTime = System.currentTimeMillis();

        return new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(timeZone)
                .setDST(isDst)
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setUpdateTime(updateTime)
                .setDayOrNight(3)
                .build();
    }


    private WXTime getTime(TWCForecastHourGSon gson) {
        long epochTime = gson.getFcstValid() * 1000L;
        // Only "D" gives 1. Any other indicator, including null, gives 2.
        int dayOrNight = "D".equals(gson.getDayInd()) ? 1 : 2;

        return new WXTime.Builder()
                .setEpochTime(epochTime)
                .setDayOrNight(dayOrNight)
                .build();
    }

    /**
     * Daily times carry only the epoch and flag 3, with no zone or sun times.
     */
    private WXTime getTime(TWCForecastDayGSon gson) {
        long epochTime = gson.getFcstValid() * 1000L;
        return new WXTime.Builder()
                .setEpochTime(epochTime)
                .setDayOrNight(3)
                .build();
    }

    // falls back to a redirect link built from the location key when no web link is given
    private String getWebUrl(String webUrl, String locationKey) {
        if (webUrl == null || webUrl.length() == 0) {
            // getDisplayLanguage returns the language's name, such as "English", not a code, and
            // that name goes into the locale parameter.
            return makeDefaultURL(Locale.getDefault().getDisplayLanguage(), locationKey, "today");
        }
        return webUrl;
    }

    /**
     * @param location value passed as the locale parameter
     * @param today    page name
     * @return redirect weblink, or the home page when key or page is empty
     */
    private static String makeDefaultURL(String location, String locationKey, String today) {
        // The link needs both the key and the page name. The values are appended exactly as given.
        if (!TextUtils.isEmpty(locationKey)
                && !TextUtils.isEmpty(today)) {
            StringBuilder sb = new StringBuilder();
            sb.append("https://weather.com").append("/redir")
                    .append("?id=").append(locationKey)
                    .append("&page=").append(today)
                    .append("&locale=").append(location)
                    .append("&par=samsung_widget");
            return sb.toString();
        }
        return "https://weather.com";
    }

    /**
     * Chooses the zone in this order: while DST is active, the offset at the end of the DST start
     * string; then the IANA name; then the offset at the end of the observation's local time;
     * otherwise the device default. A null location always gives the device default.
     */
    private static TimeZone getLocalTimeZone(
            TWCLocationGSon locationGSon, TWCObservationCurrentGSon observationGSon) {
        final TimeZone defaultTimeZone = TimeZone.getDefault();
        TimeZone parsedTimeZone = defaultTimeZone;

        if (locationGSon != null) {
            final String timeZoneName = locationGSon.getIanaTimeZone();
            final boolean isDst = TWCMapperImpl.isDaylight(locationGSon.getDstStart(), locationGSon
                    .getDstEnd());
            if (isDst) {
                parsedTimeZone = TWCMapperImpl.getTimezoneFromTWCTime(locationGSon.getDstStart());
                SLog.d("", "DST timezone will be used");
            } else if (!TextUtils.isEmpty(timeZoneName)) {
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
                // name gives a zero offset, not the device zone.
                parsedTimeZone = TimeZone.getTimeZone(timeZoneName);
                SLog.d("", "server timezone will be used");
            } else if (observationGSon != null) {
                parsedTimeZone = TWCMapperImpl.getTimezoneFromTWCTime(observationGSon
                        .getValidTimeLocal());
                SLog.d("", "observation timezone will be used");
            } else {
                SLog.d("", "device default timezone will be used");
            }
        }

        SLog.d("", "raw offset of parsed timezone=" + parsedTimeZone.getRawOffset());
        return parsedTimeZone;
    }

    private static TimeZone getTimezoneFromTWCTime(String twcTime) {
        try {
            // the last five characters hold the UTC offset, e.g. +0900
            final int len = twcTime.length();
            // For example, a suffix of "-0330" becomes "GMT-03" + ':' + "30", that is GMT-03:30.
            final String timeZone = twcTime.substring(len - 5, len);

            final StringBuilder timeZoneBuilder = new StringBuilder();
            timeZoneBuilder.append("GMT");
            timeZoneBuilder.append(timeZone.substring(0, 3));
            timeZoneBuilder.append(':');
            timeZoneBuilder.append(timeZone.substring(3, 5));

            SLog.e("", "Timezone is calculated by the given TWC time: original=" + twcTime + ", " +
                    "timezone=" + timeZoneBuilder.toString());
            return TimeZone.getTimeZone(timeZoneBuilder.toString());

        } catch (Exception e) {
            SLog.e("", e.getMessage());
            SLog.e("", "Device default timezone will be used");

            return TimeZone.getDefault();
        }
    }

    /**
     * Tells whether the current clock falls within the DST window, bounds included. A missing or
     * empty bound, or a string that can't be parsed, gives false.
     */
    private static boolean isDaylight(String start, String end) {
        boolean dstFlag = false;
        if (start == null || start.isEmpty() || end == null || end.isEmpty()) {
            return dstFlag;

        }
        long startTime;
        long endTime;
        try {
            // The Z pattern accepts offsets such as +0900 at the end of the time, so both bounds
            // become absolute epoch milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            startTime = dateFormat.parse(start).getTime();
            endTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(end).getTime();

        } catch (ParseException e) {
            SLog.e("", "" + e.getLocalizedMessage(), e);

            return dstFlag;
        }

        long timeNow = System.currentTimeMillis();

        // When start is after end, the window crosses the year boundary. Using days for clarity,
        // with start 280 and end 95: at day 300, end moves to 460 and DST is true; at day 50,
        // start moves to -85 and DST is true; at day 150, start moves to -85 and DST is false
        // because 150 is past 95.
        if (startTime > endTime) {
            SLog.w("", "reversed DST: start=" + startTime + ", end=" + endTime);

            if (timeNow >= startTime) {
                endTime = endTime + ONE_YEAR;

            } else {
                startTime = startTime - ONE_YEAR;
            }

            SLog.w("", "recalculated DST: start=" + startTime + ", end=" + endTime);
        }

        if (timeNow >= startTime && timeNow <= endTime) dstFlag = true;

        SLog.w("", "DST=" + dstFlag);
        return dstFlag;
    }

    /**
     * The max and min come from the first forecast day, with the maximum since 7 am as the max
     * fallback. The 24-hour max and min of the observation serve as yesterday's values. The
     * narrative is always empty.
     */
    private WXCondition getCurrentCondition(TWCCommonLocalGSon gson, String webUrl) {
        TWCObservationCurrentGSon obGson = gson.getTWCObservationCurrentGSon();

        int externalCode = obGson.getIconCode();
        int internalCode = WXIconNumConverter.getCode("TWC", externalCode);
        float temp = obGson.getTemperature();
        float feelTemp = obGson.getTemperatureFeelsLike();

        TWCForecastDayGSon forecastDayGSon = gson.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
        float maxTemp = forecastDayGSon.getMaxTemp() != null ? forecastDayGSon.getMaxTemp() : obGson.getTemperatureMaxSince7Am();
        float minTemp = forecastDayGSon.getMinTemp();

        float maxTempYesterday = obGson.getTemperatureMax24Hour();
        float minTempYesterday = obGson.getTemperatureMin24Hour();

        String weatherText = obGson.getWxPhraseLong() == null ? "" : obGson.getWxPhraseLong();

        List<WXIndex> list = getIndexList(gson, webUrl);

        return new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelTemp)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setYesterdayMaxTemp(maxTempYesterday)
                .setYesterdayMinTemp(minTempYesterday)
                .setWeatherText(weatherText)
                .setNarrative("")
                .setIndexList(list)
                .build();
    }

    /**
     * Hourly conditions carry no max, min or yesterday values, and a missing phrase becomes an
     * empty string.
     */
    private WXCondition getCondition(TWCForecastHourGSon gson, String webUrl) {
        int externalCode = gson.getIconCode();
        int internalCode = WXIconNumConverter.getCode("TWC", externalCode);
        float temp = gson.getTemp();
        float feelTemp = gson.getFeelsLike();
        String weatherText = gson.getPhrase32char() == null ? "" : gson.getPhrase32char();

        List<WXIndex> list = getIndexList(gson, webUrl);
        return new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelTemp)
                .setWeatherText(weatherText)
                .setNarrative("")
                .setIndexList(list)
                .build();
    }

    private WXCondition getCondition(TWCCommonLocalGSon gson, String webUrl) {
        TWCObservationCurrentGSon obGson = gson.getTWCObservationCurrentGSon();

        int externalCode = obGson.getIconCode();
        int internalCode = WXIconNumConverter.getCode("TWC", externalCode);
        float temp = obGson.getTemperature();
        float feelTemp = obGson.getTemperatureFeelsLike();

        TWCForecastDayGSon forecastDayGSon = gson.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
        float maxTemp = forecastDayGSon.getMaxTemp() != null ? forecastDayGSon.getMaxTemp() : obGson.getTemperatureMaxSince7Am();
        float minTemp = forecastDayGSon.getMinTemp();

        float maxTempYesterday = obGson.getTemperatureMax24Hour();
        float minTempYesterday = obGson.getTemperatureMin24Hour();
        String weatherText = obGson.getWxPhraseLong() == null ? "" : obGson.getWxPhraseLong();

        List<WXIndex> list = getIndexList(gson, webUrl);

        return new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelTemp)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setYesterdayMaxTemp(maxTempYesterday)
                .setYesterdayMinTemp(minTempYesterday)
                .setWeatherText(weatherText)
                .setNarrative("")
                .setIndexList(list)
                .build();
    }

    @Override
    public WXWebContent getVideoList(List<TwcV3CmsPartnerPlaylist> gsonList) {
        List<WXWebContentInfo> contents = new ArrayList<>();

        // At most the first three entries become content, and the first one's URL is used as the
        // home link.
        for (TwcV3CmsPartnerPlaylist gson : gsonList.subList(0, Math.min(3, gsonList.size()))) {
            String tempUrl = gson.getUrl();
            // The partner tag is appended only when it is not already present. It is joined with
            // '&' when the URL already has a query, otherwise with '?'.
            if (tempUrl.contains("par=samsung_widget")) {
                tempUrl = "https://weather.com" + tempUrl;
            } else {
                tempUrl = "https://weather.com" + tempUrl + (tempUrl.contains("?") ? "&" : "?") + "par=samsung_widget";
            }


            WXWebContentInfo info = new WXWebContentInfo.Builder()
                    .setImage(gson.getVariants().get0())
                    .setTitle(gson.getTitle())
                    .setUrl(tempUrl)
                    .build();

            contents.add(info);
        }

        // Type 1 marks this content. The update time is the moment of mapping.
        WXWebContent rtn = new WXWebContent.Builder()
                .setType(1)
                .setHome(contents.get(0).getUrl())
                .setContent(contents)
                .setUpdateTime(System.currentTimeMillis())
                .build();

        return rtn;
    }
}
