/*
 * Holds one emergency contact's name, number, contact id and raw contact id, with
 * ALPHABETICAL_ORDER for sorting lists of contacts by name.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import java.util.Comparator;

public class SOSContact implements Comparable<SOSContact> {
    private String contactID;
    private String contactName;
    private String contactNumber;
    private String rawcontactID;


    /**
     * Orders by name ignoring case, so "anna" comes before "Bob". For names equal apart from case
     * it falls back to compareTo, which returns 0 for any pair, so a stable sort keeps such
     * contacts in input order. A null name throws NullPointerException from
     * CASE_INSENSITIVE_ORDER.
     */
    public static Comparator<SOSContact> ALPHABETICAL_ORDER = new Comparator<SOSContact>() {
        public int compare(SOSContact item1, SOSContact item2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(item1.getContactName(), item2.getContactName());
            if (res == 0) {
                res = item1.compareTo(item2);
            }
            return res;
        }
    };

    /**
     * Parameters run name, number, contact id, raw contact id, not the order the fields are
     * declared in, so callers must pass them in this order.
     */
    public SOSContact(String contactName,String contactNumber,String contactID,String rawcontactID) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.contactID = contactID;
        this.rawcontactID = rawcontactID;
    }


    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactID() {
        return contactID;
    }


    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * The raw contact id has no setter and keeps the value given to the constructor.
     */
    public String getRAWcontactID() {
        return rawcontactID;
    }

    @Override
    public int compareTo(SOSContact SOSContact) {
        return 0;
    }

}
