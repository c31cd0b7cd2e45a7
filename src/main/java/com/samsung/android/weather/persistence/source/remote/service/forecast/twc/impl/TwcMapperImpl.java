/*
 * Converts parsed weather-provider JSON objects into the app's domain entities: location lists, a
 * full Weather record, alerts, web menus, an insight card, a video list and a radar image URL. A
 * Weather is built by local/getWeather, which maps the location first and stops if it is absent.
 * It then fans out to the current observation (time, condition and its index list), hourly and
 * daily forecasts, CMS menus, alerts and insight, and all of these read the same input object.
 * Time zone and DST handling in getLocalTimeZone and isDaylight is shared by the current-time and
 * sunrise/sunset paths. The only instance state is the Context, which is used for formatting time
 * strings.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.twc.impl;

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
import com.samsung.android.weather.domain.entity.web.WXWebInsight;
import com.samsung.android.weather.domain.entity.web.WXWebInsightContent;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCLocationPointForMapURLGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcAlert;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3alertsHeadlines;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCDaynNightGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCDrivingDifficultyIndexCurrentGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCForecastDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCObservationCurrentGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCPollenForecast12HourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCRunWeatherIndex1HourGSon;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;

import java.net.URI;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TwcMapperImpl implements TwcMapper {
	/**
	 * Length of a 365-day year in milliseconds (86,400,000 × 365 = 31,536,000,000). isDaylight
	 * uses it to shift a DST window whose start is later than its end.
	 */
	private static final long ONE_YEAR = 86400000L*365;

	/**
	 * The three precip-type strings are matched exactly against the provider's precipType field.
	 * Each one decides which single per-type probability receives the full pop value.
	 */
	private static final String PRECIP_TYPE_RAIN = "rain";
	private static final String PRECIP_TYPE_SNOW = "snow";
	private static final String PRECIP_TYPE_PRECIP = "precip";
	/**
	 * Format with three %s slots filled, in order, with latitude, longitude and language.
	 * getRadarUrl appends a region parameter after the whole string.
	 */
	private static final String URL_FORMAT_RADAR_IMG =
			"https://api.weather.com/v2/maps/dynamic?geocode=%s,%s&language=%s&h=320&w=568&lod=7&a=0&product=twcRadarHcMosaic&apiKey=YOUR_API_KEY";

	/**
	 * Held for the mapper's lifetime and passed to WXMapperUtil.getTimeString when sunrise and
	 * sunset times are formatted.
	 */
	Context context;

	public TwcMapperImpl(Context context) {
		this.context = context;
	}

	/**
	 * Returns a two-element array whose first slot is the radar image URL and whose second slot is
	 * always the empty string. Coordinates are snapped to half-degree steps first, so nearby
	 * points share one URL.
	 */
	@Override
	public String[] getRadar(TWCLocationPointForMapURLGson TWCLocationPointForMapURLGson, String language) {
		String [] buffer = new String[2];

		// Float.valueOf parses the latitude string and throws NumberFormatException if it is not
		// numeric, so a bad coordinate fails the whole call.
		float latitude = roundToHalfStepValue(Float.valueOf(TWCLocationPointForMapURLGson.getTWCLocationPointGSon().getLocation().getLatitude()));
		float longitude = roundToHalfStepValue(Float.valueOf(TWCLocationPointForMapURLGson.getTWCLocationPointGSon().getLocation().getLongitude()));

		// The %s slots receive Float values, so the URL carries their toString form, for example
		// 37.5 or -122.0.
		buffer[0] = String.format(getRadarUrl(), latitude, longitude, language);
		buffer[1] = "";

		return buffer;
	}

	private String getRadarUrl() {
		// The sales code comes from system properties on every call, so it is read at the moment
		// each URL is built.
		return URL_FORMAT_RADAR_IMG + "&region=" + WXPropertiesInterface.get().getSalesCode();
	}

	/**
	 * Doubles the value, rounds to the nearest integer and halves it, giving the nearest multiple
	 * of 0.5. For example, 37.26 → 74.52 → 75 → 37.5, and -122.3 → -244.6 → -245 → -122.5.
	 * Math.round rounds a half upward, so -0.25 → -0.5 → 0 → 0.0.
	 */
	private float roundToHalfStepValue (float value) {
		return Math.round(value * 2) / 2.0f;
	}

	@Override
	public List<WXLocation> search(TWCSearchGSon TWCSearchGSon) {
		return getLocationList(TWCSearchGSon);
	}

	@Override
	public List<WXLocation> autocomplete(TWCSearchGSon TWCSearchGSon) {
		return getLocationList(TWCSearchGSon);
	}

	@Override
	public Weather local(TWCCommonLocalGSon TWCCommonLocalGSon) {
		return getWeather(TWCCommonLocalGSon);
	}

	/**
	 * Maps each element through local and drops any result that comes back null. A null input list
	 * therefore gives an empty list, not null.
	 */
	@Override
	public List<Weather> locals(List<TWCCommonLocalGSon> TWCCommonLocalGSonList) {
		List<Weather> weatherList = new ArrayList<>();

		if (TWCCommonLocalGSonList != null) {
			for (TWCCommonLocalGSon twcCommonLocalGSon : TWCCommonLocalGSonList) {
				Weather weather = local(twcCommonLocalGSon);
				if (weather != null) weatherList.add(weather);
			}
		}
		return weatherList;
	}


	/**
	 * Shared by search and autocomplete. Returns null when the response or its location list is
	 * null, and an empty list when the location list is empty. Null entries are skipped, so the
	 * output can be shorter than the input.
	 */
	private List<WXLocation> getLocationList(TWCSearchGSon TWCSearchGSon) {
		List<WXLocation> locations = null;

		if (TWCSearchGSon != null) {
			List<TWCLocationGSon> TWCLocationGSons = TWCSearchGSon.getTWCLocationGSon();

			if (TWCLocationGSons != null) {
				locations = new ArrayList<>();

				for (TWCLocationGSon TWCLocationGSon : TWCLocationGSons) {
					if (TWCLocationGSon != null) {
						WXLocation WXLocation = getLocation(TWCLocationGSon);
						locations.add(WXLocation);
					}
				}
			}
		}

		return locations;
	}

	/**
	 * Key and id both take the place id, so two locations with the same place id get the same key.
	 * Priority is fixed at 0 for every location built here.
	 */
	private WXLocation getLocation(TWCLocationGSon TWCLocationGSon) {
		String key = TWCLocationGSon.getPlaceId(); //Key == ID
		String id = TWCLocationGSon.getPlaceId();
		String latitude = TWCLocationGSon.getLatitude();
		String longtitude = TWCLocationGSon.getLongitude();
		// Falls back to the admin district only when the display name is null. An empty display
		// name is kept as it is.
		String cityName = TWCLocationGSon.getDisplayName() != null ? TWCLocationGSon.getDisplayName() : TWCLocationGSon.getAdminDistrict();
		String stateName = TWCLocationGSon.getAdminDistrict();
		String countryName = TWCLocationGSon.getCountry();

		WXLocation WXLocation = new WXLocation.Builder()
				.setPriority(0)
				.setKey(key)
				.setId(id)
				.setLatitude(latitude)
				.setLongitude(longtitude)
				.setCityName(cityName)
				.setStateName(stateName)
				.setCountryName(countryName)
				.build();

		return WXLocation;
	}


	/**
	 * Builds the complete Weather record, or returns null when the input is null or carries no
	 * location point. The location key is computed first because the current-observation web URL
	 * and the insight URLs fall back to a default built from it.
	 */
	private Weather getWeather(TWCCommonLocalGSon twcCommonLocalGSon) {
		Weather weather = null;

		if (twcCommonLocalGSon != null) {
			// Links
			TWCLinksGSon twcLinksGSon = twcCommonLocalGSon.getTWCLinksGSon();

			// Location
			TWCLocationPointGSon twcLocationPointGSon = twcCommonLocalGSon.getTWCLocationPointGSon();
			WXLocation wxLocation = null;
			if (twcLocationPointGSon != null) {
				wxLocation = getLocation(twcLocationPointGSon.getLocation());
			}
			// A location is required. Without it the method logs and returns null before any
			// forecast is mapped, and locals then leaves this entry out.
			if (wxLocation == null) {
				SLog.e("", "Failed to parse the location data!");
				return null;
			}


			// Current observation
			WXCurrentObservation wxCurrentObservation = getCurrentObservation(twcCommonLocalGSon, wxLocation.getKey());

			// Hourly
			List<TWCForecastHourGSon> twcForecastHourGSonList = twcCommonLocalGSon.getTWCHourlyForecastGSon().getTWCForecastHourGSons();
			// Each link field falls back to an empty string when the links block is missing.
			// Downstream builders treat an empty URL as "no link".
			String hourlyForecastUrl = twcLinksGSon != null ? twcLinksGSon.getWebForecastHourly() : "";
			List<WXHourlyObservation> wxHourlyObservationList = getHourlyForecast(twcForecastHourGSonList, hourlyForecastUrl);

			// Days
			int defaultMaxTemp = twcCommonLocalGSon.getTWCObservationCurrentGSon().getTemperatureMaxSince7Am();
			List<TWCForecastDayGSon> twcForecastDayGSonList = twcCommonLocalGSon.getTWCDailyForecastGSon().getTWCForecastGSons();
			String dailyForecastUrl = twcLinksGSon != null ? twcLinksGSon.getWebForecastDaily10() : "";
			List<WXDailyObservation> wxDailyObservationList = getDailyForecast(twcForecastDayGSonList, defaultMaxTemp, dailyForecastUrl);

			// CMS
			List<WXWebMenu> wxCmsPlaylists = getCmsPlaylist(twcCommonLocalGSon);

			// Alert
			String alertUrl = twcLinksGSon != null ? twcLinksGSon.getWebSevereLocalAlerts() : "";
			// Alerts are mapped before the extra menu below is added. The alert list is null, not
			// empty, when the response has no alert headlines.
			List<WXAlert> alerts = getAlerts(twcCommonLocalGSon, alertUrl);
			// Adds one more menu entry after the playlist items (at most three) and carries the
			// radar web link. This entry is added even when the links block is missing, in which
			// case its URL is empty.
			wxCmsPlaylists.add(new WXWebMenu(5, "", "", twcLinksGSon != null ? twcLinksGSon.getWebRadar() : "", 0L));

			// Insight
			WXWebInsight wxWebInsight = getInsightContent(twcCommonLocalGSon.getInsightContentGson(), wxLocation.getKey());

			// The provider name and has-index flag are fixed for every record this mapper builds.
			// The debug log below prints the whole record through toString.
			weather = new Weather.Builder()
					.setLocation(wxLocation)
					.setCurrentObservation(wxCurrentObservation)
					.setHasIdx("1")
					.setProviderName("TWC")
					.setHourlyObservations(wxHourlyObservationList)
					.setDailyObservations(wxDailyObservationList)
					.setWebMenus(wxCmsPlaylists)
					.setAlerts(alerts)
					.setInsight(wxWebInsight)
			        .build();

			SLog.d("", "" + weather.toString());
		}

		return weather;
	}


	/**
	 * Builds one WXAlert per headline alert. The color code comes from TWCAlertColorCode.TABLE
	 * when the (phenomena, significance, region) key is present there, and otherwise from the
	 * alert's own severity code. The link URL is empty when no alert page URL is known, and null
	 * if adding the detail key fails.
	 */
	private List<WXAlert> getAlerts(TWCCommonLocalGSon twcCommonLocalGSon, String alertURI) {
		List<WXAlert> wxAlerts = null;

		TwcV3alertsHeadlines twcV3alertsHeadlines = twcCommonLocalGSon.getV3alertsHeadlines();
		if (twcV3alertsHeadlines != null) {
			List<TwcAlert> twcAlerts = twcV3alertsHeadlines.getAlerts();
			wxAlerts = new ArrayList<>();
			for (TwcAlert twcAlert : twcAlerts) {
				String detailKey = twcAlert.getDetailKey();
				String linkURI = TextUtils.isEmpty(alertURI) ? "" : appendDetailKeyToAlertURI(alertURI, detailKey);
				// Every country that TWCAlertColorCode.isEurope accepts is folded into the single
				// region "EU", so those alerts share one set of table entries.
				TWCAlertColorCode.colorCodeKey key = new TWCAlertColorCode.colorCodeKey(twcAlert.getPhenomena(), twcAlert.getSignificance(),
						TWCAlertColorCode.isEurope(twcAlert.getCountryCode()) ? "EU" : twcAlert.getCountryCode());

				// TABLE.get returns null for an unknown key, which is the signal to use the
				// provider severity code instead.
				Integer colorCode = TWCAlertColorCode.TABLE.get(key);
				if (colorCode == null) {
					colorCode = twcAlert.getSeverityCode();
				}else {
					SLog.d("", "colorCode is null - phenomena : " +  twcAlert.getPhenomena() +" significance : "+ twcAlert.getSignificance());
				}


				WXAlert wxAlert = new WXAlert.Builder()
						.setDetailKey(twcAlert.getDetailKey())
						.setEventDescription(twcAlert.getEventDescription())
						.setSeverityCode(colorCode)
						.setExpireTime(twcAlert.getExpireTimeUTC().intValue())
						.setIssueTime(twcAlert.getIssueTimeLocal())
						.setIssueTimeZone(twcAlert.getIssueTimeLocalTimeZone())
						.setlinkURL(linkURI)
						.setPhenomena(twcAlert.getPhenomena())
						.setSignificance(twcAlert.getSignificance())
						.build();

				wxAlerts.add(wxAlert);
			}
		}

		return wxAlerts;
	}

	/**
	 * Appends detailKey=<value> to whatever raw query the URL already has, joined with '&'. For
	 * example, a URL with query lang=en and detail key "a b" gives lang=en&detailKey=a+b, because
	 * URLEncoder form-encodes a space as '+'. Any exception, such as a malformed URI, is logged,
	 * and the method then returns null.
	 */
	private String appendDetailKeyToAlertURI(String alertURI, String detailKey) {
		try {
			URI uri = new URI(alertURI);
			// getRawQuery keeps existing percent-escapes, so the query is not encoded a second
			// time when it is set back with encodedQuery.
			StringBuilder query = new StringBuilder(uri.getRawQuery() == null ? "" : uri.getRawQuery());
			if (query.length() > 0) {
				query.append('&');
			}
			// The value is form-encoded here, and the query is then set on the link as already
			// encoded.
			query.append(URLEncoder.encode("detailKey", "UTF-8")).append('=').append(URLEncoder.encode(detailKey, "UTF-8"));

			Uri newUri = Uri.parse(alertURI).buildUpon().encodedQuery(query.toString()).build();
			return newUri.toString();
		}catch (Exception e) {
			SLog.e("", "" + e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Turns at most the first three CMS playlist items into web menu entries of type 4. Each entry
	 * has a title, the first image variant and the relative path prefixed with the site root. Null
	 * playlists give an empty list, which getWeather then extends with the radar entry.
	 */
	private List<WXWebMenu> getCmsPlaylist(TWCCommonLocalGSon twcCommonLocalGSon) {
		List<WXWebMenu> buffer = new ArrayList<>();
		List<TwcV3CmsPartnerPlaylist> twcV3CmsPartnerPlaylists = twcCommonLocalGSon.getV3CmsPartnerPlaylist();

		if (twcV3CmsPartnerPlaylists != null) {
			int size = twcV3CmsPartnerPlaylists.size() < 3 ? twcV3CmsPartnerPlaylists.size() : 3;
			for (int i = 0; i < size; i++) {
				String previewImg = twcV3CmsPartnerPlaylists.get(i).getVariants().get0();
				// The playlist URL is a site-relative path, so it is prefixed with the site root.
				// Unlike getVideoList, no partner parameter is added here.
				String contentUrl = "https://weather.com" + twcV3CmsPartnerPlaylists.get(i).getUrl();
				contentUrl = String.format("%s", contentUrl);

				buffer.add(new WXWebMenu(4, twcV3CmsPartnerPlaylists.get(i).getTitle(), previewImg, contentUrl, 0L));
			}
		}
		return buffer;
	}



	/**
	 * Returns null for a null list and otherwise one WXDailyObservation per forecast day, in input
	 * order. Each day has a day condition, a night condition and a web URL whose fragment holds
	 * the day's position in the list.
	 */
	private List<WXDailyObservation> getDailyForecast(List<TWCForecastDayGSon> twcForecastDayGSonList, int defaultMaxTemp, String forecastDailyUrl) throws NullPointerException {
		List<WXDailyObservation> wxDailyObservationList = new ArrayList<WXDailyObservation>();

		if (twcForecastDayGSonList != null) {
			for (TWCForecastDayGSon twcForecastDayGSon : twcForecastDayGSonList) {
				// Time Info
				WXTime wxTime = getTime(twcForecastDayGSon);

				// Condition Info - 일별은 Min/Max로 내려온다.
				List<WXIndex> dayIndexes = new ArrayList<WXIndex>();
				// The precipitation index is added only when the part-of-day block exists, so a
				// day without a day block gets an empty index list.
				WXPrecipitation dayPrecipitation = getPrecipitation(twcForecastDayGSon.getDay());
				if (dayPrecipitation != null) {
					WXIndex precipitationIndex = getIndex(0, 2,
							dayPrecipitation.getProbability(), null, dayPrecipitation.getProbabilityType(), forecastDailyUrl);
					dayIndexes.add(precipitationIndex);
				}
				// If the day block is null, the night block supplies the "day" condition fields.
				// The night condition below always reads the night block directly.
				TWCDaynNightGSon dayPart = twcForecastDayGSon.getDay() != null ? twcForecastDayGSon.getDay() : twcForecastDayGSon.getNight();
				WXCondition dayCondition = new WXCondition.Builder()
						.setExternalCode(dayPart.getIconCode())
						.setInternalCode(WXIconNumConverter.getCode("TWC", dayPart.getIconCode()))
						.setTemp(dayPart.getTemp())
						.setMaxTemp(twcForecastDayGSon.getMaxTemp() != null ? twcForecastDayGSon.getMaxTemp() : defaultMaxTemp)
						.setMinTemp(twcForecastDayGSon.getMinTemp())
						.setWeatherText(dayPart.getPhrase32char())
						.setNarrative(dayPart.getNarrative())
						.setIndexList(dayIndexes)
						.build();

				List<WXIndex> nightIndexes = new ArrayList<WXIndex>();
				WXPrecipitation nightPrecipitation = getPrecipitation(twcForecastDayGSon.getNight());
				if (nightPrecipitation != null) {
					WXIndex precipitationIndex = getIndex(0, 2,
							nightPrecipitation.getProbability(), null, nightPrecipitation.getProbabilityType(), forecastDailyUrl);
					nightIndexes.add(precipitationIndex);
				}
				WXCondition nightCondition = new WXCondition.Builder()
						.setExternalCode(twcForecastDayGSon.getNight().getIconCode())
						.setInternalCode(WXIconNumConverter.getCode("TWC", twcForecastDayGSon.getNight().getIconCode()))
						.setTemp(twcForecastDayGSon.getNight().getTemp())
						.setMaxTemp(twcForecastDayGSon.getMaxTemp() != null ? twcForecastDayGSon.getMaxTemp() : defaultMaxTemp)
						.setMinTemp(twcForecastDayGSon.getMinTemp())
						.setWeatherText(twcForecastDayGSon.getNight().getPhrase32char())
						.setNarrative(twcForecastDayGSon.getNight().getNarrative())
						.setIndexList(nightIndexes)
						.build();

				// The fragment is "detailIndex" followed by the entry's position from indexOf, so
				// the third day yields #detailIndex2 on the daily page URL.
				Uri.Builder builder = Uri.parse(forecastDailyUrl).buildUpon();
				builder.fragment("detailIndex" + twcForecastDayGSonList.indexOf(twcForecastDayGSon));
				String updatedForecastDailyUrl = builder.build().toString();

				// Base Forecast
				WXObservation baseForecast = new WXObservation.Builder()
						.setCondition(dayCondition)
						.setTime(wxTime)
						.setWebUrl(updatedForecastDailyUrl)
						.build();

				// The day condition, time and web URL go into a base observation whose parameters
				// seed the daily builder. The night condition is then added on top.
				WXDailyObservation wxDailyObservation = new WXDailyObservation.DailyBuilder(baseForecast.getParam())
						.setNightCondition(nightCondition)
						.build();
				wxDailyObservationList.add(wxDailyObservation);
			}
		} else {
			return null;
		}

		return wxDailyObservationList;
	}

	/**
	 * Returns null for a null list and otherwise one hourly observation per entry. Each carries
	 * the hour's condition with its indexes, the valid time with a day/night flag, and the hourly
	 * page URL with a #detailIndexN fragment for its position.
	 */
	private List<WXHourlyObservation> getHourlyForecast(List<TWCForecastHourGSon> twcForecastHourGSonList, String forecastHourlyUrl) throws NullPointerException {
		List<WXHourlyObservation> wxHourlyObservationList = new ArrayList<WXHourlyObservation>();

		if (twcForecastHourGSonList != null) {
			for (TWCForecastHourGSon twcForecastHourGSon : twcForecastHourGSonList) {
				WXCondition wxCondition = getCondition(twcForecastHourGSon, forecastHourlyUrl);

				// Time Info
				WXTime wxTime = getTime(twcForecastHourGSon);

				Uri.Builder builder = Uri.parse(forecastHourlyUrl).buildUpon();
				builder.fragment("detailIndex" + twcForecastHourGSonList.indexOf(twcForecastHourGSon));
				String updatedForecastHourlyUrl = builder.build().toString();

				// Base Forecast
				WXObservation baseForecast = new WXObservation.Builder()
						.setCondition(wxCondition)
						.setTime(wxTime)
						.setWebUrl(updatedForecastHourlyUrl)
						.build();

				WXHourlyObservation wxHourlyObservation = new WXHourlyObservation.Builder(baseForecast.getParam()).build();
				wxHourlyObservationList.add(wxHourlyObservation);
			}
		} else {
			return null;
		}

		return wxHourlyObservationList;
	}

	/**
	 * Combines the page URL, the observation time and the current condition into one
	 * WXCurrentObservation. It returns null only when the input itself is null.
	 */
	private WXCurrentObservation getCurrentObservation(TWCCommonLocalGSon twcCommonLocalGSon, String key) {
		WXCurrentObservation wxCurrentObservation = null;

		if (twcCommonLocalGSon != null) {
			// Web Url
			TWCLinksGSon twcLinksGSon = twcCommonLocalGSon.getTWCLinksGSon();
			// Missing links leave the URL empty, so the default web URL is used below.
			String currentWebUrl = twcLinksGSon != null ? twcLinksGSon.getWeb() : "";
			// getWebUrl replaces an empty or null link with a default URL built from the location
			// key, so the current observation always gets a non-empty URL.
			currentWebUrl = getWebUrl(currentWebUrl, key);

			// Time Info
			WXTime wxTime = getTime(twcCommonLocalGSon);

			// TWCObservationCurrentGSon
			WXCondition wxCondition = getCurrentCondition(twcCommonLocalGSon, currentWebUrl);

			// WXCurrentObservation
			wxCurrentObservation = new WXCurrentObservation.Builder()
					.setCondition(wxCondition)
					.setTime(wxTime)
					.setWebUrl(currentWebUrl)
					.build();
		}
		return wxCurrentObservation;
	}


	/**
	 * Splits the part-of-day pop into per-type probabilities. Only the one matching precipType
	 * gets pop, and the others are 0. For example, type "rain" with pop 40 gives rain 40, snow 0,
	 * hail 0 and overall 40. The hail amount is always the converted value of "0", and the total
	 * amount adds rain, snow and hail.
	 */
	private WXPrecipitation getPrecipitation(TWCDaynNightGSon TWCDaynNightGSon) {
		WXPrecipitation wxPrecipitation = null;

		if (TWCDaynNightGSon != null) {
			int rainProbability = getRainProbability(TWCDaynNightGSon.getPrecipType(), TWCDaynNightGSon.getPop());
			int snowProbability = getSnowProbability(TWCDaynNightGSon.getPrecipType(), TWCDaynNightGSon.getPop());
			int hailProbability = getPreciptationProbability(TWCDaynNightGSon.getPrecipType(), TWCDaynNightGSon.getPop());
			int precipitationProability = TWCDaynNightGSon.getPop();
			double rainAmount = WXMapperUtil.getDoubleValue(TWCDaynNightGSon.getQpf());
			double snowAmount = WXMapperUtil.getDoubleValue(TWCDaynNightGSon.getSnowQpf());
			double hailAmount = WXMapperUtil.getDoubleValue("0");
			double precipitationAmount = rainAmount + snowAmount + hailAmount;

			wxPrecipitation = new WXPrecipitation.Builder()
					.setPrecipitationProbability(precipitationProability)
					.setRainProbability(rainProbability)
					.setSnowProbability(snowProbability)
					.setHailProbability(hailProbability)
					.setPrecipitationAmount(precipitationAmount)
					.setRainAmount(rainAmount)
					.setSnowAmount(snowAmount)
					.setHailAmount(hailAmount)
					.build();
		}
		return wxPrecipitation;
	}

	/**
	 * Same mapping as the day/night overload, applied to the fields of an hourly forecast entry.
	 */
	private WXPrecipitation getPrecipitation(TWCForecastHourGSon twcForecastHourGSon) {
		WXPrecipitation wxPrecipitation = null;

		if (twcForecastHourGSon != null) {
			int rainProbability = getRainProbability(twcForecastHourGSon.getPrecipType(), twcForecastHourGSon.getPop());
			int snowProbability = getSnowProbability(twcForecastHourGSon.getPrecipType(), twcForecastHourGSon.getPop());
			int hailProbability = getPreciptationProbability(twcForecastHourGSon.getPrecipType(), twcForecastHourGSon.getPop());
			int precipitationProability = twcForecastHourGSon.getPop();
			double rainAmount = WXMapperUtil.getDoubleValue(twcForecastHourGSon.getQpf());
			double snowAmount = WXMapperUtil.getDoubleValue(twcForecastHourGSon.getSnowQpf());
			double hailAmount = WXMapperUtil.getDoubleValue("0");
			double precipitationAmount = rainAmount + snowAmount + hailAmount;

			wxPrecipitation = new WXPrecipitation.Builder()
					.setPrecipitationProbability(precipitationProability)
					.setRainProbability(rainProbability)
					.setSnowProbability(snowProbability)
					.setHailProbability(hailProbability)
					.setPrecipitationAmount(precipitationAmount)
					.setRainAmount(rainAmount)
					.setSnowAmount(snowAmount)
					.setHailAmount(hailAmount)
					.build();
		}
		return wxPrecipitation;
	}

    /**
     * Returns pop only when precipType is exactly "rain", and 0 otherwise, including when
     * precipType is null.
     */
    private static int getRainProbability(String precipType, int pop) {
        int rainProbability = 0;
        if (PRECIP_TYPE_RAIN.equals(precipType)) {
            rainProbability = pop;
        }
        return rainProbability;
    }

    private static int getSnowProbability(String precipType, int pop) {
        int snowProbability = 0;
        if (PRECIP_TYPE_SNOW.equals(precipType)) {
            snowProbability = pop;
        }
        return snowProbability;
    }

    /**
     * Returns pop only when precipType is exactly "precip". getPrecipitation stores this value as
     * the hail probability.
     */
    private static int getPreciptationProbability(String precipType, int pop) {
        int preciptationProbability = 0;
        if (PRECIP_TYPE_PRECIP.equals(precipType)) {
            preciptationProbability = pop;
        }
        return preciptationProbability;
    }

	/**
	 * Builds the current condition's index list in a fixed order. The order is humidity (two
	 * entries), UV (two entries), sunrise, sunset, today's day and night precipitation with
	 * amounts, pollen, running, driving difficulty, wind and air quality. It expects the current
	 * observation, location point, at least one daily forecast, the three life-index sections and
	 * the air-quality block to be present.
	 */
	private List<WXIndex> getIndexList(TWCCommonLocalGSon twcCommonLocalGSon, String currentWebUrl) {
		List<WXIndex> indexList = new ArrayList<WXIndex>();

		if (twcCommonLocalGSon != null) {
			TWCLinksGSon twcLinksGSon = twcCommonLocalGSon.getTWCLinksGSon();
			TWCObservationCurrentGSon twcObservationCurrentGSon = twcCommonLocalGSon.getTWCObservationCurrentGSon();

			// Humidity
			String humidityWebUrl = getIndexWebLink(27, twcLinksGSon, currentWebUrl);
			// The same humidity value is emitted twice, with categories 2 and 8. Both share the
			// humidity page link.
			WXIndex curHumidity = getIndex(27, 2,
					twcObservationCurrentGSon.getRelativeHumidity(), null, 0, humidityWebUrl);
			indexList.add(curHumidity);
			WXIndex dewPoint = getIndex(27, 8,
					twcObservationCurrentGSon.getRelativeHumidity(), null, 0, humidityWebUrl);
			indexList.add(dewPoint);

			// UV Index
			String uvIndexWebUrl = getIndexWebLink(1, twcLinksGSon, currentWebUrl);
			WXIndex curUvIndex = getIndex(1, 2,
					twcObservationCurrentGSon.getUvIndex(), twcObservationCurrentGSon.getUvDescription(), 0, uvIndexWebUrl);
			indexList.add(curUvIndex);
			WXIndex curUvDescription = getIndex(1, 8,
					twcObservationCurrentGSon.getUvIndex(), twcObservationCurrentGSon.getUvDescription(), 0, uvIndexWebUrl);
			indexList.add(curUvDescription);

			// Sunrise, Sunset
			TWCObservationCurrentGSon twcCurrentObservationsGSon = twcCommonLocalGSon.getTWCObservationCurrentGSon();
			TWCLocationPointGSon twcLocationPointGSon = twcCommonLocalGSon.getTWCLocationPointGSon();
			TWCLocationGSon twcLocationGSon = twcLocationPointGSon.getLocation();
			// Resolved the same way as in getTime. Only the raw (standard) offset is turned into
			// the zone string, so a DST shift is not included in it.
			TimeZone timeZone = getLocalTimeZone(twcLocationGSon, twcCurrentObservationsGSon);
			String localTimeZone = WXMapperUtil.getTimeZone(timeZone.getRawOffset());

			long sunriseAt;
			String sunriseTime;
			// Times arrive as epoch seconds in a string and are multiplied by 1000 to get
			// milliseconds. A missing or empty value gives the display text "--:--" and the value
			// 999, the same value getTime uses. A non-numeric string throws NumberFormatException.
			if (twcCurrentObservationsGSon.getSunriseTimeUtc() != null && !twcCurrentObservationsGSon.getSunriseTimeUtc().isEmpty()) {
				sunriseAt = Long.parseLong(twcCurrentObservationsGSon.getSunriseTimeUtc()) * 1000L;
				sunriseTime = WXMapperUtil.getTimeString(context, sunriseAt, localTimeZone);
			} else {
				sunriseTime = "--:--";
				sunriseAt = 999L;
			}
			long sunsetAt;
			String sunsetTime;
			if (twcCurrentObservationsGSon.getSunsetTimeUtc() != null && !twcCurrentObservationsGSon.getSunsetTimeUtc().isEmpty()) {
				sunsetAt = Long.parseLong(twcCurrentObservationsGSon.getSunsetTimeUtc()) * 1000L;
				sunsetTime = WXMapperUtil.getTimeString(context, sunsetAt, localTimeZone);
			} else {
				sunsetTime = "--:--";
				sunsetAt = 999L;
			}

			String sunriseWebUrl = getIndexWebLink(13, twcLinksGSon, currentWebUrl);
			WXIndex sunriseIndex = getIndex(13, 2,
					sunriseAt, sunriseTime, 0, sunriseWebUrl);
			indexList.add(sunriseIndex);

			String sunsetWebUrl = getIndexWebLink(14, twcLinksGSon, currentWebUrl);
			WXIndex sunsetIndex = getIndex(14, 2,
					sunsetAt, sunsetTime, 0, sunsetWebUrl);
			indexList.add(sunsetIndex);

			// precipitation index - today day
			List<TWCForecastDayGSon> twcForecastDayGSons = twcCommonLocalGSon.getTWCDailyForecastGSon().getTWCForecastGSons();
			// Entry 0 of the daily forecast list is treated as today, so an empty list throws
			// here.
			TWCForecastDayGSon today = twcForecastDayGSons.get(0);
			WXPrecipitation dayPrecipitation = getPrecipitation(today.getDay());
			if (dayPrecipitation != null) {
				WXIndex precipitationIndex = getIndex(0, 2,
						dayPrecipitation.getProbability(), null, dayPrecipitation.getProbabilityType(), currentWebUrl);
				indexList.add(precipitationIndex);
				WXIndex precipitationAmountIndex = getIndex(47, 2,
						(float)dayPrecipitation.getAmount(), null, dayPrecipitation.getProbabilityType(), currentWebUrl);
				indexList.add(precipitationAmountIndex);
			}
			// precipitation index - today night
			WXPrecipitation nightPrecipitation = getPrecipitation(today.getNight());
			if (nightPrecipitation != null) {
				// The night part uses index types 46 and 48, while the day part uses types 0 and
				// 47. The two halves of today are therefore stored as separate indexes.
				WXIndex precipitationIndex = getIndex(46, 2,
						nightPrecipitation.getProbability(), null, nightPrecipitation.getProbabilityType(), currentWebUrl);
				indexList.add(precipitationIndex);
				WXIndex precipitationAmountIndex = getIndex(48, 2,
						(float)nightPrecipitation.getAmount(), null, nightPrecipitation.getProbabilityType(), currentWebUrl);
				indexList.add(precipitationAmountIndex);
			}


			// Life Index
			// Pollen
			String pollenWebUrl = getIndexWebLink(10, twcLinksGSon, currentWebUrl);
			// getPollenIndex and getRunningIndex can return null, and that null is still added to
			// the list.
			WXIndex pollenIndex = getPollenIndex(twcCommonLocalGSon.getTWCLifeIndexPollenGSon().getTWCPollenForecast12HourGSon(), pollenWebUrl);
			indexList.add(pollenIndex);
			// Running weather
			String runningWeatherWebUrl  = getIndexWebLink(42, twcLinksGSon, currentWebUrl);
			WXIndex runningWeatherIndex = getRunningIndex(twcCommonLocalGSon.getTWCLifeIndexRunGSon().getTWCRunWeatherIndex1HourGSon(), runningWeatherWebUrl);
			indexList.add(runningWeatherIndex);
			// Driving Difficulty
			String drivingDifficultyWebUrl  = getIndexWebLink(30, twcLinksGSon, currentWebUrl);
			WXIndex drivingDifficultyIndex = getDrivingDifficultyIndex(twcCommonLocalGSon.getTWCLifeIndexDriveGSon().getTWCDrivingDifficultyIndexCurrentGSon(), drivingDifficultyWebUrl);
			indexList.add(drivingDifficultyIndex);

			// current wind index
			String windWebUrl = getIndexWebLink(18, twcLinksGSon, currentWebUrl);
			WXIndex windSpeed = getIndex(18, 2,
					twcObservationCurrentGSon.getWindSpeed(),
					WXMapperUtil.convertWindDirection(twcObservationCurrentGSon.getWindDirection()), 0, windWebUrl);
			indexList.add(windSpeed);

			// AQI index
			String aqiWebUrl = getIndexWebLink(26, twcLinksGSon, currentWebUrl);
			// The air-quality value and category index arrive as strings. Float.valueOf and
			// Integer.parseInt throw on non-numeric input, and nothing in this mapper catches
			// that.
			WXIndex aqiIndex = getIndex(26, 2,
					Float.valueOf(twcCommonLocalGSon.getAqi().getGlobalAirQuality().getAirQualityIndex()),
					twcCommonLocalGSon.getAqi().getGlobalAirQuality().getAirQualityCategory(),
					Integer.parseInt(twcCommonLocalGSon.getAqi().getGlobalAirQuality().getAirQualityCategoryIndex()), aqiWebUrl);
			indexList.add(aqiIndex);
		}

		return indexList;
	}

	/**
	 * Add indices related to Hourly forecast.
	 */
	private List<WXIndex> getIndexList(TWCForecastHourGSon twcForecastHourGSon, String hourlyForecastWebLink) {
		// Hourly indexes are wind, humidity, precipitation probability and amount (when a
		// precipitation block is built), and golf only when a golf index value is present. All of
		// them link to the hourly page URL.
		List<WXIndex> indexList = new ArrayList<WXIndex>();

		if (twcForecastHourGSon != null) {
			// wind
			WXIndex windSpeed = getIndex(18, 0,
					twcForecastHourGSon.getWspd(), WXMapperUtil.convertWindDirection(twcForecastHourGSon.getWdir()),
					0, hourlyForecastWebLink);
			indexList.add(windSpeed);

			// humidity
			WXIndex humidity = getIndex(27, 0,
					twcForecastHourGSon.getRh(), null, 0, hourlyForecastWebLink);
			indexList.add(humidity);

			// precipitation index & precipitiation amount index
			WXPrecipitation precipitation = getPrecipitation(twcForecastHourGSon);
			if (precipitation != null) {
				WXIndex precipitationIndex = getIndex(0, 0,
						precipitation.getProbability(), null, precipitation.getProbabilityType(), hourlyForecastWebLink);
				indexList.add(precipitationIndex);
				WXIndex precipitationAmountIndex = getIndex(47, 0,
						(float)precipitation.getAmount(), null, precipitation.getProbabilityType(), hourlyForecastWebLink);
				indexList.add(precipitationAmountIndex);
			}

			// golf index
			if (twcForecastHourGSon.getGolfIndex() != null) {
				int golfIndexLevel = twcForecastHourGSon.getGolfIndex();
				String golfCategory = twcForecastHourGSon.getGolfCategory();
				WXIndex golfIndex = getIndex(44, 1,
						golfIndexLevel, golfCategory, 0, hourlyForecastWebLink);
				indexList.add(golfIndex);
			}
		}

		return indexList;
	}


	/**
	 * Central factory for every WXIndex built here. The unit is always empty, and the value is a
	 * float, so integer inputs such as pop or epoch milliseconds are widened to float.
	 */
	private WXIndex getIndex(int type, int category, float value, String levelText, int level, String link) {
		return new WXIndex.Builder()
				.setType(type)
				.setCategory(category)
				.setLevel(level)
				.setLevelText(levelText)
				.setValue(value)
				.setWebUrl(link)
				.setUnit("")
				.build();
	}

	/**
	 * Reads the first grass, tree and ragweed entries and returns the index with the highest
	 * value. A null first element becomes level -1. Ties keep ragweed over tree and the earlier
	 * winner over grass. For example, weed 2, tree 4, grass 4 picks tree. The result gets priority
	 * 2, or the method returns null when none of the three lists has data.
	 */
	private WXIndex getPollenIndex(TWCPollenForecast12HourGSon twcPollenForecast12HourGSon, String tempLink) {
		WXIndex grassIndex = null;
		List<Integer> indexByGrass = twcPollenForecast12HourGSon.getGrassPollenIndex();
		List<String> categoryByGrass  = twcPollenForecast12HourGSon.getGrassPollenCategory();
		if (indexByGrass != null && indexByGrass.size() > 0) {
			int level = indexByGrass.get(0) == null ? -1 : indexByGrass.get(0);
			// The source lists are cleared after their first element is read, so mapping the same
			// object a second time finds them empty and produces no index.
			indexByGrass.clear();
			String levelText = "";
			if (categoryByGrass != null && categoryByGrass.size() > 0) {
				levelText = categoryByGrass.get(0);
				categoryByGrass.clear();
			}
			grassIndex = getIndex(10, 1, level, levelText, 0, tempLink);
		}
		WXIndex treeIndex = null;
		List<Integer> indexByTree = twcPollenForecast12HourGSon.getTreePollenIndex();
		List<String> categoryByTree = twcPollenForecast12HourGSon.getTreePollenCategory();
		if (indexByTree != null && indexByTree.size() > 0) {
			int level = indexByTree.get(0) == null ? -1 : indexByTree.get(0);
			indexByTree.clear();
			String levelText = "";
			if (categoryByTree != null && categoryByTree.size() > 0) {
				levelText = categoryByTree.get(0);
				categoryByTree.clear();
			}
			treeIndex = getIndex(10, 1, level, levelText, 0, tempLink);
		}
		WXIndex weedIndex = null;
		List<Integer> indexByWeed = twcPollenForecast12HourGSon.getRagweedPollenIndex();
		List<String> categoryByWeed = twcPollenForecast12HourGSon.getRagweedPollenCategory();
		if (indexByWeed != null && indexByWeed.size() > 0) {
			int level = indexByWeed.get(0) == null ? -1 : indexByWeed.get(0);
			indexByWeed.clear();
			String levelText = "";
			if (categoryByWeed != null && categoryByWeed.size() > 0) {
				levelText = categoryByWeed.get(0);
				categoryByWeed.clear();
			}
			weedIndex = getIndex(10, 1, level, levelText, 0, tempLink);
		}

		// Ragweed and tree are compared first. If both are absent, grass is used alone, because
		// getMaxIndex would return null for null arguments.
		WXIndex result = getMaxIndex(weedIndex, treeIndex);
		if (result != null) {
			result = getMaxIndex(result, grassIndex);
		} else {
			result = grassIndex;
		}

		if (result != null) {
			result.setPriority(2);
		}

		return result;
	}

	/**
	 * Picks the higher of the short-run and long-run values taken from the first list elements,
	 * and short-run wins ties. The chosen index gets priority 4. The method returns null when
	 * neither list has data, and like getPollenIndex it clears the lists after reading.
	 */
	private WXIndex getRunningIndex(TWCRunWeatherIndex1HourGSon twcRunWeatherIndex1HourGSon, String tempLink) {
		WXIndex longRunningIndex = null;
		List<Integer> longRunIndex = twcRunWeatherIndex1HourGSon.getLongRunWeatherIndex();
		List<String> longRunCategory = twcRunWeatherIndex1HourGSon.getLongRunWeatherCategory();
		if (longRunIndex != null && longRunIndex.size() > 0) {
			int level = longRunIndex.get(0) == null ? -1 : longRunIndex.get(0);
			longRunIndex.clear();
			String levelText = "";
			if (longRunCategory != null && longRunCategory.size() > 0) {
				levelText = longRunCategory.get(0);
				longRunCategory.clear();
			}
			longRunningIndex = getIndex(42, 1, level, levelText, 0, tempLink);
		}

		WXIndex shortRunningIndex = null;
		List<Integer> shortRunIndex = twcRunWeatherIndex1HourGSon.getShortRunWeatherIndex();
		List<String> shortRunCategory = twcRunWeatherIndex1HourGSon.getShortRunWeatherCategory();
		if (shortRunIndex != null && shortRunIndex.size() > 0) {
			int level = shortRunIndex.get(0) == null ? -1 : shortRunIndex.get(0);
			shortRunIndex.clear();
			String levelText = "";
			if (shortRunCategory != null && shortRunCategory.size() > 0) {
				levelText = shortRunCategory.get(0);
				shortRunCategory.clear();
			}
			shortRunningIndex = getIndex(42, 1, level, levelText, 0, tempLink);
		}

		WXIndex result = getMaxIndex(shortRunningIndex, longRunningIndex);
		if (result != null) {
			result.setPriority(4);
		}

		return result;
	}

	/**
	 * Returns the non-null argument when only one is present, null when neither is, and the first
	 * argument when the values are equal, since the comparison is >=.
	 */
	private WXIndex getMaxIndex(WXIndex weedIndex, WXIndex treeIndex) {
		if (weedIndex != null && treeIndex != null) {
			if (weedIndex.getValue() >= treeIndex.getValue()) {
				return weedIndex;
			} else {
				return treeIndex;
			}
		} else if (weedIndex != null && treeIndex == null) {
			return weedIndex;
		} else if (weedIndex == null && treeIndex != null) {
			return treeIndex;
		}
		return null;
	}

	/**
	 * Wraps the current driving-difficulty value and category in a single index. Unlike pollen and
	 * running, no priority is set.
	 */
	private WXIndex getDrivingDifficultyIndex(TWCDrivingDifficultyIndexCurrentGSon twcDrivingDifficultyIndexCurrentGSon, String tempLink) {
		return getIndex(30, 1,
				twcDrivingDifficultyIndexCurrentGSon.getDrivingDifficultyIndex(), twcDrivingDifficultyIndexCurrentGSon.getDrivingDifficultyCategory(),
				0, tempLink);
	}

	/**
	 * Builds the current observation's time. The epoch and sunrise/sunset values are converted
	 * from seconds to milliseconds, the zone string comes from the resolved zone's raw offset, and
	 * DST comes from the location's DST window. The update time is the device clock when mapping
	 * runs, and the day/night flag is fixed at 3.
	 */
	private WXTime getTime(TWCCommonLocalGSon twcCommonLocalGSon) {
		TWCObservationCurrentGSon twcObservationCurrentGSon = twcCommonLocalGSon.getTWCObservationCurrentGSon();
		TWCLocationPointGSon twcLocationPointGSon = twcCommonLocalGSon.getTWCLocationPointGSon();
		TWCLocationGSon twcLocationGSon = twcLocationPointGSon.getLocation();
		long epochTime = twcObservationCurrentGSon.getValidTimeUtc() * 1000L; //UTC데이터를 사용함으로 1000L임.
		TimeZone timeZone = getLocalTimeZone(twcLocationGSon, twcObservationCurrentGSon);
		String localTimeZone = WXMapperUtil.getTimeZone(timeZone.getRawOffset());
		// DST is decided only by whether now falls inside the location's DST window, independently
		// of which zone getLocalTimeZone picked.
		boolean isDst = isDaylight(twcLocationGSon.getDstStart(), twcLocationGSon.getDstEnd());

		long sunriseTime, sunsetTime;
		if (twcObservationCurrentGSon.getSunriseTimeUtc() != null && !twcObservationCurrentGSon.getSunriseTimeUtc().isEmpty()) {
			sunriseTime = Long.parseLong(twcObservationCurrentGSon.getSunriseTimeUtc()) * 1000L;
		} else {
			// 999 is the fallback for a missing sunrise or sunset, the same value getIndexList
			// stores for those indexes.
			sunriseTime = 999L;
		}
		if (twcObservationCurrentGSon.getSunsetTimeUtc() != null && !twcObservationCurrentGSon.getSunsetTimeUtc().isEmpty()) {
			sunsetTime = Long.parseLong(twcObservationCurrentGSon.getSunsetTimeUtc()) * 1000L;
		} else {
			sunsetTime = 999L;
		}

		long updateTime = System.currentTimeMillis();

		WXTime wxTime = new WXTime.Builder()
				.setEpochTime(epochTime)
				.setTimeZone(localTimeZone)
				.setDST(isDst)
				.setSunRiseTime(sunriseTime)
				.setSunSetTime(sunsetTime)
				.setUpdateTime(updateTime)
				.setDayOrNight(3)
				.build();

		return wxTime;
	}

	/**
	 * Hourly entries carry only the valid time in milliseconds and a day/night flag. The time
	 * zone, DST and sunrise/sunset fields are not set here.
	 */
	private WXTime getTime(TWCForecastHourGSon twcForecastHourGSon) {
		long epochTime = twcForecastHourGSon.getFcstValid() * 1000L; //UTC데이터를 사용함으로 1000L임.

		// 1 = day, 2 = night
		int dayOrNight = 2;
		// Only the exact indicator "D" means day. Any other value, including null, gives the night
		// flag 2.
		if ("D".equals(twcForecastHourGSon.getDayInd())) {
			dayOrNight = 1;
		}

		WXTime wxTime = new WXTime.Builder()
				.setEpochTime(epochTime)
				.setDayOrNight(dayOrNight)
				.build();

		return wxTime;
	}

	/**
	 * Daily entries set only the valid time in milliseconds, with the day/night flag fixed at 3.
	 */
	private WXTime getTime(TWCForecastDayGSon twcForecastDayGSon) {
		long epochTime = twcForecastDayGSon.getFcstValid() * 1000L; //UTC데이터를 사용함으로 1000L임.

		WXTime wxTime = new WXTime.Builder()
				.setEpochTime(epochTime)
				.setDayOrNight(3)
				.build();

		return wxTime;
	}

	/**
	 * Returns the given url, or a default url built from the key when it is empty.
	 * @param url
	 * @param key
	 * @return
	 */
	private String getWebUrl(String url, String key) {
		String result = null;
		String language = Locale.getDefault().getDisplayLanguage();

		// A null or empty URL is replaced by the default "today" page for the key. Any other URL
		// is returned unchanged.
		if (url == null || url.length() == 0) {
			result = makeDefaultURL(language, key, "today");
		} else {
			result = url;
		}

		return result;
	}

	/**
	 * With an empty city id or type, it returns the bare site root. Otherwise it returns a page
	 * path with a par parameter tagged with the sales code. For example, type "today" and id "abc"
	 * give /weather/today/l/abc?par=…_<sales code>.
	 */
	private static String makeDefaultURL(String language, String cityId, String type) {
		if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(type)) return "https://weather.com";

		return "https://weather.com/weather/" + type + "/l/" + cityId + "?par=exampleco_widget" + "_" + WXPropertiesInterface.get().getSalesCode();
	}

	/**
	 * Chooses the location's time zone, trying sources in order. An active DST window uses the
	 * offset from the DST start timestamp; otherwise the IANA name; otherwise the offset in the
	 * observation's local time. The device default is used when none apply or the location is
	 * null. Only the first source that applies is used.
	 */
	private static TimeZone getLocalTimeZone(TWCLocationGSon twcLocation, TWCObservationCurrentGSon twcCurrentObservation) {
		TimeZone defaultTimeZone = TimeZone.getDefault();

		if (twcLocation != null) {
			TimeZone serverTimeZone = null;
			TimeZone observationTimeZone = null;

			String timeZone = twcLocation.getIanaTimeZone();

			if (isDaylight(twcLocation.getDstStart(), twcLocation.getDstEnd())) {
				serverTimeZone = getTimezoneFromTWCTime(twcLocation.getDstStart());
				defaultTimeZone = serverTimeZone;
				SLog.d("", "DST timezone will be used");

			} else if (!TextUtils.isEmpty(timeZone)) {
				// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad IANA
				// name yields a zero offset, not the device zone.
				serverTimeZone = TimeZone.getTimeZone(timeZone);
				defaultTimeZone = serverTimeZone;
				SLog.d("", "server timezone will be used");

			} else if (twcCurrentObservation != null) {
				observationTimeZone = getTimezoneFromTWCTime(twcCurrentObservation.getValidTimeLocal());
				defaultTimeZone = observationTimeZone;
				SLog.d("", "observation timezone will be used");

			} else {
				SLog.d("", "device default timezone will be used");
			}
		}
		SLog.d("", "raw offset of parsed timezone=" + defaultTimeZone.getRawOffset());
		return defaultTimeZone;
	}

	/**
	 * Takes the last five characters of an ISO-style timestamp as a ±HHMM offset and turns it into
	 * a GMT zone ID. For example, "…T02:00:00-0500" → "-0500" → "GMT-05:00". A null or too-short
	 * string throws inside the try, and the method returns the device default zone.
	 */
	private static TimeZone getTimezoneFromTWCTime(String formatedTwcTime) {
		TimeZone server = null;
		String stringTimezone = null;

		try {
			int size = formatedTwcTime.length();
			stringTimezone = formatedTwcTime.substring(size - 5, size);

			StringBuilder sb = new StringBuilder();
			sb.append("GMT");
			sb.append(stringTimezone.substring(0, 3));
			sb.append(":");
			sb.append(stringTimezone.substring(3, 5));

			stringTimezone = sb.toString();

			SLog.e("", "Timezone is calculated by the given TWC time: original=" + formatedTwcTime + ", timezone=" + stringTimezone);

			server = TimeZone.getTimeZone(stringTimezone);
		} catch (Exception e) {
			SLog.e("", e.getMessage());

			SLog.e("", "Device default timezone will be used");
			server = TimeZone.getDefault();
		}

		return server;
	}

	/**
	 * True only when both timestamps are present, parse with the pattern yyyy-MM-dd'T'HH:mm:ssZ,
	 * and the current time lies between them, inclusive. Missing or empty inputs and parse
	 * failures all give false.
	 */
	private static boolean isDaylight(String strStart, String strEnd) {
		boolean isDST = false;
		long start = 0;
		long end = 0;

		if (strStart != null && strEnd != null && !strStart.isEmpty() && !strEnd.isEmpty()) {
			try {
				SimpleDateFormat frmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				start = frmt.parse(strStart).getTime();
				end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(strEnd).getTime();

            } catch (ParseException e) {
            	SLog.e("", "" + e.getLocalizedMessage(), e);
                return isDST;
            }

			long current = System.currentTimeMillis();

			// A start later than the end describes a window that crosses the year boundary. If now
			// is past the start, the end moves forward one year; otherwise the start moves back
			// one year. For example, start Nov 1 and end Mar 8 with now in December gives end Mar
			// 8 of the next year, and now lies inside the window.
			if (start > end) {
				SLog.w("", "reversed DST: start=" + start + ", end=" + end);

				if (current >= start){
					end += + ONE_YEAR;
				} else {
					start -= ONE_YEAR;
				}

				SLog.w("", "recalculated DST: start=" + start + ", end=" + end);
			}

			if (current >= start && current <= end) {
				isDST = true;
			}

			SLog.w("", "DST=" + isDST);
		}

		return isDST;
	}


	/**
	 * Picks the links-block field for an index type and falls back to defaultValue when the block
	 * is null, the type has no case, or the chosen link is empty. Type 42 always gets the default.
	 */
	private String getIndexWebLink(int type, TWCLinksGSon links, String defaultValue) {
		if (links == null) return defaultValue;
		String link = null;

		switch (type) {
			case 13: link = links.getWebSunrise();
				break;
			case 14: link = links.getWebSunset();
				break;
			case 10: link = links.getWebAllergy();
				break;
			case 26: link = links.getWebAirQuality();
				break;
			case 42: link = defaultValue;
				break;
			case 30: link = links.getWebRadarDrivingDifficulty();
				break;
			case 1: link = links.getWebUVIndex();
				break;
			case 18: link = links.getWebWind();
				break;
			case 27: link = links.getWebHumidity();
				break;
		}

		if (!TextUtils.isEmpty(link)) {
			return link;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Builds the current condition from the observation and today's forecast entry. Temperatures
	 * come from the observation, while the maximum and minimum come from daily entry 0. The
	 * narrative is always empty, and the index list comes from getIndexList with the same page
	 * URL.
	 */
	private WXCondition getCurrentCondition(TWCCommonLocalGSon twcCommonLocalGSon, String currentWebUrl) {
		TWCObservationCurrentGSon twcObservationCurrentGSon = twcCommonLocalGSon.getTWCObservationCurrentGSon();

		// External code
		int externalCode = twcObservationCurrentGSon.getIconCode();

		// Internal code
		int internalCode = WXIconNumConverter.getCode("TWC", externalCode);

		// Temp
		float temp = twcObservationCurrentGSon.getTemperature();

		// Feels Like Temp
		float feelsLikeTemp = twcObservationCurrentGSon.getTemperatureFeelsLike();

		// Max Temp
		List<TWCForecastDayGSon> twcForecastDayGSons = twcCommonLocalGSon.getTWCDailyForecastGSon().getTWCForecastGSons();
		TWCForecastDayGSon today = twcForecastDayGSons.get(0);
		// Today's forecast maximum can be null, in which case the running maximum since 7 AM from
		// the observation is used.
		float maxTemp = today.getMaxTemp() != null ? today.getMaxTemp() : twcObservationCurrentGSon.getTemperatureMaxSince7Am();

		// Min Temp
		float minTemp = today.getMinTemp();

		// Yesterday Max/Min Temp
		float yesterdayMaxTemp = twcObservationCurrentGSon.getTemperatureMax24Hour();
		// The yesterday minimum and maximum fields are filled from the observation's 24-hour
		// extremes.
		float yesterdayMinTemp = twcObservationCurrentGSon.getTemperatureMin24Hour();

		// Weather Text
		String weatherText = twcObservationCurrentGSon.getWxPhraseLong() == null ? "" : twcObservationCurrentGSon.getWxPhraseLong();

		// Narrative
		String narrative = "";

		// Index List
		List<WXIndex> indexList = getIndexList(twcCommonLocalGSon, currentWebUrl);

		// Weather Condition
		WXCondition wxCondition = new WXCondition.Builder()
				.setExternalCode(externalCode)
				.setInternalCode(internalCode)
				.setTemp(temp)
				.setFeelsLikeTemp(feelsLikeTemp)
				.setMaxTemp(maxTemp)
				.setMinTemp(minTemp)
				.setYesterdayMaxTemp(yesterdayMaxTemp)
				.setYesterdayMinTemp(yesterdayMinTemp)
				.setWeatherText(weatherText)
				.setNarrative(narrative)
				.setIndexList(indexList)
				.build();

		return wxCondition;
	}

	/**
	 * Builds an hourly condition from the icon code, temperature, feels-like temperature and short
	 * phrase, with an empty narrative. A null phrase becomes an empty string, and the indexes come
	 * from the hourly getIndexList overload.
	 */
	private WXCondition getCondition(TWCForecastHourGSon twcForecastHourGSon, String hourlyForecastUrl) {
		// External code
		int externalCode = twcForecastHourGSon.getIconCode();

		// Internal code
		int internalCode = WXIconNumConverter.getCode("TWC", externalCode);

		// Temp
		float temp = twcForecastHourGSon.getTemp();

		// Feels Like Temp
		float feelsLikeTemp = twcForecastHourGSon.getFeelsLike();

		// Weather Text
		String weatherText = twcForecastHourGSon.getPhrase32char() == null ? "" : twcForecastHourGSon.getPhrase32char();

		// Narrative
		String narrative = "";

		// Index List
		List<WXIndex> indexList = getIndexList(twcForecastHourGSon, hourlyForecastUrl);

		// Weather Condition
		WXCondition wxCondition = new WXCondition.Builder()
				.setExternalCode(externalCode)
				.setInternalCode(internalCode)
				.setTemp(temp)
				.setFeelsLikeTemp(feelsLikeTemp)
				.setWeatherText(weatherText)
				.setNarrative(narrative)
				.setIndexList(indexList)
				.build();

		return wxCondition;
	}

	/**
	 * Turns at most the first three playlist items into content entries and uses the first entry's
	 * URL as the home URL. The list must therefore contain at least one item, or content.get(0)
	 * throws.
	 */
	@Override
    public WXWebContent getVideoList(List<TwcV3CmsPartnerPlaylist> twcV3CmsPartnerPlaylists) {
		List<WXWebContentInfo> content = new ArrayList<>();

		// At most the first three playlist items are used.
		List<TwcV3CmsPartnerPlaylist> subList = twcV3CmsPartnerPlaylists.subList(0, Math.min(3, twcV3CmsPartnerPlaylists.size()));

		for (TwcV3CmsPartnerPlaylist twcV3CmsPartnerPlaylist : subList) {
			String url = twcV3CmsPartnerPlaylist.getUrl();

			// The partner tag is added when it is absent and then always gets the sales code
			// appended, so every URL ends up with one tagged par parameter. It is joined with '&'
			// when the URL already has a query.
			if (url.contains("par=exampleco_widget")) {
				url = "https://weather.com" + url;
			} else {
				url = "https://weather.com" + url + (url.contains("?") ? "&" : "?") + "par=exampleco_widget";
			}
			// Append the sales code to the partner parameter.
			url = url.replace("par=exampleco_widget", "par=exampleco_widget"+"_"+WXPropertiesInterface.get().getSalesCode());

			// The image is the first variant and the title is taken as it is from the playlist
			// item.
			content.add(new WXWebContentInfo.Builder()
					.setImage(twcV3CmsPartnerPlaylist.getVariants().get0())
					.setTitle(twcV3CmsPartnerPlaylist.getTitle())
					.setUrl(url)
					.build());
		}

		return new WXWebContent.Builder()
				.setType(1)
		        .setHome(content.get(0).getUrl())
				.setContent(content)
				.setUpdateTime(System.currentTimeMillis())
				.build();
    }

	/**
	 * Returns null for null input. Otherwise it always returns an insight with the current time.
	 * Its Major part is filled only when the covid19 section exists, and is left with unset fields
	 * when that section is absent.
	 */
	@Override
	public WXWebInsight getInsightContent(TWCInsightContentGson TWCHubContentsGSons, String key) {
		if (TWCHubContentsGSons == null) return null;

		WXWebInsight wxWebHubContent = null;

		WXWebInsightContent.Major major = new WXWebInsightContent.Major();

		TWCInsightContentGson.Covid19Gson covid19Gson = TWCHubContentsGSons.covid19;
		if (covid19Gson != null) {

			//contents
			List<WXWebInsightContent.MajorContent> majorContentList = new ArrayList<WXWebInsightContent.MajorContent>();
			WXWebInsightContent.MajorContent content = new WXWebInsightContent.MajorContent();
			content.title = "Confirmed Cases";
			// NumberFormat.getInstance uses the default locale, so 12345 shows as "12,345" in an
			// English locale and with that locale's grouping elsewhere.
			content.description = (NumberFormat.getInstance().format(covid19Gson.dailyNewCases));
			content.subDescription = "";
			majorContentList.add(content);

			content = new WXWebInsightContent.MajorContent();
			content.title = "Deaths";
			content.description = (NumberFormat.getInstance().format(covid19Gson.dailyNewDeaths));
			content.subDescription = "";
			majorContentList.add(content);

			major.contentName = "COVID - 19";
			major.contents = majorContentList;

			//major header
			major.locationName = covid19Gson.locationName;

			//url
			major.url = getWebUrl(covid19Gson.url, key);

			//source url
			major.subUrl = getWebUrl(covid19Gson.sourceUrl, key);

			//reportDate
			major.reportDate = covid19Gson.dailyNewReportDate;
		}

		// The insight object is built here whether or not the covid19 section filled the Major
		// part.
		wxWebHubContent = new WXWebInsight();
		wxWebHubContent.updateTime = System.currentTimeMillis();
		wxWebHubContent.major = major;

		return wxWebHubContent;
	}
}
