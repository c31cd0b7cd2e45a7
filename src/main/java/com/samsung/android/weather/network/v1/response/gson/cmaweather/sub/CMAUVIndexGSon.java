/*
 * Holds three hint_ and des_ string pairs distinguished by the suffixes 24, 48 and 72, bound by
 * Gson from keys equal to the field names. Each pair is independent, so any one may be null while
 * others are set, and callers should null-check each getter.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class CMAUVIndexGSon extends GSonBase {

    /**
     * The field names, not the getter names, fix the JSON keys, so these six must stay as written.
     */
    String hint_24;
    String des_24;
    String hint_48;
    String des_48;
    String hint_72;
    String des_72;


    public CMAUVIndexGSon() {
    }

    public String getHint_24() {
        return hint_24;
    }

    public void setHint_24(String hint_24) {
        this.hint_24 = hint_24;
    }

    public String getDes_24() {
        return des_24;
    }

    public void setDes_24(String des_24) {
        this.des_24 = des_24;
    }

    public String getHint_48() {
        return hint_48;
    }

    public void setHint_48(String hint_48) {
        this.hint_48 = hint_48;
    }

    public String getDes_48() {
        return des_48;
    }

    public void setDes_48(String des_48) {
        this.des_48 = des_48;
    }

    public String getHint_72() {
        return hint_72;
    }

    public void setHint_72(String hint_72) {
        this.hint_72 = hint_72;
    }

    public String getDes_72() {
        return des_72;
    }

    public void setDes_72(String des_72) {
        this.des_72 = des_72;
    }
}
