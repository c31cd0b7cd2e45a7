/*
 * Holds the list of twinning relations that Gson reads from the "twinningRelation" key of a
 * relations lookup response; the converter Gson reads only @Expose fields, so the annotation is
 * required.
 */
package com.samsung.android.numbersync.restapimanager.gettwinningrelations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;

import java.io.Serializable;
import java.util.List;

public class GetTwinningRelationsResponseBody implements Serializable {

    @Expose
    @SerializedName("twinningRelation")
    private List<TwinningRelation> twinningRelation = null;

    public List<TwinningRelation> getTwinningRelation() {
        return twinningRelation;
    }

    public void setTwinningRelation(List<TwinningRelation> twinningRelation) {
        this.twinningRelation = twinningRelation;
    }

}
