/*
 * Maps one air quality record from JSON: a date in text and epoch form, an index, pollutant
 * readings as doubles, and a source string. The fields are declared after the accessors, which
 * Java allows, and their order does not affect how Gson matches them to keys.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * HuaAirQualityGSon response json spec class
 */
public class HuaAirQualityGSon extends GSonBase {

	String Date;
	/**
	 * Declared as long so that epoch values beyond int range fit.
	 */
	long EpochDate;
	public String getDate() {
		return Date;
	}

	public void setDate(final String date) {
		Date = date;
	}

	public long getEpochDate() {
		return EpochDate;
	}

	public void setEpochDate(final long epochDate) {
		EpochDate = epochDate;
	}

	/**
	 * Each setter parameter differs from its field only in case, so the plain assignment without
	 * this still targets the field.
	 */
	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public double getParticulateMatter2_5() {
		return ParticulateMatter2_5;
	}

	public void setParticulateMatter2_5(final double particulateMatter2_5) {
		ParticulateMatter2_5 = particulateMatter2_5;
	}

	public double getParticulateMatter10() {
		return ParticulateMatter10;
	}

	public void setParticulateMatter10(final double particulateMatter10) {
		ParticulateMatter10 = particulateMatter10;
	}

	public double getOzone() {
		return Ozone;
	}

	public void setOzone(final double ozone) {
		Ozone = ozone;
	}

	public double getCarbonMonoxide() {
		return CarbonMonoxide;
	}

	public void setCarbonMonoxide(final double carbonMonoxide) {
		CarbonMonoxide = carbonMonoxide;
	}

	public double getNitrogenMonoxide() {
		return NitrogenMonoxide;
	}

	public void setNitrogenMonoxide(final double nitrogenMonoxide) {
		NitrogenMonoxide = nitrogenMonoxide;
	}

	public double getNitrogenDioxide() {
		return NitrogenDioxide;
	}

	public void setNitrogenDioxide(final double nitrogenDioxide) {
		NitrogenDioxide = nitrogenDioxide;
	}

	public double getSulfurDioxide() {
		return SulfurDioxide;
	}

	public void setSulfurDioxide(final double sulfurDioxide) {
		SulfurDioxide = sulfurDioxide;
	}

	public double getLead() {
		return Lead;
	}

	public void setLead(final double lead) {
		Lead = lead;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(final String source) {
		Source = source;
	}

	/**
	 * Absent keys leave these primitives at 0 or 0.0, the same as a real zero reading, so a
	 * missing pollutant cannot be told apart from none measured.
	 */
	int Index;
	double ParticulateMatter2_5;
	double ParticulateMatter10;
	double Ozone;
	double CarbonMonoxide;
	double NitrogenMonoxide;
	double NitrogenDioxide;
	double SulfurDioxide;
	double Lead;
	/**
	 * The only reference-typed reading, so it stays null when its key is absent.
	 */
	String Source;
}
