/*
 * Pairs a contact id with a last-updated timestamp; both are set once in the constructor and
 * exposed only through getters.
 */
package com.samsung.accessory.goproviders.sacontact.backend;

public class SAContactB2ContactIdTimeStampModel {
    private long lastUpdatedTimeStamp;
    private String contactId;

    public SAContactB2ContactIdTimeStampModel(long lastUpdatedTimeStamp, String contactId) {
        this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
        this.contactId = contactId;
    }

    public long getLastUpdatedTimeStamp() {
        return lastUpdatedTimeStamp;
    }

    public String getContactId() {
        return contactId;
    }
}
