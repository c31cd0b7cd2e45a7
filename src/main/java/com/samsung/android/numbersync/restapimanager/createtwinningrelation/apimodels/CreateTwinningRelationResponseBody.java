/*
 * Receives the "twinningRelation" object parsed from a relation-creation response and exposes it
 * read-only through one getter.
 */
package com.samsung.android.numbersync.restapimanager.createtwinningrelation.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;

import java.io.Serializable;

public class CreateTwinningRelationResponseBody implements Serializable {
    /**
     * The type comes from the createtwinningrelation datamodels package, not from the like-named
     * class in the delete package.
     */
    @SerializedName("twinningRelation")
    @Expose
    private TwinningRelation twinningRelation;

    public CreateTwinningRelationResponseBody(TwinningRelation twinningRelation) {
        this.twinningRelation = twinningRelation;
    }

    public TwinningRelation getTwinningRelation() {
        return twinningRelation;
    }
}
