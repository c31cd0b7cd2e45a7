/*
 * Pairs a contact name with a phone number in public fields.
 */
package com.samsung.accessory.goproviders.sacallhandler;

public class SACallHandlerContactName {
    public String mContactName;
    public String mPhoneNumber;
}
