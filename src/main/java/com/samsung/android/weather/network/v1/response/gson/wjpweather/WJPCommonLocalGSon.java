/*
 * Holds one location's weather payload as flat fields: names and codes in several languages,
 * time-zone data, coordinates, current readings, index values, sixteen hourly slots, six daily
 * slots and a WJPUrlGSon. Every field has a getter and setter that only read or write it, with no
 * parsing, checks or copies. Gson fills the fields by reflection, so values absent from the input
 * stay null. Numeric values such as lat or min_temp are Strings that callers must parse
 * themselves.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPDayGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPUrlGSon;

public class WJPCommonLocalGSon extends GSonBase {

	String name;
	/**
	 * EngName, EngCountry and EngState sit beside name, country and state; nothing here derives
	 * one from the other, so each is filled only by its own key.
	 */
	String EngName;
	String country;
	String EngCountry;
	String code;
	String state;
	String EngState;
	String tz;
	String dst;
	String currentGmtOffset;
	String region_id;    /** 지역 대표 id **/
	String country_ja;    /** 국가명 **/
	/**
	 * country_en, city_ja, city_en, state_ja and state_en are separate keys from country and
	 * EngCountry; a response may fill one set and leave the other null.
	 */
	String country_en;
	String city_ja;
	String city_en;
	String state_ja;
	String state_en;
	/**
	 * lon and lat are kept as text; convert them to numbers where they are used, and handle a null
	 * or non-numeric value there.
	 */
	String lon;
	String lat;
	/**
	 * min_temp and max_temp are distinct from mint and maxt further down; each accessor pair
	 * touches only its own field.
	 */
	String min_temp;
	String max_temp;
	String uv;
	String zoomLevel;

	/**
	 * The key pm2.5 contains a dot and cannot be a Java identifier, so this annotation maps it
	 * onto pm25; without it Gson would look for a key named pm25 instead.
	 */
	@SerializedName("pm2.5")
	String pm25;

	/**
	 * Sixteen hourly entries are separate fields rather than an array, each read from its own
	 * numbered key. A key missing from the input leaves that slot null, so callers walking hour1
	 * to hour16 must check each one.
	 */
	WJPHourGSon hour1,
			hour2,
			hour3,
			hour4,
			hour5,
			hour6,
			hour7,
			hour8,
			hour9,
			hour10,
			hour11,
			hour12,
			hour13,
			hour14,
			hour15,
			hour16;

	/**
	 * Six daily entries follow the same pattern, one field per numbered key from day1 to day6,
	 * each possibly null.
	 */
	WJPDayGSon day1,
			day2,
			day3,
			day4,
			day5,
			day6;
	/**
	 * temp and wx hold the current reading as received; no unit or code conversion happens here.
	 */
	String temp;
	String wx;

	/**
	 * getAirdust and setAirdust appear above the airdust field; Java resolves fields regardless of
	 * source order, so the placement has no effect.
	 */
	public String getAirdust() {
		return airdust;
	}

	public void setAirdust(String airdust) {
		this.airdust = airdust;
	}

	String airdust;

	String sitelink;
	String date;
	String time;

	String maxt;
	String mint;

	String pop;
	String obsDaylight;
	/**
	 * timeZone and timeZoneAbbreviation coexist with tz, dst and currentGmtOffset; each is filled
	 * from its own key and none is computed from another here.
	 */
	String timeZone;
	String timeZoneAbbreviation;
	String press;
	String sunrise;    /** 일출 **/
	String sunset;    /** 일몰 **/
	/**
	 * sens_temp through hasidx are stored exactly as received, with no range or format check.
	 */
	String sens_temp;
	String pollen;   /** 화분 수치 **/
	String discomfort;
	String dryskin;
	String feel;
	String heat;
	String heatstroke;
	String icon;
	String hasidx;

	String cc;

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * urls is a nested object; when its key is absent the field is null and getUrls returns null,
	 * so callers must check before using it.
	 */
	WJPUrlGSon urls;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEngCountry() {
		return EngCountry;
	}

	/**
	 * The field is capitalized and the parameter is not, which is why the bare EngCountry on the
	 * left is the field; giving the parameter the same name would assign it to itself.
	 */
	public void setEngCountry(String engCountry) {
		EngCountry = engCountry;
	}

	public String getCurrentGmtOffset() {
		return currentGmtOffset;
	}

	public void setCurrentGmtOffset(String currentGmtOffset) {
		this.currentGmtOffset = currentGmtOffset;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getCountry_ja() {
		return country_ja;
	}

	public void setCountry_ja(String country_ja) {
		this.country_ja = country_ja;
	}

	public String getCountry_en() {
		return country_en;
	}

	public void setCountry_en(String country_en) {
		this.country_en = country_en;
	}

	public String getState_ja() {
		return state_ja;
	}

	public void setState_ja(String state_ja) {
		this.state_ja = state_ja;
	}

	public String getState_en() {
		return state_en;
	}

	public void setState_en(String state_en) {
		this.state_en = state_en;
	}

	public String getCity_ja() {
		return city_ja;
	}

	public void setCity_ja(String city_ja) {
		this.city_ja = city_ja;
	}

	public String getCity_en() {
		return city_en;
	}

	public void setCity_en(String city_en) {
		this.city_en = city_en;
	}

	public String getTz() {
		return tz;
	}

	public void setTz(String tz) {
		this.tz = tz;
	}

	public String getDst() {
		return dst;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMax_temp() {
		return max_temp;
	}

	public void setMax_temp(String max_temp) {
		this.max_temp = max_temp;
	}

	public String getMin_temp() {
		return min_temp;
	}

	public void setMin_temp(String min_temp) {
		this.min_temp = min_temp;
	}

	public String getSens_temp() {
		return sens_temp;
	}

	public void setSens_temp(String sens_temp) {
		this.sens_temp = sens_temp;
	}

	public String getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(String zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	/**
	 * Day and hour getters return the nested objects themselves, so edits made through them change
	 * this response.
	 */
	public WJPDayGSon getDay1() {
		return day1;
	}

	public void setDay1(WJPDayGSon day1) {
		this.day1 = day1;
	}

	public WJPDayGSon getDay2() {
		return day2;
	}

	public void setDay2(WJPDayGSon day2) {
		this.day2 = day2;
	}

	public WJPDayGSon getDay3() {
		return day3;
	}

	public void setDay3(WJPDayGSon day3) {
		this.day3 = day3;
	}

	public WJPDayGSon getDay4() {
		return day4;
	}

	public void setDay4(WJPDayGSon day4) {
		this.day4 = day4;
	}

	public WJPDayGSon getDay5() {
		return day5;
	}

	public void setDay5(WJPDayGSon day5) {
		this.day5 = day5;
	}

	public WJPDayGSon getDay6() {
		return day6;
	}

	public void setDay6(WJPDayGSon day6) {
		this.day6 = day6;
	}

	public String getDiscomfort() {
		return discomfort;
	}

	public void setDiscomfort(String discomfort) {
		this.discomfort = discomfort;
	}

	public String getDryskin() {
		return dryskin;
	}

	public void setDryskin(String dryskin) {
		this.dryskin = dryskin;
	}

	public String getFeel() {
		return feel;
	}

	public void setFeel(String feel) {
		this.feel = feel;
	}

	public String getHeat() {
		return heat;
	}

	public void setHeat(String heat) {
		this.heat = heat;
	}

	public String getHeatstroke() {
		return heatstroke;
	}

	public void setHeatstroke(String heatstroke) {
		this.heatstroke = heatstroke;
	}

	public WJPHourGSon getHour10() {
		return hour10;
	}

	public void setHour10(WJPHourGSon hour10) {
		this.hour10 = hour10;
	}

	public WJPHourGSon getHour11() {
		return hour11;
	}

	public void setHour11(WJPHourGSon hour11) {
		this.hour11 = hour11;
	}

	public WJPHourGSon getHour12() {
		return hour12;
	}

	public void setHour12(WJPHourGSon hour12) {
		this.hour12 = hour12;
	}

	public WJPHourGSon getHour13() {
		return hour13;
	}

	public void setHour13(WJPHourGSon hour13) {
		this.hour13 = hour13;
	}

	public WJPHourGSon getHour14() {
		return hour14;
	}

	public void setHour14(WJPHourGSon hour14) {
		this.hour14 = hour14;
	}

	public WJPHourGSon getHour15() {
		return hour15;
	}

	public void setHour15(WJPHourGSon hour15) {
		this.hour15 = hour15;
	}

	public WJPHourGSon getHour16() {
		return hour16;
	}

	public void setHour16(WJPHourGSon hour16) {
		this.hour16 = hour16;
	}

	public WJPHourGSon getHour1() {
		return hour1;
	}

	public void setHour1(WJPHourGSon hour1) {
		this.hour1 = hour1;
	}

	public WJPHourGSon getHour2() {
		return hour2;
	}

	public void setHour2(WJPHourGSon hour2) {
		this.hour2 = hour2;
	}

	public WJPHourGSon getHour3() {
		return hour3;
	}

	public void setHour3(WJPHourGSon hour3) {
		this.hour3 = hour3;
	}

	public WJPHourGSon getHour4() {
		return hour4;
	}

	public void setHour4(WJPHourGSon hour4) {
		this.hour4 = hour4;
	}

	public WJPHourGSon getHour5() {
		return hour5;
	}

	public void setHour5(WJPHourGSon hour5) {
		this.hour5 = hour5;
	}

	public WJPHourGSon getHour6() {
		return hour6;
	}

	public void setHour6(WJPHourGSon hour6) {
		this.hour6 = hour6;
	}

	public WJPHourGSon getHour7() {
		return hour7;
	}

	public void setHour7(WJPHourGSon hour7) {
		this.hour7 = hour7;
	}

	public WJPHourGSon getHour8() {
		return hour8;
	}

	public void setHour8(WJPHourGSon hour8) {
		this.hour8 = hour8;
	}

	public WJPHourGSon getHour9() {
		return hour9;
	}

	public void setHour9(WJPHourGSon hour9) {
		this.hour9 = hour9;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getMaxt() {
		return maxt;
	}

	public void setMaxt(String maxt) {
		this.maxt = maxt;
	}

	public String getMint() {
		return mint;
	}

	public void setMint(String mint) {
		this.mint = mint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEngName() {
		return EngName;
	}

	public void setEngName(String engName) {
		EngName = engName;
	}

	public String getObsDaylight() {
		return obsDaylight;
	}

	public void setObsDaylight(String obsDaylight) {
		this.obsDaylight = obsDaylight;
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public String getPollen() {
		return pollen;
	}

	public void setPollen(String pollen) {
		this.pollen = pollen;
	}

	public String getPop() {
		return pop;
	}

	public void setPop(String pop) {
		this.pop = pop;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getSitelink() {
		return sitelink;
	}

	public void setSitelink(String sitelink) {
		this.sitelink = sitelink;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEngState() {
		return EngState;
	}

	public void setEngState(String engState) {
		EngState = engState;
	}

	public String getSunrise() {
		return sunrise;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getTimeZoneAbbreviation() {
		return timeZoneAbbreviation;
	}

	public void setTimeZoneAbbreviation(String timeZoneAbbreviation) {
		this.timeZoneAbbreviation = timeZoneAbbreviation;
	}

	public String getWx() {
		return wx;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public String getHasidx() {
		return hasidx;
	}

	public void setHasidx(String hasidx) {
		this.hasidx = hasidx;
	}

	public String getUv() {
		return uv;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}

	public WJPUrlGSon getUrls() {
		return urls;
	}

	/**
	 * The setter stores the reference given, so later changes to that WJPUrlGSon are visible
	 * through getUrls.
	 */
	public void setUrls(WJPUrlGSon urls) {
		this.urls = urls;
	}
}
