/*
 * Holds one contact's name, number, contact ID and raw contact ID as mutable strings, and supplies
 * a comparator that orders contacts by name regardless of letter case.
 */
package com.samsung.android.gearoplugin.activity.setting;

import java.util.Comparator;

public class SOSContact implements Comparable<SOSContact> {
   /**
    * Compares names with String.CASE_INSENSITIVE_ORDER, so "anna" and "Anna" tie and fall through
    * to compareTo. A null name on either side makes that comparator throw NullPointerException.
    */
   public static Comparator<SOSContact> ALPHABETICAL_ORDER = new Comparator<SOSContact>() {
        @Override
        public int compare(SOSContact o1, SOSContact o2) {
            int res =
                    String.CASE_INSENSITIVE_ORDER.compare(o1.getContactName(), o2.getContactName());
            if (res == 0) {
                res = o1.compareTo(o2);
            }
            return res;
        }
   };
   private String contactName;
   private String contactNumber;
   private String contactID;
   /**
    * Set only by the constructor and read through getRAWcontactID. Unlike the other three fields,
    * it has no setter.
    */
   private  String rawcontactID;

    public SOSContact(String contactName, String contactNumber, String contactID, String rawcontactID) {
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

    public String getRAWcontactID() {
        return rawcontactID;
    }

    @Override
   public int compareTo(SOSContact another) {
        return 0;
    }


}
