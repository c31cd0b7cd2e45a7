/*
 * Holds one air-quality reading as flat fields: a date in two forms, an integer index, several
 * pollutant amounts as doubles and a source string. Each field has a getter and setter that store
 * or return the value unchanged, with no validation.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class HuaAirQualityGSon extends GSonBase {

    /**
     * Kept as raw text; nothing here parses it or checks it against EpochDate, so the two can
     * disagree if they are set separately.
     */
    String Date;
    /**
     * A long, so values beyond the int range fit without overflow.
     */
    long EpochDate;
    int Index;
    /**
     * Each pollutant double starts at 0.0 and stays there when never set, so reading the getter
     * cannot tell an unset amount from a measured zero.
     */
    double ParticulateMatter2_5;
    double ParticulateMatter10;
    double Ozone;
    double CarbonMonoxide;
    double NitrogenMonoxide;
    double NitrogenDioxide;
    double SulfurDioxide;
    double Lead;
    /**
     * Null until set, like Date; callers reading either string must handle null.
     */
    String Source;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public long getEpochDate() {
        return EpochDate;
    }

    public void setEpochDate(long epochDate) {
        EpochDate = epochDate;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public double getParticulateMatter2_5() {
        return ParticulateMatter2_5;
    }

    public void setParticulateMatter2_5(double particulateMatter2_5) {
        ParticulateMatter2_5 = particulateMatter2_5;
    }

    public double getParticulateMatter10() {
        return ParticulateMatter10;
    }

    public void setParticulateMatter10(double particulateMatter10) {
        ParticulateMatter10 = particulateMatter10;
    }

    public double getOzone() {
        return Ozone;
    }

    public void setOzone(double ozone) {
        Ozone = ozone;
    }

    public double getCarbonMonoxide() {
        return CarbonMonoxide;
    }

    public void setCarbonMonoxide(double carbonMonoxide) {
        CarbonMonoxide = carbonMonoxide;
    }

    public double getNitrogenMonoxide() {
        return NitrogenMonoxide;
    }

    public void setNitrogenMonoxide(double nitrogenMonoxide) {
        NitrogenMonoxide = nitrogenMonoxide;
    }

    public double getNitrogenDioxide() {
        return NitrogenDioxide;
    }

    public void setNitrogenDioxide(double nitrogenDioxide) {
        NitrogenDioxide = nitrogenDioxide;
    }

    public double getSulfurDioxide() {
        return SulfurDioxide;
    }

    public void setSulfurDioxide(double sulfurDioxide) {
        SulfurDioxide = sulfurDioxide;
    }

    public double getLead() {
        return Lead;
    }

    public void setLead(double lead) {
        Lead = lead;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }
}
