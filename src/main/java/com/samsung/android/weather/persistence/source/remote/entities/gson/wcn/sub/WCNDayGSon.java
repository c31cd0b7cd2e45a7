/*
 * Holds one day's entry as twenty private strings with a getter and setter each. These are mon,
 * day and wday; day and night pairs for wx, wdir, wndpow and pop, with wndpow and pop also held as
 * single values; then wspd, maxt, mint, and the moon and sun times. Each field starts as an empty
 * string, so a value never set reads as "" and not null. Nothing is parsed or checked here, so
 * each value's format is whatever was stored.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WCNDayGSon extends GSonBase {
	private String mon = "";
	private String day = "";
	private String wday = "";
	private String wx_day = "";
	private String wx_night = "";
	private String wdir_day = "";
	private String wdir_night = "";
	private String wndpow_day = "";
	private String wndpow_night = "";
	/**
	 * wndpow is kept apart from wndpow_day and wndpow_night. Nothing here fills one from the
	 * others, so each must be set on its own.
	 */
	private String wndpow = "";
	private String wspd = "";
	/**
	 * maxt and mint are text, so comparing them as strings orders them by character, not by
	 * number; for example, "9" sorts after "10".
	 */
	private String maxt = "";
	private String mint = "";
	private String pop_day = ""; //강수확률
	private String pop_night = "";
	/**
	 * pop likewise stands apart from pop_day and pop_night and is not computed from them.
	 */
	private String pop = "";
	private String moonrise = "";
	private String moonset = "";
	/**
	 * These sunrise and sunset values are plain strings, unlike the WCNSubDataGSon objects of the
	 * same names in WCNCategoryGSon.
	 */
	private String sunrise = "";
	private String sunset = "";
	
	
	public String getMon() {
		return mon;
	}
	public void setMon(String mon) {
		this.mon = mon;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getWday() {
		return wday;
	}
	public void setWday(String wday) {
		this.wday = wday;
	}
	public String getWx_day() {
		return wx_day;
	}
	public void setWx_day(String wx_day) {
		this.wx_day = wx_day;
	}
	public String getWx_night() {
		return wx_night;
	}
	public void setWx_night(String wx_night) {
		this.wx_night = wx_night;
	}
	public String getWdir_day() {
		return wdir_day;
	}
	public void setWdir_day(String wdir_day) {
		this.wdir_day = wdir_day;
	}
	public String getWdir_night() {
		return wdir_night;
	}
	public void setWdir_night(String wdir_night) {
		this.wdir_night = wdir_night;
	}
	public String getWndpow_day() {
		return wndpow_day;
	}
	public void setWndpow_day(String wndpow_day) {
		this.wndpow_day = wndpow_day;
	}
	public String getWndpow_night() {
		return wndpow_night;
	}
	public void setWndpow_night(String wndpow_night) {
		this.wndpow_night = wndpow_night;
	}
	public String getWndpow() {
		return wndpow;
	}
	public void setWndpow(String wndpow) {
		this.wndpow = wndpow;
	}
	public String getWspd() {
		return wspd;
	}
	public void setWspd(String wspd) {
		this.wspd = wspd;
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
	public String getPop_day() {
		return pop_day;
	}
	public void setPop_day(String pop_day) {
		this.pop_day = pop_day;
	}
	public String getPop_night() {
		return pop_night;
	}
	public void setPop_night(String pop_night) {
		this.pop_night = pop_night;
	}
	public String getPop() {
		return pop;
	}
	public void setPop(String pop) {
		this.pop = pop;
	}
	public String getMoonrise() {
		return moonrise;
	}
	public void setMoonrise(String moonrise) {
		this.moonrise = moonrise;
	}
	public String getMoonset() {
		return moonset;
	}
	public void setMoonset(String moonset) {
		this.moonset = moonset;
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
	
}
