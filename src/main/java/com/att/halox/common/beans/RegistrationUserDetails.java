/*
 * Holds two identifiers of a registered user, an access ID and an mkid GUID. Both fields are
 * marked @JSONField on a @JSONClass, in the same way as the other annotated beans here.
 */
package com.att.halox.common.beans;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;

@JSONClass
public class RegistrationUserDetails {

    @JSONField
    private String accessID;
    @JSONField
    private String mkid_GUID;

    public RegistrationUserDetails(String accessID, String mkid_GUID) {

        this.accessID = accessID;
        this.mkid_GUID = mkid_GUID;

    }

    /**
     * Leaves both fields null until the setters fill them; the two-argument constructor sets both
     * at once.
     */
    public RegistrationUserDetails() {

    }

    public String getAccessID() {
        return accessID;
    }

    public void setAccessID(String accessID) {
        this.accessID = accessID;
    }

    public String getMkid_GUID() {
        return mkid_GUID;
    }

    public void setMkid_GUID(String mkid_GUID) {
        this.mkid_GUID = mkid_GUID;
    }

    @Override
    public String toString() {

        // Prints both identifiers as stored, with "null" for any unset one.
        return "RegistrationUserDetails{" +
                "accessID=" + accessID +
                ", mkid_GUID=" + mkid_GUID +
                '}';

    }
}
