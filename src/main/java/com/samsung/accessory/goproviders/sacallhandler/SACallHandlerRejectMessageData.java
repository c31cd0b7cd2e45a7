/*
 * Pairs a phone number with a reject message in public fields.
 */
package com.samsung.accessory.goproviders.sacallhandler;

public class SACallHandlerRejectMessageData {
    public String mPhoneNumber;
    public String mRejectMessage;
}
