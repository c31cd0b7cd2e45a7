/*
 * Pairs a string read from the key more with a list of WNIContentGson held in the field thumb,
 * reached through plain getters and setters.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIContentGson;

import java.util.List;

public class WNILifeContentGson extends GSonBase {
    @SerializedName("more")
    @Expose
    private String more;

    private List<WNIContentGson> thumb;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public List<WNIContentGson> getThumb() {
        return thumb;
    }

    public void setThumb(List<WNIContentGson> thumb) {
        this.thumb = thumb;
    }
}
