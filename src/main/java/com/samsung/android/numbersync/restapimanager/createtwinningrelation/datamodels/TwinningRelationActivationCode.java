/*
 * Holds an activation code together with its address and expiration value. When Gson honors
 * Expose, the code travels in both directions, while address and expiration are only read in from
 * JSON.
 */
package com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwinningRelationActivationCode implements Serializable {
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * With serialize = false, Gson still fills this field when parsing but leaves it out of the
     * JSON it writes, provided it honors Expose.
     */
    @SerializedName("address")
    @Expose(serialize = false)
    private String address;
    /**
     * Boxed Long, so an absent expiration stays null rather than 0.
     */
    @SerializedName("expirationDate")
    @Expose(serialize = false)
    private Long expirationDate;

    public TwinningRelationActivationCode(String code, String address, Long expirationDate) {
        this.code = code;
        this.address = address;
        this.expirationDate = expirationDate;
    }

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }
}
