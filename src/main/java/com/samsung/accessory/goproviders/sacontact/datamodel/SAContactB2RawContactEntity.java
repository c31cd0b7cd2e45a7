/*
 * Plain holder for a raw contact's id, parent contact id, display name and optional creation time,
 * with a custom hash over all four.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

public class SAContactB2RawContactEntity {
    
    private String id;
    private String contactId;
    private String displayName;
    private long creationTime;
    
    /**
     * creationTime stays 0 here and still feeds hashCode, as the string "0".
     */
    public SAContactB2RawContactEntity(String id, String contactId, String displayName) {
        this.id = id;
        this.contactId = contactId;
        this.displayName = displayName;
    }
    
    public SAContactB2RawContactEntity(String id, String contactId, String displayName, long creationTime){
    	this.id = id;
    	this.contactId = contactId;
    	this.displayName = displayName;
    	this.creationTime = creationTime;
    }

    public void setRawContactId(String id) {
        this.id = id;
    }
    
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }
    
    public String getRawContactId() {
        return id;
    }
    
    public String getContactId() {
        return contactId;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public int hashCode() {
        int result;
        // Because + binds tighter than ^, this computes (id.hashCode()+31) ^
        // (String.valueOf(creationTime).hashCode()+77) ^ (displayName.hashCode()+131) ^
        // (contactId.hashCode()+773). id, displayName and contactId must be non-null, or a
        // NullPointerException is thrown.
        result = id.hashCode() + 31
               ^ String.valueOf(creationTime).hashCode() + 77
               ^ displayName.hashCode() + 131
               ^ contactId.hashCode() + 773;

        return result;
    }
}
