/*
 * Holds a contact's id, name and an update status code, set once by the constructor.
 */
package com.samsung.accessory.goproviders.sacontact.datastructures;

public class SAContactB2SimpleContactDS {
    public long mContactId;
    public String mName;
    public int mUpdateStat;


    public SAContactB2SimpleContactDS(final long id,final String name, final int updateStat) {
        mContactId = id;
        mName = name;
        mUpdateStat = updateStat;
    }
}
