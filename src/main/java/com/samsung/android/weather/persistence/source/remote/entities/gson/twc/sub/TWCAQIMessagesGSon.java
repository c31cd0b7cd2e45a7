/*
 * Holds the two message items of an air-quality JSON object, the value under "General" and the
 * value under "Sensitive Group", each decoded by Gson into a TWCAQIMessageItemGSon.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCAQIMessagesGSon {


    @SerializedName("General")
    @Expose
    TWCAQIMessageItemGSon general;
    @SerializedName("Sensitive Group")
    @Expose
    TWCAQIMessageItemGSon sensitiveGroup;

    /**
     *
     * @return
     * The general
     */
    public TWCAQIMessageItemGSon getGeneral() {
        return general;
    }

    /**
     *
     * @param general
     * The General
     */
    public void setGeneral(TWCAQIMessageItemGSon general) {
        this.general = general;
    }

    /**
     *
     * @return
     * The sensitiveGroup
     */
    public TWCAQIMessageItemGSon getSensitiveGroup() {
        return sensitiveGroup;
    }

    /**
     *
     * @param sensitiveGroup
     * The Sensitive Group
     */
    public void setSensitiveGroup(TWCAQIMessageItemGSon sensitiveGroup) {
        this.sensitiveGroup = sensitiveGroup;
    }
}
