/*
 * Holds one SIM's id, display name, number, MCC, MNC and icon as a plain mutable object; setters
 * and the full constructor store whatever references they get, with no checks and no copying of
 * the Bitmap.
 */
package com.samsung.android.gearoplugin.esim.android.multisim;

import android.graphics.Bitmap;

public class SimInfo {
    private static final String TAG = "SimInfo";

    /**
     * The string fields start as empty strings, so an instance made with the no-argument
     * constructor returns "" rather than null until a setter runs. Nulls passed to the
     * six-argument constructor are kept as given.
     */
    private String mSimId = "";
    private String mSimName = "";
    private String mSimNumber = "";
    private String mMcc = "";
    private String mMnc = "";
    /**
     * May stay null; SimListViewAdapter shows the icon only when it is non-null and not recycled.
     */
    private Bitmap mIcon = null;

    public SimInfo() {
    }

    public SimInfo(String simId, String simName, String simNumber, String mcc, String mnc, Bitmap icon) {
        mSimId = simId;
        mSimName = simName;
        mSimNumber = simNumber;
        mMcc = mcc;
        mMnc = mnc;
        mIcon = icon;
    }

    public String getSimId() {
        return mSimId;
    }

    public void setSimId(String simId) {
        mSimId = simId;
    }

    public String getSimName() {
        return mSimName;
    }

    public void setSimName(String simName) {
        mSimName = simName;
    }

    public String getSimNumber() {
        return mSimNumber;
    }

    public void setSimNumber(String simNumber) {
        mSimNumber = simNumber;
    }

    public String getMcc() {
        return mMcc;
    }

    public void setMcc(String mcc) {
        mMcc = mcc;
    }

    public String getMnc() {
        return mMnc;
    }

    public void setMnc(String mnc) {
        mMnc = mnc;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void setIcon(Bitmap simIcon) {
        mIcon = simIcon;
    }
}
