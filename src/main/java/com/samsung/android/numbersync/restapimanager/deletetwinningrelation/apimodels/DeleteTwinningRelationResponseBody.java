/*
 * Holds the result of a relation-deletion response. Gson fills the "deletedTwinningRelationList"
 * wrapper, whose inner list carries the deleted relations.
 */
package com.samsung.android.numbersync.restapimanager.deletetwinningrelation.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels.DeletedTwinningRelationList;

import java.io.Serializable;

public class DeleteTwinningRelationResponseBody implements Serializable {
    @SerializedName("deletedTwinningRelationList")
    @Expose
    private DeletedTwinningRelationList deletedTwinningRelationList;

    /**
     * Returns null if the response had no such key, so callers must check before reading the inner
     * list.
     */
    public DeletedTwinningRelationList getDeletedTwinningRelationList() {
        return  this.deletedTwinningRelationList;
    }

    public void setDeletedTwinningRelationList(DeletedTwinningRelationList deletedTwinningRelationList) {
        this.deletedTwinningRelationList = deletedTwinningRelationList;
    }
}
