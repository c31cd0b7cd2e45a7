/*
 * Holds one parsed weather command: an optional nested request, a revision number and an
 * acknowledgement sequence, with plain accessors. Fields are named exactly as the JSON keys so
 * that Gson can fill them by name.
 */
package com.samsung.accessory.saweather.network.entity;

public class SAWeatherCommandGSon {
    SAWeatherRequestGson WEATHER_REQUEST;

    public SAWeatherRequestGson getWEATHER_REQUEST() {
        return this.WEATHER_REQUEST;
    }

    public void setWEATHER_REQUEST(SAWeatherRequestGson WEATHER_REQUEST) {
        this.WEATHER_REQUEST = WEATHER_REQUEST;
    }

    int REVISION;

    public int getREVISION() {
        return this.REVISION;
    }

    public void setREVISION(int REVISION) {
        this.REVISION = REVISION;
    }

    /**
     * Kept as a long because this key carries millisecond timestamps in the messages
     * SAWeatherTransport sends.
     */
    long WEATHER_ACK_SEQ;

    public long getWEATHER_ACK_SEQ() {
        return this.WEATHER_ACK_SEQ;
    }

    public void setWEATHER_ACK_SEQ(long WEATHER_ACK_SEQ) {
        this.WEATHER_ACK_SEQ = WEATHER_ACK_SEQ;
    }

}
