/*
 * Holds precipitation amounts over several trailing windows, from the past hour up to the past 24
 * hours, plus a separate Precipitation value, each as its own HuaUnitValueGSon. The windows are
 * independent fields: nothing checks that longer windows hold at least as much as shorter ones,
 * and any of them may be null.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

public class HuaPrecipitationSummaryGSon {
    HuaUnitValueGSon Past12Hours;
    HuaUnitValueGSon Past18Hours;
    HuaUnitValueGSon Past24Hours;
    /**
     * Fields are declared in name order, not by window length, so Past3Hours follows Past24Hours;
     * because each field is matched by name, declaration order has no effect on reading.
     */
    HuaUnitValueGSon Past3Hours;
    HuaUnitValueGSon Past6Hours;
    HuaUnitValueGSon Past9Hours;
    HuaUnitValueGSon PastHour;
    HuaUnitValueGSon Precipitation;

    public HuaUnitValueGSon getPast12Hours() {
        return Past12Hours;
    }

    public void setPast12Hours(HuaUnitValueGSon past12Hours) {
        Past12Hours = past12Hours;
    }

    public HuaUnitValueGSon getPast18Hours() {
        return Past18Hours;
    }

    public void setPast18Hours(HuaUnitValueGSon past18Hours) {
        Past18Hours = past18Hours;
    }

    public HuaUnitValueGSon getPast24Hours() {
        return Past24Hours;
    }

    public void setPast24Hours(HuaUnitValueGSon past24Hours) {
        Past24Hours = past24Hours;
    }

    public HuaUnitValueGSon getPast3Hours() {
        return Past3Hours;
    }

    public void setPast3Hours(HuaUnitValueGSon past3Hours) {
        Past3Hours = past3Hours;
    }

    public HuaUnitValueGSon getPast6Hours() {
        return Past6Hours;
    }

    public void setPast6Hours(HuaUnitValueGSon past6Hours) {
        Past6Hours = past6Hours;
    }

    public HuaUnitValueGSon getPast9Hours() {
        return Past9Hours;
    }

    public void setPast9Hours(HuaUnitValueGSon past9Hours) {
        Past9Hours = past9Hours;
    }

    public HuaUnitValueGSon getPastHour() {
        return PastHour;
    }

    public void setPastHour(HuaUnitValueGSon pastHour) {
        PastHour = pastHour;
    }

    public HuaUnitValueGSon getPrecipitation() {
        return Precipitation;
    }

    public void setPrecipitation(HuaUnitValueGSon precipitation) {
        Precipitation = precipitation;
    }
}
