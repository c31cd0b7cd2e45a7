/*
 * Carries a string read from the key more and a list of WJPContentGson entries read from thumb.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPContentGson;

import java.util.List;

public class WJPLifeContentGson extends GSonBase {

    @Expose
    @SerializedName("more")
    private String more;
    private List<WJPContentGson> thumb;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public List<WJPContentGson> getThumb() {
        return thumb;
    }

    public void setThumb(List<WJPContentGson> thumb) {
        this.thumb = thumb;
    }
}
