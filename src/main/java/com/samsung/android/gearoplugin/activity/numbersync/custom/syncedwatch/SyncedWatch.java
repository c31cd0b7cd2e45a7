/*
 * Holds one synced-watch entry: a relation id, the secondary device's model name and the relation
 * status as a string, plus a checked flag derived from that status. The constructor and the status
 * setter keep the flag in step, so it is true exactly when the status string equals the name of
 * the On constant.
 */
package com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch;

public class SyncedWatch {
    /**
     * Status values; only the constant names are used, compared as strings through toString.
     */
    public enum TwiningRelationStatus {
        On,
        Off,
        Pending
    }

    private String secondaryDeviceModelName;
    private String twiningRelationStatus;
    /**
     * Derived from the status and settable only from inside the class, so it cannot drift from
     * twiningRelationStatus.
     */
    private boolean twinningRelationChecked;
    private String twinningRelationId;

    public SyncedWatch(String twinningRelationId, String secondaryDeviceModelName, String twiningRelationStatus) {
        this.twinningRelationId = twinningRelationId;
        this.secondaryDeviceModelName = secondaryDeviceModelName;
        this.twiningRelationStatus = twiningRelationStatus;
        // The status must be non-null, since equals is called on it; the match is case-sensitive,
        // so "on" yields false.
        if (twiningRelationStatus.equals(TwiningRelationStatus.On.toString())) {
            setTwinningRelationChecked(true);
        } else {
            setTwinningRelationChecked(false);
        }
    }

    public String getSecondaryDeviceModelName() {
        return secondaryDeviceModelName;
    }

    public void setSecondaryDeviceModelName(String secondaryDeviceModelName) {
        this.secondaryDeviceModelName = secondaryDeviceModelName;
    }

    public String getTwiningRelationStatus() {
        return twiningRelationStatus;
    }

    public void setTwiningRelationStatus(String twiningRelationStatus) {
        this.twiningRelationStatus = twiningRelationStatus;
        if (twiningRelationStatus.equals(TwiningRelationStatus.On.toString())) {
            setTwinningRelationChecked(true);
        } else {
            setTwinningRelationChecked(false);
        }
    }

    public boolean isTwinningRelationChecked() {
        return twinningRelationChecked;
    }

    private void setTwinningRelationChecked(boolean twinningRelationChecked) {
        this.twinningRelationChecked = twinningRelationChecked;
    }

    public String getTwinningRelationId() {
        return twinningRelationId;
    }

    public void setTwinningRelationId(String twinningRelationId) {
        this.twinningRelationId = twinningRelationId;
    }
}
