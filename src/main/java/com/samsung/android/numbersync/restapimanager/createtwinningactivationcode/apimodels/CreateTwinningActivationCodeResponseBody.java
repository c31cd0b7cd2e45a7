/*
 * Wraps the activation-code object that Gson reads from the response key
 * "twinningRelationActivationCode". Callers can reach it only through the getter, since there is
 * no setter.
 */
package com.samsung.android.numbersync.restapimanager.createtwinningactivationcode.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelationActivationCode;

import java.io.Serializable;

public class CreateTwinningActivationCodeResponseBody implements Serializable {

    private static final String TAG = CreateTwinningActivationCodeResponseBody.class.getName();

    /**
     * Stays null after Gson parsing when the response has no such key, so callers must check
     * before using it.
     */
    @SerializedName("twinningRelationActivationCode")
    @Expose
    private TwinningRelationActivationCode twinningRelationActivationCode;

    public CreateTwinningActivationCodeResponseBody(TwinningRelationActivationCode twinningRelationActivationCode) {
        this.twinningRelationActivationCode = twinningRelationActivationCode;
        NSLog.i(TAG, "CreateTwinningActivationCodeResponseBody", "CreateTwinningActivationCodeResponseBody constructor has been called");
    }

    public TwinningRelationActivationCode getTwinningRelationActivationCode() {
        // Logs on every read, so code that calls the getter often adds one info line per call.
        NSLog.i(TAG, "TwinningRelationActivationCode", "returning twinningRelationActivationCode");
        return twinningRelationActivationCode;
    }
}
