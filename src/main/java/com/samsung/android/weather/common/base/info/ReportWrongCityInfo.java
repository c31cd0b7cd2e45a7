package com.samsung.android.weather.common.base.info;

/**
 * A value bean of the weather SDK (fields as its callers set and read them).
 */
public class ReportWrongCityInfo {
    String message;

    String longitude;

    String latitude;

    String key;

    String comment;

    String code;

    String tobe;

    String asis;


    public void setAsis(String asis) {
        this.asis = asis;
    }

    public void setTobe(String tobe) {
        this.tobe = tobe;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
