/*
 * Profile state for a device's eUICC as read from JSON: the SM-DP+ server, matching id, ICCID, a
 * numeric state and a timestamp.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Euicc {

    /**
     * Only the ordinals matter here. The JSON state is an int compared against New=0, Active=1,
     * InProgress=2, NotFound=3 and Error=4, so reordering these constants changes the meaning of
     * every stored state.
     */
    public enum State {
        New, Active, InProgress, NotFound, Error,
    }

    @Expose
    @SerializedName(value = "smdp-server")
    private String smdpFqdn;
    @Expose
    @SerializedName(value = "matching-id")
    private String matchingId;
    @Expose
    @SerializedName(value = "iccid")
    private String iccid;
    @Expose
    @SerializedName(value = "state")
    private int state;
    @Expose
    @SerializedName(value = "timestamp")
    private long timestamp;

    public String getIccid() {
        return iccid;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSmdpFqdn() {
        return smdpFqdn;
    }

    public String getMatchingId() {
        return matchingId;
    }

    public boolean isValidState() {
        // Any state other than 3 or 4 counts as valid, including numbers outside the enum such as
        // 7.
        if (state == State.NotFound.ordinal() || state == State.Error.ordinal()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isActiveState() {
        // True only for state 1.
        if (state == State.Active.ordinal()) {
            return true;
        } else {
            return false;
        }
    }

}
