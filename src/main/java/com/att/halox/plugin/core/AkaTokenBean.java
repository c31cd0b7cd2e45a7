/*
 * Holds a cached token together with the IMSI it belongs to and the time it was stored in
 * milliseconds, as written and read by AkaCacheHelper.
 */
package com.att.halox.plugin.core;

class AkaTokenBean {
    private String imsi;
    private long theTimeStamp;
    private String aka_token;

    /**
     * AkaCacheHelper treats a token as expired once the current time minus theTimeStamp reaches
     * this value.
     */
    public static final long akaTokenCacheTime =  60 * 1000;//60 seconds

    public AkaTokenBean(String imsi, long theTimeStamp, String aka_token) {
        this.imsi = imsi;
        this.theTimeStamp = theTimeStamp;
        this.aka_token = aka_token;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public long getTheTimeStamp() {
        return theTimeStamp;
    }

    public void setTheTimeStamp(long theTimeStamp) {
        this.theTimeStamp = theTimeStamp;
    }

    public String getAka_token() {
        return aka_token;
    }

    public void setAka_token(String aka_token) {
        this.aka_token = aka_token;
    }

    @Override
    public String toString() {
        // Prints the token text itself along with the IMSI and timestamp.
        return "AkaTokenBean{" +
                "imsi=" + imsi +
                ", theTimeStamp=" + theTimeStamp +
                ", aka_token=" + aka_token +
                '}';
    }
}
