/*
 * Holds time zone data as strings: a code, a name, an offset from GMT, a daylight-saving flag and
 * the next offset change, each stored and returned unchanged.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

public class HuaTimeZoneGSon {

    String Code;
    String Name;
    /**
     * The offset and the daylight-saving flag are also Strings, so callers must parse them into
     * numbers or booleans themselves and must handle null.
     */
    String GmtOffset;
    String IsDaylightSaving;
    String NextOffsetChange;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGmtOffset() {
        return GmtOffset;
    }

    public void setGmtOffset(String gmtOffset) {
        GmtOffset = gmtOffset;
    }

    public String getIsDaylightSaving() {
        return IsDaylightSaving;
    }

    public void setIsDaylightSaving(String isDaylightSaving) {
        IsDaylightSaving = isDaylightSaving;
    }

    public String getNextOffsetChange() {
        return NextOffsetChange;
    }

    public void setNextOffsetChange(String nextOffsetChange) {
        NextOffsetChange = nextOffsetChange;
    }
}
