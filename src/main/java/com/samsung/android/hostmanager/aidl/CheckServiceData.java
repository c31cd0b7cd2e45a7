/*
 * Holds one service status record as six strings and moves it across a Binder boundary as a
 * Parcelable. The record is an ICCID plus subscription, service, call fork, message sync and log
 * sync statuses. Unlike the request and response types, it has a no-argument constructor and a
 * setter for each field, so it can be filled in step by step. writeToParcel and the Parcel
 * constructor share one field order, and toString prints all six values.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckServiceData implements Parcelable {

    private String secondaryDeviceIccid;
    private String subscriptionStatus;
    private String serviceStatus;
    private String callForkStatus;
    private String msgSyncStatus;
    private String logSyncStatus;

    /**
     * Leaves every field null. Callers fill the fields through the setters, and any field left
     * unset is written and read back as null.
     */
    public CheckServiceData() {
    }

    /**
     * Takes the six values in field order and stores them without checks.
     */
    public CheckServiceData(String secondarydeviceiccid, String subscriptionstatus, String servicestatus, String callforkstatus, String msgsyncstatus, String logsyncstatus) {
        this.secondaryDeviceIccid = secondarydeviceiccid;
        this.subscriptionStatus = subscriptionstatus;
        this.serviceStatus = servicestatus;
        this.callForkStatus = callforkstatus;
        this.msgSyncStatus = msgsyncstatus;
        this.logSyncStatus = logsyncstatus;
    }

    /**
     * Reads the six strings in writeToParcel's order. The parcel has no field names, so both
     * methods must change together.
     */
    protected CheckServiceData(Parcel in) {
        secondaryDeviceIccid = in.readString();
        subscriptionStatus = in.readString();
        serviceStatus = in.readString();
        callForkStatus = in.readString();
        msgSyncStatus = in.readString();
        logSyncStatus = in.readString();
    }

    /**
     * Public static final and named CREATOR so the framework can rebuild instances, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<CheckServiceData> CREATOR = new Creator<CheckServiceData>() {
        @Override
        public CheckServiceData createFromParcel(Parcel in) {
            return new CheckServiceData(in);
        }

        @Override
        public CheckServiceData[] newArray(int size) {
            return new CheckServiceData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(secondaryDeviceIccid);
        parcel.writeString(subscriptionStatus);
        parcel.writeString(serviceStatus);
        parcel.writeString(callForkStatus);
        parcel.writeString(msgSyncStatus);
        parcel.writeString(logSyncStatus);
    }

    public String getSecondaryDeviceIccid() {
        return secondaryDeviceIccid;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getCallForkStatus() {
        return callForkStatus;
    }

    @Override
    public String toString() {
        // Uses short labels rather than field names. A null field prints as the text null through
        // string concatenation.
        return "{" +
                "iccid : " + secondaryDeviceIccid +
                ", SubscriptionStatus : " + subscriptionStatus +
                ", Service : " + serviceStatus +
                ", Callfork : " + callForkStatus +
                ", MsgSync : " + msgSyncStatus +
                ", LogSync : " + logSyncStatus +
                '}';
    }

    public void setSecondaryDeviceIccid(String secondaryDeviceIccid) {
        this.secondaryDeviceIccid = secondaryDeviceIccid;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setCallForkStatus(String callForkStatus) {
        this.callForkStatus = callForkStatus;
    }

    public void setMsgSyncStatus(String msgSyncStatus) {
        this.msgSyncStatus = msgSyncStatus;
    }

    public void setLogSyncStatus(String logSyncStatus) {
        this.logSyncStatus = logSyncStatus;
    }
}
