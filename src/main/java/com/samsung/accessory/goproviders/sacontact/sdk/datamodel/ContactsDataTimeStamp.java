/*
 * Pairs a contact id with a long update timestamp, and clone copies both fields into a new
 * instance.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

public class ContactsDataTimeStamp {
    private long updatedTimeStamp;
    /**
     * Starts as an empty string rather than null, so getContactId on a fresh instance returns a
     * non-null value unless setContactId is later given null.
     */
    private String contactId = "";

    public String getContactId() {
        return contactId;
    }
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
    public long getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }
    public void setUpdatedTimeStamp(long updatedTimeStamp) {
        this.updatedTimeStamp = updatedTimeStamp;
    }

    @Override
    public ContactsDataTimeStamp clone() {
        ContactsDataTimeStamp contactsData = new ContactsDataTimeStamp();
        contactsData.contactId = this.contactId;
        contactsData.updatedTimeStamp = this.updatedTimeStamp;
        return contactsData;
    }
}
