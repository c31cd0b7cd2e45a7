/*
 * Mutable holder for a phone state string and a phone type string, with plain getters and setters.
 * Both values stay null until their setters are called.
 */
package com.samsung.accessory.goproviders.sacallhandler;

public class SACallHandlerPhoneInfo {
    String mPhoneState;
    String mPhoneType;

    public String getPhoneType() {
        return this.mPhoneType;
    }

    public String getPhoneState() {
        return this.mPhoneState;
    }

    public void setPhoneType(String phoneType) {
        this.mPhoneType = phoneType;
    }

    public void setPhoneState(String phoneState) {
        this.mPhoneState = phoneState;
    }
}
