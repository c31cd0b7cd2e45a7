/*
 * Mutable call record whose public fields default to empty strings, an "IDLE" state and index
 * zero.
 */
package com.samsung.accessory.goproviders.sacallhandler;

public class SACallHandlerCallData {
    public String mCallPosition = "";
    public String mCallState = "IDLE";
    public String mCallType = "";
    public boolean mIsConference = false;
    public String mName = "";
    public String mNumber = "";
    public int mIdx = 0;
}
