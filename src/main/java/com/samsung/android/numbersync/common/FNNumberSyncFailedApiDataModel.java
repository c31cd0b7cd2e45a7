/*
 * Carries the details of a failed REST call between Android components as a Parcelable: error
 * identifiers, whether the failure was a connection timeout, the API type, and related relation
 * and status values. writeToParcel and the Parcel constructor must handle the nine fields in the
 * same order, because a Parcel stores no field names. CREATOR is the entry point Android uses to
 * rebuild instances, and the getters and setters simply read and replace each field.
 */
package com.samsung.android.numbersync.common;

import android.os.Parcel;
import android.os.Parcelable;

public class FNNumberSyncFailedApiDataModel implements Parcelable {
    private String errorID;
    private String errorCode;
    private boolean isConnectionTimeoutError;
    private String restApiType;
    private String fragmentFrom;
    private String twinningRelationId;
    private String ctnID;
    private String twinningRelationStatus;
    private String previousTacCode;

    /**
     * Leaves every string field null and the timeout flag false, and Parcel's writeString and
     * readString both accept null, so an empty model can still be parceled.
     */
    public FNNumberSyncFailedApiDataModel() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For example, swapping
     * errorID and errorCode in one method but not the other would put each value into the other's
     * field.
     */
    protected FNNumberSyncFailedApiDataModel(Parcel in) {
        errorID = in.readString();
        errorCode = in.readString();
        // The flag travels as a single byte: any nonzero byte reads as true, which matches the 1
        // or 0 that writeToParcel writes.
        isConnectionTimeoutError = in.readByte() != 0;
        restApiType = in.readString();
        fragmentFrom = in.readString();
        twinningRelationId = in.readString();
        ctnID = in.readString();
        twinningRelationStatus = in.readString();
        previousTacCode = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorID);
        dest.writeString(errorCode);
        dest.writeByte((byte) (isConnectionTimeoutError ? 1 : 0));
        dest.writeString(restApiType);
        dest.writeString(fragmentFrom);
        dest.writeString(twinningRelationId);
        dest.writeString(ctnID);
        dest.writeString(twinningRelationStatus);
        dest.writeString(previousTacCode);
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling, so it must keep
     * that name and type.
     */
    public static final Creator<FNNumberSyncFailedApiDataModel> CREATOR = new Creator<FNNumberSyncFailedApiDataModel>() {
        @Override
        public FNNumberSyncFailedApiDataModel createFromParcel(Parcel in) {
            return new FNNumberSyncFailedApiDataModel(in);
        }

        @Override
        public FNNumberSyncFailedApiDataModel[] newArray(int size) {
            // Returns an array of the requested size for the framework to fill when it unparcels
            // arrays of this type.
            return new FNNumberSyncFailedApiDataModel[size];
        }
    };

    public String getErrorID() {
        return errorID;
    }

    public void setErrorID(String errorID) {
        this.errorID = errorID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isConnectionTimeoutError() {
        return isConnectionTimeoutError;
    }

    public void setConnectionTimeoutError(boolean connectionTimeoutError) {
        isConnectionTimeoutError = connectionTimeoutError;
    }

    public String getRestApiType() {
        return restApiType;
    }

    public void setRestApiType(String restApiType) {
        this.restApiType = restApiType;
    }

    public String getFragmentFrom() {
        return fragmentFrom;
    }

    public void setFragmentFrom(String fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    public String getTwinningRelationId() {
        return twinningRelationId;
    }

    public void setTwinningRelationId(String twinningRelationId) {
        this.twinningRelationId = twinningRelationId;
    }

    public String getCtnID() {
        return ctnID;
    }

    public void setCtnID(String ctnID) {
        this.ctnID = ctnID;
    }

    public String getTwinningRelationStatus() {
        return twinningRelationStatus;
    }

    public void setTwinningRelationStatus(String twinningRelationStatus) {
        this.twinningRelationStatus = twinningRelationStatus;
    }

    public String getPreviousTacCode() {
        return previousTacCode;
    }

    public void setPreviousTacCode(String previousTacCode) {
        this.previousTacCode = previousTacCode;
    }
}
