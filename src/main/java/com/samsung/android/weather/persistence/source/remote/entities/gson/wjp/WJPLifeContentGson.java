/*
 * Holds a list of WJPContentGson under thumb and a more string, both private, each with a getter
 * and setter.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPContentGson;

import java.util.List;

public class WJPLifeContentGson extends GSonBase {

    private List<WJPContentGson> thumb;

    @SerializedName("more")
    @Expose
    private String more;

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
