/*
 * Wraps the single relation the server returns under the twinningRelation key.
 * updateTwinningRelation and updateTwinningRelationNetworkStatus unwrap it in their converters and
 * pass the result to the callback.
 */
package com.samsung.android.numbersync.restapimanager.updatetwinningrelation.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels.TwinningRelation;

import java.io.Serializable;

public class UpdateTwinningRelationResponseBody implements Serializable{

    @SerializedName("twinningRelation")
    @Expose
    private TwinningRelation twinningRelation;

    public TwinningRelation getTwinningRelation() {
        return twinningRelation;
    }

    public void setTwinningRelation(TwinningRelation twinningRelation) {
        this.twinningRelation = twinningRelation;
    }
}
