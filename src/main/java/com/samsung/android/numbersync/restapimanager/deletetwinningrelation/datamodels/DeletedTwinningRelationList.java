/*
 * Wraps the list under the JSON key "twinningRelation"; its element type is the TwinningRelation
 * class in this same package.
 */
package com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeletedTwinningRelationList implements Serializable {
    @SerializedName("twinningRelation")
    @Expose
    private List<TwinningRelation> twinningRelation;

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<TwinningRelation> getTwinningRelation() {
        return twinningRelation;
    }

    public void setTwinningRelation(List<TwinningRelation> twinningRelation) {
        this.twinningRelation = twinningRelation;
    }
}
