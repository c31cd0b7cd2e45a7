/*
 * Carries the mcc and mnc values that RestSgc sends as query parameters of the operator-info
 * request.
 */
package com.samsung.android.esimmanager.subscription.rest.sgc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SgcGetOperatorInfoRequest {

    @Expose
    @SerializedName("mcc")
    public String mcc;

    @Expose
    @SerializedName("mnc")
    public String mnc;

    public SgcGetOperatorInfoRequest(String mcc, String mnc){
        this.mcc = mcc;
        this.mnc = mnc;
    }

    /**
     * Rejects null values but accepts empty strings; the public constructor does no check at all.
     */
    public static SgcGetOperatorInfoRequest make(String mcc, String mnc)
            throws IllegalArgumentException {

        if (mcc == null) throw new IllegalArgumentException("mcc is null");
        if (mnc == null) throw new IllegalArgumentException("mnc is null");

        return new SgcGetOperatorInfoRequest(mcc, mnc);
    }
}
