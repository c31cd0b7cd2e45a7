/*
 * Wraps a list of twinning relations under the same "twinningRelation" JSON key, built directly
 * from a list rather than left for Gson to fill.
 */
package com.samsung.android.numbersync.restapimanager.gettwinningrelations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;

import java.io.Serializable;
import java.util.List;

public class TwinningRelationList implements Serializable {

    @Expose
    @SerializedName("twinningRelation")
    private List<TwinningRelation> twinningRelations;

    public TwinningRelationList(List<TwinningRelation> twinningRelations) {
        this.twinningRelations = twinningRelations;
    }

    public List<TwinningRelation> getTwinningRelations() {
        return twinningRelations;
    }

    public void setTwinningRelations(List<TwinningRelation> twinningRelations) {
        this.twinningRelations = twinningRelations;
    }
}
